/*
 * Shows the no-network layout in a dialog with no title, a transparent background and no dim,
 * pinned to the top of the screen. Taps on its container are handled by NoNetDialogClickListener.
 * show() starts a timer that runs NetworkCheckTask with this dialog once a second, and dismiss()
 * cancels that timer before closing the window. Each call to show() replaces any earlier timer, so
 * only one runs at a time.
 */
package com.transsion.gamead.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.transsion.gamead.R;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.NoNetDialogClickListener;

import java.util.Timer;

public final class NoNetDialog extends Dialog {
    public static boolean networkChecked;
    public static NoNetDialog instance;
    public Timer timer;

    public NoNetDialog(Activity activity) {
        super(activity);
    }

    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        AdLogger.log("GAD_Dialog", "Create no net dialog.");
        // Window features must be requested before content is added, so this has to stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setDimAmount(0.0f);
        getWindow().getAttributes().flags = 10;
        getWindow().setGravity(Gravity.TOP);
        setContentView(R.layout.dialog_no_net);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.container).setOnClickListener(new NoNetDialogClickListener(this));
    }

    @Override
    public final void show() {
        super.show();
        AdLogger.log("GAD_Dialog", "Create not net dialog timer.");
        // Calling show() again would otherwise leave the previous timer running alongside the new
        // one.
        if (this.timer != null) {
            this.timer.cancel();
        }
        Timer timer = new Timer();
        this.timer = timer;
        // The first check runs after 1000 ms, and later checks follow every 1000 ms.
        timer.schedule(new NetworkCheckTask(this), 1000, 1000);
    }

    @Override
    public final void dismiss() {
        AdLogger.log("GAD_Dialog", "Not net dialog dismiss callback.");
        Window window = getWindow();
        // With no window, this returns without cancelling the timer.
        if (window == null) {
            return;
        }
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }
        View decorView = window.getDecorView();
        // super.dismiss() is called only while the decor view is attached. A dialog that was never
        // shown, or was already removed, just has its timer stopped.
        if (decorView != null && decorView.getParent() != null) {
            AdLogger.log("GAD_Dialog", "Call dismiss.");
            super.dismiss();
        }
    }
}
