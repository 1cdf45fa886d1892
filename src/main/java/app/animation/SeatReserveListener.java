/*
 * Reads and writes trip seat state in Firebase Realtime Database from dialog buttons. Reads use
 * the DataSnapshots held by ReserveSeatClickListener, and writes go through their references. The
 * reserve path reads the trip once more and checks every marked seat before writing anything, so a
 * failed check leaves the database untouched. On success it writes the seats, records the trip for
 * the user, notifies the driver, adds a driversWaitingForRate entry and opens MyTripsFragment. The
 * cancel path hands the real work to an ActionClickListener, and the point path appends to a
 * space-separated string.
 */
package app.animation;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.screens.ReservationClickListener;
import app.screens.UserDetailsListener;
import app.trips.MyTripsFragment;
import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;
import app.vehicle.ViewIdTables;

import com.galrovel.voyage.style.getti.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Modes 0 and 1 come from the first constructor: mode 0 reserves the marked seats and mode 1 shows
 * the cancel allowance. Mode 2 comes from the second constructor and appends a point value, then
 * removes its driversWaitingForRate entry. The fields are Object because each mode stores
 * different types in them, so the casts must match the mode.
 */
public final class SeatReserveListener implements View.OnClickListener {
    /**
     * Any value other than 0 and 1 takes the mode 2 branch.
     */
    public final int mode;

    public final Object screen;
    public final Object view;

    public final Object button;

    public final Dialog dialog;
    // Set once mode 0 holds the trip as it is now, not as the dialog found it on opening.
    public boolean tripRead;

    /**
     * mode should be 0 or 1 here, because any other value reaches the mode 2 branch, whose casts
     * expect the second constructor's types.
     */
    public SeatReserveListener(ReserveSeatClickListener screen, View view, Button button, Dialog dialog, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.view = view;
        this.button = button;
        this.dialog = dialog;
    }

    public SeatReserveListener(final DataSnapshot rootNode, final String driverId, final DataSnapshot waitingDriver, Dialog dialog) {
        this.mode = 2;
        this.screen = rootNode;
        this.view = driverId;
        this.button = waitingDriver;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        final int mode = this.mode;
        // Stays empty when no seat is marked; then no case of the status switch matches, and mode
        // 0 only closes the dialogs.
        String reservationStatus = "";

        switch (mode) {
            case 0: {
                final ReserveSeatClickListener screen = (ReserveSeatClickListener) this.screen;
                final View view = (View) this.view;

                final Button button = (Button) this.button;
                final Dialog dialog = this.dialog;

                // The first click only starts a one-time read of the trip node. The callback
                // replaces screen.userRef with the fresh snapshot, sets tripRead and re-enters
                // onClick with the same view, so the checks below see current seat values. Later
                // clicks reuse that snapshot without reading again. A cancelled read does nothing
                // and leaves the dialog open.
                if (!tripRead) {
                    screen.userRef.getRef().addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot trip) {
                            screen.userRef = trip;
                            tripRead = true;
                            onClick(v);
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {}
                    });
                    break;
                }
                // Written only once every marked seat has been found free.
                final Map<String, String> writes = new LinkedHashMap<>();
                // Children from 1 onward are seats, and child i corresponds to seats/i.
                for (int i = 1; i < screen.seatLayout.getChildCount(); i++) {
                    TextView tvSeat = (TextView) screen.seatLayout.getChildAt(i);

                    Drawable.ConstantState imageToBeReserved = tvSeat.getBackground().getConstantState();

                    Drawable drawableReadyForReserve = view.getResources().getDrawable(R.drawable.car_seat_ready_for_reserve, view.getContext().getTheme());

                    // A seat counts as picked when its background shares the ConstantState of
                    // car_seat_ready_for_reserve, compared by reference.
                    if (imageToBeReserved == Objects.requireNonNull(drawableReadyForReserve).getConstantState()) {
                        String value = tvSeat.getText().toString();

                        // A picked seat whose node is gone fails the whole reservation as
                        // notAvailable. One whose stored value contains "q", "k" or "N" fails it
                        // as notEmpty. Either case stops the loop at once, and the writes
                        // collected so far are dropped.
                        if (!screen.userRef.child("seats").child(String.valueOf(i)).exists()) {
                            reservationStatus = "notAvailable";
                            break;
                        } else if (Objects.requireNonNull(screen.userRef.child("seats")
                                .child(String.valueOf(i)).getValue()).toString().contains("q")
                                || Objects.requireNonNull(screen.userRef.child("seats")
                                .child(String.valueOf(i)).getValue()).toString().contains("k")
                                || Objects.requireNonNull(screen.userRef.child("seats")
                                .child(String.valueOf(i)).getValue()).toString().contains("N")) {
                            reservationStatus = "notEmpty";
                            break;
                        }


                        // The seat value becomes the label plus "_" and userIdKey; for example,
                        // label "3" with key "u1" gives "3_u1". The LinkedHashMap keeps the writes
                        // in seat order.
                        writes.put("seats/" + i, value + "_" + screen.userIdKey);

                        // When someone other than driverId reserves, the seat shows as the user's
                        // own and is queued under "newOrders". Otherwise the seat is just shown as
                        // full.
                        if (!screen.userIdKey.equals(screen.driverId)) {

                            writes.put("newOrders/" + i, String.valueOf(i));

                            // The label loses its last character and gains "sən", the three
                            // characters ActionClickListener trims off on cancel.
                            tvSeat.setText(value.substring(0, value.length() - 1) + "sən");

                            tvSeat.setTextColor(view.getResources().getColor(R.color.white, null));
                            tvSeat.setBackgroundResource(R.drawable.car_seat_your);

                            // The seat is clickable only when openedFrom is "myTrip".
                            tvSeat.setOnClickListener(screen.openedFrom.equals("myTrip")
                                    ? new ReservationClickListener(screen.seatLayout, button)
                                    : null);
                        } else {
                            tvSeat.setBackgroundResource(R.drawable.car_seat_full);
                            final String name = screen.driverId;
                            // No listener is set when driverId is null.
                            tvSeat.setOnClickListener(name != null
                                    ? new UserDetailsListener(name, screen.tripRef)
                                    : null);
                        }
                        // A failure breaks out before this line can overwrite the status, so after
                        // the loop it reads availableForReservation only when every picked seat
                        // passed.
                        reservationStatus = "availableForReservation";
                    }
                }

                // Both the confirm dialog and the trip dialog close for every outcome, before any
                // warning is shown.
                dialog.cancel();
                screen.tripDialog.cancel();

                switch (reservationStatus) {
                    case "notAvailable": {
                        View warning = LayoutInflater.from(view.getContext()).inflate(R.layout.warning, null);
                        TextView tvWarning = warning.findViewById(R.id.tvWarning);
                        tvWarning.setText("Bu elan artıq mövcud deyil");

                        Dialog waring = new Dialog(view.getContext());
                        waring.getWindow().setBackgroundDrawableResource(R.color.transParent);
                        waring.setContentView(warning);
                        waring.show();
                        break;
                    }
                    case "notEmpty": {
                        View warning = LayoutInflater.from(view.getContext()).inflate(R.layout.warning, null);
                        TextView tvWarning = warning.findViewById(R.id.tvWarning);
                        tvWarning.setText("Bu yer (yerlər) artıq boş deyil");

                        Dialog waring = new Dialog(view.getContext());
                        waring.getWindow().setBackgroundDrawableResource(R.color.transParent);
                        waring.setContentView(warning);
                        waring.show();
                        break;

                    }
                    case "availableForReservation": {
                        // Each collected path is written with its own setValue on the re-read trip
                        // reference.
                        for (Map.Entry<String, String> write : writes.entrySet()) screen.userRef.getRef().child(write.getKey()).setValue(write.getValue());
                        // Recorded under the reserving user's newTrips, keyed by tripDateAndTime.
                        FirebaseConfig.databaseRef.child("users").child(screen.userIdKey).child("newTrips").child(screen.tripDateAndTime).setValue("newReserved");
                        // The counts come from the seat views already updated in the loop.
                        screen.totalSeatsView.setText(SeatCounter.countTotalSeats(screen.seatLayout));
                        screen.emptySeatsView.setText(SeatCounter.countEmptySeats(screen.seatLayout, view));

                        // The driver notification and the entry under "driversWaitingForRate"
                        // happen only when someone other than driverId reserved.
                        if (!screen.userIdKey.equals(screen.driverId)) {
                            final DataSnapshot driverToken = screen.tripRef.child("users").child(screen.driverId).child("token");

                            // Without a stored driver token, neither the notification nor the
                            // driversWaitingForRate entry is written.
                            if (driverToken.exists()) {
                                JSONObject jsonObjectNotification = new JSONObject();
                                JSONObject jsonObjectData = new JSONObject();
                                String token = Objects.requireNonNull(driverToken.getValue()).toString();
                                // The message ends with the empty-seat count from SeatCounter, or
                                // with a different sentence when that count is "0".
                                String message = "Hörmətli sürücü, "
                                        + PhotoUtils.dateFormat(screen.tripDateAndTime)
                                        + " tarixli "
                                        + screen.from
                                        + " - "
                                        + screen.to
                                        + " səfərinizdən yer ayrıldı və "
                                        + (!SeatCounter.countEmptySeats(screen.seatLayout, view).equals("0")
                                        ? "sadəcə " + SeatCounter.countEmptySeats(screen.seatLayout, view) + " boş yeriniz qaldı"
                                        : "avtomobiliniz artıq dolmuşdur");

                                try {
                                    jsonObjectData.put("android_channel_id", view.getContext().getString(R.string.seatConditionChannelId));
                                    jsonObjectData.put("title", view.getContext().getString(R.string.seatConditionChannelTitle));
                                    jsonObjectData.put("message", message);

                                    jsonObjectNotification.put("to", token);
                                    jsonObjectNotification.put("data", jsonObjectData);

                                } catch (JSONException exception) {
                                    Log.e("TAG", "onCreate: " + exception.getMessage());
                                }
                                FcmNotifier.sendFcmNotification(view, jsonObjectNotification);

                                final DataSnapshot waitingForRateRef = screen.tripRef.child("users").child(screen.userIdKey).child("driversWaitingForRate");
                                final String tripDateAndTime = screen.tripDateAndTime;
                                // The calendar starts at the current time and is used only to find
                                // how many days the month has.
                                final Calendar calendar = Calendar.getInstance();

                                // tripDateAndTime is read by fixed positions: yy at 2–4, MM at 5–7, dd at
                                // 8–10, HH at 11–13 and mm at 14–16. "--:--" at position 11 means
                                // there is no time and gives 23:59. The day is advanced by one.
                                int year = Integer.parseInt(tripDateAndTime.substring(2, 4));
                                int month = Integer.parseInt(tripDateAndTime.substring(5, 7));
                                int day = Integer.parseInt(tripDateAndTime.substring(8, 10)) + 1;
                                int hour = tripDateAndTime.startsWith("--:--", 11)
                                        ? 23
                                        : Integer.parseInt(tripDateAndTime.substring(11, 13));
                                int minute = tripDateAndTime.startsWith("--:--", 11)
                                        ? 59
                                        : Integer.parseInt(tripDateAndTime.substring(14, 16));

                                // When the trip's month, which is 1-based and hence shifted by 1,
                                // differs from the current month, the calendar moves one month
                                // ahead before its length is read.
                                if (month - 1 != calendar.get(Calendar.MONTH)) {
                                    calendar.add(Calendar.MONTH, 1);
                                }

                                // A day past the month's end rolls over to day 1 of the next
                                // month, and month 13 rolls to January of the next year. For
                                // example, "2025-01-31 10:30" read during January gives day 32,
                                // which is more than 31, so month 2 and day 1. Hour and minute are
                                // never shifted.
                                if (day > calendar.getActualMaximum(Calendar.DATE)) {
                                    if (++month > 12) {
                                        year++;
                                        month = 1;
                                    }
                                    day = 1;
                                }
                                // key in yyMMddHHmm form, for the day after the trip
                                final DatabaseReference waitingDriverRef = waitingForRateRef.child((year < 10 ? "0" + year : String.valueOf(year))
                                        + (month < 10 ? "0" + month : String.valueOf(month))
                                        + (day < 10 ? "0" + day : String.valueOf(day))
                                        + (hour < 10 ? "0" + hour : String.valueOf(hour))
                                        + (minute < 10 ? "0" + minute : String.valueOf(minute))).getRef();

                                // The entry keeps the driver, the unshifted tripDateAndTime and
                                // "from-to" under that key.
                                waitingDriverRef.child("driver").setValue(screen.driverId);
                                waitingDriverRef.child("tripDateAndTime").setValue(screen.tripDateAndTime);
                                waitingDriverRef.child("fromTo").setValue(screen.from + "-" + screen.to);
                            }
                        }
                        // Only a successful reservation moves on to MyTripsFragment, which is
                        // given tripDateAndTime under "newReserved".
                        Bundle bundle = new Bundle();
                        bundle.putString("newReserved", screen.tripDateAndTime);
                        Fragment fragment = new MyTripsFragment();
                        fragment.setArguments(bundle);
                        FragmentManager fragmentManager = ((FragmentActivity) view.getContext()).getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.main_layout, fragment);
                        fragmentTransaction.commit();
                        break;
                    }
                }
                break;
            }
            case 1: {
                final ReserveSeatClickListener screen = (ReserveSeatClickListener) this.screen;
                final View view = (View) this.view;

                final Button button = (Button) this.button;
                final Dialog dialog = this.dialog;

                // This is the user's cancelTime value. Its first character is the number of
                // cancels left, characters 2–3 are yy and 4–5 are MM, and the rest is dd; for
                // example, "2-250215" shows 15.02.2025 with 2 left.
                final DataSnapshot allowedTimeForRefRef = screen.tripRef.child("users").child(screen.userIdKey).child("cancelTime");

                String cancelTime;
                String message;
                String button2Text;

                // With no cancelTime stored, no dialog is shown and only the current dialog
                // closes.
                if (allowedTimeForRefRef.exists() && allowedTimeForRefRef.getValue() != null) {
                    cancelTime = allowedTimeForRefRef.getValue().toString();
                    int numberOfAllowedCancelingTimes = Integer.parseInt(cancelTime.substring(0, 1));
                    // A positive count reports the cancels left until the date, and zero reports
                    // the allowance as used up. Both dialogs pass their button to
                    // ActionClickListener, which only closes when the count is 0.
                    if (numberOfAllowedCancelingTimes > 0) {
                        message = "Səfəri təxirə salma haqqınız 30 gün ərzində sadəcə 2 dəfədir. "
                                + cancelTime.substring(6)
                                + '.'
                                + cancelTime.substring(4, 6)
                                + ".20"
                                + cancelTime.substring(2, 4)
                                + " tarixinə qədər "
                                + cancelTime.charAt(0)
                                + " haqqınız var";
                        button2Text = "Davam et";
                    } else {
                        message = "Səfəri təxirə salma haqqınız 30 gün ərzində sadəcə 2 dəfədir. "
                                + cancelTime.substring(6)
                                + '.'
                                + cancelTime.substring(4, 6)
                                + ".20"
                                + cancelTime.substring(2, 4)
                                + " tarixinə qədər bu haqqınız bitmişdir";
                        button2Text = "Qəbul et";
                    }
                    View warningWithButton = LayoutInflater.from(view.getContext()).inflate(R.layout.warning_with_button, null);
                    TextView tvWarning = warningWithButton.findViewById(R.id.tvWarning);
                    tvWarning.setText(message);
                    Button bOk = warningWithButton.findViewById(R.id.bOk);
                    bOk.setText(button2Text);

                    final Dialog waringWithButton = new Dialog(view.getContext());
                    waringWithButton.getWindow().setBackgroundDrawableResource(R.color.transParent);
                    waringWithButton.setContentView(warningWithButton);
                    waringWithButton.show();

                    // ActionClickListener receives the cancelTime string and its snapshot, and
                    // later decrements the count inside that snapshot's value.
                    bOk.setOnClickListener(new ActionClickListener(screen, cancelTime, view, button, allowedTimeForRefRef, waringWithButton));
                }
                // The asking dialog closes right away, leaving only the allowance dialog if one
                // was shown.
                dialog.cancel();
                break;
            }
            default: {
                // In mode 2 the first argument is the root for "users", the second is a key under
                // it, and the third is the driversWaitingForRate entry to remove.
                final DataSnapshot rootNode = (DataSnapshot) this.screen;
                final String driverId = (String) this.view;
                final DataSnapshot waitingDriver = (DataSnapshot) this.button;
                final Dialog dialog = this.dialog;

                // The first digit of ViewIdTables.maxRating is the point to add.
                String point = String.valueOf(ViewIdTables.maxRating).substring(0, 1);
                final DataSnapshot pointRef = rootNode.child("users").child(driverId).child("point");
                // If no point value is stored at all, nothing is written; an empty string is
                // replaced by the single point.
                if (pointRef.getValue() != null) {
                    String points = pointRef.getValue().toString();
                    if (!points.equals("")) {
                        // Once the stored string is longer than 77 characters, its first two
                        // characters are dropped before appending. When every value is one digit,
                        // that removes the oldest value and its space; for example, "5 4 3" plus
                        // point 4 gives "5 4 3 4".
                        String keptPoints = points.length() > 77 ? points.substring(2) : points;
                        point = keptPoints + " " + point;
                    }
                    pointRef.getRef().setValue(point);
                }
                // The entry is removed whether or not a point was written.
                waitingDriver.getRef().removeValue();

                dialog.cancel();
                break;
            }
        }
    }
}
