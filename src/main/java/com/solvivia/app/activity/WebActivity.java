package com.solvivia.app.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvivia.app.R;

/**
 * Shows the page of the "url" extra; the "NAME" extra, when given, is the title.
 */
public class WebActivity extends AbsActivity {

    private WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void main() {
        mWebView = findViewById(R.id.webView);
        Intent intent = getIntent();
        String name = intent.getStringExtra("NAME");
        if (name != null) {
            setBarTitle(name);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(intent.getStringExtra("url"));
    }
}
