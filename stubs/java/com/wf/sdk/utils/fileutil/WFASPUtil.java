// Stand-in for com.wf.sdk.utils.fileutil.WFASPUtil of the WF host framework (a host program that
// cannot be had here): the WF account (uid and the WF server's session token, "ckToken"), which the
// order requests carry.
package com.wf.sdk.utils.fileutil;

import android.content.Context;

public class WFASPUtil {

    private static final String FILE = "wf_sdk_account";

    public static void setUidAndToken(Context context, String uid, String token) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString("uid", uid).putString("token", token).apply();
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("token", null);
    }
}
