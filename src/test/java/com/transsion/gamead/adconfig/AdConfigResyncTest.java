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
import com.transsion.gamead.proguard.LocalAdConfigParser;
import com.transsion.gamead.proguard.SourceRequestEvent;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.EncryptSP;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.ps.PsProvider;
import standin.server.AdConfigService;
import standin.server.StandInServer;

/**
 * With the server down the sync fails: the PS app's local config is taken, and the sync waits for the
 * network; its return makes the sync happen. The next start takes the PS config's source.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigResyncTest {
    @Test
    public void failedSyncRunsAgainWhenTheNetworkReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = "none";
        PsProvider ps = Robolectric.setupContentProvider(PsProvider.class, PsProvider.AUTHORITY);
        ps.setConfig(new JSONObject("{\"sourceType\":1,\"version\":7}"));
        AdConfigService service = new AdConfigService().setConfig(AdConfigSyncTest.CONFIG);
        AdConfigSyncTest.serve(service).stop(); // the server is down, the network up
        AdInitializer.init(new AdInitializer.Builder(app).setEnv("test"));
        AdConfigSyncTest.await(() -> NetStateSync.getNetStateLiveData().hasObservers());
        Thread.sleep(300);
        AdConfigSyncTest.await(() -> !AdConfigHelper.isLoading());
        assertEquals(Arrays.asList("start", "fail"), AdConfigSyncTest.sourceRequests()); // no retry while online
        assertEquals(1, AdConfigHelper.requestCount);
        AdConfigSyncTest.await(() -> LocalAdConfigParser.instance.localAdSource != null); // the PS app's config, asked once
        assertEquals(7, new JSONObject(EncryptSP.getString("LocalAdConfigInfo", "")).getInt("version"));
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
        assertEquals(7, service.lastRequest().getInt("offVersion"));
        AdConfigSyncTest.await(() -> !NetStateSync.getNetStateLiveData().hasObservers());

        AdConfigHelper.updateLocalAdConfig(); // the next start: the PS config's source wins over the server's 3
        AdConfigHelper.getAdConfig(new SourceRequestEvent());
        assertEquals(1, AdConfigHelper.getAdSource());
        server.stop();
    }
}
