/*
 * Runs the demo activity under Robolectric and presses its buttons as a player would, then checks
 * each outcome by the latest toast text, the top dialog, a fragment tag or the reports the server
 * recorded. Buttons are found by R.drawable constants used as view ids, and SDK dialog views by id
 * names resolved at run time. The helpers nest as start, then init, then login: init builds an
 * activity, presses the init button and grants permissions, and login registers an account on top.
 * The demo field always holds the newest activity, and the view lookups resolve their ids through
 * it.
 */
package com.example.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltano.sdk.bnpay.BnPaySDK;
import com.welsario.qqyx.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInTest;

/** The demo's buttons, each as a player presses them, against the stand-in server. */
public class DemoJobsTest extends StandInTest {

    /**
     * Counts registrations across all test instances, since JUnit makes a new instance per test.
     * Its value goes after the nanoTime part: a remainder of 4321 with users 0 gives
     * "player43210", and the next call ends in 1 instead.
     */
    private static int users;
    private YH_PlatformDemo demo;

    private void start() {
        // setup() takes the new activity through create, start and resume, so its buttons exist
        // before any tap.
        demo = Robolectric.buildActivity(YH_PlatformDemo.class).setup().get();
    }

    private void tap(int id) {
        // findViewById only finds a button whose id equals the R.drawable constant passed in.
        demo.findViewById(id).performClick();
    }

    private Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares with the latest toast only, so a matching toast that another toast has
                // already replaced no longer counts.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** A view of the top shown dialog by its id name. */
    private View dialogView(String idName) {
        // Only the most recently shown dialog is searched, and the result is null when no dialog
        // has been shown yet.
        Dialog dialog = ShadowDialog.getLatestDialog();
        int id = demo.getResources().getIdentifier(idName, "id", demo.getPackageName());
        return dialog == null ? null : dialog.findViewById(id);
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null. The amount
     * dialog's input is reached this way, through the window's decor view, rather than by an id.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Callable<Boolean> shown(final String idName) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = dialogView(idName);
                // isShown is true only when the view and all its ancestors are visible and
                // attached, so a view on a hidden page does not count.
                return view != null && view.isShown();
            }
        };
    }

    /**
     * Waits for the activity to record a permission request and answers every asked permission the
     * same way. It then delivers the answer itself through onRequestPermissionsResult, because
     * Robolectric records the request without calling back.
     */
    private void answerPermissions(boolean allow) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(demo).getLastRequestedPermission() != null;
            }
        });
        String[] asked = shadowOf(demo).getLastRequestedPermission().requestedPermissions;
        // A new int array is all 0, which is PERMISSION_GRANTED; a denial fills it with -1, which
        // is PERMISSION_DENIED.
        int[] results = new int[asked.length];
        if (allow) {
            shadowOf(demo.getApplication()).grantPermissions(asked);
        } else {
            shadowOf(demo.getApplication()).denyPermissions(asked);
            java.util.Arrays.fill(results, -1);
        }
        // The recorded request code is passed back unchanged with the same permission names.
        demo.onRequestPermissionsResult(shadowOf(demo).getLastRequestedPermission().requestCode, asked, results);
    }

    private void init() throws Exception {
        start();
        tap(R.drawable.icon_play_press);
        answerPermissions(true);
        // The same check is asserted after await, so the success toast is what the helper finally
        // verifies.
        await(toast("初始化成功"));
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    /** Registers a new account on the login page; the demo checks the token and hands it back. */
    private void login() throws Exception {
        init();
        // Opens the login pages; the account page has to offer the register link before the form
        // can be filled.
        tap(R.drawable.mintegral_cm_backward_disabled);
        await(shown("bn_account_register"));
        dialogView("bn_account_register").performClick();
        // The submit button being shown marks the register page as ready for its name and password
        // fields.
        await(shown("bn_register_submit"));
        ((EditText) dialogView("bn_register_name")).setText("player" + System.nanoTime() % 100000 + users++);
        ((EditText) dialogView("bn_register_password")).setText("abc12345");
        dialogView("bn_register_submit").performClick();
        await(toast("回传 服务器登录验证 的数据 成功"));
        assertEquals("回传 服务器登录验证 的数据 成功", ShadowToast.getTextOfLatestToast());
        // A bind prompt may follow the login. It is closed only when shown, so later steps act on
        // the demo and not on the prompt.
        View close = dialogView("bn_bind_dialog_close");
        if (close != null && close.isShown()) {
            close.performClick();
        }
    }

    @Test
    public void initAsksForPermissionsAndADeniedOneIsAskedAgain() throws Exception {
        init();
        // Builds a second activity after the first init succeeded; this time the permission
        // request is denied.
        start();
        tap(R.drawable.icon_play_press);
        answerPermissions(false);
        // After the denial and pass(500), the newest dialog must be open, and that dialog is taken
        // as the request being shown again.
        pass(500);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertNotNull(retry);
        assertTrue(retry.isShowing());
    }

    @Test
    public void loginThenLogout() throws Exception {
        login();
        tap(R.drawable.mintegral_cm_backward_nor);
        await(toast("注销账号 成功"));
        assertEquals("注销账号 成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payAsksAmountAndProductAndAnEmptyAmountIsRefused() throws Exception {
        login();
        tap(R.drawable.mintegral_cm_backward_selected);
        // The pay button shows an AlertDialog for the amount, and its input is found by searching
        // the window.
        AlertDialog amount = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText money = editText(amount.getWindow().getDecorView());
        money.setText("");
        // The amount is submitted with the negative button, and an empty amount has to end in the
        // refusal toast.
        amount.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(toast("金额输入有误"));
        assertEquals("金额输入有误", ShadowToast.getTextOfLatestToast());

        money.setText("0.29");
        // A valid amount on the same dialog leads on to the product list, which is the next
        // AlertDialog shown.
        amount.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pass(100);
        AlertDialog product = (AlertDialog) ShadowDialog.getLatestDialog();
        product.getListView().performItemClick(null, 0, 0);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends when the order reaches /api/request or when the pay fragment
                // appears; the assertion below then requires the fragment.
                return server.reports("/api/request").size() > 0 || demo.getFragmentManager().findFragmentByTag("pay_dialog") != null;
            }
        });
        assertNotNull(demo.getFragmentManager().findFragmentByTag("pay_dialog"));
        // 0.29 yuan is 29 fen, though 0.29 * 100 comes just below 29 as a double
        assertEquals("29", BnPaySDK.getInstance().getOrders().get("amount"));
    }

    /** With no order left, a retry restarts once and ends; a restart ends at once. */
    @Test
    public void retryingOrdersWithNoneLeftEnds() {
        start();
        // There are no assertions here: the test passes when both calls return without throwing.
        demo.retryOrders(0, false);
        demo.retryOrders(0, true);
    }

    @Test
    public void roleAndBuyReportsReachTheServer() throws Exception {
        login();
        tap(R.drawable.gdt_ic_volume_off);
        await(toast("上报 角色信息 成功"));
        // No toast is awaited between entering the game and the level-up tap.
        tap(R.drawable.mintegral_cm_exits_selected);
        tap(R.drawable.mintegral_cm_exits);
        await(toast("上报 角色升级 成功"));
        tap(R.drawable.mintegral_cm_exits_nor);
        await(toast("上报 购买物品 成功"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.reports("/cash/reportLevel").size() >= 2;
            }
        });
        // The await accepted two or more reports, and this assertion then rejects a third.
        assertEquals(2, server.reports("/cash/reportLevel").size());
    }

    @Test
    public void userInfoThenRealNameThenAlreadyVerified() throws Exception {
        login();
        tap(R.drawable.gdt_ic_volume_on);
        await(toast("获取 账号的 用户信息成功 , 当前账户 未实名验证"));
        assertEquals("获取 账号的 用户信息成功 , 当前账户 未实名验证", ShadowToast.getTextOfLatestToast());

        // The same button first opens the real-name form, because the account is not verified yet.
        tap(R.drawable.mintegral_cm_end_animation);
        await(shown("bn_vn_name"));
        ((EditText) dialogView("bn_vn_name")).setText("张三");
        ((EditText) dialogView("bn_vn_id")).setText("11010519491231002X");
        dialogView("bn_vn_submit").performClick();
        await(toast("实名验证成功"));
        assertEquals("实名验证成功", ShadowToast.getTextOfLatestToast());

        // Pressed again after verification, the same button gives a toast instead of the form.
        tap(R.drawable.mintegral_cm_end_animation);
        await(toast("当前账户 已经实名验证过"));
        assertEquals("当前账户 已经实名验证过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsTheExitDialogAndExitFinishes() throws Exception {
        login();
        // Calls onBackPressed on the activity directly, as the system back key would.
        demo.onBackPressed();
        await(shown("bn_exit_confirm"));
        dialogView("bn_exit_confirm").performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for finish() to have been called, not for the activity to be destroyed.
                return demo.isFinishing();
            }
        });
        assertTrue(demo.isFinishing());
    }
}
