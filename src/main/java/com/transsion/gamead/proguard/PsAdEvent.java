package com.transsion.gamead.proguard;

/**
 * Analytics bundle of the offline (PS) interstitial, target "psAd": the plan id and PS version
 * with the step that happened (load, show, close, error...).
 */
public final class PsAdEvent extends ActionBundle {
    public PsAdEvent(String planId, String psVersion) {
        params.putString("target", "psAd");
        params.putInt("version_type", 1);
        params.putString("planId", planId);
        params.putString("psVersion", psVersion);
    }

    /** An action with its optional result and type. */
    public PsAdEvent action(String action, Integer result, Integer type) {
        params.putString("action", action);
        if (result != null) {
            params.putInt("result", result);
        }
        if (type != null) {
            params.putInt("type", type);
        }
        return this;
    }

    public PsAdEvent error(int code, String msg) {
        params.putString("action", "error");
        params.putInt("code", code);
        params.putString("msg", msg);
        return this;
    }

    public PsAdEvent loadResult(boolean success) {
        params.putString("action", "loadResult");
        params.putBoolean("result", success);
        return this;
    }

    public PsAdEvent shown() {
        params.putString("action", "show");
        return this;
    }

    public PsAdEvent closed() {
        params.putString("action", "close");
        return this;
    }

    public PsAdEvent showFailed(int code, boolean result) {
        params.putString("action", "showFailed");
        params.putInt("code", code);
        params.putBoolean("result", result);
        return this;
    }
}
