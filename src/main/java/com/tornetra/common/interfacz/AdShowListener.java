package com.tornetra.common.interfacz;

import com.tornetra.common.bean.TAdNativeInfo;

/**
 * Hears that a registered native ad view was shown.
 */
public interface AdShowListener {
    void onAdShow(TAdNativeInfo adNativeInfo);
}
