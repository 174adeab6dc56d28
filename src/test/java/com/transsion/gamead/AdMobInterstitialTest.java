package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.transsion.gamead.proguard.AdImplFactory;
import com.transsion.gamead.proguard.AdmobInterstitialLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** After init, an AdMob interstitial loads, shows, and its close reloads the next one. */
@RunWith(RobolectricTestRunner.class)
public class AdMobInterstitialTest {
    @Test
    public void loadShowCloseReloads() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getApplicationInfo().nativeLibraryDir = new File("missing").getPath();
        InitHelper h = new InitHelper();
        h.listen();
        AdInitializer.init(activity.getApplication(), "test", true);
        h.awaitFinal();
        List<String> seen = new ArrayList<>();
        GameAdLoadListener load = new GameAdLoadListener() {
            public void onAdLoaded() { seen.add("loaded"); }
            public void onAdFailedToLoad(int code, String msg) { seen.add("failed " + code); }
        };
        GameAdShowListener show = new GameAdShowListener() {
            public void onShow() { seen.add("show"); }
            public void onClick() { seen.add("click"); }
            public void onClose() { seen.add("close"); }
            public void onShowFailed(int code, String msg) { seen.add("showFailed " + code); }
            public void onAdImpression() { seen.add("impression"); }
        };
        AdHelper.showInterstitial(activity, show); // nothing loaded yet
        AdHelper.loadInterstitial(activity, load);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdHelper.isInterstitialReady());
        AdHelper.showInterstitial(activity, show);
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd ad = ((AdmobInterstitialLoader) AdImplFactory.instance.interstitialImpl).interstitialAd;
        ad.click();
        ad.dismiss(); // the user closes it: the next one loads for the same listener
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[showFailed -90, loaded, show, impression, click, close, loaded]", seen.toString());
    }
}
