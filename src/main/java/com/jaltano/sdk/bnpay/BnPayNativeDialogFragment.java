/*
 * Runs the in-app payment dialog. It shows the product name and amount from BnPaySDK's pay params
 * and lets the user pick one of two channels. It then requests a server order through BuyModel and
 * passes the returned URL to BnPayHelper, which routes it to a web page, an Alipay PayTask, an
 * external app or the wx app. Routes report a code through OnPayDialogResult: 32 success, 33
 * failure, 34 cancel. Routes that leave the app set a flag that onResume checks, and the order is
 * then queried by the saved orderId.
 */
package com.jaltano.sdk.bnpay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jaltano.sdk.BnR;
import com.jaltano.sdk.advert.buy.model.MediaOrderInfoModel;
import com.jaltano.sdk.bnpay.model.BuyModel;
import com.jaltano.sdk.entity.OrderEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.BaseDialogFragment;
import com.jaltano.sdk.ui.widget.BnLoadingDialog;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.ToastUtils;
import com.jaltano.sdk.utils.UIManager;

import java.net.URLDecoder;
import java.util.HashMap;

public class BnPayNativeDialogFragment extends BaseDialogFragment {
    private RelativeLayout rlAlipay, rlWx;
    private Button bnBtnOk;
    private TextView tvAmount, tvName;
    private TextView tvAliTxt, tvWxTxt;
    private ImageView ivAli, ivWx;
    private ImageView ivClose;
    /**
     * Values used here: 0 idle, 1 set by startPay once an order is requested, 2 set by finishPay
     * or callBackError once a result has been reported.
     */
    private int payState; //支付状态
    /**
     * 1 selects Alipay and 2 selects wx; pay() sends these as "10" and "20". The default of 2
     * means wx is preselected.
     */
    private int payType = 2;
    private int intentWxState = 0; //是否跳转了微信，返回时再进行查单，1：已跳转
    private int intentOutState = 0; //是否跳转了外部应用，返回时再进行查单，1：已跳转
    /**
     * Receives the single result code for this dialog; every reporting path checks it for null
     * except the unmatched web result code.
     */
    private OnPayDialogResult onPayDialogResult;
    //保存初始下单的订单id
    String orderId;

    public static BnPayNativeDialogFragment newInstance() {
        Bundle args = new Bundle();
        BnPayNativeDialogFragment fragment = new BnPayNativeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    final void showLog(String msg) {
        BnLog.easyLog("BnPayDialogFragment", msg);
    }

    @Override
    protected int getLayoutId() {
        return UIManager.getLayout(getActivity(), BnR.e.J);
    }

    @Override
    protected void init() {
        super.init();
        initView();
    }

    private void initView() {
        bnBtnOk = contentView.findViewById(UIManager.getID(getActivity(), BnR.d.aF));
        tvName = contentView.findViewById(UIManager.getID(getActivity(), BnR.d.aG));
        tvAmount = contentView.findViewById(UIManager.getID(getActivity(), BnR.d.aH));
        tvAliTxt = contentView.findViewById(UIManager.getID(getActivity(), BnR.d.aI));
        tvWxTxt = contentView.findViewById(UIManager.getID(getActivity(), BnR.d.aJ));
        ivAli = contentView.findViewById(UIManager.getID(getActivity(), BnR.d.aK));
        ivWx = contentView.findViewById(UIManager.getID(getActivity(), BnR.d.aL));
        ivClose = contentView.findViewById(UIManager.getID(getActivity(), BnR.d.aM));
        rlAlipay = contentView.findViewById(UIManager.getID(getActivity(), BnR.d.aN));
        rlWx = contentView.findViewById(UIManager.getID(getActivity(), BnR.d.aO));

        tvAliTxt.setText("支付宝");
        tvWxTxt.setText("微信");
        bnBtnOk.setText("确认");

        // Runs before the listeners are attached. setDataToView can already report failure here if
        // the pay params lack a name or amount.
        updatePayView();
        setDataToView();

        bnBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLog("click cancel pay");
                cancelPay();
            }
        });

        rlAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLog("select alipay");
                select(1);
            }
        });

        rlWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLog("select wxpay");
                select(2);
            }
        });
    }

    /**
     * Reports failure as 33 with the message prefixed. payState is set to 2 first, so a later
     * onDismiss does not add a second, cancel report.
     */
    final void callBackError(String errMsg) {
        payState = 2;
        if (onPayDialogResult != null) {
            onPayDialogResult.onResult(33, "支付失败，" + errMsg);
        }
        BnLoadingDialog.getInstance().dismiss();
        onClose();
    }

    /**
     * Reads from the params map that BnPaySDK built for this payment. A missing key throws inside
     * the try, is caught, and leaves the default value.
     */
    public void setDataToView() {
        String product = "";
        try {
            Object pname = BnPaySDK.getInstance().getPayParams().get(("product"));
            product = pname.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(product)) {
            callBackError("获取商品名称失败");
            return;
        }
        // -1 marks "not parsed": a null value, an empty string or a non-numeric string such as
        // "abc" all leave it at -1 and end in callBackError.
        int fee = -1;
        try {
            Object feeObj = BnPaySDK.getInstance().getPayParams().get(("total_fee"));
            String feeStr = feeObj.toString();
            if (!TextUtils.isEmpty(feeStr)) {
                fee = Integer.parseInt(feeStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fee == -1) {
            callBackError("获取商品金额失败");
            return;
        }

        tvName.setText(product);
        // The fee is divided by 100.00 as a double, so "600" shows as "6.0" and "1999" as "19.99".
        tvAmount.setText(String.valueOf(fee / 100.00));
    }

    /**
     * Synchronized and guarded by payState, so a second tap while state is 1 only shows a toast.
     * The type check runs before the state check.
     */
    private synchronized void pay() {
        String uploadPayType;
        if (payType == 1) {
            uploadPayType = "10";
        } else if (payType == 2) {
            uploadPayType = "20";
        } else {
            ToastUtils.show("请选着支付类型");
            return;
        }
        if (payState != 0) {
            ToastUtils.show("当前正在支付，请勿重复支付");
            return;
        }
        showLog("will start request order");
        //开始支付
        startPay();
        // The callback handles three outcomes. Code 1 with an order and a non-empty url continues
        // to payFromType. Code 2 shows a dialog. Anything else, including code 1 with a null order
        // or an empty url, falls through to callBackError with the server message.
        BuyModel buyModel = new BuyModel();
        buyModel.getBnOrder(uploadPayType, BnPaySDK.getInstance().getOrders(), new BuyModel.GetBnOrderResult() {
            @Override
            public void finish(int code, String msg, final OrderEntity order) {
                if (code == 1) {
                    // orderId must be stored before saveOrderToMedia and before any route, because
                    // both saveOrderToMedia and queryPayResult read the field.
                    if (order != null) {
                        //下单完成后，保存初始订单id
                        orderId = order.order_sn;
                        //上报订单数据到媒体sdk
                        saveOrderToMedia();
                        final String url = order.url;
                        if (!TextUtils.isEmpty(url)) {
                            payFromType(url);
                            return;
                        }
                    }
                } else if (code == 2) {
                    try {
                        // Code 2 shows the server message in a system alert with the Holo light theme.
                        // Confirming reports cancel (34) rather than failure. If the dialog cannot
                        // be shown, it reports failure instead.
                        new android.app.AlertDialog.Builder(getActivity(), android.app.AlertDialog.THEME_HOLO_LIGHT).setTitle("支付提示").setMessage(msg)
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        finishPay(34, "");
                                    }
                                }).show();
                        return;
                    } catch (Exception e) {
                        showLog("upload order show error dialog error: " + e.getMessage());
                        callBackError(msg);
                        e.printStackTrace();
                        return;
                    }
                }
                callBackError(msg);
            }
        });
    }

    /**
     * 支付前上报媒体订单池
     */
    final void saveOrderToMedia() {
        // Pairs the saved server order id with the caller's original order map.
        HashMap<String, String> orders = BnPaySDK.getInstance().getOrders();
        MediaOrderInfoModel.getInstance().saveOrderInfo(orderId, orders);
    }

    /**
     * PayTask runs on a new worker thread. The return value of payV2 is not used; once it returns,
     * the result is taken from the server through queryPayResult on the main thread.
     */
    private void startAliPay(final String payUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the stored pay context is not an Activity, no PayTask is created and the
                    // code falls through to the error post below.
                    Context topActivity = BnSdkStateManager.getInstance().payContext;
                    if (topActivity instanceof Activity) {
                        // The URL from the channel split is percent-encoded, so it is decoded
                        // before it is given to PayTask as the order string.
                        String payInfo = URLDecoder.decode(payUrl, "UTF-8");
                        final PayTask alipay = new PayTask((Activity) topActivity);
                        alipay.payV2(payInfo, true);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                queryPayResult();
                            }
                        });
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on any exception or when no Activity is available. The error is posted
                // to the main looper, so callBackError touches the UI from the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBackError("支付错误，请稍后重试");
                    }
                });
            }
        }).start();
    }

    final void payFromType(String url) {
        showLog("switch channel to pay");
        // BnPayHelper decides from the URL which single callback to invoke.
        BnPayHelper.switchPay(url, new BnPayHelper.OnSwitchPayCallBack() {
            @Override
            public void onHttpCallBack(String url) {
                try {
                    if (!TextUtils.isEmpty(url)) {
                        openWebView(url);
                        return;
                    }
                } catch (Exception e) {
                    showLog("switch http error " + e.getMessage());
                    e.printStackTrace();
                }
                callBackError("打开支付页面错误，请稍后重试");
            }

            @Override
            public void onWxCallBack(String url) {
                //intent 方式调起微信
                intentToWx(url);
            }

            @Override
            public void onBnCallBack(String[] value) {
                // Expects at least three parts with "alipay" at index 1 and the payment string at
                // index 2. Any other shape ends in callBackError.
                if (value != null && value.length >= 3 && "alipay".equals(value[1])) {
                    String url = value[2];
                    if (!TextUtils.isEmpty(url)) {
                        startAliPay(url);
                        return;
                    }
                }
                callBackError("跳转支付渠道失败");
            }

            @Override
            public void onOtherCallBack(String url) {
                try {
                    // The flag is set before launching, so onResume queries the order when the
                    // user returns from the external app.
                    intentOutState = 1;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("打开应用失败。");
                    callBackError("打开支付页面错误，请稍后重试");
                }
            }

            @Override
            public void error(String msg) {
                showLog("switch channel error");
                ToastUtils.show("跳转支付渠道失败。");
                callBackError("跳转支付渠道失败");
            }
        });
    }

    /**
     * 跳转微信
     */
    protected void intentToWx(String wxUrl) {
        try {
            // Same pattern as the external path. If getActivity() is null or no app handles the
            // URI, the exception is caught and failure is reported.
            intentWxState = 1;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(wxUrl));
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            callBackError("请检查是否已安装微信APP");
            ToastUtils.show("打开微信App失败");
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void openWebView(String url) {
        showLog("will open webview");
        BnWebPayDialogFragment fragment = BnWebPayDialogFragment.newInstance();
        // A fresh instance is never added, so the else branch only matters if newInstance returns
        // a shared fragment.
        if (!fragment.isAdded()) {
            fragment.setData(url);
            fragment.setOnPayDialogResult(new BnWebPayDialogFragment.OnPayDialogResult() {
                @Override
                public void onResult(int code) {
                    showLog("the pay from webview result is " + code);
                    // Web codes map as follows: 0 to cancel 34, 1 to success 32, 2 to failure 33,
                    // and 3 to a server query. Any other code reports 34 with an empty message
                    // directly.
                    if (code == 0) {
                        finishPay(34, "取消支付");
                        ToastUtils.show("取消支付");
                    } else if (code == 1) {
                        finishPay(32, "支付成功");
                        ToastUtils.show("支付成功");
                    } else if (code == 2) {
                        finishPay(33, "支付失败");
                        ToastUtils.show("支付失败");
                    } else if (code == 3) {
                        queryPayResult();
                    } else {
                        onPayDialogResult.onResult(34, "");
                    }
                }
            });
            // The web dialog is shown as a child of this fragment. The loading dialog from
            // startPay is dismissed once it is shown.
            fragment.show(getChildFragmentManager(), "payweb");
            BnLoadingDialog.getInstance().dismiss();
        } else {
            callBackError("打开支付页面失败，请重试");
        }
    }

    /**
     * Only state 1 from the query counts as success. Every other state becomes failure 33, and the
     * callback's code and msg are ignored.
     */
    final void queryPayResult() {
        BuyModel buyModel = new BuyModel();
        buyModel.queryOrder(orderId, new BuyModel.QueryOrderResult() {
            @Override
            public void finish(int code, String msg, int state) {
                switch (state) {
                    case 1:
                        finishPay(32, "支付成功");
                        return;
                    default:
                        finishPay(33, "支付失败");
                        return;
                }
            }
        });
    }

    private void select(int payType) {
        // Selecting the current type again does nothing, so the icons are only redrawn on a
        // change.
        if (payType != this.payType) {
            this.payType = payType;
            updatePayView();
        }
    }

    private void updatePayView() {
        // The selected option gets BnR.c.K and the other gets BnR.c.L. Any payType other than 1 or
        // 2 shows BnR.c.L on both.
        if (payType == 1) {
            ivAli.setImageResource(UIManager.getDrawable(getActivity(), BnR.c.K));
            ivWx.setImageResource(UIManager.getDrawable(getActivity(), BnR.c.L));
        } else if (payType == 2) {
            ivAli.setImageResource(UIManager.getDrawable(getActivity(), BnR.c.L));
            ivWx.setImageResource(UIManager.getDrawable(getActivity(), BnR.c.K));
        } else {
            ivAli.setImageResource(UIManager.getDrawable(getActivity(), BnR.c.L));
            ivWx.setImageResource(UIManager.getDrawable(getActivity(), BnR.c.L));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each flag is cleared before querying, so a later resume does not query again. If both
        // flags are set, the wx flag wins.
        if (intentWxState == 1) {
            intentWxState = 0;
            showLog("wx pay finish");
            queryPayResult();
        } else if (intentOutState == 1) {
            intentOutState = 0;
            showLog("out back finish");
            queryPayResult();
        }
    }

    private void cancelPay() {
        finishPay(34, "取消支付");
    }

    private void finishPay(int code, String msg) {
        // Setting state 2 before the callback keeps onDismiss from reporting again when the dialog
        // closes.
        payState = 2;
        if (onPayDialogResult != null) {
            onPayDialogResult.onResult(code, msg);
        }
        BnLoadingDialog.getInstance().dismiss();
        onClose();
    }

    private void startPay() {
        BnLoadingDialog.getInstance().show(getActivity(), "正在支付");
        // From here on, pay() rejects repeats and onDismiss stays silent.
        payState = 1;
    }

    public void setOnPayDialogResult(OnPayDialogResult onPayDialogResult) {
        this.onPayDialogResult = onPayDialogResult;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a dismissal before any order request counts as cancel 34. While a payment is
        // running (state 1), a dismissal reports nothing.
        if (payState == 0) {
            payState = 2;
            if (onPayDialogResult != null) {
                onPayDialogResult.onResult(34, "支付取消");
            }
        }
    }
}
