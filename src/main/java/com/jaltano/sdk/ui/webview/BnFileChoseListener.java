/*
 * Callback through which BnWebChromeClient passes a page's file request to the host, which must
 * answer uploadMsg.
 */
package com.jaltano.sdk.ui.webview;

import android.webkit.ValueCallback;

/**
 * 页面选择文件：acceptType 为页面要的类型（可为空），选择结果交给 uploadMsg（Uri[]，取消时 null）
 */
public interface BnFileChoseListener {
    void getFile(String acceptType, ValueCallback uploadMsg);
}
