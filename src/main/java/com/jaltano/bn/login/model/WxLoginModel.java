/*
 * Holds the WeChat OpenSDK login flow behind one shared instance. init must run first, since it
 * creates the IWXAPI that loginFromWx uses. loginFromWx stores the caller's callback and sends an
 * authorization request. loginCallBack is then called from outside with the returned code and
 * passes it on to that callback.
 */
package com.jaltano.bn.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.jaltano.sdk.model.BaseModel;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import prj.iyinghun.platform.sdk.iapi.ICallback;

public class WxLoginModel extends BaseModel {

    private final String TAG = "WxLoginModel";
    /**
     * True from the moment an authorization request is sent until loginCallBack runs.
     */
    private boolean isLogin = false;
    private IWXAPI api;
    private ICallback loginCallBack;
    private String appID = "";
    /**
     * Eagerly created shared instance, so the state in the fields above is shared by every caller
     * of getInstance.
     */
    public static final WxLoginModel instance = new WxLoginModel();

    public static WxLoginModel getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public String getAppID() {
        return appID;
    }

    /**
     * 微信SDK初始化
     *
     * @param activity 上下文
     * @param appId    微信AppID
     */
    public void init(Context activity, final String appId) {
        BnLog.easyLog(TAG, "wx init start, appid : " + appId);
        appID = appId;
        // The final true argument asks the OpenSDK to check the app signature.
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
    }

    /**
     * 微信登录
     *
     * @param loginCallBack 微信登录回调
     */
    public void loginFromWx(ICallback loginCallBack) {
        BnLog.easyLog(TAG, "wx login start");
        // When WeChat is missing, only a toast is shown: the callback is not stored or invoked and
        // isLogin stays unchanged.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("请检查是否已安装微信App");
            return;
        }
        this.loginCallBack = loginCallBack;
        isLogin = true;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * Receives the authorization code: an empty or null code finishes with status 1 and an empty
     * JSON object, otherwise status 0 with {"code": code}.
     */
    public void loginCallBack(String code) {
        try {
            BnLog.easyLog(TAG, "wx login callback start");
            isLogin = false;
            if (TextUtils.isEmpty(code)) {
                BnLog.easyLog(TAG, "wx login fail");
                if (loginCallBack != null) {
                    loginCallBack.onFinished(1, new JSONObject());
                }
                return;
            }
            BnLog.easyLog(TAG, "wx login success");
            if (loginCallBack != null) {
                JSONObject json = new JSONObject();
                json.put("code", code);
                loginCallBack.onFinished(0, json);
                // The app is unregistered only after a successful code is delivered to a stored
                // callback.
                api.unregisterApp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
