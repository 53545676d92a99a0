/*
 * Moves a window toward the left or right edge in fixed steps. It reposts itself on the Handler
 * until x reaches 0 or the screen width minus the view width, and then reports the side reached.
 */
package com.jaltano.bn.bnfloat;

import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

/**
 * 把悬浮窗一步步移到左边或右边，每 10 ms 一步，到边后回调 onMoveEnd(0 左, 1 右)
 */
final class SnapMoveRunnable implements Runnable {
    private static final int STEP_COUNT = 20;
    private static final int STEP_DELAY = 10;

    private boolean snapLeft;
    private WindowManager.LayoutParams params;
    private Handler handler;
    private WindowManager windowManager;
    private View view;
    private FloatAnimManager.OnFloatMoveBorder callback;
    private int width;

    SnapMoveRunnable(boolean snapLeft, WindowManager.LayoutParams params, Handler handler, WindowManager windowManager, View view, FloatAnimManager.OnFloatMoveBorder callback, int width) {
        this.snapLeft = snapLeft;
        this.params = params;
        this.handler = handler;
        this.windowManager = windowManager;
        this.view = view;
        this.callback = callback;
        this.width = width;
    }

    @Override
    public void run() {
        try {
            // right is the largest x that keeps the whole view on screen.
            int right = windowManager.getDefaultDisplay().getWidth() - width;
            // Each step is a twentieth of the travel range, at least 1 px. For example, a 1080 px
            // screen and a width of 144 give right 936 and step 46, so a full crossing takes 21
            // steps.
            int step = Math.max(right / STEP_COUNT, 1);
            // The value is clamped so the last step lands exactly on 0 or right, which the end
            // checks below test for.
            params.x = snapLeft ? Math.max(params.x - step, 0) : Math.min(params.x + step, right);
            windowManager.updateViewLayout(view, params);
            if (params.x <= 0) {
                callback.onMoveEnd(0);
            } else if (params.x >= right) {
                callback.onMoveEnd(1);
            } else {
                // Not at an edge yet, so the same runnable is posted again; an exception ends the
                // chain without calling onMoveEnd.
                handler.postDelayed(this, STEP_DELAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
