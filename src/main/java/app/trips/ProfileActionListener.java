/*
 * Handles clicks on the profile screen, with the branch chosen by the action given at
 * construction. Action 0 signs out: it clears seven preference files, may sign out of Firebase,
 * opens EntryActivity for sign-in and shows a toast. Actions 1 and 2 open EntryActivity with
 * "userWantsTo" set to "signUp" or "signIn". Action 3 requests camera and storage permissions
 * through the fragment's cameraPermissionLauncher. Any other action requests storage permissions
 * through galleryPermissionLauncher, whose callbacks continue the photo flow.
 */
package app.trips;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galrovel.voyage.style.getti.EntryActivity;
import com.google.firebase.auth.FirebaseUser;

import java.util.Objects;

public final class ProfileActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 sign out, 1 sign up, 2 sign in, 3 camera permissions, and
     * any other value gallery permissions.
     */
    public final int action;
    public final MyProfileFragment fragment;

    public ProfileActionListener(MyProfileFragment myProfileFragment, int action) {
        this.action = action;
        this.fragment = myProfileFragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
        case 0: {
            MyProfileFragment myProfileFragment = this.fragment;
            SharedPreferences userPrefs = myProfileFragment.requireContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE);
            SharedPreferences car1Prefs = myProfileFragment.requireContext().getSharedPreferences("car1Information", Context.MODE_PRIVATE);
            SharedPreferences car2Prefs = myProfileFragment.requireContext().getSharedPreferences("car2Information", Context.MODE_PRIVATE);
            SharedPreferences car3Prefs = myProfileFragment.requireContext().getSharedPreferences("car3Information", Context.MODE_PRIVATE);
            SharedPreferences seatsPrefs1 = myProfileFragment.requireContext().getSharedPreferences("car1Seats", Context.MODE_PRIVATE);
            SharedPreferences seatsPrefs2 = myProfileFragment.requireContext().getSharedPreferences("car2Seats", Context.MODE_PRIVATE);
            SharedPreferences seatsPrefs3 = myProfileFragment.requireContext().getSharedPreferences("car3Seats", Context.MODE_PRIVATE);
            SharedPreferences.Editor userEditor = userPrefs.edit();
            SharedPreferences.Editor car1Editor = car1Prefs.edit();
            SharedPreferences.Editor car2Editor = car2Prefs.edit();
            SharedPreferences.Editor car3Editor = car3Prefs.edit();
            SharedPreferences.Editor seatsEditor1 = seatsPrefs1.edit();
            SharedPreferences.Editor seatsEditor2 = seatsPrefs2.edit();
            SharedPreferences.Editor seatsEditor3 = seatsPrefs3.edit();
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the reads below already see empty files.
            userEditor.clear().apply();
            car1Editor.clear().apply();
            car2Editor.clear().apply();
            car3Editor.clear().apply();
            seatsEditor1.clear().apply();
            seatsEditor2.clear().apply();
            seatsEditor3.clear().apply();
            final FirebaseUser currentUser = myProfileFragment.auth.getCurrentUser();
            // userPrefs was cleared just above, so getString returns its default "userId" and the
            // first test holds. The sign-out therefore depends only on whether a user is signed
            // in.
            if (userPrefs.getString("userId", "userId").equals("userId") && currentUser != null) {
                myProfileFragment.auth.signOut();
            }
            // The activity is started from the fragment's context, and the fragment itself is not
            // finished or removed here.
            final Intent intent = new Intent(myProfileFragment.requireContext(), EntryActivity.class);
            intent.putExtra("userWantsTo", "signIn");
            myProfileFragment.requireContext().startActivity(intent);
            Toast.makeText(myProfileFragment.requireContext(), "Uğurla hesabınızdan çıxdınız", Toast.LENGTH_LONG).show();
            break;
        }
        case 1: {
            final Fragment host = this.fragment;
            Objects.requireNonNull(host);
            final Intent signUpIntent = new Intent(host.requireContext(), EntryActivity.class);
            signUpIntent.putExtra("userWantsTo", "signUp");
            host.startActivity(signUpIntent);
            break;
        }
        case 2: {
            final Fragment host = this.fragment;
            Objects.requireNonNull(host);
            final Intent signInIntent = new Intent(host.requireContext(), EntryActivity.class);
            signInIntent.putExtra("userWantsTo", "signIn");
            host.startActivity(signInIntent);
            break;
        }
        case 3:
            // The user may grant some of these permissions and not others; the per-permission
            // results go to the launcher's callback.
            this.fragment.cameraPermissionLauncher.launch(new String[] { "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" });
            break;
        default:
            this.fragment.galleryPermissionLauncher.launch(new String[] { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" });
            break;
        }
    }
}
