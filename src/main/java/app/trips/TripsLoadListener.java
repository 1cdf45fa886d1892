package app.trips;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrovel.voyage.style.getti.Models.MyClosedTrip;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.galrovel.voyage.style.getti.R;

import app.account.DialogCloseClickListener;
import app.account.SnapshotReader;
import app.animation.SeatCounter;
import app.animation.TripDialog;
import app.animation.ViewInflater;
import app.ui.adapters.MyClosedTripAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Builds the current user's trip list from one snapshot, then picks what to show from the keys in
 * c.m: a trip dialog, a confirmation dialog, or the plain list or empty state.
 */
public class TripsLoadListener implements ValueEventListener {
    public final MyTripsFragment fragment;
    public final View view;

    public TripsLoadListener(MyTripsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        DataSnapshot v = snapshot;
        MyTripsFragment c = this.fragment;
        String _t = c.userId;

        DataSnapshot usersNode = v.child("users").child(_t);
        ArrayList<MyClosedTrip> myTrips = new ArrayList<>();
        Long _now = v.child(_t).getValue(
                Long.class
        );
        v.child(_t).getRef().removeValue();
        // With no _now value nothing is listed, but the empty adapter is still set and the loading
        // view hidden.
        if (_now != null) {
            for (DataSnapshot a : v.child("trips").getChildren()) {
                for (DataSnapshot ce : a.getChildren()) {
                    if (ce.getKey() != null) {
                        String _s = ce.getKey();
                        // A trip without a set time counts until the end of its day
                        String time = _s.substring(11).equals("--:--") ? "2359" : _s.substring(11, 13) + _s.substring(14);
                        // Only the digits are kept: characters 4, 7, 10 and 13 are dropped, so a
                        // yyyy?MM?dd?HH?mm value becomes the 12-digit yyyyMMddHHmm. Any other
                        // character in the kept positions makes parseDouble throw.
                        double dateAndTime = Double.parseDouble(
                                _s.substring(0, 4) + _s.substring(5, 7) + _s.substring(8, 10) + time
                        );
                        // Trips stay listed until half an hour after departure
                        SimpleDateFormat _sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
                        // 1000*60*30 = 1,800,000 ms. A _now at 09:15 gives a cutoff ending in
                        // 0845, in the default time zone.
                        Date _d = new Date(_now - (1000*60*30));
                        // 12-digit yyyyMMddHHmm values compare as numbers in time order and are
                        // exact in a double.
                        double _k = Double.parseDouble(_sdf.format(_d));
                        for (DataSnapshot seat : ce.child("seats").getChildren()) {
                            Object seatValue = seat.getValue();
                            // A null seat value throws here and ends the whole callback, not just
                            // this trip.
                            Objects.requireNonNull(seatValue);
                            String key = seatValue.toString();
                            // A trip counts if its enclosing node's d() equals the user id, or if
                            // a seat value's text after its first underscore equals it. For
                            // example, "x_uid" matches user "uid".
                            if (Objects.equals(a.getKey(), c.userId) || (key.contains("_") && key.substring(key.indexOf("_") + 1).equals(c.userId))) {
                                // Trips at or before the cutoff are skipped but still end the seat
                                // loop through the break below.
                                if (dateAndTime > _k) {
                                    c.driverName = ce.child("driver").getValue().toString();
                                    c.car = SnapshotReader.getChildValue(ce, "car");
                                    c.tripDateAndTime = SnapshotReader.getChildValue(ce, "tripDateAndTime");
                                    c.from = SnapshotReader.getChildValue(ce, "from");
                                    c.to = SnapshotReader.getChildValue(ce, "to");
                                    c.price = SnapshotReader.getChildValue(ce, "price");
                                    c.totalSeats = SeatCounter.countTotalSeats(ce.child("seats"));
                                    c.emptySeats = SeatCounter.countEmptySeats(ce.child("seats"));
                                    String userIdSeat = c.userId;
                                    int yourSeats = 0;
                                    for (DataSnapshot seatNode : ce.child("seats").getChildren()) {
                                        Object value = seatNode.getValue();
                                        Objects.requireNonNull(value);
                                        // This counts every seat whose value contains "_" plus the
                                        // user id.
                                        if (value.toString().contains("_" + userIdSeat))
                                            yourSeats++;
                                    }
                                    c.yourSeats = String.valueOf(yourSeats);
                                    // Narrowed to int; a count beyond int range would wrap.
                                    c.newOrders = String.valueOf((int) (long) ce.child("newOrders").getChildrenCount());
                                    c.viewCount = SnapshotReader.getChildValue(ce, "view");
                                    if (usersNode.child("newTrips").exists() && usersNode.child("newTrips").hasChildren()) {
                                        for (DataSnapshot newTrip : usersNode.child("newTrips").getChildren()) {
                                            // The trip is flagged as new when its tripDateAndTime
                                            // matches an entry under the user's newTrips.
                                            if (c.tripDateAndTime.equals(newTrip.getRef().getKey())) {
                                                c.loaded = true;
                                                break;
                                            }
                                        }
                                    }
                                    MyClosedTrip item = new MyClosedTrip(c.driverName, c.car, c.tripDateAndTime, c.from, c.to, c.price, c.viewCount, c.newOrders);
                                    item.setTotalSeats(c.totalSeats);
                                    item.setEmptySeats(c.emptySeats);
                                    item.setYourSeats(c.yourSeats);
                                    item.setNewTrip(c.loaded);
                                    myTrips.add(item);
                                    // Reset so the next trip's flag starts false.
                                    c.loaded = false;
                                }
                                // Stops at the first matching seat, so a trip gives at most one
                                // item however many seats match.
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Sorted before the adapter gets the list, so the indexes found below match adapter
        // positions.
        myTrips.sort(TripDateComparator.BY_DATE_AND_TIME);
        c.tripsAdapter = new MyClosedTripAdapter(myTrips);
        c.tripsRecyclerView.setAdapter(c.tripsAdapter);
        c.tripsRecyclerView.setHasFixedSize(true);
        c.loadingView.setVisibility(View.GONE);
        // The empty state is only set in the else branch. When c.m is present, visibility changes
        // only if one of its keys is set.
        if (c.getArguments() != null) {
            String tripDateAndTime = c.getArguments().getString("yourTripDateAndTime");
            String newShared = c.getArguments().getString("newShared");
            String newReserved = c.getArguments().getString("newReserved");
            if (tripDateAndTime != null) {
                c.notFoundButton.setVisibility(View.GONE);
                c.tripsRecyclerView.setVisibility(View.VISIBLE);
                for (MyClosedTrip myTrip : myTrips) {
                    if (myTrip.tripDateAndTime.equals(tripDateAndTime)) {
                        int index = myTrips.indexOf(myTrip);
                        // The index is the trip's position in the same sorted list the adapter
                        // holds.
                        c.tripsRecyclerView.smoothScrollToPosition(index);
                        break;
                    }
                }
                // The return keeps the confirmation branch below from also running.
                new TripDialog(v.child("trips").child(_t).child(tripDateAndTime), view, _t, v);
                return;
            }
            if (newShared != null || newReserved != null) {
                c.notFoundButton.setVisibility(View.GONE);
                c.tripsRecyclerView.setVisibility(View.VISIBLE);
                View doneView = ViewInflater.inflate(view, R.layout.done,null);
                String doneStr;
                if (newShared != null) {
                    doneStr = "Sifarişiniz üzrə elan paylaşıldı. Səfərə çıxdıqdan yarım saat sonra elanınız silinəcək. Artıq bu elanı 'Səfərlərim' səhifəsindən izləyə bilərsiniz";
                } else {
                    doneStr = "Sifarişiniz üzrə seçdiyiniz yerlər rezerv edildi. Səfərə çıxdıqdan yarım saat sonra elan silinəcək. Artıq səfərinizi 'Səfərlərim' səhifəsindən izləyə bilərsiniz";
                    // This lets the search below find the reserved trip through one variable.
                    newShared = newReserved;
                }
                ((TextView) doneView.findViewById(R.id.tvDone)).setText(doneStr);
                Button done = doneView.findViewById(R.id.bOk);
                done.setText("Ok");
                Dialog d = new Dialog(view.getContext());
                d.getWindow().setBackgroundDrawableResource(R.color.transParent);
                d.setContentView(doneView);
                d.show();
                done.setOnClickListener(new DialogCloseClickListener(d, 15));
                for (MyClosedTrip myTrip : myTrips) {
                    if (myTrip.tripDateAndTime.equals(newShared)) {
                        int index = myTrips.indexOf(myTrip);
                        c.tripsRecyclerView.smoothScrollToPosition(index);
                        break;
                    }
                }
            }
        } else {
            if (myTrips.size() == 0) {
                c.tripsRecyclerView.setVisibility(View.GONE);
                c.notFoundButton.setVisibility(View.VISIBLE);
            } else {
                c.notFoundButton.setVisibility(View.GONE);
                c.tripsRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {}
}
