/*
 * Inflates a bottom bar whose layout and view ids are looked up by name through UIManager, and
 * turns clicks on its buttons into calls on one OnActionListener. initView must run first, because
 * it creates bottomView and the child views that getContentView, setVisiable and setLayoutParams
 * act on. The listener can be set before or after initView: each click handler reads the field at
 * click time and does nothing while it is null.
 */
package com.jaltano.sdk.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltano.sdk.BnR;
import com.jaltano.sdk.utils.UIManager;

public class BnWebBottomView {
    private ImageView ivBack,ivForward,ivUpdate,ivExit;
    private View bottomView;
    private TextView tvExit;
    private OnActionListener onActionListener;

    /**
     * Inflates with no parent. Without a parent, the root's layout params from the XML are not
     * built, so callers can supply them afterwards with setLayoutParams.
     */
    public void initView(final Context context){
        initView(context,null);
    }

    public void initView(final Context context, final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layout = UIManager.getLayout(context, BnR.layout.webBottomView);
        // attachToRoot is false, so parent only supplies layout params. The caller must add
        // getContentView() to a container itself.
        bottomView = inflater.inflate(layout, parent, false);

        // If inflation gives null, the child views and click handlers stay unset and
        // getContentView returns null.
        if (bottomView == null) return;

        ivBack = bottomView.findViewById(UIManager.getID(context, BnR.id.ivBack));
        ivForward = bottomView.findViewById(UIManager.getID(context, BnR.id.ivForward));
        ivUpdate = bottomView.findViewById(UIManager.getID(context, BnR.id.ivUpdate));
        ivExit = bottomView.findViewById(UIManager.getID(context, BnR.id.ivExit));
        tvExit = bottomView.findViewById(UIManager.getID(context, BnR.id.tvExit));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener!=null){
                    onActionListener.onBack();
                }
            }
        });
        ivForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener!=null){
                    onActionListener.onForward();
                }
            }
        });
        ivUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener!=null){
                    onActionListener.onUpdate();
                }
            }
        });
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener!=null){
                    onActionListener.onExit();
                }
            }
        });
        // The text label and the icon both report onExit, so either one triggers the same exit
        // action.
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener!=null){
                    onActionListener.onExit();
                }
            }
        });

    }

    public View getContentView(){
        return bottomView;
    }

    /**
     * Only 0 hides the bar with GONE; every other value shows it. The parameter is therefore a
     * flag, not a View visibility constant: View.VISIBLE is 0 and would hide the bar, while
     * View.GONE (8) would show it.
     */
    public void setVisiable(int state){
        if (state==0){
            bottomView.setVisibility(View.GONE);
        }else {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    public void setLayoutParams(FrameLayout.LayoutParams layoutParams){
        bottomView.setLayoutParams(layoutParams);
    }

    public interface OnActionListener{
        void onBack();
        void onForward();
        void onUpdate();
        void onExit();
    }

    public void setOnActionListener(OnActionListener onActionListener){
        this.onActionListener = onActionListener;
    }

}
