package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.TextView;

import com.transsion.gamead.impl.ps.PsAdActivity;
import com.transsion.gamead.impl.ps.PsInterstitialWebViewActivity;

import com.transsion.gamead.proguard.LocalAdConfigParser;
import com.transsion.gamead.proguard.PsHolder;
import com.transsion.gamecore.util.EncryptSP;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import standin.ps.PsProvider;

/**
 * The offline interstitial through the facade, offline with the PS app present: a load whose image
 * the PS app can't serve fails -30; a load copies the files; each show → install by openType → close
 * starts the next load by itself. Then the connection step: the PS app's ad config is read and a
 * stored ad of another app's plan is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PsInterstitialTest {
    @Test
    public void loadShowInstallByOpenTypeCloseAndNextLoad() throws Exception {
        PsKit k = new PsKit();
        PsProvider ps = Robolectric.setupContentProvider(PsProvider.class, PsProvider.AUTHORITY);
        // The third argument is the image bytes; null here is what makes the first load fail.
        ps.offerAd(PsKit.ad(null), new byte[]{1}, null);
        ps.setConfig(new JSONObject().put("sourceType", 2));
        k.init();
        AdHelper.loadInterstitial(k.app, k);
        assertEquals("failed -30", k.heard(1)); // no image descriptor is not a download
        // Two image bytes this time, so the copied image.png checked below has length 2.
        ps.offerAd(PsKit.ad(null), new byte[]{1}, new byte[]{2, 3});
        AdHelper.loadInterstitial(k.app, k);
        assertEquals("loaded", k.heard(2));
        File dir = new File(k.app.getFilesDir(), "ad/" + PsKit.PLAN);
        assertEquals(2, new File(dir, "image.png").length());
        // Requests to the PS app carry this app's package and version name as path segments.
        String app = "/" + k.app.getPackageName() + "/" + AdHelper.getVersionName();
        assertTrue(ps.requests.contains("/getAdInfo" + app));

        // Registers a browser activity for https VIEW intents, so the openType 2 round has an app
        // that can resolve its link.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(k.app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(k.app.getPackageManager()).addIntentFilterForActivity(browser, links);
        // One round per openType: null, then 2, then 3.
        Integer[] types = {null, 2, 3};
        for (int i = 0; i < types.length; i++) {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            AdHelper.showInterstitial(game, k);
            Intent page = shadowOf(k.app).getNextStartedActivity();
            assertEquals(PsAdActivity.class.getName(), page.getComponent().getClassName());
            PsAdActivity activity = Robolectric.buildActivity(PsAdActivity.class, page).setup().get();
            // Two callbacks come before the loop (failed -30, loaded) and each round adds five
            // (show, failed -100, click, close, loaded); for i = 1, n = 7 and "show" is heard(8).
            int n = 2 + 5 * i;
            assertEquals("show", k.heard(n + 1));
            AdHelper.loadInterstitial(k.app, k);
            assertEquals("failed -100", k.heard(n + 2)); // no load while the ad is showing
            assertEquals("Star Farm", ((TextView) activity.findViewById(R.id.tv_app_name)).getText().toString());
            assertEquals("Get", ((TextView) activity.findViewById(R.id.btn_install)).getText().toString());

            activity.findViewById(R.id.btn_install).performClick();
            assertEquals("click", k.heard(n + 3));
            Intent opened = shadowOf(k.app).getNextStartedActivity();
            if (types[i] == null) { // the PS app opens its half page
                // The half page is asked for through a provider query, which may arrive later, so
                // the test polls until two queries are in.
                PsKit.await(() -> ps.queries.size() == 2);
                assertTrue(ps.queries.toString(), ps.queries.stream().anyMatch(q -> q.startsWith("openHalfPage [" + PsKit.PLAN + ", , {")));
            } else if (types[i] == 2) {
                assertEquals(Uri.parse("https://example.org/star"), opened.getData());
            } else {
                assertEquals(PsInterstitialWebViewActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals("https://example.org/star", opened.getStringExtra("link"));
            }
            // The next ad is offered before the close, because the close itself starts the next
            // load.
            if (i + 1 < types.length) {
                ps.offerAd(PsKit.ad(types[i + 1]), new byte[]{1}, new byte[]{2, 3});
            }
            activity.findViewById(R.id.btn_close).performClick();
            assertEquals("close", k.heard(n + 4));
            assertEquals("loaded", k.heard(n + 5)); // the SDK loads the next one itself
        }
        // Waits for 2 + 2 + 3 * 4 = 16 statistic rows, then expects the phase "1" exactly three
        // times, one for each round.
        PsKit.await(() -> ps.statistics.size() == 2 + 2 + 3 * 4);
        assertEquals(Arrays.asList("1", "1", "1"), PsKit.phases(ps).stream().filter("1"::equals).collect(java.util.stream.Collectors.toList()));
        assertEquals(3, ps.queries.stream().filter(q -> q.startsWith("track [" + PsKit.PLAN + ", click, {")).count());

        // A stored ad whose plan id is not this app's, plus a files folder for that plan;
        // onPsConnected should remove both.
        JSONObject foreign = PsKit.ad(1).put("planId", "other_9");
        EncryptSP.putString("adInfo", new JSONObject().put("version", 1).put("result", true).put("adInfo", foreign.toString()).toString());
        File other = new File(k.app.getFilesDir(), "ad/other_9");
        other.mkdirs();
        PsHolder.instance.onPsConnected();
        // Both effects happen off the test thread, so the test polls until the source is read and
        // the folder is gone.
        PsKit.await(() -> LocalAdConfigParser.instance.localAdSource != null && !other.exists());
        assertTrue(ps.requests.contains("/getAdConfig" + app));
        assertEquals(Integer.valueOf(2), LocalAdConfigParser.instance.localAdSource);
        assertEquals("", EncryptSP.getString("adInfo", ""));
        assertTrue(dir.exists()); // this app's plan stays
    }
}
