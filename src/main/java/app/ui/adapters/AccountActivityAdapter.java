/*
 * Binds a list of account activity records into RecyclerView rows, one per record, each showing
 * the record's date and time and its amount. The constructor keeps the caller's list itself, not a
 * copy, so the list must be non-null and later edits reach the rows when they are rebound. Rows
 * are inflated from the account_activity layout into an ActivityViewHolder, which onBindViewHolder
 * casts back to.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holders.ActivityViewHolder;

import com.galrovel.voyage.style.getti.Models.AccountActivity;
import com.galrovel.voyage.style.getti.R;

import java.util.ArrayList;

public class AccountActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<AccountActivity> accountActivities;

    public AccountActivityAdapter(ArrayList<AccountActivity> accountActivities) {
        this.accountActivities = accountActivities;
    }

    @Override
    public int getItemCount() {
        return accountActivities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_activity, viewGroup, false);
        return new ActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parent, int i) {
        ActivityViewHolder activityViewHolder = (ActivityViewHolder) parent;

        // The stored text must follow the shown order and be at least 16 characters long: day at
        // indices 8–9, month at 5–6, year at 0–3, and the time from index 11 on. A shorter string
        // makes the appends throw.
        String dateAndTimeText = accountActivities.get(i).dateAndTime;
        StringBuilder builder = new StringBuilder();

        // "yyyy-mm-dd hh:mm" becomes "dd.mm.yyyy - hh:mm"
        builder.append(dateAndTimeText, 8, 10);
        builder.append(".");
        builder.append(dateAndTimeText, 5, 7);
        builder.append(".");
        builder.append(dateAndTimeText, 0, 4);
        builder.append(" ");
        builder.append("-");
        builder.append(" ");
        builder.append(dateAndTimeText.substring(11));

        dateAndTimeText = builder.toString();
        activityViewHolder.dateAndTimeView.setText(dateAndTimeText);
        activityViewHolder.amountView.setText(accountActivities.get(i).amount);

    }
}
