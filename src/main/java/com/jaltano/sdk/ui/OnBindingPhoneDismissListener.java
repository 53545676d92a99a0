package com.jaltano.sdk.ui;

/**
 * 绑定手机弹窗关闭的监听
 */
public interface OnBindingPhoneDismissListener {
    /**
     * 绑定成功后关闭
     */
    void finish();

    /**
     * 未绑定就关闭
     */
    void close();
}
