/*
 * Shows the float ball's drop target as a small window of its own at the bottom centre of the
 * screen, and recolours and scales it while the ball is over it. show and dismiss both check the
 * added flag, so the window is never added or removed twice, and isShown answers from that flag.
 */
package com.transsion.gamead.floatball;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * The drop target shown at the bottom centre of the screen while the float ball is dragged: a
 * round bin that grows and turns red while the ball is over it. Dropping the ball there removes
 * the ball.
 */
public final class TrashBinView extends View {
    /**
     * FloatBallManager.isOverTrash reads these sizes to place the bin, so they must match the
     * layout built in show.
     */
    static final int SIZE_DP = 64, MARGIN_DP = 48;
    private final WindowManager windowManager;
    private final GradientDrawable shape = new GradientDrawable();
    private boolean intersect;
    private boolean added;

    public TrashBinView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.argb(160, 60, 60, 60));
        setBackground(shape);
    }

    public void show() {
        // The window manager throws when the same view is added twice, hence this guard.
        if (added) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (SIZE_DP * density);
        // At density 2 the bin is 128 px square; it takes no touches, so the drag keeps reaching
        // the ball.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(size, size, 99,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // With bottom gravity, y lifts the window off the bottom edge: 48 dp is 96 px at density
        // 2.
        lp.y = (int) (MARGIN_DP * density);
        windowManager.addView(this, lp);
        added = true;
    }

    public void dismiss() {
        if (added) {
            windowManager.removeView(this);
            added = false;
        }
    }

    @Override
    public boolean isShown() {
        // Reports whether the window is added, not the view's visibility.
        return added;
    }

    public boolean getIntersect() {
        return intersect;
    }

    public void setIntersect(boolean over) {
        intersect = over;
        shape.setColor(over ? Color.argb(200, 230, 50, 50) : Color.argb(160, 60, 60, 60));
        setScaleX(over ? 1.2f : 1f);
        setScaleY(over ? 1.2f : 1f);
    }
}
