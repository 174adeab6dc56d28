/*
 * Timer task that acts once the network type is anything but unknown: it dismisses the no-network
 * dialog if it is showing and sets NoNetDialog.networkChecked. While no network is known, it does
 * nothing.
 */
package com.transsion.gamead.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.transsion.core.CoreUtil;
import com.transsion.gamead.NetworkUtil;
import com.transsion.gamead.NetworkType;
import com.transsion.gamead.proguard.AdLogger;

import java.util.TimerTask;

class NetworkCheckTask extends TimerTask {

    final NoNetDialog dialog;

    NetworkCheckTask(NoNetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (NetworkUtil.getNetworkType(CoreUtil.getContext()) != NetworkType.NETWORK_UNKNOWN) {
            if (dialog.isShowing()) {
                // The dialog's context wraps the one it was created with; unwrapping it shows
                // whether an Activity owns the window.
                Context context = ((ContextWrapper) this.dialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // The dialog of a finishing or destroyed Activity is left alone, because
                    // dismissing a window whose Activity is gone can throw.
                    if (!(activity.isFinishing() || activity.isDestroyed())) {
                        AdLogger.log("GAD_Dialog", "Dismiss while activity is exist.");
                        this.dialog.dismiss();
                    }
                } else {
                    AdLogger.log("GAD_Dialog", "Dismiss dialog too.");
                    this.dialog.dismiss();
                }
            }
            NoNetDialog.networkChecked = true;
        }
    }
}
