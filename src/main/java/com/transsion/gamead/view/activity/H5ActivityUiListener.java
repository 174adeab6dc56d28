/*
 * Relays CommonBridge commands to H5Activity: title style values go to applyTitleStyle, and finish
 * closes the activity.
 */
package com.transsion.gamead.view.activity;

import com.transsion.gamead.view.webview.H5Bridge;

public final class H5ActivityUiListener implements H5Bridge.CommonBridge.UIListener {

    public final H5Activity activity;

    public H5ActivityUiListener(H5Activity activity) {
        this.activity=activity;
    }

    @Override
    public final void titleStyle(int style) {
        H5Activity.applyTitleStyle(activity, style);
    }

    @Override
    public final void finish() {
        activity.finish();
    }
}
