package com.tornetra.common.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdNativeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad adapter: it loads a list of native infos, filters out the unusable ones and
 * reports clicks and impressions per info.
 */
public abstract class BaseNative extends BaseAd {
    /** filter(): no info. */
    public static final int FILTER_NULL = 1;
    /** filter(): the brand is on the vulgar list. */
    public static final int FILTER_VULGAR = 2;
    /** filter(): image or icon missing. */
    public static final int FILTER_MATERIEL = 3;

    protected int mAdt;
    protected List<TAdNativeInfo> mNatives = new ArrayList<>();

    public BaseNative(Context context, Network network, int adt) {
        super(context, network);
        mAdt = adt;
    }

    protected abstract void initNative();

    protected abstract void onNativeAdStartLoad();

    public abstract void registerViewForInteraction(ViewGroup view, List<View> clickViews, AdNativeInfo info);

    public abstract void unregisterView(AdNativeInfo info);

    @Override
    protected void startLoad() {
        initNative();
        onNativeAdStartLoad();
    }

    public List<TAdNativeInfo> getNatives() {
        return mNatives;
    }

    protected void adLoaded(List<TAdNativeInfo> natives) {
        adLoaded();
    }

    public int getTtl() {
        return mNetwork == null ? 3600 : mNetwork.getTtl();
    }

    /** 0 when the info can be shown, else the reason it cannot. */
    protected int filter(TAdNativeInfo info) {
        if (info == null || info.getNativeAdWrapper() == null) {
            return FILTER_NULL;
        }
        if (info.getNativeAdWrapper().isMatchVulgarBrand()) {
            return FILTER_VULGAR;
        }
        if (!info.getNativeAdWrapper().isMaterielValid()) {
            return FILTER_MATERIEL;
        }
        return 0;
    }

    /** An icon-only ad (adt 6). */
    public boolean isIconAd() {
        return mAdt == 6;
    }

    public void destroySingleAd(TAdNativeInfo info) {
        mNatives.remove(info);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        for (TAdNativeInfo info : new ArrayList<>(mNatives)) {
            if (info.getNativeAdWrapper() != null) {
                info.getNativeAdWrapper().destroy();
            }
        }
        mNatives.clear();
    }

}
