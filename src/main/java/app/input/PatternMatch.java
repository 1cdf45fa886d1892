package app.input;

import android.text.Editable;

import java.util.regex.Pattern;

/**
 * Matching is done on the whole input, and a new Pattern is compiled on every call.
 */
public final class PatternMatch
{//class to match patterns of strings

    /**
     * The regex must cover every character of the text, so "12" does not match "[0-9]".
     */
    public static boolean matches(String regex, Editable editable)
    {//method to match patterns of strings
        return Pattern.compile(regex).matcher(editable).matches();
    }
}
