package com.jaltano.bn.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.text.TextUtils;

import com.jaltano.bn.db.UserInfoService;
import com.jaltano.bn.login.model.LoginModel;
import com.jaltano.bn.login.ui.AccountLoginDialog;
import com.jaltano.bn.login.ui.QuickRegisterDialog;
import com.jaltano.bn.ui.BindingPhoneDialogFragment;
import com.jaltano.bn.utils.BindingPhoneHintHelper;
import com.jaltano.bn.verifyname.VerifyNameV2Helper;
import com.jaltano.bn.verifyname.VerifyNameNewHelper;
import com.jaltano.sdk.IBnSdk;
import com.jaltano.sdk.entity.AccountInfoEntity;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.model.MainModel;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.OnBindingPhoneDismissListener;
import com.jaltano.sdk.ui.widget.BnLoadingDialog;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.SharePreUtils;
import com.jaltano.sdk.utils.ToastUtils;

/**
 * 冰鸟账号登录：
 * 1.login：保存过账号且没有注销过（savelogin）时用令牌自动登录，否则打开登录页面
 * （没有保存过账号且服务端打开了一键注册 auto_reg 时直接打开快速注册页面）
 * 2.loginRsp：记下游戏服务端验证得到的令牌，取账户信息，做登录时的实名认证，之后按时机提示绑定手机
 * 3.loginOut：清除当前登录，下次不再自动登录
 */
public class LoginSDK {

    private static final String TAG = "LoginSDK";

    /**
     * 登录结果：0 成功，1 失败，2 取消
     */
    private static final int LOGIN_SUCCESS = 0;
    private static final int LOGIN_FAIL = 1;
    private static final int LOGIN_CANCEL = 2;

    /**
     * 登录验证结果：7 成功，8 失败，9 未通过实名认证；注销：6
     */
    private static final int RSP_SUCCESS = 7;
    private static final int RSP_FAIL = 8;
    private static final int RSP_VERIFY_NAME_FAIL = 9;
    private static final int LOGOUT_SUCCESS = 6;

    private static volatile LoginSDK instance;

    public static LoginSDK getInstance() {
        if (instance == null) {
            synchronized (LoginSDK.class) {
                if (instance == null) {
                    instance = new LoginSDK();
                }
            }
        }
        return instance;
    }

    private LoginSDK() {
    }

    private Context context;
    private SqlDataEntity loginData;
    private LoginFinishListener finishListener;

    /**
     * @param context 显示登录页面的 Activity
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * @return 当前登录的账号，未登录时为 null
     */
    public SqlDataEntity getLoginData() {
        return loginData;
    }

    /**
     * 开始登录，结果只回调一次：成功（0）、无法显示登录页面（1）或用户取消（2）
     *
     * @param autoReg 服务端的一键注册开关，"1" 时没有保存过账号就直接快速注册
     */
    public void login(String autoReg, LoginFinishListener listener) {
        this.finishListener = listener;
        SqlDataEntity lastUser = UserInfoService.getLastUser();
        boolean saveLogin = SharePreUtils.getBoolean(BnConstant.SAVE_LOGIN);
        BnLog.easyLog(TAG, "login start, auto_reg: " + autoReg + ", savelogin: " + saveLogin + ", last user: " + (lastUser == null ? "null" : lastUser.username));
        if (lastUser != null && saveLogin && !TextUtils.isEmpty(lastUser.token)) {
            autoLogin(lastUser);
        } else if (lastUser == null && "1".equals(autoReg)) {
            showPage(QuickRegisterDialog.newInstance(), QuickRegisterDialog.TAG);
        } else {
            showAccountPage(lastUser == null ? null : lastUser.username, lastUser == null ? null : lastUser.password);
        }
    }

    /**
     * 用保存的令牌自动登录，失败时提示服务端的信息并打开登录页面
     */
    private void autoLogin(final SqlDataEntity entity) {
        BnLoadingDialog.getInstance().show(context, "正在自动登录：" + entity.username);
        new LoginModel().loginFromToken(entity, new LoginModel.LoginCallBack() {
            @Override
            public void finish(SqlDataEntity data, int result, String msg) {
                BnLoadingDialog.getInstance().dismiss();
                BnLog.easyLog(TAG, "auto login result: " + result + "  " + msg);
                if (result == 1 && data != null) {
                    loginSuccess(data, msg);
                } else {
                    ToastUtils.show(TextUtils.isEmpty(msg) ? "自动登录失败，请重新登录" : msg);
                    showAccountPage(entity.username, entity.password);
                }
            }
        });
    }

    /**
     * 打开账号登录页面
     */
    public void showAccountPage(String username, String password) {
        showPage(AccountLoginDialog.newInstance(username, password), BnConstant.LOGIN_DIALOG);
    }

    /**
     * 在登录的 Activity 上显示一个登录页面
     */
    public void showPage(DialogFragment page, String tag) {
        Context ctx = context != null ? context : BnSdkStateManager.getInstance().loginContext;
        if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            BnLog.easyErrorLog(TAG, "no activity to show login page: " + tag);
            finishLogin(null, LOGIN_FAIL, "获取上下文对象失败");
            return;
        }
        try {
            page.show(((Activity) ctx).getFragmentManager(), tag);
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG, "show login page error: " + e.getMessage());
            ((Activity) ctx).getFragmentManager().beginTransaction().add(page, tag).commitAllowingStateLoss();
        }
    }

    /**
     * 登录页面登录（注册）成功：保存账号，下次自动登录，回调登录成功
     */
    public void loginSuccess(SqlDataEntity entity, String msg) {
        BnLog.easyLog(TAG, "login success: " + entity.username);
        loginData = entity;
        UserInfoService.saveUser(entity);
        SharePreUtils.putBoolean(BnConstant.SAVE_LOGIN, true);
        finishLogin(entity, LOGIN_SUCCESS, TextUtils.isEmpty(msg) ? "登录成功" : msg);
    }

    /**
     * 用户关闭了登录页面
     */
    public void cancelLogin() {
        BnLog.easyLog(TAG, "login cancel");
        finishLogin(null, LOGIN_CANCEL, "取消登录");
    }

    private void finishLogin(SqlDataEntity entity, int code, String msg) {
        LoginFinishListener listener = finishListener;
        finishListener = null;
        if (listener != null) {
            listener.onLoginFinish(entity, code, msg);
        }
    }

    /**
     * 登录验证：记下令牌，取账户信息，再做登录时的实名认证；通过回调 7
     *
     * @param accessToken 游戏服务端验证登录得到的令牌
     */
    public void loginRsp(final String accessToken, final LoginResultListener listener) {
        final SqlDataEntity data = loginData;
        if (data == null || TextUtils.isEmpty(accessToken)) {
            listener.onResult(RSP_FAIL, "登录信息已失效，请重新登录");
            return;
        }
        data.token = accessToken;
        UserInfoService.saveUser(data);
        new MainModel().requestUserInfo(data.username, accessToken, new MainModel.UserInfoCallBack() {
            @Override
            public void finish(AccountInfoEntity accountInfoEntity) {
                BnLog.easyLog(TAG, "login rsp, account info: " + (accountInfoEntity != null));
                if (accountInfoEntity != null) {
                    BnSdkData.getInstance().setAccountInfo(accountInfoEntity);
                    if (!TextUtils.isEmpty(accountInfoEntity.tel_num) && !accountInfoEntity.tel_num.equals(data.phone)) {
                        data.phone = accountInfoEntity.tel_num;
                        UserInfoService.updataPhone(data.username, data.phone);
                    }
                }
                startVerifyName(accountInfoEntity, listener);
            }
        });
    }

    /**
     * 登录时的实名认证（版本按初始化数据选）。之后的失败（防沉迷限制要求退出）会注销账号
     */
    private void startVerifyName(AccountInfoEntity accountInfo, final LoginResultListener listener) {
        VerifyNameV2Helper.VerifyResultCallback callback = new VerifyNameV2Helper.VerifyResultCallback() {
            private boolean isReported = false;

            @Override
            public void onSuccess() {
                BnLog.easyLog(TAG, "verify name success");
                if (isReported) {
                    return;
                }
                isReported = true;
                listener.onResult(RSP_SUCCESS, "登录验证成功");
                showBindingPhoneHint();
            }

            @Override
            public void onFailure() {
                BnLog.easyLog(TAG, "verify name failure, reported: " + isReported);
                if (!isReported) {
                    isReported = true;
                    listener.onResult(RSP_VERIFY_NAME_FAIL, "未通过实名认证，请重新登录");
                } else {
                    ToastUtils.show("受防沉迷限制，已退出登录");
                    IBnSdk.getInstance().logout(BnSdkStateManager.getInstance().loginCallBack);
                }
            }
        };
        VerifyNameNewHelper helper = VerifyNameNewHelper.getInstance();
        helper.applyInitConfig(BnSdkData.getInstance().getInitData());
        if (helper.getVersion() == 0) {
            callback.onSuccess();
            return;
        }
        helper.setAccountInfo(accountInfo);
        helper.setCallback(callback);
        helper.startVerify();
    }

    /**
     * 没有绑定手机的账号，按 BindingPhoneHintHelper 的时机（跳过后 7 天，之后每 2 天）提示绑定
     */
    private void showBindingPhoneHint() {
        final SqlDataEntity data = loginData;
        AccountInfoEntity accountInfo = BnSdkData.getInstance().getAccountInfo();
        if (data == null || accountInfo == null || !TextUtils.isEmpty(accountInfo.tel_num)) {
            return;
        }
        if (!BindingPhoneHintHelper.isBindingPhone(data.username)) {
            return;
        }
        Context ctx = context != null ? context : BnSdkStateManager.getInstance().loginContext;
        BindingPhoneDialogFragment dialog = BindingPhoneDialogFragment.getInstance();
        if (!(ctx instanceof Activity) || dialog.isAdded()) {
            return;
        }
        BnLog.easyLog(TAG, "show binding phone hint: " + data.username);
        dialog.setDismissListener(new OnBindingPhoneDismissListener() {
            @Override
            public void finish() {
                BnLog.easyLog(TAG, "binding phone finish from hint");
            }

            @Override
            public void close() {
                BindingPhoneHintHelper.setIsHintAgain(data.username);
            }
        });
        try {
            dialog.show(((Activity) ctx).getFragmentManager(), BnConstant.BINGDING_PHONE_DIALOG);
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG, "show binding phone hint error: " + e.getMessage());
        }
    }

    /**
     * 注销：清除当前登录，下次不再自动登录
     */
    public void loginOut(LoginResultListener listener) {
        BnLog.easyLog(TAG, "login out: " + (loginData == null ? "null" : loginData.username));
        loginData = null;
        finishListener = null;
        SharePreUtils.putBoolean(BnConstant.SAVE_LOGIN, false);
        if (listener != null) {
            listener.onResult(LOGOUT_SUCCESS, "注销成功");
        }
    }

    public interface LoginFinishListener {
        /**
         * @param entity   登录的账号，取消时为 null
         * @param failCode 0 成功，1 失败，2 取消
         */
        void onLoginFinish(SqlDataEntity entity, int failCode, String msg);
    }

    public interface LoginResultListener {
        void onResult(int code, String msg);
    }
}
