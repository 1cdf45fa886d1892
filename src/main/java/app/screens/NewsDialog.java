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

import app.animation.ShareNewsClickListener;
import app.animation.SubstringAppender;
import app.animation.ViewInflater;
import app.ui.adapters.NewsAdapter;
import app.vehicle.FirebaseConfig;

import a7.o0_2;

import java.util.ArrayList;

import me.ibrahimsn.lib.CirclesLoadingView;

import v6.a_2;
import v6.b_2;
import v6.l_2;
import v6.p_2;

public class NewsDialog implements View.OnClickListener
{
	public String userId;

	public NewsDialog(String messageTokenTitle, String userId)
	{
		this.userId = userId;
	}

	@Override
	public void onClick(View view)
	{
		// Only a view tagged "close" opens the dialog. The tag is switched to "open" first, so
		// repeated taps cannot open a second dialog until DialogCloseListener resets it.
		if (view.getTag().toString().equals("close"))
		{
			view.setTag("open");
			showNewsDialog(view);
		}
	}

	public void showNewsDialog(View view)
	{
		View newsesLayout = ViewInflater.inflate2(view, R.layout.newses, null);

		// One listener reads both "newses" and "users" from the same snapshot. It must therefore
		// be attached at a node above both.
		p_2 newsValueListener = new DialogOwner()
		{
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public void b(a_2 dataNode)
			{
				EditText etNews = (EditText) newsesLayout.findViewById(R.id.etNews);
				Button bShareNews = (Button) newsesLayout.findViewById(R.id.bShareNews);
				CirclesLoadingView clvLoading = (CirclesLoadingView) newsesLayout.findViewById(R.id.clvLoading);

				RecyclerView rvNewses = (RecyclerView) newsesLayout.findViewById(R.id.rvNewses);
				AppCompatImageButton ibNotFound = (AppCompatImageButton) newsesLayout.findViewById(R.id.ibNotFound);
				ArrayList newsList = new ArrayList();

				// every "newses" child is keyed by its date and maps user ids to messages
				for (a_2 newsesNode : dataNode.a("newses").c())
				{
					// Each date node holds one child per poster. Only children with a value, a key
					// value and a dated parent are kept.
					for (a_2 newsChild : newsesNode.c())
					{
						v6.e_2 newsIdNode = newsChild.b;
						i7.i_2 newsKey = newsChild.a;

						if (newsIdNode.e() == null || newsKey.h.getValue() == null || newsesNode.d() == null)
							continue;

						String newsId = newsIdNode.e(), newsTime = newsesNode.d(), dateFormatted;
						// rebuild the date key as the time followed by the date
						StringBuilder dateBuilder = new StringBuilder();
						// The offsets match the "yyyy MM dd HH mm ss" key written by NewsNotifier:
						// hour at 11-13, minute at 14-16, seconds from 17, day at 8-10, month at
						// 5-7, year at 0-4. A key shorter than 17 characters throws at
						// substring(17).
						SubstringAppender.appendSubstring(newsTime, 11, 13, dateBuilder, ":");
						SubstringAppender.appendSubstring(newsTime, 14, 16, dateBuilder, ":");
						dateBuilder.append(newsTime.substring(17));
						dateBuilder.append(" ");
						SubstringAppender.appendSubstring(newsTime, 8, 10, dateBuilder, ".");
						SubstringAppender.appendSubstring(newsTime, 5, 7, dateBuilder, ".");
						dateFormatted = dateBuilder.append(newsTime.substring(0, 4)).toString();

						// A post is dropped when its poster has no nameSurname.
						a_2 newsIdChildNode = dataNode.a("users").a(newsId).a("nameSurname");

						if (newsIdChildNode.e() != null)
						{
							String user_fullName = newsIdChildNode.e().toString() + " - ";
							String message = newsKey.h.getValue().toString();

							newsList.add(new News(user_fullName, newsId, dateFormatted, message));
						}
					}
				}

				rvNewses.setLayoutManager(new LinearLayoutManager(view.getContext()));
				rvNewses.setAdapter(new NewsAdapter(newsList));
				rvNewses.setHasFixedSize(true);

				// The loading indicator is hidden once data arrives, whether or not any news was
				// found.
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

				// Scrolls to the newest entry. With an empty list the position is -1.
				rvNewses.e0(newsList.size() - 1);

				// The share button is rebound on each data delivery, with the latest snapshot and
				// list.
				bShareNews.setOnClickListener(new ShareNewsClickListener(this, etNews, view, dataNode, rvNewses, newsList));
			}

			@Override
			public void a(b_2 databaseError)
			{}
		};

		l_2 newsesRef = FirebaseConfig.databaseRef;
		// Attaches the listener to FirebaseConfig.databaseRef before the dialog is shown, so the
		// list fills in after the dialog is visible.
		newsesRef.a(new o0_2(newsesRef.a, newsValueListener, newsesRef.c()));

		Dialog newsDialog = new Dialog(view.getContext(), R.style.dialog);
		newsDialog.getWindow().setBackgroundDrawableResource(R.color.transParent); // to avoid default 'dialog' white-colored background
		newsDialog.getWindow().getAttributes().windowAnimations = R.style.newsDialogAnim;
		// A touch outside cancels the dialog without going through DialogCloseListener, so the
		// opener's tag stays "open".
		newsDialog.setCanceledOnTouchOutside(true);
		newsDialog.setContentView(newsesLayout);
		newsDialog.show();

		// closing resets the opener's tag so the dialog can be opened again
		newsesLayout.findViewById(R.id.clNewses).setOnClickListener(new DialogCloseListener(view, newsDialog, 0));
	}

	// value listener that keeps its enclosing dialog for the share-news callbacks
	public abstract class DialogOwner implements p_2
	{
		/**
		 * NewsSendCallback and NewsNotifier reach userId through this field.
		 */
		public final NewsDialog newsDialog = NewsDialog.this;
	}
}
