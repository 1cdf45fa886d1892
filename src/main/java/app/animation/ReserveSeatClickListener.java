/*
 * Handles the reserve or cancel button under a car's seat grid, with the button's current text
 * choosing the mode. Reserve mode collects seats whose background is the ready-for-reserve
 * drawable, and cancel mode collects seats with the ready-for-cancel drawable. Each mode builds a
 * confirmation dialog whose accept button hands off to SeatReserveListener with mode 0 or 1. When
 * userIdKey is the literal "userId", the reserve path instead offers two choices through
 * EntryNavigationListener. Nothing is written here; the dialogs' listeners carry on from there.
 */
package app.animation;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.account.DialogCloseClickListener;
import com.google.firebase.database.DataSnapshot;
import com.galrovel.voyage.style.getti.R;

import java.util.Objects;

public class ReserveSeatClickListener implements View.OnClickListener
{
    /**
     * Stored as given. onClick itself reads only seatLayout and userIdKey, and the rest travel
     * with this instance into SeatReserveListener.
     */
    public String openedFrom;
    public String userIdKey;
    public String driverId;
    public String tripDateAndTime;
    public String from;
    public String to;
    public GridLayout seatLayout;
    public TextView totalSeatsView;
    public TextView emptySeatsView;

    public DataSnapshot tripRef;
    public DataSnapshot userRef;
    public Dialog tripDialog;

    public ReserveSeatClickListener(String openedFrom, String userIdKey, String driverId, String tripDateAndTime, String from, String to, DataSnapshot tripRef, DataSnapshot userRef, GridLayout seatLayout, TextView totalSeatsView, TextView emptySeatsView, Dialog tripDialog)
    {
        this.openedFrom = openedFrom;
        this.userIdKey = userIdKey;
        this.driverId = driverId;
        this.tripDateAndTime = tripDateAndTime;
        this.from = from;
        this.to = to;
        this.tripRef = tripRef;
        this.userRef = userRef;
        this.seatLayout = seatLayout;
        this.totalSeatsView = totalSeatsView;
        this.emptySeatsView = emptySeatsView;
        this.tripDialog = tripDialog;
    }

    @Override
    public void onClick(View v)
    {
        Button reserve = (Button) v;

        // If the text matches neither the reserve nor the cancel string, the click has no effect.
        if (reserve.getText().toString().equals(v.getContext().getString(R.string.reserve)))
        {
            StringBuilder reserved = new StringBuilder();

            int i = 0;
            // Child 0 of the grid is skipped. Every later child must be a TextView with a non-null
            // background.
            for (int s = 1; s < seatLayout.getChildCount(); s++)
            {
                TextView tvSeat = (TextView) seatLayout.getChildAt(s);
                Drawable.ConstantState bg = tvSeat.getBackground().getConstantState();
                // Drawables loaded from one resource share a constant state, so this comparison
                // matches seats whose background was set from this same drawable.
                Drawable choice = v.getResources().getDrawable(R.drawable.car_seat_ready_for_reserve, v.getContext().getTheme());
                Objects.requireNonNull(choice);

                if (bg == choice.getConstantState())
                {
                    String seat = tvSeat.getText().toString();

                    // The last character of a seat's text is a marker: "k" picks the first label
                    // and anything else picks the second. The rest of the text is the seat number,
                    // so "3k" yields seat 3 with the first label.
                    String gender = seat.endsWith("k") ? "kişi" : "qadın";

                    String seatDescription = seat.substring(0, seat.length() - 1) + " nömrəli yeri " + gender;

                    // i counts matched seats and also decides the separator, giving "a, b, c".
                    if (i > 0)
                    {
                        reserved.append(", ");
                    }
                    i++;

                    reserved.append(seatDescription);
                }
            }

            // This branch runs however many seats were chosen, including none, because it comes
            // before the count check.
            if (userIdKey.equals("userId"))
            {
                View promptView = ViewInflater.inflate(v, R.layout.tag_question, null);
                TextView question = promptView.findViewById(R.id.tvQuestion);
                question.setText("Yer rezerv etmək üçün");
                Button yesBtn = promptView.findViewById(R.id.bYes);
                yesBtn.setText("Qeydiyyatdan keçin");
                Button noBtn = promptView.findViewById(R.id.bNo);
                noBtn.setText("Daxil olun");

                Dialog promptDialog = new Dialog(v.getContext());
                promptDialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
                promptDialog.setContentView(promptView);
                promptDialog.show();

                yesBtn.setOnClickListener(new EntryNavigationListener(v, 0));
                noBtn.setOnClickListener(new EntryNavigationListener(v, 1));
            }
            else if (i > 0)
            {
                View promptView = ViewInflater.inflate(v, R.layout.tag_question, null);
                String questionText = "Siz " + reserved + " olmaq üzrə toplam " + i + " yer rezerv edirsiniz";
                TextView question = promptView.findViewById(R.id.tvQuestion);
                question.setText(questionText);
                Button yesBtn = promptView.findViewById(R.id.bYes);
                yesBtn.setText("Qəbul et");
                Button noBtn = promptView.findViewById(R.id.bNo);
                noBtn.setText("İmtina et");

                Dialog promptDialog = new Dialog(v.getContext());
                promptDialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
                promptDialog.setContentView(promptView);
                promptDialog.show();

                // Mode 0 marks the reservation path; the cancel path passes 1.
                yesBtn.setOnClickListener(new SeatReserveListener(this, v, reserve, promptDialog, 0));
                noBtn.setOnClickListener(new DialogCloseClickListener(promptDialog, 4));
            }
        }
        else if (reserve.getText().toString().equals(v.getContext().getString(R.string.cancel)))
        {
            StringBuilder cancelled = new StringBuilder();

            int i = 0;
            for (int c = 1; c < seatLayout.getChildCount(); c++)
            {
                TextView tvSeat = (TextView) seatLayout.getChildAt(c);
                Drawable.ConstantState bg = tvSeat.getBackground().getConstantState();
                Drawable choice = v.getResources().getDrawable(R.drawable.car_seat_your_redy_for_cancel, v.getContext().getTheme());
                Objects.requireNonNull(choice);

                if (bg == choice.getConstantState())
                {
                    String seat = tvSeat.getText().toString();

                    // Cancel-mode seat text carries three trailing characters after the number,
                    // and these are cut off here.
                    String seatNumber = seat.substring(0, seat.length() - 3);

                    if (i > 0)
                    {
                        cancelled.append(", ");
                    }
                    i++;

                    cancelled.append(seatNumber);
                }
            }

            // The plural suffix is added only for two or more seats.
            String suffix = i > 1 ? "lər" : "";

            if (i > 0)
            {
                View promptView = ViewInflater.inflate(v, R.layout.tag_question, null);
                String questionText = "Siz daha öncə rezerv etdiyiniz " + cancelled + " nömrəli yer" + suffix + "dən imtina edirsiniz";
                TextView question = promptView.findViewById(R.id.tvQuestion);
                question.setText(questionText);
                Button yesBtn = promptView.findViewById(R.id.bYes);
                yesBtn.setText("Qəbul et");
                Button noBtn = promptView.findViewById(R.id.bNo);
                noBtn.setText("İmtina et");

                Dialog promptDialog = new Dialog(v.getContext());
                promptDialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
                promptDialog.setContentView(promptView);
                promptDialog.show();

                yesBtn.setOnClickListener(new SeatReserveListener(this, v, reserve, promptDialog, 1));
                noBtn.setOnClickListener(new DialogCloseClickListener(promptDialog, 5));
            }
            else
                {
                    Toast.makeText(v.getContext(), "Təxirə salacağınız yer(lər)i seçin", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
