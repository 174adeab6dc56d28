/*
 * Stand-in for InMobi's native ad (not served): load fetches from the placement's demand (fetch
 * success with the bid, then load succeeded; or load failed with no fill); its texts come from
 * the demand's creative. The primary view reports the impression when it is attached to a
 * window; reportAdClickAndOpenLandingPage reports the click.
 */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;
import com.inmobi.sdk.InMobiSdk;

import org.json.JSONObject;

public class InMobiNative {
    private final long placementId;
    private final NativeAdEventListener listener;
    private JSONObject creative = new JSONObject();
    private boolean destroyed;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Ignores the listener, so no video event fires, unlike InMobi, which reports completion and
     * skips to it.
     */
    public void setVideoEventListener(VideoEventListener videoEventListener) {
    }

    public void load() {
        InMobiSdk.MAIN.post(() -> {
            InMobiSdk.Demand demand = InMobiSdk.getDemand(placementId);
            if (demand == null) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "no fill for " + placementId));
                return;
            }
            creative = demand.creative;
            AdMetaInfo info = new AdMetaInfo(demand.bid);
            listener.onAdFetchSuccessful(this, info);
            listener.onAdLoadSucceeded(this, info);
        });
    }

    public String getAdIconUrl() {
        return creative.optString("iconUrl", null);
    }

    public String getAdTitle() {
        return creative.optString("title", null);
    }

    public String getAdDescription() {
        return creative.optString("description", null);
    }

    public String getAdCtaText() {
        return creative.optString("cta", null);
    }

    public float getAdRating() {
        return (float) creative.optDouble("rating", 0);
    }

    /**
     * Returns an empty frame and ignores convertView and parent; InMobi's returns a view showing
     * the ad's image or video.
     */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        FrameLayout view = new FrameLayout(context);
        view.setMinimumWidth(width);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!destroyed) {
                    listener.onAdImpressed(InMobiNative.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public void reportAdClickAndOpenLandingPage() {
        if (!destroyed) {
            listener.onAdClicked(this);
        }
    }

    public void destroy() {
        destroyed = true;
    }

}
