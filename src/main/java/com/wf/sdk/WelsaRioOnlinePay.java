package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.itfaces.WFIPay;
import com.wf.sdk.obj.WFPayParams;

/**
 * 冰鸟 支付SDK
 */
public class WelsaRioOnlinePay implements WFIPay {

	/**
	 * The activity is not used here; all state lives in the WelsaRioOnlineSDK singleton, which
	 * must already have been initialised through WelsaRioOnlineUser.
	 */
	public WelsaRioOnlinePay(Activity activity) {
	}

	@Override
	public void pay(WFPayParams params) {
		// Delegates so that pay flows share the context, sdkname and role data set during init and
		// submitExtraData.
		WelsaRioOnlineSDK.getInstance().pay(params);
	}
	
}
