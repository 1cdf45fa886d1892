package app.ui.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import androidx.fragment.app.b_2;
import androidx.fragment.app.e0_2;

import app.account.SignUpFragment;

import com.galrovel.voyage.style.getti.EntryActivityHelper;
import com.galrovel.voyage.style.getti.MainActivity;
import com.galrovel.voyage.style.getti.R;

/**
 * Kind comes from the caller. Kinds 0 and 2 clear the intro video's foreground and kind 1 opens
 * sign-up. Any other value dismisses the dialog and starts MainActivity.
 */
public final class DialogRunnable implements Runnable {
    public final int kind;
    public final EntryActivityHelper activity;
    public final Dialog dialog;

    public DialogRunnable(EntryActivityHelper helper, Dialog dialog, int kind) {
        this.kind = kind;
        this.activity = helper;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Makes the intro video's foreground transparent
                dialog.findViewById(R.id.vvIntro)
                        .setForeground(new ColorDrawable(activity.activity.getColor(R.color.transParent)));
                return;
            case 1: {
                EntryActivityHelper helper = activity;
                Dialog dialog = this.dialog;
                dialog.dismiss();
                e0_2 supportFragmentManager = helper.activity.u();
                b_2 transaction = new b_2(supportFragmentManager);
                transaction.e(R.id.entry_layout, new SignUpFragment());
                transaction.c();
                return;
            }
            case 2:
                // Same effect as kind 0. This fails if the dialog's layout has no vvIntro view.
                dialog.findViewById(R.id.vvIntro)
                        .setForeground(new ColorDrawable(activity.activity.getColor(R.color.transParent)));
                return;
            default: {
                EntryActivityHelper activity = this.activity;
                Dialog dialogCopy = this.dialog;
                dialogCopy.dismiss();
                // This branch does not finish the entry activity.
                Intent intent = new Intent(activity.activity, MainActivity.class);
                activity.activity.startActivity(intent);
            }
        }
    }
}
