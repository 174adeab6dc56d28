/*
 * Builds analytics events by copying a base bundle. The subclass fills params once, and event
 * makes a new TrackingBundle that holds a copy of those keys plus action. The private code and put
 * helpers add fields to that copy and return it, so calls chain. The public event methods never
 * change the base, so one tracker can make many events.
 */
package com.transsion.gamead.proguard;

import android.os.Bundle;

/**
 * Analytics events of one ad type and unit: the subclass puts its target and unit (value) into
 * params; each event method gives a fresh bundle with those keys plus the event's action and
 * fields, ready for GameAnalytics.tracker(event.params). The loaders of each source name the same
 * events in their own words, so several methods lead to one action.
 */
public class TrackingBundle extends ActionBundle {
    public TrackingBundle() {
    }

    /**
     * Every key of the base is copied, so later puts on the copy leave the base alone.
     */
    private TrackingBundle(Bundle base) {
        params.putAll(base);
    }

    /** A copy of the base keys with the action set. */
    protected TrackingBundle event(String action) {
        // Example: a base holding target and value gives a copy with target, value and
        // action=loadRequest; putting loadType 2 on it changes only the copy.
        TrackingBundle e = new TrackingBundle(params);
        e.params.putString("action", action);
        return e;
    }

    /**
     * This mutates the bundle it is called on, not a copy; it is only reached through event, so it
     * writes into the fresh event bundle.
     */
    private TrackingBundle code(int code) {
        params.putInt("code", code);
        return this;
    }

    private TrackingBundle put(String key, String value) {
        params.putString(key, value);
        return this;
    }

    private TrackingBundle put(String key, int value) {
        params.putInt(key, value);
        return this;
    }

    // requests
    public TrackingBundle userShow() { return event("userShow"); }
    /**
     * requestEvent, loadRequest and trackLoadStart all give a bare loadRequest action; the
     * overloads add loadType, and loadStarted adds scene instead.
     */
    public TrackingBundle requestEvent() { return event("loadRequest"); }
    public TrackingBundle requestEvent(int loadSource) { return event("loadRequest").put("loadType", loadSource); }
    public TrackingBundle trackLoad(int loadType) { return event("loadRequest").put("loadType", loadType); }
    public TrackingBundle loadRequest() { return event("loadRequest"); }
    public TrackingBundle trackLoadStart() { return event("loadRequest"); }
    public TrackingBundle loadStarted(int scene) { return event("loadRequest").put("scene", scene); }
    /**
     * A trigger event carries the mediation's info string as hsInfo.
     */
    public TrackingBundle trackTrigger(int loadType, String hsInfo) { return event("trigger").put("loadType", loadType).put("hsInfo", hsInfo); }
    /**
     * Four names lead to the same showCall action with no extra fields.
     */
    public TrackingBundle showCallEvent() { return event("showCall"); }
    public TrackingBundle trackShowRequest() { return event("showCall"); }
    public TrackingBundle showCalled() { return event("showCall"); }
    public TrackingBundle showStart() { return event("showCall"); }
    public TrackingBundle trackTriggerShow(String hsInfo) { return event("triggerShow").put("hsInfo", hsInfo); }

    // load results
    public TrackingBundle loadedEvent(int loadSource) { return event("loaded").put("loadType", loadSource); }
    public TrackingBundle trackLoaded(String hsInfo, int loadType) { return event("loaded").put("hsInfo", hsInfo).put("loadType", loadType); }
    public TrackingBundle loadSucceeded(int scene) { return event("loaded").put("scene", scene); }
    /**
     * loadedCached and adAlreadyLoaded mark a request answered by an ad already held, as
     * HsOpenAppAd reports it.
     */
    public TrackingBundle loadedCached() { return event("loadedCached"); }
    public TrackingBundle adAlreadyLoaded() { return event("loadedCached"); }
    /**
     * true gives the action loaded and false gives loadFailed, with no code or message.
     */
    public TrackingBundle loadResult(boolean success) { return event(success ? "loaded" : "loadFailed"); }
    public TrackingBundle loadFailed(int code) { return event("loadFailed").code(code); }
    public TrackingBundle loadFailed(int code, String msg, int scene) { return event("loadFailed").code(code).put("msg", msg).put("scene", scene); }
    public TrackingBundle loadFailedEvent(int code, String msg, int loadSource) { return event("loadFailed").code(code).put("msg", msg).put("loadType", loadSource); }
    public TrackingBundle trackLoadFailure(String hsInfo, int code, String msg, int loadType) { return event("loadFailed").code(code).put("msg", msg).put("hsInfo", hsInfo).put("loadType", loadType); }
    /**
     * loadRejected marks a request refused before it reached the ad source and carries the
     * caller's code, such as -50 or -30 from HsOpenAppAd.
     */
    public TrackingBundle loadErrorEvent(int code) { return event("loadRejected").code(code); }
    public TrackingBundle trackLoadRejected(int code) { return event("loadRejected").code(code); }
    public TrackingBundle loadRejected(int code) { return event("loadRejected").code(code); }
    /**
     * Three names lead to the same loadCancel action.
     */
    public TrackingBundle cancelEvent() { return event("loadCancel"); }
    public TrackingBundle trackLoadCancel() { return event("loadCancel"); }
    public TrackingBundle loadCanceled() { return event("loadCancel"); }
    /**
     * A price event carries only the mediation's info string.
     */
    public TrackingBundle trackPrice(String hsInfo) { return event("price").put("hsInfo", hsInfo); }

    // show results
    public TrackingBundle showEvent(int firmId, boolean result) { return event("show").put("adSourceId", String.valueOf(firmId)); }
    public TrackingBundle adShown(int firmId, boolean result) { return event("show").put("adSourceId", String.valueOf(firmId)); }
    public TrackingBundle shown(String adSourceId, String responseId) { return event("show").put("adSourceId", adSourceId).put("responseId", responseId); }
    public TrackingBundle trackShown(String adSourceId, String responseId) { return event("show").put("adSourceId", adSourceId).put("responseId", responseId); }
    /**
     * For the hs mediation the source arrives already as a string, stored beside hsInfo.
     */
    public TrackingBundle trackHsShow(String hsInfo, String source) { return event("show").put("hsInfo", hsInfo).put("adSourceId", source); }
    public TrackingBundle impression() { return event("impression"); }
    public TrackingBundle impression(String adSourceId, String responseId) { return event("impression").put("adSourceId", adSourceId).put("responseId", responseId); }
    /**
     * showRejected also produces showFailed, so a refusal before showing and a failure from the
     * source differ only by their code and message.
     */
    public TrackingBundle showFailed(int code) { return event("showFailed").code(code); }
    public TrackingBundle showFailed(String msg, int code) { return event("showFailed").code(code).put("msg", msg); }
    public TrackingBundle showFailedEvent(String msg, int code) { return event("showFailed").code(code).put("msg", msg); }
    public TrackingBundle trackShowFailed(String msg, int code) { return event("showFailed").code(code).put("msg", msg); }
    /**
     * The hs variant adds hsInfo to the code and the message.
     */
    public TrackingBundle trackShowError(String hsInfo, int code, String msg) { return event("showFailed").code(code).put("msg", msg).put("hsInfo", hsInfo); }
    public TrackingBundle showRejected(int code) { return event("showFailed").code(code); }
    /**
     * Six names give a bare click; only trackHsClick adds hsInfo.
     */
    public TrackingBundle click() { return event("click"); }
    public TrackingBundle clickEvent() { return event("click"); }
    public TrackingBundle clicked() { return event("click"); }
    public TrackingBundle adClicked() { return event("click"); }
    public TrackingBundle trackClick() { return event("click"); }
    public TrackingBundle trackHsClick(String hsInfo) { return event("click").put("hsInfo", hsInfo); }
    /**
     * Five names lead to the same close action.
     */
    public TrackingBundle close() { return event("close"); }
    public TrackingBundle closeEvent() { return event("close"); }
    public TrackingBundle closed() { return event("close"); }
    public TrackingBundle adClosed() { return event("close"); }
    public TrackingBundle trackClose() { return event("close"); }
    /**
     * reward has its own action, separate from close.
     */
    public TrackingBundle trackReward() { return event("reward"); }
}
