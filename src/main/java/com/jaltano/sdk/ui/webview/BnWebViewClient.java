/*
 * Routes each navigation a page starts to the optional listeners set on it, chosen by the URL's
 * scheme. Returning true stops the WebView from loading the URL, and false lets it load. Page
 * start, finish and load errors are passed to the progress listener. When a listener is missing,
 * bnsdk, tel, weixin and unknown-scheme links are still consumed, but http(s) links load normally.
 */
package com.jaltano.sdk.ui.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltano.sdk.statistics.BnLog;

/**
 * 把页面要打开的链接交给 BnWebView：
 * bnsdk://动作/参数... -> SchemeIntercept；tel: -> TelIntercept；weixin: -> externalInterceptResult；
 * 下载文件的 http(s) 链接 -> httpFileEndResult；其他 http(s) 链接 -> httpInterceptResult（返回false时照常加载）；
 * 其他 scheme -> otherInterceptResult。页面开始、完成、失败交给 ProgressListener。
 */
public class BnWebViewClient extends WebViewClient {

    /**
     * SDK 页面用的 scheme
     */
    public static final String BN_SCHEME = "bnsdk";

    private BnExternalInterceptListener externalInterceptListener;
    private BnSchemeInterceptListener schemeInterceptListener;
    private BnTelInterceptListener telInterceptListener;
    private BnOnProgressListener progressListener;
    private BnFileChoseListener fileChoseListener;

    /**
     * @param context 页面所在的 Context；链接都交给监听处理，客户端本身不用它
     */
    public BnWebViewClient(Context context) {
        super();
    }

    private void showLog(String msg) {
        BnLog.easyLog("BnWebViewClient", msg);
    }

    /**
     * 拆开 SDK 的 scheme 链接：bnsdk://pclose/1 -> ["bnsdk", "pclose", "1"]
     */
    public static String[] splitScheme(String url) {
        return url.replaceFirst("://", "/").split("/");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An empty URL, or one with no scheme as checked next, is left for the WebView to load.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        // Lowercased so that "HTTPS:" or "Weixin:" match their cases below.
        scheme = scheme.toLowerCase();
        showLog("override url: " + url);
        switch (scheme) {
            case BN_SCHEME:
                if (schemeInterceptListener != null) {
                    String[] parts = splitScheme(url);
                    // A link such as "bnsdk:x" without "://" splits into one part, so no listener
                    // call is made, but the link is still consumed.
                    if (parts.length > 1) {
                        schemeInterceptListener.interceptResult(parts);
                    }
                }
                return true;
            case "tel":
                if (telInterceptListener != null) {
                    telInterceptListener.telInterceptResult(url);
                }
                return true;
            case "http":
            case "https":
                // With no external listener, http(s) links load normally in the WebView.
                if (externalInterceptListener == null) {
                    return false;
                }
                if (isFileUrl(url)) {
                    externalInterceptListener.httpFileEndResult(url);
                    return true;
                }
                // Otherwise the listener's return value decides whether the WebView loads the
                // page.
                return externalInterceptListener.httpInterceptResult(url);
            case "weixin":
                if (externalInterceptListener != null) {
                    externalInterceptListener.externalInterceptResult(scheme, url);
                }
                return true;
            case "file":
            case "about":
            case "data":
            case "javascript":
                // These schemes are always left for the WebView to handle.
                return false;
            default:
                if (externalInterceptListener != null) {
                    externalInterceptListener.otherInterceptResult(url);
                }
                // Any other scheme is always consumed, whether or not a listener is set.
                return true;
        }
    }

    /**
     * 下载安装包的链接
     */
    private boolean isFileUrl(String url) {
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase().endsWith(".apk");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (progressListener != null) {
            progressListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressListener != null) {
            progressListener.onPageFinished(view, url);
        }
    }

    /**
     * 主页面加载失败（API 23 起的 onReceivedError 对主页面也会调用这里）
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        showLog("page error " + errorCode + " " + description + ": " + failingUrl);
        // Each reported error reaches onPageError with only the view; the code and URL are only
        // logged.
        if (progressListener != null) {
            progressListener.onPageError(view);
        }
    }

    public void setExternalInterceptListener(BnExternalInterceptListener listener) {
        this.externalInterceptListener = listener;
    }

    public void setSchemeInterceptListener(BnSchemeInterceptListener listener) {
        this.schemeInterceptListener = listener;
    }

    public void setTelInterceptListener(BnTelInterceptListener listener) {
        this.telInterceptListener = listener;
    }

    public void setProgressListener(BnOnProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * 文件选择由 BnWebChromeClient 打开；这里只保存，cancelAllListener 时一并清掉
     */
    public void setFileChoseListener(BnFileChoseListener listener) {
        this.fileChoseListener = listener;
    }
}
