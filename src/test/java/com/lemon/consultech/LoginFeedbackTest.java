/*
 * Drives the login and feedback flows through the real activities against the fake server. It
 * checks what is sent, what is stored and what the user sees: toasts for missing or bad input, a
 * dialog with the server's message or a generic retry text, the login flag in preferences, and
 * which drawer items are visible.
 */
package com.lemon.consultech;

import static com.lemon.consultech.FakeServer.drawer;
import static com.lemon.consultech.FakeServer.loopUntil;
import static com.lemon.consultech.FakeServer.startMain;
import static com.lemon.consultech.FakeServer.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.lemon.consultech.activity.LoginActivity;
import com.lemon.consultech.activity.MainActivity;
import com.lemon.consultech.fragment.HomeFragment;
import com.lemon.consultech.util.TinyDB;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login and logout, feedback. */
@RunWith(RobolectricTestRunner.class)
public class LoginFeedbackTest {
    /**
     * These paths match both the keys of the fake server's answers and the paths in its request
     * log.
     */
    static final String LOGIN = "/api/Login/Login";
    static final String FEEDBACK = "/api/Feedback/SaveFeedback";
    @Rule
    public FakeServer server = new FakeServer();

    /**
     * Fills each field in order and sets any field beyond the given texts to "". For example, the
     * four FORM fields filled with ("Asha") become "Asha", "", "", "".
     */
    private static void fill(Activity activity, int[] fields, String... texts) {
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(i < texts.length ? texts[i] : "");
        }
    }

    /**
     * Reads the latest dialog's body text; asserting first that it is showing catches a dialog
     * that was already dismissed.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Opens LoginActivity from the drawer, builds it from the intent MainActivity started, then
     * fills and submits the form. It returns before any answer arrives, so callers must wait or
     * settle themselves.
     */
    private LoginActivity login(MainActivity main, String user, String password) throws InterruptedException {
        drawer(main, R.id.nav_login);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(main, LoginActivity.class)).setup().get();
        fill(login, new int[]{R.id.etUserName, R.id.etPassword}, user, password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void loginThenLogoutSwapsTheDrawerItems() throws Exception {
        server.answers.put(LOGIN, "{\"Key\":true,\"Value\":\"Welcome\"}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FakeServer.settle();
        LoginActivity login = login(main, "client", "secret");
        // The activity finishes only on a true Key, so waiting for isFinishing means waiting for a
        // successful login.
        loopUntil(login::isFinishing);
        // Form encoding puts the credentials in the body: UserName=client&Password=secret.
        assertTrue(server.requests.contains("POST /api/Login/Login UserName=client&Password=secret"));
        assertEquals("true", new TinyDB(main).getString("isLogin"));

        // The drawer is checked only after a pause and resume, the point at which MainActivity
        // must pick up the new flag.
        controller.pause().resume();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertFalse(menu.findItem(R.id.nav_login).isVisible());
        assertTrue(menu.findItem(R.id.nav_logout).isVisible());

        // Opening About Us first adds to the back stack, so the logout checks below show the stack
        // reset to one entry holding HomeFragment.
        drawer(main, R.id.nav_aboutUs);
        drawer(main, R.id.nav_logout);
        // Logout writes "false" rather than clearing the key, so the flag no longer reads as "".
        assertEquals("false", new TinyDB(main).getString("isLogin"));
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof HomeFragment);
        assertTrue(menu.findItem(R.id.nav_login).isVisible());
        assertFalse(menu.findItem(R.id.nav_logout).isVisible());
    }

    @Test
    public void loginRefusedFailedOrIncomplete() throws Exception {
        MainActivity main = startMain();
        // Empty user name: the toast appears and no call is made, even though a password is given.
        login(main, "", "secret");
        assertEquals("Please Enter User Name", ShadowToast.getTextOfLatestToast());
        // A password of one space trims to empty and is refused like a missing one.
        login(main, "client", " ");
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may reach the server.
        assertFalse(server.requests.toString().contains(LOGIN));

        // With a false Key, the server's own message is shown and the screen stays open.
        server.answers.put(LOGIN, "{\"Key\":false,\"Value\":\"Invalid user name or password\"}");
        LoginActivity login = login(main, "client", "wrong");
        FakeServer.settle();
        assertEquals("Invalid user name or password", dialogMessage());
        assertFalse(login.isFinishing());

        // An unparsable body and an empty one, which the fake server sends as a 404, both end in
        // the generic retry dialog.
        for (String answer : new String[]{"not json", ""}) {
            server.answers.put(LOGIN, answer);
            login = login(main, "client", "secret");
            FakeServer.settle();
            assertEquals("please try again", dialogMessage());
            assertFalse(login.isFinishing());
        }
        // No attempt succeeded, so the flag was never written and reads as TinyDB's default "".
        assertEquals("", new TinyDB(main).getString("isLogin"));
    }

    /**
     * Field order on the form is name, mobile, email, remark; fill and the cases below follow this
     * order.
     */
    private static final int[] FORM = {R.id.etName, R.id.etContact, R.id.etEmail, R.id.etRemark};

    @Test
    public void feedbackIsPostedAnsweredAndCleared() throws Exception {
        server.answers.put(FEEDBACK, "{\"Key\":true,\"Value\":\"Thank you, Asha\"}");
        MainActivity main = startMain();
        drawer(main, R.id.nav_feedBack);
        // Mobile comes second to match FORM, even though the JSON sent lists EmailID before
        // MobileNO.
        fill(main, FORM, "Asha", "9876543210", "asha@mail.com", "Quick replies");
        main.findViewById(R.id.btnSubmit).performClick();
        // Waits for an appcompat AlertDialog specifically, so another dialog shown meanwhile does
        // not end the wait.
        loopUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        // The body is Gson's JSON of RequestFeedback, with keys in field declaration order: Name,
        // EmailID, MobileNO, Remarks.
        assertTrue(server.requests.contains("POST /api/Feedback/SaveFeedback "
                + "{\"Name\":\"Asha\",\"EmailID\":\"asha@mail.com\",\"MobileNO\":\"9876543210\",\"Remarks\":\"Quick replies\"}"));
        assertEquals("Thank you, Asha", dialogMessage());
        // A successful send clears all four fields.
        for (int field : FORM) {
            assertEquals("", ((EditText) main.findViewById(field)).getText().toString());
        }
    }

    @Test
    public void feedbackChecksEachFieldInOrderThenShowsAFailedCall() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        drawer(main, R.id.nav_feedBack);
        String[][] cases = {{"Please Enter Name"}, {"Please Enter Mobile No", "Asha"},
                {"Please Enter Email Id", "Asha", "98765"}, {"Enter Valid Email", "Asha", "98765", "asha@mail"},
                {"Please Enter Remark", "Asha", "98765", "asha@Mail.co.in"}};
        for (String[] c : cases) {
            // Drops the expected message and fills the form from the remaining texts.
            fill(main, FORM, java.util.Arrays.copyOfRange(c, 1, c.length));
            main.findViewById(R.id.btnSubmit).performClick();
            assertEquals(c[0], ShadowToast.getTextOfLatestToast());
        }
        FakeServer.settle();
        // None of the five refused forms may reach the server.
        assertFalse(server.requests.toString().contains(FEEDBACK));

        // A valid form sent while no answer is set, so the post gets a 404; only the later
        // submit's outcome is checked.
        fill(main, FORM, "Asha", "98765", "asha@mail.com", "Hello");
        main.findViewById(R.id.btnSubmit).performClick();
        FakeServer.settle();
        // An unparsable answer takes the failure path and shows the generic retry dialog.
        server.answers.put(FEEDBACK, "not json");
        main.findViewById(R.id.btnSubmit).performClick();
        loopUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals("please try again", dialogMessage());
        // A failed send leaves the form filled, so the user can retry without retyping.
        assertEquals("Asha", ((EditText) main.findViewById(R.id.etName)).getText().toString());

        // Submits again and destroys the activity at once, so the answer arrives after
        // destruction; settling delivers it, and that delivery must not throw.
        main.findViewById(R.id.btnSubmit).performClick();
        controller.destroy();
        FakeServer.settle();
    }
}
