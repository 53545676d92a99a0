/*
 * Receives WeChat OpenSDK callbacks and forwards creation, new intents, requests and responses to
 * the BnWXEntryActivity obtained for this activity.
 */
package com.jaltano.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltano.bn.bnwxapi.BnWXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only this forward catches Throwable, so a failure is printed and the activity still
        // finishes creating. The other forwards let exceptions propagate.
        try {
            BnWXEntryActivity.getInstance(this).onCreate(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BnWXEntryActivity.getInstance(this).onNewIntent(intent);
    }

    // 微信发送求情到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {
        BnWXEntryActivity.getInstance(this).onReq(baseReq);
    }

    // 用户触发分享后，第三方应用会被切换到微信中，
    // 然后在微信内点击分享目标时，会发送消息出来给第三方App，并回调到onResp
    @Override
    public void onResp(BaseResp baseResp) {
        BnWXEntryActivity.getInstance(this).onResp(baseResp);

    }

}
