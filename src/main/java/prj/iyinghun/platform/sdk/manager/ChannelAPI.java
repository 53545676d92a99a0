/*
 * Serves as a do-nothing base for every `IAppStatus` callback, including those of its
 * `Permission`, `Update` and `YH_Update` sub-interfaces, so a subclass only overrides what it
 * needs. The real implementation is reached through three protected static fields, which
 * `Instantializer.SingleSDKInstantializer` fills when its constructor runs. Callers read them back
 * with the getters. The singleton returned by `getInstance` is a plain `ChannelAPI`, so calling
 * its own methods does nothing at all.
 */
package prj.iyinghun.platform.sdk.manager;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;

import prj.iyinghun.platform.sdk.iapi.IAppStatus;
import prj.iyinghun.platform.sdk.iapi.ICallback;

/**
 * 渠道管理接口
 */

public class ChannelAPI implements
        IAppStatus,
        IAppStatus.Permission,
        IAppStatus.Update,
        IAppStatus.YH_Update
{

    /**
     * Static, so one value is shared by every instance. Each `SingleSDKInstantializer`
     * construction overwrites all three, and they stay null until the first one is built.
     */
    protected static IAppStatus iAppStatus;
    protected static IAppStatus.Update iUpdate;
    protected static IAppStatus.YH_Update iYH_Update;

    /**
     * Created eagerly when the class loads. It is a bare `ChannelAPI`, not the `ChannelAPIImp`
     * made by `Instantializer.instantialize`, so its callbacks have empty bodies.
     */
    private static final ChannelAPI instance = new ChannelAPI();

    public static ChannelAPI getInstance() {
        return instance;
    }

    /**
     * Returns whatever implementation was stored last, or null if no `SingleSDKInstantializer`
     * subclass has been constructed yet.
     */
    public IAppStatus getIAppStatus() {
        return iAppStatus;
    }

    public IAppStatus.Update getIAppsUpdate() {
        return iUpdate;
    }

    public IAppStatus.YH_Update getIAppsYH_Update() {
        return iYH_Update;
    }


    /**
     * Every override below has an empty body, so any `ICallback` passed to this base class is
     * never invoked; only a subclass that overrides the method produces a result.
     */
    @Override
    public void init(Activity activity, int orientation, boolean debug, String gameVersion, ICallback callback) {

    }

    @Override
    public void init(Activity activity, InitConfig initConfig, ICallback callback) {

    }

    @Override
    public void login(Activity activity, ICallback callback) {

    }

    @Override
    public void onLoginRsp(String loginRsp, ICallback callback) {

    }

    @Override
    public void onLoginRsp(String loginRsp, HashMap<String, Object> extra, ICallback callback) {

    }

    @Override
    public void getUserInfo(Activity activity, ICallback callback) {

    }

    @Override
    public void logout(Activity activity, ICallback callBack) {

    }

    @Override
    public void buy(Activity activity, HashMap<String, Object> pay_info, ICallback callBack) {

    }

    @Override
    public void onUploadLoginRsp(final Activity activity, HashMap<String, Object> params) {
    }

    @Override
    public void onLoginRoleInfo(Activity activity, HashMap<String, Object> params) {

    }

    @Override
    public void onUpdateRoleInfo(Activity activity, HashMap<String, Object> params) {

    }

    @Override
    public void exit(Activity activity, ICallback callBack) {

    }


    /**
     * Activity lifecycle hooks are likewise no-ops here, so forwarding them to this class has no
     * effect.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setOnRnListener(Activity activity, ICallback callBack) {

    }

    @Override
    public void onUploadCreateRole(Activity activity, HashMap<String, Object> exts) {

    }

    @Override
    public void onUploadGameStart(Activity activity, HashMap<String, Object> exts) {

    }

    @Override
    public void showRealName(Activity activity, ICallback callBack) {

    }

    @Override
    public void onBuyItem(Activity activity, HashMap<String, Object> order, HashMap<String, Object> exts) {

    }

    @Override
    public void updateUserInfo(Activity activity, HashMap<String, Object> exts) {

    }

    @Override
    public void onPayFail(Activity activity, HashMap<String, Object> exts) {

    }

    @Override
    public void showGameSpirit(Activity activity) {

    }

    @Override
    public void onReportTaskEvent(Activity activity, String eventName, HashMap<String, Object> exts) {

    }

    /**
     * The permission hooks also do nothing here, so a caller waiting on `callBack` gets no answer
     * from this class.
     */
    @Override
    public void onRequestRunPermission(Activity activity, List<String> permissions, ICallback callBack) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
