package com.jaltano.sdk.model;

import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.SdkManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 请求模型: the sign of a request is the md5 (lower-case hex) of its parameters but "sign" and null
 * values, as key=value joined with & in ascending key order, followed by the app's pay sign.
 */
public class BaseModel {

    /**
     * E.g. {b=2, a=1, sign=x, c=null} signs "a=1&b=2" followed by paySign, with no separator.
     */
    public static String getSign(Map<String, ?> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            Object value = params.get(key);
            // Null values are skipped because doPost leaves them out of the form too.
            if ("sign".equals(key) || value == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(value);
        }
        sb.append(SdkManager.getInstance().getSdkInfo().paySign);
        return HashUtils.md5(sb.toString());
    }
}
