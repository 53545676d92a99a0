/*
 * Holds per-app SDK settings in public mutable fields, next to constant key names and fixed values
 * used with them. isFx and isChannelBn start at -1, appType at "NATIVE" and isShowBnInfo at true
 * until assigned.
 */
package com.jaltano.sdk.entity;

/**
 * SDK信息
 */

public class SdkInfo {
    public String appId;
    public int isFx = -1;
    public String gameId;
    public String channelId;
    public int orientation;
    public String appType = "NATIVE";
    public String paySign;
    public String advertisingId;
    public String xmlChannel;
    public int isChannelBn = -1;
    public String specialGameType = "0";
    public boolean isShowBnInfo = true;
    public final static int PERIOD_VERSION = 1;
    public static final String XML_BN_CHANNEL_ID = "YH_CHANNEL_ID";
    public static final String XML_BN_APP_ID = "YH_APP_ID";
    /**
     * Unlike the other keys, this value contains a space.
     */
    public static final String XML_BN_CHANNEL = "JUNHAI Channel";
    public static final String XML_BN_GAME_ID = "YH_GAME_ID";
    public static final String YH_VERSION = "YH_VERSION";
    public static final String XML_BN_BUGLY_ID = "YH_BUGLY_ID";
    public static final String XML_BN_PAY_SIGN = "YH_PAY_SIGN";
    public static final String XML_FX_PAY_SIGN = "BN_PAYSIGN";
    public static final String XML_FX_APP_ID = "BN_APPID";
    public static final String XML_FX_OPEN_TIMER = "BN_OPEN_TIMER";
    public static final String XML_IS_SHOW_FX_REAL_NAME = "IS_SHOW_FX_REAL_NAME";
    /**
     * These equal Android's ActivityInfo SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
     * SCREEN_ORIENTATION_SENSOR_PORTRAIT and SCREEN_ORIENTATION_SENSOR, so they are valid
     * setRequestedOrientation arguments.
     */
    public static final int LANDSCAPE = 6;
    public static final int PORTRAIT = 7;
    public static final int SENSOR = 4;
    public static final String SDK_VERSION = "3.1.6.1";

    public static final String XML_BN_CANNCEL_AUTO_LOGIN = "BN_CANNCEL_AUTO_LOGIN";
    public static final String XML_BN_CHANGE_PAY_PAGE = "BN_CHANGE_PAY_PAGE";
    public static final String BN_SPECIAL_GAME_TYPE = "BN_SPECIAL_GAME_TYPE";
    public static final String BN_APP_TYPE = "BN_APP_TYPE";
}
