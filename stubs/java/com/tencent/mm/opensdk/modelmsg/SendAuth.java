// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android) class of the same
// name: only the members the app calls. The WeChat app is not installed here.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信授权登录
 */
public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /**
         * 授权码
         */
        public String code;
        public String state;
    }
}
