/*
 * Opens an outside app for the phone number shown in a TextView, with the kind of action fixed by
 * actionType at construction. Types 0 and 1 both open the dialer with a tel: URI, and any other
 * value opens a WhatsApp send link through ACTION_VIEW. The anchor view only supplies the Context
 * that starts the activity.
 */
package app.screens;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

public final class ContactActionListener implements View.OnClickListener {
    public final int actionType;
    public final TextView phoneView;
    public final View anchorView;

    public ContactActionListener(TextView phoneView, View anchorView, int actionType) {
        this.actionType = actionType;
        // All three branches store the same two views, so actionType alone decides the behaviour
        // in onClick.
        switch (actionType) {
            case 0:
                this.phoneView = phoneView;
                this.anchorView = anchorView;
                break;
            case 1:
                this.phoneView = phoneView;
                this.anchorView = anchorView;
                break;
            default:
                this.phoneView = phoneView;
                this.anchorView = anchorView;
                break;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0: {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The number is read when the click happens, so the current text of the TextView
                // is used and is appended to "tel:" as it stands.
                intent.setData(Uri.parse("tel:" + phoneView.getText().toString()));
                Context context = anchorView.getContext();
                context.startActivity(intent);

                break;
            }
            case 1: {
                // Open the app where the number can be called
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneView.getText()));
                Context context = anchorView.getContext();
                context.startActivity(intent);
                break;
            }
            default: {
                // The phone text is appended to the query without encoding, so a number such as
                // "+1 555" goes into the URL unchanged.
                String whatsAppUrl = "https://api.whatsapp.com/send?phone=" + phoneView.getText().toString();
                Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW);
                whatsAppIntent.setData(Uri.parse(whatsAppUrl));
                Context context = anchorView.getContext();
                context.startActivity(whatsAppIntent);
            }
        }
    }
}
