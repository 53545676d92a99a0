/*
 * Supplies the drawable name for the floating icon shown without the brand mark.
 */
package com.jaltano.sdk.utils;

/**
 * 悬浮窗图标
 */
public class BnFloatIconUtils {

    /**
     * 不显示冰鸟标识时使用的图标（drawable 名称）
     */
    public static String getUnIdenIconName() {
        return "bn_float_uniden_icon";
    }
}
