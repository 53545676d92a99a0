package com.jaltano.sdk.platform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台回调数据的转换
 */
public class BN_SdkAdapter {

    /**
     * Builds a JSON object from the map, e.g. {"msg": "..."}. Null keys and null values are left
     * out, the same as JSONObject.put with a null value; the result is never null.
     */
    public static JSONObject jsonMsg(HashMap<String, String> params) {
        // A new object on each call, so the caller may change it freely.
        JSONObject jo = new JSONObject();
        if (params == null) {
            return jo;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null key would make put throw and a null value would remove the key, so both are
            // skipped first.
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            try {
                jo.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jo;
    }
}
