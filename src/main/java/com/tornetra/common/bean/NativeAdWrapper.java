package com.tornetra.common.bean;

import android.os.Bundle;
import android.view.View;

import com.tornetra.common.base.BaseNative;
import com.tornetra.common.interfacz.AdShowListener;

/**
 * Wraps a network's native ad object for a TAdNativeInfo: validity checks, click, impression
 * registration and destroy, each network filling in its own.
 */
public abstract class NativeAdWrapper<T> {
    private final T nativeAd;
    private final BaseNative adImpl;
    private final long createTime = System.currentTimeMillis();

    public NativeAdWrapper(T nativeAd, BaseNative adImpl) {
        this.nativeAd = nativeAd;
        this.adImpl = adImpl;
    }

    public T getNativeAd() {
        return nativeAd;
    }

    protected BaseNative getAdImpl() {
        return adImpl;
    }

    public abstract boolean isImageValid();

    public abstract boolean isIconValid();

    public abstract boolean isMaterielValid();

    public abstract void destroy();

    public abstract Bundle getTrackBundle();

    public boolean isMatchVulgarBrand() {
        return false;
    }

    /** A click the host reports on the ad's own view. */
    public void handleClick() {
        if (adImpl != null) {
            adImpl.adClicked(null);
        }
    }

    /** True once the ad's network time limit has passed. */
    public boolean isExpired() {
        return adImpl != null && System.currentTimeMillis() - createTime > adImpl.getTtl() * 1000L;
    }

    /** The host shows the ad in view: the trigger show and impression are reported. */
    public void registerViewForInteraction(View view, AdShowListener listener) {
        if (adImpl == null) {
            return;
        }
        for (TAdNativeInfo info : adImpl.getNatives()) {
            if (info.getNativeAdWrapper() == this) {
                adImpl.logTriggerShow(info);
                adImpl.adImpression(info);
                if (listener != null) {
                    listener.onAdShow(info);
                }
                return;
            }
        }
    }
}
