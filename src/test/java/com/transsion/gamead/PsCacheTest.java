package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.transsion.gamead.impl.ps.PsAdActivity;
import com.transsion.gamead.impl.ps.PsAdProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * No PS app at all, but an ad cached by an earlier run: init finds state 10 and the load comes from
 * the cache; with its files gone the show fails -20 and ends, so the next load asks the PS app
 * (not -100, not "loaded") and fails -40.
 */
@RunWith(RobolectricTestRunner.class)
public class PsCacheTest {
    @Test
    public void cachedAdLoadsWithoutProviderThenShowFailsAndLoadGives40() throws Exception {
        PsKit k = new PsKit();
        JSONObject ad = PsKit.ad(2).put("iconName", "icon.png").put("imageName", "image.png");
        String stored = new JSONObject().put("version", 1).put("result", true).put("adInfo", ad.toString()).toString();
        k.app.getSharedPreferences("GameAdConfig", Context.MODE_PRIVATE).edit().putString("adInfo", stored).commit();
        File dir = new File(k.app.getFilesDir(), "ad/" + PsKit.PLAN);
        dir.mkdirs();
        Files.write(new File(dir, "icon.png").toPath(), new byte[]{1});
        Files.write(new File(dir, "image.png").toPath(), new byte[]{2});
        k.init();
        assertEquals(10, PsAdProvider.connectState);

        AdHelper.loadInterstitial(k.app, k);
        assertEquals("loaded", k.heard(1));

        new File(dir, "image.png").delete();
        AdHelper.showInterstitial(Robolectric.buildActivity(Activity.class).setup().get(), k);
        Intent page = shadowOf(k.app).getNextStartedActivity();
        PsAdActivity activity = Robolectric.buildActivity(PsAdActivity.class, page).setup().get();
        assertEquals("showFailed -20", k.heard(2));
        assertEquals(true, activity.isFinishing());

        AdHelper.loadInterstitial(k.app, k);
        assertEquals("failed -40", k.heard(3));
        assertEquals(-1, PsAdProvider.connectState);
    }
}
