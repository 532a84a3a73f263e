/*
 * Runs the app under Robolectric against the local fake server. One test checks that the documents
 * screen turns the server's flat list into one expandable tree per top-level entry and opens the
 * PDF viewer only on leaf documents. The other checks that the viewer wraps a document address in
 * an embedded viewer URL and shows the spinner while the page loads.
 */
package com.lemon.consultech;

import static com.lemon.consultech.FakeServer.loopUntil;
import static com.lemon.consultech.FakeServer.startMain;
import static com.lemon.consultech.FakeServer.started;
import static com.lemon.consultech.FakeServer.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lemon.consultech.activity.MainActivity;
import com.lemon.consultech.activity.PDFwebview;
import com.lemon.consultech.retrofit.LTPLServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Documents tree, PDF viewer. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    /**
     * A JUnit rule, so the fake server starts before each test method and stops after it.
     */
    @Rule
    public FakeServer server = new FakeServer();

    /** Taps the tree node that shows this title. */
    private static void tap(View root, String title) throws InterruptedException {
        View node = withText(root, title);
        // The matched text view may not be clickable itself, so parents are climbed until one has
        // a click listener: the row the tree library made clickable.
        while (!node.hasOnClickListeners()) {
            node = (View) node.getParent();
        }
        node.performClick();
        // Lets expand/collapse and any started activity be processed before the caller asserts.
        FakeServer.settle();
    }

    @Test
    public void treeNestsEntriesAndOpensDocuments() throws Exception {
        // Five entries in two trees: Tax (1) > Returns (7) > Due dates (9), and Labour Law (4) >
        // Wages (5). Only the two leaves carry a DocPath.
        server.answers.put(FakeServer.DOCUMENTS, "{\"Key\":true,\"ValueNew\":["
                + "{\"DocumentID\":1,\"RefCategoryID\":0,\"DocumentTitle\":\"Tax\"},"
                + "{\"DocumentID\":7,\"RefCategoryID\":1,\"DocumentTitle\":\"Returns\"},"
                + "{\"DocumentID\":9,\"RefCategoryID\":7,\"DocumentTitle\":\"Due dates\",\"DocPath\":\"gst/due.pdf\"},"
                + "{\"DocumentID\":4,\"RefCategoryID\":0,\"DocumentTitle\":\"Labour Law\"},"
                + "{\"DocumentID\":5,\"RefCategoryID\":4,\"DocumentTitle\":\"Wages\",\"DocPath\":\"wages.pdf\"}]}");
        MainActivity main = startMain();
        main.findViewById(R.id.btnDocument).performClick();
        // The trailing space is the empty body appended in the fake server's request log, so this
        // matches a top-level query with an empty RefCategoryID.
        loopUntil(() -> server.requests.contains("GET /api/Document/GetDocumentDetails?RefCategoryID= "));
        FakeServer.settle();
        assertEquals("Documents", MainActivity.tvtool.getText().toString());
        LinearLayout container = main.findViewById(R.id.container);
        // Two children, one for each entry with RefCategoryID 0.
        assertEquals(2, container.getChildCount());
        View tax = container.getChildAt(0);
        View labour = container.getChildAt(1);

        tap(tax, "Tax");
        // Tapping a category only expands it; no activity may be started.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Returns becomes visible only after Tax is expanded, so the taps must go top-down.
        tap(tax, "Returns");
        tap(tax, "Due dates");
        // The extra is DOCUMENT_URL followed by the leaf's DocPath "gst/due.pdf".
        assertEquals(LTPLServer.DOCUMENT_URL + "gst/due.pdf", started(main, PDFwebview.class).getStringExtra("url"));

        tap(labour, "Labour Law");
        tap(labour, "Wages");
        assertEquals(LTPLServer.DOCUMENT_URL + "wages.pdf", started(main, PDFwebview.class).getStringExtra("url"));

        // A second activity opens the documents screen and is destroyed at once, while its call
        // may still be pending. Settling afterwards lets a late answer arrive after destruction,
        // and that delivery must not throw.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        left.get().findViewById(R.id.btnDocument).performClick();
        // Forces the pending fragment transaction so the documents fragment really sends its
        // request before destruction.
        left.get().getSupportFragmentManager().executePendingTransactions();
        left.destroy();
        FakeServer.settle();
    }

    @Test
    public void viewerLoadsTheEncodedDocumentUrlWithProgress() {
        // The address holds a space and a query with & and =, and each of these must be
        // percent-encoded once it is nested inside another URL.
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1:8765/Documents/a b.pdf?v=2&lang=en");
        PDFwebview activity = Robolectric.buildActivity(PDFwebview.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.PDFwebView);
        // Expected: the whole document URL encoded into the url parameter, with ':' as %3A, '/' as
        // %2F, ' ' as %20, '?' as %3F, '=' as %3D and '&' as %26.
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url="
                + "http%3A%2F%2F127.0.0.1%3A8765%2FDocuments%2Fa%20b.pdf%3Fv%3D2%26lang%3Den", shadowOf(webView).getLastLoadedUrl());
        // Robolectric loads no pages, so the client callbacks are invoked by hand; the latest
        // dialog is the viewer's spinner.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
