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
    public String userEmail;
    public String userIdKey;
    public String userName;
    public String origin;
    public String destination;
    public String departureTime;
    public GridLayout seatLayout;
    public TextView dateView;
    public TextView timeView;

    public DataSnapshot tripRef;
    public DataSnapshot userRef;
    public Dialog loadingDialog;

    public ReserveSeatClickListener(String userEmail, String userIdKey, String userName, String origin, String destination, String departureTime, DataSnapshot tripRef, DataSnapshot userRef, GridLayout seatLayout, TextView dateView, TextView timeView, Dialog loadingDialog)
    {
        this.userEmail = userEmail;
        this.userIdKey = userIdKey;
        this.userName = userName;
        this.origin = origin;
        this.destination = destination;
        this.departureTime = departureTime;
        this.tripRef = tripRef;
        this.userRef = userRef;
        this.seatLayout = seatLayout;
        this.dateView = dateView;
        this.timeView = timeView;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onClick(View v)
    {
        Button reserve = (Button) v;

        if (reserve.getText().toString().equals(v.getContext().getString(R.string.reserve)))
        {
            StringBuilder reserved = new StringBuilder();

            int i = 0;
            for (int s = 1; s < seatLayout.getChildCount(); s++)
            {
                TextView category = (TextView) seatLayout.getChildAt(s);
                Drawable.ConstantState bg = category.getBackground().getConstantState();
                Drawable choice = v.getResources().getDrawable(R.drawable.car_seat_ready_for_reserve, v.getContext().getTheme());
                Objects.requireNonNull(choice);

                if (bg == choice.getConstantState())
                {
                    String seat = category.getText().toString();

                    String gender = seat.endsWith("k") ? "kişi" : "qadın";

                    String params = seat.substring(0, seat.length() - 1) + " nömrəli yeri " + gender;

                    if (i > 0)
                    {
                        reserved.append(", ");
                    }
                    i++;

                    reserved.append(params);
                }
            }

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
                String params = "Siz " + reserved + " olmaq üzrə toplam " + i + " yer rezerv edirsiniz";
                TextView question = promptView.findViewById(R.id.tvQuestion);
                question.setText(params);
                Button yesBtn = promptView.findViewById(R.id.bYes);
                yesBtn.setText("Qəbul et");
                Button noBtn = promptView.findViewById(R.id.bNo);
                noBtn.setText("İmtina et");

                Dialog promptDialog = new Dialog(v.getContext());
                promptDialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
                promptDialog.setContentView(promptView);
                promptDialog.show();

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
                TextView category = (TextView) seatLayout.getChildAt(c);
                Drawable.ConstantState bg = category.getBackground().getConstantState();
                Drawable choice = v.getResources().getDrawable(R.drawable.car_seat_your_redy_for_cancel, v.getContext().getTheme());
                Objects.requireNonNull(choice);

                if (bg == choice.getConstantState())
                {
                    String seat = category.getText().toString();

                    String params = seat.substring(0, seat.length() - 3);

                    if (i > 0)
                    {
                        cancelled.append(", ");
                    }
                    i++;

                    cancelled.append(params);
                }
            }

            String suffix = i > 1 ? "lər" : "";

            if (i > 0)
            {
                View promptView = ViewInflater.inflate(v, R.layout.tag_question, null);
                String params = "Siz daha öncə rezerv etdiyiniz " + cancelled + " nömrəli yer" + suffix + "dən imtina edirsiniz";
                TextView question = promptView.findViewById(R.id.tvQuestion);
                question.setText(params);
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
