/*
 * Keeps per-user daily play counters and online minutes in two JSON files on external storage, one
 * under verifyname and one under childplay, each keyed by app id and the logged-in user id. Each
 * public method reads its file into a DailyPlayRecord and replaces a record from another day with
 * a fresh one dated today. Updating methods then change the record and write it back, while the
 * getters only read. With no logged-in user the read returns an empty string and the save returns
 * early, so nothing persists. The minute-accumulating methods also show a floating timer and fire
 * listener callbacks at limit and warning minutes, while the curfew checks compare the current
 * clock minute with a parsed "HH:mm" window.
 */
package com.jaltano.bn.verifyname;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltano.bn.bnfloat.TimerFloatManager;
import com.jaltano.bn.login.LoginSDK;
import com.jaltano.bn.verifyname.entity.DailyPlayRecord;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.TimeUtil;

import java.util.Calendar;
import java.util.List;

public final class VerifyNameHelper {

    /**
     * 返回今日该类型已计的次数并自增（type 0、1、2）
     */
    public static int nextDailyCount(int type) {
        String data = readVerifyNameJson();
        // A missing file, or JSON that Gson rejects, leaves this zeroed record dated today, so the
        // call counts as today's first. If fromJson yields null, d is null, nothing is saved and 0
        // is returned.
        DailyPlayRecord d = createEmptyRecord();
        if (!TextUtils.isEmpty(data)) {
            try {
                d = new Gson().fromJson(data, DailyPlayRecord.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int times = 0;
        if (d != null) {
            // The value before the increment is returned: a stored dailyCountA of 2 with type 0
            // returns 2 and saves 3. A type outside 0 to 2 returns 0 and rewrites the record
            // unchanged.
            if (TimeUtil.isToday(d.year, d.month, d.day)) {
                if (type == 0) {
                    times = d.dailyCountA;
                    d.dailyCountA += 1;
                }else if (type == 1) {
                    times = d.dailyCountB;
                    d.dailyCountB += 1;
                }else if (type == 2) {
                    times = d.dailyRewardCount;
                    d.dailyRewardCount += 1;
                }
            } else {
                // The stored record is from another day, so this call is today's first: the chosen
                // counter is set to 1, the others restart at 0, and 0 is returned.
                d = createEmptyRecord();
                Calendar calendar = Calendar.getInstance();
                d.year = calendar.get(Calendar.YEAR);
                d.month = calendar.get(Calendar.MONTH) + 1;
                d.day = calendar.get(Calendar.DAY_OF_MONTH);
                if (type == 0) {
                    d.dailyCountA = 1;
                }else if (type == 1) {
                    d.dailyCountB = 1;
                }else if (type == 2) {
                    d.dailyRewardCount = 1;
                }
            }
            saveVerifyNameData(d);
        }
        return times;
    }
    /**
     * 返回今日游戏查询已计的次数并自增
     */
    public static int nextChildPlayCount() {
        // Works like nextDailyCount but on the child-play file, and only with dailyRewardCount.
        String data = readChildPlayJson();
        DailyPlayRecord d = createEmptyRecord();
        if (!TextUtils.isEmpty(data)) {
            try {
                d = new Gson().fromJson(data, DailyPlayRecord.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int times = 0;
        if (d != null) {
            if (TimeUtil.isToday(d.year, d.month, d.day)) {
                // Example: a stored count of 4 today returns 4 and saves 5, while a stale record
                // returns 0 and saves 1.
                times = d.dailyRewardCount;
                d.dailyRewardCount += 1;
            } else {
                d = createEmptyRecord();
                Calendar calendar = Calendar.getInstance();
                d.year = calendar.get(Calendar.YEAR);
                d.month = calendar.get(Calendar.MONTH) + 1;
                d.day = calendar.get(Calendar.DAY_OF_MONTH);
                d.dailyRewardCount = 1;
            }
            saveChildPlayData(d);
        }
        return times;
    }
    /**
     * 更新上线时长
     */
    public static void accumulateOnlineTime(int verifyType, PlayReminderRule rule, OnlineTimeListener listener) {
        String data = readVerifyNameJson();
        DailyPlayRecord d = createEmptyRecord();
        if (!TextUtils.isEmpty(data)) {
            try {
                d = new Gson().fromJson(data, DailyPlayRecord.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (d != null) {
            // Each call adds exactly one minute, so callers must invoke this once per minute. A
            // record from an earlier day starts afresh.
            if (!TimeUtil.isToday(d.year, d.month, d.day)) {
                // The fresh record has totalMinutes 0, so after the increment below the first
                // minute of a new day is 1.
                d = createEmptyRecord();
            }
            d.totalMinutes += 1;
            //显示
            TimerFloatManager.getInstance().show(BnSdkStateManager.getInstance().loginContext);
            // Minutes are split into hours and remainder, for example 135 minutes displays as 2
            // hours 15 minutes.
            TimerFloatManager.getInstance().updateText("累计在线时长：\n" + (d.totalMinutes / 60) + "小时"+ (d.totalMinutes % 60)+"分");

            if (rule != null) {
                // getTimeLimit is in hours, so a limit of 2 means 120 minutes. Because the total
                // keeps growing and is still saved below, onOverTime fires again on every later
                // call that day. When rule is non-null, listener must be non-null too.
                if (d.totalMinutes >= rule.getTimeLimit()*60) {
                    listener.onOverTime();
                }else {
                    for (int i = 0; i < rule.getTipMinutes().size(); i++) {
                        // Tips match an exact minute only, so tip minutes [10, 5] with a 2-hour
                        // limit fire at totals 110 and 115. With one increment per call, each tip
                        // minute is reached once per day.
                        if (d.totalMinutes == rule.getTimeLimit()*60  - rule.getTipMinutes().get(i)) {
                            listener.onTimeTip(d.totalMinutes);
                        }
                    }
                }
            }
            saveVerifyNameData(d);
        }
    }
    /**
     * 检查宵禁状态并回调
     */
    public static void checkCurfewTime(List<String> curfewTime, List<Integer> surplusTime, CurfewListener listener) {
        // A null window means the curfew list was absent or malformed, which is reported as out of
        // curfew.
        CurfewWindow window = parseCurfewWindow(curfewTime);
        if (window == null || window.startMinute == -1 || window.endMinute == -1) {
            listener.onOutOfCurfew();
            return;
        }

        // The -1 values remain only if the Calendar calls throw, and that case is also treated as
        // out of curfew.
        int currentHour = -1;
        int currentMinute = -1;
        try {
            long systemTime = System.currentTimeMillis();
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(systemTime);
            currentHour = mCalendar.get(Calendar.HOUR_OF_DAY);
            currentMinute = mCalendar.get(Calendar.MINUTE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (currentHour == -1 || currentMinute == -1) {
            listener.onOutOfCurfew();
            return;
        }
        // An end before the start means the window wraps past midnight. For ["22:00", "08:00"] the
        // start is 1320 and the end 480: 23:30 (1410) and 07:00 (420) are in curfew, while 12:00
        // (720) is not. Both ends are inclusive.
        boolean crossNight = window.endMinute < window.startMinute;
        if (crossNight) {
            // 跨夜宵禁：生效时段为 [startMinute, 24:00) 或 [00:00, endMinute]
            int nowMinutes = currentHour * 60 + currentMinute;
            if (nowMinutes >= window.startMinute || nowMinutes <= window.endMinute) {
                listener.onCurfew();
                return;
            }
        }else {
            // 当日宵禁：生效时段为 [startMinute, endMinute]
            int nowMinutes = currentHour * 60 + currentMinute;
            if (nowMinutes >= window.startMinute && nowMinutes <= window.endMinute) {
                listener.onCurfew();
                return;
            }
        }

        // 非宵禁时段，检查当前是否恰好为 startMinute 减去某个 surplusTime[i] 的提醒时刻
        for (int i = 0; i < surplusTime.size(); i++) {
            // Tips match one exact minute: start 1320 with a surplus of 30 fires at 21:30 (1290).
            // Only the first matching entry fires, and then the method returns.
            if (currentHour * 60 + currentMinute == (window.startMinute - surplusTime.get(i))) {
                listener.onCurfewTip();
                return;
            }
        }
        // 既不在宵禁也不在提醒时刻
        listener.onOutOfCurfew();
    }
    /**
     * 更新上线时长--- 游戏查询
     */
    public static void accumulateChildOnlineTime(int verifyType, VerifyLimitConfig config, OverTimeCallback callback) {
        // Same flow as accumulateOnlineTime, but on the child-play file. Nothing happens when
        // config is null.
        String data = readChildPlayJson();
        DailyPlayRecord d = createEmptyRecord();
        if (!TextUtils.isEmpty(data)) {
            try {
                d = new Gson().fromJson(data, DailyPlayRecord.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (d != null && config != null) {
            boolean isToday = TimeUtil.isToday(d.year, d.month, d.day);
            boolean shouldKick = false;
            if (isToday) {
                d.totalMinutes += 1;
                double dailyHours = config.getChildLimitHour();
                // getChildLimitHour is a double of hours, so 1.5 means a 90-minute limit. The
                // total is only checked against the limit on a same-day record. A stale record
                // restarts at 1 minute without that check.
                if (d.totalMinutes >= dailyHours * 60) {
                    callback.onOverTime(dailyHours);
                    shouldKick = true;
                }
            } else {
                d = createEmptyRecord();
                Calendar calendar = Calendar.getInstance();
                d.year = calendar.get(Calendar.YEAR);
                d.month = calendar.get(Calendar.MONTH) + 1;
                d.day = calendar.get(Calendar.DAY_OF_MONTH);
                d.totalMinutes = 1;
            }
            //显示
            TimerFloatManager.getInstance().show(BnSdkStateManager.getInstance().loginContext);
            TimerFloatManager.getInstance().updateText("累计在线时长：\n" + (d.totalMinutes / 60) + "小时"+ (d.totalMinutes % 60)+"分");
            // shouldKick skips the tips once the limit is reached, so an over-time minute never
            // also raises a tip.
            if (!shouldKick) {
                double dailyHours = config.getChildLimitHour();
                List<Integer> checkPoints = config.getChildTipMinutes();
                for (int i = 0; i < checkPoints.size(); i++) {
                    // The comparison is done in double, so a tip fires only when the limit in
                    // minutes minus the tip is a whole number equal to the total. For example, 1.5
                    // hours with a 10-minute tip fires at 80.
                    if (d.totalMinutes == dailyHours * 60 - checkPoints.get(i)) {
                        callback.onTimeTip(dailyHours, d.totalMinutes);
                    }
                }
            }
            saveChildPlayData(d);
        }
    }
    /**
     * 是否处于宵禁时段（实时判断）
     */
    public static boolean isInCurfew(List<String> curfewTime) {
        // This gives the same in-curfew verdict as checkCurfewTime without tips or callbacks. A
        // malformed window or a clock failure returns false.
        CurfewWindow window = parseCurfewWindow(curfewTime);
        if (window == null) {
            return false;
        }
        boolean crossNight = window.endMinute < window.startMinute;

        int currentHour = -1;
        int currentMinute = -1;
        try {
            long systemTime = System.currentTimeMillis();
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(systemTime);
            currentHour = mCalendar.get(Calendar.HOUR_OF_DAY);
            currentMinute = mCalendar.get(Calendar.MINUTE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (currentHour == -1 || currentMinute == -1) {
            return false;
        }

        if (crossNight) {
            // 跨夜宵禁：生效时段为 [startMinute, 24:00) 或 [00:00, endMinute]
            int nowMinutes = currentHour * 60 + currentMinute;
            return nowMinutes >= window.startMinute || nowMinutes <= window.endMinute;
        } else {
            // 当日宵禁：生效时段为 [startMinute, endMinute]
            int nowMinutes = currentHour * 60 + currentMinute;
            return nowMinutes >= window.startMinute && nowMinutes <= window.endMinute;
        }
    }
    /**
     * 是否达到每日最大时长
     */
    private static boolean isChildTimeExceeded(VerifyLimitConfig config) {
        // Reads only and never writes. A missing file, a null config, a stale date or any
        // exception gives false. A null parse result throws inside the try and so also gives
        // false.
        try {
            String data = readChildPlayJson();
            if (TextUtils.isEmpty(data)) {
                return false;
            }
            if (config != null) {
                DailyPlayRecord d = new Gson().fromJson(data, DailyPlayRecord.class);
                if (TimeUtil.isToday(d.year, d.month, d.day)) {
                    return d.totalMinutes >= config.getChildLimitHour() * 60;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取今日累计在线分钟数（不清零、不自增）
     */
    public static int getTodayOnlineTime() {
        try {
            // An empty, stale or unparsable record counts as 0 minutes.
            String data = readVerifyNameJson();
            if (TextUtils.isEmpty(data)) {
                return 0;
            }
            DailyPlayRecord d = new Gson().fromJson(data, DailyPlayRecord.class);
            if (d != null && TimeUtil.isToday(d.year, d.month, d.day)) {
                return d.totalMinutes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 是否达到每日提示时间
     */
    private static boolean isDailyTimeExceeded(PlayLimitRule rule) {
        // Same check as isChildTimeExceeded, but on the verifyname file, with a PlayLimitRule
        // limit given in hours.
        try {
            String data = readVerifyNameJson();
            if (TextUtils.isEmpty(data)) {
                return false;
            }
            if (rule != null) {
                DailyPlayRecord d = new Gson().fromJson(data, DailyPlayRecord.class);
                if (d != null && TimeUtil.isToday(d.year, d.month, d.day)) {
                    return d.totalMinutes >= rule.getTimeLimit() * 60;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取今日游戏累计在线分钟数（不清零、不自增）
     */
    public static int getTodayChildOnlineTime() {
        try {
            // Reads the child-play file. A missing, stale or unparsable record gives 0, and a null
            // parse result is caught the same way.
            String data = readChildPlayJson();
            if (TextUtils.isEmpty(data)) {
                return 0;
            }
            DailyPlayRecord d = new Gson().fromJson(data, DailyPlayRecord.class);
            if (TimeUtil.isToday(d.year, d.month, d.day)) {
                return d.totalMinutes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Turns exactly two "HH:mm" strings into minutes since midnight, for example "22:30" becomes
     * 1350. It returns null for a null list, a size other than 2, an empty entry or identical
     * start and end.
     */
    private static CurfewWindow parseCurfewWindow(List<String> curfewTime) {
        if (curfewTime == null) {
            return null;
        }
        try {
            if (curfewTime.size() != 2 || TextUtils.isEmpty(curfewTime.get(0)) || TextUtils.isEmpty(curfewTime.get(1)) || curfewTime.get(0).equals(curfewTime.get(1))) {
                return null;
            }
            String[] startTime = curfewTime.get(0).split(":");
            String[] endTime = curfewTime.get(1).split(":");
            int startHour = -1;
            int startMinute = -1;
            int endHour = -1;
            int endMinute = -1;
            // Each string must split into exactly two parts around a single colon. "22" or
            // "22:30:00" are rejected.
            if (startTime.length != 2 || endTime.length != 2) {
                return null;
            }
            try {
                startHour = Integer.parseInt(startTime[0]);
                startMinute = Integer.parseInt(startTime[1]);
                endHour = Integer.parseInt(endTime[0]);
                endMinute = Integer.parseInt(endTime[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed parseInt leaves the -1 sentinels in place, so any non-numeric part returns
            // null instead of a window.
            if (startHour == -1 || startMinute == -1 || endHour == -1 || endMinute == -1) {
                return null;
            }
            CurfewWindow window = new CurfewWindow();
            window.startMinute = startHour * 60 + startMinute;
            window.endMinute = endHour * 60 + endMinute;
            return window;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The file lives under the "jaltano" SD card directory at sdk/verifyname/v3/<appId>, named by
     * the user id. Any failure or a missing login returns "", which callers treat as no record.
     */
    private static String readVerifyNameJson() {
        String json = "";
        try {
            String verifyNamePath = BnFileUtils.getSDCardPath("jaltano") + "/sdk/verifyname/v3/" + SdkManager.getInstance().getSdkInfo().appId;
            String  userId = null;
            if (LoginSDK.getInstance().getLoginData()!=null){
                userId = LoginSDK.getInstance().getLoginData().user_id;
            }
            if (!TextUtils.isEmpty(userId)) {
                json = BnFileUtils.getJsonFormFile(verifyNamePath, userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
    /**
     * Same as readVerifyNameJson, but in the sdk/childplay/v3 directory.
     */
    private static String readChildPlayJson() {
        String json = "";
        try {
            String childPlayPath = BnFileUtils.getSDCardPath("jaltano") + "/sdk/childplay/v3/" + SdkManager.getInstance().getSdkInfo().appId;
            String  userId = null;
            if (LoginSDK.getInstance().getLoginData()!=null){
                userId = LoginSDK.getInstance().getLoginData().user_id;
            }

            if (!TextUtils.isEmpty(userId)) {
                json = BnFileUtils.getJsonFormFile(childPlayPath, userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Writes to the same path and file name that readVerifyNameJson reads. It does nothing when no
     * user is logged in. Exceptions are printed and swallowed, so callers never see a failed
     * write.
     */
    private static void saveVerifyNameData(DailyPlayRecord daily) {
        try {
            String verifyNamePath = BnFileUtils.getSDCardPath("jaltano") + "/sdk/verifyname/v3/" + SdkManager.getInstance().getSdkInfo().appId;
            String  userId = null;
            if (LoginSDK.getInstance().getLoginData()!=null){
                userId = LoginSDK.getInstance().getLoginData().user_id;
            }
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            // serializeNulls keeps null fields in the JSON instead of dropping them.
            String result = new GsonBuilder().serializeNulls().create().toJson(daily);
            if (TextUtils.isEmpty(result)) {
                return;
            }
            BnFileUtils.saveJsonToFile(verifyNamePath, userId, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Mirrors saveVerifyNameData for the child-play directory that readChildPlayJson reads.
     */
    private static void saveChildPlayData(DailyPlayRecord daily) {
        try {
            String childPlayPath = BnFileUtils.getSDCardPath("jaltano") + "/sdk/childplay/v3/" + SdkManager.getInstance().getSdkInfo().appId;
            String  userId = null;
            if (LoginSDK.getInstance().getLoginData()!=null){
                userId = LoginSDK.getInstance().getLoginData().user_id;
            }
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            String result = new GsonBuilder().serializeNulls().create().toJson(daily);
            if (TextUtils.isEmpty(result)) {
                return;
            }
            BnFileUtils.saveJsonToFile(childPlayPath, userId, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a record dated today with every counter at 0. Calendar.MONTH is zero-based, hence the
     * +1 for a stored month of 1 to 12.
     */
    private static DailyPlayRecord createEmptyRecord() {
        Calendar mCalendar = Calendar.getInstance();
        if (mCalendar != null) {
            DailyPlayRecord daily = new DailyPlayRecord();
            daily.year = mCalendar.get(Calendar.YEAR);
            daily.month = mCalendar.get(Calendar.MONTH) + 1;
            daily.day = mCalendar.get(Calendar.DAY_OF_MONTH);
            daily.dailyCountA = 0;
            daily.dailyCountB = 0;
            daily.dailyRewardCount = 0;
            daily.totalMinutes = 0;
            return daily;
        }
        return null;
    }
}
