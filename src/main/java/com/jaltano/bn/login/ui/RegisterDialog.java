/*
 * Registration page where the user types a username and password; submit validates them through
 * userEntity and registers through LoginModel, ending in the shared loginResult handling that logs
 * in on success.
 */
package com.jaltano.bn.login.ui;

import android.view.View;

import com.jaltano.sdk.entity.SqlDataEntity;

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
        SqlDataEntity entity = userEntity("bn_register_name", "bn_register_password");
        // userEntity has already shown a prompt for the empty field, so nothing more is done.
        if (entity == null) {
            return;
        }
        showLoading("正在注册...");
        loginModel.registerLoginFromUser(entity, loginResult("注册失败"));
    }
}
