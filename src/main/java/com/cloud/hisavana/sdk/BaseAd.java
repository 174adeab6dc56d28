/*
 * Runs the load lifecycle of one ad slot. loadAd resolves the slot's config and then starts an
 * online fill request, a local-cache lookup and a default-ad lookup, choosing which ones by
 * network state, timeouts and config. Each source reports back through onAdsLoaded or
 * handleLoadError. Without crosslevelComparison the first source that delivers ads fills the load
 * and the others act as a fallback chain. With it, ads are pooled until every source has finished
 * (or the per-source timer has fired) and the highest-priced distinct creatives win. adStatus,
 * three per-source status fields, a shared ad pool and two RunTimers coordinate these paths, and
 * listener and network callbacks reach the instance only through weak references.
 */
package com.cloud.hisavana.sdk;

import android.text.TextUtils;

import com.cloud.hisavana.sdk.api.adx.TBannerView;
import com.cloud.hisavana.sdk.api.config.AdManager;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.api.request.AdRequest;
import com.cloud.hisavana.sdk.common.athena.AthenaTracker;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.Constants;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.util.DefaultConfig;
import com.cloud.hisavana.sdk.common.util.TrackingUtil;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.cloud.hisavana.sdk.manager.NetStateManager;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.cloud.sdk.commonutil.util.CommonLogUtil;
import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.cloud.sdk.commonutil.util.HSScopeHelper;
import com.cloud.sdk.commonutil.util.Preconditions;
import com.cloud.sdk.commonutil.util.RecordLog;
import com.cloud.sdk.commonutil.util.RunTimer;
import com.transsion.core.CoreUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subclasses supply dispatchAds (called here with online results and tag 1), onAdsReady (called
 * once a fill is accepted) and getAds (read by show, close, tracking and status queries). The
 * other protected hooks are no-ops here.
 */
public abstract class BaseAd {


    private static final String TAG = BaseAd.class.getSimpleName();
    /**
     * Object State
     */
    protected static final int IDLE = 0;
    /**
     * adStatus values. isLoadDelivered treats every state except IDLE and LOADING as a finished
     * load, so any source result or fallback arriving in those states is dropped.
     */
    protected static final int LOADING = 1;
    protected static final int BIDDING_SUCCESS = 2;
    protected static final int BIDDING_FAILED = 3;
    protected static final int LOAD_SUCCESS = 4;
    protected static final int LOAD_FAILED = 5;
    protected static final int SHOW_SHOWN = 6;
    protected static final int TIME_OUT = 7;
    protected static final int DESTROYED = 8;


    /**
     * Generated per load in loadAd unless the AdRequest carries an id prefixed "hisa-". In that
     * case setAdRequest stores it with the prefix removed and it is kept.
     */
    protected String triggerId;
    /**
     * Same rule as triggerId: it is kept only for a "hisa-" prefixed request id, and otherwise
     * replaced by a fresh UUID at each loadAd.
     */
    protected String requestId;
    protected String gameName;
    protected String gameScene;
    /**
     * Picks the result path. When true, success sets BIDDING_SUCCESS and calls onBiddingSuccess,
     * and failure sets BIDDING_FAILED and calls onBiddingFailed. When false, onAdLoaded/onError
     * and LOAD_SUCCESS/LOAD_FAILED are used instead.
     */
    protected boolean bidding;
    /**
     * Upper bound on delivered ads. Longer online lists are cut to this length, and takeAdToFill
     * keeps at most this many distinct creatives. A value of 0 makes takeAdToFill fill with an
     * empty list.
     */
    protected int adCount = 1;
    protected boolean autoPlayVideo = true;
    /**
     * Replaced by the AdRequest's request type unless that is -1.
     */
    protected int requestType = 1;
    protected boolean supportEw;
    /**
     * Read only by destroy: while false and still LOADING, destroy tracks the abandoned load with
     * code 4010.
     */
    protected boolean reported;
    protected int priority;


    /**
     * Written by loadAd, onAdsFilled, onError, onTimeOut, the show callbacks and destroy, and read
     * by isLoadDelivered on every result path.
     */
    protected int adStatus = IDLE;

    /**
     * Host listener. Events never call it directly; WeakAdListener reads this field at each event,
     * so setAdListener applies at once and destroy's null silences further callbacks.
     */
    private AdListener adListener;
    protected AdRequest adRequest;
    /**
     * Set in loadWithConfig. Once a load passes the missing-config check it is never null, because
     * a default config is built in its place.
     */
    protected ConfigCodeSeatDTO codeSeatConfig;

    /**
     * Overall deadline of scheduleTime ms. On expiry it cancels loadTimer and raises onTimeOut,
     * which sets TIME_OUT so late results are ignored.
     */
    private final RunTimer fillTimer = new RunTimer();
    /**
     * Per-source deadline from the config's fillTimeoutDuration. On expiry it sets fillTimedOut
     * and either ends the comparison with the pooled ads or starts the cache fallback while the
     * online request keeps running.
     */
    private final RunTimer loadTimer = new RunTimer();
    /**
     * Shows left before the ad counts as shown. Each show callback decrements it, and SHOW_SHOWN
     * is set only at zero or below. Example: setRemainingShows(3) lets the first three show events
     * reach the host; the third sets SHOW_SHOWN and a fourth is not forwarded.
     */
    private final AtomicInteger pendingShowCount = new AtomicInteger(1);

    /**
     * Copied from the slot config at each load. With no network, the cache lookup runs only when
     * this is true.
     */
    protected boolean offlineAdEnable = false;

    /**
     * Overall fill deadline in ms, 60000 unless setAdRequest supplies a positive schedule time.
     */
    private int scheduleTime = 60 * 1000;


    protected Map<String, Object> extInfo;

    /**
     * defaultFirst is passed to the default-ad query. cacheFirst is only stored and returned here.
     */
    private boolean defaultFirst;
    private boolean cacheFirst;


    /**
     * 是否调用本地缓存广告，默认0，不调用，大于0表示调用缓存广告规定的个数
     */
    protected int cacheAdCount = 0;
    /**
     * fill request time out
     */
    private boolean fillTimedOut;
    /**
     * The duration of the fill timeout
     */
    private int fillTimeoutOverride = -1;

    /**
     * Replaced by the config's type when a config exists. Types 1 and 6 make onAdsFilled convert
     * the ads to TaNativeInfo objects before notifying.
     */
    protected int codeSeatType;
    protected String codeSeatId;
    /**
     * Read from the config at each load. When true, results from all sources are pooled and
     * compared by price; when false, the first source that yields ads fills the load.
     */
    protected boolean crosslevelComparison = false;

    /**
     * Set when loadAd accepts a load. Every fill and timeout duration sent to tracking is measured
     * from it.
     */
    protected volatile long startTime;

    // 0-未开始·，1-在线请求进行中，2-在线请求结束
    protected volatile int onlineStatus = 0;
    // 0-未开始，1-本地缓存请求进行中，2-本地缓存请求结束
    protected int cacheLoadStatus = 0;
    /**
     * Same 0/1/2 scheme as cacheLoadStatus, for the default-ad query. It is also set to 2 without
     * querying when default ads are disabled or skipped.
     */
    protected int defaultLoadStatus = 0;
    /**
     * Comparison pool, filled only when crosslevelComparison is on. resetFillState clears it at
     * each load and in destroy, so ads never carry over between loads.
     */
    private final List<AdsDTO> fetchedAds = new ArrayList<>();
    /**
     * When true, loadWithConfig sends no online request and skips the cache, a missing slot config
     * gets a built default instead of an error, and an empty default result still fills the load,
     * with an empty list.
     */
    protected boolean allowDefaultConfig = false;
    /**
     * 1 when no network was found at load time, 0 otherwise. It decides between the online and
     * offline paths and is sent with every request and tracking event.
     */
    private int triggerNetState;
    /**
     * Status string from the cache loader, reported with fill failures. defaultStatus is set only
     * when the default lookup fails to yield ads.
     */
    private String cacheStatus;
    private String defaultStatus;
    /**
     * All three are created in the constructor. The two callbacks reference this instance only
     * weakly.
     */
    private final ResponseCallback responseHandler;
    protected final WeakAdListener listenerProxy;
    private final FillRequestManager fillManager;


    /**
     * Runs before every load and on destroy so all three sources start as not begun with an empty
     * pool. It leaves adStatus and the timers alone; callers handle those.
     */
    private void resetFillState() {
        this.fillTimedOut = false;
        onlineStatus = 0;
        this.cacheLoadStatus = 0;
        this.defaultLoadStatus = 0;
        this.fetchedAds.clear();
    }

    /**
     * Receives online fill results from fillManager. If the BaseAd has been collected, results are
     * dropped.
     */
    private static class WeakResponseHandler implements ResponseCallback {
        final WeakReference<BaseAd> ownerRef;

        WeakResponseHandler(BaseAd owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onAdResponse(List<AdsDTO> adList) {
            Logger.getInstance().d("BaseAd", "onAdResponse");
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            // An empty online response marks the online request finished and falls back to the
            // local cache first. The error is raised only if the cache load cannot be started.
            if (adList == null || adList.isEmpty()) {
                Logger.getInstance().d("ssp", "adList is empty");
                owner.onlineStatus = 2;
                if (owner.loadCacheAd()) {
                    return;
                }
                owner.handleLoadError(TaErrorCode.ERROR_AD_DATA_IS_NULL, 1);
                return;
            }
            // This check runs after the empty-list branch, so even an empty response that arrives
            // after destroy or timeout still marks the online request finished. Ads arriving in
            // those states are discarded.
            if (owner.adStatus == DESTROYED || owner.adStatus == TIME_OUT) {
                Logger.getInstance().d("ssp", "Request time out");
                return;
            }
            // Example: adCount 1 and three ads returned, so only the first reaches dispatchAds. If
            // subList throws, the full list is dispatched instead.
            if (adList.size() > owner.adCount) {
                try {
                    // 截取合适数量的广告返回
                    owner.dispatchAds(adList.subList(0, owner.adCount), 1);
                    return;
                } catch (Exception e) {
                }
            }

            owner.dispatchAds(adList, 1);
        }

        @Override
        public void onResponseError(List<AdsDTO> adList, TaErrorCode adError, AdxImpBean requestAdBean) {
            Logger.getInstance().d("BaseAd", "onResponseError adError = " + adError);
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.onlineStatus = 2;
            if (requestAdBean != null) {
                requestAdBean.isTimeOut = owner.adStatus == TIME_OUT ? 1 : 0;
            }
            // 已经切换到离线了，直接取消在线请求
            if (requestAdBean != null && requestAdBean.offlineAd) {
                return;
            }
            // 请求失败，走本地缓存
            if (AdManager.isDebug()) {
                RecordLog.LogMsg(CoreUtil.getContext().getString(R.string.ssp_log_msg5), RecordLog.LOG_CODE2);
            }
            // 优先获取本地数据
            if (owner.loadCacheAd()) {
                return;
            }
            // Reached when no cache lookup could be started (already started, load delivered, or
            // cache skipped with no default lookup started). Tag 1 marks the failure as the online
            // one.
            owner.handleLoadError(adError, 1);
        }
    }

    /**
     * The AdListener that fill paths and views report to. Each event first runs the owner's hook
     * or tracking and then forwards to the host listener through Preconditions.runOnMainThread.
     * The owner is held weakly, and every event is ignored once it is collected.
     */
    public static class WeakAdListener extends AdListener {
        final WeakReference<BaseAd> ownerRef;

        WeakAdListener(BaseAd owner) {
            ownerRef = new WeakReference<>(owner);
        }

        /**
         * Used only to attach the first loaded ad, or null, to close tracking.
         */
        private AdsDTO firstAdOf(BaseAd owner) {
            return (owner.getAds() == null || owner.getAds().size() <= 0) ? null : owner.getAds().get(0);
        }

        @Override
        public void onAdClicked() {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.onClick();

            // Copied into a final local so the posted callback uses the listener present at event
            // time, even if setAdListener or destroy changes the field before it runs.
            final AdListener listener = owner.adListener;
            if (listener != null) {
                Logger.getInstance().d("ssp", "code seat id is " + owner.codeSeatId + ": onAdClicked");
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onAdClicked();
                    }
                });
            }
        }

        @Override
        public void onAdClosed() {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.onClose();
            AthenaTracker.trackSspCloseAd(firstAdOf(owner));

            final AdListener listener = owner.adListener;
            if (listener != null) {
                Logger.getInstance().d("ssp", "code seat id is " + owner.codeSeatId + ": onAdClosed");
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onAdClosed();
                    }
                });
            }
        }

        @Override
        public void onAdClosed(final TBannerView bannerView) {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.onClose();
            AthenaTracker.trackSspCloseAd(firstAdOf(owner), bannerView != null ? bannerView.getCloseTypeUsedForTrack() : null);

            final AdListener listener = owner.adListener;
            if (listener != null) {
                Logger.getInstance().d("ssp", "code seat id is " + owner.codeSeatId + ": banner onAdClosed");
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onAdClosed(bannerView);
                    }
                });
            }
        }

        @Override
        public void onAdClosed(final TaNativeInfo nativeInfo) {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.onClose();
            AthenaTracker.trackSspCloseAd(firstAdOf(owner));

            final AdListener listener = owner.adListener;
            if (listener != null) {
                Logger.getInstance().d("ssp", "code seat id is " + owner.codeSeatId + ": native onAdClosed");
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onAdClosed(nativeInfo);
                    }
                });
            }
        }

        @Override
        public void onAdLoaded() {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            final AdListener listener = owner.adListener;
            // Fill time since loadAd accepted the load. The same value goes to tracking and to the
            // log.
            final long loadDuration = System.currentTimeMillis() - owner.startTime;
            owner.trackFillResult(owner.getAds(), loadDuration, null, 0);

            Logger.getInstance().d("BaseAd", "code seat id is " + owner.codeSeatId + ": fill success ,fill time is ------》" + loadDuration);
            if (listener != null) {
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onAdLoaded();
                    }
                });
            }
            // Runs after the host callback is posted, so debug logging never delays the
            // notification.
            owner.logFillSuccess();
        }

        @Override
        public void onAdLoaded(final List<TaNativeInfo> nativeInfos) {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            final AdListener listener = owner.adListener;
            final long loadDuration = System.currentTimeMillis() - owner.startTime;
            owner.trackFillResult(owner.getAds(), loadDuration, null, 0);

            Logger.getInstance().d("BaseAd", "code seat id is " + owner.codeSeatId + ": fill success ,fill time is ------》" + loadDuration);
            if (listener != null) {
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onAdLoaded(nativeInfos);
                    }
                });
            }
            owner.logFillSuccess();
        }

        @Override
        public void onAdShow() {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            // A null argument makes cacheAdForShow use the first ad from getAds. That ad is
            // counted against the default cap when it is a default ad, and cached when it is not
            // offline.
            owner.cacheAdForShow(null);
            owner.onShow();
            owner.pendingShowCount.decrementAndGet();

            final AdListener listener = owner.adListener;
            // Once SHOW_SHOWN is set, later show events still run the hooks and decrement the
            // counter but are not forwarded to the host.
            if (listener != null && owner.adStatus != SHOW_SHOWN) {
                if (owner.pendingShowCount.get() <= 0) {
                    owner.adStatus = SHOW_SHOWN;
                }
                CommonLogUtil.Log().d("ssp", "onAdShow");
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onAdShow();
                    }
                });
            }
        }

        @Override
        public void onAdShowError(final TaErrorCode errorCode) {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            final AdListener listener = owner.adListener;
            if (listener != null) {
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onAdShowError(errorCode);
                    }
                });
            }
        }

        @Override
        public void onError(final TaErrorCode errorCode) {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            // Both timers are cancelled before anything else, so neither can start a fallback or a
            // timeout after the load has failed.
            owner.cancelFillTimer();
            owner.loadTimer.cancelTimeTask();

            long loadDuration = System.currentTimeMillis() - owner.startTime;
            owner.onLoadError(errorCode);
            // A null error code is tracked as -1, and the last cache status is attached.
            owner.trackFillResult(null, loadDuration, owner.cacheStatus, errorCode == null ? -1 : errorCode.getErrorCode());

            final AdListener listener = owner.adListener;
            // Status is set before the host is notified, so a listener that calls loadAd from its
            // callback is not rejected as still loading.
            if (owner.bidding) {
                owner.adStatus = BIDDING_FAILED;
            } else {
                owner.adStatus = LOAD_FAILED;
            }
            if (listener != null) {
                if (errorCode != null) {
                    Logger.getInstance().d("BaseAd", "code seat id is " + owner.codeSeatId
                            + ": fill error ,adErrorCode: =" + errorCode.getErrorCode() + "  adError：=" + errorCode.getErrorMessage());
                }
                Preconditions.Callback callback = owner.bidding ?
                        new Preconditions.Callback() {
                            @Override
                            public void onRun() {
                                listener.onBiddingFailed(errorCode);
                            }
                        }
                        : new Preconditions.Callback() {
                            @Override
                            public void onRun() {
                                listener.onError(errorCode);
                            }
                        };
                Preconditions.runOnMainThread(callback);
            }
            // A null code becomes 0 here, so only the missing-slot-config error starts the cloud
            // config request.
            int code = errorCode == null ? 0 : errorCode.getErrorCode();
            if (code == TaErrorCode.ERROR_AD_UNIT_CONFIG_IS_EMPTY.getErrorCode()) {
                Logger.getInstance().d("ssp", "code seat id is " + owner.codeSeatId
                        + ": fill error ,adErrorCode: =" + code + " ----> send cloud config request");
                CloudConfigManager.getInstance().startConfigRequest(3);
            }

        }

        @Override
        public void onNativeAdClick(final TaNativeInfo nativeInfo) {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.onClick();

            final AdListener listener = owner.adListener;
            if (listener != null) {
                Logger.getInstance().d("ssp", "code seat id is " + owner.codeSeatId + ": onNativeAdClick");
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onNativeAdClick(nativeInfo);
                    }
                });
            }
        }

        @Override
        public void onNativeAdShow(final TaNativeInfo nativeInfo) {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            if (nativeInfo != null) {
                owner.cacheAdForShow(nativeInfo.getAdItem());
            }
            owner.onShow();
            owner.pendingShowCount.decrementAndGet();

            final AdListener listener = owner.adListener;
            if (listener != null && owner.adStatus != SHOW_SHOWN) {
                if (owner.pendingShowCount.get() <= 0) {
                    owner.adStatus = SHOW_SHOWN;
                }
                CommonLogUtil.Log().d("ssp", "onNativeAdShow");
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onNativeAdShow(nativeInfo);
                    }
                });
            }
        }

        /**
         * Sets TIME_OUT, which blocks every later fill, and tracks code 4001. Unlike onError it
         * never calls the host's onError; the host only gets onTimeOut.
         */
        @Override
        public void onTimeOut() {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.adStatus = TIME_OUT;
            owner.trackFillResult(null, System.currentTimeMillis() - owner.startTime, null, 4001);
            owner.notifyTimeOut();
        }
    }

    /**
     * The response handler is attached to fillManager here so it is in place before any load can
     * start a request.
     */
    public BaseAd(int codeSeatType, String codeSeatId) {
        this.codeSeatType = codeSeatType;
        this.codeSeatId = codeSeatId;
        responseHandler = new WeakResponseHandler(this);
        listenerProxy = new WeakAdListener(this);
        fillManager = new FillRequestManager(this.codeSeatId);
        fillManager.setResponseCallback(responseHandler);
    }

    /**
     * Overall deadline handler. The per-source timer is cancelled first so it cannot start a cache
     * lookup after the load has timed out.
     */
    private final RunTimer.TimeOutCallback fillTimeOutCallback = new RunTimer.TimeOutCallback() {
        @Override
        public void isTimeOut() {
            loadTimer.cancelTimeTask();
            if (listenerProxy != null) {
                listenerProxy.onTimeOut();
            }
        }
    };

    /**
     * Fires when the online request outlives fillTimeoutDuration. markFillTimedOut lets
     * takeAdToFill stop waiting for the online source. Without comparison, the cache lookup starts
     * while the online request keeps running.
     */
    private final RunTimer.TimeOutCallback loadTimeOutCallback = new RunTimer.TimeOutCallback() {
        @Override
        public void isTimeOut() {
            Logger.getInstance().w(TAG, "cloudLoadTimeOutCallback isTimeOut");
            markFillTimedOut();
            if (crosslevelComparison) {
                takeAdToFill();
            } else {
                loadCacheAd();
            }
        }
    };

    private void cancelFillTimer() {
        fillTimer.cancelTimeTask();
    }

    /**
     * Any earlier task is cancelled before scheduling, so repeated loads never leave two overall
     * deadlines running.
     */
    private void startFillTimer() {
        fillTimer.cancelTimeTask();
        fillTimer.setTimeOutCallback(fillTimeOutCallback);
        fillTimer.setScheduleTime(scheduleTime);
        fillTimer.runTimerTask();
    }

    /**
     * Finishes a comparison load once the sources allow it. The cache and default lookups must
     * both have finished. The online request must have finished, or the per-source timer must have
     * fired while the pool already holds ads. Example: cache returned two ads, default finished
     * empty, online still running and the timer fired, so the load fills with the two pooled ads
     * without waiting.
     */
    private void takeAdToFill() {
        Logger.getInstance().d(TAG, "takeAdToFill status: isFillTimeOut is " + fillTimedOut
                + ",cacheLoadStatus is " + cacheLoadStatus + " ,defaultLoadStatus is " + defaultLoadStatus
                + ", onLineRequestStatus is " + onlineStatus);
        if (isLoadDelivered()) {
            return;
        }

        if (cacheLoadStatus < 2) {
            return;
        }
        if (defaultLoadStatus < 2) {
            return;
        }
        if (onlineStatus == 1 && !fillTimedOut) {
            return;
        }
        if (fillTimedOut && fetchedAds.isEmpty() && onlineStatus == 1) {
            return;
        }

        // Every source finished and none produced ads, so the load fails.
        if (fetchedAds.isEmpty()) {
            listenerProxy.onError(TaErrorCode.ERROR_TAKE_AD_FAILED);
            return;
        }
        // Sorts the pool in place, so the dedup pass below keeps the highest-priced copy of each
        // creative.
        sortByPrice(fetchedAds);
        List<AdsDTO> ads = new ArrayList<>();
        Set<String> adIds = new HashSet<>();
        // Keeps the first ad per creative id until adCount is reached. Example: sorted ids A, A,
        // B, C with adCount 2 yields A and B.
        if (adCount > 0) {
            for (AdsDTO ad : fetchedAds) {
                if (adIds.contains(ad.getAdCreativeId())) {
                    continue;
                }
                adIds.add(ad.getAdCreativeId());
                ads.add(ad);
                if (ads.size() >= adCount) {
                    break;
                }
            }
        }
        onAdsFilled(ads);
    }

    /**
     * A negative duration leaves the timer untouched. The only caller passes positive values.
     */
    private void startLoadTimer(int timeTask) {
        if (timeTask < 0) {
            return;
        }
        loadTimer.cancelTimeTask();
        loadTimer.setTimeOutCallback(loadTimeOutCallback);
        loadTimer.setScheduleTime(timeTask);
        loadTimer.runTimerTask();
    }

    /**
     * Called on each real show. A null argument means the first ad from getAds, and an empty list
     * ends the call with nothing recorded.
     */
    private void cacheAdForShow(AdsDTO ad) {
        if (ad == null) {
            List<AdsDTO> ads = getAds();
            if (ads == null || ads.isEmpty()) {
                return;
            }
            ad = ads.get(0);
        }
        // A shown default ad counts towards its daily cap.
        if (ad != null && ad.getSource() == 4) {
            DefaultDbManager.INSTANCE.recordDisplay(ad.getAdCreativeId(), codeSeatId);
        }
        if (ad != null && !ad.isOfflineAd()) {
            // 广告真实展示时才缓存广告数据
            CacheManager.getInstance().cacheAd(ad);
        }
    }

    /**
     * Returns the proxy, not the host listener, so events raised through it get this class's
     * tracking and state changes.
     */
    public AdListener getAdListener() {
        return listenerProxy;
    }

    protected void onInfoUpdated(double info) {
        // Nothing
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * A null request is ignored. Ids lose their "hisa-" prefix, for example "hisa-abc" is stored
     * as "abc". An id without the prefix is stored too, but loadAd replaces it with a generated
     * one. Non-positive schedule times and info values leave the current settings unchanged.
     */
    public void setAdRequest(AdRequest request) {
        if (request == null) {
            return;
        }
        adRequest = request;
        String requestId = request.getRequestId();
        if (!TextUtils.isEmpty(requestId)) {
            this.requestId = requestId.replace("hisa-", "");
        }
        if (request.getScheduleTime() > 0) {
            scheduleTime = request.getScheduleTime();
        }
        // 外部如果有调用 setRequestType(),则使用外部的设置，若无，则按内部默认
        if (request.getRequestType() != -1) {
            this.requestType = request.getRequestType();
        }
        this.supportEw = request.isPrior();
        String triggerId = request.getTriggerId();
        if (!TextUtils.isEmpty(triggerId)) {
            this.setTriggerId(triggerId.replace("hisa-", ""));
        }
        if (request.getInfo() > 0) {
            onInfoUpdated(request.getInfo());
        }
    }

    protected void onLoadError(TaErrorCode errorCode) {
        // Nothing
    }

    /**
     * Runs on each load once the slot config is known. It records network state and config,
     * handles a missing config, enforces the show limit, and then starts either the online path or
     * the offline path.
     */
    private void loadWithConfig(ConfigCodeSeatDTO config) {
        Logger.getInstance().d(TAG, "current load -----> code seat id is :" + getCodeSeatId());
        boolean isConnectedNet = NetStateManager.checkNetworkState();
        if (!isConnectedNet) {
            triggerNetState = 1;
        } else {
            triggerNetState = 0;
        }
        codeSeatConfig = config;
        // Without a config, offline ads are off and the type passed to the constructor is kept.
        offlineAdEnable = config == null ? false : config.isOfflineAdEnable();
        codeSeatType = config == null ? this.codeSeatType : config.getCodeSeatType();
        AthenaTracker.trackMediaCallRequest(offlineAdEnable, codeSeatType, triggerId, codeSeatId, adCount,
                triggerNetState, gameName, gameScene, extInfo, 0);
        // 空代码位处理
        if (config == null) {
            Logger.getInstance().d("ssp", "当前代码位不存在 ----->" + codeSeatId);
            // 判断是否生命云控结构 生命云控的用户直接返回错误结果
            if (ConfigManager.getInstance().isConfigInit() && !allowDefaultConfig) {
                if (listenerProxy != null) {
                    listenerProxy.onError(TaErrorCode.ERROR_AD_UNIT_CONFIG_IS_EMPTY);
                }
                return;
            } else { // 非SDK云控的约定初始化配置
                Logger.getInstance().d("ssp", "当前代码位不存在 -----> 构建默认云控发起广告请求");
                // The built config carries a fill timeout override set through
                // setFillTimeoutDuration. Otherwise DefaultConfig supplies the rest.
                ConfigCodeSeatDTO configCodeSeat = new ConfigCodeSeatDTO();
                configCodeSeat.setCodeSeatId(codeSeatId);
                configCodeSeat.setCodeSeatType(codeSeatType);
                configCodeSeat.setOfflineAdEnable(offlineAdEnable);
                if (fillTimeoutOverride >= 0) {
                    configCodeSeat.setFillTimeoutDuration(fillTimeoutOverride);
                }
                config = DefaultConfig.INSTANCE.buildDefaultConfig(configCodeSeat);
                codeSeatConfig = config;
            }
        }
        // The config is non-null from here, because the null case has either returned or been
        // replaced by a built default.
        crosslevelComparison = codeSeatConfig.getCrosslevelComparison();
        Logger.getInstance().d("ssp", "crosslevelComparison is " + crosslevelComparison);
        cacheAdCount = config.getLocalOfflineAdCacheCount();
        if (AdManager.isDebug()) {
            RecordLog.LogMsg(String.format(CoreUtil.getContext().getString(R.string.ssp_log_msg1),
                    config.isOfflineAdEnable(), config.getAdShowCountLimit(),
                    config.getCurrentShowTimes(), config.getCarouselTime(),
                    config.getCarouselCount()), RecordLog.LOG_CODE1);
            CacheManager.getInstance().logCacheAds(codeSeatId, triggerNetState == 1);
        }
        // A negative limit means no cap. Example: limit 5 with 5 shows already counted fails the
        // load with the impression-limit error before any request starts.
        int showCountLimit = config.getAdShowCountLimit();
        if (showCountLimit > -1 && config.getCurrentShowTimes() >= showCountLimit) {
            Logger.getInstance().d("ssp", "当前代码位展示次数达到上限 ----- 已展示次数="
                    + config.getCurrentShowTimes() + "  展示上限=" + config.getAdShowCountLimit());
            if (listenerProxy != null) {
                listenerProxy.onError(TaErrorCode.ERROR_AD_IMPRESSION_LIMIT);
            }
            return;
        }
        // Online path, taken only when the network is up and default-only mode is off. If the
        // request cannot be started, the load fails immediately.
        if (triggerNetState != 1 && !allowDefaultConfig) {
            boolean success = fillManager.startRequest(buildImpBean(), codeSeatConfig);
            if (!success) {
                listenerProxy.onError(TaErrorCode.ERROR_UNKNOWN);
                return;
            }
            // The online request is marked running before the timers start, so any fallback that
            // runs from now on treats the online source as still pending.
            onlineStatus = 1;
            startFillTimer();
            int fillTimeoutDuration = config.getFillTimeoutDuration();
            Logger.getInstance().d(TAG, "fillTimeoutDuration is " + fillTimeoutDuration);
            if (fillTimeoutDuration > 0) {
                startLoadTimer(fillTimeoutDuration);
            }
            // With a timeout of 0 the cache lookup starts at once, alongside the online request. A
            // positive timeout delays it until loadTimer fires, unless comparison is on, which
            // starts it right away.
            if (fillTimeoutDuration == 0 || crosslevelComparison) {
                loadCacheAd();
            }
            return;
        }
        Logger.getInstance().d("ssp", "judge load offline, isOfflineAdEnable " + config.isOfflineAdEnable());
        // Offline or default-only path. The overall deadline still applies, and the online source
        // counts as finished. If neither the cache nor the default lookup can start, the load
        // fails.
        startFillTimer();
        onlineStatus = 2;
        if (!loadCacheAd()) {
            if (listenerProxy != null) {
                listenerProxy.onError(TaErrorCode.ERROR_NETWORK_NOT_CONNECTED);
            }
        }
    }

    /**
     * Tags used here: 1 online, 2 cache, 3 default. Tag 4 sets LOAD_FAILED and reports at once,
     * skipping fallbacks and the delivered check. Otherwise comparison mode re-evaluates the pool
     * and normal mode continues the fallback chain.
     */
    protected void handleLoadError(TaErrorCode errorCode, int tag) {
        if (tag == 4) {
            adStatus = LOAD_FAILED;
            listenerProxy.onError(errorCode);
            return;
        }
        if (tag == 1) {
            onlineStatus = 2;
        }
        if (crosslevelComparison) {
            takeAdToFill();
        } else {
            onFillFailed(errorCode, tag);
        }
    }

    /**
     * Keeps the request manager's slot id in step with this object's.
     */
    public void setCodeSeatId(String codeSeatId) {
        this.codeSeatId = codeSeatId;
        fillManager.setCodeSeatId(codeSeatId);
    }


    /**
     * 游戏名称/场景备注
     *
     * @param gameName  游戏名称
     * @param gameScene 场景备注
     * @param extInfo   扩展字段
     */
    public void setGameInfo(String gameName, String gameScene, Map<String, Object> extInfo) {
        // Ignored while loading or destroyed, because buildImpBean reads these fields during a
        // load.
        if (adStatus == LOADING || adStatus == DESTROYED) {
            return;
        }
        this.gameName = gameName;
        this.gameScene = gameScene;
        this.extInfo = extInfo;
    }

    /**
     * Receives online results with tag 1.
     */
    protected abstract void dispatchAds(List<AdsDTO> ads, int tag);

    /**
     * Comparison mode only. The batch is added to the pool and the finish conditions are checked
     * again.
     */
    private void onAdsFetched(List<AdsDTO> ads) {
        fetchedAds.addAll(ads);
        takeAdToFill();
    }


    /**
     * When the first ad comes from the default source (4), only the default-ad tracking event is
     * sent. Every other case, including failures with a null list, goes to the general fill
     * tracking.
     */
    private void trackFillResult(List<AdsDTO> adList, long timeSpend, String status, int adError) {
        if (adList != null && adList.size() > 0) {
            AdsDTO ad = adList.get(0);
            if (ad != null && ad.getSource() == 4) {
                AthenaTracker.trackDefaultAdFillingResult(adList, triggerId, codeSeatId, timeSpend);
                return;
            }
        }
        AthenaTracker.trackAdFillingResult(adList, triggerId, triggerNetState, status, adError
                , timeSpend, codeSeatId, offlineAdEnable, defaultStatus, codeSeatConfig != null ? codeSeatConfig.getLocalOfflineAdCacheCount() : 0);
    }

    /**
     * 因为定时完成和广告加载完成没有先后顺序的，定时完成后不再加载广告
     */
    protected boolean isLoadDelivered() {
        // Checked at the start of every result and fallback path, because timers and source
        // callbacks can finish in any order.
        if (adStatus == DESTROYED
                || adStatus == LOAD_SUCCESS
                || adStatus == BIDDING_SUCCESS
                || adStatus == BIDDING_FAILED
                || adStatus == LOAD_FAILED
                || adStatus == TIME_OUT
                || adStatus == SHOW_SHOWN
        ) {
            Logger.getInstance().d("ssp", "The loadAd call have delivered,current status is: " + adStatus);
            return true;
        }
        return false;
    }

    public void setDefaultFirst(boolean defaultFirst) {
        this.defaultFirst = defaultFirst;
    }

    public void setCacheFirst(boolean cacheFirst) {
        this.cacheFirst = cacheFirst;
    }

    public boolean isCacheFirst() {
        return cacheFirst;
    }

    public boolean isDestroyed() {
        return adStatus == DESTROYED;
    }

    public boolean isLoading() {
        return adStatus == LOADING;
    }

    /**
     * Looks only at the first loaded ad. With no ads it returns false.
     */
    public boolean hasVulgarBrand() {
        List<AdsDTO> ads = getAds();
        if (ads == null || ads.isEmpty()) {
            return false;
        }
        return ads.get(0).isMatchVulgarBrand();
    }

    /**
     * 1、离线-》请求失败后做的判断，离线不用在执行。
     * 2、请求的状态，重复的请求不执行。
     * 3、对象已经销毁的不用执行。
     */
    public void loadAd() {
        // The check and the state change run inside the posted callback. A load that is running,
        // won a bid or was destroyed is rejected and tracked with 4011 when loading, 4012
        // otherwise. Finished, failed or timed-out objects can be loaded again.
        Preconditions.runOnMainThread(new Preconditions.Callback() {
            @Override
            public void onRun() {
                if (adStatus == LOADING
                        || adStatus == BIDDING_SUCCESS
                        || adStatus == DESTROYED) {
                    Logger.getInstance().d("ssp_splash", "current object is loading or destroyed");
                    AthenaTracker.trackMediaCallRequest(false, codeSeatType, triggerId, codeSeatId, adCount
                            , triggerNetState, gameName, gameScene, extInfo, adStatus == LOADING ? 4011 : 4012);
                    return;
                }
                // startTime is set before anything else, so every duration tracked for this load
                // is measured from here.
                startTime = System.currentTimeMillis();
                adStatus = LOADING;
                onStart();

                if (adRequest == null
                        || adRequest.getTriggerId() == null
                        || !adRequest.getTriggerId().startsWith("hisa-")) {
                    triggerId = TrackingUtil.getTriggerId();
                }
                if (adRequest == null
                        || adRequest.getRequestId() == null
                        || !adRequest.getRequestId().startsWith("hisa-")) {
                    requestId = DeviceUtil.getUUID();
                }
                loadAdInternal();

            }
        });
    }

    /**
     * Reads the slot config from memory when config is initialized. Otherwise it reads it inside a
     * database job and posts loadWithConfig back through runOnMainThread, so both branches
     * continue the same way.
     */
    protected void loadAdInternal() {
        resetFillState();
        boolean configInit = ConfigManager.getInstance().isConfigInit();
        Logger.getInstance().d("ssp", "loadAdInternal isConfigInit " + configInit);
        if (configInit) { // 已初始化，直接从内存中获取
            loadWithConfig(ConfigManager.getInstance().getCodeSeatConfig(codeSeatId));
        } else { // 未初始化，从数据库获取
            HSScopeHelper.INSTANCE.runDbJob(new Runnable() {
                @Override
                public void run() {
                    ConfigCodeSeatDTO config = ConfigManager.getInstance().getCodeSeatConfig(codeSeatId);

                    Preconditions.runOnMainThread(new Preconditions.Callback() {
                        @Override
                        public void onRun() {
                            loadWithConfig(config);
                        }
                    });
                }
            });
        }
    }

    /**
     * Ignored while loading or destroyed, so the result path cannot change in the middle of a
     * load.
     */
    public void setBidding(boolean bidding) {
        if (adStatus == LOADING || adStatus == DESTROYED) {
            return;
        }
        this.bidding = bidding;
    }

    /**
     * Builds a new request description from the current fields, stamped with the current time. It
     * is used for the online request and, in prepareAds, for each cached or default ad.
     */
    protected AdxImpBean buildImpBean() {
        AdxImpBean impBean = new AdxImpBean();
        impBean.adt = codeSeatType;
        impBean.pmid = codeSeatId;
        impBean.mAdCount = adCount;
        impBean.requestId = requestId;
        impBean.requestType = requestType;
        impBean.triggerId = triggerId;
        impBean.gameName = gameName;
        impBean.gameScene = gameScene;
        impBean.extInfo = extInfo;
        impBean.supportEw = supportEw;
        impBean.requestTs = System.currentTimeMillis();
        impBean.isAutoPlayVideoAd = autoPlayVideo;
        impBean.offlineAdEnable = offlineAdEnable;
        impBean.cacheAdCount = cacheAdCount;
        impBean.mTriggerNetState = triggerNetState;
        return impBean;
    }

    /**
     * -1, the initial value, means no override. The value is used only when a default config is
     * built for a slot without config.
     */
    public void setFillTimeoutDuration(int duration) {
        fillTimeoutOverride = duration;
    }

    /**
     * Tag 1 marks the online source finished before the result is routed to the pool or straight
     * to the fill.
     */
    protected void onAdsLoaded(List<AdsDTO> ads, int tag) {
        if (tag == 1) {
            onlineStatus = 2;
        }
        if (crosslevelComparison) {
            onAdsFetched(ads);
        } else {
            onAdsFilled(ads);
        }
    }

    /**
     * Fallback chain for normal mode. It waits while any source is still running, then tries the
     * cache, then default ads, and only then reports the error. A source already started refuses
     * to start again, so each is tried once per load.
     */
    public void onFillFailed(TaErrorCode adError, int tag) {

        if (isLoadDelivered()) {
            return;
        }
        if (tag == 1) {
            onlineStatus = 2;
        }
        Logger.getInstance().d(TAG, "current status is :onLineRequestStatus is " + onlineStatus + ",cacheLoadStatus is " + cacheLoadStatus + " ,defaultLoadStatus is " + defaultLoadStatus);
        if (onlineStatus == 1 || cacheLoadStatus == 1 || defaultLoadStatus == 1) {
            return;
        }
        if (loadCacheAd()) {
            return;
        }
        if (loadDefaultAd()) {
            return;
        }
        listenerProxy.onError(adError);
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    /**
     * Accepts the first fill. Both timers are stopped so no timeout or fallback fires later, and
     * the status is set before onAdsReady so later results see a finished load. Types 1 and 6 get
     * native infos; other types get a plain onAdLoaded.
     */
    public void onAdsFilled(List<AdsDTO> ads) {
        if (isLoadDelivered()) {
            return;
        }
        cancelFillTimer();
        markFillTimedOut();
        adStatus = bidding ? BIDDING_SUCCESS : LOAD_SUCCESS;
        onAdsReady(ads);

        if (bidding) {
            notifyBidding(ads);
        } else { // 非竞价广告
            if (codeSeatType == 1 || codeSeatType == 6) {
                List<TaNativeInfo> result = NativeInfoConverter.toNativeInfoList(ads);

                onNativeAdsReady(result);

                listenerProxy.onAdLoaded(result);
            } else {
                listenerProxy.onAdLoaded();
            }
        }
        Logger.getInstance().d("ssp", "code seat id is " + codeSeatId + ":onAdLoaded");

        CloudConfigManager.getInstance().startConfigRequest(3);
    }

    /**
     * Only the host is told about the timeout; state and tracking have already been updated by the
     * proxy.
     */
    protected void notifyTimeOut() {
        final AdListener listener = this.adListener;
        if (listener != null) {
            Logger.getInstance().d("ssp", "onTimeOut");
            Preconditions.runOnMainThread(new Preconditions.Callback() {
                @Override
                public void onRun() {
                    listener.onTimeOut();
                }
            });
        }
    }

    protected abstract void onAdsReady(List<AdsDTO> ads);

    /**
     * 0 is treated as 1. A negative value makes the first show set SHOW_SHOWN.
     */
    protected void setRemainingShows(int showCount) {
        if (showCount == 0) {
            showCount = 1;
        }
        if (pendingShowCount != null) {
            pendingShowCount.set(showCount);
        }
    }

    protected abstract List<AdsDTO> getAds();

    // code that executes before loading starts
    protected void onStart() {
        // Nothing
    }

    // Releases the request, timers and listener and marks the ad destroyed
    protected void destroy() {
        // The request is released and the timers are stopped before the state is reset, so no late
        // callback sees a half-cleared object. Clearing adListener stops any further host
        // callbacks, and the status becomes DESTROYED last.
        fillManager.destroy();
        cancelFillTimer();
        loadTimer.cancelTimeTask();
        resetFillState();
        // 清空广告事件回调
        adListener = null;
        RecordLog.destroy();
        if (!reported && adStatus == LOADING) {
            trackFillResult(null
                    , System.currentTimeMillis() - startTime
                    , null
                    , 4010);
        }
        adStatus = DESTROYED;
    }

    /**
     * Bids with the first ad only. Its first price in USD and the load's triggerId as token go
     * into the BidInfo. With no ads or no listener it returns without notifying anyone.
     */
    protected void notifyBidding(List<AdsDTO> ads) {
        final AdListener listener = adListener;
        if (ads == null || ads.isEmpty() || listener == null) {
            return;
        }
        final AdsDTO ad = ads.get(0);
        adStatus = BIDDING_SUCCESS;
        final BidInfo bidInfo = new BidInfo();
        bidInfo.setPrice(ad.getFirstPrice());
        bidInfo.setCodeSeatId(codeSeatId);
        bidInfo.setAdCreativeId(ad.getAdCreativeId());
        bidInfo.setBiddingToken(triggerId);
        bidInfo.setCurrency(Constants.CURRENCY.USD);

        Preconditions.runOnMainThread(new Preconditions.Callback() {
            @Override
            public void onRun() {
                listener.onBiddingSuccess(bidInfo);
            }
        });
    }

    protected void onNativeAdsReady(List<TaNativeInfo> ads) {
        // Nothing
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }


    // 广告加载完毕后按端云对比进行排序
    protected void sortByPrice(List<AdsDTO> ads) {
        // Sorts by price, highest first. Default-source (4) prices are scaled by 100 for the
        // comparison. Example: an online ad at 2.5 and a default ad at 0.03, which compares as
        // 3.0, put the default ad first.
        if (ads == null || ads.size() == 0) return;
        Collections.sort(ads, new Comparator<AdsDTO>() {
            @Override
            public int compare(AdsDTO o1, AdsDTO o2) {
                double price1 = o1.getSource() == 4 ? o1.getFirstPrice() * 100 : o1.getFirstPrice();
                double price2 = o2.getSource() == 4 ? o2.getFirstPrice() * 100 : o2.getFirstPrice();
                return Double.compare(price2, price1);
            }
        });
    }


    /**
     * Returns -1 when no first ad exists, 1 when it is an offline ad, 0 otherwise.
     */
    public int getOfflineStatus() {
        if (getAds() == null || getAds().isEmpty() || getAds().get(0) == null) {
            return -1;
        }
        return getAds().get(0).isOfflineAd() ? 1 : 0;
    }

    /**
     * Debug only: one line per loaded ad with net state, offline flag, creative id and source.
     */
    private void logFillSuccess() {
        if (!AdManager.isDebug()) {
            return;
        }
        List<AdsDTO> ads = getAds();
        if (ads != null && ads.size() > 0) {
            StringBuilder statusText = new StringBuilder();
            statusText.append("fill_success:\n");
            for (AdsDTO adsDTO : ads) {
                statusText.append("ad_trigger_status:").append(triggerNetState).append("，")
                        .append("is_offline_ad：").append(adsDTO.isOfflineAd()).append("，")
                        .append("adCreativeId：").append(adsDTO.getAdCreativeId()).append(", ")
                        .append("source:").append(adsDTO.getSource()).append("\n");
            }
            RecordLog.LogMsg(statusText.toString(), RecordLog.LOG_CODE3);
        }
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameScene() {
        return gameScene;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public String getCodeSeatId() {
        return codeSeatId;
    }

    /**
     * 当前Loading请求从本地缓存获取广告
     */
    private boolean loadCacheAd() {
        if (!crosslevelComparison) {
            // Without comparison the per-source timer only exists to start this lookup, so it is
            // stopped once a lookup is attempted.
            loadTimer.cancelTimeTask();
        }
        if (isLoadDelivered()) {
            return false;
        }
        if (cacheLoadStatus > 0) {
            return false;
        }
        boolean isNetDown = triggerNetState == 1;
        if (!allowDefaultConfig && (!isNetDown || offlineAdEnable)) {
            cacheStatus = "";
            if (AdManager.isDebug()) {
                RecordLog.LogMsg(CoreUtil.getContext().getString(R.string.ssp_log_msg10), RecordLog.LOG_CODE2);
            }
            Logger.getInstance().d(TAG, "start to load cache ad");
            cacheLoadStatus = 1;
            CacheManager.getInstance().loadCacheAds(codeSeatId, adCount, isNetDown, null, new CacheManager.CacheLoadCallback() {
                @Override
                public void onLoaded(final List<AdsDTO> adList, final String status) {
                    Preconditions.runOnMainThread(new Preconditions.Callback() {
                        @Override
                        public void onRun() {
                            onCacheLoaded(adList, status);
                        }
                    });
                }
            });
            return true;
        }
        cacheLoadStatus = 2;
        return loadDefaultAd();
    }

    /**
     * The cache source is marked finished before the delivered check, so takeAdToFill and
     * onFillFailed see it done even when the result is dropped. Without comparison, cached ads end
     * the load. Otherwise, or when empty, default ads are tried, and tag 2 is used if they cannot
     * start.
     */
    private void onCacheLoaded(List<AdsDTO> adList, String status) {
        if (AdManager.isDebug()) {
            Logger.getInstance().d("ssp", "loadLocalCacheAd == " + GsonUtil.toJson(adList) + "，status == " + status);
        }
        cacheLoadStatus = 2;
        if (isLoadDelivered()) {
            Logger.getInstance().d("ssp", "loadLocalCacheAd -----> 当前已经有了填充结果");
            return;
        }
        cacheStatus = status;
        boolean fillSuccess = false;
        if (adList != null && !adList.isEmpty()) {
            List<AdsDTO> itemList = prepareAds(adList);
            if (itemList != null && !itemList.isEmpty()) {
                fillSuccess = true;
                onAdsLoaded(adList, 2);
            }
        }
        if (!crosslevelComparison && fillSuccess) {
            return; // 直接展示缓存广告，后续流程结束
        }
        // 继续处理默认广告
        if (!loadDefaultAd()) {
            handleLoadError(TaErrorCode.ERROR_TAKE_AD_FAILED, 2);
        }
    }

    /**
     * Works on a copy with nulls removed. Each ad gets this load's triggerId and a new request
     * description that keeps the ad's own earlier request id, or "" when it has none.
     */
    private ArrayList<AdsDTO> prepareAds(List<AdsDTO> adList) {
        ArrayList<AdsDTO> itemList = new ArrayList<>(adList);
        for (Iterator<AdsDTO> iterator = itemList.iterator(); iterator.hasNext(); ) {
            final AdsDTO adItem = iterator.next();
            if (adItem == null) {
                iterator.remove();
                continue;
            }
            adItem.setTriggerId(triggerId);
            String localRequestId = "";
            if (adItem.getImpBeanRequest() != null) {
                localRequestId = adItem.getImpBeanRequest().requestId;
            }
            AdxImpBean adxImpBean = buildImpBean();
            if (adxImpBean != null) {
                adxImpBean.isTimeOut = adStatus == TIME_OUT ? 1 : 0;
                adxImpBean.requestTs = System.currentTimeMillis();
                adxImpBean.isAutoPlayVideoAd = autoPlayVideo;
                adxImpBean.requestId = localRequestId;
            }
            adItem.setImpBeanRequest(adxImpBean);
        }
        return itemList;
    }

    /**
     * Marks the default source finished, then fills with the prepared ads. An empty result fills
     * only in default-only mode. Otherwise the status is kept for tracking and the failure goes on
     * with tag 3.
     */
    private void onDefaultAdLoaded(List<AdsDTO> adList, String status) {
        if (AdManager.isDebug()) {
            Logger.getInstance().d("ssp", "loadDefaultAd == " + GsonUtil.toJson(adList));
        }
        defaultLoadStatus = 2;
        if (isLoadDelivered()) {
            Logger.getInstance().d("ssp", "loadDefaultAd -----> 当前请求已经有了填充结果");
            return;
        }
        if (adList != null && !adList.isEmpty()) {
            List<AdsDTO> itemList = prepareAds(adList);
            if (itemList != null && !itemList.isEmpty()) {
                onAdsLoaded(itemList, 3);
                return;
            }
        } else {
            if (allowDefaultConfig) {
                onAdsLoaded(new ArrayList<AdsDTO>(), 3);
                return;
            }
        }
        defaultStatus = status;
        handleLoadError(TaErrorCode.ERROR_TAKE_AD_FAILED, 3);
    }

    /**
     * Returns true only when the query was started. Disabled default ads are marked finished so
     * takeAdToFill and onFillFailed do not wait for them. It runs at most once per load, and the
     * result comes back through runOnMainThread.
     */
    private boolean loadDefaultAd() {
        if (!AdFilterChecker.INSTANCE.isDefaultAdEnabled()) {
            Logger.getInstance().d(TAG, "loadDefaultAd -----> 默认广告未开启");
            defaultLoadStatus = 2;
            return false;
        }
        if (isLoadDelivered()) {
            return false;
        }
        if (defaultLoadStatus > 0) {
            return false;
        }
        if (AdManager.isDebug()) {
            RecordLog.LogMsg(CoreUtil.getContext().getString(R.string.ssp_log_msg13), RecordLog.LOG_CODE2);
        }
        defaultLoadStatus = 1;
        Logger.getInstance().d(TAG, "start to load default ad");
        DefaultDbManager.DefaultAdResultListener resultCallback = new DefaultDbManager.DefaultAdResultListener() {
            @Override
            public void onResult(final List<AdsDTO> adList, final String status) {
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        onDefaultAdLoaded(adList, status);
                    }
                });
            }
        };
        DefaultDbManager.INSTANCE.queryDefaultAds(codeSeatType, codeSeatId, adCount, defaultFirst
                , triggerNetState, resultCallback);
        return true;
    }

    /**
     * Also called on a successful fill, where it just stops the per-source timer.
     */
    private void markFillTimedOut() {
        loadTimer.cancelTimeTask();
        fillTimedOut = true;
    }

    /**
     * Hooks called from the proxy on click, close and show, before the host listener is notified.
     */
    protected void onClick() {
        // Nothing
    }

    protected void onClose() {
        // Nothing
    }

    protected void onShow() {
        // Nothing
    }
}
