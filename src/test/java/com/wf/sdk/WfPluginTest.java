package com.wf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jaltano.sdk.IBnSdk;
import com.jaltano.sdk.utils.BnSdkStateManager;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInTest;
import standin.WfHostExample;

/** The WF plug-in on the WF host's stand-in, through the host example (standin.WfHostExample). */
public class WfPluginTest extends StandInTest {

    private WfHostExample host;

    @After
    public void leave() {
        // the next test (of any class) starts from an exited SDK with no login pending
        IBnSdk.getInstance().onExitGame(1);
        BnSdkStateManager.getInstance().loginlock = false;
    }

    /** Taps the view of the latest dialog with that id name once it is shown. */
    private void tapInDialog(String idName) throws Exception {
        final int id = host.getResources().getIdentifier(idName, "id", host.getPackageName());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The view must be on screen, not only in the layout, so the tap lands on the page
                // the user would see.
                return dialog != null && dialog.findViewById(id) != null && dialog.findViewById(id).isShown();
            }
        });
        // await gives up silently after 10 s. On a timeout this line fails with a null dialog or
        // view rather than with a message.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void loginIsCheckedByTheWfServerAndAnUnpaidOrderIsReported() throws Exception {
        // The SDK's singletons outlive a test: exit (onExitGame) is the code's own way back to
        // "not initialised"; the login lock has no call that clears it outside a login.
        IBnSdk.getInstance().onExitGame(1);
        BnSdkStateManager.getInstance().loginlock = false;
        // setup() runs create, start and resume, which is where the plug-in starts init and asks
        // for its permission.
        host = Robolectric.buildActivity(WfHostExample.class).setup().get();
        // the plug-in asks for its permission; the host forwards the answer to it
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(host).getLastRequestedPermission() != null;
            }
        });
        String[] asked = shadowOf(host).getLastRequestedPermission().requestedPermissions;
        shadowOf(host.getApplication()).grantPermissions(asked);
        // new int[n] is all zeros, and PERMISSION_GRANTED is 0, so every asked permission is
        // answered as granted.
        host.onRequestPermissionsResult(shadowOf(host).getLastRequestedPermission().requestCode, asked, new int[asked.length]);

        // init done, the host logs in: the SDK's login page, then the WF server's login check
        tapInDialog("bn_account_quick");
        // The quick-login page appears only after the first tap; tapInDialog waits for it.
        tapInDialog("bn_quick_submit");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WFSDK.getInstance().getLoginResult() != null;
            }
        });
        assertNotNull("the host's login result", WFSDK.getInstance().getLoginResult());
        // matches() needs the whole text to fit, e.g. "uid=123&1, token" passes and "xuid=123&1,
        // token" does not.
        assertTrue(WFSDK.getInstance().getLoginResult().toString().matches("uid=\\d+&1, .*"));

        // Every child of the host's first content view is cast to Button, so any other view there
        // throws ClassCastException.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            // Every button labelled 支付 is clicked, not just the first.
            if ("支付".equals(((Button) button).getText().toString())) {
                button.performClick();
            }
        }
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DialogFragment page = (DialogFragment) host.getFragmentManager().findFragmentByTag("pay_dialog");
                // This runs on each poll, so a pay page that is still showing after one back press
                // gets another.
                if (page != null && page.getDialog() != null && page.getDialog().isShowing()) {
                    // the player leaves the pay page unpaid; the plug-in then asks the WF server
                    page.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    page.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                return "订单未支付".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
    }
}
