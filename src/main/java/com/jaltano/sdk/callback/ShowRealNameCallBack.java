package com.jaltano.sdk.callback;

/**
 * 实名认证界面结果回调: 1 完成实名认证, 2 已经实名认证, 0 失败/取消
 */
public interface ShowRealNameCallBack {
    /**
     * 1 and 2 match ChannelAPI's real-name codes, and 0 exists only here.
     */
    void result(int code, String msg);
}
