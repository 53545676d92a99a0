/*
 * Shows a pay page in a full-screen dialog. Its BnWebView is built in init, which then loads the
 * address given to setData, so setData must be called before the dialog shows. Every exit path
 * goes through closeWithResult, which records a code and calls onClose. onDismiss later hands that
 * code, once, to the listener set through setOnPayDialogResult. BnWebView drives the flow through
 * the intercept methods: a page close request passes its type straight through as the code,
 * redirects reload with an optional Referer, and external-app or alipay actions end in a server
 * order check (3).
 */
package com.jaltano.sdk.bnpay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.jaltano.sdk.BnR;
import com.jaltano.sdk.advert.buy.model.MediaOrderInfoModel;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.BaseDialogFragment;
import com.jaltano.sdk.ui.widget.BnWebView;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.ToastUtils;
import com.jaltano.sdk.utils.UIManager;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页支付容器：原生支付页下单后，支付地址是网页时在这里打开。
 * 关闭时回调结果：0 取消，1 成功，2 失败，3 向服务端查单（默认：用户关闭、从外部应用返回、页面出错时支付状态未知）
 */
public class BnWebPayDialogFragment extends BaseDialogFragment implements BnWebView.OnBnInterceptListener, BnWebView.OnInterceptLifeListener {

    private RelativeLayout rlTitle;
    private FrameLayout flContent;
    private ImageView ivBack;
    private ImageView ivClose;
    private ImageView ivRefresh;

    private BnWebView bnWebView;
    private String url;
    /**
     * Starts at 3, so a dismissal that never set a code still reports the order-check result.
     */
    private int resultCode = 3;
    /**
     * onResume reads this flag to tell a return from an external app apart from an ordinary
     * resume.
     */
    private int intentOutState = 0; //是否跳转了外部应用，返回时关闭并查单，1：已跳转
    private OnPayDialogResult onPayDialogResult;

    public static BnWebPayDialogFragment newInstance() {
        Bundle args = new Bundle();
        BnWebPayDialogFragment fragment = new BnWebPayDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showLog(String msg) {
        BnLog.easyLog("BnWebPayDialogFragment", msg);
    }

    public void setData(String url) {
        this.url = url;
    }

    public void setOnPayDialogResult(OnPayDialogResult onPayDialogResult) {
        this.onPayDialogResult = onPayDialogResult;
    }

    @Override
    protected int getStyleId() {
        return -1;
    }

    @Override
    protected int getLayoutId() {
        return UIManager.getLayout(getActivity(), BnR.layout.bnPayDialog);
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        if (null != getDialog() && null != getDialog().getWindow()) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    protected void init() {
        super.init();
        // initView must run first, because loadUrl uses bnWebView, which initView creates.
        initView();
        loadUrl();
    }

    private void initView() {
        if (null != getDialog() && null != getDialog().getWindow()) {
            // -1 is MATCH_PARENT, so the window fills the screen in both directions.
            getDialog().getWindow().setLayout(-1, -1);
        }
        rlTitle = contentView.findViewById(UIManager.getID(getActivity(), BnR.id.rlTitle));
        flContent = contentView.findViewById(UIManager.getID(getActivity(), BnR.id.flContent));
        ivBack = contentView.findViewById(UIManager.getID(getActivity(), BnR.id.ivBack));
        ivClose = contentView.findViewById(UIManager.getID(getActivity(), BnR.id.ivClose));
        ivRefresh = contentView.findViewById(UIManager.getID(getActivity(), BnR.id.ivRefresh));
        rlTitle.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through page history first, and closes with 3 only when no history is
                // left.
                if (bnWebView.getWebView().canGoBack()) {
                    bnWebView.getWebView().goBack();
                } else {
                    closeWithResult(3);
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithResult(3);
            }
        });
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bnWebView.getWebView().reload();
            }
        });

        // The click listeners above read bnWebView only when clicked, so it is enough that it
        // exists by then.
        bnWebView = new BnWebView(getActivity(), BnWebView.PAY_DETAILS);
        bnWebView.setFragment(this);
        bnWebView.setOnBnInterceptListener(this);
        bnWebView.setOnInterceptLifeListener(this);
        bnWebView.setOnProgressListener(new BnWebView.OnProgressListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLog("page start: " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showLog("page finish: " + url);
            }

            @Override
            public void onPageRealFinish(WebView view) {
                showLog("page real finish");
            }

            // A load error or a time-out cannot tell whether payment happened, so both close with
            // 3 for a server check.
            @Override
            public void onPageError(WebView view) {
                ToastUtils.show("页面加载失败");
                closeWithResult(3);
            }

            @Override
            public void onPageTimeOut() {
                ToastUtils.show("页面加载超时");
                closeWithResult(3);
            }
        });
        bnWebView.getWebView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        flContent.addView(bnWebView.getWebView());
    }

    private void loadUrl() {
        showLog("load pay url: " + url);
        // With no address there is nothing to pay, so the dialog closes with 2 (failure) before
        // any page loads.
        if (TextUtils.isEmpty(url)) {
            closeWithResult(2);
            return;
        }
        bnWebView.getWebView().loadUrl(url);
    }

    private void closeWithResult(int code) {
        // The code is stored before onClose so that onDismiss reports it when the dialog goes
        // away.
        resultCode = code;
        onClose();
    }

    @Override
    public void interceptClos(int type) {
        showLog("intercept the pay result is " + type);
        // The page's type becomes the result code unchanged, so it follows the 0–3 meanings of
        // OnPayDialogResult.
        closeWithResult(type);
    }

    /**
     * 带 Referer 打开页面给的地址（如微信 H5 支付）
     */
    @Override
    public void interceptGo(String go, String ref) {
        if (TextUtils.isEmpty(go)) {
            return;
        }
        try {
            String goUrl = URLDecoder.decode(go, "UTF-8");
            if (TextUtils.isEmpty(ref)) {
                bnWebView.getWebView().loadUrl(goUrl);
            } else {
                Map<String, String> header = new HashMap<>();
                header.put("Referer", URLDecoder.decode(ref, "UTF-8"));
                bnWebView.getWebView().loadUrl(goUrl, header);
            }
        } catch (Exception e) {
            // A bad encoding is only logged, and the current page stays.
            showLog("intercept go error: " + e.getMessage());
        }
    }

    @Override
    public void interceptActivon(String type, final String url) {
        if (type == null) {
            return;
        }
        switch (type) {
            case "weixin":
            case "other":
                try {
                    // The flag is raised before startActivity so it is already set when onResume
                    // runs on return. It is cleared again if no app takes the intent.
                    intentOutState = 1;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    intentOutState = 0;
                    ToastUtils.show("weixin".equals(type) ? "打开微信App失败" : "打开应用失败");
                }
                break;
            case "alipay":
                // payV2 blocks until the pay flow ends, so it runs on a new thread, and the close
                // is posted back to the main looper.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //支付宝的结果以服务端查单为准
                        int code = 2;
                        // The code stays 2 when payContext is not an Activity or when payV2
                        // throws. It becomes 3 once payV2 returns, and its returned result is
                        // ignored.
                        try {
                            // The Activity comes from the shared BnSdkStateManager state, not from
                            // this fragment's host.
                            Context payContext = BnSdkStateManager.getInstance().payContext;
                            if (payContext instanceof Activity) {
                                new PayTask((Activity) payContext).payV2(URLDecoder.decode(url, "UTF-8"), true);
                                code = 3;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final int result = code;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                closeWithResult(result);
                            }
                        });
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    @Override
    public void callBackOrderInfo(String orderInfo) {
        MediaOrderInfoModel.getInstance().saveOrderInfo(orderInfo, BnPaySDK.getInstance().getOrders());
    }

    /**
     * The page actions from here down belong to other web views. In this dialog each one is only
     * logged and changes nothing.
     */
    @Override
    public void interceptFromWxMini(String[] originUrls) {
        showLog("wx mini program is not supported in web pay");
    }

    @Override
    public void interceptChgpwd(String chgpwd) {
        showLog("chgpwd is not supported in web pay");
    }

    @Override
    public void interceptBindTel(int type, String tel) {
        showLog("bindtel is not supported in web pay");
    }

    @Override
    public void interceptOpenView(String modal, String url, String title) {
        showLog("openview is not supported in web pay");
    }

    @Override
    public void interceptRealName() {
        showLog("bindreal is not supported in web pay");
    }

    @Override
    public void interceptLogout() {
        showLog("logout is not supported in web pay");
    }

    /**
     * 从微信或其他应用返回：关闭并查单
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before closing, so a later resume does not close a second time.
        if (intentOutState == 1) {
            intentOutState = 0;
            closeWithResult(3);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //只回调一次
        OnPayDialogResult listener = onPayDialogResult;
        onPayDialogResult = null;
        if (listener != null) {
            listener.onResult(resultCode);
        }
        // bnWebView is null if the dialog is dismissed before init has run.
        if (bnWebView != null) {
            bnWebView.cancelAllListener();
        }
    }

    /**
     * This is distinct from the package-level OnPayDialogResult, which also takes a message and
     * uses codes 32–34.
     */
    public interface OnPayDialogResult {
        /**
         * @param code 0 取消，1 成功，2 失败，3 查单
         */
        void onResult(int code);
    }
}
