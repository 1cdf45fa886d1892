package app.screens;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import v6.a_2;

/**
 * Callback that runs once the preceding j5 task succeeds. It then attaches a NewsNotifier that
 * carries the same dialog state.
 */
public final class NewsSendCallback implements j5.e_2
{
	public final NewsDialog.DialogOwner owner;
	public final v6.e_2 valueNode;
	public final EditText messageField;
	public final a_2 userNode;
	public final View rootView;
	public final RecyclerView recyclerView;
	public final ArrayList newsList;

	public NewsSendCallback(NewsDialog.DialogOwner owner, v6.e_2 valueNode, EditText messageField, a_2 userNode, View rootView, RecyclerView recyclerView, ArrayList newsList)
	{
		this.owner = owner;
		this.valueNode = valueNode;
		this.messageField = messageField;
		this.userNode = userNode;
		this.rootView = rootView;
		this.recyclerView = recyclerView;
		this.newsList = newsList;
	}

	@Override
	public final void d(Object result)
	{
		NewsDialog.DialogOwner owner = this.owner;
		v6.e_2 valueNode = this.valueNode;
		EditText messageField = this.messageField;
		a_2 userNode = this.userNode;
		View rootView = this.rootView;
		RecyclerView recyclerView = this.recyclerView;
		ArrayList newsList = this.newsList;
		valueNode.b(new NewsNotifier(owner, messageField, userNode, rootView, recyclerView, newsList));
	}
}
