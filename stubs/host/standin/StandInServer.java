// Stand-in for the SDK's platform server, the kick server and the demo's game server (no real service is rebuilt): one small HTTP server on 127.0.0.1.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Serves the platform paths (form POSTs, see Platform), the kick server's /kick, the demo's
 * /user/token, and GET pages: /index/web (pay page, or a plain page for float and exit links),
 * /index/cashier (an order's state), /static/exit.png and /static/update.apk (Range honoured).
 * Settings: a JSON file read at each request (default stubs/host/standin/server_settings.json
 * under the working directory, or the system property standin.settings), with the values a test
 * sets through setSetting laid over it.
 */
public final class StandInServer {

    public static final int DEFAULT_PORT = 18880;
    public static final String DEFAULT_SETTINGS = "stubs/host/standin/server_settings.json";
    private static final int APK_SIZE = 256 * 1024;

    private final HttpServer server;
    private final File settingsFile;
    private final Platform platform = new Platform();
    private final Map<String, JsonElement> overrides = new LinkedHashMap<>();
    private JsonObject lastSettings;
    private boolean verbose;
    private byte[] exitPicture;
    private byte[] updatePackage;

    public StandInServer(int port, String settingsPath) throws IOException {
        settingsFile = new File(settingsPath != null ? settingsPath
                : System.getProperty("standin.settings", DEFAULT_SETTINGS));
        settings();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** The port of the app's server setting, src/main/assets/bnsdk/config/bn_service.txt. */
    public static int appPort() throws IOException {
        String service = new String(Files.readAllBytes(new File("src/main/assets/bnsdk/config/bn_service.txt").toPath()),
                StandardCharsets.UTF_8);
        String domain = JsonParser.parseString(service).getAsJsonObject().get("domain").getAsString();
        return Integer.parseInt(domain.substring(domain.lastIndexOf(':') + 1));
    }

    /** Starts a server with the default settings file; port 0 takes a free port. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port, null);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Lays a value over the settings file at a dotted path, e.g. ("init.update.status", "1"). */
    public synchronized void setSetting(String path, Object value) {
        overrides.put(path, value instanceof JsonElement ? (JsonElement) value : Platform.GSON.toJsonTree(value));
    }

    public synchronized void clearSettings() {
        overrides.clear();
    }

    /** The settings as the next request sees them. */
    public synchronized JsonObject settings() {
        try {
            lastSettings = JsonParser.parseString(new String(Files.readAllBytes(settingsFile.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            if (lastSettings == null) {
                throw new IllegalStateException("cannot read settings " + settingsFile.getAbsolutePath(), e);
            }
            System.err.println("[standin] settings unreadable, the last good ones stay: " + e);
        }
        JsonObject settings = lastSettings.deepCopy();
        for (Map.Entry<String, JsonElement> entry : overrides.entrySet()) {
            String[] keys = entry.getKey().split("\\.");
            JsonObject node = settings;
            for (int i = 0; i < keys.length - 1; i++) {
                if (!node.has(keys[i]) || !node.get(keys[i]).isJsonObject()) {
                    node.add(keys[i], new JsonObject());
                }
                node = node.getAsJsonObject(keys[i]);
            }
            node.add(keys[keys.length - 1], entry.getValue().deepCopy());
        }
        return settings;
    }

    /** A test's own call: the order becomes paid (orders stay unpaid otherwise). */
    public synchronized boolean markPaid(String orderSn) {
        return platform.markPaid(orderSn);
    }

    /** The last SMS code made for the phone and not used yet (it is also printed). */
    public synchronized String smsCode(String phone) {
        return platform.smsCode(phone);
    }

    /** What reached a report path (/cash/reportLevel, /ysdk/info, /sdk/statistics, /kick, ...). */
    public synchronized List<Map<String, String>> reports(String path) {
        return platform.reports(path);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer s = new StandInServer(port, args.length > 1 ? args[1] : null);
        s.verbose = true;
        s.server.start();
        System.out.println("[standin] serving " + s.url() + " with settings " + s.settingsFile.getAbsolutePath());
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (verbose) {
                System.out.println("[standin] " + ex.getRequestMethod() + " " + ex.getRequestURI());
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            if ("POST".equals(ex.getRequestMethod())) {
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
                JsonObject answer = platform.answer(path, params, settings(), base);
                if (answer != null) {
                    if (verbose) {
                        System.out.println("[standin]   -> " + answer);
                    }
                    send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } else if ("/index/web".equals(path)) {
                send(ex, 200, "text/html; charset=utf-8", page(params, base).getBytes(StandardCharsets.UTF_8));
                return;
            } else if ("/index/cashier".equals(path)) {
                send(ex, 200, "text/html; charset=utf-8", cashier(params.get("order_sn")).getBytes(StandardCharsets.UTF_8));
                return;
            } else if ("/static/exit.png".equals(path)) {
                if (exitPicture == null) {
                    exitPicture = png(480, 270);
                }
                send(ex, 200, "image/png", exitPicture);
                return;
            } else if ("/static/update.apk".equals(path)) {
                sendPackage(ex);
                return;
            }
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void sendPackage(HttpExchange ex) throws IOException {
        if (updatePackage == null) {
            // The body is a fixed byte pattern, not a ZIP archive, so it cannot be installed the
            // way a real package can.
            updatePackage = new byte[APK_SIZE];
            for (int i = 0; i < APK_SIZE; i++) {
                updatePackage[i] = (byte) (i * 31 + i / 251);
            }
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        // Only one range of the form bytes=a-b or bytes=a- is honoured; a suffix range (bytes=-n)
        // or a list of ranges gets the whole body with 200.
        if (range == null || !range.matches("bytes=\\d+-\\d*")) {
            send(ex, 200, "application/vnd.android.package-archive", updatePackage);
            return;
        }
        String[] parts = range.substring(6).split("-", -1);
        long from = Long.parseLong(parts[0]);
        long to = parts[1].isEmpty() ? APK_SIZE - 1 : Math.min(Long.parseLong(parts[1]), APK_SIZE - 1);
        if (from >= APK_SIZE || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + APK_SIZE);
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        byte[] part = new byte[(int) (to - from + 1)];
        System.arraycopy(updatePackage, (int) from, part, 0, part.length);
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + APK_SIZE);
        send(ex, 206, "application/vnd.android.package-archive", part);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // ---------------------------------------------------------------- pages

    /**
     * The pay page when the query carries total_fee: it asks the app for the signed order through
     * the "android" JS bridge ({action:"cpinfo", payType, showNav, callbackName}), posts it to
     * /api/request, hands the order number back with the order_info link and leaves it unpaid.
     * Otherwise a plain page for the float tabs and the exit picture's link.
     */
    private String page(Map<String, String> q, String base) {
        JsonObject settings = settings();
        JsonObject pay = settings.has("pay_page") ? settings.getAsJsonObject("pay_page") : new JsonObject();
        String close = Platform.str(pay, "close_url");
        if (q.get("total_fee") == null) {
            String title = "notice".equals(q.get("page")) ? "公告" : "exit".equals(q.get("page")) ? "精彩推荐" : "活动";
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                    + "<title>" + title + "</title></head><body><h3>" + title + "</h3>"
                    + "<p>这是模拟服务器的页面" + (Platform.empty(q.get("user_name")) ? "" : "，账号：" + esc(q.get("user_name"))) + "</p>"
                    + "<p><a id=\"close\" href=\"" + esc(close) + "\">关闭</a></p></body></html>";
        }
        int fee = 0;
        try {
            fee = Integer.parseInt(q.get("total_fee"));
        } catch (NumberFormatException e) {
            // shown as 0
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>收银台</title></head><body><h3>收银台</h3>"
                + "<p>商品：" + esc(q.get("product_name")) + "</p><p>金额：" + fee / 100 + "." + String.format("%02d", fee % 100) + " 元</p>"
                + "<p>账号：" + esc(q.get("user_name")) + "</p>"
                + "<p><button id=\"alipay\" onclick=\"pay('10')\">支付宝支付</button> "
                + "<button id=\"weixin\" onclick=\"pay('20')\">微信支付</button> "
                + "<button id=\"close\" onclick=\"location.href=CLOSE\">取消</button></p><p id=\"state\"></p>"
                + "<script>var CLOSE=" + Platform.GSON.toJson(close) + ",ORDER=" + Platform.GSON.toJson(Platform.str(pay, "order_info_url"))
                + ",METHOD=" + Platform.GSON.toJson(Platform.str(pay, "js_method")) + ";"
                + "function state(t){document.getElementById('state').innerText=t;}"
                + "function pay(t){var a=window.android;if(!a){state('请在游戏内打开');return;}"
                + "var m=METHOD;if(!m){for(var k in a){if(typeof a[k]==='function'){m=k;break;}}}"
                + "state('正在下单…');a[m](JSON.stringify({action:'cpinfo',payType:t,showNav:'1',callbackName:'onCpInfo'}));}"
                + "function onCpInfo(p){if(typeof p==='string'){p=JSON.parse(p);}var b=[];"
                + "for(var k in p){if(p[k]!==null&&p[k]!==undefined){b.push(encodeURIComponent(k)+'='+encodeURIComponent(p[k]));}}"
                + "var x=new XMLHttpRequest();x.open('POST','" + base + "/api/request');"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){var r=JSON.parse(x.responseText);if(r.code==1){"
                + "state('订单 '+r.data.order_sn+' 已创建，尚未支付');location.href=ORDER.replace('{order_sn}',r.data.order_sn);"
                + "}else{state('下单失败：'+r.msg);}};x.send(b.join('&'));}</script></body></html>";
    }

    private String cashier(String orderSn) {
        Platform.Order order = platform.order(orderSn);
        JsonObject settings = settings();
        String close = Platform.str(settings.has("pay_page") ? settings.getAsJsonObject("pay_page") : null, "close_url");
        String text = order == null ? "订单不存在"
                : "订单 " + esc(order.sn) + "，" + esc(order.product) + "，" + order.totalFee / 100 + "."
                + String.format("%02d", order.totalFee % 100) + " 元：" + (order.paid ? "已支付" : "未支付");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>订单</title></head><body><h3>订单状态</h3><p id=\"state\">" + text + "</p>"
                + "<p><a id=\"close\" href=\"" + esc(close) + "\">返回游戏</a></p></body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small RGB PNG: a blue banner with a lighter panel and an orange button. */
    static byte[] png(int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean panel = x > w / 8 && x < w * 7 / 8 && y > h / 6 && y < h * 5 / 6;
                boolean button = x > w * 3 / 8 && x < w * 5 / 8 && y > h * 3 / 5 && y < h * 3 / 4;
                int rgb = button ? 0xF08C28 : panel ? 0xDCE8F8 : 0x2850A0 + (y * 60 / h);
                raw.write(rgb >> 16);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            zipped.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(name);
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
