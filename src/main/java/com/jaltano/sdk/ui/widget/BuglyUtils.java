package com.jaltano.sdk.ui.widget;

import android.content.Context;
import android.util.Log;

import com.jaltano.sdk.statistics.BnLog;

/**
 * Stand-in for the Bugly crash reporter (the Bugly SDK is not available here): every call
 * only writes a log line; nothing is uploaded.
 */
public class BuglyUtils {

    private static final String TAG = "BuglyUtils";

    private static Context mContext;

    public static void init(Context context) {
        // The Context is kept only so that queryId can log whether init has run.
        mContext = context;
        BnLog.easyLog(TAG, "crash report init");
    }

    public static void queryId() {
        BnLog.easyLog(TAG, "crash report query id, init: " + (mContext != null));
    }

    public static void login() {
        BnLog.easyLog(TAG, "crash report user login");
    }

    public static void crash(Throwable throwable) {
        // The full stack trace is logged as an error. The throwable is not rethrown.
        BnLog.easyErrorLog(TAG, "crash report: " + Log.getStackTraceString(throwable));
    }
}
