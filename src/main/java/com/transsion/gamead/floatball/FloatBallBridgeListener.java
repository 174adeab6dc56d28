/*
 * Reacts to the H5 bridge's page-load and red-dot callbacks for the float ball, logging each one
 * and handing the real work to AdExecutor as a task built with this listener, which exposes the
 * shared LifecycleTracker through pageState.
 */
package com.transsion.gamead.floatball;

import com.transsion.gamead.proguard.AdExecutor;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.LifecycleTracker;
import com.transsion.gamead.view.webview.H5Bridge;
import com.transsion.gamecore.util.GameSDKUtils;

import java.util.ArrayList;

public final class FloatBallBridgeListener implements H5Bridge.CommonBridge.Listener {
    public final LifecycleTracker pageState;

    public FloatBallBridgeListener(LifecycleTracker pageState) {
        this.pageState = pageState;
    }

    @Override
    public final void receiverPageLoadFinish() {
        AdLogger.log("GAD_Ball", "receiverPageLoadFinish");
        GameSDKUtils.LOG.d("FloatBall receiverPageLoadFinish");
        // Set before the page list is checked, so the page counts as loaded even when the provider
        // has no pages to run.
        pageState.pageLoaded = true;
        ArrayList pages = pageState.pageProvider.getPages();
        if (pages == null || pages.isEmpty()) {
            return;
        }
        AdExecutor.execute(new PageScriptsTask(this, pages));
    }

    @Override
    public final void receiverRedDotsNumber(final int redDotsNumber) {
        GameSDKUtils.LOG.d("FloatBall receiverRedDotsNumber() -> redDotsNumber:" + redDotsNumber);
        AdExecutor.execute(new RedDotUpdateTask(this, redDotsNumber));
    }
}
