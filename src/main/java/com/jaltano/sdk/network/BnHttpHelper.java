/*
 * Sends form POSTs through an OkHttpClient derived from one shared base, and each helper sets its
 * own connect, read and write time-out. doPost turns the builder's settings into a list of
 * addresses with a try count for each. post then walks that list: it repeats an address until its
 * count is spent, moves on to the next, and only after the last reports a network error. A reply
 * counts as success only when HTTP succeeds and its JSON "code" is 1. The callback's parse turns
 * the "data" text into T, and deliver posts onSuccess or onError to the main thread. httpget and
 * download build plain GET calls.
 */
package com.jaltano.sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.jaltano.sdk.entity.BnBaseEntity;
import com.jaltano.sdk.statistics.BnLog;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求: form POSTs to the SDK's server, tried again on failure, on the spare domain too when
 * asked, with the result handed to an HttpCallBack on the main thread.
 */
public class BnHttpHelper {

    private static final String TAG = "BnHttpHelper";

    /**
     * This is the shared base client. newBuilder derives per-helper clients that share its
     * connection pool and dispatcher.
     */
    private static OkHttpClient baseClient;

    private final OkHttpClient client;
    /** Tries per address; the addresses are tried in this order. */
    private final int[] times;
    /**
     * When set, doPost uses these addresses as given, instead of deriving main and spare addresses
     * from its url argument.
     */
    private final String[] urls;
    private final boolean spare;

    private BnHttpHelper(Builder builder) {
        client = getBaseClient().newBuilder()
                .connectTimeout(builder.time, TimeUnit.SECONDS)
                .readTimeout(builder.time, TimeUnit.SECONDS)
                .writeTimeout(builder.time, TimeUnit.SECONDS)
                .build();
        times = builder.times;
        urls = builder.urls;
        spare = builder.spare;
    }

    /**
     * Synchronized, so concurrent first builds still create a single base client.
     */
    private static synchronized OkHttpClient getBaseClient() {
        if (baseClient == null) {
            baseClient = new OkHttpClient();
        }
        return baseClient;
    }

    public static class Builder {
        private int time = 15;
        private int[] times;
        private String[] urls;
        private boolean spare;

        /**
         * @param retries how many more tries after a failed one (none when not above 0)
         * @param spare   whether to try the spare domain once the main domain has failed
         */
        public Builder setRequestTime(int retries, boolean spare) {
            // For example, retries 2 gives {3}: one first try plus two more. A negative value
            // counts as 0, giving {1}.
            this.times = new int[]{1 + Math.max(retries, 0)};
            this.spare = spare;
            return this;
        }

        /**
         * @param times tries for each address, in order
         * @param urls  the addresses, main first
         */
        public Builder setRequestTime(int[] times, String[] urls) {
            this.times = times;
            this.urls = urls;
            return this;
        }

        /** Time-out in seconds. */
        public Builder setTime(int seconds) {
            this.time = seconds;
            return this;
        }

        public BnHttpHelper build() {
            return new BnHttpHelper(this);
        }
    }

    public <T> void doPost(String url, HashMap<String, Object> params, final HttpCallBack<T> callBack) {
        String[] targets = urls;
        // With no setRequestTime call, a single try is made.
        int[] tries = times != null ? times : new int[]{1};
        if (targets == null) {
            String spareUrl = url.replace(BnBaseEntity.SDK_DOMAIN_NAME, BnBaseEntity.SDK_DOMAIN_NAME_SPARE);
            targets = spare && !spareUrl.equals(url) ? new String[]{url, spareUrl} : new String[]{url};
            // The spare address gets the same count as the main one, so {3} becomes {3, 3}.
            tries = targets.length == 2 ? new int[]{tries[0], tries[0]} : tries;
        }
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null values are left out of the form, and the rest are sent as their
                // String.valueOf text.
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // Starts at the first address with zero tries done.
        post(targets, tries, 0, 0, body.build(), callBack);
    }

    private <T> void post(final String[] targets, final int[] tries, final int index, final int tried,
                          final FormBody body, final HttpCallBack<T> callBack) {
        BnLog.easyLog(TAG, "doPost : " + targets[index]);
        client.newCall(new Request.Builder().url(targets[index]).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Retries go out immediately, with no delay. For example, with tries {2, 2}, the
                // main address fails twice, then the spare fails twice, and then code -1 is
                // delivered.
                if (tried + 1 < tries[index]) {
                    post(targets, tries, index, tried + 1, body, callBack);
                } else if (index + 1 < targets.length && index + 1 < tries.length) {
                    // Moving on stops at whichever array is shorter, so addresses without a try
                    // count are never used.
                    post(targets, tries, index + 1, 0, body, callBack);
                } else {
                    deliver(callBack, false, null, -1, "网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status takes the same retry path as a network failure.
                        onFailure(call, new IOException("http " + response.code()));
                        return;
                    }
                    JSONObject result = new JSONObject(response.body().string());
                    // A reply without "code" counts as 0, which is failure; only 1 means success.
                    int code = result.optInt("code", 0);
                    String msg = result.optString("msg");
                    Object data = result.opt("data");
                    // Absent or JSON-null data gives parse a null rather than the text "null".
                    String dataText = data == null || data == JSONObject.NULL ? null : data.toString();
                    if (code == 1) {
                        deliver(callBack, true, callBack.parse(dataText), code, msg);
                    } else {
                        deliver(callBack, false, null, code, msg);
                    }
                } catch (Exception e) {
                    // A body that is not JSON, or a parse that throws, ends the request at once
                    // with -1 and no retry.
                    e.printStackTrace();
                    deliver(callBack, false, null, -1, "数据解析失败");
                } finally {
                    // The response is closed on every branch, including the one that hands off to
                    // a retry.
                    response.close();
                }
            }
        });
    }

    private static <T> void deliver(final HttpCallBack<T> callBack, final boolean success, final T data,
                                    final int code, final String msg) {
        // With no callback the result is dropped, although the request was still sent.
        if (callBack == null) {
            return;
        }
        // Posting to the main looper lets callbacks touch views directly.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callBack.onSuccess(data, code, msg);
                } else {
                    callBack.onError(data, code, msg);
                }
            }
        });
    }

    /**
     * GET with the given query parameters; the caller enqueues the returned call.
     */
    public Call httpget(String url, Map<String, String> params) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url. addQueryParameter
        // encodes each key and value.
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpUrl.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return client.newCall(new Request.Builder().url(httpUrl.build()).get().build());
    }

    /**
     * Downloads from the byte at rangeStart on, so a broken download goes on where it stopped.
     */
    public Call download(String url, DownloadListener listener, long rangeStart, Callback callback) {
        BnLog.easyLog(TAG, "download : " + url + " from " + rangeStart);
        // For example, rangeStart 1024 sends "Range: bytes=1024-", asking for everything from byte
        // 1024 to the end.
        Call call = client.newCall(new Request.Builder().url(url)
                .header("Range", "bytes=" + rangeStart + "-").get().build());
        // Unlike httpget, the call is enqueued here. The returned call lets the caller cancel it.
        call.enqueue(callback);
        return call;
    }
}
