/*
 * Helpers for hashing strings and for converting between HashMap<String, Object> and
 * HashMap<String, String>. md5 hands UTF-8 bytes to DeviceInfoModel.encryptionMD5. The map
 * converters always build and return a new map, which is empty for null input.
 */
package com.jaltano.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HashUtils {

    /**
     * 字符串(UTF-8)的md5，小写十六进制；null 返回空字符串
     */
    public static String md5(String str) {
        if (str == null) {
            return "";
        }
        return DeviceInfoModel.getInstance().encryptionMD5(str.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 取map中的值并转为字符串，没有时返回空字符串
     */
    public static String getMapString(HashMap<String, Object> map, String key) {
        if (map == null || map.get(key) == null) {
            return "";
        }
        // String.valueOf turns non-string values into text; for example, an Integer 5 becomes "5".
        return String.valueOf(map.get(key));
    }

    /**
     * 值全部转为字符串，null 值转为空字符串
     */
    public static HashMap<String, String> obj2str(HashMap<String, Object> map) {
        HashMap<String, String> result = new HashMap<>();
        if (map == null) {
            return result;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Each null value becomes "", so {a=1, b=null} maps to {a="1", b=""}.
            result.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        return result;
    }

    public static HashMap<String, Object> str2obj(HashMap<String, String> map) {
        HashMap<String, Object> result = new HashMap<>();
        if (map == null) {
            return result;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Entries are copied as they are and stay typed String. A null value stays null rather
            // than becoming "".
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
}
