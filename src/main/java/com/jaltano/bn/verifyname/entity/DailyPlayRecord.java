/*
 * Plain field holder; year, month and day mark which day the three counters and the minute total
 * belong to.
 */
package com.jaltano.bn.verifyname.entity;

/**
 * 每个用户每天的计数与在线时长，以 JSON 保存
 */
public class DailyPlayRecord {

    public int year;
    /**
     * 1-12
     */
    public int month;
    public int day;

    /**
     * 实名强制验证弹框次数
     */
    public int dailyCountA;
    /**
     * 游客实名验证弹框次数
     */
    public int dailyCountB;
    /**
     * 防沉迷提示次数
     */
    public int dailyRewardCount;

    /**
     * 今日累计在线分钟数
     */
    public int totalMinutes;
}
