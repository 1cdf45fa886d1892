package app.screens;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galrovel.voyage.style.getti.R;

import app.animation.FcmNotifier;
import app.vehicle.FirebaseConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import v6.a_2;
import v6.b_2;
import v6.p_2;

public class NewsNotifier implements p_2
{
	public final NewsDialog.DialogOwner owner;
	public final EditText messageField;
	public final a_2 currentUser;
	public final View rootView;
	public final RecyclerView recyclerView;
	public final ArrayList newsList;

	@Override
	public void b(a_2 dataNode)
	{
		// The key layout is fixed-width: four-digit year, then two-digit month, day, hour, minute
		// and second, separated by spaces. NewsDialog reads these positions back.
		SimpleDateFormat pattern = new SimpleDateFormat("yyyy MM dd HH mm ss", Locale.getDefault());
		Long endDate = e7.a_2.b(dataNode.a.h.getValue(), Long.class);
		dataNode.b.g();

		// Without a timestamp, nothing is written or sent, and the message field keeps its text.
		if (endDate == null)
			return;

		String getDBMessage = messageField.getText().toString();
		// The field is cleared before the write, so the message sent is the one read above.
		messageField.setText("");
		String parsedDate = pattern.format(new Date(endDate));
		// the formatted date is the key of the news entry
		FirebaseConfig.databaseRef.d("newses").d(parsedDate).d(owner.newsDialog.userId).h(getDBMessage);

		// notify every other user through their FCM token
		for (a_2 userNode : currentUser.a("users").c())
		{
			// Skips users that don't exist and the sender.
			if (!userNode.b() || Objects.equals(userNode.d(), owner.newsDialog.userId))
				continue;

			a_2 userTokenNode = userNode.a("token");
			// Users with no stored token get no notification.
			if (!userTokenNode.b() || userTokenNode.e() == null)
				continue;

			JSONObject userToken = new JSONObject(), data = new JSONObject();
			String token = userTokenNode.e().toString();

			try
			{
				data.put("android_channel_id", rootView.getContext().getString(R.string.newsChannelId));
				data.put("title", rootView.getContext().getString(R.string.newsChannelTitle));
				data.put("message", getDBMessage);
				userToken.put("to", token);
				userToken.put("data", data);
			}
			catch (JSONException jsonException)
			{
				Log.e("TAG", "onCreate: " + jsonException.getMessage());
			}

			FcmNotifier.sendFcmNotification(rootView, userToken);
		}

		// Scrolls to the last item of the list captured when the dialog loaded.
		recyclerView.e0(newsList.size() - 1);
	}

	public NewsNotifier(NewsDialog.DialogOwner owner, EditText messageField, a_2 currentUser, View rootView, RecyclerView recyclerView, ArrayList newsList)
	{
		this.owner = owner;
		this.messageField = messageField;
		this.currentUser = currentUser;
		this.rootView = rootView;
		this.recyclerView = recyclerView;
		this.newsList = newsList;
	}

	/**
	 * Database errors are ignored, so nothing is shown to the user.
	 */
	@Override
	public void a(b_2 databaseError)
	{}
}
