/*
 * Adapts the platform's IAppStatus interface, including its Permission and Update parts, onto the
 * IBnSdk singleton. Most entry points first drop the call if the ICallback is null, and report a
 * method-specific code if the Activity is null. Otherwise they forward to IBnSdk and translate its
 * typed callback into ICallback.onFinished, usually with a JSON body built by
 * BN_SdkAdapter.jsonMsg from a "msg" entry. The init overloads write the shared BnSdkData
 * singleton before calling IBnSdk.init, and the InitConfig overload can first run a permission
 * request through PermissionManager. Lifecycle, role-info and ID getters pass straight through to
 * IBnSdk.
 */
package com.jaltano.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;

import com.jaltano.sdk.callback.ExitGameCallBack;
import com.jaltano.sdk.callback.InitCallBack;
import com.jaltano.sdk.callback.LoginCallBack;
import com.jaltano.sdk.callback.LoginRspCallback;
import com.jaltano.sdk.callback.OnCpRealNameListener;
import com.jaltano.sdk.callback.PayCallBack;
import com.jaltano.sdk.callback.ShowRealNameCallBack;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.platform.BN_SdkAdapter;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.LogcatManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import prj.iyinghun.platform.sdk.iapi.IAppStatus;
import prj.iyinghun.platform.sdk.iapi.ICallback;
import prj.iyinghun.platform.sdk.manager.InitConfig;
import prj.iyinghun.platform.sdk.manager.PermissionManager;

/**
 * Class Description:接口IAppStatus的实现类
 */
@SuppressLint("InlinedApi")
public class BnChannelSDK implements IAppStatus, IAppStatus.Permission, IAppStatus.Update {

    //页面方向常量
    public static final int SENSOR = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    public static final int LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static final int PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;


    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares this one adapter.
     */
    private static final BnChannelSDK instance = new BnChannelSDK();

    public static BnChannelSDK getInstance(){
        return instance;
    }

    /**
     * Routes this class's own messages through BnLog under the "BnChannelSDK" tag, while most
     * other methods log under "BN_Platform".
     */
    private void showLog(String str){
        BnLog.easyLog("BnChannelSDK",str);
    }
    /**
     * Stores the debug flag and game version in BnSdkData before sdkInit, so they are already set
     * when IBnSdk.init runs. This overload does no null checks; a null callback reaches sdkInit as
     * is.
     */
    @Override
    public void init(Activity activity, int orientation, boolean isDebug, String gameVersion, final ICallback callback) {
        showLog("Platform init start");
        BnSdkData.getInstance().isDebug = isDebug;
        BnSdkData.getInstance().gameVersion =  gameVersion;
        sdkInit(activity,orientation,callback);
    }

    /**
     * Config-driven init, where InitConfig supplies the debug flag, the permission switch and
     * list, and the orientation.
     */
    @Override
    public void init(final Activity activity, InitConfig config, final ICallback callback) {
        showLog("Platform init start");
        // With no callback there is no way to report a result, so the call ends after logging and
        // nothing is initialised.
        if(callback == null){
            showLog("init callback is null");
            return;
        }

        // A null Activity is reported with code 65 and a "msg" entry, and IBnSdk.init is not
        // called.
        if(activity == null){
            HashMap<String,String> param = new HashMap<>();
            param.put("msg","获取上下文对象失败");
            callback.onFinished(65, BN_SdkAdapter.jsonMsg(param));
            return;
        }

        // A null config is replaced by InitConfig(0), so the getters below always have an object
        // to read.
        if(config == null){
            config = new InitConfig(0);
        }

        // Only the debug flag is copied here. BnSdkData.gameVersion is set only by the other init
        // overload.
        BnSdkData.getInstance().isDebug = config.isDebug();

        // With permissions enabled, initialisation is deferred until PermissionManager reports
        // back through the anonymous ICallback.
        if(config.isPermission()){
            showLog("Platform permission start by init");
            // The parameter is reassigned above, so it is not effectively final; this final copy
            // is what lets the anonymous class read the orientation.
            final InitConfig initConfig = config;
            onRequestRunPermission(activity, config.getPermissions(), new ICallback() {
                @Override
                public void onFinished(int state, JSONObject obj) {
                    // Only a permission state of 66 continues into sdkInit. For any other state
                    // this callback returns without calling the caller's init callback.
                    if(state == 66){
                        showLog("Platform permission success by init");
                        sdkInit(activity,initConfig.getOrientation(),callback);
                    }
                }
            });
        }else{
            // The InitConfig path passes the configured orientation, the older init overload the
            // one it is given. sdkInit forwards whichever value it gets to IBnSdk.init.
            sdkInit(activity,config.getOrientation(),callback);
        }

    }


    /**
     * Shared tail of both init overloads: it turns IBnSdk's InitCallBack (code, msg) into the
     * platform shape, with the code unchanged and msg wrapped as {"msg": msg}.
     */
    private void sdkInit(Activity activity, int orientation, final ICallback callback){
        IBnSdk.getInstance().init(activity, orientation, new InitCallBack() {
            @Override
            public void result(int code, String msg) {
                HashMap<String,String> param = new HashMap<>();
                param.put("msg",msg);
                callback.onFinished(code, BN_SdkAdapter.jsonMsg(param));
            }
        });
    }

    @Override
    public void showGameSpirit(Activity activity) {
    }

    /**
     * Starts the IBnSdk login flow and reports token and user id to the caller.
     */
    @Override
    public void login(Activity activity, final ICallback callback) {
        if(callback == null){
            showLog("login callback is null");
            return;
        }

        // The null-Activity code here is 1, unlike the codes other entry points use (65, 22, 33,
        // 0).
        if(activity == null){
            HashMap<String,String> param = new HashMap<>();
            param.put("msg","获取上下文对象失败");
            callback.onFinished(1, BN_SdkAdapter.jsonMsg(param));
            return;
        }

        BnLog.easyLog("BN_Platform", "Platform login start");
        IBnSdk.getInstance().login(activity, new LoginCallBack() {
            @Override
            public void finish(String token, String uid, int code, String msg) {
                // The result body carries "msg", "sid" (the login token) and "uid"/"extra", which
                // both hold the same value.
                HashMap<String, String> params = new HashMap<>();
                params.put("msg", msg);
                params.put("sid",token);
                // TextUtils.isEmpty covers both null and "". For example, uid "" gives uid="bn"
                // and extra="bn", while uid "1001" gives uid="1001" and extra="1001".
                if(TextUtils.isEmpty(uid)){
                    params.put("uid","bn");
                    params.put("extra","bn");
                }else{
                    params.put("uid", uid);
                    params.put("extra", uid);
                }

                callback.onFinished(code, BN_SdkAdapter.jsonMsg(params));

            }
        });
    }

    /**
     * Convenience overload that passes a null extraInfo map through to the full onLoginRsp.
     */
    @Override
    public void onLoginRsp(String rsp, final ICallback callback) {
        onLoginRsp(rsp,null,callback);
    }

    /**
     * Hands the server login response string and optional extras to IBnSdk.loginRsp. No Activity
     * is involved, so only the callback is null-checked.
     */
    @Override
    public void onLoginRsp(String rsp, HashMap<String,Object> extraInfo, final ICallback callback) {
        if(callback == null){
            showLog("jsonRsp callback is null");
            return;
        }

        BnLog.easyLog("BN_Platform", "Platform onLoginRsp start");
        // The LoginRspCallback code is forwarded unchanged, with msg wrapped by jsonMsg.
        IBnSdk.getInstance().loginRsp(rsp, extraInfo,new LoginRspCallback() {
            @Override
            public void finish(int code, String msg) {
                HashMap<String, String> params = new HashMap<>();
                params.put("msg", msg);
                callback.onFinished(code, BN_SdkAdapter.jsonMsg(params));
            }
        });
    }

    /**
     * Logout does not pass the Activity to IBnSdk; the Activity is only checked for null, and a
     * null one is reported with code 22.
     */
    @Override
    public void logout(Activity activity, final ICallback callback) {
        if(callback == null){
            showLog("logout callback is null");
            return;
        }

        if(activity == null){
            HashMap<String,String> param = new HashMap<>();
            param.put("msg","获取上下文对象失败");
            callback.onFinished(22, BN_SdkAdapter.jsonMsg(param));
            return;
        }

        BnLog.easyLog("BN_Platform", "Platform logout start");
        IBnSdk.getInstance().logout(new LoginCallBack() {

            @Override
            public void finish(String token, String uid, int code,String msg) {

                HashMap<String, String> params = new HashMap<>();
                params.put("msg", msg);

                // SDK 登出成功码转换为平台登出成功码
                if(code == 6){
                    code = 21;
                }

                // Every code other than 6 passes through unchanged. For example, 6 becomes 21
                // while a code of 7 stays 7.
                callback.onFinished(code, BN_SdkAdapter.jsonMsg(params));
            }
        });

    }

    /**
     * Forwards a purchase. The order map is flattened by HashUtils.obj2str before it reaches
     * IBnSdk.onPay, so onPay receives a String, not the map.
     */
    @Override
    public void buy(Activity activity, HashMap<String, Object> obj, final ICallback callback) {
        if(callback == null){
            showLog("buy callback is null");
            return;
        }

        if(activity == null){
            HashMap<String,String> param = new HashMap<>();
            param.put("msg","获取上下文对象失败");
            // A null Activity is reported with code 33 and IBnSdk.onPay is not called.
            callback.onFinished(33, BN_SdkAdapter.jsonMsg(param));
            return;
        }

        BnLog.easyLog("BN_Platform", "Platform buy start");
        IBnSdk.getInstance().onPay(activity, HashUtils.obj2str(obj), new PayCallBack() {
            @Override
            public void finish(int code, String msg) {
                HashMap<String,String> params = new HashMap<>();
                params.put("msg", msg);
                callback.onFinished(code, BN_SdkAdapter.jsonMsg(params));
            }

        });
    }

    /**
     * Runs IBnSdk's exit flow. A null Activity is reported with code 0 before any exit handling
     * starts.
     */
    @Override
    public void exit(Activity activity, final ICallback callback) {

        if(callback == null){
            showLog("exit callback is null");
            return;
        }

        if(activity == null){
            HashMap<String,String> param = new HashMap<>();
            param.put("msg","获取上下文对象失败");
            callback.onFinished(0, BN_SdkAdapter.jsonMsg(param));
            return;
        }

        BnLog.easyLog("BN_Platform", "Platform exit start");
        IBnSdk.getInstance().exitGame(activity, new ExitGameCallBack() {

            @Override
            public void finish() {
                // ExitGameCallBack carries no code or message, so the caller always receives code
                // 27 with a null JSON object rather than a jsonMsg body.
                callback.onFinished(27, null);
            }
        });
    }

    /**
     * Unlike the other query methods, the caller's ICallback is handed straight to
     * IBnSdk.getUserState, so its codes and body come from IBnSdk without translation here.
     */
    @Override
    public void getUserInfo(Activity activity, ICallback callback) {
        if(callback == null){
            showLog("getUserInfo callback is null");
            return;
        }

        if(activity == null){
            HashMap<String,String> param = new HashMap<>();
            param.put("msg","获取上下文对象失败");
            callback.onFinished(0, BN_SdkAdapter.jsonMsg(param));
            return;
        }

        BnLog.easyLog("BN_Platform", "Platform execute getUserState");
        IBnSdk.getInstance().getUserState(activity,callback);

    }


    /**
     * Opens IBnSdk's real-name flow and returns its (code, info) result as {"msg": info} with the
     * code unchanged.
     */
    @Override
    public void showRealName(Activity activity, final ICallback callback) {
        if(callback == null){
            showLog("showRealName callback is null");
            return;
        }

        if(activity == null){
            HashMap<String,String> param = new HashMap<>();
            param.put("msg","获取上下文对象失败");
            callback.onFinished(0, BN_SdkAdapter.jsonMsg(param));
            return;
        }

        BnLog.easyLog("BN_Platform", "Platform execute showVerifyName");
        IBnSdk.getInstance().showRealName(activity, new ShowRealNameCallBack() {
            @Override
            public void result(int code, String info) {
                HashMap<String,String> param = new HashMap<>();
                param.put("msg",info);
                callback.onFinished(code, BN_SdkAdapter.jsonMsg(param));
            }
        });
    }


    /**
     * Takes no callback, so a null Activity simply ends the call without any report. Otherwise the
     * info map goes to IBnSdk unchanged.
     */
    @Override
    public void updateUserInfo(Activity activity, final HashMap<String, Object> info) {

        if(activity == null){
            HashMap<String,String> param = new HashMap<>();
            param.put("msg","获取上下文对象失败");
            return;
        }

        BnLog.easyLog("BN_Platform", "Platform execute updateUserInfo");
        IBnSdk.getInstance().updateUserInfo(activity,info);
    }


    /**
     * Registers a real-name listener with IBnSdk; the caller's callback can be invoked each time
     * IBnSdk reports a result to that listener.
     */
    @Override
    public void setOnRnListener(Activity activity, final ICallback callback){
        if(callback == null){
            showLog("showRealName callback is null");
            return;
        }

        if(activity == null){
            HashMap<String,String> param = new HashMap<>();
            param.put("msg","获取上下文对象失败");
            callback.onFinished(0, BN_SdkAdapter.jsonMsg(param));
            return;
        }

        BnLog.easyLog("BN_Platform", "Platform execute setOnRnListener");
        IBnSdk.getInstance().setOnRnListener(activity, new OnCpRealNameListener() {
            @Override
            public void onResult(int code, String msg, String realName, String realId) {
                // Builds the JSONObject directly, since the body needs the extra keys real_name
                // and real_id besides msg, which jsonMsg's string map is not used for here.
                JSONObject data = new JSONObject();
                try {
                    data.put("msg",msg);
                    data.put("real_name",realName);
                    data.put("real_id", realId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callback.onFinished(code, data);
            }
        });
    }

    /**
     * Synchronous pass-through to IBnSdk, with no null checks; the value is whatever IBnSdk holds
     * at call time.
     */
    public String getGameID() {
        BnLog.easyLog("BN_Platform", "Platform execute getGameID");
        return IBnSdk.getInstance().getGameID();
    }

    public String getChannelID() {
        BnLog.easyLog("BN_Platform", "Platform execute getChannelID");
        return IBnSdk.getInstance().getChannelID();
    }

    public String getAppID() {
        BnLog.easyLog("BN_Platform", "Platform execute getAppID");
        return IBnSdk.getInstance().getAppID();
    }

    /**
     * Returns IBnSdk's orientation, which may differ from the SENSOR/LANDSCAPE/PORTRAIT constants
     * declared above if IBnSdk reports other values.
     */
    public int getOrientation() {
        BnLog.easyLog("BN_Platform", "Platform execute getOrientation");
        return IBnSdk.getInstance().getOrientation();
    }

    @Override
    public void onCreate(Activity activity) {
        // Logcat capture is switched on before IBnSdk.onCreate, so output logged during that call
        // can be captured.
        LogcatManager.init(true);
        Log.v("BN_DEBUG","[BN_Platform] Platform execute onCreate");
        IBnSdk.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.v("BN_DEBUG","[BN_Platform] Platform execute onStart");
        IBnSdk.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.v("BN_DEBUG","[BN_Platform] Platform execute onRestart");
        IBnSdk.getInstance().onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.v("BN_DEBUG","[BN_Platform] Platform execute onPause");

        IBnSdk.getInstance().onPause(activity);
    }

    /**
     * PermissionManager.onResume is called before IBnSdk.onResume.
     */
    @Override
    public void onResume(Activity activity) {
        Log.v("BN_DEBUG","[BN_Platform] Platform execute onResume");

        // The try/catch keeps an exception from PermissionManager from skipping IBnSdk.onResume
        // below.
        try{
            PermissionManager.getInstance().onResume(activity);
        }catch (Exception e){
            e.printStackTrace();
        }

        IBnSdk.getInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.v("BN_DEBUG","[BN_Platform] Platform execute onStop");
        IBnSdk.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.v("BN_DEBUG","[BN_Platform] Platform execute onDestroy");
        IBnSdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.v("BN_DEBUG","[BN_Platform] Platform execute onNewIntent");
        IBnSdk.getInstance().onNewIntent(activity,intent);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.v("BN_DEBUG","[BN_Platform] Platform execute onWindowFocusChanged");
        IBnSdk.getInstance().onWindowFocusChanged(activity,hasFocus);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.v("BN_DEBUG","[BN_Platform] Platform execute onActivityResult");
        IBnSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Role reporting maps three platform events onto differently named IBnSdk calls: this one to
     * createRoleInfo, onLoginRoleInfo to initRoleInfo, and onUpdateRoleInfo to uploadRoleInfo. In
     * each case the Activity is not passed on.
     */
    @Override
    public void onUploadCreateRole(Activity activity, HashMap<String, Object> obj) {
        BnLog.easyLog("BN_Platform", "Platform execute onUploadCreateRole");
        IBnSdk.getInstance().createRoleInfo(obj);
    }

    @Override
    public void onReportTaskEvent(Activity activity,String event,HashMap<String,Object> extraInfo){

    }

    @Override
    public void onLoginRoleInfo(Activity activity, HashMap<String, Object> obj) {

        BnLog.easyLog("BN_Platform", "Platform execute onLoginRoleInfo");
        IBnSdk.getInstance().initRoleInfo(obj);
    }

    @Override
    public void onUpdateRoleInfo(Activity activity, HashMap<String, Object> obj) {
        BnLog.easyLog("BN_Platform", "Platform execute onUpdateRoleInfo");
        IBnSdk.getInstance().uploadRoleInfo(obj);
    }

    @Override
    public void onBuyItem(Activity activity, HashMap<String, Object> params, HashMap<String, Object> roleInfo) {
        BnLog.easyLog("BN_Platform", "Platform execute onBuyItem");
    }

    /**
     * Both permission methods go through the PermissionManager singleton. The request made here
     * and the Activity's later results, forwarded by onRequestPermissionsResult, meet in that one
     * instance.
     */
    @Override
    public void onRequestRunPermission(Activity activity, List<String> permissions, ICallback lis) {
        Log.v("BN_DEBUG","[BN_Platform] Platform execute onRequestRunPermission");
        PermissionManager.getInstance().onRequestRunPermission(activity,permissions,lis);
    }

    /**
     * Passes the system permission results on unchanged, with their request code, so
     * PermissionManager can complete the request started by onRequestRunPermission.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.v("BN_DEBUG","[BN_Platform] Platform execute onRequestPermissionsResult");
        PermissionManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
