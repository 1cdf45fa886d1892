/*
 * Waits for one snapshot holding a Long time in milliseconds, deletes that node, and, if the time
 * is present, builds a CalendarPicker over the view and makes the SearchFragment handle its own
 * searchButton clicks.
 */
package app.trips;

import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import app.animation.CalendarPicker;

public class DateInitListener implements ValueEventListener {
    public final SearchFragment fragment;
    public final View view;

    public DateInitListener(SearchFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Long now = snapshot.getValue(Long.class);
        // The node is deleted before the null check, so it is removed even when no time arrived.
        snapshot.getRef().removeValue();
        // The picker is built and search clicks are wired only once a non-null now exists.
        if (now != null) {
            new CalendarPicker(now, view);
            fragment.searchButton.setOnClickListener(fragment);
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {}
}
