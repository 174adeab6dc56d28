package com.transsion.gamead.floatball;

import com.transsion.gamead.view.webview.H5WebView;

import java.util.ArrayList;

/** Runs, on the main thread, the panel calls that waited for the H5 page to finish loading. */
final class PageScriptsTask implements Runnable {
    final FloatBallBridgeListener listener;
    final ArrayList pages;

    PageScriptsTask(FloatBallBridgeListener listener, ArrayList pages) {
        this.listener = listener;
        this.pages = pages;
    }

    @Override
    public void run() {
        H5WebView webView = listener.pageState.webView;
        if (webView == null) {
            return;
        }
        for (Object script : pages) {
            webView.evaluateJavascript(String.valueOf(script), null);
        }
    }
}
