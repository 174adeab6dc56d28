/*
 * Binds an InMobi native ad to views for the shared native holder base. getContainer stores the ad
 * info in a field, and the call-to-action and icon setters read that field later, so getContainer
 * has to run first for clicks and icons to work. createMediaView uses the info passed to it
 * instead, and returns InMobi's own primary view sized to the screen width.
 */
package com.tornetra.inmobi.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cloud.sdk.commonutil.athena.PostConstant;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.common.utils.MediationImageLoader;
import com.inmobi.ads.InMobiNative;
import com.transsion.core.CoreUtil;

public class NativeAdViewHolder extends BaseNativeViewHolder {

    /**
     * Set by getContainer and read by the click listener and setIconView; it stays null until
     * getContainer runs.
     */
    private TAdNativeInfo nativeInfo;

    @Override
    protected View createMediaView(Context context, TAdNativeInfo nativeInfo) {
        AdLogUtil.Log().w("inmobi", "InMobi --> createMediaView");
        if (nativeInfo == null) {
            return null;
        }
        try {
            InMobiNative inMobiNative =
                    (InMobiNative) nativeInfo.getNativeAdWrapper().getNativeAd();
            if (null == inMobiNative) {
                return null;
            }
            // Built with the context from CoreUtil, not the method's context argument, and with no
            // convert view or parent. Any exception, such as a failed cast, ends in a logged null.
            return inMobiNative.getPrimaryViewOfWidth(CoreUtil.getContext(), null, null,
                    PostConstant.getScreenWidth());
        } catch (Exception e) {
            AdLogUtil.Log().e("inmobi", Log.getStackTraceString(e));
        }
        return null;
    }

    @Override
    public View getContainer(TAdNativeInfo nativeInfo, ViewGroup container) {
        this.nativeInfo = nativeInfo;
        AdLogUtil.Log().w("inmobi", "InMobi --> getContainer");
        return null;
    }

    @Override
    public void setCallToActionView(View ctaView) {
        AdLogUtil.Log().w("inmobi", "InMobi --> setCallToActionView");
        // The listener reads nativeInfo at click time, so it follows a later getContainer call. It
        // reports the click only when the wrapped ad is an InMobiNative.
        ctaView.setOnClickListener(v -> {
            if (nativeInfo != null && nativeInfo.getNativeAdWrapper() != null && nativeInfo.getNativeAdWrapper().getNativeAd() != null) {
                Object nativeAdObject = nativeInfo.getNativeAdWrapper().getNativeAd();
                if (nativeInfo != null && nativeInfo.getNativeAdWrapper().getNativeAd() instanceof InMobiNative) {
                    InMobiNative inMobiNative = (InMobiNative) nativeAdObject;
                    if (null == inMobiNative) {
                        return;
                    }
                    inMobiNative.reportAdClickAndOpenLandingPage();
                }
            }
        });
    }

    @Override
    public void setIconView(View iconView) {
        AdLogUtil.Log().w("inmobi", "InMobi --> setIconView");
        if (nativeInfo != null && nativeInfo.getIcon() != null) {
            MediationImageLoader.loadImage(nativeInfo.getIcon().getUrl(), (ImageView) iconView);
        }
    }
}
