/*
 * Registers the adx network with the mediation. init() prepares the core context and debug mode,
 * and getNative() builds a new native adapter for each network entry it is given.
 */
package com.tornetra.adxlibrary.check;

import android.content.Context;

import com.cloud.hisavana.sdk.api.config.AdManager;
import com.tornetra.adxlibrary.excuter.AdxNative;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.transsion.core.CoreUtil;

/**
 * The in-house (adx) network's summary: native ads from the ad engine.
 */
public class ExistsCheck implements IBaseAdSummary {

    @Override
    public void init(Context context, AdSourceConfig config) {
        // The core context is set only when none exists yet, so an existing one is kept and a null
        // argument is ignored.
        if (CoreUtil.getContext() == null && context != null) {
            CoreUtil.init(context);
        }
        // Debug is only ever switched on here, so a later non-debug config leaves it as it was.
        if (config != null && config.isDebug) {
            AdManager.setDebug(true);
        }
    }

    @Override
    public BaseNative getNative(Context context, Network network, int adt) {
        return new AdxNative(context, network, adt);
    }
}
