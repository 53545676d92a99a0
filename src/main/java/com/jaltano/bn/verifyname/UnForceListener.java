/*
 * Resolves a rule from the real-name gate dialog: success reports 1, while error and cancel both
 * report 3, and a null rule or one without a result listener is skipped.
 */
package com.jaltano.bn.verifyname;

final class UnForceListener implements RnCallback {
    private RnManager owner;
    UnForceListener(RnManager owner){
        this.owner=owner;
    }
    @Override
    public void onSuccess(PlayLimitRule task) {
        //实名认证成功
        RnManager.log("UnForce rn success");
        if (task!=null&&task.getResultListener()!=null){
            task.getResultListener().onResult(1);
        }
    }
    @Override
    public void onError(PlayLimitRule task) {
        //认证失败
        RnManager.log("UnForce rn error");
        if (task!=null&&task.getResultListener()!=null){
            task.getResultListener().onResult(3);
        }
    }
    @Override
    public void onCancel(PlayLimitRule task) {
        //取消实名验证流程
        RnManager.log("UnForce rn cancel");
        // The caller cannot tell a cancel from an error, since both give 3.
        if (task!=null&&task.getResultListener()!=null){
            task.getResultListener().onResult(3);
        }
    }
}
