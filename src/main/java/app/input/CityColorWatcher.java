/*
 * Colors a city field green while its whole text exactly equals one entry of the city string-array
 * resource, and black otherwise, re-checking after every edit.
 */
package app.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.galrovel.voyage.style.getti.R;

import java.util.Arrays;

public class CityColorWatcher implements TextWatcher
{//class to set text color of AutoCompleteTextView

    public String[] cities;
    public AutoCompleteTextView cityField;
    public View view;

    public CityColorWatcher(AutoCompleteTextView cityField, View view)
    {//constructor
        this.view = view;
        this.cityField = cityField;
        // The city list is read once here, so every later check compares against the entries
        // loaded at construction.
        cities = view.getResources().getStringArray(R.array.city);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // The match is exact and case-sensitive on the full text, so a partial or differently
        // cased name stays black.
        if (Arrays.asList(cities).contains(cityField.getText().toString()))
            cityField.setTextColor(view.getResources().getColor(R.color.green, null));
        else
            cityField.setTextColor(view.getResources().getColor(R.color.black, null));
    }
}
