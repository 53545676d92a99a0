// Stand-in for com.wf.sdk.obj.WFLoginResult of the WF host framework (a host program that cannot be had
// here): the login the plug-in reports to the host.
package com.wf.sdk.obj;

public class WFLoginResult {

    private final String uid;
    private final String channel;
    private final String token;
    private final String appId;

    public WFLoginResult(String uid, String channel, String token, String appId) {
        this.uid = uid;
        this.channel = channel;
        this.token = token;
        this.appId = appId;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "uid=" + uid + ", channel=" + channel + ", token=" + token + ", appId=" + appId;
    }
}
