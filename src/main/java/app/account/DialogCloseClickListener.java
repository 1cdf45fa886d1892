/*
 * Closes the dialog it holds when its view is clicked: kinds 1 to 3 dismiss it quietly, while any
 * other kind cancels it, which also runs the dialog's cancel listener before closing.
 */
package app.account;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final int kind;

    public DialogCloseClickListener(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                dialog.dismiss();
                break;
            case 2:
            case 3:
                dialog.dismiss();
                break;
            default:
                dialog.cancel();
                break;
        }
    }
}
