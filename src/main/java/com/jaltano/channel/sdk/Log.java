/*
 * Thin wrapper over android.util.Log that writes every message under the BN_CHANNEL tag, prefixed
 * with the current channel name from ChannelManager in brackets, such as "[bn] msg".
 */
package com.jaltano.channel.sdk;

public class Log {

    public static final String TAG = "BN_CHANNEL";

    public static void i(String msg) {
        android.util.Log.i(TAG, "[" + ChannelManager.getInstance().getChannel() + "] " + msg);
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, "[" + ChannelManager.getInstance().getChannel() + "] " + msg);
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, "[" + ChannelManager.getInstance().getChannel() + "] " + msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, "[" + ChannelManager.getInstance().getChannel() + "] " + msg);
    }

}
