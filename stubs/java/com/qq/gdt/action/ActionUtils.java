// Stand-in for com.qq.gdt.action.ActionUtils from Tencent's GDT (广点通) user-action SDK, which is
// not available here. Only the members the code calls; each logs the event it is given.
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {

    private static final String TAG = "GDTAction";

    public static void onLogin(String method, boolean isSuccess) {
        Log.i(TAG, "onLogin method=" + method + " success=" + isSuccess);
    }

    public static void onCreateRole(String roleName) {
        Log.i(TAG, "onCreateRole " + roleName);
    }

    public static void onUpdateLevel(int level) {
        Log.i(TAG, "onUpdateLevel " + level);
    }
}
