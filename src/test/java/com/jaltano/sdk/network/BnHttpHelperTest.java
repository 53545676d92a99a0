/*
 * Each test starts a loopback HTTP server that records every request body and answers with
 * whatever JSON the test put in reply. It then posts through BnHttpHelper and pumps Robolectric's
 * main looper until the callback has filled a result array. The tests fix how a code-1 reply is
 * parsed into the callback's type or handed over as text, and how other codes and unreachable
 * hosts reach onError. They also fix how BaseModel.getSign builds its digest from the params and
 * the SDK's paySign. A test must set reply before it posts, because the handler reads it on the
 * server's thread.
 */
package com.jaltano.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltano.sdk.entity.OrderEntity;
import com.jaltano.sdk.model.BaseModel;
import com.jaltano.sdk.utils.SdkManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply rules and the sign that every server call of the SDK rests on. */
@RunWith(RobolectricTestRunner.class)
public class BnHttpHelperTest {

    private HttpServer server;
    /**
     * Request bodies in order of arrival: the handler thread appends, and tests read them only
     * after await has seen the callback.
     */
    private final List<String> bodies = new ArrayList<>();
    /**
     * Read by the handler on each request, so a test may change it between posts, as the second
     * test does.
     */
    private String reply;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back. A backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // The whole body is read before replying, so what the helper posted is recorded
                // exactly, e.g. money=6 for a one-entry map.
                bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                // The length is the UTF-8 byte count, not the character count, which differs for
                // the Chinese msg.
                exchange.sendResponseHeaders(200, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            }
        });
        // With no executor set, exchanges run on the server's own thread, so the reply arrives
        // while the test thread sits in await.
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/request";
    }

    /** Runs the main looper until the callback has been called. */
    private static void await(Object[] result) throws InterruptedException {
        // Stops once slot 0 is set, or after 500 rounds of 10 ms (about five seconds) without
        // failing, leaving the assertions below to report a timeout. Idling the main looper lets
        // any callback posted to it run.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void successParsesDataIntoTheCallersTypeAfterMovingToTheSpareDomain() throws Exception {
        reply = "{\"code\":1,\"msg\":\"ok\",\"data\":{\"order_sn\":\"S1\",\"url\":\"http://pay\"}}";
        final Object[] result = new Object[3];
        HashMap<String, Object> params = new HashMap<>();
        params.put("money", 6);
        // The first address is port 1 on loopback, where nothing listens, so the reply can only
        // come from the second address, this server's url().
        new BnHttpHelper.Builder().setRequestTime(new int[]{2, 1}, new String[]{"http://127.0.0.1:1/api/request", url()})
                .build().doPost("http://127.0.0.1:1/api/request", params, new HttpCallBack<OrderEntity>() {
                    @Override
                    public void onSuccess(OrderEntity data, int code, String msg) {
                        result[0] = data;
                        result[1] = code;
                        result[2] = msg;
                    }
                });
        await(result);
        assertEquals("S1", ((OrderEntity) result[0]).order_sn);
        assertEquals(1, result[1]);
        // Only one body was recorded, so the refused first address never got through, and the map
        // went out form-encoded as key=value.
        assertEquals("money=6", bodies.get(0));
    }

    @Test
    public void objectCallbacksGetTheDataTextAndOtherCodesAreErrors() throws Exception {
        reply = "{\"code\":1,\"msg\":\"ok\",\"data\":{\"status\":1}}";
        final Object[] text = new Object[1];
        new BnHttpHelper.Builder().build().doPost(url(), new HashMap<String, Object>(), new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                text[0] = data;
            }
        });
        await(text);
        // An Object callback gets the data as JSON text, so it is parsed again here.
        assertEquals(1, new JSONObject(text[0].toString()).getInt("status"));

        // Code 0 with null data: a code other than 1 must reach onError with the server's msg
        // unchanged.
        reply = "{\"code\":0,\"msg\":\"签名错误\",\"data\":null}";
        final Object[] error = new Object[3];
        new BnHttpHelper.Builder().build().doPost(url(), new HashMap<String, Object>(), new HttpCallBack<OrderEntity>() {
            @Override
            public void onSuccess(OrderEntity data, int code, String msg) {
                // Marks the wrong branch so the assertion below fails instead of timing out.
                error[0] = "success";
            }

            @Override
            public void onError(OrderEntity data, int code, String msg) {
                error[0] = "error";
                error[1] = code;
                error[2] = msg;
                assertNull(data);
            }
        });
        await(error);
        assertEquals("error", error[0]);
        assertEquals(0, error[1]);
        assertEquals("签名错误", error[2]);
    }

    @Test
    public void failedRequestsReportMinusOneAfterTheirTries() throws Exception {
        final Object[] error = new Object[2];
        // A single try at a port with nothing listening, so no reply ever comes and the code must
        // be -1.
        new BnHttpHelper.Builder().setRequestTime(1, false).build().doPost("http://127.0.0.1:1/x", new HashMap<String, Object>(), new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                error[0] = "success";
            }

            @Override
            public void onError(Object data, int code, String msg) {
                error[0] = "error";
                error[1] = code;
            }
        });
        await(error);
        assertEquals("error", error[0]);
        assertEquals(-1, error[1]);
    }

    @Test
    public void signIsMd5OfSortedPairsWithoutSignAndNullsThenPaySign() {
        // paySign is shared singleton state, so it is saved here and put back at the end.
        String paySign = SdkManager.getInstance().getSdkInfo().paySign;
        SdkManager.getInstance().getSdkInfo().paySign = "key";
        HashMap<String, Object> params = new HashMap<>();
        params.put("time", "100");
        params.put("app_id", "7");
        params.put("oaid", null);
        // The old sign and the null oaid must stay out of the digest, which then covers only
        // app_id and time in key order followed by the key.
        params.put("sign", "old");
        assertEquals("fab7d26f3f16813aea9e326ea913bbd0", BaseModel.getSign(params));
        SdkManager.getInstance().getSdkInfo().paySign = paySign;
    }
}
