/*
 * Connects the game platform's channel interface to BnChannelSDK. Each override first calls the
 * base ChannelAPI method, then forwards to the channel SDK singleton and turns its numeric result
 * codes into the codes the caller's ICallback receives. The callbacks given to init, login, buy
 * and exit are kept in fields, so each later channel answer reports to the most recent caller of
 * that method. login must run before onLoginRsp, because onLoginRsp posts work to the activity
 * stored by login and reports a failed check through the login callback. buy builds the order id
 * and notify URL from the pay map, prefers the yh_ keys, and clears the order id once the channel
 * answers.
 */
package prj.iyinghun.platform.sdk.ibn;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jaltano.sdk.BnChannelSDK;
import com.jaltano.sdk.entity.BnSdkData;

import java.util.HashMap;

import org.json.JSONObject;

import prj.iyinghun.platform.sdk.UserInfo;
import prj.iyinghun.platform.sdk.common.Log;
import prj.iyinghun.platform.sdk.iapi.ICallback;
import prj.iyinghun.platform.sdk.manager.ChannelAPI;
import prj.iyinghun.platform.sdk.manager.ChannelManager;
import prj.iyinghun.platform.sdk.manager.MyCommon;
import prj.iyinghun.platform.sdk.manager.YH_Common;

public class BN_YingHunSDK extends ChannelAPI {

    /**
     * Simple class name, used to tag buy error payloads as "BN_YingHunSDK,buy()".
     */
    private String className = getClass().getSimpleName();
    /**
     * Set by login and read later by onLoginSuccess and by the failure branch of onLoginRsp, so it
     * holds the callback from the most recent login call.
     */
    ICallback loginCallback;
    /**
     * Replaced in onLoginRsp by the manager's login-response extras; if that lookup throws, the
     * previous map (at first this empty one) is passed to the channel instead.
     */
    HashMap<String, Object> extra = new HashMap<>();

    private ICallback payCallback;
    private ICallback exitCallback;
    /**
     * Stays null until login runs; onLoginRsp calls runOnUiThread on it, so login must come first.
     */
    private Activity loginActivity;
    /**
     * Holds the order id for the buy in progress, echoed in cancel and failure payloads and reset
     * to an empty string after the channel answers.
     */
    private String orderID;
    private ICallback initCallback;
    private String notifyUrl;

    @Override
    public void init(Activity activity, int orientation, boolean debug, String version,
                     ICallback callback) {
        super.init(activity, orientation, debug, version, callback);
        // Kept in a field so the anonymous channel callback below reaches it through the sdk
        // reference.
        initCallback = callback;
        final BN_YingHunSDK sdk = this;

        Log.d("Platform init ,  gameVersion : " + version);
        // The platform name is registered with ChannelManager before the channel SDK is
        // initialised.
        ChannelManager.getInstance().setPlatform("welsario");

        // The channel SDK receives type 7 for every orientation except 6, which is passed through
        // as 6.
        int type = BnChannelSDK.PORTRAIT;
        if (BnChannelSDK.LANDSCAPE == orientation) {
            type = BnChannelSDK.LANDSCAPE;
        }

        BnChannelSDK.getInstance().init(activity, type, debug, version, new ICallback() {
            @Override
            public void onFinished(final int code, final JSONObject result) {
                // Only code 64 counts as success; any other code reaches the caller as 65 with a
                // null result.
                if (code == 64) {
                    Log.d("Platform Init Success");
                    // The init status is set before the caller is notified, so code in the
                    // caller's handler already sees init as done.
                    YH_Common.getInstance().setInitStatus(true);
                    // The game URL is read from the channel's stored init data only after success;
                    // a non-empty URL is wrapped by jsonMsg, and an empty or null one gives a null
                    // result with code 64.
                    String gameUrl = BnSdkData.getInstance().getInitData().game_url;

                    if (!TextUtils.isEmpty(gameUrl)) {
                        sdk.initCallback.onFinished(64, MyCommon.jsonMsg(gameUrl));
                    } else {
                        sdk.initCallback.onFinished(64, null);
                    }
                } else {
                    Log.d("Platform Init Fail");
                    sdk.initCallback.onFinished(65, null);
                }
            }
        });
    }

    @Override
    public void login(final Activity activity, final ICallback callback) {
        super.login(activity, callback);
        loginCallback = callback;
        loginActivity = activity;
        final BN_YingHunSDK sdk = this;

        BnChannelSDK.getInstance().login(activity, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject result) {
                // Codes 0 and 5 go through onLoginSuccess with their own code; 1, 2 and 6 reach
                // the caller with fixed messages; any other code is reported as 1, the same as a
                // failed login.
                switch (code) {
                    case 0:
                        sdk.onLoginSuccess(0, result);
                        break;

                    case 1:
                        Log.d("Platform Login Fail");
                        sdk.loginCallback.onFinished(1, MyCommon.jsonMsg("登录失败"));
                        break;

                    case 2:
                        Log.d("Platform Login Cancel");
                        sdk.loginCallback.onFinished(2, MyCommon.jsonMsg("登录取消"));
                        break;

                    case 5:
                        Log.d("Platform Switch Account");
                        // A switch of account takes the success path but keeps code 5, so the
                        // caller can tell it apart from a first login (code 0).
                        sdk.onLoginSuccess(5, result);
                        break;

                    case 6:
                        Log.d("Platform Logout SUCCESS");
                        sdk.loginCallback.onFinished(6, MyCommon.jsonMsg("注销成功"));
                        break;

                    default:
                        Log.d("Platform Login Fail");
                        sdk.loginCallback.onFinished(1, MyCommon.jsonMsg("登录失败"));
                        break;
                }
            }
        });
    }


    @Override
    public void getUserInfo(final Activity activity, final ICallback callback) {
        super.getUserInfo(activity, callback);

        BnChannelSDK.getInstance().getUserInfo(activity, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject result) {
                // Only codes 1 and 0 are passed on, with the channel's result unchanged; any other
                // code produces no callback at all.
                if (1 == code) {
                    Log.d("Platform getUserInfo Success , isRealName : " + result.optInt("is_real_name"));
                    callback.onFinished(1, result);
                } else if (code == 0) {
                    Log.d("Platform getUserInfo Fail , data : " + result);
                    callback.onFinished(0, result);
                }
            }
        });
    }

    @Override
    public void showRealName(final Activity activity, final ICallback callback) {
        super.showRealName(activity, callback);
        BnChannelSDK.getInstance().showRealName(activity, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject result) {
                // Codes 1, 2 and 0 are passed on unchanged; any other code leaves the caller's
                // callback uncalled.
                if (1 == code) {
                    Log.d("Platform showRealName , realName Success");
                    callback.onFinished(1, result);
                } else if (2 == code) {
                    Log.d("Platform showRealName , realName Already");
                    callback.onFinished(2, result);
                } else if (code == 0) {
                    Log.d("Platform showRealName , realName Fail , data : " + result);
                    callback.onFinished(0, result);
                }
            }
        });
    }

    @Override
    public void logout(final Activity activity, final ICallback callback) {
        super.logout(activity, callback);
        BnChannelSDK.getInstance().logout(activity, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject result) {
                // Only code 21 clears the local UserInfo before reporting; every other code is
                // reported as 22 and the local user is kept.
                if (21 == code) {
                    Log.d("Platform Logout Success");
                    UserInfo.getInstance().Logout();
                    callback.onFinished(21, MyCommon.jsonMsg("注销成功"));
                } else {
                    Log.d("Platform Logout Fail");
                    callback.onFinished(22, MyCommon.jsonMsg("注销成功"));
                }
            }
        });
    }

    @Override
    public void onLoginRsp(final String loginRsp, final ICallback callback) {
        super.onLoginRsp(loginRsp, callback);
        final BN_YingHunSDK sdk = this;

        try {
            // The Throwable is swallowed, so a failing lookup leaves extra unchanged rather than
            // stopping the response check.
            extra = ChannelManager.getInstance().getLoginRspExtra();
        } catch (Throwable e) {
        }
        // 主线程执行
        loginActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread of the activity saved by login. Code 7 reaches this
                // method's callback; any other code clears the local user and is pushed to the
                // login callback as code 6, the same code a logout uses, while this method's
                // callback is never called.
                BnChannelSDK.getInstance().onLoginRsp(loginRsp, sdk.extra, new ICallback() {
                    @Override
                    public void onFinished(int code, JSONObject result) {
                        if (7 == code) {
                            Log.d("Platform onLoginRsp Success");
                            callback.onFinished(7, MyCommon.jsonMsg("验证成功"));
                        } else {
                            Log.d("Platform onLoginRsp Fail");
                            UserInfo.getInstance().Logout();
                            sdk.loginCallback.onFinished(6, MyCommon.jsonMsg("渠道回传账号验证参数有误~"));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void updateUserInfo(Activity activity, HashMap<String, Object> userInfo) {
        super.updateUserInfo(activity, userInfo);
        // The map goes to the channel unchanged; no result is reported back.
        BnChannelSDK.getInstance().updateUserInfo(activity, userInfo);
    }

    @Override
    public void setOnRnListener(Activity activity, ICallback callback) {
        super.setOnRnListener(activity, callback);
        // The caller's callback is handed straight to the channel, so its codes arrive without any
        // mapping here.
        BnChannelSDK.getInstance().setOnRnListener(activity, callback);
    }

    @Override
    public void buy(Activity activity, HashMap<String, Object> payInfo, ICallback callback) {
                        super.buy(activity, payInfo, callback);
                        // Overwritten on each buy, so if two purchases overlap, the answer to the
                        // earlier one goes to the later caller.
                        payCallback = callback;
                        Log.d("Platform buy : " + payInfo.toString());
        final BN_YingHunSDK sdk = this;
        // cp_order_id and notify_url must be present, since toString is called on their map
        // values.
        orderID = payInfo.get("cp_order_id").toString();
        notifyUrl = payInfo.get("notify_url").toString();

        // The yh_ keys take priority, e.g. cp_order_id "A1" with yh_order_id "Y9" gives orderID
        // "Y9", which the channel then receives under cp_order_id.
        if (payInfo.containsKey("yh_order_id")) {
            orderID = payInfo.get("yh_order_id").toString();
        }

        if (payInfo.containsKey("yh_notify_url")) {
            notifyUrl = payInfo.get("yh_notify_url").toString();
        }
        // A fresh map with only the listed keys is sent to the channel; a key missing from payInfo
        // is put with a null value.
        HashMap obtMap = new HashMap();

        // 订单id
        obtMap.put("cp_order_id", orderID);
        // 角色id
        obtMap.put("role_id", payInfo.get("role_id"));
        // 角色名称
        obtMap.put("role_name", payInfo.get("role_name"));
        // 角色等级
        obtMap.put("role_level", payInfo.get("role_level"));
        // 角色vip信息
        obtMap.put("vip_level", payInfo.get("vip_level"));
        // 服务器id
        obtMap.put("server_id", payInfo.get("server_id"));
        // 服务器名称
        obtMap.put("server_name", payInfo.get("server_name"));
        // 金额
        obtMap.put("amount", payInfo.get("amount"));
        // 本次付款商品数量
        obtMap.put("product_count", payInfo.get("product_count"));
        // 商品名称
        obtMap.put("product_name", payInfo.get("product_name"));
        // 商品类型
        obtMap.put("product_type", payInfo.get("product_type"));
        // 商品id
        obtMap.put("product_id", payInfo.get("product_id"));
        // 商品描述
        obtMap.put("desc", payInfo.get("desc"));
        // 兑换比例
        obtMap.put("rate", payInfo.get("rate"));
        // 服务端回调地址
        obtMap.put("notify_url", this.notifyUrl);

        BnChannelSDK.getInstance().buy(activity, obtMap, new ICallback() {
            @Override
            public void onFinished(int code, final JSONObject result) {
                // msg stays an empty string when the result is null or has no "msg" field.
                String msg = "";
                if (result != null && result.has("msg")) {
                    msg = result.optString("msg", "");
                }
                // 32 reports success with a fixed message; 34 is a cancel; any other code is
                // reported as 33. The cancel and failure payloads come from jsonData with the
                // channel message, the order id, the mapped code and the class tag.
                if (32 == code) {
                    Log.d("Platform Buy Success");
                    sdk.payCallback.onFinished(32, MyCommon.jsonMsg("支付成功"));
                } else if (34 == code) {
                    Log.d("Platform Buy Cancel");

                    sdk.payCallback.onFinished(34, sdk.jsonData(msg, sdk.orderID, 34, sdk.className + ",buy()"));
                } else {
                    Log.d("Platform Buy Fail");
                    sdk.payCallback.onFinished(33, sdk.jsonData(msg, sdk.orderID, 33, sdk.className + ",buy()"));
                }

                // Cleared after every answer, so a second answer for the same order would carry an
                // empty order id.
                sdk.orderID = "";
            }
        });
    }

    @Override
    public void exit(final Activity activity, final ICallback exitCallback) {
                         super.exit(activity, exitCallback);
                         this.exitCallback = exitCallback;

                         final BN_YingHunSDK sdk = this;

                        BnChannelSDK.getInstance().exit(activity, new ICallback() {
                            @Override
                            public void onFinished(int code, final JSONObject result) {
                                // Only code 27 is passed on, with a null result; for any other
                                // code the exit callback is never called.
                                if (27 == code) {
                                    Log.d("Platform Exit Game");
                                    sdk.exitCallback.onFinished(27, null);
                                }
                            }
                        });
    }

    // 登录成功
    private void onLoginSuccess(int code, JSONObject result) {
        // result must not be null; optString yields an empty string for a missing "sid" or
        // "extra", so the payload then carries an empty sid.
        JSONObject jsonResult = new JSONObject();
        String sid = result.optString("sid");
        // This local extra is only logged and shadows the field of the same name.
        String extra = result.optString("extra");

        Log.i("Platform Login , extra : " + extra);

        try {
            jsonResult.put("sid", sid);
            // uid is always sent as an empty string; only the session id comes from the channel.
            jsonResult.put("uid", "");
            jsonResult.put("msg", "登录成功");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("Platform Login Success");

        // The session id is stored before the callback, so the caller's handler can already read
        // it from UserInfo.
        UserInfo.getInstance().setSessionID(sid);
        // The code is passed through as given, 0 for login or 5 for a switch of account.
        loginCallback.onFinished(code, jsonResult);
    }

    @Override
    public void onUploadCreateRole(Activity activity, HashMap<String, Object> roleInfo) {
                                       super.onUploadCreateRole(activity, roleInfo);
                                       Log.d("Platform onUploadCreateRole : " + roleInfo.toString());
                                       // Role data goes to the channel unchanged after logging;
                                       // the same log-then-forward pattern holds for the other
                                       // role and purchase reporting hooks below.
                                       BnChannelSDK.getInstance().onUploadCreateRole(activity, roleInfo);
    }

    @Override
    public void onBuyItem(Activity activity, HashMap<String, Object> userInfo, HashMap<String, Object> orderInfo) {
                                       super.onBuyItem(activity, userInfo, orderInfo);
                                       Log.d("Platform onBuyItem , userInfo : " + userInfo.toString());
                                       Log.d("Platform onBuyItem , orderInfo : " + orderInfo.toString());
                                       // Both maps are forwarded as given; nothing is returned or
                                       // mapped.
                                       BnChannelSDK.getInstance().onBuyItem(activity, userInfo, orderInfo);
    }

    @Override
    public void onLoginRoleInfo(Activity activity, HashMap<String, Object> roleInfo) {
                                          super.onLoginRoleInfo(activity, roleInfo);
                                          Log.d("Platform onLoginRoleInfo : " + roleInfo.toString());
        BnChannelSDK.getInstance().onLoginRoleInfo(activity, roleInfo);
    }

    @Override
    public void onUpdateRoleInfo(Activity activity, HashMap<String, Object> roleInfo) {
                                       super.onUpdateRoleInfo(activity, roleInfo);
                                       Log.d("Platform onUpdateRoleInfo : " + roleInfo.toString());
                                       BnChannelSDK.getInstance().onUpdateRoleInfo(activity, roleInfo);
    }

    @Override
    public void onCreate(Activity activity) {
        // Each lifecycle hook calls the base class first, then the same hook on the channel SDK
        // with the same arguments.
        super.onCreate(activity);
        Log.d("Platform onCreate Start");
        BnChannelSDK.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        Log.d("Platform onStart Start");
        BnChannelSDK.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        Log.d("Platform onRestart Start");
        BnChannelSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        Log.d("Platform onPause Start");
        BnChannelSDK.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        Log.d("Platform onResume Start");
        BnChannelSDK.getInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        Log.d("Platform onStop Start");
        BnChannelSDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        Log.d("Platform onDestroy Start");
        BnChannelSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        Log.d("Platform onNewIntent Start");
        // The new intent is passed on unchanged so the channel SDK can read it.
        BnChannelSDK.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        Log.d("Platform onWindowFocusChanged Start");
        BnChannelSDK.getInstance().onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(activity, requestCode, resultCode, intent);
        Log.d("Platform onActivityResult Start");
        // Request and result codes are forwarded untouched; no filtering by request code happens
        // here.
        BnChannelSDK.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
    }

    /**
     * The order id is always written under "yh_order_id", whichever key in payInfo supplied it.
     */
    private JSONObject jsonData(String msg, String orderID, int result, String className) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("msg", msg);
            ret.put("yh_order_id", orderID);
            ret.put("code", result);
            ret.put("class", className);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
