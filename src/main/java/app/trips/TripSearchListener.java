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
    public final String key;
    public final View anchor;

    public TripSearchListener(SearchFragment fragment, String key, View anchor) {
        this.fragment = fragment;
        this.key = key;
        this.anchor = anchor;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        DataSnapshot v = snapshot;
        SearchFragment c = this.fragment;
        Long now = v.child(key).getValue(
                Long.class
        );
        v.child(key).getRef().removeValue();
        if (now != null) {
            // Trips are offered until half an hour after departure
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
            // 1,800,000 ms is 30 minutes. A now at 09:15 gives a cutoff ending in 0845, in the
            // default time zone.
            Date date = new Date(now - (1000*60*30));
            double _k = Double.parseDouble(sdf.format(date));

            // This is reset so the selected days refill dates from slot 0 on every search.
            c.pendingIndex = 0;
            // Counts the valid body type, from and to fields; the search needs all three
            int selectedDays;
            // With no tag, the view is scrolled to and shaken, and the count stays below 3 so no
            // search runs.
            if (c.bodyTypeView.getTag() == null) {
                c.scrollView.scrollTo(0, PhotoUtils.dpToPx(anchor.getContext(), 100.0F));
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) c.bodyTypeView.getLayoutParams();
                new Handler().postDelayed(new MarginAnimator(this, params, anchor, 0), 10);
                selectedDays = 0;
            } else {
                c.selectedFromCity = c.bodyTypeView.getTag().toString();
                selectedDays = 1;
            }

            // Children 1 to 366 are the day views CalendarPicker adds after daysLayout's own child
            // 0. dates must have room for every highlighted child.
            for (int i = 1; i <= 366; i++) {
                if (c.daysLayout.getChildAt(i).getBackground() != null) {
                    SimpleDateFormat d = new SimpleDateFormat ("yyyy MM dd", Locale.US);
                    Calendar c1 = Calendar.getInstance();
                    c1.setTime(new Date(now));
                    // Child i stands for the day of now plus i - 1: child 1 is today and child 3
                    // two days ahead.
                    c1.add(Calendar.DATE, i - 1);
                    String day = d.format(c1.getTime());
                    // This uses the "yyyy MM dd" form. It is compared with the first 10 characters
                    // of each trip's d(), so those must use the same spaced form.
                    c.dates[c.pendingIndex] = day;
                    c.pendingIndex++;
                }
            }

            // The to text is stored in selectedCar and later compared with each trip's "to" child.
            if (!Arrays.asList(c.cities).contains(c.toField.getText().toString())) {
                c.toField.setText("");
                // An invalid entry is cleared and its hint turned red to flag it.
                c.toField.setHintTextColor(c.getResources().getColor(R.color.red, null));
                c.scrollView.scrollTo(0, 0);
            } else {
                c.selectedCar = c.toField.getText().toString();
                selectedDays++;
            }

            // The from text is stored in selectedToCity and later compared with each trip's "from"
            // child.
            if (!Arrays.asList(c.cities).contains(c.fromField.getText().toString())) {
                c.fromField.setText("");
                c.fromField.setHintTextColor(c.getResources().getColor(R.color.red, null));
                c.scrollView.scrollTo(0, 0);
            } else {
                c.selectedToCity = c.fromField.getText().toString();
                selectedDays++;
            }

            if(selectedDays == 3) {
                ArrayList<ClosedTrip> trips = new ArrayList<>();
                for (DataSnapshot a : v.child("trips").getChildren()) {
                    for (DataSnapshot ce : a.getChildren()) {
                        int i = 0;
                        // With no selected day every trip passes; otherwise it must match one of the selected days
                        while (i <= c.pendingIndex) {
                            // i = 0 serves only the no-selection case. For i from 1, dates[i - 1]
                            // covers each selected day once, so a trip is added at most once.
                            if (c.pendingIndex == 0 || (i != 0 && c.dates[i - 1].equals(ce.getKey().substring(0, 10)))) {
                                if (c.selectedFromCity.equals("") || c.selectedFromCity.equals(ce.child("bodyTypeOfCar").getValue().toString())) {
                                    // An unchecked switch passes any trip; a checked one needs the
                                    // child's text to be exactly "true".
                                    if (!c.luggageSwitch.isChecked() || ce.child("luggage").getValue().toString().equals("true")) {
                                        if (!c.airConditionerSwitch.isChecked() || ce.child("airConditioner").getValue().toString().equals("true")) {
                                            if (!c.smokeSwitch.isChecked() || ce.child("smoke").getValue().toString().equals("true")) {
                                                if (!c.wifiSwitch.isChecked() || ce.child("wifi").getValue().toString().equals("true")) {
                                                    if (!c.freeBeverageSwitch.isChecked() || ce.child("freeBeverage").getValue().toString().equals("true")) {
                                                        if (!c.monitorSwitch.isChecked() || ce.child("monitorInTheSaloon").getValue().toString().equals("true")) {
                                                            if (!c.usbPortSwitch.isChecked() || ce.child("USBPort").getValue().toString().equals("true")) {
                                                                if (!c.domesticAnimalSwitch.isChecked() || ce.child("domesticAnimal").getValue().toString().equals("true")) {
                                                                    if (c.selectedToCity.equals("") || c.selectedToCity.equals(ce.child("from").getValue().toString())) {
                                                                        if (c.selectedCar.equals("") || c.selectedCar.equals(ce.child("to").getValue().toString())) {
                                                                            if (ce.getKey() != null) {
                                                                                String _s = ce.getKey();
                                                                                double dateAndTime, _now;
                                                                                // "--:--" counts as 23:59, as in the trips list.
                                                                                if (_s.substring(11).equals("--:--")) {
                                                                                    String formattedDate = _s.substring(0, 4) + _s.substring(5, 7) + _s.substring(8, 10) + "2359";
                                                                                    dateAndTime = Double.parseDouble(formattedDate);
                                                                                } else {
                                                                                    String formattedDate = _s.substring(0, 4) + _s.substring(5, 7) + _s.substring(8, 10) + _s.substring(11, 13) + _s.substring(14);
                                                                                    dateAndTime = Double.parseDouble(formattedDate);
                                                                                }
                                                                                _now = _k;
                                                                                if (dateAndTime > _now) {
                                                                                    c.departureCity = ce.child("driver").getValue().toString();
                                                                                    c.arrivalCity = SnapshotReader.getChildValue(ce, "car");
                                                                                    c.carType = SnapshotReader.getChildValue(ce, "tripDateAndTime");
                                                                                    c.departureDate = SnapshotReader.getChildValue(ce, "from");
                                                                                    c.returnDate = SnapshotReader.getChildValue(ce, "to");
                                                                                    String price = SnapshotReader.getChildValue(ce, "price");
                                                                                    // ClosedTrip receives driver, car, tripDateAndTime,
                                                                                    // from, to and price, in that order.
                                                                                    trips.add(new ClosedTrip(c.departureCity, c.arrivalCity, c.carType, c.departureDate, c.returnDate, price));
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
                trips.sort(TripDateSorter.DESCENDING);
                Bundle bundle = new Bundle();
                Fragment searchResultFragment = new SearchResultFragment(trips);
                bundle.putString("result", "notFound");
                // The "notFound" flag is passed to the result fragment only when no trip matched.
                if (trips.size() == 0) {
                    searchResultFragment.setArguments(bundle);
                }
                FragmentManager fragmentManager = c.getParentFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.main_layout, searchResultFragment);
                transaction.commit();
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {}
}
