/*
 * A WebView whose constructor turns on JavaScript and DOM storage. It also installs one
 * WebViewClient and one WebChromeClient that only forward their callbacks to the eventListener
 * field. The forwarders read that field on every call, so setEventListener can change the target
 * at any time, and a null argument puts back a do-nothing listener so the forwarders never meet
 * null. The bridge object lives as long as the view, and its two listeners may be set before or
 * after addJsInterface, which is what exposes the bridge to page script.
 */
package com.transsion.gamead.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebView of the SDK's H5 pages: JavaScript and DOM storage on, page events forwarded to an
 * H5WebViewEventListener, and the "CommonBridge" JavaScript interface once addJsInterface is called.
 */
public class H5WebView extends WebView {
    /**
     * Page script calls reach this object on a thread other than the UI thread; the setters below
     * write its volatile listener fields, so each call sees the latest listener.
     */
    private final H5Bridge.CommonBridge bridge = new H5Bridge.CommonBridge();
    /**
     * Starts as the default listener so the forwarders work before setEventListener is called.
     */
    private H5WebViewEventListener eventListener = new H5WebViewEventListener();

    public H5WebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                eventListener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                eventListener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                eventListener.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                eventListener.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                eventListener.onReceivedSslError(view, handler, error);
            }

            // Newer systems call the request overload and older ones the url overload; both are
            // forwarded, and the default listener turns the request into its url so a subclass can
            // override only the url form.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return eventListener.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return eventListener.shouldOverrideUrlLoading(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                eventListener.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                eventListener.onReceivedTitle(view, title);
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    public void addJsInterface() {
        // Page script sees the bridge under this name, e.g. CommonBridge.redDotsNumber(3) reaches
        // the Listener with 3 when one is set.
        addJavascriptInterface(bridge, "CommonBridge");
    }

    public void setEventListener(H5WebViewEventListener listener) {
        eventListener = listener == null ? new H5WebViewEventListener() : listener;
    }

    public void setCommonBridgeListener(H5Bridge.CommonBridge.Listener listener) {
        bridge.listener = listener;
    }

    public void setCommonBridgeUIListener(H5Bridge.CommonBridge.UIListener listener) {
        bridge.uiListener = listener;
    }
}
