// Stand-in for com.wf.sdk.adaimpl.WFSDKAdapter of the WF host framework (a host program that cannot be
// had here): the base of a channel plug-in, with the framework's request tasks to the WF server
// (login check, new order, order query) and the results it reports to the host through WFSDK.
// WF server replies: {"resultCode": 0 (success) or another code, "errMsg": text, "a": {...}}.
package com.wf.sdk.adaimpl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public abstract class WFSDKAdapter {

    private static final String TAG = "WFSDKAdapter";
    /** The host's result codes. */
    private static final int CODE_LOGIN_FAIL = 5;
    private static final int CODE_PAY_FAIL = 11;

    public abstract void login();

    public abstract void pay(WFPayParams params);

    /** Called with the new order ({orderId, callBackUrl, rate}) the WF server made for a pay request. */
    public abstract void parseOrderInfo(WFRequestBean chargeChannel, HashMap<String, String> result);

    public abstract void exit(WFExitIAPListener exitIAPListener);

    public abstract void submitExtraData(WFUserRoleInfo extraData);

    /** The plug-in's hook, run when a login has been confirmed. */
    protected void onLoginSuccess() {
    }

    protected void onLoginSuccess(String uid, String token) {
        WFLogUtil.iT(TAG, "登录成功 uid:" + uid);
        onLoginSuccess();
    }

    protected void onLoginFail(String msg) {
        WFLogUtil.iT(TAG, "登录失败 " + msg);
        WFSDK.getInstance().onResult(CODE_LOGIN_FAIL, msg);
    }

    protected void onPaySuccess(WFPayParams params) {
        WFLogUtil.iT(TAG, "支付成功 " + params.getWfProductId());
        WFSDK.getInstance().onPaySuccess(params);
    }

    private void payFail(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        WFSDK.getInstance().onResult(CODE_PAY_FAIL, msg);
    }

    private static String networkError(Activity activity) {
        return activity.getResources().getString(WFUniR.getStringId("cksdk_common_network_err"));
    }

    /** The login check; the plug-in reads the reply (null when the request failed) in onPostExecute. */
    public class LoginHttpAsyncTask extends AsyncTask<WFRequestBean, Void, JSONObject> {

        public LoginHttpAsyncTask(Activity activity) {
        }

        @Override
        protected JSONObject doInBackground(WFRequestBean... beans) {
            return beans[0].post();
        }
    }

    /** Asks the WF server for a new order and hands it to parseOrderInfo. */
    public class GetOrderHttpAsyncTask extends AsyncTask<WFRequestBean, Void, JSONObject> {

        private final Activity activity;
        private final WFRequestBean requestBean;

        public GetOrderHttpAsyncTask(Activity activity, WFRequestBean requestBean) {
            this.activity = activity;
            this.requestBean = requestBean;
        }

        @Override
        protected JSONObject doInBackground(WFRequestBean... beans) {
            return beans[0].post();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            if (result == null) {
                payFail(activity, networkError(activity));
                return;
            }
            if (result.optInt("resultCode", -1) != 0) {
                payFail(activity, result.optString("errMsg", "下单失败"));
                return;
            }
            HashMap<String, String> order = new HashMap<String, String>();
            JSONObject a = result.optJSONObject("a");
            if (a != null) {
                Iterator<String> keys = a.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    order.put(key, a.optString(key));
                }
            }
            parseOrderInfo(requestBean, order);
        }
    }

    /** Asks the WF server whether the order is paid; closes the dialog and reports the result. */
    public class CheckOrderThirPayHttpAsyncTask extends AsyncTask<WFRequestBean, Void, JSONObject> {

        private final Activity activity;
        private final int payType;
        private final WFPayParams params;
        private final ProgressDialog dialog;
        private final String unpaidMsg;

        /** unpaidMsg: the text reported when the order is not paid (null: the server's). */
        public CheckOrderThirPayHttpAsyncTask(Activity activity, int payType, WFPayParams params,
                                              ProgressDialog dialog, String unpaidMsg) {
            this.activity = activity;
            this.payType = payType;
            this.params = params;
            this.dialog = dialog;
            this.unpaidMsg = unpaidMsg;
        }

        @Override
        protected JSONObject doInBackground(WFRequestBean... beans) {
            return beans[0].post();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result == null) {
                payFail(activity, networkError(activity));
                return;
            }
            JSONObject a = result.optJSONObject("a");
            boolean paid = result.optInt("resultCode", -1) == 0 && a != null && a.optInt("status") == 1;
            WFLogUtil.iT(TAG, "订单查询 payType:" + payType + " paid:" + paid);
            if (paid) {
                onPaySuccess(params);
            } else if (result.optInt("resultCode", -1) == 0 && unpaidMsg != null) {
                payFail(activity, unpaidMsg);
            } else {
                payFail(activity, result.optString("errMsg", "订单未支付"));
            }
        }
    }
}
