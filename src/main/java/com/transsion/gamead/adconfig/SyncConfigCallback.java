/*
 * Handles the server reply to one ad-config request. onSuccess decrypts and parses the body,
 * stores it and hands the float ball config to waiting handlers. onFailure resets loading and arms
 * the retry paths, and it is also reached with code -3 from any exception in onSuccess. Both paths
 * report through the request's tracker and leave loadState at 0.
 */
package com.transsion.gamead.adconfig;

import android.text.TextUtils;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.proguard.AdExecutor;
import com.transsion.gamead.proguard.AdListRegistry;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamecore.httprequest.HttpCallback;
import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.EncryptSP;

import org.json.JSONObject;

/**
 * Answer of the ad-config sync (AdConfigRequestTask). Success: the decrypted config is stored for the
 * next start ("sp.key.adconfig", "offline_ad_enable", "sp.key.float_ball_config"), the float-ball
 * config is delivered and the network watch ends. Failure: a later retry is armed through the
 * network watch and the PS app's local config is asked for.
 */
class SyncConfigCallback implements HttpCallback {
    final AdConfigRequestTask request;

    SyncConfigCallback(AdConfigRequestTask request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String body) {
        String config = DataParse.responseParse(String.class, body, null);
        try {
            if (TextUtils.isEmpty(config)) {
                // An empty decrypt result is thrown, so it takes the same failure path as a JSON
                // parse error, with code -3.
                throw new IllegalArgumentException("Can not decrypt ad config.");
            }
            JSONObject json = new JSONObject(config);
            AdLogger.debug("GAD_Process", "Sync ad config success = " + config);
            AdConfigHelper.saveAdConfig(config);
            EncryptSP.putBoolean("offline_ad_enable", json.optBoolean("offlineAd", false));
            JSONObject ball = json.optJSONObject("floatBall");
            if (ball != null) {
                EncryptSP.putString("sp.key.float_ball_config", ball.toString());
            }
            // Source 200 is not 100, so handlers with maxRetry 4 or 5 get the config and are
            // removed, while the rest keep waiting.
            AdExecutor.execute(new FloatBallConfigDelivery(AdListRegistry.adList, 200, AdConfigHelper.readFloatBallConfig()));
            track("success");
            AdConfigHelper.setLoadState(0);
            AdConfigHelper.removeNetStateObserver();
        } catch (Exception e) {
            onFailure(-3, e.getMessage());
        }
    }

    @Override
    public void onFailure(int code, String message) {
        AdLogger.error("GAD_Process", "Sync ad config fail, code = " + code + ", message = " + message);
        track("fail");
        // Reset before the observer is armed, so a refetch started by reconnecting is not skipped
        // as a request still loading.
        AdConfigHelper.setLoadState(0);
        AdConfigHelper.incrementRequestCount();
        AdConfigHelper.registerNetStateObserver();
        AdConfigHelper.requestLocalConfig();
        AdConfigHelper.preloadHsSdk();
    }

    private void track(String result) {
        // When the request carries no tracker, neither result is tracked.
        if (request.tracker != null) {
            GameAnalytics.tracker(request.tracker.setResult(result, "server").params);
        }
    }
}
