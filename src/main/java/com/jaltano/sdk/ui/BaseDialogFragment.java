/*
 * A dialog base with this lifecycle: onCreate picks the style, onCreateView inflates the layout,
 * onActivityCreated runs initDialog and then init, onStart reports the show, and onDismiss reports
 * the close under the same tag. isShowReported makes sure each show report is matched by at most
 * one dismiss report.
 */
package com.jaltano.sdk.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnDialogFragmentManager;
import com.jaltano.sdk.utils.BnWebUtils;

/**
 * DialogFragment 基类：
 * 1.填充 getLayoutId 的布局到 contentView
 * 2.对话框设置好内容后依次调用 initDialog、init
 * 3.显示和关闭都通知 BnDialogFragmentManager（以 fragment 的 tag 区分）
 * 4.把 H5 选择文件的结果（INTENT_PHOTO）交给 BnWebUtils
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private static final String TAG = "BaseDialogFragment";

    /**
     * 填充好的布局，init 里用它查找控件
     */
    protected View contentView;

    /**
     * 是否已通知 BnDialogFragmentManager 显示，关闭时只通知一次
     */
    private boolean isShowReported = false;
    /**
     * 通知显示时的 tag。关闭的回调可能晚于 fragment 被移除（那时 getTag() 已是 null），所以在显示时记下。
     */
    private String reportedTag;

    /**
     * @return 布局的资源 id
     */
    protected abstract int getLayoutId();

    /**
     * @return 对话框的主题，-1（或 0）表示不设主题，用 Activity 的默认对话框主题
     */
    protected int getStyleId() {
        return android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int styleId = getStyleId();
        // Style ids of 0 or less become 0, so DialogFragment falls back to the default dialog
        // theme; for example, -1 gives 0.
        setStyle(DialogFragment.STYLE_NO_TITLE, styleId > 0 ? styleId : 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view itself.
        contentView = inflater.inflate(getLayoutId(), container, false);
        return contentView;
    }

    /**
     * DialogFragment 在这里把 contentView 设进对话框，之后窗口的大小、位置才不会被覆盖
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initDialog runs before init; subclasses that override it call super to keep outside
        // touches from closing the dialog.
        initDialog();
        init();
    }

    /**
     * 设置对话框，默认点击外部不关闭
     */
    protected void initDialog() {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 初始化控件，contentView 已可用
     */
    protected void init() {
        BnLog.easyLog(TAG, "init " + getClass().getSimpleName() + ", tag: " + getTag());
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again each time the fragment becomes visible, so the flag limits the report
        // to once per showing; no dialog means no report.
        if (!isShowReported && getDialog() != null) {
            isShowReported = true;
            reportedTag = getTag();
            BnDialogFragmentManager.getInstance().onShow(reportedTag, this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (isShowReported) {
            // Clearing the flag stops a repeated onDismiss from reporting twice and lets a later
            // onStart report again.
            isShowReported = false;
            BnDialogFragmentManager.getInstance().onDismiss(reportedTag);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to subclasses.
        if (requestCode == BnConstant.INTENT_PHOTO) {
            BnWebUtils.getInstance().seleteH5File(resultCode, data);
        }
    }

    /**
     * 关闭对话框；未添加（或已关闭）时什么都不做
     */
    public void onClose() {
        // isAdded is false before show and after removal; dismissAllowingStateLoss also closes the
        // dialog after the activity has saved its state.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
