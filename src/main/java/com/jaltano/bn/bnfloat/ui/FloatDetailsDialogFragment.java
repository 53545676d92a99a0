/*
 * Shows the floating menu's details dialog, either as one standalone web page or as a tab bar
 * whose tabs switch between web pages and two built-in layouts. init first creates the container
 * views, then reads the page and tab settings from the SDK init data, picks single-page or tab
 * mode and arranges the views for the current screen orientation. A configuration change clears
 * those same views and arranges them again. Each tab choice rebuilds the web view and loads a URL
 * made from the tab's address plus login, device and role parameters. Requests raised by the
 * loaded pages return through the intercept callbacks, which update the stored account, log out,
 * open other dialogs or close this one, while helper classes in the package call back into
 * onClose, reloadPage and the package-private webView, loaded and callback fields.
 */
package com.jaltano.bn.bnfloat.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jaltano.bn.BnPlatformSdkManager;
import com.jaltano.bn.bnfloat.FloatWindowManager;
import com.jaltano.bn.bnfloat.FullscreenWebHelper;
import com.jaltano.bn.bnfloat.envelope.EnvelopeModel;
import com.jaltano.bn.bnfloat.widget.FloatCusserDefaultLayout;
import com.jaltano.bn.bnfloat.widget.FloatUserDefaultLayout;
import com.jaltano.bn.db.UserInfoService;
import com.jaltano.bn.login.LoginSDK;
import com.jaltano.bn.login.model.WxLoginModel;
import com.jaltano.bn.utils.BindingPhoneHintHelper;
import com.jaltano.bn.verifyname.RnManager;
import com.jaltano.sdk.BnR;
import com.jaltano.sdk.IBnSdk;
import com.jaltano.sdk.callback.LoginCallBack;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.InitEntity;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.BaseDialogFragment;
import com.jaltano.sdk.ui.widget.BnBarWebView;
import com.jaltano.sdk.ui.widget.BnTabLayout;
import com.jaltano.sdk.ui.widget.BnWebView;
import com.jaltano.sdk.utils.AndroidBug5497Workaround;
import com.jaltano.sdk.utils.BnMiitHelper;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.DisplayUtils;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.RC4;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.ToastUtils;
import com.jaltano.sdk.utils.UIManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import prj.iyinghun.platform.sdk.iapi.ICallback;

/**
 * Implements the tab selection listener and both web interception listeners itself, so the tab bar
 * and every web view it builds report straight back to this fragment.
 */
public final class FloatDetailsDialogFragment extends BaseDialogFragment
        implements BnTabLayout.OnSeleteListener, BnWebView.OnAccountInterceptListener,
        BnWebView.OnBnInterceptListener {
    /**
     *  DialogFragment的class name
     */
    private static final String tag = "FloatDetailsDialogFragment";
    /**
     *  webview container
     */
    private FrameLayout ll_web_container;
    /**
     *  tab bar
     */
    private BnTabLayout tabLayout;
    /**
     *  float setting list
     */
    private List<InitEntity.FloatSetting> floatSetting;
    /**
     * Current page web view; only rebuildWebView assigns it, so it always points at the one last
     * handed to barWebView, and LoginJsRunnable reads it at run time.
     */
    BnWebView webView;
    /**
     *  x 0="portrait"
     *  x 1="landscape"
     */
    private int orientation;
    /**
     *  单独的页面
     */
    private String floatPage;
    /**
     * Wraps the current web view with its bars; its content view is the first child of the web
     * container, so the built-in layouts added later are drawn above it.
     */
    private BnBarWebView barWebView;
    /**
     *  default user setting
     */
    private FloatUserDefaultLayout userLayout;
    /**
     *  default cusser setting
     */
    private FloatCusserDefaultLayout cusserLayout;
    /**
     *  是否单页
     */
    private boolean useSinglePage;
    /**
     *  当前tab的下标
     */
    private int selectedTab = 0;
    /**
     * Logout callback set by setCallback; UserLayoutActionListener and interceptChgpwd call it
     * only when it is non-null.
     */
    FloatWindowManager.LoginOutCallback callback;
    /**
     *  dialog content
     */
    private LinearLayout contentLayout;
    private int lastState;
    /**
     *  debug
     */
    private static void log(String msg) {
        BnLog.easyLog(tag, msg);
    }

    /**
     * Returns a new fragment with an empty argument bundle attached.
     */
    public static FloatDetailsDialogFragment newInstance() {
        Bundle args = new Bundle();
        FloatDetailsDialogFragment fragment = new FloatDetailsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return UIManager.getLayout(getActivity(), BnR.layout.bn_float_dialog);
    }

    @Override
    protected final void init() {
        // The super call runs first, then initViews must come before initFloatContent, because the
        // latter fills the container, tab and content views that initViews creates.
        super.init();

        // 初始化view并设置大小
        initViews();

        // 初始化浮标相关信息
        initFloatContent();
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 根据横竖屏设置窗口动画
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                // Landscape uses the right-side animation style; portrait and any other
                // orientation use the bottom one.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    getDialog().getWindow().setWindowAnimations(UIManager.getStyle(getActivity(), BnR.style.bn_float_dialog_right_animation));
                } else {
                    getDialog().getWindow().setWindowAnimations(UIManager.getStyle(getActivity(), BnR.style.bn_float_dialog_bottom_animation));
                }
            }
        }
    }

    @Override
    protected final int getStyleId() {
        return UIManager.getStyle(getActivity(), BnR.style.BnSdk_Float_Dialog);
    }

    @Override
    protected final void initDialog() {
        super.initDialog();
        try {
            if (getDialog() != null) {
                // Touching outside dismisses the dialog, and the window is pinned to the bottom
                // start corner, which together with the landscape width from setDialogSize keeps
                // the dialog on one side of the screen.
                getDialog().setCanceledOnTouchOutside(true);
                if (getDialog().getWindow() != null) {
                    getDialog().getWindow().setGravity(Gravity.START | Gravity.BOTTOM);
                }
                getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        // Only a back key press (ACTION_DOWN) while tab 0 is selected and the user
                        // layout is visible goes to that layout, whose return value decides
                        // whether the key is consumed; every other key returns false so the
                        // dialog's normal back handling still runs.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (userLayout != null && selectedTab == 0 && userLayout.getView().getVisibility() == View.VISIBLE) {
                                return userLayout.handleBack();
                            }
                        }
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while configuring the dialog is only logged, leaving the dialog with its
            // default settings.
            BnLog.easyLog(tag, "setting dialog error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     *  设置窗口大小
     */
    private void setDialogSize() {
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                if (getResources().getConfiguration()
                        .orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // The 960-pixel fallback width is kept only when no WindowManager is returned.
                    int maxWidth = 960;
                    WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                    if (windowManager != null) {
                        DisplayMetrics dm = new DisplayMetrics();
                        windowManager.getDefaultDisplay().getMetrics(dm);
                        // Landscape width is half the screen width plus 49 dp, for example a
                        // 2340-pixel-wide screen gives 1170 pixels plus dp2px of 49, while the
                        // height fills the screen; portrait fills both directions.
                        maxWidth = dm.widthPixels / 2;
                        int maxHeight = dm.heightPixels;
                    }
                    getDialog().getWindow()
                            .setLayout(maxWidth + DisplayUtils.dp2px(getActivity(), 49.0F), ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
        }
    }

    private void initViews() {
        // Creates the content, tab and container views that every later layout step uses; an
        // exception is only logged and leaves the remaining fields null.
        try {
            // set dialog size
            setDialogSize();
            // content view
            contentLayout = (LinearLayout) contentView.findViewById(UIManager.getID(getActivity(), BnR.id.float_dialog_ll_content));
            // tab view
            tabLayout = new BnTabLayout(getActivity());
            // web容器
            ll_web_container = new FrameLayout(getActivity());
        } catch (Exception e) {
            BnLog.easyLog(tag, "setting view error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void initFloatContent() {
        // An orientation other than landscape or portrait leaves the field unchanged, which is 0
        // on a fresh fragment.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = 1;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = 0;
        }
        // float_page 存放单独页面
        if (BnSdkData.getInstance().getInitData() != null) {
            floatPage = BnSdkData.getInstance().getInitData().float_page;
            floatSetting = BnSdkData.getInstance().getInitData().float_setting;
        }
        barWebView = new BnBarWebView(getActivity());
        View barWebviewView = barWebView.getContentView();
        barWebviewView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The bar web view is added to the container before any built-in layout, so it sits at the
        // bottom of the FrameLayout's drawing order.
        ll_web_container.addView(barWebviewView);
        barWebView.setOnAcitonListener(new FloatDetailsActionListener(this));
        // A non-empty float_page selects single-page mode, otherwise the tab list is used;
        // layoutContent runs afterwards because it reads the useSinglePage flag that either branch
        // sets.
        if (!TextUtils.isEmpty(floatPage)) {
            showWebPage();
        } else {
            showTabs();
        }
        layoutContent();
    }

    /**
     * 设置单独的web页面
     */
    private void showWebPage() {
        // 竖屏 底部悬浮
        useSinglePage = true;
        // Single-page mode hides the top bar and, in portrait only, turns on the bottom bar.
        barWebView.setBarState(false);
        if (orientation == 0) {
            barWebView.setBottomBarState(true);
        }
        // 创建webview 并将webview关联到fragment
        rebuildWebView();
        // load web page
        try {
            if (null == loadRunnable) {
                loadRunnable = new LoadUrlRunnable(this);
            }
            // Posting defers the first load to the web view's message queue; one reused runnable
            // and the loaded flag make sure the page is loaded at most once, even if this runs
            // again.
            barWebView.getWebView().post(loadRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Runnable loadRunnable;
    /**
     * Set by LoadUrlRunnable after its first load; once true, later runs of that runnable do
     * nothing.
     */
    boolean loaded;
    /**
     *  展示tab
     */
    private void showTabs() {
        useSinglePage = false;
        // A null or empty tab list closes the dialog at once, without building any tab.
        if (floatSetting == null || floatSetting.isEmpty()) {
            onClose();
            return;
        } else {
            // Drops entries with no url unless their id is 1 or 5, which have built-in layouts,
            // and steps i back after each removal so the shifted next entry is not skipped: [A
            // with url, B id 3 without url, C id 5 without url] becomes [A, C]. Null entries are
            // skipped but kept, and the removal edits the list object held by the init data, since
            // the field refers to it.
            for (int i = 0; i < floatSetting.size(); i++) {
                if (floatSetting.get(i) == null) {
                    continue;
                }
                if (TextUtils.isEmpty(floatSetting.get(i).url)) {
                    // id=1和id=5有自带的布局，没有url也保留
                    if ("1".equals(floatSetting.get(i).id) || "5".equals(floatSetting.get(i).id)) {
                        // ignore.
                    } else {
                        floatSetting.remove(i);
                        i--;
                    }
                }
            }
            // If every entry was removed the dialog closes, just as with an empty list.
            if (floatSetting.isEmpty()) {
                onClose();
                return;
            }
        }
        // The listener is set before the data is given and shown, and selete(0) then opens the
        // first remaining tab.
        tabLayout.setOnSeleteListener(this);
        tabLayout.setDat(floatSetting);
        tabLayout.show();
        selete(0);
    }

    /**
     *  获取orientation
     */
    private void updateOrientation() {
        // Sets 1 for landscape and 0 for portrait and leaves any other value unchanged, the same
        // rule that initFloatContent and layoutContent apply inline.
        if (getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = 1;
        } else if (getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = 0;
        }
    }

    /**
     * 根据横竖屏确定布局
     */
    private void layoutContent() {
        // Each call appends children to contentLayout, so it runs only on an empty one: right
        // after initViews, or after the removeAllViews in onConfigurationChanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 水平模式
            orientation = 1;
            // Landscape places a 48 dp vertical tab strip, a 1 dp divider and the container side
            // by side; single-page mode switches back to vertical and adds only the container.
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            if (useSinglePage) {
                // 单独的页面——模拟全屏
                contentLayout.setOrientation(LinearLayout.VERTICAL);
            } else {
                // tab
                tabLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dp2px(getActivity(), 48.0F), ViewGroup.LayoutParams.MATCH_PARENT));
                tabLayout.setOrientation(LinearLayout.VERTICAL);
                contentLayout.addView(tabLayout);
                // view组成的分割线
                View viewLine = new View(getActivity());
                viewLine.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dp2px(getActivity(), 1.0F), ViewGroup.LayoutParams.MATCH_PARENT));
                viewLine.setBackgroundColor(getActivity().getResources().getColor(UIManager.getColor(getActivity(), BnR.color.bn_float_dialog_line_bg)));
                contentLayout.addView(viewLine);
            }
            // web container
            ll_web_container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentLayout.addView(ll_web_container);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖直模式
            orientation = 0;
            // Portrait stacks the container, a 1 dp divider and a 48 dp horizontal tab bar from
            // top to bottom, or the container alone in single-page mode.
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            if (useSinglePage) {
                // 单独的页面——模拟悬浮
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ll_web_container.setLayoutParams(layoutParams);
                contentLayout.addView(ll_web_container);
            } else {
                // tab
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                // Height 0 with weight 1 lets the container take whatever height the divider and
                // tab bar leave.
                layoutParams.weight = 1;
                ll_web_container.setLayoutParams(layoutParams);
                contentLayout.addView(ll_web_container);
                // view组成的分割线
                View viewLine = new View(getActivity());
                viewLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getActivity(), 1.0F)));
                viewLine.setBackgroundColor(getActivity().getResources().getColor(UIManager.getColor(getActivity(), BnR.color.bn_float_dialog_line_bg)));
                contentLayout.addView(viewLine);
                // tab
                tabLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getActivity(), 48.0F)));
                tabLayout.setOrientation(LinearLayout.HORIZONTAL);
                contentLayout.addView(tabLayout);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDialogSize();
        // The tab bar and container are reused, so all children are removed before layoutContent
        // adds them again; adding a view that still has a parent throws IllegalStateException.
        contentLayout.removeAllViews();
        layoutContent();
    }

    /**
     *  创建webview 并将webview关联到fragment
     */
    private void rebuildWebView() {
        BnLog.easyLog(tag, "rebuildWebview");
        // Each call builds a fresh BnWebView, links it to this fragment and both intercept
        // listeners and hands it to barWebView, replacing the previous one in the webView field.
        webView = new BnWebView(getActivity(), "float_details");
        webView.setFragment(this);
        webView.setOnBnInterceptListener(this);
        webView.setOnAccountInterceptListener(this);
        barWebView.setAdapter(webView);
    }

    @Override
    public final void selete(int index) {
        BnLog.easyLog(tag, "selete tab: " + index);
        // selectedTab is set first because buildUrl, called later here, reads the selected tab's
        // url through it.
        selectedTab = index;
        // 此时我们应隐藏所有布局
        // 首先隐藏用户信息布局
        if (userLayout != null) {
            // Both built-in layouts and the bar web view are hidden, so at most one view becomes
            // visible below for the chosen tab.
            userLayout.getView().setVisibility(View.GONE);
        }
        // 隐藏服务类型布局
        if (cusserLayout != null) {
            cusserLayout.getRootView().setVisibility(View.GONE);
        }
        rebuildWebView();
        barWebView.getContentView().setVisibility(View.GONE);
        // A tab without a url shows a built-in layout, the user layout for id 1 and the service
        // layout for id 5, each created and added to the container only on first use; any other id
        // just shows the freshly built web view without loading it.
        if (floatSetting.get(index) != null && TextUtils.isEmpty(floatSetting.get(index).url)) {
            // 显示默认布局
            if ("1".equals(floatSetting.get(index).id)) {
                if (userLayout == null) {
                    // 创建用户信息布局
                    userLayout = new FloatUserDefaultLayout(getActivity(), this);
                    userLayout.setOnActionListener(new UserLayoutActionListener(this));
                    userLayout.getView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    if (ll_web_container != null) {
                        ll_web_container.addView(userLayout.getView());
                    }
                }
                userLayout.getView().setVisibility(View.VISIBLE);
            } else if ("5".equals(floatSetting.get(index).id)) {
                if (cusserLayout == null) {
                    // 创建服务类型布局
                    cusserLayout = new FloatCusserDefaultLayout(getActivity());
                    cusserLayout.refreshServiceList();
                    cusserLayout.setOnActionListener(new CusserLayoutActionListener(this));
                    cusserLayout.getRootView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    if (ll_web_container != null) {
                        ll_web_container.addView(cusserLayout.getRootView());
                    }
                }
                cusserLayout.getRootView().setVisibility(View.VISIBLE);
            } else {
                barWebView.getContentView().setVisibility(View.VISIBLE);
            }
        } else {
            // 需要webview 显示切换
            if ("4".equals(floatSetting.get(index).id)) {
                onClose();
                FullscreenWebHelper.getInstance().showWebDialog(getActivity(), "1", buildUrl(), null);
            } else {
                // Any other tab with a url shows the web view and loads its built URL.
                barWebView.getContentView().setVisibility(View.VISIBLE);
                reloadPage();
            }
        }
    }

    final void reloadPage() {
        // Loads the freshly built URL into the current web view; the bar's reload action,
        // LoadUrlRunnable and tab selection all come through here.
        webView.getWebView().loadUrl(buildUrl());
    }

    /**
     *  webview加载时传递的参数
     */
    private String buildUrl() {
        SqlDataEntity loginData = LoginSDK.getInstance().getLoginData();
        // Single-page mode uses float_page and tab mode the url of the tab at selectedTab; with no
        // login data this base url is returned unchanged.
        String url = useSinglePage ? floatPage : floatSetting.get(selectedTab).url;
        if(loginData != null) {
            String password = null;
            if(!TextUtils.isEmpty(loginData.password)) {
                // The stored password is RC4-encoded with the SDK's paySign value, then
                // percent-encoded below.
                password = RC4.encode_RC4(loginData.password, SdkManager.getInstance().getSdkInfo().paySign);
                try {
                    password = URLEncoder.encode(password, "UTF-8");
                    // URLEncoder uses form encoding, so these replacements turn it into plain
                    // percent-encoding: 'a b*~' encodes to 'a+b*%7E' and ends as 'a%20b%2A~'. If
                    // encoding throws, the RC4 output is kept as it is.
                    password = password.replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // sbn is 1 when the show-info flag is set, otherwise 0.
            int sbn = BnPlatformSdkManager.getShowBnInfo() ? 1 : 0;
            String rn = "";
            String rl = "";
            String sn = "";
            String rid = "";
            String vl = "";
            String sid = "";
            try {
                HashMap<String, Object> userData = BnSdkData.getInstance().getUserInfo();
                if (userData == null) {
                    userData = new HashMap<>();
                }
                // Role fields are read from the user info map through a JSONObject, where
                // optString gives an empty string for a missing key; only the role name and server
                // name are URL-encoded. After a failure, any field not yet read stays an empty
                // string.
                JSONObject jo = new JSONObject(userData);
                rn = URLEncoder.encode(jo.optString("rn"), "UTF-8");
                rl = jo.optString("rl");
                sn = URLEncoder.encode(jo.optString("sn"), "UTF-8");
                rid = jo.optString("rid");
                vl = jo.optString("vl");
                sid = jo.optString("sid");
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isEnv = EnvelopeModel.getInstance().isRedpackEnabled();
            // open_redot falls back to "0" when there is no init data.
            String openRedot = "0";
            if (BnSdkData.getInstance().getInitData() != null) {
                openRedot = BnSdkData.getInstance().getInitData().open_redot;
            }
            // dir carries the orientation field, 0 for portrait and 1 for landscape, as last set
            // by initFloatContent or layoutContent.
            url += ("?token=" + loginData.token + "&user_id=" + loginData.user_id + "&user_name=" + loginData.username
                    + "&app_id=" + SdkManager.getInstance().getSdkInfo().appId + "&channel=" + SdkManager.getInstance().getSdkInfo().xmlChannel
                    + "&gv=" + SdkManager.getInstance().getGameVersion() + "&sdkv=3.1.6.1&os=" + DeviceInfoManager.getInstance().getOS() + "&dir=" + orientation + "&imei=" + DeviceInfoManager.getInstance().getIMEI()
                    + "&oaid=" + BnMiitHelper.getInstance().getOaid() + "&sbn=" + sbn + "&device_id=" + DeviceInfoManager.getInstance().getDeviceUUID()
                    + "&role_id=" + rid + "&vip_level=" + vl + "&server=" + sid + "&role_name=" + rn + "&role_level=" + rl
                    + "&server_name=" + sn + "&max_id=" + FloatWindowManager.getInstance().getReddotMaxId() + "&open_redot=" + openRedot + "&is_env=" + (isEnv ? 1 : 0));
            // The password parameter is added only when one was stored; a null or empty password
            // leaves it out.
            if(!TextUtils.isEmpty(password)) {
                url += "&p=" + password;
            }
        }
        return url;
    }

    /**
     *  按需创建用户信息布局
     */
    private void ensureUserLayout() {
        // Creates the user layout once, wires its actions to this fragment and adds it at full
        // size to the web container; later calls change nothing.
        if (userLayout == null) {
            // 创建用户信息布局
            userLayout = new FloatUserDefaultLayout(getActivity(), this);
            userLayout.setOnActionListener(new UserLayoutActionListener(this));
            userLayout.getView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (ll_web_container != null) {
                ll_web_container.addView(userLayout.getView());
            }
        }
    }

    /**
     *  按需创建服务通道布局
     */
    private void ensureCusserLayout() {
        // Creates the service layout once, refreshes its service list, wires its close action and
        // adds it at full size to the web container; later calls change nothing.
        if (cusserLayout == null) {
            // 创建服务类型布局
            cusserLayout = new FloatCusserDefaultLayout(getActivity());
            cusserLayout.refreshServiceList();
            cusserLayout.setOnActionListener(new CusserLayoutActionListener(this));
            cusserLayout.getRootView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (ll_web_container != null) {
                ll_web_container.addView(cusserLayout.getRootView());
            }
        }
    }

    /**
     *  登出回调
     */
    public final void setCallback(FloatWindowManager.LoginOutCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void interceptClos(int type) {
        // Every close request from a page closes the dialog, whatever its type.
        onClose();
    }

    @Override
    public final void interceptGo(String url, String referer) {
        // The url is loaded in a separate BnWebView of type "hide" that lives only in this local
        // variable; an empty url returns without loading anything.
        BnWebView webView = new BnWebView(getActivity(), "hide");
        webView.setOnBnInterceptListener(this);
        webView.setScrollShow(false);
        if(!TextUtils.isEmpty(referer)) {
            if(TextUtils.isEmpty(url)) {
                return;
            }

            try {
                Map<String, String> map = new HashMap<>();
                // A referer is URL-decoded and sent as the Referer header; a decoding error is
                // printed and nothing is loaded.
                map.put("Referer", URLDecoder.decode(referer, "UTF-8"));
                webView.getWebView().loadUrl(URLDecoder.decode(url, "UTF-8"), map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            if(TextUtils.isEmpty(url)) {
                return;
            }
            try {
                webView.getWebView().loadUrl(URLDecoder.decode(url, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *  修改密码
     */
    @Override
    public final void interceptChgpwd(String newPassword) {
        BnLog.easyLog(tag, "forgetpassword finish form H5 ");
        try {
            // If decoding fails, the raw value is kept.
            newPassword = URLDecoder.decode(newPassword, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SqlDataEntity sqlDataEntity = LoginSDK.getInstance().getLoginData();
        sqlDataEntity.password = newPassword;
        // md5password is the MD5 of the password followed by the password's own MD5.
        sqlDataEntity.md5password = HashUtils.md5(newPassword + HashUtils.md5(newPassword));
        // The account record is updated when the username is already stored, otherwise inserted,
        // and afterwards the logout callback receives the success message.
        if(UserInfoService.isHaveUser(sqlDataEntity.username)) {
            UserInfoService.updateFromUsername(sqlDataEntity);
        } else {
            UserInfoService.insertAll(sqlDataEntity);
        }
        if (callback != null) {
            callback.onLoginOut("修改密码成功");
        }
    }

    /**
     * 绑定/解绑手机
     */
    @Override
    public final void interceptBindTel(int type, String tel) {
        SqlDataEntity loginData = LoginSDK.getInstance().getLoginData();
        // Type 0 binds the given number and clears the binding hint for the user; type 1 unbinds
        // it and also resets the account type to "0"; any other type changes nothing. Both paths
        // update the login data, the stored record and the cached account info when it exists.
        if (type == 0) {
            // 绑定手机
            loginData.phone = tel;
            UserInfoService.updataPhone(loginData.username, tel);
            if (BnSdkData.getInstance().getAccountInfo() != null) {
                BnSdkData.getInstance().getAccountInfo().tel_num = tel;
            }
            ToastUtils.show("绑定成功");
            BindingPhoneHintHelper.clear(loginData.username);
        } else if (type == 1) {
            // 解绑手机
            loginData.phone = null;
            loginData.type = "0";
            UserInfoService.updataPhone(loginData.username, null);
            if (BnSdkData.getInstance().getAccountInfo() != null) {
                BnSdkData.getInstance().getAccountInfo().tel_num = null;
            }
            ToastUtils.show("解绑成功");
        }
    }

    @Override
    public final void interceptFromWxMini(String[] strings) {

    }

    /**
     *  实名认证
     */
    @Override
    public final void interceptRealName() {
        RnManager.getInstance().refreshAccount();
    }

    /**
     *  用户注销
     */
    @Override
    public final void interceptLogout() {
        BnLog.easyLog(tag, "logout from floatDetails");
        IBnSdk.getInstance().logout(new LoginCallBack() {
            @Override
            public void finish(final String userID, final String token, final int status, final String msg) {
                // Status 6 counts as a successful logout and closes the dialog, while other
                // statuses show the returned message; every result is then forwarded to the SDK's
                // shared login callback.
                if (status == 6) {
                    ToastUtils.show("账号注销成功");
                    onClose();
                } else {
                    ToastUtils.show(msg);
                }
                BnSdkStateManager.getInstance().loginCallBack.finish(userID, token, status, msg);
            }
        });
    }

    /**
     * 调用新页面
     * 1.关闭悬浮
     */
    @Override
    public final void interceptOpenView(String modal, String url, String viewConfig) {
        // The float dialog closes before the full-screen web dialog opens with the page's modal,
        // url and view settings.
        onClose();
        FullscreenWebHelper.getInstance().showWebDialog(getActivity(), modal, url, viewConfig);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only the web view last built by rebuildWebView is destroyed on dismiss.
        if (webView != null) {
            if(webView.getWebView() != null) {
                webView.getWebView().destroy();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // In single-page mode the activity and the bar's web view are passed to
        // AndroidBug5497Workaround on every resume.
        if (useSinglePage) {
            AndroidBug5497Workaround.assistActivity(getActivity(), barWebView.getWebView());
        }
    }

    /**
     * 微信授权登录
     */
    @Override
    public final void interceptWxLogin(final String appId) {
        // The page's app id initializes the WeChat model before login starts; when it finishes,
        // the response's code is handed back to the page's window.getWechatInfo function.
        WxLoginModel.getInstance().init(getActivity(), appId);
        WxLoginModel.getInstance().loginFromWx(new ICallback() {
            @Override
            public final void onFinished(final int code, final JSONObject response) {
                String sCode = response.optString("code");
                String script = "javascript:window.getWechatInfo('" + sCode + "');";
                evaluateScript(script);
            }
        });
    }

    /**
     *  使用WebView加载微信登录的js
     */
    private void evaluateScript(String script) {
        // View.post runs the script through LoginJsRunnable on the UI thread, against whichever
        // web view is current when it runs.
        webView.getWebView().post(new LoginJsRunnable(this, script));
    }
}
