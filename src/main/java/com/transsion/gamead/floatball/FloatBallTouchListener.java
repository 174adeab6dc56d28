/*
 * Tracks drags of the ball at manager level to run the trash bin: moving past a small threshold
 * shows the bin, the bin's highlight follows whether the ball overlaps it, and a release over it
 * drops the ball. Returning false in the other cases leaves the touched view's own touch handling
 * in place.
 */
package com.transsion.gamead.floatball;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public final class FloatBallTouchListener implements View.OnTouchListener {
    public final FloatBallManager manager;
    /**
     * Read from the manager's saved layout at each down and reused by every overlap check until
     * release.
     */
    public float[] lastTouchOffset;

    public FloatBallTouchListener(FloatBallManager manager) {
        this.manager = manager;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                manager.downRawX = event.getRawX();
                manager.downRawY = event.getRawY();
                lastTouchOffset = FloatBallManager.readLayout(manager, v.getContext());
                return false;
            case MotionEvent.ACTION_MOVE:
                // More than 10 px on either axis is needed, while FloatBallView treats under 9 px
                // on both axes as a tap, so a 9 or 10 px move neither taps nor shows the bin.
                if (Math.abs(event.getRawX() - manager.downRawX) > 10
                        || Math.abs(event.getRawY() - manager.downRawY) > 10) {
                    if (manager.trashBinView == null) {
                        manager.trashBinView = new TrashBinView(v.getContext());
                    }
                    if (!manager.trashBinView.isShown()) {
                        manager.trashBinView.show();
                    }
                }
                if (manager.trashBinView != null && manager.trashBinView.isShown()) {
                    boolean intersect = FloatBallManager.isOverTrash(
                            manager, v, lastTouchOffset
                    );
                    if (manager.trashBinView.getIntersect() != intersect) {
                        manager.trashBinView.setIntersect(intersect);
                    }
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The layout is saved and the bin removed before the drop check, so both happen
                // whether or not the ball is dropped.
                FloatBallManager.saveLayout(manager, manager.ballView.getLayoutInfo());
                if (manager.trashBinView != null) {
                    manager.trashBinView.dismiss();
                    manager.trashBinView = null;
                }
                if (FloatBallManager.isOverTrash(manager, v, lastTouchOffset)) {
                    FloatBallManager.onBallDropped(manager);
                    // Returning true consumes the release, so the touched view's own onTouchEvent
                    // is skipped for it.
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
