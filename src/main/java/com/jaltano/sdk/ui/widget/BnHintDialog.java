/*
 * Wraps a platform Dialog built from the bn_hint_dialog layout, which is looked up by name through
 * UIManager, with a message view and two text buttons. Callers fill it with one of the setData
 * overloads, set a listener and then call show. show and dissmiss log any exception instead of
 * passing it on to the caller.
 */
package com.jaltano.sdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.UIManager;

/**
 * 提示框：一段内容加一个或两个按钮。只有一个按钮时显示右边的按钮。
 * 点击任一按钮都会先关闭提示框，再回调 OnClickListener。返回键和点击外部不关闭。
 */
public class BnHintDialog {

    private static final String TAG = "BnHintDialog";

    /**
     * Kept so show can check whether the host Activity is finishing.
     */
    private final Context context;
    private final Dialog dialog;
    private final TextView tvContent;
    private final TextView tvLeft;
    private final TextView tvRight;
    private OnClickListener onClickListener;

    public BnHintDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(UIManager.getLayout(context, "bn_hint_dialog"));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The transparent window background lets the layout's own background show in place of the
        // default dialog frame.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // These IDs are resolved by name at runtime, so the bn_hint_dialog layout must define all
        // three views before the listeners below can be attached.
        tvContent = dialog.findViewById(UIManager.getID(context, "bn_hint_content"));
        tvLeft = dialog.findViewById(UIManager.getID(context, "bn_hint_left"));
        tvRight = dialog.findViewById(UIManager.getID(context, "bn_hint_right"));

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmiss();
                if (onClickListener != null) {
                    onClickListener.clickLeft();
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmiss();
                if (onClickListener != null) {
                    onClickListener.clickRight();
                }
            }
        });
    }

    /**
     * 一个按钮（右边）
     */
    public void setData(CharSequence content, String btn) {
        tvContent.setText(content == null ? "" : content);
        // Hiding the left button lets a dialog that was first used with two buttons switch to one.
        // The two-button overload makes it visible again.
        tvLeft.setVisibility(View.GONE);
        // A null or empty label falls back to the default confirm text.
        tvRight.setText(TextUtils.isEmpty(btn) ? "确定" : btn);
    }

    /**
     * 两个按钮
     */
    public void setData(CharSequence content, String left, String right) {
        tvContent.setText(content == null ? "" : content);
        tvLeft.setVisibility(View.VISIBLE);
        // Each label falls back to its default text separately, so passing only the right label
        // still gives a default left label.
        tvLeft.setText(TextUtils.isEmpty(left) ? "取消" : left);
        tvRight.setText(TextUtils.isEmpty(right) ? "确定" : right);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void show() {
        // Showing a dialog over a finishing Activity fails with a window token error, so the call
        // is skipped and logged.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            BnLog.easyLog(TAG, "the activity is finishing, hint dialog not shown");
            return;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG, "show hint dialog error: " + e.getMessage());
        }
    }

    public void dissmiss() {
        try {
            // The isShowing check makes repeated calls harmless, for example a button tap followed
            // by a programmatic dissmiss.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG, "dismiss hint dialog error: " + e.getMessage());
        }
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public interface OnClickListener {
        void clickLeft();

        void clickRight();
    }
}
