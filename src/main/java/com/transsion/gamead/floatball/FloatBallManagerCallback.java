/*
 * Forwards the float ball's show and dismiss events to the manager's callback, doing nothing for
 * either when no callback is set.
 */
package com.transsion.gamead.floatball;

import com.transsion.gamead.proguard.FloatBallLifecycleListener;

public final class FloatBallManagerCallback implements FloatBallLifecycleListener {
    public final FloatBallManager manager;

    public FloatBallManagerCallback(FloatBallManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onShown() {
        // The callback is read on each event, so one set or cleared later takes effect on the next
        // event.
        if (manager.callback != null) {
            /* FloatBallManager.floatball 显示出来 */
            manager.callback.onShown();
        }
    }

    @Override
    public final void onDismiss() {
        if (manager.callback != null) {
            /* FloatBallManager.floatball 消失了 */
            manager.callback.onDismiss();
        }
    }
}
