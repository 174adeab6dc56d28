/* Stand-in for Google Mobile Ads (not served by any registry): called members only. An interstitial: load answers the callback; show reports shown and impression. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String unitId, AdRequest request, InterstitialAdLoadCallback callback) {
        answer(unitId, new InterstitialAd(), callback);
    }

    public void show(Activity activity) {
        present(null);
    }
}
