package com.jaltano.bn.verifyname;

/**
 * 宵禁判断结果
 */
public interface CurfewListener {

    /**
     * 当前处于宵禁时段
     */
    void onCurfew();

    /**
     * 距宵禁开始还有提醒的分钟数
     */
    void onCurfewTip();

    /**
     * 不在宵禁时段（或没有有效的宵禁配置）
     */
    void onOutOfCurfew();
}
