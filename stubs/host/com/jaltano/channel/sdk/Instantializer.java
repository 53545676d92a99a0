// Stand-in for a third-party channel SDK (the channel's own SDK cannot be had here): its entry class,
// which ChannelSdkManager finds by reflection and wraps in ChannelAdapter.
package com.jaltano.channel.sdk;

/**
 * 渠道 SDK 入口: 返回渠道的 ChannelAPI 实现
 */
public class Instantializer {

    public static ChannelAPI instantialize() {
        // -Dstandin.channel=none: a package of the SDK's own channel (no third-party channel SDK in it)
        if ("none".equals(System.getProperty("standin.channel"))) {
            throw new IllegalStateException("no third-party channel SDK in this package (standin.channel=none)");
        }
        return new StandInChannel();
    }
}
