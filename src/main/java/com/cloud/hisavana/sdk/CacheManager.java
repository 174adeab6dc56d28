package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.cloud.sdk.commonutil.control.AdxPreferencesHelper;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.cloud.sdk.commonutil.util.HSScopeHelper;
import com.cloud.sdk.commonutil.util.RecordLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Cache of online ads that were shown, per code seat, kept in the preferences so a later load can
 * use them when the online request fails or the network is down. The newest ad comes first; a seat
 * keeps its config's localOfflineAdCacheCount ads (5 without a config). Ads taken from the cache
 * are marked offline. All work runs on the database scope, in order.
 */
public class CacheManager {
    private static final String TAG = "CacheManager";
    private static final String KEY = "ad_cache_";
    private static final int DEFAULT_MAX = 5;
    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** Receives the cached ads of one load (any thread); status "0" found, "1" none cached. */
    public interface CacheLoadCallback {
        void onLoaded(List<AdsDTO> adList, String status);
    }

    private static List<AdsDTO> read(String codeSeatId) {
        AdsDTO[] ads = GsonUtil.fromJson(AdxPreferencesHelper.getInstance().getString(KEY + codeSeatId, "[]"), AdsDTO[].class);
        return ads == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(ads));
    }

    public void cacheAd(final AdsDTO ad) {
        if (ad == null || ad.getCodeSeatId() == null || ad.getSource() == 4) {
            return;
        }
        HSScopeHelper.runDbJob(() -> {
            String seat = ad.getCodeSeatId();
            List<AdsDTO> ads = read(seat);
            for (Iterator<AdsDTO> it = ads.iterator(); it.hasNext(); ) {
                AdsDTO cached = it.next();
                if (cached == null || String.valueOf(cached.getAdCreativeId()).equals(ad.getAdCreativeId())) {
                    it.remove();
                }
            }
            ads.add(0, ad);
            ConfigCodeSeatDTO config = ConfigManager.getInstance().getCodeSeatConfig(seat);
            int max = config != null && config.getLocalOfflineAdCacheCount() > 0 ? config.getLocalOfflineAdCacheCount() : DEFAULT_MAX;
            while (ads.size() > max) {
                ads.remove(ads.size() - 1);
            }
            AdxPreferencesHelper.getInstance().putString(KEY + seat, GsonUtil.toJson(ads));
            Logger.getInstance().d(TAG, "cached ad " + ad.getAdCreativeId() + " of seat " + seat);
        });
    }

    public void logCacheAds(final String codeSeatId, final boolean netDown) {
        HSScopeHelper.runDbJob(() -> {
            StringBuilder line = new StringBuilder("cached ads of ").append(codeSeatId)
                    .append(netDown ? " (network down):" : ":");
            for (AdsDTO ad : read(codeSeatId)) {
                line.append(' ').append(ad.getAdCreativeId());
            }
            RecordLog.LogMsg(line.toString(), RecordLog.LOG_CODE2);
        });
    }

    public void loadCacheAds(final String codeSeatId, final int adCount, final boolean isNetDown, Object extra,
                             final CacheLoadCallback callback) {
        HSScopeHelper.runDbJob(() -> {
            List<AdsDTO> result = new ArrayList<>();
            for (AdsDTO ad : read(codeSeatId)) {
                if (result.size() >= adCount) {
                    break;
                }
                ad.setOfflineAd(true);
                result.add(ad);
            }
            Logger.getInstance().d(TAG, "load cache ads of " + codeSeatId + ", net down " + isNetDown + ": " + result.size());
            callback.onLoaded(result, result.isEmpty() ? "1" : "0");
        });
    }
}
