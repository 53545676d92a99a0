/*
 * Copies locally cached account data into this SDK's own storage. moveCDataToNative resets the
 * shared error flag and opens the "CHANNEL_MOVE_ROLE" preferences editor. It then walks every
 * entry of the preferences file named by the appId, and every key of a JSON file on the SD card.
 * Each entry whose JSON has isBind true has its username and password replaced through
 * UserInfoService, and its role info written through the shared editor. channelDataMoveFinish
 * releases the editor and, only if no step set isError, records "IS_MOVE_CHANNEL_DATA" as true,
 * which isMove reports.
 */
package com.jaltano.bn.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.jaltano.bn.db.UserInfoService;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.SharePreUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道本地缓存数据迁移至BNSDK
 */
public class ChannelDataMoveUtils {
    /**
     * Shared by every step of one move. Any caught exception sets it, and channelDataMoveFinish
     * checks it to decide whether the move is recorded as done.
     */
    private static boolean isError = false;
    /**
     * Set by createRoleInfo and set to null by channelDataMoveFinish; saveRoleInfo uses editor, so
     * it can only run between those two calls.
     */
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor editor;

    public static boolean isMove() {
        // The flag is written true only by channelDataMoveFinish, after a move with no errors.
        boolean isMove = SharePreUtils.getBoolean("IS_MOVE_CHANNEL_DATA");
        BnLog.easyLog("ChannelDataMoveUtils", "is move: " + isMove);
        return isMove;
    }

    @SuppressLint("WrongConstant")
    public static void moveCDataToNative() {
        // Uses the context stored when the SDK was initialised, so this must be called after that.
        Context context = BnSdkStateManager.getInstance().initContext;
        // Must come before any saveRoleInfo call, because it creates the editor those calls write
        // through.
        channelDataMoveStart(context);
        try {
            BnLog.easyLog("ChannelDataMoveUtils", "will move channel sp data");
            SharedPreferences bnSharedPreferences = context.getApplicationContext().getSharedPreferences(SdkManager.getInstance().getSdkInfo().appId, 32768);
            Map<String, ?> all = bnSharedPreferences.getAll();
            // Each value is expected to be a JSON string. A bad entry is caught inside
            // saveValueFromSp, so the loop goes on, but the whole move is still marked as failed.
            for (Object o : all.keySet()) {
                saveValueFromSp(context, all, o);
            }
            // The SD card data is read after the preferences data. For a username found in both,
            // the SD card values are written last and replace the earlier ones.
            moveSDCardCDataToNative(context);
        } catch (Exception e) {
            BnLog.easyLog("ChannelDataMoveUtils", "move channelData to native error: " + e.toString());
            e.printStackTrace();
            isError = true;
        }
        // Runs after an exception as well, so the editor is always released.
        channelDataMoveFinish();
    }

    private static void moveSDCardCDataToNative(Context context) {
        try {
            BnLog.easyLog("ChannelDataMoveUtils", "will move channel SDcard data");
            StringBuffer readHasLoginData = new StringBuffer();
            String path = BnFileUtils.getSDCardPath("jaltano") + "/" + HashUtils.md5("bnBindInfo");
            // The file path is the md5 of "bnBindInfo" under the "jaltano" SD card folder, named
            // by the appId; a missing file throws and sets isError, so the move stays unmarked and
            // will be retried.
            File file = new File(path + "/" + SdkManager.getInstance().getSdkInfo().appId);
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String val = "";
            // Lines are joined with no separator, so the file must hold a single JSON object,
            // which may span several lines.
            while ((val = reader.readLine()) != null) {
                readHasLoginData.append(val);
            }
            reader.close();
            JSONObject jo = new JSONObject(readHasLoginData.toString());
            Iterator<String> iterator = jo.keys();
            // Each top-level value is itself a JSON string for one account, which
            // saveValueFromSdCard parses a second time.
            while (iterator.hasNext()) {
                String next = iterator.next();
                saveValueFromSdCard(context, jo, next);
            }
        } catch (Exception e) {
            BnLog.easyLog("ChannelDataMoveUtils", "move channelData to native error: " + e.toString());
            e.printStackTrace();
            isError = true;
        }
    }

    @SuppressLint("WrongConstant")
    private static void saveValueFromSp(Context context, Map<String, ?> all, Object o) {
        try {
            BnLog.easyLog("ChannelDataMoveUtils", "测试迁移数据： " + o);
            // A value that is not valid JSON throws here; the catch below then marks the move as
            // failed.
            JSONObject json = new JSONObject(all.get(o.toString()).toString());
            // optBoolean returns false when "isBind" is absent or not a boolean, so such entries
            // are skipped without setting isError.
            boolean isBind = json.optBoolean("isBind");
            if (isBind) {
                String userName = json.optString("user_name");
                String password = json.optString("pass");
                String gameName = json.optString("game_name");
                // user_name, pass and game_name have no explicit default, but org.json's optString
                // returns "" for them too. An entry without user_name is therefore stored under an
                // empty username.
                String roleName = json.optString("role_name", "");
                String serverName = json.optString("server_name", "");
                String serverId = json.optString("server_id", "");

                //删除之前的帐号密码
                UserInfoService.delete(userName, 0);
                //帐号密码存储到SQL
                UserInfoService.insertUser(userName, password);
                //角色信息存到SharedPreferences
                BnLog.easyLog("ChannelDataMoveUtils", "move channelData");
                // An exception from saveRoleInfo is caught below and marks the move failed, even
                // though the account row has already been inserted.
                saveRoleInfo(userName, roleName, serverId, serverName, gameName);
                channelDataMoveSingleData(userName);
            }
        } catch (Exception e) {
            BnLog.easyLog("ChannelDataMoveUtils", "move channelData(" + o + ") error: " + e.toString());
            e.printStackTrace();
            isError = true;
        }
    }

    @SuppressLint("WrongConstant")
    private static void saveValueFromSdCard(Context context, JSONObject jo, String next) {
        try {
            BnLog.easyLog("ChannelDataMoveUtils", "will save sdcard data");
            JSONObject json = new JSONObject(jo.optString(next));
            boolean isBind = json.optBoolean("isBind");
            if (isBind) {
                String userName = json.optString("user_name");
                String password = json.optString("pass");
                String gameName = json.optString("game_name");
                // Unlike the preferences path, role_name has no explicit default here, but
                // optString still returns "" when the key is absent.
                String roleName = json.optString("role_name");
                String serverName = json.optString("server_name", "");
                String serverId = json.optString("server_id", "");
                //删除之前的帐号密码
                UserInfoService.delete(userName, 0);
                //帐号密码存储到SQL
                UserInfoService.insertUser(userName, password);

                //角色信息存到SharedPreferences
                saveRoleInfo(userName, roleName, serverId, serverName, gameName);
                channelDataMoveSingleData(userName);
            }
        } catch (Exception e) {
            BnLog.easyLog("ChannelDataMoveUtils", "move channelData to sdcard error: " + e.toString());
            e.printStackTrace();
            isError = true;
        }
    }


    private static void channelDataMoveStart(Context context) {
        BnLog.easyLog("ChannelDataMoveUtils", "channel data move start");
        isError = false;
        // Clears any error left by an earlier run, so a retry can finish and be recorded as done.
        createRoleInfo(context);
    }

    private static void channelDataMoveSingleData(String userName) {
        BnLog.easyLog("ChannelDataMoveUtils", "channel data move the key is: " + userName);
    }

    private static void createRoleInfo(Context context) {
        mSharedPreferences = context.getSharedPreferences("CHANNEL_MOVE_ROLE", Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
        // Applying an empty editor writes nothing; the editor is kept in the field for
        // saveRoleInfo to use.
        editor.apply();

    }

    /**
     * Stores the role data as a JSON string keyed by username, for example
     * {"roleName":"r","serverId":"1","serverName":"s","gameName":"g"}. A later save for the same
     * username overwrites the earlier one.
     */
    private static void saveRoleInfo(String usr, String roleName, String serverId, String serverName, String gameName) throws Exception {
        JSONObject json = new JSONObject();
        json.put("roleName", roleName);
        json.put("serverId", serverId);
        json.put("serverName", serverName);
        json.put("gameName", gameName);
        String jsonStr = json.toString();
        editor.putString(usr, jsonStr);
        // commit writes to disk synchronously, once for each migrated account.
        editor.commit();
    }

    private static void channelDataMoveFinish() {
        BnLog.easyLog("ChannelDataMoveUtils", "channel data move finish");
        mSharedPreferences = null;
        editor = null;
        if (!isError) {
            SharePreUtils.putBoolean("IS_MOVE_CHANNEL_DATA", true);
            // "savelogin" is set to false only on a successful move, together with the done flag.
            SharePreUtils.putBoolean("savelogin", false);
        }
    }

    /**
     * Releases the editor in the same way as channelDataMoveFinish, but leaves the done flag
     * untouched.
     */
    private static void channelDataMoveError() {
        BnLog.easyLog("ChannelDataMoveUtils", "channel data move error");
        mSharedPreferences = null;
        editor = null;
    }

}
