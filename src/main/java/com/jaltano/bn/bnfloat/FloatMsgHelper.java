/*
 * Tracks the newest red-dot id for the logged-in user. The constructor loads the last saved id
 * from a per-app JSON file keyed by user id. Each request sends that id to the server; a larger id
 * in the reply fires RedDotListener and raises maxRedDotId. After entering the game, the first
 * reply starts a five-minute repeating request until stopCountdown. removeRedDot writes the
 * current id back to the file as the next baseline.
 */
package com.jaltano.bn.bnfloat;

import android.os.Handler;
import android.text.TextUtils;

import com.jaltano.bn.bnfloat.entity.RedDotEntity;
import com.jaltano.bn.login.LoginSDK;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.network.BnHttpHelper;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.SdkManager;

import java.util.HashMap;

import org.json.JSONObject;

public final class FloatMsgHelper {
	/**
	 * Highest id seen so far; cachedRedDotId holds the value last loaded from or written to disk
	 * so saveCache can skip unchanged writes.
	 */
	private long maxRedDotId = 0;
	private long cachedRedDotId = 0;
	private RedDotListener listener;
	private boolean stopped = false;
	
	public interface RedDotListener {
		void onRedDotChanged();
	}
	public interface DoneCallback {
		void onFinished();
	}
	
	private static void log(String msg) {
		BnLog.easyLog("BnFloatMsgHelper", msg);
	}

	public void setListener(RedDotListener listener) {
		this.listener = listener;
	}
	
	public FloatMsgHelper() {
		loadCache();
	}

	/**
	 * 从缓存读取reddot最新id
	 */
	private void loadCache() {
		String uid = LoginSDK.getInstance().getLoginData().user_id;
		// Without a user id no node is read, so both ids stay 0 and any positive server id counts
		// as new.
		if (TextUtils.isEmpty(uid)) {
			BnLog.easyLog("BnFloatMsgHelper", "get reddot id from cache error, uid is null");
			return;
		}
		JSONObject json = readCache();
		try {
			JSONObject node = json.optJSONObject(uid);
			if (node != null) {
				maxRedDotId = node.optLong(REDDOT_ID_TAG, 0);
				cachedRedDotId = maxRedDotId;
			}
			BnLog.easyLog("BnFloatMsgHelper", "the cache reddot max is " + maxRedDotId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static final String REDDOT_ID_TAG = "reddotId";

	private JSONObject readCache() {
		try {
			String appId = SdkManager.getInstance().getSdkInfo().appId;
			if (!TextUtils.isEmpty(appId)) {
				// The file is named by appId and holds one object per user id with a reddotId
				// entry; a missing or unparsable file yields an empty object.
				String result = BnFileUtils.getJsonFormFile(cacheDirPath(), appId);
				if (!TextUtils.isEmpty(result)) {
					return new JSONObject(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new JSONObject();
	}
	
	private static String cacheDirPath() {
		return BnFileUtils.getSDCardPath("jaltano") + "/sdk/float";
	}
	
	public void requestAfterEnterGame() {
		this.stopped = false;
		log("will request after enterGame");
		// Only this path passes a done callback, so only the enter-game request leads into the
		// periodic refresh.
		requestRedDot(new CountdownListener(this));
	}
	
	public void requestAfterLogin() {
		log("will request after login");
		this.stopped = false;
		requestRedDot(null);
	}
	
	Handler handler;
	private static final int COUNTDOWN_INTERVAL = 1000 * 60 * 5;
	
	void startCountdown() {
		log("start count down");
		// A non-null handler means a countdown is already scheduled, so repeat calls do nothing;
		// new Handler() binds to the calling thread's Looper.
		if (handler == null) {
			handler = new Handler();
			handler.postDelayed(countdownTask, COUNTDOWN_INTERVAL);
		}
	}
	
	Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			// stopped is checked before reposting so a run that fires after stopCountdown does not
			// reschedule itself; the interval is 300000 ms.
			if (!stopped) {
				requestRedDot(null);
				handler.postDelayed(this, COUNTDOWN_INTERVAL);
			}
		}
	};
	
	public void stopCountdown() {
		stopped = true;
		try {
			if (handler != null) {
				handler.removeCallbacks(countdownTask);
				handler = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void markStopped() {
		stopped = true;
	}

	private void requestRedDot(final DoneCallback doneCallback) {
		RedDotRequest msgRequest = new RedDotRequest();
		// Snapshot sent as max_id; the reply is compared with the field's value at reply time
		// instead.
		long maxId = this.maxRedDotId;
		RedDotRequest.RedDotRequestCallback callback = new RedDotRequest.RedDotRequestCallback() {
			@Override
			public void onResult(int result, RedDotEntity data) {
				if (result == 1 && data != null) {
					try {
						// status carries the id as text; a non-numeric value throws and is
						// swallowed. The listener fires before the field is raised, so
						// getMaxRedDotId still returns the old id inside it.
						long newId = Long.parseLong(data.status);
						log("get request result is " + newId);
						if (newId > maxRedDotId) {
							if (listener != null) {
								listener.onRedDotChanged();
							}
							maxRedDotId = newId;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// Runs on failure too, so the countdown starts even when the first request fails.
				if (doneCallback != null) {
					doneCallback.onFinished();
				}
			}
		};
		
		String roleId = "", roleLevel = "", vipLevel = "";
		try {
			HashMap<String, Object> userInfo = BnSdkData.getInstance().getUserInfo();
			if (userInfo != null) {
				roleId = HashUtils.getMapString(userInfo, "rid");
				roleLevel = HashUtils.getMapString(userInfo, "rl");
				vipLevel = HashUtils.getMapString(userInfo, "vl");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", SdkManager.getInstance().getSdkInfo().appId);
		params.put("user_id", BnSdkData.getInstance().getChannelLoginEntity().getUid());
		params.put("role_id", roleId);
		params.put("role_level", roleLevel);
		params.put("vip_level", vipLevel);
		params.put("max_id", maxId);
		params.put("channel", SdkManager.getInstance().getSdkInfo().xmlChannel);
		params.put("game_version", SdkManager.getInstance().getGameVersion());
		params.put("sdk_version", "3.1.6.1");
		params.put("device_id", DeviceInfoManager.getInstance().getDeviceUUID());
		params.put("os", DeviceInfoManager.getInstance().getOS());
		params.put("from_h5", 0);
		// The signature covers the map as filled so far, so any parameter added after this line is
		// sent unsigned.
		params.put("sign", RedDotRequest.getSign(params));
		BnHttpHelper.Builder builder = new BnHttpHelper.Builder();
		builder.build().doPost(BnConstant.RED_DOT_URL, params, new RedDotRequest.HttpResultHandler(msgRequest, callback));
	}
	
	private void saveCache() {
		log("update native cache");
		// Skips the write when the id has not changed since the last load or save.
		if (cachedRedDotId == maxRedDotId) {
			return;
		}
		cachedRedDotId = maxRedDotId;
		String uid = LoginSDK.getInstance().getLoginData().user_id;
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		JSONObject json = readCache();
		try {
			JSONObject node = json.optJSONObject(uid);
			// Merges into the existing file so other users' entries are kept.
			if (node == null) {
				node = new JSONObject();
			}
			node.put(REDDOT_ID_TAG, maxRedDotId);
			json.put(uid, node);
			String result = json.toString();
			
			String appId = SdkManager.getInstance().getSdkInfo().appId;
			if (!TextUtils.isEmpty(appId)) {
				BnFileUtils.saveJsonToFile(cacheDirPath(), appId, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long getMaxRedDotId() {
		return this.maxRedDotId;
	}

	public void removeRedDot() {
		log("remove reddot");
		saveCache();
	}
	
}
