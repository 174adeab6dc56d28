/*
 * Loads and shows an AdMob app-open ad for the unit given to the base class, reporting each step
 * to openTracker. load skips while another load runs, announces an ad that is already held, and
 * gives up with -30 when there is no context. The load callback stores the ad, or on failure
 * passes the error to handleLoadError while auto-retry is on and otherwise to OpenAppAdManager.
 * show hands the ad out once and reloads after the user dismisses it.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.OnOpenAppShowListener;
import com.transsion.gamead.OpenAppAdManager;
import com.transsion.gamead.impl.BaseOpenAd;

/** The app-open ad through AdMob: an AppOpenAd for the unit; a dismiss loads the next one. */
public final class AdmobOpenAppAd extends BaseOpenAd {
    public AppOpenAd appOpenAd;

    public AdmobOpenAppAd(String unitId) {
        super(unitId);
    }

    /**
     * True only while an ad is held and not yet handed to show.
     */
    @Override
    public boolean isLoaded() {
        return appOpenAd != null;
    }

    @Override
    public void load(int scene) {
        // A second call during a load is only tracked with -50; this call reports nothing to the
        // caller.
        if (loading) {
            GameAnalytics.tracker(openTracker.loadRejected(-50).params);
            return;
        }
        // An ad held from before is reported as loaded again instead of being fetched anew.
        if (appOpenAd != null) {
            notifyLoaded();
            GameAnalytics.tracker(openTracker.adAlreadyLoaded().params);
            return;
        }
        // Without a context the failure goes to OpenAppAdManager with -30 and this instance is
        // destroyed.
        if (context == null) {
            GameAnalytics.tracker(openTracker.loadRejected(-30).params);
            OpenAppAdManager.getInstance().notifyError(-30, "Can not get context,maybe open app ad is on destroy by admob.");
            destroy();
            return;
        }
        // Set before the request, so a load started before the callback arrives is rejected above.
        loading = true;
        GameAnalytics.tracker(openTracker.loadStarted(scene).params);
        AppOpenAd.load(context, adUnitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                loading = false;
                loaded = true;
                // A successful load clears the retry count.
                retryCount = 0;
                appOpenAd = ad;
                GameAnalytics.tracker(openTracker.loadSucceeded(scene).params);
                notifyLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                loading = false;
                GameAnalytics.tracker(openTracker.loadFailed(error.getCode(), error.getMessage(), scene).params);
                // While auto-retry is on, the manager is not told here; handleLoadError decides
                // what follows.
                if (RuntimeFlags.INSTANCE.retryEnabled) {
                    handleLoadError(error.getCode(), error.getMessage());
                } else {
                    OpenAppAdManager.getInstance().notifyError(error.getCode(), error.getMessage());
                }
            }
        });
    }

    @Override
    public void show(Activity activity) {
        if (appOpenAd == null) {
            notifyShowFailed(-110, "You should call load function first.");
            GameAnalytics.tracker(openTracker.showRejected(-110).params);
            return;
        }
        // The ad is taken out of the field before showing, so isLoaded turns false at once and a
        // second show fails with -110 instead of showing it twice.
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        loaded = false;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                GameAnalytics.tracker(openTracker.adShown(0, true).params);
                // The listener is read from the manager at each event, so a listener set after
                // show is still reached.
                OnOpenAppShowListener l = OpenAppAdManager.getInstance().showListener;
                if (l != null) {
                    l.onAdShowed();
                }
            }

            @Override
            public void onAdClicked() {
                GameAnalytics.tracker(openTracker.adClicked().params);
                OnOpenAppShowListener l = OpenAppAdManager.getInstance().showListener;
                if (l != null) {
                    l.onAdClicked();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                GameAnalytics.tracker(openTracker.adClosed().params);
                OnOpenAppShowListener l = OpenAppAdManager.getInstance().showListener;
                if (l != null) {
                    l.onAdDismissed();
                }
                // Dismissal starts the next load with lastScene; a failed show loads nothing here.
                load(lastScene);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                notifyShowFailed(error.getCode(), error.getMessage());
            }
        });
        GameAnalytics.tracker(openTracker.showCalled().params);
        ad.show(activity);
    }
}
