package com.transsion.gamead;

import static com.transsion.gamead.HsInterstitialTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.ads.UnityAds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** With source 1 a rewarded video loads through the mediation (Unity stand-in) and a completed view rewards. */
@RunWith(RobolectricTestRunner.class)
public class HsRewardTest {
    @Rule
    public final HsInitTest.Cloud cloud = new HsInitTest.Cloud();

    @Test
    public void loadShowRewardClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        cloud.initHs(new InitHelper());
        List<String> seen = new ArrayList<>();
        AdHelper.loadReward(activity, new GameAdLoadListener() {
            public void onAdLoaded() { seen.add("loaded"); }
            public void onAdFailedToLoad(int code, String msg) { seen.add("failed " + code); }
        });
        assertTrue(await(AdHelper::isRewardReady));
        AdHelper.showReward(activity, new GameAdRewardShowListener() {
            public void onUserEarnedReward(GameRewardItem item) { seen.add("reward"); }
            public void onShow() { seen.add("show"); }
            public void onClick() { seen.add("click"); }
            public void onClose() { seen.add("close"); }
            public void onShowFailed(int code, String msg) { seen.add("showFailed " + code); }
            public void onAdImpression() { seen.add("impression"); }
        });
        assertTrue(await(() -> seen.contains("show")));
        UnityAds.finishShowing(UnityAds.UnityAdsShowCompletionState.COMPLETED);
        assertTrue(await(() -> seen.size() == 6)); // the close loads the next one
        assertEquals("[loaded, show, impression, reward, close, loaded]", seen.toString());
    }
}
