/*
 * Groups resource name strings by resource type so UIManager can resolve them at run time. Nothing
 * here refers to R, so each value must match a resource in the app package exactly. getIdentifier
 * returns 0 when no resource matches, so a typo surfaces only when that lookup runs.
 */
package com.jaltano.sdk;

/**
 * 资源名称，由 UIManager 按名称查找资源id
 * (getResources().getIdentifier(name, type, packageName))。
 * Readable names are the member name in lower snake case; the obfuscated classes b, c, d, e
 * keep their names and hold class + "_" + member in lower case.
 */
public final class BnR {

    /** 布局 */
    public static final class layout {
        public static final String bnPayDialog = "bn_pay_dialog";
        /**
         * Unlike its neighbours, this member is written the same as its resource name rather than
         * in camelCase.
         */
        public static final String bn_float_dialog = "bn_float_dialog";
        public static final String floatUserDefault = "float_user_default";
        public static final String stateTab = "state_tab";
        public static final String webBottomView = "web_bottom_view";
    }

    /** 控件id */
    public static final class id {
        /**
         * Each id must match an android:id in the layouts that UIManager inflates, or the lookup
         * yields 0.
         */
        public static final String flContent = "fl_content";
        public static final String floatBack = "float_back";
        public static final String floatClose = "float_close";
        public static final String floatContainer = "float_container";
        public static final String floatTitle = "float_title";
        public static final String float_dialog_ll_content = "float_dialog_ll_content";
        public static final String ivBack = "iv_back";
        public static final String ivClose = "iv_close";
        public static final String ivExit = "iv_exit";
        public static final String ivForward = "iv_forward";
        public static final String ivRefresh = "iv_refresh";
        public static final String ivUpdate = "iv_update";
        public static final String rlTitle = "rl_title";
        public static final String stateTabContainer = "state_tab_container";
        public static final String stateTabIcon = "state_tab_icon";
        public static final String stateTabLabel = "state_tab_label";
        public static final String tvExit = "tv_exit";
    }

    /** 颜色 */
    public static final class color {
        public static final String bn_float_dialog_line_bg = "bn_float_dialog_line_bg";
        public static final String smallFloatText = "small_float_text";
        /**
         * Lookup is per type, so color.stateTabFocused and drawable.stateTabFocused can share
         * "state_tab_focused" and still resolve to different resources.
         */
        public static final String stateTabFocused = "state_tab_focused";
        public static final String stateTabNormal = "state_tab_normal";
    }

    /** 图片 */
    public static final class drawable {
        public static final String smallFloatBackground = "small_float_background";
        public static final String stateTabFocused = "state_tab_focused";
        public static final String stateTabNormal = "state_tab_normal";
    }

    /** 样式 */
    public static final class style {
        /**
         * Member case is not carried into the value: BnSdk_Float_Dialog names the style
         * bn_sdk_float_dialog.
         */
        public static final String BnSdk_Float_Dialog = "bn_sdk_float_dialog";
        public static final String bn_float_dialog_bottom_animation = "bn_float_dialog_bottom_animation";
        public static final String bn_float_dialog_right_animation = "bn_float_dialog_right_animation";
    }

    /** 颜色 (color) */
    public static final class b {
        public static final String a = "b_a";
        public static final String b = "b_b";
    }

    /** 图片 (drawable) */
    public static final class c {
        /**
         * The capital in K becomes lower case in the value, so this names c_k, and L names c_l.
         */
        public static final String K = "c_k";
        public static final String L = "c_l";
        public static final String a = "c_a";
    }

    /** 控件id (id) */
    public static final class d {
        /**
         * Values here keep the member's case, so d.A is "d_A" and d.aF is "d_aF"; resource names
         * are case-sensitive, so the resource must be spelled exactly this way.
         */
        public static final String A = "d_A";
        public static final String a = "d_a";
        public static final String aF = "d_aF";
        public static final String aG = "d_aG";
        public static final String aH = "d_aH";
        public static final String aI = "d_aI";
        public static final String aJ = "d_aJ";
        public static final String aK = "d_aK";
        public static final String aL = "d_aL";
        public static final String aM = "d_aM";
        public static final String aN = "d_aN";
        public static final String aO = "d_aO";
        public static final String j = "d_j";
        public static final String r = "d_r";
        public static final String s = "d_s";
        public static final String t = "d_t";
        public static final String u = "d_u";
        public static final String v = "d_v";
        public static final String w = "d_w";
        public static final String x = "d_x";
        public static final String z = "d_z";
    }

    /** 布局 (layout) */
    public static final class e {
        /**
         * J becomes lower case in the value, so this names e_j.
         */
        public static final String J = "e_j";
        public static final String f = "e_f";
        public static final String h = "e_h";
    }
}
