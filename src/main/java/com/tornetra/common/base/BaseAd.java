package com.tornetra.common.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.AdEventListener;
import com.tornetra.common.tracking.TrackingUtil;
import com.tornetra.common.utils.AdLogUtil;

import java.lang.ref.WeakReference;

/**
 * The base of every network adapter: one ad of one network for one code seat. It starts a load
 * with a new trigger id and a time limit, takes the first load result only, and passes the
 * ad's events to the mediation's listener.
 */
public abstract class BaseAd {
    private static final Handler TIMER = new Handler(Looper.getMainLooper());

    protected WeakReference<Context> mContext;
    protected Network mNetwork;
    /** The tracking values of the current load. */
    public Bundle mBundle = new Bundle();

    private AdEventListener mListener;
    private String mTriggerId;
    private String mMediatorSource;
    private long mLoadedTime;
    private boolean mLoadDone;
    private boolean mDestroyed;
    private final Runnable mTimeOut = () -> {
        if (!mLoadDone && !mDestroyed) {
            AdLogUtil.Log().w("BaseAd", "load time out " + getLogString());
            onTimeOut();
        }
    };

    public BaseAd(Context context, Network network) {
        mContext = new WeakReference<>(context);
        mNetwork = network;
    }

    public void setAdEventListener(AdEventListener listener) {
        mListener = listener;
    }

    public Network getNetwork() {
        return mNetwork;
    }

    /** Starts a load: a new trigger, the timer when supported, then the format's own load. */
    public void loadAd() {
        if (mDestroyed) {
            AdLogUtil.Log().w("BaseAd", "loadAd after destroy " + getLogString());
            return;
        }
        mTriggerId = TrackingUtil.getTriggerId();
        mLoadDone = false;
        mLoadedTime = 0;
        mBundle.putString("trigger_id", mTriggerId);
        if (mNetwork != null) {
            mBundle.putString("code_seat_id", mNetwork.getCodeSeatId());
            mBundle.putInt("ad_source", mNetwork.getSource());
            mBundle.putInt("adt", mNetwork.getAdt());
        }
        TrackingUtil.track("ad_request", mBundle);
        TIMER.removeCallbacks(mTimeOut);
        if (supportTimer()) {
            TIMER.postDelayed(mTimeOut, getTimeOutTime());
        }
        startLoad();
    }

    /** The format's own load (init the network ad, then request it). */
    protected abstract void startLoad();

    public void destroyAd() {
        TIMER.removeCallbacks(mTimeOut);
        mDestroyed = true;
        mListener = null;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    protected String getLogString() {
        return mNetwork == null ? "network=null" : "codeSeatId=" + mNetwork.getCodeSeatId()
                + " source=" + mNetwork.getSource() + " triggerId=" + mTriggerId;
    }

    public boolean supportTimer() {
        return true;
    }

    /** The time limit of a load in ms, from the network's config. */
    protected int getTimeOutTime() {
        return mNetwork == null ? 10000 : mNetwork.getTimeout();
    }

    public void onTimeOut() {
        adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_TIME_OUT);
    }

    /** True when the loaded ad outlived the network's ttl. */
    public boolean isExpired() {
        return mLoadedTime > 0 && mNetwork != null
                && System.currentTimeMillis() - mLoadedTime > mNetwork.getTtl() * 1000L;
    }

    public boolean isSupportRtBidding() {
        return false;
    }

    public boolean isSupportStopRequest() {
        return false;
    }

    /** Runs r on the handler's thread, or at once without a handler. */
    protected void post(Handler handler, Runnable r) {
        if (handler == null) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    public int getAdSource() {
        return mNetwork == null ? 0 : mNetwork.getSource();
    }

    public String getTriggerId() {
        return mTriggerId;
    }

    /** Whether this load already has its result (a repeated result is ignored). */
    private boolean takeResult() {
        if (mLoadDone || mDestroyed) {
            AdLogUtil.Log().w("BaseAd", "load result ignored " + getLogString());
            return false;
        }
        mLoadDone = true;
        TIMER.removeCallbacks(mTimeOut);
        return true;
    }

    protected void adLoaded() {
        if (!takeResult()) {
            return;
        }
        mLoadedTime = System.currentTimeMillis();
        TrackingUtil.track("ad_loaded", mBundle);
        if (mListener != null) {
            mListener.onLoaded(this);
        }
    }

    protected void adFailedToLoad(TAdErrorCode error) {
        if (!takeResult()) {
            return;
        }
        AdLogUtil.Log().w("BaseAd", "load failed " + error + " " + getLogString());
        mBundle.putInt("error_code", error == null ? -1 : error.getErrorCode());
        TrackingUtil.track("ad_load_failed", mBundle);
        if (mListener != null) {
            mListener.onLoadFailed(this, error);
        }
    }

    public void logTriggerShow(TAdNativeInfo info) {
        TrackingUtil.track("ad_trigger_show", mBundle);
        if (mListener != null) {
            mListener.onTriggerShow(this, info);
        }
    }

    public void adImpression(TAdNativeInfo info) {
        TrackingUtil.track("ad_show", mBundle);
        if (mListener != null) {
            mListener.onImpression(this, info);
        }
    }

    public void adClicked(TAdNativeInfo info) {
        TrackingUtil.track("ad_click", mBundle);
        if (mListener != null) {
            mListener.onClicked(this, info);
        }
    }

    protected void adClosed() {
        TrackingUtil.track("ad_close", mBundle);
        if (mListener != null) {
            mListener.onClosed(this);
        }
    }

    protected void onAdShowError(TAdErrorCode error) {
        mBundle.putInt("error_code", error == null ? -1 : error.getErrorCode());
        TrackingUtil.track("ad_show_error", mBundle);
        if (mListener != null) {
            mListener.onShowError(this, error);
        }
    }

    protected void onRewarded() {
        TrackingUtil.track("ad_reward", mBundle);
        if (mListener != null) {
            mListener.onReward(this);
        }
    }

    /** The network that AdMob mediation picked for the loaded ad. */
    protected void setAdmobMediatorInfo(String adSourceName) {
        mMediatorSource = adSourceName;
        mBundle.putString("mediator_source", adSourceName);
    }

    /** Tracks the paid value AdMob reported at show. */
    protected void admobShowPriceTracking(long valueMicros, String currency, int precision) {
        mBundle.putLong("value_micros", valueMicros);
        mBundle.putString("currency", currency);
        mBundle.putInt("precision", precision);
        TrackingUtil.track("ad_price " + mMediatorSource, mBundle);
    }

    /** Passes the paid value of the shown ad on to the mediation. */
    protected void onAdditionalShowed(long valueMicros, String currency, int precision) {
        if (mListener != null) {
            mListener.onPaid(this, valueMicros, currency, precision);
        }
    }
}
