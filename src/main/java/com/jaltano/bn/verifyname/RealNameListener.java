/*
 * Single callback through which each real-name entry point reports its integer outcome.
 */
package com.jaltano.bn.verifyname;

/**
 * 实名弹框流程的结果，结果码由各入口决定（见 RnManager）
 */
public interface RealNameListener {

    void onResult(int result);
}
