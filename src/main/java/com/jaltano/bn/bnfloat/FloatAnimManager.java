package com.jaltano.bn.bnfloat;

/**
 * 悬浮窗动画的回调；动画本身见 FloatAnimHelper 的静态方法
 */
public final class FloatAnimManager {

    public interface OnFloatAnimListener {
        void error(String msg);
    }

    /**
     * Callbacks for snapping the ball to a screen edge after a drag.
     */
    public interface OnFloatMoveBorder {
        void onMoveStart();

        /**
         * @param side 0 停在左边，1 停在右边
         */
        void onMoveEnd(int side);
    }
}
