package com.jaltano.bn.verifyname;

/**
 * 游客累计在线时长结果
 */
public interface OnlineTimeListener {

    /**
     * 今日累计时长已达到限制
     */
    void onOverTime();

    /**
     * 到了提醒时刻
     *
     * @param minutes 今日累计在线分钟数
     */
    void onTimeTip(int minutes);
}
