package com.jaltano.bn.login.entity;

/**
 * 修改密码接口返回数据
 */
public class ReplacePwEntity {
    public String user_name;    //用户名
}
