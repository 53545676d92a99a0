package com.jaltano.bn.login.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltano.bn.db.UserInfoService;
import com.jaltano.bn.login.LoginSDK;
import com.jaltano.bn.login.model.LoginModel;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.utils.ToastUtils;

/**
 * 忘记密码页面：用绑定的手机号和短信验证码设新密码，成功后回到账号登录页面并填上账号和新密码
 */
public class ForgetPasswordDialog extends LoginBaseDialog {

    public static final String TAG = "login_forget_dialog";

    @Override
    protected String getLayoutName() {
        return "bn_login_forget";
    }

    @Override
    protected void init() {
        super.init();
        setOnClick("bn_forget_send", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode(textOf("bn_forget_phone"), BnConstant.FORGOTPASSWORD, (TextView) v);
            }
        });
        setOnClick("bn_forget_submit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        setOnClick("bn_forget_back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToAccount();
            }
        });
    }

    private void submit() {
        String phone = textOf("bn_forget_phone");
        String code = textOf("bn_forget_code");
        // Kept final because the success callback passes this plain password on to the account
        // page.
        final String password = textOf("bn_forget_password");
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入新密码");
            return;
        }
        SqlDataEntity entity = new SqlDataEntity();
        entity.phone = phone;
        entity.password = password;
        // This is the same salted hash every login page sends, so the new password matches the
        // hash a later login sends.
        entity.md5password = md5Password(password);
        showLoading("正在修改密码...");
        loginModel.replacePassword(entity, code, new LoginModel.ReplacePwCallBack() {
            @Override
            public void finish(SqlDataEntity data, int result, String msg) {
                dismissLoading();
                // Success needs both result 1 and non-null data, because data.username is read
                // below.
                if (result == 1 && data != null) {
                    ToastUtils.show("密码修改成功");
                    // The returned user is stored first, then this page closes, then the account
                    // page opens filled with the server's username and the new password.
                    UserInfoService.saveUser(data);
                    onClose();
                    LoginSDK.getInstance().showAccountPage(data.username, password);
                } else {
                    showError(msg, "修改密码失败");
                }
            }
        });
    }
}
