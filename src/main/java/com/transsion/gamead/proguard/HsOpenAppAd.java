/*
 * Loads and shows an app-open ad through the mediation's TSplashAd. load first turns away a load
 * already in flight, an ad already held and a missing context. It then builds a fresh TSplashAd
 * whose request body carries a Listener tied to the scene. That Listener reports results to
 * analytics, to OpenAppAdManager and to the manager's show listener. After a close, the ad drops
 * its TSplashAd and loads again for lastScene, so the next show can find a new one.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.TAdditionalListener;
import com.tornetra.mediation.ad.TSplashAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.OnOpenAppShowListener;
import com.transsion.gamead.OpenAppAdManager;
import com.transsion.gamead.impl.BaseOpenAd;

/** The app-open ad through the hs mediation (source 1): a TSplashAd for the unit. */
public final class HsOpenAppAd extends BaseOpenAd {
    public TSplashAd splashAd;

    public HsOpenAppAd(String unitId) {
        super(unitId);
    }

    @Override
    public boolean isLoaded() {
        // The ad counts as loaded only while no load is running, even if the current TSplashAd
        // still reports an ad.
        return splashAd != null && splashAd.hasAd() && !loading;
    }

    @Override
    public void load(int scene) {
        // A second load while one is in flight is rejected with -50 instead of replacing splashAd
        // under the pending listener.
        if (loading) {
            GameAnalytics.tracker(openTracker.loadRejected(-50).params);
            return;
        }
        // An ad already held is reported as loaded again, without a new request.
        if (isLoaded()) {
            notifyLoaded();
            GameAnalytics.tracker(openTracker.adAlreadyLoaded().params);
            return;
        }
        // Without a context no ad can be built, so the error goes to OpenAppAdManager and this
        // instance is destroyed.
        if (context == null) {
            GameAnalytics.tracker(openTracker.loadRejected(-30).params);
            OpenAppAdManager.getInstance().notifyError(-30, "Can not get context,maybe open app ad is on destroy by hs.");
            destroy();
            return;
        }
        loading = true;
        splashAd = new TSplashAd(context, adUnitId);
        // Each load gets its own Listener that carries the scene, so the load events report the
        // scene that started that request.
        splashAd.setRequestBody(new TAdRequestBody.AdRequestBodyBuild().setAdditionalListener(new Listener(scene)).build());
        GameAnalytics.tracker(openTracker.loadStarted(scene).params);
        splashAd.loadAd();
    }

    @Override
    public void show(Activity activity) {
        if (!isLoaded()) {
            notifyShowFailed(-110, "You should call load function first.");
            GameAnalytics.tracker(openTracker.showRejected(-110).params);
            return;
        }
        GameAnalytics.tracker(openTracker.showCalled().params);
        splashAd.show(activity);
    }

    @Override
    public void destroy() {
        // The mediation's ad is released before the base class cleans up its own state.
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        super.destroy();
    }

    /** The mediation's events for this app-open ad. */
    final class Listener extends TAdditionalListener {
        final int scene;

        Listener(int scene) {
            this.scene = scene;
        }

        @Override
        public void onLoadSuccess(AdditionalInfo info) {
            loading = false;
            loaded = true;
            retryCount = 0;
            GameAnalytics.tracker(openTracker.loadSucceeded(scene).params);
            notifyLoaded();
        }

        @Override
        public void onLoadFailure(TAdErrorCode error, AdditionalInfo info) {
            loading = false;
            GameAnalytics.tracker(openTracker.loadFailed(error.getErrorCode(), error.getErrorMessage(), scene).params);
            // With retries on, the base class's handleLoadError takes the error; otherwise it goes
            // straight to OpenAppAdManager.
            if (RuntimeFlags.INSTANCE.retryEnabled) {
                handleLoadError(error.getErrorCode(), error.getErrorMessage());
            } else {
                OpenAppAdManager.getInstance().notifyError(error.getErrorCode(), error.getErrorMessage());
            }
        }

        @Override
        public void onShow(TAdNativeInfo nativeInfo, AdditionalInfo info) {
            // Every show event through this mediation carries source id 0.
            GameAnalytics.tracker(openTracker.adShown(0, true).params);
            OnOpenAppShowListener l = OpenAppAdManager.getInstance().showListener;
            if (l != null) {
                l.onAdShowed();
            }
        }

        @Override
        public void onShowError(TAdErrorCode error, AdditionalInfo info) {
            notifyShowFailed(error.getErrorCode(), error.getErrorMessage());
        }

        @Override
        public void onClick(TAdNativeInfo nativeInfo, AdditionalInfo info) {
            GameAnalytics.tracker(openTracker.adClicked().params);
            OnOpenAppShowListener l = OpenAppAdManager.getInstance().showListener;
            if (l != null) {
                l.onAdClicked();
            }
        }

        @Override
        public void onClosed(int closeType) {
            GameAnalytics.tracker(openTracker.adClosed().params);
            OnOpenAppShowListener l = OpenAppAdManager.getInstance().showListener;
            if (l != null) {
                l.onAdDismissed();
            }
            // Clearing splashAd and loaded before load(lastScene) makes isLoaded false, so the
            // reload skips the already-loaded shortcut and requests a new ad.
            splashAd = null;
            loaded = false;
            load(lastScene);
        }
    }
}
