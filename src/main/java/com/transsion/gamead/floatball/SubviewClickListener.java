/*
 * Routes a click on the view it is set on to FloatBallSubview.handleTap for the held subview.
 */
package com.transsion.gamead.floatball;

import android.view.View;

public final class SubviewClickListener implements View.OnClickListener {
    public final FloatBallSubview subview;

    public SubviewClickListener(FloatBallSubview subview) {
        this.subview = subview;
    }

    @Override
    public final void onClick(View v) {
        FloatBallSubview.handleTap(subview);
    }
}
