/*
 * Builds the channel object: `instantialize` wraps a new `BN_YingHunSDK` in a `ChannelAPIImp`.
 * That constructor publishes the wrapped object into `ChannelAPI`'s static fields, so the getters
 * then return it.
 */
package prj.iyinghun.platform.sdk.manager;

import prj.iyinghun.platform.sdk.ibn.BN_YingHunSDK;

/**
 * 实例化渠道对象和构造关联对象
 * 
 */
public class Instantializer {
	public static ChannelAPI instantialize() {
		return new ChannelAPIImp(new BN_YingHunSDK());
	}

	public static abstract class SingleSDKInstantializer<T extends ChannelAPI> extends ChannelAPI {

		protected T mChannelImp;

		public SingleSDKInstantializer(T channelAPI) {
			this.mChannelImp = channelAPI;
			// A later construction replaces the object stored by an earlier one.
			iAppStatus = mChannelImp;
			iUpdate = mChannelImp;
			iYH_Update = mChannelImp;
		}
	}

	public static class ChannelAPIImp extends SingleSDKInstantializer<BN_YingHunSDK> {

		public ChannelAPIImp(BN_YingHunSDK channelAPI) {
			super(channelAPI);
		}
	}

}
