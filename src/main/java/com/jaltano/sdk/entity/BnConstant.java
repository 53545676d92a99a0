/*
 * Gathers the SDK's shared constants: storage and window keys, request and report parameter names,
 * config file paths, server URLs and numeric status codes. Fields of an interface are implicitly
 * public static final, so any class reads them by name and none can reassign them. Several names
 * hold the same string, so code that matches on a value cannot tell which name produced it. Each
 * server URL joins a BnBaseEntity host field to a fixed path.
 */
package com.jaltano.sdk.entity;

/**
 * 常量
 */
public interface BnConstant {


    /**
     * 变更为注销还原角色
     */
    String CHANNEL_MOVE_ROLE = "CHANNEL_MOVE_ROLE";
    /**
     * A class name held as plain text and paired with the method name in
     * SDK_CHANNEL_CREATE_METHOD; the compiler checks neither string, so renaming that class or
     * method needs the same change here.
     */
    String SDK_CHANNEL_CLASS_NAME = "prj.iyinghun.platform.sdk.manager.Instantializer";
    String SDK_CHANNEL_CREATE_METHOD = "instantialize";

    /**
     * Also a class name kept as text, so a refactor of that class will not update it.
     */
    String SDK_BN_CHANNEL_NAME = "com.jaltano.channel.sdk.Instantializer";

    //bn sdk 类路径
    String SDK_BN_CLASS_NAME = "com.jaltano.bn.BnPlatformSdk";
    String BN_AdvertSDK_NAME = "com.jaltano.bn.advert.AdvertSDK";

    /**
     * sp文件
     */
    String SHAREPER_NAME = "bn_user";

    String CHANNEL_BN = "welsario";

    String HINT_PHONE_NATIVE = "save_phone_native";

    String HINT_VNAME_NATIVE = "save_VerName_native";

    //窗口标识
    String FLOAT_DETAILS = "float_details";
    /**
     * Window tags: each value here is its constant's name in lower case; BINGDING_PHONE_DIALOG,
     * VEROFI_NAME_DIALOG and the two dialogs after them extend the same set further down.
     */
    String FLOAT_DETAILS_DIALOG = "float_details_dialog";
    String BOARD_DIALOG = "board_dialog";
    String EXIT_GAME_DIALOG = "exit_game_dialog";
    String FLOAT_HIDE_DIALOG = "float_hide_dialog";
    String VERIFI_NAME_DIALOG = "verifi_name_dialog";
    String LOGIN_DIALOG = "login_dialog";
    String LOGIN_ERROR_DIALOG = "login_error_dialog";
    String TIPS_DIALOG = "tips_dialog";
    String LOADING_DIALOG = "loading_dialog";
    String UPDATA_DIALOG = "updata_dialog";
    String UPDATA_LOADING_DIALOG = "updata_loading_dialog";
    String BINDING_PHONE_DIALOG = "binding_phone_dialog";
    String PAY_DIALOG = "pay_dialog";

    String CHANNEL_SID = "channel_sid";

    /**
     * TYPE_USER and TYPE_PHONE are the two account type codes, 0 and 1; a further type needs a
     * value other than these.
     */
    int TYPE_USER = 0;//游戏层账号类型
    int TYPE_PHONE = 1;

    String HTTP = "http";
    String HTTPS = "https";
    String HTTP_DATA = "data";
    String HTTP_CONTENT = "content";
    /**
     * HTTP_YES, HTTP_STRONG and HTTP_PORTRAIT all hold "1", so a received "1" matches all three
     * names; which meaning applies depends on the field being read.
     */
    String HTTP_YES = "1";
    String HTTP_STRONG = "1";
    String HTTP_PORTRAIT = "1";
    String HTTP_LANDSCAPE = "0";
    String HTTP_SEND_MSMLOGIN = "smslogin";
    String HTTP_SEND_MSMREG = "smsreg";

    //qq客服
    String CUS_SERVICE_QQ = "1";
    //电话客服
    String CUS_SERVICE_TEL = "2";
    //微信客服
    String CUS_SERVICE_WX = "3";

    /**
     * These keys use their own name as value, whereas IS_TOU_TIAO_SDK and IS_TOU_TIAO_API below
     * carry an extra BN_ prefix in the value, so a lookup must use the value, not the name.
     */
    String IS_UC_SDK = "IS_UC_SDK";
    String IS_XIAO_MI_SDK = "IS_XIAO_MI_SDK";
    String IS_KS_SDK = "IS_KS_SDK";
    String IS_GDT_SDK = "IS_GDT_SDK";
    String CP_NAME = "cp_name";
    String CP_IDCARD = "cp_idcard";

    String BINGDING_PHONE_DIALOG = "bingding_phone_dialog";
    /**
     * Holds the same value as VERIFI_NAME_DIALOG above, so both names select one and the same
     * window tag.
     */
    String VEROFI_NAME_DIALOG = "verifi_name_dialog";
    String FULLSCREEN_WEB_DIALOG = "fullscreen_web_dialog";
    String USER_AGREEMENT_DIALOG = "user_agreement_dialog";

    String FST_START = "fst_start";

    String NEW_PASSWORD = "new_password";
    String CUR_PASSWORD = "cur_password";
    String PASSWORD = "password";
    String FORGOTPASSWORD = "forgot_password";

    String IS_TOU_TIAO_SDK = "BN_IS_TOU_TIAO_SDK";
    String IS_TOU_TIAO_API = "BN_IS_TOU_TIAO_API";

    String INTERCEPT = "f23ed13e";

    String ORDER_INFO = "order_info";

    String ORDER_SN = "order_sn";

    String FILE_BN = "jaltano";

    String PRODUCT = "product";

    String FILE_UPDATE = "update";

    String PAY_TYPE = "pay_type";

    String GAME = "GAME";

    String YH = "yh";
    String OTHER = "other";

    /**
     * Relative config paths under bnsdk/config, written without a leading slash, unlike route
     * constants such as PATH_bn_statistics that start with one.
     */
    String PATH_bn_protocol = "bnsdk/config/bn_protocol.txt";//bn协议接口地址
    String PATH_bn_service = "bnsdk/config/bn_service.txt";//bn服务地址
    String PATH_bn_h5_protocol = "bnsdk/config/bn_h5_protocol.txt";
    String PATH_bn_hide = "bnsdk/config/bn_hide.txt";
    String PATH_bn_child = "bnsdk/config/bn_child.txt";
    String PATH_app_log_config = "bnsdk/config/app_log_config.json";//ks xiaomi uc广告配置

    //启动册数统计
    String PATH_bn_statistics = "/sdk/statistics";
    //启动册数统计(uc)
    String PATH_bn_statistics_uc = "/sdk/statistics/uc";

    /**
     * Bare file names with no folder; each of these four also appears with a bnsdk/config prefix
     * among the PATH_ constants.
     */
    String META_INF_PATH_app_log_config = "app_log_config.json";//ks xiaomi uc广告配置
    String META_INF_PATH_ks_sdk_config = "ks_sdk_config.json";//ks sdk配置
    String META_INF_PATH_uc_sdk_config = "uc_sdk_config.json";
    String META_INF_PATH_xiao_mi_config = "xiao_mi_config.json";

    String PATH_yh_sdk_config = "yhsdk/config/yh_sdk_config.json";

    String PATH_gdt_sdk_config = "yhsdk/config/gdt_sdk_config.json";

    String PATH_ks_sdk_config = "bnsdk/config/ks_sdk_config.json";//ks sdk配置

    String PATH_uc_sdk_config = "bnsdk/config/uc_sdk_config.json";

    String PATH_xiao_mi_config = "bnsdk/config/xiao_mi_config.json";

    //防沉迷游戏时长监听
    String LIFEID = "lifeid";
    /**
     * The six ON* values copy the Android Activity lifecycle callback names letter for letter,
     * from onCreate to onDestroy, so keep the exact case wherever they are matched.
     */
    String CONTROLLE = "controlle";
    String DUR = "dur";
    String EXIT = "exit";
    String ONCREATE = "onCreate";
    String ONSTART = "onStart";
    String ONRESUME = "onResume";
    String ONPAUSE = "onPause";
    String ONSTOP = "onStop";
    String ONDESTROY = "onDestroy";

    //sdk渠道信息
    String OS_VERSION = "os_version";
    /**
     * AppID, AppName, SdkPackName and ConfigKey use their own name, case included, as value, while
     * SHOW_BN_INFO's value adds a BN_ prefix.
     */
    String SDK_VERSION = "sdk_version";
    String GAME_VERSION = "game_version";
    String C_VALUE = "value";
    String C_NAME = "name";
    String C_OTHER = "other";
    String AppID = "AppID";
    String AppName = "AppName";
    String SdkPackName = "SdkPackName";
    String SHOW_BN_INFO = "BN_SHOW_BN_INFO";
    String ConfigKey = "ConfigKey";

    String STATISTICS_TIME = "STATISTICS_TIME";


    /**
     * 广告平台上报参数
     */

    String DATA = "data";
    /**
     * APP_ID and APPID, and DEVICE_ID here and DEVICEID further on, differ only by an underscore,
     * so each use needs its exact spelling.
     */
    String AD_ID = "ad_id";
    String CHANNEL = "channel";
    String MONEY = "money";
    String DEVICE_INFO = "device_info";
    String OS = "os";
    String C_ANDROID = "android";
    String APP_ID = "app_id";
    String APPID = "appid";
    String AND_ID = "and_id";
    String IMEI = "imei";
    String DEVICE_ID = "device_id";
    String SCREEN_SIZE = "screen_size";
    String NETWORK = "network";
    //安卓唯一标识
    String OAID = "oaid";


    /**
     * 单子渠道上报参数
     */
    String TIME = "time";
    /**
     * Only the string values matter at run time, so TOATL_FEE yields "total_fee" regardless of how
     * the name is spelt.
     */
    String NOTIFY_URL = "notify_url";
    String GAME_ID = "game_id";
    String USER_ID = "user_id";
    String SERVER_ID = "server_id";
    String ROLE_ID = "role_id";
    String PRODUCT_ID = "product_id";
    String TOATL_FEE = "total_fee";
    String EXCHANGE_RATE = "exchange_rate";
    String CP_TRADE_NO = "cp_trade_no";
    String TEL_NUM = "tel_num";
    String ROLE_LEVEL = "role_level";
    String SERVER = "server";
    String USER_NAME = "user_name";
    String VIP_LEVEL = "vip_level";
    String DEVICE_NAME = "device_name";
    String DEVICEID = "deviceid";
    String APP_ROLE_ID = "app_role_id";
    String APP_ROLE_NAME = "app_role_name";
    String SERVERID = "serverid";
    String ROLEID = "roleid";
    String EVENT = "event";
    String IS_MOVE_CHANNEL_DATA = "IS_MOVE_CHANNEL_DATA";

    /**
     * 创建单子
     */
    String ACCESS_TOKEN = "access_token";
    String SQL_TOKEN = "token";
    String YSDK_TOKEN = "ysdk_token";
    String ST = "st";
    String SIGN = "sign";
    String TYPE = "type";

    String TOUTIAO_PAY_TIMES = "toutiao_pay_times";

    /**
     * 请求链接相关
     */
    String CHECK_ORDER = BnBaseEntity.SDK_DOMAIN_NAME + "/api/backState";
    /**
     * Each URL is computed once when this interface is initialised, since its fields are final; a
     * later change to a BnBaseEntity host field does not reach these strings.
     */
    String UPLOAD_INFO_URL = BnBaseEntity.SDK_DOMAIN_NAME + "/ysdk/info";
    String KICE_URL = BnBaseEntity.SDK_KICK_DOMAIN_NAME + "/kick";
    String INIT_URL = BnBaseEntity.SDK_DOMAIN_NAME + "/api/init";
    String BUY_ORDER = BnBaseEntity.SDK_DOMAIN_NAME + "/api/request";
    String UPLOAD_ROLE_INFO = BnBaseEntity.SDK_DOMAIN_NAME + "/cash/reportLevel";
    /**
     * Each *2 constant repeats the path above it on SDK_DOMAIN_NAME_SPARE; only /cash/reportLevel,
     * /index/web, /account/quickReg, /account/userReg, /account/authorize and /api/preRequest have
     * such a pair.
     */
    String UPLOAD_ROLE_INFO2 = BnBaseEntity.SDK_DOMAIN_NAME_SPARE + "/cash/reportLevel";
    String REQUEST_PAY = BnBaseEntity.SDK_DOMAIN_NAME + "/index/web";
    String REQUEST_PAY2 = BnBaseEntity.SDK_DOMAIN_NAME_SPARE + "/index/web";
    String SWITCH_PAY = BnBaseEntity.SDK_DOMAIN_NAME + "/api/ysdksw";
    String USER_INFO_URL = BnBaseEntity.SDK_DOMAIN_NAME + "/account/info";
    String RED_DOT_URL = BnBaseEntity.SDK_DOMAIN_NAME + "/account/reddot";
    String QUICKREG_URL = BnBaseEntity.SDK_DOMAIN_NAME + "/account/quickReg";
    String QUICKREG_URL2 = BnBaseEntity.SDK_DOMAIN_NAME_SPARE + "/account/quickReg";
    String USERKREG_URL = BnBaseEntity.SDK_DOMAIN_NAME + "/account/userReg";
    String USERKREG_URL2 = BnBaseEntity.SDK_DOMAIN_NAME_SPARE + "/account/userReg";
    String LOGIN_URL = BnBaseEntity.SDK_DOMAIN_NAME + "/account/authorize";
    String LOGIN_URL2 = BnBaseEntity.SDK_DOMAIN_NAME_SPARE + "/account/authorize";
    String SEND_MESSAGE_URL = BnBaseEntity.SDK_DOMAIN_NAME + "/account/sendCode";
    String REPLACE_PASSWORD_URL = BnBaseEntity.SDK_DOMAIN_NAME + "/account/telChgPwd";
    String FORGET_PASSWORD_URL = BnBaseEntity.SDK_DOMAIN_NAME + "/account/userChgPwd";
    String BINDPHONE_URL = BnBaseEntity.SDK_DOMAIN_NAME + "/account/opBind";
    String VERIFINAME_URL = BnBaseEntity.SDK_DOMAIN_NAME + "/account/bindReal";
    String VERIFINAMELIMIT_URL = BnBaseEntity.SDK_DOMAIN_NAME + "/api/preRequest";
    String VERIFINAMELIMIT_URL2 = BnBaseEntity.SDK_DOMAIN_NAME_SPARE + "/api/preRequest";




    /**
     * 用于sql语句
     */
    String SQL_PHONE = "phone";
    /**
     * Several SQL_ keys share a value with a general key: SQL_PASSWORD with PASSWORD, SQL_TIME
     * with TIME, SQL_TEL with TEL, SQL_TYPE with TYPE, SQL_NAME with NAME and C_NAME.
     */
    String SQL_PASSWORD = "password";
    String SQL_MD5PASSWORD = "md5password";
    String SQL_TIME = "time";
    String SQL_STATUS = "status";
    String SQL_PASS = "pass";
    String SQL_NORMAN_PASS = "normalPass";
    String SQL_TYPE = "type";
    String SQL_USERNAME = "username";
    String SQL_NAME = "name";
    String SQL_TEL = "tel";
    String TEL = "tel";

    String ID = "id";
    String UID = "uid";
    String NAME = "name";
    String CODE = "code";
    String SMSCODE = "smscode";
    String USER_INFO = "user_info";
    String PERIOD = "period";
    String LOGIN = "login";
    String LOGOUT = "logout";
    String FROM_H5 = "from_h5";
    String PHONE_BIND = "bind";
    String PHONE_UNBIND = "unbind";

    String OP_TYPE = "op_type";
    //代表登录或者非快速登录 主页使用
    String USERLOGIN = "user_login";
    //代表用户名密码登录 主页使用
    String USERNAMELOGIN = "username_login";
    //代表快速注册 主页使用
    String REGISTER = "register";
    //代表主页登录
    String MAINLOGIN = "main_login";
    //代表输入手机号的登陆页面
    String PHONELOGIN = "phone_login";
    //代表填写验证码页面
    String PHONEVERIFY = "phone_verify";
    //代表注册
    String REGISTERFINISH = "register_finish";
    //代表自动登录
    String SAVE_LOGIN = "savelogin";
    //登录方式
    String LOGIN_TYPE = "login_type";
    //注册方式
    String REG_TYPE = "reg_type";
    //代表打开页面
    String OPEN_VIEW = "openview";
    //代表关闭页面
    String COLOSE_WEB = "pclose";
    //代表修改密码
    String CHGPWD_WEB = "chgpwd";
    //代表前往游戏的链接
    String GO_WEB = "go";
    //代表复制文本
    String COPY_WEB = "copy";
    //执行微信登录
    String WX_LOGIN = "wxlogin";
    //微信安装检查
    String WEIXIN = "weixin";
    //微信小程序
    String WFTMINI = "wftmini";
    //支付方式
    String ALIPAY = "alipay";
    //绑定手机号类型
    String BIND_TEL = "bindtel";
    //解绑定手机号类型
    String UNBIND_TEL = "unbindtel";
    //绑定实名类型
    String BIND_REAL = "bindreal";
    //打开外部网页
    String OUT_WEB = "outweb";
    /**
     * Within this set of action strings every value differs, so a received action matches at most
     * one name.
     */
    String FLY_WEB = "fly";

    //退出选项窗口
    String HINT_DIALOG = "hint_dialog";

    String IMSI = "imsi";
    String SIMPLE_DN = "dn";
    String SIMPLE_OSV = "osv";
    String SIMPLE_SDKV = "sdkv";

    /**
     * 网络状态
     */
    int NETWORN_NONE = 0;
    /**
     * The 2G, 3G and 4G codes equal their generation number; NETWORN_MOBILE takes 5 after them.
     */
    int NETWORN_WIFI = 1;
    int NETWORN_2G = 2;
    int NETWORN_3G = 3;
    int NETWORN_4G = 4;
    int NETWORN_MOBILE = 5;



    String INFO = "info";

    String MAX_ID = "max_id";

    /**
     * 回调状态
     */
    int CP_FINISH = 0;
    /**
     * CP_FINISH and CP_EXIT reuse 0 and 1, the same ints as RN_EXIT and RN_SUCCESS, so a bare int
     * cannot say which set it came from.
     */
    int CP_EXIT = 1;


    String PATH_bn_float = "/sdk/float";
    /**
     * 防沉迷3.0接口路径
     */
    String PATH_bn_verifyname_v3 = "/sdk/verifyname/v3";
    String PATH_bn_visitorlimit_v3 = "/sdk/visitorlimit/v3";
    String PATH_bn_childplay_v3 = "/sdk/childplay/v3";

    //结果返回状态
    int RN_EXIT = 0;
    /**
     * Result codes run 0 to 4; REQUEST_ERROR below is -1, outside that range, so it cannot collide
     * with a result code.
     */
    int RN_SUCCESS = 1;
    int RN_FINISH = 2;
    int RN_CANCEL = 3;
    int RN_VF_SUCCESS = 4;

    //特殊的反馈信息
    int REQUEST_ERROR = -1;

    //下载安装
    int INSTALL_REQUEST = 50;

    //微信
    int INTENT_WX = 51;
    //相册
    int INTENT_PHOTO = 52;

    /**
     * A nested interface, so its install-state strings are reached as
     * BnConstant.InstallApp.INSTALLED and so on.
     */
    interface InstallApp {
        String INSTALLED = "installed";
        String NOT_INSTALLED = "not_installed";
        String UNKNOWN = "unknown";
    }

}
