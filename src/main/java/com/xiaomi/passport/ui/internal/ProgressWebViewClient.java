/*
 * Although it is named a client, this is a WebView with JavaScript turned on. An anonymous
 * WebViewClient forwards two page events to this view's own overridable methods, and
 * PassportWebView overrides the URL one. By default every address loads and a finished page does
 * nothing.
 */
package com.xiaomi.passport.ui.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView of the account pages that hands its page events to methods a subclass overrides.
 */
public class ProgressWebViewClient extends WebView {
    @SuppressLint("SetJavaScriptEnabled")
    public ProgressWebViewClient(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // The forwarding lives in this client, so a later setWebViewClient call replaces it and
        // the overrides stop being called.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the view load the address itself, and true stops the load.
                return ProgressWebViewClient.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressWebViewClient.this.onPageFinished(view, url);
            }
        });
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
