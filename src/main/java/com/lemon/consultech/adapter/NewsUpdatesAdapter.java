/*
 * Binds RSS feed entries into rows of a RecyclerView: the published date with "GMT" removed, the
 * title, the category, and a thumbnail loaded by Picasso from the entry's url. A tap on a row
 * waits 500 ms and then opens WebViewActivity with the entry's link in the "url" extra. The
 * adapter keeps the list it is given, and getItemCount reads its current size.
 */
package com.lemon.consultech.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lemon.consultech.R;
import com.lemon.consultech.activity.WebViewActivity;
import com.lemon.consultech.model.RssFeedModel;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsUpdatesAdapter extends RecyclerView.Adapter<NewsUpdatesAdapter.MyViewHolder> {
    Context context;
    private List<RssFeedModel> newsUpdatesList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvSite, tvDateTime;
        public ImageView imgNews;
        RelativeLayout rel;

        public MyViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
            tvSite = view.findViewById(R.id.tvSite);
            tvDateTime = view.findViewById(R.id.tvDateTime);
            imgNews = view.findViewById(R.id.imgNews);
            rel = view.findViewById(R.id.rel);


        }
    }


    public NewsUpdatesAdapter(Context context, List<RssFeedModel> newsUpdatesList) {
        this.context = context;
        this.newsUpdatesList = newsUpdatesList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_updates_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final RssFeedModel entry = newsUpdatesList.get(position);

        Pattern p = Pattern.compile("src\\s*=\\s*[\"\"']?([^'\"\" >]+?)[ '\"\"][^>]*?");

        // Example: "10:30 GMT" is shown as "10:30 " with a trailing space, because only the
        // letters are removed.
        holder.tvDateTime.setText(entry.datePublished.replace("GMT", ""));
        holder.tvTitle.setText(entry.title);
        holder.tvSite.setText(entry.Category);
        Matcher m = p.matcher(entry.description);

        // The placeholder is shown until the image loads; fit() sizes the image to the ImageView.
        Picasso.with(context).load(entry.url).fit().placeholder(R.drawable.ic_gst_first).tag(context).into(holder.imgNews);


        // A new listener is set on every bind, and it captures this entry, so the tap opens the
        // link of the item bound last.
        holder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Handler is created on the main thread, where binding runs, so the start
                // happens there after 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = new Intent(context, WebViewActivity.class);
                        // Appending "" turns a null link into the text "null" rather than a null
                        // extra.
                        intent.putExtra("url", entry.link + "");
                        context.startActivity(intent);

                    }
                }, 500);
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsUpdatesList.size();
    }
}
