/*
 * Downloads the RSS feed on a plain background thread and parses it into RssFeedModel items with
 * an XmlPullParser. It then posts the list back to the UI thread, where the RecyclerView gets a
 * NewsUpdatesAdapter. A read or parse failure is logged and still yields an adapter, over an empty
 * list.
 */
package com.lemon.consultech.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.consultech.R;
import com.lemon.consultech.activity.MainActivity;
import com.lemon.consultech.adapter.NewsUpdatesAdapter;
import com.lemon.consultech.model.RssFeedModel;
import com.lemon.consultech.retrofit.LTPLServer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the RSS news feed off the main thread and lists its items with NewsUpdatesAdapter.
 */
public class NewsFragment extends Fragment {

    RecyclerView rvNews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvNews = getView().findViewById(R.id.rvNews);
        // Captured before the thread starts, because getActivity() can return null once the
        // fragment detaches during the download.
        final Context context = getActivity();
        new Thread(() -> {
            List<RssFeedModel> items;
            // Try-with-resources closes the stream whether parsing succeeds or throws.
            try (InputStream in = new URL(LTPLServer.NEWS_FEED_URL).openStream()) {
                items = parseFeed(in);
            } catch (IOException | XmlPullParserException e) {
                Log.e("news", "feed not read", e);
                items = new ArrayList<>();
            }
            // A final copy is needed: items is assigned in two branches, and a lambda can capture
            // only effectively final locals.
            final List<RssFeedModel> result = items;
            // post runs the adapter swap on the main thread, the only thread allowed to touch
            // views.
            rvNews.post(() -> rvNews.setAdapter(new NewsUpdatesAdapter(context, result)));
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.tvtool.setText("News");
    }

    /** One model an item; texts it lacks are "", a missing enclosure (its image) is null. */
    static List<RssFeedModel> parseFeed(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser take the encoding from the XML declaration or its
        // default.
        parser.setInput(in, null);
        List<RssFeedModel> items = new ArrayList<>();
        RssFeedModel item = null;
        // Visits each parser event once; next() advances at the end of each pass until
        // END_DOCUMENT.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // getName() is null for text events, so each branch tests the event type first and
            // only then calls equals.
            String name = parser.getName();
            if (event == XmlPullParser.START_TAG && name.equals("item")) {
                // Each item starts with empty texts and a null image, so a missing child tag
                // leaves a defined value. Tags outside any item, such as the channel's own title,
                // are skipped because item is null there.
                item = new RssFeedModel("", "", "", "", "", null);
            } else if (event == XmlPullParser.END_TAG && name.equals("item")) {
                // The closing tag commits the item and clears it, so later channel-level tags are
                // not written into it.
                items.add(item);
                item = null;
            } else if (event == XmlPullParser.START_TAG && item != null) {
                switch (name) {
                    // nextText() consumes through the child's END_TAG, so the loop's next()
                    // continues after this child.
                    case "title": item.title = parser.nextText(); break;
                    case "link": item.link = parser.nextText(); break;
                    case "description": item.description = parser.nextText(); break;
                    case "pubDate": item.datePublished = parser.nextText(); break;
                    case "category": item.Category = parser.nextText(); break;
                    // The image address is an attribute, so it is read without advancing; a
                    // missing url attribute leaves null.
                    case "enclosure": item.url = parser.getAttributeValue(null, "url"); break;
                }
            }
        }
        return items;
    }
}
