package com.jaltano.sdk.entity;

import android.text.TextUtils;

/**
 * 当前登录账号数据(冰鸟账号与渠道账号)
 */
public class ChannelLoginEntity {
    public String username;     //冰鸟用户名
    public String sid;          //登录授权码
    public String token;        //登录验证后的access_token
    private String uid;         //冰鸟用户id，冰鸟登录得到
    private String bnUid;       //冰鸟用户id，登录验证(cData)得到
    private String cUid;        //渠道用户id

    /**
     * 冰鸟用户id: the id confirmed by the login check (setBnUid) wins over the one from the
     * login itself (setUid). The channel's own id (setcUid) is never returned here.
     */
    public String getUid() {
        // TextUtils.isEmpty treats null and "" alike, so either one set through setBnUid hands
        // getUid back to the login uid, which may itself be null.
        if (!TextUtils.isEmpty(bnUid)) {
            return bnUid;
        }
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setBnUid(String bnUid) {
        this.bnUid = bnUid;
    }

    public void setcUid(String cUid) {
        this.cUid = cUid;
    }
}
