/*
 * Drives EntryActivity through each start-up branch and observes it from outside. The tests read
 * the most recent dialog from ShadowDialog and the fragment in entry_layout, so each assertion
 * relies on the dialog under test being the last one shown. Values set before launch pick the
 * branch: put on "version" picks the version gate, and saveUser picks main over sign-up. Timed
 * steps only run when advance moves the clock.
 */
package com.galrovel.voyage.style.getti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.account.SignInFragment;
import app.account.SignUpFragment;

/** Launch: notification channels, the version gate on the database root, then routing by the saved user. */
public class EntryActivityTest extends AppTestCase {

    private static EntryActivity launch() {
        return start(EntryActivity.class, new Intent(context(), EntryActivity.class));
    }

    @Test
    public void newUserSeesIntroThenSignUp() {
        EntryActivity activity = launch();
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Three notification channels are expected right after start-up, before anything is
        // posted.
        assertEquals(3, manager.getNotificationChannels().size());
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());

        advance(1200);
        // Partway into the intro, the ColorDrawable foreground over vvIntro is expected to have
        // faded fully, to alpha 0.
        assertEquals(0, ((ColorDrawable) intro.findViewById(R.id.vvIntro).getForeground()).getAlpha());
        // The two waits add up to 6000, after which the intro closes. With no saved user the flow
        // stays here, so no activity is started.
        advance(4800);
        assertFalse(intro.isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.entry_layout) instanceof SignUpFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedUserSeesIntroThenMain() {
        saveUser("0000000001", "Ali Aliyev", "+994 (50)-345-67-89");
        EntryActivity activity = launch();
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        advance(6000);
        assertFalse(intro.isShowing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInRequestOpensSignInAtOnce() {
        // The signIn extra skips the intro entirely: no dialog was ever shown, and SignInFragment
        // is attached at once.
        EntryActivity activity = start(EntryActivity.class,
                new Intent(context(), EntryActivity.class).putExtra("userWantsTo", "signIn"));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.entry_layout) instanceof SignInFragment);
    }

    @Test
    public void versionGateShowsMaintenanceOrUpdate() {
        // A version of "0" takes the maintenance branch. Its Ok button finishes the activity
        // instead of routing further.
        put("version", "0");
        EntryActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(value("maintenance"), ((TextView) dialog.findViewById(R.id.tvDone)).getText().toString());
        Button ok = dialog.findViewById(R.id.bOk);
        assertEquals("Ok", ok.getText().toString());
        ok.performClick();
        assertTrue(activity.isFinishing());

        // A second launch in the same test takes the update branch, and getLatestDialog now
        // returns the new activity's dialog.
        put("version", "1.0.0");
        activity = launch();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(value("update"), ((TextView) dialog.findViewById(R.id.tvDone)).getText().toString());
        Button update = dialog.findViewById(R.id.bOk);
        assertEquals("Yenilə", update.getText().toString());
        update.performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.galrovel.voyage.style.getti", store.getDataString());
        // After the store hand-off no entry fragment is attached, so the update branch never
        // routes to sign-in or sign-up.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.entry_layout));
    }

    @Test
    public void recreatedDuringTheIntroItStillEndsInSignUp() {
        // Built through a controller rather than start, so the same activity can be recreated.
        ActivityController<EntryActivity> controller = Robolectric.buildActivity(EntryActivity.class,
                new Intent(context(), EntryActivity.class)).setup();
        // e.g. rotated: the first activity's intro steps fall due after it is destroyed
        controller.recreate();
        advance(6000);
        // The check reads the new instance from controller.get(); the old instance's pending steps
        // have already run during advance.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.entry_layout) instanceof SignUpFragment);
    }
}
