/*
 * Stand-in for InMobi's banner view (not served): preload fetches from the placement's demand,
 * load shows the fetched ad in the view (load succeeded, or failed with no fill). The impression
 * is reported when the loaded view is attached to a window, the click when the view is clicked.
 */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

public class InMobiBanner extends FrameLayout {
    private final long placementId;
    private BannerAdEventListener listener;
    private AdMetaInfo fetched;
    private boolean loaded;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onAdClicked(this, new HashMap<>());
            }
        });
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (loaded && listener != null) {
                    listener.onAdImpression(InMobiBanner.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setBannerSize(int widthDp, int heightDp) {
        // Passes the dp values on as pixels, unlike InMobi, which sizes the banner in dp.
        setMinimumWidth(widthDp);
        setMinimumHeight(heightDp);
    }

    private boolean fetch() {
        InMobiSdk.Demand demand = InMobiSdk.getDemand(placementId);
        if (demand == null) {
            listener.onAdFetchFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "no fill for " + placementId));
            return false;
        }
        fetched = new AdMetaInfo(demand.bid);
        listener.onAdFetchSuccessful(this, fetched);
        return true;
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager() {
            @Override
            public void preload() {
                InMobiSdk.MAIN.post(InMobiBanner.this::fetch);
            }

            @Override
            public void load() {
                InMobiBanner.this.load();
            }
        };
    }

    public void load() {
        InMobiSdk.MAIN.post(() -> {
            if (fetched == null && !fetch()) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "no fill for " + placementId));
                return;
            }
            loaded = true;
            listener.onAdLoadSucceeded(this, fetched);
        });
    }

    /**
     * Only drops the listener and loaded flag, while InMobi's destroy also frees the banner's
     * resources.
     */
    public void destroy() {
        listener = null;
        loaded = false;
    }
}
