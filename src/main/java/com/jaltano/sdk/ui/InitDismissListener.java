package com.jaltano.sdk.ui;

/**
 * 初始化阶段弹窗（更新、公告）关闭的监听
 */
public interface InitDismissListener {
    /**
     * 弹窗关闭后调用，调用方据此继续初始化流程
     */
    void dismiss();
}
