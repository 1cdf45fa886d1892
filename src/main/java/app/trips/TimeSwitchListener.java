/*
 * Switches the share form's time field between an editable HH:mm time and a locked unknown-time
 * text, using the server time that ShareDataObserver captured.
 */
package app.trips;

import android.text.InputFilter;
import android.widget.CompoundButton;

import com.galrovel.voyage.style.getti.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    public final ShareDataObserver owner;
    public final Long time;

    public TimeSwitchListener(final ShareDataObserver owner, final Long time)
    {
        this.owner = owner;
        this.time  = time;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        if(isChecked)
        {
            // A 5-character limit fits "HH:mm"; setFocusableInTouchMode(true) also makes the field
            // focusable again.
            owner.shareFragment.timeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            owner.shareFragment.timeField.setFocusableInTouchMode(true);
            // Turning the switch on resets the field to the fetched time, discarding any earlier
            // edit.
            owner.shareFragment.timeField.setText(new SimpleDateFormat("HH:mm", Locale.US).format(new Date(time)));
        }
        else
        {
            // The filter is widened before setText because TextView filters also apply to setText,
            // so a 5 limit left in place would cut the unknown text to 5 characters;
            // setFocusable(false) also clears touch-mode focus, locking the field.
            owner.shareFragment.timeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            owner.shareFragment.timeField.setFocusable(false);
            owner.shareFragment.timeField.setText(R.string.isUnknown);
        }
    }
}
