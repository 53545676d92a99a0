/*
 * Looks up a string resource by name in the app's own package.
 */
package com.jaltano.bn.bnfloat.ui;

import android.content.Context;

/**
 * 按名称取应用的字符串资源
 */
final class AppHelper {

    /**
     * @return 名为 key 的字符串资源；没有时返回 key 本身
     */
    static String getString(Context context, String key) {
        // getIdentifier returns 0 when no such string exists, which selects the fallback.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
