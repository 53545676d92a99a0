/*
 * Shared base for the login-flow pages: a subclass names its layout, and this class finds that
 * layout and its views by resource name, switches pages through LoginSDK, and returns to the
 * account login page on back or cancel. It also wraps the loading dialog and error toasts, builds
 * the callback that ends a login or registration, reads and hashes username and password, and runs
 * the 60-second SMS resend countdown. Each page owns its countdown timer and cancels it when its
 * view is destroyed.
 */
package com.jaltano.bn.login.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltano.bn.db.UserInfoService;
import com.jaltano.bn.login.LoginSDK;
import com.jaltano.bn.login.model.LoginModel;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.BaseDialogFragment;
import com.jaltano.sdk.ui.widget.BnLoadingDialog;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.ToastUtils;
import com.jaltano.sdk.utils.UIManager;

/**
 * 登录页面的基类：按名称找布局和控件，页面切换，返回键回到账号登录页面，短信验证码倒计时
 */
public abstract class LoginBaseDialog extends BaseDialogFragment {

    private static final String TAG = "LoginBaseDialog";

    protected final LoginModel loginModel = new LoginModel();

    /**
     * The running resend countdown, or null; kept so a new countdown replaces it and so it stops
     * with the view.
     */
    private CountDownTimer countDownTimer;

    /**
     * @return 布局名称
     */
    protected abstract String getLayoutName();

    @Override
    protected int getLayoutId() {
        return UIManager.getLayout(getActivity(), getLayoutName());
    }

    protected View findView(String idName) {
        // Works only after contentView is set and while the fragment has an activity to resolve
        // the id name against.
        return contentView.findViewById(UIManager.getID(getActivity(), idName));
    }

    protected String textOf(String idName) {
        // The text is trimmed, so input of only spaces counts as empty in the callers' checks.
        return ((TextView) findView(idName)).getText().toString().trim();
    }

    protected void setOnClick(String idName, View.OnClickListener listener) {
        findView(idName).setOnClickListener(listener);
    }

    /**
     * 关闭本页面，打开另一个页面
     */
    protected void go(DialogFragment page, String tag) {
        // This page is closed before the next is shown, so only one login page is open at a time.
        onClose();
        LoginSDK.getInstance().showPage(page, tag);
    }

    /**
     * 回到账号登录页面，填上最后登录的账号
     */
    protected void backToAccount() {
        // The last user is read before closing; with no stored user the account page opens with
        // null username and password.
        SqlDataEntity lastUser = UserInfoService.getLastUser();
        onClose();
        LoginSDK.getInstance().showAccountPage(lastUser == null ? null : lastUser.username, lastUser == null ? null : lastUser.password);
    }

    /**
     * 返回键：默认回到账号登录页面
     */
    protected void onBack() {
        backToAccount();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancel goes through onBack, so by default the user lands on the account login page
        // instead of leaving the flow.
        onBack();
    }

    protected void showLoading(String msg) {
        BnLoadingDialog.getInstance().show(getActivity(), msg);
    }

    protected void dismissLoading() {
        BnLoadingDialog.getInstance().dismiss();
    }

    /**
     * 提示服务端的信息，没有信息时提示 def
     */
    protected void showError(String msg, String def) {
        ToastUtils.show(TextUtils.isEmpty(msg) ? def : msg);
    }

    /**
     * 登录或注册的结果：成功时关闭本页并完成登录，否则提示服务端的原因（没有时为 def）
     */
    protected LoginModel.LoginCallBack loginResult(final String def) {
        return new LoginModel.LoginCallBack() {
            @Override
            public void finish(SqlDataEntity data, int result, String msg) {
                // The loading dialog is dismissed on every outcome, before success or error
                // handling.
                dismissLoading();
                // Success needs both result 1 and non-null data; result 1 with null data is
                // treated as a failure and shows msg or def.
                if (result == 1 && data != null) {
                    onClose();
                    LoginSDK.getInstance().loginSuccess(data, msg);
                } else {
                    showError(msg, def);
                }
            }
        };
    }

    /**
     * 账号和密码输入框的内容；有一项为空时提示并返回 null
     */
    protected SqlDataEntity userEntity(String nameId, String passwordId) {
        // The username is checked first, so with both fields empty only its prompt appears.
        String username = textOf(nameId);
        String password = textOf(passwordId);
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show("请输入账号");
            return null;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码");
            return null;
        }
        SqlDataEntity entity = new SqlDataEntity();
        entity.username = username;
        entity.password = password;
        entity.md5password = md5Password(password);
        return entity;
    }

    protected static String md5Password(String password) {
        // The password is hashed, that hash is appended to the password, and the combined string
        // is hashed again; QuickRegisterDialog hashes its generated password the same way.
        return HashUtils.md5(password + HashUtils.md5(password));
    }

    /**
     * 发送短信验证码，成功后按钮倒计时 60 秒
     *
     * @param type 验证码类型（smslogin / smsreg ...）
     */
    protected void sendCode(String phone, String type, final TextView sendButton) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        // The button is disabled during the request so repeated taps cannot send several codes; it
        // is enabled again only on failure or when the countdown ends.
        sendButton.setEnabled(false);
        loginModel.sendMessage(phone, type, new LoginModel.SendMessageCallBack() {
            @Override
            public void finish(int result, String msg) {
                BnLog.easyLog(TAG, "send code result: " + result + "  " + msg);
                if (result == 1) {
                    ToastUtils.show("验证码已发送");
                    // The reply may arrive after the page is removed; the countdown starts only
                    // while the fragment is still added.
                    if (isAdded()) {
                        startCountDown(sendButton);
                    }
                } else {
                    sendButton.setEnabled(true);
                    showError(msg, "验证码发送失败");
                }
            }
        });
    }

    private void startCountDown(TextView sendButton) {
        // Any earlier timer is cancelled first so two timers never write to the same button.
        cancelCountDown();
        countDownTimer = countDown(sendButton);
    }

    /**
     * 获取验证码按钮的 60 秒倒计时，结束后按钮恢复可用；返回已开始的计时器
     */
    public static CountDownTimer countDown(final TextView sendButton) {
        // 60 seconds in one-second ticks; onTick shows whole seconds by integer division, e.g.
        // 42600 ms left shows 42.
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendButton.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                sendButton.setText("获取验证码");
                sendButton.setEnabled(true);
            }
        };
        timer.start();
        return timer;
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the timer before the view goes, so it does not keep updating a detached button.
        cancelCountDown();
        super.onDestroyView();
    }
}
