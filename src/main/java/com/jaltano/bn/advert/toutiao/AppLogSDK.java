/*
 * Wraps the AppLog library and its GameReportHelper game events behind a lazily created shared
 * instance. init reads AppName and AppID from an app_log_config.json file and takes the channel
 * from SdkManager before starting AppLog; only a complete config sets isInit. Each reporting
 * method returns at once while isInit is false. Exceptions from the library calls are caught and
 * printed rather than thrown to the caller. Purchases are limited to successful ones and their
 * amount is divided by 100; after a successful report the stored order record for that order id is
 * removed.
 */
package com.jaltano.bn.advert.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltano.sdk.advert.buy.model.MediaOrderInfoModel;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.AssetsUtils;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.JsonUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.SharePreUtils;
import com.jaltano.sdk.utils.StringUtils;
import com.jaltano.sdk.utils.TimeUtil;

import java.util.Calendar;
import java.util.HashMap;

public class AppLogSDK {

    /**
     * Set only after AppLog.init returns; gates every reporting method so nothing is sent before a
     * valid config was loaded.
     */
    private boolean isInit = false;

    private void showLog(String msg) {
        BnLog.easyLog("AppLogSDK", msg);
    }

    private static AppLogSDK instance = null;

    /**
     * Double-checked creation of the single instance, so init and all later reporting calls share
     * one isInit flag.
     */
    public static AppLogSDK getInstance() {
        if (instance == null) {
            synchronized (AppLogSDK.class) {
                if (instance == null) {
                    instance = new AppLogSDK();
                }
            }
        }
        return instance;
    }

    public void init(Context mContext) {
        showLog("init advert from toutiao");
        try {
            String app_name = getConfig(mContext, "AppName");
            String channel = SdkManager.getInstance().getSdkInfo().xmlChannel;
            String str_app_id = getConfig(mContext, "AppID");
            // Stays 0 when AppID is missing, which the check below rejects; a non-numeric AppID
            // throws from Integer.valueOf and lands in the catch, leaving isInit false.
            int app_id = 0;
            if (!TextUtils.isEmpty(str_app_id)) {
                app_id = Integer.valueOf(str_app_id);
            }
            // app_name is required here although only the AppID string and channel go into
            // InitConfig.
            if (TextUtils.isEmpty(app_name) || TextUtils.isEmpty(channel) || app_id <= 0) {
                return;
            }
            InitConfig initConfig = new InitConfig(str_app_id, channel);  //des：此处填写头条分配的app_id
            initConfig.setUriConfig(0);
            initConfig.setEnablePlay(true);
            AppLog.setEnableLog(true);
            // Uses the application context, which lives as long as the process, rather than
            // whatever context init received.
            AppLog.init(mContext.getApplicationContext(), initConfig);
            isInit = true;
            showLog("init toutiao data:appName:" + app_name + "   channel:" + channel + "    appID" + app_id);
        } catch (Exception e) {
            showLog("init advert from toutiao error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void start(Activity activity) {

    }

    public void stop(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    public void exitGame(Activity activity) {

    }

    public void login(Activity activity) {

    }


    public void setUserID(String uid) {
        if (!isInit) {
            return;
        }
        try {
            // Sets the user id and then reports a login with method "normal" and success true
            // every time a uid is given.
            AppLog.setUserUniqueID(uid);
            showLog("upload login");
            GameReportHelper.onEventLogin("normal", true);
            showLog("setUserID , advert from toutiao, uid: " + uid);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 提交注册
     */
    public void signUp(String type, boolean isSuccess) {
        if (!isInit) {
            return;
        }
        try {
            GameReportHelper.onEventRegister(type, isSuccess);
            showLog("signUp advert from toutiao, the result type:" + type + "   isSuccess:" + isSuccess);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 购买
     * isSuccess 为false，不用统计
     *
     * @param paymentType    支付方式
     * @param currencyAmount 金额，上报时除以100
     * @param bn_order_id    此次购买的订单号
     */
    public void buy(String productName, String productID, String paymentType, boolean isSuccess, int currencyAmount, String bn_order_id) {
        // Logged before the isInit check, so even ignored purchases appear in the log.
        showLog("buy , advert from toutiao：" + productName + productID + paymentType + isSuccess + currencyAmount);
        if (!isInit) {
            return;
        }
        if (!isSuccess) {
            //失败，不判断，直接返回
            showLog("buy fail , no request");
            return;
        }
        // Integer division drops the remainder: 650 becomes 6, and any amount below 100 becomes 0.
        int amount = currencyAmount / 100;

        try {
            // Quantity is fixed at 1 and the currency at ¥; isSuccess is always true at this
            // point.
            GameReportHelper.onEventPurchase("元宝", productName, productID, 1, paymentType, "¥", isSuccess, amount);
            showLog("buy success , request success");
            // The order record is removed only after the event call returns; after an exception or
            // an early return it is not removed here.
            MediaOrderInfoModel.getInstance().delOrderInfo(bn_order_id);
        } catch (Exception e) {
            showLog("buy , advert from toutiao error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private boolean getTodayPayTimes(String data) {
        Gson gson = new Gson();
        ToutiaoPayTimesEntity payTimesEntity = null;
        if (StringUtils.isEmpty(data)) {
            return false;
        } else {
            try {
                payTimesEntity = gson.fromJson(data, ToutiaoPayTimesEntity.class);
                showLog("buy , get native data : " + payTimesEntity.year + "   " + payTimesEntity.month + "   " + payTimesEntity.day + "   " + payTimesEntity.times);
            } catch (Exception e) {
                showLog("buy , get native data error: " + e.getMessage());
                e.printStackTrace();
                return false;
            }
        }
        return TimeUtil.isToday(payTimesEntity.year, payTimesEntity.month, payTimesEntity.day) && payTimesEntity.times > 2;
    }

    private void setTodayPayTimes(String data) {
        Calendar calendar = Calendar.getInstance();
        ToutiaoPayTimesEntity payTimesEntity;
        if (StringUtils.isEmpty(data)) {
            payTimesEntity = new ToutiaoPayTimesEntity();
            payTimesEntity.year = calendar.get(Calendar.YEAR);
            payTimesEntity.month = calendar.get(Calendar.MONTH) + 1;
            payTimesEntity.day = calendar.get(Calendar.DAY_OF_MONTH);
            payTimesEntity.times = 0;
        } else {
            try {
                Gson gson = new Gson();
                payTimesEntity = gson.fromJson(data, ToutiaoPayTimesEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
                payTimesEntity = new ToutiaoPayTimesEntity();
                payTimesEntity.year = calendar.get(Calendar.YEAR);
                payTimesEntity.month = calendar.get(Calendar.MONTH) + 1;
                payTimesEntity.day = calendar.get(Calendar.DAY_OF_MONTH);
                payTimesEntity.times = 0;
            }
        }
        if (TimeUtil.isToday(payTimesEntity.year, payTimesEntity.month, payTimesEntity.day)) {
            payTimesEntity.times++;
        } else {
            payTimesEntity = new ToutiaoPayTimesEntity();
            payTimesEntity.year = calendar.get(Calendar.YEAR);
            payTimesEntity.month = calendar.get(Calendar.MONTH) + 1;
            payTimesEntity.day = calendar.get(Calendar.DAY_OF_MONTH);
            payTimesEntity.times = 1;
        }
        try {
            String save = new GsonBuilder().serializeNulls().create().toJson(payTimesEntity);
            showLog("buy , save data to native : " + save);
            SharePreUtils.putString("toutiao_pay_times", save);
        } catch (Exception e) {
            SharePreUtils.putString("toutiao_pay_times", null);
            showLog("buy , save data to native  error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private String getConfig(Context mContext, String key) {
        String value = "";
        // The META-INF copy, read through SdkManager's app context, wins whenever it holds a
        // non-empty value for the key; the bundled asset under bnsdk/config is only consulted as a
        // fallback.
        String outJsonString = BnFileUtils.getMetaInfFile(SdkManager.getInstance().getAppContext(), "app_log_config.json");
        if (!TextUtils.isEmpty(outJsonString)) {
            value = JsonUtils.getJsonDataValue(outJsonString, key);
        }
        if (TextUtils.isEmpty(value)) {
            String assetsJsonString = AssetsUtils.getFile(mContext, "bnsdk/config/app_log_config.json");
            value = JsonUtils.getJsonDataValue(assetsJsonString, key);
        }
        return value;
    }

    public void openExitView(Activity activity, int type) {

    }

    public void createRole(HashMap<String, Object> param) {
        if (!isInit) {
            return;
        }
        String role_id = "";
        try {
            // A null map or missing rid reports an empty role id; a non-String rid fails the cast
            // and the event is skipped via the catch.
            if (param != null && param.containsKey("rid")) {
                role_id = (String) param.get("rid");
            }
            GameReportHelper.onEventCreateGameRole(role_id);
            showLog("createRole");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadRole(HashMap<String, Object> param) {
        if (!isInit) {
            return;
        }
        try {
            int role_level = -1;
            if (param != null && param.containsKey("rl")) {
                // String.valueOf lets rl be an Integer or a numeric String, so 12 and "12" both
                // give 12; a non-numeric or null value throws and skips the event.
                role_level = Integer.valueOf(String.valueOf(param.get("rl")));
            }
            // -1 doubles as the missing marker, so an explicit level of -1 is also not reported.
            if (role_level == -1) {
                showLog("uploadRole roleLevel is -1");
                return;
            }
            GameReportHelper.onEventUpdateLevel(role_level);
            showLog("uploadRole");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
