/*
 * Reports a login verification outcome as an integer code and a message.
 */
package com.jaltano.sdk.callback;

/**
 * 登录验证结果回调: 7 验证成功
 */
public interface LoginRspCallback {
    void finish(int code, String msg);
}
