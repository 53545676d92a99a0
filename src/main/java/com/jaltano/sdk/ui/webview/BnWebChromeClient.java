/*
 * Adds two hooks to WebChromeClient: a progress listener told whenever loading reaches 100, and a
 * file-chooser listener that takes over the page's file input. Both listeners are optional and set
 * after construction.
 */
package com.jaltano.sdk.ui.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 进度到100时通知页面真正加载完成；页面的文件选择交给 BnFileChoseListener
 */
public class BnWebChromeClient extends WebChromeClient {

    private BnFileChoseListener bnWebFileChoseListener;
    private BnOnProgressListener bnOnProgressListener;

    public BnWebChromeClient() {
        super();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Fires every time progress is reported as 100, separately from BnWebViewClient's
        // onPageFinished.
        if (newProgress == 100 && bnOnProgressListener != null) {
            bnOnProgressListener.onPageRealFinish(view);
        }
    }

    /**
     * 选择文件（API 21 起）；没有监听时交给 WebView 默认处理
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (bnWebFileChoseListener == null) {
            // Returning false leaves the request to the WebView's default handling.
            return false;
        }
        String acceptType = "";
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
            for (String type : fileChooserParams.getAcceptTypes()) {
                //Intent 只取一个 MIME 类型
                if (!TextUtils.isEmpty(type) && type.contains("/")) {
                    acceptType = type.trim();
                    break;
                }
            }
        }
        bnWebFileChoseListener.getFile(acceptType, filePathCallback);
        // Returning true hands filePathCallback to the listener, which must then call it, with
        // null if the user cancels.
        return true;
    }

    public void setBnWebFileChoseListener(BnFileChoseListener listener) {
        this.bnWebFileChoseListener = listener;
    }

    public void setBnOnProgressListener(BnOnProgressListener listener) {
        this.bnOnProgressListener = listener;
    }
}
