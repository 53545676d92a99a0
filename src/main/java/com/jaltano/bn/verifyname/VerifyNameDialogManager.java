/*
 * Coordinates two real-name prompts: a fragment dialog whose strictness is kept in lastType, and a
 * hint dialog kept in hintDialog with pendingType. verifyAndShow rejects bad requests and hands
 * the rest to handleEntity, whose synchronized dismiss and show paths compare the request with
 * both type fields. From that they open, escalate, relabel in place or ignore a prompt, and the
 * close helpers zero the fields so the next request starts fresh. When the user closes a prompt,
 * each registered listener gets onDismiss.
 */
package com.jaltano.bn.verifyname;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.jaltano.bn.ui.VerifyNameDialog;
import com.jaltano.bn.verifyname.entity.VerifyNameDialogEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.OnVerifynameDismissListener;
import com.jaltano.sdk.ui.widget.BnHintDialog;
import com.jaltano.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public final class VerifyNameDialogManager {


    public interface VerifyStateListener {
        public void onShow();

        public void onDismiss();
    }

    private static void log(String msg) {
        BnLog.easyLog("VerifyNameDialogManager", msg);
    }

    private VerifyNameDialog fragmentDialog;

    private RnHelper.HelperListener callback;


    private VerifyNameDialogEntity currentEntity;

    private List<VerifyStateListener> listeners = new ArrayList<>();

    /**
     * Type of the fragment dialog on screen, 0 when none. A type above 1 shows the exit button
     * text and blocks cancel.
     */
    private volatile int lastType = 0;

    /**
     * Type held while the hint dialog stands in for a prompt, 0 when none. Every branch of the
     * dismiss path clears it, and so does closeHintDialog.
     */
    private volatile int pendingType = 0;

    private BnHintDialog hintDialog;

    private void addListener(VerifyStateListener listener) {
        if (null == listeners) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    private void removeListener(VerifyStateListener listener) {
        if (null != listeners)
            listeners.remove(listener);
    }

    /**
     * A negative type asks to take a prompt down; zero or positive asks to show one.
     */
    private synchronized void handleEntity(VerifyNameDialogEntity data) {
        if (data.type < 0) {
            handleDismissEntity(data);
        } else {
            handleShowEntity(data);
        }
    }

    private synchronized void handleDismissEntity(VerifyNameDialogEntity data) {
        if (lastType == 0 && pendingType == 0) {
            pendingType = 0;
            showHintDialog(false, data);
        } else if (pendingType > 0) {
            pendingType = 0;
            showHintDialog(true, data);
        } else if (lastType > 0) {
            data.type = 0;
            data.subType = 0;
            pendingType = 0;
            lastType = data.type;
            showFragmentDialog(true, data);
        }
    }

    private synchronized void handleShowEntity(VerifyNameDialogEntity data) {
        if (lastType == 0 && pendingType == 0) {
            lastType = data.type;
            showFragmentDialog(false, data);
        } else if (pendingType > 0) {
            if (data.type >= pendingType) {
                closeHintDialog();
                lastType = data.type;
                showFragmentDialog(false, data);
            }
        } else if (lastType > 0) {
            if (data.type > lastType) {
                lastType = data.type;
                showFragmentDialog(true, data);
            }
        }
    }

    /**
     * The entity is stored first so the click handlers below read its context and type. exit picks
     * the exit variant; otherwise a new or reused BnHintDialog shows the fixed notice.
     */
    private synchronized void showHintDialog(boolean exit, VerifyNameDialogEntity data) {
        this.currentEntity = data;
        if (exit) {
            String contentHint = "";
            String leftText = "取消";
            String title = null;
            if (hintDialog == null)
            {
                hintDialog = new BnHintDialog(currentEntity.context);
                leftText = "根据国家相关法规，请进行实名认证。未实名认证的玩家相关游戏功能将受到限制。";
            }
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            if (TextUtils.isEmpty(contentHint)) {
                contentHint = "";
            }
            // contentHint stays empty here, so this branch only logs and returns
            if (TextUtils.isEmpty(contentHint)) {
                BnLog.easyLog("VerifyNameDialogManager", "cover hint dialog show error, contentHint is null");
                return;
            }
            if (!TextUtils.isEmpty(title)) {
                hintDialog.setData(contentHint, leftText, title);
            } else {
                hintDialog.setData(contentHint, leftText);
            }
        } else {
            if (hintDialog == null) {
                hintDialog = new BnHintDialog(currentEntity.context);
            }
            String contentHint = "根据国家相关法规，请进行实名认证。未实名认证的玩家相关游戏功能将受到限制。";
            String title = "";
            String rightText = null;
            if (TextUtils.isEmpty(contentHint)) {
                contentHint = "";
            }
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            if (TextUtils.isEmpty(rightText)) {
                rightText = "";
            }
            if (!TextUtils.isEmpty(title)) {
                hintDialog.setData(contentHint, title, rightText);
            } else {
                hintDialog.setData(contentHint, title);
            }
            // Left closes the hint and tells listeners the prompt was dismissed. Right resets the
            // entity to type 0 and opens the fragment dialog.
            hintDialog.setOnClickListener(new BnHintDialog.OnClickListener() {
                @Override
                public void clickLeft() {
                    closeHintDialog();
                    notifyCancelCallbacks();
                }

                @Override
                public void clickRight() {
                    // With type 0 on the entity, showFragmentDialog picks the default button text
                    // and does not block cancel.
                    lastType = 0;
                    currentEntity.type = lastType;
                    currentEntity.subType = 0;
                    Log.v("mmp", "点击结果：" + 0);
                    closeHintDialog();

                    showFragmentDialog(false, currentEntity);
                }
            });
            hintDialog.show();
        }
    }

    /**
     * update relabels an existing dialog; otherwise, or when no dialog exists yet, it builds and
     * shows one unless the dialog is already added. Type above 1 gives the exit text, otherwise
     * the default text, and a non-empty data.title overrides both.
     */
    private void showFragmentDialog(boolean update, VerifyNameDialogEntity data) {
        this.currentEntity = data;
        if (update && fragmentDialog != null) {
            String leftText = "下次再说";
            String title = null;
            if (currentEntity.type > 1) {
                leftText = "退出游戏";
            }
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            if (!TextUtils.isEmpty(data.title)) {
                leftText = data.title;
            }
            fragmentDialog.setButtonText(leftText);
            if (!TextUtils.isEmpty(title)) {
                fragmentDialog.setMessage(title);
            }

            // Cancel is decided again on each update, so a downgrade to type 0 unblocks it and an
            // escalation above 1 blocks it.
            if (currentEntity.type > 1) {
                fragmentDialog.setCancelEnabled(false);
            } else {
                fragmentDialog.setCancelEnabled(true);
            }
        } else {
            if (fragmentDialog == null) {
                // The isAdded check below stops a dialog that is already attached from being set
                // up or shown a second time.
                fragmentDialog = VerifyNameDialog.getInstance();
            }
            if (!fragmentDialog.isAdded()) {
                String leftText = "下次再说";
                String title = null;
                if (currentEntity.type > 1) {
                    leftText = "退出游戏";
                }
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }
                if (!TextUtils.isEmpty(data.title)) {
                    leftText = data.title;
                }
                fragmentDialog.setTitle(leftText);
                if (!TextUtils.isEmpty(title)) {
                    fragmentDialog.setSubMessage(title);
                }
                // This path only blocks cancel; a type of 1 or lower does not re-enable it here.
                if (currentEntity.type > 1) {
                    fragmentDialog.setCancelEnabled(false);
                }
                // Every status closes the dialog and zeroes lastType. Status 1 and other statuses
                // then differ only in which notifier runs, and both call onDismiss on each
                // non-null listener.
                fragmentDialog.setDismissListener(new OnVerifynameDismissListener(){
                    @Override
                    public void dismiss(int status) {
                        closeFragmentDialog();
                        if (status == 1) {
                            resetCallbacks();
                        } else {
                            notifyCancelCallbacks();
                        }
                    }
                });

                // Only an Activity context can host the dialog. With any other context nothing is
                // shown, and lastType keeps the value the caller set.
                if (currentEntity.context instanceof Activity) {
                    fragmentDialog.show(((Activity) currentEntity.context).getFragmentManager(), "verifi_name_dialog");
                }
            }
        }
    }

    /**
     * A type of 0 is rejected with a log and a toast. A state where both lastType and pendingType
     * are set is also rejected.
     */
    private void verifyAndShow(VerifyNameDialogEntity data) {
        if (data.type == 0) {
            BnLog.easyLog("VerifyNameDialogManager", "show error , the htype and vntype is null");
            ToastUtils.show("实名认证提示框错误");
        } else {
            if (lastType != 0 && pendingType != 0) {
                ToastUtils.show("实名认证提示框错误");
            } else {
                handleEntity(data);
            }
        }
    }

    /**
     * Dismisses only a dialog that is showing, then drops the reference so the next hint builds a
     * new one. pendingType is cleared even when no dialog exists. If dismissal throws, the
     * reference stays.
     */
    private void closeHintDialog() {
        if (hintDialog != null) {
            try {
                if (hintDialog.isShow()) {
                    hintDialog.dissmiss();
                }
                hintDialog = null;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        pendingType = 0;
    }

    /**
     * onClose runs only for a cancelable dialog, but the reference is dropped either way. lastType
     * returns to 0 so the next show request builds a dialog again.
     */
    private void closeFragmentDialog() {
        if (fragmentDialog != null) {
            try {
                if (fragmentDialog.isCancelable()) {
                    fragmentDialog.onClose();
                }
                fragmentDialog = null;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        lastType = 0;
    }

    /**
     * Clears the stored entity and iterates over a copy, so a listener may remove itself inside
     * onDismiss without shifting the loop.
     */
    private void notifyCancelCallbacks() {
        currentEntity = null;
        Log.v("mmp", "取消实名认证的回调接口数据  " + listeners.size());
        if (null != listeners) {
            List<VerifyStateListener> tmp = new ArrayList<>();
            tmp.addAll(listeners);
            for (int i = 0; i < tmp.size(); i++) {
                if (tmp.get(i) != null) {
                    tmp.get(i).onDismiss();
                }
            }
        }
    }

    private void resetCallbacks() {
        currentEntity = null;
        if (null != listeners) {
            List<VerifyStateListener> tmp = new ArrayList<>();
            tmp.addAll(listeners);
            for (int i = 0; i < tmp.size(); i++) {
                if (tmp.get(i) != null) {
                    tmp.get(i).onDismiss();
                }
            }
        }
    }

    /**
     * Closing both dialogs zeroes lastType and pendingType before the listeners are told.
     */
    private void resetAll() {
        currentEntity = null;
        closeHintDialog();
        closeFragmentDialog();
        if (null != listeners) {
            List<VerifyStateListener> tmp = new ArrayList<>();
            tmp.addAll(listeners);
            for (int i = 0; i < tmp.size(); i++) {
                if (tmp.get(i) != null) {
                    tmp.get(i).onDismiss();
                }
            }
        }
    }

    private void setHelperListener(RnHelper.HelperListener listener) {
    }

    private static boolean isVerifyEnabled() {
        return true;
    }

    /**
     * Same as closeHintDialog but leaves pendingType as it is.
     */
    private void dismissHintQuiet() {
        if (hintDialog != null) {
            try {
                if (hintDialog.isShow()) {
                    hintDialog.dissmiss();
                }
                hintDialog = null;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Same as closeFragmentDialog but leaves lastType as it is.
     */
    private void closeFragmentQuiet() {
        if (fragmentDialog != null) {
            try {
                if (fragmentDialog.isCancelable()) {
                    fragmentDialog.onClose();
                }
                fragmentDialog = null;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

}
