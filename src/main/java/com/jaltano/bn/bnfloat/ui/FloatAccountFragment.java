package com.jaltano.bn.bnfloat.ui;

import android.app.Fragment;

/**
 * 我的页面的账号行：修改密码页（FloatUserDefaultLayout 的 forget_password）。
 * FloatMyzoneFragment 把它交给 FloatUserDefaultLayout.addFragmentView，由后者打开对应的子页面。
 */
public final class FloatAccountFragment extends Fragment {
}
