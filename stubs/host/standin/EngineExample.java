// Plays a game engine for the engine bridge BnOlEngineAdapter (no engine is rebuilt): it makes the
// engine's calls with JSON strings and prints each result with System.out. Started by the device
// (-Ddevice.activity=standin.EngineExample); the steps after login are its Buttons.
package standin;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jaltano.sdk.BnChannelSDK;
import com.jaltano.sdk.platform.BnOlEngineAdapter;
import com.jaltano.sdk.platform.BnOlEngineCallBack;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class EngineExample extends Activity {

    private static final String ROLE = "{\"rid\":\"engine_role\",\"rn\":\"引擎角色\",\"sid\":1,\"sn\":\"s01\",\"vl\":0,"
            + "\"rcoin\":0,\"party\":\"\",\"rctime\":-1,\"rl\":";
    private final OkHttpClient http = new OkHttpClient();
    private String gameId;
    private String appId;
    private String channelId;

    private static void print(String what) {
        System.out.println("[EngineExample] " + what);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] labels = {"重新登录", "角色", "支付", "注销"};
        for (final String label : labels) {
            Button button = new Button(this);
            button.setText(label);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    step(label);
                }
            });
            layout.addView(button);
        }
        setContentView(layout);

        BnOlEngineAdapter.getInstance().initEngine(this, new BnOlEngineCallBack() {
            @Override
            public void sdkInitCallBack(String json) {
                print("sdkInitCallBack " + json);
                if (parse(json).optInt("code") == 64) {
                    BnOlEngineAdapter.getInstance().sdkLogin();
                }
            }

            @Override
            public void sdkLoginCallBack(String json) {
                print("sdkLoginCallBack " + json);
                JSONObject result = parse(json);
                if (result.optInt("code", 1) == 0) {
                    BnOlEngineAdapter.getInstance().sdkGetGameId();
                    BnOlEngineAdapter.getInstance().sdkGetAppId();
                    BnOlEngineAdapter.getInstance().sdkGetChannelID();
                    checkToken(result.optString("sid"), result.optString("uid"));
                }
            }

            @Override
            public void sdkLoginRspCallBack(String json) {
                print("sdkLoginRspCallBack " + json);
            }

            @Override
            public void sdkLogoutCallBack(String json) {
                print("sdkLogoutCallBack " + json);
            }

            @Override
            public void sdkPayCallBack(String json) {
                print("sdkPayCallBack " + json);
            }

            @Override
            public void sdkGetGameIdCallBack(String id) {
                print("sdkGetGameIdCallBack " + id);
                gameId = id;
            }

            @Override
            public void sdkGetAppIdCallBack(String id) {
                print("sdkGetAppIdCallBack " + id);
                appId = id;
            }

            @Override
            public void sdkGetChannelIDCallBack(String id) {
                print("sdkGetChannelIDCallBack " + id);
                channelId = id;
            }
        });
        BnOlEngineAdapter.getInstance().sdkInit("{\"orientation\":7,\"is_debug\":true}");
    }

    /** The engine's host Activity hands permission results to the SDK, which asks for them in sdkInit. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BnChannelSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private void step(String label) {
        print("tap " + label);
        BnOlEngineAdapter engine = BnOlEngineAdapter.getInstance();
        if ("重新登录".equals(label)) {
            engine.sdkLogin();
        } else if ("角色".equals(label)) {
            engine.sdkCreateRole(ROLE + "1}");
            engine.sdkInitRole(ROLE + "1}");
            engine.sdkUpdateRole(ROLE + "2}");
        } else if ("支付".equals(label)) {
            engine.sdkPay("{\"cp_order_id\":\"engine_" + System.currentTimeMillis() / 1000 + "\",\"role_id\":\"engine_role\","
                    + "\"role_name\":\"引擎角色\",\"role_level\":2,\"vip_level\":0,\"server_id\":1,\"server_name\":\"s01\","
                    + "\"amount\":100,\"product_count\":60,\"product_name\":\"60钻石\",\"product_type\":\"钻石\","
                    + "\"product_id\":\"product_01\",\"desc\":\"购买60钻石\",\"rate\":10,"
                    + "\"notify_url\":\"http://www.test.com/notify_url\",\"callback_info\":\"引擎支付回传数据\"}");
        } else {
            engine.sdkLogout();
        }
    }

    /**
     * The demo's token check (YH_PlatformDemo.getUserInfo): the game server's /user/token with the
     * sid, the uid as extra and md5 of the fields in key order plus the key "test"; its whole answer
     * goes to sdkLoginRsp as login_rsp.
     */
    private void checkToken(String sid, String uid) {
        String url = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/user/token";
        try {
            Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.getString("DEMO_TOKEN_URL") != null) {
                url = meta.getString("DEMO_TOKEN_URL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String sign = "";
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(("appId=" + appId + "channelId=" + channelId + "extra=" + uid
                    + "gameId=" + gameId + "sid=" + sid + "test").getBytes("UTF-8"));
            sign = String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            e.printStackTrace();
        }
        FormBody.Builder form = new FormBody.Builder();
        String[] fields = {"gameId", gameId, "channelId", channelId, "appId", appId, "extra", uid, "sid", sid,
                "debug", "1", "sign", sign};
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                form.add(fields[i], fields[i + 1]);
            }
        }
        print("token check " + url + " sid " + sid);
        http.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                print("token check failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text = response.body() != null ? response.body().string() : "";
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        print("token check answer " + text);
                        try {
                            JSONObject answer = new JSONObject(text);
                            if (answer.optInt("ret", 1) == 0) {
                                BnOlEngineAdapter.getInstance().sdkLoginRsp(new JSONObject().put("login_rsp", text).toString());
                            }
                        } catch (Exception e) {
                            print("token check answer unreadable: " + e);
                        }
                    }
                });
            }
        });
    }
}
