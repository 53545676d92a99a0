/*
 * Reads single string values out of JSON text and renders maps as JSON, returning empty results
 * instead of throwing.
 */
package com.jaltano.sdk.utils;

import org.json.JSONObject;

import java.util.HashMap;

public class JsonUtils {

    /**
     * 读取json对象中key对应的值，json无法解析或没有该key时返回空字符串
     */
    public static String getJsonDataValue(String json, String key) {
        String result = "";
        if (StringUtils.isEmpty(json) || key == null) {
            return result;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has(key)) {
                // optString converts non-string values, so {"a":1} with key a yields "1". A parse
                // error is caught below and the result stays "".
                result = jsonObject.optString(key, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String map2JsonString(HashMap<String, Object> map) {
        if (map == null) {
            return "{}";
        }
        // A null map gives "{}" rather than throwing.
        return new JSONObject(map).toString();
    }
}
