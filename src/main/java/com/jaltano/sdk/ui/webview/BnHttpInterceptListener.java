package com.jaltano.sdk.ui.webview;

/**
 * http(s) 链接跳出
 */
public interface BnHttpInterceptListener {
    /**
     * @return 拦截了返回true，false 时页面照常加载
     */
    boolean httpInterceptResult(String originUrl);

    /**
     * 下载文件的链接（.apk），交给外部打开
     */
    void httpFileEndResult(String originUrl);
}
