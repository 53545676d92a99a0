/*
 * Copies this process's logcat output into a daily file under the app's external log directory, on
 * a background thread. init(true) starts one daemon thread running saveLogcat, which spawns a
 * logcat child filtered to this PID and appends each line to the file. init(false) calls stop,
 * which destroys that child so its stream ends and the thread finishes. logThread and logProcess
 * are shared static state, changed under the class lock.
 */
package com.jaltano.sdk.utils;

import android.content.Context;

import com.jaltano.sdk.statistics.BnLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 将本进程的 logcat 日志保存到应用外部目录 log/ 下（每天一个文件）
 */
public class LogcatManager {

    private static final String TAG = "LogcatManager";

    private static Thread logThread;
    private static java.lang.Process logProcess;

    /**
     * @param open true 开始保存（已在保存时不重复开启），false 停止保存
     */
    public static synchronized void init(boolean open) {
        if (!open) {
            stop();
            return;
        }
        // A live thread means logging is already running, so repeated init(true) calls start
        // nothing new.
        if (logThread != null && logThread.isAlive()) {
            return;
        }
        Context context = SdkManager.getInstance().getAppContext();
        if (context == null) {
            BnLog.easyLog(TAG, "no context, logcat is not saved");
            return;
        }
        String dir = BnFileUtils.getOutsideFilePath(context, "log");
        if (StringUtils.isEmpty(dir)) {
            return;
        }
        // The date is taken once, when the thread starts, so a session running past midnight keeps
        // writing to the first day's file. Because the file is opened in append mode, restarting
        // on the same day adds to the same file.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        final File file = new File(dir, "bn_sdk_" + day + ".log");
        logThread = new Thread(new Runnable() {
            @Override
            public void run() {
                saveLogcat(file);
            }
        }, "bn_logcat");
        // Daemon, so the blocking logcat reader does not hold the process open at exit.
        logThread.setDaemon(true);
        logThread.start();
        BnLog.easyLog(TAG, "save logcat to " + file.getPath());
    }

    private static void saveLogcat(File file) {
        BufferedReader reader = null;
        FileOutputStream out = null;
        try {
            // --pid limits output to this process. readLine below blocks until logcat writes a
            // line or its process is destroyed.
            java.lang.Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "--pid=" + android.os.Process.myPid()});
            // Published under the class lock because stop reads it from inside the synchronized
            // init.
            synchronized (LogcatManager.class) {
                logProcess = process;
            }
            reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            out = new FileOutputStream(file, true);
            String line;
            while ((line = reader.readLine()) != null) {
                out.write((line + "\n").getBytes("UTF-8"));
            }
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG, "save logcat fail: " + e.getMessage());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Destroying the child ends its output, so readLine returns null and saveLogcat closes the
     * file. Clearing logThread lets the next init(true) start a new thread.
     */
    private static void stop() {
        if (logProcess != null) {
            logProcess.destroy();
            logProcess = null;
        }
        logThread = null;
    }
}
