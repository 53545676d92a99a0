/*
 * Shows the floating panel's account page: the logged-in username, a header icon, whether a phone
 * number is bound, whether real-name verification is done, and a logout button. init looks up the
 * views, fills them from login data, account info and SDK info, and wires the three rows and
 * logout. Row clicks open child pages through the FloatUserDefaultLayout host passed to
 * setFragmentIntent. A confirmed logout closes that host and then calls the OnActionListener.
 * updateUi refreshes the two status labels later and relies on init having looked up the views.
 */
package com.jaltano.bn.bnfloat.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltano.bn.login.LoginSDK;
import com.jaltano.sdk.BnR;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.BaseFragment;
import com.jaltano.bn.bnfloat.widget.FloatUserDefaultLayout;
import com.jaltano.sdk.ui.widget.BnHintDialog;
import com.jaltano.sdk.utils.BnFloatIconUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.UIManager;

/**
 * 我的
 */

public final class FloatMyzoneFragment extends BaseFragment {

    /**
     * The argument Bundle starts empty; the page reads its data later in init, not from arguments.
     */
    public static FloatMyzoneFragment newInstance() {
        Bundle args = new Bundle();

        FloatMyzoneFragment fragment = new FloatMyzoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rows and status labels are kept as fields so that click bindings and updateUi can reach them
     * after init has found them.
     */
    private RelativeLayout accountLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout realNameLayout;

    private TextView phoneStatus;
    private TextView realNameStatus;

    private TextView logoutButton;
    /**
     * Host that child pages are pushed into and that logout closes; while it is null, row clicks
     * do nothing.
     */
    FloatUserDefaultLayout fragmentIntent;

    @Override
    protected final int getLayoutId() {
        // The layout id is resolved at run time through UIManager from a BnR entry, not from a
        // generated R constant.
        return UIManager.getLayout(getActivity(), BnR.e.f);
    }

    @Override
    protected final void init() {
        // The base init runs first; every lookup below reads from mContentView.
        super.init();

        TextView user_name = (TextView) mContentView.findViewById(UIManager.getID(getActivity(), BnR.d.j));
        accountLayout = (RelativeLayout) mContentView.findViewById(UIManager.getID(getActivity(), BnR.d.r));
        phoneLayout = (RelativeLayout) mContentView.findViewById(UIManager.getID(getActivity(), BnR.d.s));
        realNameLayout = (RelativeLayout) mContentView.findViewById(UIManager.getID(getActivity(), BnR.d.t));
        phoneStatus = (TextView) mContentView.findViewById(UIManager.getID(getActivity(), BnR.d.u));
        realNameStatus = (TextView) mContentView.findViewById(UIManager.getID(getActivity(), BnR.d.v));
        TextView versionTextView = (TextView) mContentView.findViewById(UIManager.getID(getActivity(), BnR.d.w));

        logoutButton = (TextView) mContentView.findViewById(UIManager.getID(getActivity(), BnR.d.x));

        ImageView title_icon = (ImageView) mContentView.findViewById(UIManager.getID(getActivity(), BnR.d.a));

        // The version label is a fixed string, not read from build or SDK data.
        versionTextView.setText("版本：3.1.6.1");

        // With no login data or an empty username, the label is cleared to an empty string instead
        // of keeping old text.
        if (LoginSDK.getInstance().getLoginData() != null && !TextUtils.isEmpty(LoginSDK.getInstance().getLoginData().username)) {
            user_name.setText(LoginSDK.getInstance().getLoginData().username);
        } else {
            user_name.setText("");
        }

        // The SDK info flag isShowBnInfo picks the header icon: when true, the fixed BnR drawable;
        // otherwise, the drawable whose name BnFloatIconUtils supplies.
        if (SdkManager.getInstance().getSdkInfo().isShowBnInfo) {
            title_icon.setImageResource(UIManager.getDrawable(getActivity(), BnR.c.a));
        } else {
            title_icon.setImageResource(UIManager.getDrawable(getActivity(), BnFloatIconUtils.getUnIdenIconName()));
        }

        // Any exception while reading account data or colors is logged, and the labels keep
        // whatever they showed before. Text and listeners outside this block are not guarded.
        try {
            // The phone row reads 已绑定 only when account info exists and tel_num is non-empty; no
            // account info or an empty number gives 未绑定.
            if (BnSdkData.getInstance().getAccountInfo() != null && !TextUtils.isEmpty(BnSdkData.getInstance().getAccountInfo().tel_num)) {
                phoneStatus.setText("已绑定");
                phoneStatus.setTextColor(getActivity().getResources().getColor(UIManager.getColor(getActivity(), BnR.b.a)));
            } else {
                phoneStatus.setText("未绑定");
                phoneStatus.setTextColor(getActivity().getResources().getColor(UIManager.getColor(getActivity(), BnR.b.b)));
            }

            // Verification needs both real_id and real_name to be non-empty. For example,
            // real_name filled with real_id empty still shows 未验证. The two states use the BnR.b.a
            // and BnR.b.b color entries.
            if (BnSdkData.getInstance().getAccountInfo() != null
                    && !TextUtils.isEmpty(BnSdkData.getInstance().getAccountInfo().real_id)
                    && !TextUtils.isEmpty(BnSdkData.getInstance().getAccountInfo().real_name)) {
                realNameStatus.setText("已验证");
                realNameStatus.setTextColor(getActivity().getResources().getColor(UIManager.getColor(getActivity(), BnR.b.a)));
            } else {
                realNameStatus.setText("未验证");
                realNameStatus.setTextColor(getActivity().getResources().getColor(UIManager.getColor(getActivity(), BnR.b.b)));

            }
        } catch (Exception e) {
            BnLog.easyErrorLog("FloatMyzoneFragment", "setting ui state error: " + e.getMessage());
            e.printStackTrace();
        }

        // Each row click takes the host's extra bundle and adds previousPage 1, title 我的 and icon
        // float_setting. It sets the bundle on a new child fragment and passes both to
        // addFragmentView with the key read through AppHelper. With a null bundle, nothing opens.
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentIntent != null) {
                    Bundle bundle = fragmentIntent.getExtraBundle();
                    String bundleKey = AppHelper.getString(getActivity(), "bundleKey");
                    if (bundle != null) {
                        FloatAccountFragment fragment = new FloatAccountFragment();
                        bundle.putInt("previousPage", 1);
                        bundle.putString("title", "我的");
                        bundle.putString("icon", "float_setting");
                        fragment.setArguments(bundle);
                        if (fragmentIntent != null) {
                            fragmentIntent.addFragmentView(fragment, bundleKey);
                        }
                    }

                }
            }
        });

        // Same flow as the account row, opening the mobile-number page.
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentIntent != null) {
                    Bundle bundle = fragmentIntent.getExtraBundle();
                    String bundleKey = AppHelper.getString(getActivity(), "bundleKey");
                    if (bundle != null) {
                        FloatMobileNumFragment fragment = new FloatMobileNumFragment();
                        bundle.putInt("previousPage", 1);
                        bundle.putString("title", "我的");
                        bundle.putString("icon", "float_setting");
                        fragment.setArguments(bundle);
                        if (fragmentIntent != null) {
                            fragmentIntent.addFragmentView(fragment, bundleKey);
                        }
                    }

                }
            }
        });

        // The real-name page gets one key the other rows don't pass: source, set to BnFloat.
        realNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentIntent != null) {
                    Bundle bundle = fragmentIntent.getExtraBundle();
                    String bundleKey = AppHelper.getString(getActivity(), "bundleKey");
                    if (bundle != null) {
                        FloatRealNameFragment fragment = new FloatRealNameFragment();
                        bundle.putInt("previousPage", 1);
                        bundle.putString("title", "我的");
                        bundle.putString("icon", "float_setting");
                        bundle.putString("source", "BnFloat");
                        fragment.setArguments(bundle);
                        if (fragmentIntent != null) {
                            fragmentIntent.addFragmentView(fragment, bundleKey);
                        }
                    }

                }
            }
        });

        // Logout asks for confirmation first; only the right-hand 登出 button acts, and the left one
        // leaves the dialog to close with no other effect.
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BnHintDialog hintDialog = new BnHintDialog(getActivity());
                hintDialog.setData("确定要退出当前账号吗？", "取消", "登出");
                hintDialog.setOnClickListener(new BnHintDialog.OnClickListener() {
                    @Override
                    public void clickLeft() {
                        //nothing to do , just dismiss dialog
                    }

                    // The host view is closed before loginOut is sent; each step is skipped if its
                    // target has not been set.
                    @Override
                    public void clickRight() {
                        // exit
                        if (fragmentIntent != null) {
                            fragmentIntent.closeFragmentView(false);
                        }
                        if (onActionListener != null) {
                            onActionListener.loginOut();
                        }
                    }
                });
                hintDialog.show();

            }
        });
    }

    /**
     * Finds the views again and reapplies the same username, icon and status logic as init,
     * without setting listeners; the fields are reassigned to the current content view's children.
     */
    @SuppressLint("SetTextI18n")
    private void refreshAccountState() {

        TextView user_name = (TextView) mContentView.findViewById(UIManager.getID(getActivity(), BnR.d.j));
        accountLayout = (RelativeLayout) mContentView.findViewById(UIManager.getID(getActivity(), BnR.d.r));
        phoneLayout = (RelativeLayout) mContentView.findViewById(UIManager.getID(getActivity(), BnR.d.s));
        realNameLayout = (RelativeLayout) mContentView.findViewById(UIManager.getID(getActivity(), BnR.d.t));
        phoneStatus = (TextView) mContentView.findViewById(UIManager.getID(getActivity(), BnR.d.u));
        realNameStatus = (TextView) mContentView.findViewById(UIManager.getID(getActivity(), BnR.d.v));
        TextView versionTextView = (TextView) mContentView.findViewById(UIManager.getID(getActivity(), BnR.d.w));

        logoutButton = (TextView) mContentView.findViewById(UIManager.getID(getActivity(), BnR.d.x));

        ImageView title_icon = (ImageView) mContentView.findViewById(UIManager.getID(getActivity(), BnR.d.a));

        // Same fixed version string as in init, so the two must be changed together.
        versionTextView.setText("版本：3.1.6.1");

        if (LoginSDK.getInstance().getLoginData() != null && !TextUtils.isEmpty(LoginSDK.getInstance().getLoginData().username)) {
            user_name.setText(LoginSDK.getInstance().getLoginData().username);
        } else {
            user_name.setText("");
        }

        if (SdkManager.getInstance().getSdkInfo().isShowBnInfo) {
            title_icon.setImageResource(UIManager.getDrawable(getActivity(), BnR.c.a));
        } else {
            title_icon.setImageResource(UIManager.getDrawable(getActivity(), BnFloatIconUtils.getUnIdenIconName()));
        }

        // Same bound and verified rules as init, with the same catch-and-log handling.
        try {
            if (BnSdkData.getInstance().getAccountInfo() != null && !TextUtils.isEmpty(BnSdkData.getInstance().getAccountInfo().tel_num)) {
                phoneStatus.setText("已绑定");
                phoneStatus.setTextColor(getActivity().getResources().getColor(UIManager.getColor(getActivity(), BnR.b.a)));
            } else {
                phoneStatus.setText("未绑定");
                phoneStatus.setTextColor(getActivity().getResources().getColor(UIManager.getColor(getActivity(), BnR.b.b)));
            }

            if (BnSdkData.getInstance().getAccountInfo() != null && !TextUtils.isEmpty(BnSdkData.getInstance().getAccountInfo().real_id) && !TextUtils.isEmpty(BnSdkData.getInstance().getAccountInfo().real_name)) {
                realNameStatus.setText("已验证");
                realNameStatus.setTextColor(getActivity().getResources().getColor(UIManager.getColor(getActivity(), BnR.b.a)));
            } else {
                realNameStatus.setText("未验证");
                realNameStatus.setTextColor(getActivity().getResources().getColor(UIManager.getColor(getActivity(), BnR.b.b)));

            }
        } catch (Exception e) {
            BnLog.easyErrorLog("FloatMyzoneFragment", "setting ui state error: " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Installs the same four click handlers as init, on whatever views the fields hold, so the
     * fields must already have been looked up.
     */
    private void bindClickListeners() {
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentIntent != null) {
                    Bundle bundle = fragmentIntent.getExtraBundle();
                    String bundleKey = AppHelper.getString(getActivity(), "bundleKey");
                    if (bundle != null) {
                        FloatAccountFragment fragment = new FloatAccountFragment();
                        bundle.putInt("previousPage", 1);
                        bundle.putString("title", "我的");
                        bundle.putString("icon", "float_setting");
                        fragment.setArguments(bundle);
                        if (fragmentIntent != null) {
                            fragmentIntent.addFragmentView(fragment, bundleKey);
                        }
                    }

                }
            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentIntent != null) {
                    Bundle bundle = fragmentIntent.getExtraBundle();
                    String bundleKey = AppHelper.getString(getActivity(), "bundleKey");
                    if (bundle != null) {
                        FloatMobileNumFragment fragment = new FloatMobileNumFragment();
                        bundle.putInt("previousPage", 1);
                        bundle.putString("title", "我的");
                        bundle.putString("icon", "float_setting");
                        fragment.setArguments(bundle);
                        if (fragmentIntent != null) {
                            fragmentIntent.addFragmentView(fragment, bundleKey);
                        }
                    }

                }
            }
        });

        // As in init, the real-name page also gets source set to BnFloat.
        realNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentIntent != null) {
                    Bundle bundle = fragmentIntent.getExtraBundle();
                    String bundleKey = AppHelper.getString(getActivity(), "bundleKey");
                    if (bundle != null) {
                        FloatRealNameFragment fragment = new FloatRealNameFragment();
                        bundle.putInt("previousPage", 1);
                        bundle.putString("title", "我的");
                        bundle.putString("icon", "float_setting");
                        bundle.putString("source", "BnFloat");
                        fragment.setArguments(bundle);
                        if (fragmentIntent != null) {
                            fragmentIntent.addFragmentView(fragment, bundleKey);
                        }
                    }

                }
            }
        });

        // Same two-step logout as init: confirmation dialog, then close the host and notify the
        // listener.
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BnHintDialog hintDialog = new BnHintDialog(getActivity());
                hintDialog.setData("确定要退出当前账号吗？", "取消", "登出");
                hintDialog.setOnClickListener(new BnHintDialog.OnClickListener() {
                    @Override
                    public void clickLeft() {
                        //nothing to do , just dismiss dialog
                    }

                    @Override
                    public void clickRight() {
                        // exit
                        if (fragmentIntent != null) {
                            fragmentIntent.closeFragmentView(false);
                        }
                        if (onActionListener != null) {
                            onActionListener.loginOut();
                        }
                    }
                });
                hintDialog.show();
            }
        });
    }

    /**
     * Reapplies only the phone and real-name labels from current account info. Unlike init, there
     * is no try/catch. If init has not run or the fragment has no activity, the null field or
     * activity throws to the caller.
     */
    public final void updateUi() {
        BnLog.easyLog("FloatMyzoneFragment", "update ui ");
        if (BnSdkData.getInstance().getAccountInfo() != null && !TextUtils.isEmpty(BnSdkData.getInstance().getAccountInfo().tel_num)) {
            phoneStatus.setText("已绑定");
            phoneStatus.setTextColor(getActivity().getResources().getColor(UIManager.getColor(getActivity(), BnR.b.a)));
        } else {
            phoneStatus.setText("未绑定");
            phoneStatus.setTextColor(getActivity().getResources().getColor(UIManager.getColor(getActivity(), BnR.b.b)));
        }

        if (BnSdkData.getInstance().getAccountInfo() != null && !TextUtils.isEmpty(BnSdkData.getInstance().getAccountInfo().real_id) && !TextUtils.isEmpty(BnSdkData.getInstance().getAccountInfo().real_name)) {
            realNameStatus.setText("已验证");
            realNameStatus.setTextColor(getActivity().getResources().getColor(UIManager.getColor(getActivity(), BnR.b.a)));
        } else {
            realNameStatus.setText("未验证");
            realNameStatus.setTextColor(getActivity().getResources().getColor(UIManager.getColor(getActivity(), BnR.b.b)));

        }
    }

    /**
     * Handlers read this field when clicked, not when they are bound, so setting it after init
     * still takes effect.
     */
    public final void setFragmentIntent(FloatUserDefaultLayout fragmentIntent) {
        this.fragmentIntent = fragmentIntent;
    }

    /**
     * Receives the logout request; if it is left null, confirming logout only closes the host
     * view.
     */
    FloatMyzoneFragment.OnActionListener onActionListener;

    public final void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * The owner of this fragment implements it to do the actual logout once the user confirms in
     * the dialog.
     */
    public interface OnActionListener {
        void loginOut();
    }
}
