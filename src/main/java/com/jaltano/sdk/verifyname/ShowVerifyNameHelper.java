/*
 * Guards the real-name verification dialog through a lazily created singleton. It reads the
 * current account from BnSdkData and goes on only when real_id or real_name is missing and no
 * dialog is already marked as showing. It then sets showing to 1 and fills a
 * VerifyNameDialogEntity with the cancel text, type 1 and the given activity.
 */
package com.jaltano.sdk.verifyname;

import android.app.Activity;
import android.text.TextUtils;

import com.jaltano.bn.verifyname.VerifyNameV3ShowAdapter;
import com.jaltano.bn.verifyname.entity.VerifyNameDialogEntity;
import com.jaltano.sdk.entity.AccountInfoEntity;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.statistics.BnLog;

/**
 * 实名认证弹窗帮助类
 *
 */
public class ShowVerifyNameHelper {
    private static volatile ShowVerifyNameHelper instance = null;
    private volatile int showing = 0;//正在显示弹窗的状态，1.正在显示,0.显示结束

    private static void log(String info){
        BnLog.easyLog("BnShowVerifyNameHelper", info);
    }

    /**
     * Double-checked locking: the lock is taken only while instance is null, and because instance
     * is volatile, the unlocked first read sees a fully built object.
     */
    private static ShowVerifyNameHelper getInstance(){
        if(instance == null){
            synchronized (ShowVerifyNameHelper.class){
                if(instance == null){
                    instance = new ShowVerifyNameHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 调用弹窗
     */
    private synchronized void showVerifyName(Activity activity, VerifyNameV3ShowAdapter.DialogListener listener){
        // Because the method is synchronized on the instance, the check of showing and its set to
        // 1 below cannot interleave between two callers.
        if(listener == null){
            return;
        }

        //实名认证信息
        boolean vName = false;//true.已经认证，false.未认证
        AccountInfoEntity accountInfo = BnSdkData.getInstance().getAccountInfo();
        try {
            // Both fields must be non-empty to count as verified, so an account with only one of
            // them is treated as unverified. An exception here leaves vName false and the dialog
            // path continues.
            if(accountInfo != null && !TextUtils.isEmpty(accountInfo.real_id) && !TextUtils.isEmpty(accountInfo.real_name)){
                vName = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(vName){//认证完成，结束
            log("show verifyname finish , the user vname already");
            return;
        }
        if(showing == 1){
            log("show verifyname now, can not repeat");
            return;
        }
        showing = 1;

        VerifyNameDialogEntity entity = new VerifyNameDialogEntity();
        entity.cancelText = "下次再说";
        entity.type = 1;
        entity.activity = activity;

    }

}
