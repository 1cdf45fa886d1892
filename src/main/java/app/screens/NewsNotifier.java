/*
 * Runs once after a news post's preceding task succeeds. It reads a Long timestamp from its
 * snapshot, deletes that node, and stores the text from the message field under newses/<formatted
 * timestamp>/<userId>. It then builds an FCM data payload for each user in the captured rootNode
 * that has a token, skipping the poster, and sends it through FcmNotifier. rootNode is the
 * snapshot from when the share button was wired, so users added after that are not notified.
 */
package app.screens;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galrovel.voyage.style.getti.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import app.animation.FcmNotifier;
import app.vehicle.FirebaseConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsNotifier implements ValueEventListener
{
	public final NewsDialog.DialogOwner owner;
	public final EditText messageField;
	public final DataSnapshot rootNode;
	public final View rootView;
	public final RecyclerView recyclerView;
	public final ArrayList newsList;

	@Override
	public void onDataChange(DataSnapshot dataNode)
	{
		// The zero-padded, fixed-width pattern is what NewsDialog slices by index and what keeps
		// the keys sorting in time order.
		SimpleDateFormat pattern = new SimpleDateFormat("yyyy MM dd HH mm ss", Locale.getDefault());
		Long timestamp = dataNode.getValue(Long.class);
		// The node is removed before the null check, so it is cleared even when it holds no
		// timestamp.
		dataNode.getRef().removeValue();

		if (timestamp == null)
			return;

		String message = messageField.getText().toString();
		// The message is captured before the field is cleared, so the cleared field does not
		// affect what is sent.
		messageField.setText("");
		// The key has one-second resolution, so two posts by the same user within one second share
		// a key and the second overwrites the first.
		String dateKey = pattern.format(new Date(timestamp));
		// the formatted date is the key of the news entry
		FirebaseConfig.databaseRef.child("newses").child(dateKey).child(owner.newsDialog.userId).setValue(message);

		// notify every other user through their FCM token
		for (DataSnapshot userNode : rootNode.child("users").getChildren())
		{
			if (!userNode.exists() || Objects.equals(userNode.getKey(), owner.newsDialog.userId))
				continue;

			DataSnapshot userTokenNode = userNode.child("token");
			if (!userTokenNode.exists() || userTokenNode.getValue() == null)
				continue;

			JSONObject notification = new JSONObject(), data = new JSONObject();
			String token = userTokenNode.getValue().toString();

			try
			{
				data.put("android_channel_id", rootView.getContext().getString(R.string.newsChannelId));
				data.put("title", rootView.getContext().getString(R.string.newsChannelTitle));
				data.put("message", message);
				notification.put("to", token);
				notification.put("data", data);
			}
			catch (JSONException jsonException)
			{
				// A JSON error is only logged, and the possibly partial notification is still
				// sent.
				Log.e("TAG", "onCreate: " + jsonException.getMessage());
			}

			FcmNotifier.sendFcmNotification(rootView, notification);
		}

		// Uses the size of the list held since the share button was wired, not the list that
		// NewsDialog's listener rebuilds.
		recyclerView.scrollToPosition(newsList.size() - 1);
	}

	public NewsNotifier(NewsDialog.DialogOwner owner, EditText messageField, DataSnapshot rootNode, View rootView, RecyclerView recyclerView, ArrayList newsList)
	{
		this.owner = owner;
		this.messageField = messageField;
		this.rootNode = rootNode;
		this.rootView = rootView;
		this.recyclerView = recyclerView;
		this.newsList = newsList;
	}

	@Override
	public void onCancelled(DatabaseError databaseError)
	{}
}
