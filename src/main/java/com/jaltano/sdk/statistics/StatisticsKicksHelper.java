/*
 * Runs a repeating main-thread heartbeat that reports the stored uid to a kick service every five
 * minutes, and stops and notifies a listener when the service answers 403. The feature is on only
 * if BnBaseEntity.SDK_KICK_DOMAIN_NAME is non-empty at construction; otherwise startTime,
 * stopTime, replaceKick and closeKick do nothing. Those four methods also set the shared
 * BnSdkStateManager kickState to 1, 2, 3 and 0, and then post, cancel or re-post the runnable.
 */
package com.jaltano.sdk.statistics;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltano.sdk.entity.BnBaseEntity;
import com.jaltano.sdk.statistics.model.StatisticsModel;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.StringUtils;

public class StatisticsKicksHelper{

    /**
     * Heartbeat delay in milliseconds: 300 * 1000 = 300000, five minutes.
     */
    private int time = 300*1000;
    private Handler handler;
    /**
     * Checked inside the runnable, so a heartbeat that fires after stopTime neither uploads nor
     * reschedules.
     */
    private boolean isStop = false;
    private String uid;
    private boolean isOpen = true;
    private StatisticsModel statisticsModel;

    public StatisticsKicksHelper() {
        init();
    }

    private void init() {
        isOpen = !TextUtils.isEmpty(BnBaseEntity.SDK_KICK_DOMAIN_NAME);
        BnLog.easyLog("StatisticsKicksHelper", "switch kick function " + isOpen);
        if(isOpen) {
            // handler and statisticsModel exist only when the feature is on, and every use of them
            // sits behind an isOpen check.
            handler = new Handler(Looper.getMainLooper());
            statisticsModel = new StatisticsModel();
        }
    }

    public void startTime(String uid) {
        if(isOpen) {
            BnSdkStateManager.getInstance().kickState = 1;
            this.uid = uid;
            isStop = false;
            handler.postDelayed(runnable, time);
        }
    }

    public void stopTime() {
        if(isOpen) {
            BnSdkStateManager.getInstance().kickState = 2;
            isStop = true;
            handler.removeCallbacks(runnable);
        }
    }

    public void replaceKick() {
        if(isOpen) {
            BnSdkStateManager.getInstance().kickState = 3;
            isStop = false;
            // With no uid the immediate report is skipped, but the loop is still scheduled; the
            // runnable then does nothing once it fires.
            if (!StringUtils.isEmpty(uid)) {
                uploadKickData();
            }
            // A heartbeat still pending is taken off first, so only one loop runs.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, time);
        }
    }

    public void closeKick() {
        if(isOpen) {
            stopTime();
            // stopTime sets kickState to 2 first, and the line after this overwrites it with 0.
            // Clearing uid keeps any later tick from uploading.
            uid = null;
            BnSdkStateManager.getInstance().kickState = 0;
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself only while all three conditions hold, so the loop ends
            // on its own once one fails.
            if (isOpen && !isStop && !StringUtils.isEmpty(uid)) {
                uploadKickData();
                handler.postDelayed(runnable, time);
            }
        }
    };

    /**
     * 踢人数据上报
     */
    private void uploadKickData() {
        if(isOpen) {
            statisticsModel.uploadKick(uid, 1, new StatisticsModel.KickCallBack() {
                @Override
                public void finish(int code) {
                    // Only 403 is acted on; any other code leaves the heartbeat running.
                    if (code == 403) {
                        //踢掉了，断开心跳检测
                        stopTime();
                        //回调通知被踢下线
                        if (null != onKickResult)
                            onKickResult.onKicked();
                    }
                }
            });
        }
    }

    private KickResultListener onKickResult;

    /**
     * @param result 被踢下线时的回调
     */
    public void setOnKickResult(KickResultListener result) {
        // May be null; the 403 handler checks for null before calling it.
        onKickResult = result;
    }

    public interface KickResultListener {
        void onKicked();
    }

}
