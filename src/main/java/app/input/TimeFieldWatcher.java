/*
 * Masks typed input into a 24-hour time. beforeTextChanged records the old length;
 * afterTextChanged colours the field and, only when the text grew, trims or extends it by one
 * step. The edits it makes call the watcher again. Those calls see equal or shorter text, except
 * after the appended colon, which passes the three-character check, so the recursion ends.
 */
package app.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.galrovel.voyage.style.getti.R;

/**
 * Keeps the share form's time in HH:mm form, as DateMaskWatcher does for dates: at each length the
 * text must fit the matching prefix pattern, or the last character is dropped. A complete time, or
 * the fixed "unknown" text TimeSwitchListener puts in, is shown green.
 */
public class TimeFieldWatcher implements TextWatcher
{//class to mask the time field

    public EditText timeField;
    public View view;
    /**
     * Length before the current edit, compared with the new length to tell typing from deleting.
     */
    public int previousLength = 0;

    public TimeFieldWatcher(EditText timeField, View view)
    {//constructor
        this.timeField = timeField;
        this.view = view;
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
        // The "unknown" text is not a time and is left as it is.
        if (s.toString().equals(view.getResources().getString(R.string.isUnknown)))
        {
            timeField.setTextColor(view.getResources().getColor(R.color.green, null));
            return;
        }

        if (PatternMatch.matches("([01][0-9]|2[0-3]):[0-5][0-9]", s))
            timeField.setTextColor(view.getResources().getColor(R.color.green, null));
        else
            timeField.setTextColor(view.getResources().getColor(R.color.black, null));

        // Only growth is checked; the second hour digit appends the colon, so "09" becomes "09:".
        if (s.length() > previousLength)
        {
            // Worked cases: "3" is cleared, "25" falls back to "2", "23" becomes "23:", and "23:7"
            // falls back to "23:". Pasted text longer than five characters matches no case and is
            // kept.
            switch (s.length())
            {
                case 1:
                    if (!PatternMatch.matches("[0-2]", s))
                        timeField.setText("");
                    break;
                case 2:
                    if (PatternMatch.matches("[01][0-9]|2[0-3]", s))
                        timeField.append(":");
                    else
                        timeField.setText(s.subSequence(0, 1));
                    break;
                case 3:
                    if (!PatternMatch.matches("([01][0-9]|2[0-3]):", s))
                        timeField.setText(s.subSequence(0, 2));
                    break;
                case 4:
                    if (!PatternMatch.matches("([01][0-9]|2[0-3]):[0-5]", s))
                        timeField.setText(s.subSequence(0, 3));
                    break;
                case 5:
                    if (!PatternMatch.matches("([01][0-9]|2[0-3]):[0-5][0-9]", s))
                        timeField.setText(s.subSequence(0, 4));
                    break;
            }
            // setText places the cursor at the start, so it is moved back to the end for further
            // typing.
            timeField.setSelection(timeField.getText().length());
        }
    }
}
