/*
 * Forwards helper outcomes for the bound visitor rule to RnManager, treating an error exactly like
 * a cancel.
 */
package com.jaltano.bn.verifyname;

final class VisitorListener implements RnCallback {
    private RnManager owner;
    VisitorListener(RnManager owner){
        this.owner=owner;
    }

    @Override
    public void onSuccess(PlayLimitRule task) {
        owner.onVisitorSuccess(task);
    }
    @Override
    public void onError(PlayLimitRule task) {
        onCancel(task);
    }
    @Override
    public void onCancel(PlayLimitRule task) {
        owner.onVisitorCancel(task);
    }
}
