/*
 * Keeps the subview's attached flag in step with its window; on detach, onDetached runs while the
 * flag is still true, and the flag is cleared afterwards.
 */
package com.transsion.gamead.floatball;

import android.view.View;

public final class SubviewAttachListener implements View.OnAttachStateChangeListener {
    public final FloatBallSubview subview;

    public SubviewAttachListener(FloatBallSubview subview) {
        this.subview = subview;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        subview.attached = true;
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        FloatBallSubview.onDetached(subview);
        subview.attached = false;
    }
}
