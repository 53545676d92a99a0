package com.jaltano.sdk.callback;

/**
 * 支付结果回调: 32 成功, 33 失败, 34 取消
 */
public interface PayCallBack {
    /**
     * These are the same 32/33/34 codes as ChannelAPI buy and OnPayDialogResult.
     */
    void finish(int code, String msg);
}
