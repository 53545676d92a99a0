/*
 * Shows a real-name form inside a fragment host. init finds the title, the name and ID fields and
 * the submit button by resource name. When the cached AccountInfoEntity has both real_name and
 * real_id, init fills and locks the form; otherwise it wires the button to submit. submit hands
 * both fields to VerifyNameDialog.verify and stores its boolean return in submitting. The finish
 * callback clears that flag and, on success, goes back through the FragmentIntent given by
 * setFragmentIntent. Title gravity is read only in init, so setTitleAlign must be called before
 * init runs to take effect.
 */
package com.jaltano.bn.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltano.sdk.entity.AccountInfoEntity;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.ui.BaseFragment;
import com.jaltano.sdk.ui.FragmentIntent;
import com.jaltano.sdk.utils.UIManager;

/**
 * 个人中心的实名认证页：填写姓名和身份证号，经 UserInfoModel 提交，成功后刷新账户信息并返回上一页。
 * 已实名的账户只显示已认证的信息。
 */
public final class VerifyNameFragment extends BaseFragment {

    private static final String TAG = "VerifyNameFragment";

    /**
     * The Bundle is empty and the fragment reads no arguments, so the host configures it through
     * the setters instead.
     */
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
    /**
     * While true, taps are ignored; if verify returns false the flag stays clear and the next tap
     * can retry.
     */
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
        // Both fields must be non-empty to count as verified; a name without an ID still shows the
        // editable form.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.real_name) && !TextUtils.isEmpty(accountInfo.real_id)) {
            tvTitle.setText("当前账号已完成实名认证");
            etName.setText(accountInfo.real_name);
            etIdCard.setText(accountInfo.real_id);
            etName.setEnabled(false);
            etIdCard.setEnabled(false);
            btnSubmit.setText("已认证");
            btnSubmit.setEnabled(false);
            // Returning here leaves the button with no click listener as well as disabled, so a
            // locked form cannot reach submit.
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
        // Back to the previous page once the account is refreshed, so it shows the new state.
        submitting = VerifyNameDialog.verify(getActivity(), etName, etIdCard, new VerifyNameDialog.VerifyFinish() {
            @Override
            public void finish(boolean success) {
                submitting = false;
                // isAdded stops navigation after the fragment has been removed while the request
                // was running; without a FragmentIntent the page simply stays.
                if (success && isAdded() && fragmentIntent != null) {
                    fragmentIntent.back();
                }
            }
        });
    }
}
