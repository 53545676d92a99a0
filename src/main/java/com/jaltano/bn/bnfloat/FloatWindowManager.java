/*
 * Manages one floating ball window drawn over the game's Activity, and the details panel it opens.
 * showFromLogin creates the FloatBallWindow when the server allows it. If red dots are enabled and
 * a user is logged in, it also starts a FloatMsgHelper whose change callback turns the dot on, and
 * enterGame asks that helper to request again. remove tears down the panel, helper and window
 * together and resets both flags. hasRedDot holds the dot state apart from the view, so
 * updateFloatView can reapply it after the ball is shown again.
 */
package com.jaltano.bn.bnfloat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltano.bn.bnfloat.ui.FloatDetailsDialogFragment;
import com.jaltano.bn.bnfloat.widget.BaseFloatWindow;
import com.jaltano.bn.login.LoginSDK;
import com.jaltano.sdk.BnR;
import com.jaltano.sdk.IBnSdk;
import com.jaltano.sdk.callback.LoginCallBack;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.InitEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnFloatIconUtils;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.DisplayUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.ToastUtils;
import com.jaltano.sdk.utils.UIManager;

/**
 * 悬浮球：登录后显示在游戏上，点击打开浮窗面板(FloatDetailsDialogFragment)，
 * 开启红点(open_redot)时由 FloatMsgHelper 轮询 /account/reddot 并在球上显示红点
 */
public final class FloatWindowManager {

    private static final String TAG = "BnFloatWindowManager";

    /**
     * Null until showFromLogin creates the ball, and null again after remove.
     */
    private FloatBallWindow floatView;
    /**
     * Guards showFromLogin against adding a second ball; it is set after addFloatView and cleared
     * only by remove.
     */
    private boolean isAdd;
    /**
     * Exists only when red dots were enabled and a user was logged in when the ball was shown;
     * otherwise enterGame does nothing and getReddotMaxId returns 0.
     */
    private FloatMsgHelper msgHelper;
    /**
     * Last state passed to setRedDot, kept apart from the view so updateFloatView can reapply it.
     */
    private boolean hasRedDot;
    /**
     * Kept so showDetails can tell whether the panel is already open and remove can close it.
     */
    private FloatDetailsDialogFragment detailsDialog;

    private static FloatWindowManager instance;

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    private static void log(String msg) {
        BnLog.easyLog(TAG, msg);
    }

    public interface LoginOutCallback {
        void onLoginOut(String msg);
    }

    /**
     * 浮窗面板里修改密码、退出登录后注销账号，结果交给游戏的登录回调
     */
    private final LoginOutCallback loginOutCallback = new LoginOutCallback() {
        @Override
        public void onLoginOut(final String msg) {
            log("login out from float: " + msg);
            IBnSdk.getInstance().logout(new LoginCallBack() {
                @Override
                public void finish(String token, String uid, int code, String message) {
                    // Result code 6 shows the message sent by the panel; any other code shows the
                    // logout result's own message.
                    ToastUtils.show(code == 6 ? msg : message);
                    // The game's login callback, when one is registered, receives the logout
                    // result unchanged.
                    if (BnSdkStateManager.getInstance().loginCallBack != null) {
                        BnSdkStateManager.getInstance().loginCallBack.finish(token, uid, code, message);
                    }
                }
            });
        }
    };

    public FloatBallWindow getFloatView() {
        return floatView;
    }

    public boolean getIsAdd() {
        return isAdd;
    }

    public long getReddotMaxId() {
        return msgHelper != null ? msgHelper.getMaxRedDotId() : 0;
    }

    /**
     * 显示悬浮球（已显示时不再添加），开启红点时请求一次红点
     */
    public void showFromLogin() {
        InitEntity initEntity = BnSdkData.getInstance().getInitData();
        // A null init entity does not block the ball; only a loaded entity whose is_float_show is
        // not "1" does.
        if (initEntity != null && !"1".equals(initEntity.is_float_show)) {
            log("float is closed by server");
            return;
        }
        if (isAdd) {
            log("float is already shown");
            return;
        }
        // The login context is preferred, then the init context; a context that is not an Activity
        // is skipped because FloatBallWindow takes an Activity.
        Context context = BnSdkStateManager.getInstance().loginContext;
        if (!(context instanceof Activity)) {
            context = BnSdkStateManager.getInstance().initContext;
        }
        if (!(context instanceof Activity)) {
            log("show float fail, no activity");
            return;
        }
        log("show float");
        floatView = new FloatBallWindow((Activity) context);
        floatView.addFloatView();
        isAdd = true;
        // Red dots need open_redot "1" from the server and a logged-in user at this moment;
        // otherwise msgHelper stays null for the life of this ball.
        if (initEntity != null && "1".equals(initEntity.open_redot) && LoginSDK.getInstance().getLoginData() != null) {
            msgHelper = new FloatMsgHelper();
            msgHelper.setListener(new FloatMsgHelper.RedDotListener() {
                @Override
                public void onRedDotChanged() {
                    // Every change the helper reports shows the dot; setRedDot nudges the ball
                    // only if the dot was off before.
                    setRedDot(true);
                }
            });
            msgHelper.requestAfterLogin();
        }
    }

    /**
     * 进入游戏：请求红点并开始每 5 分钟轮询
     */
    public void enterGame() {
        if (msgHelper != null) {
            msgHelper.requestAfterEnterGame();
        }
    }

    public void remove() {
        log("remove float");
        // The panel, the polling helper and the window are each released and nulled, so a later
        // showFromLogin builds all of them anew.
        if (detailsDialog != null) {
            detailsDialog.onClose();
            detailsDialog = null;
        }
        if (msgHelper != null) {
            // The countdown is stopped before the helper is dropped, so the periodic requests end.
            msgHelper.stopCountdown();
            msgHelper = null;
        }
        if (floatView != null) {
            floatView.removeFloatView();
            floatView = null;
        }
        isAdd = false;
        // A ball shown again starts without a dot until the helper reports one.
        hasRedDot = false;
    }

    /**
     * 回到游戏时重新显示悬浮球（弹窗隐藏着的除外）和红点
     */
    public void updateFloatView() {
        // A ball hidden through FloatBallWindow.hide stays hidden here, because only show clears
        // that flag.
        if (floatView != null && isAdd && !floatView.isHidden()) {
            floatView.showFloatView();
            floatView.setRedDot(hasRedDot);
        }
    }

    /**
     * 打开浮窗面板，红点视为已读
     */
    public void showDetails(Activity activity) {
        // isAdded is tested rather than null, so a panel that was closed but not nulled can be
        // replaced by a new one.
        if (detailsDialog != null && detailsDialog.isAdded()) {
            return;
        }
        if (msgHelper != null) {
            // The helper is told the dot was read before the dot is cleared on screen.
            msgHelper.removeRedDot();
        }
        setRedDot(false);
        detailsDialog = FloatDetailsDialogFragment.newInstance();
        detailsDialog.setCallback(loginOutCallback);
        detailsDialog.show(activity.getFragmentManager(), BnConstant.FLOAT_DETAILS_DIALOG);
    }

    private void setRedDot(boolean show) {
        // changed is true only for an off-to-on switch, e.g. hasRedDot false and show true.
        // Repeating true, or turning the dot off, gives false and no nudge.
        boolean changed = show && !hasRedDot;
        hasRedDot = show;
        // With no ball, only hasRedDot changes.
        if (floatView != null) {
            floatView.setRedDot(show);
            if (changed) {
                floatView.nudge();
            }
        }
    }

    /**
     * 悬浮球：可拖动，松手后靠到最近的一边，点击打开浮窗面板
     */
    @SuppressLint("ClickableViewAccessibility")
    public static final class FloatBallWindow extends BaseFloatWindow implements View.OnTouchListener {
        // 这些字段在父类构造里(createFloatView)赋值，不能写初始值
        private int size;
        private View redDot;
        private boolean hidden;
        /**
         * Becomes true once a drag passes the touch slop; on ACTION_UP it decides between snapping
         * to an edge and opening the panel.
         */
        private boolean moved;
        /**
         * Raw screen coordinates of the press, used as the origin of the drag offset.
         */
        private float downX, downY;
        /**
         * Window position at the press; the drag adds the finger's offset to these values, not to
         * the current position.
         */
        private int startX, startY;

        FloatBallWindow(Activity activity) {
            super(activity);
        }

        @Override
        protected View createFloatView() {
            // The ball is 48 dp square, and createLayoutParams uses size for the window's width
            // and height.
            size = DisplayUtils.dp2px(context, 48);
            FrameLayout root = new FrameLayout(context);
            ImageView icon = new ImageView(context);
            // The icon resource name depends on the SDK's isShowBnInfo flag.
            String iconName = SdkManager.getInstance().getSdkInfo().isShowBnInfo ? BnR.c.a : BnFloatIconUtils.getUnIdenIconName();
            icon.setImageResource(UIManager.getDrawable(context, iconName));
            root.addView(icon, new FrameLayout.LayoutParams(size, size));
            // The 10 dp dot is placed in the ball's top end corner.
            int dotSize = DisplayUtils.dp2px(context, 10);
            redDot = new View(context);
            redDot.setId(UIManager.getID(context, "bn_float_red_dot"));
            redDot.setBackgroundResource(UIManager.getDrawable(context, "bn_float_red_dot"));
            redDot.setVisibility(View.GONE);
            root.addView(redDot, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
            root.setId(UIManager.getID(context, "bn_float_ball"));
            // The touch listener is on the root, so drags and taps are both handled in onTouch
            // rather than by a click listener.
            root.setOnTouchListener(this);
            return root;
        }

        @Override
        protected WindowManager.LayoutParams createLayoutParams() {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // NOT_TOUCH_MODAL lets touches outside the ball reach the game, and NOT_FOCUSABLE
            // keeps key input with the game.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.format = PixelFormat.RGBA_8888;
            params.width = size;
            params.height = size;
            // With TOP|START gravity, x and y are offsets from the top-left corner; the drag code
            // and SnapMoveRunnable's 0-to-right range work in these terms.
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = 0;
            params.y = DisplayUtils.dp2px(context, 120);
            return params;
        }

        public boolean isHidden() {
            return hidden;
        }

        public void hide() {
            hidden = true;
            hideFloatView();
        }

        public void show() {
            hidden = false;
            showFloatView();
        }

        void setRedDot(boolean show) {
            if (redDot != null) {
                redDot.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * 新红点时向屏幕中间晃一下
         */
        void nudge() {
            // Does nothing until both the view and the window manager exist.
            if (floatView == null || windowManager == null) {
                return;
            }
            int offset = DisplayUtils.dp2px(context, 6);
            // Compares the window's x with half the screen width. For example, on a 1080 px screen
            // an x of 900 counts as the right side, so the shake goes 6 dp left, toward the
            // middle.
            boolean atRight = layoutParams.x > windowManager.getDefaultDisplay().getWidth() / 2;
            FloatAnimHelper.animateTranslationX(floatView, 0, atRight ? -offset : offset, 0, size, 0, 0, new FloatAnimManager.OnFloatAnimListener() {
                @Override
                public void error(String msg) {
                    log("nudge error: " + msg);
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each press resets moved, so a new gesture starts out as a tap.
                    moved = false;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = layoutParams.x;
                    startY = layoutParams.y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // A drag starts only past the system touch slop. Once moved is set, every
                    // further move updates the position, even within the slop.
                    int slop = ViewConfiguration.get(context).getScaledTouchSlop();
                    if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        moved = true;
                        // Example: the window starts at x 0, the press is at raw x 100, and the
                        // finger is now at 160, which gives x 60.
                        layoutParams.x = startX + (int) dx;
                        layoutParams.y = startY + (int) dy;
                        // updateViewLayout throws if the view is no longer attached; the error is
                        // only printed and the gesture continues.
                        try {
                            windowManager.updateViewLayout(floatView, layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (moved) {
                        // A drag ends by handing the window to snapToBorder along with the release
                        // point's raw x.
                        FloatAnimHelper.snapToBorder(floatView, windowManager, layoutParams, event.getRawX(), size, new FloatAnimManager.OnFloatMoveBorder() {
                            @Override
                            public void onMoveStart() {
                                log("float move to border");
                            }

                            @Override
                            public void onMoveEnd(int side) {
                                // 红点放在朝屏幕中间的一侧
                                FrameLayout.LayoutParams dotParams = (FrameLayout.LayoutParams) redDot.getLayoutParams();
                                dotParams.gravity = Gravity.TOP | (side == 0 ? Gravity.END : Gravity.START);
                                // Setting the params again makes the FrameLayout lay the dot out
                                // at its new corner.
                                redDot.setLayoutParams(dotParams);
                            }
                        });
                    } else {
                        // A tap opens the panel through the singleton, which ignores it if the
                        // panel is already open.
                        getInstance().showDetails((Activity) context);
                    }
                    break;
            }
            // Every touch is consumed, so a tap on the ball never falls through to click handling.
            return true;
        }
    }
}
