/*
 * Checks the SDK's models against the test server: init, account and phone login, user info,
 * BuyModel, ChannelModel, device-id storage and the saved-order checker. Each model answers
 * through a callback, which the Got holder records and waitFor polls for. The helpers chain calls
 * into a login the way the app makes one: quick register, then the game server's access token,
 * then the channel login entity. readApp reloads SdkManager's app data before each test, which
 * also undoes a paySign changed by an earlier test.
 */
package com.jaltano.sdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;

import com.jaltano.bn.login.entity.UsernameEntity;
import com.jaltano.bn.login.model.LoginModel;
import com.jaltano.channel.entity.ChannelUploadInfoEntity;
import com.jaltano.channel.model.ChannelModel;
import com.jaltano.sdk.advert.buy.db.MediaOrderDBOpenHelper;
import com.jaltano.sdk.advert.buy.model.MediaOrderInfoModel;
import com.jaltano.sdk.bnpay.model.BuyModel;
import com.jaltano.sdk.entity.AccountInfoEntity;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.ChannelLoginEntity;
import com.jaltano.sdk.entity.InitEntity;
import com.jaltano.sdk.entity.SdkInfo;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.utils.DeviceInfoModel;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.SdkManager;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInTest;

/** The SDK's own models against the stand-in server: each gets the answers its callers read. */
public class ServerModelsTest extends StandInTest {

    /** What a model's callback handed back. */
    private static final class Got {
        /**
         * volatile because the callback may run on a different thread from the polling test. set
         * writes done last, so a reader that sees done also sees data, code and msg.
         */
        volatile boolean done;
        Object data;
        int code;
        String msg;

        void set(Object data, int code, String msg) {
            this.data = data;
            this.code = code;
            this.msg = msg;
            done = true;
        }
    }

    private static Got waitFor(final Got got) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return got.done;
            }
        });
        // Turns a missed answer into a "no answer" failure here instead of a null later.
        assertTrue("no answer", got.done);
        return got;
    }

    /** A MIUI device keeps its device id under its signature section and deletes it from there. */
    @Test
    public void aMiuiDeviceDeletesItsDeviceIdFromItsOwnSection() {
        // Manufacturer Xiaomi and mounted external storage select the MIUI path named in the test.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // the app's signing certificate, as an installed package has one
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] {new Signature("3082")};
        DeviceInfoModel model = DeviceInfoModel.getInstance();
        // Save, read, delete, read again: after the delete the id reads as the empty string, not
        // null.
        model.savaSdCardData(activity, DeviceInfoModel.DEVICE_ID, "device-1");
        assertEquals("device-1", model.getSdCardDeviceID(activity));
        model.delSdCardData(activity, DeviceInfoModel.DEVICE_ID);
        assertEquals("", model.getSdCardDeviceID(activity));
    }

    @Before
    public void readApp() {
        // initData must report true; two tests call it again to put back settings they changed.
        assertTrue(SdkManager.getInstance().initData());
    }

    private static String newPhone() {
        // "139" plus 8 zero-padded digits from the microsecond clock mod 10^8. For example,
        // nanoTime 123456789012345 gives 123456789012 µs, then 56789012, then 13956789012, so each
        // run uses a fresh, unregistered number.
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }

    /**
     * Adapts a login callback into a Got, keeping the entity, result code and message.
     */
    private static LoginModel.LoginCallBack into(final Got got) {
        return new LoginModel.LoginCallBack() {
            @Override
            public void finish(SqlDataEntity data, int result, String msg) {
                got.set(data, result, msg);
            }
        };
    }

    /**
     * Asks for a code of the given type, requires result 1, then reads from the server's record
     * the code it issued for that phone.
     */
    private static String sms(String phone, String type) throws Exception {
        final Got got = new Got();
        new LoginModel().sendMessage(phone, type, new LoginModel.SendMessageCallBack() {
            @Override
            public void finish(int result, String msg) {
                got.set(null, result, msg);
            }
        });
        assertEquals(waitFor(got).msg, 1, got.code);
        return server.smsCode(phone);
    }

    /** Quick register, as the login page does it: a server-made name and password, registered. */
    private static SqlDataEntity quickRegister() throws Exception {
        final Got made = new Got();
        new LoginModel().getUserAndPass(new LoginModel.UserPassCallBack() {
            @Override
            public void finish(UsernameEntity data, int result, String msg) {
                made.set(data, result, msg);
            }
        });
        UsernameEntity name = (UsernameEntity) waitFor(made).data;
        SqlDataEntity entity = new SqlDataEntity();
        entity.username = name.username;
        entity.password = name.password;
        // md5password is md5(password + md5(password)); for a password p that is md5("p" +
        // md5("p")). The phone and forgot-password tests hold passwords to the same formula.
        entity.md5password = HashUtils.md5(name.password + HashUtils.md5(name.password));
        Got reg = new Got();
        // Registering fills user_id and authorize_code into entity, which accessToken and the
        // account tests read.
        new LoginModel().registerLoginFromUser(entity, into(reg));
        assertEquals(waitFor(reg).msg, 1, reg.code);
        return entity;
    }

    /** The game server's half of the login check (the demo's /user/token): the access token. */
    private static String accessToken(SqlDataEntity entity) throws Exception {
        SdkInfo app = SdkManager.getInstance().getSdkInfo();
        // The sign is md5 over name=value pairs in alphabetical name order with no separators,
        // followed by "test". The same values are posted alongside it.
        String sign = HashUtils.md5("appId=" + app.appId + "channelId=" + app.channelId + "extra=" + entity.user_id
                + "gameId=" + app.gameId + "sid=" + entity.authorize_code + "test");
        FormBody form = new FormBody.Builder().add("appId", app.appId).add("channelId", app.channelId)
                .add("extra", entity.user_id).add("gameId", app.gameId).add("sid", entity.authorize_code)
                .add("sign", sign).build();
        String reply = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/user/token").post(form)
                .build()).execute().body().string();
        // The token sits at content.data.accessToken in the reply.
        return new JSONObject(reply).getJSONObject("content").getJSONObject("data").getString("accessToken");
    }

    /** Logged in as the channel layer keeps it after the login check. */
    private static SqlDataEntity loggedIn() throws Exception {
        SqlDataEntity entity = quickRegister();
        entity.token = accessToken(entity);
        // The channel login entity gets the username, the access token and the user id, as the
        // channel layer keeps them after the check.
        ChannelLoginEntity login = new ChannelLoginEntity();
        login.username = entity.username;
        login.token = entity.token;
        login.setUid(entity.user_id);
        // Stored in the BnSdkData singleton; the buy test later changes the token on this same
        // entity to get a refusal.
        BnSdkData.getInstance().setChannelLoginEntity(login);
        return entity;
    }

    private static Got init() throws Exception {
        final Got got = new Got();
        new MainModel().requestInit(new MainModel.InitCallBack() {
            @Override
            public void finish(InitEntity initEntity, String msg) {
                // code is always 0 here; callers go by data (null when refused) and msg.
                got.set(initEntity, 0, msg);
            }
        });
        return waitFor(got);
    }

    @Test
    public void initGetsTheServersSettingsAndAWrongSignIsRefused() throws Exception {
        // A setting changed on the server must show up in the parsed InitEntity.
        server.setSetting("init.is_verify.open", "1");
        InitEntity init = (InitEntity) init().data;
        assertEquals("1", init.is_verify.open);
        assertEquals("1", init.is_sw_bn);
        assertEquals(server.url() + "/static/exit.png", init.exit_ad.img);

        // A paySign the server does not accept makes init answer 签名错误 with null data.
        SdkManager.getInstance().getSdkInfo().paySign = "not-the-apps";
        try {
            Got refused = init();
            assertNull(refused.data);
            assertEquals("签名错误", refused.msg);
        } finally {
            SdkManager.getInstance().initData();
        }
    }

    @Test
    public void accountsComeBackWithTheUserIdDecodedAndAWrongPasswordIsRefused() throws Exception {
        SqlDataEntity made = quickRegister();
        // The user id arrives decoded as digits only, and authorize_code has 32 characters.
        assertTrue(made.user_id, made.user_id.matches("\\d+"));
        assertEquals(32, made.authorize_code.length());

        SqlDataEntity entity = new SqlDataEntity();
        entity.username = made.username;
        entity.md5password = made.md5password;
        Got login = new Got();
        new LoginModel().loginFromUser(entity, into(login));
        assertEquals(1, waitFor(login).code);
        assertEquals(made.user_id, ((SqlDataEntity) login.data).user_id);

        // A wrong password gives code 0, the message 账号或密码错误 and no entity.
        entity.md5password = HashUtils.md5("wrong" + HashUtils.md5("wrong"));
        Got wrong = new Got();
        new LoginModel().loginFromUser(entity, into(wrong));
        assertEquals(0, waitFor(wrong).code);
        assertEquals("账号或密码错误", wrong.msg);
        assertNull(wrong.data);
    }

    @Test
    public void phoneAccountsRegisterLogInByCodeAndTakeANewPassword() throws Exception {
        String phone = newPhone();
        SqlDataEntity entity = new SqlDataEntity();
        entity.phone = phone;
        Got reg = new Got();
        // registerLoginFromPhone fills entity.password and md5password; the next assertion holds
        // them to the same formula as quick register.
        new LoginModel().registerLoginFromPhone(entity, sms(phone, "smsreg"), into(reg));
        assertEquals(reg.msg, 1, waitFor(reg).code);
        assertEquals(HashUtils.md5(entity.password + HashUtils.md5(entity.password)), entity.md5password);

        SqlDataEntity byCode = new SqlDataEntity();
        byCode.phone = phone;
        Got login = new Got();
        // Logging in by code fills user_id into the entity passed in, which must match the
        // registered account.
        new LoginModel().loginFromPhone(byCode, sms(phone, "smslogin"), into(login));
        assertEquals(1, waitFor(login).code);
        assertEquals(entity.user_id, byCode.user_id);
        Got badCode = new Got();
        // A code that was not sent is refused with 验证码错误.
        new LoginModel().loginFromPhone(byCode, "000000x", into(badCode));
        assertEquals("验证码错误", waitFor(badCode).msg);

        SqlDataEntity forgot = new SqlDataEntity();
        forgot.phone = phone;
        forgot.md5password = HashUtils.md5("newpass1" + HashUtils.md5("newpass1"));
        final Got replaced = new Got();
        // replacePassword fills forgot.username from the phone, so the login that follows uses
        // that name with the new password.
        new LoginModel().replacePassword(forgot, sms(phone, "forgot_password"), new LoginModel.ReplacePwCallBack() {
            @Override
            public void finish(SqlDataEntity data, int result, String msg) {
                replaced.set(data, result, msg);
            }
        });
        assertEquals(1, waitFor(replaced).code);
        assertEquals(entity.username, forgot.username);
        Got again = new Got();
        new LoginModel().loginFromUser(forgot, into(again));
        assertEquals(1, waitFor(again).code);
    }

    @Test
    public void userInfoAnswersForTheTokenAndKeepsTheGamesRealName() throws Exception {
        SqlDataEntity entity = quickRegister();
        String token = accessToken(entity);
        final Got info = new Got();
        // The game's real name and id number go with the request; the answer returns that name,
        // is_adult "1" and two service_info entries.
        new MainModel().requestUserInfoWithCp(entity.username, token, "张三", "11010519491231002X", new MainModel.UserInfoCallBack() {
            @Override
            public void finish(AccountInfoEntity accountInfoEntity) {
                info.set(accountInfoEntity, 0, null);
            }
        });
        AccountInfoEntity account = (AccountInfoEntity) waitFor(info).data;
        assertEquals("张三", account.real_name);
        assertEquals("1", account.verify_v3.is_adult);
        assertEquals(2, account.service_info.size());

        final Got stale = new Got();
        // A token the server did not issue gives a null account.
        new MainModel().requestUserInfo(entity.username, "stale-token", new MainModel.UserInfoCallBack() {
            @Override
            public void finish(AccountInfoEntity accountInfoEntity) {
                stale.set(accountInfoEntity, 0, null);
            }
        });
        assertNull(waitFor(stale).data);
    }

    private static Got switchPay() throws Exception {
        final Got got = new Got();
        HashMap<String, String> params = new HashMap<>();
        // Only the amount is sent.
        params.put("amount", "600");
        new BuyModel().switchPay(params, new BuyModel.SwitchPayResult() {
            @Override
            public void finish(String payCode, int code, String message) {
                got.set(payCode, code, message);
            }
        });
        return waitFor(got);
    }

    private static Got order() throws Exception {
        final Got got = new Got();
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", "600");
        params.put("product_name", "60钻石");
        params.put("product_id", "60");
        params.put("cp_order_id", "cp-1");
        new BuyModel().getOrder(params, new BuyModel.GetOrderResult() {
            @Override
            public void finish(HashMap<String, String> params, int code, String message) {
                got.set(params, code, message);
            }
        });
        return waitFor(got);
    }

    /**
     * status comes back through data as an Integer: 0 while unpaid, 1 once the server marks the
     * order paid.
     */
    private static int orderState(String sn) throws Exception {
        final Got got = new Got();
        new BuyModel().queryOrder(sn, new BuyModel.QueryOrderResult() {
            @Override
            public void finish(int code, String message, int status) {
                got.set(status, code, message);
            }
        });
        return (Integer) waitFor(got).data;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void buyModelSwitchesOnlyWhenTheServerSaysWithAValidSignAndOrdersStayUnpaidUntilMarked() throws Exception {
        loggedIn();
        // With ch_switch unset the switch answers code 0 and no pay code; once it is set to "1",
        // the answer is code 1 with pay code "1".
        Got off = switchPay();
        assertEquals(0, off.code);
        assertNull(off.data);
        server.setSetting("ch_switch", "1");
        Got on = switchPay();
        assertEquals(on.msg, 1, on.code);
        assertEquals("1", on.data);

        Got order = order();
        assertEquals(order.msg, 1, order.code);
        // yh_order_id is the server's order number, and the params must carry a sign.
        String sn = ((Map<String, String>) order.data).get("yh_order_id");
        assertNotNull(((Map<String, String>) order.data).get("sign"));
        assertEquals(0, orderState(sn));
        server.markPaid(sn);
        assertEquals(1, orderState(sn));

        // Changing the kept login's token makes the next order come back refused with the re-login
        // message and null params.
        BnSdkData.getInstance().getChannelLoginEntity().token = "stale-token";
        Got refused = order();
        assertEquals("登录已失效，请重新登录", refused.msg);
        assertNull(refused.data);
    }

    @Test
    public void channelModelUploadsTheDeviceInfoOfTheUser() throws Exception {
        SqlDataEntity entity = loggedIn();
        final Got got = new Got();
        new ChannelModel().uploadInfo(new ChannelModel.UploadInfoCallBack() {
            @Override
            public void finish(ChannelUploadInfoEntity result, int code, String msg) {
                got.set(result, code, msg);
            }
        });
        assertEquals(1, waitFor(got).code);
        List<Map<String, String>> sent = server.reports("/ysdk/info");
        Map<String, String> last = sent.get(sent.size() - 1);
        assertEquals(entity.user_id, last.get("user_id"));
        assertEquals("3.1.6.1", new JSONObject(last.get("info")).getString("sdkv"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSavedOrderIsCheckedCountedWhileUnpaidAndDroppedOncePaid() throws Exception {
        // Init data is stored in BnSdkData before the checker starts.
        BnSdkData.getInstance().setInitData((InitEntity) init().data);
        loggedIn();
        HashMap<String, String> order = (HashMap<String, String>) order().data;
        String sn = order.get("yh_order_id");
        MediaOrderInfoModel model = MediaOrderInfoModel.getInstance();
        // The model gets the application before any save or query.
        model.init(RuntimeEnvironment.getApplication());
        model.saveOrderInfo(sn, order);
        assertEquals(1, model.getOrderInfo().size());

        model.startCheckOrder();
        // Idling the main looper for 15 seconds lets the first check run. An unpaid order stays
        // saved, and its NUMBER goes from 0 to 1; the await covers the server answer arriving
        // later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<JSONObject> rows = MediaOrderInfoModel.getInstance().getOrderInfo();
                return rows.size() == 1 && rows.get(0).optInt(MediaOrderDBOpenHelper.Key.NUMBER) == 1;
            }
        });
        assertEquals(1, model.getOrderInfo().get(0).optInt(MediaOrderDBOpenHelper.Key.NUMBER));

        server.markPaid(sn);
        // Five more minutes of looper time let a later check see the order paid and drop its row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MediaOrderInfoModel.getInstance().getOrderInfo().isEmpty();
            }
        });
        // Stops the checks started above before the final assertion.
        model.closeCheckOrder();
        assertTrue(model.getOrderInfo().isEmpty());
    }
}
