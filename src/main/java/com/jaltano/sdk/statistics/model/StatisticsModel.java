/*
 * Builds signed form posts. Each method collects values into a fresh map through put, adds the
 * base params where the report needs them, computes sign from the finished map and then posts. The
 * event and role reports go through post, which logs either outcome and passes the code and
 * message on; uploadKick uses its own smaller set of fields and no base params.
 */
package com.jaltano.sdk.statistics.model;

import com.jaltano.sdk.entity.BnBaseEntity;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.SdkInfo;
import com.jaltano.sdk.model.BaseModel;
import com.jaltano.sdk.network.BnHttpHelper;
import com.jaltano.sdk.network.HttpCallBack;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnMiitHelper;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计上报接口model: statistics events (main domain + BnConstant.PATH_bn_statistics or
 * PATH_bn_statistics_uc), role reports (UPLOAD_ROLE_INFO, spare UPLOAD_ROLE_INFO2) and the kick
 * heartbeat (KICE_URL on the kick domain). Null values are left out, so the sign and the sent
 * form hold the same keys.
 */
public class StatisticsModel extends BaseModel {

    private static final String TAG = "StatisticsModel";

    /**
     * 角色数据: the game's role keys and the names they are sent under.
     */
    private static final String[][] ROLE_KEYS = {
            {"uid", "uid"}, {"rid", "role_id"}, {"rn", "role_name"}, {"rl", "role_level"},
            {"vl", "vip_level"}, {"sid", "server_id"}, {"sn", "server_name"}, {"party", "party"},
            {"rcoin", "rcoin"}, {"rctime", "rctime"}};

    /**
     * 踢人心跳上报; the kick server answers code 403 when the account is in use elsewhere.
     *
     * @param uid  当前登录的账号id
     * @param type 1 心跳
     */
    public void uploadKick(String uid, int type, final KickCallBack callBack) {
        // Because HttpCallBack routes any code other than 1 to onError, a 403 reaches the listener
        // through onError; both paths hand over the raw code.
        HashMap<String, Object> params = new HashMap<>();
        put(params, "app_id", SdkManager.getInstance().getSdkInfo().appId);
        put(params, "channel", SdkManager.getInstance().getSdkInfo().xmlChannel);
        put(params, "uid", uid);
        put(params, "type", type);
        put(params, "device_id", DeviceInfoManager.getInstance().getDeviceUUID());
        put(params, "time", TimeUtil.unixTimeString());
        // sign is computed only after all six fields are in place.
        params.put("sign", getSign(params));
        new BnHttpHelper.Builder().build().doPost(BnConstant.KICE_URL, params, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                if (callBack != null) {
                    callBack.finish(code);
                }
            }

            @Override
            public void onError(Object data, int code, String msg) {
                super.onError(data, code, msg);
                if (callBack != null) {
                    callBack.finish(code);
                }
            }
        });
    }

    /**
     * 统计事件上报
     *
     * @param path  BnConstant.PATH_bn_statistics or PATH_bn_statistics_uc
     * @param event start, login, logout, time or order
     * @param data  the event's own values
     */
    public void uploadStatistics(String path, String event, Map<String, ?> data, StatisticsCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        if (data != null) {
            for (Map.Entry<String, ?> entry : data.entrySet()) {
                put(params, entry.getKey(), entry.getValue());
            }
        }
        // Base params go in after the event data, so a data key such as time or device_id is
        // replaced by the base value.
        params.putAll(getBaseParams());
        params.put(BnConstant.EVENT, event);
        params.put("sign", getSign(params));
        // The event name is what post logs, for example "upload login success".
        post(BnBaseEntity.SDK_DOMAIN_NAME + path, event, params, new BnHttpHelper.Builder().build(), callBack);
    }

    /**
     * 角色信息上报
     *
     * @param type "GAME" 进入游戏 / "ROLEUPDATE" 角色更新
     */
    public void uploadRole(HashMap<String, Object> role, String type, StatisticsCallBack callBack) {
        // uploadRole starts from the base params, and the role fields are added on top of them.
        HashMap<String, Object> params = getBaseParams();
        if (role != null) {
            for (String[] key : ROLE_KEYS) {
                put(params, key[1], role.get(key[0]));
            }
        }
        params.put(BnConstant.TYPE, type);
        params.put("sign", getSign(params));
        BnHttpHelper httpHelper = new BnHttpHelper.Builder()
                .setRequestTime(new int[]{1, 1}, new String[]{BnConstant.UPLOAD_ROLE_INFO, BnConstant.UPLOAD_ROLE_INFO2})
                .build();
        // The type is used as the log name, so the logs read "upload GAME success" or "upload
        // ROLEUPDATE fail: ...".
        post(BnConstant.UPLOAD_ROLE_INFO, type, params, httpHelper, callBack);
    }

    /**
     * Both outcomes call the caller's finish with the server's code and message, so callers tell
     * them apart by code: 1 is success, and -1 is treated as a network failure by StatisticsSDK.
     */
    private void post(String url, final String name, HashMap<String, Object> params, BnHttpHelper httpHelper, final StatisticsCallBack callBack) {
        httpHelper.doPost(url, params, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                BnLog.easyLog(TAG, "upload " + name + " success");
                if (callBack != null) {
                    callBack.finish(code, msg);
                }
            }

            @Override
            public void onError(Object data, int code, String msg) {
                // super.onError logs the code and message through BnLog.
                super.onError(data, code, msg);
                BnLog.easyLog(TAG, "upload " + name + " fail: " + code + " " + msg);
                if (callBack != null) {
                    callBack.finish(code, msg);
                }
            }
        });
    }

    /**
     * 公共参数: app, channel, versions, device and time.
     */
    static HashMap<String, Object> getBaseParams() {
        // A fresh map is built on each call, so time is current for each request, and a caller
        // such as uploadRole may add to it.
        HashMap<String, Object> params = new HashMap<>();
        put(params, "app_id", SdkManager.getInstance().getSdkInfo().appId);
        put(params, "game_id", SdkManager.getInstance().getSdkInfo().gameId);
        put(params, "channel", SdkManager.getInstance().getSdkInfo().xmlChannel);
        put(params, "game_version", SdkManager.getInstance().getGameVersion());
        put(params, "sdk_version", SdkInfo.SDK_VERSION);
        put(params, "device_id", DeviceInfoManager.getInstance().getDeviceUUID());
        put(params, "imei", DeviceInfoManager.getInstance().getIMEI());
        put(params, "oaid", BnMiitHelper.getInstance().getOaid());
        put(params, "os", DeviceInfoManager.getInstance().getOS());
        put(params, "time", TimeUtil.unixTimeString());
        return params;
    }

    /**
     * Only null is dropped; empty strings and zero values are still sent.
     */
    static void put(Map<String, Object> params, String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public interface KickCallBack {
        void finish(int code);
    }

    public interface StatisticsCallBack {
        void finish(int code, String msg);
    }
}
