package com.jaltano.bn.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltano.bn.model.UserInfoModel;
import com.jaltano.bn.verifyname.RnManager;
import com.jaltano.sdk.entity.AccountInfoEntity;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.BaseFragment;
import com.jaltano.sdk.ui.FragmentIntent;
import com.jaltano.sdk.ui.widget.BnLoadingDialog;
import com.jaltano.sdk.utils.ToastUtils;
import com.jaltano.sdk.utils.UIManager;

/**
 * 个人中心的实名认证页：填写姓名和身份证号，经 UserInfoModel 提交，成功后刷新账户信息并返回上一页。
 * 已实名的账户只显示已认证的信息。
 */
public final class VerifyNameFragment extends BaseFragment {

    private static final String TAG = "VerifyNameFragment";

    public static VerifyNameFragment newInstance() {
        Bundle args = new Bundle();

        VerifyNameFragment fragment = new VerifyNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private FragmentIntent fragmentIntent;
    /**
     * 0：标题靠左，其他：居中
     */
    private int titleAlign = 1;
    private boolean submitting;

    private EditText etName;
    private EditText etIdCard;

    @Override
    protected int getLayoutId() {
        return UIManager.getLayout(getActivity(), "bn_verify_name_fragment");
    }

    @Override
    protected void init() {
        super.init();
        TextView tvTitle = (TextView) mContentView.findViewById(UIManager.getID(getActivity(), "bn_vnf_title"));
        etName = (EditText) mContentView.findViewById(UIManager.getID(getActivity(), "bn_vnf_name"));
        etIdCard = (EditText) mContentView.findViewById(UIManager.getID(getActivity(), "bn_vnf_id"));
        TextView btnSubmit = (TextView) mContentView.findViewById(UIManager.getID(getActivity(), "bn_vnf_submit"));

        tvTitle.setGravity(titleAlign == 0 ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL);

        AccountInfoEntity accountInfo = BnSdkData.getInstance().getAccountInfo();
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.real_name) && !TextUtils.isEmpty(accountInfo.real_id)) {
            tvTitle.setText("当前账号已完成实名认证");
            etName.setText(accountInfo.real_name);
            etIdCard.setText(accountInfo.real_id);
            etName.setEnabled(false);
            etIdCard.setEnabled(false);
            btnSubmit.setText("已认证");
            btnSubmit.setEnabled(false);
            return;
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void setFragmentIntent(FragmentIntent fragmentIntent) {
        this.fragmentIntent = fragmentIntent;
    }

    public void setTitleAlign(int align) {
        this.titleAlign = align;
    }

    private void submit() {
        if (submitting) {
            return;
        }
        String realName = etName.getText().toString().trim();
        String idNumber = etIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.show("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            ToastUtils.show("请输入身份证号码");
            return;
        }
        submitting = true;
        BnLoadingDialog.getInstance().show(getActivity(), "正在认证...");
        new UserInfoModel().verifyName(realName, idNumber, new UserInfoModel.VerifiNameCallBack() {
            @Override
            public void finish(int code, String msg, String data, String extra) {
                BnLoadingDialog.getInstance().dismiss();
                BnLog.easyLog(TAG, "verify name result: " + code + " " + msg);
                if (code == 1) {
                    ToastUtils.show("实名认证成功");
                    // Back to the previous page once the account is refreshed, so it shows the new state.
                    RnManager.getInstance().refreshAccountInfo(new RnManager.OnInfoReady() {
                        @Override
                        public void onFinish() {
                            submitting = false;
                            if (isAdded() && fragmentIntent != null) {
                                fragmentIntent.back();
                            }
                        }
                    });
                } else {
                    submitting = false;
                    ToastUtils.show(TextUtils.isEmpty(msg) ? "实名认证失败" : msg);
                }
            }
        });
    }
}
