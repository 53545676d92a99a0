/*
 * Resolves resource ids by name at runtime through Resources.getIdentifier. Each public method
 * fixes the resource type and delegates to getIdentifier.
 */
package com.jaltano.sdk.utils;

import android.content.Context;

/**
 * 按名称查找资源id（名称见 com.jaltano.sdk.BnR），找不到时返回0
 */
public class UIManager {

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getID(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * 返回颜色的资源id，颜色值需再经 getResources().getColor 取得
     */
    public static int getColor(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    private static int getIdentifier(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        // Searches only under the app's own package name. An unknown name yields 0, the same value
        // returned above for a null context or name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
