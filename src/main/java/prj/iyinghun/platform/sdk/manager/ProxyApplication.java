/*
 * Acts as the app's `Application` subclass and stores itself in a static field when created. On
 * Android P and later it gives WebView a per-process data directory suffix, because processes
 * cannot share one WebView data directory there. It then reflectively calls the static
 * `create(Context)` of `com.jaltano.sdk.utils.SdkManager`, logging rather than rethrowing any
 * failure.
 */
package prj.iyinghun.platform.sdk.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import java.lang.reflect.Method;

/**
 * 代理Application
 */
public class ProxyApplication extends Application {

    /**
     * Null until `onCreate` runs, so code reading it earlier gets nothing.
     */
    public static ProxyApplication context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = getProcessName();
                Log.v("BN_DEBUG", "adapter webview from androidP and process " + processName);
                // Must run before any WebView is used in this process, which is why it happens
                // first in `onCreate`.
                WebView.setDataDirectorySuffix(processName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try{		// 反射调用SdkManager
            // Looked up by name, so a missing class or method ends up in the catch below instead
            // of crashing startup.
            Class<?> clazz = Class.forName("com.jaltano.sdk.utils.SdkManager");
            Method method = clazz.getMethod("create" , Context.class);
            // The null receiver works only because `create` is static.
            method.invoke(null , context);
        }catch (Exception e){
            e.printStackTrace();
            Log.d("BN_CHANNEL", "[ProxyApplication] SdkManager onCreate Fail , Msg : " +e.toString());
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
