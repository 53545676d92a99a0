/*
 * Routes a pay address to exactly one callback by its URI scheme, compared case-insensitively. A
 * null callback makes the call do nothing.
 */
package com.jaltano.sdk.bnpay;

import android.net.Uri;
import android.text.TextUtils;

import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.webview.BnWebViewClient;

/**
 * 按下单返回的支付地址选择支付渠道：
 * http(s) 网页支付；weixin: 微信；bnsdk://动作/参数（如 bnsdk://alipay/订单信息）SDK 自己处理；其他 scheme 交给外部应用
 */
public class BnPayHelper {

    public static void switchPay(String url, OnSwitchPayCallBack callBack) {
        if (callBack == null) {
            return;
        }
        BnLog.easyLog("BnPayHelper", "switch pay url: " + url);
        // Uri.parse is skipped for empty input, so a null url never reaches it. An address with no
        // scheme, such as "pay/123", also ends in error.
        String scheme = TextUtils.isEmpty(url) ? null : Uri.parse(url).getScheme();
        if (TextUtils.isEmpty(scheme)) {
            callBack.error("支付地址错误");
            return;
        }
        scheme = scheme.toLowerCase();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            callBack.onHttpCallBack(url);
        } else if ("weixin".equals(scheme)) {
            callBack.onWxCallBack(url);
        } else if (BnWebViewClient.BN_SCHEME.equals(scheme)) {
            callBack.onBnCallBack(BnWebViewClient.splitScheme(url));
        } else {
            callBack.onOtherCallBack(url);
        }
    }

    public interface OnSwitchPayCallBack {
        /**
         * 网页支付
         */
        void onHttpCallBack(String url);

        /**
         * 微信支付
         */
        void onWxCallBack(String url);

        /**
         * SDK 的 scheme：value[1] 动作（alipay），value[2] 参数
         */
        void onBnCallBack(String[] value);

        /**
         * 其他应用
         */
        void onOtherCallBack(String url);

        /**
         * Called for a null or empty address, or for one whose parse yields no scheme.
         */
        void error(String msg);
    }
}
