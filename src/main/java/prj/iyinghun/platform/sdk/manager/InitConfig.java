package prj.iyinghun.platform.sdk.manager;

import java.util.List;

/**
 * 初始化配置: 屏幕方向, 调试模式, 初始化前要申请的运行时权限
 */
public class InitConfig {

    private int orientation;
    private boolean debug;
    /**
     * Null until setPermissions is called. Once set (even to an empty list), init requests the
     * runtime permissions first: the game's list plus the SDK's own from permission_config.json.
     */
    private List<String> permissions;

    /**
     * Only orientation is required; debug starts false and permissions null.
     */
    public InitConfig(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isPermission() {
        return permissions != null;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        // The list is kept as given, not copied, so the caller's later changes to it show through.
        this.permissions = permissions;
    }
}
