/*
 * Reads the BN_SHOW_BN_INFO manifest value and stores it as isShowBnInfo in the shared SDK info,
 * which initData does when BnPlatformSdk.init starts.
 */
package com.jaltano.bn;

import android.text.TextUtils;

import com.jaltano.sdk.utils.ManifestUtils;
import com.jaltano.sdk.utils.SdkManager;

public class BnPlatformSdkManager {
    public static void initData() {
        SdkManager.getInstance().getSdkInfo().isShowBnInfo = getShowBnInfo();
    }

    // Defaults to true when the manifest value is missing or unreadable
    public static boolean getShowBnInfo() {
        String isShow;
        try {
            isShow = ManifestUtils.get("BN_SHOW_BN_INFO");
        } catch (Exception e) {
            e.printStackTrace();
            isShow = null;
        }
        boolean showBnInfo = true;
        try {
            if (!TextUtils.isEmpty(isShow)) {
                // Boolean.valueOf returns true only for "true" in any letter case, so a value such
                // as "1" or "yes" turns the flag off.
                showBnInfo = Boolean.valueOf(isShow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showBnInfo;
    }
}
