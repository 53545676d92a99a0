package com.jaltano.bn.bnfloat.ui;

import android.app.Fragment;

/**
 * 我的页面的手机行：绑定/解绑手机页（FloatUserDefaultLayout 的 binding_phone）。
 * FloatMyzoneFragment 把它交给 FloatUserDefaultLayout.addFragmentView，由后者打开对应的子页面。
 */
public final class FloatMobileNumFragment extends Fragment {
}
