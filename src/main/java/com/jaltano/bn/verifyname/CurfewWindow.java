/*
 * A curfew starting at 22:00 would hold startMinute 1320 (22 × 60).
 */
package com.jaltano.bn.verifyname;

/**
 * 宵禁时段，以当天零点起的分钟数表示；-1 表示未设置
 */
public class CurfewWindow {

    public int startMinute = -1;

    public int endMinute = -1;
}
