/*
 * Forwards game events (registration, login, role creation and level changes, purchases and app
 * resume) to the GDTAction reporting library through one shared instance. init reads
 * UserActionSetID and AppSecretKey from a JSON asset. Only when both are non-empty does it
 * initialise GDTAction and set isInit. Every public reporting method returns early while isInit is
 * false, so init must succeed first. signUp keeps a SharedPreferences flag so a non-repeat
 * registration is reported only once while that flag stays stored. buy removes the matching stored
 * order after reporting.
 */
package com.jaltano.sdk.advert.gdt;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.jaltano.sdk.advert.buy.model.MediaOrderInfoModel;
import com.jaltano.sdk.advert.entity.AdvertEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.AssetsUtils;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.SdkManager;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.util.HashMap;

import org.json.JSONObject;

public class GdtLogSDK {

    /**
     * Eagerly created single instance, so every caller shares the one isInit flag.
     */
    private static final GdtLogSDK instance = new GdtLogSDK();
    public static GdtLogSDK getInstance(){
        return instance;
    }

    // 是否初始化成功
    private boolean isInit = false;

    private void showLog(String log){
        BnLog.easyLog("GdtLogSDK",log);
    }

    /**
     * 初始化
     */
    public void init(Context context){
        try{
            // getConfig parses the asset on each call, and any exception while parsing is caught,
            // so a missing file, bad JSON or absent key gives an empty string instead of an
            // exception.
            String AppSecretKey = getConfig(context,"AppSecretKey");
            String UserActionSetID = getConfig(context,"UserActionSetID");
            // 密钥不写入日志，只标明是否已配置
            Log.v("BN_DEBUG","[GdtLogSDK] GdtLogSDK UserActionSetID : " + UserActionSetID + " , AppSecretKey : " + (TextUtils.isEmpty(AppSecretKey) ? "" : "***"));
            String channel = SdkManager.getInstance().getSdkInfo().channelId;
            // Without both credentials GDTAction is never initialised and isInit stays false,
            // which turns every later reporting call into a no-op.
            if(TextUtils.isEmpty(UserActionSetID) || TextUtils.isEmpty(AppSecretKey)){
                Log.v("BN_DEBUG","[GdtLogSDK] GdtLogSDK Init error, user_action_set_id or app_secret_key is null");
                return;
            }

            GDTAction.init(context, UserActionSetID, AppSecretKey, channel);
            // Reached only when GDTAction.init returns without throwing.
            isInit = true;
            Log.v("BN_DEBUG","[GdtLogSDK] GdtLogSDK Init Success");
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 设置用户唯一ID
     */
    public void setUid(AdvertEntity entity){
        if (!isInit){
            showLog("setUid Fail , no init");
            return;
        }
        try{
            // A null entity, a null login or an empty uid skips the call, so no unique id is set.
            if(entity == null || entity.login == null || TextUtils.isEmpty(entity.login.uid)){
                showLog("setUid Fail , uid is null");
                return;
            }
            // 设置全局唯一的实体ID
            GDTAction.setUserUniqueId(entity.login.uid);
            showLog("setUid Success");
        }catch (Exception e){
            showLog("setUid Fail , uid is null");
        }
    }

    /**
     * 用户注册回调
     * @param  isRepeat 是否重复上报注册
     */
    public void signUp(boolean isRepeat){
        if (!isInit){
            return;
        }
        try{
            // A repeat report neither checks nor sets the once-only flag.
            if (isRepeat){
                GDTAction.logAction("REGISTER");
                showLog("GdtLogSDK SignUp Success , isRepeat : true");
                return;
            }

            // On the first call getActivationInfo stores the flag and returns false, so only that
            // first non-repeat sign-up reaches logAction. Later calls see true and stop here. The
            // flag is written before logAction runs.
            if(getActivationInfo()){
                showLog("GdtLogSDK SignUp Fail , No New User");
                return;
            }

            GDTAction.logAction("REGISTER");
            showLog("GdtLogSDK SignUp Success");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 登录回调
     */
    public void login(){
        if (!isInit){
            return;
        }
        try{
            showLog("GdtLogSDK login success");
            ActionUtils.onLogin("default",true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 创建游戏角色回调
     * @param roleInfo 创建的用户信息
     */
    public void createRole(HashMap<String,Object> roleInfo){
        if (!isInit){
            return;
        }
        // Defaults to an empty name. A null map, a missing key, or a value that is not a String
        // (the ClassCastException is caught) still reports, using the default.
        String rn = "";
        try{
            if(roleInfo.containsKey("rn")){
                rn = (String) roleInfo.get("rn");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // A separate try means the role event is still sent after the name extraction fails.
        try{
            showLog("GdtLogSDK create role " + rn);
            ActionUtils.onCreateRole(rn);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 更新游戏角色回调
     * @param roleInfo 更新的用户信息
     */
    public void updateRole(HashMap<String,Object> roleInfo){
        if (!isInit){
            return;
        }
        int rnl = 0;
        try{
            if(roleInfo.containsKey("rl")){
                // The value is turned into a string and then parsed, so Integer 5 and "5" both
                // give 5. "5a" throws NumberFormatException, which is caught, and level 0 is
                // reported.
                rnl = Integer.valueOf(String.valueOf(roleInfo.get("rl")));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            showLog("GdtLogSDK level role " + rnl);
            ActionUtils.onUpdateLevel(rnl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 用户充值回调
     * @param isBuySuccess 是否购买成功
     * @param buyMoney     购买的金额单位分
     * @param orderId      购买的订单号
     */
    public void buy(boolean isBuySuccess,int buyMoney,String orderId){
        if (!isInit){
            return;
        }
        if (!isBuySuccess) {
            showLog("GdtLogSDK buy Fail , Not reported");
            return;
        }
        try{
            JSONObject jsonObject = new JSONObject();
            // buyMoney is sent unchanged in cents, for example 648 rather than 6.48.
            jsonObject.put("value",buyMoney);
            jsonObject.put("name", DeviceInfoManager.getInstance().getDeviceName());

            GDTAction.logAction("PURCHASE",jsonObject);

            showLog("GdtLogSDK buy Success");
            // 用完记得删除订单信息
            MediaOrderInfoModel.getInstance().delOrderInfo(orderId);
        }catch (Exception e){
            // The order is deleted only after logAction succeeds. On an exception it stays stored.
            e.printStackTrace();
            showLog("GdtLogSDK buy Fail " + e.getMessage());
        }
    }

    /**
     * 页面恢复时上报启动事件
     */
    public void onResume(Activity activity){
        if (!isInit){
            return;
        }
        try{
            // Runs on every resume, not only at cold start, so each return to the foreground logs
            // START_APP.
            GDTAction.logAction("START_APP");
            showLog("GdtLogSDK onResume START_APP Success");
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 登录注册是否已经上传标记
     * @return true 已经上传过
     */
    private boolean getActivationInfo(){
        try{
            // Uses SdkManager's application context and a private preferences file named
            // gdtSignUpInfo.
            SharedPreferences preferences = SdkManager.getInstance().getAppContext().getSharedPreferences("gdtSignUpInfo", Context.MODE_PRIVATE);
            boolean isUpload = preferences.getBoolean("isUploadSignUp",false);
            showLog("GdtLogSDK getActivationInfo , isUploadSignUp : " + isUpload);
            if(isUpload){
                return true;
            }

            // apply() updates the in-memory value at once, so a second call in the same process
            // already reads true.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isUploadSignUp",true);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Also reached when reading or writing the preferences throws, so that sign-up is still
        // reported.
        return false;
    }

    private String getConfig(Context context, String name){
        String result = "";
        // The asset is read again on every call, so init reads and parses it twice.
        String json = AssetsUtils.getFile(context,"yhsdk/config/gdt_sdk_config.json");
        result = getJsonDataValue(json,name);
        return result;
    }

    /**
     * optString converts non-string values, so a number 12345 comes back as "12345". An absent key
     * or unparsable data gives an empty string.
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
