/*
 * Drives the real-name UI for one caller. It owns a BnHintDialog prompt and uses the shared
 * VerifyNameDialog singleton, marking it as its own with verifyShowing. show picks an Activity,
 * then either raises the prompt, whose confirm button leads to showVerify, or goes straight to
 * showVerify. showVerify refuses the singleton when another owner has it added, updates it in
 * place when this helper already has it open, and otherwise sets a dismiss listener and shows it.
 * Results go to HelperListener, which should be set before show; with none set they are dropped.
 */
package com.jaltano.bn.verifyname;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jaltano.bn.ui.VerifyNameDialog;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.OnVerifynameDismissListener;
import com.jaltano.sdk.ui.widget.BnHintDialog;

/**
 * 显示实名弹框，并把结果交给 HelperListener：认证成功 onSuccess，取消或关闭 onCancel，
 * 无法显示（没有 Activity，或实名认证页正被别处使用）onError。
 * 同一时间只显示一个：新的提示替换旧的，实名认证页已打开时只更新它的按钮和提示。
 */
public class RnHelper {

    private static final String TAG = "BnRnHelper";

    private Context context;
    private HelperListener listener;
    private BnHintDialog hintDialog;
    /**
     * True while the shared VerifyNameDialog was opened by this helper.
     */
    private boolean verifyShowing;

    public RnHelper(Context context) {
        this.context = context;
    }

    public void setListener(HelperListener listener) {
        this.listener = listener;
    }

    /**
     * Counts the verify page only while this helper owns it, so the singleton shown by another
     * caller does not make this helper look busy.
     */
    public boolean isShowing() {
        return (hintDialog != null && hintDialog.isShow())
                || (verifyShowing && VerifyNameDialog.getInstance().isAdded());
    }

    /**
     * Closes what is on screen without reporting a result.
     */
    public void dismiss() {
        if (hintDialog != null) {
            hintDialog.dissmiss();
            hintDialog = null;
        }
        // The flag is cleared before onClose, so if closing fires the dismiss listener from
        // showVerify, it returns at its first check and no result is reported.
        if (verifyShowing) {
            verifyShowing = false;
            VerifyNameDialog.getInstance().onClose();
        }
    }

    /**
     * @param showType 1：先显示提示（cancelText / confirmText），确认后进入实名认证页；2：直接显示实名认证页
     * @param hintType 1：实名认证页可取消；2：不可取消（只能认证或点关闭按钮）
     */
    public void show(final RnDialog dialog, int showType, final int hintType) {
        // The RnDialog's own context wins when it is an Activity; otherwise the helper's context
        // is tried, and if neither is an Activity, onError is reported and nothing is shown.
        Context showContext = dialog.context instanceof Activity ? dialog.context : context;
        if (!(showContext instanceof Activity)) {
            BnLog.easyLog(TAG, "show error, no activity");
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        final Activity activity = (Activity) showContext;
        // showType 1 with this helper's verify page already open skips the prompt and only updates
        // that page, as in the else branch.
        if (showType == 1 && !isVerifyOpen()) {
            // The older prompt is closed without a result; its buttons then do nothing, because
            // hintDialog no longer points to it.
            if (hintDialog != null) {
                hintDialog.dissmiss();
            }
            final BnHintDialog hint = new BnHintDialog(activity);
            hintDialog = hint;
            hint.setData(dialog.message, dialog.cancelText, dialog.confirmText);
            hint.setOnClickListener(new BnHintDialog.OnClickListener() {
                @Override
                public void clickLeft() {
                    if (hintDialog != hint) return;
                    hintDialog = null;
                    BnLog.easyLog(TAG, "hint cancel");
                    if (listener != null) {
                        listener.onCancel();
                    }
                }

                @Override
                public void clickRight() {
                    if (hintDialog != hint) return;
                    hintDialog = null;
                    // subMessage is null on this path, so the prompt's message is not repeated on
                    // the verify page; the direct path passes dialog.message.
                    showVerify(activity, dialog, null, hintType);
                }
            });
            BnLog.easyLog(TAG, "show hint, type " + hintType);
            hint.show();
        } else {
            if (hintDialog != null) {
                hintDialog.dissmiss();
                hintDialog = null;
            }
            showVerify(activity, dialog, dialog.message, hintType);
        }
    }

    private boolean isVerifyOpen() {
        return verifyShowing && VerifyNameDialog.getInstance().isAdded();
    }

    private void showVerify(Activity activity, RnDialog dialog, CharSequence subMessage, int hintType) {
        VerifyNameDialog verifyDialog = VerifyNameDialog.getInstance();
        // Another owner has the page open, so it is left alone and onError is reported.
        if (verifyDialog.isAdded() && !verifyShowing) {
            BnLog.easyLog(TAG, "verify dialog is in use");
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        // Text, sub-message and cancel mode are applied before the open check, so a later show
        // with the page already open still passes its new values to it.
        verifyDialog.setButtonText(TextUtils.isEmpty(dialog.closeText) ? "下次再说" : dialog.closeText);
        verifyDialog.setSubMessage(subMessage);
        verifyDialog.setCancelEnabled(hintType == 1);
        if (isVerifyOpen()) {
            BnLog.easyLog(TAG, "verify dialog updated");
            return;
        }
        verifyDialog.setDismissListener(new OnVerifynameDismissListener() {
            @Override
            public void dismiss(int status) {
                // Ignores a dismissal after dismiss() has cleared the flag, so one opening yields
                // at most one result.
                if (!verifyShowing) return;
                verifyShowing = false;
                BnLog.easyLog(TAG, "verify dialog result " + status);
                if (listener == null) return;
                // Status 1 means verified; any other status is reported as a cancel.
                if (status == 1) {
                    listener.onSuccess();
                } else {
                    listener.onCancel();
                }
            }
        });
        // Set just before show, so isShowing and isVerifyOpen treat the page as this helper's from
        // the moment it is requested.
        verifyShowing = true;
        BnLog.easyLog(TAG, "show verify dialog, type " + hintType);
        verifyDialog.show(activity.getFragmentManager(), "verifi_name_dialog");
    }

    public interface HelperListener {
        void onSuccess();

        void onError();

        void onCancel();
    }
}
