package com.tornetra.common.interfacz;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;

/**
 * The outer listener of a mediation ad. Callers override the events they want; all come on the
 * main thread.
 */
public abstract class TAdditionalListener {
    /** A load was started. */
    public void onTrigger(AdditionalInfo additionalInfo) {
    }

    public void onLoadSuccess(AdditionalInfo additionalInfo) {
    }

    public void onLoadFailure(TAdErrorCode adErrorCode, AdditionalInfo additionalInfo) {
    }

    /** A show was asked for. */
    public void onTriggerShow(AdditionalInfo additionalInfo) {
    }

    /** The network reported the impression. */
    public void onShow(TAdNativeInfo adNativeInfo, AdditionalInfo additionalInfo) {
    }

    /** The network reported the paid value of the shown ad (in the info's price). */
    public void onShowed(AdditionalInfo additionalInfo) {
    }

    public void onShowError(TAdErrorCode adErrorCode, AdditionalInfo additionalInfo) {
    }

    public void onClick(TAdNativeInfo adNativeInfo, AdditionalInfo additionalInfo) {
    }

    /** The user earned the reward of a rewarded ad. */
    public void onRewarded(AdditionalInfo additionalInfo) {
    }

    /** The ad was closed; 0 when the user closed it. */
    public void onClosed(int adCloseType) {
    }
}
