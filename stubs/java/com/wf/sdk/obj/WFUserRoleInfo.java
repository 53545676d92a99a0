// Stand-in for com.wf.sdk.obj.WFUserRoleInfo of the WF host framework (a host program that cannot be
// had here): the role data the host submits. callType: 0 enter game, 1 role update (level up),
// 3 create role.
package com.wf.sdk.obj;

public class WFUserRoleInfo {

    private final int callType;
    private final String roleID;
    private final String roleName;
    private final String roleLevel;
    private final String vip;
    private final String serverID;
    private final String serverName;
    private final long roleCTime;

    /** roleLevel as a decimal integer; roleCTime in seconds. */
    public WFUserRoleInfo(int callType, String roleID, String roleName, String roleLevel, String vip,
                          String serverID, String serverName, long roleCTime) {
        this.callType = callType;
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vip = vip;
        this.serverID = serverID;
        this.serverName = serverName;
        this.roleCTime = roleCTime;
    }

    public int getCallType() {
        return callType;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public long getRoleCTime() {
        return roleCTime;
    }
}
