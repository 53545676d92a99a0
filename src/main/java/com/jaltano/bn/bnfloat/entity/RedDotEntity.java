/*
 * Holds the reply to a red-dot request, where Gson fills status from the JSON key "1", and also
 * carries an account and a result callback for a name check. Call setCallback before startVerify,
 * because startVerify reports through that callback. startVerify reports success at once when no
 * account is held; with an account it only logs whether the account is marked as a visitor.
 */
package com.jaltano.bn.bnfloat.entity;

import com.google.gson.annotations.SerializedName;
import com.jaltano.bn.verifyname.VerifyNameV2Helper;
import com.jaltano.sdk.entity.AccountInfoEntity;
import com.jaltano.sdk.statistics.BnLog;

/**
 * 红点请求(/account/reddot)的返回数据：status 为服务器上最新的红点 id
 */

public class RedDotEntity {

    private AccountInfoEntity accountInfo;
    private VerifyNameV2Helper.VerifyResultCallback callback;

    private String tag;

    @SerializedName("1")
    public String status;

    public RedDotEntity() {

    }

    private RedDotEntity(String tag, AccountInfoEntity accountInfo) {
        this.accountInfo = accountInfo;
    }

    private static void log(String content) {
        BnLog.easyLog("VerifyNameV3Helper", content);
    }

    //region public

    public void setCallback(VerifyNameV2Helper.VerifyResultCallback callback) {
        this.callback = callback;
    }

    public void startVerify() {

        // The public constructor never sets accountInfo, so instances it builds always take this
        // branch.
        if (accountInfo == null) {
            if (callback != null) {
                callback.onSuccess();
            }

            return;
        }
        // Visitor is true only when verify_v3 exists and is_visitor equals "1"; null or any other
        // value logs false.
        BnLog.easyLog("VerifyNameV3Helper", "start verify name, the visitor is " + (accountInfo.verify_v3 != null && "1".equals(accountInfo.verify_v3.is_visitor)));

    }

    //endregion

    //region private

    private void onVerifySuccess() {

        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void onVerifyFailure() {
        if (callback != null) {
            callback.onFailure();
        }
    }

    //endregion
}
