/*
 * Singleton wrapping one OkHttpClient that sends form POSTs asynchronously and maps OkHttp's
 * outcomes onto OkHttpInterface.CallBack. Transport errors and unreadable bodies report -1.
 * Non-2xx replies report their status code, and 2xx replies pass the body text that has already
 * been read.
 */
package prj.iyinghun.platform.sdk.network;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import prj.iyinghun.platform.sdk.common.Log;
import prj.iyinghun.platform.sdk.iapi.OkHttpInterface;

/**
 * 网络请求 (okhttp3)
 */
public class OkHttpClientInstance implements OkHttpInterface {

    private static final OkHttpClientInstance instance = new OkHttpClientInstance();

    /**
     * One client is shared by every request, so its connection pool is reused. Connect and read
     * each give up after 10 seconds, which reaches the caller as onFailure with -1.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static OkHttpClientInstance getInstance() {
        return instance;
    }

    /**
     * Sends the params as a form-encoded POST (values through String.valueOf, null values left
     * out). The callback runs on OkHttp's worker thread, not the main thread.
     */
    @Override
    public void post(String url, HashMap<String, Object> params, final CallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null keys or values are skipped rather than sent as the text "null".
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // Request.Builder.url throws IllegalArgumentException for a malformed URL, on the caller's
        // thread and before anything is queued.
        Request request = new Request.Builder().url(url).post(form.build()).build();
        Log.d("OkHttp post : " + url);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("OkHttp post fail : " + e.getMessage());
                callBack.onFailure(-1, call, "网络请求失败, 请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String responseData;
                try {
                    // string() reads and closes the body, so the Response handed to onSuccess can
                    // no longer supply it. Callers should use responseData instead.
                    responseData = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    Log.d("OkHttp read response fail : " + e.getMessage());
                    callBack.onFailure(-1, call, "网络请求失败, 请检查网络");
                    return;
                }
                // isSuccessful covers 200 to 299. A 404, for example, goes to onFailure with
                // errorCode 404 and a message carrying that code.
                if (response.isSuccessful()) {
                    callBack.onSuccess(response.code(), call, response, responseData);
                } else {
                    Log.d("OkHttp post fail , code : " + response.code());
                    callBack.onFailure(response.code(), call, "服务器响应异常 : " + response.code());
                }
            }
        });
    }
}
