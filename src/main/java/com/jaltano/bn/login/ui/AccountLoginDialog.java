package com.jaltano.bn.login.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jaltano.bn.login.LoginSDK;
import com.jaltano.sdk.entity.SqlDataEntity;

/**
 * 账号登录页面：账号、密码、登录，以及快速注册、手机登录、忘记密码、注册账号的入口。返回键取消登录
 */
public class AccountLoginDialog extends LoginBaseDialog {

    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";

    /**
     * @param username 填入的账号，可为 null
     * @param password 填入的密码，可为 null
     */
    public static AccountLoginDialog newInstance(String username, String password) {
        Bundle args = new Bundle();
        args.putString(KEY_USERNAME, username);
        args.putString(KEY_PASSWORD, password);
        AccountLoginDialog dialog = new AccountLoginDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected String getLayoutName() {
        return "bn_login_account";
    }

    @Override
    protected void init() {
        super.init();
        if (getArguments() != null) {
            String username = getArguments().getString(KEY_USERNAME);
            String password = getArguments().getString(KEY_PASSWORD);
            if (!TextUtils.isEmpty(username)) {
                ((EditText) findView("bn_account_name")).setText(username);
            }
            if (!TextUtils.isEmpty(password)) {
                ((EditText) findView("bn_account_password")).setText(password);
            }
        }
        setOnClick("bn_account_login", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        setOnClick("bn_account_quick", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(QuickRegisterDialog.newInstance(), QuickRegisterDialog.TAG);
            }
        });
        setOnClick("bn_account_phone", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(PhoneLoginDialog.newInstance(false), PhoneLoginDialog.TAG);
            }
        });
        setOnClick("bn_account_forget", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(new ForgetPasswordDialog(), ForgetPasswordDialog.TAG);
            }
        });
        setOnClick("bn_account_register", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(new RegisterDialog(), RegisterDialog.TAG);
            }
        });
    }

    private void login() {
        SqlDataEntity entity = userEntity("bn_account_name", "bn_account_password");
        if (entity == null) {
            return;
        }
        showLoading("正在登录...");
        loginModel.loginFromUser(entity, loginResult("登录失败"));
    }

    /**
     * 返回键：取消登录
     */
    @Override
    protected void onBack() {
        LoginSDK.getInstance().cancelLogin();
    }
}
