/*
 * Plain data holder for one real-name dialog request, with separate Context and Activity fields
 * and no behaviour of its own.
 */
package com.jaltano.bn.verifyname.entity;

import android.app.Activity;
import android.content.Context;

/**
 * 实名认证弹框数据
 */
public class VerifyNameDialogEntity {

    /**
     * 弹框类型：大于0显示，小于0关闭；大于1时不可取消
     */
    public int type;
    public int subType;
    public Context context;
    public Activity activity;
    /**
     * 弹框按钮文字，为空时按类型使用默认文字
     */
    public String title;
    /**
     * 取消按钮文字
     */
    public String cancelText;
}
