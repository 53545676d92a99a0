package com.jaltano.sdk.bnpay;

/**
 * 支付页面的结果：32 成功，33 失败，34 取消
 */
public interface OnPayDialogResult {
    /**
     * This is not BnWebPayDialogFragment.OnPayDialogResult, which reports 0-3 and no message.
     */
    void onResult(int code, String msg);
}
