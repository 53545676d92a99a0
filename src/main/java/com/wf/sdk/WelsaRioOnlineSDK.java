/*
 * Bridges the game's WF SDK adapter to the BnChannelSDK channel library through one lazily created
 * shared instance. initSDK must run first: it stores the activity and SDK name, starts the channel
 * library, may request phone-state permission, initialises the channel and forwards activity
 * lifecycle events. Login goes from the channel login to a server verification request, then to
 * the channel's onLoginRsp handshake before WFSDK learns of the user. Payment gets an order from
 * the server, then calls the channel's buy with role data cached by submitExtraData, and on a
 * non-success code asks the server for the order's status.
 */
package com.wf.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.jaltano.sdk.BnChannelSDK;
import com.jaltano.sdk.entity.SdkInfo;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.adaimpl.WFSDKAdapter;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFRequestParamUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import prj.iyinghun.platform.sdk.iapi.ICallback;

/**
 * 冰鸟 SDK接入
 */
public class WelsaRioOnlineSDK extends WFSDKAdapter {

	private WFExitIAPListener exitIAPListener;

	private static WelsaRioOnlineSDK instance;

	private String muserId;

	/**
	 * Channel SDK name. It starts as 395 and is replaced by the SDKName parameter in initSDK. It
	 * selects the request beans and how the login reply is parsed.
	 */
	private String sdkname ;

	private static String TAG = "WelsaRioOnlineSDK";

	private Activity mContext;

	/**
	 * Login data kept from a channel account switch. When it is set, the next login() verifies it
	 * directly instead of opening the channel login, and onLoginSuccess() clears it.
	 */
	private JSONObject mData;

	/**
	 * Role data from the latest submitExtraData call. parseOrderInfo reads it, so a role must be
	 * submitted before paying.
	 */
	private WFUserRoleInfo extraData;

	/**
	 * Server order id set in parseOrderInfo and reused by searchOrder as the u parameter.
	 */
	private String orderId;

	/**
	 * Current purchase, kept so that the later order and query callbacks can read it.
	 */
	private WFPayParams mParams;

	private WelsaRioOnlineSDK() {
		sdkname="395";
	}

	/**
	 * Creates the shared instance on the first call. The user and pay wrappers both reach the same
	 * state through it.
	 */
	public static WelsaRioOnlineSDK getInstance() {
		if (instance == null) {
			instance = new WelsaRioOnlineSDK();
		}
		return instance;
	}

	private void parseSDKParams(WFSDKParams params) {
		sdkname = params.getString("SDKName");
	}

	public void initSDK(Activity context, WFSDKParams params) {
		mContext = context;
		parseSDKParams(params);
		BnChannelSDK.getInstance().onCreate(mContext);

		List<String> permissions = new ArrayList<>();
		permissions.add(Manifest.permission.READ_PHONE_STATE);

		// A runtime permission request happens only when both the device and the app's target SDK
		// are at M or above; otherwise the channel is initialised at once. For example, a device
		// at M with target 22 skips the request.
		int sdkVersion = context.getApplicationInfo().targetSdkVersion;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && sdkVersion >= Build.VERSION_CODES.M) {
			BnChannelSDK.getInstance().onRequestRunPermission(mContext,
					permissions, new ICallback() {

						@Override
						public void onFinished(int retCode, JSONObject data) {
							// Channel init runs only when the permission callback returns 66. Any
							// other code is only logged, and no result is reported to WFSDK.
							if (retCode == 66) {
								// 权限申请成功
								WFLogUtil.iT(TAG, "权限申请成功");
								initChannelSDK(mContext);
							} else {
								// 权限申请失败
								WFLogUtil.iT(TAG, "权限申请失败");
							}
						}
					});
		}else {
			initChannelSDK(mContext);
		}
		// Registered right away, even while the permission result is still pending, so lifecycle
		// events reach the channel library from the start.
		setActivityCallBack();
	}

	private void initChannelSDK(Activity context) {
		boolean landscape =WFCommonUtil.isLandscape(mContext);
		WFLogUtil.iT(TAG, "landscape:" + landscape);
		int screenType;
		// The orientation measured at this moment is passed to the channel as its screen type.
		if (landscape){
			screenType = SdkInfo.LANDSCAPE;
		}else{
			screenType = SdkInfo.PORTRAIT;
		}

		WFLogUtil.iT(TAG, "DeviceUtil.getVersionName(mContext):" + WFDeviceUtil.getVersionName(mContext));
		// 初始化SDK
		BnChannelSDK.getInstance().init(mContext, screenType, false,WFDeviceUtil.getVersionName(mContext), new ICallback() {

			@Override
			public void onFinished(int retCode, JSONObject data) {// 初始化结果回调
				WFLogUtil.iT(TAG, "retCode：" + retCode);
				WFLogUtil.iT(TAG, "data：" + data);
				// A code of 64 is reported through onInitResult; every other code is reported
				// through onResult with code 2.
				if (64 == retCode) {
					WFLogUtil.iT(TAG, "sdk初始化成功");
					WFLogUtil.iT(TAG,BnChannelSDK.getInstance().getAppID());
					WFSDK.getInstance().onInitResult(new WFInitResult());
				} else {
					WFLogUtil.iT(TAG, "sdk初始化失败");
					WFSDK.getInstance().onResult(2, "初始化失败");
				}
			}
		});
	}

	@Override
	public void login() {
		if (mData != null) {
			WFLogUtil.iT(TAG,"切换帐号成功后，登录-mData："+mData);
			loginToCKServer(mData);
		} else {
			WFLogUtil.iT(TAG, "登录login");
			BnChannelSDK.getInstance().login(mContext, new ICallback() {
				@Override
				public void onFinished(int retCode, JSONObject data) {
					WFLogUtil.iT(TAG, "retCode:" + retCode);
					WFLogUtil.iT(TAG, "data:" + data);

					if (retCode == 0) {// 用户登录成功
						loginToCKServer(data);
					} else if (2 == retCode) {// 用户取消登录操作
						onLoginFail( retCode+ "_登录取消_");
					}  else if(5 == retCode){ // 切换账号，保存数据供下次登录使用
						mData = data;
						WFSDK.getInstance().onLogout();
					}else if(6 ==retCode){ // 登出
						WFSDK.getInstance().onLogout();
					}else {
						onLoginFail(retCode + "_登录失败_");
					}
				}
			});
		}
	}

	/**
	 * Sends the channel uid and sid, with the channel's game, channel and app ids, to the server
	 * for verification. A successful reply goes to onLoginRsp. Failures are reported to WFSDK with
	 * code 5 and to submitOrSaveData with event 214.
	 */
	private void loginToCKServer(JSONObject data) {

		JSONObject verifyInfo = new JSONObject();
		String uid = data.optString("uid");
		String sid = data.optString("sid");

		try {
			verifyInfo.put("gameId", BnChannelSDK.getInstance().getGameID());
			verifyInfo.put("channelId", BnChannelSDK.getInstance().getChannelID());
			verifyInfo.put("appId", BnChannelSDK.getInstance().getAppID());
			verifyInfo.put("sid", sid);
			verifyInfo.put("userId", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		WFRequestBean requestBean = WFRequestParamUtil.getLoginRequesBeanBySdkName(verifyInfo,sdkname);

		new LoginHttpAsyncTask(mContext) {

			@Override
			protected void onPostExecute(JSONObject result) {
				// A cancelled task drops the reply without reporting anything.
				if (!isCancelled()) {
					if (result == null) {
						Toast.makeText(mContext,
								mContext.getResources().getString(
										WFUniR.getStringId("cksdk_common_network_err")),
								Toast.LENGTH_SHORT).show();
						WFSDK.getInstance().onResult(5,"网络异常");
						WFSubmitExtraDataUtil.submitOrSaveData(null,214, null, "-1", "网络异常", null);
					} else {
						WFLogUtil.iT("", "登录返回的result " + result.toString());
						try {
							int resultcode = result.getInt("resultCode"); // resultCode
							if (resultcode == 0) {	// 0 返回成功
								JSONObject sucResult = result.optJSONObject("a");
								String uid = sucResult.optString("aa");
								String token = sucResult.optString("ab");

								WFSPUtil.setString(mContext, "USER_ID", uid);

								// The key is built as c plus kToken, giving ckToken. The token is
								// saved with the uid only when it is non-empty.
								String BASE = "c";
								String sdkToken = sucResult.optString(BASE +"kToken");
								if (!TextUtils.isEmpty(sdkToken)) {
									WFASPUtil.setUidAndToken(mContext, uid, sdkToken);
								}

								// The payload passed back to the channel depends on the SDK name:
								// field ac for 395 and field resp for 392. For any other name, the
								// login goes no further here.
								if("395".equals(sdkname)){
									String data=sucResult.getString("ac");
									onLoginRsp(uid,token,data);
								} else if ("392".equals(sdkname)) {
									String data = sucResult.optString("data");
									String resp = sucResult.optString("resp");
									onLoginRsp(uid,token,resp);
								}
							} else { 	// 其他失败情况，提示错误信息，中断渠道SDK游戏内登录
								String errormsg = result.getString("errMsg");
								Toast.makeText(mContext,
										errormsg,
										Toast.LENGTH_SHORT).show();
								WFSDK.getInstance().onResult(5,errormsg);
								WFSubmitExtraDataUtil.submitOrSaveData(null,214, null, resultcode+"", errormsg, null);
							}
						} catch (JSONException e) {
							WFSDK.getInstance().onResult(5,"数据解析异常");
							WFSubmitExtraDataUtil.submitOrSaveData(null,214, null, "-1", "网络异常", null);
							e.printStackTrace();
						}
					}
				}
			}
		}.execute(requestBean);
	}

	/**
	 * Completes the handshake by passing the server payload back to the channel. Only retCode 7
	 * makes the login final: it builds a WFLoginResult from the uid, the token and WFSDK's channel
	 * and app ids, then reports event 212.
	 */
	protected void onLoginRsp(final String uid, final String token, String data) {
		WFLogUtil.iT(TAG,"uid:"+uid);
		WFLogUtil.iT(TAG,"token:"+token);
		WFLogUtil.iT(TAG,"data:"+data);
		BnChannelSDK.getInstance().onLoginRsp(data, new ICallback() {

			@Override
			public void onFinished(int retCode, JSONObject data) {

				WFLogUtil.iT(TAG, "retCode:" + retCode);
				WFLogUtil.iT(TAG, "data:" + data);
				if (7 == retCode) {
					WFLogUtil.iT(TAG, "回传成功");
					WFLoginResult loginResult = new WFLoginResult(uid, WFSDK.getInstance().getCurrChannel() + "", token, WFSDK.getInstance().getSDKAppID() + "");
					WFSDK.getInstance().onLoginResult(loginResult);
					onLoginSuccess(uid, token);
					WFSubmitExtraDataUtil.submitOrSaveData(212);
				} else {
					WFLogUtil.iT(TAG, "回传失败");
					onLoginFail("回传信息失败");
				}
			}
		});

	}

	@Override
	protected void onLoginSuccess() {
		//点击登录成功后,把之前的切换账号数据重置
		mData=null;
	}

	/**
	 * Only retCode 21 tells WFSDK of the logout; other codes are only logged.
	 */
	public void logout() {
		BnChannelSDK.getInstance().logout(mContext, new ICallback() {

			@Override
			public void onFinished(int retCode, JSONObject data) {
				WFLogUtil.iT(TAG, "注销账号, retCode:" + retCode);
				WFLogUtil.iT(TAG, "注销账号, data:" + data);
				if (21 == retCode) {
					WFLogUtil.iT(TAG, "注销账号 成功");
					WFSDK.getInstance().onLogout();
				} else {
					WFLogUtil.iT(TAG, "注销账号 失败");
				}
			}
		});
	}

	@Override
	public void pay(WFPayParams params) {
		mParams=params;
		WFRequestBean requestBean = WFRequestParamUtil.getPayRequesBeanBySdkName(sdkname, 141,mParams);
		new GetOrderHttpAsyncTask(mContext,requestBean).execute(requestBean);
	}
	/**
	 * Turns the server's order reply into a channel purchase. The order id, callback URL and rate
	 * come from the reply, the role fields from extraData and the product fields from mParams.
	 */
	@Override
	public void parseOrderInfo(WFRequestBean chargeChannel, HashMap<String, String> result) {

		orderId = result.get("orderId");
		String callBackUrl = result.get("callBackUrl");
		String ratio=result.get("rate");
		// An empty callback URL falls back to the g1 parameter of the request bean.
		if(TextUtils.isEmpty(callBackUrl)){
			callBackUrl=(String) chargeChannel.getParam("g1");
		}

		WFLogUtil.iT(TAG,"orderId:"+orderId);
		WFLogUtil.iT(TAG,"callBackUrl:"+callBackUrl);
		WFLogUtil.iT(TAG,"ratio:"+ratio);

		HashMap<String,Object> params=new HashMap<>();
		params.put("cp_order_id",orderId);
		params.put("role_id",extraData.getRoleID());
		params.put("role_name",extraData.getRoleName());
		// The role level must be a decimal integer string, because parseInt throws otherwise; for
		// example, "35" becomes 35.
		params.put("role_level",Integer.parseInt(extraData.getRoleLevel()));
		params.put("vip_level",extraData.getVip());
		params.put("server_id",extraData.getServerID());
		params.put("server_name",extraData.getServerName());
		params.put("amount",mParams.getCpPrice());
		params.put("product_count",1);
		params.put("product_name",mParams.getCpProductName());
		params.put("product_type",mParams.getCpProductName());
		params.put("product_id",mParams.getWfProductId());
		params.put("desc",mParams.getCpProductName());
		// A missing or empty rate defaults to "10" and is sent as a string.
		if(TextUtils.isEmpty(ratio)){
			ratio="10";
		}
		params.put("rate",ratio);
		params.put("notify_url",callBackUrl);

		BnChannelSDK.getInstance().buy(mContext,params,new ICallback() {
			@Override
			public void onFinished(int retCode, JSONObject data) {
				WFLogUtil.iT(TAG, "retCode:" + retCode);
				WFLogUtil.iT(TAG, "data:" + data);
				// On 32, onPaySuccess runs 1800 ms later on the main thread. Any other code starts
				// a server order query.
				if (32 == retCode) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							onPaySuccess(mParams);
						}
					},1800);
				} else {
					searchOrder();
				}
			}
		});

	}

	/**
	 * Shows a progress dialog that can't be cancelled, waits 2000 ms, then asks the server for the
	 * status of orderId and passes the dialog to the query task. new Handler() binds to the
	 * calling thread's looper, so this must run on a thread that has one.
	 */
	private void searchOrder() {
		final ProgressDialog mProgressDialog = ProgressDialog.show(mContext,
				null, "订单查询中...");
		mProgressDialog.setCancelable(false);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				JSONObject verifyInfo = new JSONObject();
				try {
					// IsTest from the SDK parameters goes into the query; a JSON error leaves it
					// out.
					verifyInfo.put("isTest", WFSDK.getInstance().getSDKParams().getInt("IsTest"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				WFRequestBean requestBean = WFRequestParamUtil.getPayRequesBeanBySdkName(verifyInfo,sdkname,141, mParams);
				requestBean.addParam("u", orderId);
				requestBean.setUrl(WFRequestParamUtil.getQueryOrderUrl(sdkname));
				new CheckOrderThirPayHttpAsyncTask(mContext, 141, mParams, mProgressDialog,null)
						.execute(requestBean);
			}}, 2000);

	}

	@Override
	public void exit(WFExitIAPListener exitIAPListener) {
		this.exitIAPListener=exitIAPListener;
		BnChannelSDK.getInstance().exit(mContext, new ICallback() {

			@Override
			public void onFinished(int retCode, JSONObject data) {
				// Only code 27 calls the game's onFinish; other codes call nothing.
				if(27 == retCode){
					exitIAPListener.onFinish();
				}

			}
		});
	}

	/**
	 * 提交玩家数据，渠道如果有需求在登录之后、进入游戏界面上传登录角色信息，可以在此方法进行;以及创建角色、角色升级等场景的数据上传;
	 */
	@Override
	public void submitExtraData(WFUserRoleInfo extraData) {
		this.extraData = extraData;
		int callType = extraData.getCallType();
		// The WFUser id is expected to contain '&', and only the part before the last '&' is sent;
		// for example, "abc&12" gives "abc". Without a '&', lastIndexOf gives -1 and substring
		// throws.
		muserId = WFUser.getUserId();
		WFLogUtil.iT(TAG,"muserId:"+muserId);
		WFLogUtil.iT(TAG,"muserId.substring:"+muserId.substring(0,muserId.lastIndexOf("&")));
		WFLogUtil.iT(TAG,"callType:"+callType);
		HashMap<String, Object> userInfo = new HashMap<String, Object>();
		userInfo.put("uid", muserId.substring(0,muserId.lastIndexOf("&"))); // 用户ID
		userInfo.put("rid", extraData.getRoleID()); // 角色ID
		userInfo.put("rn", extraData.getRoleName()); // 角色名称
		userInfo.put("rl", Integer.parseInt(extraData.getRoleLevel())); // 角色级别
		userInfo.put("vl", extraData.getVip()); // 角色VIP等级
		userInfo.put("sid", extraData.getServerID()); // 角色所在区服ID
		userInfo.put("sn", extraData.getServerName()); // 角色所在区服名称
		// The coin balance and party are fixed values, not taken from the role.
		userInfo.put("rcoin", 0);// 虚拟币余额
	    userInfo.put("party","unknow"); // 角色帮派名称
        userInfo.put("rctime", extraData.getRoleCTime()); // 角色创建时间
		// callType 0 uploads the role on entering the game, 1 updates it and 3 reports a created
		// role. Any other value only caches the role for payment.
		switch (callType) {
		case 0: { // 表示进入游戏，需要上传角色信息。
			WFLogUtil.iT(TAG,"进入游戏， 上传角色信息initRoleInfo");
			BnChannelSDK.getInstance().onLoginRoleInfo(mContext, userInfo);
		}
			break;
		case 1: { // 更新角色信息
			WFLogUtil.iT(TAG,"进入游戏，  更新角色信息updateRoleInfo");
			BnChannelSDK.getInstance().onUpdateRoleInfo(mContext, userInfo);
		}
			break;
		case 3:// 创建角色
			BnChannelSDK.getInstance().onUploadCreateRole(mContext, userInfo);
			break;
		default:
			break;
		}
	}
	/**
	 * Activity事件回调事件列表，以下事件务必添加
	 */

	private void setActivityCallBack() {
		// Each override calls super first, then forwards the same event with the stored activity
		// to the channel library.
		WFSDK.getInstance().setActivityCallback(new WFActivityCallbackAdapter() {
			@Override
			public void onResume() {
				super.onResume();
				BnChannelSDK.getInstance().onResume(
						mContext);
			}

			@Override
			public void onStop() {
				super.onStop();
				BnChannelSDK.getInstance().onStop(mContext);
			}

			@Override
			public void onPause() {
				super.onPause();
				BnChannelSDK.getInstance().onPause(mContext);
			}

			@Override
			public void onNewIntent(Intent newIntent) {
				super.onNewIntent(newIntent);
				BnChannelSDK.getInstance().onNewIntent(
						mContext, newIntent);
			}

			@Override
			public void onStart() {
				super.onStart();
				BnChannelSDK.getInstance().onStart(mContext);
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				BnChannelSDK.getInstance().onActivityResult(
						mContext, requestCode, resultCode, data);
			}

			@Override
			public void onRequestPermissionsResult(int requestCode,
					String[] permissions, int[] grantResults) {
				super.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
				BnChannelSDK.getInstance()
						.onRequestPermissionsResult(mContext,
								requestCode, permissions, grantResults);
			}

			@Override
			public void onRestart() {
				super.onRestart();
				BnChannelSDK.getInstance().onRestart(mContext);
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
				BnChannelSDK.getInstance().onDestroy(mContext);
			}
		});
	}

}
