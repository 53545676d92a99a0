/*
 * Lets a logged-in user change the password from the floating panel. init binds the three fields
 * and the submit button. submit checks the input locally, builds a signed request with both
 * passwords hashed, and posts it while a loading dialog is shown. On success, the new password is
 * saved into the current login data and the local user store, and the result goes back through the
 * FragmentIntent given to setFragmentIntent. On error, only a toast is shown and the fields keep
 * their text.
 */
package com.jaltano.bn.bnfloat.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jaltano.bn.db.UserInfoService;
import com.jaltano.bn.login.LoginSDK;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.model.BaseModel;
import com.jaltano.sdk.network.BnHttpHelper;
import com.jaltano.sdk.network.HttpCallBack;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.BaseFragment;
import com.jaltano.sdk.ui.FragmentIntent;
import com.jaltano.sdk.ui.widget.BnLoadingDialog;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.TimeUtil;
import com.jaltano.sdk.utils.ToastUtils;
import com.jaltano.sdk.utils.UIManager;

import java.util.HashMap;

/**
 * 个人中心：修改密码(/account/userChgPwd)，成功后保存新密码并返回结果 1（随后注销重新登录）
 */
public class FloatForgetPasswordFragment extends BaseFragment {

    private static final String TAG = "FloatForgetPasswordFragment";

    /**
     * May be null; without it, success still saves the password, but nothing is returned to the
     * caller.
     */
    private FragmentIntent fragmentIntent;
    private EditText oldPasswordView;
    private EditText newPasswordView;
    private EditText confirmPasswordView;

    public static FloatForgetPasswordFragment newInstance() {
        Bundle args = new Bundle();
        FloatForgetPasswordFragment fragment = new FloatForgetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setFragmentIntent(FragmentIntent fragmentIntent) {
        this.fragmentIntent = fragmentIntent;
    }

    @Override
    protected int getLayoutId() {
        return UIManager.getLayout(getActivity(), "bn_fragment_float_forget");
    }

    @Override
    protected void init() {
        super.init();
        oldPasswordView = (EditText) mContentView.findViewById(UIManager.getID(getActivity(), "bn_et_old_password"));
        newPasswordView = (EditText) mContentView.findViewById(UIManager.getID(getActivity(), "bn_et_new_password"));
        confirmPasswordView = (EditText) mContentView.findViewById(UIManager.getID(getActivity(), "bn_et_confirm_password"));
        mContentView.findViewById(UIManager.getID(getActivity(), "bn_tv_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // All three inputs are trimmed, so leading or trailing spaces never become part of a
        // password.
        String oldPassword = oldPasswordView.getText().toString().trim();
        final String newPassword = newPasswordView.getText().toString().trim();
        String confirmPassword = confirmPasswordView.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.show("请输入原密码");
            return;
        }
        // Length counts characters after trimming: 5 is rejected, 6 and 20 pass, 21 is rejected.
        // The old password is checked only for being non-empty.
        if (newPassword.length() < 6 || newPassword.length() > 20) {
            ToastUtils.show("新密码长度为6-20位");
            return;
        }
        // This check comes after the length check, so a short, mismatched pair reports the length
        // problem first.
        if (!newPassword.equals(confirmPassword)) {
            ToastUtils.show("两次输入的新密码不一致");
            return;
        }
        final SqlDataEntity loginData = LoginSDK.getInstance().getLoginData();
        // The login state is checked last, after all the input checks.
        if (loginData == null) {
            ToastUtils.show("当前未登录");
            return;
        }
        // Each hash is the md5 of the password followed by its own md5; old_password uses the same
        // form, and md5password is kept for storage on success.
        final String md5password = HashUtils.md5(newPassword + HashUtils.md5(newPassword));
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_name", loginData.username);
        params.put("access_token", loginData.token);
        params.put("old_password", HashUtils.md5(oldPassword + HashUtils.md5(oldPassword)));
        params.put("password", md5password);
        params.put("time", TimeUtil.unixTimeString());
        params.put("app_id", SdkManager.getInstance().getSdkInfo().appId);
        params.put("channel", SdkManager.getInstance().getSdkInfo().xmlChannel);
        params.put("os", DeviceInfoManager.getInstance().getOS());
        // sign is computed over the map as it stands, so any field added after this line is not
        // part of it.
        params.put("sign", BaseModel.getSign(params));

        BnLoadingDialog.getInstance().show(getActivity(), "正在修改密码...");
        new BnHttpHelper.Builder().build().doPost(BnConstant.FORGET_PASSWORD_URL, params, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                BnLog.easyLog(TAG, "change password success");
                BnLoadingDialog.getInstance().dismiss();
                // The plain new password is stored in the login data alongside its hash.
                loginData.password = newPassword;
                loginData.md5password = md5password;
                // An existing record for this username is updated; otherwise the login data is
                // inserted as a new record.
                if (UserInfoService.isHaveUser(loginData.username)) {
                    UserInfoService.updateFromUsername(loginData);
                } else {
                    UserInfoService.insertAll(loginData);
                }
                if (fragmentIntent != null) {
                    // Result 1 with no data tells the caller the change succeeded.
                    fragmentIntent.onBackResult(1, null);
                }
            }

            @Override
            public void onError(Object data, int code, String msg) {
                super.onError(data, code, msg);
                // The dialog is dismissed on both paths; the server's message is shown when
                // present, otherwise a fixed text.
                BnLoadingDialog.getInstance().dismiss();
                ToastUtils.show(TextUtils.isEmpty(msg) ? "修改密码失败" : msg);
            }
        });
    }
}
