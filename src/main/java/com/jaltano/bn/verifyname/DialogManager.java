/*
 * Keeps at most one anti-addiction hint on screen through a singleton that remembers the showing
 * BnHintDialog and the entity behind it. show first checks what is on screen: an exit hint
 * (ageType 2) blocks the new one. Any other hint is dismissed and its callback told onClose before
 * the new dialog is built. Either button ends a hint the same way: onButtonClick clears the
 * remembered pair only if it still belongs to that dialog, then calls the entity's callback.
 */
package com.jaltano.bn.verifyname;

import com.jaltano.bn.verifyname.entity.VerifyNameEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.widget.BnHintDialog;

/**
 * 防沉迷提示框：entity.tip 为内容，entity.realName 为按钮文字。
 * ageType 2 为退出提示，显示后不再被其他提示替换；ageType 1 为可关闭的提示，新的提示会替换它。
 */
public class DialogManager {

    private static final String TAG = "BnDialogManager";

    private static DialogManager instance;

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    private DialogManager() {
    }

    private BnHintDialog dialog;
    private VerifyNameEntity current;

    public void show(final VerifyNameEntity entity) {
        if (entity == null || entity.context == null) {
            BnLog.easyLog(TAG, "show dialog error, entity or context is null");
            return;
        }
        // Only a dialog still reported as showing counts; one already gone is simply overwritten
        // below.
        if (dialog != null && dialog.isShow()) {
            if (current != null && current.ageType == 2) {
                BnLog.easyLog(TAG, "exit dialog is showing, ignore the new one");
                return;
            }
            // The hint on screen gives way without its button being pressed.
            VerifyNameEntity replaced = current;
            // State is cleared before onClose runs, so the replaced hint's callback sees no
            // current dialog.
            dialog.dissmiss();
            dialog = null;
            current = null;
            if (replaced != null && replaced.callback != null) {
                replaced.callback.onClose();
            }
        }
        final BnHintDialog hint = new BnHintDialog(entity.context);
        hint.setData(entity.tip, entity.realName);
        hint.setOnClickListener(new BnHintDialog.OnClickListener() {
            @Override
            public void clickLeft() {
                onButtonClick(hint, entity);
            }

            @Override
            public void clickRight() {
                onButtonClick(hint, entity);
            }
        });
        dialog = hint;
        current = entity;
        BnLog.easyLog(TAG, "show dialog, ageType: " + entity.ageType);
        hint.show();
    }

    private void onButtonClick(BnHintDialog hint, VerifyNameEntity entity) {
        // The identity check keeps a late click on a replaced dialog from clearing the one now
        // showing.
        if (dialog == hint) {
            dialog = null;
            current = null;
        }
        if (entity.callback != null) {
            entity.callback.onButtonClick();
        }
    }

    /**
     * 弹框按钮的回调
     */
    public interface DialogCallback {
        /**
         * 点击了按钮
         */
        void onButtonClick();

        /**
         * 未点击按钮而被关闭（被新的提示替换）
         */
        void onClose();
    }
}
