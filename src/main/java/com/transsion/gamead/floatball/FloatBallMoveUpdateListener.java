/*
 * Moves the ball window on each frame of the slide to the edge, keeping y fixed at targetY.
 */
package com.transsion.gamead.floatball;

import android.animation.ValueAnimator;

public final class FloatBallMoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FloatBallView view;
    public final float targetY;

    public FloatBallMoveUpdateListener(FloatBallView view, float targetY) {
        this.view = view;
        this.targetY = targetY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();
        // Frames are applied only while the view's current move animator is running; values are
        // truncated, so 1079.8 becomes x 1079.
        if (view.moveAnimator != null && view.moveAnimator.isRunning()) {
            FloatBallView.updateWindowPosition(view, (int) animatedValue, (int) targetY);
        }
    }
}
