/*
 * Phone bind and unbind page shown inside a host that implements FragmentIntent. init reads the
 * account's tel_num: with a number the page unbinds that fixed number, otherwise it binds a typed
 * one. Codes are sent through LoginModel with a bind or unbind type, and submit calls
 * UserModel.bindPhone with the logged-in user's name and token. On success it writes the new
 * number, null after unbinding, into the login data, the local user store and the account info,
 * then reports RESULT_FINISH with that number to the host.
 */
package com.jaltano.bn.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltano.bn.db.UserInfoService;
import com.jaltano.bn.login.LoginSDK;
import com.jaltano.bn.login.model.LoginModel;
import com.jaltano.bn.login.ui.LoginBaseDialog;
import com.jaltano.bn.user.UserModel;
import com.jaltano.bn.utils.BindingPhoneHintHelper;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.BaseFragment;
import com.jaltano.sdk.ui.FragmentIntent;
import com.jaltano.sdk.ui.widget.BnLoadingDialog;
import com.jaltano.sdk.utils.ToastUtils;
import com.jaltano.sdk.utils.UIManager;

/**
 * 绑定手机页面：手机号 + 短信验证码（/account/opBind）。账号已绑定手机时是解绑页面（手机号为已绑定的号码）。
 * 成功后以 RESULT_FINISH 返回给 FragmentIntent
 */
public class BindingPhoneFragment extends BaseFragment {

    private static final String TAG = "BindingPhoneFragment";

    /**
     * 绑定（解绑）成功的结果码。1 在个人中心里表示改密码后登出，这里不能用
     */
    public static final int RESULT_FINISH = 2;

    /**
     * The host that receives the result; when null, a success is only shown as a toast.
     */
    private FragmentIntent fragmentIntent;
    private CountDownTimer countDownTimer;
    /**
     * true 解绑，false 绑定
     */
    private boolean isUnbind;

    public static BindingPhoneFragment newInstance() {
        Bundle args = new Bundle();
        BindingPhoneFragment fragment = new BindingPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setFragmentIntent(FragmentIntent fragmentIntent) {
        this.fragmentIntent = fragmentIntent;
    }

    @Override
    protected int getLayoutId() {
        return UIManager.getLayout(getActivity(), "bn_binding_phone");
    }

    private View findView(String idName) {
        return mContentView.findViewById(UIManager.getID(getActivity(), idName));
    }

    private String textOf(String idName) {
        return ((TextView) findView(idName)).getText().toString().trim();
    }

    @Override
    protected void init() {
        super.init();
        // Missing account info and an empty number both mean bind mode.
        String telNum = BnSdkData.getInstance().getAccountInfo() == null ? null : BnSdkData.getInstance().getAccountInfo().tel_num;
        isUnbind = !TextUtils.isEmpty(telNum);
        EditText phoneEdit = (EditText) findView("bn_bind_phone");
        if (isUnbind) {
            phoneEdit.setText(telNum);
            // In unbind mode the field holds the bound number and cannot be edited.
            phoneEdit.setEnabled(false);
        }
        ((TextView) findView("bn_bind_submit")).setText(isUnbind ? "解绑" : "绑定");
        findView("bn_bind_send").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode((TextView) v);
            }
        });
        findView("bn_bind_submit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void sendCode(final TextView sendButton) {
        String phone = textOf("bn_bind_phone");
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        sendButton.setEnabled(false);
        // A new LoginModel for each request; the code type follows the mode fixed at init.
        new LoginModel().sendMessage(phone, isUnbind ? BnConstant.UNBIND_TEL : BnConstant.BIND_TEL, new LoginModel.SendMessageCallBack() {
            @Override
            public void finish(int result, String msg) {
                BnLog.easyLog(TAG, "send code result: " + result + "  " + msg);
                if (result == 1) {
                    ToastUtils.show("验证码已发送");
                    // The countdown starts only if the fragment is still attached when the reply
                    // arrives.
                    if (isAdded()) {
                        startCountDown(sendButton);
                    }
                } else {
                    sendButton.setEnabled(true);
                    ToastUtils.show(TextUtils.isEmpty(msg) ? "验证码发送失败" : msg);
                }
            }
        });
    }

    private void submit() {
        final SqlDataEntity loginData = LoginSDK.getInstance().getLoginData();
        // A logged-in user is required because the request needs its username and token.
        if (loginData == null) {
            ToastUtils.show("请先登录");
            return;
        }
        final String phone = textOf("bn_bind_phone");
        String code = textOf("bn_bind_code");
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        // The mode is copied into a final local so the callback uses the mode the request was sent
        // with.
        final boolean unbind = isUnbind;
        BnLoadingDialog.getInstance().show(getActivity(), unbind ? "正在解绑..." : "正在绑定...");
        UserModel.getInstance().bindPhone(loginData.username, loginData.token, phone, code,
                unbind ? BnConstant.PHONE_UNBIND : BnConstant.PHONE_BIND, new UserModel.BindPhoneCallBack() {
                    @Override
                    public void finish(int result, String msg) {
                        BnLoadingDialog.getInstance().dismiss();
                        if (result != 1) {
                            // Failure shows the server message, or a default that matches the
                            // mode, and leaves the page open.
                            ToastUtils.show(TextUtils.isEmpty(msg) ? (unbind ? "解绑失败" : "绑定失败") : msg);
                            return;
                        }
                        // After unbinding the number becomes null and the type a username account;
                        // after binding it is the submitted phone and the phone type.
                        String tel = unbind ? null : phone;
                        loginData.phone = tel;
                        loginData.type = String.valueOf(unbind ? BnConstant.TYPE_USER : BnConstant.TYPE_PHONE);
                        // The local user record for this username gets the same number.
                        UserInfoService.updataPhone(loginData.username, tel);
                        // Account info may be absent; when present its tel_num is updated, so the
                        // next init opens in the matching mode.
                        if (BnSdkData.getInstance().getAccountInfo() != null) {
                            BnSdkData.getInstance().getAccountInfo().tel_num = tel;
                        }
                        if (!unbind) {
                            // The bind-phone hint for this user is cleared only after binding.
                            BindingPhoneHintHelper.clear(loginData.username);
                        }
                        ToastUtils.show(unbind ? "解绑成功" : "绑定成功");
                        if (fragmentIntent != null) {
                            Bundle args = new Bundle();
                            args.putString(BnConstant.TEL_NUM, tel);
                            // The host receives RESULT_FINISH with TEL_NUM set to the new number,
                            // null after unbinding.
                            fragmentIntent.onBackResult(RESULT_FINISH, args);
                        }
                    }
                });
    }

    private void startCountDown(TextView sendButton) {
        cancelCountDown();
        // Reuses the base login dialog's 60-second countdown, cancelling any earlier timer first.
        countDownTimer = LoginBaseDialog.countDown(sendButton);
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the timer so it does not update a destroyed view.
        cancelCountDown();
        super.onDestroyView();
    }
}
