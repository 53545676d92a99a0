/*
 * Static wrapper around one private `SharedPreferences` file, "bn_user", opened lazily. Each
 * accessor calls `init` when the class is not yet initialised or its handle is null. Writes share
 * one editor and commit synchronously. Reads return "", 0 or false for missing keys. `init`
 * depends on `SdkManager`'s app context; if that is null, `init` fails and the accessor that
 * triggered it throws a `NullPointerException`.
 */
package com.jaltano.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltano.sdk.statistics.BnLog;

public class SharePreUtils {

    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor editor;
    private static boolean isInit;

    public static void init() {
        BnLog.easyLog("init", "init sharepreference");
        try {
            mSharedPreferences = SdkManager.getInstance().getAppContext().getSharedPreferences("bn_user", Context.MODE_PRIVATE);
            editor = mSharedPreferences.edit();
            // The fresh editor has nothing pending here. `isInit` is set only after both handles
            // exist, so a failure leaves `init` to be retried on the next call.
            editor.apply();
            isInit = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存放数据
     *
     * @param key
     * @param values
     */
    public static void putString(String key, String values) {
        if (!isInit || editor == null)
            init();
        editor.putString(key, values);
        // `commit` writes synchronously on the calling thread, and its boolean result is dropped.
        editor.commit();
    }

    /**
     * 获取相对应的值
     *
     * @param key
     * @return
     */
    public static String getString(String key) {
        if (!isInit || mSharedPreferences == null)
            init();
        return mSharedPreferences.getString(key, "");
    }

    /**
     * 存放数据
     *
     * @param key
     * @param values
     */
    public static void putInt(String key, int values) {
        if (!isInit || editor == null)
            init();
        editor.putInt(key, values);
        editor.commit();
    }

    /**
     * 获取相对应的值
     *
     * @param key
     * @return
     */
    public static int getInt(String key) {
        if (!isInit || mSharedPreferences == null)
            init();
        return mSharedPreferences.getInt(key, 0);
    }

    /**
     * 存放数据
     *
     * @param key
     * @param values
     */
    public static void putBoolean(String key, boolean values) {
        if (!isInit || editor == null)
            init();
        editor.putBoolean(key, values);
        editor.commit();
    }

    /**
     * 获取相对应的值
     *
     * @param key
     * @return
     */
    public static boolean getBoolean(String key) {
        if (!isInit || mSharedPreferences == null)
            init();
        return mSharedPreferences.getBoolean(key, false);
    }

    /**
     * 获取相对应的值
     *
     * @param key
     * @return
     */
    public static String getObject(String key) {
        if (!isInit || mSharedPreferences == null)
            init();
        // Values are stored only as strings, so this is the same lookup as `getString`, with "" as
        // the default.
        return mSharedPreferences.getString(key, "");
    }


    public static void remove(String key) {
        if (!isInit || editor == null)
            init();
        // Removing the key makes the getters return their defaults; `deleteKey` below instead
        // stores "" under the key.
        editor.remove(key);
        editor.commit();
    }

    public static void deleteKey(String key) {
        // The key stays present with an empty string, so `getString` returns "", but `getInt` or
        // `getBoolean` on it would throw a `ClassCastException`.
        SharePreUtils.putString(key, "");
    }
}
