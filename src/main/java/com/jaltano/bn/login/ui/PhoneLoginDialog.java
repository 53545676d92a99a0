/*
 * Phone-number page that both logs in and registers with an SMS code; the starting mode comes from
 * the fragment arguments and the switch button flips it in place. The current mode picks the code
 * type that is sent, the texts, the default error and which LoginModel call submit makes, and the
 * result is handled by the base class's loginResult.
 */
package com.jaltano.bn.login.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltano.bn.login.model.LoginModel;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.utils.ToastUtils;

/**
 * 手机登录 / 手机注册页面：手机号、短信验证码（smslogin / smsreg），两种方式在页面内切换
 */
public class PhoneLoginDialog extends LoginBaseDialog {

    public static final String TAG = "login_phone_dialog";

    /**
     * Arguments key for the starting mode; kept in the Bundle so it survives fragment recreation.
     */
    private static final String KEY_REGISTER = "register";

    /**
     * true 手机注册，false 手机登录
     */
    private boolean isRegister;

    public static PhoneLoginDialog newInstance(boolean register) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_REGISTER, register);
        PhoneLoginDialog dialog = new PhoneLoginDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected String getLayoutName() {
        return "bn_login_phone";
    }

    @Override
    protected void init() {
        super.init();
        // Missing arguments start the page in login mode.
        setMode(getArguments() != null && getArguments().getBoolean(KEY_REGISTER));
        setOnClick("bn_phone_send", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code type is read at the moment of the tap, so it follows whichever mode is
                // current then.
                sendCode(textOf("bn_phone_number"), isRegister ? BnConstant.HTTP_SEND_MSMREG : BnConstant.HTTP_SEND_MSMLOGIN, (TextView) v);
            }
        });
        setOnClick("bn_phone_submit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        setOnClick("bn_phone_switch", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching changes only the mode and the texts; the typed number, code and any
                // running countdown stay as they are.
                setMode(!isRegister);
            }
        });
        setOnClick("bn_phone_back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToAccount();
            }
        });
    }

    private void setMode(boolean register) {
        isRegister = register;
        ((TextView) findView("bn_phone_title")).setText(register ? "手机注册" : "手机登录");
        ((TextView) findView("bn_phone_submit")).setText(register ? "注册" : "登录");
        ((TextView) findView("bn_phone_switch")).setText(register ? "已有账号，手机登录" : "没有账号，手机注册");
    }

    private void submit() {
        String phone = textOf("bn_phone_number");
        String code = textOf("bn_phone_code");
        // The phone is checked before the code, so with both empty only the phone prompt shows.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        SqlDataEntity entity = new SqlDataEntity();
        entity.phone = phone;
        // Only phone and type go into the entity; the code is passed to the model separately.
        entity.type = String.valueOf(BnConstant.TYPE_PHONE);
        // The default error text is fixed from the mode at submit time.
        LoginModel.LoginCallBack callBack = loginResult(isRegister ? "注册失败" : "登录失败");
        if (isRegister) {
            showLoading("正在注册...");
            loginModel.registerLoginFromPhone(entity, code, callBack);
        } else {
            showLoading("正在登录...");
            loginModel.loginFromPhone(entity, code, callBack);
        }
    }
}
