/*
 * Holds SDK-wide state in one lazily created instance: lifecycle and login and payment flags,
 * saved contexts and callbacks, the current order number, and channel switches. Most fields are
 * public and are read or written directly. The two login setters are synchronized and log each new
 * value, while all getters read without locking.
 */
package com.jaltano.sdk.utils;

import android.content.Context;

import com.jaltano.sdk.callback.InitCallBack;
import com.jaltano.sdk.callback.LoginCallBack;
import com.jaltano.sdk.callback.PayCallBack;
import com.jaltano.sdk.statistics.BnLog;

/**
 * 这个里面管理sdk的各种状态
 */
public class BnSdkStateManager {

    private BnSdkStateManager() {
    }

    /**
     * volatile is what makes the double-checked locking in getInstance work: other threads cannot
     * see a half-built instance through this field.
     */
    private volatile static BnSdkStateManager bnSdkStateManager;

    public static BnSdkStateManager getInstance() {
        if (null == bnSdkStateManager) {
            synchronized (BnSdkStateManager.class) {
                if (null == bnSdkStateManager) {
                    bnSdkStateManager = new BnSdkStateManager();
                }
            }
        }
        return bnSdkStateManager;
    }

    /**
     * sdk生命周期标识
     */
    public volatile int lifeCycle = 0;
    public volatile boolean isBackground = false;
    public volatile int kickState = 0;

    public volatile String sdkLifeCycle;
    private volatile int loginState = 0;
    public volatile boolean loginlock = false;// login状态锁
    /**
     * Starts at -1 and keeps that value until setLoginResultType is called.
     */
    private volatile int LoginHttpResultType = -1;
    private volatile int buyState = 0;
    /**
     * Unlike the other state fields this one is not volatile, and its accessors are not
     * synchronized.
     */
    private String bn_order_id = ""; //冰鸟订单号

    public Context loginContext;
    public Context initContext;
    public Context payContext;
    public Context exitContex;
    public Context applicationContext;

    public LoginCallBack loginCallBack;
    public PayCallBack payCallBack;

    public InitCallBack mInitCallBack;
    public boolean uploadStartResult;

    public String channelType;
    public boolean isTouTiao;
    public boolean isTouTiaoApi;
    public boolean isGdt;
    public boolean isUc;
    public boolean isKs;

    /**
     * 设置登录结果类型
     *
     * @param resultType 登录结果类型
     */
    public synchronized void setLoginResultType(int resultType) {
        BnLog.easyLog("Login-ResultType", "the login result type is: " + resultType);
        LoginHttpResultType = resultType;
    }

    public int getLoginHttpResultType() {
        return LoginHttpResultType;
    }

    public synchronized void setLoginState(int loginState) {
        BnLog.easyLog("Login-State", "the login state is: " + loginState);
        this.loginState = loginState;
    }

    public int getLoginState() {
        return loginState;
    }

    /**
     * Writes buyState with no lock and no log, unlike the login setters.
     */
    public void setBuyState(int state) {
        this.buyState = state;
    }

    public int getBuyState() {
        return buyState;
    }

    /**
     * The is* flags are public, so callers can use these accessors or the fields directly with the
     * same effect.
     */
    public boolean getTouTiao() {
        return isTouTiao;
    }

    public void setTouTiao(boolean touTiao) {
        isTouTiao = touTiao;
    }

    public boolean isTouTiaoApi() {
        return isTouTiaoApi;
    }

    public void setTouTiaoApi(boolean touTiaoApi) {
        isTouTiaoApi = touTiaoApi;
    }

    public boolean getGdt() {
        return isGdt;
    }

    public void setGdt(boolean gdt) {
        isGdt = gdt;
    }

    public boolean getUc() {
        return isUc;
    }

    public void setUc(boolean uc) {
        isUc = uc;
    }

    public boolean getKs() {
        return isKs;
    }

    public void setKs(boolean isKs) {
        this.isKs = isKs;
    }

    public String getBn_order_id() {
        return bn_order_id;
    }

    public void setBn_order_id(String bn_order_id) {
        this.bn_order_id = bn_order_id;
    }
}
