/*
 * Plain data record pairing a user id with a calendar date.
 */
package com.jaltano.sdk.advert.uc;

/**
 * uc上报缓存: 用户与日期
 */
public class UcLogPayV2Entity {
    public String uid;  //用户id
    public int year;
    public int month;   //1-12
    public int day;
}
