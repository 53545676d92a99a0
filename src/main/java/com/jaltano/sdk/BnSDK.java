/*
 * Declares the game-facing SDK calls: init, login and its server check, logout, pay, role reports,
 * the floating window, exit and real-name checks. Each call returns nothing and reports its
 * outcome, where it has one, through a callback interface from the callback package. Role calls
 * take HashMap<String, Object>, while pay takes String values only. The nested GameInfo exposes
 * the configured ids and orientation, and SdkEventCallback carries Activity lifecycle events,
 * including onNewIntent and onActivityResult.
 */
package com.jaltano.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jaltano.sdk.callback.ExitGameCallBack;
import com.jaltano.sdk.callback.InitCallBack;
import com.jaltano.sdk.callback.LoginCallBack;
import com.jaltano.sdk.callback.LoginRspCallback;
import com.jaltano.sdk.callback.PayCallBack;
import com.jaltano.sdk.callback.ShowRealNameCallBack;
import com.jaltano.sdk.callback.VerifyNameCallBack;

import java.util.HashMap;

/**
 * SDK 与渠道层的接口: IBnSdk 实现它, 并把每个调用转给当前渠道 (ChannelSdk 的子类)
 */
public interface BnSDK {

    void init(Context context, int orientation, InitCallBack callBack);

    void login(Context context, LoginCallBack callBack);

    /**
     * Reports through LoginRspCallback, whose documented success code is 7, unlike the 0 success
     * code of LoginCallBack.
     */
    void loginRsp(String data, HashMap<String, Object> extParam, LoginRspCallback callBack);

    void logout(LoginCallBack callBack);

    void onPay(Context context, HashMap<String, String> payInfo, PayCallBack callBack);

    void createRoleInfo(HashMap<String, Object> roleInfo);

    void initRoleInfo(HashMap<String, Object> roleInfo);

    void uploadRoleInfo(HashMap<String, Object> roleInfo);

    void showFloat();

    void closeFloat();

    void exitGame(Context context, ExitGameCallBack callBack);

    void verifyName(Activity activity, VerifyNameCallBack callBack);

    void showRealName(Activity activity, ShowRealNameCallBack callBack);

    /**
     * 游戏配置信息 (来自 SdkManager 读取的 Manifest 配置)
     */
    interface GameInfo {

        String getGameID();

        String getChannelID();

        String getAppID();

        int getOrientation();
    }

    /**
     * Activity 生命周期事件
     */
    interface SdkEventCallback {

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
}
