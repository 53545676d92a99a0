/*
 * Chooses the real-name verification version from init config and starts a verification run with
 * it. applyInitConfig sets version and openFlag, which startVerify reads, while setCallback and
 * setAccountInfo supply where results go and which account is checked. Version 3 goes to a new
 * VerifyNameV3Manager and version 2 to a new VerifyNameV2Helper; both report through the
 * callback's onSuccess or onFailure. showRealNameVerify is independent: on request it starts an
 * RnManager verification and reports a numeric status.
 */
package com.jaltano.bn.verifyname;

import android.app.Activity;
import android.text.TextUtils;

import com.jaltano.sdk.callback.ShowRealNameCallBack;
import com.jaltano.sdk.entity.AccountInfoEntity;
import com.jaltano.sdk.entity.InitEntity;
import com.jaltano.sdk.statistics.BnLog;

public class VerifyNameNewHelper {

    /**
     * Stays 0 until applyInitConfig gets non-null config, then becomes 3 or 2.
     */
    private int version;


    private String openFlag;
    private VerifyNameV2Helper.VerifyResultCallback callback;
    private AccountInfoEntity accountInfo;

    private VerifyNameV3Manager realNameHelper;

    private static volatile VerifyNameNewHelper instance;
    public static VerifyNameNewHelper getInstance() {
        if (instance == null){
            synchronized (VerifyNameNewHelper.class){
                if (instance == null){
                    instance = new  VerifyNameNewHelper();
                }
            }
        }
        return instance;
    }

    private static void log(String msg){
        BnLog.easyLog("VerifyNameNewHelper", msg);
    }

    public final void applyInitConfig(InitEntity initEntity) {
        if (initEntity != null) {
            // Version 3 is chosen when its open flag is non-empty and not "0". For example, open
            // "2" gives version 3 with openFlag "2", while "0" or an empty flag falls back to
            // version 2 with the is_verify flag.
            if (initEntity.is_verify_v3 != null && !TextUtils.isEmpty(initEntity.is_verify_v3.open) && !"0".equals(initEntity.is_verify_v3.open)) {
                this.version = 3;
                this.openFlag = initEntity.is_verify_v3.open;
            } else {
                this.version = 2;
                this.openFlag = initEntity.is_verify.open;
            }
        }
    }
    public final int getVersion(){
        return this.version;
    }

    public final void setAccountInfo(AccountInfoEntity entity) {
        this.accountInfo = entity;
    }

    public final void setCallback(VerifyNameV2Helper.VerifyResultCallback callback) {
        this.callback = callback;
    }
    public final void startVerify() {
        if (callback == null) {
            return;
        }
        // With no account there is nothing to check, so the caller proceeds as verified.
        if (accountInfo == null) {
            callback.onSuccess();
            return;
        }
        BnLog.easyLog("VerifyNameNewHelper", "use verifyname version is "+version);
        if (version == 3){
            // Only flags "1" and "2" run a version 3 check; any other flag reports success. The
            // account counts as a visitor when verify_v3.is_visitor is "1".
            if ("1".equals(openFlag) || "2".equals(openFlag)) {
                boolean isTourists = false;
                if (accountInfo.verify_v3 != null && "1".equals(accountInfo.verify_v3.is_visitor)) {
                    isTourists = true;
                }
                VerifyNameV3Manager v3Manager = new VerifyNameV3Manager();
                v3Manager.setListener(new VerifyNameV3Manager.ResultListener() {
                    @Override
                    public void onResult(int result) {
                        BnLog.easyLog("VerifyNameNewHelper","rn cancel");
                        // Result 1 is reported as failure and any other result as success.
                        if(result  == 1){
                            callback.onFailure();
                        }else {
                            callback.onSuccess();
                        }
                    }
                    @Override
                    public void onFinished() {
                        BnLog.easyLog("VerifyNameNewHelper","rn sure");
                        callback.onSuccess();
                    }
                });
                v3Manager.startVerify(accountInfo.verify_v3, openFlag, isTourists);
            } else {
                BnLog.easyLog("VerifyNameNewHelper","is_verify_v3 is null, cann`t verifyname");
                callback.onSuccess();
            }
        }
        else if (version == 2){
            // The version 2 helper gets the same callback, so its outcomes reach the caller
            // directly. A version other than 2 or 3 reports nothing.
            final VerifyNameV2Helper helper = new VerifyNameV2Helper(openFlag);
            helper.setCallback(callback);
            helper.startVerify();
        }
    }


    /**
     * Reports 2 at once if RnManager already holds verification data. Otherwise it starts a
     * verification and reports 1 for result 1 and 0 for any other result.
     */
    public final void showRealNameVerify(Activity act, final ShowRealNameCallBack callBack){
        if(RnManager.getInstance().hasRnData()){
            callBack.result(2,"当前用户已经实名认证");
        }else {
            PlayLimitRule rule = new PlayLimitRule();
            rule.setResultListener(new RealNameListener(){
                @Override
                public void onResult(int result) {
                    if (result == 1) {
                        callBack.result(1,"完成实名认证");
                    } else {
                        callBack.result(0,"实名认证取消");
                    }
                }
            });
            RnManager.getInstance().startCpRn(act, rule);
        }
    }

}
