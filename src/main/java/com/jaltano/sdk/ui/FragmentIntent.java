package com.jaltano.sdk.ui;

import android.os.Bundle;

/**
 * 浮窗内子页面之间的跳转，由承载子页面的布局实现
 */
public interface FragmentIntent {
    /**
     * 打开 tag 对应的子页面
     */
    void showFragment(String tag);

    /**
     * 返回上一个子页面
     */
    void back();

    /**
     * 子页面带着结果返回
     *
     * @param resultCode 1：操作成功
     * @param args       子页面带回的数据
     */
    void onBackResult(int resultCode, Bundle args);
}
