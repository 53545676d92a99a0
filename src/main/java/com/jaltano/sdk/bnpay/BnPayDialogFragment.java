/*
 * Hosts a full-screen dialog whose embedded BnWebView shows a payment page, passes signed order
 * data to the page's JavaScript, and reports the outcome to a registered OnPayDialogResult when
 * the dialog is dismissed. init runs initView, initWeb and initData in that order: the web view is
 * built first, then the "android" JavaScript bridge is attached to it, and only then is the page
 * URL loaded. Page scripts and BnWebView interception callbacks set the shared resultCode and call
 * onClose. onDismiss then turns resultCode into a status code and message. intentWxState records
 * whether a loading dialog shown after opening the "weixin" URL still has to be dismissed.
 */
package com.jaltano.sdk.bnpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltano.sdk.BnR;
import com.jaltano.sdk.advert.buy.model.MediaOrderInfoModel;
import com.jaltano.sdk.bnpay.model.BuyModel;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.PayJsCallEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.BaseDialogFragment;
import com.jaltano.sdk.ui.widget.BnLoadingDialog;
import com.jaltano.sdk.ui.widget.BnWebView;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.TimeUtil;
import com.jaltano.sdk.utils.ToastUtils;
import com.jaltano.sdk.utils.UIManager;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付容器
 */
public class BnPayDialogFragment extends BaseDialogFragment implements BnWebView.OnBnInterceptListener, BnWebView.OnHttpInterceptListener, BnWebView.OnInterceptLifeListener {

    /**
     * Title bar. It is hidden in initView and slides in through showTitleLayout once a page has
     * really finished loading while showNav is "1".
     */
    private RelativeLayout rlTitle;
    private FrameLayout flContent;
    private ImageView ivBack;
    private ImageView ivClose;
    private ImageView ivRefresh;

    /**
     * Pay-mode web view created in initView. Its WebView is added to flContent, and this fragment
     * receives all of its intercept, lifecycle and HTTP callbacks.
     */
    private BnWebView bnWebView;
    /**
     * Bridge object exposed to page scripts under the name "android". Its callback forwards the
     * page's JSON to setOrderToWeb, but only while the dialog is showing.
     */
    private SendCpData sendCpData;
    /**
     * URL most recently requested by loadUrl. onPageError compares the failing page's decoded URL
     * with it to tell a failure of the main page from a failure of any other page.
     */
    private String url;
    /**
     * Retry counter. It is 0 while the first URL loads and becomes 1 after the first failure or
     * timeout switches to REQUEST_PAY2; the next failure then closes the dialog.
     */
    private int times;
    private ValueCallback valueCallback;

    /**
     * 关闭窗口返回状态:
     * <p>
     * 支付成功 1
     * 支付失败 2
     * 支付取消 0
     * 默认值:-1
     * <p>
     * 取消和失败也有区别依照用户而言, 用户手动触发时取消, 其余都是失败
     */
    int resultCode = -1;
    /**
     * Set to 1 after the "weixin" URL has been opened and the loading dialog shown. closeWxLoading
     * resets it to 0, so the later checks dismiss the loader at most while it is pending.
     */
    int intentWxState = 0;
    /**
     * Filled from the page's "cpinfo" call. A value of "1" makes the next real page finish show
     * the title bar, after which it is reset to "0", so the bar is shown once per request.
     */
    private String showNav = "0";
    /**
     * Receives the mapped result in onDismiss. When it is null, only a "支付异常" toast is shown and
     * no result is delivered.
     */
    private OnPayDialogResult onPayDialogResult;

    /**
     * Creates the fragment with an empty arguments bundle, so all later state comes from fields
     * and BnPaySDK rather than from arguments.
     */
    public static BnPayDialogFragment newInstance() {
        Bundle args = new Bundle();
        BnPayDialogFragment fragment = new BnPayDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showLog(String logStr) {
        BnLog.easyLog("BnPayDialogFragment", logStr);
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
        if (null != getDialog()) {
            if (null != getDialog().getWindow()) {
                getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            // Only the key-down of the back key marks the result as cancelled. Returning false
            // leaves the event unconsumed, so the dialog's default back handling still runs and
            // dismisses it, and onDismiss then reports a cancel.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        //手动触发是取消
                        resultCode = 0;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void init() {
        super.init();
        initView();
        initWeb();
        initData();
    }

    private void initView() {
        //设置全屏展示
        if (null != getDialog() && null != getDialog().getWindow()) {
            // -1 is the value of MATCH_PARENT, applied here to both the window's width and its
            // height.
            getDialog().getWindow().setLayout(-1, -1);
        }

        rlTitle = contentView.findViewById(UIManager.getID(getActivity(), BnR.id.rlTitle));
        flContent = contentView.findViewById(UIManager.getID(getActivity(), BnR.id.flContent));
        ivBack = contentView.findViewById(UIManager.getID(getActivity(), BnR.id.ivBack));
        ivClose = contentView.findViewById(UIManager.getID(getActivity(), BnR.id.ivClose));
        ivRefresh = contentView.findViewById(UIManager.getID(getActivity(), BnR.id.ivRefresh));

        // Close, refresh and the title bar start hidden. Only the back icon gets a click handler,
        // and that handler records a cancel before closing.
        ivClose.setVisibility(View.GONE);
        ivRefresh.setVisibility(View.GONE);
        rlTitle.setVisibility(View.GONE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != bnWebView) {
                    //返回键触发是 取消
                    resultCode = 0;
                    BnPayDialogFragment.this.onClose();
                }
            }
        });
        bnWebView = new BnWebView(getActivity(), BnWebView.PAY);
        bnWebView.setFragment(this);
        bnWebView.setOnBnInterceptListener(this);
        bnWebView.setOnInterceptLifeListener(this);
        bnWebView.setOnHttpInterceptListener(this);
        //支付超时时间20秒
        bnWebView.setTimeOut(20000);
        bnWebView.getWebView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        flContent.addView(bnWebView.getWebView());
    }

    /**
     * 设置 js 和 webview 的交互
     */
    @SuppressLint("AddJavascriptInterface")
    private void initWeb() {
        sendCpData = new SendCpData();
        sendCpData.setOnJsCallListener(new SendCpData.OnJsCallListener() {
            @Override
            public void jsCall(String callBackData) {
                // Callbacks that arrive after the dialog has gone are dropped, so no JavaScript is
                // run on a page that is being torn down.
                if (null != getDialog() && getDialog().isShowing()) {
                    setOrderToWeb(callBackData);
                }
            }
        });
        if (null != bnWebView && null != bnWebView.getWebView()) {
            // The bridge must be added before initData loads the page, so that the page's scripts
            // can find the "android" object on their first load.
            bnWebView.getWebView().addJavascriptInterface(sendCpData, "android");
        }
    }

    /**
     * 加载WebView 开始
     */
    private void initData() {
        // Resetting the counter means the first failure of this session retries with REQUEST_PAY2
        // instead of closing.
        times = 0;
        loadUrl(BnConstant.REQUEST_PAY);
    }

    /**
     * 加载 WebView 的 URL
     */
    private void loadUrl(String type) {
        try {
            // BuyModel builds the URL from the request type. Any exception raised here or while
            // the listener is registered is caught below, logged, and closes the dialog.
            url = BuyModel.getPayPageUrl(type);
            showLog("loadurl start, the url is: " + url);
            // Each call installs a new listener, so the retry with REQUEST_PAY2 replaces the
            // listener of the first attempt.
            bnWebView.setOnProgressListener(new BnWebView.OnProgressListener() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    showLog("this progress is start " + times);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    showLog("this progress is finish " + times);
                }

                @Override
                public void onPageRealFinish(WebView view) {
                    showLog("this progress is realfinish " + times + "   " + view.getUrl());
                    if ("1".equals(showNav)) {
                        //showNav为1时显示导航
                        showTitleLayout();
                        showNav = "0";
                    }

                }

                @Override
                public void onPageError(WebView view) {
                    String decodeUrl = view.getUrl();
                    try {
                        // If decoding fails, the raw URL is kept for the comparison with url
                        // below.
                        decodeUrl = URLDecoder.decode(view.getUrl(), "utf-8");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    showLog("this progress is error: " + times + "   the url is: " + decodeUrl + " the base url is:" + url);
                    // Only an error on the main page leads to a retry or a close; errors on other
                    // pages only show a toast. Example: the first main-page error loads
                    // REQUEST_PAY2 and sets times to 1, and a second one sets resultCode to 2, so
                    // onDismiss reports 33.
                    if (null != url && url.equals(decodeUrl)) {
                        if (times == 0) {
                            loadUrl(BnConstant.REQUEST_PAY2);
                            times++;
                        } else {
                            resultCode = 2;
                            ToastUtils.show("页面加载失败");
                            BnPayDialogFragment.this.onClose();
                        }
                    } else {
                        ToastUtils.show("页面加载失败");
                    }
                }

                @Override
                public void onPageTimeOut() {
                    BnLog.easyLog("BnPayDialogFragment", "this progress is timeout " + times);
                    // A timeout follows the same one-retry rule, but without the URL check.
                    if (times == 0) {
                        loadUrl(BnConstant.REQUEST_PAY2);
                        times++;
                    } else {
                        resultCode = 2;
                        ToastUtils.show("页面加载超时");
                        BnPayDialogFragment.this.onClose();
                    }
                }
            });
            bnWebView.getWebView().loadUrl(url);
        } catch (Exception ex) {
            showLog("loadUrl error: " + ex.toString());
            ex.printStackTrace();
            onClose();
        }
    }

    /**
     * 携带cp订单信息 和 玩家信息,如充值金额等 到web端
     */
    private void setOrderToWeb(final String dataToString) {
        showLog("the click pay result is: " + dataToString);
        // Gson returns null for empty input, and in that case nothing is sent back to the page.
        final PayJsCallEntity dataEntity = new Gson().fromJson(dataToString, PayJsCallEntity.class);
        if (null == dataEntity) {
            return;
        }
        // The work is posted to the web view so that the WebView and JavaScript calls run on its
        // thread, whichever thread the bridge callback came from.
        bnWebView.getWebView().post(new Runnable() {
            @Override
            public void run() {
                //需要手动判断下, 确认真的要调用下js
                if ("cpinfo".equals(dataEntity.action)) {
                    // A missing pay type is stored as an empty string, so the "pay_type" key is
                    // always present in the signed data.
                    if (dataEntity.payType == null) {
                        BnPaySDK.getInstance().getPayParams().put("pay_type","");
                    } else {
                        BnPaySDK.getInstance().getPayParams().put("pay_type",dataEntity.payType);
                    }
                    if(!TextUtils.isEmpty(dataEntity.showNav)){
                        showNav=dataEntity.showNav;
                    }

                    // A fresh timestamp is added before signing. Every pay parameter is turned
                    // into a string, the sign is computed over that map, and only then is "sign"
                    // added, so the sign never covers itself.
                    BnPaySDK.getInstance().getPayParams().put("time", TimeUtil.unixTimeString());
                    HashMap<String, String> signMap = new HashMap<>();
                    for (Map.Entry<String, Object> entry : BnPaySDK.getInstance().getPayParams().entrySet()) {
                        signMap.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                    }
                    signMap.put("sign", BuyModel.getSign(signMap));

                    String orderJson = "";
                    try {
                        // serializeNulls keeps keys whose value is null as JSON null instead of
                        // dropping them. If serialization fails, orderJson stays "" and the page
                        // callback is called with no argument.
                        orderJson = new GsonBuilder().serializeNulls().create().toJson(signMap);
                    } catch (Exception ex) {
                        showLog("get order hashmap to string error: " + ex.getMessage());
                        ex.printStackTrace();
                    }

                    /* 取消页面超时 */
                    bnWebView.setTimeOut(-1);
                    // On KITKAT and later the JSON is passed as an object literal through
                    // evaluateJavascript. The loadUrl branch wraps it in quotes as a string, so
                    // the page's callbackName function receives a different type depending on the
                    // Android version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String js = "javascript:" + dataEntity.callbackName + "(" + orderJson + ")";
                        bnWebView.getWebView().evaluateJavascript(js, new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object o) {
                            }
                        });
                    } else {
                        //Android4.4以下的版本
                        String jsCmd = "javascript:" + dataEntity.callbackName+"('" + orderJson + "')";
                        bnWebView.getWebView().loadUrl(jsCmd);
                    }

                }
            }
        });
    }

    @Override
    public void interceptActivon(final String type, final String url) {
        //前置条件是有url 然后打开微信/其他应用/支付宝
        if (type == null) {
            return;
        }
        switch (type) {
            case "weixin":
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    // The state flag and the loading dialog are set only after startActivity
                    // succeeds. The delayed close guards against the user never leaving the app;
                    // onResume or onActivityResult usually close it sooner.
                    intentWxState = 1;
                    BnLoadingDialog.getInstance().show(BnSdkStateManager.getInstance().loginContext, "正在打开微信");
                    //延时关闭等待loading
                    lazyCloseWxLoading();
                } catch (Exception ex) {
                    ToastUtils.show("打开微信App失败");
                    intentWxState = 0;
                    BnLoadingDialog.getInstance().dismiss();
                }
                break;
            case "other":
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception ex) {
                    ToastUtils.show("打开应用失败");
                    showLog("intercept other and into app error: " + ex.getMessage());
                }
                break;
            case "alipay":
                // payV2 blocks until the payment flow ends, so it runs on a new thread. Both the
                // success and the failure close are posted back to the main looper.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The intercepted URL carries the URL-encoded order string, which is
                            // decoded here before being passed to the payment library.
                            String payParams = URLDecoder.decode(url, "UTF-8");
                            //调用alipay需要Activity, 需要手动判断下 payContext
                            Context payContext = BnSdkStateManager.getInstance().payContext;
                            // The payment library needs an Activity. If payContext is anything
                            // else, the code falls through to the failure post below.
                            if (payContext instanceof Activity) {
                                PayTask alipay = new PayTask((Activity) payContext);
                                Map<String, String> payResult = alipay.payV2(payParams, true);
                                if (null != payResult && payResult.containsKey("resultStatus")) {
                                    // Only "9000" counts as success. Any other status, a missing
                                    // "resultStatus" key, a null map or an exception results in
                                    // resultCode 2.
                                    if ("9000".equals(payResult.get("resultStatus"))) {
                                        resultCode = 1;
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                BnPayDialogFragment.this.onClose();
                                            }
                                        });
                                        // Returning here skips the failure post below, so only one
                                        // close runs on success.
                                        return;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                //支付状态未知的就算是失败
                                resultCode = 2;
                                BnPayDialogFragment.this.onClose();
                            }
                        });
                    }
                }).start();
                break;
        }
    }

    @Override
    public void callBackOrderInfo(String orderInfo) {
        //保存订单
        HashMap<String, String> orderHashMap = BnPaySDK.getInstance().getOrders();
        MediaOrderInfoModel.getInstance().saveOrderInfo(orderInfo, orderHashMap);
    }

    /**
     * 显示标题布局
     */
    private void showTitleLayout(){
        //开始动画移动
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        rlTitle.startAnimation(animation);
        rlTitle.setVisibility(View.VISIBLE);
    }
    /**
     * 需要拦截, 处理 url 并不是简单的跳转
     */
    @Override
    public void interceptGo(String go, String ref) {
        // A separate hidden web view is created on each call and is not added to this layout here;
        // both the go URL and the ref URL are URL-decoded. With a ref, the page is loaded with a
        // Referer header; without a ref, it is loaded plainly; an empty go loads nothing.
        BnWebView bnHideWebView=new BnWebView(getActivity(),BnWebView.HIDE);
        bnHideWebView.setOnBnInterceptListener(this);
        bnHideWebView.setScrollShow(false);
        if(!TextUtils.isEmpty(ref)){
            if(!TextUtils.isEmpty(go)) {
                try {
                    Map<String, String> header=new HashMap<>();
                    header.put("Referer",URLDecoder.decode(ref, "UTF-8"));
                    bnHideWebView.getWebView().loadUrl(URLDecoder.decode(go, "UTF-8"),header);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }else if(!TextUtils.isEmpty(go)){
            try {
                bnHideWebView.getWebView().loadUrl(URLDecoder.decode(go, "UTF-8"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void interceptFromWxMini(String[] results) {
        //跳转微信小程序
        if (results.length < 5) {
            showLog("get results size is have empty");
            return;
        }
        boolean isNeedTurnBack = false;
        try {
            // Looks up packageName + ".wxapi.WXEntryActivity" by reflection. If the class is
            // absent, the dialog closes as a failure instead of making the query.
            String thisPackName = getActivity().getPackageName();
            String className = thisPackName + ".wxapi.WXEntryActivity";
            showLog("WXEntryActivity path: " + className);
            Class.forName(className);
            isNeedTurnBack = true;
        } catch (Exception ex) {
            isNeedTurnBack = false;
            ex.printStackTrace();
            showLog("can not find WXEntryActivity");
        }

        if (!isNeedTurnBack) {
            //找不到WXEntryActivity, 直接关闭
            resultCode = 2;
            this.onClose();
        } else {
            // Decodes the Base64 constant into a URI and queries the content resolver with
            // results[2], results[3], a result-page path carrying the token from results[4] and
            // isBack=1, and "0" as selection arguments. The cursor is closed at once, because only
            // the query itself matters.
            byte[] pathByte = Base64.decode("Y29udGVudDovL2NvbS50ZW5jZW50Lm1tLnNkay5jb21tLnByb3ZpZGVyL2xhdW5jaFdYTWluaXByb2dyYW0=".getBytes(), Base64.DEFAULT);
            String path = new String(pathByte);
            Uri uri = Uri.parse(path);
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, new String[]{results[2], results[3], "pages/payment/result?tokenid=" + results[4] + "&isBack=1", "0"}, null);
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    @Override
    public void interceptClos(int cdk) {
        showLog("intercept the pay result is " + cdk);
        // The page's code is stored as is. onDismiss reports only 0, 1, 2 and -1, so any other
        // value dismisses the dialog without calling the result listener.
        resultCode = cdk;
        this.onClose();
    }


    /**
     * 设置支付结果回调
     */
    public void setOnPayDialogResult(OnPayDialogResult onPayDialogResult) {
        this.onPayDialogResult = onPayDialogResult;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Maps resultCode to a listener call: 0 gives 34 "取消支付", 1 gives 32 "支付成功", 2 gives 33
        // "支付失败", and the untouched -1 gives 34 with an empty message. A pending loading dialog is
        // then closed, and all of the web view's listeners are cancelled.
        if (null != onPayDialogResult) {
            if (resultCode == 0) {
                //取消状态
                onPayDialogResult.onResult(34, "取消支付");
                ToastUtils.show("取消支付");
            } else if (resultCode == 1) {
                //成功状态
                onPayDialogResult.onResult(32, "支付成功");
                ToastUtils.show("支付成功");
            } else if (resultCode == 2) {
                //失败状态
                onPayDialogResult.onResult(33, "支付失败");
                ToastUtils.show("支付失败");
            }else if(resultCode==-1){
                onPayDialogResult.onResult(34, "");
            }
        } else {
            showLog("the onPayDialogResult is null");
            ToastUtils.show("支付异常");
        }
        if (intentWxState == 1) {
            closeWxLoading();
        }
        //取消 WebView 的所有监听
        bnWebView.cancelAllListener();
    }

    /**
     * 跳转微信后 要在这关闭等待动画
     */
    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen from the opened app resumes the fragment, so this is where the
        // pending loading dialog is usually dismissed.
        if (intentWxState == 1) {
            closeWxLoading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code INTENT_WX also closes the pending loading dialog.
        if (requestCode == BnConstant.INTENT_WX) {
            if (intentWxState == 1) {
                closeWxLoading();
            }
        }
    }

    private void lazyCloseWxLoading() {
        // After 2000 ms the loading dialog is closed on the main looper, whether or not the other
        // app was ever reached.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        closeWxLoading();
                    }
                });
            }
        }, 2000);
    }

    /**
     * Dismissing the loader and clearing the flag together keeps later onResume or onDismiss calls
     * from acting on the loader again.
     */
    final void closeWxLoading() {
        BnLoadingDialog.getInstance().dismiss();
        intentWxState = 0;
    }

    /**
     * 注销
     */
    @Override
    public void interceptLogout() {
    }

    /**
     * 修改密码
     */
    @Override
    public void interceptChgpwd(final String logStr) {
    }


    /**
     * The real-name, phone binding, HTTP and open-view intercepts, like logout and password change
     * above, do nothing in this payment container.
     */
    @Override
    public void interceptRealName() {
    }

    @Override
    public void interceptBindTel(int type, String data) {
    }

    @Override
    public void interceptHttp(String data) {
    }

    @Override
    public void interceptOpenView(String type, String url, String data) {
    }
}
