/*
 * Starts three independent jobs when the screen is created and prints what each reports: the
 * device SDK start, a two-ad native load, and the game ad SDK start. The game ad SDK's init
 * listener, on state 200, begins a chain of full-screen and banner ads in which each step's close
 * or impression triggers the next: interstitial, then reward, then banner, then app-open. Four
 * latches record when each job has finished, so code outside the activity can wait on them. Any
 * failure in the ad chain releases adsDone at once, so the chain stops there.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;

import com.belvelix.ogm.OriginMobile;
import com.belvelix.ogm.device.DeviceDescriptor;
import com.belvelix.ogm.device.DeviceModule;
import com.cloud.hisavana.sdk.TaNativeAd;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.transsion.core.CoreUtil;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.OnOpenAppLoadListener;
import com.transsion.gamead.OnOpenAppShowListener;
import com.transsion.gamead.impl.TGBannerView;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The example host: a game screen that starts the SDKs and prints what comes back. */
public class GameActivity extends Activity {
    /** The game's native ad seat on the ad server. */
    static final String NATIVE_SEAT = "game-native";
    /**
     * Released by the device SDK callback whether the start succeeded or failed.
     */
    final CountDownLatch deviceSdkStarted = new CountDownLatch(1);
    /**
     * Released by whichever native outcome arrives: loaded, error or timeout.
     */
    final CountDownLatch nativeAdDone = new CountDownLatch(1);
    /**
     * Released only for init states 200 and 400; any other state leaves it closed.
     */
    final CountDownLatch gameAdSdkReady = new CountDownLatch(1);
    /**
     * Released by the first failure anywhere in the ad chain or by the app-open dismissal. A later
     * countDown on the released latch does nothing.
     */
    final CountDownLatch adsDone = new CountDownLatch(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback gets either an error or a started sdk; descriptor() below works only
        // because DeviceModule was added to this initializer.
        OriginMobile.initializer().context(this).addModule(DeviceModule.ofProvider()).initialize((sdk, error) -> {
            if (error != null) {
                System.out.println("device SDK failed: " + error);
            } else {
                DeviceDescriptor d = sdk.getModule(DeviceModule.class).descriptor();
                System.out.println("device SDK " + sdk + " app " + sdk.app().bundle() + " (" + sdk.app().processName() + ")");
                System.out.println("device: type " + d.type() + ", name '" + d.name() + "', locale " + d.locale()
                        + ", input locales " + d.inputLocales() + ", screen " + d.screenSizeDips() + " x" + d.screenPixelRatio()
                        + ", ids " + d.ids() + ", capabilities " + d.capabilities());
                System.out.println(d.build() + " " + d.boot());
            }
            // Counted down after both branches, so a waiter is not left stuck when the start
            // fails.
            deviceSdkStarted.countDown();
        });

        CoreUtil.init(this);
        TaNativeAd nativeAd = new TaNativeAd(NATIVE_SEAT);
        // Asks for two ads; onAdLoaded prints every ad in the list it receives, with its title and
        // bid price.
        nativeAd.setAdCount(2);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(List<TaNativeInfo> ads) {
                for (TaNativeInfo ad : ads) {
                    System.out.println("native ad loaded: '" + ad.getTitle() + "' at " + ad.getBidPrice());
                }
                nativeAdDone.countDown();
            }

            @Override
            public void onError(TaErrorCode error) {
                System.out.println("native ad failed: " + error);
                nativeAdDone.countDown();
            }

            @Override
            public void onTimeOut() {
                System.out.println("native ad timed out");
                nativeAdDone.countDown();
            }
        });
        nativeAd.loadAd();

        // State 200 both starts the ad chain and marks the SDK ready. State 400 only marks it
        // ready, so the chain never begins.
        AdInitializer.setInitListener(state -> {
            System.out.println("game ad SDK init state " + state);
            if (state == 200) {
                // runOnUiThread posts playInterstitial to the main thread unless the listener
                // already runs there, so the chain always starts on the UI thread.
                runOnUiThread(this::playInterstitial);
            }
            if (state == 200 || state == 400) {
                gameAdSdkReady.countDown();
            }
        });
        AdInitializer.init(new AdInitializer.Builder(getApplication()).setEnv("test").setDebuggable(true));
    }

    /** The game's ad breaks, one after another: an interstitial, a rewarded video, a banner, an app-open ad. */
    void playInterstitial() {
        // Load shows the interstitial on its first load only; Show runs playReward when that ad
        // closes.
        AdHelper.loadInterstitial(this, new Load("interstitial", () -> AdHelper.showInterstitial(this, new Show("interstitial", this::playReward))));
    }

    void playReward() {
        // Same pattern as the interstitial; closing the rewarded video moves on to the banner.
        AdHelper.loadReward(this, new Load("reward", () -> AdHelper.showReward(this, new Show("reward", this::playBanner))));
    }

    void playBanner() {
        TGBannerView banner = AdHelper.newInstanceTGBannerView(this);
        banner.setListener(new GameAdBannerListener() {
            // Only the first impression starts the app-open ad; later impressions of the same
            // banner only print.
            boolean seen;

            public void onAdLoaded() { System.out.println("banner loaded"); }
            public void onAdFailedToLoad(int code, String message) { System.out.println("banner failed " + code + " " + message); }
            public void onAdOpened() { System.out.println("banner opened"); }
            public void onAdClosed() { System.out.println("banner closed"); }

            public void onAdImpression() {
                System.out.println("banner impression");
                if (!seen) {
                    seen = true;
                    playAppOpen();
                }
            }
        });
        banner.load(this);
    }

    void playAppOpen() {
        AdHelper.loadAppOpenAd(this, new OnOpenAppLoadListener() {
            // Guards the single show: later loads on this listener print and return.
            boolean shown;

            // A load error ends the chain by releasing adsDone.
            public void onAdError(int code, String message) { System.out.println("app-open error " + code + " " + message); adsDone.countDown(); }

            public void onAdLoaded() {
                System.out.println("app-open loaded");
                if (shown) {
                    return; // the next one, loaded after the dismiss
                }
                shown = true;
                AdHelper.showAppOpenAd(GameActivity.this, new OnOpenAppShowListener() {
                    public void onAdError(int code, String message) { System.out.println("app-open error " + code + " " + message); adsDone.countDown(); }
                    public void onAdShowed() { System.out.println("app-open showed"); }
                    public void onAdClicked() { System.out.println("app-open clicked"); }
                    // Dismissal is the normal end of the chain.
                    public void onAdDismissed() { System.out.println("app-open dismissed"); adsDone.countDown(); }
                });
            }
        });
    }

    /** Shows the ad once when it is loaded; the SDK loads the next one after a close for the same listener. */
    final class Load implements GameAdLoadListener {
        final String name;
        final Runnable show;
        /**
         * False until the first onAdLoaded; after that, further loads for this listener only
         * print.
         */
        boolean shown;

        Load(String name, Runnable show) {
            this.name = name;
            this.show = show;
        }

        public void onAdLoaded() {
            System.out.println(name + " loaded");
            if (!shown) {
                shown = true;
                show.run();
            }
        }

        /**
         * A load failure releases adsDone and runs no show, so the rest of the chain is skipped.
         */
        public void onAdFailedToLoad(int code, String message) {
            System.out.println(name + " failed " + code + " " + message);
            adsDone.countDown();
        }
    }

    /**
     * Relays an ad's show callbacks. Only onClose continues the chain, and a show failure releases
     * adsDone instead.
     */
    final class Show implements GameAdRewardShowListener {
        final String name;
        final Runnable next;

        Show(String name, Runnable next) {
            this.name = name;
            this.next = next;
        }

        public void onShow() { System.out.println(name + " show"); }
        public void onClick() { System.out.println(name + " click"); }
        public void onAdImpression() { System.out.println(name + " impression"); }
        public void onUserEarnedReward(GameRewardItem item) { System.out.println(name + " reward " + item.getAmount() + " " + item.getType()); }
        public void onShowFailed(int code, String message) { System.out.println(name + " show failed " + code + " " + message); adsDone.countDown(); }

        public void onClose() {
            System.out.println(name + " close");
            // Runs the next ad break on the thread that delivered the close.
            next.run();
        }
    }
}
