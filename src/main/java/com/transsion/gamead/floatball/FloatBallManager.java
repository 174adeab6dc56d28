package com.transsion.gamead.floatball;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.util.DisplayMetrics;
import android.view.View;

import com.transsion.gamead.proguard.FloatBallEventListener;
import com.transsion.gamead.proguard.FloatBallLifecycleListener;
import com.transsion.gamead.proguard.LayoutInfo;
import com.transsion.gamecore.util.EncryptSP;

/**
 * The float ball of the app: shows the ball in the current Activity's window at its saved place,
 * keeps its red-dot count, saves where the user left it (EncryptSP "float_ball_x"/"float_ball_y")
 * and removes it when it is dropped on the trash bin. Taps reach {@link #listener}. A finishing
 * Activity keeps the ball in its window until it is destroyed; then the ball moves on.
 */
public final class FloatBallManager {
    public FloatBallEventListener listener;
    public FloatBallLifecycleListener callback;
    public FloatBallView ballView;
    public TrashBinView trashBinView;
    public float downRawX, downRawY;
    public volatile int redDot;
    /** Set when the user dropped the ball on the bin; it is not shown again in this process. */
    public boolean removed;
    /** The finishing Activity whose window still holds the ball (resetWindowManager answered false). */
    public Context heldBy;

    public void setRedDot(int count) {
        redDot = Math.max(count, 0);
        if (ballView != null) {
            ballView.setRedPoint(redDot > 0);
        }
    }

    /** Shows the ball in the window of the given Activity context (moving it there if needed). */
    public void showBall(Context context) {
        if (removed || heldBy != null) { // a finishing Activity still holds it: release moves it on
            return;
        }
        if (ballView == null) {
            ballView = new FloatBallView(new MutableContextWrapper(context));
            ballView.setOnTouchListener(new FloatBallTouchListener(this));
            ballView.setOnFloatBallClickListener(new FloatBallCallbackAdapter(this, ballView));
        } else {
            Context old = ((MutableContextWrapper) ballView.getContext()).getBaseContext();
            if (Boolean.FALSE.equals(ballView.resetWindowManager(context))) {
                heldBy = old;
                return;
            }
        }
        ballView.show(readLayout(this, context));
        ballView.setRedPoint(redDot > 0);
    }

    public void dismissBall() {
        if (ballView != null && ballView.hasShown()) {
            saveLayout(this, ballView.dismiss());
        }
    }

    /** Takes the ball out of the destroyed Activity that held it, and shows it over the current one. */
    public void release(Context destroyed, Context current) {
        if (destroyed == heldBy) {
            heldBy = null;
            ballView.resetWindowManager(destroyed);
            dismissBall();
            if (current != null) {
                showBall(current);
            }
        }
    }

    public static void saveLayout(FloatBallManager manager, LayoutInfo info) {
        if (info != null && info.origin != null && info.origin.length == 2) {
            EncryptSP.putString("float_ball_x", String.valueOf(info.origin[0]));
            EncryptSP.putString("float_ball_y", String.valueOf(info.origin[1]));
        }
    }

    /** The saved place as screen fractions, or null (the ball's default place) when none is saved. */
    public static float[] readLayout(FloatBallManager manager, Context context) {
        String x = EncryptSP.getString("float_ball_x", "");
        String y = EncryptSP.getString("float_ball_y", "");
        if (x.isEmpty() || y.isEmpty()) {
            return null;
        }
        try {
            return new float[]{Float.parseFloat(x), Float.parseFloat(y)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Whether the ball's centre is over the bin's place (bottom centre of the screen), worked out
     * from the screen size so it holds after the bin is gone.
     */
    public static boolean isOverTrash(FloatBallManager manager, View ball, float[] lastOffset) {
        DisplayMetrics dm = ball.getResources().getDisplayMetrics();
        int[] loc = new int[2];
        ball.getLocationOnScreen(loc);
        float cx = loc[0] + ball.getWidth() / 2f;
        float cy = loc[1] + ball.getHeight() / 2f;
        float half = TrashBinView.SIZE_DP * dm.density;
        float binX = dm.widthPixels / 2f;
        float binY = dm.heightPixels - (TrashBinView.MARGIN_DP + TrashBinView.SIZE_DP / 2f) * dm.density;
        return Math.abs(cx - binX) <= half && Math.abs(cy - binY) <= half;
    }

    public static void onBallDropped(FloatBallManager manager) {
        manager.removed = true;
        if (manager.ballView != null) {
            manager.ballView.dismiss();
        }
    }
}
