/*
 * Drives the SDK's pay flow in Robolectric against the test server, starting from the demo
 * activity. initAndLogin clicks through init (granting the asked permissions) and quick login in
 * dialogs. pay() then hands a fixed order to IBnSdk.onPay and waits for the pay_dialog fragment.
 * Each test acts on what opens: the web page (its JavaScript bridge and links), the native page
 * switched on through manifest meta-data, or a bare BnWebView. The result code arrives through
 * Result. The BnSdkStateManager singleton and ManifestUtils' meta-data outlive a test, so
 * initAndLogin resets the buy state and the native-page tests switch the page off again in
 * finally.
 */
package com.jaltano.sdk.bnpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.platform.YH_PlatformDemo;
import com.jaltano.sdk.IBnSdk;
import com.jaltano.sdk.callback.PayCallBack;
import com.jaltano.sdk.ui.widget.BnWebView;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.BnWebUtils;
import com.jaltano.sdk.utils.ManifestUtils;
import com.welsario.qqyx.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInTest;

/**
 * Pay as the game starts it (IBnSdk.onPay, which hands it to BnPlatformSdk.onPay and BnPaySDK) after
 * the demo's init and login, against the stand-in: the web pay page, the native page, their results.
 */
public class BnPayFlowTest extends StandInTest {

    /**
     * Set by initAndLogin; view() and page() use its resources and fragment manager, so every pay
     * test calls initAndLogin before anything else.
     */
    private YH_PlatformDemo demo;
    /**
     * The name the quick-login dialog showed; the web pay URL must carry it as user_name.
     */
    private String userName;

    /** What a pay call got back (null code: nothing yet). */
    private static class Result implements PayCallBack {
        /**
         * An Integer rather than an int, so "no result yet" (null) differs from every code; done()
         * polls for it to become non-null.
         */
        Integer code;
        String msg;

        @Override
        public void finish(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    private void initAndLogin() throws Exception {
        // the buy state lives in a singleton across tests; a test that failed mid-pay must not block the next
        BnSdkStateManager.getInstance().setBuyState(0);
        // setup() takes the activity through create, start and resume so its buttons can be
        // clicked.
        demo = Robolectric.buildActivity(YH_PlatformDemo.class).setup().get();
        // The demo's buttons carry ids named after drawables; this first one starts init, which
        // asks for permissions before it can finish.
        demo.findViewById(R.drawable.icon_play_press).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(demo).getLastRequestedPermission() != null;
            }
        });
        // Every permission asked for is granted to the application and then reported to the
        // activity as granted: new int[n] is all zeros, and 0 is PERMISSION_GRANTED. Init then
        // goes on to its success toast.
        String[] asked = shadowOf(demo).getLastRequestedPermission().requestedPermissions;
        shadowOf(demo.getApplication()).grantPermissions(asked);
        demo.onRequestPermissionsResult(shadowOf(demo).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        await(toast("初始化成功"));
        // The second demo button opens the login dialog; its quick-account button is looked up by
        // id name in the latest dialog.
        demo.findViewById(R.drawable.mintegral_cm_backward_disabled).performClick();
        await(shown("bn_account_quick"));
        view("bn_account_quick").performClick();
        // The quick name is filled in after the dialog appears, so it is read only once it is
        // non-empty.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View name = view("bn_quick_name");
                return name != null && ((TextView) name).getText().length() > 0;
            }
        });
        userName = ((TextView) view("bn_quick_name")).getText().toString();
        view("bn_quick_submit").performClick();
        await(toast("回传 服务器登录验证 的数据 成功"));
        // Checked here so that a login that did not complete fails at this step rather than later
        // as a pay failure.
        assertEquals(3, BnSdkStateManager.getInstance().lifeCycle);
        // The bind dialog is closed only when it exists and is shown, since the code allows for
        // logins where it does not appear.
        View close = view("bn_bind_dialog_close");
        if (close != null && close.isShown()) {
            close.performClick();
        }
    }

    /**
     * Resolves the id by resource name at run time and searches only the latest dialog. It gives
     * null when no dialog has been shown or the view is not in that dialog.
     */
    private View view(String idName) {
        int id = demo.getResources().getIdentifier(idName, "id", demo.getPackageName());
        return ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(id);
    }

    private Callable<Boolean> shown(final String idName) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both non-null and shown are required; a view that exists but is hidden does not
                // count.
                return view(idName) != null && view(idName).isShown();
            }
        };
    }

    /**
     * Compares with the latest toast only, so a later toast hides an earlier match.
     */
    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static Callable<Boolean> done(final Result result) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.code != null;
            }
        };
    }

    /** Starts a pay as the game does; returns once the pay page is up. */
    private Result pay() throws Exception {
        // The keys and values arrays are paired by index into the order map; both must keep the
        // same length and order.
        HashMap<String, String> order = new HashMap<>();
        String[] keys = {"cp_order_id", "role_id", "role_name", "role_level", "vip_level", "server_id", "server_name",
                "amount", "product_count", "product_name", "product_type", "product_id", "desc", "rate", "notify_url"};
        // cp_order_id takes nanoTime so that each pay in a run sends a different game order id. An
        // amount of 600 appears as total_fee=600 in the web URL and as 6.0 on the native page.
        String[] values = {"cp_" + System.nanoTime(), "r1", "勇士", "9", "1", "1", "s01", "600", "60", "六十钻石", "钻石",
                "product_01", "购买60钻石", "10", "http://game.example/notify"};
        for (int i = 0; i < keys.length; i++) {
            order.put(keys[i], values[i]);
        }
        Result result = new Result();
        // onPay returns before the pay ends; the outcome comes later through Result.finish.
        IBnSdk.getInstance().onPay(demo, order, result);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for pay_dialog to be resumed, not only added, so that its view exists for
                // webViewOf and the view lookups.
                return page("pay_dialog") != null && page("pay_dialog").isResumed();
            }
        });
        return result;
    }

    /**
     * Searches only the activity's fragment manager, so it finds top-level fragments; the native
     * page's web cashier is looked up in pay_dialog's child manager instead.
     */
    private Fragment page(String tag) {
        return demo.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Takes the first child of the page's fl_content container as the WebView.
     */
    private static WebView webViewOf(Fragment page) {
        View content = page.getView().findViewById(page.getResources().getIdentifier("fl_content", "id",
                page.getActivity().getPackageName()));
        return (WebView) ((ViewGroup) content).getChildAt(0);
    }

    private static String payPage(String key) {
        // Reads pay_page.<key> from the server's settings, so the test follows whichever links the
        // server is set to serve.
        return server.settings().getAsJsonObject("pay_page").get(key).getAsString();
    }

    /** The stand-in page's own order call: the signed order it got from the app, posted to /api/request. */
    private static JSONObject postOrder(JSONObject signed) throws Exception {
        // Null-valued keys are left out; every other value is sent as its string form, URL-encoded
        // in UTF-8 and joined with & into a form body.
        StringBuilder form = new StringBuilder();
        for (Iterator<String> keys = signed.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!signed.isNull(key)) {
                form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(signed.getString(key), "UTF-8"));
            }
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/api/request").openConnection();
        // setDoOutput(true) makes HttpURLConnection send the body as a POST.
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = http.getOutputStream();
        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        // getInputStream throws on an HTTP error status, so a refused post fails the test here.
        InputStream in = http.getInputStream();
        // The \A delimiter makes Scanner return the whole body as a single token, which is parsed
        // as one JSON object.
        return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }

    @Test
    public void webPayPageOpensWithTheOrderSignsItForThePageAndItsCloseLinkCancels() throws Exception {
        initAndLogin();
        Result result = pay();
        WebView web = webViewOf(page("pay_dialog"));
        String url = shadowOf(web).getLastLoadedUrl();
        // The page must load from the server's /index/web path with the order as query parameters.
        assertTrue(url, url.startsWith(server.url() + "/index/web?"));
        // The product name is compared in its Uri.encode form, as it appears percent-encoded in
        // the URL.
        assertTrue(url, url.contains("total_fee=600") && url.contains("product_name=" + Uri.encode("六十钻石"))
                && url.contains("user_name=" + userName));

        // the page asks the app for the order through its "android" bridge and gets it signed
        ((SendCpData) shadowOf(web).getJavascriptInterface("android"))
                .jsCall("{\"action\":\"cpinfo\",\"payType\":\"10\",\"showNav\":\"1\",\"callbackName\":\"onCpInfo\"}");
        // The signed order comes back to the page later, as evaluated JavaScript, so the test
        // polls for it.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(webViewOf(page("pay_dialog"))).getLastEvaluatedJavascript() != null;
            }
        });
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:onCpInfo({"));
        // Strips "javascript:onCpInfo(" and the final ")" to leave the JSON literal. The function
        // name is the callbackName that jsCall was given.
        JSONObject signed = new JSONObject(js.substring("javascript:onCpInfo(".length(), js.length() - 1));
        // payType "10" in the bridge request comes back as pay_type "10" in the signed order.
        assertEquals("10", signed.getString("pay_type"));
        // Posting the signed order plays the page's part. Code 1 means the server accepted it, and
        // data.order_sn is the server's order number.
        JSONObject answer = postOrder(signed);
        assertEquals(answer.toString(), 1, answer.getInt("code"));
        String sn = answer.getJSONObject("data").getString("order_sn");

        // the page's links, as the stand-in's settings give them: the order number, then close
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, payPage("order_info_url").replace("{order_sn}", sn)));
        assertEquals(sn, BnSdkStateManager.getInstance().getBn_order_id());
        // The order link alone does not end the pay.
        assertNull(result.code);
        // The close link ends the pay: code 34, with 取消支付 as the latest toast.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, payPage("close_url"));
        await(done(result));
        assertEquals(Integer.valueOf(34), result.code);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }

    /** A page that redirects starts again: its first time-out goes, so it cannot cut short the next load. */
    @Test
    public void aRedirectedPageLeavesNoTimeOutForTheNextLoad() {
        // A BnWebView built directly on an activity that is not set up, so no pay flow or server
        // is involved.
        BnWebView page = new BnWebView(Robolectric.buildActivity(Activity.class).get(), "pay");
        final List<String> ends = new ArrayList<String>();
        page.setOnProgressListener(new BnWebView.OnProgressListener() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {}
            public void onPageFinished(WebView view, String url) {}
            public void onPageRealFinish(WebView view) {
                ends.add("finished");
            }
            public void onPageError(WebView view) {}
            public void onPageTimeOut() {
                ends.add("timed out");
            }
        });
        // The page callbacks are called directly instead of loading URLs, so time passes only
        // through idleFor on the main looper.
        page.onPageStarted(page.getWebView(), "http://127.0.0.1/a", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // b starts 1 second after a, as a redirect would, and finishes at once. 21 seconds of
        // looper time then pass after a's start with no time-out reported, while c stays
        // unfinished for 10 of them. The list expects exactly the two finishes.
        page.onPageStarted(page.getWebView(), "http://127.0.0.1/b", null);
        page.onPageRealFinish(page.getWebView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        page.onPageStarted(page.getWebView(), "http://127.0.0.1/c", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        page.onPageRealFinish(page.getWebView());
        assertEquals("[finished, finished]", ends.toString());
    }

    /** A page's file request with no fragment opens the picker from the activity, and the picked file goes back to the page. */
    @Test
    public void aPagesFileRequestOpensThePickerFromTheActivityAndGetsThePickedFile() {
        // setup() leaves the activity resumed so that it can start another activity for a result.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> picked = new ArrayList<Object>();
        // getFile is called on a page with no fragment, so the picker is started from the
        // activity.
        new BnWebView(activity, "pay").getFile("image/*", new ValueCallback<Object>() {
            public void onReceiveValue(Object value) {
                picked.add(value);
            }
        });
        // The pick is started with request code 52.
        assertEquals(52, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // The result is handed to the BnWebUtils singleton, not the activity's onActivityResult,
        // and still reaches the callback given to getFile.
        BnWebUtils.getInstance().seleteH5File(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        // The callback gets a Uri array holding the picked content URI.
        assertEquals("[content://media/external/images/1]", Arrays.toString((Uri[]) picked.get(0)));
    }

    @Test
    public void aSecondPayWhileOneRunsIsRefusedAndTheFirstCallerKeepsItsResult() throws Exception {
        initAndLogin();
        Result first = pay();
        Result second = new Result();
        // A copy of the running order from BnPaySDK makes the second call repeat the first; it is
        // refused with a toast while the first pay runs.
        IBnSdk.getInstance().onPay(demo, new HashMap<>(BnPaySDK.getInstance().getOrders()), second);
        assertEquals("正在支付中，请勿重复操作", ShadowToast.getTextOfLatestToast());

        // Back is sent to the pay dialog's window as a down/up pair; this ends the first pay with
        // 34 and 取消支付. The refused caller's Result is never called.
        View window = ((DialogFragment) page("pay_dialog")).getDialog().getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        await(done(first));
        assertEquals(Integer.valueOf(34), first.code);
        assertEquals("取消支付", first.msg);
        assertNull(second.code);
    }

    /** The manifest's BN_CHANGE_PAY_PAGE "true" (the native page) on or off; ManifestUtils keeps its meta-data across tests. */
    private static void nativePage(boolean on) {
        // get is called first, then the meta-data of ManifestUtils' application info is edited.
        // ManifestUtils keeps that meta-data across tests, so each test that turns the native page
        // on turns it off in finally.
        ManifestUtils.get("BN_CHANGE_PAY_PAGE");
        if (on) {
            ManifestUtils.getApplicationInfo().metaData.putString("BN_CHANGE_PAY_PAGE", "true");
        } else {
            ManifestUtils.getApplicationInfo().metaData.remove("BN_CHANGE_PAY_PAGE");
        }
    }

    @Test
    public void nativePageShowsTheOrderAndAlipayLeavesItUnpaid() throws Exception {
        initAndLogin();
        nativePage(true);
        try {
            Result result = pay();
            // On the native page, d_aG holds the product name and d_aH the amount: 600 in the
            // order shows as "6.0".
            assertEquals("六十钻石", ((TextView) view("d_aG")).getText().toString());
            assertEquals("6.0", ((TextView) view("d_aH")).getText().toString());
            // d_aN and then d_aF are clicked in that order; the pay ends with 33 and 支付失败.
            view("d_aN").performClick();
            view("d_aF").performClick();
            await(done(result));
            assertEquals(Integer.valueOf(33), result.code);
            assertEquals("支付失败", result.msg);
            boolean alipayAsked = false;
            // Searches the PayTask log lines for out_trade_no equal to the order id that the state
            // manager holds. This shows the Alipay request used that saved order.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PayTask")) {
                alipayAsked |= item.msg.contains("out_trade_no=" + BnSdkStateManager.getInstance().getBn_order_id());
            }
            assertTrue("Alipay was not asked for the saved order", alipayAsked);
        } finally {
            nativePage(false);
        }
    }

    @Test
    public void nativePagesWebPayCloseAsksTheServerUnpaidFailsPaidSucceeds() throws Exception {
        initAndLogin();
        nativePage(true);
        try {
            // Runs the whole flow twice in one login, unpaid and then paid, so the second round
            // also shows that a new pay can start once the first has ended.
            for (boolean paid : new boolean[]{false, true}) {
                Result result = pay();
                // On the native page d_aF opens the web cashier as the child fragment payweb
                // inside pay_dialog.
                view("d_aF").performClick();
                final Fragment outer = page("pay_dialog");
                await(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        Fragment web = outer.getChildFragmentManager().findFragmentByTag("payweb");
                        return web != null && web.isResumed();
                    }
                });
                Fragment web = outer.getChildFragmentManager().findFragmentByTag("payweb");
                String sn = BnSdkStateManager.getInstance().getBn_order_id();
                // The cashier URL carries the order number the state manager saved.
                assertEquals(server.url() + "/index/cashier?order_sn=" + sn, shadowOf(webViewOf(web)).getLastLoadedUrl());
                if (paid) {
                    // markPaid changes the order on the server only; the app finds out when
                    // closing the cashier asks the server.
                    assertTrue(server.markPaid(sn));
                }
                web.getView().findViewById(web.getResources().getIdentifier("iv_close", "id", demo.getPackageName())).performClick();
                await(done(result));
                // Closing the cashier gives 33 with 支付失败 for an unpaid order, and 32 with 支付成功 for
                // a paid one.
                assertEquals(paid ? Integer.valueOf(32) : Integer.valueOf(33), result.code);
                assertEquals(paid ? "支付成功" : "支付失败", result.msg);
            }
        } finally {
            nativePage(false);
        }
    }
}
