/*
 * Guest quick-registration page: on opening it asks the server for a generated username and
 * password and shows them, and the submit button registers and logs in with that pair. While no
 * pair has been obtained, submit repeats the request instead of registering.
 */
package com.jaltano.bn.login.ui;

import android.view.View;
import android.widget.TextView;

import com.jaltano.bn.login.entity.UsernameEntity;
import com.jaltano.bn.login.model.LoginModel;
import com.jaltano.sdk.entity.SqlDataEntity;

/**
 * 快速注册页面：打开时向服务端要一个账号和密码并显示出来，“进入游戏”用它注册（游客）并登录
 */
public class QuickRegisterDialog extends LoginBaseDialog {

    public static final String TAG = "login_quick_dialog";

    /**
     * The generated pair; null until a request succeeds, and it decides what the submit button
     * does.
     */
    private UsernameEntity account;

    public static QuickRegisterDialog newInstance() {
        return new QuickRegisterDialog();
    }

    @Override
    protected String getLayoutName() {
        return "bn_login_quick";
    }

    @Override
    protected void init() {
        super.init();
        setOnClick("bn_quick_submit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (account == null) {
                    requestAccount();
                } else {
                    register();
                }
            }
        });
        setOnClick("bn_quick_back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToAccount();
            }
        });
        // Requested on every init, so each showing starts with a fresh pair.
        requestAccount();
    }

    private void requestAccount() {
        showLoading("正在生成账号...");
        loginModel.getUserAndPass(new LoginModel.UserPassCallBack() {
            @Override
            public void finish(UsernameEntity data, int result, String msg) {
                dismissLoading();
                if (result == 1 && data != null) {
                    // The pair is kept even if the page is no longer added; only the view update
                    // is skipped.
                    account = data;
                    if (isAdded()) {
                        ((TextView) findView("bn_quick_name")).setText(data.username);
                        ((TextView) findView("bn_quick_password")).setText(data.password);
                    }
                } else {
                    showError(msg, "生成账号失败");
                }
            }
        });
    }

    private void register() {
        SqlDataEntity entity = new SqlDataEntity();
        entity.username = account.username;
        entity.password = account.password;
        // Hashed the same way as typed passwords in userEntity, with the plain password sent
        // alongside.
        entity.md5password = md5Password(account.password);
        showLoading("正在注册...");
        loginModel.registerLoginFromVisitor(entity, loginResult("注册失败"));
    }
}
