/*
 * Builds signed payment requests for the backend and passes the results to caller-supplied
 * callback interfaces. Each request method fills a HashMap from the caller's order params, plus
 * device, user and app data read from singletons. It then adds a sign from the inherited getSign
 * over that map and posts it through BnHttpHelper with an HttpCallBack. switchPay also checks the
 * reply by hashing a locally rebuilt string and comparing it with the returned sign. getOrder and
 * getBnOrder post to the same order endpoint but differ in how pay_type is set and what the
 * callback receives. getPayPageUrl builds a query-string URL from the orders held by BnPaySDK.
 */
package com.jaltano.sdk.bnpay.model;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.jaltano.channel.sdk.ChannelManager;
import com.jaltano.sdk.bnpay.BnPaySDK;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.ChannelSwitchBuyEntity;
import com.jaltano.sdk.entity.OrderEntity;
import com.jaltano.sdk.model.BaseModel;
import com.jaltano.sdk.network.BnHttpHelper;
import com.jaltano.sdk.network.HttpCallBack;
import com.jaltano.sdk.utils.BnMiitHelper;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.StringUtils;
import com.jaltano.sdk.utils.TimeUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; every method reads its data from singletons at call time.
 * getChannelLoginEntity() must return a non-null entity before switchPay, getOrder, getBnOrder or
 * getPayPageUrl runs, because its fields are read directly.
 */
public class BuyModel extends BaseModel {
    /**
     * params should hold amount, product_id and role_level; a missing key puts a null value into
     * the request map. The callback gets ch_switch with code 1 when verified, "0" with code 0 when
     * the hash does not match, and null with the HTTP code on error.
     */
    public void switchPay(final HashMap<String, String> params, final SwitchPayResult callback) {
        HashMap<String, Object> map = new HashMap();
        map.put("game_version", SdkManager.getInstance().getGameVersion());
        map.put("sdk_version", "3.1.6.1");
        map.put("device_id", DeviceInfoManager.getInstance().getDeviceUUID());
        map.put("imei", DeviceInfoManager.getInstance().getIMEI());
        map.put("os", DeviceInfoManager.getInstance().getOS());
        map.put("user_name", BnSdkData.getInstance().getChannelLoginEntity().username);
        map.put("user_id", BnSdkData.getInstance().getChannelLoginEntity().getUid());
        map.put("channel", SdkManager.getInstance().getSdkInfo().xmlChannel);
        map.put("app_id", SdkManager.getInstance().getSdkInfo().appId);
        // The timestamp stored here is read back from the same map by decryptSwPayResult, so the
        // request and the verification use one value.
        map.put("time", TimeUtil.unixTimeString());
        map.put("money", params.get("amount"));
        map.put("product_id", params.get("product_id"));
        map.put("role_level", params.get("role_level"));
        map.put("osv", Build.VERSION.RELEASE);
        map.put("oaid", BnMiitHelper.getInstance().getOaid());
        // The sign must be added last, because it is computed over the entries already in the map;
        // a key put after this line would not be covered.
        map.put("sign", getSign(map));
        BnHttpHelper build = new BnHttpHelper.Builder().build();
        // A final alias, so the anonymous callback can rebuild the verification string from the
        // exact map that was sent.
        final HashMap<String, Object> params1 = map;
        build.doPost(BnConstant.SWITCH_PAY, map, new HttpCallBack<ChannelSwitchBuyEntity>() {

            public void onSuccess(ChannelSwitchBuyEntity result, int code, String message) {
                checkSwitchResult(result);
            }

            public void onError(ChannelSwitchBuyEntity e, int code, String message) {
                handleSwitchError(e, code, message);
            }

            /**
             * 请求切支付接口校验
             * @param result
             */
            private void checkSwitchResult(ChannelSwitchBuyEntity result) {
                // The expected sign is the MD5 of request values plus the server's ch_switch and
                // the local paySign. A reply whose ch_switch differs from what the server signed
                // therefore yields a different hash.
                ChannelSwitchBuyEntity entity = result;
                String tempStr = decryptSwPayResult(params1, entity);
                String localSign = HashUtils.md5(tempStr);

                if (callback == null) {
                    return;
                }

                // When localSign is empty, no callback fires at all.
                if (!StringUtils.isEmpty(localSign)) {
                    if (localSign.equals(entity.sign)) {
                        callback.finish(entity.ch_switch, 1, "请求切支付成功");
                    } else {
                        callback.finish("0", 0, "请求切支付校验失败，支付环境不安全");
                    }
                }
            }

            /**
             * 请求切支付接口失败回调
             * @param result
             * @param code
             * @param message
             */
            private void handleSwitchError(ChannelSwitchBuyEntity result, int code, String message) {
                // The default HttpCallBack error handling runs first. The caller then gets a null
                // payCode, which tells a transport error apart from a failed check that gives "0".
                super.onError(result, code, message);
                if (callback != null) {
                    callback.finish(null, code, message);
                }
            }
        });
    }

    /**
     * 切支付请求验签
     * @param params1
     * @param entity
     * @return
     */
    private String decryptSwPayResult(HashMap<String, Object> params1, ChannelSwitchBuyEntity entity) {
        // Concatenates with no separators: time, app_id, the literal c1= followed by ch_switch,
        // user_id, user_name, then paySign. For example, time 100, app_id 7, ch_switch 1, user_id
        // 42, user_name u and paySign k give "1007c1=142uk".
        StringBuffer sb = new StringBuffer();
        return sb.append(params1.get("time")).append(params1.get("app_id")).append("c1=" + entity.ch_switch).append(params1.get("user_id")).append(params1.get("user_name")).append(SdkManager.getInstance().getSdkInfo().paySign).toString();
    }


    /**
     * payCode is ch_switch on code 1, "0" on code 0, and null on a request error that carries its
     * HTTP code.
     */
    public interface SwitchPayResult {
        void finish(String payCode, int code, String message);
    }

    /**
     * Besides 1 and -1, the error path passes whatever code HttpCallBack reported, with null
     * params.
     */
    public interface GetOrderResult {
        /**
         * 回调方法（-1:失败；1:成功）
         *
         * @param params
         * @param code
         * @param message
         */
        void finish(HashMap<String, String> params, int code, String message);
    }

    /**
     * params is read to build the request and, on success, extended in place and handed back, so
     * the caller's own map gains the returned keys. callback is invoked without a null check, so
     * it must be supplied.
     */
    public void getOrder(final HashMap<String, String> params, final GetOrderResult callback) {
        HashMap<String, Object> map = new HashMap();
        map.put("access_token", BnSdkData.getInstance().getChannelLoginEntity().token);
        map.put("total_fee", params.get("amount"));
        map.put("server_id", params.get("server_id"));
        map.put("cp_trade_no", params.get("cp_order_id"));
        map.put("product", params.get("product_name"));
        map.put("product_id", params.get("product_id"));
        map.put("exchange_rate", params.get("rate"));
        map.put("app_role_id", params.get("role_id"));
        map.put("app_role_name", params.get("role_name"));
        map.put("notify_url", params.get("notify_url"));
        map.put("device_id", DeviceInfoManager.getInstance().getDeviceUUID());
        map.put("imei", DeviceInfoManager.getInstance().getIMEI());
        map.put("os", DeviceInfoManager.getInstance().getOS());
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("sdk_version", "3.1.6.1");
        map.put("game_version", SdkManager.getInstance().getGameVersion());
        map.put("device_name", DeviceInfoManager.getInstance().getDeviceName());
        map.put("app_id", SdkManager.getInstance().getSdkInfo().appId);
        // channel here comes from getJHChannelGdt, while switchPay and queryOrder send xmlChannel.
        map.put("channel", SdkManager.getInstance().getJHChannelGdt());
        map.put("time", TimeUtil.unixTimeString());
        map.put("and_id", DeviceInfoManager.getInstance().getAndroidID());

        // pay_type is set only for these two channel names, to 43 and 72. Any other channel sends
        // no pay_type key, and the sign then covers one fewer entry.
        if ("ysdk".equals(ChannelManager.getInstance().getChannel())) {
            map.put("pay_type", 43);
        } else if ("bilibili".equals(ChannelManager.getInstance().getChannel())) {
            map.put("pay_type", 72);
        }

        map.put("yh", 1);
        map.put("oaid", BnMiitHelper.getInstance().getOaid());
        map.put("sign", getSign(map));
        new BnHttpHelper.Builder().build().doPost(BnConstant.BUY_ORDER, map, new HttpCallBack<OrderEntity>() {
            public void onSuccess(OrderEntity result, int code, String message) {
                notifyOrder(result);
            }

            public void onError(OrderEntity e, int code, String message) {
                notifyOrderError(e, code, message);
            }

            /**
             * 封装返回数据，回调
             * @param orderEntity
             */
            private void notifyOrder(OrderEntity orderEntity) {
                OrderEntity reponse = orderEntity;
                //下单结果对象为空，表示失败回调
                if (reponse != null) {
                    // Success needs both the server order number and its notify URL to be
                    // non-empty; otherwise even a non-null entity ends in the -1 callback below.
                    if (!TextUtils.isEmpty(reponse.jh_order_sn)
                            && !TextUtils.isEmpty(reponse.jh_notify_url)) {
                        //添加订单号和notifyUrl
                        params.put("yh_order_id", reponse.jh_order_sn);
                        params.put("yh_notify_url", reponse.jh_notify_url);

                        // The optional fields override the caller's values only when the server
                        // returns them non-empty: rate, product_id (from apple_product_id) and
                        // sign. Otherwise the original entries stay.
                        if (!TextUtils.isEmpty(reponse.exchange_rate)) {
                            params.put("rate", reponse.exchange_rate);
                        }
                        if (!TextUtils.isEmpty(reponse.apple_product_id)) {
                            params.put("product_id", reponse.apple_product_id);
                        }
                        if (!TextUtils.isEmpty(reponse.sign)) {
                            params.put("sign", reponse.sign);
                        }
                        callback.finish(params, 1, "下单成功");
                        return;
                    }
                }
                callback.finish(null, -1, "下单失败，获取订单数据失败");
            }

            /**
             * 下单接口失败回调
             * @param orderEntity
             * @param code
             * @param message
             */
            private void notifyOrderError(OrderEntity orderEntity, int code, String message) {
                // After the default error handling, the caller receives null params and the HTTP
                // code, not -1.
                super.onError(orderEntity, code, message);
                callback.finish(null, code, message);
            }

        });
    }

    /**
     * Unlike GetOrderResult, this hands over the raw OrderEntity and the HTTP code on both success
     * and error, leaving validation to the caller.
     */
    public interface GetBnOrderResult {
        /**
         * 回调方法
         *
         * @param code
         * @param message
         * @param response
         */
        void finish(int code, String message, OrderEntity response);
    }

    /**
     * 只下单，不支付
     * @param payType 支付方式
     */
    public void getBnOrder(String payType, final HashMap<String, String> params,
                           final GetBnOrderResult callback) {
        // Builds the same request as getOrder, except that pay_type is always present and taken
        // from the payType argument, even when it is null.
        HashMap<String, Object> map = new HashMap();
        map.put("access_token", BnSdkData.getInstance().getChannelLoginEntity().token);
        map.put("total_fee", params.get("amount"));
        map.put("server_id", params.get("server_id"));
        map.put("cp_trade_no", params.get("cp_order_id"));
        map.put("product", params.get("product_name"));
        map.put("product_id", params.get("product_id"));
        map.put("exchange_rate", params.get("rate"));
        map.put("app_role_id", params.get("role_id"));
        map.put("app_role_name", params.get("role_name"));
        map.put("notify_url", params.get("notify_url"));
        map.put("device_id", DeviceInfoManager.getInstance().getDeviceUUID());
        map.put("imei", DeviceInfoManager.getInstance().getIMEI());
        map.put("os", DeviceInfoManager.getInstance().getOS());
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("sdk_version", "3.1.6.1");
        map.put("game_version", SdkManager.getInstance().getGameVersion());
        map.put("device_name", DeviceInfoManager.getInstance().getDeviceName());
        map.put("app_id", SdkManager.getInstance().getSdkInfo().appId);
        map.put("channel", SdkManager.getInstance().getJHChannelGdt());
        map.put("time", TimeUtil.unixTimeString());
        map.put("and_id", DeviceInfoManager.getInstance().getAndroidID());
        map.put("pay_type", payType);
        map.put("yh", 1);
        map.put("oaid", BnMiitHelper.getInstance().getOaid());
        map.put("sign", getSign(map));
        new BnHttpHelper.Builder().build().doPost(BnConstant.BUY_ORDER, map, new HttpCallBack<OrderEntity>() {
            public void onSuccess(OrderEntity result, int code, String message) {
                notifyResult(result, code, message);
            }

            public void onError(OrderEntity e, int code, String message) {
                notifyError(e, code, message);
            }

            // No check of jh_order_sn or other fields is made here, and params is not modified.
            private void notifyResult(OrderEntity orderEntity, int code, String message) {
                if (callback != null) {
                    callback.finish(code, message, orderEntity);
                }
            }

            private void notifyError(OrderEntity orderEntity, int code, String message) {
                super.onError(orderEntity, code, message);
                if (callback != null) {
                    callback.finish(code, message, orderEntity);
                }
            }

        });
    }

    public interface QueryOrderResult {
        /**
         * 回调方法
         *
         * @param code
         * @param message
         * @param status
         */
        void finish(int code, String message, int status);
    }

    /**
     * Only order_sn, app_id and channel are sent and signed; no user or device data is included.
     */
    public void queryOrder(String order, final QueryOrderResult callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("order_sn", order);
        map.put("app_id", SdkManager.getInstance().getSdkInfo().appId);
        map.put("channel", SdkManager.getInstance().getSdkInfo().xmlChannel);
        map.put("sign", getSign(map));
        new BnHttpHelper.Builder().build().doPost(BnConstant.CHECK_ORDER, map, new HttpCallBack() {
            public void onSuccess(Object result, int code, String message) {
                if (callback == null) {
                    return;
                }
                try {
                    // The result's string form is parsed as JSON. optInt yields 0 when status is
                    // absent or not numeric. On a JSONException the stack trace is printed and the
                    // callback is not called.
                    JSONObject json = new JSONObject(result.toString());
                    int status = json.optInt("status");
                    callback.finish(code, message, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onError(Object e, int code, String message) {
                // The error path reports status 0, the same value as a reply with no status.
                super.onError(e, code, message);
                if (callback != null) {
                    callback.finish(code, message, 0);
                }
            }
        });
    }

    /**
     * Appends "?" directly, so url must not already have a query string. For a url "p" the result
     * starts "p?app_id=7&channel=c&total_fee=6". total_fee and product_name come from BnPaySDK's
     * current orders map, so an order must be set first.
     */
    public static String getPayPageUrl(String url) {
        String userId = BnSdkData.getInstance().getChannelLoginEntity().getUid();
        StringBuilder sb = new StringBuilder(url);
        sb.append("?app_id=" + SdkManager.getInstance().getSdkInfo().appId);
        sb.append("&channel=" + SdkManager.getInstance().getSdkInfo().xmlChannel);
        sb.append("&total_fee=" + BnPaySDK.getInstance().getOrders().get("amount"));
        sb.append("&sdk_version=" + "3.1.6.1");
        sb.append("&os=" + DeviceInfoManager.getInstance().getOS());
        // Only product_name and user_name go through Uri.encode. The other values are appended
        // raw, so they must not contain "&", "=" or spaces.
        sb.append("&product_name=" + Uri.encode(BnPaySDK.getInstance().getOrders().get("product_name")));
        sb.append("&user_name=" + Uri.encode(BnSdkData.getInstance().getChannelLoginEntity().username));
        sb.append("&user_id=" + userId);
        sb.append("&time=" + TimeUtil.unixTimeString());
        return sb.toString();
    }

}
