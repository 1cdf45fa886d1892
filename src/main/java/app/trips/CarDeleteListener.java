/*
 * Finishes removing a car for MyProfileFragment after a server time has been written under the
 * user's id. The snapshot must hold that id entry, trips and users side by side. Any trip on the
 * chosen car that starts after that time blocks the removal. Otherwise the remaining cars are
 * renumbered, both in the database and in the SharedPreferences files car1..car3 Information and
 * Seats, and the profile is reloaded.
 */
package app.trips;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.account.DialogCloseClickListener;
import app.vehicle.FirebaseConfig;

import com.galrovel.voyage.style.getti.R;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Reacts to a snapshot holding the user's entries. If a trip on the chosen car is later than the
 * current server time, it shows a warning. Otherwise it rewrites the car list without that car and
 * rebuilds the local car preferences.
 */
public class CarDeleteListener implements ValueEventListener
{
    public final MyProfileFragment fragment;
    /**
     * Its text is the 1-based car number the user chose. It serves both as the key under cars and
     * as the position skipped when renumbering.
     */
    public final TextView carNumberLabel;
    /**
     * The confirmation dialog that led here, cancelled at the end whichever branch runs.
     */
    public final Dialog questionDialog;

    public CarDeleteListener(MyProfileFragment fragment, TextView carNumberLabel, Dialog questionDialog)
    {
        this.fragment = fragment;
        this.carNumberLabel = carNumberLabel;
        this.questionDialog = questionDialog;
    }

    @Override
    public void onCancelled(@NonNull DatabaseError error) {}

    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot)
    {
        // The value stored under the user id is the server time just written, in milliseconds. When
        // it is null, no trip can block the removal.
        Long now = snapshot.child(fragment.userId).getValue(Long.class);
        // The entry is deleted from the database whichever branch follows. The local snapshot
        // still holds the value read above.
        snapshot.child(fragment.userId).getRef().removeValue();
        // Set only by a trip on the chosen car whose start is still ahead of the server time.
        boolean passengerOnCar = false;

        // Uses the default locale. A key that does not parse throws ParseException, which is
        // logged, and that trip does not block.
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy MM dd HH:mm", Locale.getDefault());
        // Trip keys are date strings in the dateFormat pattern. The time part starts after the
        // space at index 10.
        DataSnapshot trips = snapshot.child("trips").child(fragment.userId);
        for(DataSnapshot trip : trips.getChildren())
        {
            String numberPlateOfCar = trip.child("numberPlateOfCar").getValue(String.class);
            // Cars are stored under keys "1".."n", because the removal branch below writes them
            // that way, so the number text works directly as the key.
            String chosenCarPlate = snapshot.child("users").child(fragment.userId).child("cars")
                    .child(carNumberLabel.getText().toString()).child("numberPlate").getValue(String.class);
            // Only trips whose plate equals the plate of the car picked by number are checked. If
            // that car number is missing under the user's cars, no trip blocks the removal.
            if(chosenCarPlate == null || !chosenCarPlate.equals(numberPlateOfCar) || trip.getKey() == null) continue;
            try
            {
                String strDate = trip.getKey();
                // A trip without a set time counts until the end of its day
                if(strDate.substring(11).equals("--:--")) strDate = strDate.substring(0, 10) + " 23:59";
                Date date = dateFormat.parse(strDate);
                // The test is strictly less-than, so a trip starting at exactly the server time,
                // or already started, does not block.
                if(date != null && now != null && now < date.getTime()) passengerOnCar = true;
            }
            catch (ParseException e) { e.printStackTrace();}
            // The first blocking trip is enough, so the scan stops there.
            if(passengerOnCar) break;
        }

        // In this branch the car list and preferences stay untouched.
        if(passengerOnCar)
        {
            // A warning layout is shown in a transparent-backed dialog, and the cars stay as they
            // are.
            View view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.warning_with_button, null);
            TextView tvWarning = view.findViewById(R.id.tvWarning);
            tvWarning.setText("Avtomobilinizi planlaşdırdırılmış səyahətdən sonra silə bilərsiniz");

            Button bOk = view.findViewById(R.id.bOk);
            bOk.setText("Ok");

            Dialog passengerOnCarDialog = new Dialog(fragment.requireContext());
            Objects.requireNonNull(passengerOnCarDialog.getWindow()).setBackgroundDrawableResource(R.color.transParent);
            passengerOnCarDialog.setContentView(view);
            passengerOnCarDialog.show();

            bOk.setOnClickListener(new DialogCloseClickListener(passengerOnCarDialog, 14));
        }
        else
        {
            // mark counts the kept cars, position counts every car read
            int mark = 0;
            // position follows the original order, mark follows the kept order. Both start at 0,
            // and each is used plus one.
            int position = 0;
            DataSnapshot carsDatabase = snapshot.child("users").child(fragment.userId).child("cars");
            // Rows are indexed by position, so there is room for at most three cars and twenty
            // features. A fourth car, or a longer carFeatures list, would throw.
            String[][] carsFeatures = new String[3][20];
            Map<String, Object> cars = new HashMap<>();
            // All three slots are cleared first, so a slot left empty after the shift keeps no old
            // data. Removing car 2 of 3 moves car 3 into slot 2 and leaves slot 3 empty.
            for (int j = 1; j <= 3; j++)
            {
                fragment.requireContext().getSharedPreferences("car" + j + "Information", Context.MODE_PRIVATE).edit().clear().apply();
                fragment.requireContext().getSharedPreferences("car" + j + "Seats", Context.MODE_PRIVATE).edit().clear().apply();
            }
            // With three cars and input "1", the first is skipped, and the second and third are
            // written as car 1 and car 2. The car3 files stay cleared.
            for (DataSnapshot car : carsDatabase.getChildren())
            {
                // The input is compared with the 1-based position, so input "2" skips the second
                // car. mark renumbers the kept cars 1..n with no gap.
                if (!carNumberLabel.getText().toString().equals(String.valueOf(position + 1)))
                {
                    SharedPreferences.Editor carEditor = fragment.requireContext().getSharedPreferences("car" + (mark + 1) + "Information", Context.MODE_PRIVATE).edit();
                    SharedPreferences.Editor seatsEditor = fragment.requireContext().getSharedPreferences("car" + (mark + 1) + "Seats", Context.MODE_PRIVATE).edit();
                    // The car's whole subtree is copied under its new key, so the database mirrors
                    // the renumbering done in the preferences.
                    cars.put(String.valueOf(mark + 1), car.getValue(Object.class));
                    for (DataSnapshot carFeature : car.getChildren())
                    {
                        Objects.requireNonNull(carFeature.getKey());
                        if (carFeature.getKey().equals("seats"))
                        {
                            // Seat children are copied key by key into the Seats file of the car's
                            // new slot.
                            for (DataSnapshot seat : carFeature.getChildren())
                                seatsEditor.putString(seat.getKey(), seat.getValue(String.class));
                        } else
                        {
                            for (int j = 0; j < FirebaseConfig.carFeatures.length; j++)
                            {
                                Objects.requireNonNull(carFeature.getKey());
                                if (carFeature.getKey().equals(FirebaseConfig.carFeatures[j]))
                                {
                                    // The array row uses position, the original order, while the
                                    // preference file uses mark. Only the file follows the
                                    // renumbering.
                                    carsFeatures[position][j] = Objects.requireNonNull(carFeature.getValue()).toString();
                                    // This relies on the order of carFeatures: the first seven are
                                    // stored as strings, the rest as booleans. A boolean is true
                                    // only for the exact text "true".
                                    if (j < 7) carEditor.putString(FirebaseConfig.carFeatures[j], carsFeatures[position][j]);
                                    else
                                        carEditor.putBoolean(FirebaseConfig.carFeatures[j], carsFeatures[position][j].equals("true"));
                                }
                            }
                        }
                    }
                    // apply updates the in-memory preferences at once and writes to disk later.
                    carEditor.apply();
                    seatsEditor.apply();
                    mark++;
                }
                position++;
            }
            // This replaces the whole cars node with the renumbered map, which is empty when no
            // car is kept.
            carsDatabase.getRef().setValue(cars);
            // Runs only after both the preference edits and the cars write have been issued.
            fragment.loadUserInformation(fragment.requireContext());
        }

        // The calling dialog is closed in both branches.
        questionDialog.cancel();
    }
}
