/*
 * Key names for maps exchanged with channel code, grouped by purpose into nested classes of string
 * constants. The values, not the Java names, are what appear in maps and requests.
 */
package com.jaltano.channel.sdk;

public class SDKParamKey {
    public static final String DEBUG = "DEBUG";
    public static final String ORIENTATION = "orientation";

    /**
     * Keys for item and currency consumption reports. The inner classes are non-static but hold
     * only compile-time constants, so fields are read as SDKParamKey.Consume.COIN without any
     * instance.
     */
    public class Consume{
        public static final String ITEM_NAME = "iname";  //道具名称
        public static final String FROM_PAY = "isPay";  //是否付费获得
        public static final String ITEM_DESC = "idecs";  //道具描述
        public static final String ITEM_COUNT = "icount";   //道具数量
        public static final String BIND = "bind";  //是否绑定
        public static final String COIN = "coin";   //消耗货币数量

        public static final String ACTION_NAME = "aname";  //操作名称
        public static final String IS_GAIN = "isGain";   //是否获得
        /**
         * Same value as RoleData.REMAIN_COIN, so both kinds of map use one key for remaining
         * currency.
         */
        public static final String REMAIN_COIN = "rcoin";  //剩余货币数量
    }

    /**
     * Event type names written as-is; each constant's name equals its value.
     */
    public class UpData{
        public static final String ROLEUPDATE = "ROLEUPDATE";
        public static final String CONSUME = "CONSUME";
        public static final String PAYFAIL = "PAYFAIL";
        public static final String START = "START";
        public static final String ENTER = "ENTER";
        public static final String ROLE = "ROLE";
        public static final String GAME = "GAME";
        public static final String TASK = "TASK";
    }

    /**
     * Payment keys use long snake_case names, unlike the short codes in RoleData. ROLE_ID here is
     * "role_id" while RoleData.ROLE_ID is "rid", so payment maps and role maps are not
     * interchangeable.
     */
    public class PAY{
        public static final String RATE = "rate";   //比率
        public static final String AMOUNT = "amount";   //金额
        public static final String PRODUCT_COUNT = "product_count";
        public static final String PRODUCT_NAME = "product_name";
        public static final String SIGN = "sign";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_TYPE = "product_type";
        public static final String ROLE_ID = "role_id";
        public static final String ROLE_NAME = "role_name";
        public static final String ROLE_LEVEL = "role_level";
        public static final String VIP_LEVEL = "vip_level";
        public static final String SERVER_ID = "server_id";
        public static final String SERVER_NAME = "server_name";
        public static final String DESC = "desc";
        public static final String CALLBACK_INFO = "callback_info";
        public static final String CP_ORDER_ID = "cp_order_id";
        public static final String YH_ORDER_ID = "yh_order_id";
        public static final String NOTIFY_URL = "notify_url";
        public static final String YH_NOTIFY_URL = "yh_notify_url";
    }

    /**
     * SID has the same value as RoleData.SERVER_ID, so a single map mixing user and role keys
     * would hold only one of them.
     */
    public class User{
        public static final String EXTRA = "extra";
        public static final String UID = "uid";
        public static final String SID = "sid";
    }

    /**
     * The short keys rn, sid and sn are the ones ChannelSdkManager reads from role maps when it
     * saves user records.
     */
    public class RoleData {
        public static final String ROLE_ID = "rid";   //角色id
        public static final String ROLE_NAME = "rn";
        public static final String SERVER_ID = "sid"; //服id
        public static final String SERVER_NAME = "sn"; //服名称
        public static final String BN_UID = "bnuid"; //bn账号id
        public static final String UID = "uid";    //渠道账号id
        public static final String ROLE_LEVEL = "rl"; //角色等级
        public static final String VIP_LEVEL = "vl";  //vip等级
        public static final String PARTY = "party";  //工会
        public static final String REMAIN_COIN = "rcoin";   //游戏货币
        public static final String ROLE_CTIME = "rctime";  //创建时间
    }

    /**
     * These values match the keys ChannelModel.getDeviceInfo sends, except SCREEN_SIZE, NETWORK
     * and GAME_VERSION, which it does not send.
     */
    public class DeviceInfo {
        public static final String DEVICE_NAME = "dn"; //设备名称
        public static final String OS = "os";  //操作系统  1 = android
        public static final String OS_VERSION = "osv";  //系统版本
        public static final String SDK_VERSION = "sdkv";  //SDK版本
        public static final String IMEI = "imei";    //标识IMEI
        public static final String AD_ID = "ad_id";    //广告ID
        public static final String ANDROID_ID = "and_id"; //android_id
        public static final String DEVICE_ID = "did"; //UUID
        public static final String SCREEN_SIZE = "sc";    //分辨率
        public static final String NETWORK = "net";   //网络环境
        public static final String GAME_VERSION = "gv";    //游戏版本
    }

}
