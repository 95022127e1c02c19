/*
 * Shows a page whose title and URL come from the "title" and "url" extras, with a bar tracking
 * load progress. start builds that intent for callers. onCreate registers the screen with
 * MyApp.activityManager so finishAllActivities can close it, sets the title bar and enables
 * JavaScript. It then attaches a WebChromeClient that drives the progress bar before loading the
 * URL.
 */
package com.telrira.aiwirte.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;

import unnamed.NavClickListener;

/**
 * Shows a web page (agreements, help) under a title bar, with a bar of the loading progress.
 */
public class WebProgressActivity extends BaseHttpFragmentActivity {

    public static final int DEFAULT_INDEX = 0;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebProgressActivity.class).putExtra("title", title).putExtra("url", url);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_progress);
        MyApp.activityManager.addActivity(this);
        initTitleBar(getIntent().getStringExtra("title"), new NavClickListener(2, this));
        ProgressBar progressBar = findViewById(R.id.mProgressBar);
        WebView webView = findViewById(R.id.mWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links loading in this WebView rather than handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // For example, progress 40 shows the bar at 40; reaching 100 hides it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
