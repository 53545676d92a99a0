package com.jaltano.sdk.entity;

import java.util.List;

/**
 * 账户信息接口(/account/info)返回数据
 */
public class AccountInfoEntity {
    public String real_name;                //实名姓名
    public String real_id;                  //实名身份证号
    public String tel_num;                  //绑定的手机号
    public List<ServiceInfo> service_info;  //客服联系方式
    /**
     * Every field in verify_v3 is a string, so numbers and flags have to be parsed before use.
     */
    public VerifyV3 verify_v3;              //防沉迷3.0数据

    /**
     * 一条客服联系方式
     */
    public static class ServiceInfo {
        public String type;     //类型: qq、tel、wx
        public String name;     //显示名称，如"客服QQ"
        public String value;    //号码
    }

    /**
     * 防沉迷3.0账户数据，全部为字符串
     */
    public static class VerifyV3 {
        /**
         * Compare with the string "1", not with a number.
         */
        public String is_visitor;       //是否游客 "1" 是
        public String is_adult;         //是否成年 "0" 未成年
        /**
         * For example, "30,60" gives two marks, at 30 and 60 minutes.
         */
        public String child_tip_min;    //未成年提示时间(分钟)，逗号分隔
        public String rest_tip_min;     //未成年休息提示时间(分钟)，逗号分隔
        /**
         * Start and end are given as a pair, for example "22:00,08:00".
         */
        public String rest_time;        //未成年休息时间 "HH:mm,HH:mm"
        public String child_limit_hour; //未成年限制时长(小时)
        public String max_times;        //实名提示每日最多次数
        public String visitor_switch;   //游客模式开关 "1" 开
        public String visitor_max_times; //游客每日最多次数
        public String visitor_limit_hour; //游客限制时长(小时)
        public String visitor_tip_min;  //游客提示时间(分钟)，逗号分隔
    }
}
