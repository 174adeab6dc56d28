/* Stand-in for Google Mobile Ads (not served by any registry): called members only. The native ad loader and its builder. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdLoader {
    public static class Builder {
        final String adUnitId;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }
    }
}
