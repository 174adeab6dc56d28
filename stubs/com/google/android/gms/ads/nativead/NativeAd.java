/*
 * Stand-in for Google Mobile Ads (not served by any registry): called members only.
 * A loaded native ad with the assets of the keys headline, body, callToAction, advertiser, icon,
 * image, adChoices (image uris) and media (the ad has media content); an absent asset is null.
 * A custom-rendered ad reports its impression with recordImpression, and click() stands for the
 * user's tap.
 */
package com.google.android.gms.ads.nativead;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NativeAd {
    private final AdListener adListener;
    private final Map<String, String> assets;
    private boolean destroyed;

    public NativeAd(AdListener adListener, Map<String, String> assets) {
        this.adListener = adListener;
        this.assets = assets;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    /** An image asset. */
    public static class Image {
        private final Uri uri;

        Image(String uri) {
            this.uri = Uri.parse(uri);
        }

        public Uri getUri() {
            return uri;
        }
    }

    /** The AdChoices icon of the ad. */
    public static class AdChoicesInfo {
        private final List<Image> images;

        AdChoicesInfo(List<Image> images) {
            this.images = images;
        }

        public List<Image> getImages() {
            return images;
        }
    }

    public String getHeadline() {
        return assets.get("headline");
    }

    public String getBody() {
        return assets.get("body");
    }

    public String getCallToAction() {
        return assets.get("callToAction");
    }

    public String getAdvertiser() {
        return assets.get("advertiser");
    }

    public Image getIcon() {
        return assets.containsKey("icon") ? new Image(assets.get("icon")) : null;
    }

    public List<Image> getImages() {
        return assets.containsKey("image") ? Collections.singletonList(new Image(assets.get("image"))) : Collections.emptyList();
    }

    public AdChoicesInfo getAdChoicesInfo() {
        return assets.containsKey("adChoices") ? new AdChoicesInfo(Collections.singletonList(new Image(assets.get("adChoices")))) : null;
    }

    public MediaContent getMediaContent() {
        return assets.containsKey("media") ? new MediaContent() : null;
    }

    public boolean recordImpression(Bundle data) {
        if (destroyed || adListener == null) {
            return false;
        }
        adListener.onAdImpression();
        return true;
    }

    public void click() {
        if (!destroyed && adListener != null) {
            adListener.onAdClicked();
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
