/*
 * Contract that each channel implements: the platform calls for init, login and its verification,
 * payment, role and purchase reports, exit and real-name, plus Activity lifecycle relays.
 * YH_Platform forwards to most of these. Three nested interfaces separately cover runtime
 * permissions, real-name updates and extra aggregator reports.
 */
package prj.iyinghun.platform.sdk.iapi;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;

import prj.iyinghun.platform.sdk.manager.InitConfig;

/**
 * 平台 (聚合) 接口: 游戏调用的初始化、登录、支付、角色上报、退出与生命周期
 */
public interface IAppStatus {

    void init(Activity activity, int orientation, boolean debug, String gameVersion, ICallback callback);

    /**
     * Init form driven by InitConfig, whose permission list decides whether runtime permissions
     * are requested first. YH_Platform never calls this overload.
     */
    void init(Activity activity, InitConfig initConfig, ICallback callback);

    void login(Activity activity, ICallback callback);

    void onLoginRsp(String loginRsp, ICallback callback);

    /**
     * Variant carrying an extra map alongside the login response. YH_Platform calls only the
     * two-argument form.
     */
    void onLoginRsp(String loginRsp, HashMap<String, Object> extra, ICallback callback);

    void getUserInfo(Activity activity, ICallback callback);

    void logout(Activity activity, ICallback callback);

    void buy(Activity activity, HashMap<String, Object> payInfo, ICallback callback);

    void exit(Activity activity, ICallback callback);

    void showRealName(Activity activity, ICallback callback);

    void onUploadCreateRole(Activity activity, HashMap<String, Object> roleInfo);

    void onLoginRoleInfo(Activity activity, HashMap<String, Object> roleInfo);

    void onUpdateRoleInfo(Activity activity, HashMap<String, Object> roleInfo);

    void onBuyItem(Activity activity, HashMap<String, Object> roleInfo, HashMap<String, Object> buyInfo);

    /**
     * showGameSpirit and onReportTaskEvent have no forwarder in YH_Platform.
     */
    void showGameSpirit(Activity activity);

    void onReportTaskEvent(Activity activity, String eventName, HashMap<String, Object> extra);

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

    /**
     * 运行时权限: 申请结果 66 为全部获取成功
     */
    interface Permission {

        void onRequestRunPermission(Activity activity, List<String> permissions, ICallback callback);

        /**
         * YH_Platform sends permission results to PermissionManager, not to the channel's
         * IAppStatus.
         */
        void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * 用户实名信息的更新: 游戏上报实名信息, 监听 SDK 获取到的实名信息
     */
    interface Update {

        void updateUserInfo(Activity activity, HashMap<String, Object> userInfo);

        /**
         * The callback is how the game hears about real-name data obtained by the SDK.
         */
        void setOnRnListener(Activity activity, ICallback callback);
    }

    /**
     * 聚合平台的附加上报
     */
    interface YH_Update {

        /**
         * Extra reports for login, game start and failed payment, each taking a loose parameter
         * map.
         */
        void onUploadLoginRsp(Activity activity, HashMap<String, Object> params);

        void onUploadGameStart(Activity activity, HashMap<String, Object> params);

        void onPayFail(Activity activity, HashMap<String, Object> params);
    }
}
