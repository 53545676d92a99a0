/*
 * Decides whether a payment may go ahead from the player's real-name state, reporting 1 or 0 with
 * a message through finish. start tries its cases in order. Stored real-name data passes at once.
 * Version 3 delegates to RnManager with a PlayLimitRule whose listener maps result 1 to a pass.
 * Any other version checks the init data, then opens the shared VerifyNameDialog and maps its
 * dismiss status. setOnResultListener must be called before start, because finish drops the result
 * when no listener is set.
 */
package com.jaltano.bn.verifyname;

import android.app.Activity;
import android.content.Context;

import com.jaltano.bn.ui.VerifyNameDialog;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.OnVerifynameDismissListener;

import java.util.HashMap;

/**
 * 充值前的实名验证：已实名直接通过（结果 1）；未实名先显示实名认证，认证成功为 1，取消或无法认证为 0。
 * 版本 3 经 RnManager.startPayRn 显示；版本 2 直接显示实名认证弹框，is_verify.pay 为 "1"（关闭支付限制）时直接通过。
 */
public class PayVerifyNameHelper {

    private static final String TAG = "PayVerifyNameHelper";

    private Context context;
    private HashMap<String, String> payInfo;
    private OnResultListener listener;

    public PayVerifyNameHelper(Context context, HashMap<String, String> payInfo) {
        this.context = context;
        this.payInfo = payInfo;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    public void start(int verifyVersion) {
        BnLog.easyLog(TAG, "verify name before pay, version " + verifyVersion + ", order " + payInfo);
        // This check comes before the version split, so a verified user never sees a dialog in
        // either path.
        if (RnManager.getInstance().hasRnData()) {
            finish(1, "已实名认证");
            return;
        }
        if (verifyVersion == 3) {
            PlayLimitRule rule = new PlayLimitRule();
            rule.setResultListener(new RealNameListener() {
                @Override
                public void onResult(int result) {
                    // Only result 1 passes; every other code from the version 3 flow is a refusal.
                    if (result == 1) {
                        finish(1, "实名认证成功");
                    } else {
                        finish(0, "未实名认证，无法充值");
                    }
                }
            });
            RnManager.getInstance().startPayRn(context, rule);
        } else {
            // Each link is null-checked; missing init data or is_verify falls through to the
            // dialog instead of passing.
            if (BnSdkData.getInstance().getInitData() != null && BnSdkData.getInstance().getInitData().is_verify != null
                    && "1".equals(BnSdkData.getInstance().getInitData().is_verify.pay)) {
                finish(1, "未开启充值实名限制");
                return;
            }
            VerifyNameDialog dialog = VerifyNameDialog.getInstance();
            // The dialog is a shared singleton, so if it is already added, or there is no Activity
            // to host it, the payment is refused at once instead of waiting.
            if (!(context instanceof Activity) || dialog.isAdded()) {
                finish(0, "未实名认证，无法充值");
                return;
            }
            dialog.setTitle("暂不充值");
            dialog.setSubMessage(ExitCallback.buildUnverifiedMessage());
            // Cancelling is allowed here, and any dismiss status other than 1 becomes a refusal.
            dialog.setCancelEnabled(true);
            dialog.setDismissListener(new OnVerifynameDismissListener() {
                @Override
                public void dismiss(int status) {
                    if (status == 1) {
                        finish(1, "实名认证成功");
                    } else {
                        finish(0, "未实名认证，无法充值");
                    }
                }
            });
            dialog.show(((Activity) context).getFragmentManager(), "verifi_name_dialog");
        }
    }

    private void finish(int payResult, String msg) {
        BnLog.easyLog(TAG, "result " + payResult + " " + msg);
        if (listener != null) {
            listener.onResult(payResult, msg);
        }
    }

    public interface OnResultListener {
        void onResult(int payResult, String msg);
    }
}
