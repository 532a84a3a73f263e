/*
 * Drives MainActivity under Robolectric with the FakeServer rule and checks where each drawer
 * item, home tile, contact button and website row leads. Screens are compared by the class of the
 * fragment in R.id.frame, and titles by the shared MainActivity.tvtool text. Links meant for
 * WebViewActivity are checked end to end: the started intent builds that activity, and the WebView
 * shadow reports the URL it loaded. Several steps are followed by FakeServer.settle before their
 * effect is read.
 */
package com.lemon.consultech;

import static com.lemon.consultech.FakeServer.drawer;
import static com.lemon.consultech.FakeServer.startMain;
import static com.lemon.consultech.FakeServer.started;
import static com.lemon.consultech.FakeServer.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.lemon.consultech.activity.LoginActivity;
import com.lemon.consultech.activity.MainActivity;
import com.lemon.consultech.activity.WebViewActivity;
import com.lemon.consultech.fragment.AboutUsFragment;
import com.lemon.consultech.fragment.ContactUsFragment;
import com.lemon.consultech.fragment.DocumentsFragment;
import com.lemon.consultech.fragment.FeedbackFragment;
import com.lemon.consultech.fragment.HomeFragment;
import com.lemon.consultech.fragment.NewsFragment;
import com.lemon.consultech.fragment.UpcomingEventFragment;
import com.lemon.consultech.fragment.WebsitesFragment;
import com.lemon.consultech.util.TinyDB;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Drawer and back, home tiles, contact us and the browser, about us, websites. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Rule
    public FakeServer server = new FakeServer();

    /**
     * Returns the class rather than the fragment, so assertEquals can compare it with a literal
     * such as HomeFragment.class; it throws NullPointerException if the frame holds no fragment.
     */
    private static Object screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame).getClass();
    }

    /** The button opens WebViewActivity, which loads the url. */
    private static void assertOpensPage(MainActivity activity, int buttonId, String url) {
        activity.findViewById(buttonId).performClick();
        // The intent returned for the WebViewActivity launch is reused to build that activity, so
        // the check covers both the extra it carries and the page actually loaded.
        Intent intent = started(activity, WebViewActivity.class);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        MainActivity activity = startMain();
        // Each row holds a drawer item id, the fragment it should show and the toolbar title;
        // Dashboard comes last, so the loop ends back on HomeFragment.
        Object[][] items = {{R.id.nav_aboutUs, AboutUsFragment.class, "About Us"},
                {R.id.nav_contactUs, ContactUsFragment.class, "Contact Us"},
                {R.id.nav_events, UpcomingEventFragment.class, "Upcoming Events"},
                {R.id.nav_news, NewsFragment.class, "News"},
                {R.id.nav_feedBack, FeedbackFragment.class, "Feedback"},
                {R.id.nav_dashboard, HomeFragment.class, "SAMPLE CONSULTANCY"}};
        for (Object[] item : items) {
            // The id is boxed in the Object table, so it is cast back to Integer.
            drawer(activity, (Integer) item[0]);
            assertEquals(item[1], screen(activity));
            assertEquals(item[2], MainActivity.tvtool.getText().toString());
        }
        // Login sits outside the table because it starts LoginActivity instead of swapping a
        // fragment.
        drawer(activity, R.id.nav_login);
        started(activity, LoginActivity.class);
    }

    @Test
    public void backStackAndBackRules() throws Exception {
        MainActivity activity = startMain();
        FragmentManager manager = activity.getSupportFragmentManager();
        drawer(activity, R.id.nav_aboutUs);
        drawer(activity, R.id.nav_news);
        drawer(activity, R.id.nav_aboutUs);
        // Three picks leave two back stack entries, so this pins that not every pick adds one.
        assertEquals(2, manager.getBackStackEntryCount());
        assertEquals(AboutUsFragment.class, screen(activity));

        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer);
        drawerLayout.openDrawer(GravityCompat.START, false);
        // With the drawer open, back must close it and leave About Us on screen.
        activity.onBackPressed();
        // The close is animated: each of the 60 frames draws the decor view, which lets the drawer
        // step its slide, then advances the main looper 16 ms, about 960 ms in all.
        Canvas canvas = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            activity.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(AboutUsFragment.class, screen(activity));

        // One back from About Us must reach HomeFragment, and a second back on Home must finish
        // the activity.
        activity.onBackPressed();
        FakeServer.settle();
        assertEquals(HomeFragment.class, screen(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeTilesOpenTheirTargets() throws Exception {
        MainActivity activity = startMain();
        // These two tiles start an activity by data URI rather than an in-app screen, so only the
        // data string is checked.
        activity.findViewById(R.id.btnGst).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.lemon.gstsupport", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.btnLL).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.lemon.labourlaw", shadowOf(activity).getNextStartedActivity().getDataString());

        // While no login is stored, each of these four tiles leads to LoginActivity.
        int[] locked = {R.id.btnCompliance, R.id.btnCheckIt, R.id.btnSkillTest, R.id.btnTraining};
        for (int tile : locked) {
            activity.findViewById(tile).performClick();
            started(activity, LoginActivity.class);
        }
        // Once isLogin is stored as the string "true", the same CheckIt tile is expected to open
        // its page instead.
        new TinyDB(activity).putString("isLogin", "true");
        assertOpensPage(activity, R.id.btnCheckIt, "http://checkit.solutions.example/general/LoginCheckList.aspx?username=YOUR_USERNAME&password=YOUR_PASSWORD");

        activity.findViewById(R.id.btnGroup).performClick();
        FakeServer.settle();
        assertEquals(WebsitesFragment.class, screen(activity));
        // Back returns to the home screen, where btnDocument is, before that tile is clicked.
        activity.onBackPressed();
        FakeServer.settle();
        activity.findViewById(R.id.btnDocument).performClick();
        FakeServer.settle();
        assertEquals(DocumentsFragment.class, screen(activity));
    }

    @Test
    public void contactUsAboutUsAndWebsites() throws Exception {
        MainActivity activity = startMain();
        drawer(activity, R.id.nav_contactUs);
        assertOpensPage(activity, R.id.btnIndia, "http://www.india.consultancy.example");
        assertOpensPage(activity, R.id.btnBelgium, "http://www.belgium.consultancy.example");
        assertOpensPage(activity, R.id.btnDubai, "http://www.dubai.consultancy.example");
        assertOpensPage(activity, R.id.btnHK, "http://www.hk.consultancy.example");

        drawer(activity, R.id.nav_aboutUs);
        withText(activity.findViewById(R.id.frame), activity.getString(R.string.about_us));

        // WebsitesFragment is swapped in directly through changeFragment rather than by its tile.
        activity.changeFragment(new WebsitesFragment());
        FakeServer.settle();
        assertEquals("Group Websites", MainActivity.tvtool.getText().toString());
        ListView websites = activity.findViewById(R.id.lvWebsites);
        assertEquals(4, websites.getAdapter().getCount());
        // Position 2 is the third of the four rows, the one whose url matches the Dubai button
        // above; the click passes it on as the url extra.
        shadowOf(websites).performItemClick(2);
        assertEquals("http://www.dubai.consultancy.example", started(activity, WebViewActivity.class).getStringExtra("url"));
    }
}
