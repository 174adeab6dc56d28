package com.transsion.gamead.floatball;

/**
 * The float ball of the app: keeps its red-dot count (shown on the ball as a red point when above
 * zero).
 */
public final class FloatBallManager {
    public volatile int redDot;

    public void setRedDot(int count) {
        redDot = Math.max(count, 0);
    }
}
