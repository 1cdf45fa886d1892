/*
 * Completes a password sign-in once the device's push token arrives. It compares that token with
 * the one stored for the user and sends a security notice to the stored token if they differ. It
 * then saves the new token, opens MainActivity and shows a toast. fragment.userId must already be
 * set, because it picks both the snapshot child read and the database path written.
 */
package app.tasks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.account.SignInFragment;
import app.animation.FcmNotifier;
import app.vehicle.FirebaseConfig;

import com.galrovel.voyage.style.getti.MainActivity;
import com.galrovel.voyage.style.getti.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the push token after a password sign-in and finishes it, as AuthTaskCallback kind 1
 * does after a password reset. The snapshot is the "users" node, not the root.
 */
public final class SignInTokenListener implements OnSuccessListener<String> {
    public final SignInFragment fragment;
    public final DataSnapshot users;
    public final View view;

    public SignInTokenListener(SignInFragment fragment, DataSnapshot users, View view) {
        this.fragment = fragment;
        this.users = users;
        this.view = view;
    }

    @Override
    public final void onSuccess(String pushToken) {
        // users was read before this callback, so the comparison uses the stored token as it was
        // at that read, not a fresh value.
        DataSnapshot tokenNode = users.child(fragment.userId).child("token");
        if (tokenNode.exists()) {
            Object obj = tokenNode.getValue();
            Objects.requireNonNull(obj);
            String realToken = obj.toString();
            // Another device holds this account: the old token gets a security notice.
            if (!pushToken.equals(realToken)) {
                JSONObject data = new JSONObject();
                JSONObject notification = new JSONObject();

                try {
                    // The notice carries its text under a data key, with the stored token as
                    // target. A JSONException is ignored, and whatever was put before it is still
                    // sent.
                    notification.put("android_channel_id", fragment.getString(R.string.securityChannelId));
                    notification.put("title", fragment.getString(R.string.securityChannelTitle));
                    notification.put("message", fragment.getString(R.string.securityMessage));
                    data.put("to", realToken);
                    data.put("data", notification);
                } catch (JSONException e) {
                }

                FcmNotifier.sendFcmNotification(view, data);
            }
        }

        // The token is written whether or not a notice went out, so a later sign-in elsewhere
        // compares against this device's token.
        FirebaseConfig.databaseRef.child("users").child(fragment.userId).child("token").setValue(pushToken);
        Intent intent = new Intent(fragment.getContext(), MainActivity.class);
        fragment.startActivity(intent);
        // requireActivity throws if the fragment is no longer attached when the token arrives.
        Toast.makeText(fragment.requireActivity(), "Uğurla hesabınıza girdiniz", Toast.LENGTH_LONG).show();
    }
}
