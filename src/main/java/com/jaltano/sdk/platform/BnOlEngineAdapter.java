/*
 * Bridges a game engine's string-based calls to the BnChannelSDK singleton and hands every outcome
 * back as a string through one stored BnOlEngineCallBack. initEngine must run first, because every
 * operation reads the Activity and callback it stores, and operations that need the Activity
 * report a failure JSON or do nothing when it is missing. Public sdk* methods parse the game's
 * JSON into values or a map, and most post the actual SDK call to the main looper; a private
 * method then calls the channel SDK. Each SDK callback writes the result code under "code" into
 * the SDK's JSON before forwarding its text.
 */
package com.jaltano.sdk.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltano.sdk.BnChannelSDK;
import com.jaltano.sdk.statistics.BnLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import prj.iyinghun.platform.sdk.iapi.ICallback;
import prj.iyinghun.platform.sdk.manager.InitConfig;

public class BnOlEngineAdapter {

    private Activity mActivity;
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static BnOlEngineAdapter bnOlEngineAdapter;
    private BnOlEngineCallBack bnOlEngineCallBack;

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static BnOlEngineAdapter getInstance() {
        if (bnOlEngineAdapter == null) {
            synchronized (BnOlEngineAdapter.class) {
                if (bnOlEngineAdapter == null)
                    bnOlEngineAdapter = new BnOlEngineAdapter();
            }
        }
        return bnOlEngineAdapter;
    }

    private void showLog(String message) {
        BnLog.easyLog("BnOlEngineAdapter", message);
    }

    /**
     * Stores the state shared by every later call; until this runs, the operations report context
     * failures. With a null callback all results are silently dropped, since every report is
     * null-guarded.
     */
    public void initEngine(Activity activity, BnOlEngineCallBack bnOlEngineCallBack) {
        this.mActivity = activity;
        this.bnOlEngineCallBack = bnOlEngineCallBack;
    }

    /**
     * Builds the failure payload given to the callbacks, e.g. (33, message) becomes
     * {"code":33,"msg":message}; returns an empty string if building the JSON throws.
     */
    private String callBackError(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Runs on the caller's thread rather than being posted. A missing orientation defaults to
     * BnChannelSDK.PORTRAIT and a missing is_debug defaults to true; an empty permission list is
     * always passed. Input that fails to parse lands in the catch and reports code 65 through
     * sdkInitCallBack.
     */
    public void sdkInit(String config) {
        try {
            showLog("game call sdkInit");
            JSONObject jsonObject = new JSONObject(config);
            int orientation = jsonObject.optInt("orientation", BnChannelSDK.PORTRAIT);
            boolean is_debug = jsonObject.optBoolean("is_debug", true);
            InitConfig initConfig = new InitConfig(orientation);
            initConfig.setDebug(is_debug);
            initConfig.setPermissions(new ArrayList<String>());
            init(initConfig);
        } catch (Exception e) {
            e.printStackTrace();
            showLog("game call sdkInit error");
            if (bnOlEngineCallBack != null) {
                bnOlEngineCallBack.sdkInitCallBack(callBackError(65, "初始化失败"));
            }
        }
    }

    private void init(InitConfig config) {
        if (mActivity != null) {
            showLog("start sdk init");
            // The result code is written into the SDK's own JSON under "code", replacing any value
            // already there, so the game receives a single object carrying both the code and the
            // SDK's fields.
            BnChannelSDK.getInstance().init(mActivity, config, new ICallback() {
                @Override
                public void onFinished(int resultCode, JSONObject jsonObject) {
                    try {
                        jsonObject.put("code", resultCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bnOlEngineCallBack != null) {
                        bnOlEngineCallBack.sdkInitCallBack(jsonObject.toString());
                    }
                }
            });
        } else {
            if (bnOlEngineCallBack != null) {
                bnOlEngineCallBack.sdkInitCallBack(callBackError(65, "初始化失败，获取上下文失败"));
            }
        }
    }

    /**
     * Posting to the main looper makes login run on the UI thread whatever thread the engine calls
     * from; this method returns before login starts, and the result arrives later through
     * sdkLoginCallBack.
     */
    public void sdkLogin() {
        showLog("game call sdkLogin");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                login();
            }
        });
    }

    private void login() {
        if (mActivity != null) {
            showLog("start sdk login");
            BnChannelSDK.getInstance().login(mActivity, new ICallback() {
                @Override
                public void onFinished(int resultCode, JSONObject jsonObject) {
                    try {
                        jsonObject.put("code", resultCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bnOlEngineCallBack != null) {
                        bnOlEngineCallBack.sdkLoginCallBack(jsonObject.toString());
                    }
                }
            });
        } else {
            if (bnOlEngineCallBack != null) {
                // Code 1 is reported when initEngine has not stored an Activity.
                bnOlEngineCallBack.sdkLoginCallBack(callBackError(1, "登录失败，获取上下文失败"));
            }
        }
    }

    /**
     * Expects {"login_rsp": string, "extra": object}; a missing login_rsp becomes an empty string
     * through optString, and an extra that is absent or not an object yields an empty map. Empty
     * or null input reports code 8 and returns early. Unlike login, the SDK call is made on the
     * caller's thread.
     */
    public void sdkLoginRsp(String loginRspData) {
        showLog("game call sdkLoginRsp");
        try {
            if (TextUtils.isEmpty(loginRspData)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", 8);
                    jsonObject.put("msg", "获取请求数据为空");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bnOlEngineCallBack != null) {
                    bnOlEngineCallBack.sdkLoginRspCallBack(callBackError(8, "获取请求数据为空"));
                }
                return;
            }
            JSONObject jsonObject = new JSONObject(loginRspData);
            String login_rsp = jsonObject.optString("login_rsp");
            JSONObject extraObj = jsonObject.optJSONObject("extra");
            // Only top-level keys of extra are copied; nested objects stay as JSONObject values
            // inside the map.
            HashMap<String, Object> extra = new HashMap<>();
            if (extraObj != null) {
                Iterator<String> keys = extraObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = extraObj.get(key);
                    extra.put(key, value);
                }
            }
            loginRsp(login_rsp, extra);

        } catch (Exception e) {
            e.printStackTrace();
            showLog("game call sdkLoginRsp error");
            if (bnOlEngineCallBack != null) {
                bnOlEngineCallBack.sdkLoginRspCallBack(callBackError(8, "登录二次验证失败"));
            }
        }
    }

    private void loginRsp(String login_rsp, HashMap<String, Object> extra) {
        // Only the Activity is checked here even though onLoginRsp is not given it, so a missing
        // initEngine still reports code 8.
        if (mActivity != null) {
            BnChannelSDK.getInstance().onLoginRsp(login_rsp, extra, new ICallback() {
                @Override
                public void onFinished(int resultCode, JSONObject jsonObject) {
                    try {
                        jsonObject.put("code", resultCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bnOlEngineCallBack != null) {
                        bnOlEngineCallBack.sdkLoginRspCallBack(jsonObject.toString());
                    }
                }
            });
        } else {
            if (bnOlEngineCallBack != null) {
                bnOlEngineCallBack.sdkLoginRspCallBack(callBackError(8, "登录二次验证失败，获取上下文失败"));
            }
        }
    }

    public void sdkLogout() {
        showLog("game call sdkLogout");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                logout();
            }
        });
    }

    private void logout() {
        if (mActivity != null) {
            BnChannelSDK.getInstance().logout(mActivity, new ICallback() {
                @Override
                public void onFinished(int resultCode, JSONObject jsonObject) {
                    try {
                        jsonObject.put("code", resultCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bnOlEngineCallBack != null) {
                        bnOlEngineCallBack.sdkLogoutCallBack(jsonObject.toString());
                    }
                }
            });
        } else {
            if (bnOlEngineCallBack != null) {
                bnOlEngineCallBack.sdkLogoutCallBack(callBackError(22, "注销失败，获取上下文失败"));
            }
        }
    }

    /**
     * Every top-level key and value of payData becomes the product map passed to buy. Parsing
     * happens on the caller's thread, so empty or malformed data reports code 33 before this
     * method returns, while the purchase result arrives later from the main thread.
     */
    public void sdkPay(String payData) {
        try {
            showLog("game call sdkPay");
            if (TextUtils.isEmpty(payData)) {
                if (bnOlEngineCallBack != null) {
                    bnOlEngineCallBack.sdkPayCallBack(callBackError(33, "支付失败，获取请求数据为空"));
                }
                return;
            }
            JSONObject jsonObject = new JSONObject(payData);
            HashMap<String, Object> product = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                product.put(key, value);
            }
            // The map is handed to the posted Runnable, so the purchase starts only after this
            // method has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pay(product);
                }
            });
        } catch (Exception e) {
            showLog("game call sdkPay error");
            e.printStackTrace();
            if (bnOlEngineCallBack != null) {
                bnOlEngineCallBack.sdkPayCallBack(callBackError(33, "支付失败"));
            }
        }
    }

    private void pay(HashMap<String, Object> product) {
        // Both a missing Activity and a null product report the same code-33 context failure.
        if (mActivity != null && product != null) {
            BnChannelSDK.getInstance().buy(mActivity, product, new ICallback() {
                @Override
                public void onFinished(int resultCode, JSONObject jsonObject) {
                    try {
                        jsonObject.put("code", resultCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bnOlEngineCallBack != null) {
                        bnOlEngineCallBack.sdkPayCallBack(jsonObject.toString());
                    }
                }
            });
        } else {
            if (bnOlEngineCallBack != null) {
                bnOlEngineCallBack.sdkPayCallBack(callBackError(33, "支付失败，获取上下文失败"));
            }
        }
    }

    /**
     * Fire-and-forget: no callback is ever invoked. Parse failures are only printed, and a missing
     * Activity makes createRole do nothing.
     */
    public void sdkCreateRole(String roleData) {
        try {
            showLog("game call sdkCreateRole");
            JSONObject jsonObject = new JSONObject(roleData);
            HashMap<String, Object> role = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                role.put(key, value);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    createRole(role);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createRole(HashMap<String, Object> role) {
        if (mActivity != null) {
            BnChannelSDK.getInstance().onUploadCreateRole(mActivity, role);
        }
    }

    /**
     * Same flow as sdkCreateRole, but the map is forwarded to onUpdateRoleInfo; errors and a
     * missing Activity are likewise never reported to the game.
     */
    public void sdkUpdateRole(String roleData) {
        try {
            showLog("game call sdkUpdateRole");
            JSONObject jsonObject = new JSONObject(roleData);
            HashMap<String, Object> role = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                role.put(key, value);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updateRole(role);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateRole(HashMap<String, Object> role) {
        if (mActivity != null) {
            BnChannelSDK.getInstance().onUpdateRoleInfo(mActivity, role);
        }
    }

    /**
     * Same flow as sdkCreateRole, but the map is forwarded to onLoginRoleInfo, again without any
     * result callback.
     */
    public void sdkInitRole(String roleData) {
        try {
            showLog("game call sdkInitRole");
            JSONObject jsonObject = new JSONObject(roleData);
            HashMap<String, Object> role = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                role.put(key, value);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initRole(role);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRole(HashMap<String, Object> role) {
        if (mActivity != null) {
            BnChannelSDK.getInstance().onLoginRoleInfo(mActivity, role);
        }
    }

    /**
     * Synchronous: the value is read from the SDK and delivered through the callback within this
     * call, with nothing returned directly; the two getters below work the same way.
     */
    public void sdkGetGameId() {
        if (bnOlEngineCallBack != null) {
            bnOlEngineCallBack.sdkGetGameIdCallBack(BnChannelSDK.getInstance().getGameID());
        }
    }

    public void sdkGetChannelID() {
        if (bnOlEngineCallBack != null) {
            bnOlEngineCallBack.sdkGetChannelIDCallBack(BnChannelSDK.getInstance().getChannelID());
        }
    }

    public void sdkGetAppId() {
        if (bnOlEngineCallBack != null) {
            bnOlEngineCallBack.sdkGetAppIdCallBack(BnChannelSDK.getInstance().getAppID());
        }
    }

}
