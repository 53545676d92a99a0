/*
 * Decides whether to prompt a user to bind a phone, using a per-user JSON record kept in shared
 * preferences. isBindingPhone reads the record and passes it to isShowBinding, which compares the
 * days since the stored time with the stored skip count. setIsHintAgain stamps the current time
 * and raises the count, saveBingdingPhoneHint writes the record, and clear removes it. A missing,
 * empty or unreadable record always leads to a prompt.
 */
package com.jaltano.bn.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltano.bn.entity.BindingPhoneSaveEntity;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.SharePreUtils;
import com.jaltano.sdk.utils.TimeUtil;

public class BindingPhoneHintHelper {
    /**
     * 返回 判断是否需要弹出绑定手机
     */
    public static boolean isBindingPhone(String username) {
        // The key is "save_phone_native" followed by the username, the same form that
        // saveBingdingPhoneHint and clear use, so each user has one record.
        String saveBingPhoneHint = SharePreUtils.getString("save_phone_native" + username);
        return isShowBinding(saveBingPhoneHint, username);
    }
    /**
     * 是否需要绑定手机
     */
    private static boolean isShowBinding(String saveBingPhoneHint, String usrname) {
        BnLog.easyLog("BindingPhoneHintHelper", "binding phone condition:(native save data)" + saveBingPhoneHint);
        // Defaults to true, so any path that cannot read a usable record ends in a prompt.
        boolean isBinding = true;
        Gson gson = new Gson();
        if (TextUtils.isEmpty(saveBingPhoneHint)) {
            isBinding = true;
        } else {
            try {
                BindingPhoneSaveEntity bingEntity = gson.fromJson(saveBingPhoneHint, BindingPhoneSaveEntity.class);

                if (bingEntity != null) {
                    long currentUnixTime = TimeUtil.unixTime();
                    long historyUnixTime = bingEntity.time;
                    //时间短格式(隔了多少天)
                    int interval = (int) ((currentUnixTime - historyUnixTime) / (24 * 3600L));
                    BnLog.easyLog("UnionSDK", "binding phone condition:(interval time)" + interval);
                    int saveTimes = bingEntity.saveTimes;
                    // A count of zero or less is handled like having no record, so the user is
                    // prompted.
                    if (saveTimes > 0) {
                        if (saveTimes == 1) {
                            //第一次跳过后隔7天再提示，之后隔2天
                            if (interval >= 7) {
                                isBinding = true;
                            } else {
                                isBinding = false;
                            }
                        } else {
                            if (interval >= 2) {
                                isBinding = true;
                            } else {
                                isBinding = false;
                            }
                        }
                    } else {
                        isBinding = true;
                    }
                } else {
                    isBinding = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isBinding = true;
            }
        }
        return isBinding;
    }


    /**
     * 保存到静态数据
     */
    public static void saveBingdingPhoneHint(BindingPhoneSaveEntity entity, String usrname) {
        try {
            // serializeNulls writes null fields as explicit JSON nulls. The entity is serialized
            // twice, once for the log and once for storage.
            BnLog.easyLog("UnionSDK", "save binding hint to native data: " + new GsonBuilder().serializeNulls().create().toJson(entity));
            SharePreUtils.putString("save_phone_native" + usrname, new GsonBuilder().serializeNulls().create().toJson(entity));
        } catch (Exception e) {
            BnLog.easyErrorLog("UnionSDK", "save binding phone error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 设置是否再次提示绑定手机
     */
    public static void setIsHintAgain(String usrname) {
        BnLog.easyLog("UnionSDK", "binding phone, save binding data to native start");
        // The previous record is looked up by the channel login entity's username, not by the
        // usrname parameter that the save below uses.
        String historyHint = SharePreUtils.getString("save_phone_native" + BnSdkData.getInstance().getChannelLoginEntity().username);
        Gson gson = new Gson();
        if (TextUtils.isEmpty(historyHint)) {
            BnLog.easyLog("UnionSDK", "binding phone, save binding data to native , the first to save");
            //这是跳过第一次弹了
            BindingPhoneSaveEntity entity = new BindingPhoneSaveEntity();
            entity.time = TimeUtil.unixTime();
            // The first skip stores a count of 1, so isShowBinding waits 7 days before prompting
            // again.
            entity.saveTimes = 1;
            saveBingdingPhoneHint(entity, usrname);
        } else {
            try {
                BindingPhoneSaveEntity bindingPhoneEntity = gson.fromJson(historyHint, BindingPhoneSaveEntity.class);
                // Each later skip resets the time to now and raises the count, for example from 1
                // to 2, after which the wait is 2 days.
                bindingPhoneEntity.time = TimeUtil.unixTime();
                int saveTimes = bindingPhoneEntity.saveTimes;
                bindingPhoneEntity.saveTimes = saveTimes + 1;
                saveBingdingPhoneHint(bindingPhoneEntity, usrname);
            } catch (Exception e) {
                // On a parse failure the stored record is left as it was, so isShowBinding fails
                // on it too and keeps prompting.
                BnLog.easyErrorLog("UnionSDK", "binding phone, save binding data to native , save error:" + e.getMessage());
            }
        }
    }

    /**
     * 清除数据
     */
    public static void clear(String usrname) {
        try {
            // Once the record is removed, isBindingPhone prompts again, and the next
            // setIsHintAgain starts over at a count of 1.
            SharePreUtils.remove("save_phone_native" + usrname);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
