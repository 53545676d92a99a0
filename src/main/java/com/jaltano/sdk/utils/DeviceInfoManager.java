/*
 * Singleton that gathers device identifiers and traits: a cached device UUID, a fixed OS code,
 * IMEI, Android ID, model name and an emulator guess. Every lookup that needs a Context goes
 * through getContext, which prefers the SDK's application context and falls back to
 * ProxyApplication.context. The IMEI and Android ID getters catch failures, log them and return an
 * empty string, so they never hand null to callers.
 */
package com.jaltano.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jaltano.sdk.statistics.BnLog;

import prj.iyinghun.platform.sdk.manager.ProxyApplication;

/**
 * 设备信息：设备UUID、系统类型、IMEI、Android ID、设备名、模拟器检测
 */
public class DeviceInfoManager {

    private static final String TAG = "DeviceInfoManager";

    /**
     * 服务端的系统类型：1 = Android
     */
    private static final String OS_ANDROID = "1";

    private static final DeviceInfoManager instance = new DeviceInfoManager();

    /**
     * Filled lazily by getDeviceUUID and kept for the life of the process once a non-empty id has
     * been obtained.
     */
    private String deviceUUID;

    private DeviceInfoManager() {
    }

    public static DeviceInfoManager getInstance() {
        return instance;
    }

    /**
     * SdkManager's context can still be null at this point, hence the ProxyApplication fallback.
     * If both are null, the getSystemService or getContentResolver call that follows throws, and
     * the IMEI and Android ID getters catch that.
     */
    private Context getContext() {
        Context context = SdkManager.getInstance().getAppContext();
        if (context == null) {
            context = ProxyApplication.context;
        }
        return context;
    }

    /**
     * 设备UUID（由 DeviceInfoModel 生成并保存在SD卡），取到后在本进程内保持不变
     */
    public synchronized String getDeviceUUID() {
        // Synchronized so concurrent first calls do not query DeviceInfoModel in parallel. An
        // empty result is not treated as cached, so the next call asks DeviceInfoModel again.
        if (TextUtils.isEmpty(deviceUUID)) {
            deviceUUID = DeviceInfoModel.getInstance().getDeviceID(getContext());
        }
        return deviceUUID;
    }

    public String getOS() {
        return OS_ANDROID;
    }

    /**
     * IMEI，无权限或取不到时返回空字符串
     */
    public String getIMEI() {
        try {
            // getDeviceId can throw SecurityException when the phone-state permission is not
            // granted. The catch below turns that into an empty string.
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String imei = telephonyManager.getDeviceId();
                if (imei != null) {
                    return imei;
                }
            }
        } catch (Exception e) {
            BnLog.easyLog(TAG, "get imei fail: " + e.getMessage());
        }
        return "";
    }

    public String getAndroidID() {
        try {
            String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null) {
                return androidId;
            }
        } catch (Exception e) {
            BnLog.easyLog(TAG, "get android id fail: " + e.getMessage());
        }
        return "";
    }

    public String getDeviceName() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * 根据 Build 信息判断是否为模拟器
     */
    public boolean isEmulator(Activity activity) {
        // A single matching marker among fingerprint, model, manufacturer, hardware and product
        // makes the result true; for example, a HARDWARE value of "ranchu" on its own is enough.
        // The generic check on the last line needs both BRAND and DEVICE to start with "generic".
        boolean result = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("vbox")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.HARDWARE.contains("vbox86")
                || Build.PRODUCT.contains("sdk_google")
                || "google_sdk".equals(Build.PRODUCT)
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
        BnLog.easyLog(TAG, "is emulator: " + result + " , model: " + Build.MODEL);
        return result;
    }
}
