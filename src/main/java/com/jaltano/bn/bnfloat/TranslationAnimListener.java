/*
 * When the first animation ends, starts a second ObjectAnimator on the same view property, and
 * reports any failure to the listener as text.
 */
package com.jaltano.bn.bnfloat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 第一段平移结束后，把 view 的属性从 from 移回 to
 */
final class TranslationAnimListener extends AnimatorListenerAdapter {
    private FloatAnimManager.OnFloatAnimListener callback;
    private View view;
    private String property;
    private float from;
    private float to;
    private int duration;

    TranslationAnimListener(FloatAnimManager.OnFloatAnimListener callback, View view, String property, float from, float to, int duration) {
        this.callback = callback;
        this.view = view;
        this.property = property;
        this.from = from;
        this.to = to;
        this.duration = duration;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            // A new animator is built on each end event, so it animates from from to to over
            // duration ms each time the first animation finishes.
            ObjectAnimator back = ObjectAnimator.ofFloat(view, property, from, to);
            back.setDuration(duration);
            back.start();
        } catch (Exception e) {
            e.printStackTrace();
            // The error is printed and passed on only when a callback exists; the first animation
            // is not affected.
            if (callback != null) {
                callback.error(e.toString());
            }
        }
    }
}
