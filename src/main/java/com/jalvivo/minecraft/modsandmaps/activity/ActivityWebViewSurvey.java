/*
 * Loads the remote-config survey link into the inherited web view. After each page finishes,
 * JavaScript counts the elements that carry the configured class, and that count decides
 * completion.
 */
package com.jalvivo.minecraft.modsandmaps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvivo.minecraft.modsandmaps.manager.FirebaseRemoteConfigManager;

/**
 * Shows the survey from remote config. When a loaded page holds an element of the configured
 * survey class, the survey counts as complete: the result carries COMPLETE_KEY = true.
 */
public class ActivityWebViewSurvey extends ActivityWebView {
    public static final int SURVEY = 1001;
    public static final String COMPLETE_KEY = "COMPLETE_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String surveyClass = FirebaseRemoteConfigManager.getInstance().getSurveyClass();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // With an empty class there is nothing to match, so completion is never reported.
                if (surveyClass.isEmpty()) return;
                view.evaluateJavascript("document.getElementsByClassName('" + surveyClass + "').length",
                        count -> {
                            // evaluateJavascript returns the result as a JSON string, so a count
                            // of zero arrives as "0". Any other number ends the survey.
                            if (!"0".equals(count) && !"null".equals(count)) onSurveyComplete();
                        });
            }
        });
        mWebView.loadUrl(FirebaseRemoteConfigManager.getInstance().getSurveyLink());
    }

    private void onSurveyComplete() {
        // Ignores a second matching page that finishes after the first one already closed the
        // screen.
        if (isFinishing()) return;
        setResult(RESULT_OK, new Intent().putExtra(COMPLETE_KEY, true));
        finish();
    }
}
