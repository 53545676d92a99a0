/*
 * Implements a small floating label, 120 by 48 dp, that starts near the top-left of the activity
 * and moves when dragged. createFloatView builds the view and records the activity's content view;
 * createLayoutParams then sizes the window from the dimensions computed there. onTouch turns
 * finger movement into new window coordinates through updateWindowPosition. Touch positions are
 * taken relative to the content view and written into the window's x and y.
 */
package com.jaltano.bn.bnfloat.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltano.sdk.BnR;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.DisplayUtils;
import com.jaltano.sdk.utils.UIManager;

@SuppressLint("ClickableViewAccessibility")
public final class SmallFloatWindow extends BaseFloatWindow
        implements View.OnTouchListener {

    /**
     * 小悬浮窗View的宽高
     */
    private int viewWidth, viewHeight;

    /**
     * 记录当前手指位置相对内容区域的横坐标值
     */
    private float currentX;
    /**
     * 记录当前手指位置相对内容区域的纵坐标值
     */
    private float currentY;

    /**
     * Finger position inside the view at touch-down. It is subtracted on every move so the grabbed
     * point stays under the finger.
     */
    private float touchOffsetX, touchOffsetY;

    private final static int STATE_NONE = 0;
    private final static int STATE_DOWN = 1;
    private final static int STATE_MOVE = 2;
    private int touchState = STATE_NONE;

    /**
     * rootLayout, textView and contentView have no initializers because createFloatView assigns
     * them during the base constructor; an initializer would reset them to null afterwards.
     */
    private LinearLayout rootLayout;
    private TextView textView;

    private View contentView;

    public SmallFloatWindow(Context context) {
        super(context);
    }

    @Override
    protected View createFloatView() {
        // Runs inside the base constructor, and only when the context is an Activity, which is
        // what makes the Activity cast for contentView valid.
        rootLayout = new LinearLayout(context);
        // The sizes are stored here because createLayoutParams, called next by the base class,
        // copies them into the window params.
        viewWidth = DisplayUtils.dp2px(context, 120);
        viewHeight = DisplayUtils.dp2px(context, 48);
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(viewWidth, viewHeight);
        rootLayout.setLayoutParams(rootParams);

        textView = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        textView.setLayoutParams(textParams);
        textView.setTextSize(16);
        textView.setTextColor(context.getResources().getColor(UIManager.getColor(context, BnR.color.smallFloatText)));
        textView.setBackgroundResource(UIManager.getDrawable(context, BnR.drawable.smallFloatBackground));
        textView.setGravity(Gravity.CENTER);

        rootLayout.addView(textView);

        // The touch listener goes on the root layout, so a drag anywhere on the label moves the
        // window.
        rootLayout.setOnTouchListener(this);

        contentView = ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        return rootLayout;
    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams() {
        // The window is not focusable, so key input and focus stay with the activity. It is not
        // touch-modal, so touches outside it reach the windows behind. x and y are initial pixel
        // offsets from the top-start corner.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        layoutParams.width = viewWidth; // 设置浮动窗口的宽度和高度
        layoutParams.height = viewHeight;
        layoutParams.gravity = Gravity.TOP | Gravity.START; // 设置浮动窗口初始位置为左上角
        layoutParams.x = 12;
        layoutParams.y = 90;
        return layoutParams;
    }

    /**
     * Does nothing when the view was never built, that is, when the context was not an Activity.
     */
    public void setText(String msg){
        if(textView!=null) {
            textView.setText(msg);
        }
    }

    /**
     * 计算触摸点相对内容区域的X坐标
     */
    private float calcRelativeX(MotionEvent event) {
        // Converts the raw screen x into the content view's frame; for example, a content left
        // edge at 0 and raw x 250 give 250.
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        int rootX = location[0];
        return event.getRawX() - rootX;
    }

    /**
     * 计算触摸点相对内容区域的Y坐标
     */
    private float calcRelativeY(MotionEvent event) {
        // Subtracts the content view's top and adds the action bar height when there is one. For
        // example, content top 75, action bar 56 and raw y 400 give 381. A failure while reading
        // the action bar leaves the added height at 0.
        int[] location = new int[2];
        contentView.getLocationOnScreen((location));
        int rootY = location[1];
        int contentHeight = 0;
        try {
            if (context != null) {
                if (((Activity)context).getActionBar() != null) {
                    contentHeight = ((Activity)context).getActionBar().getHeight();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return event.getRawY() - rootY+contentHeight;
    }


    private void updateWindowPosition() {
        try {
            // Example: a touch-down offset of (30, 10) and a finger at (200, 300) put the window
            // at (170, 290). A failure, such as the view not being attached, is printed and
            // ignored.
            layoutParams.x = (int) (currentX - touchOffsetX);
            layoutParams.y = (int) (currentY - touchOffsetY);
            windowManager.updateViewLayout(rootLayout, layoutParams);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Always returns true so the root layout keeps receiving the rest of the gesture after
     * ACTION_DOWN.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the in-view offset and the starting finger position relative to the
                // content view.
                touchState = STATE_DOWN;
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                currentX = calcRelativeX(event);
                currentY = calcRelativeY(event);
                break;
            case MotionEvent.ACTION_UP:
                // Any release resets the state for the next gesture.
                if (touchState == STATE_DOWN) {
                    touchState = STATE_NONE;
                } else {
                    touchState = STATE_NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                        // Only the first move after a press checks the 20-pixel threshold: beyond
                        // it on either axis the window moves, otherwise it stays put. Either way
                        // the state becomes STATE_MOVE, so every later move repositions the
                        // window. Example: a first move 5 px away leaves the window where it is,
                        // and the next move of any size moves it.
                        if (touchState == STATE_DOWN) {
                            if (Math.abs(calcRelativeX(event) - currentX) > 20.0F
                                    || Math.abs(calcRelativeY(event) - currentY) > 20.0F) {
                                currentX = calcRelativeX(event);
                                currentY = calcRelativeY(event);
                                updateWindowPosition();
                            }
                            touchState = STATE_MOVE;
                        } else if (touchState == STATE_MOVE) {
                            currentX = calcRelativeX(event);
                            currentY = calcRelativeY(event);
                            updateWindowPosition();
                            touchState = STATE_MOVE;
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        return true;
    }

    private void refreshForXiaomi() {
        try {
            if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                BnLog.easyLog("FloatWindowSmallView", "update float view, the phone type is xiaomi");
                windowManager.removeView(rootLayout);
                windowManager.addView(rootLayout, layoutParams);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
