package com.jaltano.sdk.ui.webview;

/**
 * 跳出页面的链接：微信等外部应用的 scheme、其他 scheme，以及 http(s) 链接（继承 BnHttpInterceptListener）
 */
public interface BnExternalInterceptListener extends BnHttpInterceptListener {
    /**
     * 外部应用的 scheme（weixin）
     */
    void externalInterceptResult(String scheme, String originUrl);

    /**
     * 其他 scheme（市场、浏览器等）
     */
    void otherInterceptResult(String originUrl);
}
