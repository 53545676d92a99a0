// Stand-in for com.wf.sdk.utils.netutil.WFRequestParamUtil of the WF host framework (a host program
// that cannot be had here): builds the requests to the WF server. The server's address is the SDK
// param "ServerUrl" (asset wfsdk/wf_sdk_params.json); each SDK name has its own paths under
// <ServerUrl>/wf/<sdk name>/.
package com.wf.sdk.utils.netutil;

import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.fileutil.WFASPUtil;

import org.json.JSONObject;

import java.util.Iterator;

public class WFRequestParamUtil {

    /** The login check: the channel's login ({gameId, channelId, appId, sid, userId}) as it came. */
    public static WFRequestBean getLoginRequesBeanBySdkName(JSONObject verifyInfo, String sdkname) {
        WFRequestBean bean = newBean(sdkname, "/login");
        addAll(bean, verifyInfo);
        return bean;
    }

    /** A new order for the logged-in WF user; payType is the charge channel. */
    public static WFRequestBean getPayRequesBeanBySdkName(String sdkname, int payType, WFPayParams params) {
        WFRequestBean bean = newBean(sdkname, "/order");
        bean.addParam("uid", WFUser.getUserId());
        bean.addParam("ck_token", WFASPUtil.getToken(WFSDK.getInstance().getContext()));
        bean.addParam("pay_type", String.valueOf(payType));
        bean.addParam("product_id", params.getWfProductId());
        bean.addParam("product_name", params.getCpProductName());
        bean.addParam("price", String.valueOf(params.getCpPrice()));
        // where the platform tells the WF server about the payment
        bean.addParam("g1", server() + "/wf/" + sdkname + "/notify");
        return bean;
    }

    public static WFRequestBean getPayRequesBeanBySdkName(JSONObject extra, String sdkname, int payType, WFPayParams params) {
        WFRequestBean bean = getPayRequesBeanBySdkName(sdkname, payType, params);
        addAll(bean, extra);
        return bean;
    }

    public static String getQueryOrderUrl(String sdkname) {
        return server() + "/wf/" + sdkname + "/order/query";
    }

    /** The data reports (WFSubmitExtraDataUtil). */
    static WFRequestBean getDataRequestBean(String sdkname) {
        return newBean(sdkname, "/data");
    }

    private static WFRequestBean newBean(String sdkname, String path) {
        WFRequestBean bean = new WFRequestBean(server() + "/wf/" + sdkname + path);
        bean.addParam("wf_app_id", String.valueOf(WFSDK.getInstance().getSDKAppID()));
        bean.addParam("wf_channel", String.valueOf(WFSDK.getInstance().getCurrChannel()));
        bean.addParam("time", String.valueOf(System.currentTimeMillis() / 1000));
        return bean;
    }

    private static void addAll(WFRequestBean bean, JSONObject values) {
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            bean.addParam(key, values.optString(key));
        }
    }

    private static String server() {
        return WFSDK.getInstance().getSDKParams().getString("ServerUrl");
    }
}
