/*
 * Drives the demo's float ball, its panel and the user centre under Robolectric. It reads dialog
 * views by id name or by visible text, and it reads the ball from the window manager's root views.
 * Each test begins with start(), which resets SDK singletons and builds and inits a new activity,
 * then registers an account, and that login adds the ball. Toasts are checked in order through
 * toastsSeen: each awaited toast must appear after the previous one found, so a sequence of waits
 * also checks their order. The server field receives settings before start and serves SMS codes
 * and page URLs.
 */
package com.jaltano.bn.bnfloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.platform.YH_PlatformDemo;
import com.google.gson.JsonParser;
import com.jaltano.bn.bnfloat.envelope.EnvelopeModel;
import com.jaltano.sdk.IBnSdk;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.welsario.qqyx.R;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInTest;

/** The float ball, its panel and the user centre as the demo reaches them (BnPlatformSdk), against the stand-in. */
public class FloatJobsTest extends StandInTest {

    /**
     * The demo's buttons carry these R.drawable constants as view ids; they are clicked on the
     * activity, not inside a dialog.
     */
    private static final int LOGIN = R.drawable.mintegral_cm_backward_disabled;
    private static final int LOGOUT = R.drawable.mintegral_cm_backward_nor;
    private static final int ENTER_GAME = R.drawable.mintegral_cm_exits_selected;

    /**
     * Kept beside the activity so a test can drive its lifecycle, as the pause and resume in the
     * first test do.
     */
    private ActivityController<YH_PlatformDemo> controller;
    private YH_PlatformDemo demo;
    /**
     * Index of the first shown toast not yet matched; it starts at 0 for each test instance and
     * only grows.
     */
    private int toastsSeen;

    /** Starts the demo and inits it, as a new start of the game. */
    private void start() throws Exception {
        // The SDK's singletons outlive a test: exit (onExitGame) is the code's own way back to
        // "not initialised"; remove() drops a ball and panel left on an earlier test's activity.
        IBnSdk.getInstance().onExitGame(1);
        FloatWindowManager.getInstance().remove();
        // The public lock flag is set straight to false before the new activity inits, so each
        // test begins with it off.
        BnSdkStateManager.getInstance().loginlock = false;
        controller = Robolectric.buildActivity(YH_PlatformDemo.class).setup();
        demo = controller.get();
        demo.findViewById(R.drawable.icon_play_press).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(demo).getLastRequestedPermission() != null;
            }
        });
        String[] asked = shadowOf(demo).getLastRequestedPermission().requestedPermissions;
        shadowOf(demo.getApplication()).grantPermissions(asked);
        // An all-zero array means every permission is granted. The result is handed to the
        // activity directly, since Robolectric only records the request.
        demo.onRequestPermissionsResult(shadowOf(demo).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        // start() returns only after the init toast, so the SDK has finished init before the login
        // button is pressed.
        toast("初始化成功");
    }

    /** Waits for a toast with the text among those shown since the last one found. */
    private void toast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toastIndex(text) >= 0;
            }
        });
        assertTrue(text, toastIndex(text) >= 0);
        // Moves past the match. With toasts [A, B, C] and toastsSeen 0, toast("B") finds index 1
        // and sets toastsSeen to 2, so a second toast("B") needs a new B shown later.
        toastsSeen = toastIndex(text) + 1;
    }

    private int toastIndex(String text) {
        List<Toast> toasts = shadowOf(demo.getApplication()).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            // The toast's text is read from its shadow's private text field by reflection. Calling
            // equals on the expected text also copes with a null field.
            if (text.equals(ReflectionHelpers.getField(Shadow.extract(toasts.get(i)), "text"))) {
                return i;
            }
        }
        return -1;
    }

    /** The shown view with that id name or text in the newest showing dialog that has it, or null. */
    private View view(String key) {
        // getIdentifier returns 0 for a name that is no id, and find() ignores id 0. That lets the
        // key match a TextView's visible text instead, such as a tab label.
        int id = demo.getResources().getIdentifier(key, "id", demo.getPackageName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches the newest dialog first, so a page opened over another wins. Dismissed dialogs
        // stay in the list and are skipped by the isShowing check.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), id, key) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, int id, String text) {
        // A hidden subtree is skipped whole, so views on pages stacked behind are not found.
        if (!view.isShown()) {
            return null;
        }
        // Text is trimmed before comparing, so a label padded with spaces still matches its key.
        if ((id != 0 && view.getId() == id) || (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View shown(final String key) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(key) != null;
            }
        });
        // The key serves as the assertion message. The view is looked up once more for the return,
        // because await keeps no result.
        assertNotNull(key, view(key));
        return view(key);
    }

    private void tap(String key) throws Exception {
        View view = shown(key);
        // Climbs to the nearest ancestor that has a click listener, since a label found by its
        // text may be a plain TextView inside a clickable row. If no ancestor has one, the root
        // view is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        pass(100);
    }

    private void type(String key, String text) throws Exception {
        ((TextView) shown(key)).setText(text);
    }

    /** The ball's window, as the window manager holds it, or null. */
    private View ball() {
        // Searched among the window manager's root views rather than the dialogs, since the ball
        // is a window of its own; it counts only while attached.
        int id = demo.getResources().getIdentifier("bn_float_ball", "id", demo.getPackageName());
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getId() == id && root.isAttachedToWindow()) {
                return root;
            }
        }
        return null;
    }

    private boolean ballShown() throws Exception {
        pass(50);
        // A ball that is added but not VISIBLE counts as not shown; that is how the tests see it
        // hidden under the panel or the bind prompt.
        return ball() != null && ball().getVisibility() == View.VISIBLE;
    }

    private Callable<Boolean> redDot() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Null when the ball is gone, so the check stays false after logout instead of
                // throwing.
                View dot = ball() == null ? null : ball().findViewById(demo.getResources().getIdentifier("bn_float_red_dot", "id", demo.getPackageName()));
                return dot != null && dot.getVisibility() == View.VISIBLE;
            }
        };
    }

    /** A finger on the ball and up again without moving. */
    private void tapBall() throws Exception {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point (10, 10), 50 ms apart, with no move event between them.
        ball().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Returns only once the panel's content view is shown.
        shown("float_dialog_ll_content");
    }

    /** The URL the panel's shown web page loaded. */
    private String webUrl() throws Exception {
        pass(100);
        // getLastLoadedUrl is the URL last passed to that WebView's load call.
        return shadowOf(webView(shown("float_dialog_ll_content"))).getLastLoadedUrl();
    }

    private static WebView webView(View view) {
        // Only a shown WebView counts, so the page of a tab left behind is skipped.
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Registers a new account on the login pages; the bind-phone prompt hides the ball until it is closed. */
    private String register(String password) throws Exception {
        // A name made of t7u plus up to eight digits from nanoTime, so registrations in separate
        // tests differ.
        String name = "t7u" + System.nanoTime() % 100000000L;
        demo.findViewById(LOGIN).performClick();
        tap("bn_account_register");
        type("bn_register_name", name);
        type("bn_register_password", password);
        tap("bn_register_submit");
        verified();
        return name;
    }

    private void verified() throws Exception {
        toast("回传 服务器登录验证 的数据 成功");
        // When the ball is already added at this point, the bind prompt must be up and the ball
        // hidden under it. Either way the prompt is closed next, so this helper expects the prompt
        // after every registration.
        if (FloatWindowManager.getInstance().getIsAdd()) {
            shown("bn_bind_dialog_close");
            assertFalse(ballShown());
        }
        tap("bn_bind_dialog_close");
    }

    @Test
    public void ballAfterLoginOpensThePanelWithTheServersTabsAndLogsOut() throws Exception {
        // The one entry with a URL carries the page that the 礼包 tab is expected to load, with the
        // server's address in front.
        server.setSetting("init.float_setting", JsonParser.parseString("[{\"id\": \"1\", \"url\": \"\"}, {\"id\": \"3\", \"url\": \"\"},"
                + " {\"id\": \"2\", \"url\": \"/index/web?page=notice\"}, {\"id\": \"5\", \"url\": \"\"}]"));
        start();
        String name = register("abc12345");
        assertTrue(ballShown());

        tapBall();
        assertNotNull(view("我的"));
        assertNotNull(view("礼包"));
        assertNotNull(view("客服"));
        assertNull(view("活动"));
        assertEquals("个人中心", ((TextView) shown("float_title")).getText().toString());
        // hidden under the panel, also after the game comes back to the front
        assertFalse(ballShown());
        // Pauses then resumes the activity, as when the game leaves the front and comes back.
        controller.pause().resume();
        assertFalse(ballShown());

        tap("礼包");
        String url = webUrl();
        assertTrue(url, url.startsWith(server.url() + "/index/web?page=notice"));
        // The loaded URL also carries the registered name as user_name.
        assertTrue(url, url.contains("user_name=" + name));
        tap("客服");
        // drop what was started before: only the list's own starts below
        while (shadowOf(demo).getNextStartedActivity() != null) {
            continue;
        }
        tap("复制");
        toast("客服QQ已复制");
        // getNextStartedActivity removes each intent it returns. So the copy button's single
        // intent, ending in the uin value, is taken here, and the dial intent comes next.
        assertTrue(shadowOf(demo).getNextStartedActivity().getDataString().endsWith("uin=800800800"));
        tap("拨打");
        assertEquals("tel:400-800-8000", shadowOf(demo).getNextStartedActivity().getDataString());
        // Tapping the view with id d_A closes the panel and brings the ball back.
        tap("d_A");
        assertNull(view("float_dialog_ll_content"));
        assertTrue(ballShown());

        tapBall();
        tap("退出登录");
        // Two toasts follow in this order; toastsSeen makes the second one be waited for only
        // after the first has appeared.
        tap("登出");
        toast("账号注销成功");
        toast("注销账号");
        assertNull(view("float_dialog_ll_content"));
        // After logout the ball's window is detached and the manager reports nothing added.
        assertNull(ball());
        assertFalse(FloatWindowManager.getInstance().getIsAdd());
    }

    @Test
    public void redDotShowsForANewIdUntilThePanelIsOpened() throws Exception {
        // Red-dot id 5 comes from the server, and the gift page later carries it as max_id.
        server.setSetting("red_dot_id", 5);
        start();
        String name = register("abc12345");
        await(redDot());
        assertTrue(redDot().call());

        tapBall();
        // Opening the panel clears the dot at once.
        assertFalse(redDot().call());
        tap("礼包");
        // webUrl is called twice: once for the assertion message and once for the check.
        assertTrue(webUrl(), webUrl().contains("max_id=5"));
        tap("关闭");

        // entering the game asks again: a newer id shows the dot again
        server.setSetting("red_dot_id", 8);
        demo.findViewById(ENTER_GAME).performClick();
        await(redDot());
        assertTrue(redDot().call());
        tapBall();
        tap("float_close");

        // the seen id is kept for the account: no dot at its next login
        demo.findViewById(LOGOUT).performClick();
        toast("注销账号 成功");
        assertNull(ball());
        demo.findViewById(LOGIN).performClick();
        type("bn_account_name", name);
        type("bn_account_password", "abc12345");
        tap("bn_account_login");
        toast("回传 服务器登录验证 的数据 成功");
        // pass(1000) comes before the ball and dot checks, so the checks run after the login
        // settles.
        pass(1000);
        assertNotNull(ball());
        assertFalse(redDot().call());
    }

    @Test
    public void userCentreBindsPhoneVerifiesNameAndChangesPassword() throws Exception {
        start();
        String name = register("abc12345");
        tapBall();
        tap("绑定手机");
        // Builds an 11-digit number: 10000000 plus a remainder from 0 to 89999999 gives 8 digits.
        // For example, a remainder of 1234 gives 13710001234.
        String phone = "137" + (10000000 + System.nanoTime() % 90000000L);
        type("bn_bind_phone", phone);
        tap("bn_bind_send");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server records the code it sent for the number, and the wait ends once such
                // a code exists.
                return server.smsCode(phone) != null;
            }
        });
        type("bn_bind_code", server.smsCode(phone));
        tap("bn_bind_submit");
        toast("绑定成功");

        tap("实名认证");
        type("bn_vnf_name", "张三");
        type("bn_vnf_id", "110105198001010016");
        tap("bn_vnf_submit");
        toast("实名认证成功");

        tap("修改密码");
        type("bn_et_old_password", "wrong999");
        type("bn_et_new_password", "new12345");
        type("bn_et_confirm_password", "new12345");
        tap("bn_tv_submit");
        toast("原密码错误");
        // Only the old password is typed again; the new and confirm fields keep new12345.
        type("bn_et_old_password", "abc12345");
        tap("bn_tv_submit");
        toast("修改密码成功");
        // The password change ends the session: a logout toast follows and the ball is removed.
        toast("注销账号");
        assertNull(ball());

        // the server took all three: the new password logs in, the account shows phone and real name
        demo.findViewById(LOGIN).performClick();
        type("bn_account_name", name);
        type("bn_account_password", "new12345");
        tap("bn_account_login");
        toast("回传 服务器登录验证 的数据 成功");
        pass(500);
        tapBall();
        // d_u and d_v show the phone and real-name states as read back after the fresh login.
        assertEquals("已绑定", ((TextView) shown("d_u")).getText().toString());
        assertEquals("已验证", ((TextView) shown("d_v")).getText().toString());
    }

    @Test
    public void pageCallsFromThePanelBindThePhoneTryWeChatAndLogOut() throws Exception {
        start();
        register("abc12345");
        tapBall();
        tap("礼包");
        WebView page = webView(shown("float_dialog_ll_content"));
        // Calls the page's WebViewClient directly with bnsdk: URLs, as if the page had navigated
        // there; the number in the path is the one that gets bound.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "bnsdk://bindtel/13912345678");
        toast("绑定成功");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "bnsdk://wxlogin/wx0123456789");
        // In Robolectric the app is not installed, so the wxlogin call ends in this toast.
        toast("请检查是否已安装微信App");
        tap("关闭");
        tapBall();
        assertEquals("已绑定", ((TextView) shown("d_u")).getText().toString());

        tap("礼包");
        page = webView(shown("float_dialog_ll_content"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "bnsdk://logout");
        toast("账号注销成功");
        toast("注销账号");
        assertNull(view("float_dialog_ll_content"));
        assertNull(ball());
    }

    @Test
    public void redEnvelopeOpensThePanelOnEnteringTheGameOncePerRole() throws Exception {
        // Switched on before start, so init reads it; the finally block undoes the lasting effect.
        server.setSetting("init.is_open_redpack", 1);
        try {
            start();
            register("abc12345");
            // With red envelopes on, registering leaves no ball until the game is entered.
            assertNull(ball());

            demo.findViewById(ENTER_GAME).performClick();
            shown("float_dialog_ll_content");
            assertNotNull(ball());
            tap("float_close");
            assertTrue(ballShown());

            demo.findViewById(ENTER_GAME).performClick();
            // A second entry for the same role opens no panel, only the ball stays.
            pass(500);
            assertNull(view("float_dialog_ll_content"));
            assertTrue(ballShown());
        } finally {
            // EnvelopeModel.init only ever switches red envelopes on; the code has no call that turns them off
            ReflectionHelpers.setField(EnvelopeModel.getInstance(), "redpackEnabled", false);
        }
    }
}
