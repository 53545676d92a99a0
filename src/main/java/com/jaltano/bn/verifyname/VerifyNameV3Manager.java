/*
 * Routes a user into real-name verification or play-time checks and reports the outcome through a
 * ResultListener. startVerify picks the path: null data reports 0, an already verified user goes
 * straight to startCp, and defaultLimit "1" or "2" opens a window through RnManager with a rule
 * object carrying the data and a result listener bound to this manager. startCp loads the
 * account's verify_v3 settings into a VerifyLimitConfig for ChildProtectManager, mapping a
 * callback result of 0 to onFinished and anything else to onResult(1).
 */
package com.jaltano.bn.verifyname;

import com.jaltano.sdk.entity.AccountInfoEntity;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.statistics.BnLog;

public final class VerifyNameV3Manager {

    private static void log(String msg) {
        BnLog.easyLog("VerifyNameV3Manager", msg);
    }

    ResultListener listener;

    public interface ResultListener {
        void onResult(int result);

        void onFinished();
    }

    /**
     * Does nothing at all when no listener is set, so setListener must be called first; data only
     * feeds the rule objects and does not decide whether the user is already verified.
     */
    public void startVerify(AccountInfoEntity.VerifyV3 data, String defaultLimit, boolean isVisitor) {
        if (listener != null) {
            if (null == data) {
                log("rn error, the data is null");
                listener.onResult(0);
                return;
            }
            if (RnManager.getInstance().hasRnData()) {
                log("the user is realnamed");
                startCp(true);
                return;
            }
            // With "1", isVisitor chooses between the visitor window and the non-visitor window;
            // any value other than "1" or "2", including null, reports 0 without opening a window.
            if("1".equals(defaultLimit)){
                if(!isVisitor) {
                    log("start rn unvisitor");
                    RnManager.getInstance().showUnVisitorWindow(buildUnvisitorTask(data));
                }else {
                    log("start rn visitor");
                    RnManager.getInstance().showVisitorWindow(buildVisitorTask(data));
                }
            }else if("2".equals(defaultLimit)){
                log("start rn force");
                RnManager.getInstance().showRealNameGate(buildForceTask(data));
            }else{
                log("start rn other");
                listener.onResult(0);
            }
        }
    }

    private PlayLimitRule buildUnvisitorTask(AccountInfoEntity.VerifyV3 data) {
        PlayLimitRule task = new PlayLimitRule();
        task.setVerifyInfo(data);
        task.setResultListener(new UnvisitorResultListener(this));
        return task;
    }

    private PlayReminderRule buildVisitorTask(AccountInfoEntity.VerifyV3 data) {
        PlayReminderRule task = new PlayReminderRule();
        task.setVerifyInfo(data);
        task.setResultListener(new VisitorResultListener(this));
        return task;
    }

    private PlayLimitRule buildForceTask(AccountInfoEntity.VerifyV3 data) {
        PlayLimitRule task = new PlayLimitRule();
        task.setVerifyInfo(data);
        task.setResultListener(new ForceResultListener(this));
        return task;
    }

    /**
     * Reads the account data from BnSdkData instead of taking it as a parameter; when
     * finishOnSuccess is false, a 0 result reports nothing to the listener.
     */
    public void startCp(final boolean finishOnSuccess) {
        log("will start cp");
        AccountInfoEntity entity = BnSdkData.getInstance().getAccountInfo();
        if (entity != null && entity.verify_v3 != null) {
            VerifyLimitConfig config = new VerifyLimitConfig();
            config.loadVerifyInfo(entity.verify_v3);

            config.setCallback(new CpResultCallback() {
                @Override
                public void onResult(int result) {
                    if (result == 0) {
                        log("cp result finish");
                        if (listener != null && finishOnSuccess) {
                            listener.onFinished();
                        }
                    } else {
                        log("cp ");
                        log("cp result exit");
                        if (listener != null) {
                            listener.onResult(1);
                        }
                    }
                }
            });
            ChildProtectManager.getInstance().checkPlayLimit(config);
        } else {
            if (listener != null) {
                log("cp error request info data is null");
                listener.onFinished();
            }
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
