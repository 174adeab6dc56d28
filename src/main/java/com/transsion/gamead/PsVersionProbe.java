/*
 * Finds out whether an offline PS ad source is available and records the result in the static
 * PsAdProvider.connectState. It reads the PS version from a content provider: a version gives
 * state 1; with no version, state 10 if offline ad info is cached in memory or in EncryptSP under
 * "adInfo", else 0. A config request that was waiting is then handled through onPsConnected.
 * Finally the state and the time spent are tracked; for example, a probe starting at 1000 ms and
 * ending at 1012 ms reports 12 with the tag "getAdVer".
 */
package com.transsion.gamead;

import android.net.Uri;
import android.text.TextUtils;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.impl.ps.PsAdManager;
import com.transsion.gamead.impl.ps.PsAdProvider;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.ConsumeTimeParams;
import com.transsion.gamead.proguard.PsConnectBundle;
import com.transsion.gamead.proguard.PsHolder;
import com.transsion.gamecore.util.EncryptSP;

class PsVersionProbe
        implements Runnable {
    final GameAdManager manager;

    PsVersionProbe(GameAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        PsAdProvider provider = PsHolder.instance;
        PsAdManager psManager = provider.manager;
        // getType returns null when no provider answers, and that case is turned into an empty
        // string below.
        psManager.psVersion = psManager.context.getContentResolver().getType(Uri.parse("content://com.common.bgainfo.provider/getAdVersion"));
        if (TextUtils.isEmpty(psManager.psVersion)) {
            psManager.psVersion = "";
            AdLogger.verbose("GAD_Interstitial", "Can not get ps version or version is empty.");
            // The stored value is read only when the in-memory info is empty, and that read result
            // is kept in offlineInfo for later calls.
            if (!TextUtils.isEmpty(psManager.offlineInfo) || !TextUtils.isEmpty(psManager.offlineInfo = EncryptSP.getString("adInfo", "")))
                PsAdProvider.connectState = 10;
            else
                PsAdProvider.connectState = 0;
        } else {
            AdLogger.verbose("GAD_Interstitial", "Ps offline version = " + psManager.psVersion);
            PsAdProvider.connectState = 1;
        }
        // Runs after connectState is set, so the pending task sees the state just found.
        if (provider.configPending) {
            AdLogger.info("GAD_Process", "Handle request offline config task.");
            provider.onPsConnected();
        }
        long end = System.currentTimeMillis();
        AdLogger.info("GAD_Interstitial", "Ps offline ad state = " + PsAdProvider.connectState);
        GameAnalytics.tracker(new PsConnectBundle(PsAdProvider.connectState).params);
        GameAnalytics.tracker(new ConsumeTimeParams(PsAdProvider.connectState, end - start, "getAdVer").params);
    }
}
