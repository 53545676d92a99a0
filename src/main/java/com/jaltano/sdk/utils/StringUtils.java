/*
 * Null-tolerant checks for empty strings and for maps with absent values.
 */
package com.jaltano.sdk.utils;

import java.util.HashMap;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * map 为空，或其中任一值为 null 或空字符串时返回 true
     */
    public static boolean isHashMapValuesEmpty(HashMap<String, ?> map) {
        if (map == null || map.isEmpty()) {
            return true;
        }
        for (Object value : map.values()) {
            // Values are checked through toString, so {a="x", b=""} returns true. A non-string
            // value whose text is empty also counts as empty.
            if (value == null || isEmpty(value.toString())) {
                return true;
            }
        }
        return false;
    }
}
