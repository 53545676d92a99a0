// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android) interface of the
// same name: only the members the app calls. The WeChat app is not installed here.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
