/*
 * Runs the last idle step after the ball has slid half past the screen edge: two seconds later the
 * ball fades to 30% opacity over 300 ms.
 */
package com.transsion.gamead.floatball;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.transsion.gamead.proguard.FloatBallAlphaListener;

public final class FloatBallFadeAnimationListener implements ViewPropertyAnimatorListener {
    public final FloatBallView view;

    public FloatBallFadeAnimationListener(FloatBallView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(View v) {
        view.setState(FloatBallView.HIDE);
        // Kept on the view so resetAnimations can remove it when the ball is touched or dismissed;
        // that reset also restores full opacity.
        view.fadeRunnable = new Runnable() {
            @Override
            public void run() {
                view.setState(FloatBallView.STICK);
                ViewCompat.animate(view)
                        .alpha(0.3f)
                        .setDuration(300)
                        .setListener(new FloatBallAlphaListener(view))
                        .start();
            }
        };
        view.postDelayed(view.fadeRunnable, 2000);
    }

    @Override
    public final void onAnimationCancel(View v) {

    }

    @Override
    public final void onAnimationStart(View v) {
    }
}
