package prj.iyinghun.platform.sdk.iapi;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络请求接口
 */
public interface OkHttpInterface {

    /**
     * POST 表单请求, 结果回调在 OkHttp 的工作线程
     */
    void post(String url, HashMap<String, Object> params, CallBack callBack);

    /**
     * Exactly one of the two methods runs for each post, on the worker thread, never both.
     */
    interface CallBack {

        /**
         * HTTP 2xx: code 为 HTTP 状态码, responseData 为响应正文
         */
        void onSuccess(int code, Call call, Response response, String responseData);

        /**
         * 网络失败 (errorCode -1) 或 HTTP 非 2xx (errorCode 为状态码)
         */
        void onFailure(int errorCode, Call call, String message);
    }
}
