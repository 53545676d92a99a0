// Stand-in for com.wf.sdk.obj.WFRequestBean of the WF host framework (a host program that cannot be had
// here): one request to the WF server, an address and its form params. post() signs the params with
// the app key of the SDK params (sorted "k=v" joined with "&", the key appended, md5) and sends them;
// it blocks, so it runs off the main thread.
package com.wf.sdk.obj;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.WFLogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WFRequestBean {

    private static final String TAG = "WFRequestBean";

    private String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public WFRequestBean(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    /** The server's JSON reply, or null when the request or the reply failed. */
    public JSONObject post() {
        try {
            List<String> keys = new ArrayList<String>(params.keySet());
            keys.remove("sign");
            Collections.sort(keys);
            StringBuilder signText = new StringBuilder();
            StringBuilder body = new StringBuilder();
            for (String k : keys) {
                String v = params.get(k);
                if (v == null) {
                    continue;
                }
                if (signText.length() > 0) {
                    signText.append('&');
                    body.append('&');
                }
                signText.append(k).append('=').append(v);
                body.append(URLEncoder.encode(k, "UTF-8")).append('=').append(URLEncoder.encode(v, "UTF-8"));
            }
            signText.append(WFSDK.getInstance().getSDKParams().getString("AppKey"));
            body.append(body.length() > 0 ? "&" : "").append("sign=").append(md5(signText.toString()));

            WFLogUtil.iT(TAG, "POST " + url + " " + body);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != 200) {
                WFLogUtil.iT(TAG, "HTTP " + conn.getResponseCode() + " " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                reply.write(buffer, 0, n);
            }
            in.close();
            conn.disconnect();
            String text = reply.toString("UTF-8");
            WFLogUtil.iT(TAG, "reply " + text);
            return new JSONObject(text);
        } catch (Exception e) {
            WFLogUtil.iT(TAG, "request failed " + url + " " + e);
            return null;
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
