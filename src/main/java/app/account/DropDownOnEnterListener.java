/*
 * Moves focus from the brand field to the model field when the user presses Enter or the
 * keyboard's Next action, but only if the typed brand exactly equals one of the known names, and
 * then opens the model drop-down at once. One class serves both the sign-up and the add-car forms,
 * and the constructor that ran decides which form it reads.
 */
package app.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.Arrays;

import addcar.AddCarFragment;

public final class DropDownOnEnterListener implements TextView.OnEditorActionListener
{
    public final Object target;
    public final int kind;

    /**
     * Kind 0 makes onEditorAction cast target to SignUpFragment; the other constructor sets kind 1
     * for AddCarFragment.
     */
    public DropDownOnEnterListener(SignUpFragment target)
    {
        kind = 0;
        this.target = target;
    }

    public DropDownOnEnterListener(AddCarFragment target)
    {
        kind = 1;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
        switch (kind)
        {
            case 0:
                SignUpFragment signUpFragment = (SignUpFragment)target;
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (Arrays.asList(signUpFragment.marqueNames).contains(signUpFragment.marqueInput.getText().toString())) {
                        signUpFragment.modelInput.requestFocus();
                        signUpFragment.modelInput.showDropDown();
                    }
                }
                break;

            default:
                AddCarFragment addCarFragment = (AddCarFragment)target;
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (Arrays.asList(addCarFragment.marques).contains(addCarFragment.marqueInput.getText().toString())) {
                        addCarFragment.modelInput.requestFocus();
                        addCarFragment.modelInput.showDropDown();
                    }
                }
                break;
        }
        // Returning false leaves the action unconsumed, so the keyboard's default handling still
        // runs.
        return false;
    }
}
