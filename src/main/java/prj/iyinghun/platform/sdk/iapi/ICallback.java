package prj.iyinghun.platform.sdk.iapi;

import org.json.JSONObject;

/**
 * 平台接口的结果回调: 结果码与数据 (如 {"msg": ...})
 */
public interface ICallback {
    /**
     * No code values are fixed here; Permission's 66 is the one documented value.
     */
    void onFinished(int code, JSONObject data);
}
