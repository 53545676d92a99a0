package com.jaltano.sdk.bnpay;

import android.webkit.JavascriptInterface;

import com.jaltano.sdk.statistics.BnLog;

/**
 * 支付页面的 js 接口，以 "android" 注入页面：
 * 页面调用 android.jsCall(JSON.stringify({action: "cpinfo", payType: .., showNav: .., callbackName: ..}))，
 * SDK 把订单信息回传给页面的 callbackName 方法
 */
public class SendCpData {

    private OnJsCallListener onJsCallListener;

    public SendCpData() {
    }

    public void setOnJsCallListener(OnJsCallListener onJsCallListener) {
        this.onJsCallListener = onJsCallListener;
    }

    /**
     * 页面调用（在 WebView 的 js 线程）
     */
    @JavascriptInterface
    public void jsCall(String callBackData) {
        BnLog.easyLog("SendCpData", "js call: " + callBackData);
        if (onJsCallListener != null) {
            // Calls that arrive before a listener is set are logged and dropped. The listener runs
            // on the same non-main thread.
            onJsCallListener.jsCall(callBackData);
        }
    }

    public interface OnJsCallListener {
        void jsCall(String callBackData);
    }
}
