// Stand-in for com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil of the WF host framework (a host program
// that cannot be had here): data reports to the WF server (212 login success, 214 login failure, ...).
// A report that cannot be sent is saved and sent again with the next one.
package com.wf.sdk.utils.netutil;

import android.content.Context;

import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class WFSubmitExtraDataUtil {

    private static final String TAG = "WFSubmitExtraDataUtil";
    private static final String SAVED = "WF_UNSENT_DATA";

    public static void submitOrSaveData(int dataType) {
        submitOrSaveData(null, dataType, null, "0", "", null);
    }

    /** userId null: the user now logged in. */
    public static void submitOrSaveData(WFUserRoleInfo roleInfo, int dataType, String userId, String code,
                                        String msg, String extra) {
        final JSONObject data = new JSONObject();
        try {
            data.put("data_type", dataType);
            data.put("uid", userId != null ? userId : WFUser.getUserId());
            data.put("code", code);
            data.put("msg", msg);
            data.put("extra", extra);
            data.put("data_time", System.currentTimeMillis() / 1000);
            if (roleInfo != null) {
                data.put("role_id", roleInfo.getRoleID());
                data.put("role_name", roleInfo.getRoleName());
                data.put("role_level", roleInfo.getRoleLevel());
                data.put("server_id", roleInfo.getServerID());
            }
        } catch (JSONException e) {
            WFLogUtil.iT(TAG, "数据异常：" + e);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(data);
            }
        }).start();
    }

    private static synchronized void send(JSONObject data) {
        Context context = WFSDK.getInstance().getContext();
        String sdkname = WFSDK.getInstance().getSDKParams().getString("SDKName");
        JSONArray pending;
        try {
            String saved = WFSPUtil.getString(context, SAVED);
            pending = saved == null ? new JSONArray() : new JSONArray(saved);
        } catch (JSONException e) {
            pending = new JSONArray();
        }
        pending.put(data);
        JSONArray unsent = new JSONArray();
        for (int i = 0; i < pending.length(); i++) {
            JSONObject item = pending.optJSONObject(i);
            WFRequestBean bean = WFRequestParamUtil.getDataRequestBean(sdkname);
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                bean.addParam(key, item.optString(key));
            }
            if (bean.post() == null) {
                unsent.put(item);
            }
        }
        WFLogUtil.iT(TAG, "上报 " + (pending.length() - unsent.length()) + " 条，保存 " + unsent.length() + " 条");
        WFSPUtil.setString(context, SAVED, unsent.length() == 0 ? null : unsent.toString());
    }
}
