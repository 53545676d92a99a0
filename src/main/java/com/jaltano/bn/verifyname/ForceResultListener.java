/*
 * Treats every force-verification result alike: logs it, then calls startCp(true) on the manager
 * it was built with.
 */
package com.jaltano.bn.verifyname;

/**
 * 实名强制验证的结果：1 认证成功，2 今日不再提示，3 下次再说；都继续防沉迷检查
 */
final class ForceResultListener implements RealNameListener {

    private VerifyNameV3Manager manager;

    ForceResultListener(VerifyNameV3Manager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int result) {
        RnManager.log("Force result " + result);
        manager.startCp(true);
    }
}
