package prj.iyinghun.platform.sdk.common;

/**
 * 平台日志, written by com.jaltano.channel.sdk.Log (tag BN_CHANNEL).
 */
public class Log {

    /**
     * Both levels only forward; the tag and any filtering come from the channel Log.
     */
    public static void d(String msg) {
        com.jaltano.channel.sdk.Log.d(msg);
    }

    public static void i(String msg) {
        com.jaltano.channel.sdk.Log.i(msg);
    }
}
