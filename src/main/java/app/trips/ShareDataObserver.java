/*
 * Reacts to a database node holding a server timestamp. It reads the value as a Long and deletes
 * the node; on a non-null value it builds a CalendarPicker and fills the ShareFragment time field
 * with the time as green HH:mm text. It then wires the rest of the share form through the
 * fragment's public fields: the time switch, the car dropdown with its adapter, click listeners
 * and selection watcher, the price watcher and the share button. The clicks set here go to the
 * fragment's own onClick, and the car arrays must already be filled, because an ArrayAdapter over
 * a null array fails.
 */
package app.trips;

import android.view.View;
import android.widget.ArrayAdapter;

import com.galrovel.voyage.style.getti.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.animation.CalendarPicker;
import app.input.CarSelectionWatcher;
import app.input.HintColorWatcher;
import app.input.TimeFieldWatcher;

public class ShareDataObserver implements ValueEventListener
{
    public final ShareFragment shareFragment;
    public final View view;

    public ShareDataObserver(final ShareFragment shareFragment, final View view)
    {
        this.shareFragment = shareFragment;
        this.view     = view;
    }

    @Override
    public void onDataChange(final DataSnapshot node)
    {
        // getValue returns null for a missing or empty node; a value that cannot be converted to
        // Long throws instead.
        final Long time = node.getValue(Long.class);

        // The node is removed before the null check, so it is cleared whether or not a time was
        // read; the local time value stays usable afterwards.
        node.getRef().removeValue();

        if(time == null) return;

        new CalendarPicker(time, view);

        // SimpleDateFormat uses the device's default time zone, so epoch 0 shows "00:00" at UTC
        // and "04:00" at UTC+4; Locale.US keeps the digits ASCII.
        shareFragment.timeField.setText(new SimpleDateFormat("HH:mm", Locale.US).format(new Date(time)));
        shareFragment.timeField.setTextColor(view.getResources().getColor(R.color.green, null));
        shareFragment.timeField.addTextChangedListener(new TimeFieldWatcher(shareFragment.timeField, view));
        // The switch listener keeps this observer and the time so it can put the same HH:mm text
        // back later.
        shareFragment.timeSwitch.setOnCheckedChangeListener(new TimeSwitchListener(this, time));
        shareFragment.yourCarField.setAdapter(
                new ArrayAdapter<>(
                        view.getContext(),
                        R.layout.autocompletetextview,
                        shareFragment.carNames));
        shareFragment.yourCarField.setOnClickListener(shareFragment);
        shareFragment.yourCarButton.setOnClickListener(shareFragment);
        shareFragment.yourCarField.addTextChangedListener(
                new CarSelectionWatcher(
                        view.getContext(),
                        shareFragment.carNames,
                        shareFragment.carSaloons,
                        shareFragment.carSeats,
                        shareFragment.yourCarText,
                        shareFragment.yourCarField, null,
                        view));
        shareFragment.priceField.addTextChangedListener(
                new HintColorWatcher(shareFragment.aznText, shareFragment.priceField, view));
        shareFragment.shareButton.setOnClickListener(shareFragment);
    }

    /**
     * A cancelled read is ignored, which leaves the time field and all listeners above unset.
     */
    @Override public void onCancelled(final DatabaseError error) {}
}
