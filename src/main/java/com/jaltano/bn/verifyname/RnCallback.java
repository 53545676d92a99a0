/*
 * Package-private; each method receives the rule whose dialog just ended.
 */
package com.jaltano.bn.verifyname;

/**
 * 实名弹框结束后，RnManager 按结果回调任务
 */
interface RnCallback {

    void onSuccess(PlayLimitRule task);

    void onError(PlayLimitRule task);

    void onCancel(PlayLimitRule task);
}
