package com.jaltano.bn.verifyname;

/**
 * 未成年累计在线时长结果
 */
public interface OverTimeCallback {

    /**
     * 今日累计时长已达到限制
     *
     * @param limitHours 每日限制时长(小时)
     */
    void onOverTime(double limitHours);

    /**
     * 到了提醒时刻
     *
     * @param limitHours 每日限制时长(小时)
     * @param minutes    今日累计在线分钟数
     */
    void onTimeTip(double limitHours, int minutes);
}
