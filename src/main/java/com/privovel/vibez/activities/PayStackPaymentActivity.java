package com.privovel.vibez.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privovel.vibez.R;

/**
 * Paystack checkout. LauncherActivity opens it for a result with the extra "URL": the checkout page
 * the backend got from Paystack when it initialised the transaction. The card form is that page;
 * it is filled in and posted here in the web view, never read by the app. When the checkout
 * redirects to its callback (a URL carrying "reference"), that URL is returned as "URL" with
 * RESULT_OK; LauncherActivity then asks the backend to verify it, so only the backend decides
 * whether anything was paid. Back, or leaving the page otherwise, returns RESULT_CANCELED.
 */
public class PayStackPaymentActivity extends AppCompatActivity {

    WebView webview;
    ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // LauncherActivity tells its request code apart only when data is not null; without data a
        // cancel would be handed to the billing processor instead.
        setResult(RESULT_CANCELED, new Intent());

        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        webview = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        imgBack.setImageResource(R.mipmap.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTitle.setText("Payment");

        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for the callback stops the web view from loading that URL itself.
                return returnIfCallback(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // shouldOverrideUrlLoading is not called for every navigation, the first loadUrl
                // among them, so the callback is also caught here when a page starts loading.
                if (!returnIfCallback(url)) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs for every page, including one stopped by returnIfCallback, so the
                // progress bar is always hidden again.
                progressBar.setVisibility(View.GONE);
            }
        });
        webview.loadUrl(getIntent().getStringExtra("URL"));
    }

    /**
     * The callback is recognised by its "reference" query parameter; it is handed back once and
     * the page is not loaded.
     */
    private boolean returnIfCallback(String url) {
        // A URL matches when its query has a "reference" parameter, even an empty one such as
        // "?reference=", because only null is excluded. isFinishing() makes a second sighting of
        // the same callback from the other hook a no-op, so the result is set only once.
        if (isFinishing() || Uri.parse(url).getQueryParameter("reference") == null) {
            return false;
        }
        Log.e("paystack", "callback " + url);
        // Stops the page that onPageStarted reported from loading any further.
        webview.stopLoading();
        Intent data = new Intent();
        data.putExtra("URL", url);
        setResult(RESULT_OK, data);
        finish();
        return true;
    }
}
