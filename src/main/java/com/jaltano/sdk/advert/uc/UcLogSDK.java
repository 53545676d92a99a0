/*
 * Forwards registration, role, level-up, payment, launch and exit events to the GismSDK reporting
 * library through a lazily created shared instance. init accepts only an Application context and
 * reads appID and appName from a META-INF config file, falling back to an asset file. It takes the
 * channel from the manifest and sets isInit only after GismSDK.init returns without throwing.
 * signUp, createRole, updateRole and buy return early while isInit is false, whereas onLaunchApp
 * and exitGame call GismSDK without that check. isPaid searches a cached JSON list of
 * UcLogPayV2Entity records for one matching the logged-in user and today's date.
 */
package com.jaltano.sdk.advert.uc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.event.PayGismEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltano.bn.login.LoginSDK;
import com.jaltano.sdk.advert.buy.model.MediaOrderInfoModel;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.AssetsUtils;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.JsonUtils;
import com.jaltano.sdk.utils.ManifestUtils;
import com.jaltano.sdk.utils.SdkManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UcLogSDK {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile UcLogSDK ucLogSDK;
    public static UcLogSDK getInstance(){
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (ucLogSDK == null) {
            synchronized (UcLogSDK.class) {
                if (ucLogSDK == null) {
                    ucLogSDK = new UcLogSDK();
                }
            }
        }
        return ucLogSDK;
    }

    // 是否初始化成功
    private boolean isInit = false;

    private void showLog(String log){
        BnLog.easyLog("UcLogSDK",log);
    }

    /**
     * 初始化
     */
    public void init(Context context){
        // GismConfig.newBuilder is given this context cast to Application, so passing an Activity
        // leaves isInit false and disables every checked report.
        if(!(context instanceof Application)){
            // 不是Application类型,直接返回
            return;
        }

        //初始化UcSDK
        String appID = getConfig(context,"appID");
        String appName = getConfig(context,"appName");
        // The channel comes from the manifest key YH_CHANNEL_ID, not from SdkManager as in the
        // other reporters.
        String channel = ManifestUtils.get("YH_CHANNEL_ID");
        Log.v("BN_DEBUG","[UcLogSDK] init uc sdk , appName : " + appName + " , appID : " + appID);

        try{
            GismSDK.debug();
            GismSDK.init(GismConfig.newBuilder((Application) context).
                    appID(appID). /// UcAppId必设参数, 应用ID
                    appName(appName). /// UcAppName必设参数, 应用中文游戏名称
                    appChannel(channel). /// 必设参数, 媒体
                    build());

            isInit = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Application onCreate中调用
     */
    public void onLaunchApp(){
        // No isInit check, so this reaches GismSDK even when init was skipped or failed. Any
        // exception is caught.
        try{
            GismSDK.onLaunchApp();// Application onCreate中调用
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 用户注册调用
     * @param isSignSuccess 账号注册是否成功，true成功，false失败
     */
    public void signUp(boolean isSignSuccess){
        if (!isInit){
            return;
        }
        try{
            showLog("uc sign up " + isSignSuccess);
            // Reported for both outcomes. isSignSuccess is passed through as the success flag, and
            // the register type is fixed as "other".
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent().
                    isRegisterSuccess(isSignSuccess). // boolean true, false, 注册是否成功
                    registerType("other"). // 注册方式
                    build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 创建游戏角色调用
     */
    public void createRole(){
        if (!isInit){
            return;
        }
        try{
            showLog("uc create role ");
            // No role details are attached to this event.
            GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 角色升级调用
     * @param roleInfo 角色信息
     */
    public void updateRole(HashMap<String,Object> roleInfo){
        if (!isInit){
            return;
        }
        int rnl = 0;
        try{
            if(roleInfo.containsKey("rl")){
                // Integer 30 and "30" both give 30. A non-numeric value is caught and leaves level
                // 0.
                rnl = Integer.valueOf(String.valueOf(roleInfo.get("rl")));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            showLog("uc level role " + rnl);
            GismSDK.onEvent(GismEventBuilder.onUpgradeEvent().
                    level(rnl).build()); // 角色升级时调用
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 用户充值回调
     * @param isPaySuccess  购买是否成功，true支付成功，false支付失败
     * @param payMoney  支付金额 （以分为单位）
     * @param productName 商品名称
     * @param productId 商品ID
     * @param orderId   购买的订单号
     */
    public void buy(boolean isPaySuccess,int payMoney,String productName,String productId, String orderId) {
        if (!isInit){
            return;
        }
        // Failed payments are logged but not reported, and their order is kept.
        if (!isPaySuccess) {
            showLog("ucsdk buy Fail , Not reported");
            return;
        }
        try{
            showLog("uc buy " + payMoney);
            // payMoney is in cents and is divided by 100.0f, so 600 becomes 6.0 yuan.
            PayGismEvent.Builder builder = GismEventBuilder.onPayEvent().
                    isPaySuccess(true).// boolean true, false, 支付是否成功
                    payAmount(payMoney / 100.0f); // float 充值金额，单位元

            // Name and id are optional and are set only when non-empty.
            if(!TextUtils.isEmpty(productName)){
                builder.contentName(productName);// 商品名称
            }
            if(!TextUtils.isEmpty(productId)){
                // A productId that is not a decimal long, such as "sku_1", fails to parse and is
                // still reported as contentID 0.
                long contentId = 0L;
                try{
                    contentId = Long.parseLong(productId);
                }catch (Exception e){
                    e.printStackTrace();
                }
                builder.contentID(contentId);// long 商品id
            }
            GismSDK.onEvent(builder.build());
            showLog("uc buy success");
            // 用完记得删除订单信息
            MediaOrderInfoModel.getInstance().delOrderInfo(orderId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns true only when a cached record has the current user's uid and today's date. An empty
     * uid, a missing or unparsable cache, or no match gives false.
     */
    private boolean isPaid(){
        // 获取文件保存地址
        String path = BnFileUtils.getSDCardPath("jaltano") + "/sdk/statistics/uc";
        String statistics = SdkManager.getInstance().getSdkInfo().appId;
        String uid = LoginSDK.getInstance().getLoginData().user_id;
        if (TextUtils.isEmpty(uid)){
            return false;
        }
        try{
            // 从文件中读取当前统计数据
            String cacheData = BnFileUtils.getJsonFormFile(path,statistics);
            if(!TextUtils.isEmpty(cacheData)){
                List<UcLogPayV2Entity> list = getCacheList(cacheData);
                for (int i=0;i<list.size();i++){
                    // Null entries and records of other users are skipped.
                    if(list.get(i) == null)  continue;
                    if(!uid.equals(list.get(i).uid)) continue;

                    // Calendar.MONTH is zero-based, so 1 is added to compare with the 1-based
                    // stored month. A January record stores 1, and today gives 0 + 1.
                    Calendar calendar = Calendar.getInstance();
                    boolean isData = calendar.get(Calendar.YEAR) == list.get(i).year &&
                            (calendar.get(Calendar.MONTH)+1) == list.get(i).month &&
                            calendar.get(Calendar.DAY_OF_MONTH) == list.get(i).day;

                    if(isData){
                        return true;// 当前用户今天已经上传过数据
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * A Gson parse failure is caught and leaves the initial empty list.
     */
    private List<UcLogPayV2Entity> getCacheList(String data){
        List<UcLogPayV2Entity> list = new ArrayList<>();
        try{
            Gson gson = new Gson();
            list = gson.fromJson(data, new TypeToken<List<UcLogPayV2Entity>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 退出游戏调用
     */
    public void exitGame(Activity activity){
        try{
            // Called without an isInit check. Any exception is caught.
            GismSDK.onExitApp();// 调用游戏退出代码后可调用此接口
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private String getConfig(Context context, String name){
        String result = "";
        // The META-INF file takes priority. The asset is read only when that file is empty or
        // missing, or when its value for the key is empty.
        String fileData = BnFileUtils.getMetaInfFile(SdkManager.getInstance().getAppContext(),"uc_sdk_config.json");
        if(!TextUtils.isEmpty(fileData)){
            result = JsonUtils.getJsonDataValue(fileData,name);
        }
        if(TextUtils.isEmpty(result)){
            String json = AssetsUtils.getFile(context,"bnsdk/config/uc_sdk_config.json");
            result = JsonUtils.getJsonDataValue(json,name);
        }
        return result;
    }

    /**
     * An absent key or unparsable data gives an empty string, and optString converts non-string
     * values.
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
