/*
 * Process-wide helper holding the current channel name plus small utilities for channel code: app
 * and game ids from SdkManager, manifest meta-data lookup, main-thread toasts, URL encoding,
 * request signing and a sandbox flag read from an asset. The singleton is created lazily with
 * double-checked locking on a volatile field.
 */
package com.jaltano.channel.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltano.sdk.model.BaseModel;
import com.jaltano.sdk.utils.ManifestUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Map;

public class ChannelManager {

    private static volatile ChannelManager channelManager;

    public static ChannelManager getInstance() {
        if (channelManager == null) {
            synchronized (ChannelManager.class) {
                if (channelManager == null) {
                    channelManager = new ChannelManager();
                }
            }
        }
        return channelManager;
    }

    /**
     * Defaults to "bn"; the channel Log class prefixes every message with this value.
     */
    private String channel = "bn";

    private ChannelManager() {}

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGameId(){
        return SdkManager.getInstance().getSdkInfo().gameId;
    }

    public String getAppId(){
        return SdkManager.getInstance().getSdkInfo().appId;
    }

    /**
     * Returns the meta-data value as a string, or "" when the key is absent or any error occurs.
     * Values longer than three characters lose a leading "YH_", so "YH_1234" gives "1234", while
     * "YH_" alone stays as it is.
     */
    public String getManifestData(Context context, String key){
        String value = "";
        try {
            value = "" + ((ManifestUtils.getApplicationInfo().metaData.get(key) == null) ? "" : ManifestUtils.getApplicationInfo().metaData.get(key));
            if (value.length() > 3) {
                String prefix = value.substring(0, 3);
                value = "YH_".equals(prefix) ? value.substring(3, value.length()) : value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public void showToast(final String message) {
        // Posting to the main looper lets callers on any thread show a toast.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                ToastUtils.show(message);
            }

        });
    }

    /**
     * URL编码方法
     */
    public static String percentEncode(String value) {
        // Null or empty input gives "". URLEncoder produces form encoding, so the replacements
        // turn "+" into "%20", "*" into "%2A" and "%7E" back into "~"; for example "a b*" becomes
        // "a%20b%2A".
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            String encoded = URLEncoder.encode(value, "UTF-8");
            return encoded.replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSign(Map<String,Object> map){
        return BaseModel.getSign(map);
    }

    /**
     * Returns 1 when the last line in the ysdkconf.ini asset that contains YSDK_URL and does not
     * start with ";" also contains "test"; otherwise it returns 2. A missing asset or a read error
     * also gives 2.
     */
    public static int getYsdkSandBox(Activity activity) {
        int ysdkSandBox = 2;
        String url = "";
        try (InputStream inputStream = activity.getAssets().open("ysdkconf.ini");
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
             BufferedReader bf = new BufferedReader(inputStreamReader)) {
            String str;
            // 按行读取字符串
            while ((str = bf.readLine()) != null) {
                if (str.contains("YSDK_URL") && !str.startsWith(";")) {
                    url = str;
                }
            }
            if (url.contains("test")) {
                ysdkSandBox = 1;
            } else {
                ysdkSandBox = 2;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ysdkSandBox;
    }

}
