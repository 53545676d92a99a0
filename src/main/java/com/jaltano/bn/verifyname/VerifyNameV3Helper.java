/*
 * Holds an account and a result callback. startVerify reports success when no account is set;
 * otherwise it only works out and logs whether the account is a visitor, without calling the
 * callback.
 */
package com.jaltano.bn.verifyname;

import com.jaltano.sdk.entity.AccountInfoEntity;
import com.jaltano.sdk.statistics.BnLog;

public final class VerifyNameV3Helper {

    private AccountInfoEntity accountInfo;
    private VerifyNameV2Helper.VerifyResultCallback callback;
    private String tag;

    private VerifyNameV3Helper(String tag, AccountInfoEntity entity) {
        this.accountInfo = entity;
    }

    private static void log(String msg){
        BnLog.easyLog("VerifyNameV3Helper", msg);
    }

    public final void setCallback(VerifyNameV2Helper.VerifyResultCallback callback) {
        this.callback = callback;
    }

    public final void startVerify() {
        if (accountInfo == null) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // A missing verify_v3 counts as not a visitor; only an is_visitor of "1" counts as one.
        boolean visitors = accountInfo != null && accountInfo.verify_v3 != null
                && "1".equals(accountInfo.verify_v3.is_visitor);
        BnLog.easyLog("VerifyNameV3Helper", "start verify name, the visitor is "+visitors);
    }

    private void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void notifyFailure(){
        if (callback != null) {
            callback.onFailure();
        }
    }
}
