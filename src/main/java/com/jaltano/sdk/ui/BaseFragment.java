/*
 * A fragment base that inflates the subclass layout in onCreateView and calls init from
 * onViewCreated, so a view that is created again runs init again.
 */
package com.jaltano.sdk.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltano.sdk.statistics.BnLog;

/**
 * Fragment 基类：填充 getLayoutId 的布局到 mContentView，布局创建后调用 init
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 填充好的布局，init 里用它查找控件
     */
    protected View mContentView;

    /**
     * @return 布局的资源 id
     */
    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        mContentView = inflater.inflate(getLayoutId(), container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * 布局创建后调用，子类在这里初始化控件
     */
    protected void init() {
        BnLog.easyLog("BaseFragment", "init " + getClass().getSimpleName());
    }
}
