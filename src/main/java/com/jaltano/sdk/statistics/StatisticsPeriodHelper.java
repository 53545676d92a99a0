/*
 * Counts play time for the current login uid one second per tick on the main looper and reports it
 * in whole minutes. It also writes the minute total to a file per app id and uid, so a later start
 * continues from the stored value. start reads the stored minutes, sets totalTime in seconds and
 * posts the tick runnable; stop and reStart pause and resume it, and close and over end it. The
 * state field tracks this as 1 started, 2 stopped, 3 restarted and 4 ended. Each transition calls
 * the matching PeriodListener method.
 */
package com.jaltano.sdk.statistics;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.statistics.model.NewStatisticsModel;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.StringUtils;
import com.jaltano.sdk.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatisticsPeriodHelper {
    private int timeSpace = 1000;   // 1000ms
    /**
     * Held in seconds, while the file and the uploads use minutes.
     */
    private int totalTime = 0;      // s
    private Handler handler;
    private boolean underway;       // 是否进行中
    private long lifeid;
    private PeriodListener onPeriodListener;
    private String lockUid; // 期间的uid

    private int[] uploadPoints  = new int[]{ 3,5,15,30,45,60,75,90,105,120 };

    public StatisticsPeriodHelper(long id){
        lifeid = id;
    }

    public void start(PeriodListener listener) {
        onPeriodListener = listener;
        // onStart fires before the checks below, so a start that ends at once through over still
        // gives onStart and then onEnd.
        if( null != listener ){
            listener.onStart();
        }
        if( underway ) {
            BnLog.easyLog("StatisticsPeriodHelper", "重复 start");
            // onPeriodListener was already replaced above, so the earlier run's onEnd goes to the
            // new listener.
            close();
        }
        // getNativeTime sets this again from the current login entity.
        lockUid = null;
        int nativeTime = getNativeTime();
        // 360 minutes equals six hours.
        if( nativeTime >= 360 ){ // 已经到达 6 小时不在执行逻辑
            BnLog.easyLog("StatisticsPeriodHelper", "native time exceed 360min");
            over();
            return;
        }
        // For example, 90 stored minutes gives 5400 seconds, and the first tick raises it to 5401.
        totalTime = nativeTime * 60;    // 在目前分钟的基础上加
        underway = true;
        handler = new Handler(Looper.getMainLooper());
        state = 1;
        handler.postDelayed(runnable, timeSpace);
    }

    /**
     * 根据当前 uid 获取本地存储的时长
     * @return  时长 min
     */
    private int getNativeTime(){
        int time = 0;
        String rootPath = BnFileUtils.getSDCardPath("jaltano");
        // Set here as a side effect; the uid is used as the file name and the JSON key, and
        // saveTimeToNative relies on it later.
        lockUid = BnSdkData.getInstance().getChannelLoginEntity().getUid();
        String jsonStr = BnFileUtils.getJsonFormFile( rootPath + "/period/"+ SdkManager.getInstance().getSdkInfo().appId + "/" ,lockUid );
        // period 目录下没有数据，取旧目录下的时长
        if(TextUtils.isEmpty(jsonStr)){
            jsonStr = BnFileUtils.getJsonFormFile(rootPath+ "/" +SdkManager.getInstance().getSdkInfo().appId+"/" ,lockUid);
        }
        BnLog.easyLog("StatisticsPeriodHelper", "get native data:" + jsonStr );
        if(!StringUtils.isEmpty(jsonStr)){
            try{
                JSONObject object = new JSONObject(jsonStr);
                // The expected layout is an outer object keyed by uid whose value is a JSON string
                // such as {"totalTime":90}. Any parse or cast failure is caught, and time stays 0.
                String content = (String) object.get(lockUid);
                BnLog.easyLog("StatisticsPeriodHelper", "get native data content:" + content );
                if(!StringUtils.isEmpty(content)){
                    JSONObject record = new JSONObject(content);
                    time = (int) record.get("totalTime");
                    BnLog.easyLog("StatisticsPeriodHelper", "get native data content time:" + time );
                }
            } catch (Exception e){
                BnLog.easyErrorLog("StatisticsPeriodHelper", "get native time error: " + e.toString());
                e.printStackTrace();
            }
        }
        return time;
    }

    /**
     * Writes to the period directory that getNativeTime reads first, keyed by lockUid.
     */
    private void saveTimeToNative(int minutes) {
        try{
            String rootPath = BnFileUtils.getSDCardPath("jaltano");
            BnLog.easyLog("StatisticsPeriodHelper", "save information, appid:" + SdkManager.getInstance().getSdkInfo().appId +"  uid:"+lockUid );
            JSONObject record = new JSONObject();
            record.put("totalTime", minutes);
            JSONObject object = new JSONObject();
            object.put(lockUid, record.toString());
            BnLog.easyLog("StatisticsPeriodHelper", "will save data:" + object.toString());
            BnFileUtils.saveJsonToFile(rootPath+"/period"+ "/" + SdkManager.getInstance().getSdkInfo().appId  + "", lockUid, object.toString() );
        } catch (Exception e) {
            BnLog.easyErrorLog("StatisticsPeriodHelper", "save native time error: " + e.toString());
            e.printStackTrace();
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if( underway ) {
                totalTime += 1;
                // From 7201 to 21600 seconds, an upload happens only on multiples of 1800; for
                // example 9000 uploads and 7260 does not.
                if( totalTime > 7200 && totalTime <= 21600 ){       // 2 ~ 6 小时，30min 上报
                    if( totalTime%1800 == 0 ){
                        upload();
                    }
                } else if( totalTime > 7200 ){                   // 超过 6 小时直接关闭
                    close();
                    return;
                }  else {
                    // Up to 7200 seconds, every full minute is uploaded.
                    if( totalTime %60 == 0 ){                  // 2 小时内，1min  上报
                        upload();
                    }
                }
                // Saving happens every minute in both upload ranges; for example 7260 seconds
                // stores 121 minutes.
                if( totalTime % 60 == 0 ) {
                    saveTimeToNative( totalTime/60 );
                }
                handler.postDelayed(this, timeSpace);
            }
        }
    };


    /**
     * 上报当前时长（分钟）
     */
    private void upload(){
        BnLog.easyLog("StatisticsPeriodHelper", "upload period time is: "+ TimeUtil.unixTime() +"   period is:"+totalTime);
        NewStatisticsModel model = new NewStatisticsModel();
        Map<String,Object> objectMap = new HashMap<>();
        // The uid is read fresh from the login entity, not taken from lockUid.
        objectMap.put("uid", BnSdkData.getInstance().getChannelLoginEntity().getUid());
        objectMap.put("role_id", BnSdkData.getInstance().getUserInfo().get("rid"));
        objectMap.put("server_id", BnSdkData.getInstance().getUserInfo().get("sid"));
        objectMap.put("lifeid", String.valueOf(lifeid));
        // Integer division truncates, so 5459 seconds reports 89 minutes.
        objectMap.put("period", totalTime/60);
        model.uploadPeriod(objectMap, new NewStatisticsModel.PeriodCallBack() {
            @Override
            public void finish(int code) {
                if( 200 == code ){
                    BnLog.easyLog("StatisticsPeriodHelper", "upload period success, the total time is: "+ totalTime);
                }
                else {
                    BnLog.easyLog("StatisticsPeriodHelper", "upload period fail, the total time is: "+ totalTime);
                    BnLog.easyLog("StatisticsPeriodHelper", "upload period fail, the code is: "+ code);
                }

                // At 21600 the tick both uploads and, once the response arrives, closes; if the
                // response is late, the tick at 21601 closes first.
                if( totalTime >= 21600 ){
                    close();
                }
            }
        });
    }

    private int state = 0;
    public void reStart() {
        // Resumes only from a stop; the handler already exists because state 2 is reachable only
        // after start created it.
        if( state == 2 ){
            state = 3;
            underway = true;
            handler.postDelayed(runnable, timeSpace);
            if( null != onPeriodListener )  onPeriodListener.onRestart();
        }
    }

    public void stop() {
        // Only a started or restarted run can be paused, so repeated stop calls fire onStop once.
        if( state == 1 || state == 3 ){
            state = 2;
            underway = false;
            handler.removeCallbacks(runnable);
            if( null != onPeriodListener )  onPeriodListener.onStop();
        }
    }

    public void close() {
        // close is allowed from any state.
        state = 4;
        underway = false;
        lockUid = null;
        try{
            // handler is null if start never got far enough to create one; the catch absorbs that,
            // but onEnd is then skipped.
            handler.removeCallbacks(runnable);
            if( null != onPeriodListener )  onPeriodListener.onEnd();
        } catch (Exception e) {
            BnLog.easyErrorLog("StatisticsPeriodHelper", "close period error: "+ e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Unlike close, over never touches the handler, so start can call it before the handler is
     * created.
     */
    public void over() {
        state = 4;
        underway = false;
        lockUid = null;
        if( null != onPeriodListener )  onPeriodListener.onEnd();
    }


    public interface PeriodListener {
        void onStart();
        void onRestart();
        void onStop();
        void onTick();
        void onEnd();
    }
}
