/*
 * Dispatches the success result of several Firebase tasks through one listener class, picking the
 * branch by a kind code that the chosen constructor fixes. Each constructor stores an owner object
 * as target and a second object as payload. Each branch casts both back to the types its
 * constructor took, and some branches also cast the task result. A branch can continue a timestamp
 * write with a one-time read, store a new push token and alert the device holding the old one,
 * load a profile photo Uri with Glide, or start a trips read. A result of the wrong type makes the
 * cast throw ClassCastException.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.trips.HomeFragment;
import app.trips.MyProfileFragment;
import app.trips.MyTripsFragment;
import app.trips.TripsLoadListener;
import app.animation.FcmNotifier;
import app.vehicle.FirebaseConfig;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.galrovel.voyage.style.getti.MainActivity;
import com.galrovel.voyage.style.getti.R;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthTaskCallback implements OnSuccessListener<Object> {
    /**
     * Second constructor argument; its runtime type depends on kind and is only recovered by
     * casting.
     */
    public final Object payload;
    public final int    kind;
    /**
     * Owner whose fields the selected branch reads or writes.
     */
    public final Object target;

    // kind is set by the constructor and selects which callback body runs.
    @Override
    public final void onSuccess(Object res) {
        // kind 0: ResignFragment with a DatabaseReference, res unused. kind 1: UserProfileLoader with a
        // DataSnapshot, res is a String push token. kind 2: HomeFragment with a View, res is a Uri.
        // kind 3: MyProfileFragment with a Context, res is a Uri. kind 4: MyTripsFragment with a View,
        // res unused.
        switch (this.kind) {
            case 0: {
                ResignFragment ctx = (ResignFragment) this.target;

                DatabaseReference timestampNode = (DatabaseReference) this.payload;

                // This listener runs after the timestamp write has succeeded, so the one-time read
                // sees the value the server stored.
                timestampNode.addListenerForSingleValueEvent(new UserDataSaver(ctx));

                return;
            }

            case 1: {
                UserProfileLoader ctx = (UserProfileLoader) this.target;
                DataSnapshot snapshot = (DataSnapshot) this.payload;

                String pushToken = (String) res;

                DataSnapshot tokenNode = snapshot
                        .child("token");
                // A token that is missing from the snapshot means there is no previous device to
                // warn, so only the storing step below runs.
                if (tokenNode.exists()) {
                    Object tokenValue = tokenNode.getValue();
                    Objects.requireNonNull(tokenValue);
                    String realToken = tokenValue.toString();
                    // Equal tokens mean the same device signed in again, so no security
                    // notification is sent.
                    if (!pushToken.equals(realToken)) {
                        JSONObject data = new JSONObject();
                        JSONObject notification = new JSONObject();

                        try {
                            notification.put(
                                    "android_channel_id",
                                    ctx.owner.getString(R.string.securityChannelId));
                            notification.put(
                                    "title",
                                    ctx.owner.getString(R.string.securityChannelTitle));
                            notification.put("message",
                                    ctx.owner.getString(R.string.securityMessage));
                            // The notification is addressed to the previously stored token, not to
                            // the new one.
                            data.put("to", realToken);
                            data.put("data", notification);
                        } catch (JSONException e) {
                        }

                        // Any JSONException above is ignored, and the object built so far is
                        // passed on as it stands.
                        FcmNotifier.sendFcmNotification(ctx.owner.resignLayout, data);
                    }
                }

                // The new token overwrites the stored one in every case, whether or not a
                // notification went out.
                FirebaseConfig.databaseRef.child("users").
                        child(ctx.owner.userId).child("token").setValue(pushToken);
                Intent intent = new Intent(ctx.owner.getContext(), MainActivity.class);
                ctx.owner.startActivity(intent);
                Toast.makeText(
                        ctx.owner.requireActivity(),
                        "Uğurla şifrənizi dəyişdirdiniz və hesabınıza girdiniz",
                        Toast.LENGTH_LONG).show();
                // The progress dialog is closed only after MainActivity has been started and the
                // toast shown.
                ctx.owner.progressDialog.cancel();
                return;
            }

            case 2: {
                HomeFragment ctx = (HomeFragment) this.target;
                View view = (View) this.payload;

                Uri uri = (Uri) res;
                // The image is loaded with the view's context, while the target ImageView belongs
                // to the fragment.
                Glide.with(view.getContext()).load(uri).into(ctx.profilePhotoImage);
                return;
            }

            case 3: {
                MyProfileFragment fragment = (MyProfileFragment) this.target;
                Context ctx = (Context) this.payload;

                Uri uri = (Uri) res;
                Glide.with(ctx).load(uri).into(fragment.sivProfilePhoto);
                return;
            }

            // Any kind other than 0 to 3 lands here, not only 4, and then treats target as a
            // MyTripsFragment.
            default: {
                MyTripsFragment ctx = (MyTripsFragment) this.target;
                View view = (View) this.payload;

                // The layout manager is attached before the database read starts.
                LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
                ctx.tripsRecyclerView.setLayoutManager(layoutManager);
                FirebaseConfig.databaseRef.addListenerForSingleValueEvent(new TripsLoadListener(ctx, view));
                return;
            }
        }
    }

    public AuthTaskCallback(ResignFragment fragment, DatabaseReference timestampNode) {
        super();
        this.kind = 0;
        this.target = fragment;
        this.payload = timestampNode;
    }

    public AuthTaskCallback(UserProfileLoader loader, DataSnapshot snapshot) {
        super();
        this.kind = 1;
        this.target = loader;
        this.payload = snapshot;
    }

    /**
     * Kind numbers do not follow declaration order: this constructor sets 3 and the HomeFragment
     * one sets 2.
     */
    public AuthTaskCallback(MyProfileFragment fragment, Context context) {
        super();
        this.kind = 3;
        this.target = fragment;
        this.payload = context;
    }

    public AuthTaskCallback(HomeFragment fragment, View view) {
        super();
        this.kind = 2;
        this.target = fragment;
        this.payload = view;
    }

    public AuthTaskCallback(MyTripsFragment fragment, View view) {
        super();
        this.kind = 4;
        this.target = fragment;
        this.payload = view;
    }
}
