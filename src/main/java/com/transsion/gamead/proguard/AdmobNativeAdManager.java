package com.transsion.gamead.proguard;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdHolder;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameNativeAdView;
import com.transsion.gamead.GameNativeAdViewBinder;
import com.transsion.gamead.impl.BaseNativeAd;

/**
 * The native ad through AdMob: an AdLoader for the native unit (AdmobNativeLoadListener keeps the
 * ad, AdmobAdListener reports its events); show fills the binder's layout with the ad's headline,
 * body and call to action and records the impression.
 */
public final class AdmobNativeAdManager extends BaseNativeAd implements NativeAdLoader {
    public final String unitId = AdUnitConfig.getNativeUnitId();
    public final NativeTrackBundle targetBundle = new NativeTrackBundle(unitId);
    public NativeAd nativeAd;

    @Override
    public void load(GameAdLoadListener listener) {
        loadListener = listener;
        if (unitId == null || unitId.trim().isEmpty()) {
            AdLogger.error("GAD_Native", "Admob native ad unit id is not set!");
            if (listener != null) {
                listener.onAdFailedToLoad(-1, "Admob Native AD Unit Id is not Set!");
            }
        } else if (loading || loadState != 0) {
            AdLogger.debug("GAD_Native", "Native ad is working by admob.");
        } else {
            reload();
        }
    }

    @Override
    public void reload() {
        loading = true;
        AdLogger.debug("GAD_Native", "Call load native ad by admob. The native ad unit id = " + unitId);
        new AdLoader.Builder(GameAdHolder.instance.application, unitId)
                .forNativeAd(new AdmobNativeLoadListener(this))
                .withAdListener(new AdmobAdListener(this))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show(GameNativeAdView view, GameNativeAdViewBinder binder, GameAdShowListener listener) {
        GameAnalytics.tracker(targetBundle.showCalled().params);
        showListener = listener;
        if (nativeAd == null || loadState == 0) {
            if (listener != null) {
                listener.onShowFailed(-90, "Native ad is not ready, you should call load first or wait to loaded.");
            }
            return;
        }
        View content = binder.view != null ? binder.view : LayoutInflater.from(view.getContext()).inflate(binder.layoutId, view, false);
        setText(content, binder.titleId, nativeAd.getHeadline());
        setText(content, binder.descriptionId, nativeAd.getBody());
        setText(content, binder.callToActionId, nativeAd.getCallToAction());
        view.removeAllViews();
        view.addView(content);
        loadState = 0;
        nativeAd.recordImpression(null);
    }

    private static void setText(View root, int id, String text) {
        View v = id == 0 ? null : root.findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
            v.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void close() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        loadState = 0;
        reload();
    }
}
