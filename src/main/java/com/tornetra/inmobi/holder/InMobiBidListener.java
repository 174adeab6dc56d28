package com.tornetra.inmobi.holder;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;

/**
 * Hears an InMobi ad's bid fetch: the ad object (null for native) and the bid, or the failure.
 */
public interface InMobiBidListener {
    void onAdFetchFailed(Object ad, InMobiAdRequestStatus status);

    void onAdFetchSuccessful(Object ad, AdMetaInfo info);
}
