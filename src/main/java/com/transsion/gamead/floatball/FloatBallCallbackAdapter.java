/*
 * Bridges FloatBallView events to the manager's listener, skipping each one when no listener is
 * set. A tap also dismisses the ball, saves the layout that dismiss returns into the manager and
 * calls showBall with the tapped context.
 */
package com.transsion.gamead.floatball;

import android.content.Context;

import com.transsion.gamead.proguard.FloatBallEventListener;
import com.transsion.gamead.proguard.LayoutInfo;

public final class FloatBallCallbackAdapter implements FloatBallEventListener {
    public final FloatBallManager manager;
    public final FloatBallView view;

    public FloatBallCallbackAdapter(FloatBallManager manager, FloatBallView view) {
        this.manager = manager;
        this.view = view;
    }

    @Override
    public final void onShown() {
        if (manager.listener != null) {
            /* FloatBallManager.ballView 显示出来 */
            manager.listener.onShown();
        }
    }

    @Override
    public final void onDismiss() {
        if (manager.listener != null) {
            /* FloatBallManager. ballView  消失了 */
            manager.listener.onDismiss();
        }
    }

    @Override
    public final void onClick(Context context) {
        /* 点击了悬浮球 */
        if (manager.listener != null) {
            // The listener gets the view's own context, while showBall below gets the context
            // passed in, which FloatBallView supplies as its wrapper's base context.
            manager.listener.onClick(view.getContext());
        }
        LayoutInfo layoutInfo = view.dismiss();
        FloatBallManager.saveLayout(manager, layoutInfo);
        manager.showBall(context);
    }
}
