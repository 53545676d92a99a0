/*
 * Has one argumentless finish method, so it carries no code or message.
 */
package com.jaltano.sdk.callback;

/**
 * 退出游戏回调
 */
public interface ExitGameCallBack {
    void finish();
}
