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
                SignUpFragment f0 = (SignUpFragment)target;
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (Arrays.asList(f0.marqueNames).contains(f0.marqueInput.getText().toString())) {
                        f0.modelInput.requestFocus();
                        f0.modelInput.showDropDown();
                    }
                }
                break;

            default:
                AddCarFragment f1 = (AddCarFragment)target;
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (Arrays.asList(f1.marques).contains(f1.marqueInput.getText().toString())) {
                        f1.modelInput.requestFocus();
                        f1.modelInput.showDropDown();
                    }
                }
                break;
        }
        return false;
    }
}
