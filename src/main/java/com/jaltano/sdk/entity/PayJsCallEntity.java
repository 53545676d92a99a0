package com.jaltano.sdk.entity;

/**
 * 支付页面js调用数据
 */
public class PayJsCallEntity {
    /**
     * Every field is text, so a flag like showNav holds "1", not a number.
     */
    public String action;       //动作，"cpinfo" 获取订单信息
    public String payType;      //支付方式
    public String showNav;      //"1" 显示导航
    public String callbackName; //回调的js方法名
}
