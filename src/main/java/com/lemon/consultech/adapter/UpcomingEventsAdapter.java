/*
 * Shows event items (AdvertiseResponse.ValueNew) in a RecyclerView: the name in the title, the
 * description in the date field, and an image loaded from DOCUMENT_URL plus the item's image path.
 * Each holder sets its click listener once, in its constructor. On a tap it waits 500 ms, then
 * opens EventDetailActivity with the item's description, image path and name as extras. The outer
 * context field must be set before any holder is built, because the constructor uses it for the
 * title color; the adapter's constructor does this.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.consultech.R;
import com.lemon.consultech.activity.EventDetailActivity;
import com.lemon.consultech.model.AdvertiseResponse;
import com.lemon.consultech.retrofit.LTPLServer;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UpcomingEventsAdapter extends RecyclerView.Adapter<UpcomingEventsAdapter.MyViewHolder> {
    private List<AdvertiseResponse.ValueNew> eventsList;
    Context context;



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
            // Uses the adapter's context, so every row's title is white regardless of the layout's
            // color.
            tvTitle.setTextColor(context.getResources().getColor(R.color.white));

            rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the runnable runs, not when the holder was built,
                    // so a recycled holder opens the item it currently shows.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(context, EventDetailActivity.class);
                            // Appending "" sends "null" as text when a field is null.
                            intent.putExtra("description", eventsList.get(getAdapterPosition()).getDescription() + "");
                            // The "url" extra holds only the raw image path, without the
                            // DOCUMENT_URL prefix used when binding.
                            intent.putExtra("url", eventsList.get(getAdapterPosition()).getEventImage() + "");
                            intent.putExtra("title", eventsList.get(getAdapterPosition()).getName() + "");
                            context.startActivity(intent);

                        }
                    }, 500);
                }
            });

        }
    }

    public UpcomingEventsAdapter(List<AdvertiseResponse.ValueNew> eventsList, Context context) {
        this.eventsList = eventsList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_event_list_item, parent, false);

        return new MyViewHolder(itemView);


    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        AdvertiseResponse.ValueNew vn = eventsList.get(position);

        holder.tvTitle.setText(vn.getName());
        // The description goes into the date field; tvSite is never set by this adapter.
        holder.tvDateTime.setText(vn.getDescription());

        // The image address is DOCUMENT_URL followed directly by the item's image path, with
        // nothing inserted between them.
        Picasso.with(context).load(LTPLServer.DOCUMENT_URL+vn.getEventImage()).fit().placeholder(R.drawable.ic_gst_first).tag(context).into(holder.imgNews);

    }

    @Override
    public int getItemCount() {
        // Reads the list's size at call time, so the count matches the list the adapter was given.
        return eventsList.size();
    }
}
