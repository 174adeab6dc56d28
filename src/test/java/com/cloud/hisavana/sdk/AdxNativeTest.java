/*
 * Loads one ad through the adx adapter built by AdSourceFactory and checks the order of the events
 * its listener receives. The server returns creative 501 for seat adx1, and after loadAd the
 * adapter's first native info must carry that ad's first price as its eCPM. Registering a
 * container with a button then yields trigger and impression, and clicking the button yields a
 * click. Each of these events is tagged with the ad title.
 */
package com.cloud.hisavana.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tornetra.common.base.BaseAd;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.AdEventListener;
import com.tornetra.mediation.config.AdSourceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The adx network adapter loads engine ads and relays their clicks and impressions. */
@RunWith(RobolectricTestRunner.class)
public class AdxNativeTest extends EngineTestBase {

    @Test
    public void loadedAdBecomesNativeInfoWhoseClickAndImpressionReachTheAdapter() throws Exception {
        ads.addAd("adx1", ad("{adCreativeId:'501',title:'Adx',firstPrice:1.2}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseNative adapter = AdSourceFactory.getSummary(activity, AdSourceFactory.SOURCE_ADX, new AdSourceConfig(true, false))
                .getNative(activity, new Network(AdSourceFactory.SOURCE_ADX, "app", "adx1", 1), 1);
        // Events are kept as strings so the last assertion checks their exact order; failures
        // carry the error code, while impressions and clicks carry the title.
        List<String> events = new ArrayList<>();
        adapter.setAdEventListener(new AdEventListener() {
            public void onLoaded(BaseAd ad) { events.add("loaded"); }
            public void onLoadFailed(BaseAd ad, TAdErrorCode error) { events.add("failed " + error); }
            public void onTriggerShow(BaseAd ad, TAdNativeInfo info) { events.add("trigger"); }
            public void onImpression(BaseAd ad, TAdNativeInfo info) { events.add("impression " + info.getTitle()); }
            public void onShowError(BaseAd ad, TAdErrorCode error) { }
            public void onPaid(BaseAd ad, long valueMicros, String currency, int precision) { }
            public void onClicked(BaseAd ad, TAdNativeInfo info) { events.add("click " + info.getTitle()); }
            public void onReward(BaseAd ad) { }
            public void onClosed(BaseAd ad) { }
        });
        adapter.loadAd();
        // Loading runs on background threads, so the main looper is idled until the first event
        // arrives.
        until(() -> !events.isEmpty());
        assertEquals("loaded", events.get(0));
        AdNativeInfo info = (AdNativeInfo) adapter.getNatives().get(0);
        // firstPrice 1.2 from the server becomes the info's eCPM price.
        assertEquals(1.2, info.getEcpmPrice(), 1e-9);

        FrameLayout container = new FrameLayout(activity);
        Button cta = new Button(activity);
        container.addView(cta);
        // The container becomes the activity's content, so it sits in the activity's window before
        // it is registered for interaction.
        activity.setContentView(container);
        adapter.registerViewForInteraction(container, Collections.singletonList(cta), info);
        until(() -> events.contains("impression Adx"));
        cta.performClick();
        assertEquals(List.of("loaded", "trigger", "impression Adx", "click Adx"), events);
    }
}
