/*
 * Holds the layout and text views of one news row: name, time and date, and the news text. It also
 * reads the current user id from the app's shared preferences and registers itself as the row's
 * click listener.
 */
package app.ui.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galrovel.voyage.style.getti.R;

public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public String userId;

    public ConstraintLayout newsLayout;
    public TextView nameSurnameView;
    public TextView timeAndDateView;
    public TextView newsView;

    public NewsViewHolder(View itemView) {
        super(itemView);

        // If no id has been stored under the key, this falls back to the literal string "userId".
        userId = itemView.getContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE).getString("userId", "userId");

        newsLayout = itemView.findViewById(R.id.clNews);
        nameSurnameView = itemView.findViewById(R.id.tvNameSurname);
        timeAndDateView = itemView.findViewById(R.id.tvTimeAndDate);
        newsView = itemView.findViewById(R.id.tvNews);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

    }
}
