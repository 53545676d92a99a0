package com.jaltano.bn.login.ui;

import android.text.TextUtils;
import android.view.View;

import com.jaltano.bn.login.LoginSDK;
import com.jaltano.bn.login.model.LoginModel;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.utils.ToastUtils;

/**
 * 注册页面：自己填账号和密码注册，成功即登录
 */
public class RegisterDialog extends LoginBaseDialog {

    public static final String TAG = "login_register_dialog";

    @Override
    protected String getLayoutName() {
        return "bn_login_register";
    }

    @Override
    protected void init() {
        super.init();
        setOnClick("bn_register_submit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        setOnClick("bn_register_back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToAccount();
            }
        });
    }

    private void register() {
        String username = textOf("bn_register_name");
        String password = textOf("bn_register_password");
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码");
            return;
        }
        SqlDataEntity entity = new SqlDataEntity();
        entity.username = username;
        entity.password = password;
        entity.md5password = md5Password(password);
        showLoading("正在注册...");
        loginModel.registerLoginFromUser(entity, new LoginModel.LoginCallBack() {
            @Override
            public void finish(SqlDataEntity data, int result, String msg) {
                dismissLoading();
                if (result == 1 && data != null) {
                    onClose();
                    LoginSDK.getInstance().loginSuccess(data, msg);
                } else {
                    showError(msg, "注册失败");
                }
            }
        });
    }
}
