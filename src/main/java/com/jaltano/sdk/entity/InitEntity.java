package com.jaltano.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 初始化接口返回数据
 */
public class InitEntity implements Serializable {

    /**
     * Most flags are "0"/"1" strings, not booleans; compare by string value.
     */
    public Verify is_verify = new Verify();
    /**
     * Has no default, so code reading is_verify_v3 must handle null.
     */
    public VerifyV3 is_verify_v3;
    public Update update = new Update();
    public Board board = new Board();
    public ExitAd exit_ad = new ExitAd();
    /**
     * Report switches default to "1" and stay on when the server leaves them out.
     */
    public String gdt_report = "1";//广点通上报
    public String uc_report = "1";//uc上报
    public String ks_report = "1";//ks上报
    public String is_float_show = "1";// 是否显示浮动按钮
    public String float_page;// 悬浮球跳转地址
    public List<FloatSetting> float_setting; //悬浮球功能
    public String fix_appid;//appid
    public String fix_force;// 是否强制修改后台appid
    public String game_url;//游戏地址
    public String orientation;//方向控制
    public String auto_reg = "0";//一键注册控制
    /**
     * Starts as an empty list, while float_setting has no default and may be null.
     */
    public List<ReplaceLp> replace_lp = new ArrayList<>(); //替换H5
    public String sw_bn = "0";//是否显示使用冰鸟账号
    public String is_sw_bn = "0";//是否显示冰鸟的标识
    public String tt_report = "1";//头条上报
    public String open_redot = "0";//是否开启红点
    public String open_real_name = "1";//是否强制实名
    public String open_pay_bp = "0";
    /**
     * The only int flag here; 0 means off by default.
     */
    public int is_open_redpack = 0;//是否开启红包

    public static class Verify  implements Serializable{
        //步入游戏
        public double enter = 0;
        //解禁支付
        public String pay = "0";//0 开启支付限制 1关闭支付限制
        //是否开启防沉迷 0开启 1关闭
        public String open = "0";
    }

    /**
     * Not Serializable, unlike the other nested types, so serialising InitEntity while this field
     * is set fails.
     */
    public static class VerifyV3 {
        //是否开启防沉迷新版3.0 0开启 1关闭
        public String open = "0";
        //是否开启注册限制 0开启 1关闭
        public String reg_limit = "1";
        //是否开启老的防沉迷支付限制 0开启 1关闭
        public String fork_limit_pay = "1";
        //限制注册天数
        public String reg_limit_day = "15";
    }


    public static class Update implements Serializable{
        //是否显示更新 0：不显示 1：显示
        public String status = "0";
        //更新的内容
        public String msg;
        //更新的地址
        public String link;
        //是否强制更新
        public String update_type;
    }

    public static class Board implements Serializable{
        // 是否显示公告 0：不显示 1：显示
        public String status = "0";
        public String msg;
        // 是否只显示一次
        public String board_type;
    }

    public static class ExitAd implements Serializable{
        // 是否显示退出广告 0：不显示 1：显示
        public String status = "0";
        // 点击跳转地址
        public String url;
        // 广告图片地址
        public String img;
    }

    public static class FloatSetting implements Serializable{
        public String id;// 功能id
        public String url;
    }

    public static class ReplaceLp implements Serializable{
        //替换掉的连接
        public String intercept;
        //替换成的连接
        public String replace;
    }

}
