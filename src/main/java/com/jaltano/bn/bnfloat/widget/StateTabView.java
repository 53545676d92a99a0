/*
 * Builds a tab item from a layout with an icon and a label. updateState switches both between
 * focused and normal resources, and the center methods report the container's midpoint either on
 * screen or in its own coordinates.
 */
package com.jaltano.bn.bnfloat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltano.sdk.BnR;
import com.jaltano.sdk.utils.UIManager;

public final class StateTabView extends RelativeLayout {

    private View rootView;
    private RelativeLayout container;
    private ImageView iconView;
    private TextView labelView;

    /**
     * Kept for the resource lookups in updateState.
     */
    private Context context;

    /**
     * Reused by every getScreenCenter call, so the returned array is overwritten by the next call;
     * copy it to keep a value.
     */
    private int[] screenLocation = new int[2];

    public StateTabView(Context context) {
        super(context);
        this.context = context;
        // Passing this with attach set to false applies the layout root's params for a
        // RelativeLayout parent; the view is then added explicitly below.
        this.rootView = LayoutInflater.from(context).inflate(UIManager.getLayout(context, BnR.layout.stateTab)
                , this, false);
        this.container = (RelativeLayout) rootView.findViewById(UIManager
                .getID(context, BnR.id.stateTabContainer));
        this.iconView = (ImageView) rootView.findViewById(UIManager
                .getID(context, BnR.id.stateTabIcon));
        this.labelView = (TextView) rootView.findViewById(UIManager
                .getID(context, BnR.id.stateTabLabel));
        this.addView(rootView);
    }

    private StateTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private StateTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        this.rootView = LayoutInflater.from(context).inflate(UIManager.getLayout(context, BnR.layout.stateTab)
                , this, false);
        this.container = (RelativeLayout) rootView.findViewById(UIManager
                .getID(context, BnR.id.stateTabContainer));
        this.iconView = (ImageView) rootView.findViewById(UIManager
                .getID(context, BnR.id.stateTabIcon));
        this.labelView = (TextView) rootView.findViewById(UIManager
                .getID(context, BnR.id.stateTabLabel));
        this.addView(rootView);
    }

    /**
     * Each state sets both the icon and the text color, so calls can switch states in any order.
     */
    public void updateState(boolean isFocused){
        if(isFocused) {
            iconView.setImageResource(UIManager.getDrawable(context, BnR.drawable.stateTabFocused));
            labelView.setTextColor(context.getResources().getColor(UIManager.getColor(context, BnR.color.stateTabFocused)));
        }else {
            iconView.setImageResource(UIManager.getDrawable(context, BnR.drawable.stateTabNormal));
            labelView.setTextColor(context.getResources().getColor(UIManager.getColor(context, BnR.color.stateTabNormal)));
        }
    }

    public int[] getScreenCenter(){
        // A zero coordinate is returned as zero; otherwise half the container size is added on
        // that axis. Example: a container at (100, 400) sized 80 by 60 gives (140, 430), and one
        // at (0, 400) gives (0, 430).
        container.getLocationOnScreen(screenLocation);
        screenLocation[0] = screenLocation[0] == 0 ? 0
                : screenLocation[0] + container.getWidth() / 2;
        screenLocation[1] = screenLocation[1] == 0 ? 0
                : screenLocation[1] + container.getHeight() / 2;
        return screenLocation;
    }

    public int getCenterX(){
        // Half the container width in its own coordinates, 0 before layout. Integer division drops
        // the remainder, so a width of 81 gives 40.
        return container.getWidth() / 2;
    }

    public int getCenterY(){
        // Half the container height on the same terms, 0 until the container is laid out.
        return container.getHeight() / 2;
    }
}
