/*
 * Handles the confirm click of two different dialogs, and the constructor that was used decides
 * which through mode. In mode 0 it finishes a trip cancellation. It frees every seat marked for
 * cancelling, writes the freed seats to the trip, uses up one cancel from the allowance string,
 * notifies the driver and shows a confirmation. In mode 1 it posts a news comment, or shows a
 * register-or-login choice when newsDialog.userId still holds the literal "userId". The fields are
 * typed Object and cast back in onClick, so each branch depends on the constructor that set its
 * mode.
 */
package app.animation;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.account.DialogCloseClickListener;
import app.screens.NewsDialog;
import app.screens.NewsSendCallback;
import app.screens.SeatToggleListener;
import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;

import com.galrovel.voyage.style.getti.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Mode 0 is set by the cancellation constructor and 1 by the news constructor; onClick sends
     * every value other than 0 to the news branch.
     */
    public final int mode;

    public final Object screen;
    public final Object data;

    public final View view;

    /**
     * Holds a Button in mode 0 and the comments RecyclerView in mode 1.
     */
    public final Object button;

    /**
     * In mode 0 this is the cancelTime snapshot, whose first character is the number of cancels
     * left; in mode 1 it is the root node passed on to NewsSendCallback.
     */
    public final DataSnapshot ref;

    /**
     * Holds the dialog to cancel in mode 0 and the news list in mode 1.
     */
    public final Object dialog;

    /**
     * Only the first character of data is read, as a digit giving the cancels left.
     */
    public ActionClickListener(ReserveSeatClickListener screen, String data, View view, Button button, DataSnapshot ref, Dialog dialog) {
        this.mode = 0;
        this.screen = screen;
        this.data = data;
        this.view = view;
        this.button = button;
        this.ref = ref;
        this.dialog = dialog;
    }

    /**
     * editText supplies the comment; rootNode, commentsContainer and news are only passed on to
     * NewsSendCallback.
     */
    public ActionClickListener(final NewsDialog.DialogOwner screen, EditText editText, View v, DataSnapshot rootNode, RecyclerView commentsContainer, ArrayList news) {
        this.mode = 1;
        this.screen = screen;
        this.data = editText;
        this.view = v;
        this.ref = rootNode;
        this.button = commentsContainer;
        this.dialog = news;
    }

    @Override
    public final void onClick(View clicked) {
        final int mode = this.mode;

        switch (mode) {
            case 0: {
                final ReserveSeatClickListener screen = (ReserveSeatClickListener) this.screen;
                final String data = (String) this.data;

                final View view = this.view;
                final Button button = (Button) this.button;

                final DataSnapshot ref = this.ref;
                final Dialog dialog = (Dialog) this.dialog;

                boolean seatsCancelled = false;
                // A zero allowance skips every seat change, and the dialog is still cancelled at
                // the end. parseInt throws if the first character is not a digit, and substring
                // throws on an empty string.
                if (Integer.parseInt(data.substring(0, 1)) > 0) {
                    // Child 0 of seatLayout is skipped; the seats are children 1 onward, and child
                    // i maps to the seats/i node.
                    for (int i = 1; i < screen.seatLayout.getChildCount(); i++) {
                        TextView tvSeat = (TextView) screen.seatLayout.getChildAt(i);
                        Drawable.ConstantState imageToBeCancelled = tvSeat.getBackground().getConstantState();
                        Drawable drawableYourReadyCancel = view.getResources().getDrawable(R.drawable.car_seat_your_redy_for_cancel, view.getContext().getTheme());

                        // A seat counts as marked for cancelling when its background shares the
                        // ConstantState of car_seat_your_redy_for_cancel, compared by reference.
                        if (imageToBeCancelled == Objects.requireNonNull(drawableYourReadyCancel).getConstantState()) {
                            String seatValue = tvSeat.getText().toString();
                            // userRef is a snapshot, so existence is judged as of when it was
                            // read. A missing seat gets its own alert and stays unchanged, and the
                            // loop goes on to the next seat.
                            if (!screen.userRef.child("seats").child(String.valueOf(i)).exists()) {
                                AlertDialog.Builder notFound = new AlertDialog.Builder(view.getContext());
                                notFound.setTitle("Bu elan artıq mövcud deyil");
                                notFound.create().show();
                                continue;
                            } else {
                                seatsCancelled = true;
                            }
                            String a = seatValue;

                            // Drops the last three characters, the length of the "sən" suffix that
                            // SeatReserveListener puts on a seat the user took; for example,
                            // "2sən" becomes "2".
                            a = a.substring(0, a.length() - 3);
                            // The trimmed label is written back as the seat value, and the seat
                            // index is recorded under cancelledOrders/i.
                            screen.userRef.child("seats").child(String.valueOf(i)).getRef().setValue(a);
                            screen.userRef.child("cancelledOrders").child(String.valueOf(i)).getRef().setValue(String.valueOf(i));

                            tvSeat.setText(a);
                            tvSeat.setTextColor(view.getResources().getColor(R.color.grey, null));
                            tvSeat.setBackgroundResource(R.drawable.car_seat_empty);
                            // The freed seat gets a fresh SeatToggleListener so it can be picked
                            // again.
                            tvSeat.setOnClickListener(new SeatToggleListener(screen.seatLayout, button));
                        }
                    }
                    // The allowance, the counts, the driver notification and the confirmation
                    // happen only when at least one seat was actually freed.
                    if (seatsCancelled) {
                        String value = ref.getValue().toString();
                        // Only the leading digit of the stored allowance changes and the rest is
                        // kept, so "2abc" becomes "1abc" while a 0 stays 0. The value comes from
                        // the snapshot given to the constructor, not from a new read.
                        int balance = Integer.parseInt(value.substring(0, 1));

                        balance = balance >= 1 ? balance - 1 : balance;

                        String newValue = balance + (value.substring(1));
                        ref.getRef().setValue(newValue);

                        // The counts are taken from the seat views already reset above, so they
                        // include this cancellation.
                        screen.totalSeatsView.setText(SeatCounter.countTotalSeats(screen.seatLayout));
                        screen.emptySeatsView.setText(SeatCounter.countEmptySeats(screen.seatLayout, view));

                        final DataSnapshot driverToken = screen.tripRef.child("users").child(screen.driverId).child("token");

                        // The driver is notified only if a token is stored for screen.driverId.
                        if (driverToken.exists()) {
                            JSONObject jsonObjectNotification = new JSONObject();
                            JSONObject jsonObjectData = new JSONObject();
                            String token = Objects.requireNonNull(driverToken.getValue()).toString();

                            String message = "Üzürlü səbəbdən sərnişin "
                                    + PhotoUtils.dateFormat(screen.tripDateAndTime)
                                    + " tarixli "
                                    + screen.from
                                    + " - "
                                    + screen.to
                                    + " səfərini təxirə saldı və boş yerlərin sayı "
                                    + SeatCounter.countEmptySeats(screen.seatLayout, view)
                                    + " olaraq dəyişdi. Anlayışınız üçün təşəkkür edirik";

                            // The payload carries the token under "to" and the channel, title and
                            // message under "data"; FcmNotifier then sends it using view.
                            try {
                                jsonObjectData.put("android_channel_id", view.getContext().getString(R.string.seatConditionChannelId));
                                jsonObjectData.put("title", view.getContext().getString(R.string.seatConditionChannelTitle));
                                jsonObjectData.put("message", message);

                                jsonObjectNotification.put("to", token);
                                jsonObjectNotification.put("data", jsonObjectData);

                            } catch (JSONException ignore) {
                            }
                            FcmNotifier.sendFcmNotification(view, jsonObjectNotification);
                        }
                        // The confirmation is shown whether or not a driver token existed; its Ok
                        // button closes it through DialogCloseClickListener with code 6.
                        View warning = LayoutInflater.from(view.getContext()).inflate(R.layout.warning_with_button, null);
                        TextView tvWarning = warning.findViewById(R.id.tvWarning);
                        tvWarning.setText("Səfəriniz təxirə salındı");
                        Button bOk = warning.findViewById(R.id.bOk);
                        bOk.setText("Ok");

                        Dialog waringWithButton = new Dialog(view.getContext());
                        waringWithButton.getWindow().setBackgroundDrawableResource(R.color.transParent);
                        waringWithButton.setContentView(warning);
                        waringWithButton.show();

                        bOk.setOnClickListener(new DialogCloseClickListener(waringWithButton, 6));
                    }
                }
                // This is reached whatever the allowance or outcome, so the asking dialog always
                // closes in mode 0.
                dialog.cancel();
                break;
            }
            default: {
                final NewsDialog.DialogOwner screen = (NewsDialog.DialogOwner) this.screen;
                final EditText editText = (EditText) this.data;

                final View v = this.view;
                final DataSnapshot rootNode = this.ref;

                final RecyclerView commentsContainer = (RecyclerView) this.button;
                final ArrayList news = (ArrayList) this.dialog;

                String comment = editText.getText().toString();
                // An empty comment does nothing: there is no dialog and no write.
                if (!comment.equals("")) {
                    // When userId still holds the literal "userId", nothing is written. The
                    // dialog's yes button leads to EntryNavigationListener 4 and its no button to
                    // 5.
                    if (screen.newsDialog.userId.equals("userId")) {

                        View auth = LayoutInflater.from(v.getContext()).inflate(R.layout.tag_question, null);
                        TextView tvQuestion = auth.findViewById(R.id.tvQuestion);
                        tvQuestion.setText("Xəbər paylaşmaq üçün");
                        Button entry = auth.findViewById(R.id.bYes);
                        entry.setText("Qeydiyyatdan keçin");
                        Button login = auth.findViewById(R.id.bNo);
                        login.setText("Daxil olun");

                        Dialog entryDialog = new Dialog(v.getContext());
                        entryDialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
                        entryDialog.setContentView(auth);
                        entryDialog.show();

                        entry.setOnClickListener(new EntryNavigationListener(v, 4));
                        login.setOnClickListener(new EntryNavigationListener(v, 5));

                    } else {
                        // Writes ServerValue.TIMESTAMP to a new reference and hands that
                        // reference, the input and the list to NewsSendCallback.
                        final DatabaseReference databaseNode = FirebaseConfig.databaseRef.push();
                        // Only a success listener is attached, so nothing further happens in this
                        // class if the write fails.
                        databaseNode.setValue(ServerValue.TIMESTAMP).
                                addOnSuccessListener(new NewsSendCallback(screen, databaseNode, editText, rootNode, v, commentsContainer, news));
                    }
                }
                break;
            }
        }
    }
}
