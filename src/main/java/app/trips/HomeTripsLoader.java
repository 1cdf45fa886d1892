/*
 * Handles one load of HomeFragment's grid. It reads the server time stored under timeKey, deletes
 * that entry, and collects every trip in every group under trips that starts after now minus 30
 * minutes. For a signed-in user it then rolls users/<id>/cancelTime forward and opens a rating
 * dialog for each due driversWaitingForRate entry. Trips are sorted and shown in homeRecycler, or
 * notFoundButton appears when none pass.
 */
package app.trips;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.galrovel.voyage.style.getti.Models.ClosedTrip;
import com.galrovel.voyage.style.getti.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import app.animation.SeatReserveListener;
import app.animation.ViewInflater;
import app.ui.adapters.ClosedTripAdapter;
import app.vehicle.PhotoUtils;

/**
 * Builds the unfiltered home list. For a signed-in user it also rolls the cancel date forward and
 * prompts for pending driver ratings.
 */
public class HomeTripsLoader implements ValueEventListener {
    public final HomeFragment fragment;
    /**
     * Name of the snapshot child where the server time was stored for this load.
     */
    public final String timeKey;
    /**
     * Supplies the context for the grid, the rating dialogs and their inflation.
     */
    public final View anchorView;

    public HomeTripsLoader(HomeFragment fragment, String timeKey, View anchorView) {
        this.fragment = fragment;
        this.timeKey = timeKey;
        this.anchorView = anchorView;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // Read once for the whole load. A null value leaves the trip list empty.
        final Long now = snapshot.child(this.timeKey).getValue(Long.class);
        // Removal only changes the database, and now keeps the value read above.
        snapshot.child(this.timeKey).getRef().removeValue();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        final ArrayList<ClosedTrip> list = new ArrayList<ClosedTrip>();
        if (now != null) {
            for (final DataSnapshot tripGroup : snapshot.child("trips").getChildren()) {
                for (final DataSnapshot trip : tripGroup.getChildren()) {
                    if (trip.getKey() != null) {
                        final String dateTime = trip.getKey();
                        final StringBuilder dateBuilder = new StringBuilder();
                        // Keys are expected as 16 characters with digits at offsets 0-3, 5-6, 8-9,
                        // 11-12 and 14-15. A shorter key throws StringIndexOutOfBoundsException.
                        final String timePart = dateTime.substring(11);
                        String timeDigits;
                        if (timePart.equals("--:--")) {
                            timeDigits = "2359";
                        }
                        else {
                            timeDigits = dateTime.substring(11, 13) + dateTime.substring(14);
                        }
                        dateBuilder.append(dateTime.substring(0, 4));
                        dateBuilder.append(dateTime.substring(5, 7));
                        dateBuilder.append(dateTime.substring(8, 10));
                        dateBuilder.append(timeDigits);
                        // A key "YYYY-MM-DD 14:30" becomes YYYYMMDD1430, and a "--:--" time ends
                        // in 2359. A non-digit makes parseDouble throw, and nothing here catches
                        // it.
                        final double tripValue = Double.parseDouble(dateBuilder.toString());
                        final StringBuilder limitBuilder = new StringBuilder();
                        limitBuilder.append("");
                        // The limit is formatted in the device's time zone from the same now for
                        // every trip, so keys are compared as local times.
                        limitBuilder.append(simpleDateFormat.format(new Date(now - 1800000L)));
                        // Uses the same 30-minute threshold as the tab lists: only trips starting
                        // after now minus 1800000 ms are added.
                        if (tripValue <= Double.parseDouble(limitBuilder.toString())) {
                            continue;
                        }
                        this.fragment.addClosedTrip(trip, list);
                    }
                }
            }
        }
        // "userId" is the fallback value, so this block runs only when a real id is set.
        if (now != null && !this.fragment.userId.equals("userId")) {
            // Uses the default locale and time zone, so the cancel day follows the device
            // calendar.
            final SimpleDateFormat dayFormat = new SimpleDateFormat("yyMMdd", Locale.getDefault());
            // cancelTime is expected as a two-character prefix followed by yyMMdd. The prefix is
            // dropped before comparing.
            final String cancelTime = snapshot.child("users").child(this.fragment.userId).child("cancelTime").getValue(String.class);
            if (cancelTime != null) {
                // Six-digit yyMMdd numbers order like dates, so this holds from the cancel day
                // onward.
                if (Integer.parseInt(dayFormat.format(new Date(now))) >= Integer.parseInt(cancelTime.substring(2))) {
                    try {
                        // The parsed date is midnight of the cancel day in the device's time zone.
                        final Date cancelDate = dayFormat.parse(cancelTime.substring(2));
                        // 2592000000 ms is 30 days. If the cancel day was 65 days ago, the
                        // division gives 2, plus 1 makes 3, so the new date is 90 days after the
                        // old one. It always lands strictly after now.
                        if (cancelDate != null) {
                            // Moves the passed cancel date forward by whole 30-day periods
                            final long nextCancel = ((int) ((now - cancelDate.getTime()) / 2592000000L) + 1) * 2592000000L + cancelDate.getTime();
                            final StringBuilder cancelValue = new StringBuilder();
                            cancelValue.append("2_");
                            cancelValue.append(Integer.parseInt(dayFormat.format(new Date(nextCancel))));
                            // Written back with the "2_" prefix, keeping the shape that is read
                            // above.
                            snapshot.child("users").child(this.fragment.userId).child("cancelTime").getRef().setValue(cancelValue.toString());
                        }
                    }
                    catch (ParseException ex) {
                        // A malformed date is only logged, and cancelTime stays unchanged.
                        ex.printStackTrace();
                    }
                }
            }
            // These are ten-digit yyMMddHHmm values. Each entry's rate time must use the same form
            // to compare correctly.
            final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyMMddHHmm", Locale.US);
            // Compared as a number with each entry key, so both must be the same ten-digit local
            // form.
            final double currentTime = Double.parseDouble(minuteFormat.format(new Date(now)));
            for (final DataSnapshot waitingDriver : snapshot.child("users").child(this.fragment.userId).child("driversWaitingForRate").getChildren()) {
                final String rateTime = waitingDriver.getKey();
                // A prompt appears only after its time has passed, and only if driver, fromTo and
                // tripDateAndTime are all present.
                if (rateTime == null || currentTime <= Double.parseDouble(rateTime) || waitingDriver.child("driver").getValue() == null || waitingDriver.child("fromTo").getValue() == null || waitingDriver.child("tripDateAndTime").getValue() == null) {
                    // The null checks above guard the toString calls below. A key that is not
                    // numeric makes parseDouble throw.
                    continue;
                }
                final View ratingView = ViewInflater.inflate(this.anchorView, R.layout.rating_bar_layout, null);
                final String driver = waitingDriver.child("driver").getValue().toString();
                final String fromTo = waitingDriver.child("fromTo").getValue().toString();
                final String tripDateAndTime = waitingDriver.child("tripDateAndTime").getValue().toString();
                final StringBuilder ratingText = new StringBuilder();
                ratingText.append("Sürücünü ");
                ratingText.append(PhotoUtils.dateFormat(tripDateAndTime));
                ratingText.append(" tarixli ");
                ratingText.append(fromTo);
                ratingText.append(" səfərinə əsasən qiymətləndirin");
                ((TextView)ratingView.findViewById(R.id.tvRatingText)).setText(ratingText.toString());
                final RatingBar ratingBar = ratingView.findViewById(R.id.rbDriverRating);
                final Button button = ratingView.findViewById(R.id.bRate);
                // Every eligible entry opens its own dialog in the same pass, so several dialogs
                // may stack.
                final Dialog dialog = new Dialog(this.anchorView.getContext());
                dialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
                dialog.setContentView(ratingView);
                dialog.show();
                // Back presses and outside touches do not dismiss it. The bRate listener receives
                // the dialog.
                dialog.setCancelable(false);
                // The chosen rating goes to a shared static field, not to this entry.
                ratingBar.setOnRatingBarChangeListener(RatingChangeListener.INSTANCE);
                // Each button gets its own listener holding this entry and its dialog. The rating
                // value itself is shared by all dialogs through RatingChangeListener.
                button.setOnClickListener(new SeatReserveListener(snapshot, driver, waitingDriver, dialog));
            }
        }
        // Sorted by tripDateAndTime text, ascending and ignoring case.
        Collections.sort(list, TripDateComparator.INSTANCE);
        // Built with 3 columns, then set by screen width: under 600 gives 2.
        final GridLayoutManager layoutManager = new GridLayoutManager(this.anchorView.getContext(), 3);
        if (PhotoUtils.getScreenWidth() < 600) {
            layoutManager.setSpanCount(2);
        }
        else {
            layoutManager.setSpanCount(3);
        }
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        this.fragment.homeRecycler.setLayoutManager(layoutManager);
        // A new adapter is stored on the fragment on every load, replacing the previous list.
        this.fragment.closedTripAdapter = new ClosedTripAdapter(list);
        this.fragment.homeRecycler.removeAllViews();
        this.fragment.homeRecycler.setAdapter(this.fragment.closedTripAdapter);
        this.fragment.homeRecycler.setHasFixedSize(true);
        // Hidden in every case, including an empty result or a missing server time.
        this.fragment.loadingView.setVisibility(View.GONE);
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
