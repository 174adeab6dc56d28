package com.cloud.hisavana.sdk.common.bean;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cloud.hisavana.sdk.AdFilterChecker;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.io.File;

/**
 * A loaded native ad as the app sees it: its texts, price and images, backed by the ad it came
 * from. Shows and clicks of its view go to the listener of the ad that loaded it. It stays valid
 * for an hour after loading, until destroyed.
 */
public class TaNativeInfo {
    private static final long VALID_MS = 60 * 60 * 1000L;

    private final AdsDTO adItem;
    private final long loadedAt = SystemClock.elapsedRealtime();
    private AdListener adListener;
    private boolean destroyed;

    public TaNativeInfo(AdsDTO adItem) {
        this.adItem = adItem;
    }

    /** An image of the ad: its url, size, and whether it is on the device already. */
    public static class Image {
        private final String imgUrl;
        private final String filePath;

        Image(String imgUrl, String filePath) {
            this.imgUrl = imgUrl;
            this.filePath = filePath;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getW() {
            return 0;
        }

        public int getH() {
            return 0;
        }

        /** The image read from its local file, or null when it is not on the device. */
        public Drawable getDrawable() {
            return isCached() ? Drawable.createFromPath(filePath) : null;
        }

        public boolean isCached() {
            return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
        }
    }

    public AdsDTO getAdItem() {
        return adItem;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /** The listener of the ad that loaded this info, told of its shows and clicks. */
    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public String getTitle() {
        return adItem.getTitle();
    }

    public String getDescription() {
        return adItem.getDescription();
    }

    public String getCtatext() {
        return adItem.getCtaText();
    }

    public Image getIconImage() {
        return TextUtils.isEmpty(adItem.getIconUrl()) ? null : new Image(adItem.getIconUrl(), null);
    }

    public Image getImage() {
        return TextUtils.isEmpty(adItem.getImageUrl()) ? null : new Image(adItem.getImageUrl(), AdFilterChecker.buildFilePath(adItem));
    }

    public String getRating() {
        return adItem.getRating();
    }

    public double getBidPrice() {
        return adItem.getFirstPrice();
    }

    /** A stored default ad (source 4). */
    public boolean isDefaultAd() {
        return adItem.getSource() == 4;
    }

    /** Where the ad came from (4 a stored default ad). */
    public Object getTornetraSource() {
        return adItem.getSource();
    }

    public Object getMaterialStyle() {
        return adItem.getMaterialStyle();
    }

    public String getAdCreateId() {
        return adItem.getAdCreativeId();
    }

    public boolean isOfflineAd() {
        return adItem.isOfflineAd();
    }

    public int getPullNewestLive() {
        return adItem.getPullNewestLive();
    }

    public String getPackageName() {
        return adItem.getPackageName();
    }

    public Object getAppInfo() {
        return adItem.getAppName();
    }

    public boolean isMatchVulgarBrand() {
        return adItem.isMatchVulgarBrand();
    }

    public boolean isAdValid() {
        return !destroyed && SystemClock.elapsedRealtime() - loadedAt < VALID_MS;
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
