/*
 * Keeps the SDK's run-time state in one shared instance: init response, account info, user info
 * map, login verification data, channel login data and flags. Callers store results through the
 * setters and read them back later. init() clears everything at SDK start; loginOut() clears only
 * user data and leaves initEntity, exitGamePicPath and uploadStartResult as they were.
 */
package com.jaltano.sdk.entity;

import android.util.Log;

import com.jaltano.sdk.statistics.BnLog;

import java.util.HashMap;

/**
 * sdk全局参数缓存
 */
public class BnSdkData {

    private ChannelLoginEntity channelLoginEntity;
    private InitEntity initEntity;   //初始化数据缓存
    /**
     * Only this field is volatile and behind synchronized accessors; the other fields get no
     * cross-thread visibility guarantee.
     */
    private volatile AccountInfoEntity accountInfoEntity;   //账户信息数据缓存
    private String exitGamePicPath;  //退出游戏图片缓存
    private HashMap<String, Object> userInfo; //用户TOken，ID 等信息缓存
    private boolean uploadStartResult;  //是否已经上传了启动信息
    private LoginVerificationEntity loginVerificationEntity; //登录验证数据
    public String gameVersion; // 游戏版本
    public boolean isDebug;    //sdk是否传入debug

    private BnSdkData() {
        Log.v("BN_DEBUG", "[BnSdkData] new BnSdkData form single");
    }

    public void setInitData(InitEntity entity) {
        initEntity = entity;
    }

    public synchronized void setAccountInfo(AccountInfoEntity entity) {
        accountInfoEntity = entity;
    }

    public void setExitGamePicPath(String path) {
        exitGamePicPath = path;
    }

    public void setUserInfo(HashMap<String, Object> maps) {
        userInfo = maps;
    }

    public void setLoginVerifiData(LoginVerificationEntity entity) {
        loginVerificationEntity = entity;
    }


    public void setUploadStartResult(boolean uploadStartResult) {
        this.uploadStartResult = uploadStartResult;
    }

    public void setChannelLoginEntity(ChannelLoginEntity channelLoginEntity) {
        this.channelLoginEntity = channelLoginEntity;
    }

    public InitEntity getInitData() {
        return initEntity;
    }


    public synchronized AccountInfoEntity getAccountInfo() {
        return accountInfoEntity;
    }

    public String getExitGamePicPath() {
        return exitGamePicPath;
    }

    /**
     * Null until init() or loginOut() first runs, since the constructor leaves it unset;
     * getChannelLoginEntity() behaves the same.
     */
    public HashMap<String, Object> getUserInfo() {
        return userInfo;
    }

    public LoginVerificationEntity getLoginVerifiData() {
        return loginVerificationEntity;
    }

    public boolean getUploadStartResult() {
        return uploadStartResult;
    }

    public ChannelLoginEntity getChannelLoginEntity() {
        return channelLoginEntity;
    }


    public String getGameUrl() {
        // Before init data is set this yields an empty string; afterwards it returns game_url as
        // is, which may still be null.
        if (initEntity != null) {
            return initEntity.game_url;
        }
        return "";
    }

    /**
     * Created when the class loads, and the constructor is private, so getInstance() always
     * returns this one object.
     */
    public static final BnSdkData bnSdkData = new BnSdkData();

    public static BnSdkData getInstance() {
        return bnSdkData;
    }

    /**
     * sdk初始化的时候清空的数据
     */
    public void init() {
        // userInfo and channelLoginEntity get new empty objects rather than null, so their getters
        // are non-null afterwards.
        BnLog.easyLog("BnSdkData", "init data form sdk init");
        initEntity = null;
        accountInfoEntity = null;
        exitGamePicPath = null;
        userInfo = new HashMap<>();
        loginVerificationEntity = null;
        uploadStartResult = false;
        channelLoginEntity = new ChannelLoginEntity();
    }

    /**
     * 用户注销时，需要清空的数据
     */
    public void loginOut() {
        BnLog.easyLog("BnSdkData", "clear data form sdk loginout");
        accountInfoEntity = null;
        loginVerificationEntity = null;
        channelLoginEntity = new ChannelLoginEntity();
        userInfo = new HashMap<>();
    }


}
