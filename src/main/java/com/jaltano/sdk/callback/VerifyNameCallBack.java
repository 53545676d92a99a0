/*
 * Carries a channel real-name check outcome as a code and a message.
 */
package com.jaltano.sdk.callback;

/**
 * 渠道实名认证结果回调
 */
public interface VerifyNameCallBack {
    void result(int code, String msg);
}
