/*
 * Plain mutable holder that bundles the inputs for a real-name check: context, real name, ID
 * number, token, age type, tip text and the dialog callback to report back to.
 */
package com.jaltano.bn.verifyname.entity;

import android.content.Context;

import com.jaltano.bn.verifyname.DialogManager;

public final class VerifyNameEntity {

    /**
     * 上下文
     */
    public Context context;
    /**
     * 实名登录 真实姓名
     */
    public String realName;
    /**
     * 实名登录 身份证号
     */
    public String idCard;
    /**
     * 用户id,token 验证
     */
    public String token;
    /**
     * 年龄类型
     */
    public int ageType;
    /**
     * 显示提示内容
     */
    public CharSequence tip;
    /**
     * 对话框回调
     */
    public DialogManager.DialogCallback callback;
}
