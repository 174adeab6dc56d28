/*
 * Starts the SDK with no active network and checks that resuming an Activity shows the single
 * NoNetDialog instance, based on that Activity. It then restores a Wi-Fi connection and waits for
 * the dialog's own periodic check to dismiss it and set networkChecked.
 */
package com.transsion.gamead.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.transsion.gamead.AdInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** An Activity resuming offline shows the no-network dialog; it goes once the network is back. */
@RunWith(RobolectricTestRunner.class)
public class NoNetDialogTest {
    @Test
    public void showsOfflineAndGoesWhenNetworkReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = "none";
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline when the game Activity resumes.
        shadowOf(cm).setActiveNetworkInfo(null);
        AdInitializer.init(new AdInitializer.Builder(app).setEnv("test"));
        // Runs the main-thread work posted during init before the Activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        NoNetDialog dialog = NoNetDialog.instance;
        assertTrue(dialog.isShowing());
        assertTrue(game == ((android.content.ContextWrapper) dialog.getContext()).getBaseContext());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Allows at most 120 rounds of 25 ms, about 3 seconds, which leaves room for a few ticks
        // of a one-second timer. Each round idles the looper so a posted dismiss can run.
        for (int i = 0; i < 120 && dialog.isShowing(); i++) { // the timer checks every second
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        assertTrue(NoNetDialog.networkChecked);
    }
}
