/*
 * Checks the car's production year on every edit by recolouring the field: green for an accepted
 * year, greyLight otherwise. It never changes the text.
 */
package app.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import com.galrovel.voyage.style.getti.R;

import java.util.Calendar;

/**
 * Colours the production year green when it is a four-digit year from 1900 up to the current
 * year, and greyLight otherwise. The forms accept the year only while it is green.
 */
public class ProductionYearWatcher implements TextWatcher
{//class to check the production year

    public Context context;
    public AutoCompleteTextView yearField;

    public ProductionYearWatcher(Context context, AutoCompleteTextView yearField)
    {//constructor
        this.context = context;
        this.yearField = yearField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    /**
     * parseInt runs only after the pattern has matched, so it always gets four digits. "2099"
     * passes the pattern but fails the year check until that year arrives, and "1899" fails the
     * pattern.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        // A year such as "2015" is valid; a future year or any other text is not.
        if (PatternMatch.matches("(19|20)[0-9][0-9]", s)
                && Integer.parseInt(s.toString()) <= Calendar.getInstance().get(Calendar.YEAR))
            yearField.setTextColor(context.getResources().getColor(R.color.green, null));
        else
            yearField.setTextColor(context.getResources().getColor(R.color.greyLight, null));
    }
}
