/*
 * Page-load callbacks: BnWebViewClient forwards start, finish and error, and BnWebChromeClient
 * reports progress reaching 100.
 */
package com.jaltano.sdk.ui.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 页面加载进度：开始、完成、真正加载完成（进度100）、加载失败
 */
public interface BnOnProgressListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onPageRealFinish(WebView view);

    void onPageError(WebView view);
}
