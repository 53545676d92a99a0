/*
 * Holds the token and user id from the login verification step.
 */
package com.jaltano.sdk.entity;

/**
 * 登录验证(loginRsp)数据
 */
public class LoginVerificationEntity {
    public String accessToken;  //登录令牌
    public String userId;       //冰鸟用户id
}
