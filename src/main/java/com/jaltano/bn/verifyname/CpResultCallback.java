package com.jaltano.bn.verifyname;

/**
 * 防沉迷检查结果
 */
public interface CpResultCallback {

    /**
     * @param result 0：可以继续游戏，1：需要退出游戏
     */
    void onResult(int result);
}
