/*
 * Holds one shared exit handler for the app. `init` stores the application context and a listener.
 * `over` passes an exit status to that listener. `killGame` and `killThread` end the process by
 * posting `System.exit(0)` to the main looper. `killGame` reads the running task through the
 * stored context, so `init` must run first; without it the null context throws and the catch still
 * schedules the exit.
 */
package com.jaltano.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltano.sdk.statistics.BnLog;

import java.util.List;

public class FinishApplicationManager {

    public static FinishApplicationManager finishApplicationManager = new FinishApplicationManager();

    public static FinishApplicationManager getInstance() {
        return finishApplicationManager;
    }

    private Context context;
    private OnFinishApplicationListener onFinishApplicationListener;

    public void init(Context context, OnFinishApplicationListener onFinishApplicationListener) {
        BnLog.easyLog("init", "init finish manager");
        // Keeping the application context rather than the caller's means the later system-service
        // lookup does not depend on any one activity.
        this.context = context.getApplicationContext();
        this.onFinishApplicationListener = onFinishApplicationListener;
    }

    /**
     * Does nothing when `init` has not set a listener.
     */
    public void over(int status) {
        if (onFinishApplicationListener != null) {
            onFinishApplicationListener.onExitGame(status);
        }
    }

    public void killGame(Activity activity) {
        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = mActivityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo runningTaskInfo = list.get(0);
            int numActivities = runningTaskInfo.numActivities;
            // With a task activity count other than one, the given activity is left open and only
            // the delayed exit is scheduled.
            if (numActivities != 1) {
                killThread();
                return;
            }
            activity.finish();
            killThread();
        } catch (Exception e) {
            killThread();
        }
    }

    public void killThread() {
        // A main-looper `Handler` lets this be called from any thread; the exit runs on the main
        // thread no earlier than 500 ms after the call.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 500);
    }

    public interface OnFinishApplicationListener {
        void onExitGame(int status);
    }
}
