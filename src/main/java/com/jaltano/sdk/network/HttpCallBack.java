package com.jaltano.sdk.network;

import com.google.gson.Gson;
import com.jaltano.sdk.statistics.BnLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调: the server answers {"code": 1 = success, "msg": text, "data": the result}.
 * onSuccess gets "data" as the T that the subclass names (for Object or a raw callback, the JSON
 * text of "data"); any other code, or a failed request, goes to onError with a null T.
 */
public abstract class HttpCallBack<T> {

    private static final String TAG = "HttpCallBack";

    public abstract void onSuccess(T data, int code, String msg);

    public void onError(T data, int code, String msg) {
        BnLog.easyLog(TAG, "onError code : " + code + " , msg : " + msg);
    }

    /**
     * Turns the "data" JSON text into T; Object and raw callbacks keep the text.
     */
    @SuppressWarnings("unchecked")
    T parse(String data) {
        // T is read from the direct superclass only; a class one step further down may not find
        // HttpCallBack there and gets the raw text.
        Type superType = getClass().getGenericSuperclass();
        if (data == null || !(superType instanceof ParameterizedType)) {
            return (T) data;
        }
        Type type = ((ParameterizedType) superType).getActualTypeArguments()[0];
        if (type == Object.class || type == String.class) {
            return (T) data;
        }
        // A Gson error reaches the catch in BnHttpHelper, which turns the call into onError with
        // -1.
        return new Gson().fromJson(data, type);
    }
}
