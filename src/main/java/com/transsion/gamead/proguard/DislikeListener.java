package com.transsion.gamead.proguard;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;

/** The close button of a TopOn native ad: the ad leaves its container. */
public final class DislikeListener extends ATNativeDislikeListener {
    @Override
    public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo info) {
        AdLogger.debug("GAD_Native", "User close native ad by top on.");
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }
}
