// Stand-in for a third-party channel SDK (the channel's own SDK cannot be had here): the channel's
// part behind ChannelAPI, with its own little account. The account's user id and real-name state are
// kept in the app's SharedPreferences "standin_channel"; each login makes a new session that lasts
// until logout. Pay records the order and answers unpaid (34); exit answers 28 so the game shows its
// own exit prompt. Codes as ChannelAPI lists them. The channel's server part: each live session is
// recorded as the system property "standin.channel.session.<sid>" = the channel user id, where the
// stand-in server (standin.Platform, the game server's login check) looks it up; system properties
// because the server and the app may run in different class loaders (Robolectric's sandbox).
package com.jaltano.channel.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 渠道 SDK 的实现 (模拟): 渠道账号、会话、订单、实名与角色记录
 */
public class StandInChannel implements ChannelAPI {

    private static final String TAG = "StandInChannel";
    public static final String SESSION_KEY = "standin.channel.session.";

    private final SecureRandom random = new SecureRandom();
    private SharedPreferences account;
    private String uid;
    private String session;
    private final HashMap<String, HashMap<String, Object>> orders = new HashMap<>();
    private final HashMap<String, HashMap<String, Object>> roles = new HashMap<>();

    private void answer(ChannelCallback callback, int code, String msg, String... pairs) {
        JSONObject data = new JSONObject();
        try {
            data.put("msg", msg);
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                data.put(pairs[i], pairs[i + 1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "answer " + code + " " + data);
        if (callback != null) {
            callback.onFinished(code, data);
        }
    }

    @Override
    public void init(Activity activity, int orientation, boolean debug, String gameVersion, ChannelCallback callback) {
        Log.i(TAG, "init orientation=" + orientation + " debug=" + debug + " gameVersion=" + gameVersion);
        if (activity == null) {
            answer(callback, 65, "渠道初始化失败，获取上下文失败");
            return;
        }
        account = activity.getSharedPreferences("standin_channel", Context.MODE_PRIVATE);
        uid = account.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(80000000 + random.nextInt(10000000));
            account.edit().putString("uid", uid).apply();
        }
        answer(callback, 64, "渠道初始化成功");
    }

    @Override
    public void login(Activity activity, ChannelCallback callback) {
        if (account == null || activity == null) {
            answer(callback, 1, "渠道未初始化，登录失败");
            return;
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sid = new StringBuilder();
        for (byte b : bytes) {
            sid.append(String.format("%02x", b));
        }
        if (session != null) {
            System.clearProperty(SESSION_KEY + session);
        }
        session = sid.toString();
        System.setProperty(SESSION_KEY + session, uid);
        answer(callback, 0, "登录成功", "sid", session, "uid", uid);
    }

    @Override
    public void onLoginRsp(String sid, ChannelCallback callback) {
        if (session == null) {
            answer(callback, 1, "当前未登录，验证失败");
        } else if (sid == null || sid.isEmpty()) {
            answer(callback, 1, "验证数据为空");
        } else {
            answer(callback, 0, "账号验证成功", "uid", uid);
        }
    }

    @Override
    public void logout(Activity activity, ChannelCallback callback) {
        if (session == null) {
            answer(callback, 22, "当前未登录，无法注销");
            return;
        }
        System.clearProperty(SESSION_KEY + session);
        session = null;
        answer(callback, 6, "注销成功");
    }

    @Override
    public void buy(Activity activity, HashMap<String, Object> orderInfo, ChannelCallback callback) {
        if (session == null) {
            answer(callback, 33, "当前未登录，无法支付");
            return;
        }
        Object orderId = orderInfo == null ? null : orderInfo.get(SDKParamKey.PAY.YH_ORDER_ID);
        if (orderId == null || orderInfo.get(SDKParamKey.PAY.AMOUNT) == null) {
            answer(callback, 33, "订单信息缺失，支付失败");
            return;
        }
        orders.put(String.valueOf(orderId), new HashMap<>(orderInfo));
        Log.i(TAG, "order " + orderId + " of " + uid + ": " + orderInfo.get(SDKParamKey.PAY.AMOUNT) + " 分, "
                + orderInfo.get(SDKParamKey.PAY.PRODUCT_NAME) + ", " + orders.size() + " order(s), none paid");
        answer(callback, 34, "用户中途取消，订单未支付", "yh_order_id", String.valueOf(orderId));
    }

    @Override
    public void exit(Activity activity, ChannelCallback callback) {
        answer(callback, 28, "渠道没有退出框，由游戏弹出退出确认框");
    }

    @Override
    public void showRealName(Activity activity, final ChannelCallback callback) {
        if (session == null || activity == null) {
            answer(callback, 0, "当前未登录，无法实名认证");
            return;
        }
        if (account.getBoolean("real_name_" + uid, false)) {
            answer(callback, 2, "当前用户已经实名认证");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("渠道实名认证")
                .setMessage("渠道账号 " + uid + " 尚未实名认证，根据防沉迷规定请完成实名认证。")
                .setCancelable(false)
                .setPositiveButton("完成认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        account.edit().putBoolean("real_name_" + uid, true).apply();
                        answer(callback, 1, "完成实名认证");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(callback, 0, "实名认证取消");
                    }
                }).show();
    }

    private void role(String what, HashMap<String, Object> roleInfo) {
        if (session == null || roleInfo == null) {
            Log.i(TAG, what + " ignored: " + (session == null ? "not logged in" : "no role"));
            return;
        }
        Object rid = roleInfo.get(SDKParamKey.RoleData.ROLE_ID);
        if (rid == null || roleInfo.get(SDKParamKey.RoleData.ROLE_NAME) == null
                || roleInfo.get(SDKParamKey.RoleData.SERVER_ID) == null) {
            Log.i(TAG, what + " ignored, rid/rn/sid missing: " + roleInfo);
            return;
        }
        HashMap<String, Object> known = roles.get(String.valueOf(rid));
        if (known == null) {
            known = new HashMap<>();
            roles.put(String.valueOf(rid), known);
        }
        known.putAll(roleInfo);
        Log.i(TAG, what + " of " + uid + ": " + known + " (" + roles.size() + " role(s))");
    }

    @Override
    public void onLoginRoleInfo(Activity activity, HashMap<String, Object> roleInfo) {
        role("role enters game", roleInfo);
    }

    @Override
    public void onUpdateRoleInfo(Activity activity, HashMap<String, Object> roleInfo) {
        role("role update", roleInfo);
    }

    private void lifecycle(String what, Activity activity) {
        Log.i(TAG, what + " " + (activity == null ? "null" : activity.getClass().getSimpleName()));
    }

    @Override
    public void onCreate(Activity activity) {
        lifecycle("onCreate", activity);
    }

    @Override
    public void onStart(Activity activity) {
        lifecycle("onStart", activity);
    }

    @Override
    public void onRestart(Activity activity) {
        lifecycle("onRestart", activity);
    }

    @Override
    public void onResume(Activity activity) {
        lifecycle("onResume", activity);
    }

    @Override
    public void onPause(Activity activity) {
        lifecycle("onPause", activity);
    }

    @Override
    public void onStop(Activity activity) {
        lifecycle("onStop", activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        lifecycle("onDestroy", activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        lifecycle("onNewIntent " + intent, activity);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        lifecycle("onWindowFocusChanged " + hasFocus, activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        lifecycle("onActivityResult " + requestCode + " " + resultCode, activity);
    }
}
