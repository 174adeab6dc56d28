package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad engine's native ad of one code seat (type 1): loads through BaseAd (online, cache,
 * default), keeps the delivered ads, and reports them as native infos through the AdListener.
 */
public class TaNativeAd extends BaseAd {
    private final List<AdsDTO> ads = new ArrayList<>();

    public TaNativeAd(String codeSeatId) {
        super(1, codeSeatId);
    }

    /** How many ads one load asks for (1 by default). */
    public void setAdCount(int count) {
        adCount = count;
    }

    @Override
    protected void dispatchAds(List<AdsDTO> list, int tag) {
        onAdsLoaded(new ArrayList<>(list), tag);
    }

    @Override
    protected void onAdsReady(List<AdsDTO> list) {
        ads.clear();
        if (list != null) {
            ads.addAll(list);
        }
    }

    @Override
    protected void onNativeAdsReady(List<TaNativeInfo> infos) {
        for (TaNativeInfo info : infos) {
            info.setAdListener(getAdListener());
        }
    }

    @Override
    protected List<AdsDTO> getAds() {
        return ads;
    }

    @Override
    public void destroy() {
        super.destroy();
        ads.clear();
    }
}
