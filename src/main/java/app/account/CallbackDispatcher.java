package app.account;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.ui.holders.ProfileViewHolder;
import app.ui.holders.TripViewHolder;
import app.vehicle.FirebaseConfig;
import app.vehicle.NoOpSuccessListener;

import com.bumptech.glide.Glide;
import com.galrovel.voyage.style.getti.MainActivity;

import d8.v_2;

public final class CallbackDispatcher implements j5.e_2 {
    public final Object target;
    public final int kind;

    public CallbackDispatcher(d8.i_2 ref) {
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
    public final void d(Object value) {
        switch (this.kind) {
            case 0:
                UserDataSaver saver = (UserDataSaver) this.target;
                String token = (String) value;
                FirebaseConfig.databaseRef.d("users").d(saver.fragment.userId).d("token").h(token);
                Intent intent = new Intent(saver.fragment.b0(), MainActivity.class);
                intent.putExtra("signed", "up");
                if (saver.fragment.carDetails[3] != null) {
                    intent.putExtra("car", "added");
                }
                saver.fragment.startActivity(intent);
                Toast.makeText(saver.fragment.b0(), "Uğurla qeydiyyatdan keçərək hesabınıza girdiniz", Toast.LENGTH_LONG).show();
                return;

            case 1:
                ProfileViewHolder profileHolder = (ProfileViewHolder) this.target;
                Uri profileUri = (Uri) value;
                Glide.d(profileHolder.profileLayout.getContext())
                        .m(profileUri)
                        .v(profileHolder.carImage);
                return;

            case 2:
                TripViewHolder tripHolder = (TripViewHolder) this.target;
                Uri tripUri = (Uri) value;
                Glide.d(tripHolder.tripLayout.getContext())
                        .m(tripUri)
                        .v(tripHolder.carImage);
                return;

            default:
                d8.i_2 ref = (d8.i_2) this.target;
                v_2.b_2 uploadTask = (v_2.b_2) value;
                ref.e().f(j5.j_2.a, NoOpSuccessListener.instance);
        }
    }
}
