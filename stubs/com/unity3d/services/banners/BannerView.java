/*
 * Stand-in for Unity Ads' banner view (not served): load answers loaded, or an error before init
 * or for an empty placement; a click on the view (performClick) is the user's click.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAds;

public class BannerView extends FrameLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onBannerClick(this);
            }
        });
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public String getPlacementId() {
        return placementId;
    }

    public UnityBannerSize getSize() {
        return size;
    }

    public void load() {
        MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (!UnityAds.isInitialized() || TextUtils.isEmpty(placementId)) {
                // Sends the code as the text NO_FILL, while Unity Ads gives a BannerErrorCode enum
                // value.
                listener.onBannerFailedToLoad(this, new BannerErrorInfo("not initialized or no placement", "NO_FILL"));
            } else {
                listener.onBannerLoaded(this);
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface IListener {
        void onBannerLoaded(BannerView view);

        void onBannerFailedToLoad(BannerView view, BannerErrorInfo errorInfo);

        void onBannerClick(BannerView view);

        /**
         * Never called by this stub, unlike Unity Ads, which reports the banner's impression here.
         */
        void onBannerShown(BannerView view);

        void onBannerLeftApplication(BannerView view);
    }
}
