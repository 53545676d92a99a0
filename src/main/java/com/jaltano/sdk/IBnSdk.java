/*
 * Routes a game's SDK calls through one shared instance to a ChannelSdk, adding checks,
 * statistics, advert tracking and dialogs around each call. Progress is kept as an integer
 * lifeCycle in BnSdkStateManager: channel init sets 1, channel login 2, a loginRsp result of 7
 * sets 3, channel logout returns it to 1 and onExitGame to 0. Most public methods check it first.
 * init must come first: it checks permissions, waits 500 ms, loads config, requests server init
 * data, may show an update then a board dialog, and only then initializes the channel. Callbacks
 * and contexts are parked in BnSdkStateManager so later asynchronous steps can reach them.
 */
package com.jaltano.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltano.bn.bnfloat.envelope.EnvelopeModel;
import com.jaltano.bn.envelope.EnvelopeManager;
import com.jaltano.bn.verifyname.RnManager;
import com.jaltano.bn.verifyname.VerifyNameManagerAdapter;
import com.jaltano.bn.verifyname.VerifyNameNewHelper;
import com.jaltano.channel.ChannelSdk;
import com.jaltano.channel.ChannelSdkManager;
import com.jaltano.sdk.advert.AdvertSDK;
import com.jaltano.sdk.advert.buy.model.MediaOrderInfoModel;
import com.jaltano.sdk.advert.entity.AdvertEntity;
import com.jaltano.sdk.callback.ExitGameCallBack;
import com.jaltano.sdk.callback.InitCallBack;
import com.jaltano.sdk.callback.LoginCallBack;
import com.jaltano.sdk.callback.LoginRspCallback;
import com.jaltano.sdk.callback.OnCpRealNameListener;
import com.jaltano.sdk.callback.PayCallBack;
import com.jaltano.sdk.callback.ShowRealNameCallBack;
import com.jaltano.sdk.callback.VerifyNameCallBack;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.ChannelLoginEntity;
import com.jaltano.sdk.entity.InitEntity;
import com.jaltano.sdk.entity.LoginVerificationEntity;
import com.jaltano.sdk.entity.SdkInfo;
import com.jaltano.sdk.model.MainModel;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.statistics.StatisticsKicksHelper;
import com.jaltano.sdk.statistics.StatisticsSDK;
import com.jaltano.sdk.ui.BoardDialog;
import com.jaltano.sdk.ui.InitDismissListener;
import com.jaltano.sdk.ui.UpdateDialog;
import com.jaltano.sdk.ui.widget.BuglyUtils;
import com.jaltano.sdk.utils.AssetUtils;
import com.jaltano.sdk.utils.BnDefaultDataUtils;
import com.jaltano.sdk.utils.BnDialogFragmentManager;
import com.jaltano.sdk.utils.BnMiitHelper;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.BnWebUtils;
import com.jaltano.sdk.utils.FinishApplicationManager;
import com.jaltano.sdk.utils.ManifestUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.SdkUtils;
import com.jaltano.sdk.utils.StringUtils;
import com.jaltano.sdk.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prj.iyinghun.platform.sdk.iapi.ICallback;
import prj.iyinghun.platform.sdk.manager.ProxyApplication;

/**
 * Implements the game-facing BnSDK calls, the game info getters and the Activity lifecycle hooks.
 * Nearly every hook forwards to channelSdk after doing its own bookkeeping.
 */
public class IBnSdk implements BnSDK, BnSDK.GameInfo, BnSDK.SdkEventCallback, FinishApplicationManager.OnFinishApplicationListener {

    /**
     * Built when the class loads, so the constructor has already assigned the static channelSdk
     * before any caller can use getInstance or getChannelSdk.
     */
    private static final IBnSdk mSdk = new IBnSdk();

    /**
     * Static and reassigned by switchChannel when the server returns is_sw_bn "1", so every
     * forwarding call and getChannelSdk use whichever channel is current at call time.
     */
    private static ChannelSdk channelSdk;

    private IBnSdk() {
        channelSdk = ChannelSdkManager.newInstance();
    }

    public static IBnSdk getInstance() {
        return mSdk;
    }

    /**
     * Returns the current channel: the one built in the constructor, or the one switched in after
     * the init request.
     */
    public static BnSDK getChannelSdk() {
        return channelSdk;
    }

    private void showLog(String msg) {
        BnLog.easyLog("IBnSdk", msg);
    }

    @Override
    public void init(Context context, final int orientation, final InitCallBack callback) {
        // Only an Activity is accepted because the update and board dialogs later cast the stored
        // init context to Activity to reach its FragmentManager. A rejected call reports code 65
        // and stops.
        if (!(context instanceof Activity)) {
            showLog("init the context can not instanceof Activity");
           callback.result(65, "当前传递的Activity对象异常");
           return;
        }
        // Stored once the context is known to be an Activity, so a rejected call keeps the last one.
        BnSdkStateManager.getInstance().initContext = context;

        // Runs after initContext is stored, so a permission failure still leaves this Activity as
        // the init context.
        if (!hasMustPermission(context)) {
            callback.result(65, "应用存在必须使用的权限未被申请");
            return;
        }

        // Both parts must hold: lifeCycle becomes positive only inside the channel init callback,
        // so a second init made while the first is still pending passes this guard and replaces
        // the stored callback.
        if (BnSdkStateManager.getInstance().lifeCycle > 0 && BnSdkStateManager.getInstance().mInitCallBack != null) {
            callback.result(64, "当前已经进行过初始化, 请勿重复初始化。");
            return;
        }

        // Kept in shared state because the result is delivered later, either from initTemplate on
        // a config failure or from the channel init callback.
        BnSdkStateManager.getInstance().mInitCallBack = callback;

        // Uses the application-level context from ProxyApplication rather than the Activity passed
        // in.
        BnMiitHelper.getInstance().init(ProxyApplication.context);

        // 延迟 500 毫秒后再进行初始化
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                initTemplate(orientation);
            }
        }, 500);
    }

    /**
     * 检查配置中必须的权限是否都已授予
     * @param context Context
     * @return boolean
     */
    private boolean hasMustPermission(Context context) {
        // The asset holds a JSON array of permission names; an empty array passes, and any text
        // that does not parse as an array falls into the catch and makes the check fail.
        String content = AssetUtils.getAssetContent(context, "yhsdk/config/permission_config.json");
        try {
            JSONArray array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++) {
                // Stops at the first permission not granted and returns false; the logged name is
                // the permission that failed this check.
                if (ContextCompat.checkSelfPermission(context, array.get(i).toString()) != PackageManager.PERMISSION_GRANTED) {
                    showLog("Permission granted : " + array.get(i).toString());
                    return false;
                }
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    // 初始化模板
    private void initTemplate(int orientation) {
        // The delayed Runnable has no parameters, so the context comes back from the state
        // manager.
        Context context = BnSdkStateManager.getInstance().initContext;

        BnLog.init();

        // On a config failure lifeCycle stays 0, so the duplicate-init guard does not block a
        // later retry.
        if (!SdkManager.getInstance().initData()) {
            if (BnSdkStateManager.getInstance().mInitCallBack != null) {
                BnSdkStateManager.getInstance().mInitCallBack.result(65, "初始化失败，请检查配置参数是否完整。");
            }
            return;
        }

        // SdkManager gets its orientation and ids before the advert SDK, exit manager and crash
        // reporting are set up.
        initSdkManager(orientation);
        // 广告：初始化SDK
        AdvertSDK.getInstance().init(BnSdkStateManager.getInstance().initContext);
        SdkManager.getInstance().handleYSDK();
        // This instance is passed as the listener, which it can be because the class implements
        // OnFinishApplicationListener.
        FinishApplicationManager.getInstance().init(context, this);
        BuglyUtils.init(context.getApplicationContext());

        // 初始化引导信息
        initShellData();
    }

    private void initSdkManager(int orientation) {
        // 获取初始化时间
        SdkManager.getInstance().getFirstTime();
        // The caller's orientation is set here and may be replaced by switchOrientation when the
        // server sends "0" or "1".
        SdkManager.getInstance().setOrientation(orientation);
        // 初始化广告ID
        SdkManager.getInstance().getADID(BnSdkStateManager.getInstance().initContext.getApplicationContext());
    }

    private void initShellData() {
        BnSdkData.getInstance().init();
        // The request's callback receives the entity, which can be null; channelSupport is not
        // read.
        new MainModel().requestInit(new MainModel.InitCallBack() {
            @Override
            public void finish(final InitEntity entity, String channelSupport) {
                showLog("init request finish , result is null ? " + (entity == null));
                // Uses the raw entity: orientation "0" gives LANDSCAPE, "1" gives PORTRAIT, and
                // null, empty or any other value keeps the orientation passed to init.
                switchOrientation(entity);
                // Statistics start here whether or not the request returned data, before any
                // dialog or channel init.
                initStatics();
                // The defaulted entity is dereferenced for is_sw_bn right after, so this path
                // relies on judgeInitEntity returning an object even when entity is null.
                final InitEntity initEntitySafety = BnDefaultDataUtils.judgeInitEntity(entity);
                BnSdkData.getInstance().setInitData(initEntitySafety);
                // Runs before channelInit so that channel initialization uses the channel chosen
                // by the server flag.
                switchChannel(initEntitySafety.is_sw_bn);

                // With no server data, dialogs are skipped and the channel is initialized at once;
                // otherwise the update, board, channel chain starts with the defaulted entity.
                if (!(entity == null)) {
                    // update & board
                    showUpdate(initEntitySafety);
                } else {
                    channelInit();
                }
            }
        });
    }

    /**
     * Public, so the orientation can also be applied from outside the init request.
     */
    public void switchOrientation(final InitEntity entity) {
        if (entity != null && !StringUtils.isEmpty(entity.orientation)) {
            if ("0".equals(entity.orientation)) {
                SdkManager.getInstance().setOrientation(SdkInfo.LANDSCAPE);
            } else if ("1".equals(entity.orientation)) {
                SdkManager.getInstance().setOrientation(SdkInfo.PORTRAIT);
            }
        }
    }

    /**
     * Only "1" switches. If switchBnChannel returns null, the existing channelSdk is kept and
     * SdkManager.switchChannel is not called.
     */
    private void switchChannel(String is_sw_bn) {
        // 当前渠道为 默认渠道
        if ("1".equals(is_sw_bn)) {
            ChannelSdk bnChannelSdk = ChannelSdkManager.switchBnChannel();
            if (bnChannelSdk == null) {
                return;
            }
            channelSdk = bnChannelSdk;
            SdkManager.getInstance().switchChannel(true);
        } else {
            // 当前渠道不为 默认渠道
            SdkManager.getInstance().switchChannel(false);
        }
    }

    /**
     * startTime gets an empty uid because no login has happened yet; onResume later restarts it
     * with the logged-in uid.
     */
    private void initStatics() {
        StatisticsSDK.getInstance().init();
        StatisticsSDK.getInstance().entryGame();
        StatisticsSDK.getInstance().retryTime();
        StatisticsSDK.getInstance().startTime("");
    }

    private void channelInit() {
        showLog("channel will init");
        // Orientation is read from SdkInfo, so it reflects any server override made in
        // switchOrientation.
        channelSdk.init(BnSdkStateManager.getInstance().initContext, SdkManager.getInstance().getSdkInfo().orientation, new InitCallBack() {
            @Override
            public void result(int code, String msg) {
                // Set to 1 whatever code the channel returned, which is what allows login and
                // logout to proceed afterwards.
                BnSdkStateManager.getInstance().lifeCycle = 1;
                BuglyUtils.queryId();
                showLog("channel init finish: " + code + "   " + msg);
                AdvertSDK.getInstance().startGame(BnSdkStateManager.getInstance().initContext);
                EnvelopeModel.getInstance().init();
                // When the emulator check returns true, the method stops before the stored init
                // callback is called, although lifeCycle is already 1.
                if (EnvelopeModel.getInstance().checkEmulator(BnSdkStateManager.getInstance().initContext)) {
                    return;
                }
                showLog("channel init callback");
                // Relays the channel's own code and message to the game.
                BnSdkStateManager.getInstance().mInitCallBack.result(code, msg);
            }
        });
    }

    private void showUpdate(final InitEntity entity) {
        // An update dialog needs status "1" and a non-empty link; otherwise control goes straight
        // to the board check.
        if (entity.update != null && "1".equals(entity.update.status) && !TextUtils.isEmpty(entity.update.link)) {
            update(entity);
        } else {
            showBoard(entity);
        }
    }

    private void showBoard(final InitEntity entity) {
        // A board dialog needs status "1" and a non-empty msg; otherwise channel init starts. For
        // example update status "0" and board status "1" show only the board dialog.
        if (entity.board!= null && "1".equals(entity.board.status) && !TextUtils.isEmpty(entity.board.msg)) {
            board(entity);
        } else {
            afterInit();
        }
    }

    // 初始化完成后，初始化渠道
    private void afterInit() {   // 开始初始化渠道
        // Single point where both dialog paths and the no-dialog path join before channel init.
        channelInit();
    }

    private void update(final InitEntity entity) {
        showLog("update dialog will show");
        UpdateDialog dialog = UpdateDialog.getInstance();
        // The dialog is a shared instance; if it is already added, this call neither shows it nor
        // sets a new dismiss listener, so the chain does not continue from here.
        if (!dialog.isAdded()) {
            if (BnSdkData.getInstance().getInitData() != null) {
                // The dialog reads the stored init data, which is the same defaulted entity saved
                // before the chain started.
                dialog.setUpdate(BnSdkData.getInstance().getInitData().update);
            }
            dialog.setDismissListener(new InitDismissListener() {
                @Override
                public void dismiss() {
                    // update_type "1" ends the app on dismiss; null or any other value moves on to
                    // the board check.
                    if (entity.update.update_type != null) {
                        // 强更
                        if ("1".equals(entity.update.update_type)) {
                            FinishApplicationManager.getInstance().over(1);
                            // The exit path prefers killGame with the Activity and falls back to
                            // System.exit(0) when the stored context is not an Activity.
                            if (BnSdkStateManager.getInstance().initContext instanceof Activity) {
                                FinishApplicationManager.getInstance().killGame((Activity) BnSdkStateManager.getInstance().initContext);
                            } else {
                                System.exit(0);
                            }

                        } else {
                            // 更新关闭
                            showBoard(entity);
                        }
                    } else {
                        // 更新关闭
                        showBoard(entity);
                    }
                }
            });


            // Cast is needed because the dialog is shown through the Activity's FragmentManager;
            // the tag names this dialog instance.
            dialog.show(((Activity)BnSdkStateManager.getInstance().initContext).getFragmentManager(), "updata_dialog");
        }
    }

    private void board(final InitEntity entity) {
        showLog("board dialog will show");
        BoardDialog dialog = BoardDialog.getInstance();
        // Same pattern as update: an already added board dialog makes this call do nothing.
        if (!dialog.isAdded()) {
            if (BnSdkData.getInstance().getInitData() != null) {
                dialog.setBoard(BnSdkData.getInstance().getInitData().board);
            }
            dialog.setDismissListener(new InitDismissListener() {
                @Override
                public void dismiss() {
                    // board_type "1" ends the app on dismiss; null or any other value continues to
                    // channel init.
                    if (entity.board.board_type != null) {
                        // 强制退出
                        if ("1".equals(entity.board.board_type)) {
                            FinishApplicationManager.getInstance().over(1);
                            if (BnSdkStateManager.getInstance().initContext instanceof Activity) {
                                FinishApplicationManager.getInstance().killGame((Activity) BnSdkStateManager.getInstance().initContext);
                            } else {
                                System.exit(0);
                            }

                        } else {
                            // 公告关闭
                            afterInit();
                        }
                    } else {
                        // 公告关闭
                        afterInit();
                    }
                }
            });


            // Shown through the init Activity's FragmentManager, like the update dialog.
            dialog.show(((Activity)BnSdkStateManager.getInstance().initContext).getFragmentManager(), "board_dialog");
        }
    }

    @Override
    public void login(final Context context, final LoginCallBack callback) {
        // Context and callback are stored before the lock check, so a call rejected by the lock
        // still replaces the callback that the pending channel login will answer.
        BnSdkStateManager.getInstance().loginContext = context;
        BnSdkStateManager.getInstance().loginCallBack = callback;
        // The lock is released when channel login returns, on the no-init exit, when the pre-login
        // logout fails, and inside logout itself.
        if (BnSdkStateManager.getInstance().loginlock) {
            showLog("now landing , so login lock");
            return;
        } else {
            BnSdkStateManager.getInstance().loginlock = true;
        }

        // lifeCycle 0 means channel init has not completed; the game gets result 1 with empty
        // token and uid.
        if (BnSdkStateManager.getInstance().lifeCycle == 0) {
            showLog("login fail, no init");
            BnSdkStateManager.getInstance().loginCallBack.finish("", "", 1, "未进行初始化");
            BnSdkStateManager.getInstance().loginlock = false;
            return;
        }

        // 当前已登录，先注销再登录
        if (BnSdkStateManager.getInstance().lifeCycle == 3) {
            showLog("login fail, now is login , the lifeCycle = 3");
            logout(new LoginCallBack() {
                @Override
                public void finish(String token, String uid, int result, String msg) {
                    showLog("login result form lifeCycle==3, the result is:" + result);
                    if (result == 6) {
                        channelLogin(context);
                    } else {
                        if (callback != null) {
                            callback.finish("", "", result, msg);
                        }
                        BnSdkStateManager.getInstance().loginlock = false;
                    }
                }
            });

            return;
        }

        // At lifeCycle 1 or 2 the channel login runs directly.
        channelLogin(context);
    }

    private void channelLogin(final Context context){
        // The context is cast to Activity for the advert SDK, so login expects an Activity.
        AdvertSDK.getInstance().loginStart((Activity) context);
        showLog("channel login will start");
        channelSdk.login(context, new LoginCallBack() {
            @Override
            public void finish(String token, String uid, int result, String msg) {
                showLog("channel login finish, the result is:" + result + "   " + msg);
                // Set to 2 whatever the channel result; only loginRsp moves it to 3.
                BnSdkStateManager.getInstance().lifeCycle = 2;
                BnSdkStateManager.getInstance().loginlock = false;
                // Answers the stored callback, not a parameter, so the most recent login caller
                // gets the result.
                BnSdkStateManager.getInstance().loginCallBack.finish(token, uid, result, msg);
                AdvertSDK.getInstance().loginFinish((Activity) context, result);
            }
        });
    }

    @Override
    public void loginRsp(String data, HashMap<String, Object> payload, final LoginRspCallback callback) {
        // Result 8 reports no init; all other failure paths below answer through logout with the
        // stored login callback, and this method's callback is not called on them.
        if (BnSdkStateManager.getInstance().lifeCycle == 0) {
            showLog("loginRsp fail, no init");
            callback.finish(8, "未进行初始化");
            return;
        }

        if (TextUtils.isEmpty(data)) {
            showLog("loginRsp fail, the rspData is null");
            logout(BnSdkStateManager.getInstance().loginCallBack);
            return;
        }

        showLog("the login rsp data is received");
        // 根据不同渠道返回的数据不同，此处为最终处理
        String appendData;
        try {
            // Unwraps up to two layers. For {"content":{"data":{"accessToken":"t"}}} data becomes
            // the content text, then appendData becomes the inner data object's text. Without
            // those keys the original text is used.
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("content")) {
                data = jsonObject.optString("content");
            }

            JSONObject contentObject = new JSONObject(data);

            if (contentObject.has("data")) {
                appendData = contentObject.optString("data");
            } else {
                appendData = data;
            }

            // A missing or empty accessToken counts as a failed login and triggers logout.
            LoginVerificationEntity entity = new Gson().fromJson(appendData, LoginVerificationEntity.class);
            if (entity == null || StringUtils.isEmpty(entity.accessToken)) {
                showLog("loginRsp fail, the token is null");
                logout(BnSdkStateManager.getInstance().loginCallBack);
                return;
            }
            // Stored before the channel call so later steps such as onExitGame can read the user
            // id.
            BnSdkData.getInstance().setLoginVerifiData(entity);
            setAdvertUid(entity.userId);

            // Receives the content-level text, not appendData, because cData is looked up at that
            // level.
            setChannelData(data, entity);
        } catch (Exception e) {
            showLog("loginRsp analytic data error:" + e.getMessage());
            e.printStackTrace();
            BuglyUtils.crash(e);
            logout(BnSdkStateManager.getInstance().loginCallBack);
            return;
        }

        showLog("channel will loginRsp");
        // The channel receives the unwrapped appendData text and the payload untouched.
        channelSdk.loginRsp(appendData, payload, new LoginRspCallback() {
            @Override
            public void finish(int result, String msg) {
                showLog("channel loginRsp result: " + result + "   " + msg);
                if (result == 7) {
                    // The game callback runs before lifeCycle becomes 3, so code inside that
                    // callback still sees the earlier value.
                    callback.finish(result, msg);
                    BnSdkStateManager.getInstance().lifeCycle = 3;
                    String uid = "";
                    if (BnSdkData.getInstance().getChannelLoginEntity() != null && !TextUtils.isEmpty(BnSdkData.getInstance().getChannelLoginEntity().getUid())) {
                        uid = BnSdkData.getInstance().getChannelLoginEntity().getUid();
                    }
                    // Kick checking, order checking and the login-time upload start only after a
                    // result of 7; logout stops the same three when lifeCycle is 3.
                    startKick(uid);
                    // 开始查询充值数据
                    MediaOrderInfoModel.getInstance().startCheckOrder();
                    StatisticsSDK.getInstance().uploadTime(0, uid);
                } else {
                    if(BnSdkStateManager.getInstance().loginCallBack != null){
                        // Any result other than 7 logs the user out and shows the channel message
                        // as a toast.
                        logout(BnSdkStateManager.getInstance().loginCallBack);
                    }
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private void setAdvertUid(String uid) {
        // Only the login part of the advert entity is filled, carrying the user id from token
        // verification.
        AdvertEntity advertEntity = new AdvertEntity();
        AdvertEntity.Login login = new AdvertEntity.Login();
        login.uid = uid;
        advertEntity.login = login;
        AdvertSDK.getInstance().setUid(advertEntity);
    }

    /**
     * 将返回的数据中必要的字段填入最终token数据中
     */
    private void setChannelData(String rspData, LoginVerificationEntity entity) throws Exception {
        // Reuses the stored entity if one exists, otherwise starts a new one.
        ChannelLoginEntity channelLoginEntity = BnSdkData.getInstance().getChannelLoginEntity();
        if (channelLoginEntity == null) {
            channelLoginEntity = new ChannelLoginEntity();
        }
        channelLoginEntity.token = entity.accessToken;
        // For the welsario channel the method ends after setting the token, and a newly created
        // entity is not stored.
        if ("welsario".equals(ChannelSdkManager.channelName)) {
            return;
        }
        try {
            // Requires cData with a content object holding both user_id and user_name; a cData
            // without content throws JSONException, which is caught here so the entity is not
            // stored.
            JSONObject root = new JSONObject(rspData);
            if (root.has("cData")) {
                JSONObject cData = root.getJSONObject("cData");
                JSONObject content = cData.getJSONObject("content");
                if (content.has("user_id") && content.has("user_name")) {
                    channelLoginEntity.setBnUid(content.getString("user_id"));
                    channelLoginEntity.username = content.getString("user_name");
                    BnSdkData.getInstance().setChannelLoginEntity(channelLoginEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startKick(String uid) {
        showLog("startKick form loginRsp");
        // A kick logs the user out through the stored login callback and then shows a toast.
        StatisticsSDK.getInstance().startKick(uid, new StatisticsKicksHelper.KickResultListener() {
            @Override
            public void onKicked() {
                logout(BnSdkStateManager.getInstance().loginCallBack);
                ToastUtils.show("账号异常，请重新登录");
            }
        });
    }

    @Override
    public void logout(final LoginCallBack callback) {
        showLog("logout");

        // At lifeCycle 0 or 1 there is nothing to log out; the callback gets 22 and the channel is
        // not called.
        if (BnSdkStateManager.getInstance().lifeCycle <= 1) {
            if (callback != null) {
                callback.finish("", "", 22, "当前未登录，无法注销");
            }
            return;
        }

        // Open SDK dialogs are cleared and the login lock released before the channel logout
        // starts.
        BnDialogFragmentManager.getInstance().clear();
        BnSdkStateManager.getInstance().loginlock = false;
        // Stops what a successful loginRsp started; at lifeCycle 2 these steps are skipped.
        if (BnSdkStateManager.getInstance().lifeCycle == 3) {
            StatisticsSDK.getInstance().closeKick();
            String uid = "";
            if (BnSdkData.getInstance().getChannelLoginEntity() != null && !TextUtils.isEmpty(BnSdkData.getInstance().getChannelLoginEntity().getUid())) {
                uid = BnSdkData.getInstance().getChannelLoginEntity().getUid();
            }
            StatisticsSDK.getInstance().uploadTime(1, uid);
            StatisticsSDK.getInstance().closePeriod();
            MediaOrderInfoModel.getInstance().closeCheckOrder();
        }
        channelSdk.logout(new LoginCallBack() {
            @Override
            public void finish(String token, String uid, int result, String msg) {
                // lifeCycle drops to 1 whatever the channel result, so a later login goes straight
                // to channel login.
                BnSdkStateManager.getInstance().lifeCycle = 1;
                if (callback != null) {
                    // The advert logout is skipped when no callback was passed.
                    AdvertSDK.getInstance().logout();
                    callback.finish("", "", result, msg);
                }
            }
        });
    }

    @Override
    public void onPay(final Context context, final HashMap<String, String> data, final PayCallBack callback) {
        showLog("onPay the data:   " + data.toString());
        // Stored before the checks, so a rejected payment still replaces the stored pay context
        // and callback.
        BnSdkStateManager.getInstance().payContext = context;
        BnSdkStateManager.getInstance().payCallBack = callback;
        // Every rejection uses code 33; only the message tells no init, no login, missing
        // parameters and a bad amount apart.
        if (BnSdkStateManager.getInstance().lifeCycle == 0) {
            showLog("pay fail, no init");
            callback.finish(33,"未进行初始化");
            return;
        }

        if (BnSdkStateManager.getInstance().lifeCycle < 3) {
            showLog("pay fail, no login");
            callback.finish(33,"当前未登录，无法支付");
            return;
        }

        if (!judgePayData(data)) {
            showLog("pay fail, have null params");
            callback.finish(33, "订单参数缺失，支付失败");
            return;
        }

        // Mutates the caller's map: after this, amount holds a whole-number string used by
        // statistics, the channel and the advert record.
        if (!updataOrderData(data, callback)) {
            callback.finish(33, "订单金额错误，支付失败");
            return;
        }

        showLog("onPay the final data:   " + data.toString());
        StatisticsSDK.getInstance().uploadOrder(data);
        buyFromChannel(context, data, callback);
    }

    /**
     * 统一判断订单参数正确性
     * @param data HashMap<String, String>
     * @return boolean
     */
    private boolean judgePayData(HashMap<String, String> data) {
        boolean judge;

        try {
            // Fifteen keys must be present; only cp_order_id, amount and notify_url must also be
            // non-empty, the rest may map to empty or null values.
            judge = data.containsKey("cp_order_id") && data.containsKey("role_id") && data.containsKey("role_name")
                    && data.containsKey("role_level") && data.containsKey("vip_level") && data.containsKey("server_id")
                    && data.containsKey("server_name") && data.containsKey("amount") && data.containsKey("product_count")
                    && data.containsKey("product_name") && data.containsKey("product_type") && data.containsKey("product_id")
                    && data.containsKey("desc") && data.containsKey("rate") && data.containsKey("notify_url")
                    && !TextUtils.isEmpty(data.get("cp_order_id")) && !TextUtils.isEmpty(data.get("amount"))
                    && !TextUtils.isEmpty(data.get("notify_url"));
        } catch (Exception e) {
            judge = false;
            e.printStackTrace();
        }

        return judge;
    }

    /**
     * 将订单金额统一转换为整数
     * @param data HashMap<String, String>
     * @param callback PayCallBack
     * @return boolean
     */
    private boolean updataOrderData(HashMap<String, String> data, PayCallBack callback) {
        boolean result = true;

        try {
            // Parses as a double and truncates toward zero: "6.99" becomes "6", "100" stays "100",
            // text such as "abc" throws and returns false. The cast clamps values above 2147483647
            // to that maximum.
            int amount = (int) Double.parseDouble(data.get("amount"));
            data.put("amount", String.valueOf(amount));
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    private void buyFromChannel(final Context context, final HashMap<String, String> data, final PayCallBack callback) {
        showLog("channel will pay");
        // The context is cast to Activity for the advert SDK, so payments expect an Activity.
        AdvertSDK.getInstance().buyStart((Activity) context);
        channelSdk.onPay(context, data, new PayCallBack() {
            @Override
            public void finish(int result, String msg) {
                // The advert record is written before the game callback, and its errors are caught
                // inside, so the game is still answered.
                setBuyResultToAdvert(data, result);
                AdvertSDK.getInstance().buyFinish((Activity) context);
                callback.finish(result, msg);
            }
        });
    }

    private void setBuyResultToAdvert(HashMap<String, String> data, int result) {
        showLog("upload advert pay data is: " + data.toString());
        // Only result 32 counts as a successful purchase for the advert record.
        boolean isSuccess = (result == 32);
        try {
            // Integer.valueOf works here because the amount was already normalized to a
            // whole-number string.
            int amount = Integer.valueOf(data.get("amount"));
            AdvertEntity advertEntity = new AdvertEntity();
            AdvertEntity.Buy buy = new AdvertEntity.Buy();
            buy.productName = data.get("product_name");
            buy.productID = data.get("product_id");
            buy.buyPlatform = "默认";
            buy.isSuccess = isSuccess;
            buy.amount = amount;
            // The order id comes from the state manager rather than from the order map.
            buy.bn_order_id = BnSdkStateManager.getInstance().getBn_order_id();
            advertEntity.buy = buy;
            AdvertSDK.getInstance().buy(advertEntity);
        } catch (Exception e) {
            showLog("pay result upload advert error：" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void createRoleInfo(HashMap<String, Object> data) {
        // Unlike initRoleInfo and uploadRoleInfo, role creation checks only init, not a logged-in
        // uid, and sends nothing to statistics.
        if (BnSdkStateManager.getInstance().lifeCycle == 0) {
            showLog("initRoleInfo fail, no init");
            return;
        }

        BnSdkData.getInstance().setUserInfo(data);
        AdvertSDK.getInstance().createRole(data);
        channelSdk.createRoleInfo(data);
    }

    @Override
    public void initRoleInfo(HashMap<String, Object> data) {
        if (BnSdkStateManager.getInstance().lifeCycle == 0) {
            showLog("initRoleInfo fail, no init");
            return;
        }

        String uid = "";
        if (BnSdkData.getInstance().getChannelLoginEntity() != null) {
            uid = BnSdkData.getInstance().getChannelLoginEntity().getUid();
        }
        // A missing login entity or empty uid drops the call without touching statistics or the
        // channel.
        if (StringUtils.isEmpty(uid)) {
            showLog("initRoleInfo fail, the uid is null");
            return;
        }

        BnSdkData.getInstance().setUserInfo(data);
        // Because uploadRole adds a uid entry to this same map, the channel call below receives it
        // too.
        uploadRole(data, "GAME");
        // Starts the period timer that onStop pauses and onResume restarts.
        StatisticsSDK.getInstance().startPeriod();
        channelSdk.initRoleInfo(data);
    }

    @Override
    public void uploadRoleInfo(HashMap<String, Object> data) {
        if (BnSdkStateManager.getInstance().lifeCycle == 0) {
            showLog("uploadRoleInfo fail, no init");
            return;
        }

        String uid = "";
        if (BnSdkData.getInstance().getChannelLoginEntity() != null) {
            uid = BnSdkData.getInstance().getChannelLoginEntity().getUid();
        }
        if (StringUtils.isEmpty(uid)) {
            showLog("uploadRoleInfo fail, the uid is null");
            return;
        }

        BnSdkData.getInstance().setUserInfo(data);
        // Same flow as initRoleInfo with type ROLEUPDATE, plus an advert role update.
        uploadRole(data, "ROLEUPDATE");
        AdvertSDK.getInstance().updateRole(data);
        channelSdk.uploadRoleInfo(data);
    }

    private void uploadRole(HashMap<String, Object> data, String type) {
        String uid = "";
        if (BnSdkData.getInstance().getChannelLoginEntity() != null) {
            uid = BnSdkData.getInstance().getChannelLoginEntity().getUid();
        }
        // The uid is checked again since uploadRole reads it independently of its callers.
        if (StringUtils.isEmpty(uid)) {
            showLog("uploadRole fail, the uid is null");
            return;
        }
        // Writes into the caller's map rather than a copy.
        data.put("uid", uid);
        StatisticsSDK.getInstance().initRoleInfo(data, type);
        // The red packet view uses the init context, not a context from the role call.
        if (EnvelopeModel.getInstance().isRedpackEnabled()) {
            EnvelopeManager.getInstance().showRedpack(BnSdkStateManager.getInstance().initContext, data);
        }
    }

    @Override
    public void exitGame(Context context, final ExitGameCallBack callback) {
        // Stored so onExitGame can pass the Activity to the advert SDK.
        BnSdkStateManager.getInstance().exitContex = context;
        channelSdk.exitGame(context, new ExitGameCallBack() {
            @Override
            public void finish() {
                // Marks the app as finishing before the game's own exit callback runs.
                FinishApplicationManager.getInstance().over(1);
                callback.finish();
            }
        });
    }

    @Override
    public void onExitGame(int result) {
        // Resets lifeCycle first, so init checks fail from here on even if cleanup throws.
        BnSdkStateManager.getInstance().lifeCycle = 0;
        try {
            if (BnSdkStateManager.getInstance().exitContex instanceof Activity) {
                AdvertSDK.getInstance().exitGame( (Activity) BnSdkStateManager.getInstance().exitContex );
            }
            // If getLoginVerifiData() returns null, this line throws; the catch logs it and the
            // remaining cleanup steps do not run.
            String uid = BnSdkData.getInstance().getLoginVerifiData().userId;
            StatisticsSDK.getInstance().endTime(uid);
            StatisticsSDK.getInstance().closeKick();
            StatisticsSDK.getInstance().closePeriod();
            BnDialogFragmentManager.getInstance().clear();
            closeFloat();
        } catch (Exception e) {
            showLog("exit game clean data error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void closeFloat() {
        channelSdk.closeFloat();
    }

    @Override
    public void verifyName(Activity context, VerifyNameCallBack back) {
        channelSdk.verifyName(context, back);
    }

    public void setOnRnListener(Activity context, OnCpRealNameListener listener) {
        // The context parameter is not used; only the listener is registered.
        RnManager.getInstance().addCpListener(listener);
    }

    /**
     * Real-name data is sent for verification only when both fields are non-empty. It is skipped
     * when IS_SHOW_FX_REAL_NAME is "false" and the channel is not "welsario".
     */
    public void updateUserInfo(Activity context, HashMap<String, Object> userInfos) {
        if (userInfos != null) {
            String name;
            String idCard;
            if (userInfos.containsKey("real_name")) {
                // The values are cast to String outside any try, so a non-String value throws from
                // this method.
                name = (String) userInfos.get("real_name");
            } else {
                name = "";
            }
            if (userInfos.containsKey("real_id")) {
                idCard = (String) userInfos.get("real_id");
            } else {
                idCard = "";
            }

            boolean result = true;
            try {
                String isShowFxRealName = ManifestUtils.get("IS_SHOW_FX_REAL_NAME");
                if (!TextUtils.isEmpty(isShowFxRealName)) {
                    // Boolean.parseBoolean returns true only for "true" in any letter case, so
                    // "no" or "1" counts as false; a missing or empty flag leaves the default
                    // true.
                    result = Boolean.parseBoolean(isShowFxRealName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!result && !"welsario".equals(ChannelSdkManager.channelName)) {
                return;
            }

            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCard)) {
                RnManager.getInstance().verifyRealName(name, idCard);
            }
        }
    }

    @Override
    public void showFloat() {

    }

    @Override
    public void onCreate(Activity context) {
        // sdkLifeCycle records the name of the last forwarded lifecycle callback; onRestart does
        // not update it.
        BnSdkStateManager.getInstance().sdkLifeCycle = "onCreate";
        channelSdk.onCreate(context);
    }

    @Override
    public void onStart(Activity context) {
        BnSdkStateManager.getInstance().sdkLifeCycle = "onStart";
        channelSdk.onStart(context);
    }

    @Override
    public void onRestart(Activity context) {
        channelSdk.onRestart(context);
    }

    @Override
    public void onResume(Activity context) {
        BnSdkStateManager.getInstance().sdkLifeCycle = "onResume";
        channelSdk.onResume(context);
        AdvertSDK.getInstance().onResume(context);
        // isBackground is set by onStop; returning is detected when either foreground check
        // reports the app in front.
        if (BnSdkStateManager.getInstance().isBackground &&
                (SdkUtils.isAppOnForeground(context) || SdkUtils.isAppOnForeground2(context))) {
            showLog("inter page from Back-stage");
            BnSdkStateManager.getInstance().isBackground = false;

            String uid = "";
            if (BnSdkData.getInstance().getChannelLoginEntity() != null && !StringUtils.isEmpty(BnSdkData.getInstance().getChannelLoginEntity().getUid())) {
                uid = BnSdkData.getInstance().getChannelLoginEntity().getUid();
            }
            // Restarts the usage timer with the logged-in uid, or an empty one before login.
            StatisticsSDK.getInstance().startTime(uid);
            if (BnSdkStateManager.getInstance().lifeCycle == 3) {
                // A non-zero kickState resumes existing kick checking; zero with a known uid
                // starts it fresh, which happens when login completed while in the background.
                if (BnSdkStateManager.getInstance().kickState != 0) {
                    StatisticsSDK.getInstance().replaceKick(); // 设置状态为running状态
                } else if (!StringUtils.isEmpty(uid)) {
                    // 尚未开始检测时重新startKick
                    startKick(uid);
                }
            }

            // Resumes what onStop paused: the period timer and the real-name timer.
            StatisticsSDK.getInstance().reStartPeriod();
            VerifyNameManagerAdapter.getInstance().restartTime();
        }
    }

    @Override
    public void onPause(Activity context) {
        BnSdkStateManager.getInstance().sdkLifeCycle = "onPause";
        channelSdk.onPause(context);
        AdvertSDK.getInstance().onPause(context);
    }

    @Override
    public void onStop(Activity context) {
        BnSdkStateManager.getInstance().sdkLifeCycle = "onStop";
        channelSdk.onStop(context);
        // Going to the background needs only one check to report not in front, while onResume
        // needs one to report in front.
        if (!SdkUtils.isAppOnForeground(context) || !SdkUtils.isAppOnForeground2(context)) {
            showLog("into Back-stage");
            BnSdkStateManager.getInstance().isBackground = true;
            String uid = "";
            if (BnSdkData.getInstance().getChannelLoginEntity() != null && !StringUtils.isEmpty(BnSdkData.getInstance().getChannelLoginEntity().getUid())) {
                uid = BnSdkData.getInstance().getChannelLoginEntity().getUid();
            }
            // Stops the timers and kick checking that onResume later restarts.
            StatisticsSDK.getInstance().endTime(uid);
            StatisticsSDK.getInstance().stopKick();
            StatisticsSDK.getInstance().stopPeriod();
            AdvertSDK.getInstance().enterHome(context);
            VerifyNameManagerAdapter.getInstance().pauseTime();
        }
    }

    @Override
    public void onDestroy(Activity context) {
        channelSdk.onDestroy(context);
        // Unlike the other hooks, the state name is written after forwarding to the channel.
        BnSdkStateManager.getInstance().sdkLifeCycle = "onDestroy";
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
        channelSdk.onNewIntent(context, intent);
    }

    @Override
    public void onWindowFocusChanged(Activity context, boolean hasFocus) {
        // This is the only hook that checks channelSdk for null before forwarding.
        if (null != channelSdk) {
            channelSdk.onWindowFocusChanged(context, hasFocus);
        }
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        // A photo result is handed to the web file picker, and every result is still forwarded to
        // the channel as well.
        if (requestCode == BnConstant.INTENT_PHOTO) { //页面从 Activity 选择文件的结果
            BnWebUtils.getInstance().seleteH5File(resultCode, data);
        }
        channelSdk.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public String getGameID() {
        // The getters read SdkInfo, so getOrientation reflects any server override applied during
        // init.
        return SdkManager.getInstance().getSdkInfo().gameId;
    }

    @Override
    public String getChannelID() {
        return SdkManager.getInstance().getSdkInfo().channelId;
    }

    @Override
    public String getAppID() {
        return SdkManager.getInstance().getSdkInfo().appId;
    }

    @Override
    public int getOrientation() {
        return SdkManager.getInstance().getSdkInfo().orientation;
    }

    public void getUserState(Activity context, ICallback callback) {
        // Before lifeCycle 3 the callback gets code 0 and is_real_name "0" without querying
        // real-name data.
        if (BnSdkStateManager.getInstance().lifeCycle < 3) {
            JSONObject object = new JSONObject();
            try {
                object.put("msg", "获取用户信息失败，当前未登录完成");
                object.put("is_real_name", "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.onFinished(0, object);
            return;
        }

        try {
            // With cached data the callback runs before this method returns; both answered
            // branches use code 1 and is_real_name separates them.
            boolean hasData = RnManager.getInstance().hasRnData();

            if (!hasData) {
                // When there is no cached data, the callback is delayed until the refresh
                // finishes; is_real_name is "1" only if data exists after the refresh.
                RnManager.getInstance().refreshAccountInfo(new RnManager.OnInfoReady() {
                    @Override
                    public void onFinish() {
                        if (RnManager.getInstance().hasRnData()) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("msg", "获取用户信息成功");
                                object.put("is_real_name", "1");
                                // The values under real_name and real_id come from getVerifyData
                                // and getVerifyExtra.
                                object.put("real_name", RnManager.getInstance().getVerifyData());
                                object.put("real_id", RnManager.getInstance().getVerifyExtra());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            callback.onFinished(1, object);
                        } else {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("msg", "获取用户信息成功");
                                object.put("is_real_name", "0");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            callback.onFinished(1, object);
                        }
                    }
                });
            } else {
                JSONObject object = new JSONObject();
                try {
                    object.put("msg", "获取用户信息成功");
                    object.put("is_real_name", "1");
                    object.put("real_name", RnManager.getInstance().getVerifyData());
                    object.put("real_id", RnManager.getInstance().getVerifyExtra());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onFinished(1, object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject object = new JSONObject();
            try {
                object.put("msg", "获取用户信息失败");
                object.put("is_real_name", "0");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            callback.onFinished(0, object);
        }
    }

    @Override
    public void showRealName(Activity context, ShowRealNameCallBack callBack) {
        // Real-name display needs lifeCycle 3; earlier calls get result 0 and nothing is shown.
        if (BnSdkStateManager.getInstance().lifeCycle < 3) {
            callBack.result(0, "实名认证失败，当前未登录完成");
            return;
        }

        boolean result = true;
        try {
            // Same flag reading as updateUserInfo: only a non-empty value that does not parse to
            // true turns the default off.
            String isShowFxRealName = ManifestUtils.get("IS_SHOW_FX_REAL_NAME");
            if (!TextUtils.isEmpty(isShowFxRealName)) {
                result = Boolean.parseBoolean(isShowFxRealName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // SDK real-name verification is shown by default and always for "welsario". The channel's
        // own flow is used only when the manifest flag parses as false.
        if (result || "welsario".equals(ChannelSdkManager.channelName)) {
            VerifyNameNewHelper.getInstance().showRealNameVerify(context, callBack);
        } else {
            channelSdk.showRealName(context, callBack);
        }
    }
}
