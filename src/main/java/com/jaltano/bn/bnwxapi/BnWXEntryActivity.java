/*
 * Handles WeChat callbacks on behalf of an Activity. getInstance ties one handler to one Activity,
 * and onCreate builds the IWXAPI with the app id from WxLoginModel and passes it the launching
 * Intent. onNewIntent does the same for later Intents. WeChat then calls onReq or onResp; an auth
 * response hands its code, or null on failure, to WxLoginModel. Every path through onReq, onResp
 * or an unhandled intent ends by finishing the Activity.
 */
package com.jaltano.bn.bnwxapi;

import android.app.Activity;
import android.content.Intent;

import com.jaltano.bn.login.model.WxLoginModel;
import com.jaltano.sdk.statistics.BnLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页面（WXEntryActivity）的处理：
 * 把微信发来的 Intent 交给微信 SDK，授权登录的结果（code）交给 WxLoginModel，然后关闭页面
 */
public class BnWXEntryActivity implements IWXAPIEventHandler {

    private static final String TAG = "BnWXEntryActivity";

    private static BnWXEntryActivity instance;

    private final Activity activity;
    private IWXAPI api;

    private BnWXEntryActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 同一个页面用同一个实例，页面换了就换新的
     */
    public static synchronized BnWXEntryActivity getInstance(Activity activity) {
        // Comparing the Activity reference gives a recreated page a fresh handler and api, and the
        // old Activity is no longer held here.
        if (instance == null || instance.activity != activity) {
            instance = new BnWXEntryActivity(activity);
        }
        return instance;
    }

    /**
     * @param checkSignature 创建微信 API 时是否校验签名
     */
    public void onCreate(boolean checkSignature) {
        BnLog.easyLog(TAG, "onCreate, appid: " + WxLoginModel.getInstance().getAppID());
        // api must exist before handleIntent runs; an intent that arrives through onNewIntent
        // before onCreate counts as unhandled and closes the page.
        api = WXAPIFactory.createWXAPI(activity, WxLoginModel.getInstance().getAppID(), checkSignature);
        handleIntent(activity.getIntent());
    }

    public void onNewIntent(Intent intent) {
        // The new Intent replaces the Activity's own, so later getIntent calls return it.
        activity.setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        boolean handled = false;
        try {
            if (api != null) {
                // If the Activity itself implements the event handler, it receives the callbacks
                // instead of this object, and onReq and onResp here are not used for that intent.
                handled = api.handleIntent(intent, activity instanceof IWXAPIEventHandler ? (IWXAPIEventHandler) activity : this);
            }
        } catch (Exception e) {
            // An exception leaves handled false, so the page is closed below.
            BnLog.easyErrorLog(TAG, "handle intent error: " + e.getMessage());
        }
        // 不是微信发来的 Intent，没有回调会来，直接关闭
        if (!handled) {
            BnLog.easyLog(TAG, "intent not from wechat, finish");
            activity.finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        BnLog.easyLog(TAG, "onReq: " + baseReq);
        activity.finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        BnLog.easyLog(TAG, "onResp, errCode: " + (baseResp == null ? "null" : baseResp.errCode));
        if (baseResp instanceof SendAuth.Resp) {
            // 授权失败或取消时 code 为空，WxLoginModel 只清掉登录状态
            String code = baseResp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) baseResp).code : null;
            WxLoginModel.getInstance().loginCallBack(code);
        }
        activity.finish();
    }
}
