package com.example.game;

import android.app.Activity;
import android.os.Bundle;

import com.belvelix.ogm.OriginMobile;
import com.belvelix.ogm.device.DeviceDescriptor;
import com.belvelix.ogm.device.DeviceModule;

import java.util.concurrent.CountDownLatch;

/** The example host: a game screen that starts the SDKs and prints what comes back. */
public class GameActivity extends Activity {
    final CountDownLatch deviceSdkStarted = new CountDownLatch(1);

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
    }
}
