/*
 * Singleton facade that the game calls for the aggregator platform. Most methods get the current
 * channel's IAppStatus through getIAppStatus and forward their arguments unchanged, so the first
 * such call creates the channel object. The three ID getters read from BnChannelSDK instead, and
 * permission results go to PermissionManager. None of those four touches the channel object.
 */
package prj.iyinghun.platform.sdk;

import android.app.Activity;
import android.content.Intent;

import com.jaltano.sdk.BnChannelSDK;

import java.util.HashMap;

import prj.iyinghun.platform.sdk.iapi.IAppStatus;
import prj.iyinghun.platform.sdk.iapi.ICallback;
import prj.iyinghun.platform.sdk.manager.ChannelAPI;
import prj.iyinghun.platform.sdk.manager.Instantializer;
import prj.iyinghun.platform.sdk.manager.PermissionManager;

/**
 * 游戏调用的平台入口: 调用转给当前渠道的 IAppStatus (ChannelAPI.getIAppStatus())
 */
public class YH_Platform {

    private static final YH_Platform instance = new YH_Platform();

    public static YH_Platform getInstance() {
        return instance;
    }

    private YH_Platform() {
    }

    /**
     * The channel object is made by Instantializer.instantialize() the first time it is needed;
     * later calls reuse the one ChannelAPI holds.
     */
    private IAppStatus getIAppStatus() {
        // Null means no channel object exists yet; only then does instantialize run. ChannelAPI is
        // then queried a second time to pick up what it now holds.
        if (ChannelAPI.getInstance().getIAppStatus() == null) {
            Instantializer.instantialize();
        }
        return ChannelAPI.getInstance().getIAppStatus();
    }

    /**
     * Uses the orientation-and-flags overload of IAppStatus.init. The InitConfig overload is never
     * called from this class.
     */
    public void init(Activity activity, int orientation, boolean debug, String gameVersion, ICallback callback) {
        getIAppStatus().init(activity, orientation, debug, gameVersion, callback);
    }

    public void login(Activity activity, ICallback callback) {
        getIAppStatus().login(activity, callback);
    }

    /**
     * Forwards to the onLoginRsp overload that takes no extra map.
     */
    public void onLoginRsp(String loginRsp, ICallback callback) {
        getIAppStatus().onLoginRsp(loginRsp, callback);
    }

    public void logout(Activity activity, ICallback callback) {
        getIAppStatus().logout(activity, callback);
    }

    public void buy(Activity activity, HashMap<String, Object> payInfo, ICallback callback) {
        getIAppStatus().buy(activity, payInfo, callback);
    }

    public void getUserInfo(Activity activity, ICallback callback) {
        getIAppStatus().getUserInfo(activity, callback);
    }

    public void showRealName(Activity activity, ICallback callback) {
        getIAppStatus().showRealName(activity, callback);
    }

    /**
     * The three role reports differ only in which IAppStatus method receives roleInfo. The same
     * map reference is handed on without copying.
     */
    public void onUploadCreateRole(Activity activity, HashMap<String, Object> roleInfo) {
        getIAppStatus().onUploadCreateRole(activity, roleInfo);
    }

    public void onLoginRoleInfo(Activity activity, HashMap<String, Object> roleInfo) {
        getIAppStatus().onLoginRoleInfo(activity, roleInfo);
    }

    public void onUpdateRoleInfo(Activity activity, HashMap<String, Object> roleInfo) {
        getIAppStatus().onUpdateRoleInfo(activity, roleInfo);
    }

    public void onBuyItem(Activity activity, HashMap<String, Object> roleInfo, HashMap<String, Object> buyInfo) {
        getIAppStatus().onBuyItem(activity, roleInfo, buyInfo);
    }

    public void exit(Activity activity, ICallback callback) {
        getIAppStatus().exit(activity, callback);
    }

    /**
     * Does not go through getIAppStatus, so calling it never triggers channel creation.
     */
    public String getGameID() {
        return BnChannelSDK.getInstance().getGameID();
    }

    public String getChannelID() {
        return BnChannelSDK.getInstance().getChannelID();
    }

    public String getAppID() {
        return BnChannelSDK.getInstance().getAppID();
    }

    /**
     * Lifecycle relays from here down to onActivityResult. Each hands one Activity event to the
     * channel object unchanged and, like the other forwarders, creates that object on first use if
     * needed.
     */
    public void onCreate(Activity activity) {
        getIAppStatus().onCreate(activity);
    }

    public void onStart(Activity activity) {
        getIAppStatus().onStart(activity);
    }

    public void onRestart(Activity activity) {
        getIAppStatus().onRestart(activity);
    }

    public void onResume(Activity activity) {
        getIAppStatus().onResume(activity);
    }

    public void onPause(Activity activity) {
        getIAppStatus().onPause(activity);
    }

    public void onStop(Activity activity) {
        getIAppStatus().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        getIAppStatus().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        getIAppStatus().onNewIntent(activity, intent);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        getIAppStatus().onWindowFocusChanged(activity, hasFocus);
    }

    /**
     * requestCode, resultCode and the result Intent are passed on unchanged.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        getIAppStatus().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 运行时权限的申请结果交给 PermissionManager (申请由 BnChannelSDK.onRequestRunPermission 发起)
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
