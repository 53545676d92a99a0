/*
 * Shows a web page full screen with a title bar. The url and title live in the arguments bundle,
 * so setData and setExtraAttr need a fragment made by newInstance and must run before init reads
 * them. The back key steps back through page history before the dialog handles it. Page actions
 * arrive through the OnBnInterceptListener methods, which load in place, close, or log out. Every
 * dismissal destroys the WebView and calls OnCloseListener.
 */
package com.jaltano.sdk.ui.webview;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltano.bn.verifyname.RnManager;
import com.jaltano.sdk.BnR;
import com.jaltano.sdk.IBnSdk;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.BaseDialogFragment;
import com.jaltano.sdk.ui.widget.BnBarWebView;
import com.jaltano.sdk.ui.widget.BnWebView;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.UIManager;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 全屏网页（论坛、H5 的 openview）：标题栏显示 extraAttr，关闭时回调 OnCloseListener
 */
public class BnFullscreenWebDialog extends BaseDialogFragment implements BnWebView.OnBnInterceptListener {

    private static final String TAG = "BnFullscreenWebDialog";
    private static final String KEY_URL = "url";
    private static final String KEY_EXTRA = "extra";

    private BnBarWebView barWebView;
    private BnWebView webView;
    private OnCloseListener onCloseListener;

    /**
     * The empty arguments bundle is required: setData and setExtraAttr write into getArguments,
     * which is null on a fragment built with the plain constructor.
     */
    public static BnFullscreenWebDialog newInstance() {
        Bundle args = new Bundle();
        BnFullscreenWebDialog fragment = new BnFullscreenWebDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 数据放在 arguments 里，转屏重建后仍在
     */
    public void setData(String url) {
        getArguments().putString(KEY_URL, url);
    }

    public void setExtraAttr(String extraAttr) {
        getArguments().putString(KEY_EXTRA, extraAttr);
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    @Override
    protected int getLayoutId() {
        return UIManager.getLayout(getActivity(), "bn_fullscreen_web_dialog");
    }

    @Override
    protected int getStyleId() {
        // Uses a full-screen platform theme, and init also stretches the window to match its
        // parent.
        return android.R.style.Theme_Black_NoTitleBar_Fullscreen;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        // With no dialog, no key listener is set, and back goes straight to the default handling.
        if (getDialog() == null) {
            return;
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 返回键先后退网页
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && webView != null && webView.getWebView().canGoBack()) {
                    webView.getWebView().goBack();
                    return true;
                }
                // With no page history left, returning false lets the dialog handle back as usual.
                return false;
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        barWebView = new BnBarWebView(getActivity());
        barWebView.setTitle(getArguments().getString(KEY_EXTRA));
        barWebView.setOnAcitonListener(new BnBarWebView.OnAcitonListener() {
            @Override
            public void close() {
                onClose();
            }

            @Override
            public void reload() {
                // The webView field is assigned a few lines below, before the bar is shown, so it
                // is set by the time reload can be tapped.
                webView.getWebView().reload();
            }
        });
        webView = new BnWebView(getActivity(), BnWebView.FULL_SCREEN);
        webView.setFragment(this);
        // This dialog receives the page's action intercepts, as implemented by the methods below.
        webView.setOnBnInterceptListener(this);
        barWebView.setAdapter(webView);
        FrameLayout container = contentView.findViewById(UIManager.getID(getActivity(), BnR.id.flContent));
        container.addView(barWebView.getContentView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getArguments().getString(KEY_URL);
        BnLog.easyLog(TAG, "load url: " + url);
        webView.getWebView().loadUrl(url);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (webView != null) {
            webView.getWebView().destroy();
        }
        if (onCloseListener != null) {
            // Called on every dismissal, whichever path closed the dialog.
            onCloseListener.onClose();
        }
    }

    @Override
    public void interceptClos(int type) {
        onClose();
    }

    @Override
    public void interceptGo(String url, String referer) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Map<String, String> headers = new HashMap<>();
            if (!TextUtils.isEmpty(referer)) {
                headers.put("Referer", URLDecoder.decode(referer, "UTF-8"));
            }
            webView.getWebView().loadUrl(URLDecoder.decode(url, "UTF-8"), headers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void interceptChgpwd(String chgpwd) {
        // Password change and phone binding are only logged here and not acted on.
        BnLog.easyLog(TAG, "chgpwd is handled by the float page, not here");
    }

    @Override
    public void interceptBindTel(int type, String tel) {
        BnLog.easyLog(TAG, "bindtel is handled by the float page, not here");
    }

    /**
     * 在本页打开新的网页
     */
    @Override
    public void interceptOpenView(String modal, String url, String title) {
        // The title is replaced and the new page loads in this same WebView; the modal argument is
        // not used.
        barWebView.setTitle(title);
        webView.getWebView().loadUrl(url);
    }

    @Override
    public void interceptFromWxMini(String[] originUrls) {
        BnLog.easyLog(TAG, "wx mini program is not supported");
    }

    @Override
    public void interceptRealName() {
        RnManager.getInstance().refreshAccount();
    }

    @Override
    public void interceptLogout() {
        // This page closes first, then the SDK logs out with the login callback held in
        // BnSdkStateManager.
        onClose();
        IBnSdk.getInstance().logout(BnSdkStateManager.getInstance().loginCallBack);
    }

    public interface OnCloseListener {
        void onClose();
    }
}
