/*
 * Opens a news dialog when its opener view is tagged "close", and keeps it filled from a database
 * listener on the root reference. Each data change rebuilds the list from newses/<date key>/<user
 * id> entries, takes each poster's name from users/<id>/nameSurname, and shows either the list or
 * a not-found image. It then wires the share button with the latest snapshot and the DialogOwner.
 * Closing the dialog resets the tag through DialogCloseListener or the cancel listener, and
 * dismissing it detaches the database listener.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrovel.voyage.style.getti.Models.News;
import com.galrovel.voyage.style.getti.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import app.animation.ActionClickListener;
import app.animation.SubstringAppender;
import app.animation.ViewInflater;
import app.ui.adapters.NewsAdapter;
import app.vehicle.FirebaseConfig;

import java.util.ArrayList;

import me.ibrahimsn.lib.CirclesLoadingView;

public class NewsDialog implements View.OnClickListener
{
	/**
	 * Id of the current user, which NewsNotifier reads through DialogOwner to store a post under
	 * newses/<date key>/<userId>.
	 */
	public String userId;

	public NewsDialog(String nameSurname, String userId)
	{
		this.userId = userId;
	}

	@Override
	public void onClick(View view)
	{
		// The tag works as an open/closed flag: the view must carry a tag, and only "close" opens
		// the dialog.
		if (view.getTag().toString().equals("close"))
		{
			// Setting "open" before showing means further clicks are ignored while the dialog is
			// up.
			view.setTag("open");
			showNewsDialog(view);
		}
	}

	public void showNewsDialog(View view)
	{
		View newsesLayout = ViewInflater.inflate(view, R.layout.newses, null);

		// The listener is on the database root, so any change anywhere fires onDataChange, and the
		// whole list is rebuilt from the new snapshot each time.
		ValueEventListener newsValueListener = new DialogOwner()
		{
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public void onDataChange(DataSnapshot dataNode)
			{
				EditText etNews = (EditText) newsesLayout.findViewById(R.id.etNews);
				Button bShareNews = (Button) newsesLayout.findViewById(R.id.bShareNews);
				CirclesLoadingView clvLoading = (CirclesLoadingView) newsesLayout.findViewById(R.id.clvLoading);

				RecyclerView rvNewses = (RecyclerView) newsesLayout.findViewById(R.id.rvNewses);
				AppCompatImageButton ibNotFound = (AppCompatImageButton) newsesLayout.findViewById(R.id.ibNotFound);
				ArrayList newsList = new ArrayList();

				// every "newses" child is keyed by its date and maps user ids to messages
				for (DataSnapshot newsesNode : dataNode.child("newses").getChildren())
				{
					for (DataSnapshot newsChild : newsesNode.getChildren())
					{
						if (newsChild.getKey() == null || newsChild.getValue() == null || newsesNode.getKey() == null)
							continue;

						String posterId = newsChild.getKey(), newsTime = newsesNode.getKey(), dateFormatted;
						// rebuild the date key as the time followed by the date
						StringBuilder dateBuilder = new StringBuilder();
						// Keys follow NewsNotifier's pattern "yyyy MM dd HH mm ss", so indices
						// 11–13 hold the hour, 14–16 the minute, 17 on the second, 8–10 the day,
						// 5–7 the month and 0–4 the year, giving "HH:mm:ss dd.MM.yyyy"; a key
						// shorter than 17 characters makes substring throw.
						SubstringAppender.appendSubstring(newsTime, 11, 13, dateBuilder, ":");
						SubstringAppender.appendSubstring(newsTime, 14, 16, dateBuilder, ":");
						dateBuilder.append(newsTime.substring(17));
						dateBuilder.append(" ");
						SubstringAppender.appendSubstring(newsTime, 8, 10, dateBuilder, ".");
						SubstringAppender.appendSubstring(newsTime, 5, 7, dateBuilder, ".");
						dateFormatted = dateBuilder.append(newsTime.substring(0, 4)).toString();

						// An entry whose poster has no nameSurname under users is left out of the
						// list.
						DataSnapshot nameSurnameNode = dataNode.child("users").child(posterId).child("nameSurname");

						if (nameSurnameNode.getValue() != null)
						{
							String posterName = nameSurnameNode.getValue().toString() + " - ";
							String message = newsChild.getValue().toString();

							newsList.add(new News(posterName, posterId, dateFormatted, message));
						}
					}
				}

				// A new layout manager and adapter are set on every data change, each built from
				// that change's list.
				rvNewses.setLayoutManager(new LinearLayoutManager(view.getContext()));
				rvNewses.setAdapter(new NewsAdapter(newsList));
				rvNewses.setHasFixedSize(true);

				clvLoading.setVisibility(View.GONE);

				if (newsList.isEmpty())
				{
					rvNewses.setVisibility(View.GONE);
					ibNotFound.setVisibility(View.VISIBLE);
				}
				else
				{
					ibNotFound.setVisibility(View.GONE);
					rvNewses.setVisibility(View.VISIBLE);
				}

				// The list is in the snapshot's key order, and the fixed-width date keys sort in
				// time order, so the last position is the newest post.
				rvNewses.scrollToPosition(newsList.size() - 1);

				// The listener is replaced on each data change, so sharing always works with the
				// latest snapshot and list; "this" is the DialogOwner that the send chain uses to
				// reach userId.
				bShareNews.setOnClickListener(new ActionClickListener(this, etNews, view, dataNode, rvNewses, newsList));
			}

			@Override
			public void onCancelled(DatabaseError databaseError)
			{}
		};

		// The listener is attached before the dialog is shown and is removed only by the dismiss
		// listener below.
		FirebaseConfig.databaseRef.addValueEventListener(newsValueListener);

		Dialog newsDialog = new Dialog(view.getContext(), R.style.dialog);
		newsDialog.getWindow().setBackgroundDrawableResource(R.color.transParent); // to avoid default 'dialog' white-colored background
		newsDialog.getWindow().getAttributes().windowAnimations = R.style.newsDialogAnim;
		// A touch outside (or Back) cancels the dialog without going through DialogCloseListener,
		// so the cancel listener puts the opener's tag back to "close".
		newsDialog.setCanceledOnTouchOutside(true);
		newsDialog.setOnCancelListener(dialog -> view.setTag("close"));
		// However it closes, the dialog stops following the data.
		newsDialog.setOnDismissListener(dialog -> FirebaseConfig.databaseRef.removeEventListener(newsValueListener));
		newsDialog.setContentView(newsesLayout);
		newsDialog.show();

		// closing resets the opener's tag so the dialog can be opened again
		newsesLayout.findViewById(R.id.clNewses).setOnClickListener(new DialogCloseListener(view, newsDialog, 0));
	}

	// value listener that keeps its enclosing dialog for the share-news callbacks
	public abstract class DialogOwner implements ValueEventListener
	{
		/**
		 * Gives the send callbacks access to the enclosing NewsDialog, and through it to userId.
		 */
		public final NewsDialog newsDialog = NewsDialog.this;
	}
}
