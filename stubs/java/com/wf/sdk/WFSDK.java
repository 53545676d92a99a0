// Stand-in for com.wf.sdk.WFSDK of the WF host framework (a host program that cannot be had here).
// The host starts it with init(activity), which reads the SDK params from the app's asset
// wfsdk/wf_sdk_params.json; the plug-in reports its results here and they go to the host's listener.
package com.wf.sdk;

import android.app.Activity;
import android.content.Intent;

import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.utils.WFLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WFSDK {

    private static final String TAG = "WFSDK";
    private static final String PARAMS_ASSET = "wfsdk/wf_sdk_params.json";

    /** What the host receives. */
    public interface Listener {
        void onInitResult(WFInitResult result);

        void onLoginResult(WFLoginResult result);

        void onLogout();

        void onPaySuccess(WFPayParams params);

        void onResult(int code, String msg);
    }

    private static WFSDK instance;

    private Activity context;
    private WFSDKParams sdkParams;
    private Listener listener;
    private WFLoginResult loginResult;
    private final List<WFActivityCallbackAdapter> activityCallbacks = new ArrayList<WFActivityCallbackAdapter>();

    private WFSDK() {
    }

    public static WFSDK getInstance() {
        if (instance == null) {
            instance = new WFSDK();
        }
        return instance;
    }

    public void init(Activity activity) {
        context = activity;
        try {
            InputStream in = activity.getAssets().open(PARAMS_ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            sdkParams = new WFSDKParams(new JSONObject(out.toString("UTF-8")));
        } catch (Exception e) {
            WFLogUtil.iT(TAG, "读取SDK参数失败：" + e);
            sdkParams = new WFSDKParams(new JSONObject());
        }
    }

    public void setSDKListener(Listener listener) {
        this.listener = listener;
    }

    public Activity getContext() {
        return context;
    }

    public WFSDKParams getSDKParams() {
        return sdkParams;
    }

    public int getCurrChannel() {
        return intParam("Channel");
    }

    public int getSDKAppID() {
        return intParam("AppID");
    }

    private int intParam(String key) {
        try {
            return sdkParams.getInt(key);
        } catch (JSONException e) {
            return 0;
        }
    }

    public WFLoginResult getLoginResult() {
        return loginResult;
    }

    public void onInitResult(WFInitResult result) {
        WFLogUtil.iT(TAG, "onInitResult");
        if (listener != null) {
            listener.onInitResult(result);
        }
    }

    public void onLoginResult(WFLoginResult result) {
        WFLogUtil.iT(TAG, "onLoginResult " + result);
        loginResult = result;
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void onLogout() {
        WFLogUtil.iT(TAG, "onLogout");
        loginResult = null;
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onPaySuccess(WFPayParams params) {
        WFLogUtil.iT(TAG, "onPaySuccess " + params.getWfProductId());
        if (listener != null) {
            listener.onPaySuccess(params);
        }
    }

    public void onResult(int code, String msg) {
        WFLogUtil.iT(TAG, "onResult " + code + " " + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void setActivityCallback(WFActivityCallbackAdapter callback) {
        if (!activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    // The host's activity hands its lifecycle on to the callbacks the plug-ins registered.

    public void onStart() {
        for (WFActivityCallbackAdapter c : activityCallbacks) {
            c.onStart();
        }
    }

    public void onRestart() {
        for (WFActivityCallbackAdapter c : activityCallbacks) {
            c.onRestart();
        }
    }

    public void onResume() {
        for (WFActivityCallbackAdapter c : activityCallbacks) {
            c.onResume();
        }
    }

    public void onPause() {
        for (WFActivityCallbackAdapter c : activityCallbacks) {
            c.onPause();
        }
    }

    public void onStop() {
        for (WFActivityCallbackAdapter c : activityCallbacks) {
            c.onStop();
        }
    }

    public void onDestroy() {
        for (WFActivityCallbackAdapter c : activityCallbacks) {
            c.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (WFActivityCallbackAdapter c : activityCallbacks) {
            c.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WFActivityCallbackAdapter c : activityCallbacks) {
            c.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WFActivityCallbackAdapter c : activityCallbacks) {
            c.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
