/*
 * Runnable that dismisses the dialog it was given when it runs; the switch has only a default
 * branch, so every kind value behaves the same.
 */
package addcar;

import android.app.Dialog;

public final class DismissRunnable implements Runnable {
    public final int kind;
    public final Dialog dialog;

    public DismissRunnable(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                this.dialog.dismiss();
                return;
            }
        }
    }
}
