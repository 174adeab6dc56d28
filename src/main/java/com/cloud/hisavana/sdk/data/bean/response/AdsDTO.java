/*
 * Carries one ad through loading, filtering, showing and clicking as a mutable bean with plain
 * getters and setters. The creative, price and link fields describe the ad. The per-load fields
 * (trigger id, request bean, offline and local flags) are written through setters. The same object
 * reaches listeners and view code, so a change made after it is handed out is seen everywhere it
 * is held.
 */
package com.cloud.hisavana.sdk.data.bean.response;

import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;

/**
 * One ad as the ad server, the cache and the default-ad table give it.
 * source: 4 for a stored default ad. pullNewestLive: 1 install ad, 2/3 re-engage ad (3 may open
 * its deep link).
 */
public class AdsDTO {
    private String adCreativeId;
    private String codeSeatId;
    private int adType;
    /**
     * A double, so compare prices with a tolerance rather than ==, because fractions such as 0.1
     * are not exact in binary.
     */
    private double firstPrice;
    private String campaignname;
    private String title;
    private String description;
    private String ctaText;
    private String iconUrl;
    private String imageUrl;
    /**
     * LUtil.handleClick opens this url unless the native info reports pullNewestLive 3 and the
     * deep link below is non-empty.
     */
    private String clickUrl;
    /**
     * When this is null or empty, LUtil falls back to the click url even for a pullNewestLive 3
     * ad.
     */
    private String deepLinkUrl;
    /**
     * PackageUtil.filterNewOrWakeAd asks the package manager about this name; a null or empty name
     * keeps the ad (result 0) whatever pullNewestLive says.
     */
    private String packageName;
    /**
     * Traced through filterNewOrWakeAd: 1 with the app installed gives 1, 2 or 3 with the app
     * missing gives 2, and any other value gives 0.
     */
    private int pullNewestLive;
    private String rating;
    private String materialStyle;
    private String appName;
    /**
     * An int field, so it reads 0 until it is set.
     */
    private int source;
    private String uuid;
    /**
     * Null until set. Its show id follows AdMediaUtil.getShowId: the network state, an underscore,
     * then 32 hex digits, e.g. 0_ plus 32 hex digits for a load started online.
     */
    private PslinkInfo pslinkInfo;
    private boolean offlineAd;
    private boolean fromLocal;
    /**
     * TrackingUtil.getTriggerId makes a fresh 32-hex-digit id for each load, so ads from one load
     * share the same value.
     */
    private String triggerId;
    /**
     * Null until set. Its isTimeOut, offlineAd and mTriggerNetState fields record how the load
     * that produced this ad ended.
     */
    private AdxImpBean impBeanRequest;
    /** The campaign names a brand of the internal black list. */
    public boolean matchVulgarBrand;

    public String getAdCreativeId() {
        return adCreativeId;
    }

    public void setAdCreativeId(String adCreativeId) {
        this.adCreativeId = adCreativeId;
    }

    public String getCodeSeatId() {
        return codeSeatId;
    }

    public void setCodeSeatId(String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public double getFirstPrice() {
        return firstPrice;
    }

    public void setFirstPrice(double firstPrice) {
        this.firstPrice = firstPrice;
    }

    public String getCampaignname() {
        return campaignname;
    }

    public void setCampaignname(String campaignname) {
        this.campaignname = campaignname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCtaText() {
        return ctaText;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPullNewestLive() {
        return pullNewestLive;
    }

    public void setPullNewestLive(int pullNewestLive) {
        this.pullNewestLive = pullNewestLive;
    }

    /**
     * Nothing in this class writes rating, materialStyle or appName, so they stay null unless
     * filled reflectively, as Gson does.
     */
    public String getRating() {
        return rating;
    }

    public String getMaterialStyle() {
        return materialStyle;
    }

    public String getAppName() {
        return appName;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public PslinkInfo getPslinkInfo() {
        return pslinkInfo;
    }

    public void setPslinkInfo(PslinkInfo pslinkInfo) {
        this.pslinkInfo = pslinkInfo;
    }

    public boolean isOfflineAd() {
        return offlineAd;
    }

    public void setOfflineAd(boolean offlineAd) {
        this.offlineAd = offlineAd;
    }

    public boolean isFromLocal() {
        return fromLocal;
    }

    public void setFromLocal(boolean fromLocal) {
        this.fromLocal = fromLocal;
    }

    /**
     * Reads the public field directly, so a direct write to matchVulgarBrand shows up here; the
     * field has no setter.
     */
    public boolean isMatchVulgarBrand() {
        return matchVulgarBrand;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    public AdxImpBean getImpBeanRequest() {
        return impBeanRequest;
    }

    public void setImpBeanRequest(AdxImpBean impBeanRequest) {
        this.impBeanRequest = impBeanRequest;
    }
}
