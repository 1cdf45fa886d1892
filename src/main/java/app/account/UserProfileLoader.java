/*
 * Finishes a password reset for one user. Given that user's record, it writes the new password
 * from ResignFragment, refreshes the locally stored profile and car data the same way sign-in
 * does, then fetches the messaging token and passes control to AuthTaskCallback. The snapshot must
 * be the user node itself, because its children are read directly.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

import app.vehicle.FirebaseConfig;

public class UserProfileLoader implements ValueEventListener {
    /**
     * Source of the new password and userId, and receiver of the profile fields read here.
     */
    public final ResignFragment owner;

    public UserProfileLoader(ResignFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        DataSnapshot currentUser = snapshot;

        // store the new password
        currentUser.child("password").getRef().setValue(owner.password);
        // Clearing drops a previous account's stored values. userId is then written from owner
        // rather than from the snapshot, so owner.userId must already be set.
        SharedPreferences userInformation = owner.requireContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE);
        SharedPreferences.Editor userInformationEditor = userInformation.edit();
        userInformationEditor.clear();

        owner.nameSurname = SnapshotReader.getChildValue(currentUser, "nameSurname");
        owner.dateOfBirth = SnapshotReader.getChildValue(currentUser, "dateOfBirth");
        owner.phoneNumber = SnapshotReader.getChildValue(currentUser, "phoneNumber");

        userInformationEditor.putString("nameSurname",owner.nameSurname);
        userInformationEditor.putString("dateOfBirth", owner.dateOfBirth);
        userInformationEditor.putString("phoneNumber", owner.phoneNumber);
        userInformationEditor.putString("userId", owner.userId);
        userInformationEditor.apply();

        // As in SignInFragment, rows follow car order and columns follow feature order. Car N's
        // values go to carNInformation and carNSeats; for example, the second car goes to
        // car2Information.
        String[][] carInfo = new String[3][22];
        if (currentUser.child("cars").exists())
        {
            int carIndex = 0;
            for (DataSnapshot currentCar : currentUser.child("cars").getChildren()) {

                SharedPreferences carInformation = owner.requireContext().getSharedPreferences("car" + (carIndex + 1) + "Information", Context.MODE_PRIVATE);
                SharedPreferences.Editor carEditor = carInformation.edit();

                SharedPreferences carSeats = owner.requireContext().getSharedPreferences("car" + (carIndex + 1) + "Seats", Context.MODE_PRIVATE);
                SharedPreferences.Editor carSeatsEditor = carSeats.edit();

                // Seats are copied key by key; any other child is kept only when its key equals a
                // name in FirebaseConfig.carFeatures, and unknown keys are skipped.
                for (DataSnapshot carComponent : currentCar.getChildren()) {
                    switch (carComponent.getKey()) {
                        case "seats":
                            for (DataSnapshot seat : carComponent.getChildren())
                                carSeatsEditor.putString(seat.getKey(), seat.getValue(String.class));
                            break;
                        default:
                            for (int i = 0; i < FirebaseConfig.carFeatures.length; i++) {
                                if (carComponent.getKey().equals(FirebaseConfig.carFeatures[i])) {
                                    carInfo[carIndex][i] = carComponent.getValue().toString();
                                    // the first seven features are text values, the rest are flags
                                    if (i < 7)
                                        carEditor.putString(FirebaseConfig.carFeatures[i], carInfo[carIndex][i]);
                                    else
                                        carEditor.putBoolean(FirebaseConfig.carFeatures[i], carInfo[carIndex][i].equals("true"));
                                    break;
                                }
                            }
                            break;
                    }
                }
                carEditor.apply();
                carSeatsEditor.apply();
                carIndex++;
            }
        }

        // Neither the password write above nor this token request is awaited; AuthTaskCallback
        // receives this loader and the snapshot when the token arrives.
        Task<String> task = FirebaseMessaging.getInstance().getToken();

        task.addOnSuccessListener(new AuthTaskCallback(this, snapshot));
    }

    @Override
    public void onCancelled(DatabaseError e) {

        // A failed read shows an error toast and closes the owner's progress dialog, which must
        // already exist.
        Toast.makeText(owner.requireContext(), "Xəta baş verdi, yenidən cəhd edin", Toast.LENGTH_SHORT).show();
        owner.progressDialog.cancel();
    }
}
