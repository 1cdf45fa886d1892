/*
 * Masks a date field into a DD/MM/YYYY shape as the user types at the end of the text.
 * beforeTextChanged records the old length and whether the old text ended in a slash, and
 * afterTextChanged uses both to tell typing from deleting. On growth it checks the prefix against
 * a pattern for its length, appends slashes after the day and the month, and cuts off any
 * character that breaks the shape. Each setText or append here fires the watcher again, so an
 * inserted slash is itself checked as a length-3 or length-6 prefix.
 */
package app.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galrovel.voyage.style.getti.R;

import java.util.ArrayList;
import java.util.Calendar;

public class DateMaskWatcher implements TextWatcher
{//class to mask the date field

    public Context context;
    public EditText editText;
    /**
     * Length before the current change, written in beforeTextChanged and compared in
     * afterTextChanged to tell growth from deletion.
     */
    public int previousLength = 0;
    /**
     * True when the text before the change had at least two characters and ended in a slash.
     */
    public boolean endsWithSlash;

    public DateMaskWatcher(Context context, EditText editText)
    {//class constructor
        this.context = context;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        previousLength = s.length();
        endsWithSlash = s.length() > 1 && s.subSequence(s.length() - 1, s.length()).toString().equals("/");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Ten characters is a full date; any shorter text shows in the light grey color.
        if (s.length() == 10)
            editText.setTextColor(context.getResources().getColor(R.color.green, null));
        else
            editText.setTextColor(context.getResources().getColor(R.color.greyLight, null));

        // Pattern checks run only when the text grew or kept its length; on a deletion where the
        // old text ended in a slash, the character before the deleted slash is removed too, so
        // backspacing 12/ leaves 1.
        if (s.length() >= previousLength)
        {
            ArrayList<String> leapYears;
            switch (s.length())
            {
                case 1:
                    if (!PatternMatch.matches("[0-3]", s))
                        editText.setText("");
                    break;
                // Example: typing 1 then 2 gives 12, a valid day, so a slash is appended; typing 3
                // then 5 gives 35, which fails and is cut back to 3.
                case 2:
                    if (PatternMatch.matches("0[1-9]|[12][0-9]|3[01]", s))
                        editText.append("/");
                    else
                        editText.setText(s.subSequence(0, 1));
                    break;
                case 3:
                    if (!PatternMatch.matches("([0-2][0-9]|3[01])/", s))
                        editText.setText(s.subSequence(0, 2));
                    break;
                case 4:
                    if (!PatternMatch.matches("([0-2][0-9]|3[01])/[01]", s))
                        editText.setText(s.subSequence(0, 3));
                    break;
                // Day and month are checked together, so day 30 is refused for month 02 and day 31
                // for months without a 31st; on success the second slash is appended.
                case 5:
                    if (PatternMatch.matches("([0-2][0-9]/((0[1-9])|(1[0-2])))|(30/(01|((0[3-9])|(1[0-2]))))|(31/(01|((03)|(05)|(07)|(08)|(10)|(12))))", s))
                        editText.append("/");
                    else
                        editText.setText(s.subSequence(0, 4));
                    break;
                case 6:
                    if (!PatternMatch.matches("(([0-2][0-9]/((0[0-9])|(1[0-2])))|(30/(01|((0[3-9])|(1[0-2]))))|(31/(01|((03)|(05)|(07)|(08)|(10)|(12)))))/", s))
                        editText.setText(s.subSequence(0, 5));
                    break;
                case 7:
                    if (!PatternMatch.matches("(([0-2][0-9]/((0[0-9])|(1[0-2])))|(30/(01|((0[3-9])|(1[0-2]))))|(31/(01|((03)|(05)|(07)|(08)|(10)|(12)))))/[12]", s))
                        editText.setText(s.subSequence(0, 6));
                    break;
                case 8:
                    if (!PatternMatch.matches("(([0-2][0-9]/((0[0-9])|(1[0-2])))|(30/(01|((0[3-9])|(1[0-2]))))|(31/(01|((03)|(05)|(07)|(08)|(10)|(12)))))/((19)|(20))", s))
                        editText.setText(s.subSequence(0, 7));
                    break;
                case 9:
                    if (!PatternMatch.matches("(([0-2][0-9]/((0[0-9])|(1[0-2])))|(30/(01|((0[3-9])|(1[0-2]))))|(31/(01|((03)|(05)|(07)|(08)|(10)|(12)))))/((19[0-9])|(20[0-9]))", s))
                        editText.setText(s.subSequence(0, 8));
                    break;
                case 10:
                    // Collects every fourth year from 1900 up to the calendar's year, as strings,
                    // so the typed year can be looked up.
                    leapYears = new ArrayList<>();
                    for (int i = 1900; i <= Calendar.getInstance().get(Calendar.YEAR); i += 4)
                        leapYears.add(i + "");
                    leapYears.remove("1900"); // a century year is a leap year only when divisible by 400
                    // A date that fails the full pattern, or a 29/02 whose year is not in the
                    // list, loses its last digit; for example 29/02/2023 becomes 29/02/202.
                    if (!PatternMatch.matches("(((0[1-9]|[12][0-9])/((0[1-9])|(1[0-2])))|(30/(01|((0[3-9])|(1[0-2]))))|(31/(01|((03)|(05)|(07)|(08)|(10)|(12)))))/((19[0-9][0-9])|(20[0-9][0-9]))", s) ||
                            (PatternMatch.matches("(((0[1-9]|[12][0-9])/((0[1-9])|(1[0-2])))|(30/(01|((0[3-9])|(1[0-2]))))|(31/(01|((03)|(05)|(07)|(08)|(10)|(12)))))/((19[0-9][0-9])|(20[0-9][0-9]))", s) && s.toString().startsWith("29/02") && !leapYears.contains(s.toString().substring(6))))
                        editText.setText(s.subSequence(0, 9));
                    break;
            }
        } else if (endsWithSlash)
            editText.setText(s.subSequence(0, s.length() - 1));
        // setText moves the cursor away from the end, so it is put back there, where the checks
        // expect typing to happen.
        editText.setSelection(editText.getText().length());
    }
}
