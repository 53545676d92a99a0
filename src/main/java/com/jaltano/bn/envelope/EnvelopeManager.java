package com.jaltano.bn.envelope;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltano.bn.bnfloat.FloatWindowManager;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.HashUtils;

import java.util.HashMap;

/**
 * 红包：开启红包(EnvelopeModel.isRedpackEnabled)时，角色进入游戏后为每个角色打开一次浮窗面板，
 * 面板的页面带 is_env=1，由页面显示红包
 */
public final class EnvelopeManager {

    private static final String TAG = "EnvelopeManager";

    private static EnvelopeManager instance;
    private String shownRole;

    public static EnvelopeManager getInstance() {
        if (instance == null) {
            synchronized (EnvelopeManager.class) {
                if (instance == null) {
                    instance = new EnvelopeManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param roleData 角色数据(uid、sid、rid ...)；同一角色(上报更新时)不再打开
     */
    public void showRedpack(final Context context, HashMap<String, Object> roleData) {
        if (!(context instanceof Activity)) {
            BnLog.easyLog(TAG, "show redpack fail, the context is not activity");
            return;
        }
        String role = HashUtils.getMapString(roleData, "uid") + "_" + HashUtils.getMapString(roleData, "sid")
                + "_" + HashUtils.getMapString(roleData, "rid");
        if (role.equals(shownRole)) {
            return;
        }
        shownRole = role;
        BnLog.easyLog(TAG, "show redpack for role " + role);
        // 浮标在这之后(BnPlatformSdk.initRoleInfo)才显示，面板排在它后面打开
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FloatWindowManager.getInstance().showDetails((Activity) context);
            }
        });
    }
}
