package com.transsion.gamead.view.webview;

import android.webkit.JavascriptInterface;

/**
 * The JavaScript bridge of the SDK's H5 pages, added to an H5WebView under the name "CommonBridge".
 * The page reports its load and red-dot count to a Listener and drives the hosting screen's title
 * bar and closing through a UIListener.
 */
public final class H5Bridge {
    private H5Bridge() {
    }

    public static final class CommonBridge {
        /** Page state reported by the H5 page. */
        public interface Listener {
            void receiverPageLoadFinish();

            void receiverRedDotsNumber(int redDotsNumber);
        }

        /** Requests of the H5 page to the screen that hosts it. */
        public interface UIListener {
            void titleStyle(int style);

            void finish();
        }

        volatile Listener listener;
        volatile UIListener uiListener;

        @JavascriptInterface
        public void pageLoadFinish() {
            Listener l = listener;
            if (l != null) {
                l.receiverPageLoadFinish();
            }
        }

        @JavascriptInterface
        public void redDotsNumber(int number) {
            Listener l = listener;
            if (l != null) {
                l.receiverRedDotsNumber(number);
            }
        }

        @JavascriptInterface
        public void titleStyle(int style) {
            UIListener l = uiListener;
            if (l != null) {
                l.titleStyle(style);
            }
        }

        @JavascriptInterface
        public void finish() {
            UIListener l = uiListener;
            if (l != null) {
                l.finish();
            }
        }
    }
}
