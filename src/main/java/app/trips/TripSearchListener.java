/*
 * Handles one snapshot to run a trip search from the SearchFragment form. It reads a time in
 * milliseconds from the timeKey child and checks the body type, to and from fields. It stores the
 * chosen values and selected calendar days in fields of the fragment. Only when all three fields
 * are valid does it scan the "trips" tree and keep trips that pass every filter and depart after a
 * cutoff 30 minutes before that time. It then sorts them and replaces main_layout with a
 * SearchResultFragment. Invalid fields are marked instead: a margin sequence for the body type, a
 * cleared field with a red hint for a city.
 */
package app.trips;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrovel.voyage.style.getti.Models.ClosedTrip;
import com.galrovel.voyage.style.getti.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import addcar.SearchResultFragment;
import app.account.SnapshotReader;
import app.vehicle.PhotoUtils;

public class TripSearchListener implements ValueEventListener {
    public final SearchFragment fragment;
    /**
     * Name of the snapshot child holding the time; it is deleted once read, before the null check.
     */
    public final String timeKey;
    /**
     * Supplies a Context for dp conversion and is passed to MarginAnimator as its target.
     */
    public final View anchor;

    public TripSearchListener(SearchFragment fragment, String timeKey, View anchor) {
        this.fragment = fragment;
        this.timeKey = timeKey;
        this.anchor = anchor;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Long now = snapshot.child(timeKey).getValue(
                Long.class
        );
        snapshot.child(timeKey).getRef().removeValue();
        if (now != null) {
            // Trips are offered until half an hour after departure
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
            Date date = new Date(now - (1000*60*30));
            // 1000*60*30 is 1,800,000 ms. The twelve digits of yyyyMMddHHmm are parsed as a
            // number. With a fixed width, numeric order matches time order, so trip times built
            // the same way can be compared with >.
            double cutoff = Double.parseDouble(sdf.format(date));

            // pendingIndex counts the filled slots of dates for this search; slots past it left
            // from earlier searches are never read.
            fragment.pendingIndex = 0;
            // Counts the valid body type, from and to fields; the search needs all three
            int validFields;
            if (fragment.bodyTypeView.getTag() == null) {
                fragment.scrollView.scrollTo(0, PhotoUtils.dpToPx(anchor.getContext(), 100.0F));
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fragment.bodyTypeView.getLayoutParams();
                // Starts the sequence at phase 0 using the view's own LayoutParams, which every
                // step edits in place.
                new Handler().postDelayed(new MarginAnimator(this, params, anchor, 0), 10);
                validFields = 0;
            } else {
                // The tag's text becomes the filter; an empty text would let any body type through
                // below.
                fragment.selectedBodyType = fragment.bodyTypeView.getTag().toString();
                validFields = 1;
            }

            // Children 1 to 366 are the day views CalendarPicker adds after daysLayout's own child
            // 0. dates must have room for every highlighted child.
            for (int i = 1; i <= 366; i++) {
                // A day counts as selected when its view has any background. daysLayout must have
                // at least 367 children here, or getChildAt returns null.
                if (fragment.daysLayout.getChildAt(i).getBackground() != null) {
                    SimpleDateFormat dayFormat = new SimpleDateFormat ("yyyy MM dd", Locale.US);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(now));
                    // Child i stands for now plus i - 1 days: child 1 is the day of now, child 2
                    // the day after, in the default time zone.
                    calendar.add(Calendar.DATE, i - 1);
                    String day = dayFormat.format(calendar.getTime());
                    // This uses the "yyyy MM dd" form. It is compared with the first 10 characters
                    // of each trip's key, so those must use the same spaced form.
                    fragment.dates[fragment.pendingIndex] = day;
                    fragment.pendingIndex++;
                }
            }

            // The to text is stored in selectedToCity and later compared with each trip's "to" child.
            if (!Arrays.asList(fragment.cities).contains(fragment.toField.getText().toString())) {
                // The text must equal an entry of cities exactly. Anything else is cleared, the
                // hint turns red, and validFields is not raised.
                fragment.toField.setText("");
                fragment.toField.setHintTextColor(fragment.getResources().getColor(R.color.red, null));
                fragment.scrollView.scrollTo(0, 0);
            } else {
                fragment.selectedToCity = fragment.toField.getText().toString();
                validFields++;
            }

            // The from text is stored in selectedFromCity and later compared with each trip's "from"
            // child.
            if (!Arrays.asList(fragment.cities).contains(fragment.fromField.getText().toString())) {
                fragment.fromField.setText("");
                fragment.fromField.setHintTextColor(fragment.getResources().getColor(R.color.red, null));
                fragment.scrollView.scrollTo(0, 0);
            } else {
                fragment.selectedFromCity = fragment.fromField.getText().toString();
                validFields++;
            }

            // With fewer than three valid fields nothing is searched and no fragment change
            // happens; only the markings above are shown.
            if(validFields == 3) {
                ArrayList<ClosedTrip> trips = new ArrayList<>();
                // Trips sit two levels down, under group nodes, and each trip key carries its date
                // and time.
                for (DataSnapshot tripGroup : snapshot.child("trips").getChildren()) {
                    for (DataSnapshot trip : tripGroup.getChildren()) {
                        int i = 0;
                        // With no selected day every trip passes; otherwise it must match one of the selected days
                        while (i <= fragment.pendingIndex) {
                            // Selected days are distinct, so at most one i matches a trip and it
                            // is added once. For i = 0 only the no-day case passes; dates[i - 1]
                            // is read for i from 1 to pendingIndex.
                            if (fragment.pendingIndex == 0 || (i != 0 && fragment.dates[i - 1].equals(trip.getKey().substring(0, 10)))) {
                                // Each checked switch requires the named child's text to be
                                // exactly "true"; an unchecked switch adds no condition. The child
                                // must exist, since its value is turned to text.
                                if (fragment.selectedBodyType.equals("") || fragment.selectedBodyType.equals(trip.child("bodyTypeOfCar").getValue().toString())) {
                                    if (!fragment.luggageSwitch.isChecked() || trip.child("luggage").getValue().toString().equals("true")) {
                                        if (!fragment.airConditionerSwitch.isChecked() || trip.child("airConditioner").getValue().toString().equals("true")) {
                                            if (!fragment.smokeSwitch.isChecked() || trip.child("smoke").getValue().toString().equals("true")) {
                                                if (!fragment.wifiSwitch.isChecked() || trip.child("wifi").getValue().toString().equals("true")) {
                                                    if (!fragment.freeBeverageSwitch.isChecked() || trip.child("freeBeverage").getValue().toString().equals("true")) {
                                                        if (!fragment.monitorSwitch.isChecked() || trip.child("monitorInTheSaloon").getValue().toString().equals("true")) {
                                                            if (!fragment.usbPortSwitch.isChecked() || trip.child("USBPort").getValue().toString().equals("true")) {
                                                                if (!fragment.domesticAnimalSwitch.isChecked() || trip.child("domesticAnimal").getValue().toString().equals("true")) {
                                                                    if (fragment.selectedFromCity.equals("") || fragment.selectedFromCity.equals(trip.child("from").getValue().toString())) {
                                                                        if (fragment.selectedToCity.equals("") || fragment.selectedToCity.equals(trip.child("to").getValue().toString())) {
                                                                            if (trip.getKey() != null) {
                                                                                String tripKey = trip.getKey();
                                                                                double dateAndTime;
                                                                                // Key layout: year in chars 0-3, month 5-6, day 8-9,
                                                                                // hour 11-12, minute from 14. A time part of "--:--"
                                                                                // becomes 2359; a time of 09:30 becomes digits
                                                                                // ending in 0930.
                                                                                if (tripKey.substring(11).equals("--:--")) {
                                                                                    String formattedDate = tripKey.substring(0, 4) + tripKey.substring(5, 7) + tripKey.substring(8, 10) + "2359";
                                                                                    dateAndTime = Double.parseDouble(formattedDate);
                                                                                } else {
                                                                                    String formattedDate = tripKey.substring(0, 4) + tripKey.substring(5, 7) + tripKey.substring(8, 10) + tripKey.substring(11, 13) + tripKey.substring(14);
                                                                                    dateAndTime = Double.parseDouble(formattedDate);
                                                                                }
                                                                                // Strictly greater: with now at 09:15 the cutoff
                                                                                // ends in 0845, so on that day a trip at 08:46 stays
                                                                                // and one at 08:45 is dropped.
                                                                                if (dateAndTime > cutoff) {
                                                                                    // The matched trip's values go through fragment
                                                                                    // fields, which keep the last added trip's values
                                                                                    // after the loop; price stays local.
                                                                                    fragment.driver = trip.child("driver").getValue().toString();
                                                                                    fragment.car = SnapshotReader.getChildValue(trip, "car");
                                                                                    fragment.tripDateAndTime = SnapshotReader.getChildValue(trip, "tripDateAndTime");
                                                                                    fragment.from = SnapshotReader.getChildValue(trip, "from");
                                                                                    fragment.to = SnapshotReader.getChildValue(trip, "to");
                                                                                    String price = SnapshotReader.getChildValue(trip, "price");
                                                                                    trips.add(new ClosedTrip(fragment.driver, fragment.car, fragment.tripDateAndTime, fragment.from, fragment.to, price));
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            i++;
                        }
                    }
                }
                trips.sort(TripDateSorter.BY_DATE);
                Bundle bundle = new Bundle();
                Fragment searchResultFragment = new SearchResultFragment(trips);
                // The "notFound" result is attached only when no trip matched; otherwise the new
                // fragment gets no arguments.
                bundle.putString("result", "notFound");
                if (trips.size() == 0) {
                    searchResultFragment.setArguments(bundle);
                }
                FragmentManager fragmentManager = fragment.getParentFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The transaction is not added to the back stack.
                transaction.replace(R.id.main_layout, searchResultFragment);
                transaction.commit();
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {}
}
