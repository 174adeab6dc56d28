package com.cloud.hisavana.sdk.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The ad engine's full-screen splash host: an empty full-screen frame that a splash ad view is
 * added to. The game ad SDK probes for this class and does not treat it as the game's own
 * foreground activity.
 */
public class HisavanaSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
