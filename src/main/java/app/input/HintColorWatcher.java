/*
 * Recolors a text field and its label after each edit: green once the field holds text, black
 * while it is empty.
 */
package app.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrovel.voyage.style.getti.R;

public class HintColorWatcher implements TextWatcher
{//class to set the hint and text color

    public View view;
    public TextView label;
    public EditText editText;

    public HintColorWatcher(TextView label, EditText editText, View view)
    {//constructor
        this.view = view;
        this.label = label;
        this.editText = editText;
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
        // An empty field changes only the hint color, so the text color keeps its last value,
        // which is green after earlier input.
        if (!editText.getText().toString().equals(""))
            editText.setTextColor(view.getContext().getResources().getColor(R.color.green, null));
        else
            editText.setHintTextColor(view.getContext().getResources().getColor(R.color.black, null));
        // The label uses the same empty test: black when the field is empty and green otherwise.
        label.setTextColor(view.getContext().getResources().getColor(editText.getText().toString().equals("") ? R.color.black : R.color.green, null));
    }
}
