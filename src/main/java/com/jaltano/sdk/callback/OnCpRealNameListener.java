package com.jaltano.sdk.callback;

/**
 * 游戏 (CP) 获取实名信息的监听: 结果码, 信息, 真实姓名, 身份证号
 */
public interface OnCpRealNameListener {
    /**
     * The name comes before the ID number, so implementations must keep this order.
     */
    void onResult(int code, String msg, String realName, String realId);
}
