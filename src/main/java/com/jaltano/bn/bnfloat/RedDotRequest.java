/*
 * Delivers the outcome of a red-dot request to a RedDotRequestCallback. HttpResultHandler forwards
 * both success and error through deliver, which logs the code and message and then calls the
 * callback if one was given.
 */
package com.jaltano.bn.bnfloat;

import com.jaltano.bn.bnfloat.entity.RedDotEntity;
import com.jaltano.sdk.model.BaseModel;
import com.jaltano.sdk.network.HttpCallBack;
import com.jaltano.sdk.statistics.BnLog;

/**
 * 红点请求(/account/reddot)：签名用 BaseModel.getSign，结果交给 RedDotRequestCallback
 */
public class RedDotRequest extends BaseModel {

    public interface RedDotRequestCallback {
        /**
         * @param result 1 成功，data 为服务器返回的数据；其他为失败，data 为 null
         */
        void onResult(int result, RedDotEntity data);
    }

    /**
     * The log line is written first; with a null callback, the log line is all that happens.
     */
    private void deliver(int result, String msg, RedDotEntity data, RedDotRequestCallback callback) {
        BnLog.easyLog("BnRedDotRequest", "reddot result: " + result + "  " + msg);
        if (callback != null) {
            callback.onResult(result, data);
        }
    }

    public static class HttpResultHandler extends HttpCallBack<RedDotEntity> {
        private RedDotRequest request;
        private RedDotRequestCallback callback;

        public HttpResultHandler(RedDotRequest request, RedDotRequestCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void onSuccess(RedDotEntity data, int code, String msg) {
            // The response code is passed on unchanged as result, together with the parsed data.
            request.deliver(code, msg, data, callback);
        }

        @Override
        public void onError(RedDotEntity data, int code, String msg) {
            super.onError(data, code, msg);
            // Error data is replaced by null, so callbacks receive data only on the success path.
            request.deliver(code, msg, null, callback);
        }
    }
}
