/*
 * One shared BoardDialog is configured with setBoard and setDismissListener before it is shown.
 * init fills the title, hands the message to showMessage, which picks plain text or a web view,
 * and labels the button from board_type. However the dialog closes, onDismiss destroys the web
 * view and calls the listener once.
 */
package com.jaltano.sdk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltano.sdk.entity.InitEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.widget.BnWebView;
import com.jaltano.sdk.utils.UIManager;

/**
 * 公告弹窗：显示服务端的公告（InitEntity.board，内容是网页时用 BnWebView（board）显示，页面里的链接在浏览器中打开），
 * 关闭时回调 InitDismissListener（board_type 为 "1" 时由调用方结束游戏，所以按钮为“退出游戏”）
 */
public class BoardDialog extends BaseDialogFragment {

    private static final String TAG = "BoardDialog";

    /**
     * The instance is reused, so a board left from an earlier show stays unless it is set again;
     * the listener is cleared on each dismiss.
     */
    private static BoardDialog instance;

    public static synchronized BoardDialog getInstance() {
        if (instance == null) {
            instance = new BoardDialog();
        }
        return instance;
    }

    private InitEntity.Board board;
    private InitDismissListener dismissListener;
    private BnWebView webView;

    public void setBoard(InitEntity.Board board) {
        this.board = board;
    }

    public void setDismissListener(InitDismissListener listener) {
        this.dismissListener = listener;
    }

    private boolean isExit() {
        // A null board, or any value other than exactly "1", means the board is not an exit
        // notice.
        return board != null && "1".equals(board.board_type);
    }

    @Override
    protected int getLayoutId() {
        return UIManager.getLayout(getActivity(), "bn_board_dialog");
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        // 关闭后要结束游戏的公告不能用返回键关闭
        setCancelable(!isExit());
    }

    @Override
    protected void init() {
        super.init();
        // A null board shows empty text.
        String msg = board == null ? "" : board.msg;
        TextView titleView = contentView.findViewById(UIManager.getID(getActivity(), "bn_board_title"));
        titleView.setText("公告");
        TextView msgView = contentView.findViewById(UIManager.getID(getActivity(), "bn_board_msg"));
        FrameLayout webContainer = contentView.findViewById(UIManager.getID(getActivity(), "bn_board_web"));
        webView = showMessage(this, BnWebView.BOARD, msg, msgView, webContainer);
        TextView okView = contentView.findViewById(UIManager.getID(getActivity(), "bn_board_ok"));
        okView.setText(isExit() ? "退出游戏" : "确定");
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
    }

    /**
     * 内容是网址或含有 HTML 标签时用网页（BnWebView，页面里的链接在浏览器中打开）显示，否则按文字显示；返回所用的网页
     */
    static BnWebView showMessage(final BaseDialogFragment host, String tag, String msg, TextView msgView, FrameLayout webContainer) {
        boolean isUrl = msg != null && (msg.startsWith("http://") || msg.startsWith("https://"));
        // (?s) lets the dot match newlines. The text goes to the web view when it has "<" followed
        // by a letter, "/" or "!" and then a ">": for example "a<b>c" goes to the web view, while
        // "1 < 2" stays text. Null or empty text also stays text.
        if (!isUrl && (TextUtils.isEmpty(msg) || !msg.matches("(?s).*<[a-zA-Z/!][^>]*>.*"))) {
            webContainer.setVisibility(View.GONE);
            msgView.setVisibility(View.VISIBLE);
            // This lets long text scroll inside the TextView.
            msgView.setMovementMethod(new ScrollingMovementMethod());
            msgView.setText(msg);
            return null;
        }
        msgView.setVisibility(View.GONE);
        webContainer.setVisibility(View.VISIBLE);
        BnWebView webView = new BnWebView(host.getActivity(), tag);
        webView.setFragment(host);
        // Links inside the page open in another app through ACTION_VIEW; if no app can open one,
        // the exception is only logged.
        webView.setOnHttpInterceptListener(new BnWebView.OnHttpInterceptListener() {
            @Override
            public void interceptHttp(String url) {
                try {
                    host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    BnLog.easyErrorLog(TAG, "open url error: " + e.getMessage());
                }
            }
        });
        webContainer.addView(webView.getWebView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isUrl) {
            webView.getWebView().loadUrl(msg);
        } else {
            // HTML that is not a URL is loaded as page content through BnWebView.loadData.
            webView.loadData(msg);
        }
        return webView;
    }

    /**
     * 移除并销毁 showMessage 所用的网页
     */
    static void destroy(BnWebView webView) {
        // A null argument, as left by the text path, does nothing.
        if (webView != null && webView.getWebView() != null) {
            // The view is detached from its container before destroy.
            if (webView.getWebView().getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getWebView().getParent()).removeView(webView.getWebView());
            }
            webView.getWebView().destroy();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        destroy(webView);
        webView = null;
        // The listener is taken and cleared before it is called, so it runs at most once per
        // setDismissListener even if onDismiss fires again.
        InitDismissListener listener = dismissListener;
        dismissListener = null;
        if (listener != null) {
            listener.dismiss();
        }
    }
}
