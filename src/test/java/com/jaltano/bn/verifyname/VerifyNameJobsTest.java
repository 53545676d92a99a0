/*
 * Drives the SDK's real-name checks and play-time limits end to end through the demo activity
 * under Robolectric. Each test sets server settings, calls init to start the demo and wait for its
 * init toast, logs in by registering, quick-registering or logging in, then taps views found by
 * visible text or resource entry name and moves the main looper's clock forward to bring on timed
 * prompts. Screen lookups walk the attached windows from the topmost down, so a shown dialog hides
 * the windows beneath it. awaitToast clears the toast record after each match, so every wait sees
 * only toasts shown after the previous one.
 */
package com.jaltano.bn.verifyname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.example.platform.YH_PlatformDemo;
import com.google.gson.Gson;
import com.jaltano.bn.bnfloat.TimerFloatManager;
import com.jaltano.bn.bnfloat.widget.FloatCusserDefaultLayout;
import com.jaltano.bn.login.LoginSDK;
import com.jaltano.bn.ui.VerifyNameDialog;
import com.jaltano.sdk.IBnSdk;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.InitEntity;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.SdkManager;
import com.welsario.qqyx.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInTest;

/** Real name and play-time limits, through the demo's buttons and the SDK's own calls, against the stand-in. */
public class VerifyNameJobsTest extends StandInTest {

    /**
     * Toast text the demo shows once its login has been checked; most login steps wait for it.
     */
    private static final String LOGGED_IN = "回传 服务器登录验证 的数据 成功";
    /**
     * Toast text expected after a play-time limit ends the session through the exit button.
     */
    private static final String FORCED_OUT = "受防沉迷限制，已退出登录";
    /**
     * Bumped by each register call, so two names made in the same nanosecond window still differ.
     */
    private static int users;
    private YH_PlatformDemo demo;

    /** The real-name singletons keep the last test's dialogs, tasks and timers, and have no reset call. */
    @Before
    public void resetSingletons() throws Exception {
        // Only static fields whose declared type is exactly the class are cleared, so each
        // getInstance builds a fresh object; other static state is left as it was.
        for (Class<?> type : new Class<?>[] {RnManager.class, ChildProtectManager.class, DialogManager.class,
                VerifyNameManager.class, VerifyNameDialog.class, TimerFloatManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** An 18-character ID number of someone born on 7 March of that year, with its check digit. */
    static String idNumber(int birthYear) {
        // Six digits, a four-digit year and seven more give the 17 digits the weighted sum covers.
        String body = "110101" + birthYear + "0307123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        // Worked for 1990: the body is 11010119900307123, the weighted sum is 174, 174 % 11 = 9,
        // and index 9 of the table is '3', giving 110101199003071233.
        return body + "10X98765432".charAt(sum % 11);
    }

    private static String minorId() {
        // Ten years before the current year, so the holder is always under age when the test runs.
        return idNumber(Calendar.getInstance().get(Calendar.YEAR) - 10);
    }

    /** A daily record dated yesterday: prompts used up, ten hours played. */
    private static String yesterdaysRecord() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar.MONTH counts from zero, hence the +1 so the record carries the calendar month.
        return "{\"year\":" + yesterday.get(Calendar.YEAR) + ",\"month\":" + (yesterday.get(Calendar.MONTH) + 1) + ",\"day\":"
                + yesterday.get(Calendar.DAY_OF_MONTH) + ",\"dailyCountA\":9,\"dailyCountB\":9,\"dailyRewardCount\":9,\"totalMinutes\":600}";
    }

    /** "HH:mm" that many minutes from now. */
    private static String clock(int minutes) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        // Locale.ROOT keeps ASCII digits; the hour wraps past midnight, so at 23:30 clock(120)
        // gives "01:30".
        return String.format(Locale.ROOT, "%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
    }

    // ------------------------------------------------------------ the device's part

    /** The shown view with that text or id name, top window first; a dialog hides what lies below it (null when none). */
    private View find(String key) {
        return find(key, true);
    }

    /** The timer float's text, wherever it is (null when it is not shown). */
    private String timer() {
        // top is false here, so the float is found even when a dialog sits above it.
        View found = find("累计在线时长", false);
        return found == null ? null : ((TextView) found).getText().toString();
    }

    private View find(String key, boolean top) {
        // Windows come back in the order they were added; reversing puts the most recent, which is
        // drawn on top, first.
        List<View> roots = new ArrayList<View>(WindowManagerGlobal.getInstance().getWindowViews());
        Collections.reverse(roots);
        for (View root : roots) {
            View found = find(root, key);
            // With top set, the search stops at the first shown dialog window and returns its
            // result, null when the key is not in it, so views under a dialog are never matched.
            if (found != null || top && root.isShown() && isDialog(root)) {
                return found;
            }
        }
        return null;
    }

    private static boolean isDialog(View root) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A window root is a dialog when some shown dialog's decor view is that very root.
            if (dialog.getWindow() != null && dialog.getWindow().peekDecorView() == root) {
                return true;
            }
        }
        return false;
    }

    private View find(View view, String key) {
        // A hidden view skips its whole subtree, so views inside a gone parent are never matched.
        if (!view.isShown()) {
            return null;
        }
        // The timer key matches by prefix because the float text goes on with the changing hours
        // and minutes; ids are looked up by entry name only above 0x7f000000, since
        // getResourceEntryName throws for ids with no resource entry, such as generated ones.
        if (view instanceof TextView && (key.equals(((TextView) view).getText().toString())
                || key.equals("累计在线时长") && ((TextView) view).getText().toString().startsWith(key))
                || view.getId() > 0x7f000000 && key.equals(view.getResources().getResourceEntryName(view.getId()))) {
            return view;
        }
        // Depth-first, children in index order; the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void tap(String key) throws Exception {
        // Waits until the view is shown before looking it up, so a dialog still opening does not
        // fail the assert.
        await(seen(key));
        View view = find(key);
        assertNotNull("no " + key + " on the screen", view);
        // Texts often sit inside a clickable layout; climbing to the nearest ancestor with a click
        // listener clicks what a finger would.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        pass(50);
    }

    private void type(String idName, String text) throws Exception {
        await(seen(idName));
        ((EditText) find(idName)).setText(text);
    }

    private Callable<Boolean> seen(final String key) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(key) != null;
            }
        };
    }

    /** Waits for a toast shown since the last one waited for. */
    private void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
        assertTrue(text, ShadowToast.showedToast(text));
        // Clearing here is what limits the next wait to toasts shown after this one.
        ShadowToast.reset();
    }

    private static void minutes(int n) throws Exception {
        // Advancing the main looper's clock runs every delayed message due within those minutes,
        // which is how the timers fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(n));
        pass(50);
    }

    /** A new start of the app: the SDK's state would refuse a second init (64) and keep the last init settings. */
    private void init() throws Exception {
        BnSdkStateManager.getInstance().lifeCycle = 0;
        // setup runs the activity through create, start and resume before its buttons are clicked.
        demo = Robolectric.buildActivity(YH_PlatformDemo.class).setup().get();
        // The play button starts init, which first asks for permissions; the wait below polls
        // until that request is seen.
        demo.findViewById(R.drawable.icon_play_press).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(demo).getLastRequestedPermission() != null;
            }
        });
        String[] asked = shadowOf(demo).getLastRequestedPermission().requestedPermissions;
        shadowOf(demo.getApplication()).grantPermissions(asked);
        // A fresh int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
        // asked permission is reported granted.
        demo.onRequestPermissionsResult(shadowOf(demo).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        awaitToast("初始化成功");
        // The saved account of an earlier test would log in by itself; logging out forgets it.
        LoginSDK.getInstance().loginOut(null);
    }

    /** Registers a new account on the login page and returns its name; what follows depends on the settings. */
    private String register() throws Exception {
        // Unique per run through nanoTime modulo a million plus the static counter, since the test
        // server may already hold earlier names.
        String name = "rn" + System.nanoTime() % 1000000 + users++;
        // Opens the login page; the register link is on it.
        demo.findViewById(R.drawable.mintegral_cm_backward_disabled).performClick();
        tap("bn_account_register");
        type("bn_register_name", name);
        type("bn_register_password", "abc12345");
        tap("bn_register_submit");
        return name;
    }

    private void login(String name) throws Exception {
        demo.findViewById(R.drawable.mintegral_cm_backward_disabled).performClick();
        type("bn_account_name", name);
        type("bn_account_password", "abc12345");
        tap("bn_account_login");
    }

    /** A visitor account, made by the login page's quick registration. */
    private void quickRegister() throws Exception {
        demo.findViewById(R.drawable.mintegral_cm_backward_disabled).performClick();
        tap("bn_account_quick");
        tap("bn_quick_submit");
    }

    private void closeBindPhone() throws Exception {
        // The bind-phone dialog may follow a login, or may not, so a short pass comes before
        // checking for its close button.
        pass(300);
        if (find("bn_bind_dialog_close") != null) {
            tap("bn_bind_dialog_close");
        }
    }

    private void fillRealName(String name, String id) throws Exception {
        type("bn_vn_name", name);
        type("bn_vn_id", id);
        tap("bn_vn_submit");
    }

    private void pay() throws Exception {
        // Opens the demo's pay start; its dialog's negative button is pressed and the first item
        // of the next dialog is picked.
        demo.findViewById(R.drawable.mintegral_cm_backward_selected).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pass(50);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        pass(300);
    }

    private boolean payPageOpen() {
        // The SDK's pay page is a fragment tagged pay_dialog; its presence stands for an open pay
        // page.
        return demo.getFragmentManager().findFragmentByTag("pay_dialog") != null;
    }

    // ------------------------------------------------------------ jobs

    /** User info and real name with their mistakes, and the game's own real-name calls (updateUserInfo, getUserState). */
    @Test
    public void theFormRefusesEmptyFieldsAndABadIdAndTheGamesCallsSeeTheVerifiedAccount() throws Exception {
        // Settings are left as the server has them, so the form opens only when asked for below.
        init();
        register();
        awaitToast(LOGGED_IN);
        closeBindPhone();
        // Opens the SDK's real-name form on request; an empty submit is the first mistake tried.
        demo.findViewById(R.drawable.mintegral_cm_end_animation).performClick();
        tap("bn_vn_submit");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type("bn_vn_name", "张三");
        tap("bn_vn_submit");
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        String good = idNumber(1990);
        // Changes only the check digit: for 1990 it is '3', so '1' goes in its place and the
        // number fails the check.
        fillRealName("张三", good.substring(0, 17) + (good.charAt(17) == '1' ? '2' : '1'));
        awaitToast("请输入正确的身份证号码");
        tap("下次再说");
        awaitToast("实名验证失败 , 实名认证取消");

        HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("real_name", "张三");
        info.put("real_id", good);
        // The game passes a valid name and ID itself; the wait below holds until the SDK records
        // real-name data.
        IBnSdk.getInstance().updateUserInfo(demo, info);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RnManager.getInstance().hasRnData();
            }
        });
        // Asks the SDK for the user state; the toast that follows must report the account as
        // verified.
        demo.findViewById(R.drawable.gdt_ic_volume_on).performClick();
        awaitToast("获取 账号的 用户信息成功 , 当前账户 已经实名验证");
        demo.findViewById(R.drawable.mintegral_cm_end_animation).performClick();
        awaitToast("当前账户 已经实名验证过");
    }

    /** Play-time limits, version 2 at login: "1" (may wait, then timed) and "2" (must verify). */
    @Test
    public void versionTwoTimesAnAccountThatPutsOffVerifyingAndBlocksOneThatRefuses() throws Exception {
        server.setSetting("init.is_verify.open", "1");
        // With open set to "1" the player may put off verifying; five minutes later the prompt is
        // back.
        server.setSetting("init.is_verify.enter", 0.08);
        init();
        register();
        tap("下次再说");
        awaitToast(LOGGED_IN);
        closeBindPhone();
        minutes(5);
        // The returning prompt offers verifying or leaving; leaving forces the account out.
        assertNotNull(find("立即认证"));
        tap("退出游戏");
        awaitToast(FORCED_OUT);

        server.setSetting("init.is_verify.open", "2");
        init();
        register();
        await(seen("bn_vn_name"));
        // Under "2" the form has no put-off button, so the only ways on are verifying or leaving.
        assertNull(find("下次再说"));
        tap("退出游戏");
        awaitToast("未通过实名认证，请重新登录");
    }

    /** Play-time limits, visitors: the first prompt, the countdown float, its tip, the time-out and the forced exit. */
    @Test
    public void aVisitorIsTimedWithTheFloatAndForcedOutAtTheLimit() throws Exception {
        server.setSetting("init.is_verify_v3.open", "1");
        // A 0.05-hour limit with a one-minute tip: the tip shows at minute two and the limit falls
        // at minute three.
        server.setSetting("account.verify_v3.visitor_limit_hour", "0.05");
        server.setSetting("account.verify_v3.visitor_tip_min", "1");
        init();
        quickRegister();
        tap("下次再说");
        awaitToast(LOGGED_IN);
        closeBindPhone();
        // The float starts at zero right after login and counts whole minutes.
        assertEquals("累计在线时长：\n0小时0分", timer());
        minutes(2);
        assertEquals("累计在线时长：\n0小时2分", timer());
        assertNotNull(find("立即认证"));
        tap("下次再说");
        minutes(1);
        // At the limit the float is gone and only the exit prompt is left.
        assertNull(timer());
        tap("退出游戏");
        awaitToast(FORCED_OUT);
    }

    /** A record left from yesterday (prompts used up, ten hours played) does not count today. */
    @Test
    public void aNewDayStartsTheVisitorsDailyRecordAfresh() throws Exception {
        init();
        quickRegister();
        awaitToast(LOGGED_IN);
        closeBindPhone();
        // Writes yesterday's record under the logged-in user for the helper to read when it
        // starts.
        BnFileUtils.saveJsonToFile(BnFileUtils.getSDCardPath("acmesdk") + "/sdk/verifyname/v3/" + SdkManager.getInstance().getSdkInfo().appId,
                LoginSDK.getInstance().getLoginData().user_id, yesterdaysRecord());

        server.setSetting("init.is_verify_v3.open", "1");
        VerifyNameNewHelper helper = VerifyNameNewHelper.getInstance();
        // Feeds the helper the same init settings the server hands out, with version 3 open set to
        // "1".
        helper.applyInitConfig(new Gson().fromJson(server.settings().get("init"), InitEntity.class));
        helper.setAccountInfo(BnSdkData.getInstance().getAccountInfo());
        final List<String> results = new ArrayList<String>();
        helper.setCallback(new VerifyNameV2Helper.VerifyResultCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailure() {
                results.add("failure");
            }
        });
        helper.startVerify();
        tap("下次再说");
        // A stale record must not block: putting off the prompt still ends in success, with the
        // float at zero and no exit prompt.
        assertEquals("[success]", results.toString());
        assertEquals("累计在线时长：\n0小时0分", timer());
        assertNull(find("退出游戏"));
    }

    /** Every daily count and every minute starts yesterday's record afresh: its other counters and its minutes too. */
    @Test
    public void eachCountAndMinuteStartsYesterdaysRecordAfresh() throws Exception {
        init();
        quickRegister();
        awaitToast(LOGGED_IN);
        closeBindPhone();
        String user = LoginSDK.getInstance().getLoginData().user_id;
        String appId = SdkManager.getInstance().getSdkInfo().appId;
        // Two storage roots are checked: the float layout's files and the helper's, each with
        // verifyname and childplay records.
        String panel = BnFileUtils.getSDCardPath("acmesdk") + "/sdk/";
        String helper = BnFileUtils.getSDCardPath("jaltano") + "/sdk/";

        // Each call below is preceded by writing yesterday's record again, so every call meets a
        // stale record of its own.
        BnFileUtils.saveJsonToFile(panel + "verifyname/v3/" + appId, user, yesterdaysRecord());
        FloatCusserDefaultLayout.notifyPlayTimeLimit(1, null, null);
        // One minute added to a stale record gives one, not 601.
        assertEquals(1, FloatCusserDefaultLayout.getTodayPlayMinutes());
        BnFileUtils.saveJsonToFile(panel + "childplay/v3/" + appId, user, yesterdaysRecord());
        FloatCusserDefaultLayout.checkPlayTimeLimit(1, new VerifyLimitConfig(), null);
        // The first reward count after a stale record is zero.
        assertEquals(0, FloatCusserDefaultLayout.nextDailyRewardCount());
        BnFileUtils.saveJsonToFile(panel + "childplay/v3/" + appId, user, yesterdaysRecord());
        FloatCusserDefaultLayout.nextDailyRewardCount();
        assertEquals(0, FloatCusserDefaultLayout.getChildPlayMinutes());

        BnFileUtils.saveJsonToFile(helper + "verifyname/v3/" + appId, user, yesterdaysRecord());
        VerifyNameHelper.nextDailyCount(0);
        // The second daily count after a reset is zero, so the reset also cleared the counts that
        // start at yesterday's nine.
        assertEquals(0, VerifyNameHelper.nextDailyCount(1));
        assertEquals(0, VerifyNameHelper.getTodayOnlineTime());
        BnFileUtils.saveJsonToFile(helper + "verifyname/v3/" + appId, user, yesterdaysRecord());
        VerifyNameHelper.accumulateOnlineTime(1, null, null);
        assertEquals(1, VerifyNameHelper.getTodayOnlineTime());
        BnFileUtils.saveJsonToFile(helper + "childplay/v3/" + appId, user, yesterdaysRecord());
        VerifyNameHelper.nextChildPlayCount();
        assertEquals(0, VerifyNameHelper.getTodayChildOnlineTime());
        BnFileUtils.saveJsonToFile(helper + "childplay/v3/" + appId, user, yesterdaysRecord());
        VerifyNameHelper.accumulateChildOnlineTime(1, new VerifyLimitConfig(), null);
        // Adding child minutes to a stale record also resets its counts, so the next child count
        // is zero.
        assertEquals(0, VerifyNameHelper.nextChildPlayCount());
    }

    /** Play-time limits, minors, and the version choice (v3 wins over v2): the gate, the daily hours, the float gone after the exit. */
    @Test
    public void aMinorGetsTheDailyLimitAndIsForcedOutWhenItIsUsed() throws Exception {
        server.setSetting("init.is_verify.open", "2");
        // Both versions are set; the hint page below comes from version 3, the one that wins.
        server.setSetting("init.is_verify_v3.open", "2");
        server.setSetting("account.verify_v3.child_limit_hour", "0.05");
        server.setSetting("account.verify_v3.child_tip_min", "1");
        // The rest window begins two hours from now, so the login is outside it.
        server.setSetting("account.verify_v3.rest_time", clock(120) + "," + clock(180));
        init();
        register();
        await(seen("bn_hint_content"));
        tap("实名认证");
        fillRealName("李四", minorId());
        awaitToast(LOGGED_IN);
        closeBindPhone();
        assertEquals("累计在线时长：\n0小时0分", timer());
        // The limit tip is dismissed first; after two minutes the one-minute warning shows, and
        // one minute later the exit prompt.
        tap("关闭提示");
        minutes(2);
        tap("关闭提醒");
        minutes(1);
        tap("退出游戏");
        awaitToast(FORCED_OUT);
        pass(300);
        // After the forced exit the timer float is no longer shown.
        assertNull(timer());
    }

    /** Play-time limits, minors: no limit set gives no empty hint; at login within the curfew the minor is kept out. */
    @Test
    public void aMinorIsKeptOutDuringTheCurfew() throws Exception {
        server.setSetting("init.is_verify_v3.open", "2");
        // Empty limit and rest settings: after verifying as a minor no limit hint may appear.
        server.setSetting("account.verify_v3.child_limit_hour", "");
        server.setSetting("account.verify_v3.rest_time", "");
        init();
        String name = register();
        await(seen("bn_hint_content"));
        tap("实名认证");
        fillRealName("李四", minorId());
        awaitToast(LOGGED_IN);
        closeBindPhone();
        assertNull(find("关闭提示"));
        // Logs out so the same account can log in again under the new rest window.
        demo.findViewById(R.drawable.mintegral_cm_backward_nor).performClick();
        awaitToast("注销账号 成功");

        // A window from a minute ago to an hour ahead covers the present, so the login lands
        // inside it.
        server.setSetting("account.verify_v3.rest_time", clock(-1) + "," + clock(60));
        login(name);
        await(seen("退出游戏"));
        // Kept out: no timer float starts, and leaving gives the failed real-name toast.
        assertNull(timer());
        tap("退出游戏");
        awaitToast("未通过实名认证，请重新登录");
    }

    /** The pay's real-name gate (version 3): an unverified account is refused, then verifies in the gate and pays. */
    @Test
    public void thePayGateRefusesAnUnverifiedAccountAndLetsItPayOnceVerified() throws Exception {
        // Version 3 open set to "1" lets the login pass unverified, so the gate is met at pay
        // time.
        server.setSetting("init.is_verify_v3.open", "1");
        init();
        quickRegister();
        tap("下次再说");
        awaitToast(LOGGED_IN);
        closeBindPhone();
        pay();
        assertNotNull(find("暂不充值"));
        // Declining closes both the gate and the pay page.
        tap("暂不充值");
        pass(300);
        assertNull(find("bn_vn_name"));
        assertFalse(payPageOpen());

        pay();
        // Verifying in the gate with an adult's ID lets the pay page open; an adult shows no timer
        // float.
        fillRealName("张三", idNumber(1990));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return payPageOpen();
            }
        });
        assertTrue(payPageOpen());
        assertNull(timer());
    }
}
