package com.jaltano.sdk.entity;

/**
 * 账号数据(登录结果与本地账号库的一条记录)
 */
public class SqlDataEntity {
    public String user_id;          //用户id
    public String username;         //用户名
    public String password;         //密码明文
    /**
     * Derived from password; change both together so they keep matching.
     */
    public String md5password;      //加密密码 md5(password + md5(password))
    public String phone;            //手机号码
    public String token;            //access_token，令牌登录用
    public String authorize_code;   //登录授权码(sid)
    public String openid;           //渠道用户id
    public String type;             //账号类型，解绑手机后为"0"
}
