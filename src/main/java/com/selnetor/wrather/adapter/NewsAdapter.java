/*
 * Shows news items in a RecyclerView and opens NewActivity with an item's link when its row is
 * tapped. Each row is inflated from news_item, its holder finds the five child views once, and
 * each bind fills them from the NewsBean at that position, with Glide fetching the picture. The
 * list is kept as given and must hold only NewsBean objects, because both binding and taps cast
 * its elements.
 */
package com.selnetor.wrather.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnetor.wrather.App;
import com.selnetor.wrather.R;
import com.selnetor.wrather.activity.NewActivity;
import com.selnetor.wrather.bean.NewsBean;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private List newsList;
    private Context context;

    public NewsAdapter(List newsList, Context context ) {
        this.newsList = newsList;
        this.context = context;
    }

    /**
     * Finds each child view once per row, so later binds of a recycled row skip findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title_news, tv_time, tv_src, tv_url;
        ImageView iv_news;

        public ViewHolder(@NonNull View view) {
            super(view);
            tv_title_news = view.findViewById(R.id.tv_title_news);
            tv_time = view.findViewById(R.id.tv_time);
            tv_src = view.findViewById(R.id.tv_src);
            iv_news = view.findViewById(R.id.iv_news);
            tv_url = view.findViewById(R.id.tv_url);
        }
    }

    @NonNull
    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.news_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener is attached once per holder and reads the position only when tapped, so a
        // recycled row opens the item it shows now, not the one it was first made for.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                Intent intent = new Intent(App.getContext(), NewActivity.class);
                // The link is passed under the key "url"; the row itself never displays it.
                intent.putExtra("url", ((NewsBean) newsList.get(position)).getUrl());
                context.startActivity(intent);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsAdapter.ViewHolder viewHolder, int i) {
        NewsBean newsBean = (NewsBean) newsList.get(i);
        // Glide loads this item's picture into the row's image, so a recycled row gets a new
        // request for its new item.
        Glide.with(context).load(newsBean.getPic()).into(viewHolder.iv_news);
        viewHolder.tv_title_news.setText(newsBean.getTitle());
        viewHolder.tv_time.setText(newsBean.getTime());
        viewHolder.tv_src.setText(newsBean.getSrc());
        // Every row shows the same fixed hint text here; the link is used only by the tap.
        viewHolder.tv_url.setText("点击可查看详情");

    }

    @Override
    public int getItemCount() {
        // The count is read from the list each time, so the list must not be null.
        return newsList.size();
    }



}
