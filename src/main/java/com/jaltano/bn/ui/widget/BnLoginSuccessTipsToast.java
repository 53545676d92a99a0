/*
 * Shows a toast near the top of the screen and cancels it after the given delay, doing the Toast
 * work on the main thread. show runs the task directly when already on the main looper and posts
 * it there otherwise, so it may be called from any thread.
 */
package com.jaltano.bn.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.jaltano.sdk.statistics.BnLog;

/**
 * 登录成功的提示：屏幕上方的一条提示，显示指定的时长后消失
 */
public class BnLoginSuccessTipsToast {

    private static final String TAG = "BnLoginSuccessTipsToast";

    /**
     * @param context 上下文
     * @param msg     提示文字
     * @param ms      显示时长（毫秒），不超过短 toast 的时长
     */
    public void show(final Context context, final String msg, final long ms) {
        if (context == null) {
            return;
        }
        Runnable showTips = new Runnable() {
            @Override
            public void run() {
                try {
                    // LENGTH_SHORT sets the upper bound on display time, and the delayed cancel
                    // can only shorten it; for example, ms 1000 hides it after about a second.
                    final Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 60);
                    toast.show();
                    BnLog.easyLog(TAG, "show login tips: " + msg);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, ms);
                } catch (Exception e) {
                    // Any failure while building or showing the toast is only logged, so the
                    // posted task never throws.
                    BnLog.easyErrorLog(TAG, "show login tips error: " + e.getMessage());
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showTips.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showTips);
        }
    }
}
