/*
 * Declares the per-network factory that the mediation asks for adapters. Every method has a
 * default, so a network overrides only the formats it serves, and callers must treat a null result
 * as not served. init has an empty default, so a network with no start-up step needs no override.
 */
package com.tornetra.common.interfacz;

import android.content.Context;

import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;

/**
 * A network's entry point for the mediation: it starts the network and builds its adapters
 * (null, the default, for a format the network does not serve).
 */
public interface IBaseAdSummary {
    default BaseSplash getSplash(Context context, Network network) {
        return null;
    }

    default BaseInterstitial getInterstitial(Context context, Network network) {
        return null;
    }

    /**
     * size is the banner size code handed to the adapter; TBannerView passes Network.getTimeout,
     * in milliseconds, as requestTimeoutInterval.
     */
    default BaseBanner getBanner(Context context, Network network, int size, int requestTimeoutInterval) {
        return null;
    }

    default BaseNative getNative(Context context, Network network, int adt) {
        return null;
    }

    default BaseVideo getVideo(Context context, Network network) {
        return null;
    }

    default BaseQueryPrice getQueryPrice() {
        return null;
    }

    default void init(Context context, AdSourceConfig adSourceConfig) {
    }

    default BaseNativeViewHolder getNativeViewHolder() {
        return null;
    }
}
