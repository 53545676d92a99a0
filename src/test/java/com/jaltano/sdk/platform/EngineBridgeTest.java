package com.jaltano.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jaltano.sdk.IBnSdk;
import com.jaltano.sdk.utils.BnSdkStateManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.EngineExample;
import standin.StandInTest;

/** The engine bridge's JSON in and out, with the engine example (standin.EngineExample) as the engine. */
public class EngineBridgeTest extends StandInTest {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream console;
    private EngineExample engine;

    @Before
    public void capture() throws Exception {
        // the example prints each result as "[EngineExample] <callback> <json>"
        console = System.out;
        // Autoflush is on and the encoding is UTF-8, so last() sees each line at once and can
        // decode the Chinese messages.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
    }

    @After
    public void release() {
        System.setOut(console);
        // the next test (of any class) starts from an exited SDK with no login pending
        IBnSdk.getInstance().onExitGame(1);
        BnSdkStateManager.getInstance().loginlock = false;
    }

    /** The JSON the engine got last through the callback, or null. */
    private JSONObject last(String callback) throws Exception {
        String text = new String(printed.toByteArray(), StandardCharsets.UTF_8);
        String head = "[EngineExample] " + callback + " ";
        // lastIndexOf picks the most recent result of that callback. Earlier results stay in the
        // buffer.
        int at = text.lastIndexOf(head);
        // This relies on each printed result ending with a newline; without one, indexOf gives -1
        // and substring throws.
        return at < 0 ? null : new JSONObject(text.substring(at + head.length(), text.indexOf('\n', at)).trim());
    }

    private Callable<Boolean> answered(final String callback) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return last(callback) != null;
            }
        };
    }

    /** Taps the view of the latest dialog with that id name once it is shown. */
    private void tapInDialog(String idName) throws Exception {
        final int id = engine.getResources().getIdentifier(idName, "id", engine.getPackageName());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The view must be shown, not just present, so a tap never lands on a page that is
                // still hidden.
                return dialog != null && dialog.findViewById(id) != null && dialog.findViewById(id).isShown();
            }
        });
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void initLoginAndPayAnswerJsonAndMalformedJsonIsRefused() throws Exception {
        // The SDK's singletons outlive a test: exit (onExitGame) is the code's own way back to
        // "not initialised"; the login lock has no call that clears it outside a login.
        IBnSdk.getInstance().onExitGame(1);
        BnSdkStateManager.getInstance().loginlock = false;
        // setup() runs the example through resume, which is where it asks for permissions; the
        // await below waits for that request.
        engine = Robolectric.buildActivity(EngineExample.class).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(engine).getLastRequestedPermission() != null;
            }
        });
        String[] asked = shadowOf(engine).getLastRequestedPermission().requestedPermissions;
        shadowOf(engine.getApplication()).grantPermissions(asked);
        // The permissions are granted before the result is delivered. An int array of zeros means
        // every entry is PERMISSION_GRANTED.
        engine.onRequestPermissionsResult(shadowOf(engine).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        await(answered("sdkInitCallBack"));
        assertEquals(64, last("sdkInitCallBack").getInt("code"));

        // sdkLogin brings the SDK's login page; the example checks the token and calls sdkLoginRsp
        tapInDialog("bn_account_quick");
        tapInDialog("bn_quick_submit");
        await(answered("sdkLoginRspCallBack"));
        assertEquals(7, last("sdkLoginRspCallBack").getInt("code"));

        // The buttons sit in the first child of the content view; every child is cast to Button.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) engine.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            if ("支付".equals(((Button) button).getText().toString())) {
                button.performClick();
            }
        }
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                DialogFragment page = (DialogFragment) engine.getFragmentManager().findFragmentByTag("pay_dialog");
                if (page != null && page.getDialog() != null && page.getDialog().isShowing()) {
                    // the player leaves the pay page unpaid
                    page.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    page.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                // The check repeats each round, so a pay page that shows up late is still left.
                return last("sdkPayCallBack") != null;
            }
        });
        assertEquals(34, last("sdkPayCallBack").getInt("code"));
        assertEquals("取消支付", last("sdkPayCallBack").getString("msg"));

        // Truncated JSON is refused before sdkInit returns, so the result can be read with no
        // await.
        BnOlEngineAdapter.getInstance().sdkInit("{\"orientation\":");
        assertEquals(65, last("sdkInitCallBack").getInt("code"));
        assertEquals("初始化失败", last("sdkInitCallBack").getString("msg"));
        BnOlEngineAdapter.getInstance().sdkPay("{\"amount\":");
        assertEquals(33, last("sdkPayCallBack").getInt("code"));
    }
}
