/*
 * Static helpers for the floating view. One animates translationX from 0 to the given offset over
 * 400 ms and hands follow-up to TranslationAnimListener. The other picks the nearer side edge from
 * the release point and starts a SnapMoveRunnable on the main looper, unless the window already
 * sits at an edge.
 */
package com.jaltano.bn.bnfloat;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

public final class FloatAnimHelper {
	public static void animateTranslationX(View view, float fromX, float fromY, float toY, int width, int density, int screenWidth, final FloatAnimManager.OnFloatAnimListener callback) {
		try {
			final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0F, fromY);
			animator.setDuration(400);
			animator.addListener(new TranslationAnimListener(callback, view, "translationX", fromY, 0f, 200));
			animator.start();
		} catch (Exception e) {
			e.printStackTrace();
			callback.error(e.toString());
		}
	}

	public static void snapToBorder(View view, WindowManager windowManager, android.view.WindowManager.LayoutParams params, float rawX, int width, FloatAnimManager.OnFloatMoveBorder callback) {
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		boolean snapLeft = (screenWidth / 2) > rawX;
		final Handler handler = new Handler(Looper.getMainLooper());
		SnapMoveRunnable runnable = new SnapMoveRunnable(snapLeft, params, handler, windowManager, view, callback, width);
		callback.onMoveStart();
		// Already at an edge: it reports 0 for left or 1 for right without moving, e.g. screen
		// 1080 and width 120 means any x >= 960 counts as right.
		if (params.x <= 0) {
			callback.onMoveEnd(0);
		} else if (params.x >= windowManager.getDefaultDisplay().getWidth() - width) {
			callback.onMoveEnd(1);
		} else {
			handler.postDelayed(runnable, 10);
		}
	}
}
