/*
 * Routes one success callback to one of four actions, chosen by the constructor that was used.
 * Kind 0 stores a messaging token for the signed-up user and opens MainActivity. Kinds 1 and 2
 * load an image Uri into a profile or trip view holder's car image with Glide. Kind 3 requests a
 * storage object's download URL. Each constructor sets target and kind together, so each cast in
 * onSuccess matches the type that constructor stored.
 */
package app.account;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.ui.holders.ProfileViewHolder;
import app.ui.holders.TripViewHolder;
import app.vehicle.FirebaseConfig;
import app.vehicle.NoOpSuccessListener;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.StorageReference;
import com.galrovel.voyage.style.getti.MainActivity;

public final class CallbackDispatcher implements OnSuccessListener<Object> {
    public final Object target;
    /**
     * Set only by the constructors: 0 for UserDataSaver, 1 for ProfileViewHolder, 2 for
     * TripViewHolder and 3 for StorageReference; any value other than 0-2 falls to the default
     * branch.
     */
    public final int kind;

    public CallbackDispatcher(StorageReference ref) {
        this.kind = 3;
        this.target = ref;
    }

    public CallbackDispatcher(UserDataSaver saver) {
        this.kind = 0;
        this.target = saver;
    }

    public CallbackDispatcher(ProfileViewHolder holder) {
        this.kind = 1;
        this.target = holder;
    }

    public CallbackDispatcher(TripViewHolder holder) {
        this.kind = 2;
        this.target = holder;
    }

    @Override
    public final void onSuccess(Object value) {
        // The incoming value must match the kind: a token String for 0, a Uri for 1 and 2; for 3
        // it is ignored.
        switch (this.kind) {
            case 0:
                UserDataSaver saver = (UserDataSaver) this.target;
                String token = (String) value;
                FirebaseConfig.databaseRef.child("users").child(saver.fragment.userId).child("token").setValue(token);
                Intent intent = new Intent(saver.fragment.requireContext(), MainActivity.class);
                intent.putExtra("signed", "up");
                // details[3] is the car marque from the sign-up form, so the extra is added only
                // when a car was entered.
                if (saver.fragment.details[3] != null) {
                    intent.putExtra("car", "added");
                }
                saver.fragment.startActivity(intent);
                Toast.makeText(saver.fragment.requireContext(), "Uğurla qeydiyyatdan keçərək hesabınıza girdiniz", Toast.LENGTH_LONG).show();
                return;

            case 1:
                ProfileViewHolder profileHolder = (ProfileViewHolder) this.target;
                Uri profileUri = (Uri) value;
                Glide.with(profileHolder.profileLayout.getContext())
                        .load(profileUri)
                        .into(profileHolder.carImage);
                return;

            case 2:
                TripViewHolder tripHolder = (TripViewHolder) this.target;
                Uri tripUri = (Uri) value;
                Glide.with(tripHolder.tripLayout.getContext())
                        .load(tripUri)
                        .into(tripHolder.carImage);
                return;

            default:
                StorageReference ref = (StorageReference) this.target;
                // The download URL result goes to NoOpSuccessListener.instance on the main thread;
                // the value passed to this callback is not used.
                ref.getDownloadUrl().addOnSuccessListener(TaskExecutors.MAIN_THREAD, NoOpSuccessListener.instance);
        }
    }
}
