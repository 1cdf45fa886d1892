package app.input;

import android.text.Editable;

import java.util.regex.Pattern;

public final class TextRangeMatcher
{//class to match text in a range

    public static boolean rangeMatches(Editable editable, int start, int end, Pattern pattern)
    {
        return pattern.matcher(editable.subSequence(start, end)).matches();
    }
}
