/*
 * Holds per-login user data and the phone bind call in a lazily created singleton. updateUserInfo
 * merges a map into the cached user info held by BnSdkData and writes the result back. bindPhone
 * builds the form for the bind endpoint and signs it with getSign from BaseModel once the other
 * fields are set. It then posts the form with BnHttpHelper and passes the result code and message
 * to BindPhoneCallBack on both success and error.
 */
package com.jaltano.bn.user;

import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.model.BaseModel;
import com.jaltano.sdk.network.BnHttpHelper;
import com.jaltano.sdk.network.HttpCallBack;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 已登录用户的数据：游戏传来的用户信息，绑定/解绑手机
 */
public class UserModel extends BaseModel {

    private static final String TAG = "UserModel";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UserModel instance;

    private UserModel() {
    }

    public static UserModel getInstance() {
        if (instance == null) {
            synchronized (UserModel.class) {
                if (instance == null) {
                    instance = new UserModel();
                }
            }
        }
        return instance;
    }

    /**
     * 把登录验证时游戏传来的用户信息并入缓存的用户信息（BnSdkData.getUserInfo），同名的值以新的为准
     */
    public void updateUserInfo(HashMap<String, Object> userInfo) {
        // A null or empty map returns before touching the cache, so the stored user info is left
        // as it was.
        if (userInfo == null || userInfo.isEmpty()) {
            return;
        }
        HashMap<String, Object> cache = BnSdkData.getInstance().getUserInfo();
        if (cache == null) {
            cache = new HashMap<>();
        }
        // New values win on shared keys: a cache of {a=1, b=2} merged with {b=3} becomes {a=1,
        // b=3}.
        cache.putAll(userInfo);
        // The write-back is needed when the cache was null, because the new map is not yet held by
        // BnSdkData.
        BnSdkData.getInstance().setUserInfo(cache);
        BnLog.easyLog(TAG, "update user info: " + cache);
    }

    /**
     * 绑定或解绑手机（/account/opBind）
     *
     * @param username    用户名
     * @param accessToken 登录验证得到的令牌
     * @param tel         手机号码
     * @param code        短信验证码
     * @param opType      BnConstant.PHONE_BIND 或 BnConstant.PHONE_UNBIND
     */
    public void bindPhone(String username, String accessToken, String tel, String code, String opType, final BindPhoneCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", username);
        params.put("access_token", accessToken);
        params.put("tel_num", tel);
        params.put("code", code);
        params.put("op_type", opType);
        params.put("time", TimeUtil.unixTimeString());
        params.put("app_id", SdkManager.getInstance().getSdkInfo().appId);
        params.put("channel", SdkManager.getInstance().getSdkInfo().xmlChannel);
        params.put("os", DeviceInfoManager.getInstance().getOS());

        // The sign is put after getSign has read the map, so it is not part of its own input; any
        // field put after this line is not seen by getSign.
        String sign = getSign(params);
        params.put("sign", sign);

        // The cast holds because params was created as a HashMap, even though it is declared as a
        // Map.
        new BnHttpHelper.Builder().build().doPost(BnConstant.BINDPHONE_URL, (HashMap) params, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data, int resultCode, String errorMsg) {
                callBack.finish(resultCode, errorMsg);
            }

            @Override
            public void onError(Object data, int resultCode, String errorMsg) {
                // Error and success both end in the same finish call, so callBack must check
                // result to tell them apart; callBack must not be null, since both paths call it.
                super.onError(data, resultCode, errorMsg);
                callBack.finish(resultCode, errorMsg);
            }
        });
    }

    public interface BindPhoneCallBack {
        void finish(int result, String msg);
    }
}
