/*
 * Holds the real-name limits for one account. loadVerifyInfo copies the adult flag and parses the
 * comma-separated strings of a VerifyV3 into lists and a double, and getters expose these together
 * with a separately set callback. Fields keep their defaults (-1 hours, empty lists) until a load,
 * and a null VerifyV3 leaves every field unchanged.
 */
package com.jaltano.bn.verifyname;

import android.text.TextUtils;

import com.jaltano.sdk.entity.AccountInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名限制配置
 */
public final class VerifyLimitConfig {

    //是否成年
    private String adult;
    /**
     * loadVerifyInfo does not touch this field, so it survives reloads.
     */
    private CpResultCallback callback;
    //未成年限制时长(小时)
    private double childLimitHour = -1;
    //未成年提示时间(分钟)
    private List<Integer> childTipMinutes = new ArrayList<>();
    //未成年休息时间
    private List<String> restTimes = new ArrayList<>();
    //未成年休息提示时间(分钟)
    private List<Integer> restTipMinutes = new ArrayList<>();

    public final void loadVerifyInfo(AccountInfoEntity.VerifyV3 verifyV3) {
        if (verifyV3 == null) {
            return;
        }
        this.adult = verifyV3.is_adult;
        this.childTipMinutes = parseIntList(verifyV3.child_tip_min);
        this.restTipMinutes = parseIntList(verifyV3.rest_tip_min);
        this.restTimes = parseStringList(verifyV3.rest_time);
        // Reset before parsing, so a blank or unparsable value gives -1 rather than the previous
        // load's value. For example, "1.5" gives 1.5 and "abc" gives -1.
        this.childLimitHour = -1;
        if (!TextUtils.isEmpty(verifyV3.child_limit_hour)) {
            try {
                this.childLimitHour = Double.parseDouble(verifyV3.child_limit_hour);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits on commas and keeps each piece that parses as an int, skipping the rest: "5,x,10"
     * gives [5, 10]. Pieces are not trimmed, so "5, 10" gives [5]. Null or empty input gives an
     * empty list.
     */
    private static List<Integer> parseIntList(String input) {
        List<Integer> result = new ArrayList<>();
        if (!TextUtils.isEmpty(input)) {
            try {
                String[] arr = input.split(",");
                for (int i = 0; i < arr.length; i++) {
                    try {
                        int value = Integer.parseInt(arr[i]);
                        result.add(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Keeps every piece as it is, without trimming: "a,,b" gives ["a", "", "b"]. Null or empty
     * input gives an empty list.
     */
    private static List<String> parseStringList(String input) {
        List<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(input)) {
            try {
                String[] arr = input.split(",");
                for (int i = 0; i < arr.length; i++) {
                    result.add(arr[i]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public final void setCallback(CpResultCallback callback) {
        this.callback = callback;
    }

    public final CpResultCallback getCallback() {
        return callback;
    }

    public final String getAdult() {
        return adult;
    }

    public final double getChildLimitHour() {
        return childLimitHour;
    }

    /**
     * Returns the internal list itself, so changes made by a caller also change this config.
     */
    public final List<Integer> getChildTipMinutes() {
        return childTipMinutes;
    }

    public final List<String> getRestTimes() {
        return restTimes;
    }

    public final List<Integer> getRestTipMinutes() {
        return restTipMinutes;
    }
}
