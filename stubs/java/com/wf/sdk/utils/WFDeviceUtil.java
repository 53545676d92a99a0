// Stand-in for com.wf.sdk.utils.WFDeviceUtil of the WF host framework (a host program that cannot be
// had here).
package com.wf.sdk.utils;

import android.content.Context;

public class WFDeviceUtil {

    /** The app's versionName, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
