/*
 * Shows an account error message as HTML in a BnWebView, and opens any http link the page follows
 * in an outside app through ACTION_VIEW. setMessage and setEventCallBack must be called before the
 * dialog is shown, because init reads the message and onDismiss reads the callback. onDismiss
 * detaches and destroys the web view, then fires the callback at most once.
 */
package com.jaltano.sdk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.widget.BnWebView;
import com.jaltano.sdk.utils.UIManager;

/**
 * 账号异常提示弹窗：服务端的提示（可含网页链接，链接在浏览器中打开）显示在 BnWebView（login_error）里，
 * 关闭时回调 EventCallBack.close
 */
public class LoginErrorDialog extends BaseDialogFragment {

    private static final String TAG = "LoginErrorDialog";

    private static LoginErrorDialog instance;

    public static synchronized LoginErrorDialog getInstance() {
        if (instance == null) {
            instance = new LoginErrorDialog();
        }
        return instance;
    }

    private String message;
    private EventCallBack eventCallBack;
    private BnWebView webView;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEventCallBack(EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    @Override
    protected int getLayoutId() {
        return UIManager.getLayout(getActivity(), "bn_login_error_dialog");
    }

    @Override
    protected void init() {
        super.init();
        FrameLayout container = contentView.findViewById(UIManager.getID(getActivity(), "bn_login_error_content"));
        // A new web view is built each time init runs, and onDismiss detaches and destroys it, so
        // each show gets exactly one.
        webView = new BnWebView(getActivity(), BnWebView.LOGIN_ERROR);
        webView.setScrollShow(false);
        webView.setOnHttpInterceptListener(new BnWebView.OnHttpInterceptListener() {
            @Override
            public void interceptHttp(String url) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    BnLog.easyErrorLog(TAG, "open url error: " + e.getMessage());
                }
            }
        });
        container.addView(webView.getWebView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A null message loads an empty page instead of passing null to loadData.
        webView.loadData(message == null ? "" : message);
        contentView.findViewById(UIManager.getID(getActivity(), "bn_login_error_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (webView != null && webView.getWebView() != null) {
            // The WebView is taken out of its container before destroy, so it is no longer
            // attached to the view tree when destroyed.
            if (webView.getWebView().getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getWebView().getParent()).removeView(webView.getWebView());
            }
            webView.getWebView().destroy();
            webView = null;
        }
        // The field is cleared before close is called, so a second dismiss cannot fire the
        // callback again; a new callback must be set before each show.
        EventCallBack callBack = eventCallBack;
        eventCallBack = null;
        if (callBack != null) {
            callBack.close();
        }
    }

    public interface EventCallBack {
        void close();
    }
}
