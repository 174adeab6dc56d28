/*
 * On click, closes the no-network dialog, sets the static NoNetDialog.networkChecked flag, and
 * sends a "click" analytics event with no result or value.
 */
package com.transsion.gamead.proguard;

import android.view.View;

import com.transsion.gamead.view.NoNetDialog;

public final class NoNetDialogClickListener implements View.OnClickListener {

    public final NoNetDialog dialog;

    public NoNetDialogClickListener(NoNetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        NoNetDialog.networkChecked = true;
        AnalyticsTracker.track("NoNetDialog", "click", null, null);
    }
}
