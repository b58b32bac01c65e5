/*
 * Shows a URL from the launching intent in a WebView with JavaScript turned on. The URL doubles as
 * the title, and a progress bar follows page loads. Back steps through the page history before it
 * closes the screen.
 */
package com.privovel.vibez.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privovel.vibez.R;

/**
 * Opens a link found in a news text (extra "linkurl") inside the app.
 */
public class WebviewActivity extends AppCompatActivity {

    WebView webview;
    ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // No default is applied; this one value becomes both the title text and the loaded URL.
        String url = getIntent().getStringExtra("linkurl");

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
        txtTitle.setText(url);

        webview.getSettings().setJavaScriptEnabled(true);
        // Links followed inside the page stay in this screen instead of opening a browser.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown on every page start and hidden on every finish, including pages reached by
                // links inside the page.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webview.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history: after two followed links, two presses return to
        // the first page and a third closes the screen.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
