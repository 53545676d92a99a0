package com.jaltano.sdk.entity;

/**
 * 切支付接口返回数据
 */
public class ChannelSwitchBuyEntity {
    /**
     * Kept as the received text; the sign below is computed over this text.
     */
    public String ch_switch;    //支付开关
    public String sign;         //签名 md5(time + app_id + "c1=" + ch_switch + user_id + user_name + paySign)
}
