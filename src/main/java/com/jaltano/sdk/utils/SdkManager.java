/*
 * Keeps one process-wide `SdkInfo` and fills it from three sources: a channel file read by
 * `BnFileUtils`, manifest meta-data, and a JSON config bundled in assets. `initData` loads the
 * identity fields and reports whether all of them were found. `isFx` and `isChannelBn` each decide
 * a mode by combining the config flag `IS_FX_GAME` with whether a platform class can be loaded.
 * `handleYSDK` and `getJHChannelGdt` decorate the channel string with prefixes driven by flags in
 * `BnSdkStateManager` and `BnSdkData`. Contexts come from `BnSdkStateManager`, whose application
 * context `create` sets.
 */
package com.jaltano.sdk.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;

import com.jaltano.sdk.advert.AdvertSDK;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.SdkInfo;
import com.jaltano.sdk.statistics.BnLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.json.JSONObject;

import prj.iyinghun.platform.sdk.manager.ChannelManager;
import prj.iyinghun.platform.sdk.manager.ProxyApplication;

/**
 * 用来获取一些基础信息以及方法
 */

public class SdkManager {

    /**
     * Eagerly built singleton; with the private constructor, `getInstance` is the only way to
     * reach it.
     */
    private static SdkManager mSdkManager = new SdkManager();

    public static SdkManager getInstance() {
        return mSdkManager;
    }

    /**
     * Shared mutable state handed out by `getSdkInfo`; the background advertising-ID thread writes
     * into this same object.
     */
    private SdkInfo mSdkInfo = null;

    private SdkManager() {
        mSdkInfo = new SdkInfo();
    }

    /**
     * Returns null when neither context is set, because a null `initContext` throws inside the try
     * and the exception is swallowed.
     */
    public Context getAppContext() {
        Context context = null;
        try {
            context = BnSdkStateManager.getInstance().applicationContext;
            if (null == context) {
                context = BnSdkStateManager.getInstance().initContext.getApplicationContext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    }

    /**
     * 初始化数据
     */
    public boolean initData() {
        BnLog.easyLog("init", "init sdk manager");
        try {
            // 优先读取jh渠道号
            String xmlchannel = BnFileUtils.getMetaInfFile(getInstance().getAppContext(), "bn_channel.txt");
            if (TextUtils.isEmpty(xmlchannel)) {
                // 获取配置xml中的channel
                mSdkInfo.xmlChannel = ManifestUtils.get("JUNHAI Channel");
            } else {
                mSdkInfo.xmlChannel = xmlchannel;
            }
            mSdkInfo.gameId = ManifestUtils.get("YH_GAME_ID");
            mSdkInfo.channelId = ManifestUtils.get("YH_CHANNEL_ID");
            // `isFx` selects which manifest key pair supplies `appId` and `paySign`; the game id
            // and channel id are read the same way in both modes.
            if (isFx()) {
                mSdkInfo.appId = ManifestUtils.get("BN_APPID");
                mSdkInfo.paySign = ManifestUtils.get("BN_PAYSIGN");
            } else {
                mSdkInfo.appId = ManifestUtils.get("YH_APP_ID");
                mSdkInfo.paySign = ManifestUtils.get("YH_PAY_SIGN");
            }
        } catch (Exception e) {
            BnLog.easyErrorLog("SdkManager", "initData get manifest info error:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        // Any empty required field fails init. The app type and special game type below are read
        // only after this check passes.
        if (TextUtils.isEmpty(mSdkInfo.xmlChannel)
                || TextUtils.isEmpty(mSdkInfo.appId)
                || TextUtils.isEmpty(mSdkInfo.gameId)
                || TextUtils.isEmpty(mSdkInfo.paySign)
                || TextUtils.isEmpty(mSdkInfo.channelId)) {
            return false;
        }
        // Those two fields are optional: a failure is only printed and init still returns true.
        try {
            // APP回调分类
            mSdkInfo.appType = ManifestUtils.get("BN_APP_TYPE");
            // 特殊游戏类型
            mSdkInfo.specialGameType = ManifestUtils.get("BN_SPECIAL_GAME_TYPE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 判断是否是独立包渠道
     */
    public boolean isFx() {
        // The field works as a tri-state cache. 0 and 1 are resolved answers; any other value
        // means not yet computed, so the lookup runs until a call stores a result.
        if (mSdkInfo.isFx == 0) {
            return false;
        } else if (mSdkInfo.isFx == 1) {
            return true;
        } else {
            boolean result = false;
            try {
                // Reads the config through `initContext`, or through `ProxyApplication.context`
                // when `initContext` is null.
                String data = AssetsUtils.getFile(BnSdkStateManager.getInstance().initContext != null ? BnSdkStateManager.getInstance().initContext :
                        ProxyApplication.context, "yhsdk/config/yh_sdk_config.json");
                String configResult = JsonUtils.getJsonDataValue(data, "IS_FX_GAME");
                // True needs both the flag "true" and a loadable `YH_Common` class. For example,
                // flag "true" with the class missing gives false.
                if ("true".equals(configResult)) {
                    // 如果配置为true，再去检查sdk中的东西来判断是不是独立
                    try {
                        Class.forName("prj.iyinghun.platform.sdk.manager.YH_Common");
                        result = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The answer from the config path is cached even when false, so later calls return
                // from the first two branches.
                mSdkInfo.isFx = result ? 1 : 0;
            } catch (Exception e) {
                e.printStackTrace();
                // When the config cannot be read, the class lookup alone decides; a missing class
                // here leaves the cache unset, so the next call tries again.
                try {
                    Class.forName("prj.iyinghun.platform.sdk.manager.YH_Common");
                    result = true;
                    mSdkInfo.isFx = result ? 1 : 0;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            Log.v("BN_DEBUG", "[SdkManager] the SDK is FX ? " + result);
            return result;
        }
    }

    /**
     * 判断是否没有接YSDK
     */
    public boolean isChannelBn() {
        // Same tri-state cache as `isFx`, kept in its own field.
        if (mSdkInfo.isChannelBn == 0) {
            return false;
        } else if (mSdkInfo.isChannelBn == 1) {
            return true;
        } else {
            boolean result = false;
            try {
                String data = AssetsUtils.getFile(BnSdkStateManager.getInstance().initContext != null ? BnSdkStateManager.getInstance().initContext :
                        ProxyApplication.context, "yhsdk/config/yh_sdk_config.json");
                String configResult = JsonUtils.getJsonDataValue(data, "IS_FX_GAME");
                // Mirror of `isFx`: here the config must say "false" and the class must load. A
                // flag of "true" or an absent flag yields false.
                if ("false".equals(configResult)) {
                    // 如果配置为false，再去检查sdk中的东西来判断
                    try {
                        Class.forName("prj.iyinghun.platform.sdk.manager.YH_Common");
                        result = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mSdkInfo.isChannelBn = result ? 1 : 0;
            } catch (Exception e) {
                // A config read failure caches nothing and returns false, so later calls retry.
                e.printStackTrace();
            }
            Log.v("BN_DEBUG", "[SdkManager] the SDK is isChannelBn ? " + result);
            return result;
        }
    }

    /**
     * YSDK接入，广点通游戏模拟渠道号
     */
    public void handleYSDK() {
        try {
            // Prefixes are written into `mSdkInfo.xmlChannel` itself, so they stack on every call
            // rather than being rebuilt from the base channel.
            Context context = SdkManager.getInstance().getAppContext();
            String data = AssetsUtils.getFile(context, "yhsdk/config/yh_sdk_config.json");
            String configResult = JsonUtils.getJsonDataValue(data, "IS_FX_GAME");
            if ("false".equals(configResult)) {
                // 如果配置为false，再去检查sdk中的东西来判断
                try {
                    Class.forName("prj.iyinghun.platform.sdk.manager.YH_Common");
                    // A missing `YH_Common` throws before this check and skips the prefix. This
                    // `ChannelManager` is the `prj.iyinghun` one, not the `com.jaltano.channel`
                    // one used below.
                    if (ChannelManager.getInstance().isGdtSdk(context)
                            && ChannelManager.getInstance().getOldChannelID().equals("17")) {
                        mSdkInfo.xmlChannel = "gdt_" + mSdkInfo.xmlChannel;
                        Log.v("BN_DEBUG", "[SdkManager] the SDK is 广点通 & YSDK , JH_Channel : " + mSdkInfo.xmlChannel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The blocks from here on run whatever the config says, so a build matching both the check
        // above and this one gets "gdt_" twice.
        if (BnSdkStateManager.getInstance().getGdt()
                && ("ysdk".equals(com.jaltano.channel.sdk.ChannelManager.getInstance().getChannel())
                || "bn".equals(com.jaltano.channel.sdk.ChannelManager.getInstance().getChannel()))) {
            mSdkInfo.xmlChannel = "gdt_" + mSdkInfo.xmlChannel;
            Log.v("BN_DEBUG", "[SdkManager] 2 the SDK is 广点通 & YSDK , JH_Channel : " + mSdkInfo.xmlChannel);
        }
        // Order of application fixes the final order: gdt innermost, then uc, then ks outermost.
        // For example, "100" becomes "gdt_100", then "uc_gdt_100", then "ks_uc_gdt_100".
        if (BnSdkStateManager.getInstance().getUc()) {
            mSdkInfo.xmlChannel = "uc_" + mSdkInfo.xmlChannel;
            Log.v("BN_DEBUG", "[SdkManager] setting channel id add uc");
        }
        if (BnSdkStateManager.getInstance().getKs()) {
            mSdkInfo.xmlChannel = "ks_" + mSdkInfo.xmlChannel;
            Log.v("BN_DEBUG", "[SdkManager] setting channel id add ks");
        }
    }

    /**
     * YSDK接入，广点通游戏模拟渠道号
     */
    public String getJHChannelGdt() {
        String xmlChannel = "";
        String result;
        // Re-reads the base channel on each call and builds the result locally, leaving
        // `mSdkInfo.xmlChannel` unchanged.
        String xmlchannel = BnFileUtils.getMetaInfFile(getInstance().getAppContext(), "bn_channel.txt");
        if (TextUtils.isEmpty(xmlchannel)) {
            // 获取配置xml中的channel
            xmlChannel = ManifestUtils.get("JUNHAI Channel");
        } else {
            xmlChannel = xmlchannel;
        }
        // On any failure past this point, the undecorated base channel is returned.
        result = xmlChannel;
        try {
            Context context = BnSdkStateManager.getInstance().initContext != null ? BnSdkStateManager.getInstance().initContext :
                    ProxyApplication.context;
            String data = AssetsUtils.getFile(context, "yhsdk/config/yh_sdk_config.json");
            String configResult = JsonUtils.getJsonDataValue(data, "IS_FX_GAME");
            // Only a "false" flag enters the class-probe path; any other value, including a
            // missing key, takes the report-flag branch below.
            if ("false".equals(configResult)) {
                // 如果配置为false，再去检查sdk中的东西来判断
                try {
                    Class.forName("prj.iyinghun.platform.sdk.manager.YH_Common");
                    // On this path only gdt can apply, and only when all three conditions hold.
                    // Otherwise the plain channel is returned and the report flags are not
                    // consulted.
                    if (ChannelManager.getInstance().isGdtSdk(context)
                            && ChannelManager.getInstance().getOldChannelID().equals("17")
                            && ChannelManager.getInstance().getIsOpenGdtBuy() == 1) {
                        result = "gdt_" + xmlChannel;
                        Log.v("BN_DEBUG", "[SdkManager] the SDK is 广点通 & YSDK , JH_Channel : " + result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when `YH_Common` cannot be loaded or a call in the gdt check throws.
                    // The same ks, uc and tt prefixes as the else branch apply, without the gdt
                    // step.
                    try {
                        if (BnSdkStateManager.getInstance().getKs()
                                && "1".equals(BnSdkData.getInstance().getInitData().ks_report)) {
                            result = "ks_" + result;
                        }
                        if (BnSdkStateManager.getInstance().getUc()
                                && "1".equals(BnSdkData.getInstance().getInitData().uc_report)) {
                            result = "uc_" + result;
                        }
                        if (BnSdkStateManager.getInstance().getTouTiao() && BnSdkStateManager.getInstance().isTouTiaoApi()
                                && !"1".equals(BnSdkData.getInstance().getInitData().tt_report)) {
                            result = "tt_" + result;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } else {
                // Prefixes wrap outward in the order ks, uc, tt, gdt; with all four enabled, "100"
                // becomes "gdt_tt_uc_ks_100".
                if (BnSdkStateManager.getInstance().getKs()
                        && "1".equals(BnSdkData.getInstance().getInitData().ks_report)) {
                    result = "ks_" + result;
                }
                if (BnSdkStateManager.getInstance().getUc()
                        && "1".equals(BnSdkData.getInstance().getInitData().uc_report)) {
                    result = "uc_" + result;
                }
                // The tt prefix is added when its report flag is not "1", the reverse of ks and
                // uc, which require "1".
                if (BnSdkStateManager.getInstance().getTouTiao() && BnSdkStateManager.getInstance().isTouTiaoApi()
                        && !"1".equals(BnSdkData.getInstance().getInitData().tt_report)) {
                    result = "tt_" + result;
                }
                if (BnSdkStateManager.getInstance().getGdt()
                        && ("ysdk".equals(com.jaltano.channel.sdk.ChannelManager.getInstance().getChannel())
                        || "bn".equals(com.jaltano.channel.sdk.ChannelManager.getInstance().getChannel()))
                        && "1".equals(BnSdkData.getInstance().getInitData().gdt_report)) {
                    result = "gdt_" + result;
                    Log.v("BN_DEBUG", "[SdkManager] 2 the SDK is 广点通 & YSDK , JH_Channel : " + result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取游戏版本号
     */
    public String getGameVersion() {
        try {
            // An empty `YH_VERSION` and any thrown exception both yield "1.0.0".
            String version = ManifestUtils.get("YH_VERSION");
            if (TextUtils.isEmpty(version)) {
                return "1.0.0";
            } else {
                return version;
            }
        } catch (Exception e) {
            BnLog.easyErrorLog("SdkManager", "get game version error:" + e.getMessage());
            e.printStackTrace();
        }
        return "1.0.0";
    }

    /**
     * 从外部拿设置或值
     *
     * @param MANIFEST_KEY    Manifest中应当配置的Key
     * @param BUILD_CONFIG_KEY 编译配置下也可添加Key
     * @param defaultValues 默认值
     * @return 设置或值
     */
    public String getOutsideValues(String MANIFEST_KEY, String BUILD_CONFIG_KEY, String defaultValues) {
        // The default is returned without lookup only when both keys are empty; one non-empty key
        // is enough to try both sources.
        if (!TextUtils.isEmpty(MANIFEST_KEY) || !TextUtils.isEmpty(BUILD_CONFIG_KEY)) {
            String values = "";
            try {
                // Manifest meta-data takes priority over the compiled `BuildConfig` field.
                values = ManifestUtils.get(MANIFEST_KEY);
                if (!TextUtils.isEmpty(values)) {
                    return values;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 可能编译参数在编译SDK时已经编译进入，如果取到了就直接返回
            try {
                Class<?> clazz = Class.forName("com.jaltano.sdk.BuildConfig");
                Field versionCodeField = clazz.getField(BUILD_CONFIG_KEY);
                // The field is read as a static, so the object passed to `get` is ignored. A
                // missing class, a missing field or a non-String value all fall through to the
                // default.
                String value = (String) versionCodeField.get(values);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return defaultValues;
        } else {
            return defaultValues;
        }
    }

    /**
     * 设置横竖屏
     *
     * @param screenOrient 设置横竖屏 ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE   横屏
     *                     ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT     竖屏
     *                     ActivityInfo.SCREEN_ORIENTATION_SENSOR              自动更据方向
     */
    public void setOrientation(int screenOrient) {
        // Only the three sensor orientations are kept; any other value, e.g.
        // `SCREEN_ORIENTATION_PORTRAIT`, is stored as sensor landscape.
        if (screenOrient == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || screenOrient == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || screenOrient == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            mSdkInfo.orientation = screenOrient;
        } else {
            mSdkInfo.orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
    }

    /**
     * 获取ADID
     */
    public void getADID(final Context context) {
        // The lookup runs on a new thread and writes into the shared `SdkInfo` when it finishes.
        // Until then, or after a failure, `advertisingId` keeps its previous value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    mSdkInfo.advertisingId = adInfo.getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public SdkInfo getSdkInfo() {
        return mSdkInfo;
    }

    /**
     * sdk初始化时
     */
    public static void create(Context context) {
        Log.v("BN_DEBUG", "[SdkManager] create");
        // Storing this context makes `getAppContext` prefer it over `initContext`. `BnMiitHelper`
        // is initialised with `ProxyApplication.context`, not with the argument.
        BnSdkStateManager.getInstance().applicationContext = context;
        AdvertSDK.getInstance().create(context);
        BnMiitHelper.getInstance().init(ProxyApplication.context);
    }

    /**
     * 读取assets下的txt文件，返回utf-8 String
     *
     * @param context  上下文
     * @param fileName 文件名 如"gameserverlist.txt"
     * @return 读取失败为空字符串
     */
    public String readAssetsTxt(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            // The buffer is sized from `available()` and filled by one `read` call; the bytes are
            // then decoded as UTF-8.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            // Only `IOException` is caught, so a missing asset returns "".
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param isSandBox 是否为沙盒
     */
    public void switchChannel(boolean isSandBox) {
        // Sandbox mode forces channel id "2"; otherwise `YH_CHANNEL_ID` is read again, undoing an
        // earlier sandbox switch.
        mSdkInfo.channelId = isSandBox ? "2" : ManifestUtils.get("YH_CHANNEL_ID");
    }

    /**
     * 首次启动游戏时的时间
     */
    public String getFirstTime() {
        try {
            // The first-launch time is stored as JSON with a "time" field in a file named
            // `firstTime`, under the folder built from `getSDCardPath`.
            String folder = BnFileUtils.getSDCardPath("jaltano") + "/sdk";
            String fileName = "firstTime";
            String data = BnFileUtils.getJsonFormFile(folder, fileName);
            if (!TextUtils.isEmpty(data)) {
                JSONObject json = new JSONObject(data);
                String value = (String) json.get("time");
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no stored value, the current Unix time in seconds becomes the first time and is
        // saved, so later calls return that same value.
        String value = TimeUtil.unixTimeString();
        // "19970701" is the value `unixTimeString` returns when reading the clock fails. It is
        // never saved, and "" is returned so that a later call tries again.
        if (TextUtils.isEmpty(value) || "19970701".equals(value)) {
            BnLog.easyLog("SdkManager", "get first time error");
            return "";
        }
        saveFirstTime(value);
        return value;
    }

    /**
     * Failures are logged and swallowed, so `getFirstTime` still returns its new value even when
     * it could not be stored.
     */
    private void saveFirstTime(String time) {
        try {
            String folder = BnFileUtils.getSDCardPath("jaltano") + "/sdk";
            String fileName = "firstTime";
            JSONObject json = new JSONObject();
            json.put("time", time);
            BnFileUtils.saveJsonToFile(folder, fileName, json.toString());
        } catch (Exception e) {
            BnLog.easyLog("SdkManager", "save first time error " + e.getMessage());
            e.printStackTrace();
        }
    }
}
