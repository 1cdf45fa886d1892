/*
 * Holds the text views of one contact row. Its call button opens the phone dialer with the row's
 * number already filled in.
 */
package app.ui.holders;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galrovel.voyage.style.getti.R;

public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView phoneNumberView;
    public TextView companyNameView;

    public ContactViewHolder(View itemView) {
        super(itemView);

        ConstraintLayout constraintLayout = itemView.findViewById(R.id.clContactOfService);

        phoneNumberView = itemView.findViewById(R.id.tvContactPhoneNumber);
        companyNameView = itemView.findViewById(R.id.tvContactCompanyName);

        Button buttonCall = itemView.findViewById(R.id.bContactCall);
        // Only the call button reacts to clicks; a click elsewhere on the row does nothing here.
        buttonCall.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // ACTION_DIAL opens the dialer but does not place the call. The number is read from the
        // text view when the button is clicked, so it shows whatever the adapter last bound.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumberView.getText()));
        view.getContext().startActivity(intent);
    }
}
