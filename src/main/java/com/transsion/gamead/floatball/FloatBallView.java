/*
 * A floating ball shown in its own window through WindowManager, dragged by touch and parked at
 * the left or right screen edge. show places the window at a saved fractional position or at the
 * right edge, and each release slides it to the nearer edge; the move and idle listeners then
 * chain a three-second wait, a half hide past the edge, a two-second wait and a fade. A touch down
 * cancels that chain through resetAnimations. dismiss removes the window and returns the position
 * as screen fractions plus the red-dot flag, in the form show accepts back.
 */
package com.transsion.gamead.floatball;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.transsion.gamead.R;
import com.transsion.gamead.proguard.FloatBallEventListener;
import com.transsion.gamead.proguard.LayoutInfo;
import com.transsion.gamecore.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 贴边隐藏
 * 变半透明
 * 显示红点
 */
public class FloatBallView extends FrameLayout {

    /**
     * Created by show, so methods that read it, such as setRedPoint with true, getLayoutInfo and
     * dismiss, need show to have run once.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Pixel sizes; the screen size is re-read on each show, the status bar height and ball size
     * only in the constructor.
     */
    private int statusBarHeight, screenWidth, screenHeight, ballSize;
    private WindowManager windowManager;
    private View redPointView;
    private FloatBallEventListener clickListener;
    /**
     * Down position in screen and in view coordinates, used for the tap test and to keep the same
     * point of the ball under the finger while dragging.
     */
    private float downRawX, downRawY, touchOffsetX, touchOffsetY;
    private int orientation;
    /**
     * Hash codes of the window managers the view is added to, boxed as Integer, so the current
     * manager is matched by hash value.
     */
    private final ArrayList shownWindowHashes = new ArrayList();
    private final int redPointMargin;
    public @interface State {
    }
    public static final int STICK = 0, MOVING = 1, HIDE = 2, TRANSPARENT = 3;
    Runnable hideRunnable, fadeRunnable;
    ValueAnimator moveAnimator;

    public FloatBallView(Context context) {
        this(context, null);
    }

    /**
     * Slides the ball half its width past the nearer edge: with width 150 and x 1000 on a
     * 1080-wide screen, x is past 540, so translationX becomes 75.
     */
    static void partiallyHideToEdge(FloatBallView view) {
        WindowManager.LayoutParams lp = view.layoutParams;
        float tempX = lp.x > view.screenWidth / 2f ? view.getWidth() : -view.getWidth();
        ViewCompat.animate(view).translationX(tempX / 2f)
                .setDuration(300)
                .setListener(new FloatBallFadeAnimationListener(view))
                .start();
    }

    public FloatBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * resetWindowManager and the tap path cast getContext() to MutableContextWrapper, so the view
     * must be built with one.
     */
    public FloatBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        readScreenSize(context);
        redPointMargin = getResources().getDimensionPixelSize(R.dimen.dp4);
        ballSize = getResources().getDimensionPixelSize(R.dimen.dp50);

        View child = LayoutInflater.from(context).inflate(R.layout.view_float_ball, this, false);
        addView(child);
        bindViews(child);
    }

    /**
     * True only when the current window manager's hash is listed, so after resetWindowManager
     * switches managers it is false until show adds the view through the new one.
     */
    public boolean hasShown() {
        return windowManager != null && shownWindowHashes.contains(windowManager.hashCode());
    }

    private void readScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private void bindViews(View child) {
        child.findViewById(R.id.icon);
        redPointView = child.findViewById(R.id.red_point);
    }

    /**
     * The move animator is cancelled before hideRunnable is removed because a cancelled
     * ValueAnimator still calls onAnimationEnd, which posts a fresh hideRunnable. The alpha and
     * translation left by the fade and half hide are then restored.
     */
    private void resetAnimations() {
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
        if (hideRunnable != null) {
            removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
        if (fadeRunnable != null) {
            removeCallbacks(fadeRunnable);
            fadeRunnable = null;
        }
        ViewCompat.animate(this)
                .setListener(null)
                .cancel();
        if (getAlpha() != 1f) {
            setAlpha(1f);
        }
        if (getTranslationX() != 0f) {
            setTranslationX(0f);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // Stopping all animations at down keeps the ball opaque and fully on screen while it
            // is dragged.
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                orientation = getResources().getConfiguration().orientation;
                resetAnimations();
                break;
            case MotionEvent.ACTION_MOVE: {
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                int x, y;
                // The finger point minus its offset inside the ball, less the status bar height;
                // in landscape x loses it too. Portrait: rawX 500 with offset 20 gives x 480; rawY
                // 800, offset 25 and bar 60 give y 715.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    x = (int) (rawX - touchOffsetX);
                    y = (int) (rawY - touchOffsetY - statusBarHeight);
                } else {
                    x = (int) (rawX - touchOffsetX - statusBarHeight);
                    y = (int) (rawY - touchOffsetY - statusBarHeight);
                }
                layoutParams.x = x;
                layoutParams.y = y;
                windowManager.updateViewLayout(this, layoutParams);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                // Under 9 px on both axes counts as a tap; any larger move ends the drag with a
                // slide to the nearer edge.
                if (Math.abs(rawX - downRawX) < 9 && Math.abs(rawY - downRawY) < 9) {
                    if (clickListener != null) {
                        clickListener.onClick(((MutableContextWrapper) getContext()).getBaseContext()); // the Activity, not the wrapper itself
                    }
                } else {
                    int x, y;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        x = (int) rawX;
                        y = (int) (rawY - touchOffsetY - statusBarHeight);
                    } else {
                        x = (int) (rawX - touchOffsetX - statusBarHeight);
                        y = (int) (rawY - touchOffsetY - statusBarHeight);
                    }
                    // Half the window width comes off x before the edge is chosen: portrait rawX
                    // 700 with width 150 gives 625, past 540 on a 1080 screen, so the ball slides
                    // right.
                    animateToEdge(
                            x - layoutParams.width / 2f,
                            y
                    );
                }
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setState(@State int state) {

    }

    /**
     * The dot goes to the top end corner when the ball is on the left half and to the top start
     * corner otherwise, putting it on the inner side; hiding only changes visibility.
     */
    public void setRedPoint(boolean showRedPoint) {
        if (redPointView == null) {
            return;
        }
        if (showRedPoint) {
            final FrameLayout.LayoutParams layoutParams = (LayoutParams) redPointView.getLayoutParams();
            if (this.layoutParams.x <= screenWidth / 2f) {
                layoutParams.gravity = Gravity.END | Gravity.TOP;
                layoutParams.setMarginEnd(redPointMargin);
            } else {
                layoutParams.gravity = Gravity.START | Gravity.TOP;
                layoutParams.setMarginStart(redPointMargin);
            }
            redPointView.setLayoutParams(layoutParams);
        }
        redPointView.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
    }

    public int redPointVisibility() {
        return redPointView == null ? GONE : redPointView.getVisibility();
    }

    /**
     * Does nothing if already shown in the current manager. Without a two-value origin the ball
     * starts at x equal to the screen width; otherwise the fractions scale by screen size, so
     * [0.0, 0.4] on 1080 by 2340 gives (0, 936).
     */
    public void show(float[] origin) {
        if (hasShown()) {
            return;
        }
        layoutParams = new WindowManager.LayoutParams(99, 40);
        WindowManager.LayoutParams lp = layoutParams;
        lp.width = lp.height = ballSize;
        lp.format = PixelFormat.RGBA_8888;
        lp.gravity = Gravity.START | Gravity.TOP;
        readScreenSize(getContext());
        if (origin == null || origin.length != 2) {
            lp.x = screenWidth;
            lp.y = (screenHeight - statusBarHeight) / 2 - getHeight() / 2;
        } else {
            lp.x = (int) (origin[0] * screenWidth);
            lp.y = (int) (origin[1] * screenHeight);
        }
        // Recorded before addView, so hasShown is already true when onShown runs.
        shownWindowHashes.add(windowManager.hashCode());
        windowManager.addView(this, layoutParams);
        if (clickListener != null) {
            clickListener.onShown();
        }
        animateToEdge(layoutParams.x, layoutParams.y);
    }

    static void updateWindowPosition(FloatBallView view, int animatedValue, int y) {
        view.layoutParams.x = animatedValue;
        view.layoutParams.y = y;
        view.windowManager.updateViewLayout(view, view.layoutParams);
    }

    /**
     * The target depends on startX against half the screen width: 540 or less on a 1080 screen
     * slides to 0, anything more slides to 1080, over 400 ms at a fixed y. A visible red dot is
     * re-placed first from the current window x.
     */
    private void animateToEdge(float startX, float y) {
        if (redPointView != null && redPointView.getVisibility() == View.VISIBLE) {
            setRedPoint(true);
        }
        moveAnimator = new ValueAnimator();
        moveAnimator.setDuration(400);
        moveAnimator.addUpdateListener(new FloatBallMoveUpdateListener(FloatBallView.this, y));
        moveAnimator.addListener(new FloatBallHideAnimatorListener(FloatBallView.this));
        moveAnimator.setValues();
        if (startX <= screenWidth / 2f) {
            moveAnimator.setFloatValues(startX, 0);
        } else {
            moveAnimator.setFloatValues(startX, screenWidth);
        }
        moveAnimator.start();
    }

    public void setOnFloatBallClickListener(FloatBallEventListener l) {
        clickListener = l;
    }

    /**
     * Acts only when the view is shown in the current manager: it stops the animations, reports
     * onDismiss and removes the window. The layout is returned either way.
     */
    public LayoutInfo dismiss() {
        if (shownWindowHashes.contains(windowManager.hashCode())) {
            if (moveAnimator != null) {
                if (moveAnimator.isRunning()) {
                    moveAnimator.cancel();
                }
            }
            resetAnimations();
            if (clickListener != null) {
                clickListener.onDismiss();
            }
            // Integer.valueOf selects remove(Object); a bare int would remove by index instead.
            shownWindowHashes.remove(Integer.valueOf(windowManager.hashCode()));
            windowManager.removeView(this);
        }
        return getLayoutInfo();
    }

    /**
     * Position as screen fractions, the inverse of show(origin): x 540 on a 1080 screen gives 0.5.
     */
    public LayoutInfo getLayoutInfo() {
        return new LayoutInfo(
                new float[]{
                        layoutParams.x * 1f / screenWidth,
                        layoutParams.y * 1f / screenHeight
                },
                redPointVisibility() == VISIBLE
        );
    }

    /**
     * Returns true when the view was removed from the old window, false when the owning Activity
     * is finishing or destroyed and the view is left in place, and null when the view was not
     * shown in the current manager or the base context is not an Activity. In every case the
     * wrapper then switches to the new context and its window manager.
     */
    public Boolean resetWindowManager(Context context) {
        Context viewContext = getContext();
        Boolean result = null;
        if (windowManager != null && shownWindowHashes.contains(windowManager.hashCode())) {
            Context baseContext = ((MutableContextWrapper) viewContext).getBaseContext();
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    result = false;
                } else {
                    shownWindowHashes.remove(Integer.valueOf(windowManager.hashCode()));
                    windowManager.removeView(this);
                    result = true;
                }
            }
        }
        ((MutableContextWrapper) viewContext).setBaseContext(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return result;
    }

}
