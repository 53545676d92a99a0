// Stand-in for com.bytedance.applog.GameReportHelper from the ByteDance (头条) AppLog SDK, which is
// not available here. Only the members the code calls; each logs the event it is given.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {

    public static void onEventLogin(String method, boolean isSuccess) {
        Log.i(AppLog.TAG, "onEventLogin method=" + method + " success=" + isSuccess);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(AppLog.TAG, "onEventRegister method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i(AppLog.TAG, "onEventPurchase type=" + contentType + " name=" + contentName + " id=" + contentId
                + " number=" + contentNumber + " channel=" + paymentChannel + " currency=" + currency
                + " success=" + isSuccess + " amount=" + currencyAmount);
    }

    public static void onEventCreateGameRole(String roleId) {
        Log.i(AppLog.TAG, "onEventCreateGameRole " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        Log.i(AppLog.TAG, "onEventUpdateLevel " + level);
    }
}
