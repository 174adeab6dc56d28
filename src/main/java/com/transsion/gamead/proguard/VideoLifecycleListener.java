/*
 * AdMob video lifecycle callback whose only override, onVideoEnd, defers to the base class.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.VideoController;

public final class VideoLifecycleListener extends VideoController.VideoLifecycleCallbacks {
    @Override
    public final void onVideoEnd() {
        super.onVideoEnd();
    }
}
