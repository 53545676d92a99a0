/*
 * Stores one calendar day (month 1-12) and how many payments were made that day.
 */
package com.jaltano.bn.advert.toutiao;

/**
 * 头条当天支付次数记录
 */
public class ToutiaoPayTimesEntity {
    public int year;
    public int month;   //1-12
    public int day;
    public int times;   //当天支付次数
}
