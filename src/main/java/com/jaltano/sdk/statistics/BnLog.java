/*
 * Sends SDK messages to Android's log under fixed tags. The leveled overloads print only when
 * their level is at or below a threshold read from the manifest entry LOG_LEVEL. init must run
 * first for that threshold to apply; until then, or if the value fails to parse, the threshold
 * stays 1.
 */
package com.jaltano.sdk.statistics;

import android.util.Log;

import com.jaltano.sdk.utils.ManifestUtils;

public class BnLog {
    private static int maxlevel = 1;
    public static void init() {
        try {
            String level = ManifestUtils.get("LOG_LEVEL");
            // A parse failure throws before maxlevel is assigned, so the previous threshold is
            // kept.
            maxlevel = Integer.valueOf(level);
            Log.v("mmp", "初始化日志 BnLog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void log(String function, String className, String method, String step, String result) {
        Log.v("BN_DEBUG","功能：" + function+"；    类名：" + className+"；    方法："+method+"；    步骤：" + step+"；    结果：" + result);
    }


    public static void easyLog(String className, String msg) {
        Log.v("BN_DEBUG", "[" + className + "] " + msg);
    }
    public static void easyErrorLog(String className, String msg) {
        Log.e("BN_ERROR", "[" + className + "] " + msg);
    }

    public static void easyLog(String className, int level, String msg) {
        // Higher numbers are more verbose. For example, with maxlevel 1 a call at level 2 is
        // dropped and a call at level 1 prints under the tag BN_DEBUG_V1.
        if( maxlevel >= level  ) {
            Log.v("BN_DEBUG_V"+level, "[" + className + "] " + msg);
        }
    }

    public static void easyErrorLog(String className, int level, String msg) {
        if( maxlevel >= level  ) {
            Log.e("BN_ERROR_V"+level, "[" + className + "] " + msg);
        }
    }


}
