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
import com.transsion.gamead.AdInitializer;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The example host: a game screen that starts the SDKs and prints what comes back. */
public class GameActivity extends Activity {
    /** The game's native ad seat on the ad server. */
    static final String NATIVE_SEAT = "game-native";
    final CountDownLatch deviceSdkStarted = new CountDownLatch(1);
    final CountDownLatch nativeAdDone = new CountDownLatch(1);
    final CountDownLatch gameAdSdkReady = new CountDownLatch(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
            deviceSdkStarted.countDown();
        });

        CoreUtil.init(this);
        TaNativeAd nativeAd = new TaNativeAd(NATIVE_SEAT);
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

        AdInitializer.setInitListener(state -> {
            System.out.println("game ad SDK init state " + state);
            if (state == 200 || state == 400) {
                gameAdSdkReady.countDown();
            }
        });
        AdInitializer.init(new AdInitializer.Builder(getApplication()).setEnv("test").setDebuggable(true));
    }
}
