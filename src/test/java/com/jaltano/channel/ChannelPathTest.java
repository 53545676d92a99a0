/*
 * Exercises the SDK's third-party channel path through the demo activity. init exits the SDK,
 * clears the login lock, swaps a newly made channel into IBnSdk by reflection, and drives the demo
 * through the permission grant to the init toast; login then sets is_sw_bn to "0" before init and
 * presses the login button. Tests check the saved account copy on external storage, the role
 * report in the channel's log, the exit dialog, pay results under each ch_switch value, and the
 * SDK's own login page when is_sw_bn is left as set. After each test the SDK is exited again.
 */
package com.jaltano.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.Button;

import com.example.platform.YH_PlatformDemo;
import com.jaltano.sdk.IBnSdk;
import com.jaltano.sdk.callback.PayCallBack;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.welsario.qqyx.R;

import java.lang.reflect.Field;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInTest;

/** The third-party channel path (ChannelAdapter on the stand-in channel) as the demo joins it. */
public class ChannelPathTest extends StandInTest {

    private YH_PlatformDemo demo;

    /**
     * Checks only the latest toast, unlike a record search, so an older toast with the same text
     * does not count.
     */
    private Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    @After
    public void leave() {
        // the next test (of any class) starts from an exited SDK with no login pending
        IBnSdk.getInstance().onExitGame(1);
        // The lock is a plain field with no reset call, so it is cleared by hand.
        BnSdkStateManager.getInstance().loginlock = false;
    }

    /** Starts the demo on a fresh SDK with the stand-in channel and inits it (server is_sw_bn as set). */
    private void init() throws Exception {
        // The SDK's singletons outlive a test: exit (onExitGame) is the code's own way back to
        // "not initialised"; the login lock and the channel chosen at class load have no call that
        // resets them, so they are set here (the channel by reflection, as IBnSdk() picks it).
        IBnSdk.getInstance().onExitGame(1);
        BnSdkStateManager.getInstance().loginlock = false;
        Field channel = IBnSdk.class.getDeclaredField("channelSdk");
        channel.setAccessible(true);
        // IBnSdk reads channelSdk as a static field; a new instance per test keeps one test's
        // channel state from leaking into the next.
        channel.set(null, ChannelSdkManager.newInstance());
        demo = Robolectric.buildActivity(YH_PlatformDemo.class).setup().get();
        demo.findViewById(R.drawable.icon_play_press).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(demo).getLastRequestedPermission() != null;
            }
        });
        String[] asked = shadowOf(demo).getLastRequestedPermission().requestedPermissions;
        shadowOf(demo.getApplication()).grantPermissions(asked);
        // A fresh int array is all zeros, PackageManager.PERMISSION_GRANTED, so every asked
        // permission is reported granted.
        demo.onRequestPermissionsResult(shadowOf(demo).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        await(toast("初始化成功"));
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    /** Channel login; the demo's token check on the game server and onLoginRsp follow. */
    private void login() throws Exception {
        // Must be set before init, since the init reply carries the switch that sends the login
        // button to the channel.
        server.setSetting("init.is_sw_bn", "0");
        init();
        demo.findViewById(R.drawable.mintegral_cm_backward_disabled).performClick();
        await(toast("回传 服务器登录验证 的数据 成功"));
        assertEquals("回传 服务器登录验证 的数据 成功", ShadowToast.getTextOfLatestToast());
    }

    private Object[] pay() throws Exception {
        HashMap<String, String> order = new HashMap<>();
        // Flat key, value pairs; the loop below puts each even index as key and the next as its
        // value.
        String[] fields = {"cp_order_id", "cp_" + System.nanoTime(), "role_id", "r1", "role_name", "角色", "role_level", "1",
                "vip_level", "0", "server_id", "1", "server_name", "s01", "amount", "600", "product_count", "60",
                "product_name", "60钻石", "product_type", "钻石", "product_id", "p1", "desc", "60钻石", "rate", "10",
                "notify_url", "http://www.test.com/notify_url"};
        for (int i = 0; i < fields.length; i += 2) {
            order.put(fields[i], fields[i + 1]);
        }
        // A two-slot array lets the anonymous callback hand back code and message; slot 0 stays
        // null until finish is called.
        final Object[] result = new Object[2];
        IBnSdk.getInstance().onPay(demo, order, new PayCallBack() {
            @Override
            public void finish(int code, String msg) {
                result[0] = code;
                result[1] = msg;
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DialogFragment page = (DialogFragment) demo.getFragmentManager().findFragmentByTag("pay_dialog");
                // When the SDK's own pay page opens, a back press, down then up, leaves it unpaid
                // so the callback fires; the channel path fires it without this.
                if (page != null && page.getDialog() != null && page.getDialog().isShowing()) {
                    // the SDK's own pay page: the player leaves it unpaid
                    page.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    page.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                return result[0] != null;
            }
        });
        return result;
    }

    @Test
    public void channelLoginIsCheckedAndRoleReportsAndExitPromptGoThroughTheChannel() throws Exception {
        login();
        // a bound account's copy on the shared card keeps the account but leaves the password out
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Saves a bound account with a password; the copy read back must hold the account name but
        // not the password.
        ChannelSdkManager.saveUserToNative(demo, "u1", "bound1", "secret1", null);
        // The folder name is the md5 of a fixed key and the file name is the app id, the place the
        // save writes to.
        File card = new File(Environment.getExternalStorageDirectory() + "/jaltano/" + HashUtils.md5("bnBindInfo"), SdkManager.getInstance().getSdkInfo().appId);
        String copy = new String(Files.readAllBytes(card.toPath()), "UTF-8");
        assertTrue(copy, copy.contains("bound1") && !copy.contains("secret1"));
        // Cleared so only log lines from the click below are searched.
        ShadowLog.clear();
        demo.findViewById(R.drawable.mintegral_cm_exits_selected).performClick();
        pass(200);
        boolean reached = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandInChannel")) {
            // Any one matching line from the channel's tag is enough.
            reached |= item.msg.startsWith("role enters game");
        }
        assertTrue("the role report reaches the channel", reached);

        // Back opens the exit dialog; its negative button must read as exit and finish the
        // activity.
        demo.onBackPressed();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Button exit = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("退出游戏", exit.getText().toString());
        exit.performClick();
        pass(100);
        assertTrue(demo.isFinishing());
    }

    @Test
    public void payFollowsTheServerSwitchChannelOrderOrTheSdkPay() throws Exception {
        login();
        Object[] channelOrder = pay();
        // Code 34 with the channel's cancel text: with ch_switch unset the order went to the
        // channel.
        assertEquals(34, channelOrder[0]);
        assertEquals("用户中途取消，订单未支付", channelOrder[1]);

        // With ch_switch "1" the order goes to the SDK's own pay page, closed by pay(), giving the
        // same code with the SDK's cancel text.
        server.setSetting("ch_switch", "1");
        Object[] sdkPay = pay();
        assertEquals(34, sdkPay[0]);
        assertEquals("取消支付", sdkPay[1]);
    }

    @Test
    public void serverSwitchOneTakesTheSdkOwnAccounts() throws Exception {
        // is_sw_bn is not set to "0" here, so the login button opens the SDK's own account page,
        // found by the bn_account_name id in the latest dialog.
        init();
        demo.findViewById(R.drawable.mintegral_cm_backward_disabled).performClick();
        final int name = demo.getResources().getIdentifier("bn_account_name", "id", demo.getPackageName());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(name) != null;
            }
        });
        assertNotNull("the SDK's login page", ShadowDialog.getLatestDialog().findViewById(name));
        assertEquals("welsario", ChannelSdkManager.channelName);
    }
}
