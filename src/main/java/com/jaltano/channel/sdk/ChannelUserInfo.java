/*
 * Lazily created singleton holding a session id and a channel user id that callers set. getUid
 * does not use that stored state; it reads the user id from BnSdkData's login verification data
 * instead.
 */
package com.jaltano.channel.sdk;

import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.LoginVerificationEntity;

public class ChannelUserInfo {

    private static volatile ChannelUserInfo channelUserInfo;

    public static ChannelUserInfo getInstance() {
        if (channelUserInfo == null) {
            synchronized (ChannelUserInfo.class) {
                if (channelUserInfo == null) {
                    channelUserInfo = new ChannelUserInfo();
                }
            }
        }
        return channelUserInfo;
    }

    private String sid;
    private String cUid;

    /**
     * Returns "" until login verification data exists.
     */
    public String getUid(){
        LoginVerificationEntity loginVerificationEntity = BnSdkData.getInstance().getLoginVerifiData();
        if (loginVerificationEntity != null) {
            return loginVerificationEntity.userId;
        } else {
            return "";
        }
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getcUid() {
        return cUid;
    }

    public void setcUid(String cUid) {
        this.cUid = cUid;
    }

    public void logOut(){

    }

}
