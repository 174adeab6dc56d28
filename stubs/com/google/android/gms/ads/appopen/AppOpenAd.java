/* Stand-in for Google Mobile Ads (not served by any registry): called members only. An app-open ad: show reports shown and impression; the
 * shown ad stays in {@link #showing} for the user's click or dismiss. */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class AppOpenAd extends FullScreenAd {
    public static AppOpenAd showing;

    public static void load(Context context, String unitId, AdRequest request, AppOpenAdLoadCallback callback) {
        answer(unitId, new AppOpenAd(), callback);
    }

    public void show(Activity activity) {
        showing = this;
        present(null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
