/*
 * Tracks a user's daily play time for real-name limits. startTime posts a runnable on the main
 * looper that runs every 5 minutes. Each run, accumulatePlayTime loads the per-uid DailyPlayRecord
 * JSON from shared preferences, adds 5 minutes if it is today's record or restarts the total
 * otherwise, notifies the listener and saves the record. The timer stops once the total reaches
 * hour * 60 minutes. isExceedTime reads the same record to check the limit without the timer. The
 * singleton shares uid, hour, the stop flag and the listener across these calls.
 */
package com.jaltano.bn.verifyname;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltano.bn.verifyname.entity.DailyPlayRecord;
import com.jaltano.sdk.utils.SharePreUtils;
import com.jaltano.sdk.utils.TimeUtil;

import java.util.Calendar;

/**
 * 实名计时类
 */
public class VerifyNameManager {
    public static VerifyNameManager verifyNameManager;

    public static final int INTERVAL_TIME_MIN = 5;
    /**
     * 5 minutes in milliseconds: 5 * 60 * 1000 = 300,000.
     */
    public static final int INTERVAL_TIME = INTERVAL_TIME_MIN * 60 * 1000;
    /**
     * Set by stopTime. The runnable checks it to decide whether to post again, and
     * accumulatePlayTime checks it before calling onTick.
     */
    private boolean stop = false;
    private double hour;
    private Handler handler;
    private Runnable runnable;
    private String uid;
    private OnTimeListener onTimeListener;

    private VerifyNameManager() {
        runnable = new Runnable() {
            @Override
            public void run() {
                // The next run is posted only while not stopped, and accumulatePlayTime may stop it
                // when the limit is reached.
                accumulatePlayTime();
                if (!stop) {
                    // Time is credited only in whole 5-minute steps, after each full interval, so
                    // play shorter than 5 minutes after a start adds nothing.
                    handler.postDelayed(this, INTERVAL_TIME);
                }
            }
        };
    }

    public static VerifyNameManager getInstance() {
        if (verifyNameManager == null) {
            synchronized (VerifyNameManager.class) {
                if (verifyNameManager == null) {
                    verifyNameManager = new VerifyNameManager();
                }
            }
        }
        return verifyNameManager;
    }

    /**
     * 开启计时
     */
    public void startTime(String uid, double hour) {
        this.hour = hour;
        this.uid = uid;
        stop = false;
        // Because the handler is bound to the main looper, the runnable and the onTick and
        // onLimitReached callbacks run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        // The first tick comes after one full interval, not immediately.
        handler.postDelayed(runnable, INTERVAL_TIME);
        if (onTimeListener != null) {
            onTimeListener.onStart();
        }
    }

    /**
     * 停止计时
     */
    public void stopTime() {
        stop = true;
        if (handler != null) {
            try {
                handler.removeCallbacks(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否已经超时
     */
    public static boolean isExceedTime(String uid, double hour) {
        // Uses the same "save_VerName_native" + uid key that accumulatePlayTime writes.
        String playTimeData = SharePreUtils.getString("save_VerName_native" + uid);
        Gson gson = new Gson();
        if (TextUtils.isEmpty(playTimeData)) {
            return false;
        } else {
            DailyPlayRecord dailyPlayRecord = null;
            try {
                dailyPlayRecord = gson.fromJson(playTimeData, DailyPlayRecord.class);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // A record from an earlier day counts as not exceeded, because the next tick restarts
            // the day's total.
            if (TimeUtil.isToday(dailyPlayRecord.year, dailyPlayRecord.month, dailyPlayRecord.day)) {
                // For example, hour 1.5 gives a 90-minute limit, and a total of exactly 90 already
                // counts as exceeded.
                if (dailyPlayRecord.totalMinutes >= hour * 60) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * 累计当天游戏时长
     */
    private void accumulatePlayTime() {
        String playTimeData = SharePreUtils.getString("save_VerName_native" + uid);

        Calendar calendar = Calendar.getInstance();

        DailyPlayRecord dailyPlayRecord = null;
        if (TextUtils.isEmpty(playTimeData)) {
            dailyPlayRecord = new DailyPlayRecord();
            dailyPlayRecord.year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so adding 1 stores January as 1; the comparison
            // below uses the same offset.
            dailyPlayRecord.month = calendar.get(Calendar.MONTH) + 1;
            dailyPlayRecord.day = calendar.get(Calendar.DATE);
            dailyPlayRecord.totalMinutes = 0;
        } else {
            try {
                Gson gson = new Gson();
                dailyPlayRecord = gson.fromJson(playTimeData, DailyPlayRecord.class);
            } catch (Exception e) {
                // An unreadable record is replaced by a fresh record for today with zero minutes.
                dailyPlayRecord = new DailyPlayRecord();
                dailyPlayRecord.year = calendar.get(Calendar.YEAR);
                dailyPlayRecord.month = calendar.get(Calendar.MONTH) + 1;
                dailyPlayRecord.day = calendar.get(Calendar.DATE);
                dailyPlayRecord.totalMinutes = 0;
            }
        }

        if ((dailyPlayRecord.year == calendar.get(Calendar.YEAR))
                && (dailyPlayRecord.month == calendar.get(Calendar.MONTH) + 1)
                && (dailyPlayRecord.day == calendar.get(Calendar.DATE))) {
            // For example, with a total of 85 and hour 1.5, 85 + 5 = 90 >= 90, so
            // onLimitReached(90) fires and the timer stops.
            dailyPlayRecord.totalMinutes += INTERVAL_TIME_MIN;
            if (dailyPlayRecord.totalMinutes >= hour * 60) {
                //已经超时
                if (onTimeListener != null) {
                    onTimeListener.onLimitReached(dailyPlayRecord.totalMinutes);
                }
                // stopTime sets stop before onTick is checked below, so the tick that hits the
                // limit reports onLimitReached but not onTick.
                stopTime();
            }
        } else {
            dailyPlayRecord.year = calendar.get(Calendar.YEAR);
            dailyPlayRecord.month = calendar.get(Calendar.MONTH) + 1;
            dailyPlayRecord.day = calendar.get(Calendar.DATE);
            // A new day starts at one interval rather than zero, because this tick's 5 minutes
            // belong to the new day.
            dailyPlayRecord.totalMinutes = INTERVAL_TIME_MIN;
        }

        if (onTimeListener != null && !stop) {
            onTimeListener.onTick(dailyPlayRecord.totalMinutes);
        }
        // The record is saved even on the tick that hits the limit, so isExceedTime sees the final
        // total.
        saveTimeToNative("save_VerName_native" + uid, dailyPlayRecord);
    }

    /**
     * 保存到静态数据
     */
    public static void saveTimeToNative(String key, DailyPlayRecord dailyPlayRecord) {
        try {
            SharePreUtils.putString(key, new GsonBuilder().serializeNulls().create().toJson(dailyPlayRecord));
        } catch (Exception e) {
            // Stores null in place of the record when serialization fails.
            SharePreUtils.putString(key, null);
            e.printStackTrace();
        }
    }

    public void setOnTimeListener(OnTimeListener onTimeListener) {
        this.onTimeListener = onTimeListener;
    }


    /**
     * onStart runs on the thread that calls startTime. onTick and onLimitReached run on the main
     * thread and receive the day's total minutes.
     */
    public interface OnTimeListener {
        void onStart();

        void onTick(int min);

        void onLimitReached(int min);
    }
}
