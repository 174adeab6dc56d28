/*
 * Each public track method builds a Bundle, using adBundle for one ad's identifiers or ids for a
 * list of creative ids, and passes it to the private track. That method logs the event and calls
 * the current sink synchronously on the caller's thread. With no sink set, events are only logged,
 * and only in debug mode; they are not kept.
 */
package com.cloud.hisavana.sdk.common.athena;

import android.os.Bundle;

import com.cloud.hisavana.sdk.Logger;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Analytics events of the ad engine: each event is a Bundle handed to the sink the app set
 * (and logged in debug mode).
 */
public final class AthenaTracker {
    /**
     * Volatile so a sink set on one thread is seen by tracks on other threads.
     */
    private static volatile Sink sink;

    private AthenaTracker() {
    }

    /** Receives every event. */
    public interface Sink {
        void onEvent(String name, Bundle data);
    }

    public static void setSink(Sink eventSink) {
        sink = eventSink;
    }

    private static void track(String name, Bundle data) {
        Logger.getInstance().d("AthenaTracker", name + " " + data);
        // Read once into a local so a setSink(null) between the check and the call cannot null it
        // out.
        Sink current = sink;
        if (current != null) {
            current.onEvent(name, data);
        }
    }

    private static Bundle adBundle(AdsDTO ad) {
        Bundle b = new Bundle();
        // A null ad yields an empty bundle, so the event is still sent, just without ad fields.
        if (ad != null) {
            b.putString("ad_creative_id", ad.getAdCreativeId());
            b.putString("code_seat_id", ad.getCodeSeatId());
            b.putInt("source", ad.getSource());
            b.putString("trigger_id", ad.getTriggerId());
        }
        return b;
    }

    private static ArrayList<String> ids(List<AdsDTO> ads) {
        ArrayList<String> out = new ArrayList<>();
        // A null list gives an empty list and null ads are skipped, so the output can be shorter
        // than the input.
        if (ads != null) {
            for (AdsDTO ad : ads) {
                if (ad != null) {
                    out.add(ad.getAdCreativeId());
                }
            }
        }
        return out;
    }

    public static void trackSspCloseAd(AdsDTO ad) {
        track("ssp_close_ad", adBundle(ad));
    }

    public static void trackSspCloseAd(AdsDTO ad, Integer closeType) {
        Bundle b = adBundle(ad);
        // A null closeType omits close_type, which makes this event the same as the one-argument
        // form.
        if (closeType != null) {
            b.putInt("close_type", closeType);
        }
        track("ssp_close_ad", b);
    }

    public static void trackMediaCallRequest(boolean offlineAdEnable, int codeSeatType, String triggerId, String codeSeatId,
                                             int adCount, int triggerNetState, String gameName, String gameScene,
                                             Map<String, Object> extInfo, int code) {
        Bundle b = new Bundle();
        b.putBoolean("offline_ad_enable", offlineAdEnable);
        b.putInt("code_seat_type", codeSeatType);
        b.putString("trigger_id", triggerId);
        b.putString("code_seat_id", codeSeatId);
        b.putInt("ad_count", adCount);
        b.putInt("trigger_net_state", triggerNetState);
        b.putString("game_name", gameName);
        b.putString("game_scene", gameScene);
        // The map is flattened to its toString text; a null map becomes an empty string.
        b.putString("ext_info", extInfo == null ? "" : extInfo.toString());
        b.putInt("code", code);
        track("media_call_request", b);
    }

    /**
     * Unlike trackAdFillingResult, this records only the ids, trigger, seat and elapsed time.
     */
    public static void trackDefaultAdFillingResult(List<AdsDTO> ads, String triggerId, String codeSeatId, long timeSpend) {
        Bundle b = new Bundle();
        b.putStringArrayList("ad_creative_ids", ids(ads));
        b.putString("trigger_id", triggerId);
        b.putString("code_seat_id", codeSeatId);
        b.putLong("time_spend", timeSpend);
        track("default_ad_filling_result", b);
    }

    public static void trackAdFillingResult(List<AdsDTO> ads, String triggerId, int triggerNetState, String status, int adError,
                                            long timeSpend, String codeSeatId, boolean offlineAdEnable, String defaultStatus,
                                            int localOfflineAdCacheCount) {
        Bundle b = new Bundle();
        b.putStringArrayList("ad_creative_ids", ids(ads));
        b.putString("trigger_id", triggerId);
        b.putInt("trigger_net_state", triggerNetState);
        b.putString("cache_status", status);
        b.putInt("error_code", adError);
        b.putLong("time_spend", timeSpend);
        b.putString("code_seat_id", codeSeatId);
        b.putBoolean("offline_ad_enable", offlineAdEnable);
        b.putString("default_status", defaultStatus);
        b.putInt("local_offline_ad_cache_count", localOfflineAdCacheCount);
        track("ad_filling_result", b);
    }

    public static void trackAdFilter(String triggerId, String codeSeatId, String requestId, List<String> adIds,
                                     List<Integer> codes, boolean online, int type) {
        Bundle b = new Bundle();
        b.putString("trigger_id", triggerId);
        b.putString("code_seat_id", codeSeatId);
        b.putString("request_id", requestId);
        // Copied into fresh ArrayLists because these Bundle methods take ArrayList; null lists
        // become empty lists.
        b.putStringArrayList("ad_creative_ids", adIds == null ? new ArrayList<>() : new ArrayList<>(adIds));
        b.putIntegerArrayList("codes", codes == null ? new ArrayList<>() : new ArrayList<>(codes));
        b.putBoolean("online", online);
        b.putInt("type", type);
        track("ad_filter", b);
    }
}
