// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android) interface of the
// same name: only the members the app calls. The WeChat app is not installed here.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    /**
     * 把微信发来的 Intent 交给 handler；不是微信的 Intent 返回 false
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
