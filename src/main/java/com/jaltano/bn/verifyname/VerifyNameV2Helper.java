/*
 * Runs the version 2 real-name flow for the logged-in account, using the open type given at
 * construction and the hour limit from init config. startVerify routes by open type to one of
 * three outcomes: immediate success, a verification dialog, or an exceeded-time check that may
 * show a blocking hint. The dialog and hint handlers then report through notifySuccess and
 * notifyFailure. When play may go on under a limit, startTimer registers with VerifyNameManager
 * and shows the hint once the limit is reached. setCallback must be called before startVerify, or
 * the outcomes are dropped.
 */
package com.jaltano.bn.verifyname;

import android.app.Activity;
import android.text.TextUtils;

import com.jaltano.bn.ui.VerifyNameDialog;
import com.jaltano.bn.login.LoginSDK;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.OnVerifynameDismissListener;
import com.jaltano.sdk.ui.widget.BnHintDialog;
import com.jaltano.sdk.utils.BnSdkStateManager;

/**
 * Version 2 verification flow. Success is reported at most once through VerifyResultCallback; a
 * failure may still follow it when the play timer later runs out.
 */
public final class VerifyNameV2Helper {

    public interface VerifyResultCallback {
        public void onSuccess();
        public void onFailure();
    }
    /**
     * The play limit in hours; only a positive value turns on the timer and the exceeded-time
     * hint.
     */
    private Double  enterHours = 0d;
    private String openType;

    public VerifyNameV2Helper(String openType) {
        this.openType = openType;
    }

    public final void startVerify() {
        // An account that already has both real_name and real_id passes at once.
        if (!TextUtils.isEmpty(BnSdkData.getInstance().getAccountInfo().real_name) && !TextUtils.isEmpty(BnSdkData.getInstance().getAccountInfo().real_id)) {
            BnLog.easyLog("VerifyNameHelper", "real_name or real_id is null");
            notifySuccess();
            return;
        }

        if (LoginSDK.getInstance().getLoginData() == null || TextUtils.isEmpty(LoginSDK.getInstance().getLoginData().user_id)) {
            BnLog.easyLog("VerifyNameHelper", "real_name error, uid is null");
            notifySuccess();
            return;
        }

        if (BnSdkData.getInstance().getInitData() != null && BnSdkData.getInstance().getInitData().is_verify != null)
            enterHours = BnSdkData.getInstance().getInitData().is_verify.enter;
        else
            enterHours = 0d;

        BnLog.easyLog("VerifyNameHelper", "get verifyName enter is: "+enterHours+"     the open is: "+openType);

        // Open type "0" passes, and "1" checks the limit and then offers a cancelable prompt. "2"
        // shows the exit prompt directly, "3" checks the limit and then only times play, and any
        // other value passes.
        if ("0".equals(openType)) {
            notifySuccess();
        } else if ("1".equals(openType)) {
            checkExceedAndRoute(1);
        } else if ("2".equals(openType)) {
            showVerifyDialog(1);
        } else if ("3".equals(openType)) {
            checkExceedAndRoute(3);
        } else {
            notifySuccess();
        }
    }


    private void showExitPrompt() {
        showVerifyDialog(1);
    }

    private void showContinuePrompt() {
        showVerifyDialog(0);
    }


    private void checkEnterTime() {
        if (enterHours > 0) {
            startTimer();
        }else {
            notifySuccess();
        }
    }


    /**
     * An exception while reading login or init data leaves isNeedExit false. The hint needs both
     * an exceeded stored time and a positive limit. For example, with enter 2 and the time passed
     * the hint shows, while enter 0 falls through to the type's normal route.
     */
    private void checkExceedAndRoute( int type){
        boolean isNeedExit = false;
        try {
            isNeedExit =  VerifyNameManager.getInstance().isExceedTime(LoginSDK.getInstance().getLoginData().user_id, BnSdkData.getInstance().getInitData().is_verify.enter);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (isNeedExit && enterHours > 0){
            showHintDialog(0);
        }else {
            if (type == 1){
                showContinuePrompt();
            }else if (type == 3){
                checkEnterTime();
            }
        }
    }

    /**
     * Type 0 uses the default text and keeps cancel; other types use the exit text and block
     * cancel. A call made while the dialog is already added does nothing, so that call's result
     * handler is not attached. loginContext must be an Activity for the cast below.
     */
    private void showVerifyDialog(final int  type) {
        BnLog.easyLog("BnPlatformSdk", "show verifiName dialog");
        String title = "";
        final VerifyNameDialog dialog = VerifyNameDialog.getInstance();

        if (!dialog.isAdded()) {
            if (type == 0) {
                title = "下次再说";
            } else {
                title = "退出游戏";
            }
            dialog.setTitle(title);
            if (type != 0) {
                dialog.setCancelEnabled(false);
            }
            dialog.setDismissListener(new OnVerifynameDismissListener() {
                @Override
                public void dismiss(int result) {
                    handleDialogResult(type, result);
                }
            });
            dialog.show(((Activity) BnSdkStateManager.getInstance().loginContext).getFragmentManager(), "verifi_name_dialog");
        }

    }


    /**
     * For type 0, any result other than 1 with a positive limit starts the timer, otherwise it
     * succeeds. For type 1 and type 2, result 1 succeeds and anything else fails.
     */
    private void handleDialogResult(int type, int result) {
        // startTimer itself ends in notifySuccess, so type 0 never reports failure.
        if (type == 0) {
            if (enterHours > 0 && result != 1) {
                startTimer();
            } else {
                notifySuccess();
            }
        } else if (type == 1) {
            if (result == 1) {
                notifySuccess();
            } else {
                notifyFailure();
            }
        } else if (type == 2) {
            if (result != 1) {
                notifyFailure();
            } else {
                notifySuccess();
            }
        }
    }

    /**
     * The timer starts only while real_name or real_id is still missing, yet notifySuccess runs
     * either way, so play continues while time is counted. When the limit is reached, the account
     * is checked again and an unverified account gets the blocking hint.
     */
    private void startTimer() {
        if (TextUtils.isEmpty(BnSdkData.getInstance().getAccountInfo().real_name) || TextUtils.isEmpty(BnSdkData.getInstance().getAccountInfo().real_id)) {
            VerifyNameManager.getInstance().setOnTimeListener(new VerifyNameManager.OnTimeListener() {
                @Override
                public void onStart() {
                    BnLog.easyLog("BnPlatformSdk", "verifiName time start");
                }
                @Override
                public void onTick(int time) {
                    BnLog.easyLog("BnPlatformSdk", "verifiName time progress:" + time);
                }
                @Override
                public void onLimitReached(int time) {
                    BnLog.easyLog("BnPlatformSdk", "verifiName time finish:" + time);
                    if (TextUtils.isEmpty(BnSdkData.getInstance().getAccountInfo().real_name) || TextUtils.isEmpty(BnSdkData.getInstance().getAccountInfo().real_id)) {
                        showHintDialog(0);
                    }
                }
            });
            VerifyNameManager.getInstance().startTime(LoginSDK.getInstance().getLoginData().user_id,BnSdkData.getInstance().getInitData().is_verify.enter);
        }
        notifySuccess();
    }

    private void showHintDialog(final int type) {
        final BnHintDialog dialog = new BnHintDialog(BnSdkStateManager.getInstance().loginContext);
        if (type == 0) {
            // Type 0 states the configured hour limit, type 1 asks whether to leave the account,
            // and any other type sets no text.
            dialog.setData("当前账号未实名认证，您的在线时长已经超过" + BnSdkData.getInstance().getInitData().is_verify.enter + "小时，受到防沉迷系统的限制，请先进行实名认证后继续游戏。", "退出游戏", "立即认证");
        } else if (type == 1){
            dialog.setData("当前账号未实名认证，是否退出当前账号", "退出游戏", "继续认证");
        }

        // Left reports failure. Right reopens the verification dialog as type 2, whose cancel is
        // blocked and where only result 1 leads to success.
        dialog.setOnClickListener(new BnHintDialog.OnClickListener() {
            @Override
            public void clickLeft() {
                dialog.dissmiss();
                notifyFailure();
            }
            @Override
            public void clickRight() {
                dialog.dissmiss();
                showVerifyDialog(2);
            }
        });
        dialog.show();
    }




    /**
     * Set on the first success so later notifySuccess calls do nothing. notifyFailure has no such
     * guard and can fire more than once.
     */
    private boolean succeeded;

    private void notifySuccess() {
        if (callback != null && !succeeded) {
            succeeded = true;
            callback.onSuccess();
        }
    }

    private void notifyFailure() {
        if (callback != null) {
            callback.onFailure();
        }
    }

    private  VerifyResultCallback callback;

    public final void setCallback(VerifyResultCallback callback) {
        this.callback = callback;
    }

}
