/*
 * Builds the app's three notification channel entries in a fixed order: seat condition, news and
 * security. Each entry is made from its id, name, title and description string resources. The
 * activity is used only to resolve those strings, and the entries are the app's own
 * NotificationChannel model, not the framework class.
 */
package app.ui.handlers;

import com.galrovel.voyage.style.getti.EntryActivity;
import com.galrovel.voyage.style.getti.Models.NotificationChannel;
import com.galrovel.voyage.style.getti.R;

import java.util.ArrayList;

public class NotificationChannelList extends ArrayList<NotificationChannel> {

    public NotificationChannelList(EntryActivity activity) {
        add(new NotificationChannel(activity.getString(R.string.seatConditionChannelId),
                activity.getString(R.string.seatConditionChannelName),
                activity.getString(R.string.seatConditionChannelTitle),
                activity.getString(R.string.seatConditionChannelDescription)));
        add(new NotificationChannel(activity.getString(R.string.newsChannelId),
                activity.getString(R.string.newsChannelName),
                activity.getString(R.string.newsChannelTitle),
                activity.getString(R.string.newsChannelDescription)));
        add(new NotificationChannel(activity.getString(R.string.securityChannelId),
                activity.getString(R.string.securityChannelName),
                activity.getString(R.string.securityChannelTitle),
                activity.getString(R.string.securityChannelDescription)));
    }
}
