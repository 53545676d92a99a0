/*
 * Singleton entry point for a payment. pay() rejects a call while the shared buy state is 1 and
 * otherwise marks it as 1. It then maps the caller's order keys into a server parameter map, which
 * the dialogs read through getPayParams, and adds device fields. A manifest flag decides between
 * the native and the web-style dialog. Whichever dialog runs, its result is forwarded to the
 * caller's listener and the buy state is reset to 0 so a new payment can start.
 */
package com.jaltano.sdk.bnpay;

import android.app.Activity;
import android.os.Build;

import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.utils.BnMiitHelper;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.ManifestUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.StringUtils;
import com.jaltano.sdk.utils.ToastUtils;

import java.util.HashMap;

public class BnPaySDK {
    private static final BnPaySDK bnPaySDK = new BnPaySDK();

    private BnPaySDK() {
    }

    public static BnPaySDK getInstance() {
        return bnPaySDK;
    }

    private OnPayResultListener onPayResultListener;//支付结果回调
    /**
     * The caller's order map from the last accepted pay(); the dialog sends it when requesting the
     * server order.
     */
    private HashMap<String, String> orders;
    /**
     * Object-valued because it also holds an Integer ("yh"). It is rebuilt on every accepted
     * pay().
     */
    private HashMap<String, Object> hashMap;

    public HashMap<String, String> getOrders() {
        return orders;
    }

    /**
     * Returns the live map, not a copy, and null before the first accepted pay().
     */
    public HashMap<String, Object> getPayParams() {
        return hashMap;
    }

    /**
     * 支付
     */
    public void pay(HashMap<String, String> orders, OnPayResultListener onPayResultListener) {
        // The listener is replaced only when the call is accepted, so the running payment's caller
        // keeps its result. The rejected call gets no result, only a toast.
        if (BnSdkStateManager.getInstance().getBuyState() == 1) {
            ToastUtils.show("正在支付中，请勿重复操作");
            return;
        }
        this.onPayResultListener = onPayResultListener;
        // The buy state is set before initData, so an order rejected there must reset it to 0
        // itself.
        BnSdkStateManager.getInstance().setBuyState(1);
        this.orders = orders;
        initData();
    }

    private void initData() {
        hashMap = new HashMap<>();
        if (BnSdkData.getInstance().getChannelLoginEntity() != null) {
            hashMap.put("access_token", BnSdkData.getInstance().getChannelLoginEntity().token);
        }
        // The caller's keys are renamed for the server: "amount" becomes "total_fee", which the
        // native dialog parses as an integer and shows divided by 100.
        hashMap.put("total_fee", orders.get("amount"));
        hashMap.put("server_id", orders.get("server_id"));
        hashMap.put("cp_trade_no", orders.get("cp_order_id"));
        hashMap.put("product", orders.get("product_name"));
        hashMap.put("product_id", orders.get("product_id"));
        hashMap.put("exchange_rate", orders.get("rate"));
        hashMap.put("app_role_id", orders.get("role_id"));
        hashMap.put("app_role_name", orders.get("role_name"));
        hashMap.put("notify_url", orders.get("notify_url"));//支付完成后的回调地址
        hashMap.put("app_id", SdkManager.getInstance().getSdkInfo().appId);
        hashMap.put("channel", SdkManager.getInstance().getJHChannelGdt());
        //不要传空值给服务端
        if (StringUtils.isHashMapValuesEmpty(hashMap)) {
            // The order is failed as 33 before any dialog opens. The emptiness check only covers
            // the entries put so far; the device fields added below are not checked.
            BnSdkStateManager.getInstance().setBuyState(0);
            onPayResultListener.finish(33, "订单错误，支付失败");
            return;
        }

        hashMap.put("device_id", DeviceInfoManager.getInstance().getDeviceUUID());
        hashMap.put("imei", DeviceInfoManager.getInstance().getIMEI());
        hashMap.put("os", DeviceInfoManager.getInstance().getOS());
        hashMap.put("os_version", android.os.Build.VERSION.RELEASE);
        hashMap.put("sdk_version", "3.1.6.1");
        hashMap.put("game_version", SdkManager.getInstance().getGameVersion());
        hashMap.put("device_name", DeviceInfoManager.getInstance().getDeviceName());
        hashMap.put("and_id", DeviceInfoManager.getInstance().getAndroidID());
        hashMap.put("oaid", BnMiitHelper.getInstance().getOaid());
        // Sent as the Integer 1, not a string.
        hashMap.put("yh", 1);
        initView();
    }

    private void initView() {
        boolean useNativePage = false;
        try {
            // Boolean.parseBoolean is true only for "true" in any letter case. A missing or other
            // value, or an exception, keeps the default dialog.
            useNativePage = Boolean.parseBoolean(ManifestUtils.get("BN_CHANGE_PAY_PAGE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (useNativePage) {
            BnPayNativeDialogFragment fragment = BnPayNativeDialogFragment.newInstance();
            fragment.setOnPayDialogResult(new OnPayDialogResult() {
                @Override
                public void onResult(int code, String msg) {
                    // The listener runs before the buy state is reset, so a pay() called from
                    // inside finish() is still rejected as a repeat.
                    onPayResultListener.finish(code, msg);
                    BnSdkStateManager.getInstance().setBuyState(0);
                }
            });
            // Both branches assume payContext is an Activity and use its platform FragmentManager.
            fragment.show(((Activity) BnSdkStateManager.getInstance().payContext).getFragmentManager(), "pay_dialog");

        } else {
            BnPayDialogFragment fragment = BnPayDialogFragment.newInstance();
            if (!fragment.isAdded()) {
                fragment.setOnPayDialogResult(new OnPayDialogResult() {
                    @Override
                    public void onResult(int code, String msg) {
                        onPayResultListener.finish(code, msg);
                        BnSdkStateManager.getInstance().setBuyState(0);
                    }
                });
                fragment.show(((Activity) BnSdkStateManager.getInstance().payContext).getFragmentManager(), "pay_dialog");
            }
        }
    }

    public interface OnPayResultListener {

        /**
         * status uses the dialog codes 32 success, 33 failure and 34 cancel; initData also sends
         * 33 for an order with empty fields.
         */
        void finish(int status, String msg);

    }
}
