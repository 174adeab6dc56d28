package com.tornetra.mediation.config;

import android.content.Context;

import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.utils.AdLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds each network's summary by its source id (the summary classes are looked up by name, so a
 * build without a network simply has none) and starts it once with the mediation's settings.
 */
public final class AdSourceFactory {
    public static final int SOURCE_ADMOB = 2;
    public static final int SOURCE_FACEBOOK = 3;
    public static final int SOURCE_APPLOVIN = 4;
    public static final int SOURCE_UNITY = 5;
    public static final int SOURCE_IRONSOURCE = 6;
    public static final int SOURCE_INMOBI = 8;

    private static final Map<Integer, String> SUMMARIES = new HashMap<>();
    private static final Map<Integer, IBaseAdSummary> STARTED = new HashMap<>();

    static {
        SUMMARIES.put(SOURCE_ADMOB, "com.tornetra.admoblibrary.check.ExistsCheck");
        SUMMARIES.put(SOURCE_FACEBOOK, "com.tornetra.fblibrary.excuter.check.ExistsCheck");
        SUMMARIES.put(SOURCE_APPLOVIN, "com.tornetra.applovin.check.ExistsCheck");
        SUMMARIES.put(SOURCE_UNITY, "com.tornetra.unity.check.ExistsCheck");
        SUMMARIES.put(SOURCE_IRONSOURCE, "com.tornetra.ironsource.check.ExistsCheck");
        SUMMARIES.put(SOURCE_INMOBI, "com.tornetra.inmobi.check.ExistsCheck");
    }

    private AdSourceFactory() {
    }

    /** The started summary of the source, or null when this build has none. */
    public static synchronized IBaseAdSummary getSummary(Context context, int source, AdSourceConfig config) {
        IBaseAdSummary summary = STARTED.get(source);
        if (summary != null) {
            return summary;
        }
        String name = SUMMARIES.get(source);
        if (name == null) {
            AdLogUtil.Log().w("AdSourceFactory", "unknown ad source " + source);
            return null;
        }
        try {
            summary = (IBaseAdSummary) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            AdLogUtil.Log().w("AdSourceFactory", "ad source " + source + " not in this build: " + e);
            return null;
        }
        summary.init(context, config);
        STARTED.put(source, summary);
        return summary;
    }
}
