/*
 * Loads the intent's "url" extra into an embedded WebView with JavaScript enabled. The custom
 * WebViewClient keeps links inside the view and ties the spinner to each page load: shown on
 * start, dismissed on finish.
 */
package com.lemon.consultech.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.lemon.consultech.R;
import com.lemon.consultech.util.CustomProgressDialog;

/**
 * Shows the page at the "url" extra, with the progress dialog while a page loads.
 */
public class WebViewActivity extends AppCompatActivity {

    WebView webView;
    CustomProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        pd = new CustomProgressDialog(this);
        // Cancelable, so the user can back out of the spinner if a page never finishes loading.
        pd.setCancelable(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pd.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pd.dismiss();
            }
        });
        // The extra must be a full address, because nothing is prefixed to it.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
