// Stand-in for Alipay's SDK class com.alipay.sdk.app.PayTask (the Alipay SDK jar cannot be had here).
// It is a billing stand-in: no payment is made, and payV2 answers "6001" (the user left without
// paying), which the callers read as not paid. Only a test's own call to setPaidForTest(true) makes
// it answer "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String TAG = "PayTask";

    private static volatile boolean paidForTest = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only: true makes every later payV2 answer paid ("9000"), false (the default) unpaid.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Answers as Alipay does: resultStatus ("9000" paid, "6001" the user left without paying),
     * result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // This returns at once and ignores isShowPayLoading; Alipay's payV2 blocks while its own
        // payment screen runs.
        Log.i(TAG, "payV2 from " + (activity == null ? "null" : activity.getClass().getName())
                + ": " + orderInfo);
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
