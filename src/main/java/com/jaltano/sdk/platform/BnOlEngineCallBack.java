/*
 * Receives each JSON result or ID string the adapter reports to the game, one method per
 * operation.
 */
package com.jaltano.sdk.platform;

public interface BnOlEngineCallBack {

    void sdkInitCallBack(String json);

    void sdkLoginCallBack(String json);

    void sdkLoginRspCallBack(String json);

    void sdkLogoutCallBack(String json);

    void sdkPayCallBack(String json);

    void sdkGetGameIdCallBack(String gameId);

    void sdkGetAppIdCallBack(String appId);

    void sdkGetChannelIDCallBack(String channelId);

}
