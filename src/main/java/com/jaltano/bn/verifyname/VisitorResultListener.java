/*
 * Result 0 goes to manager.listener as 1, and 4 starts the check with startCp(false). Every other
 * code uses startCp(true), including values beyond those listed, so 5 acts like 1.
 */
package com.jaltano.bn.verifyname;

/**
 * 游客实名验证的结果：
 * 1 首次提示时认证成功，2 不提示（开关关闭或次数用完），3 首次提示下次再说，都继续防沉迷检查；
 * 4 计时中或超时后认证成功，登录已回调过，只做防沉迷检查；
 * 0 超时后未认证，退出游戏
 */
final class VisitorResultListener implements RealNameListener {

    private VerifyNameV3Manager manager;

    VisitorResultListener(VerifyNameV3Manager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int result) {
        RnManager.log("Visitor result " + result);
        if (result == 0) {
            if (manager.listener != null) {
                manager.listener.onResult(1);
            }
        } else if (result == 4) {
            manager.startCp(false);
        } else {
            manager.startCp(true);
        }
    }
}
