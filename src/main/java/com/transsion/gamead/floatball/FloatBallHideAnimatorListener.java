/*
 * Ends the slide to the screen edge by scheduling the half-hide step three seconds later.
 */
package com.transsion.gamead.floatball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class FloatBallHideAnimatorListener extends AnimatorListenerAdapter {
    public final FloatBallView view;

    public FloatBallHideAnimatorListener(FloatBallView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.setState(FloatBallView.STICK);
        // Stored on the view so resetAnimations can remove it; cancelling the move animator also
        // reaches this method, so that removal has to come after the cancel.
        view.hideRunnable = new Runnable() {
            @Override
            public void run() {
                FloatBallView.partiallyHideToEdge(view);
            }
        };
        view.postDelayed(view.hideRunnable, 3000);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
