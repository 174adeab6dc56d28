/*
 * Routes a click to FloatBallSubview.handleTap, the same target that SubviewClickListener uses.
 */
package com.transsion.gamead.floatball;

import android.view.View;

public final class SubviewTapListener implements View.OnClickListener {
    public final FloatBallSubview subview;

    public SubviewTapListener(FloatBallSubview subview) {
        this.subview = subview;
    }

    @Override
    public final void onClick(View v) {
        FloatBallSubview.handleTap(subview);
    }
}
