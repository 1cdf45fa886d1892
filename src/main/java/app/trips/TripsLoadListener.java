/*
 * Collects the user's upcoming trips from one snapshot that holds a time node keyed by the user
 * id, a "users" tree and a "trips" tree of groups. A trip is kept when its group key is the user
 * id or one of its seats names the user, and when it departs after a cutoff 30 minutes before that
 * time. Each kept trip is copied through the fragment's fields into a MyClosedTrip. The sorted
 * list then becomes the recycler view's adapter before the loading view is hidden.
 */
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
 * getArguments(): a trip dialog, a confirmation dialog, or the plain list or empty state.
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
        // The same id keys the time node, the users node, the matching group and the seat matches.
        String userId = fragment.userId;

        // The user's node, read only for its newTrips keys.
        DataSnapshot usersNode = snapshot.child("users").child(userId);
        ArrayList<MyClosedTrip> myTrips = new ArrayList<>();
        // The time sits at the snapshot root under the user id; it is deleted before the null
        // check, even when absent.
        Long now = snapshot.child(userId).getValue(
                Long.class
        );
        snapshot.child(userId).getRef().removeValue();
        // With no server time nothing is listed, but the empty adapter is still set and the loading
        // view hidden.
        if (now != null) {
            // Every trip in every group is visited; the group and seat checks happen per seat
            // below.
            for (DataSnapshot tripGroup : snapshot.child("trips").getChildren()) {
                for (DataSnapshot trip : tripGroup.getChildren()) {
                    if (trip.getKey() != null) {
                        String tripKey = trip.getKey();
                        // A trip without a set time counts until the end of its day
                        String time = tripKey.substring(11).equals("--:--") ? "2359" : tripKey.substring(11, 13) + tripKey.substring(14);
                        // As in the search, the key's year, month, day and time are joined into
                        // twelve digits, so numeric order follows time order; "--:--" gives digits
                        // ending in 2359.
                        double dateAndTime = Double.parseDouble(
                                tripKey.substring(0, 4) + tripKey.substring(5, 7) + tripKey.substring(8, 10) + time
                        );
                        // Trips stay listed until half an hour after departure
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
                        // 1000*60*30 = 1,800,000 ms. A now at 09:15 gives a cutoff ending in
                        // 0845, in the default time zone.
                        Date cutoffDate = new Date(now - (1000*60*30));
                        // Depends only on now, so every trip gets the same cutoff.
                        double cutoff = Double.parseDouble(format.format(cutoffDate));
                        for (DataSnapshot seat : trip.child("seats").getChildren()) {
                            Object seatValue = seat.getValue();
                            // A null seat value throws here and ends the whole callback, leaving
                            // the adapter unset.
                            Objects.requireNonNull(seatValue);
                            String seatText = seatValue.toString();
                            // A trip counts if its enclosing node's key equals the user id, or if
                            // a seat value's text after its first underscore equals it. For
                            // example, "x_uid" matches user "uid".
                            if (Objects.equals(tripGroup.getKey(), fragment.userId) || (seatText.contains("_") && seatText.substring(seatText.indexOf("_") + 1).equals(fragment.userId))) {
                                // Strict comparison: with a cutoff ending in 0845, a trip on that
                                // day at 08:45 is left out and one at 08:46 kept.
                                if (dateAndTime > cutoff) {
                                    fragment.driverName = trip.child("driver").getValue().toString();
                                    fragment.car = SnapshotReader.getChildValue(trip, "car");
                                    fragment.tripDateAndTime = SnapshotReader.getChildValue(trip, "tripDateAndTime");
                                    fragment.from = SnapshotReader.getChildValue(trip, "from");
                                    fragment.to = SnapshotReader.getChildValue(trip, "to");
                                    fragment.price = SnapshotReader.getChildValue(trip, "price");
                                    fragment.totalSeats = SeatCounter.countTotalSeats(trip.child("seats"));
                                    fragment.emptySeats = SeatCounter.countEmptySeats(trip.child("seats"));
                                    int yourSeats = 0;
                                    for (DataSnapshot seatNode : trip.child("seats").getChildren()) {
                                        Object value = seatNode.getValue();
                                        Objects.requireNonNull(value);
                                        // A containment test, looser than the suffix match above:
                                        // every seat whose text holds "_" followed by the id
                                        // counts toward yourSeats.
                                        if (value.toString().contains("_" + userId))
                                            yourSeats++;
                                    }
                                    fragment.yourSeats = String.valueOf(yourSeats);
                                    // Counts the children of newOrders, giving 0 when the node is
                                    // absent.
                                    fragment.newOrders = String.valueOf((int) trip.child("newOrders").getChildrenCount());
                                    fragment.viewCount = SnapshotReader.getChildValue(trip, "view");
                                    if (usersNode.child("newTrips").exists() && usersNode.child("newTrips").hasChildren()) {
                                        for (DataSnapshot newTrip : usersNode.child("newTrips").getChildren()) {
                                            // A trip is new when a key under users/<id>/newTrips
                                            // equals its tripDateAndTime value.
                                            if (fragment.tripDateAndTime.equals(newTrip.getRef().getKey())) {
                                                fragment.isNewTrip = true;
                                                break;
                                            }
                                        }
                                    }
                                    MyClosedTrip item = new MyClosedTrip(fragment.driverName, fragment.car, fragment.tripDateAndTime, fragment.from, fragment.to, fragment.price, fragment.viewCount, fragment.newOrders);
                                    item.setTotalSeats(fragment.totalSeats);
                                    item.setEmptySeats(fragment.emptySeats);
                                    item.setYourSeats(fragment.yourSeats);
                                    item.setNewTrip(fragment.isNewTrip);
                                    myTrips.add(item);
                                    // Reset so the flag set for this trip does not carry into the
                                    // next one.
                                    fragment.isNewTrip = false;
                                }
                                // Ends the seat loop after the first match, so each trip is added
                                // at most once. A trip with no seats is never listed, even in the
                                // group keyed by the user id.
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Sorting happens before the arguments are read, so the scroll positions found below are
        // indices in the sorted list.
        myTrips.sort(TripDateComparator.BY_DATE_AND_TIME);
        fragment.tripsAdapter = new MyClosedTripAdapter(myTrips);
        fragment.tripsRecyclerView.setAdapter(fragment.tripsAdapter);
        fragment.tripsRecyclerView.setHasFixedSize(true);
        fragment.loadingView.setVisibility(View.GONE);
        // The empty state is only set in the else branch. When arguments are present, visibility changes
        // only if one of its keys is set.
        if (fragment.getArguments() != null) {
            // yourTripDateAndTime takes precedence: its branch returns, so no done dialog follows.
            String tripDateAndTime = fragment.getArguments().getString("yourTripDateAndTime");
            String newShared = fragment.getArguments().getString("newShared");
            String newReserved = fragment.getArguments().getString("newReserved");
            if (tripDateAndTime != null) {
                fragment.notFoundButton.setVisibility(View.GONE);
                fragment.tripsRecyclerView.setVisibility(View.VISIBLE);
                for (MyClosedTrip myTrip : myTrips) {
                    if (myTrip.tripDateAndTime.equals(tripDateAndTime)) {
                        int index = myTrips.indexOf(myTrip);
                        // Scrolls to the first item with a matching tripDateAndTime; if none
                        // matches, no scroll happens but the dialog still opens.
                        fragment.tripsRecyclerView.smoothScrollToPosition(index);
                        break;
                    }
                }
                // The dialog is built from trips/<user id>/<date and time>, the group keyed by the
                // user id, and is given the whole snapshot as well.
                new TripDialog(snapshot.child("trips").child(userId).child(tripDateAndTime), view, userId, snapshot);
                return;
            }
            if (newShared != null || newReserved != null) {
                // With newShared or newReserved the list is shown even when empty, and
                // notFoundButton is hidden.
                fragment.notFoundButton.setVisibility(View.GONE);
                fragment.tripsRecyclerView.setVisibility(View.VISIBLE);
                View doneView = ViewInflater.inflate(view, R.layout.done,null);
                String doneStr;
                if (newShared != null) {
                    // The first message is used whenever newShared is set, even if newReserved is
                    // set too.
                    doneStr = "Sifarişiniz üzrə elan paylaşıldı. Səfərə çıxdıqdan yarım saat sonra elanınız silinəcək. Artıq bu elanı 'Səfərlərim' səhifəsindən izləyə bilərsiniz";
                } else {
                    doneStr = "Sifarişiniz üzrə seçdiyiniz yerlər rezerv edildi. Səfərə çıxdıqdan yarım saat sonra elan silinəcək. Artıq səfərinizi 'Səfərlərim' səhifəsindən izləyə bilərsiniz";
                    // Copying newReserved into newShared lets the single scroll loop below find
                    // the trip for either key.
                    newShared = newReserved;
                }
                ((TextView) doneView.findViewById(R.id.tvDone)).setText(doneStr);
                Button done = doneView.findViewById(R.id.bOk);
                done.setText("Ok");
                Dialog doneDialog = new Dialog(view.getContext());
                doneDialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
                doneDialog.setContentView(doneView);
                doneDialog.show();
                done.setOnClickListener(new DialogCloseClickListener(doneDialog, 15));
                for (MyClosedTrip myTrip : myTrips) {
                    if (myTrip.tripDateAndTime.equals(newShared)) {
                        int index = myTrips.indexOf(myTrip);
                        fragment.tripsRecyclerView.smoothScrollToPosition(index);
                        break;
                    }
                }
            }
        } else {
            // Without arguments, an empty list shows notFoundButton in place of the recycler view.
            if (myTrips.size() == 0) {
                fragment.tripsRecyclerView.setVisibility(View.GONE);
                fragment.notFoundButton.setVisibility(View.VISIBLE);
            } else {
                fragment.notFoundButton.setVisibility(View.GONE);
                fragment.tripsRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {}
}
