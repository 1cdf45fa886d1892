package app.input;

import android.text.Editable;

public final class TextRangeEquals
{//class to compare text in a range

    public static boolean rangeEquals(Editable editable, int start, int end, String text)
    {
        return editable.subSequence(start, end).toString().equals(text);
    }
}
