/*
 * Login-side entry point. Constructing it initialises the shared WelsaRioOnlineSDK with WFSDK's
 * parameters, so it must exist before any payment. Each later call is delegated to that shared
 * instance, and logout is reported as supported.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.adaimpl.WFUserAdapter;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.obj.WFUserRoleInfo;

/**
 * 冰鸟 登录SDK
 */
public class WelsaRioOnlineUser extends WFUserAdapter {

	public WelsaRioOnlineUser(Activity activity) {
		WelsaRioOnlineSDK.getInstance().initSDK(activity,WFSDK.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		WelsaRioOnlineSDK.getInstance().login();
	}

	@Override
	public void submitExtraData(WFUserRoleInfo extraData) {
		WelsaRioOnlineSDK.getInstance().submitExtraData(extraData);
	}

	@Override
	public void exit(WFExitIAPListener exitIapListener) {
		WelsaRioOnlineSDK.getInstance().exit(exitIapListener);
	}

	@Override
	public boolean isSupportLogout() {
		return true;
	}

	@Override
	public void logout() {
		WelsaRioOnlineSDK.getInstance().logout();
	}

}
