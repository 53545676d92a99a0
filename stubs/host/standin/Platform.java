// Stand-in for the SDK's platform server, the kick server and the demo's game server (no real service is rebuilt): the answers of each path, from the request and the state kept here.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaltano.channel.sdk.StandInChannel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Accounts, SMS codes, authorize codes, access tokens, orders, reports and kicks, all in memory.
 * Each answer is {"code":1,"msg":..,"data":..} (code 0 and a Chinese message on failure), except
 * the game server's /user/token ({ret,msg,content}), the kick server's 403 and the WF server's
 * /wf/... ({resultCode,errMsg,a}, see wf).
 */
final class Platform {

    static final class Account {
        String uid;
        String userName;
        String md5Pwd;      // md5(pw + md5(pw)), as the SDK sends it
        String plainPwd;    // known only when the server made the password
        String phone;
        String realName;
        String idNumber;
        String channelKey;  // login_type + ":" + channel token, for channel accounts
        boolean visitor;    // made by the visitor registration (reg_type 6)
    }

    static final class Order {
        String sn;
        String uid;
        int totalFee;       // fen
        String product;
        String payType;
        long time;
        boolean paid;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final List<String> PATHS = Arrays.asList("/api/init", "/account/info", "/account/authorize",
            "/account/quickReg", "/account/userReg", "/account/sendCode", "/account/telChgPwd", "/account/userChgPwd",
            "/account/opBind", "/account/bindReal", "/account/reddot", "/api/request",
            "/api/backState", "/api/ysdksw", "/cash/reportLevel", "/ysdk/info", "/kick");

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> quickRegs = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> authorizeCodes = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> wfTokens = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> reports = new LinkedHashMap<>();
    private int nextUid = 100001;

    /** The answer for a POST, or null when the path is not served. */
    JsonObject answer(String path, Map<String, String> p, JsonObject settings, String base) {
        JsonObject app = settings.getAsJsonObject("app");
        if ("/user/token".equals(path)) {
            return userToken(p, settings);
        }
        if (path.startsWith("/wf/")) {
            return wf(path, p, settings, base);
        }
        if (!PATHS.contains(path) && !path.startsWith("/sdk/")) {
            return null;
        }
        String appId = p.get("app_id");
        if (!empty(appId) && !appId.equals(str(app, "app_id"))) {
            return fail("应用不存在");
        }
        String paySign = str(app, "pay_sign");
        if (!signOk(p, paySign)) {
            return fail("签名错误");
        }
        switch (path) {
            case "/api/init":
                JsonObject init = settings.getAsJsonObject("init").deepCopy();
                absolutize(init, base);
                return ok("初始化成功", init);
            case "/account/info":
                return accountInfo(p, settings);
            case "/account/authorize":
                return authorize(p, paySign);
            case "/account/quickReg":
                return quickReg();
            case "/account/userReg":
                return userReg(p, paySign);
            case "/account/sendCode":
                return sendCode(p);
            case "/account/telChgPwd":
                return telChgPwd(p);
            case "/account/userChgPwd":
                return userChgPwd(p);
            case "/account/opBind":
                return opBind(p);
            case "/account/bindReal":
                return bindReal(p);
            case "/account/reddot":
                Map<String, Object> dot = new LinkedHashMap<>();
                long id = settings.has("red_dot_id") ? settings.get("red_dot_id").getAsLong() : 0;
                dot.put("1", String.valueOf(id));
                return ok("获取成功", dot);
            case "/api/request":
                return request(p, paySign, base);
            case "/api/backState":
                Order order = orders.get(p.get("order_sn"));
                if (order == null) {
                    return fail("订单不存在");
                }
                Map<String, Object> state = new LinkedHashMap<>();
                state.put("order_sn", order.sn);
                state.put("status", order.paid ? 1 : 0);
                return ok(order.paid ? "订单已支付" : "订单未支付", state);
            case "/api/ysdksw":
                String sw = str(settings, "ch_switch");
                if (!"1".equals(sw)) {
                    return fail("未开启切换支付");
                }
                Map<String, Object> swData = new LinkedHashMap<>();
                swData.put("ch_switch", sw);
                swData.put("sign", md5(nz(p.get("time")) + nz(p.get("app_id")) + "c1=" + sw
                        + nz(p.get("user_id")) + nz(p.get("user_name")) + paySign));
                return ok("切换支付", swData);
            case "/kick":
                return kick(p, settings);
            default:
                // /cash/reportLevel, /ysdk/info, /sdk/statistics, /sdk/statistics/uc and the like
                record(path, p);
                return ok("上报成功", null);
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject authorize(Map<String, String> p, String paySign) {
        String type = nz(p.get("login_type"));
        Account acc;
        if ("1".equals(type)) {
            if (empty(p.get("user_name")) || empty(p.get("password"))) {
                return fail("账号或密码不能为空");
            }
            acc = byName(p.get("user_name"));
            if (acc == null) {
                return fail("账号不存在");
            }
            if (!p.get("password").equals(acc.md5Pwd)) {
                return fail("账号或密码错误");
            }
        } else if ("2".equals(type)) {
            acc = byToken(p.get("access_token"));
            if (acc == null) {
                return fail("登录已失效，请重新登录");
            }
        } else if ("3".equals(type)) {
            acc = byPhone(p.get("tel_num"));
            if (acc == null) {
                return fail("该手机号未注册");
            }
            if (!codeOk(p.get("tel_num"), p.get("smscode"))) {
                return fail("验证码错误");
            }
        } else if ("9".equals(type) || "10".equals(type)) {
            String token = "9".equals(type) ? p.get("ysdk_token") : p.get("channel_sid");
            if (empty(token)) {
                return fail("渠道登录信息为空");
            }
            acc = channelAccount(type + ":" + token);
        } else {
            return fail("登录类型错误");
        }
        return loginAnswer(acc, paySign, "登录成功", false);
    }

    /** The platform account bound to a channel account (key: kind + ":" + the channel's id), made at first use. */
    private Account channelAccount(String key) {
        for (Account a : accounts.values()) {
            if (key.equals(a.channelKey)) {
                return a;
            }
        }
        Account acc = newAccount(newName());
        acc.plainPwd = newPassword();
        acc.md5Pwd = md5(acc.plainPwd + md5(acc.plainPwd));
        acc.channelKey = key;
        return acc;
    }

    private JsonObject quickReg() {
        String name = newName();
        String pwd = newPassword();
        quickRegs.put(name, pwd);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", name);
        data.put("password", pwd);
        return ok("获取成功", data);
    }

    private JsonObject userReg(Map<String, String> p, String paySign) {
        String type = nz(p.get("reg_type"));
        if ("1".equals(type) || "6".equals(type)) {
            String name = p.get("user_name");
            String pwd = p.get("password");
            if (empty(name) || empty(pwd)) {
                return fail("账号或密码不能为空");
            }
            if (!name.matches("[A-Za-z0-9_]{6,20}")) {
                return fail("账号需为6-20位字母、数字或下划线");
            }
            if (byName(name) != null) {
                return fail("该账号已被注册");
            }
            Account acc = newAccount(name);
            acc.md5Pwd = pwd;
            acc.visitor = "6".equals(type);
            String plain = quickRegs.remove(name);
            if (plain != null && md5(plain + md5(plain)).equals(pwd)) {
                acc.plainPwd = plain;
            }
            return loginAnswer(acc, paySign, "注册成功", false);
        }
        if ("2".equals(type)) {
            String phone = p.get("tel_num");
            if (!validPhone(phone)) {
                return fail("手机号码格式不正确");
            }
            if (byPhone(phone) != null) {
                return fail("该手机号已注册，请直接登录");
            }
            if (!codeOk(phone, p.get("smscode"))) {
                return fail("验证码错误");
            }
            Account acc = newAccount(byName(phone) == null ? phone : newName());
            acc.phone = phone;
            acc.plainPwd = newPassword();
            acc.md5Pwd = md5(acc.plainPwd + md5(acc.plainPwd));
            // LoginModel takes the password of a phone registration as it is (not RC4).
            return loginAnswer(acc, paySign, "注册成功", true);
        }
        return fail("注册类型错误");
    }

    private JsonObject sendCode(Map<String, String> p) {
        String phone = p.get("tel_num");
        String type = nz(p.get("type"));
        if (!validPhone(phone)) {
            return fail("手机号码格式不正确");
        }
        if ("smsreg".equals(type) && byPhone(phone) != null) {
            return fail("该手机号已注册，请直接登录");
        }
        if ("smslogin".equals(type) && byPhone(phone) == null) {
            return fail("该手机号未注册");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        // Unlike a real SMS service, no message is sent here; the code only goes to standard
        // output, and smsCode(phone) hands it to callers.
        System.out.println("[standin] SMS code " + code + " for " + phone + " (" + type + ")");
        return ok("验证码已发送", new JsonArray());
    }

    private JsonObject telChgPwd(Map<String, String> p) {
        String phone = p.get("tel_num");
        if (!validPhone(phone)) {
            return fail("手机号码格式不正确");
        }
        Account acc = byPhone(phone);
        if (acc == null) {
            return fail("该手机号未绑定账号");
        }
        if (!codeOk(phone, p.get("code"))) {
            return fail("验证码错误");
        }
        if (empty(p.get("password"))) {
            return fail("密码不能为空");
        }
        acc.md5Pwd = p.get("password");
        acc.plainPwd = null;
        return ok("密码修改成功", userName(acc));
    }

    private JsonObject userChgPwd(Map<String, String> p) {
        Account acc = byToken(p.get("access_token"));
        if (acc == null) {
            return fail("登录已失效，请重新登录");
        }
        if (!nz(p.get("old_password")).equals(acc.md5Pwd)) {
            return fail("原密码错误");
        }
        if (empty(p.get("password"))) {
            return fail("新密码不能为空");
        }
        acc.md5Pwd = p.get("password");
        acc.plainPwd = null;
        return ok("密码修改成功", null);
    }

    private JsonObject opBind(Map<String, String> p) {
        Account acc = byToken(p.get("access_token"));
        if (acc == null) {
            return fail("登录已失效，请重新登录");
        }
        String phone = p.get("tel_num");
        String code = p.get("code");
        if ("unbind".equals(p.get("op_type"))) {
            if (empty(acc.phone)) {
                return fail("当前账号未绑定手机");
            }
            if (!empty(phone) && !phone.equals(acc.phone)) {
                return fail("手机号码与绑定的不一致");
            }
            if (!codeOk(acc.phone, code)) {
                return fail("验证码错误");
            }
            acc.phone = null;
            return ok("解绑成功", null);
        }
        if (!validPhone(phone)) {
            return fail("手机号码格式不正确");
        }
        Account other = byPhone(phone);
        if (other != null && other != acc) {
            return fail("该手机号已绑定其他账号");
        }
        if (!codeOk(phone, code)) {
            return fail("验证码错误");
        }
        acc.phone = phone;
        return ok("绑定成功", null);
    }

    private JsonObject bindReal(Map<String, String> p) {
        Account acc = byToken(p.get("access_token"));
        if (acc == null) {
            return fail("登录已失效，请重新登录");
        }
        String name = p.get("real_name");
        String id = p.get("id_card");
        if (empty(name) || empty(id)) {
            return fail("请输入姓名和身份证号码");
        }
        if (!empty(acc.realName)) {
            return fail("当前账户已经实名验证过");
        }
        String error = checkRealName(name, id);
        if (error != null) {
            return fail(error);
        }
        acc.realName = name;
        acc.idNumber = id.toUpperCase(Locale.ROOT);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("real_name", acc.realName);
        data.put("real_id", acc.idNumber);
        return ok("实名验证成功", data);
    }

    private JsonObject accountInfo(Map<String, String> p, JsonObject settings) {
        Account acc = byToken(p.get("access_token"));
        if (acc == null || (!empty(p.get("user_name")) && !p.get("user_name").equals(acc.userName))) {
            return fail("登录已失效，请重新登录");
        }
        String cpName = p.get("cp_name");
        String cpId = p.get("cp_idcard");
        if (empty(acc.realName) && !empty(cpName) && !empty(cpId) && checkRealName(cpName, cpId) == null) {
            acc.realName = cpName;
            acc.idNumber = cpId.toUpperCase(Locale.ROOT);
        }
        JsonObject account = settings.has("account") ? settings.getAsJsonObject("account") : new JsonObject();
        JsonObject v3 = account.has("verify_v3") ? account.getAsJsonObject("verify_v3").deepCopy() : new JsonObject();
        boolean verified = !empty(acc.realName);
        v3.addProperty("is_visitor", acc.visitor && !verified ? "1" : "0");
        v3.addProperty("is_adult", !verified ? "" : age(acc.idNumber) >= 18 ? "1" : "0");
        JsonObject data = new JsonObject();
        data.addProperty("real_name", nz(acc.realName));
        data.addProperty("real_id", nz(acc.idNumber));
        data.addProperty("tel_num", nz(acc.phone));
        data.add("service_info", account.has("service_info") ? account.get("service_info").deepCopy() : new JsonArray());
        data.add("verify_v3", v3);
        return ok("获取成功", data);
    }

    // ---------------------------------------------------------------- pay

    private JsonObject request(Map<String, String> p, String paySign, String base) {
        Account acc = byToken(p.get("access_token"));
        if (acc == null) {
            return fail("登录已失效，请重新登录");
        }
        int fee = toInt(p.get("total_fee"));
        if (fee <= 0) {
            return fail("支付金额错误");
        }
        Order order = new Order();
        do {
            order.sn = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(Calendar.getInstance().getTime())
                    + String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        } while (orders.containsKey(order.sn));
        order.uid = acc.uid;
        order.totalFee = fee;
        order.product = p.get("product");
        order.payType = p.get("pay_type");
        order.time = System.currentTimeMillis() / 1000;
        orders.put(order.sn, order);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("order_sn", order.sn);
        // Alipay (pay_type 10): the SDK's scheme bnsdk://alipay/<order string for PayTask, URL-encoded>;
        // other types: the cashier page
        data.put("url", "10".equals(order.payType) ? "bnsdk://alipay/" + java.net.URLEncoder.encode("out_trade_no=" + order.sn
                + "&total_amount=" + fee / 100 + "." + String.format(Locale.ROOT, "%02d", fee % 100) + "&subject="
                + nz(order.product), StandardCharsets.UTF_8) : base + "/index/cashier?order_sn=" + order.sn);
        data.put("jh_order_sn", order.sn);
        data.put("jh_notify_url", base + "/api/notify");
        data.put("exchange_rate", p.get("exchange_rate"));
        data.put("apple_product_id", p.get("product_id"));
        data.put("sign", sign(data, paySign));
        return ok("下单成功", data);
    }

    /**
     * No payment provider is contacted: an order becomes paid only through this call, and
     * backState and the WF order query report it unpaid until then.
     */
    boolean markPaid(String orderSn) {
        Order order = orders.get(orderSn);
        if (order != null) {
            order.paid = true;
        }
        return order != null;
    }

    Order order(String orderSn) {
        return orders.get(orderSn);
    }

    // ---------------------------------------------------------------- kick and reports

    private JsonObject kick(Map<String, String> p, JsonObject settings) {
        String uid = nz(p.get("uid"));
        Account acc = accounts.get(uid);
        boolean kicked = false;
        if (settings.has("kick")) {
            for (JsonElement e : settings.getAsJsonArray("kick")) {
                String who = e.getAsString();
                kicked |= who.equals(uid) || (acc != null && who.equals(acc.userName));
            }
        }
        Map<String, String> row = new LinkedHashMap<>(p);
        row.put("kicked", String.valueOf(kicked));
        record("/kick", row);
        return kicked ? reply(403, "您的账号已在其他设备登录", null) : ok("正常", null);
    }

    private void record(String path, Map<String, String> p) {
        List<Map<String, String>> list = reports.get(path);
        if (list == null) {
            list = new ArrayList<>();
            reports.put(path, list);
        }
        list.add(new LinkedHashMap<>(p));
    }

    List<Map<String, String>> reports(String path) {
        List<Map<String, String>> list = reports.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    // ---------------------------------------------------------------- the demo's game server

    private JsonObject userToken(Map<String, String> p, JsonObject settings) {
        JsonObject app = settings.getAsJsonObject("app");
        String key = settings.has("game_server") ? str(settings.getAsJsonObject("game_server"), "key") : "test";
        String appId = nz(p.get("appId"));
        String channelId = nz(p.get("channelId"));
        String gameId = nz(p.get("gameId"));
        String sid = nz(p.get("sid"));
        String extra = p.get("extra");
        boolean signed = false;
        for (String e : empty(extra) ? new String[]{"", "null"} : new String[]{extra}) {
            String text = "appId=" + appId + "channelId=" + channelId + "extra=" + e + "gameId=" + gameId
                    + "sid=" + sid + key;
            signed |= md5(text).equalsIgnoreCase(nz(p.get("sign")));
        }
        JsonObject answer = new JsonObject();
        String uid = authorizeCodes.get(sid);
        // on the channel path the sid is the channel's session (checked with the channel's server part)
        String channelUid = uid != null || empty(sid) ? null : System.getProperty(StandInChannel.SESSION_KEY + sid);
        if (!signed) {
            answer.addProperty("ret", 1);
            answer.addProperty("msg", "签名错误");
        } else if (!appId.equals(str(app, "app_id")) || !gameId.equals(str(app, "game_id"))
                || !(channelId.equals(str(app, "channel_id")) || channelId.equals(str(app, "bn_channel_id")))) {
            answer.addProperty("ret", 1);
            answer.addProperty("msg", "游戏参数错误");
        } else if (uid == null && channelUid == null) {
            answer.addProperty("ret", 1);
            answer.addProperty("msg", "sid无效");
        } else {
            JsonObject cData = null;
            if (uid == null) {
                // the channel's user gets a platform account, named in cData (IBnSdk.setChannelData
                // takes content.cData.content user_id and user_name as the SDK's uid and user name)
                Account acc = channelAccount("channel:" + channelUid);
                uid = acc.uid;
                JsonObject user = new JsonObject();
                user.addProperty("user_id", acc.uid);
                user.addProperty("user_name", acc.userName);
                cData = new JsonObject();
                cData.add("content", user);
            }
            String token = newHex();
            accessTokens.put(token, uid);
            JsonObject data = new JsonObject();
            data.addProperty("gameId", gameId);
            data.addProperty("channelId", channelId);
            data.addProperty("appId", appId);
            data.addProperty("userId", uid);
            data.addProperty("accessToken", token);
            JsonObject content = new JsonObject();
            content.add("data", data);
            if (cData != null) {
                content.add("cData", cData);
            }
            answer.addProperty("ret", 0);
            answer.addProperty("msg", "success");
            answer.add("content", content);
        }
        return answer;
    }

    // ---------------------------------------------------------------- the WF server

    /**
     * The WF host's server, /wf/<sdk name>/{login,order,order/query,data}: form params signed with
     * the WF app key (settings "wf"); replies {resultCode (0 success), errMsg, a}. The login check
     * takes the platform's authorize code (or access token) as sid and hands out a WF token and an
     * access token; orders are the platform's (unpaid unless marked paid).
     */
    private JsonObject wf(String path, Map<String, String> p, JsonObject settings, String base) {
        JsonObject wf = settings.has("wf") ? settings.getAsJsonObject("wf") : new JsonObject();
        String[] parts = path.split("/", 4);
        if (parts.length < 4) {
            return null;
        }
        String sdk = parts[2];
        String op = parts[3];
        if (!Arrays.asList("login", "order", "order/query", "data").contains(op)) {
            return null;
        }
        if (!nz(p.get("wf_app_id")).equals(str(wf, "app_id"))) {
            return wfReply(1, "应用不存在", null);
        }
        if (!signOk(p, str(wf, "app_key"))) {
            return wfReply(1, "签名错误", null);
        }
        if ("data".equals(op)) {
            record("/wf/data", p);
            return wfReply(0, "上报成功", null);
        }
        if ("login".equals(op)) {
            return wfLogin(sdk, p, settings.getAsJsonObject("app"));
        }
        String uid = wfTokens.get(nz(p.get("ck_token")));
        if ("order".equals(op)) {
            if (uid == null || !nz(p.get("uid")).startsWith(uid + "&")) {
                return wfReply(1, "登录已失效，请重新登录", null);
            }
            int price = toInt(p.get("price"));
            if (price <= 0) {
                return wfReply(1, "支付金额错误", null);
            }
            Order order = new Order();
            do {
                order.sn = "WF" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(Calendar.getInstance().getTime())
                        + String.format(Locale.ROOT, "%04d", random.nextInt(10000));
            } while (orders.containsKey(order.sn));
            order.uid = uid;
            order.totalFee = price;
            order.product = p.get("product_name");
            order.payType = "wf" + nz(p.get("pay_type"));
            order.time = System.currentTimeMillis() / 1000;
            orders.put(order.sn, order);
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("orderId", order.sn);
            a.put("callBackUrl", base + "/wf/" + sdk + "/notify");
            a.put("rate", str(wf, "rate"));
            return wfReply(0, "下单成功", a);
        }
        Order order = orders.get(nz(p.get("u")));
        if (order == null || !order.sn.startsWith("WF")) {
            return wfReply(1, "订单不存在", null);
        }
        if (!order.uid.equals(uid)) {
            return wfReply(1, "登录已失效，请重新登录", null);
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("orderId", order.sn);
        a.put("status", order.paid ? 1 : 0);
        a.put("price", order.totalFee);
        return wfReply(0, order.paid ? "订单已支付" : "订单未支付", a);
    }

    /** sdk "395" takes the login answer for the SDK in a.ac, "392" in a.resp (and its data in a.data). */
    private JsonObject wfLogin(String sdk, Map<String, String> p, JsonObject app) {
        String appId = nz(p.get("appId"));
        String gameId = nz(p.get("gameId"));
        String channelId = nz(p.get("channelId"));
        // the channel id is not checked: the SDK changes it by the ad SDKs it runs (e.g. 1 -> 2)
        if (!appId.equals(str(app, "app_id")) || !gameId.equals(str(app, "game_id"))) {
            return wfReply(1, "游戏参数错误", null);
        }
        if (!"395".equals(sdk) && !"392".equals(sdk)) {
            return wfReply(1, "不支持的SDK：" + sdk, null);
        }
        String sid = nz(p.get("sid"));
        String uid = authorizeCodes.containsKey(sid) ? authorizeCodes.get(sid) : accessTokens.get(sid);
        if (uid == null || !accounts.containsKey(uid)) {
            return wfReply(1, "登录已失效，请重新登录", null);
        }
        String accessToken = newHex();
        accessTokens.put(accessToken, uid);
        String wfToken = newHex();
        wfTokens.put(wfToken, uid);
        JsonObject data = new JsonObject();
        data.addProperty("gameId", gameId);
        data.addProperty("channelId", channelId);
        data.addProperty("appId", appId);
        data.addProperty("userId", uid);
        data.addProperty("accessToken", accessToken);
        JsonObject content = new JsonObject();
        content.add("data", data);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("ret", 0);
        rsp.addProperty("msg", "success");
        rsp.add("content", content);
        JsonObject a = new JsonObject();
        a.addProperty("aa", uid + "&" + nz(p.get("wf_channel")));
        a.addProperty("ab", wfToken);
        a.addProperty("ckToken", wfToken);
        if ("395".equals(sdk)) {
            a.addProperty("ac", rsp.toString());
        } else {
            a.addProperty("resp", rsp.toString());
            a.addProperty("data", data.toString());
        }
        return wfReply(0, "登录成功", a);
    }

    private static JsonObject wfReply(int code, String msg, Object a) {
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", code);
        r.addProperty("errMsg", msg);
        r.add("a", a instanceof JsonElement ? (JsonElement) a : GSON.toJsonTree(a));
        return r;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject loginAnswer(Account acc, String paySign, String msg, boolean rawPassword) {
        String code = newHex();
        authorizeCodes.put(code, acc.uid);
        String pwd = acc.plainPwd != null ? acc.plainPwd : acc.md5Pwd;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("authorize_code", code);
        data.put("user_name", acc.userName);
        data.put("user_id", rc4Base64(acc.uid, paySign));
        data.put("password", rawPassword ? pwd : rc4Base64(pwd, paySign));
        return ok(msg, data);
    }

    private Account newAccount(String name) {
        Account acc = new Account();
        acc.uid = String.valueOf(nextUid++);
        acc.userName = name;
        accounts.put(acc.uid, acc);
        return acc;
    }

    private Account byName(String name) {
        for (Account a : accounts.values()) {
            if (a.userName.equals(name)) {
                return a;
            }
        }
        return byPhone(name);
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!empty(phone) && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private Account byToken(String token) {
        String uid = token == null ? null : accessTokens.get(token);
        return uid == null ? null : accounts.get(uid);
    }

    private boolean codeOk(String phone, String code) {
        String sent = phone == null ? null : smsCodes.get(phone);
        if (sent != null && sent.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    private String newName() {
        String name;
        do {
            name = "bn" + (1000000 + random.nextInt(9000000));
        } while (byName(name) != null || quickRegs.containsKey(name));
        return name;
    }

    private String newPassword() {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private String newHex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    private static Map<String, Object> userName(Account acc) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_name", acc.userName);
        return data;
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Null when the name and the 18-character ID number (GB 11643 check digit) are acceptable. */
    static String checkRealName(String name, String id) {
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
            return "请输入正确的姓名";
        }
        id = id.toUpperCase(Locale.ROOT);
        if (!id.matches("\\d{17}[\\dX]")) {
            return "请输入正确的身份证号码";
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            return "请输入正确的身份证号码";
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
            format.setLenient(false);
            if (format.parse(id.substring(6, 14)).getTime() > System.currentTimeMillis()) {
                return "请输入正确的身份证号码";
            }
        } catch (Exception e) {
            return "请输入正确的身份证号码";
        }
        return null;
    }

    /** Age in whole years from the birth date in an 18-character ID number. */
    static int age(String id) {
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(id.substring(6, 10));
        int monthDay = Integer.parseInt(id.substring(10, 14));
        int age = now.get(Calendar.YEAR) - year;
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }

    /**
     * The SDK's sign: the params but "sign", keys sorted, "k=v" joined with "&", the pay sign
     * appended, md5. The form holds exactly the signed values (the app leaves null values out of both).
     */
    static boolean signOk(Map<String, String> p, String paySign) {
        return !empty(p.get("sign")) && sign(p, paySign).equalsIgnoreCase(p.get("sign"));
    }

    /** The same sign, made here over the given values (nulls left out). */
    static String sign(Map<String, String> values, String paySign) {
        List<String> keys = new ArrayList<>(values.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            if (values.get(k) == null || "sign".equals(k)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(k).append('=').append(values.get(k));
        }
        return md5(sb + paySign);
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** RC4 with the UTF-8 key over the UTF-8 text, then Base64 (basic), as LoginModel decodes. */
    static String rc4Base64(String text, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return Base64.getEncoder().encodeToString(out);
    }

    /** Strings starting with "/" become addresses on this server. */
    static void absolutize(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/")) {
                    entry.setValue(new com.google.gson.JsonPrimitive(base + v.getAsString()));
                } else {
                    absolutize(v, base);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement v = array.get(i);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/")) {
                    array.set(i, new com.google.gson.JsonPrimitive(base + v.getAsString()));
                } else {
                    absolutize(v, base);
                }
            }
        }
    }

    static JsonObject ok(String msg, Object data) {
        return reply(1, msg, data);
    }

    static JsonObject fail(String msg) {
        return reply(0, msg, null);
    }

    static JsonObject reply(int code, String msg, Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return r;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
