/*
 * Picks which channel SDK implementation the app runs and keeps a locally stored record of the
 * logged-in channel user. newInstance loads an Instantializer class by reflection and wraps the
 * ChannelAPI it returns in a ChannelAdapter; if that fails, it falls back to the BnPlatformSdk
 * class. switchBnChannel forces that fallback while remembering the previous channel name, and
 * both paths record the active name in the shared static channelName. saveUserToNative builds a
 * JSON record keyed by user id, stores it in SharedPreferences named by the app id, and mirrors a
 * copy without the password to a per-app file on external storage. updateBnBindInfo reads the
 * stored record back and saves it again with new role data.
 */
package com.jaltano.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.jaltano.channel.sdk.ChannelAPI;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.SdkManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道sdk管理类
 */
public class ChannelSdkManager {

    /**
     * Name of the active channel, set only through setChannelName: "other_channel" after a
     * successful reflective load, "welsario" after the fallback.
     */
    public static String channelName;
    /**
     * Holds the channel name that was in force just before switchBnChannel replaced it; it stays
     * null until a switch happens.
     */
    public static String oldChannelName;

    /**
     * Returns the channel SDK to use. Any exception (class missing, no instantialize method, or a
     * result that is not a ChannelAPI) falls through to createBnChannel, so the result is null
     * only if that fallback fails too.
     */
    public static ChannelSdk newInstance() {
        Log.v("BN_DEBUG", "[ChannelSdkManager] " + "create channelSdk");
        ChannelSdk channelSdk;
        try {
            Class instantializerClass = Class.forName("com.jaltano.channel.sdk.Instantializer");
            Method instantializeMethod = instantializerClass.getMethod("instantialize");
            // invoke(null) calls instantialize as a static method; the cast throws
            // ClassCastException when the result is not a ChannelAPI, and the catch turns that
            // into the fallback.
            ChannelAPI sdkAPI = (ChannelAPI) instantializeMethod.invoke(null);
            channelSdk = new ChannelAdapter(sdkAPI);
            // The name is set only after the adapter is built, so on an earlier failure only the
            // fallback sets channelName.
            setChannelName("other_channel");
            Log.v("BN_DEBUG", "[ChannelSdkManager] " + "create channelSdk Success");
        } catch (Exception e) {
            Log.e("BN_DEBUG", "[ChannelSdkManager] " + "create channelSdk error: " + e.toString());
            e.printStackTrace();
            return createBnChannel();
        }
        return channelSdk;
    }

    //切换到BnPlatformSdk
    public static ChannelSdk switchBnChannel(){
        // Saved before createBnChannel overwrites channelName, so the previous name survives the
        // switch.
        oldChannelName = channelName;
        return createBnChannel();
    }

    /**
     * Loads BnPlatformSdk by name and calls its public no-arg constructor; on any failure it logs,
     * leaves channelName unchanged and returns null.
     */
    private static ChannelSdk createBnChannel() {
        ChannelSdk bnSdk = null;
        try {
            Class platformSdkClass = Class.forName("com.jaltano.bn.BnPlatformSdk");
            Constructor constructor = platformSdkClass.getConstructor();
            bnSdk = (ChannelSdk) constructor.newInstance();
            setChannelName("welsario");

            Log.e("BN_DEBUG", "[ChannelSdkManager] " + "create bnSdk Success");
        } catch (Exception e) {
            Log.e("BN_DEBUG", "[ChannelSdkManager] " + "create bn channelSdk error: " + e.toString());
            e.printStackTrace();
        }
        return bnSdk;
    }

    public static void setChannelName(String channel) {
        Log.v("BN_DEBUG", "[ChannelSdkManager] the channel name is:" + channel);
        channelName = channel;
    }

    //保存用户信息到本地
    public static void saveUserToNative(Context context, String uid, String account, String pwd, Map<String, Object> userInfoMap) {
        // Role fields come from userInfoMap when it is non-empty, otherwise from BnSdkData's last
        // stored user info; if both are empty, no role keys are written. Any exception, such as a
        // failed package lookup or a JSON error, is logged and nothing further is saved.
        try {
            BnLog.easyLog("ChannelSdkManager", "will save channel data to sp " + uid);
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            ApplicationInfo aif = pi.applicationInfo;
            // The app's display label, stored as game_name; updateBnBindInfo later requires it to
            // be non-empty.
            String name = aif.loadLabel(context.getPackageManager()).toString();

            JSONObject obj = new JSONObject();
            obj.put("isBind", true);
            obj.put("user_id", uid);
            obj.put("user_name", account);
            obj.put("app_id", SdkManager.getInstance().getSdkInfo().appId);
            obj.put("pass", pwd);
            obj.put("game_name",name);

            //判断上传的角色信息
            if (null != userInfoMap && userInfoMap.size()>0){
                // Missing keys become empty strings, so a map holding only {"rn": "Hero"} stores
                // role_name "Hero" with server_id and server_name "".
                obj.put("role_name",userInfoMap.containsKey("rn")?userInfoMap.get("rn"):"");
                obj.put("server_id",userInfoMap.containsKey("sid")?userInfoMap.get("sid"):"");
                obj.put("server_name",userInfoMap.containsKey("sn")?userInfoMap.get("sn"):"");
            } else {
                Map<String, Object> lastUserInfoMap = BnSdkData.getInstance().getUserInfo();
                if (null != lastUserInfoMap && lastUserInfoMap.size()>0){
                    obj.put("role_name",lastUserInfoMap.containsKey("rn")?lastUserInfoMap.get("rn"):"");
                    obj.put("server_id",lastUserInfoMap.containsKey("sid")?lastUserInfoMap.get("sid"):"");
                    obj.put("server_name",lastUserInfoMap.containsKey("sn")?lastUserInfoMap.get("sn"):"");
                }
            }

            // The preferences file is named by the app id, so each app id gets its own file and
            // each user id is a separate key in it.
            SharedPreferences sp = context.getSharedPreferences(SdkManager.getInstance().getSdkInfo().appId, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            //以用户id为key保存
            editor.putString(uid, obj.toString());
            // apply writes asynchronously, and the card copy below does not wait for it.
            editor.apply();

            //sd卡保存
            sdSaveBnBindInfo(obj);
        } catch (Exception e) {
            BnLog.easyLog("ChannelSdkManager", "save channel data to sp error " + e.getMessage());
            e.printStackTrace();
        }

    }

    //跟新用户信息
    public static void updateBnBindInfo(Context context, Map<String, Object> userInfoMap){
        // Saves the stored record of the current channel login user again with new role data. It
        // needs isBind true, all five string fields non-empty and a non-null userInfoMap; an empty
        // map still passes, and saveUserToNative then takes role data from BnSdkData instead.
        // Otherwise only a log line is written.
        JSONObject object = getBnBindInfo(context,BnSdkData.getInstance().getChannelLoginEntity().getUid());
        if (null != object) {
            boolean isBind = object.optBoolean("isBind");
            String user_id = object.optString("user_id");
            String user_name = object.optString("user_name");
            String pass = object.optString("pass");
            String app_id = object.optString("app_id");
            String game_name = object.optString("game_name");
            if (isBind && !TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(user_name) && !TextUtils.isEmpty(pass) && !TextUtils.isEmpty(app_id) && !TextUtils.isEmpty(game_name) && null != userInfoMap) {
                // The stored user id, account and password are reused, while app_id and game_name
                // are recomputed during the save.
                saveUserToNative(context,user_id,user_name,pass,userInfoMap);
            } else {
                BnLog.easyLog("ChannelSdkManager", "upload save channel data to sp error");
            }
        } else {
            BnLog.easyLog("ChannelSdkManager", "upload save channel data to sp error, info is null");
        }
    }

    //获取用户信息
    private static JSONObject getBnBindInfo(Context context, String uid) {
        // Reads the same preferences file and key scheme that saveUserToNative writes; a user id
        // with no entry yields null.
        SharedPreferences sp = context.getSharedPreferences(SdkManager.getInstance().getSdkInfo().appId, Context.MODE_PRIVATE);
        String infoStr = sp.getString(uid, "");
        BnLog.easyLog("ChannelSdkManager", "get sp channel data " + (TextUtils.isEmpty(infoStr) ? "empty" : "found"));
        JSONObject obj = null;
        if (!TextUtils.isEmpty(infoStr)) {
            try {
                // Malformed JSON throws here, so the method returns null rather than a partial
                // object.
                obj = new JSONObject(infoStr);
                boolean isBind = obj.optBoolean("isBind");
                String user_id = obj.optString("user_id");
                String user_name = obj.optString("user_name");
                String pass = obj.optString("pass");
                String app_id = obj.optString("app_id");
                String game_name = obj.optString("game_name");
                String role_name = obj.optString("role_name", "");
                String server_id = obj.optString("server_id", "");
                String server_name = obj.optString("server_name", "");
            } catch (Exception e) {
                BnLog.easyLog("ChannelSdkManager", "get sp channel data error " + e.getMessage());
                e.printStackTrace();
                return null;
            }
        }
        return obj;
    }

    //保存内容到sd卡
    private static void sdSaveBnBindInfo(JSONObject userInfo) {
        // Merges one user's record into the per-app JSON file on external storage, keyed by user
        // id, with the record stored as a JSON string value. Nothing happens when storage is not
        // mounted, and any error is printed and swallowed.
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The existing file is read first so other users' entries are kept; a missing or
                // unreadable file starts a fresh object.
                JSONObject obj = sdGetBnBindInfo();
                JSONObject newObj;
                if (obj == null) {
                    newObj = new JSONObject();
                } else {
                    newObj = obj;
                }
                // The shared card copy leaves the password out; it stays only in the app's own preferences.
                JSONObject cardInfo = new JSONObject(userInfo.toString());
                // Copying through a string means the password is removed only from the card copy,
                // not from the caller's object.
                cardInfo.remove("pass");
                // A later save for the same user id replaces that user's entry in the file.
                newObj.put((String) userInfo.get("user_id"), cardInfo.toString());

                String sdCardDir = Environment.getExternalStorageDirectory() + "/jaltano/";
                //目录名取md5
                String path = sdCardDir + HashUtils.md5("bnBindInfo");
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // FileWriter truncates the file, so the whole merged object is rewritten each
                // time; try-with-resources closes the writer.
                try (FileWriter fileWriter = new FileWriter(file + "/" + SdkManager.getInstance().getSdkInfo().appId)) {
                    fileWriter.flush();
                    fileWriter.write(newObj.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file, joining lines without separators, and parses it as one JSON object; a
     * missing file or bad JSON returns null.
     */
    private static JSONObject sdGetBnBindInfo() {
        try {
            BnLog.easyLog("ChannelSdkManager", "get SDcard channel user data");
            StringBuilder sb = new StringBuilder();
            String sdCardDir = Environment.getExternalStorageDirectory() + "/jaltano/";
            String path = sdCardDir + HashUtils.md5("bnBindInfo");
            File saveFile = new File(path + "/" + SdkManager.getInstance().getSdkInfo().appId);
            try (BufferedReader br = new BufferedReader(new FileReader(saveFile))) {
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            }
            return new JSONObject(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
