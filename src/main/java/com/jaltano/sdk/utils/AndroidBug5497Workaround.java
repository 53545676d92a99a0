/*
 * Registers a global layout listener once per View that compares the bottom of the window's
 * visible frame with the root view's bottom on screen. When the gap is more than a quarter of the
 * root's height, the view's layout height is cut so that its bottom meets the visible bottom.
 * Otherwise the height declared when the view was registered is put back. Views are held as weak
 * keys in a static map, so each one is only registered once.
 */
package com.jaltano.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 全屏时软键盘遮挡输入框（Android bug 5497）的处理：键盘弹出时把 view 的高度缩到可见区域，收起时恢复
 */
public class AndroidBug5497Workaround {

    private static final Map<View, Boolean> assisted = new WeakHashMap<>();

    private final View mView;
    /**
     * Captured before any resizing, so restoring goes back to the declared height, or to
     * MATCH_PARENT when the view had no layout params.
     */
    private final int originalHeight;
    /**
     * Starts at 0, so the first layout pass always runs the comparison.
     */
    private int usableHeightPrevious;

    /**
     * 同一个 view 只处理一次
     */
    public static void assistActivity(Activity activity, View view) {
        if (activity == null || view == null || assisted.containsKey(view)) {
            return;
        }
        assisted.put(view, Boolean.TRUE);
        // The instance stays reachable through the listener it registers, so the new object is not
        // stored.
        new AndroidBug5497Workaround(view);
    }

    private AndroidBug5497Workaround(View view) {
        mView = view;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        originalHeight = params != null ? params.height : ViewGroup.LayoutParams.MATCH_PARENT;
        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeView();
            }
        });
    }

    private void possiblyResizeView() {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        if (params == null) {
            return;
        }
        int usableHeightNow = computeUsableHeight();
        // The view only reacts when the visible bottom has moved. Without this check, the
        // requestLayout below would trigger another global layout and resize again.
        if (usableHeightNow != usableHeightPrevious) {
            // 窗口底部在屏幕上的位置（无键盘时可用的底部）
            View root = mView.getRootView();
            int[] rootLocation = new int[2];
            root.getLocationOnScreen(rootLocation);
            int bottomSansKeyboard = rootLocation[1] + root.getHeight();
            int heightDifference = bottomSansKeyboard - usableHeightNow;
            // Example: a root 1920 tall at y 0 with a visible bottom of 1100 gives a difference of
            // 820, which is more than 480, so the keyboard counts as open. A view whose top is at
            // 200 becomes 900 tall.
            if (heightDifference > (root.getHeight() / 4)) {
                // 键盘弹出：view 底部缩到键盘上沿
                int[] location = new int[2];
                mView.getLocationOnScreen(location);
                params.height = Math.max(0, usableHeightNow - location[1]);
            } else {
                // 键盘收起
                params.height = originalHeight;
            }
            mView.requestLayout();
            // Recorded only after a change has been handled, so later layouts with the same
            // visible bottom are skipped.
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 可见区域底部在屏幕上的位置
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mView.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
