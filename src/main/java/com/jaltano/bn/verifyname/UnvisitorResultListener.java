/*
 * Maps a non-visitor result onto the manager. 1 resumes with startCp(true). Any other value
 * reports 1 to manager.listener, or does nothing when no listener is set.
 */
package com.jaltano.bn.verifyname;

/**
 * 非游客实名验证的结果：1 认证成功，继续防沉迷检查；0 未认证（退出游戏）
 */
final class UnvisitorResultListener implements RealNameListener {

    private VerifyNameV3Manager manager;

    UnvisitorResultListener(VerifyNameV3Manager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int result) {
        RnManager.log("UnVisitor result " + result);
        if (result == 1) {
            manager.startCp(true);
        } else if (manager.listener != null) {
            manager.listener.onResult(1);
        }
    }
}
