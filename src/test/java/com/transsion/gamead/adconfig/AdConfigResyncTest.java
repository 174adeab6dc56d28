package com.transsion.gamead.adconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tornetra.mediation.config.TAdManager;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.EncryptSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.server.AdConfigService;
import standin.server.StandInServer;

/** With the server down the sync fails and waits for the network; its return makes the sync happen. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigResyncTest {
    @Test
    public void failedSyncRunsAgainWhenTheNetworkReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = "none";
        AdConfigService service = new AdConfigService().setConfig(AdConfigSyncTest.CONFIG);
        AdConfigSyncTest.serve(service).stop(); // the server is down, the network up
        AdInitializer.init(new AdInitializer.Builder(app).setEnv("test"));
        AdConfigSyncTest.await(() -> NetStateSync.getNetStateLiveData().hasObservers());
        Thread.sleep(300);
        AdConfigSyncTest.await(() -> !AdConfigHelper.isLoading());
        assertEquals(Arrays.asList("start", "fail"), AdConfigSyncTest.sourceRequests()); // no retry while online
        assertEquals(1, AdConfigHelper.requestCount);
        AdConfigSyncTest.await(() -> EncryptSP.getInt("preload_hs", -1) == TAdManager.CODE_NO_SERVER); // hs preloaded

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null); // the network drops, then comes back
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        StandInServer server = AdConfigSyncTest.serve(service);
        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AdConfigSyncTest.await(() -> AdConfigSyncTest.sourceRequests().size() == 4);
        assertEquals(Arrays.asList("start", "fail", "start", "success"), AdConfigSyncTest.sourceRequests());
        assertEquals(AdConfigSyncTest.CONFIG, EncryptSP.getString("sp.key.adconfig", null));
        AdConfigSyncTest.await(() -> !NetStateSync.getNetStateLiveData().hasObservers());
        server.stop();
    }
}
