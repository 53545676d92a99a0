package com.jaltano.sdk.callback;

/**
 * 登录/注销结果回调: token (sid), uid, 结果码 (0 成功, 1 失败, 2 取消, 5 切换账号, 6 注销), 信息
 */
public interface LoginCallBack {
    /**
     * The same callback also reports logout (6) and account switch (5).
     */
    void finish(String token, String uid, int code, String msg);
}
