/*
 * Logs page events from the float-ball H5 web view and otherwise leaves behaviour to
 * H5WebViewEventListener. Error callbacks go to the SDK log, and all but the SSL one also go to
 * AdLogger. Both URL-loading checks return whatever the base class decides.
 */
package com.transsion.gamead.proguard;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.transsion.gamead.view.webview.H5WebViewEventListener;
import com.transsion.gamecore.util.GameSDKUtils;

public final class FloatBallWebViewListener extends H5WebViewEventListener {

    @Override
    public void onPageFinished(WebView view, String url) {
        AdLogger.debug("GAD_Ball", "onPageFinished");
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Called on each progress step, so one page load can log many lines.
        AdLogger.debug("GAD_Ball", "onProgressChanged = " + newProgress);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        GameSDKUtils.LOG.e("FloatBall onReceivedError() -> errorCode:" + errorCode + " description:" + description + " failingUrl:" + failingUrl);
        AdLogger.error("GAD_Ball", "FloatBall onReceivedError() -> errorCode:" + errorCode + " description:" + description + " failingUrl:" + failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Unlike the other error callbacks, this one writes only to the SDK log, and the base
        // class method is not called.
        GameSDKUtils.LOG.e("FloatBall onReceivedSslError() -> error:" + error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Both request and errorResponse are dereferenced directly, so both are expected to be
        // non-null; the AdLogger copy is at debug level, not error.
        GameSDKUtils.LOG.e("FloatBall onReceivedHttpError() -> request:" + request.getUrl() + " errorResponse code:" + errorResponse.getStatusCode() + " ReasonPhrase:" + errorResponse.getReasonPhrase());
        AdLogger.debug("GAD_Ball", "FloatBall onReceivedHttpError() -> request:" + request.getUrl() + " errorResponse code:" + errorResponse.getStatusCode() + " ReasonPhrase:" + errorResponse.getReasonPhrase());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returns the base decision without logging; only the String overload logs the URL.
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AdLogger.debug("GAD_Ball", "Should override url loading, the url = " + url);
        return super.shouldOverrideUrlLoading(view, url);
    }
}
