// Stand-in for a third-party channel SDK (the channel's own SDK cannot be had here): its entry class,
// which ChannelSdkManager finds by reflection and wraps in ChannelAdapter.
package com.jaltano.channel.sdk;

/**
 * 渠道 SDK 入口: 返回渠道的 ChannelAPI 实现
 */
public class Instantializer {

    public static ChannelAPI instantialize() {
        return new StandInChannel();
    }
}
