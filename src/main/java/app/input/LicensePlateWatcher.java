/*
 * Masks a plate field into two digits, a dash, two capital letters, a dash and three digits, nine
 * characters in all. Unlike the date and phone masks, it runs its per-length check on deletions
 * too. It uses the previous length only at lengths 2 and 5, to decide whether a dash may be
 * appended. Lowercase letters in the letter pair are replaced by their uppercase form, and each
 * setText re-enters the watcher so the rewritten text is checked again.
 */
package app.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import com.galrovel.voyage.style.getti.R;

public class LicensePlateWatcher implements TextWatcher
{//class to mask the license plate

    public Context context;
    public int previousLength = 0;
    public AutoCompleteTextView plateField;

    public LicensePlateWatcher(Context context, AutoCompleteTextView plateField)
    {//constructor
        this.context = context;
        this.plateField = plateField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        previousLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Green marks a complete nine-character plate.
        if (s.length() == 9)
            plateField.setTextColor(context.getResources().getColor(R.color.green, null));
        else
            plateField.setTextColor(context.getResources().getColor(R.color.greyLight, null));

        switch (s.length())
        {
            case 1:
                if (!PatternMatch.matches("[0-9]", s))
                    plateField.setText("");
                break;

            case 2:
                // Growing to two digits appends a dash; shrinking to two, as when backspacing the
                // dash off 12-, falls to the else and leaves 1.
                if (s.length() > previousLength && PatternMatch.matches("[0-9][0-9]", s))
                {
                    plateField.setText(s + "-");
                }
                else
                {
                    plateField.setText(s.subSequence(0, 1));
                }
                break;

            case 3:
                if (!PatternMatch.matches("[0-9][0-9][-]", s))
                    plateField.setText(s.subSequence(0, 2));
                break;

            case 4:
                // A lowercase first letter is rewritten in uppercase, and the re-entered check at
                // length 4 then accepts it; any other character is dropped.
                if (PatternMatch.matches("[0-9][0-9][-][a-z]", s))
                    plateField.setText(s.subSequence(0, 3).toString() + s.subSequence(3, 4).toString().toUpperCase());
                else if (!PatternMatch.matches("[0-9][0-9][-][A-Z]", s))
                    plateField.setText(s.subSequence(0, 3));
                break;

            case 5:
                // Example: 12-Ab is rewritten to 12-AB; its re-entry has the same length, so the
                // first branch then appends the dash, giving 12-AB-. Deleting down to five
                // characters takes the else and also removes the second letter.
                if (s.length() >= previousLength && PatternMatch.matches("[0-9][0-9][-][A-Z][A-Z]", s))
                    plateField.setText(s + "-");
                else if (s.length() >= previousLength && PatternMatch.matches("[0-9][0-9][-][A-Z][a-z]", s))
                    plateField.setText(s.subSequence(0, 4).toString() + s.subSequence(4, 5).toString().toUpperCase());
                else
                    plateField.setText(s.subSequence(0, 4));
                break;

            case 6:
                if (!PatternMatch.matches("[0-9][0-9][-][A-Z][A-Z][-]", s))
                    plateField.setText(s.subSequence(0, 5));
                break;

            case 7:
                if (!PatternMatch.matches("[0-9][0-9][-][A-Z][A-Z][-][0-9]", s))
                    plateField.setText(s.subSequence(0, 6));
                break;

            case 8:
                if (!PatternMatch.matches("[0-9][0-9][-][A-Z][A-Z][-][0-9][0-9]", s))
                    plateField.setText(s.subSequence(0, 7));
                break;

            case 9:
                if (!PatternMatch.matches("[0-9][0-9][-][A-Z][A-Z][-][0-9][0-9][0-9]", s))
                    plateField.setText(s.subSequence(0, 8));
                break;

        }
        // Puts the cursor back at the end after any rewrite.
        plateField.setSelection(plateField.getText().length());
    }
}
