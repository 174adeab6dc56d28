package com.transsion.gamead.impl.ps;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.view.webview.H5WebView;

/**
 * Opens the offline ad's landing page (intent extra "link") in a full-screen H5WebView; back goes
 * back in the page history first. Without a link it closes at once.
 */
public class PsInterstitialWebViewActivity extends Activity {
    private H5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = getIntent().getStringExtra("link");
        if (TextUtils.isEmpty(link)) {
            AdLogger.error("GAD_Interstitial", "Offline ad link is empty.");
            finish();
            return;
        }
        webView = new H5WebView(this);
        setContentView(webView);
        webView.loadUrl(link);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
