/*
 * Keeps a name field in title case with at most one space: each word starts with an uppercase
 * letter from the listed sets and the rest are lowercase. The checks look only at the last
 * character and the one before it. Offending characters are recased or removed by setText, which
 * runs the watcher again on the result.
 */
package app.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

public class NameCaseWatcher implements TextWatcher
{//class to set the first letter of the name uppercase

    public EditText editText;
    public boolean hasSpace;

    public NameCaseWatcher(EditText editText)
    {//constructor
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Records whether the text already held a space before this edit; a newly typed space is
        // kept only when it did not.
        hasSpace = Pattern.compile("[ ]").matcher(s).find();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        if (!editText.getText().toString().equals(""))
        {
            if (s.length() == 1)
            {
                // A lone first letter is uppercased, an uppercase one is kept, and anything else
                // empties the field.
                if (PatternMatch.matches("[a-z]|[üöəçş]", s))
                    editText.setText(s.toString().toUpperCase());
                else if (!PatternMatch.matches("[A-Z]|[ÜÖƏÇŞİ]", s))
                    editText.setText("");
            }
            else
            {
                // beforeLast is the character before the last one and last is the last one, so these
                // checks assume typing happens at the end.
                CharSequence withoutLast = s.subSequence(0, s.length() - 1);
                CharSequence beforeLast = s.subSequence(s.length() - 2, s.length() - 1);
                CharSequence last = s.subSequence(s.length() - 1, s.length());
                // Example: after Ali and a space, typing v yields Ali V, and typing E next yields
                // Ali Ve, since a capital that does not follow a space is lowercased.
                if (Pattern.compile("[A-Z]|[ÜÖĞIƏÇŞ]").matcher(last).matches() && !Pattern.compile("[ ]").matcher(beforeLast).matches())
                    editText.setText(withoutLast + last.toString().toLowerCase());
                else if (!Pattern.compile("[a-z]|[üöəçş]").matcher(last).matches() || !Pattern.compile("[ ]").matcher(beforeLast).matches())
                {
                    if ((!Pattern.compile("[A-Z]|[ÜÖƏÇŞİ]").matcher(last).matches() && Pattern.compile("[ ]").matcher(beforeLast).matches()
                            || !Pattern.compile("[a-z]|[üöğıəçş]").matcher(last).matches() && !Pattern.compile("[ ]").matcher(beforeLast).matches())
                            && (!Pattern.compile("[ ]").matcher(last).matches() || hasSpace))
                        editText.setText(withoutLast);
                }
                else
                    editText.setText(withoutLast + last.toString().toUpperCase());
            }
            editText.setSelection(editText.getText().length());
        }
    }
}
