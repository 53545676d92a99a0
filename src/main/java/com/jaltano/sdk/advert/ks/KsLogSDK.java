/*
 * Forwards registration, payment, role and page-lifecycle events to the TurboAgent reporting
 * library through one shared instance. init builds a TurboConfig from AppName, AppID and
 * SdkManager's xmlChannel. The two config values are looked up first in a META-INF config file and
 * then in an asset file. An OAID callback backed by BnMiitHelper is also attached. isInit becomes
 * true only if TurboAgent.init returns without throwing. Every reporting method returns early
 * while isInit is false, and onPay removes the matching stored order after reporting.
 */
package com.jaltano.sdk.advert.ks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jaltano.sdk.advert.buy.model.MediaOrderInfoModel;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.AssetsUtils;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.BnMiitHelper;
import com.jaltano.sdk.utils.JsonUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.util.HashMap;

import org.json.JSONObject;

public class KsLogSDK {

    private static final KsLogSDK instance = new KsLogSDK();
    public static KsLogSDK getInstance(){
        return instance;
    }

    // 是否初始化成功
    private boolean isInit = false;

    private void showLog(String log){
        BnLog.easyLog("KsLogSDK",log);
    }

    /**
     * 初始化
     */
    public void init(Context context){
        // Unlike GdtLogSDK, empty values do not stop initialisation, and TurboAgent.init receives
        // whatever getConfig returns.
        String appName = getConfig(context,"AppName");
        String appID = getConfig(context,"AppID");
        String channel = SdkManager.getInstance().getSdkInfo().xmlChannel;
        showLog("init ks sdk , appName : " + appName + " , appID : " + appID);

        try{
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(appID)
                    .setAppName(appName)
                    .setAppChannel(channel)
                    .setOAIDProxy(new OAIDProxy() {
                        @Override
                        public String getOAID() {
                            // The OAID is looked up each time this callback runs, not captured
                            // once at init.
                            showLog("init ks get oaid");
                            return BnMiitHelper.getInstance().getOaid();
                        }
                    })
                    .setEnableDebug(true)
                    .build());

            // Left false if building the config or TurboAgent.init throws.
            isInit = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 注册回调
     * @param isRegisterSuccess 是否注册成功
     */
    public void onRegister(boolean isRegisterSuccess){
        if (!isInit){
            return;
        }
        // A failed registration is dropped without logging.
        if (!isRegisterSuccess){
            return;
        }
        showLog("register ks");
        TurboAgent.onRegister();
    }

    /**
     * 用户充值回调
     * @param isPaySuccess  是否支付成功
     * @param amount        支付金额，单位分
     * @param orderId       购买的订单号
     */
    public void onPay(boolean isPaySuccess,int amount,String orderId) {
        // The isInit check sits inside the try, so any exception from reporting or from deleting
        // the order is caught here.
        try{
            if (!isInit){
                return;
            }
            // Only successful payments are reported. Dividing by 100.0 keeps the fraction, so 1999
            // cents becomes 19.99, not the integer 19.
            if (!isPaySuccess) {
                showLog("ks buy Fail , Not reported");
                return;
            }
            // 分转换为元后上报
            TurboAgent.onPay(amount/100.0);
            showLog("ks pay success");
            // 用完记得删除订单信息
            MediaOrderInfoModel.getInstance().delOrderInfo(orderId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 创建游戏角色回调
     * @param roleInfo 创建的用户信息
     */
    public void onGameCreateRole(HashMap<String,Object> roleInfo){
        if (!isInit){
            return;
        }
        String rn = "";
        // A null map, a missing "rn" key or a non-String value leaves the empty name.
        try{
            if(roleInfo.containsKey("rn")){
                rn = (String) roleInfo.get("rn");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The report itself is outside the try, so an exception from TurboAgent reaches the
        // caller.
        showLog("create role ks");
        TurboAgent.onGameCreateRole(rn);
    }

    /**
     * 更新游戏角色回调
     * @param roleInfo 更新的用户信息
     */
    public void onGameUpgradeRole(HashMap<String,Object> roleInfo){
        if (!isInit){
            return;
        }
        int rnl = 0;
        try{
            if(roleInfo.containsKey("rl")){
                // Integer 12 and "12" both give 12. A non-numeric value is caught and leaves level
                // 0.
                rnl = Integer.valueOf(String.valueOf(roleInfo.get("rl")));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        showLog("update role ks");
        TurboAgent.onGameUpgradeRole(rnl);
    }

    /**
     * 进入游戏调用 动态
     */
    public void startGame(Context context){
        if(!isInit){
            return;
        }
        // Only an Activity can be reported as a page resume, so any other Context is ignored
        // without logging.
        if(!(context instanceof Activity)){
            return;
        }
        showLog("start game ks");
        // Sends the same page-resume event as onResume.
        TurboAgent.onPageResume((Activity) context);
    }


    /**
     * 页面恢复时调用
     */
    public void onResume(Activity activity){
        if (!isInit){
            return;
        }
        showLog("onResume ks");
        TurboAgent.onPageResume(activity);
    }

    /**
     * 页面暂停时调用
     */
    public void onPause(Activity activity) {
        if (!isInit) {
            return;
        }
        showLog("onPause ks");
        TurboAgent.onPagePause(activity);
    }




    private String getConfig(Context context, String name){
        String result = "";
        // The META-INF file takes priority. The asset is read only when that file is empty or
        // missing, or when its value for the key is empty.
        String fileData = BnFileUtils.getMetaInfFile(SdkManager.getInstance().getAppContext(),"ks_sdk_config.json");
        if(!TextUtils.isEmpty(fileData)){
            result = JsonUtils.getJsonDataValue(fileData,name);
        }
        if(TextUtils.isEmpty(result)){
            String json = AssetsUtils.getFile(context,"bnsdk/config/ks_sdk_config.json");
            result = JsonUtils.getJsonDataValue(json,name);
        }
        return result;
    }

    /**
     * An absent key or unparsable data gives an empty string, and non-string values are converted
     * by optString.
     */
    private static String getJsonDataValue(String data,String name){
        String result = "";
        try{
            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.has(name)){
                result = jsonObject.optString(name,"");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
