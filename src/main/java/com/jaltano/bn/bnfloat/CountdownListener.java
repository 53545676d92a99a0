/*
 * Links a finished red-dot request to the periodic refresh: FloatMsgHelper passes itself in, and
 * onFinished starts its countdown. The class also carries static helpers that match
 * FloatAnimHelper. One slides a view along X. The other picks the side edge a floating view should
 * snap to, and either reports that the view is already there or schedules a SnapMoveRunnable on
 * the main thread.
 */
package com.jaltano.bn.bnfloat;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

public class CountdownListener implements FloatMsgHelper.DoneCallback {
	private FloatMsgHelper helper;

	CountdownListener(FloatMsgHelper helper) {
		super();
		this.helper = helper;
	}

	public CountdownListener() {
	}

	@Override
	public void onFinished() {
		// Runs when the request started by entering the game completes, whatever its result;
		// startCountdown ignores repeat calls while a countdown handler exists.
		helper.startCountdown();
	}


    public static void animateTranslationX(View view, float fromX, float fromY, float toY, int width, int density, int screenWidth, FloatAnimManager.OnFloatAnimListener callback) {
        try {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", new float[]{0.0F, fromY});
            animator.setDuration(400L);
            animator.addListener(new TranslationAnimListener(callback, view, "translationX", fromY, 0.0F, 200));
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
            callback.error(e.toString());
        }

    }

    public static void snapToBorder(View view, WindowManager windowManager, android.view.WindowManager.LayoutParams params, float rawX, int width, FloatAnimManager.OnFloatMoveBorder callback) {
        boolean snapLeft;
        // Snaps left when the touch point is in the left half, e.g. screen width 1080 and rawX 300
        // gives 540 > 300.
        if (windowManager.getDefaultDisplay().getWidth() / 2 > rawX) {
            snapLeft = true;
        } else {
            snapLeft = false;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        SnapMoveRunnable runnable = new SnapMoveRunnable(snapLeft, params, handler, windowManager, view, callback, width);
        callback.onMoveStart();
        if (params.x <= 0) {
            callback.onMoveEnd(0);
        } else if (params.x >= windowManager.getDefaultDisplay().getWidth() - width) {
            callback.onMoveEnd(1);
        } else {
            handler.postDelayed(runnable, 10L);
        }

    }
}
