package com.cloud.hisavana.sdk.common.bean;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

/**
 * A loaded native ad as the app sees it: its texts and images, backed by the ad it came from.
 */
public class TaNativeInfo {
    private final AdsDTO adItem;

    public TaNativeInfo(AdsDTO adItem) {
        this.adItem = adItem;
    }

    public AdsDTO getAdItem() {
        return adItem;
    }

    public String getTitle() {
        return adItem.getTitle();
    }

    public String getDescription() {
        return adItem.getDescription();
    }

    /** A stored default ad (source 4). */
    public boolean isDefaultAd() {
        return adItem.getSource() == 4;
    }
}
