package com.jaltano.bn.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.example.platform.YH_PlatformDemo;
import com.jaltano.bn.bnfloat.FloatWindowManager;
import com.jaltano.bn.db.UserInfoService;
import com.jaltano.sdk.IBnSdk;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.ui.ExitGameDialogFragment;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.welsario.qqyx.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInTest;

/** The SDK's own login pages as the demo reaches them (BnPlatformSdk → LoginSDK), against the stand-in. */
public class LoginJobsTest extends StandInTest {

    /**
     * The demo's toast once the server has accepted the login token; every successful login ends
     * with it.
     */
    private static final String VERIFIED = "回传 服务器登录验证 的数据 成功";
    /**
     * The demo's login and logout buttons carry these ids.
     */
    private static final int LOGIN = R.drawable.mintegral_cm_backward_disabled;
    private static final int LOGOUT = R.drawable.mintegral_cm_backward_nor;

    private YH_PlatformDemo demo;

    /** Starts the demo and inits it, as a new start of the game (the saved accounts stay). */
    private void start() throws Exception {
        // The SDK's singletons outlive a test and a "restart": exit (onExitGame) is the code's own
        // way back to "not initialised"; the login lock has no call that resets it.
        IBnSdk.getInstance().onExitGame(1);
        BnSdkStateManager.getInstance().loginlock = false;
        // A new activity plays the game restarting; the saved accounts stay in the store.
        demo = Robolectric.buildActivity(YH_PlatformDemo.class).setup().get();
        // The demo's init button asks for permissions first, and init only goes on after the
        // result.
        demo.findViewById(R.drawable.icon_play_press).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(demo).getLastRequestedPermission() != null;
            }
        });
        String[] asked = shadowOf(demo).getLastRequestedPermission().requestedPermissions;
        // The permissions are granted before the result arrives, so checks made inside the
        // callback see them.
        shadowOf(demo.getApplication()).grantPermissions(asked);
        // An all-zero result array means every permission was granted, since PERMISSION_GRANTED is
        // 0.
        demo.onRequestPermissionsResult(shadowOf(demo).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        toast("初始化成功");
    }

    private void toast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared; one quickly replaced by another is missed.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // If the wait gave up, this fails showing the toast that did appear.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The shown view with that id name in the newest showing dialog that has it, or null. */
    private View view(String idName) {
        int id = demo.getResources().getIdentifier(idName, "id", demo.getPackageName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest dialog first; the shown list also keeps dismissed dialogs, hence the isShowing
        // check.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private View shown(final String idName) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(idName) != null;
            }
        });
        // Looked up again after the wait; null only if the wait gave up.
        return view(idName);
    }

    private void tap(String idName) throws Exception {
        shown(idName).performClick();
    }

    private void type(String idName, String text) throws Exception {
        ((TextView) shown(idName)).setText(text);
    }

    private String text(String idName) throws Exception {
        return ((TextView) shown(idName)).getText().toString();
    }

    /** Waits for the demo's token check to pass; closes the bind-phone prompt that may follow. */
    private void verified() throws Exception {
        toast(VERIFIED);
        // Gives the bind-phone prompt time to appear after the toast; it may not appear at all.
        pass(200);
        if (view("bn_bind_dialog_close") != null) {
            view("bn_bind_dialog_close").performClick();
        }
    }

    private void logout() throws Exception {
        demo.findViewById(LOGOUT).performClick();
        toast("注销账号 成功");
    }

    private String sms(final String phone) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.smsCode(phone) != null;
            }
        });
        return server.smsCode(phone);
    }

    /** Registers a new account with a name and password on the login pages; stays logged in. */
    private String register(String password) throws Exception {
        // nanoTime modulo 10^8 gives up to 8 digits, e.g. "t5u" + 12345678, so names differ
        // between runs sharing a store.
        String name = "t5u" + System.nanoTime() % 100000000L;
        demo.findViewById(LOGIN).performClick();
        tap("bn_account_register");
        type("bn_register_name", name);
        type("bn_register_password", password);
        tap("bn_register_submit");
        verified();
        return name;
    }

    /** Registers a phone account with the SMS code (smsreg); stays logged in. */
    private String phoneRegister() throws Exception {
        // 10000000 + (0..89999999) is always 8 digits, so the number has 11 digits, e.g.
        // 13912345678.
        String phone = "139" + (10000000 + System.nanoTime() % 90000000L);
        demo.findViewById(LOGIN).performClick();
        tap("bn_account_phone");
        // Switches the phone page from code login to registration with a code.
        tap("bn_phone_switch");
        type("bn_phone_number", phone);
        tap("bn_phone_send");
        type("bn_phone_code", sms(phone));
        tap("bn_phone_submit");
        verified();
        return phone;
    }

    @Test
    public void quickRegisterFromAutoRegThenLogoutRemovesTheBall() throws Exception {
        // With auto_reg on and no saved account, the login button opens quick registration with a
        // name and password already filled in.
        server.setSetting("init.auto_reg", "1");
        start();
        demo.findViewById(LOGIN).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return view("bn_quick_name") != null && text("bn_quick_name").length() > 0;
            }
        });
        String name = text("bn_quick_name");
        assertFalse(text("bn_quick_password").isEmpty());
        tap("bn_quick_submit");
        verified();
        // The float ball is added only after a login and removed by logout.
        assertTrue(FloatWindowManager.getInstance().getIsAdd());

        logout();
        assertFalse(FloatWindowManager.getInstance().getIsAdd());
        // an account is saved now: the account page with it, not quick register again
        demo.findViewById(LOGIN).performClick();
        // A saved account makes the login button open the account page filled with that name.
        assertEquals(name, text("bn_account_name"));
    }

    @Test
    public void accountLoginChecksEmptyFieldsAndReportsAWrongPassword() throws Exception {
        start();
        String name = register("abc12345");
        logout();
        demo.findViewById(LOGIN).performClick();
        assertEquals(name, text("bn_account_name"));
        type("bn_account_name", "");
        tap("bn_account_login");
        toast("请输入账号");
        type("bn_account_name", name);
        type("bn_account_password", "");
        tap("bn_account_login");
        toast("请输入密码");

        type("bn_account_password", "wrong999");
        tap("bn_account_login");
        toast("账号或密码错误");
        type("bn_account_password", "abc12345");
        tap("bn_account_login");
        verified();
    }

    @Test
    public void phoneLoginWithTheCodeAndForgottenPasswordByPhone() throws Exception {
        start();
        String phone = phoneRegister();
        logout();

        demo.findViewById(LOGIN).performClick();
        tap("bn_account_phone");
        type("bn_phone_number", phone);
        tap("bn_phone_send");
        String code = sms(phone);
        // A code one digit longer can never match the one sent.
        type("bn_phone_code", code + "1");
        tap("bn_phone_submit");
        toast("验证码错误");
        type("bn_phone_code", code);
        tap("bn_phone_submit");
        verified();
        logout();

        demo.findViewById(LOGIN).performClick();
        tap("bn_account_forget");
        type("bn_forget_phone", phone);
        tap("bn_forget_send");
        type("bn_forget_code", sms(phone));
        type("bn_forget_password", "new12345");
        tap("bn_forget_submit");
        toast("密码修改成功");
        // back on the account page with the account and the new password filled in
        assertEquals("new12345", text("bn_account_password"));
        tap("bn_account_login");
        verified();
    }

    @Test
    public void backShowsTheExitDialogWithTheServersPicture() throws Exception {
        server.setSetting("init.exit_ad.status", "1");
        // the picture path and the dialog are singletons that outlive a test (a test that ends right
        // after "exit" leaves its dismissal pending, so the dialog still counts as added): reset them
        BnSdkData.getInstance().setExitGamePicPath(null);
        Field dialog = ExitGameDialogFragment.class.getDeclaredField("instance");
        dialog.setAccessible(true);
        dialog.set(null, null);
        start();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BnSdkData.getInstance().getExitGamePicPath() != null;
            }
        });
        // With exit_ad on, back shows the exit dialog with the picture instead of leaving.
        demo.onBackPressed();
        assertTrue(shown("bn_exit_pic").isShown());
        tap("bn_exit_continue");
        // Lets the dismissal run before checking the dialog is gone.
        pass(100);
        assertNull(view("bn_exit_pic"));
        // "Continue" keeps the game running.
        assertFalse(demo.isFinishing());
    }

    @Test
    public void automaticLoginNextTimeUnlessLoggedOutOrTheTokenIsStale() throws Exception {
        start();
        String name = register("abc12345");
        // A restart with a valid saved token logs in without the account page.
        start();
        demo.findViewById(LOGIN).performClick();
        verified();
        // The account page never showed during the automatic login.
        assertNull(view("bn_account_login"));

        // a saved token the server no longer knows: its message, then the account page
        SqlDataEntity saved = UserInfoService.getLastUser();
        // A token the server does not know; the login must fall back to the account page.
        saved.token = "stale";
        UserInfoService.saveUser(saved);
        start();
        demo.findViewById(LOGIN).performClick();
        toast("登录已失效，请重新登录");
        assertEquals(name, text("bn_account_name"));
        tap("bn_account_login");
        verified();

        // After logout the next start does not log in by itself, but the name stays filled in.
        logout();
        start();
        demo.findViewById(LOGIN).performClick();
        assertEquals(name, text("bn_account_name"));
    }
}
