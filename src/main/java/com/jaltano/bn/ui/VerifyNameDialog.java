/*
 * A shared instance whose texts, listener and cancelability are set by callers and kept in fields,
 * so they can be applied once the views exist. init binds the views and applies those fields; the
 * submit button goes through the static verify, which validates input, posts through UserInfoModel
 * and waits for an account refresh before reporting success. closeWithResult reports each
 * showing's outcome once, and onClose restores the defaults.
 */
package com.jaltano.bn.ui;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltano.bn.model.UserInfoModel;
import com.jaltano.bn.verifyname.RnManager;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.BaseDialogFragment;
import com.jaltano.sdk.ui.OnVerifynameDismissListener;
import com.jaltano.sdk.ui.widget.BnLoadingDialog;
import com.jaltano.sdk.utils.ToastUtils;
import com.jaltano.sdk.utils.UIManager;

/**
 * 实名认证弹框：填写姓名和身份证号，经 UserInfoModel 提交。
 * 认证成功后先刷新账户信息，再以 1 回调 OnVerifynameDismissListener；关闭按钮或返回键回调 0。
 * 全局共用一个实例，每次关闭后按钮文字、提示、监听和可取消状态恢复默认。
 */
public class VerifyNameDialog extends BaseDialogFragment {

    private static final String TAG = "VerifyNameDialog";

    /**
     * Created once with double-checked locking and reused for every showing.
     */
    private static VerifyNameDialog instance;

    public static VerifyNameDialog getInstance() {
        if (instance == null) {
            synchronized (VerifyNameDialog.class) {
                if (instance == null) {
                    instance = new VerifyNameDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Null means the default close-button text.
     */
    private String buttonText;
    private String message;
    private CharSequence subMessage;
    private OnVerifynameDismissListener dismissListener;
    /**
     * Set once a result is reported; a showing reports at most one result.
     */
    private boolean reported;
    /**
     * True while a verification request is outstanding; blocks repeated taps on submit.
     */
    private boolean submitting;

    private TextView tvMessage;
    private TextView tvSubMessage;
    private EditText etName;
    private EditText etIdCard;
    private TextView btnClose;

    @Override
    protected int getLayoutId() {
        return UIManager.getLayout(getActivity(), "bn_verify_name_dialog");
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void init() {
        super.init();
        // Both flags are reset on every init because the same instance is shown many times.
        reported = false;
        submitting = false;
        tvMessage = (TextView) contentView.findViewById(UIManager.getID(getActivity(), "bn_vn_message"));
        tvSubMessage = (TextView) contentView.findViewById(UIManager.getID(getActivity(), "bn_vn_sub_message"));
        etName = (EditText) contentView.findViewById(UIManager.getID(getActivity(), "bn_vn_name"));
        etIdCard = (EditText) contentView.findViewById(UIManager.getID(getActivity(), "bn_vn_id"));
        btnClose = (TextView) contentView.findViewById(UIManager.getID(getActivity(), "bn_vn_close"));
        TextView btnSubmit = (TextView) contentView.findViewById(UIManager.getID(getActivity(), "bn_vn_submit"));
        // Applies settings made before the views existed.
        updateViews();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithResult(0);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 关闭按钮的文字
     */
    public void setTitle(String title) {
        // Sets the close-button text, not a title view, exactly like setButtonText.
        setButtonText(title);
    }

    /**
     * 关闭按钮的文字
     */
    public void setButtonText(String text) {
        this.buttonText = text;
        // Before the views exist this only stores the text; init applies it later.
        updateViews();
    }

    /**
     * 提示内容，为空时使用默认提示
     */
    public void setMessage(String message) {
        this.message = message;
        updateViews();
    }

    /**
     * 提示下方的补充说明，为空时不显示
     */
    public void setSubMessage(CharSequence subMessage) {
        this.subMessage = subMessage;
        updateViews();
    }

    /**
     * 返回键能否关闭弹框
     */
    public void setCancelEnabled(boolean enabled) {
        // Lasts only until the next close, since onClose sets cancelable back to true.
        setCancelable(enabled);
    }

    public void setDismissListener(OnVerifynameDismissListener listener) {
        this.dismissListener = listener;
    }

    private void updateViews() {
        // btnClose is bound in init, so null here means the views do not exist yet.
        if (btnClose == null) {
            return;
        }
        btnClose.setText(TextUtils.isEmpty(buttonText) ? "下次再说" : buttonText);
        // An empty message keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }
        tvSubMessage.setText(subMessage);
        // Hidden when empty, e.g. null after a reset, and shown otherwise.
        tvSubMessage.setVisibility(TextUtils.isEmpty(subMessage) ? View.GONE : View.VISIBLE);
    }

    private void submit() {
        if (submitting) {
            return;
        }
        // verify returns false when input is missing, so submitting stays false and the user can
        // retry; true holds until the callback clears it.
        submitting = verify(getActivity(), etName, etIdCard, new VerifyFinish() {
            @Override
            public void finish(boolean success) {
                submitting = false;
                // A failed verification leaves the dialog open for another attempt; only success
                // closes it with 1.
                if (success) {
                    closeWithResult(1);
                }
            }
        });
    }

    interface VerifyFinish {
        void finish(boolean success);
    }

    /**
     * 检查姓名和身份证号后提交实名认证，返回是否已提交；结束时回调 onFinish。
     * 成功时先刷新账户，拿到结果的一方读到的就是新的实名数据和防沉迷设置
     */
    static boolean verify(android.app.Activity activity, EditText etName, EditText etIdCard, final VerifyFinish onFinish) {
        // Both values are trimmed, and the name is checked before the ID number.
        String realName = etName.getText().toString().trim();
        String idNumber = etIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.show("请输入真实姓名");
            return false;
        }
        if (TextUtils.isEmpty(idNumber)) {
            ToastUtils.show("请输入身份证号码");
            return false;
        }
        BnLoadingDialog.getInstance().show(activity, "正在认证...");
        new UserInfoModel().verifyName(realName, idNumber, new UserInfoModel.VerifiNameCallBack() {
            @Override
            public void finish(int code, String msg, String data, String extra) {
                BnLoadingDialog.getInstance().dismiss();
                BnLog.easyLog(TAG, "verify name result: " + code + " " + msg);
                if (code == 1) {
                    ToastUtils.show("实名认证成功");
                    // On code 1, onFinish waits for the refresh callback; any other code reports
                    // false at once.
                    RnManager.getInstance().refreshAccountInfo(new RnManager.OnInfoReady() {
                        @Override
                        public void onFinish() {
                            onFinish.finish(true);
                        }
                    });
                } else {
                    ToastUtils.show(TextUtils.isEmpty(msg) ? "实名认证失败" : msg);
                    onFinish.finish(false);
                }
            }
        });
        // true means a request was sent and onFinish will be called later.
        return true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back-key cancel reports 0, the same as the close button.
        closeWithResult(0);
    }

    private void closeWithResult(int result) {
        // A second close in the same showing, such as a cancel after a close-button tap, reports
        // nothing.
        if (reported) {
            return;
        }
        reported = true;
        // The listener is read before onClose, which clears it.
        OnVerifynameDismissListener listener = dismissListener;
        onClose();
        if (listener != null) {
            // The listener is told after the dialog has closed and the defaults are restored.
            listener.dismiss(result);
        }
    }

    /**
     * 关闭弹框，不回调结果，并恢复默认设置
     */
    @Override
    public void onClose() {
        if (isAdded()) {
            // The manager is taken before closing so pending transactions can still be run on it
            // afterwards.
            FragmentManager fragmentManager = getFragmentManager();
            super.onClose();
            try {
                // Lets isAdded() turn false at once, so the shared instance can be shown again.
                fragmentManager.executePendingTransactions();
            } catch (Exception e) {
                BnLog.easyLog(TAG, "close dialog: " + e.getMessage());
            }
        }
        // Defaults are restored whether or not the dialog was showing, so callers set texts,
        // listener and cancelability again before each show.
        buttonText = null;
        message = null;
        subMessage = null;
        dismissListener = null;
        setCancelable(true);
    }
}
