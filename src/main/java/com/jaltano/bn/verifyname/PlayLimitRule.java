/*
 * Carries one verification run's settings and hooks. setVerifyInfo turns the server's string
 * fields into numbers, using parse helpers that fall back to a default on bad input. The result
 * listener and RnCallback are stored here to be set and read by the flow that drives the dialogs.
 * The static parsers are package-visible and shared with PlayReminderRule.
 */
package com.jaltano.bn.verifyname;

import android.text.TextUtils;

import com.jaltano.sdk.entity.AccountInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次实名验证任务：账户的防沉迷配置、结果监听和弹框结束后的回调
 */
public class PlayLimitRule {

    //每日实名验证弹框次数，-1 不弹
    private int maxTimes = -1;
    //游戏时长限制(小时)，-1 未设置
    private double timeLimit = -1;

    private RealNameListener resultListener;
    private RnCallback rnCallback;

    /**
     * A null input keeps the previous values.
     */
    public void setVerifyInfo(AccountInfoEntity.VerifyV3 verifyV3) {
        if (verifyV3 == null) {
            return;
        }
        // Blank or non-numeric max_times becomes -1, the same as not showing the dialog; " 3 " is
        // trimmed and read as 3.
        this.maxTimes = parseInt(verifyV3.max_times, -1);
        // Fractions are accepted, so "1.5" means an hour and a half.
        this.timeLimit = parseDouble(verifyV3.visitor_limit_hour, -1);
    }

    public void setResultListener(RealNameListener listener) {
        this.resultListener = listener;
    }

    public RealNameListener getResultListener() {
        return resultListener;
    }

    void setRnCallback(RnCallback callback) {
        this.rnCallback = callback;
    }

    RnCallback getRnCallback() {
        return rnCallback;
    }

    public int getMaxTimes() {
        return maxTimes;
    }

    public double getTimeLimit() {
        return timeLimit;
    }

    /**
     * Returns def for null, empty or unparsable input instead of throwing, so each caller picks
     * its own meaning for a missing value.
     */
    static int parseInt(String value, int def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    static double parseDouble(String value, double def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    /**
     * "30,10" gives [30, 10]; items that are not integers are left out.
     */
    static List<Integer> parseIntList(String value) {
        List<Integer> result = new ArrayList<>();
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        String[] arr = value.split(",");
        for (int i = 0; i < arr.length; i++) {
            // Integer.MIN_VALUE marks a failed item, so "30,x,10" gives [30, 10], and a literal
            // "-2147483648" item is dropped as well.
            int item = parseInt(arr[i], Integer.MIN_VALUE);
            if (item != Integer.MIN_VALUE) {
                result.add(item);
            }
        }
        return result;
    }
}
