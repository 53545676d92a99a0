/*
 * Shows short Android toasts through the app context taken from SdkManager and keeps at most one
 * toast alive at a time. Each new toast goes into a shared static list, and once the list holds
 * more than one, the oldest is removed and cancelled before the new one shows. Both show overloads
 * call init lazily and do nothing while no context is available. showMix joins two hints with a
 * comma.
 */
package com.jaltano.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.jaltano.sdk.statistics.BnLog;

import java.util.ArrayList;
import java.util.List;

public class ToastUtils {

    private static Context mContext;
    private static List<Toast> toastList;
    private static boolean isInit;

    /**
     * 初始化
     */
    public static void init(){
        BnLog.easyLog("init", "init toast");
        mContext = SdkManager.getInstance().getAppContext();
        // isInit is set only when a context exists, so until one does, every show call retries
        // init and then returns early.
        if (mContext != null){
            toastList = new ArrayList<Toast>();
            isInit = true;
        }
    }

    /**
     * 显示toast
     */
    public static void show(String hint) {
        //防错
        if (!isInit){
            init();
        }
        if (mContext == null){
            return;
        }
        BnLog.easyLog("ToastUtils", "toast show string->" + hint);
        //原生toast
        final Toast toast = Toast.makeText(mContext, hint, Toast.LENGTH_SHORT);
        toastList.add(toast);
        //toast差值检测
        if (toastList.size() > 1){
            Toast oldest = toastList.get(0);
            toastList.remove(0);
            oldest.cancel();
        }
        //显示toast
        toast.show();
    }

    /**
     * 显示toast
     */
    public static void show(Toast toast) {
        //防错
        if (!isInit){
            init();
        }
        if (mContext == null){
            return;
        }
        BnLog.easyLog("ToastUtils", "toast show");
        toastList.add(toast);
        //toast差值检测
        if (toastList.size() > 1){
            Toast oldest = toastList.get(0);
            toastList.remove(0);
            oldest.cancel();
        }
        //显示toast
        toast.show();
    }

    public static void showMix(String hint1, String hint2){
        if (TextUtils.isEmpty(hint2)){
            show(hint1);
        }else{
            // For example, showMix("Login failed", "timeout") shows "Login failed,timeout", while
            // a null or empty hint2 shows hint1 alone.
            show(hint1 + "," + hint2);
        }
    }
}
