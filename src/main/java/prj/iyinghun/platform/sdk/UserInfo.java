/*
 * Singleton holding the current platform session id, set after login and reset to the empty string
 * by Logout.
 */
package prj.iyinghun.platform.sdk;

/**
 * 平台当前登录用户的信息
 */
public class UserInfo {

    private static final UserInfo instance = new UserInfo();

    /**
     * An empty string means no session.
     */
    private String sessionID = "";

    public static UserInfo getInstance() {
        return instance;
    }

    /**
     * 登录成功后保存渠道返回的 sid
     */
    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * 注销: 清除登录信息
     */
    public void Logout() {
        this.sessionID = "";
    }
}
