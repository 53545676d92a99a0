/*
 * Singleton standing in for OAID lookup. init only stores the context and logs that no MSA library
 * is present. oaid is never assigned here, so getOaid returns the empty string, with a guard
 * against null as well.
 */
package com.jaltano.sdk.utils;

import android.content.Context;

import com.jaltano.sdk.statistics.BnLog;

/**
 * OAID（移动安全联盟 MSA）帮助类。本工程没有 MSA 库，取不到 OAID，getOaid 返回空字符串。
 */
public class BnMiitHelper {

    private static final BnMiitHelper instance = new BnMiitHelper();

    private Context context;
    private String oaid = "";

    private BnMiitHelper() {
    }

    public static BnMiitHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        BnLog.easyLog("BnMiitHelper", "init, no MSA library, oaid is not available");
    }

    public String getOaid() {
        return oaid == null ? "" : oaid;
    }
}
