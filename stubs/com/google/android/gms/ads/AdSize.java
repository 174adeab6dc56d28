/* Stand-in for Google Mobile Ads (not served by any registry): called members only. A banner size. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** An anchored adaptive banner of the given width. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
