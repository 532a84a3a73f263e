/*
 * Checks the news and upcoming events screens, each filled from a FakeServer answer keyed by
 * request path: the RSS feed at FEED for news, and the ADVERTS JSON for events. listOf opens a
 * screen from the drawer and waits until its RecyclerView has an adapter, and rows are then read
 * from the laid-out child views. Image loads are confirmed by waiting for the matching GET line in
 * server.requests, and row clicks by the intent they start.
 */
package com.lemon.consultech;

import static com.lemon.consultech.FakeServer.drawer;
import static com.lemon.consultech.FakeServer.loopUntil;
import static com.lemon.consultech.FakeServer.startMain;
import static com.lemon.consultech.FakeServer.started;
import static com.lemon.consultech.FakeServer.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lemon.consultech.activity.EventDetailActivity;
import com.lemon.consultech.activity.MainActivity;
import com.lemon.consultech.activity.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** News, upcoming events. */
@RunWith(RobolectricTestRunner.class)
public class NewsEventsTest {
    static final String FEED = "/rss/news.xml";
    @Rule
    public FakeServer server = new FakeServer();

    /**
     * getChildAt counts laid-out children, so row equals the adapter position only while the list
     * is unscrolled and the row is on screen.
     */
    private static String text(RecyclerView list, int row, int viewId) {
        return ((TextView) list.getChildAt(row).findViewById(viewId)).getText().toString();
    }

    private static RecyclerView listOf(MainActivity main, int screen, int listId) throws InterruptedException {
        drawer(main, screen);
        RecyclerView list = main.findViewById(listId);
        // The adapter must exist before settle, or text would find no rows to read.
        loopUntil(() -> list.getAdapter() != null);
        FakeServer.settle();
        return list;
    }

    @Test
    public void newsListsTheFeedAndOpensALink() throws Exception {
        // The first item has a description, a category and a PNG enclosure that the app fetches
        // from the server; the second has neither description nor enclosure.
        server.answers.put(FEED, "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>News</title>"
                + "<item><title>Rates revised</title><link>http://news.example/rates</link><description>Four slabs</description>"
                + "<category>GST</category><pubDate>Mon, 14 Dec 2026 10:30:00 GMT</pubDate>"
                + "<enclosure url=\"http://127.0.0.1:8765/Documents/rates.png\" type=\"image/png\"/></item>"
                + "<item><title>Wage code</title><link>http://news.example/wages</link>"
                + "<category>Labour</category><pubDate>Tue, 15 Dec 2026 08:00:00 GMT</pubDate></item></channel></rss>");
        MainActivity main = startMain();
        RecyclerView news = listOf(main, R.id.nav_news, R.id.rvNews);
        assertEquals("News", MainActivity.tvtool.getText().toString());
        assertEquals(2, news.getAdapter().getItemCount());
        assertEquals("Rates revised", text(news, 0, R.id.tvTitle));
        assertEquals("GST", text(news, 0, R.id.tvSite));
        // The date keeps its trailing space but drops the GMT zone.
        assertEquals("Mon, 14 Dec 2026 10:30:00 ", text(news, 0, R.id.tvDateTime));
        assertEquals("Wage code", text(news, 1, R.id.tvTitle));
        // The trailing space in the request line stops a longer path from matching.
        loopUntil(() -> server.requests.contains("GET /Documents/rates.png "));

        news.getChildAt(1).performClick();
        FakeServer.settle();
        assertEquals("http://news.example/wages", started(main, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void eventsListAndOpenTheirDetail() throws Exception {
        // Events come from the same ADVERTS answer as the start advert; EventImage, not ImagePath,
        // is the picture requested under /Documents/.
        server.answers.put(FakeServer.ADVERTS, "{\"Key\":true,\"ValueNew\":["
                + "{\"Name\":\"GST Workshop\",\"Description\":\"Annual returns\",\"ImagePath\":\"ad.png\",\"EventImage\":\"events/gst.png\"},"
                + "{\"Name\":\"Wage Update\",\"Description\":\"New codes\",\"EventImage\":\"events/wage.png\"}]}");
        MainActivity main = startMain();
        RecyclerView events = listOf(main, R.id.nav_events, R.id.rvEvents);
        assertEquals("Upcoming Events", MainActivity.tvtool.getText().toString());
        assertEquals(2, events.getAdapter().getItemCount());
        assertEquals("GST Workshop", text(events, 0, R.id.tvTitle));
        // tvDateTime shows the Description field here, not a date.
        assertEquals("Annual returns", text(events, 0, R.id.tvDateTime));
        loopUntil(() -> server.requests.contains("GET /Documents/events/gst.png "));

        events.getChildAt(1).performClick();
        FakeServer.settle();
        Intent detail = started(main, EventDetailActivity.class);
        // The url extra carries EventImage as given, while the request checked below shows it
        // under /Documents/.
        assertEquals("events/wage.png", detail.getStringExtra("url"));
        EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class, detail).setup().get();
        withText(activity.getWindow().getDecorView(), "Wage Update");
        withText(activity.getWindow().getDecorView(), "New codes");
        loopUntil(() -> server.requests.contains("GET /Documents/events/wage.png "));
    }

    @Test
    public void newsAndEventsOfAFailedAnswerShowNoRows() throws Exception {
        // An empty body makes the events call fail; the news list reads FEED, for which this test
        // puts no answer, and still gets an adapter with no rows.
        server.answers.put(FakeServer.ADVERTS, "");
        MainActivity main = startMain();
        assertEquals(0, listOf(main, R.id.nav_news, R.id.rvNews).getAdapter().getItemCount());
        // Events is opened without listOf, since its adapter stays null and listOf would wait on
        // it.
        drawer(main, R.id.nav_events);
        assertNull(((RecyclerView) main.findViewById(R.id.rvEvents)).getAdapter());
    }
}
