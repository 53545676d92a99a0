/*
 * Real-name verification request: verifyName fills a parameter map from the logged-in user, app
 * and device info, signs it with the base model's getSign and posts it. The reply is reduced to a
 * code, a message and the server's recorded name and ID number, delivered through
 * VerifiNameCallBack on both the success and the error path.
 */
package com.jaltano.bn.model;

import com.jaltano.bn.login.LoginSDK;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.model.BaseModel;
import com.jaltano.sdk.network.BnHttpHelper;
import com.jaltano.sdk.network.HttpCallBack;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnMiitHelper;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.TimeUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户信息相关请求
 */
public final class UserInfoModel extends BaseModel {

    private static final String TAG = "UserInfoModel";

    /**
     * 实名认证(/account/bindReal)
     *
     * @param realName 真实姓名
     * @param idNumber 身份证号
     * @param callBack code 1 成功，data、extra 为服务端记录的姓名和身份证号
     */
    public final void verifyName(String realName, String idNumber, final VerifiNameCallBack callBack) {
        // Without login data the callback runs at once with code 0 and no request is sent.
        if (LoginSDK.getInstance().getLoginData() == null) {
            callBack.finish(0, "请先登录", null, null);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", LoginSDK.getInstance().getLoginData().username);
        params.put("access_token", LoginSDK.getInstance().getLoginData().token);
        params.put("real_name", realName);
        params.put("id_card", idNumber);
        params.put("time", TimeUtil.unixTimeString());
        params.put("app_id", SdkManager.getInstance().getSdkInfo().appId);
        params.put("channel", SdkManager.getInstance().getSdkInfo().xmlChannel);
        params.put("game_version", SdkManager.getInstance().getGameVersion());
        params.put("sdk_version", "3.1.6.1");
        params.put("device_id", DeviceInfoManager.getInstance().getDeviceUUID());
        params.put("imei", DeviceInfoManager.getInstance().getIMEI());
        params.put("os", DeviceInfoManager.getInstance().getOS());
        params.put("oaid", BnMiitHelper.getInstance().getOaid());
        // The signature is computed before "sign" is added, so it covers every other parameter but
        // not itself.
        String sign = getSign(params);
        params.put("sign", sign);

        // The map is cast to HashMap because doPost takes that type.
        new BnHttpHelper.Builder().setTime(10).build()
                .doPost(BnConstant.VERIFINAME_URL, (HashMap) params, new HttpCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data, int code, String msg) {
                        // This path only means the call returned; code is passed on unchanged and
                        // may still be a failure code.
                        BnLog.easyLog(TAG, "verify name result:" + code + "     " + msg);
                        String name = null;
                        String id = null;
                        if (data != null) {
                            try {
                                // data is read as JSON text; optString with a null fallback leaves
                                // name or id null when the key is absent.
                                JSONObject object = new JSONObject(data.toString());
                                name = object.optString("real_name", null);
                                id = object.optString("real_id", null);
                            } catch (Exception e) {
                                // A parse failure is only printed; the callback still fires with
                                // the code and null fields.
                                e.printStackTrace();
                            }
                        }
                        callBack.finish(code, msg, name, id);
                    }

                    @Override
                    public void onError(Object data, int code, String msg) {
                        super.onError(data, code, msg);
                        // The error path reports the code and message with no name or ID number.
                        callBack.finish(code, msg, null, null);
                    }
                });
    }

    public interface VerifiNameCallBack {
        /**
         * data is the recorded real name and extra the ID number; either may be null.
         */
        void finish(int code, String msg, String data, String extra);
    }
}
