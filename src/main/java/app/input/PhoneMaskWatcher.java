/*
 * Masks a phone field into the 19-character shape +994 (DD)-DDD-DD-DD. The first digit typed
 * brings in the fixed prefix. After that, growth is checked per length with TextRangeEquals for
 * the fixed pieces and TextRangeMatcher for the digit groups. Separators are appended when a group
 * fills, and anything that breaks the shape is trimmed off. Deletions use the flags set in
 * beforeTextChanged instead. Lengths 9, 10, 14 and 17 have no case, so text of those lengths is
 * left as it is.
 */
package app.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galrovel.voyage.style.getti.R;

import java.util.regex.Pattern;

public class PhoneMaskWatcher implements TextWatcher
{//class to mask the phone number

    public Context context;
    public EditText editText;
    public int previousLength = 0;
    /**
     * Set in beforeTextChanged when a pure deletion starts from text of two or more characters
     * ending in a dash or a closing parenthesis.
     */
    public boolean endsWithSeparator;
    /**
     * Set when the old text's second-to-last character is the opening parenthesis, as in +994 (5.
     */
    public boolean endsWithOpenParen;

    public PhoneMaskWatcher(Context context, EditText editText)
    {//constructor
        this.context = context;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        previousLength = s.length();
        endsWithSeparator = s.length() > 1 && (s.subSequence(s.length() - 1, s.length()).toString().equals("-")
                || s.subSequence(s.length() - 1, s.length()).toString().equals(")"));
        // This watcher's own setText replaces the whole text (after > 0): it deletes no separator.
        endsWithSeparator = endsWithSeparator && after == 0;
        endsWithOpenParen = s.length() > 1 && s.subSequence(s.length() - 2, s.length() - 1).toString().equals("(");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Nineteen characters is a complete number.
        if (s.length() == 19)
            editText.setTextColor(context.getResources().getColor(R.color.green, null));
        else
            editText.setTextColor(context.getResources().getColor(R.color.greyLight, null));

        if (s.length() >= previousLength)
        {
            switch (s.length())
            {
                // Example: typing 5 into an empty field gives +994 (5, and the re-entered call at
                // length 7 keeps it; a 0 or a non-digit first character clears the field.
                case 1:
                    if (!PatternMatch.matches("[1-9]", s))
                        editText.setText("");
                    else
                        editText.setText("+994 (" + s);
                    break;

                // Anything other than the prefix followed by a digit from 1 to 9 resets the text
                // to the bare prefix.
                case 7:
                    if (TextRangeEquals.rangeEquals(s, 0, 6, "+994 (")
                            && TextRangeMatcher.rangeMatches(s, 6, 7, Pattern.compile("[1-9]")))
                    {
                    } else
                        editText.setText("+994 (");
                    break;

                // Two valid area digits get )- appended, giving +994 (12)- at length 10, which has
                // no case; otherwise the eighth character is cut off.
                case 8:
                    if (TextRangeEquals.rangeEquals(s, 0, 6, "+994 (")
                            && TextRangeMatcher.rangeMatches(s, 6, 8, Pattern.compile("[1-9][0-9]")))
                        editText.setText(s.append(")-"));
                    else
                        editText.setText(s.subSequence(0, 7));
                    break;

                // First digit of the three-digit group: a digit is kept, a non-digit after )- is
                // dropped, and a broken prefix or area code cuts back to eight characters.
                case 11:
                    if (TextRangeEquals.rangeEquals(s, 0, 6, "+994 (")
                            && TextRangeMatcher.rangeMatches(s, 6, 8, Pattern.compile("[1-9][0-9]")))
                    {
                        if (TextRangeEquals.rangeEquals(s, 8, 10, ")-") && !TextRangeMatcher.rangeMatches(s, 10, 11, Pattern.compile("[0-9]"))) editText.setText(s.subSequence(0, 10));
                        else if (TextRangeMatcher.rangeMatches(s, 10, 11, Pattern.compile("[0-9]")))
                        {
                        } else
                            editText.setText(s.subSequence(0, 8));
                    } else
                        editText.setText(s.subSequence(0, 8));
                    break;

                case 12:
                    if (TextRangeEquals.rangeEquals(s, 0, 6, "+994 (")
                            && TextRangeMatcher.rangeMatches(s, 6, 8, Pattern.compile("[1-9][0-9]")))
                    {
                        if (TextRangeEquals.rangeEquals(s, 8, 10, ")-")
                                && TextRangeMatcher.rangeMatches(s, 10, 12, Pattern.compile("[0-9][0-9]"))) ;
                        else
                            editText.setText(s.subSequence(0, 11));
                    } else
                        editText.setText(s.subSequence(0, 11));
                    break;

                // A third digit completes the group, so a dash is appended.
                case 13:
                    if (TextRangeEquals.rangeEquals(s, 0, 6, "+994 (")
                            && TextRangeMatcher.rangeMatches(s, 6, 8, Pattern.compile("[1-9][0-9]")))
                    {
                        if (TextRangeEquals.rangeEquals(s, 8, 10, ")-")
                                && TextRangeMatcher.rangeMatches(s, 10, 13, Pattern.compile("[0-9][0-9][0-9]")))
                            editText.setText(s.append("-"));
                        else
                            editText.setText(s.subSequence(0, 12));
                    } else
                        editText.setText(s.subSequence(0, 12));
                    break;

                case 15:
                    if (TextRangeEquals.rangeEquals(s, 0, 6, "+994 (")
                            && TextRangeMatcher.rangeMatches(s, 6, 8, Pattern.compile("[1-9][0-9]"))
                            && TextRangeEquals.rangeEquals(s, 8, 10, ")-")
                            && TextRangeMatcher.rangeMatches(s, 10, 13, Pattern.compile("[0-9][0-9][0-9]"))
                            && TextRangeEquals.rangeEquals(s, 13, 14, "-")
                            && TextRangeMatcher.rangeMatches(s, 14, 15, Pattern.compile("[0-9]"))) ;
                    else
                        editText.setText(s.subSequence(0, 13));
                    break;

                // A second digit completes the pair and appends the last dash, as in +994
                // (12)-345-67-.
                case 16:
                    if (!TextRangeEquals.rangeEquals(s, 0, 6, "+994 (")
                            || !TextRangeMatcher.rangeMatches(s, 6, 8, Pattern.compile("[1-9][0-9]"))
                            || !TextRangeEquals.rangeEquals(s, 8, 10, ")-")
                            || !TextRangeMatcher.rangeMatches(s, 10, 13, Pattern.compile("[0-9][0-9][0-9]"))
                            || !TextRangeEquals.rangeEquals(s, 13, 14, "-")
                            || !TextRangeMatcher.rangeMatches(s, 14, 16, Pattern.compile("[0-9][0-9]")))
                        editText.setText(s.subSequence(0, 15));
                    else
                        editText.setText(s.append("-"));
                    break;

                case 18:
                    if (TextRangeEquals.rangeEquals(s, 0, 6, "+994 (") &&
                            TextRangeMatcher.rangeMatches(s, 6, 8, Pattern.compile("[1-9][0-9]")))
                    {
                        if (TextRangeEquals.rangeEquals(s, 8, 10, ")-")
                                && TextRangeMatcher.rangeMatches(s, 10, 13, Pattern.compile("[0-9][0-9][0-9]"))
                                && TextRangeEquals.rangeEquals(s, 13, 14, "-")
                                && TextRangeMatcher.rangeMatches(s, 14, 16, Pattern.compile("[0-9][0-9]"))
                                && TextRangeEquals.rangeEquals(s, 16, 17, "-")
                                && TextRangeMatcher.rangeMatches(s, 17, 18, Pattern.compile("[0-9]"))) ;
                        else
                            editText.setText(s.subSequence(0, 16));
                    } else
                        editText.setText(s.subSequence(0, 16));
                    break;

                // Only a full match of every piece is kept; otherwise the last digit is dropped.
                case 19:
                    if (TextRangeEquals.rangeEquals(s, 0, 6, "+994 (")
                            && TextRangeMatcher.rangeMatches(s, 6, 8, Pattern.compile("[1-9][0-9]"))
                            && TextRangeEquals.rangeEquals(s, 8, 10, ")-")
                            && TextRangeMatcher.rangeMatches(s, 10, 13, Pattern.compile("[0-9][0-9][0-9]"))
                            && TextRangeEquals.rangeEquals(s, 13, 14, "-")
                            && TextRangeMatcher.rangeMatches(s, 14, 16, Pattern.compile("[0-9][0-9]"))
                            && TextRangeEquals.rangeEquals(s, 16, 17, "-")
                            && TextRangeMatcher.rangeMatches(s, 17, 19, Pattern.compile("[0-9][0-9]"))) ;
                    else
                        editText.setText(s.subSequence(0, 18));
                    break;
            }
        } else
        {
            // Example: backspace on +994 (12)- deletes the dash, then this drops the ) too,
            // leaving +994 (12.
            if (endsWithSeparator)
                editText.setText(s.subSequence(0, s.length() - 1));
            // Deleting the only digit after the prefix, as from +994 (5, clears the whole field
            // instead of leaving +994 (.
            if (endsWithOpenParen)
                editText.setText("");
        }
        // Puts the cursor back at the end after any rewrite.
        editText.setSelection(editText.getText().length());
    }
}
