package com.jaltano.sdk.ui.webview;

/**
 * SDK 页面的 scheme 动作：bnsdk://动作/参数1/参数2...
 * 按 BnWebViewClient.splitScheme 拆开：[0] scheme，[1] 动作，[2...] 参数（参数由页面做 URL 编码）
 */
public interface BnSchemeInterceptListener {
    /**
     * Always gets at least two elements, the scheme and the action. A bare "bnsdk:x" never reaches
     * here.
     */
    void interceptResult(String[] originUrls);
}
