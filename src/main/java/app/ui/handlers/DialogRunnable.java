/*
 * Runs one step of the entry screen's intro dialog, chosen by the kind passed in. A step either
 * clears the intro video's foreground, or dismisses the dialog and moves on to sign-up or to
 * MainActivity. The destroyed check runs before every kind, so a step left over from a dead
 * activity touches neither its dialog nor its fragments.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.account.SignUpFragment;

import com.galrovel.voyage.style.getti.EntryActivity;
import com.galrovel.voyage.style.getti.MainActivity;
import com.galrovel.voyage.style.getti.R;

public final class DialogRunnable implements Runnable {
    public final int kind;
    public final EntryActivity activity;
    public final Dialog dialog;

    public DialogRunnable(EntryActivity activity, Dialog dialog, int kind) {
        // Any int is accepted; values other than 0, 1 and 2 take the MainActivity path.
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // A step posted by an activity that is destroyed since (recreated, e.g. on rotation) is
        // dropped; the new activity shows its own intro.
        if (activity.isDestroyed()) return;
        switch (kind) {
            case 0:
                // Makes the intro video's foreground transparent
                dialog.findViewById(R.id.vvIntro)
                        .setForeground(new ColorDrawable(activity.getColor(R.color.transParent)));
                return;
            case 1: {
                dialog.dismiss();
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.entry_layout, new SignUpFragment());
                transaction.commit();
                return;
            }
            // Makes the same foreground change as kind 0.
            case 2:
                dialog.findViewById(R.id.vvIntro)
                        .setForeground(new ColorDrawable(activity.getColor(R.color.transParent)));
                return;
            default: {
                // Dismisses the intro before launching MainActivity; this activity is not finished
                // here.
                dialog.dismiss();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
            }
        }
    }
}
