package com.jaltano.sdk.ui;

/**
 * 实名认证弹窗关闭的监听
 */
public interface OnVerifynameDismissListener {
    /**
     * @param status 1：认证成功，其他：取消
     */
    void dismiss(int status);
}
