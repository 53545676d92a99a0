/*
 * A LinearLayout whose children are one TextView tab per FloatSetting, each labelled from its
 * setting's id. Callers pass the list to setDat, optionally set a listener, and then call show to
 * rebuild the tabs. Tapping a tab first restyles every tab and then reports its index. tabs
 * mirrors the child views in order and is the list updateTabs walks.
 */
package com.jaltano.sdk.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltano.sdk.BnR;
import com.jaltano.sdk.entity.InitEntity;
import com.jaltano.sdk.utils.UIManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 浮窗面板的标签栏：每个 float_setting 一个标签，方向由使用者设置，点击时回调 selete(下标)
 */
public class BnTabLayout extends LinearLayout {

    /**
     * The list is only stored here. Changes to it appear only after the next call to show.
     */
    private List<InitEntity.FloatSetting> data;
    private OnSeleteListener onSeleteListener;
    private final List<TextView> tabs = new ArrayList<>();

    public BnTabLayout(Context context) {
        super(context);
    }

    public void setOnSeleteListener(OnSeleteListener onSeleteListener) {
        this.onSeleteListener = onSeleteListener;
    }

    public void setDat(List<InitEntity.FloatSetting> data) {
        this.data = data;
    }

    /**
     * 按数据建立标签，选中第一个
     */
    public void show() {
        removeAllViews();
        // Cleared together with the child views, so positions in tabs stay aligned with positions
        // in the layout.
        tabs.clear();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            TextView tab = new TextView(getContext());
            // A null entry still gets a tab, with the fallback label, so tab indexes always match
            // list positions.
            tab.setText(getLabel(data.get(i) == null ? null : data.get(i).id));
            tab.setTextSize(12);
            tab.setGravity(Gravity.CENTER);
            // Each listener captures its own copy of the loop index, so every tab reports its own
            // position.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateTabs(index);
                    if (onSeleteListener != null) {
                        onSeleteListener.selete(index);
                    }
                }
            });
            // 横竖两个方向都按权重平分
            addView(tab, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        // Styles the first tab as selected without calling the listener. With an empty list the
        // loop inside does nothing.
        updateTabs(0);
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < tabs.size(); i++) {
            boolean focused = i == selected;
            // Only the tab at the selected index gets the focused colour and top drawable, and
            // every other tab gets the normal ones. An index outside the list leaves all tabs in
            // the normal style.
            tabs.get(i).setTextColor(getResources().getColor(UIManager.getColor(getContext(), focused ? BnR.color.stateTabFocused : BnR.color.stateTabNormal)));
            tabs.get(i).setCompoundDrawablesWithIntrinsicBounds(0, UIManager.getDrawable(getContext(), focused ? BnR.drawable.stateTabFocused : BnR.drawable.stateTabNormal), 0, 0);
        }
    }

    /**
     * 功能id对应的标签名：1 我的，2 礼包，3 活动，4 论坛，5 客服
     */
    private static String getLabel(String id) {
        if ("1".equals(id)) {
            return "我的";
        } else if ("2".equals(id)) {
            return "礼包";
        } else if ("3".equals(id)) {
            return "活动";
        } else if ("4".equals(id)) {
            return "论坛";
        } else if ("5".equals(id)) {
            return "客服";
        }
        // Any other id, including null, gets the fallback label.
        return "更多";
    }

    public interface OnSeleteListener {
        void selete(int index);
    }
}
