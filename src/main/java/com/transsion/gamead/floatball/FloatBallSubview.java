package com.transsion.gamead.floatball;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.transsion.gamead.proguard.FloatBallSubviewListener;
import com.transsion.gamead.proguard.SubviewVisibilityListener;
import com.transsion.gamead.view.webview.H5WebView;

/**
 * The float ball's H5 panel: a dimmed full-screen window over the Activity with the panel's
 * WebView in its middle. A tap on the dim area closes it; showing and closing are reported to the
 * visibility listener.
 */
public final class FloatBallSubview {
    public boolean attached;
    private final SubviewVisibilityListener visibilityListener = new FloatBallSubviewListener();
    private FrameLayout root;
    private WindowManager windowManager;

    public void show(Activity activity, H5WebView webView) {
        if (attached || webView == null) {
            return;
        }
        root = new FrameLayout(activity);
        root.setBackgroundColor(Color.argb(120, 0, 0, 0));
        root.setOnClickListener(new SubviewTapListener(this));
        root.addOnAttachStateChangeListener(new SubviewAttachListener(this));
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams panel = new FrameLayout.LayoutParams((int) (320 * density), (int) (480 * density), Gravity.CENTER);
        webView.setOnClickListener(null);
        root.addView(webView, panel);
        windowManager = activity.getWindowManager();
        windowManager.addView(root, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, 99, 0, PixelFormat.TRANSLUCENT));
        visibilityListener.onShow();
    }

    public void dismiss() {
        if (root != null && windowManager != null && root.isAttachedToWindow()) {
            windowManager.removeView(root);
        }
    }

    /** The panel's window went away (closed, or its Activity ended). */
    static void onDetached(FloatBallSubview subview) {
        if (subview.root != null) {
            subview.root.removeAllViews();
            subview.root = null;
            subview.visibilityListener.onDismiss();
        }
    }

    /** A tap on the dim area around the panel closes it. */
    static void handleTap(FloatBallSubview subview) {
        subview.dismiss();
    }
}
