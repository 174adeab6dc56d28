/*
 * Adds public setters to the display fields inherited from TAdNativeInfo so that a network adapter
 * can fill a native ad, and keeps extra fields with plain getters and setters.
 */
package com.tornetra.common.bean;

import java.util.List;

/**
 * The adapters' writable native ad: TAdNativeInfo with setters, plus the fields only the
 * in-house (adx) network fills.
 */
public class AdNativeInfo extends TAdNativeInfo {
    /**
     * Held as Object, so readers must cast to whatever type the filling adapter stored.
     */
    private Object tornetraSource;
    private Object materialStyle;
    private String adCreateId;
    private boolean offlineAd;
    private int pullNewestLive;
    private String packageName;
    private Object appInfo;
    private String deepLink;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAdCallToAction(String adCallToAction) {
        this.adCallToAction = adCallToAction;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setEcpmPrice(double ecpmPrice) {
        this.ecpmPrice = ecpmPrice;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * No unit is fixed here; BaseNative.getTtl reads the network's ttl, not this field.
     */
    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    /**
     * BaseAd.getTriggerId gives the id of the current load, which changes with each loadAd.
     */
    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    /**
     * Set independently of BaseNative.isIconAd, which derives icon ads from adt 6; nothing here
     * keeps the two in step.
     */
    public void setIconAd(boolean iconAd) {
        this.iconAd = iconAd;
    }

    public void setInternalAd(boolean internalAd) {
        this.internalAd = internalAd;
    }

    /**
     * BaseNative reads this wrapper: when it is null, filter returns FILTER_NULL and destroyAd
     * skips the info; otherwise destroyAd calls the wrapper's destroy.
     */
    public void setNativeAdWrapper(NativeAdWrapper nativeAdWrapper) {
        this.nativeAdWrapper = nativeAdWrapper;
    }

    public Object getTornetraSource() {
        return tornetraSource;
    }

    public void setTornetraSource(Object tornetraSource) {
        this.tornetraSource = tornetraSource;
    }

    public Object getMaterialStyle() {
        return materialStyle;
    }

    public void setMaterialStyle(Object materialStyle) {
        this.materialStyle = materialStyle;
    }

    public String getAdCreateId() {
        return adCreateId;
    }

    public void setAdCreateId(String adCreateId) {
        this.adCreateId = adCreateId;
    }

    public boolean isOfflineAd() {
        return offlineAd;
    }

    public void setOfflineAd(boolean offlineAd) {
        this.offlineAd = offlineAd;
    }

    public int getPullNewestLive() {
        return pullNewestLive;
    }

    public void setPullNewestLive(int pullNewestLive) {
        this.pullNewestLive = pullNewestLive;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Object getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(Object appInfo) {
        this.appInfo = appInfo;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }
}
