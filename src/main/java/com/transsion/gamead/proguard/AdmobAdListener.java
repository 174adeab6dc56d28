/*
 * Receives AdMob ad lifecycle callbacks for AdmobNativeAdManager. A load failure is passed to the
 * manager and reported to analytics. Click, close and impression are forwarded to the manager's
 * showListener and to analytics. Loaded and opened are only logged.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameAdShowListener;

public final class AdmobAdListener extends AdListener {
    public final AdmobNativeAdManager owner;

    public AdmobAdListener(AdmobNativeAdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        AdLogger.debug("GAD_Native", "On native ad failed to load by admob.Error code = " + adError.getCode() + ",error message = " + adError.getMessage());
        AdLogger.debug("GAD_Process", "Load ad fail, source message = AdMob native fail to load. error code = " + adError.getCode() + ",error message = " + adError.getMessage());
        // The failure goes to the manager first, and only then is a false load result sent to
        // analytics.
        owner.onLoadFailed(adError.getCode(), adError.getMessage());
        GameAnalytics.tracker(owner.targetBundle.loadResult(false).params);
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        AdLogger.debug("GAD_Native", "On native ad clicked by admob.");
        GameAnalytics.tracker(owner.targetBundle.click().params);
        // showListener is read from the manager on each callback, so a listener set after loading
        // still receives the event; a null listener skips only the callback, not the analytics.
        if (owner.showListener != null) {
            owner.showListener.onClick();
        }
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        AdLogger.debug("GAD_Native", "On native ad closed by admob.");
        // On close the listener is told before analytics, the reverse of the click order above.
        if (owner.showListener != null) {
            owner.showListener.onClose();
        }
        GameAnalytics.tracker(owner.targetBundle.close().params);
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        AdLogger.debug("GAD_Native", "On native ad impression by admob.");
        if (owner.showListener != null) {
            owner.showListener.onShow();
            owner.showListener.onAdImpression();
        }
        GameAnalytics.tracker(owner.targetBundle.impression().params);
    }

    @Override
    public final void onAdLoaded() {
        // This callback only logs; it does not mark the manager loaded or reset its load state.
        super.onAdLoaded();
        AdLogger.debug("GAD_Native", "On native ad loaded by admob.");
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
        AdLogger.debug("GAD_Native", "On native ad opened by admob.");
    }
}
