package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvelix.ogm.OriginMobile;
import com.cloud.hisavana.sdk.api.config.AdManager;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.tornetra.mediation.config.TAdManager;
import com.transsion.gamecore.util.EncryptSP;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.AdServerService;
import standin.server.MediationConfigService;
import standin.server.StandInServer;

import java.util.concurrent.TimeUnit;

/**
 * Runs the example host under Robolectric, Android's host here: `mvn -B -q -Pexample test`.
 * The stand-in ad server serves two ads for the game's native seat; the mediation's cloud config
 * puts the Unity Ads stand-in behind each ad seat of source 1, which the config that an earlier
 * start stored names. The host plays the player: each full-screen ad is clicked and watched to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    static final String CLOUD = "{codeSeats:["
            + "{codeSeatId:'hs_interstitial',adt:3,networks:[{source:5,applicationId:'game-1',codeSeatId:'level-end'}]},"
            + "{codeSeatId:'hs_reward',adt:5,networks:[{source:5,applicationId:'game-1',codeSeatId:'extra-life'}]},"
            + "{codeSeatId:'hs_banner',adt:2,networks:[{source:5,applicationId:'game-1',codeSeatId:'menu-banner'}]},"
            + "{codeSeatId:'hs_app_open',adt:4,networks:[{source:5,applicationId:'game-1',codeSeatId:'welcome'}]}]}";

    @Test
    public void run() throws Exception {
        AdServerService ads = new AdServerService()
                .addAd(GameActivity.NATIVE_SEAT, GsonUtil.fromJson("{adCreativeId:'g1',title:'Castle Siege',firstPrice:0.8}", AdsDTO.class))
                .addAd(GameActivity.NATIVE_SEAT, GsonUtil.fromJson("{adCreativeId:'g2',title:'Sky Racer',firstPrice:1.5}", AdsDTO.class));
        StandInServer server = StandInServer.start().handle("/ads", ads)
                .handle("/cloud", new MediationConfigService().put("hs_app_id", CLOUD));
        AdManager.setServerUrl(server.url("/ads"));
        System.setProperty(TAdManager.CLOUD_URL_PROPERTY, server.url("/cloud"));
        EncryptSP.init(RuntimeEnvironment.getApplication());
        EncryptSP.putString("sp.key.adconfig", "{sourceType:1,adSource:'{channel:[]}',outOpen:1,loadOpen:1,adRefresh:30}");
        // A device gives every app a native library folder; Robolectric's application has none.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                java.nio.file.Files.createTempDirectory("lib").toString();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        while (!game.deviceSdkStarted.await(50, TimeUnit.MILLISECONDS) || !game.nativeAdDone.await(50, TimeUnit.MILLISECONDS)
                || !game.gameAdSdkReady.await(50, TimeUnit.MILLISECONDS) || !game.adsDone.await(50, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
            UnityAds.clickShowing();
            UnityAds.finishShowing(UnityAds.UnityAdsShowCompletionState.COMPLETED);
        }
        OriginMobile.current().shutdown();
        server.stop();
    }
}
