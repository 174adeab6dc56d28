package com.cloud.hisavana.sdk.api.adx;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Banner view of the ad engine. Here only how it was closed is read, for the close tracking.
 */
public class TBannerView extends FrameLayout {
    protected Integer closeType;

    public TBannerView(Context context) {
        super(context);
    }

    public Integer getCloseTypeUsedForTrack() {
        return closeType;
    }
}
