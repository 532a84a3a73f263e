/*
 * Displays a document whose address arrives in the "url" intent extra by loading it inside an
 * online document viewer in a WebView. init creates the WebView and progress dialog before
 * listener installs the client that uses them, so the two calls must stay in that order. The
 * client shows the dialog when a page starts, and when it finishes it runs a script on the page
 * and then dismisses the dialog.
 */
package com.lemon.consultech.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lemon.consultech.R;
import com.lemon.consultech.util.CustomProgressDialog;

public class PDFwebview extends AppCompatActivity {

    WebView webview;
    CustomProgressDialog pd = null;
    String url = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfwebview);
        url= getIntent().getStringExtra("url");
        Log.e("urlPDF",url);
        init();
        listener();

    }

    private void init() {
        webview=findViewById(R.id.PDFwebView);
        // JavaScript is needed by the viewer page and by the script injected in onPageFinished.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        pd=new CustomProgressDialog(this);
        pd.setCancelable(true);
        // Uri.encode percent-encodes the document address so its own "?" and "&" stay inside the
        // single url parameter; for example, a space becomes "%20".
        webview.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url));

    }

    private void listener() {
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pd.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hide the viewer's pop-out button
                webview.loadUrl("javascript:(function() { " +
                        "document.getElementsByClassName('ndfHFb-c4YZDc-GSQQnc-LgbsSe ndfHFb-c4YZDc-to915-LgbsSe VIpgJd-TzA9Ye-eEGnhe ndfHFb-c4YZDc-LgbsSe')[0].style.display='none'; " +
                        "})()");
                // Runs after the script is sent, so the dialog closes even if the script finds no
                // element on the page.
                pd.dismiss();
            }
        });

    }
}
