// Stand-in for com.wf.sdk.utils.WFLogUtil of the WF host framework (a host program that cannot be had
// here): the framework's log.
package com.wf.sdk.utils;

import android.util.Log;

public class WFLogUtil {

    public static void iT(String tag, String msg) {
        Log.i(tag == null || tag.isEmpty() ? "WFSDK" : tag, String.valueOf(msg));
    }
}
