package prj.iyinghun.platform.sdk.manager;

import android.content.Context;

import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.InitEntity;
import com.jaltano.sdk.utils.ManifestUtils;

import java.util.HashMap;

/**
 * 聚合平台的渠道信息
 */
public class ChannelManager {

    /**
     * A single eager instance; the platform name set on it is shared by every caller.
     */
    private static final ChannelManager instance = new ChannelManager();

    private String platform = "";

    public static ChannelManager getInstance() {
        return instance;
    }

    /**
     * 设置当前平台名称 (如 "welsario")
     */
    public void setPlatform(String platform) {
        // This value is read on each getLoginRspExtra call, so set it before the login response is
        // handed over.
        this.platform = platform;
    }

    /**
     * Extra data handed to the SDK with the login verification: the platform name.
     */
    public HashMap<String, Object> getLoginRspExtra() {
        // Each call builds a new map, so callers may add to it without touching one another.
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("platform", platform);
        return extra;
    }

    /**
     * 是否接入了广点通 SDK: manifest meta-data IS_GDT_SDK, the same key AdvertSDK reads.
     */
    public boolean isGdtSdk(Context context) {
        // With parseBoolean, only "true" in any case counts; a missing or other value gives false.
        return Boolean.parseBoolean(ManifestUtils.get(context, "IS_GDT_SDK"));
    }

    /**
     * 聚合平台的渠道号: manifest meta-data YH_CHANNEL_ID, as packed, before any sandbox switch of
     * SdkInfo.channelId ("" when it is missing).
     */
    public String getOldChannelID() {
        return ManifestUtils.get("YH_CHANNEL_ID");
    }

    /**
     * 是否开启广点通支付上报: 1 when the server's init data turns gdt_report on ("1"), otherwise 0
     * (also before init data has arrived).
     */
    public int getIsOpenGdtBuy() {
        // This is read on every call, so the result turns to 1 as soon as the init data arrives
        // with "1".
        InitEntity initData = BnSdkData.getInstance().getInitData();
        return initData != null && "1".equals(initData.gdt_report) ? 1 : 0;
    }
}
