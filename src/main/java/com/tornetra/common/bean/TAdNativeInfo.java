/*
 * Holds one native ad as the host reads it, through getters only: its texts, images, price, type,
 * time limit, source and trigger id. The class has no setters, so the values are filled in by code
 * outside it. The nativeAdWrapper links the info back to the network ad:
 * NativeAdWrapper.registerViewForInteraction matches infos to a wrapper by reference, and
 * AdUtil.release destroys the ad through it.
 */
package com.tornetra.common.bean;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A native ad as the mediation hands it out: its texts and images, price, type, time limit and
 * the wrapper around the network's own ad object.
 */
public class TAdNativeInfo {
    /**
     * The InMobi helper fills this with a fresh TrackingUtil id, 32 hex digits without dashes.
     */
    protected String adId;
    protected String title;
    protected String description;
    protected String adCallToAction;
    protected Image icon;
    /**
     * Stays null when the adapter sets no images, as with the InMobi helper, so check before
     * iterating.
     */
    protected List<Image> imageList;
    /**
     * Kept as text, not a number; the InMobi helper stores a truncated whole value here.
     */
    protected String rating;
    protected double ecpmPrice;
    protected int adType;
    protected int ttl;
    protected int adSource;
    protected String triggerId;
    protected boolean iconAd;
    protected boolean internalAd;
    /**
     * Raw type and possibly null, which AdUtil.release checks before destroying.
     */
    protected NativeAdWrapper nativeAdWrapper;

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    public String getRating() {
        return rating;
    }

    public double getEcpmPrice() {
        return ecpmPrice;
    }

    public int getAdType() {
        return adType;
    }

    public int getTtl() {
        return ttl;
    }

    public int getAdSource() {
        return adSource;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public boolean isIconAd() {
        return iconAd;
    }

    public boolean isInternalAd() {
        return internalAd;
    }

    public NativeAdWrapper getNativeAdWrapper() {
        return nativeAdWrapper;
    }

    /** One image of a native ad. */
    public static class Image {
        private String url;
        /**
         * Both sizes stay zero until a setter runs.
         */
        private int width;
        private int height;
        private Drawable drawable;
        /**
         * Only set and read through its accessors; nothing in this class acts on it.
         */
        private boolean cached;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        public boolean isCached() {
            return cached;
        }

        public void setCached(boolean cached) {
            this.cached = cached;
        }
    }
}
