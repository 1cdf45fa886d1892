/*
 * Links a finished task to the news notification step: on success it ignores the result and reads
 * timestampRef once with a NewsNotifier. The dialog state is passed through unchanged.
 */
package app.screens;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;

/**
 * Callback that runs once the preceding Task succeeds. It then attaches a NewsNotifier that
 * carries the same dialog state.
 */
public final class NewsSendCallback implements OnSuccessListener
{
	public final NewsDialog.DialogOwner owner;
	/**
	 * Node whose value NewsNotifier reads as the post time and then deletes.
	 */
	public final DatabaseReference timestampRef;
	public final EditText messageField;
	public final DataSnapshot rootNode;
	public final View rootView;
	public final RecyclerView recyclerView;
	public final ArrayList newsList;

	public NewsSendCallback(NewsDialog.DialogOwner owner, DatabaseReference timestampRef, EditText messageField, DataSnapshot rootNode, View rootView, RecyclerView recyclerView, ArrayList newsList)
	{
		this.owner = owner;
		this.timestampRef = timestampRef;
		this.messageField = messageField;
		this.rootNode = rootNode;
		this.rootView = rootView;
		this.recyclerView = recyclerView;
		this.newsList = newsList;
	}

	@Override
	public final void onSuccess(Object result)
	{
		// A single-value listener, so each successful task leads to exactly one NewsNotifier run.
		timestampRef.addListenerForSingleValueEvent(new NewsNotifier(owner, messageField, rootNode, rootView, recyclerView, newsList));
	}
}
