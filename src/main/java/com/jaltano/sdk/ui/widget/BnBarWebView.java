/*
 * Builds a vertical white panel in code that stacks a 44dp title bar, a container filling the
 * remaining height and the bottom navigation view, and hosts one BnWebView page at a time in that
 * container. Back and forward from the bottom bar act directly on the current WebView. Reload and
 * close from either bar are handed to the single OnAcitonListener, so the owner decides what they
 * do. The bottom bar starts hidden. Callers attach getContentView, set a listener and supply a
 * page through setAdapter, which detaches and destroys the previous page.
 */
package com.jaltano.sdk.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltano.sdk.utils.DisplayUtils;

/**
 * 带操作栏的网页：上方标题栏(刷新、关闭)，中间 BnWebView，下方 BnWebBottomView(后退、前进、刷新、退出)
 */
public class BnBarWebView {

    /**
     * Kept so newBarText can create TextViews with the same Context as the panel.
     */
    private Context context;
    private LinearLayout contentView;
    private LinearLayout barView;
    private TextView titleView;
    private FrameLayout webContainer;
    private BnWebBottomView bottomView;
    /**
     * Holds the current page. It stays null until the first setAdapter, which is why getWebView
     * and the back and forward handlers check for null.
     */
    private BnWebView adapter;
    /**
     * Receives reload and close from both bars. While it is null, those taps do nothing.
     */
    private OnAcitonListener onAcitonListener;

    public BnBarWebView(Context context) {
        this.context = context;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);

        barView = new LinearLayout(context);
        barView.setOrientation(LinearLayout.HORIZONTAL);
        barView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtils.dp2px(context, 12);
        barView.setPadding(padding, 0, padding, 0);
        titleView = newBarText("");
        // Width 0 with weight 1 lets the title take all the space the two action labels leave,
        // which pushes them to the right edge. The single-line setting from newBarText keeps a
        // long title from making the bar taller.
        barView.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView reloadView = newBarText("刷新");
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAcitonListener != null) {
                    onAcitonListener.reload();
                }
            }
        });
        barView.addView(reloadView);
        // No margin is set between the labels, so the leading spaces in this label form the gap
        // after the reload label.
        TextView closeView = newBarText("   关闭");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAcitonListener != null) {
                    onAcitonListener.close();
                }
            }
        });
        barView.addView(closeView);
        contentView.addView(barView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 44)));

        webContainer = new FrameLayout(context);
        // Height 0 with weight 1 makes the web area take everything between the fixed 44dp bar and
        // the bottom view, which is added next.
        contentView.addView(webContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        bottomView = new BnWebBottomView();
        bottomView.initView(context, contentView);
        bottomView.setOnActionListener(new BnWebBottomView.OnActionListener() {
            @Override
            public void onBack() {
                // canGoBack guards against an empty history. With no page set, the tap is ignored.
                if (getWebView() != null && getWebView().canGoBack()) {
                    getWebView().goBack();
                }
            }

            @Override
            public void onForward() {
                if (getWebView() != null && getWebView().canGoForward()) {
                    getWebView().goForward();
                }
            }

            @Override
            public void onUpdate() {
                if (onAcitonListener != null) {
                    onAcitonListener.reload();
                }
            }

            @Override
            public void onExit() {
                if (onAcitonListener != null) {
                    onAcitonListener.close();
                }
            }
        });
        contentView.addView(bottomView.getContentView());
        // setVisiable takes 1 to show and 0 to hide, so the bottom bar starts hidden until
        // setBottomBarState(true).
        setBottomBarState(false);
    }

    private TextView newBarText(String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(16);
        textView.setTextColor(Color.DKGRAY);
        textView.setSingleLine(true);
        return textView;
    }

    public View getContentView() {
        return contentView;
    }

    public void setOnAcitonListener(OnAcitonListener onAcitonListener) {
        this.onAcitonListener = onAcitonListener;
    }

    /**
     * 标题栏显示与否
     */
    public void setBarState(boolean show) {
        barView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 底部导航栏显示与否
     */
    public void setBottomBarState(boolean show) {
        bottomView.setVisiable(show ? 1 : 0);
    }

    public void setTitle(String title) {
        // Both null and empty clear the title text.
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    /**
     * 换上新的网页，旧的网页销毁
     */
    public void setAdapter(BnWebView webView) {
        // The old page's WebView is taken out of the container before it is destroyed, so only the
        // new page stays attached and fills the container.
        if (adapter != null) {
            webContainer.removeView(adapter.getWebView());
            adapter.getWebView().destroy();
        }
        adapter = webView;
        webContainer.addView(webView.getWebView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        // Returns null until a page has been supplied through setAdapter.
        return adapter != null ? adapter.getWebView() : null;
    }

    public interface OnAcitonListener {
        void close();

        void reload();
    }
}
