/*
 * Reports each show and dismiss of the float-ball subview to analytics under the
 * "FloatBallSubview" category.
 */
package com.transsion.gamead.proguard;

public final class FloatBallSubviewListener implements SubviewVisibilityListener {

    @Override
    public void onShow() {
        AnalyticsTracker.track("FloatBallSubview", "Show", "", "");
    }

    @Override
    public void onDismiss() {
        AnalyticsTracker.track("FloatBallSubview", "Dismiss", "", "");
    }
}
