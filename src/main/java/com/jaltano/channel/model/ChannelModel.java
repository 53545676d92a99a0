/*
 * Posts the game, app, channel user and device details to an upload endpoint and passes the reply
 * to a caller callback. uploadInfo builds the parameter map, signs it with BaseModel's getSign and
 * posts it; getDeviceInfo supplies the device fields as one JSON string under "info".
 */
package com.jaltano.channel.model;

import android.os.Build;

import com.jaltano.channel.entity.ChannelUploadInfoEntity;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.model.BaseModel;
import com.jaltano.sdk.network.BnHttpHelper;
import com.jaltano.sdk.network.HttpCallBack;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.JsonUtils;
import com.jaltano.sdk.utils.SdkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道上传数据接口model
 */

public class ChannelModel extends BaseModel {

    /**
     * callBack may be null. Otherwise finish receives the parsed entity on success, or null on
     * error, along with the code and message in both cases.
     */
    public void uploadInfo(final UploadInfoCallBack callBack) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("game_id", SdkManager.getInstance().getSdkInfo().gameId);
        paramsMap.put("app_id", SdkManager.getInstance().getSdkInfo().appId);
        paramsMap.put("user_id", BnSdkData.getInstance().getChannelLoginEntity().getUid());  //通道sdk用户id
        paramsMap.put("channel", SdkManager.getInstance().getSdkInfo().xmlChannel);
        paramsMap.put("info", getDeviceInfo());
        // The sign is computed last over the five other parameters, so a parameter added after
        // this line would not be covered by it.
        paramsMap.put("sign", getSign(paramsMap));

        BnHttpHelper httpHelper = new BnHttpHelper.Builder()
                .setRequestTime(3, true)
                .build();
        // The cast holds because paramsMap was created as a HashMap.
        httpHelper.doPost(BnConstant.UPLOAD_INFO_URL, (HashMap<String, Object>) paramsMap, new HttpCallBack<ChannelUploadInfoEntity>() {

            @Override
            public void onSuccess(ChannelUploadInfoEntity entity, int code, String msg) {
                if (callBack != null) {
                    callBack.finish(entity, code, msg);
                }
            }

            @Override
            public void onError(ChannelUploadInfoEntity result, int code, String msg) {
                // The base class's error handling runs before the caller is told.
                super.onError(result, code, msg);

                if (callBack != null) {
                    callBack.finish(null, code, msg);
                }
            }
        });
    }

    /**
     * 获取设备信息json字符串
     */
    public String getDeviceInfo() {
        // Key names match the constants in SDKParamKey.DeviceInfo; the sc, net and gv keys are not
        // sent.
        HashMap<String, Object> deviceInfoMap = new HashMap<>();
        deviceInfoMap.put("dn", DeviceInfoManager.getInstance().getDeviceName()); // 设备名字
        deviceInfoMap.put("osv", Build.VERSION.RELEASE); // 操作系统版本
        deviceInfoMap.put("sdkv", "3.1.6.1"); // SDK版本
        deviceInfoMap.put("imei", DeviceInfoManager.getInstance().getIMEI()); // IMEI
        deviceInfoMap.put("ad_id", SdkManager.getInstance().getSdkInfo().advertisingId);// 广告id
        deviceInfoMap.put("and_id", DeviceInfoManager.getInstance().getAndroidID()); // Android ID
        deviceInfoMap.put("os", 1);// 操作系统: 1.Android
        deviceInfoMap.put("did", DeviceInfoManager.getInstance().getDeviceUUID());// 设备UUID
        return JsonUtils.map2JsonString(deviceInfoMap);
    }

    public interface UploadInfoCallBack {
        void finish(ChannelUploadInfoEntity result,int code,String msg);
    }

}
