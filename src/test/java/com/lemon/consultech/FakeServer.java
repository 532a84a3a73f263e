package com.lemon.consultech;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.lemon.consultech.activity.MainActivity;
import com.lemon.consultech.retrofit.LTPLServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helper: a server at LTPLServer.BASE_URL for each test, answering a path with the body the
 * test gave (none or "" is a 404; adverts answer an empty list) and keeping each request as
 * "METHOD uri body"; and steps that drive the app.
 */
public class FakeServer extends ExternalResource {
    public static final String ADVERTS = "/api/Advertise/GetAdvertiseEvent";
    public static final String DOCUMENTS = "/api/Document/GetDocumentDetails";
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        answers.put(ADVERTS, "{\"Key\":true,\"ValueNew\":[]}");
        URI base = URI.create(LTPLServer.BASE_URL);
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            String answer = answers.get(exchange.getRequestURI().getPath());
            byte[] bytes = answer == null ? new byte[0] : answer.getBytes(UTF_8);
            exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** MainActivity as the launcher starts it, its start-up calls answered. */
    public static MainActivity startMain() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Chooses a drawer item. */
    public static void drawer(MainActivity activity, int itemId) throws InterruptedException {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        settle();
    }

    /** The activity that from started last, checked to be of this class. */
    public static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The view under root whose text is exactly this. */
    public static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !((android.widget.TextView) v).getText().toString().equals(text));
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    /** Runs the main looper, its clock moving, until the condition holds (10 s at most). */
    public static void loopUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Lets the app's pending calls and delayed posts run out. */
    public static void settle() throws InterruptedException {
        int[] steps = {0};
        loopUntil(() -> ++steps[0] > 20);
    }
}
