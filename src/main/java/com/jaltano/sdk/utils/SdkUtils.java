/*
 * Two ways of asking whether this app is in the foreground. Each returns false on any exception or
 * when the system gives no data.
 */
package com.jaltano.sdk.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class SdkUtils {

    /**
     * 本应用的进程是否为前台进程
     */
    public static boolean isAppOnForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses can return null, which is handled just below.
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes == null) {
                return false;
            }
            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A process counts only if its name equals the package name, which excludes other
                // processes of the app, and it must report exactly IMPORTANCE_FOREGROUND. Any
                // other importance, such as visible, gives false.
                if (packageName.equals(process.processName)
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 栈顶的Activity是否属于本应用
     */
    public static boolean isAppOnForeground2(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first task is fetched, and its top activity is compared by package name. A
            // foreground activity from another app therefore yields false.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                return topActivity != null && context.getPackageName().equals(topActivity.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
