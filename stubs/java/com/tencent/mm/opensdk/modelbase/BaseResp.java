// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android) class of the same
// name: only the members the app calls. The WeChat app is not installed here.
package com.tencent.mm.opensdk.modelbase;

/**
 * 微信返回的结果
 */
public abstract class BaseResp {

    /**
     * 结果码，ErrCode.ERR_OK 为成功
     */
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
