/*
 * Single shared dialog that hosts BindingPhoneFragment and acts as its FragmentIntent. The child
 * reports back through onBackResult, which records whether the phone was bound and closes the
 * dialog; onDismiss then tells the listener once, finish or close.
 */
package com.jaltano.bn.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.BaseDialogFragment;
import com.jaltano.sdk.ui.FragmentIntent;
import com.jaltano.sdk.ui.OnBindingPhoneDismissListener;
import com.jaltano.sdk.utils.UIManager;

/**
 * 绑定手机弹窗：里面是 BindingPhoneFragment。关闭时告诉 OnBindingPhoneDismissListener：
 * 绑定成功 finish，没有绑定 close
 */
public class BindingPhoneDialogFragment extends BaseDialogFragment implements FragmentIntent {

    private static final String TAG = "BindingPhoneDialog";

    /**
     * Created lazily once and reused for every showing.
     */
    private static BindingPhoneDialogFragment instance;

    public static synchronized BindingPhoneDialogFragment getInstance() {
        if (instance == null) {
            instance = new BindingPhoneDialogFragment();
        }
        return instance;
    }

    private OnBindingPhoneDismissListener dismissListener;
    private boolean isBound;

    public void setDismissListener(OnBindingPhoneDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected int getLayoutId() {
        return UIManager.getLayout(getActivity(), "bn_binding_phone_dialog");
    }

    @Override
    protected void init() {
        super.init();
        // Reset on each init so an earlier success does not carry into the next showing.
        isBound = false;
        contentView.findViewById(UIManager.getID(getActivity(), "bn_bind_dialog_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
        BindingPhoneFragment fragment = BindingPhoneFragment.newInstance();
        fragment.setFragmentIntent(this);
        // commitAllowingStateLoss lets the child be placed even if the activity's state is already
        // saved.
        getChildFragmentManager().beginTransaction()
                .replace(UIManager.getID(getActivity(), "bn_bind_dialog_container"), fragment)
                .commitAllowingStateLoss();
    }

    /**
     * 弹窗里只有绑定手机一个页面，没有别的页面可打开
     */
    @Override
    public void showFragment(String tag) {
        BnLog.easyLog(TAG, "no page to show: " + tag);
    }

    @Override
    public void back() {
        onClose();
    }

    @Override
    public void onBackResult(int resultCode, Bundle args) {
        // Only RESULT_FINISH counts as bound; any other code closes the dialog as not bound.
        isBound = resultCode == BindingPhoneFragment.RESULT_FINISH;
        onClose();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is taken and cleared before it is called, so it fires at most once and has
        // to be set again before the next showing.
        OnBindingPhoneDismissListener listener = dismissListener;
        dismissListener = null;
        if (listener != null) {
            if (isBound) {
                listener.finish();
            } else {
                listener.close();
            }
        }
    }
}
