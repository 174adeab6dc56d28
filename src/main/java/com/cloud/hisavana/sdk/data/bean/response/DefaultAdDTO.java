/*
 * Mirrors one entry of the default-ad data and is read-only from code. Every field has a getter
 * and none has a setter, so all values come from deserialising the cloud config. Its ad fields
 * match those of AdsDTO, with price in place of firstPrice, so an AdsDTO can be filled from it
 * field by field.
 */
package com.cloud.hisavana.sdk.data.bean.response;

/**
 * One default ad of the cloud config's default-ad data: the ad itself, its seat, its run dates
 * ("yyyy-MM-dd"), country and brand lists (comma separated) and its daily show cap.
 */
public class DefaultAdDTO {
    private String adCreativeId;
    private String codeSeatId;
    private int adType;
    private double price;
    /**
     * Because yyyy-MM-dd has zero-padded, fixed-width parts, two dates compare in date order as
     * plain strings.
     */
    private String startDate;
    private String endDate;
    /**
     * Each of the four lists is one String holding comma-separated items. A match needs the string
     * split into items; a substring contains test would also hit part of an item.
     */
    private String countryWhite;
    private String countryBlack;
    private String brandWhite;
    private String brandBlack;
    /**
     * Absent values deserialise to 0, the same as an explicit cap of 0.
     */
    private int showMaxOfDay;
    private String campaignname;
    private String title;
    private String description;
    private String ctaText;
    private String iconUrl;
    private String imageUrl;
    private String clickUrl;
    private String deepLinkUrl;
    private String packageName;
    private int pullNewestLive;

    public String getAdCreativeId() {
        return adCreativeId;
    }

    public String getCodeSeatId() {
        return codeSeatId;
    }

    public int getAdType() {
        return adType;
    }

    public double getPrice() {
        return price;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCountryWhite() {
        return countryWhite;
    }

    public String getCountryBlack() {
        return countryBlack;
    }

    public String getBrandWhite() {
        return brandWhite;
    }

    public String getBrandBlack() {
        return brandBlack;
    }

    public int getShowMaxOfDay() {
        return showMaxOfDay;
    }

    public String getCampaignname() {
        return campaignname;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCtaText() {
        return ctaText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPullNewestLive() {
        return pullNewestLive;
    }
}
