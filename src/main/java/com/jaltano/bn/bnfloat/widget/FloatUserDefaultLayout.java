/*
 * Builds the in-game personal-center panel: a header with title, back and close buttons over a
 * container where child fragments of the given parent fragment are swapped. showFragment replaces
 * the container content, adds the transaction to the fragment manager's back stack and appends the
 * tag to a parallel backStack list; back pops both, so the list mirrors the fragment manager's
 * stack. The constructor opens the My Zone page, which is the root that back never pops. Child
 * pages call back in through the FragmentIntent methods, addFragmentView, onBackResult and
 * closeFragmentView, and logout or close requests go out through OnActionListener.
 */
package com.jaltano.bn.bnfloat.widget;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltano.bn.bnfloat.ui.FloatForgetPasswordFragment;
import com.jaltano.bn.bnfloat.ui.FloatMobileNumFragment;
import com.jaltano.bn.bnfloat.ui.FloatMyzoneFragment;
import com.jaltano.bn.bnfloat.ui.FloatRealNameFragment;
import com.jaltano.bn.ui.BindingPhoneFragment;
import com.jaltano.bn.ui.VerifyNameFragment;
import com.jaltano.sdk.BnR;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.FragmentIntent;
import com.jaltano.sdk.utils.UIManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：游戏内个人信息页面</p>
 */

public final class FloatUserDefaultLayout implements FragmentIntent {

    /**
     * These tags name both the page and its fragment transaction; showFragment and updateTitle
     * switch on these exact strings.
     */
    private static final String TAG_FORGET_PASSWORD = "forget_password";
    private static final String TAG_BINDING_PHONE = "binding_phone";
    private static final String TAG_VERIFY_NAME = "verifi_name";
    private static final String TAG_MY_ZONE = " my_zone";

    private Fragment parentFragment;
    private Context context;

    private View rootView;
    private TextView titleView;
    private ImageView closeButton;
    private ImageView backButton;

    /**
     * The cached My Zone page is reused on every visit so that back() can refresh it in place; the
     * other pages are created anew each time.
     */
    private FloatMyzoneFragment myzoneFragment;

    /**
     * Tag of the page on top. The constructor's first showFragment sets it, so it is non-null
     * afterwards.
     */
    private String currentFragmentName;
    /**
     * Tags in the order the pages were opened, with the current page last; the first entry is the
     * My Zone tag.
     */
    private List<String> backStack = new ArrayList<>();

    /**
     * Inflates with a null parent, so the caller must add getView() to the parent fragment's view.
     * The initial transaction runs later on the main thread and looks up floatContainer there.
     */
    public FloatUserDefaultLayout(Context context, Fragment parentFragment) {
        this.parentFragment = parentFragment;
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(UIManager.getLayout(context, BnR.layout.floatUserDefault),
                null);
        this.backButton = (ImageView) rootView.findViewById(UIManager.getID(context, BnR.id.floatBack));
        this.titleView = (TextView) rootView.findViewById(UIManager.getID(context, BnR.id.floatTitle));
        this.closeButton = (ImageView) rootView.findViewById(UIManager.getID(context, BnR.id.floatClose));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is delegated entirely to the listener; with no listener set, the button
                // does nothing.
                if(listener!=null){
                    listener.close();
                }
            }
        });
        showFragment(TAG_MY_ZONE);

    }

    private void initViews() {
        this.rootView = LayoutInflater.from(context).inflate(UIManager.getLayout(context, BnR.layout.floatUserDefault),
                null);
        this.backButton = (ImageView) rootView.findViewById(UIManager.getID(context, BnR.id.floatBack));
        this.titleView = (TextView) rootView.findViewById(UIManager.getID(context, BnR.id.floatTitle));
        this.closeButton = (ImageView) rootView.findViewById(UIManager.getID(context, BnR.id.floatClose));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.close();
                }
            }
        });
        showFragment(TAG_MY_ZONE);
    }

    public View getView() {
        return rootView;
    }

    /**
     * Sets the title first, picks the fragment for the tag and replaces the container with it,
     * recording the transaction on the back stack. When entries already exist, a failing commit,
     * as happens after the host state is saved, is retried on a new transaction with
     * commitAllowingStateLoss. That retry can lose the change if the state is later restored. The
     * very first commit has no such fallback.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showFragment(String tag) {
        BnLog.easyLog("FloatUserDefaultLayout", "into fragment: " + tag);
        updateTitle(tag);
        Fragment fragment = null;
        switch (tag) {
            case TAG_FORGET_PASSWORD:
                fragment = getForgetPasswordFragment();
                break;
            case TAG_BINDING_PHONE:
                fragment = getBindingPhoneFragment();
                break;
            case TAG_MY_ZONE:
                fragment = getMyzoneFragment();
                break;
            case TAG_VERIFY_NAME:
                fragment = getVerifyNameFragment();
                break;
        }

        FragmentTransaction ts = parentFragment.getChildFragmentManager().beginTransaction();

        if(parentFragment.getChildFragmentManager().getBackStackEntryCount()>0){
            try {
                ts.replace(UIManager.getID(context, BnR.id.floatContainer), fragment, tag).addToBackStack(null).commit();
            }catch (Exception e){
                e.printStackTrace();
                BnLog.easyErrorLog("FloatUserDefaultLayout", "commit fargment form DialogFragment error: "+e.toString());
                parentFragment.getChildFragmentManager().beginTransaction().replace(UIManager.getID(context, BnR.id.floatContainer), fragment, tag).addToBackStack(null).commitAllowingStateLoss();
            }
        }else {
            ts.replace(UIManager.getID(context, BnR.id.floatContainer), fragment, tag).addToBackStack(null).commit();
        }
        // The tag is recorded only after a commit call returns, so if the retry also throws,
        // neither the list nor the current name changes.
        currentFragmentName = tag;
        backStack.add(tag);
    }

    /**
     * Hides the soft keyboard first, ignoring any failure, then pops one page when more than one
     * is recorded. Trace: with [my_zone, forget_password] it pops the transaction and leaves
     * [my_zone]. It then sets the title back to 个人中心, hides the back button and asks the cached My
     * Zone page to refresh its UI. With only [my_zone], nothing is popped.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void back() {
        try{
            InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (backStack != null && backStack.size() > 1) {
            // popBackStack is asynchronous; the list is updated at once, before the fragment
            // manager applies the pop.
            parentFragment.getChildFragmentManager().popBackStack();
            backStack.remove(backStack.size() - 1);
            currentFragmentName = backStack.get(backStack.size() - 1);
            BnLog.easyLog("FloatUserDefaultLayout", "back fragment: " + currentFragmentName);
            updateTitle(currentFragmentName);
            refreshMyzone(currentFragmentName);
        }
    }

    /**
     * Created and wired only once; its logout action is forwarded to the listener with a fixed
     * success message.
     */
    private Fragment getMyzoneFragment() {
        if (myzoneFragment == null) {
            myzoneFragment = FloatMyzoneFragment.newInstance();
            myzoneFragment.setFragmentIntent(this);
            myzoneFragment.setOnActionListener(new FloatMyzoneFragment.OnActionListener() {
                @Override
                public void loginOut() {
                    if(listener!=null){
                        listener.loginOut("账号注销成功");
                    }
                }
            });
        }
        return myzoneFragment;
    }

    /**
     * Each visit builds a fresh page that reports back through this object's FragmentIntent
     * methods.
     */
    private Fragment getForgetPasswordFragment() {
        FloatForgetPasswordFragment fragment = FloatForgetPasswordFragment.newInstance();
        fragment.setFragmentIntent(this);
        return fragment;
    }

    private Fragment getBindingPhoneFragment() {
        BindingPhoneFragment fragment = BindingPhoneFragment.newInstance();
        fragment.setFragmentIntent(this);
        return fragment;
    }

    private Fragment getVerifyNameFragment() {
        VerifyNameFragment fragment = VerifyNameFragment.newInstance();
        fragment.setFragmentIntent(this);
        fragment.setTitleAlign(0);
        return fragment;
    }

    /**
     * Only the My Zone page hides the back button, which matches back() never popping the root
     * page. The phone page reads the account at call time: no account or an empty tel_num gives
     * the bind title, and otherwise the unbind title.
     */
    private void updateTitle(String tag) {
        switch (tag) {
            case TAG_MY_ZONE:
                titleView.setText("个人中心");
                backButton.setVisibility(View.GONE);
                break;
            case TAG_FORGET_PASSWORD:
                titleView.setText("修改密码");
                backButton.setVisibility(View.VISIBLE);
                break;
            case TAG_BINDING_PHONE:
                if (BnSdkData.getInstance().getAccountInfo() == null || TextUtils.isEmpty(BnSdkData.getInstance().getAccountInfo().tel_num)) {
                    titleView.setText("绑定手机");
                } else {
                    titleView.setText("解绑手机");
                }
                backButton.setVisibility(View.VISIBLE);
                break;
            case TAG_VERIFY_NAME:
                titleView.setText("实名认证");
                backButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Only the cached My Zone page is refreshed, and only when it is the page now on top.
     */
    private void refreshMyzone(String tag) {
        if (tag.equals(TAG_MY_ZONE) && myzoneFragment != null) {
            myzoneFragment.updateUi();
        }
    }

    /**
     * Any child result pops one page first. resultCode 1 then reports logout to the listener with
     * the password-changed message, whichever page sent it.
     */
    @Override
    public void onBackResult(int resultCode, Bundle arguments) {
        back();
        if (resultCode == 1) {
            if (listener != null) {
                listener.loginOut("修改密码成功");
            }
        }
    }

    /**
     * 我的页面各行带给子页面的数据
     */
    public Bundle getExtraBundle() {
        // Always a new, empty Bundle, so the rows pass no extra data.
        return new Bundle();
    }

    /**
     * 我的页面的行：账号(修改密码)、手机、实名，打开对应的子页面
     */
    public void addFragmentView(Fragment fragment, String key) {
        // The passed fragment only selects the tag and is not shown itself. FloatMobileNumFragment
        // opens the phone page, FloatRealNameFragment opens the real-name page, and anything else,
        // including null, opens the password page. key is only logged.
        BnLog.easyLog("FloatUserDefaultLayout", "add fragment: " + key);
        showFragment(fragment instanceof FloatMobileNumFragment ? TAG_BINDING_PHONE
                : fragment instanceof FloatRealNameFragment ? TAG_VERIFY_NAME : TAG_FORGET_PASSWORD);
    }

    /**
     * 关闭个人中心所在的浮窗
     */
    public void closeFragmentView(boolean animate) {
        // animate is ignored; closing is left to the listener.
        if (listener != null) {
            listener.close();
        }
    }

    private String getCurrentFragmentName() {
        return currentFragmentName;
    }

    /**
     * Returns true when back was handled on a sub-page. On My Zone it returns false, leaving the
     * caller to decide what to do.
     */
    public boolean handleBack() {
        if (currentFragmentName.equals(TAG_FORGET_PASSWORD) || currentFragmentName.equals(TAG_BINDING_PHONE) || currentFragmentName.equals(TAG_VERIFY_NAME)) {
            back();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Receives logout and close requests. It may be null, and every use checks for that.
     */
    OnActionListener listener;

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public interface OnActionListener {
        void loginOut(String msg);

        void close();
    }

    private void hideKeyboard(){
        try{
            InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
