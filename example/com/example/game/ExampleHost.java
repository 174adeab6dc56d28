package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvelix.ogm.OriginMobile;
import com.cloud.hisavana.sdk.api.config.AdManager;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.AdServerService;
import standin.server.StandInServer;

import java.util.concurrent.TimeUnit;

/**
 * Runs the example host under Robolectric, Android's host here: `mvn -B -q -Pexample test`.
 * The stand-in ad server serves two ads for the game's native seat.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    @Test
    public void run() throws Exception {
        AdServerService ads = new AdServerService()
                .addAd(GameActivity.NATIVE_SEAT, GsonUtil.fromJson("{adCreativeId:'g1',title:'Castle Siege',firstPrice:0.8}", AdsDTO.class))
                .addAd(GameActivity.NATIVE_SEAT, GsonUtil.fromJson("{adCreativeId:'g2',title:'Sky Racer',firstPrice:1.5}", AdsDTO.class));
        StandInServer server = StandInServer.start().handle("/ads", ads);
        AdManager.setServerUrl(server.url("/ads"));
        // A device gives every app a native library folder; Robolectric's application has none.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                java.nio.file.Files.createTempDirectory("lib").toString();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        while (!game.deviceSdkStarted.await(50, TimeUnit.MILLISECONDS) || !game.nativeAdDone.await(50, TimeUnit.MILLISECONDS)
                || !game.gameAdSdkReady.await(50, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        OriginMobile.current().shutdown();
        server.stop();
    }
}
