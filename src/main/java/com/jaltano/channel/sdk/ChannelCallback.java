package com.jaltano.channel.sdk;

import org.json.JSONObject;

/**
 * 渠道 SDK 的结果回调: 结果码与数据 (如 msg, sid, uid)
 */
public interface ChannelCallback {
    /**
     * data may carry msg, sid or uid, depending on which call produced code.
     */
    void onFinished(int code, JSONObject data);
}
