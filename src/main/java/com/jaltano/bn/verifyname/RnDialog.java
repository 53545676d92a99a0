/*
 * Plain holder of one real-name prompt. context is fixed at construction, and RnHelper prefers it
 * over its own context when it is an Activity.
 */
package com.jaltano.bn.verifyname;

import android.content.Context;

/**
 * 一次实名弹框的内容，由 RnHelper 显示
 */
public class RnDialog {

    final Context context;

    /**
     * 提示内容
     */
    public CharSequence message;
    /**
     * 实名认证页的关闭按钮
     */
    public String closeText;
    /**
     * 提示框的确认按钮（进入实名认证页）
     */
    public String confirmText;
    /**
     * 提示框的取消按钮
     */
    public String cancelText;

    public RnDialog(Context context) {
        this.context = context;
    }
}
