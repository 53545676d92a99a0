/*
 * Builds a floating panel view and also keeps per-user daily play records on external storage. The
 * panel part inflates a layout, fills its list from the current account's service entries, and
 * forwards close-icon clicks to an optional listener. The static part reads a JSON record, parses
 * it into a DailyPlayRecord, and replaces a record from an earlier day with a fresh one. It then
 * updates a counter or the minute total, notifies a listener, and writes the record back. Two
 * separate record files exist, one under a verifyname directory and one under a childplay
 * directory, so their counts never mix. Curfew checks turn a start/end "H:mm" pair into minutes of
 * the day and compare it with the device clock.
 */
package com.jaltano.bn.bnfloat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltano.bn.bnfloat.TimerFloatManager;
import com.jaltano.bn.bnfloat.adapter.ServiceListAdapter;
import com.jaltano.bn.login.LoginSDK;
import com.jaltano.bn.verifyname.CurfewListener;
import com.jaltano.bn.verifyname.CurfewWindow;
import com.jaltano.bn.verifyname.OnlineTimeListener;
import com.jaltano.bn.verifyname.OverTimeCallback;
import com.jaltano.bn.verifyname.PlayLimitRule;
import com.jaltano.bn.verifyname.PlayReminderRule;
import com.jaltano.bn.verifyname.VerifyLimitConfig;
import com.jaltano.bn.verifyname.entity.DailyPlayRecord;
import com.jaltano.sdk.BnR;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.TimeUtil;
import com.jaltano.sdk.utils.UIManager;

import java.util.Calendar;
import java.util.List;

/**
 * 浮标自定义布局
 */
public class FloatCusserDefaultLayout {

    /**
     * Used for inflating, for resource id lookup and by the list adapter; null when the no-arg
     * constructor is used.
     */
    private Context context;
    private View rootView;
    private ListView listView;
    /**
     * Null until setOnActionListener is called; a close click before then does nothing.
     */
    OnActionListener listener;

    /**
     * Views are built here, so getRootView returns the inflated layout once this constructor
     * returns.
     */
    public FloatCusserDefaultLayout(final Context context){
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the caller must attach rootView to a container itself.
        rootView = LayoutInflater.from(context).inflate(UIManager.getLayout(context, BnR.e.h), null);
        // Resource ids are resolved at runtime through UIManager rather than from compiled R
        // constants.
        listView = (ListView) rootView.findViewById(UIManager.getID(context, BnR.d.z));

        // The close icon only reports the click; hiding or removing the panel is left to the
        // listener.
        ImageView icon_close = (ImageView) rootView.findViewById(UIManager.getID(context, BnR.d.A));
        icon_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.close();
                }
            }
        });
    }

    /**
     * Builds a new adapter on every call from the current account's service_info; with no account
     * info the list keeps whatever adapter it had before.
     */
    public final void refreshServiceList(){
        if (BnSdkData.getInstance().getAccountInfo() != null) {
            ServiceListAdapter service = new ServiceListAdapter(context, BnSdkData.getInstance().getAccountInfo().service_info, listView);
            listView.setAdapter(service);
        }
    }

    /**
     * Null on an instance made by the no-arg constructor, because only the context constructor
     * calls initView.
     */
    public final View getRootView() {
        return rootView;
    }

    public interface OnActionListener{
        void close();
    }

    public final void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves context, rootView and listView null; the static helpers do not need an instance.
     */
    public FloatCusserDefaultLayout() {}

    /**
     * 获取今日各项次数
     * byWhat : 0、1、2 分别对应三种计数
     */
    public static int nextDailyCount(int byWhat) {
        // The value returned is the counter before this call's increment, i.e. the zero-based
        // index of this call among today's calls for that counter.
        int next = 0;
        String strInfo = readVerifyNameJson();

        // Default used when the file is empty or unreadable, or when parsing throws.
        DailyPlayRecord record = createTodayRecord();
        if(!TextUtils.isEmpty(strInfo)) {
            try {
                Gson gson = new Gson();
                // 将JSON字符串转为对象
                record = gson.fromJson(strInfo, DailyPlayRecord.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null record returns 0 without writing anything.
        if(record == null){
            return next;
        }

        // 如果不是同一天创建新数据
        if(TimeUtil.isToday(record.year, record.month, record.day)) {
            //获取下标
            if(byWhat == 0) {
                // Example: a stored dailyCountA of 2 returns 2 and saves 3. A byWhat outside 0..2
                // returns 0 and rewrites the record unchanged.
                next = record.dailyCountA;
                record.dailyCountA++;
            } else if (byWhat == 1) {
                next = record.dailyCountB;
                record.dailyCountB++;
            } else if (byWhat == 2) {
                next = record.dailyRewardCount;
                record.dailyRewardCount++;
            }
        }
        else {
            // A byWhat outside 0..2 on a new day still saves this fresh record, so all of
            // yesterday's values are cleared.
            record = createTodayRecord();
            Calendar today = Calendar.getInstance();
            record.year = today.get(Calendar.YEAR);
            record.month = today.get(Calendar.MONTH) + 1; // 月份从0开始，所以+1;
            record.day = today.get(Calendar.DAY_OF_MONTH);
            // New day: the chosen counter starts at 1 because this call has already used index 0.
            // The other counters and totalMinutes start again from 0.
            if(byWhat == 0) {
                record.dailyCountA = 1;
            } else if(byWhat == 1) {
                record.dailyCountB = 1;
            } else if(byWhat == 2) {
                record.dailyRewardCount = 1;
            }
            next = 0;
        }

        // Saved on every path that reaches here; without a logged-in user id the save returns
        // without writing.
        saveVerifyNameRecord(record);

        return next;
    }


    /**
     * 获取防沉迷次数
     */
    public static int nextDailyRewardCount() {
        // Same pattern as nextDailyCount, but it uses the childplay file and touches only
        // dailyRewardCount.
        int next = 0;
        String strInfo = readChildPlayJson();

        DailyPlayRecord record = createTodayRecord();
        if(!TextUtils.isEmpty(strInfo)) {
            try {
                Gson gson = new Gson();
                // 将JSON字符串转为对象
                record = gson.fromJson(strInfo, DailyPlayRecord.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(record == null){
            return next;
        }

        // 如果不是同一天创建新数据
        if(TimeUtil.isToday(record.year, record.month, record.day)) {
            //获取下标
            next = record.dailyRewardCount++;
        }
        else {
            record = createTodayRecord();
            Calendar today = Calendar.getInstance();
            record.year = today.get(Calendar.YEAR);
            record.month = today.get(Calendar.MONTH) + 1; // 月份从0开始，所以+1;
            record.day = today.get(Calendar.DAY_OF_MONTH);
            // A new day starts from a fresh record, totalMinutes included.
            record.dailyRewardCount=1;
            next = 0;
        }

        saveChildPlayRecord(record);

        return next;
    }

    /**
     * 判断实名认证游戏时间限制提醒，累计在线时长
     */
    public static void notifyPlayTimeLimit(final int popType, final PlayReminderRule playReminderRule, final OnlineTimeListener playTimeLimitListener) {
        // Uses the verifyname file, the same one that getTodayPlayMinutes and isLimitReached read.
        String strInfo = readVerifyNameJson();

        DailyPlayRecord record = createTodayRecord();
        if(!TextUtils.isEmpty(strInfo)) {
            try {
                Gson gson = new Gson();
                // 将JSON字符串转为对象
                record = gson.fromJson(strInfo, DailyPlayRecord.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null only if Gson returned null for the stored text; then no minute is counted and
        // nothing is saved.
        if(record == null){
            return;
        }

        // One call adds one minute, so this is expected to be called once per minute. A record
        // from an earlier day starts afresh, so yesterday's minutes do not count today.
        if (!TimeUtil.isToday(record.year, record.month, record.day)) {
            record = createTodayRecord();
        }
        record.totalMinutes += 1;

        // Shows the timer float on every call, using the login context held by BnSdkStateManager.
        TimerFloatManager.getInstance().show(BnSdkStateManager.getInstance().loginContext);
        // Text is hours and minutes from the running total, e.g. 125 minutes gives 2 hours 5
        // minutes.
        TimerFloatManager.getInstance().updateText("累计在线时长：\n" + ((record.totalMinutes / 60) + "小时" + (record.totalMinutes % 60) + "分"));

        if (playReminderRule!= null)
        {
            boolean isOvertime = false;
            // getTimeLimit is in hours; a limit of 2 gives 120, and from minute 120 onward every
            // call reports overtime.
            if (record.totalMinutes >= playReminderRule.getTimeLimit() * 60) {
                isOvertime = true;
            }

            if (!isOvertime) {
                // A tip fires only when the total exactly equals limit*60 minus a tip minute, e.g.
                // 120 - 10 = 110. A value listed twice fires twice.
                for (int i = 0; i < playReminderRule.getTipMinutes().size(); i++) {
                    if (
                            record.totalMinutes == playReminderRule.getTimeLimit() * 60 - playReminderRule.getTipMinutes().get(i)
                    ) {
                        // No tip is sent while playReminderRule is null, but minutes are still
                        // counted and saved.
                        playTimeLimitListener.onTimeTip(record.totalMinutes);
                    }
                }
            } else {
                playTimeLimitListener.onOverTime();
            }
        }

        // Written after the listener calls, so a listener that reads the file during the callback
        // still sees the previous minute count.
        saveVerifyNameRecord(record);

    }

    /**
     * 判断时间是否是宵禁时间
     */
    public static void checkTimeRestriction(List<String> timeLimit, List<Integer> minutesLimit, CurfewListener restrictionListener) {
        // A null window, from a missing or malformed range, is treated as outside curfew.
        CurfewWindow curfewWindow = parseTimeRange(timeLimit);

        if (curfewWindow == null || curfewWindow.startMinute == -1 || curfewWindow.endMinute == -1) {
            restrictionListener.onOutOfCurfew();
            return;
        }

        // -1 marks that the clock could not be read; the method then reports outside curfew.
        int currHour = -1;
        int currMinute = -1;

        // 判断当前系统时间是否在宵禁时间内
        try {
            // 获取时间戳
            long currentTimeMillis = System.currentTimeMillis();
            // 获取Calendar实例，代表公历
            Calendar currentCalendar = Calendar.getInstance();
            // 设置Calendar实例的时间为指定时间戳对应的时间
            currentCalendar.setTimeInMillis(currentTimeMillis);
            currHour = currentCalendar.get(Calendar.HOUR_OF_DAY); // 获取当前时间的小时数（24小时制
            currMinute = currentCalendar.get(Calendar.MINUTE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (currHour == -1 || currMinute == -1) {
            restrictionListener.onOutOfCurfew();
            return;
        }

        boolean overnight = false;
        // An end before the start means the window crosses midnight, e.g. 22:00–08:00 gives start
        // 1320 and end 480.
        if (curfewWindow.endMinute < curfewWindow.startMinute) {
            overnight = true;
        }

        boolean isRestriction = false;
        if (overnight) {
            // Overnight check: 23:30 (1410) and 07:00 (420) are inside, 12:00 (720) is not. Both
            // ends are inclusive.
            if (currHour * 60 + currMinute >= curfewWindow.startMinute || currHour * 60 + currMinute <= curfewWindow.endMinute) {
                isRestriction = true;
            }
        } else {
            // Same-day window, inclusive at both ends: 13:00–14:00 covers 780 through 840.
            if (currHour * 60 + currMinute >= curfewWindow.startMinute && currHour * 60 + currMinute <= curfewWindow.endMinute) {
                isRestriction = true;
            }
        }

        if (isRestriction) {
            restrictionListener.onCurfew();
            return;
        }

        //宵禁提醒
        boolean isTipTime = false;
        // A tip matches when now equals start minus a tip value, e.g. start 1320 with tip 15
        // matches at 21:45. There is no wrap, so start 00:10 with tip 15 gives -5, which no time
        // matches.
        for (int i = 0; i < minutesLimit.size(); i++) {
            if (
                    currHour * 60 + currMinute == curfewWindow.startMinute - minutesLimit.get(i)
            ) {
                isTipTime = true;
            }
        }

        if (isTipTime) {
            restrictionListener.onCurfewTip();
            return;
        }

        // Exactly one of the three listener callbacks runs on each path through this method.
        restrictionListener.onOutOfCurfew();
    }

    /**
     * 判断游戏时间限制提醒
     */
    public static void checkPlayTimeLimit(int popType, VerifyLimitConfig limitConfig , OverTimeCallback playTimeLimitListener) {
        // Uses the childplay file, kept apart from the verifyname minutes.
        String strInfo = readChildPlayJson();

        DailyPlayRecord record = createTodayRecord();
        if(!TextUtils.isEmpty(strInfo)) {
            try {
                Gson gson = new Gson();
                // 将JSON字符串转为对象
                record = gson.fromJson(strInfo, DailyPlayRecord.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null config stops before any counting, so the minute is not recorded and the float is
        // not shown.
        if(record == null || limitConfig ==null){
            return;
        }

        boolean isOvertime = false;

        // 如果不是同一天创建新数据
        if(TimeUtil.isToday(record.year, record.month, record.day)) {
            record.totalMinutes += 1;
            double limitHour = limitConfig.getChildLimitHour();
            // A negative limit turns the overtime check off. A limit of 1.5 gives 90, and every
            // call from minute 90 onward calls onOverTime.
            if (limitHour >= 0 && record.totalMinutes >= limitHour * 60) {
                isOvertime = true;
                playTimeLimitListener.onOverTime(limitHour);
            }
        }
        else {
            // The first call of a new day counts as minute 1 and skips the overtime check; the tip
            // loop below still runs for that minute.
            record = createTodayRecord();
            Calendar today = Calendar.getInstance();
            record.year = today.get(Calendar.YEAR);
            record.month = today.get(Calendar.MONTH) + 1; // 月份从0开始，所以+1;
            record.day = today.get(Calendar.DAY_OF_MONTH);
            record.totalMinutes = 1;

        }


        TimerFloatManager.getInstance().show(BnSdkStateManager.getInstance().loginContext);
        TimerFloatManager.getInstance().updateText("累计在线时长：\n" + ((record.totalMinutes / 60) + "小时" + (record.totalMinutes % 60) + "分"));

        if (!isOvertime) {
            // Compares an int with a double product, so the tip needs an exact match: a 1.5-hour
            // limit with tip 5 matches at minute 85.
            double todayLimitHour = limitConfig.getChildLimitHour();
            List<Integer> timeList = limitConfig.getChildTipMinutes();
            for (int i = 0; i < timeList.size(); i++) {
                if (
                        record.totalMinutes == todayLimitHour * 60 - timeList.get(i)
                ) {
                    playTimeLimitListener.onTimeTip(todayLimitHour, record.totalMinutes);
                }
            }
        }

        // Saved once whichever branch ran, after the listener calls.
        saveChildPlayRecord(record);

    }

    /**
     * 判断时间是否是宵禁时间
     */
    public static boolean isInRestrictedTime(List<String> timeLimit) {
        // Same inclusive window test as checkTimeRestriction, but it returns a flag and sends no
        // tips or callbacks.
        CurfewWindow curfewWindow = parseTimeRange(timeLimit);

        if (curfewWindow == null) return false;


        boolean overnight = false;
        if (curfewWindow.endMinute < curfewWindow.startMinute) {
            overnight = true;
        }

        int currHour = -1;
        int currMinute = -1;

        // 判断当前系统时间是否在宵禁时间内
        try {
            // 获取时间戳
            long currentTimeMillis = System.currentTimeMillis();
            // 获取Calendar实例，代表公历
            Calendar currentCalendar = Calendar.getInstance();
            // 设置Calendar实例的时间为指定时间戳对应的时间
            currentCalendar.setTimeInMillis(currentTimeMillis);
            currHour = currentCalendar.get(Calendar.HOUR_OF_DAY); // 获取当前时间的小时数（24小时制
            currMinute = currentCalendar.get(Calendar.MINUTE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed clock read counts as not restricted.
        if (currHour == -1 || currMinute == -1) return false;

        boolean isRestriction = false;
        if (overnight) {
            if (currHour * 60 + currMinute >= curfewWindow.startMinute || currHour * 60 + currMinute <= curfewWindow.endMinute) {
                isRestriction = true;
            }
        } else {
            if (currHour * 60 + currMinute >= curfewWindow.startMinute && currHour * 60 + currMinute <= curfewWindow.endMinute) {
                isRestriction = true;
            }
        }

        return isRestriction;
    }

    /**
     * 游戏时间是否到时
     */
    private static boolean isLimitReached(PlayLimitRule playTimeLimitRule) {
        // Any failure, an empty file, a null rule or a record from another day gives false.
        try {
            String strInfo = readVerifyNameJson();
            if(!TextUtils.isEmpty(strInfo) && playTimeLimitRule!=null) {
                Gson gson = new Gson();
                // 将JSON字符串转为对象
                DailyPlayRecord record = gson.fromJson(strInfo, DailyPlayRecord.class);
                if(record!=null && TimeUtil.isToday(record.year, record.month, record.day)) {
                    // Example: a limit of 2 hours is reached at 120 recorded minutes.
                    return record.totalMinutes >= playTimeLimitRule.getTimeLimit() * 60;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前玩了多久
     */
    public static int getTodayPlayMinutes() {
        // Read-only: it does not add a minute. It returns 0 with no user, an empty file, a stale
        // day or a parse error.
        try {
            String strInfo = readVerifyNameJson();
            if(!TextUtils.isEmpty(strInfo)) {
                Gson gson = new Gson();
                // 将JSON字符串转为对象
                DailyPlayRecord record = gson.fromJson(strInfo, DailyPlayRecord.class);
                if(record!=null && TimeUtil.isToday(record.year, record.month, record.day)) {
                    return record.totalMinutes;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 判断防沉迷游戏时间是否到时
     */
    private static boolean isChildPlayLimitReached(VerifyLimitConfig playTimeLimitRule) {

        // A null parse result throws inside the try and ends in false, like the other failures.
        try {
            String strInfo = readChildPlayJson();
            if(!TextUtils.isEmpty(strInfo) && playTimeLimitRule!=null) {
                Gson gson = new Gson();
                // 将JSON字符串转为对象
                DailyPlayRecord record = gson.fromJson(strInfo, DailyPlayRecord.class);
                if(TimeUtil.isToday(record.year, record.month, record.day)) {
                    // getChildLimitHour may be fractional: 1.5 is reached at 90 minutes.
                    return record.totalMinutes >= playTimeLimitRule.getChildLimitHour()  * 60;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * 获取当前玩了多久
     */
    public static int getChildPlayMinutes() {
        // Same as getTodayPlayMinutes but reads the childplay file; a null parse result also ends
        // in 0 through the catch.
        try {
            String strInfo = readChildPlayJson();
            if(!TextUtils.isEmpty(strInfo)) {
                Gson gson = new Gson();
                // 将JSON字符串转为对象
                DailyPlayRecord record = gson.fromJson(strInfo, DailyPlayRecord.class);
                if(TimeUtil.isToday(record.year, record.month, record.day)) {
                    return record.totalMinutes;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 时间段
     */
    private static CurfewWindow parseTimeRange(List<String> timeLimit) {
        // Needs exactly two non-empty, different strings of the form "H:mm"; anything else returns
        // null.
        CurfewWindow curfewWindow = null;
        if (timeLimit == null) return curfewWindow;

        try {
            if (timeLimit.size() != 2 || TextUtils.isEmpty(timeLimit.get(0)) || TextUtils.isEmpty(timeLimit.get(1)) || timeLimit.get(0).equals(timeLimit.get(1))) {
                return curfewWindow;
            }

            String startTime = timeLimit.get(0);
            String endTime = timeLimit.get(1);

            int startHour = -1;
            int startMinute = -1;
            int endHour = -1;
            int endMinute = -1;

            // Each part must split into exactly two pieces, so "22:30:00" or "2230" is rejected.
            String[] startArr = startTime.split(":");
            String[] endArr = endTime.split(":");


            if (startArr.length == 2 && endArr.length == 2) {
                try {
                    startHour = Integer.parseInt(startArr[0]);
                    startMinute = Integer.parseInt(startArr[1]);
                    endHour = Integer.parseInt(endArr[0]);
                    endMinute = Integer.parseInt(endArr[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A parsed -1 is also rejected, because it cannot be told apart from the unset marker.
            // Values are not range-checked, so "25:00" becomes 1500.
            if (startHour == -1 || startMinute == -1 || endHour == -1 || endMinute == -1) {
                return curfewWindow;
            }


            curfewWindow = new CurfewWindow();
            // Minutes since midnight, e.g. "22:30" becomes 22*60+30 = 1350.
            curfewWindow.startMinute = startHour * 60 + startMinute;
            curfewWindow.endMinute = endHour * 60 + endMinute;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return curfewWindow;
    }

    /**
     * Directory is the external "acmesdk" path plus /sdk/verifyname/v3/ and the app id; the file
     * is named by user id. It returns "" with no logged-in user or on any exception.
     */
    private static String readVerifyNameJson() {
        String strInfo = "";
        try {
            String path = BnFileUtils.getSDCardPath("acmesdk") + "/sdk/verifyname/v3/" + SdkManager.getInstance().getSdkInfo().appId;
            String userId = null;
            if (LoginSDK.getInstance().getLoginData() != null) {
                userId = LoginSDK.getInstance().getLoginData().user_id;
            }
            if (!TextUtils.isEmpty(userId)) {
                strInfo = BnFileUtils.getJsonFormFile(path, userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strInfo;
    }

    /**
     * Same layout as readVerifyNameJson, but under /sdk/childplay/v3/, so the two records are
     * stored separately for each app and user.
     */
    private static String readChildPlayJson() {
        String strInfo = "";
        try {
            String path = BnFileUtils.getSDCardPath("acmesdk") + "/sdk/childplay/v3/" + SdkManager.getInstance().getSdkInfo().appId;
            String userId = null;
            if (LoginSDK.getInstance().getLoginData() != null) {
                userId = LoginSDK.getInstance().getLoginData().user_id;
            }
            if (!TextUtils.isEmpty(userId)) {
                strInfo = BnFileUtils.getJsonFormFile(path, userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strInfo;
    }

    /**
     * Writes to the same path and user file that readVerifyNameJson reads; with no user id it
     * returns without writing.
     */
    private static void saveVerifyNameRecord(DailyPlayRecord playTimeRecord) {

        try {
            String path = BnFileUtils.getSDCardPath("acmesdk") + "/sdk/verifyname/v3/" + SdkManager.getInstance().getSdkInfo().appId;
            String userId = null;
            if (LoginSDK.getInstance().getLoginData() != null) {
                userId = LoginSDK.getInstance().getLoginData().user_id;
            }
            if (TextUtils.isEmpty(userId)) {
                return;
            }

            // serializeNulls keeps null fields in the JSON as explicit nulls rather than dropping
            // them.
            Gson gson = new GsonBuilder()
                    .serializeNulls()
                    .create();
            // playTimeRecord转json
            String json = gson.toJson(playTimeRecord);

            if (TextUtils.isEmpty(json)) {
                return;
            }

            BnFileUtils.saveJsonToFile(path, userId, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Childplay counterpart of saveVerifyNameRecord, with the same path rules and silent skip when
     * there is no user.
     */
    private static void saveChildPlayRecord(DailyPlayRecord playTimeRecord) {

        try {
            String path = BnFileUtils.getSDCardPath("acmesdk") + "/sdk/childplay/v3/" + SdkManager.getInstance().getSdkInfo().appId;
            String userId = null;
            if (LoginSDK.getInstance().getLoginData() != null) {
                userId = LoginSDK.getInstance().getLoginData().user_id;
            }
            if (TextUtils.isEmpty(userId)) {
                return;
            }

            Gson gson = new GsonBuilder()
                    .serializeNulls()
                    .create();
            // playTimeRecord转json
            String json = gson.toJson(playTimeRecord);

            if (TextUtils.isEmpty(json)) {
                return;
            }

            BnFileUtils.saveJsonToFile(path, userId, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives a record dated today with every counter and totalMinutes at 0. Callers use it as the
     * default and as the new-day reset.
     */
    private static DailyPlayRecord createTodayRecord() {
        DailyPlayRecord record = null;

        Calendar today = Calendar.getInstance();
        if(today!=null){
            record = new DailyPlayRecord();
            record.year = today.get(Calendar.YEAR);
            record.month = today.get(Calendar.MONTH) + 1; // 月份从0开始，所以+1;
            record.day = today.get(Calendar.DAY_OF_MONTH);
            record.dailyCountA = 0;
            record.dailyCountB = 0;
            record.dailyRewardCount = 0;
            record.totalMinutes = 0;
        }

        return record;
    }
}
