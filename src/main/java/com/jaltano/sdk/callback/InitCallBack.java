package com.jaltano.sdk.callback;

/**
 * 初始化结果回调: 64 成功, 65 失败
 */
public interface InitCallBack {
    /**
     * These match ChannelAPI's init success code 64.
     */
    void result(int code, String msg);
}
