/*
 * Passes H5WebView page events on to H5Activity. Progress values drive updateProgress, and page
 * finish and every error callback force the value to 100 so the indicator is hidden. Received
 * titles update both the stored title and the title bar. Links that are not http(s) go to
 * DeepLinkUtil, while http(s) links are loaded in the same web view through the activity.
 */
package com.transsion.gamead.view.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.transsion.gamead.deeplink.DeepLinkUtil;
import com.transsion.gamead.view.webview.H5WebViewEventListener;

public final class H5ActivityEventListener extends H5WebViewEventListener {

    public final H5Activity activity;

    public H5ActivityEventListener(H5Activity activity) {
        this.activity=activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // 100 ends loading; only the first such call records loading_end.
        activity.updateProgress(100);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.updateProgress(newProgress);

    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                // The deep-link result decides whether the web view skips this URL.
                return DeepLinkUtil.goByDeepLink(url, activity);
            } else {
                try {
                    // The address is stored first so that the reload, sharing and analytics all
                    // use it. Returning true stops the web view from loading it a second time on
                    // its own.
                    activity.url=url;
                    H5Activity.loadCurrentUrl(activity);
                    return true;


                } catch (Exception e) {

                }
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Forcing 100 on failure keeps the indicator from staying on screen after a broken load.
        activity.updateProgress(100);
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        activity.updateProgress(100);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        activity.updateProgress(100);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {

        super.onReceivedTitle(view, title);
        // The stored title becomes the share subject. A null or empty title shows "Loading" again.
        activity.title=title;
        H5Activity.setTitleText(activity,title);
    }


}
