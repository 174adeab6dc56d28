/*
 * Tries to satisfy a ps ad load from the cached offline ad before asking for a new one. The
 * serialized ad info comes from the manager or, failing that, from encrypted preferences, and is
 * parsed into the manager. The cache counts only when the plan's directory under cacheDir holds
 * both the icon and the image files. On a hit it marks the manager loaded, logs the event and
 * posts NotifyLoadedTask. On any miss it falls through to manager.requestAd.
 */
package com.transsion.gamead.impl.ps;

import android.text.TextUtils;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.proguard.AdExecutor;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.FileUtils;
import com.transsion.gamead.proguard.PsAdEvent;
import com.transsion.gamecore.util.EncryptSP;

import java.io.File;

class CacheLoadTask implements Runnable {
    final PsAdManager manager;
    final GameAdLoadListener listener;

    CacheLoadTask(PsAdManager adManager, GameAdLoadListener adLoadListener) {
        manager = adManager;
        listener = adLoadListener;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(manager.offlineInfo)) {
            // An empty value in the manager is refilled from the stored copy before the code
            // concludes there is no cache.
            manager.offlineInfo = EncryptSP.getString("adInfo", "");

            if (TextUtils.isEmpty(manager.offlineInfo)) {
                AdLogger.info("GAD_Interstitial", "Request ad from ps while no cache.");

                // Request ad.
                manager.requestAd();
                return;
            }
        }

        // Load cache offline ad
        AdLogger.info("GAD_Interstitial", "Try to load cache ad info.");

        manager.parseOfflineInfo(manager.offlineInfo);

        // The do-while(false) lets each miss break out to the shared requestAd call at the end.
        do {
            // If parsing left no ad info or plan id, nothing is logged and a new ad is requested.
            if (null != manager.adInfo && !TextUtils.isEmpty(manager.planId)) {
                final File rootDir = new File(manager.cacheDir, manager.planId);
                if (!rootDir.exists()) {
                    break;
                }

                final boolean hasIcon = new File(rootDir, manager.adInfo.iconName).exists();
                final boolean hasImage = new File(rootDir, manager.adInfo.imageName).exists();
                if (hasIcon && hasImage) {
                    manager.loaded = true;

                    // Add event : load cache offline ad.
                    GameAnalytics.tracker(
                            new PsAdEvent(manager.planId, manager.psVersion)
                        .action("load", null, 5).params
                    );

                    if (null != listener) {
                        // The listener is called through AdExecutor.post rather than on this
                        // thread.
                        AdExecutor.post(new NotifyLoadedTask(manager, listener));
                    }
                    return;
                } else {
                    // Both the files and the stored info are cleared, so the next load does not
                    // retry this cache.
                    FileUtils.delete(rootDir.getAbsolutePath());
                    EncryptSP.putString("adInfo", "");
                    manager.loaded = false;
                    AdLogger.error("GAD_Interstitial", "Can not load image file while load cache.");

                    // Add event : load cache offline ad failed.
                    GameAnalytics.tracker(
                            new PsAdEvent(manager.planId, manager.psVersion)
                                    .error(-40, "Can not load image file while load cache.").params
                    );
                    break;
                }
            }
        } while (false);

        AdLogger.info("GAD_Interstitial", "Cache ad info load failed. Request ad from ps.");

        // Request ad.
        manager.requestAd();
    }
}
