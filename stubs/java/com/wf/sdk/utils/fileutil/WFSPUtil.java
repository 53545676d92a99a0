// Stand-in for com.wf.sdk.utils.fileutil.WFSPUtil of the WF host framework (a host program that cannot
// be had here): the framework's SharedPreferences.
package com.wf.sdk.utils.fileutil;

import android.content.Context;

public class WFSPUtil {

    private static final String FILE = "wf_sdk";

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }
}
