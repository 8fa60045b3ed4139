/*
 * A full-screen web view opened with a page link in EXTRA. Back steps through the page history
 * first and only then leaves the screen. Subclasses reuse mWebView once super.onCreate has set it
 * up.
 */
package com.jalvivo.minecraft.modsandmaps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvivo.minecraft.modsandmaps.R;

/**
 * Shows the page given in EXTRA. With BACK_ACTIVITY_MAIN set, leaving the page returns to
 * ActivityMain.
 */
public class ActivityWebView extends ActivityAppParent {
    public static final String EXTRA = "EXTRA";
    public static final String BACK_ACTIVITY_MAIN = "BACK_ACTIVITY_MAIN";
    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this view instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        View ivBack = findViewById(R.id.ivBackBg);
        if (ivBack != null) ivBack.setOnClickListener(v -> onBackPressed());

        String url = getIntent().getStringExtra(EXTRA);
        // Without EXTRA nothing is loaded and the page stays blank.
        if (url != null) mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (getIntent().getBooleanExtra(BACK_ACTIVITY_MAIN, false)) {
            // CLEAR_TOP together with SINGLE_TOP returns to an existing ActivityMain and closes
            // the screens above it, rather than starting a second copy.
            startActivity(new Intent(this, ActivityMain.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
