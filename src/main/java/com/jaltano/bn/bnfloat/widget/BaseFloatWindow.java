/*
 * Provides the shared lifecycle for a floating view attached through an activity's WindowManager.
 * The constructor asks the subclass for the view and then for its layout params; add and remove
 * attach or detach that view, and show and hide toggle its visibility on the main thread.
 * createFloatView runs inside this constructor, so a subclass field with an initializer is reset
 * after it returns, and any field set there must have no initializer to keep its value. When the
 * context is not an Activity nothing is built, and all four calls do nothing beyond logging.
 */
package com.jaltano.bn.bnfloat.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.jaltano.sdk.statistics.BnLog;

public abstract class BaseFloatWindow {

    protected Context context;
    protected View floatView;
    protected volatile WindowManager windowManager;
    protected volatile WindowManager.LayoutParams layoutParams;

    private volatile int visibilityState = 0;

    /**
     * Order matters: createLayoutParams runs after createFloatView so that it can read sizes
     * computed while the view was built.
     */
    public BaseFloatWindow(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            this.windowManager = ((Activity) context).getWindowManager();
            this.floatView = createFloatView();
            this.layoutParams = createLayoutParams();
        }
    }

    protected abstract View createFloatView();

    protected abstract WindowManager.LayoutParams createLayoutParams();

    private static void log(String log) {
        BnLog.easyLog("BnBaseFloatWindow", log);
    }

    /**
     * Attaches under the instance lock. Any exception from the window manager, for example when
     * the view is already attached, is logged and swallowed, so callers get no signal that the
     * call failed.
     */
    public void addFloatView() {
        log("base float view add");
        try {
            synchronized (BaseFloatWindow.this) {
                if (null != windowManager) {
                    windowManager.addView(floatView, layoutParams);
                    visibilityState = 1;
                }
            }
        } catch (Exception e) {
            log("base float view add error " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Detaches under the same lock as addFloatView; a failure is only logged.
     */
    public void removeFloatView() {
        log("base float view remove");
        try {
            synchronized (BaseFloatWindow.this) {
                if (null != windowManager) {
                    windowManager.removeView(floatView);
                    visibilityState = 0;
                }
            }
        } catch (Exception e) {
            log("base float view remove error " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Posts the change to the main looper so it can be called from any thread. The window stays
     * attached and only the view's visibility changes.
     */
    public void showFloatView() {
        log("base float view show");
        try {
                if (null != floatView) {
                    final BaseFloatWindow window = BaseFloatWindow.this;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            window.floatView.setVisibility(View.VISIBLE);
                        }
                    });
                    visibilityState = 2;
                }
        } catch (Exception e) {
            log("base float view show error " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the view takes no space in its window; the window itself
     * stays attached until removeFloatView.
     */
    public void hideFloatView() {
        log("base float view hide");
        try {
                if (null != floatView) {
                    final BaseFloatWindow window = BaseFloatWindow.this;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            window.floatView.setVisibility(View.GONE);
                        }
                    });
                    visibilityState = 3;
                }
        } catch (Exception e) {
            log("base float view hide error " + e.getMessage());
            e.printStackTrace();
        }
    }

}
