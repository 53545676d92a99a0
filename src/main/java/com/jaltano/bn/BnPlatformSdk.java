/*
 * Connects the game-facing channel SDK calls to the platform's own login, payment, real-name
 * verification and floating-window services. init prepares settings, the local user database and
 * the exit-ad image, then reports code 64. login and then loginRsp run the account flow and store
 * the logged-in user in the shared BnSdkData singleton, which payment, exit and logout read later.
 * onPay passes each order through up to two gates before BnPaySDK is called: phone binding when it
 * is required, then real-name verification. Of the Activity lifecycle hooks, only onResume does
 * any work.
 */
package com.jaltano.bn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jaltano.bn.bnfloat.FloatWindowManager;
import com.jaltano.bn.bnfloat.envelope.EnvelopeModel;
import com.jaltano.bn.db.UserInfoService;
import com.jaltano.bn.login.LoginSDK;
import com.jaltano.bn.ui.BindingPhoneDialogFragment;
import com.jaltano.bn.ui.widget.BnLoginSuccessTipsToast;
import com.jaltano.bn.user.UserModel;
import com.jaltano.bn.utils.ChannelDataMoveUtils;
import com.jaltano.bn.verifyname.PayVerifyNameHelper;
import com.jaltano.bn.verifyname.RnManager;
import com.jaltano.bn.verifyname.VerifyNameManagerAdapter;
import com.jaltano.bn.verifyname.VerifyNameNewHelper;
import com.jaltano.channel.ChannelSdk;
import com.jaltano.sdk.IBnSdk;
import com.jaltano.sdk.bnpay.BnPaySDK;
import com.jaltano.sdk.callback.ExitGameCallBack;
import com.jaltano.sdk.callback.InitCallBack;
import com.jaltano.sdk.callback.LoginCallBack;
import com.jaltano.sdk.callback.LoginRspCallback;
import com.jaltano.sdk.callback.PayCallBack;
import com.jaltano.sdk.callback.VerifyNameCallBack;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.ChannelLoginEntity;
import com.jaltano.sdk.entity.InitEntity;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.model.MainModel;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.ExitGameDialogFragment;
import com.jaltano.sdk.ui.OnBindingPhoneDismissListener;
import com.jaltano.sdk.ui.widget.BnHintDialog;
import com.jaltano.sdk.ui.widget.BuglyUtils;
import com.jaltano.sdk.utils.BnDialogFragmentManager;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.SdkManager;

import java.io.File;
import java.util.HashMap;

public class BnPlatformSdk extends ChannelSdk {


    @Override
    public void init(Context context, int orientation, InitCallBack callBack) {
        // Copies the manifest display flag into the shared SDK info before the rest of setup runs.
        BnPlatformSdkManager.initData();
        // The application context is stored rather than the caller's context, which may be a
        // short-lived activity.
        UserInfoService.setContext(context.getApplicationContext());
        // The channel data is moved into native storage only while isMove reports it has not been
        // moved yet, but updateDBdata runs on every init.
        if (!ChannelDataMoveUtils.isMove()) {
            ChannelDataMoveUtils.moveCDataToNative();
        }
        UserInfoService.updateDBdata();
        // Keeps the floating window out of the way of SDK dialogs: it is hidden whenever a managed
        // dialog shows and shown again when one is dismissed. Both directions act only when a
        // float view exists and has been added.
        BnDialogFragmentManager.getInstance().setOnDialogActionListener(new BnDialogFragmentManager.OnDialogActionListener() {


            @Override
            public void onDialogShow(String tag) {
                BnLog.easyLog("UnionSDK-DialogManager", "dialogFragment show ,the tag is:" + tag);
                if (FloatWindowManager.getInstance().getFloatView() != null && FloatWindowManager.getInstance().getIsAdd()) {
                    // Checking isHidden first avoids hiding a view that is already hidden.
                    if (!FloatWindowManager.getInstance().getFloatView().isHidden()) {
                        FloatWindowManager.getInstance().getFloatView().hide();
                    }
                }
            }

            @Override
            public void onDialogDismiss(String tag) {
                BnLog.easyLog("UnionSDK-DialogManager", "dialogFragment dissmiss ,the tag is:" + tag);
                if (FloatWindowManager.getInstance().getFloatView() != null && FloatWindowManager.getInstance().getIsAdd()) {
                    BnLog.easyLog("UnionSDK-DialogManager", "测试:" + FloatWindowManager.getInstance().getFloatView().isHidden());
                    if (FloatWindowManager.getInstance().getFloatView().isHidden()) {
                        FloatWindowManager.getInstance().getFloatView().show();
                    }
                }
            }
        });

        // Runs before the success callback. When a download is needed, the image path is set later
        // from the download callback.
        loadExitGamePic(context);
        // 64 is the code this SDK reports for a successful init.
        callBack.result(64, "初始化成功");

    }

    /**
     * Cached exit images are named by the MD5 of the image string, and any file that does not
     * match is deleted as the loop meets it. Example: if the folder lists old.png and then the
     * matching file, old.png is deleted and the loop returns at the match. Files listed after the
     * match are kept.
     */
    private void loadExitGamePic(Context context) {
        BnLog.easyLog("BnPlatformSdk", "will load exitgame pic");
        InitEntity initEntity = BnSdkData.getInstance().getInitData();
        if (initEntity != null && initEntity.exit_ad != null) {
            // Only an ad with status "1" and a non-empty image is fetched.
            if ("1".equals(initEntity.exit_ad.status) && !TextUtils.isEmpty(initEntity.exit_ad.img)) {
                File[] files = new File(BnFileUtils.getOutsideFilePath(context, "exit")).listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().equals(HashUtils.md5(initEntity.exit_ad.img))) {
                        BnLog.easyLog("BnPlatformSdk", "loadExitGamePic native has pic");
                        BnSdkData.getInstance().setExitGamePicPath(files[i].getAbsolutePath());
                        return;
                    }
                    boolean deleted = files[i].delete();
                    BnLog.easyLog("BnPlatformSdk", "loadExitGamePic remove old pic:" + files[i] + "    the result is: " + deleted);
                }
                // The loop ended without a match, so every file it saw has been deleted and a
                // fresh copy is fetched.
                BnLog.easyLog("BnPlatformSdk", "loadExitGamePic start download pic");
                MainModel mc = new MainModel();
                mc.downloadExitPic(context, initEntity.exit_ad.img, new MainModel.ExitGamePicCallBack() {
                    @Override
                    public void finish(String picPath) {
                        BnLog.easyLog("BnPlatformSdk", "loadExitGamePic finsh download pic and pic-path is:" + picPath);
                        BnSdkData.getInstance().setExitGamePicPath(picPath);
                    }
                });
            }

        }
    }

    /**
     * Without init data, login fails at once with code 1 and an empty token. Otherwise LoginSDK is
     * initialised with the context and then logs in, passing the init data's auto_reg value.
     */
    @Override
    public void login(Context context, LoginCallBack callBack) {
        if (BnSdkData.getInstance().getInitData() != null) {
            LoginSDK.getInstance().init(context);
            LoginSDK.getInstance().login(BnSdkData.getInstance().getInitData().auto_reg, new LoginSDK.LoginFinishListener() {
                @Override
                public void onLoginFinish(SqlDataEntity entity, int failCode, String data) {
                    BnLog.easyLog("BnPlatformSdk", "login finish, the result is:" + failCode + "   " + data);
                    // The token stays null when no account row comes back, and the game callback
                    // still fires with the failure code.
                    String token = null;
                    if (entity != null) {
                        token = entity.authorize_code;
                    }
                    BuglyUtils.login();
                    // Must run before showLoginSuccessTips, which reads the username from the
                    // record stored here.
                    setChannelLoginData(entity);
                    showLoginSuccessTips(context, failCode);
                    callBack.finish(token, "bn", failCode, data);
                }
            });
        } else {
            callBack.finish("", "", 1, " 获取初始化数据失败");
        }
    }

    /**
     * Maps the account row onto the channel login record, using the authorize code as sid and
     * user_id as uid. A null row leaves the stored record unchanged.
     */
    private void setChannelLoginData(SqlDataEntity entity) {
        if (entity != null) {
            ChannelLoginEntity channelLoginEntity = new ChannelLoginEntity();
            channelLoginEntity.username = entity.username;
            channelLoginEntity.sid = entity.authorize_code;
            channelLoginEntity.setUid(entity.user_id);
            BnSdkData.getInstance().setChannelLoginEntity(channelLoginEntity);
        }
    }

    /**
     * The welcome toast appears only when failCode is 0 and a username is stored, and it lasts
     * 1500 ms.
     */
    private void showLoginSuccessTips(Context context, int failCode) {
        if (failCode == 0) {
            if (BnSdkData.getInstance().getChannelLoginEntity() != null && !TextUtils.isEmpty(BnSdkData.getInstance().getChannelLoginEntity().username)) {
                new BnLoginSuccessTipsToast().show(context, "登录成功，" + BnSdkData.getInstance().getChannelLoginEntity().username + " 欢迎回来", 1500L);
            }
        }
    }

    /**
     * The sign sent is the accessToken from the stored login verification data. Any exception
     * thrown while starting the request, such as from missing verification data, logs the user out
     * through the login callback kept in BnSdkStateManager.
     */
    @Override
    public void loginRsp(String token, final HashMap<String, Object> userInfo, final LoginRspCallback callBack) {
        try {
            String sign = BnSdkData.getInstance().getLoginVerifiData().accessToken;
            LoginSDK.getInstance().loginRsp(sign, new LoginSDK.LoginResultListener() {
                @Override
                public void onResult(int code, String reason) {
                    BnLog.easyLog("BnPlatformSdk", "loginRsp result:" + code + "     " + reason);
                    // The game is told the result before the float and user-info steps below run.
                    callBack.finish(code, reason);
                    // Code 7 is the success case here. When red packets are enabled, the float is
                    // shown from initRoleInfo instead.
                    if (code == 7) {
                        if (!EnvelopeModel.getInstance().isRedpackEnabled()) {
                            FloatWindowManager.getInstance().showFromLogin();
                        }
                        UserModel.getInstance().updateUserInfo(userInfo);
                    }
                }
            });
        } catch (Exception exception) {
            BnLog.easyErrorLog("BnPlatformSdk", "loginRsp error:" + exception.getMessage());
            exception.printStackTrace();
            IBnSdk.getInstance().logout(BnSdkStateManager.getInstance().loginCallBack);
        }
    }

    /**
     * Teardown of the float and verification state runs only when lifeCycle is 3. The RN state is
     * cleared only for verification version 3.
     */
    @Override
    public void logout(final LoginCallBack callBack) {
        BnLog.easyLog("BnPlatformSdk", "logout, the lifeCycle is: " + BnSdkStateManager.getInstance().lifeCycle);
        if (BnSdkStateManager.getInstance().lifeCycle == 3) {
            closeFloat();
            VerifyNameManagerAdapter.getInstance();
            VerifyNameManagerAdapter.stopTimeByVersion();
            if (VerifyNameNewHelper.getInstance().getVersion() == 3) {
                RnManager.getInstance().clearAll();
            }
        }
        LoginSDK.getInstance().loginOut(new LoginSDK.LoginResultListener() {
            @Override
            public void onResult(int loginState, String message) {
                // Shared session data is cleared whatever loginState LoginSDK reports, and the
                // game receives code 6. A null callBack is allowed.
                BnSdkData.getInstance().loginOut();
                if (callBack != null) {
                    callBack.finish("", "", 6, message);
                }
            }
        });
    }

    @Override
    public void onPay(Context context, final HashMap<String, String> payInfo, final PayCallBack callBack) {
        // The phone-binding gate applies only when init data has open_pay_bp "1" and the game's
        // specialGameType is "1". An account that is missing or has no tel_num is sent to the bind
        // prompt.
        if (BnSdkData.getInstance().getInitData() != null && "1".equals(BnSdkData.getInstance().getInitData().open_pay_bp) && "1".equals(SdkManager.getInstance().getSdkInfo().specialGameType)) {
            if (BnSdkData.getInstance().getAccountInfo() == null || TextUtils.isEmpty(BnSdkData.getInstance().getAccountInfo().tel_num)) {
                limitToPayFromBindPhone(context, payInfo, callBack);
                return;

            }
        }
        limitToPayFromRn(context, payInfo, callBack);
    }

    /**
     * Decides which verification version applies and whether verification blocks the purchase.
     */
    private void limitToPayFromRn(final Context context, final HashMap<String, String> payInfo, final PayCallBack callBack) {
//根据条件决定是否实名
        int verifyType = BnSdkData.getInstance().getInitData().is_verify_v3 != null && !TextUtils.isEmpty(BnSdkData.getInstance().getInitData().is_verify_v3.open) && !"0".equals(BnSdkData.getInstance().getInitData().is_verify_v3.open) ? 3 : 2;
        // Example: is_verify_v3.open "2" gives type 3, but because open is not "1" the order is
        // bought without verification. open "1" with fork_limit_pay "1" runs v3 verification
        // first.
        if (verifyType == 3) {
            if ("1".equals(BnSdkData.getInstance().getInitData().is_verify_v3.open) && "1".equals(BnSdkData.getInstance().getInitData().is_verify_v3.fork_limit_pay)) {

                limitToPay(context, payInfo, 3, callBack);
            } else {
                buyFromBn(payInfo, callBack);
            }

        } else {
            // Under v2, any is_verify.open value other than "0" requires verification before
            // paying.
            if (!"0".equals(BnSdkData.getInstance().getInitData().is_verify.open)) {
                limitToPay(context, payInfo, 2, callBack);

            } else {
                buyFromBn(payInfo, callBack);
            }
        }
    }

    /**
     * The listener is set before start so the helper's result has somewhere to go. payResult 1
     * means verification passed and the order is bought. Any other value fails the payment with
     * code 33 and the helper's message.
     */
    private void limitToPay(final Context context, final HashMap<String, String> channelOrder, int verifyVersion, final PayCallBack callBack) {
        BnLog.easyLog("BnPlatformSdk", "will verifname from Pay");
        PayVerifyNameHelper payVerifyNameHelper = new PayVerifyNameHelper(context, channelOrder);
        payVerifyNameHelper.setOnResultListener(new PayVerifyNameHelper.OnResultListener() {
            @Override
            public void onResult(int payResult, String message) {
                if (payResult == 1) {
                    buyFromBn(channelOrder, callBack);
                } else {
                    callBack.finish(33, message);
                }
            }
        });
        payVerifyNameHelper.start(verifyVersion);

    }

    /**
     * Forwards BnPaySDK's state and reason to the game unchanged.
     */
    private void buyFromBn(HashMap<String, String> channelOrder, final PayCallBack callBack) {
        BnPaySDK.getInstance().pay(channelOrder, new BnPaySDK.OnPayResultListener() {
            @Override
            public void finish(int state, String reason) {
                BnLog.easyLog("BnPlatformSdk", "payResult:" + state + "    " + reason);
                callBack.finish(state, reason);
            }
        });
    }

    /**
     * The left button cancels the payment with code 33. The right button closes this hint and
     * opens the phone-binding dialog.
     */
    private void limitToPayFromBindPhone(final Context context, final HashMap<String, String> channelOrder, final PayCallBack callBack) {
        BnHintDialog dialog = new BnHintDialog(context);
        dialog.setData("当前账号未绑定手机，无法支付，请及时进行绑定。", "取消", "立即绑定");
        dialog.setOnClickListener(new BnHintDialog.OnClickListener() {
            @Override
            public void clickLeft() {
                dialog.dissmiss();
                if (callBack != null) {
                    callBack.finish(33, "未绑定手机无法支付");
                }
            }

            @Override
            public void clickRight() {
                dialog.dissmiss();
                showBpDialog(context, channelOrder, callBack);
            }
        });
        dialog.show();
    }

    /**
     * The fragment is a shared instance, so if it is already added this call does nothing.
     */
    private void showBpDialog(final Context context, final HashMap<String, String> channelOrder, final PayCallBack callBack) {
        BindingPhoneDialogFragment bindingPhoneDialogFragment = BindingPhoneDialogFragment.getInstance();
        if (!bindingPhoneDialogFragment.isAdded()) {
            bindingPhoneDialogFragment.setDismissListener(new OnBindingPhoneDismissListener() {
                @Override
                public void finish() {
                    // After binding, the order goes straight to the verification gate and skips
                    // the phone check in onPay.
                    limitToPayFromRn(context, channelOrder, callBack);
                }


                @Override
                public void close() {
                    if (callBack != null) {
                        callBack.finish(33, "未绑定手机无法支付");
                    }
                }
            });
            // Attached to the activity stored as payContext in BnSdkStateManager, not to the
            // context passed in.
            bindingPhoneDialogFragment.show(((Activity) BnSdkStateManager.getInstance().payContext).getFragmentManager(), "bingding_phone_dialog");
        }
    }

    /**
     * Counterpart of loginRsp: with red packets enabled, the float is first shown here when the
     * role enters the game. enterGame runs either way.
     */
    @Override
    public void initRoleInfo(HashMap<String, Object> info) {
        if (EnvelopeModel.getInstance().isRedpackEnabled()) {
            FloatWindowManager.getInstance().showFromLogin();
        }
        FloatWindowManager.getInstance().enterGame();
    }

    @Override
    public void createRoleInfo(HashMap<String, Object> info) {

    }

    @Override
    public void uploadRoleInfo(HashMap<String, Object> info) {

    }

    /**
     * The dialog is a shared instance and is shown only if not already added. prepareData runs
     * only when init data exists.
     */
    @Override
    public void exitGame(Context context, final ExitGameCallBack callBack) {
        ExitGameDialogFragment exitGameDialogFragment = ExitGameDialogFragment.getInstance();
        if (!exitGameDialogFragment.isAdded()) {
            if (BnSdkData.getInstance().getInitData() != null) {
                exitGameDialogFragment.prepareData();
            }
            exitGameDialogFragment.setOnActionListener(new ExitGameDialogFragment.onActionListener() {
                @Override
                public void exitGame() {
                    // Confirming exit stops the verification timers before the game is told to
                    // quit.
                    VerifyNameManagerAdapter.getInstance();
                    VerifyNameManagerAdapter.stopTimeByVersion();
                    callBack.finish();
                }

            });
            exitGameDialogFragment.show(((Activity) context).getFragmentManager(), "user_agreement_dialog");
        }
    }


    @Override
    public void verifyName(Activity activity, VerifyNameCallBack callback) {
        // Replies with code 0 and a log-in-first message whenever the login state is anything
        // other than 4.
        if (BnSdkStateManager.getInstance().getLoginState() != 4) {
            callback.result(0, "请在登录完成之后再进行实名认证");
        }
    }


    @Override
    public void showFloat() {

    }

    /**
     * Also called from logout when lifeCycle is 3.
     */
    @Override
    public void closeFloat() {
        BnLog.easyLog("BnPlatformSdk", "float will close");
        FloatWindowManager.getInstance().remove();
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume(Activity activity) {

        // Refreshes the floating view each time the game's activity resumes.
        FloatWindowManager.getInstance().updateFloatView();

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

}
