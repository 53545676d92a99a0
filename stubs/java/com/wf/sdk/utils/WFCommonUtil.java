// Stand-in for com.wf.sdk.utils.WFCommonUtil of the WF host framework (a host program that cannot be
// had here).
package com.wf.sdk.utils;

import android.app.Activity;
import android.content.res.Configuration;

public class WFCommonUtil {

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
