/*
 * Handles one tab load of HomeFragment's grid. It reads the server time under timeKey, deletes it,
 * and walks every trip in every group under trips. Trips past the 30-minute cutoff are filtered by
 * the id of tabView and collected through addClosedTrip. They are then sorted with
 * TripDateSorter.ASCENDING and shown in homeRecycler, and notFoundButton appears when none remain.
 * Unlike HomeTripsLoader, it does no cancel-date or rating work.
 */
package app.trips;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.galrovel.voyage.style.getti.Models.ClosedTrip;
import com.galrovel.voyage.style.getti.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import app.ui.adapters.ClosedTripAdapter;
import app.vehicle.PhotoUtils;

/**
 * Fills the home grid with trips that started no more than 30 minutes ago, filtered by the tab
 * whose view was passed in.
 */
public class TabTripsLoader implements ValueEventListener {
    public final HomeFragment fragment;
    /**
     * Name of the snapshot child where the server time was stored for this load.
     */
    public final String timeKey;
    /**
     * Only its id is read, once for each trip that passes the cutoff.
     */
    public final View tabView;

    public TabTripsLoader(HomeFragment fragment, String timeKey, View tabView) {
        this.fragment = fragment;
        this.timeKey = timeKey;
        this.tabView = tabView;
    }

    /**
     * Errors change nothing, so the loading view stays as it is.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public void onDataChange(final DataSnapshot snapshot) {
        final ArrayList<ClosedTrip> list = new ArrayList<ClosedTrip>();
        // Read and removed once, before the trips, so the node goes even when there are none.
        // While it is null every trip is skipped and the list stays empty.
        final Long now = snapshot.child(this.timeKey).getValue(Long.class);
        snapshot.child(this.timeKey).getRef().removeValue();
        // Groups and their trips are visited in snapshot order. The final order comes from the
        // sort below.
        for (final DataSnapshot tripGroup : snapshot.child("trips").getChildren()) {
            for (final DataSnapshot trip : tripGroup.getChildren()) {
                if (now != null) {
                    if (trip.getKey() != null) {
                        final String dateTime = trip.getKey();
                        final StringBuilder dateBuilder = new StringBuilder();
                        // The date text needs digits at offsets 0-3, 5-6, 8-9, 11-12 and from 14
                        // on. Shorter text throws, and non-digits make parseDouble fail.
                        final String timePart = dateTime.substring(11);
                        String timeDigits;
                        // A "--:--" time counts as 23:59, so such a trip is treated as starting at
                        // the end of its day.
                        if (timePart.equals("--:--")) {
                            timeDigits = "2359";
                        }
                        else {
                            timeDigits = dateTime.substring(11, 13) + dateTime.substring(14);
                        }
                        dateBuilder.append(dateTime.substring(0, 4));
                        dateBuilder.append(dateTime.substring(5, 7));
                        dateBuilder.append(dateTime.substring(8, 10));
                        // For example, "YYYY-MM-DD 14:30" becomes "YYYYMMDD1430". The 12-digit
                        // value fits a double exactly, so numeric order is time order.
                        dateBuilder.append(timeDigits);
                        final double tripValue = Double.parseDouble(dateBuilder.toString());
                        // The formatter and limit are rebuilt for each trip but from the same now,
                        // so every trip meets the same cutoff in the device's time zone.
                        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
                        final StringBuilder limitBuilder = new StringBuilder();
                        limitBuilder.append("");
                        // 1800000 ms is 30 minutes, so trips that started up to half an hour ago
                        // still pass.
                        limitBuilder.append(simpleDateFormat.format(new Date(now - 1800000L)));
                        // If now formats to time digits 1200, the limit ends in 1130. A trip at
                        // 11:45 that day passes, and one at 11:30 does not, because the test is
                        // strictly greater.
                        if (tripValue > Double.parseDouble(limitBuilder.toString())) {
                            // Each tab shows its own selection of the upcoming trips
                            switch (this.tabView.getId()) {
                                // A tab's image view and text view share one branch. Tab 1 takes
                                // every trip that passes the time check.
                                case R.id.ibThirdTab1:
                                case R.id.tvThirdTab1: {
                                    // Tab 1 applies no further test.
                                    this.fragment.addClosedTrip(trip, list);
                                    continue;
                                }
                                case R.id.ibThirdTab2:
                                case R.id.tvThirdTab2: {
                                    // This is an exact, case-sensitive match on bodyTypeOfCar. A
                                    // missing field drops the trip.
                                    if (trip.child("bodyTypeOfCar").getValue() == null || !trip.child("bodyTypeOfCar").getValue().toString().equals("avtobus")) {
                                        continue;
                                    }
                                    this.fragment.addClosedTrip(trip, list);
                                    continue;
                                }
                                case R.id.ibThirdTab3:
                                case R.id.tvThirdTab3: {
                                    // This tab tests the enclosing group, not the trip itself.
                                    if (!tripGroup.hasChildren() || tripGroup.getChildrenCount() <= 1L) {
                                        continue;
                                    }
                                    // Reached only when the group holds two or more trips, so a
                                    // group with a single trip adds nothing to this tab.
                                    this.fragment.addClosedTrip(trip, list);
                                    continue;
                                }
                                case R.id.ibThirdTab4:
                                case R.id.tvThirdTab4: {
                                    // Exact, case-sensitive match on the to field's text. A
                                    // missing field drops the trip.
                                    if (trip.child("to").getValue() == null || !trip.child("to").getValue().toString().equals("Bakı")) {
                                        continue;
                                    }
                                    this.fragment.addClosedTrip(trip, list);
                                    continue;
                                }
                                case R.id.ibThirdTab5:
                                case R.id.tvThirdTab5: {
                                    // Same test as tab 2 with a different body-type text, so a
                                    // trip can appear under only one of these two tabs.
                                    if (trip.child("bodyTypeOfCar").getValue() == null || !trip.child("bodyTypeOfCar").getValue().toString().equals("yük maşını")) {
                                        continue;
                                    }
                                    this.fragment.addClosedTrip(trip, list);
                                    continue;
                                }
                                // An unknown tab id adds nothing.
                                default: {
                                    continue;
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is string order on tripDateAndTime. It matches time order only when all entries
        // share one fixed-width format.
        Collections.sort(list, TripDateSorter.ASCENDING);
        // requireContext throws if the fragment is detached when data arrives. HomeTripsLoader
        // takes its context from a view instead.
        final GridLayoutManager layoutManager = new GridLayoutManager(this.fragment.requireContext(), 3);
        // Screen widths under 600 get 2, all others get 3.
        if (PhotoUtils.getScreenWidth() < 600) {
            layoutManager.setSpanCount(2);
        }
        else {
            layoutManager.setSpanCount(3);
        }
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        this.fragment.homeRecycler.setLayoutManager(layoutManager);
        // A new adapter replaces the previous one on every load.
        this.fragment.closedTripAdapter = new ClosedTripAdapter(list);
        // Clears leftover child views before the new adapter is attached.
        this.fragment.homeRecycler.removeAllViews();
        this.fragment.homeRecycler.setAdapter(this.fragment.closedTripAdapter);
        this.fragment.homeRecycler.setHasFixedSize(true);
        // Hidden on every delivery, even when now was null and the list is empty.
        this.fragment.loadingView.setVisibility(View.GONE);
        // An empty result hides the grid and shows notFoundButton instead.
        if (list.size() == 0) {
            this.fragment.homeRecycler.setVisibility(View.GONE);
            this.fragment.notFoundButton.setVisibility(View.VISIBLE);
        }
        else {
            this.fragment.notFoundButton.setVisibility(View.GONE);
            this.fragment.homeRecycler.setVisibility(View.VISIBLE);
        }
    }
}
