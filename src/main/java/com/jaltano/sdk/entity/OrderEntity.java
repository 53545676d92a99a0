package com.jaltano.sdk.entity;

/**
 * 下单接口返回数据
 */
public class OrderEntity {
    /**
     * Field names match the response keys, since Gson maps them by field name.
     */
    public String order_sn;         //订单号
    public String url;              //支付地址
    public String jh_order_sn;      //聚合订单号
    public String jh_notify_url;    //聚合回调地址
    public String exchange_rate;    //汇率
    public String apple_product_id; //商品id
    public String sign;             //签名
}
