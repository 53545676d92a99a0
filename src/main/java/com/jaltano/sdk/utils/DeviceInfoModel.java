/*
 * Produces a lasting device identifier and keeps it in one JSON file on shared external storage.
 * getDeviceID first reads a stored ID through getSdCardDeviceID. If none is stored, it derives a
 * UUID from the telephony IDs and the Android ID, and otherwise makes a random one; a new ID is
 * written back with savaSdCardData. The file holds one top-level object whose sections are inner
 * objects stored as strings: the section key is "default" when isMIUI() is false, and the MD5 of
 * the app's first signing certificate when it is true, so there apps signed differently keep
 * separate sections. getSdCardData, savaSdCardData and delSdCardData each read or rewrite the
 * whole file.
 */
package com.jaltano.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jaltano.sdk.statistics.BnLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 获取并管理设备信息模块,deviceid
 */
public class DeviceInfoModel {

    /**
     * DEVICE_INFO is hashed to give the file name, DEVICE_ID is the key of the ID inside a
     * section, and DEFAULT is the section key used when isMIUI() is false.
     */
    public final static String DEVICE_INFO = "deviceInfo";
    public final static String DEVICE_ID = "device_id";
    public final static String DEFAULT = "default";

    static final private DeviceInfoModel instance = new DeviceInfoModel();

    static public DeviceInfoModel getInstance() {
        return instance;
    }

    /**
     * The manufacturer and brand checks use exact, case-sensitive equals. When they fail, any one
     * of the three properties named at the end of the class counts as a match, and an IOException
     * while reading them gives false.
     */
    public static boolean isMIUI() {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        if (manufacturer.equals("Xiaomi") || brand.equals("Xiaomi")) {
            return true;
        } else {
            try {
                BuildProperties prop = BuildProperties.newInstance();
                return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                        || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                        || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * 优先读取SD卡保存的设备ID，取不到时采用androidid+sim卡序列号+设备ID拼接hash的方式，
     * 仍取不到时随机生成
     */
    public String getDeviceID(Context context) {

        String deviceID = "";
        try {
            //需要读写权限
            deviceID = getSdCardDeviceID(context);
            if (TextUtils.isEmpty(deviceID)) {
                // Reading these telephony values can throw, for example without the phone-state
                // permission; the empty catch then sends control to the random-ID branch.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                if (null != telephonyManager) {
                    String deviceId = Objects.toString(telephonyManager.getDeviceId(), "");             //获取设备ID
                    String simSerialNumber = Objects.toString(telephonyManager.getSimSerialNumber(), "");    //获取SIM卡的序列号
                    //获取Android ID
                    String androidId = Objects.toString(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), "");

                    // Packs the two hashes into the low 64 bits: the device-ID hash above, the sim
                    // hash below.
                    UUID deviceUUID = new UUID(androidId.hashCode(), (((long) deviceId.hashCode() << 32) | (simSerialNumber.hashCode() & 0xFFFFFFFFL)));
                    deviceID = deviceUUID.toString();
                    // A missing value reads as "", so the random ID below is used instead.
                    if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(simSerialNumber)
                            || TextUtils.isEmpty(androidId)) {
                        deviceID = "";
                    }
                    if (!TextUtils.isEmpty(deviceID)) {
                        BnLog.easyLog("DeviceInfoModel", "getSystem DeviceID Success , DeviceID : " + deviceID);
                        // Only a derived ID is saved here; the random branch below saves its own.
                        savaSdCardData(context, DEVICE_ID, deviceID);
                    }
                }
            }
        } catch (Exception e) {
        }
        // If storage cannot be written, nothing is kept, and every call in that state returns a
        // different random UUID.
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = UUID.randomUUID().toString();
            BnLog.easyLog("DeviceInfoModel", "Random DeviceID Success , DeviceID : " + deviceID);
            savaSdCardData(context, DEVICE_ID, deviceID);
        }
        return deviceID;
    }


    /**
     * When isMIUI() is true only the signature section is read, so an ID stored under "default" is
     * not found and "" is returned.
     */
    public String getSdCardDeviceID(Context context) {
        String device_id = "";
        try {
            JSONObject jsonObject = getSdCardData(DEVICE_ID);
            if (null != jsonObject) {
                if (isMIUI() && jsonObject.has(getSignMd5Str(context))) {
                    BnLog.easyLog("DeviceInfoModel", "isMIUI = tue , md5 : " + getSignMd5Str(context));
                    // Sections are stored as JSON text inside the outer object, so the value is
                    // parsed a second time before DEVICE_ID is read.
                    jsonObject = new JSONObject(jsonObject.optString(getSignMd5Str(context), ""));
                    device_id = jsonObject.optString(DEVICE_ID);
                } else if (!isMIUI() && jsonObject.has(DEFAULT)) {
                    jsonObject = new JSONObject(jsonObject.optString(DEFAULT, ""));
                    device_id = jsonObject.optString(DEVICE_ID);
                }
                BnLog.easyLog("DeviceInfoModel", "SD Card Data , device_id : " + device_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return device_id;
    }

    /**
     * key is used only in log messages; the whole file is read and parsed on each call. Lines are
     * joined without newlines, and any failure, including a missing file, gives null.
     */
    public JSONObject getSdCardData(String key) {
        try {
            StringBuilder readSdCardData = new StringBuilder();

            // The file lives in shared external storage at jaltano/data, named by the MD5 of
            // "deviceInfo", so it is shared across apps using this code.
            String parent = Environment.getExternalStorageDirectory() + "/" + "jaltano" + "/" + "data";
            File dataFile = new File(parent + "/" + HashUtils.md5(DEVICE_INFO));
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(dataFile))) {
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    readSdCardData.append(line);
                }
            }
            BnLog.easyLog("DeviceInfoModel", "get " + key + " Data Success");
            return new JSONObject(readSdCardData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        BnLog.easyLog("DeviceInfoModel", "get SD Card : " + key + " File Fail , Data Exception");
        return null;
    }

    /**
     * Reads the file, writes into one section and rewrites the file, so other keys in that section
     * and other sections are kept. With no file, or no matching section, a new empty section is
     * started.
     */
    public void savaSdCardData(Context context, String key, Object value) {
        try {
            JSONObject handleData = new JSONObject();
            BnLog.easyLog("DeviceInfoModel", "start Sava " + key + " Data");
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                JSONObject jsonObject = getSdCardData(key);
                if (null == jsonObject) {
                    jsonObject = new JSONObject();
                } else if (isMIUI() && jsonObject.has(getSignMd5Str(context))) {
                    BnLog.easyLog("DeviceInfoModel", "isMIUI = tue , md5 : " + getSignMd5Str(context));
                    handleData = new JSONObject(jsonObject.optString(getSignMd5Str(context)));
                } else if (!isMIUI() && jsonObject.has(DEFAULT)) {
                    handleData = new JSONObject(jsonObject.optString(DEFAULT));
                }
                handleData.put(key, value);
                if (isMIUI()) {
                    // The section is stored as a string, which getSdCardDeviceID parses again when
                    // it reads.
                    jsonObject.put(getSignMd5Str(context), handleData.toString());
                } else {
                    jsonObject.put(DEFAULT, handleData.toString());
                }

                String parent = Environment.getExternalStorageDirectory() + "/" + "jaltano" + "/" + "data";
                File parentFile = new File(parent);
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }

                // FileWriter opens the file in overwrite mode, so the whole object written here
                // replaces the old contents.
                try (FileWriter fileWriter = new FileWriter(parentFile + "/" + HashUtils.md5(DEVICE_INFO))) {
                    fileWriter.flush();
                    fileWriter.write(jsonObject.toString());
                }
                BnLog.easyLog("DeviceInfoModel", key + " Data Sava SD Card Success");
            } else {
                BnLog.easyLog("DeviceInfoModel", "No Permission Read SD Card , " + key + " Sava Data Fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
            BnLog.easyLog("DeviceInfoModel", " Sava SD Card Fail , " + key + " Data Exception");
        }
    }

    public void delSdCardData(Activity activity, String key) {
        try {
            BnLog.easyLog("DeviceInfoModel", "start Del " + key + " Data");
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                JSONObject jsonObject = getSdCardData(key);
                if (null == jsonObject) {
                    BnLog.easyLog("DeviceInfoModel", key + " Data Del Fail , Data Does Not Exist");
                    return;
                }

                // Starts from the "default" section, or an empty one. When isMIUI() is true and no
                // signature section exists, this default content, minus the key, is written under
                // the signature key.
                JSONObject handleData = new JSONObject(jsonObject.optString(DEFAULT, "{}"));

                if (isMIUI() && jsonObject.has(getSignMd5Str(activity))) {
                    BnLog.easyLog("DeviceInfoModel", "isMIUI = tue , md5 : " + getSignMd5Str(activity));
                    handleData = new JSONObject(jsonObject.optString(getSignMd5Str(activity)));
                }

                if (handleData.has(key)) {
                    BnLog.easyLog("DeviceInfoModel", "Del " + key + " Success");
                    handleData.remove(key);
                }
                if (isMIUI()) {
                    // Here the section is stored as a JSONObject rather than a string; optString
                    // returns its JSON text, so the read paths parse both forms the same way.
                    jsonObject.put(getSignMd5Str(activity), handleData);
                } else {
                    jsonObject.put(DEFAULT, handleData);
                }

                String parent = Environment.getExternalStorageDirectory() + "/" + "jaltano" + "/" + "data";
                File parentFile = new File(parent);
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }

                try (FileWriter fileWriter = new FileWriter(parentFile + "/" + HashUtils.md5(DEVICE_INFO))) {
                    fileWriter.flush();
                    fileWriter.write(jsonObject.toString());
                }
                BnLog.easyLog("DeviceInfoModel", key + " Data Del SD Card Success");
            } else {
                BnLog.easyLog("DeviceInfoModel", "No Permission Read SD Card , " + key + " Del Data Fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
            BnLog.easyLog("DeviceInfoModel", "Del SD Card Data Fail , " + key + " Data Exception");
        }
    }


    /**
     * Hashes signatures[0] of the calling app's own package. A NameNotFoundException gives ""; any
     * other exception is not caught here.
     */
    public String getSignMd5Str(Context context) {
        String encryString = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            //将Signature对象转换成字节流
            byte[] byteString = sign.toByteArray();
            encryString = encryptionMD5(byteString);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return encryString;
    }

    /**
     * Each digest byte becomes two lowercase hex digits: 0xFF & turns byte -1 into 255, which
     * gives "ff", and 0x0A gives "a", padded to "0a". If MessageDigest fails, the builder may be
     * empty and "" is returned.
     */
    public String encryptionMD5(byte[] byteStr) {
        MessageDigest messageDigest = null;
        StringBuffer md5StrBuff = new StringBuffer();
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            //计算摘要
            messageDigest.update(byteStr);
            //获得摘要
            byte[] byteArray = messageDigest.digest();
            //把摘要转换成十六进制的字符串形式
            for (int i = 0; i < byteArray.length; i++) {
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                else
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        } catch (Exception e) {
        }
        return md5StrBuff.toString();
    }

    /**
     * System properties checked by isMIUI when the manufacturer and brand do not match.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";


}
