package com.jaltano.bn.login.entity;

/**
 * 登录/注册接口返回数据
 */
public class RegisterLoginEntity {
    public String authorize_code;   //登录授权码
    public String user_name;        //用户名
    public String user_id;          //用户id(RC4加密后Base64)
    public String password;         //密码(快速登录时RC4加密后Base64，手机注册时为明文)
}
