/*
 * Receives tel: links from BnWebViewClient, passed as the whole URL with its prefix.
 */
package com.jaltano.sdk.ui.webview;

/**
 * tel: 链接
 */
public interface BnTelInterceptListener {
    void telInterceptResult(String tel);
}
