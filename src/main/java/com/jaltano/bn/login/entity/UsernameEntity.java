package com.jaltano.bn.login.entity;

/**
 * 一键注册生成的账号
 */
public class UsernameEntity {
    public String username;     //用户名
    public String password;     //密码
}
