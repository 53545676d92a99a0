/*
 * Routes timer control for real-name verification to the subsystem of the configured version,
 * which is read from VerifyNameNewHelper on every call. Version 3 drives the RnManager countdown
 * together with the ChildProtectManager timer. Version 2 only supports stopping, through
 * VerifyNameManager. Any other version, such as 0 before the init config is applied, turns each
 * call into a no-op.
 */
package com.jaltano.bn.verifyname;

import com.jaltano.sdk.statistics.BnLog;

public class VerifyNameManagerAdapter {

    private static VerifyNameManagerAdapter instance;

    public static VerifyNameManagerAdapter getInstance(){
        if(instance == null){
            synchronized (VerifyNameManagerAdapter.class){
                if(instance == null){
                    instance = new VerifyNameManagerAdapter();
                }
            }
        }
        return instance;
    }

    public final void  stopVerifyName() {
        stopTimeByVersion();
        // RnManager is cleared only for version 3, after its timers have been stopped.
        if (VerifyNameNewHelper.getInstance().getVersion() == 3){
            RnManager.getInstance().clearAll();
        }
    }

    public static void stopTimeByVersion(){
        int version = VerifyNameNewHelper.getInstance().getVersion();
        BnLog.easyLog("VerifyNameManagerAdapter", "stop verify name time, the version is "+version);
        if (version == 3){
            RnManager.getInstance().stopCountdown();
            ChildProtectManager.getInstance().cancelTimer();
        }else if (version == 2){
            VerifyNameManager.getInstance().stopTime();
        }
    }

    public static void pauseTime(){
        if (VerifyNameNewHelper.getInstance().getVersion() == 3){
            BnLog.easyLog("VerifyNameManagerAdapter", "stop time");
            RnManager.getInstance().pauseCountdown();
            ChildProtectManager.getInstance().stopTimer();
        }
    }

    public static void restartTime(){
        if (VerifyNameNewHelper.getInstance().getVersion() == 3){
            BnLog.easyLog("VerifyNameManagerAdapter", "restart time");
            RnManager.getInstance().resumeCountdown();
            ChildProtectManager.getInstance().restartTimer();
        }
    }


}
