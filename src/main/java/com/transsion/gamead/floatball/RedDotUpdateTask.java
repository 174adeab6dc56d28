package com.transsion.gamead.floatball;

/** Shows the H5 page's red-dot count on the ball, on the main thread. */
final class RedDotUpdateTask implements Runnable {
    final FloatBallBridgeListener listener;
    final int redDots;

    RedDotUpdateTask(FloatBallBridgeListener listener, int redDots) {
        this.listener = listener;
        this.redDots = redDots;
    }

    @Override
    public void run() {
        listener.pageState.floatBall.setRedDot(redDots);
    }
}
