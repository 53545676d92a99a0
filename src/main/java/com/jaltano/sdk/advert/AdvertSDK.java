/*
 * Acts as the single entry point that fans advertising and analytics events out to the GDT, UC and
 * KS reporting SDKs and to an optional channel implementation. Which reporters are active comes
 * from manifest flags read in create and init, so create and then init must run before other
 * events, or the flag checks see false. The same flags are copied into BnSdkStateManager, which
 * getMediaType later reads. Every event method logs itself, calls each enabled reporter, then
 * forwards the event unchanged to channelAdvert when one was loaded.
 */
package com.jaltano.sdk.advert;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jaltano.channel.ChannelSdkManager;
import com.jaltano.sdk.advert.buy.model.MediaOrderInfoModel;
import com.jaltano.sdk.advert.entity.AdvertEntity;
import com.jaltano.sdk.advert.gdt.GdtLogSDK;
import com.jaltano.sdk.advert.ks.KsLogSDK;
import com.jaltano.sdk.advert.uc.UcLogSDK;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.ManifestUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class AdvertSDK implements BnAdvertSDK {
    /**
     * Eagerly built singleton; the private constructor makes getInstance the only way to reach it.
     */
    private static final AdvertSDK advertSDK = new AdvertSDK();

    public static AdvertSDK getInstance() {
        return advertSDK;
    }

    /**
     * Set only by the getIs... helpers, so they stay false until create (GDT, UC) or init (KS, UC)
     * has run.
     */
    private boolean IS_GDT_SDK = false;
    private boolean IS_UC_SDK = false;
    private boolean IS_KS_SDK = false;
    /**
     * Stays null unless the channel name is "welsario" and reflection succeeds; every forwarding
     * call checks for null.
     */
    private BnAdvertSDK channelAdvert;

    private AdvertSDK() {
    }

    private void showLog(String log) {
        BnLog.easyLog("AdvertSDK",log);
    }

    public BnAdvertSDK getChannelAdvert() {
        return channelAdvert;
    }

    @Override
    public void create(Context context) {
        showLog("create");
        // The GDT and UC checks here are what first set IS_GDT_SDK and IS_UC_SDK; UC is
        // initialised here but reports launch only in init.
        if (getIsGdtSdk(context)){// 如果是广点通投放，启用广点通
            GdtLogSDK.getInstance().init(context);
        }
        if (getIsUcSdk(context)){// 如果是UC投放，启用UC
            UcLogSDK.getInstance().init(context);
        }
    }

    @Override
    public void init(Context context) {
        // Order data is initialised first, before the KS flag is read and before any channel
        // implementation starts.
        showLog("advert init");
        /**
         * 初始化订单数据
         */
        MediaOrderInfoModel.getInstance().init(context);

        // This is the only call that sets IS_KS_SDK, so KS events in startGame, signUp and the
        // rest depend on init having run.
        if (getIsKsSdk(context)){//如果是快手广告，启用快手
            KsLogSDK.getInstance().init(context);
        }
        // Reads the UC manifest flag again rather than reusing the value read in create.
        if (getIsUcSdk(context)){//如果是UC广告，上报启动
            UcLogSDK.getInstance().onLaunchApp();
        }
        try {// 如果定义的是bingniao渠道包, 就启动bingniao的广告上报
            if ("welsario".equals(ChannelSdkManager.channelName)){
                // The channel class is looked up by name and built through its public no-argument
                // constructor; if lookup or construction throws, channelAdvert stays null and the
                // error is only logged.
                Class advertSdkClass = Class.forName("com.jaltano.bn.advert.AdvertSDK");
                Constructor constructor = advertSdkClass.getConstructor();
                channelAdvert = (BnAdvertSDK) constructor.newInstance();
                // If this init throws, channelAdvert has already been assigned and will still
                // receive later events.
                channelAdvert.init(context);
            }
        }catch (Exception e){
            showLog("reflex get channel advertSdk error: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void startGame(Context context) {
        showLog("advert startGame");
        if (getIsKsSdk(context)){//如果是快手广告，启用快手
            KsLogSDK.getInstance().startGame(context);
        }
        if (channelAdvert != null){
            channelAdvert.startGame(context);
        }
    }

    @Override
    public void setUid(AdvertEntity entity) {
        // GDT gets the uid only when IS_GDT_SDK was set by create; UC and KS do not take part in
        // setUid.
        showLog("advert setUid");
        //-----------------------------------------setUid start------------------------------------
        if (IS_GDT_SDK)
            GdtLogSDK.getInstance().setUid(entity);
        //-----------------------------------------setUid end------------------------------------

        if (channelAdvert != null) {
            channelAdvert.setUid(entity);
        }
    }

    @Override
    public void loginStart(Activity activity) {
        showLog("advert loginStart");
        if (channelAdvert != null){
            channelAdvert.loginStart(activity);
        }
    }

    @Override
    public void loginFinish(Activity activity, int errorCode) {
        // GDT records a login only when errorCode is 0; the channel receives every result,
        // including failures.
        showLog("advert loginFinish");
        //-----------------------------------------loginFinish start------------------------------------
        if (IS_GDT_SDK && errorCode == 0) {
            GdtLogSDK.getInstance().login();
        }
        //-----------------------------------------loginFinish end------------------------------------

        if (channelAdvert != null) {
            channelAdvert.loginFinish(activity, errorCode);
        }
    }

    @Override
    public void signUp(AdvertEntity entity) {
        showLog("advert signUp");
        //-----------------------------------------signUp start------------------------------------
        if (IS_GDT_SDK) {
            // GDT still reports a sign-up for a null entity, treating it as not a repeat; UC and
            // KS below skip a null entity.
            if (entity == null) {
                GdtLogSDK.getInstance().signUp(false);
            } else {
                GdtLogSDK.getInstance().signUp(entity.register.isRepeat);
            }
        }
        if (IS_UC_SDK) {
            if (entity != null){
                UcLogSDK.getInstance().signUp(entity.register.isSuccess);
            }
        }
        if (IS_KS_SDK) {
            if (entity != null) {
                KsLogSDK.getInstance().onRegister(entity.register.isSuccess);
            }
        }
        //-----------------------------------------signUp end------------------------------------

        if (channelAdvert != null) {
            channelAdvert.signUp(entity);
        }
    }

    @Override
    public void logout() {
        showLog("advert logout");
        if (channelAdvert != null){
            channelAdvert.logout();
        }
    }

    @Override
    public void buyStart(Activity activity) {
        showLog("advert buyStart");
        if (channelAdvert != null){
            channelAdvert.buyStart(activity);
        }
    }

    @Override
    public void buy(AdvertEntity entity) {
        showLog("advert buy");
        //-----------------------------------------buy start------------------------------------
        if (IS_GDT_SDK) {
            // A reporter's SDK is used when its report flag in init data is "1" or the entity asks
            // for SDK reporting; otherwise this only logs. For example gdt_report "0" with
            // isSdkReport false logs "Api Report", while isSdkReport true sends the purchase to
            // GdtLogSDK.
            if (!"1".equals(BnSdkData.getInstance().getInitData().gdt_report) && !entity.buy.isSdkReport) {
                showLog("GdtLogSDK buy , Api Report");
            } else {
                GdtLogSDK.getInstance().buy(entity.buy.isSuccess, entity.buy.amount, entity.buy.bn_order_id);
            }
        }
        if (IS_UC_SDK) {
            // Same rule as GDT, but with uc_report and with the product name and ID added to the
            // UC call.
            if (!"1".equals(BnSdkData.getInstance().getInitData().uc_report) && !entity.buy.isSdkReport) {
                showLog("UcSDK buy , Api Report");
            } else {
                UcLogSDK.getInstance().buy(entity.buy.isSuccess, entity.buy.amount, entity.buy.productName, entity.buy.productID,entity.buy.bn_order_id);
            }
        }
        if (IS_KS_SDK) {
            // Same rule again using ks_report; KS gets only success, amount and order id.
            if (!"1".equals(BnSdkData.getInstance().getInitData().ks_report) && !entity.buy.isSdkReport) {
                showLog("KsSDK buy , Api Report");
            } else {
                KsLogSDK.getInstance().onPay(entity.buy.isSuccess, entity.buy.amount, entity.buy.bn_order_id);
            }
        }
        //-----------------------------------------buy end------------------------------------

        if (channelAdvert != null) {
            channelAdvert.buy(entity);
        }
    }

    @Override
    public void buyFinish(Activity activity) {
        showLog("advert buyFinish");
        if (channelAdvert != null) {
            channelAdvert.buyFinish(activity);
        }
    }

    @Override
    public void exitGame(Activity activity) {
        showLog("advert exitgame");
        // Unlike buy, UC exit is reported only when uc_report is "1"; there is no per-entity
        // override here.
        if (IS_UC_SDK) {
            // 判断是否需要上报
            if ("1".equals(BnSdkData.getInstance().getInitData().uc_report)) {
                UcLogSDK.getInstance().exitGame(activity);
            }
        }
        if (channelAdvert != null) {
            channelAdvert.exitGame(activity);
        }

    }

    @Override
    public void openExitView(Activity activity, int dialogType) {
        showLog("advert openExitView " + dialogType);
        if (channelAdvert != null){
            channelAdvert.openExitView(activity, dialogType);
        }
    }

    @Override
    public void enterHome(Activity activity) {
        showLog("advert enterHome");
        if (channelAdvert != null){
            channelAdvert.enterHome(activity);
        }
    }

    @Override
    public void createRole(HashMap<String, Object> roleInfo) {
        showLog("advert createRole");
        //-----------------------------------------createRole start------------------------------------
        if (IS_GDT_SDK) {
            // GDT and KS receive the role map, while UC's createRole takes no role data.
            GdtLogSDK.getInstance().createRole(roleInfo);
        }
        if (IS_UC_SDK) {
            UcLogSDK.getInstance().createRole();
        }
        if (IS_KS_SDK) {
            KsLogSDK.getInstance().onGameCreateRole(roleInfo);
        }
        //-----------------------------------------createRole end------------------------------------

        if (channelAdvert != null) {
            channelAdvert.createRole(roleInfo);
        }
    }

    @Override
    public void updateRole(HashMap<String, Object> roleInfo) {
        showLog("advert updateRole");
        //-----------------------------------------updateRole start------------------------------------
        if (IS_GDT_SDK) {
            GdtLogSDK.getInstance().updateRole(roleInfo);
        }
        if (IS_UC_SDK) {
            UcLogSDK.getInstance().updateRole(roleInfo);
        }
        if (IS_KS_SDK) {
            KsLogSDK.getInstance().onGameUpgradeRole(roleInfo);
        }
        //-----------------------------------------updateRole end------------------------------------

        if (channelAdvert != null) {
            channelAdvert.updateRole(roleInfo);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        showLog("advert onCreate");
        if (channelAdvert != null) {
            channelAdvert.onCreate(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        showLog("advert onStart");
        if (channelAdvert != null){
            channelAdvert.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        showLog("advert onResume");
        //-----------------------------------------onResume start------------------------------------
        if (IS_GDT_SDK) {
            GdtLogSDK.getInstance().onResume(activity);
        }
        if (IS_KS_SDK) {
            KsLogSDK.getInstance().onResume(activity);
        }
        //-----------------------------------------onResume end------------------------------------
        if (channelAdvert != null) {
            channelAdvert.onResume(activity);
        }

    }

    @Override
    public void onPause(Activity activity) {
        showLog("advert onPause");
        //-----------------------------------------onPause start------------------------------------
        if (IS_KS_SDK) {
            KsLogSDK.getInstance().onPause(activity);
        }
        //-----------------------------------------onPause end------------------------------------

        if (channelAdvert != null) {
            channelAdvert.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        showLog("advert onStop");
        if (channelAdvert != null) {
            channelAdvert.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        showLog("advert onDestroy");
        if (channelAdvert != null) {
            channelAdvert.onDestroy(activity);
        }
    }

    /**
     * Returns the current flag value; an empty or missing manifest value leaves the earlier value,
     * false by default, and an exception is printed and ignored. Boolean.valueOf yields true only
     * for "true" in any letter case, so "1" becomes false.
     */
    private boolean getIsGdtSdk(Context context) {
        try {
            String result = ManifestUtils.get(context, "IS_GDT_SDK");
            if (!TextUtils.isEmpty(result)) {
                IS_GDT_SDK = Boolean.valueOf(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("BN_DEBUG", "[AdvertSDK] bn_advert get show gdt result:" + IS_GDT_SDK);
        // The result is published to BnSdkStateManager so getMediaType can read it without a
        // Context.
        BnSdkStateManager.getInstance().setGdt(IS_GDT_SDK);
        return IS_GDT_SDK;
    }

    private boolean getIsUcSdk(Context context) {
        try {
            String result = ManifestUtils.get(context, "IS_UC_SDK");
            if (!TextUtils.isEmpty(result)) {
                IS_UC_SDK = Boolean.valueOf(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("BN_DEBUG", "[AdvertSDK] bn_advert get show UC result:" + IS_UC_SDK);
        BnSdkStateManager.getInstance().setUc(IS_UC_SDK);
        return IS_UC_SDK;
    }

    private boolean getIsKsSdk(Context context) {
        try {
            String result = ManifestUtils.get(context, "IS_KS_SDK");
            if (!TextUtils.isEmpty(result)) {
                IS_KS_SDK = Boolean.valueOf(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("BN_DEBUG", "[AdvertSDK] bn_advert get show kS result:" + IS_KS_SDK);
        BnSdkStateManager.getInstance().setKs(IS_KS_SDK);
        return IS_KS_SDK;
    }

    /**
     * Picks one media type by fixed priority gdt, tt, ks, uc, returning "" when none is set; with
     * both GDT and KS on, the result is "gdt". The tt flag is not set anywhere in this class.
     */
    public String getMediaType() {
        String mediaType = "";
        // 判断广告类型
        if (BnSdkStateManager.getInstance().getGdt()) {
            mediaType = "gdt";
        } else if (BnSdkStateManager.getInstance().getTouTiao()) {
            mediaType = "tt";
        } else if (BnSdkStateManager.getInstance().getKs()) {
            mediaType = "ks";
        } else if (BnSdkStateManager.getInstance().getUc()) {
            mediaType = "uc";
        }

        return mediaType;
    }

    /**
     * Returns true when that media's report flag in init data is not "1", meaning the SDK is not
     * asked to report; unknown types give false. apiType must not be null, as a String switch
     * throws NullPointerException on null.
     */
    public boolean isBuyApi(String apiType) {
        boolean isBuyApi = false;
        switch (apiType) {
            case "gdt":
                isBuyApi = !"1".equals(BnSdkData.getInstance().getInitData().gdt_report);
                break;
            case "tt":
                isBuyApi = !"1".equals(BnSdkData.getInstance().getInitData().tt_report);
                break;
            case "ks":
                isBuyApi = !"1".equals(BnSdkData.getInstance().getInitData().ks_report);
                break;
            case "uc":
                isBuyApi = !"1".equals(BnSdkData.getInstance().getInitData().uc_report);
                break;
        }
        return isBuyApi;
    }
}
