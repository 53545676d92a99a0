/*
 * Stores orders for media channels that do not report buys themselves, and polls the server to
 * learn which of them went through. saveOrderInfo writes a row with request count 0.
 * startCheckOrder schedules a pass 15 seconds later that loads this media type's rows, newest
 * first. requestCheckOrder then sends one HTTP check for the head of the list and, from inside its
 * callback, removes the head and calls itself again, so requests run one after another. A status
 * of 1 sends a buy event through AdvertSDK, and any other answer raises the row's count or deletes
 * the row at retryNum. After the last row, another pass is scheduled five minutes later. handler,
 * runnable and isRun are shared state that closeCheckOrder resets, and init must run first or
 * every database method logs and returns.
 */
package com.jaltano.sdk.advert.buy.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.jaltano.sdk.advert.AdvertSDK;
import com.jaltano.sdk.advert.buy.db.MediaOrderDBOpenHelper;
import com.jaltano.sdk.advert.buy.db.MediaOrderPersonService;
import com.jaltano.sdk.advert.entity.AdvertEntity;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.model.BaseModel;
import com.jaltano.sdk.network.BnHttpHelper;
import com.jaltano.sdk.network.HttpCallBack;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.TimeUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 处理不走SDK上报订单信息的渠道订单上报
 */
public class MediaOrderInfoModel {

    private final String TAG = "MediaOrderInfoModel";
    /**
     * Built eagerly, and getInstance returns this same object.
     */
    public static final MediaOrderInfoModel instance = new MediaOrderInfoModel();

    private Handler handler;
    private Runnable runnable;
    private MediaOrderPersonService orderPersonService;
    private long startTime = 15000L;   //开始数据上报的延迟  15秒
    private long checkTime = 5 * 60 * 1000L; //检查时间 5分钟
    /**
     * With 3, a row saved at 0 is updated to 1, then to 2, and is deleted on its third non-1
     * answer because 2 + 1 >= 3.
     */
    private int retryNum = 3;   //上报失败重试次数  请求次数达到该配置时 认定该订单为错误订单 从本地删除 不再更新
    /**
     * Set true only when a pass starts with rows. requestCheckOrder checks it before each order,
     * so clearing it ends a running chain at its next step.
     */
    private boolean isRun = false;

    public static MediaOrderInfoModel getInstance() {
        return instance;
    }

    /**
     * 初始化本地数据库管理类
     */
    public void init(Context context) {
        // Must come before any save, read, update or delete, because those return early while the
        // service is null.
        orderPersonService = new MediaOrderPersonService(context);
    }

    /**
     * 开启订单检查
     */
    public void startCheckOrder() {
        //先关闭上一个
        closeCheckOrder();

        String mediaType = AdvertSDK.getInstance().getMediaType();
        // The previous check is already cancelled, so a missing media type leaves no check
        // scheduled.
        if (TextUtils.isEmpty(mediaType)) {
            BnLog.easyLog(TAG,"startCheckOrder fail, no mediaSDK");
            return;
        }
        startTime(startTime);
    }

    /**
     * new Handler() without arguments uses the Looper of the calling thread, so startTime must run
     * on a thread that has one. Each call replaces the stored handler and runnable.
     */
    public void startTime(long timer){
        runnable = new Runnable() {
            @Override
            public void run() {
                BnLog.easyLog(TAG,"start requestCheckOrder");
                List<JSONObject> orderInfo = getOrderInfo();
                // getOrderInfo never returns null. An empty table ends polling here with nothing
                // rescheduled, until startCheckOrder is called again.
                if(orderInfo == null || orderInfo.size() == 0){

                    isRun = false;
                    BnLog.easyLog(TAG,"end requestCheckOrder, dbdata orderList = 0");
                }else {
                    isRun = true;
                    // The list is a fresh ArrayList, which requestCheckOrder shrinks from the
                    // front as it goes.
                    requestCheckOrder(orderInfo);
                }
            }
        };
        handler = new Handler();
        handler.postDelayed(runnable,timer);
    }

    /**
     * 关闭订单检查
     */
    public void closeCheckOrder() {
        BnLog.easyLog(TAG,"close checkOrder");
        isRun = false;
        // Removing the callback cancels only a pass still waiting. A request already sent still
        // calls back, but by then isRun is false, so the chain stops.
        if(handler != null && runnable != null){
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }
    }

    /**
     * 上报订单信息并更新或删除本地数据
     */
    public void requestCheckOrder(List<JSONObject> order_list) {
        try {
            if(!isRun){
                BnLog.easyLog(TAG,"close checkOrder, end requestCheckOrder");
                return;
            }
            if (order_list != null && order_list.size() > 0) {
                // number comes back from the read as a string, and optInt parses it. If ORDER_INFO
                // is not valid JSON, the next line throws to the outer catch, and the pass ends
                // with no five-minute reschedule.
                final int num = order_list.get(0).optInt(MediaOrderDBOpenHelper.Key.NUMBER);
                final String bn_order_id = order_list.get(0).optString(MediaOrderDBOpenHelper.Key.BN_ORDER_ID);
                JSONObject result_object = new JSONObject(order_list.get(0).optString(MediaOrderDBOpenHelper.Key.ORDER_INFO));
                BnLog.easyLog(TAG,"requestCheckOrder, media_type : " + order_list.get(0).optString(MediaOrderDBOpenHelper.Key.MEDIA_TYPE) +
                        " , bn_order_id : " + bn_order_id +
                        " , amount : " + result_object.optInt("amount") +
                        " , num : " + num );

                BnHttpHelper httpHelper = new BnHttpHelper.Builder().build();
                HashMap<String, Object> params = new HashMap<>();
                params.put("order_sn", bn_order_id);
                params.put("app_id", SdkManager.getInstance().getSdkInfo().appId);
                params.put("channel", SdkManager.getInstance().getSdkInfo().xmlChannel);
                // The sign is computed over the three fields already put, so it must be added
                // last.
                params.put("sign", BaseModel.getSign(params));
                httpHelper.doPost(BnConstant.CHECK_ORDER, params, new HttpCallBack<Object>() {
                    @Override
                    public void onSuccess(Object response, int request_code, String msg) {
                        try {
                            // The head is dropped before anything else, so the success branch, the
                            // catch and the recursion all move on to the next order.
                            order_list.remove(0);
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // The buy is built from the stored order map (product_name,
                            // product_id, amount), and the row itself is left unchanged here.
                            if (jsonObject.optInt("status") == 1) {
                                //订单已成功 通过广告SDK上报购买
                                AdvertEntity.Buy buy = new AdvertEntity.Buy();
                                buy.productName = result_object.optString("product_name");
                                buy.productID = result_object.optString("product_id");
                                buy.buyPlatform = "默认";
                                buy.isSuccess = true;
                                buy.amount = result_object.optInt("amount");
                                buy.bn_order_id = bn_order_id;
                                buy.isSdkReport = true;

                                AdvertEntity advertEntity = new AdvertEntity();
                                advertEntity.buy = buy;
                                AdvertSDK.getInstance().buy(advertEntity);
                            } else if (num + 1 >= retryNum) {
                                //当上报数 大于等于 配置时 删除此条数据
                                BnLog.easyLog(TAG,"requestCheckOrder num >= " + retryNum + ", delOrderInfo");
                                delOrderInfo(bn_order_id);
                            } else {
                                //更新本地订单请求次数
                                updateOrderInfo(bn_order_id, num + 1);
                            }


                            //继续上报下一条
                            requestCheckOrder(order_list);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An unreadable answer leaves this order as it was and goes on to the next.
                            requestCheckOrder(order_list);
                        }
                    }

                    @Override
                    public void onError(Object response, int request_code, String err_msg) {
                        super.onError(response, request_code, err_msg);
                        //请求失败 本次不操作数据
                        BnLog.easyLog(TAG,"requestCheckOrder fail");
                        // A failed request leaves the row and its count unchanged, so network
                        // errors do not use up the retries.
                        order_list.remove(0);
                        requestCheckOrder(order_list);
                    }
                });
            } else {
                BnLog.easyLog(TAG,"end requestCheckOrder order_list size = 0, wait next time");
                // The next pass re-reads the table, so it sees the counts updated and the rows
                // deleted in this pass.
                startTime(checkTime);
            }
        } catch (Exception e) {
            // Catches failures before the request is sent; the chain stops without rescheduling.
            e.printStackTrace();
        }
    }

    //region 数据库操作

    /**
     * 保存订单信息到数据库
     */
    public void saveOrderInfo(String bn_order_id, HashMap<String, String> order_map) {
        try {
            if(orderPersonService == null){
                BnLog.easyLog(TAG,"saveOrderInfo fail, no init");
                return;
            }

            String mediaType = AdvertSDK.getInstance().getMediaType();
            if (TextUtils.isEmpty(mediaType)) {
                BnLog.easyLog(TAG,"saveOrderInfo fail, no mediaSDK");
                return;
            }

            // Channels whose SDK reports buys through their own API are not stored, so they are
            // never polled.
            if (AdvertSDK.getInstance().isBuyApi(mediaType)) {
                BnLog.easyLog(TAG,"saveOrderInfo fail, mediaSDK buy api report");
                return;
            }

            if (TextUtils.isEmpty(bn_order_id)) {
                BnLog.easyLog(TAG,"saveOrderInfo fail, bn_order_id null");
                return;
            }

            long unixTime = TimeUtil.unixTime();

            // The map is serialized into order_info, and the check later reads product_name,
            // product_id and amount from it.
            JSONObject order_object = new JSONObject(order_map);

            // Decoding turns + into a space and %xx sequences into characters. A malformed %
            // sequence throws IllegalArgumentException, which the catch logs, and no row is saved.
            String bn_orderid_decode = URLDecoder.decode(bn_order_id, "UTF-8");
            // The decoded id is kept as the current order, and delOrderInfo resets it to ""
            // whichever id it deletes.
            BnSdkStateManager.getInstance().setBn_order_id(bn_orderid_decode);
            String uid = BnSdkData.getInstance().getChannelLoginEntity().getUid();
            // The request count starts at 0, and the check raises it.
            orderPersonService.insert(0, uid, bn_orderid_decode, order_object.toString(), mediaType, unixTime);
            BnLog.easyLog(TAG,"saveOrderInfo success, mediaType : " + mediaType + " , order_id : " + bn_orderid_decode + " , order_json : " + order_object.toString());
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG,"saveOrderInfo fail");
            e.printStackTrace();
        }
    }

    public void delOrderInfo(String bn_order_id) {
        try {
            if(orderPersonService == null){
                BnLog.easyLog(TAG,"delOrderInfo fail, no init");
                return;
            }
            if (TextUtils.isEmpty(bn_order_id)) {
                BnLog.easyLog(TAG,"delOrderInfo fail, bn_order_id null");
                return;
            }

            // The service catches its own errors, so the success log below runs whether or not a
            // row was removed.
            orderPersonService.delete(bn_order_id);
            BnSdkStateManager.getInstance().setBn_order_id("");
            BnLog.easyLog(TAG,"delOrderInfo success, order_id : " + bn_order_id);
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG,"delOrderInfo fail");
            e.printStackTrace();
        }
    }

    /**
     * 更新本地订单的请求次数 防止无限次上报
     */
    public void updateOrderInfo(String bn_order_id, int num) {
        try {
            if(orderPersonService == null){
                BnLog.easyLog(TAG,"updateOrderInfo fail, no init");
                return;
            }

            if (TextUtils.isEmpty(bn_order_id)) {
                BnLog.easyLog(TAG,"updateOrderInfo fail, bn_order_id null");
                return;
            }
            // The count is passed as a string, and the column's integer affinity stores it as a
            // number.
            orderPersonService.update(MediaOrderDBOpenHelper.Key.NUMBER, String.valueOf(num), MediaOrderDBOpenHelper.Key.BN_ORDER_ID, bn_order_id);
            BnLog.easyLog(TAG,"updateOrderInfo success, order_id : " + bn_order_id + " , num : " + num);
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG,"updateOrderInfo fail");
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list rather than null on every early exit or failure.
     */
    public List<JSONObject> getOrderInfo() {
        List<JSONObject> orderList = new ArrayList<>();
        try {
            if(orderPersonService == null){
                BnLog.easyLog(TAG,"getOrderInfo fail, no init");
                return orderList;
            }

            String mediaType = AdvertSDK.getInstance().getMediaType();
            if (TextUtils.isEmpty(mediaType)) {
                BnLog.easyLog(TAG,"getOrderInfo fail, no mediaSDK");
                return orderList;
            }

            // Only rows saved under the current media type are returned, so orders from another
            // channel stay untouched.
            orderList = orderPersonService.getMedaiOrderInfo(mediaType);
            BnLog.easyLog(TAG,"getOrderInfo success. mediaType : " + mediaType);
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG,"getOrderInfo fail");
            e.printStackTrace();
        }
        return orderList;
    }
    //endregion
}
