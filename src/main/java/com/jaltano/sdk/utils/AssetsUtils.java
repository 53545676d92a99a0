/*
 * Passes the asset read straight to SdkManager, the same as AssetUtils.getAssetContent.
 */
package com.jaltano.sdk.utils;

import android.content.Context;

public class AssetsUtils {

    /**
     * 读取assets下的文件，返回utf-8 String，读取失败为空字符串
     */
    public static String getFile(Context context, String path) {
        return SdkManager.getInstance().readAssetsTxt(context, path);
    }
}
