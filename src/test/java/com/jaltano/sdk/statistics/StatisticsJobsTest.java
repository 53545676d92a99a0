/*
 * Drives the demo activity through its buttons and lifecycle and checks what the SDK sends to the
 * inherited report server: kick heartbeats, statistics events (start, login, period, time), role
 * reports and ad SDK log lines. Every test builds on start(), which brings the SDK to lifeCycle 1
 * through an exit and a fresh init. Most tests also use login(), which adds a quick-registered
 * account and waits for lifeCycle 3. Timers are advanced on the main looper's clock, while play
 * time is measured with real sleeps. Reports pile up across tests, so each check counts before an
 * action and compares after it.
 */
package com.jaltano.sdk.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.platform.YH_PlatformDemo;
import com.jaltano.sdk.IBnSdk;
import com.jaltano.sdk.advert.AdvertSDK;
import com.jaltano.sdk.advert.entity.AdvertEntity;
import com.jaltano.sdk.entity.BnBaseEntity;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.welsario.qqyx.R;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInTest;

/**
 * Statistics, kick and ad reports as the demo's buttons and the activity's lifecycle drive them
 * (IBnSdk → StatisticsSDK / StatisticsKicksHelper / the two AdvertSDK classes) against the stand-in.
 */
public class StatisticsJobsTest extends StandInTest {

    /**
     * Granted before each init so the SDK can go straight on; start() still answers a permission
     * request if one comes.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private ActivityController<YH_PlatformDemo> controller;
    /**
     * Set by start(); the tap, toast and dialog helpers read it, so none of them may run earlier.
     */
    private YH_PlatformDemo demo;

    @After
    public void exit() {
        // the next test (of any class) starts from an exited SDK, as EngineBridgeTest leaves it
        IBnSdk.getInstance().onExitGame(1);
    }

    private void tap(int id) {
        demo.findViewById(id).performClick();
    }

    private static void idle(Duration time) {
        // Advances the main looper's clock and runs every task due by then, so five-minute timers
        // fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private int toasts() {
        // Counts every toast the application has shown, so callers take a mark before an action
        // and wait for the count to pass it.
        return shadowOf(demo.getApplication()).getShownToasts().size();
    }

    /** Waits for a toast shown after the mark, and checks the latest one. */
    private void awaitToast(final int mark, String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toasts() > mark;
            }
        });
        // A short pass before reading the latest toast, since the toast that passed the mark need
        // not be the last one shown.
        pass(100);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private View dialogView(String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null while there is no dialog, no view with that id name, or the view is hidden;
        // this is the state the waiters poll for.
        View view = dialog == null ? null : dialog.findViewById(demo.getResources().getIdentifier(idName, "id", demo.getPackageName()));
        return view != null && view.isShown() ? view : null;
    }

    private void tapInDialog(final String idName) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogView(idName) != null;
            }
        });
        // Looked up again because the dialog may have been replaced between the wait and the tap.
        dialogView(idName).performClick();
    }

    /**
     * The game starts afresh: a logged-in account is logged out with the demo's button, the last run
     * has exited (IBnSdk.onExitGame, lifeCycle 0, so init runs again), then the demo inits.
     */
    private void start() throws Exception {
        controller = Robolectric.buildActivity(YH_PlatformDemo.class).setup();
        demo = controller.get();
        // lifeCycle 3 means an account from an earlier test is still logged in; logging it out
        // keeps this test's counts tied to its own account.
        if (BnSdkStateManager.getInstance().lifeCycle == 3) {
            int mark = toasts();
            tap(R.drawable.mintegral_cm_backward_nor);
            awaitToast(mark, "注销账号 成功");
        }
        IBnSdk.getInstance().onExitGame(1);
        shadowOf(demo.getApplication()).grantPermissions(PERMISSIONS);
        int mark = toasts();
        // This button starts init. The wait below ends on lifeCycle 1 or on a permission request,
        // whichever comes first.
        tap(R.drawable.icon_play_press);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BnSdkStateManager.getInstance().lifeCycle == 1 || shadowOf(demo).getLastRequestedPermission() != null;
            }
        });
        if (shadowOf(demo).getLastRequestedPermission() != null) {   // the SDK may ask again: allow
            String[] asked = shadowOf(demo).getLastRequestedPermission().requestedPermissions;
            // A zeroed int array reports PERMISSION_GRANTED (0) for every permission asked.
            demo.onRequestPermissionsResult(shadowOf(demo).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        }
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requiring the success toast as well as lifeCycle 1 ties the result to this init.
                return "初始化成功".equals(ShadowToast.getTextOfLatestToast()) && BnSdkStateManager.getInstance().lifeCycle == 1;
            }
        });
        assertEquals(1, BnSdkStateManager.getInstance().lifeCycle);
        assertTrue(toasts() > mark);
    }

    /** Starts the game and logs a new account in with the quick register page; returns its uid. */
    private String login() throws Exception {
        start();
        int mark = toasts();
        // This button asks for a login; a saved account may log in without the page being shown,
        // which the branch below undoes.
        tap(R.drawable.mintegral_cm_backward_disabled);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BnSdkStateManager.getInstance().lifeCycle == 3 || dialogView("bn_account_quick") != null;
            }
        });
        if (BnSdkStateManager.getInstance().lifeCycle == 3) {   // a saved account logged in by itself
            tap(R.drawable.mintegral_cm_backward_nor);
            awaitToast(mark, "注销账号 成功");
            // After the logout the login page opens again, so the quick register path below always
            // makes a new account.
            tap(R.drawable.mintegral_cm_backward_disabled);
        }
        tapInDialog("bn_account_quick");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View name = dialogView("bn_quick_name");
                return name != null && ((TextView) name).length() > 0;   // the server made the account
            }
        });
        tapInDialog("bn_quick_submit");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BnSdkStateManager.getInstance().lifeCycle == 3;
            }
        });
        assertTrue(toasts() > mark);
        // Waits before looking for the bind dialog, which may open after login; closing it keeps
        // later dialog lookups on the demo's flow.
        pass(300);
        if (dialogView("bn_bind_dialog_close") != null) {
            dialogView("bn_bind_dialog_close").performClick();
        }
        // This uid picks out this account's reports from those left by earlier tests.
        return BnSdkData.getInstance().getChannelLoginEntity().getUid();
    }

    /** What reached a report path with that event (or type), oldest first. */
    private static List<Map<String, String>> sent(String path, String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        // Rows are read from the server on every call, so waiters see new reports as they land.
        for (Map<String, String> row : server.reports(path)) {
            if (value.equals(row.get(key))) {
                found.add(row);
            }
        }
        return found;
    }

    private static List<Map<String, String>> events(String event) {
        return sent("/sdk/statistics", "event", event);
    }

    private static void awaitCount(final String path, final String key, final String value, final int count) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent(path, key, value).size() >= count;
            }
        });
        // Waiting for at least the count and then asserting the exact count also catches extra
        // reports that landed together.
        assertEquals(count, sent(path, key, value).size());
    }

    private static Map<String, String> last(List<Map<String, String>> rows) {
        // Throws on an empty list, so callers first wait for a count.
        return rows.get(rows.size() - 1);
    }

    private static int logs(String tag, String start) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only messages that begin with the prefix count, one per matching log call.
            n += item.msg.startsWith(start) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theKickHeartbeatBeatsEveryFiveMinutesAndAKickLogsOut() throws Exception {
        String uid = login();
        // Counted for all accounts, as the last check compares against it.
        int beats = server.reports("/kick").size();
        // Each five-minute step must bring exactly one more heartbeat for this uid.
        idle(Duration.ofMinutes(5));
        awaitCount("/kick", "uid", uid, 1);
        assertEquals("false", last(server.reports("/kick")).get("kicked"));
        idle(Duration.ofMinutes(5));
        awaitCount("/kick", "uid", uid, 2);
        assertEquals(3, BnSdkStateManager.getInstance().lifeCycle);

        // From here on, the server answers this uid's heartbeat with a kick.
        server.setSetting("kick", Arrays.asList(uid));
        idle(Duration.ofMinutes(5));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("账号异常，请重新登录");
            }
        });
        assertTrue(ShadowToast.showedToast("账号异常，请重新登录"));
        assertEquals("true", last(server.reports("/kick")).get("kicked"));
        // The kick logs the account out: lifeCycle falls from 3 to 1, initialised but not logged
        // in.
        assertEquals(1, BnSdkStateManager.getInstance().lifeCycle);
        // the heartbeat ends with the kick
        idle(Duration.ofMinutes(10));
        pass(300);
        // Three beats since the mark, two plain ones and the one that was kicked, and none in the
        // ten minutes after the kick.
        assertEquals(beats + 3, server.reports("/kick").size());
    }

    @Test
    public void theBackgroundPausesPlayTimeKickAndPeriodUntilTheGameComesBack() throws Exception {
        String uid = login();
        // This button sends the GAME role report (see the role test), and the period events below
        // follow it, one a minute.
        tap(R.drawable.mintegral_cm_exits_selected);
        idle(Duration.ofMinutes(1));
        awaitCount("/sdk/statistics", "uid", uid, 2);   // login, period 1
        idle(Duration.ofMinutes(1));
        awaitCount("/sdk/statistics", "uid", uid, 3);   // period 2, after period 1 has landed
        assertEquals("2", last(events("period")).get("period"));
        int periods = events("period").size();
        int beats = sent("/kick", "uid", uid).size();
        Thread.sleep(2000);   // play time is counted on the wall clock

        // Going to the background sends the play time so far as a time event, with dur in whole
        // seconds: at least 2 after the sleep.
        controller.pause().stop();
        awaitCount("/sdk/statistics", "uid", uid, 4);
        Map<String, String> played = last(events("time"));
        assertEquals(uid, played.get("uid"));
        assertTrue(played.get("dur"), Integer.parseInt(played.get("dur")) >= 2);
        // Real seconds spent in the background must not be counted as play time later.
        Thread.sleep(3000);
        // Ten minutes would bring two heartbeats and ten periods if the jobs still ran; the counts
        // below must not move.
        idle(Duration.ofMinutes(10));
        pass(300);
        assertEquals(periods, events("period").size());
        assertEquals(beats, sent("/kick", "uid", uid).size());

        // back in the foreground: the kick check beats at once, the period goes on where it stopped
        controller.restart().resume();
        // Wall-clock mark of the return. The final dur may not exceed the seconds since this mark
        // plus one for rounding, which shows the background time was left out.
        long back = System.currentTimeMillis();
        awaitCount("/kick", "uid", uid, beats + 1);
        idle(Duration.ofMinutes(1));
        // The period number goes on from 2 to 3 instead of starting over.
        awaitCount("/sdk/statistics", "event", "period", periods + 1);
        assertEquals("3", last(events("period")).get("period"));
        assertEquals("test_role_id", last(events("period")).get("role_id"));

        Thread.sleep(1500);
        int mark = toasts();
        tap(R.drawable.mintegral_cm_backward_nor);
        awaitToast(mark, "注销账号 成功");
        awaitCount("/sdk/statistics", "uid", uid, 7);   // + period 3, time, logout
        played = events("time").get(events("time").size() - 1);
        assertEquals(uid, played.get("uid"));
        int dur = Integer.parseInt(played.get("dur"));
        assertTrue("background time left out: " + dur, dur <= (System.currentTimeMillis() - back) / 1000 + 1);
    }

    @Test
    public void roleReportsCarryTheAccountAndNeedALogin() throws Exception {
        String uid = login();
        tap(R.drawable.mintegral_cm_exits_selected);
        // The role report carries the account's uid and the demo's fixed role and server ids.
        awaitCount("/cash/reportLevel", "uid", uid, 1);
        Map<String, String> role = last(sent("/cash/reportLevel", "uid", uid));
        assertEquals("GAME", role.get("type"));
        assertEquals("test_role_id", role.get("role_id"));
        assertEquals("1", role.get("server_id"));
        // This other button sends ROLEUPDATE for the same account.
        tap(R.drawable.mintegral_cm_exits);
        awaitCount("/cash/reportLevel", "uid", uid, 2);
        assertEquals("ROLEUPDATE", last(sent("/cash/reportLevel", "uid", uid)).get("type"));

        int mark = toasts();
        tap(R.drawable.mintegral_cm_backward_nor);
        awaitToast(mark, "注销账号 成功");
        // With no login, both role buttons and a minute of idle time must add neither role reports
        // nor periods.
        int reports = server.reports("/cash/reportLevel").size();
        int periods = events("period").size();
        tap(R.drawable.mintegral_cm_exits_selected);
        tap(R.drawable.mintegral_cm_exits);
        idle(Duration.ofMinutes(1));
        pass(300);
        assertEquals(reports, server.reports("/cash/reportLevel").size());
        assertEquals(periods, events("period").size());
    }

    @Test
    public void theStartIsReportedOncePerProcessAndUnsentPlayTimeAtTheNextStart() throws Exception {
        // Clearing the flag makes the SDK act as in a new process, so the start is reported once
        // more.
        BnSdkStateManager.getInstance().uploadStartResult = false;   // a new process
        int starts = events("start").size();
        // The start goes to two paths, the statistics path and its uc path, once each.
        int ucStarts = sent("/sdk/statistics/uc", "event", "start").size();
        start();
        awaitCount("/sdk/statistics", "event", "start", starts + 1);
        awaitCount("/sdk/statistics/uc", "event", "start", ucStarts + 1);

        // the server cannot be reached while the game goes to the background
        String domain = BnBaseEntity.SDK_DOMAIN_NAME;
        String spare = BnBaseEntity.SDK_DOMAIN_NAME_SPARE;
        // Binding port 0 and closing the socket gives a local port that is free, so requests to
        // both domains are refused.
        ServerSocket closed = new ServerSocket(0);
        BnBaseEntity.SDK_DOMAIN_NAME = BnBaseEntity.SDK_DOMAIN_NAME_SPARE = "http://127.0.0.1:" + closed.getLocalPort();
        closed.close();
        int times = events("time").size();
        // Expected end_time in seconds: now plus the three-second sleep. retried() also accepts
        // the next second, to allow for the time the stop takes.
        final long stopped = System.currentTimeMillis() / 1000 + 3;
        try {
            Thread.sleep(3000);   // played on the wall clock
            controller.pause().stop();
            // The domains are put back in the finally block so later tests and the next start
            // reach the server again.
            pass(2000);
        } finally {
            BnBaseEntity.SDK_DOMAIN_NAME = domain;
            BnBaseEntity.SDK_DOMAIN_NAME_SPARE = spare;
        }
        // No time event got through while both domains refused connections.
        assertEquals(times, events("time").size());

        // The next start must send the saved play time, at least 3 seconds of it, but no second
        // start event, because the process flag is still set.
        start();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return retried(stopped) != null;
            }
        });
        assertTrue(Integer.parseInt(retried(stopped).get("dur")) >= 3);
        assertEquals(starts + 1, events("start").size());
    }

    /** The play time that ended when the game went to the background at that second. */
    private static Map<String, String> retried(long stopped) {
        for (Map<String, String> row : events("time")) {
            long end = Long.parseLong(row.get("end_time"));
            if (end == stopped || end == stopped + 1) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void registerAndPayEventsReachEachSwitchedOnAdSdk() throws Exception {
        server.setSetting("init.uc_report", "0");   // UC's purchases go by the server's API
        // this run's first init may meet the stand-in third-party channel before the server switches
        // to the SDK's own (toutiao and xiaomi stay off then); the next start runs as the SDK's own
        start();
        // Cleared after the first start, so only the log lines from the login and the purchases
        // below are counted.
        ShadowLog.clear();
        login();
        // A non-null channel advert shows the SDK's own channel is in use after the second start.
        assertNotNull(AdvertSDK.getInstance().getChannelAdvert());
        assertEquals(1, logs("GDTAction", "logAction REGISTER"));
        assertEquals(1, logs("GismSDK", "onEvent register {success=true"));
        assertEquals(1, logs("TurboAgent", "onRegister"));
        assertEquals(1, logs("AppLog", "onEventRegister method=normal success=true"));
        assertEquals(1, logs("BN_DEBUG", "[XiaoMiAdSDK] report REGISTER : {\"success\":true"));

        AdvertEntity paid = new AdvertEntity();
        paid.buy = new AdvertEntity.Buy();
        paid.buy.productName = "元宝";
        paid.buy.productID = "1";
        paid.buy.isSuccess = true;
        // The amount is in hundredths: 600 reaches GDTAction and XiaoMi as 600 and TurboAgent as
        // 6.0.
        paid.buy.amount = 600;
        AdvertSDK.getInstance().buy(paid);
        assertEquals(1, logs("GDTAction", "logAction PURCHASE {\"value\":600"));
        assertEquals(1, logs("TurboAgent", "onPay 6.0"));
        assertEquals(1, logs("AppLog", "onEventPurchase type=元宝 name=元宝 id=1"));
        assertEquals(1, logs("BN_DEBUG", "[XiaoMiAdSDK] report PURCHASE : {\"amount\":600,\"success\":true"));
        // With isSdkReport unset, GismSDK logs no pay event.
        assertEquals(0, logs("GismSDK", "onEvent pay"));

        paid.buy.isSdkReport = true;   // an order the SDK checked itself goes to UC too
        AdvertSDK.getInstance().buy(paid);
        assertEquals(1, logs("GismSDK", "onEvent pay {success=true, amount=6.0"));

        paid.buy.isSuccess = false;
        // A failed purchase still reaches GDTAction, TurboAgent, AppLog and XiaoMi, the last with
        // success false, while GismSDK's count stays at 1.
        AdvertSDK.getInstance().buy(paid);
        assertEquals(2, logs("GDTAction", "logAction PURCHASE"));
        assertEquals(2, logs("TurboAgent", "onPay"));
        assertEquals(2, logs("AppLog", "onEventPurchase"));
        assertEquals(1, logs("GismSDK", "onEvent pay"));
        assertEquals(1, logs("BN_DEBUG", "[XiaoMiAdSDK] report PURCHASE : {\"amount\":600,\"success\":false"));
        paid.buy.isSuccess = true;   // kwai takes yuan: 6.50, not 6
        paid.buy.amount = 650;
        // 650 becomes 6.5, so TurboAgent gets a decimal value, not a whole number.
        AdvertSDK.getInstance().buy(paid);
        assertEquals(1, logs("TurboAgent", "onPay 6.5"));
        int mark = toasts();
        tap(R.drawable.mintegral_cm_backward_nor);
        // Logs out at the end so the next test does not begin logged in.
        awaitToast(mark, "注销账号 成功");
    }
}
