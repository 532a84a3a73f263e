/*
 * Shows one event from the starting intent's extras: the title and description go straight into
 * text views, and the image is fetched into the image view by Picasso.
 */
package com.lemon.consultech.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lemon.consultech.R;
import com.lemon.consultech.retrofit.LTPLServer;
import com.squareup.picasso.Picasso;

/**
 * Shows one upcoming event: its "title", "description" and the image at the raw "url" path.
 */
public class EventDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tvDescription)).setText(getIntent().getStringExtra("description"));
        ImageView imgEvent = findViewById(R.id.imgEvent);
        // The "url" extra is a path under DOCUMENT_URL, not a full address. The placeholder shows
        // until the load ends, and tagging the request with this activity lets Picasso pause or
        // cancel it by that tag.
        Picasso.with(this).load(LTPLServer.DOCUMENT_URL + getIntent().getStringExtra("url"))
                .placeholder(R.drawable.ic_gst_first)
                .tag(this).into(imgEvent);
    }
}
