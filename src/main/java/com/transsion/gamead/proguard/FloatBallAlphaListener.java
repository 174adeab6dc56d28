package com.transsion.gamead.proguard;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import com.transsion.gamead.floatball.FloatBallView;

/** End of the float ball's fade: the ball is then in its transparent state. */
public final class FloatBallAlphaListener implements ViewPropertyAnimatorListener {
    private final FloatBallView view;

    public FloatBallAlphaListener(FloatBallView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(View v) {
    }

    @Override
    public void onAnimationEnd(View v) {
        view.setState(FloatBallView.TRANSPARENT);
    }

    @Override
    public void onAnimationCancel(View v) {
    }
}
