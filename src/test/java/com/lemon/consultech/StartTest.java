/*
 * Checks what MainActivity shows at start: HomeFragment with the app title, a drawer offering
 * Login but not Logout, and an advert dialog built from the ADVERTS answer. Each run sets that
 * answer, builds the activity, then waits on server.requests before reading the dialogs.
 */
package com.lemon.consultech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;
import com.lemon.consultech.activity.MainActivity;
import com.lemon.consultech.fragment.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start of the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public FakeServer server = new FakeServer();

    @Test
    public void startShowsHomeAndTheFirstAdvert() throws Exception {
        server.answers.put(FakeServer.ADVERTS, "{\"Key\":true,\"ValueNew\":[{\"ImagePath\":\"expo.png\"},{\"ImagePath\":\"summit.png\"}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait ends on the first image only; the second is not required to load.
        FakeServer.loopUntil(() -> server.requests.contains("GET /Documents/expo.png "));

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof HomeFragment);
        assertEquals("SAMPLE CONSULTANCY", MainActivity.tvtool.getText().toString());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_login).isVisible());
        assertFalse(menu.findItem(R.id.nav_logout).isVisible());
        Dialog advert = ShadowDialog.getLatestDialog();
        assertTrue(advert.isShowing());
        advert.findViewById(R.id.btn_cancel).performClick();
        assertFalse(advert.isShowing());
    }

    @Test
    public void noAdvertForAFailedCallAFalseKeyOrAnEmptyList() throws Exception {
        // Text that is not JSON, Key false, an empty ValueNew list and an empty body must each
        // leave no advert showing.
        for (String answer : new String[]{"not json", "{\"Key\":false,\"ValueNew\":[{\"ImagePath\":\"a.png\"}]}",
                "{\"Key\":true,\"ValueNew\":[]}", ""}) {
            server.answers.put(FakeServer.ADVERTS, answer);
            // Clearing requests makes the wait below end on this activity's call rather than the
            // previous iteration's.
            server.requests.clear();
            Robolectric.buildActivity(MainActivity.class).setup();
            FakeServer.loopUntil(() -> !server.requests.isEmpty());
            FakeServer.settle();
            // getShownDialogs also holds dialogs from earlier iterations, and the answer is the
            // failure message, so a failing case names itself.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(answer, dialog.isShowing());
            }
        }
    }
}
