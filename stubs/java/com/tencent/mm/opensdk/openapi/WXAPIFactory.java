// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android) class of the same
// name: only the members the app calls. The WeChat app is not installed here, so the API it makes
// reports WeChat as not installed, sends nothing and finds no WeChat data in an Intent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private static final String TAG = "WXAPIStandIn";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, final String appId, final boolean checkSignature) {
        Log.d(TAG, "createWXAPI appId=" + appId + " checkSignature=" + checkSignature);
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.d(TAG, "registerApp " + id + ": WeChat is not installed");
                return false;
            }

            @Override
            public void unregisterApp() {
                Log.d(TAG, "unregisterApp");
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.d(TAG, "sendReq " + req + ": WeChat is not installed");
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Log.d(TAG, "handleIntent: no WeChat data");
                return false;
            }
        };
    }
}
