package com.jaltano.sdk.advert.entity;

/**
 * 广告上报数据
 */
public class AdvertEntity {
    public Login login;         //登录
    public Register register;   //注册
    public Buy buy;             //购买

    public static class Login {
        public String uid;      //用户id
    }

    public static class Register {
        public String type;         //注册方式: mobile 或 normal
        public boolean isSuccess;   //是否注册成功
        public boolean isRepeat;    //是否重复上报
    }

    public static class Buy {
        public String productName;  //商品名称
        public String productID;    //商品id
        public String buyPlatform;  //支付方式
        public boolean isSuccess;   //是否支付成功
        /**
         * The amount is in fen, so 6.00 yuan is stored as 600.
         */
        public int amount;          //金额(分)
        public String bn_order_id;  //冰鸟订单号
        public boolean isSdkReport; //是否由sdk补报(订单查询)
    }
}
