package prj.iyinghun.platform.sdk.manager;

import org.json.JSONObject;

/**
 * 平台公共方法
 */
public class MyCommon {

    /**
     * {"msg": msg}, built by PermissionManager.jsonMsg.
     */
    public static JSONObject jsonMsg(String msg) {
        // Delegates so both classes give the same {"msg": ...} shape.
        return PermissionManager.jsonMsg(msg);
    }
}
