/*
 * A lazily created singleton that keeps one open play-time stretch in timeStart and timeUid and
 * turns SDK lifecycle calls into statistics events sent through one StatisticsModel. startTime
 * opens a stretch, and endTime closes it and passes its start and end to uploadPlayTime. If that
 * upload fails with code -1, the record is appended to a JSON array in shared preferences, which
 * retryTime later empties and resends. Kick calls go to one StatisticsKicksHelper, and each
 * startPeriod replaces the period helper with a new one.
 */
package com.jaltano.sdk.statistics;

import android.os.Build;

import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.statistics.model.StatisticsModel;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.SharePreUtils;
import com.jaltano.sdk.utils.StringUtils;
import com.jaltano.sdk.utils.TimeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 统计: the start report, play time (foreground stretches, with login and logout), the kick
 * heartbeat (StatisticsKicksHelper), the play period after entering the game
 * (StatisticsPeriodHelper), order and role reports. Play-time records that could not be sent are
 * kept under BnConstant.STATISTICS_TIME and sent again by retryTime.
 */
public class StatisticsSDK {

    private static final String TAG = "StatisticsSDK";

    /**
     * 订单数据中上报的字段
     */
    private static final String[] ORDER_KEYS = {"cp_order_id", "amount", "product_id", "product_name",
            "server_id", "server_name", "role_id", "role_name", "role_level", "vip_level"};

    /**
     * volatile is needed for the double-checked locking below, so that another thread never sees a
     * partly built instance.
     */
    private static volatile StatisticsSDK instance;

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from building two instances.
     */
    public static StatisticsSDK getInstance() {
        if (instance == null) {
            synchronized (StatisticsSDK.class) {
                if (instance == null) {
                    instance = new StatisticsSDK();
                }
            }
        }
        return instance;
    }

    private StatisticsModel statisticsModel;
    private StatisticsKicksHelper kicksHelper;
    private StatisticsPeriodHelper periodHelper;
    private long timeStart = 0;     // 本段游戏时长开始时间(s)，0 未在计时
    /**
     * uploadTime and endTime use this uid when they are given none; startTime stores "" for a null
     * uid.
     */
    private String timeUid = "";    // 本段游戏时长所属账号

    private StatisticsSDK() {
    }

    /**
     * The getters create their objects lazily anyway, so other calls still work if init was never
     * run.
     */
    public void init() {
        BnLog.easyLog(TAG, "init");
        getModel();
        getKicksHelper();
    }

    private StatisticsModel getModel() {
        if (statisticsModel == null) {
            statisticsModel = new StatisticsModel();
        }
        return statisticsModel;
    }

    private StatisticsKicksHelper getKicksHelper() {
        if (kicksHelper == null) {
            kicksHelper = new StatisticsKicksHelper();
        }
        return kicksHelper;
    }

    /**
     * 启动上报，每个进程成功一次
     */
    public void entryGame() {
        // The flag is set only when the server answers code 1, so a failed report lets a later
        // entryGame try again; two calls made before the first answer both send.
        if (BnSdkStateManager.getInstance().uploadStartResult) {
            BnLog.easyLog(TAG, "entryGame already uploaded");
            return;
        }
        uploadEntryGame();
    }

    /**
     * This method has no guard of its own and sends even after a start report has already
     * succeeded.
     */
    public void uploadEntryGame() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("os_version", Build.VERSION.RELEASE);
        data.put("device_name", DeviceInfoManager.getInstance().getDeviceName());
        data.put("and_id", DeviceInfoManager.getInstance().getAndroidID());
        data.put("ad_id", SdkManager.getInstance().getSdkInfo().advertisingId);
        data.put("fst_start", SdkManager.getInstance().getFirstTime());
        // On success both the in-memory flag and BnSdkData's copy are set.
        getModel().uploadStatistics(BnConstant.PATH_bn_statistics, "start", data, new StatisticsModel.StatisticsCallBack() {
            @Override
            public void finish(int code, String msg) {
                if (code == 1) {
                    BnSdkStateManager.getInstance().uploadStartResult = true;
                    BnSdkData.getInstance().setUploadStartResult(true);
                }
            }
        });
        // uc 广告开启时另外计入 uc 的启动统计
        if (BnSdkStateManager.getInstance().getUc()) {
            // This sends the same data map with no callback, so its result never affects
            // uploadStartResult.
            getModel().uploadStatistics(BnConstant.PATH_bn_statistics_uc, "start", data, null);
        }
    }

    /**
     * 开始计算游戏时长(进入前台)
     */
    public void startTime(String uid) {
        // Calling this while a stretch is running restarts it from now; the earlier start is
        // overwritten without being uploaded.
        timeStart = TimeUtil.unixTime();
        timeUid = uid == null ? "" : uid;
        BnLog.easyLog(TAG, "startTime uid: " + timeUid);
    }

    /**
     * 结束本段游戏时长并上报(进入后台、退出游戏)
     */
    public void endTime(String uid) {
        // 0 means no stretch is running, so a second endTime (for example background and then
        // exit) sends nothing.
        if (timeStart <= 0) {
            return;
        }
        // timeStart is cleared before the asynchronous upload, so a repeated endTime cannot report
        // the same stretch twice.
        long start = timeStart;
        timeStart = 0;
        // An empty uid falls back to the uid the stretch was started with.
        uploadPlayTime(StringUtils.isEmpty(uid) ? timeUid : uid, start, TimeUtil.unixTime());
    }

    /**
     * 登录(0)、注销(1)上报; the running stretch is closed and goes on under the new account.
     */
    public void uploadTime(int type, String uid) {
        // This must be read before endTime clears timeStart; only a stretch that was running gets
        // reopened.
        boolean running = timeStart > 0;
        HashMap<String, Object> data = new HashMap<>();
        data.put("uid", uid == null ? "" : uid);
        if (type == 0) {
            // For example, a stretch started at 1000 with "" and a login at 1300 as "u1" sends ""
            // 1000..1300 and then the login event, and a new stretch for u1 starts at 1300.
            endTime(timeUid);
            getModel().uploadStatistics(BnConstant.PATH_bn_statistics, BnConstant.LOGIN, data, null);
            if (running) {
                startTime(uid);
            }
        } else {
            // On logout the time is closed under the given uid (or timeUid if it is empty), and
            // any new stretch runs under "".
            endTime(uid);
            getModel().uploadStatistics(BnConstant.PATH_bn_statistics, BnConstant.LOGOUT, data, null);
            if (running) {
                startTime("");
            }
        }
    }

    /**
     * 重新上报之前失败的游戏时长
     */
    public void retryTime() {
        String saved = SharePreUtils.getString(BnConstant.STATISTICS_TIME);
        if (StringUtils.isEmpty(saved)) {
            return;
        }
        // The key is removed before resending, and each record that fails again with -1 is saved
        // again by uploadPlayTime. If the text does not parse, or an item fails partway, the
        // remaining records are not sent or restored.
        SharePreUtils.remove(BnConstant.STATISTICS_TIME);
        try {
            JSONArray array = new JSONArray(saved);
            BnLog.easyLog(TAG, "retryTime count: " + array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Missing fields read as "" and 0; a record with start 0 and end 0 is then skipped
                // by uploadPlayTime.
                uploadPlayTime(item.optString("uid"), item.optLong("start_time"), item.optLong("end_time"));
            }
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG, "retryTime error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void uploadPlayTime(final String uid, final long start, final long end) {
        // Zero or negative durations, such as a stretch that ended in the second it began, are not
        // sent.
        if (end <= start) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("uid", uid == null ? "" : uid);
        data.put("start_time", start);
        data.put("end_time", end);
        // The duration is in seconds: for example, start 1000 and end 1300 give 300.
        data.put(BnConstant.DUR, end - start);
        BnLog.easyLog(TAG, "upload play time uid: " + uid + " dur: " + (end - start));
        getModel().uploadStatistics(BnConstant.PATH_bn_statistics, "time", data, new StatisticsModel.StatisticsCallBack() {
            @Override
            public void finish(int code, String msg) {
                // 网络失败时保存，下次初始化再上报
                if (code == -1) {
                    // Other codes, such as a server rejection, are not kept, so a refused record
                    // is never resent.
                    saveTime(uid, start, end);
                }
            }
        });
    }

    /**
     * This reads the whole saved array, appends one record and writes it back. If the saved text
     * does not parse, the error is logged and the new record is not stored.
     */
    private void saveTime(String uid, long start, long end) {
        try {
            String saved = SharePreUtils.getString(BnConstant.STATISTICS_TIME);
            JSONArray array = StringUtils.isEmpty(saved) ? new JSONArray() : new JSONArray(saved);
            JSONObject item = new JSONObject();
            item.put("uid", uid);
            item.put("start_time", start);
            item.put("end_time", end);
            array.put(item);
            SharePreUtils.putString(BnConstant.STATISTICS_TIME, array.toString());
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG, "save play time error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 开始踢人心跳检测
     */
    public void startKick(String uid, StatisticsKicksHelper.KickResultListener listener) {
        // 先关闭之前的心跳，避免两个心跳同时进行
        getKicksHelper().closeKick();
        // The listener is set before startTime, so the first heartbeat result reaches the new
        // listener.
        getKicksHelper().setOnKickResult(listener);
        getKicksHelper().startTime(uid);
    }

    public void replaceKick() {
        getKicksHelper().replaceKick();
    }

    public void stopKick() {
        getKicksHelper().stopTime();
    }

    public void closeKick() {
        getKicksHelper().closeKick();
    }

    /**
     * 进入游戏后开始统计游戏时长(period)，每次进入游戏一个新的 lifeid
     */
    public void startPeriod() {
        // Closing the old helper keeps two period timers from running at once.
        if (periodHelper != null) {
            periodHelper.close();
        }
        // The helper gets the entry time in seconds; the listener below only logs, and onTick does
        // nothing.
        periodHelper = new StatisticsPeriodHelper(TimeUtil.unixTime());
        periodHelper.start(new StatisticsPeriodHelper.PeriodListener() {
            @Override
            public void onStart() {
                BnLog.easyLog(TAG, "period start");
            }

            @Override
            public void onRestart() {
                BnLog.easyLog(TAG, "period restart");
            }

            @Override
            public void onStop() {
                BnLog.easyLog(TAG, "period stop");
            }

            @Override
            public void onTick() {
            }

            @Override
            public void onEnd() {
                BnLog.easyLog(TAG, "period end");
            }
        });
    }

    /**
     * This does nothing when no period was started or after closePeriod.
     */
    public void stopPeriod() {
        if (periodHelper != null) {
            periodHelper.stop();
        }
    }

    public void reStartPeriod() {
        if (periodHelper != null) {
            periodHelper.reStart();
        }
    }

    public void closePeriod() {
        if (periodHelper != null) {
            periodHelper.close();
            // Clearing the field turns stopPeriod and reStartPeriod into no-ops until the next
            // startPeriod.
            periodHelper = null;
        }
    }

    /**
     * 下单数据上报
     */
    public void uploadOrder(HashMap<String, String> data) {
        HashMap<String, Object> params = new HashMap<>();
        // The uid comes from the channel login entity, and is "" when no one is logged in.
        params.put("uid", currentUid());
        // Only the listed keys are copied and null values are skipped; with null data only uid is
        // sent.
        for (String key : ORDER_KEYS) {
            if (data != null && data.get(key) != null) {
                params.put(key, data.get(key));
            }
        }
        getModel().uploadStatistics(BnConstant.PATH_bn_statistics, "order", params, null);
    }

    /**
     * 角色数据上报
     *
     * @param type "GAME" 进入游戏 / "ROLEUPDATE" 角色更新
     */
    public void initRoleInfo(HashMap<String, Object> data, String type) {
        // No callback is passed, so a failure is only logged by the model.
        getModel().uploadRole(data, type, null);
    }

    private String currentUid() {
        if (BnSdkData.getInstance().getChannelLoginEntity() != null
                && !StringUtils.isEmpty(BnSdkData.getInstance().getChannelLoginEntity().getUid())) {
            return BnSdkData.getInstance().getChannelLoginEntity().getUid();
        }
        return "";
    }
}
