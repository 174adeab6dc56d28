/* Stand-in for the AnyThink/TopOn SDK (not served by any registry): called members only. The frame a native ad is rendered in. */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }

    public void destory() {
        removeAllViews();
    }
}
