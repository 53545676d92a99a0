package com.jaltano.bn.bnfloat.ui;

import android.app.Fragment;

/**
 * 我的页面的实名行：实名认证页（FloatUserDefaultLayout 的 verifi_name）。
 * FloatMyzoneFragment 把它交给 FloatUserDefaultLayout.addFragmentView，由后者打开对应的子页面。
 */
public final class FloatRealNameFragment extends Fragment {
}
