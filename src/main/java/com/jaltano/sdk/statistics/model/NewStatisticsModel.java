/*
 * Builds and posts the period report. The caller's values are copied with nulls dropped, and then
 * the base params, event, version and sign are added before the form is posted to the main domain.
 */
package com.jaltano.sdk.statistics.model;

import com.jaltano.sdk.entity.BnBaseEntity;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.SdkInfo;
import com.jaltano.sdk.model.BaseModel;
import com.jaltano.sdk.network.BnHttpHelper;
import com.jaltano.sdk.network.HttpCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏时长(period)上报: event "period" on BnConstant.PATH_bn_statistics of the main domain.
 */
public class NewStatisticsModel extends BaseModel {

    /**
     * 上报本次游戏的累计时长
     *
     * @param data     uid, role_id, server_id, lifeid, period (分钟)
     * @param callBack 200 when the server took it, otherwise the server's code (-1 network)
     */
    public void uploadPeriod(Map<String, Object> data, final PeriodCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                StatisticsModel.put(params, entry.getKey(), entry.getValue());
            }
        }
        // putAll runs after the copy, so a caller key with the same name as a base param is
        // replaced by the base value.
        params.putAll(StatisticsModel.getBaseParams());
        params.put(BnConstant.EVENT, BnConstant.PERIOD);
        params.put("version", SdkInfo.PERIOD_VERSION);
        // getSign runs after every other key is in params, so any key added later would not be
        // part of what it receives.
        params.put("sign", getSign(params));
        new BnHttpHelper.Builder().build().doPost(BnBaseEntity.SDK_DOMAIN_NAME + BnConstant.PATH_bn_statistics, params, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result, int code, String msg) {
                if (callBack != null) {
                    // Success is reported as 200 rather than the server's code, unlike
                    // StatisticsModel, which passes the code through.
                    callBack.finish(200);
                }
            }

            @Override
            public void onError(Object result, int code, String msg) {
                super.onError(result, code, msg);
                if (callBack != null) {
                    callBack.finish(code);
                }
            }
        });
    }

    public interface PeriodCallBack {
        void finish(int code);
    }
}
