/*
 * Singleton registry, keyed by tag in insertion order, of the SDK DialogFragments currently shown.
 * onShow and onDismiss update the map and then notify the one listener. clear dismisses every
 * recorded dialog.
 */
package com.jaltano.sdk.utils;

import android.app.DialogFragment;

import com.jaltano.sdk.statistics.BnLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 记录SDK正在显示的弹窗（BaseDialogFragment 显示和关闭时上报），并通知监听者
 */
public class BnDialogFragmentManager {

    private static final String TAG = "BnDialogFragmentManager";

    private static final BnDialogFragmentManager instance = new BnDialogFragmentManager();

    /**
     * A second onShow with the same tag replaces the stored dialog, and a single onDismiss removes
     * the tag whichever instance was stored.
     */
    private final LinkedHashMap<String, DialogFragment> dialogs = new LinkedHashMap<>();
    /**
     * Only one listener is kept. Setting another replaces it, and setting null stops
     * notifications.
     */
    private OnDialogActionListener listener;

    private BnDialogFragmentManager() {
    }

    public static BnDialogFragmentManager getInstance() {
        return instance;
    }

    public void setOnDialogActionListener(OnDialogActionListener listener) {
        this.listener = listener;
    }

    /**
     * 弹窗显示时调用
     */
    public void onShow(String tag, DialogFragment dialog) {
        BnLog.easyLog(TAG, "dialog show: " + tag);
        dialogs.put(tag, dialog);
        if (listener != null) {
            listener.onDialogShow(tag);
        }
    }

    /**
     * 弹窗关闭时调用
     */
    public void onDismiss(String tag) {
        BnLog.easyLog(TAG, "dialog dismiss: " + tag);
        dialogs.remove(tag);
        if (listener != null) {
            listener.onDialogDismiss(tag);
        }
    }

    /**
     * 关闭所有正在显示的SDK弹窗
     */
    public void clear() {
        // dismiss reports back through onDismiss, which changes the map, so work on a copy.
        List<DialogFragment> shown = new ArrayList<>(dialogs.values());
        // Emptied before any dismissal, so onDismiss calls caused by the loop find nothing left to
        // remove but still notify the listener.
        dialogs.clear();
        for (DialogFragment dialog : shown) {
            try {
                // isAdded skips dialogs that are no longer attached, and dismissAllowingStateLoss
                // works even after the host has saved its state. A failure is logged and the loop
                // goes on to the rest.
                if (dialog != null && dialog.isAdded()) {
                    dialog.dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                BnLog.easyErrorLog(TAG, "dismiss dialog error: " + e.getMessage());
            }
        }
    }

    public interface OnDialogActionListener {
        void onDialogShow(String tag);

        void onDialogDismiss(String tag);
    }
}
