/*
 * Fills RecyclerView rows with news entries, showing the author name, time-and-date text and news
 * text as stored. Rows whose author matches the user id held by the holder get a grey background,
 * and all others white. Only the last row gets extra bottom padding.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holders.NewsViewHolder;

import com.galrovel.voyage.style.getti.Models.News;
import com.galrovel.voyage.style.getti.R;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<News> news;

    public NewsAdapter(ArrayList<News> news) {
        this.news = news;
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news, viewGroup, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parent, int position) {
        NewsViewHolder newsViewHolder = (NewsViewHolder) parent;

        // highlight the user's own news
        if (newsViewHolder.userId.equals(news.get(position).userId)) {
            newsViewHolder.newsLayout.setBackgroundResource(R.color.greyFade);
        } else {
            newsViewHolder.newsLayout.setBackgroundResource(R.color.white);
        }

        String nameSurname = news.get(position).nameSurname;
        newsViewHolder.nameSurnameView.setText(nameSurname);

        String timeAndDateText = news.get(position).timeAndDate;
        newsViewHolder.timeAndDateView.setText(timeAndDateText);

        String newsText = news.get(position).news;
        newsViewHolder.newsView.setText(newsText);

        int lastPosition = news.size() - 1;

        // extra bottom space below the last item
        if (position == lastPosition) {
            // setPadding takes pixels, so the 110 gap differs in size across screen densities. The
            // else branch clears it because a holder used for the last row may be recycled for
            // another row.
            newsViewHolder.newsLayout.setPadding(0, 0, 0, 110);
        } else {
            newsViewHolder.newsLayout.setPadding(0, 0, 0, 0);
        }
    }
}
