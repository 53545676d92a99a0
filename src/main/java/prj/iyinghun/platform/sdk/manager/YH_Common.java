package prj.iyinghun.platform.sdk.manager;

/**
 * 聚合平台的公共状态. Its presence is also what SdkManager looks for (Class.forName) to tell the
 * aggregator build apart.
 */
public class YH_Common {

    private static final YH_Common instance = new YH_Common();

    private boolean initStatus = false;

    public static YH_Common getInstance() {
        return instance;
    }

    /**
     * 记录平台初始化是否成功
     */
    public void setInitStatus(boolean initStatus) {
        // A plain field, overwritten on each call, so the last call wins.
        this.initStatus = initStatus;
    }
}
