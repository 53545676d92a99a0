/*
 * Declares the calls a channel SDK must answer. Setup, login and its follow-up, logout, purchase,
 * exit and real-name display each report through a ChannelCallback. Role reports and Activity
 * lifecycle forwards take no callback, so callers get nothing back from them.
 */
package com.jaltano.channel.sdk;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * 第三方渠道 SDK 的接口: 渠道包中的 com.jaltano.channel.sdk.Instantializer.instantialize()
 * 返回它的实现, ChannelAdapter 把 SDK 的调用转给它。
 * 结果码: 初始化 64 成功; 登录 0 成功; 支付 32 成功, 33 失败, 34 取消; 退出 28 由游戏弹出退出框;
 * 实名 1 完成, 2 已经实名。
 */
public interface ChannelAPI {

    void init(Activity activity, int orientation, boolean debug, String gameVersion, ChannelCallback callback);

    void login(Activity activity, ChannelCallback callback);

    /**
     * Receives the sid from a completed login together with a new callback, so the login result
     * arrives through this second call.
     */
    void onLoginRsp(String sid, ChannelCallback callback);

    void logout(Activity activity, ChannelCallback callback);

    void buy(Activity activity, HashMap<String, Object> orderInfo, ChannelCallback callback);

    void exit(Activity activity, ChannelCallback callback);

    void showRealName(Activity activity, ChannelCallback callback);

    /**
     * Role info travels as an untyped map, so keys and value types are agreed between the game and
     * each channel.
     */
    void onLoginRoleInfo(Activity activity, HashMap<String, Object> roleInfo);

    void onUpdateRoleInfo(Activity activity, HashMap<String, Object> roleInfo);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
