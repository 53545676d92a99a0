/*
 * Builds Xiaomi ad event records as JSON and writes each one to the SDK log. init reads AppID and
 * AppName through getConfig, and it sets isInit only when an AppID is found. Each public upload
 * method builds a JSONObject of event-specific values and passes it to report. report adds the
 * shared fields and logs the result. Calls made before a successful init are dropped by report
 * without any message.
 */
package com.jaltano.bn.advert.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.AssetsUtils;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.BnMiitHelper;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.JsonUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.TimeUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 小米广告上报: each event is written as one JSON record (event, app, channel, device, time and
 * the event's values) to the SDK log. Config AppID / AppName comes from META-INF
 * xiao_mi_config.json, then the asset bnsdk/config/xiao_mi_config.json; without an AppID every
 * report is skipped.
 */
public class XiaoMiAdSDK {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile XiaoMiAdSDK instance;

    public static XiaoMiAdSDK getInstance() {
        if (instance == null) {
            synchronized (XiaoMiAdSDK.class) {
                if (instance == null) {
                    instance = new XiaoMiAdSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Set only by an init that finds an AppID; report checks it first, so events sent before that
     * are dropped.
     */
    private boolean isInit = false;
    private String appId;
    private String appName;

    private void showLog(String msg) {
        BnLog.easyLog("XiaoMiAdSDK", msg);
    }

    public void init(Context context) {
        // Both keys use the same two-source lookup; an empty AppName does not stop init and is
        // still logged and reported.
        appId = getConfig(context, BnConstant.AppID);
        appName = getConfig(context, BnConstant.AppName);
        if (TextUtils.isEmpty(appId)) {
            showLog("init xiaomi error, AppID is null");
            return;
        }
        isInit = true;
        showLog("init xiaomi , appName : " + appName + " , appID : " + appId);
    }

    /**
     * 激活(ACTIVE)、关闭(CLOSE)等事件
     */
    public void uploadOther(String event) {
        // An empty object is passed, so the record carries only the shared fields added by report.
        report(event, new JSONObject());
    }

    /**
     * 登录(LOGIN)、注册(REGISTER)、注销(LOGOUT)
     */
    public void login(String event, boolean isSuccess) {
        try {
            JSONObject data = new JSONObject();
            data.put("success", isSuccess);
            report(event, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 付费(PURCHASE)
     *
     * @param amount 金额，单位分
     */
    public void uploadBuy(String event, int amount, boolean isSuccess) {
        try {
            JSONObject data = new JSONObject();
            // The amount is reported exactly as the caller passes it, in fen; no conversion
            // happens here.
            data.put("amount", amount);
            data.put("success", isSuccess);
            report(event, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建角色(ROLECREATE)、角色升级(ROLEUPGRADE)
     */
    public void uploadRole(String event, HashMap<String, Object> role) {
        try {
            JSONObject data = new JSONObject();
            // A null role map still produces a report with only the shared fields; a missing key
            // gives a null value, which JSONObject.put treats as removing that key.
            if (role != null) {
                // The caller's map keys rid, rn, rl and sid are copied under the reported field
                // names.
                data.put("role_id", role.get("rid"));
                data.put("role_name", role.get("rn"));
                data.put("role_level", role.get("rl"));
                data.put("server_id", role.get("sid"));
            }
            report(event, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void report(String event, JSONObject data) {
        if (!isInit) {
            return;
        }
        try {
            // The shared fields are written into the caller's object, so any key the caller set
            // with the same name is overwritten.
            data.put("event", event);
            data.put("app_id", appId);
            data.put("app_name", appName);
            data.put("channel", SdkManager.getInstance().getSdkInfo().xmlChannel);
            data.put("device_id", DeviceInfoManager.getInstance().getDeviceUUID());
            data.put("oaid", BnMiitHelper.getInstance().getOaid());
            data.put("time", TimeUtil.unixTimeString());
            // The finished record is written to the SDK log here; report does nothing else with
            // it.
            showLog("report " + event + " : " + data.toString());
        } catch (Exception e) {
            // Any failure while gathering the shared fields is logged, and that event is lost with
            // no retry.
            showLog("report " + event + " error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reads the META-INF config first and falls back to the asset file only when that gives an
     * empty value. A META-INF file that lacks the key still lets the asset supply it.
     */
    private String getConfig(Context context, String key) {
        String result = "";
        // META-INF is read with the SDK's app context, while the asset fallback uses the context
        // passed in.
        String fileData = BnFileUtils.getMetaInfFile(SdkManager.getInstance().getAppContext(), BnConstant.META_INF_PATH_xiao_mi_config);
        if (!TextUtils.isEmpty(fileData)) {
            result = JsonUtils.getJsonDataValue(fileData, key);
        }
        if (TextUtils.isEmpty(result)) {
            result = JsonUtils.getJsonDataValue(AssetsUtils.getFile(context, BnConstant.PATH_xiao_mi_config), key);
        }
        return result;
    }
}
