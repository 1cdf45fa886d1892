package app.trips;

import android.view.View;

import app.animation.CalendarPicker;

public class DateInitListener implements v6.p_2 {
    public final SearchFragment fragment;
    public final View view;

    public DateInitListener(SearchFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void b(v6.a_2 snapshot) {
        Long _now = e7.a_2.b(
                snapshot.a.h.getValue(),
                Long.class
        );
        snapshot.b.g();
        // The picker is built and search clicks are wired only once a non-null _now exists.
        if (_now != null) {
            new CalendarPicker(_now, view);
            fragment.searchButton.setOnClickListener(fragment);
        }
    }

    @Override
    public void a(v6.b_2 databaseError) {}
}
