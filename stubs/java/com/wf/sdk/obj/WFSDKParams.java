// Stand-in for com.wf.sdk.obj.WFSDKParams of the WF host framework (a host program that cannot be had
// here): the SDK params the host read from the app's asset wfsdk/wf_sdk_params.json.
package com.wf.sdk.obj;

import org.json.JSONException;
import org.json.JSONObject;

public class WFSDKParams {

    private final JSONObject params;

    public WFSDKParams(JSONObject params) {
        this.params = params;
    }

    /** The value as text, or null when the key is absent. */
    public String getString(String key) {
        return params.has(key) ? params.optString(key) : null;
    }

    public int getInt(String key) throws JSONException {
        return params.getInt(key);
    }
}
