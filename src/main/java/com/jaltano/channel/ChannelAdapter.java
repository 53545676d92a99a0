/*
 * Adapts the SDK's BnSDK calls to a single ChannelAPI: each method forwards to the channel, then
 * maps the ChannelCallback code and JSON result onto the SDK's own callback, mostly by posting to
 * the main thread. Login for the ysdk and bilibili channels adds a step, exchanging the channel
 * token with the server through LoginModel and storing the returned account in BnSdkData's channel
 * login entity. Payment first asks the server whether to pay through BnPaySDK or to fetch a server
 * order and buy through the channel. init must run before the role-info methods, since it stores
 * the context they pass on.
 */
package com.jaltano.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltano.bn.login.model.LoginModel;
import com.jaltano.channel.sdk.ChannelAPI;
import com.jaltano.channel.sdk.ChannelCallback;
import com.jaltano.channel.sdk.ChannelManager;
import com.jaltano.sdk.advert.AdvertSDK;
import com.jaltano.sdk.advert.buy.model.MediaOrderInfoModel;
import com.jaltano.sdk.advert.entity.AdvertEntity;
import com.jaltano.sdk.bnpay.BnPaySDK;
import com.jaltano.sdk.bnpay.model.BuyModel;
import com.jaltano.sdk.callback.ExitGameCallBack;
import com.jaltano.sdk.callback.InitCallBack;
import com.jaltano.sdk.callback.LoginCallBack;
import com.jaltano.sdk.callback.LoginRspCallback;
import com.jaltano.sdk.callback.PayCallBack;
import com.jaltano.sdk.callback.ShowRealNameCallBack;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.LoginErrorDialog;
import com.jaltano.sdk.ui.widget.BnLoadingDialog;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道适配类
 * 继承自 ChannelSdk，将调用转发给渠道 API
 */
public class ChannelAdapter extends ChannelSdk {
    private static final String TAG = "ChannelAdapter";

    /**
     * 渠道 API
     */
    private ChannelAPI channelAPI;
    /**
     * Set only by init and passed to ChannelSdkManager.updateBnBindInfo by the three role-info
     * methods; it is null until init runs.
     */
    private Context context;

    /**
     * 构造方法
     * @param channelAPI
     */
    public ChannelAdapter(ChannelAPI channelAPI) {
        // The forwarding methods all go through this API object, so it must be non-null before any
        // of them is called.
        this.channelAPI = channelAPI;
    }

    @Override
    public void exitGame(Context context, final ExitGameCallBack back) {
        // The context is cast to Activity, so callers must pass an Activity; any result code other
        // than 28 calls back.finish at once.
        channelAPI.exit((Activity) context, new ChannelCallback() {
            @Override
            public void onFinished(int downCode, JSONObject downObj) {
                // For code 28, finish is delayed until the player taps the exit button in the
                // adapter's dialog; choosing to continue never calls back.
                if (downCode == 28) {
                    //由游戏自行弹出退出确认框
                    exitGameHintFromChannel(context,back);
                } else {
                    back.finish();
                }
            }
        });
    }

    /**
     * 拉起退出对话框
     *
     * @param context 上下文
     * @param back    回调
     */
    private void exitGameHintFromChannel(Context context, final ExitGameCallBack back) {
        try {
            // Posted to the main looper so the AlertDialog is built on the main thread whichever
            // thread the channel callback ran on; the try covers only the posting, not errors
            // inside run.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
                            builder.setTitle("系统提示")
                                    .setMessage("请确认是否要退出游戏！")
                                    .setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only this button reports the exit to the caller.
                                    back.finish();
                                }
                            }).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeFloat() {
        //渠道不需要
    }

    @Override
    public void showFloat() {
        //渠道不需要
    }

    /**
     * 初始化
     *渠道初始化
     * @param context  上下文
     * @param mode     未使用
     * @param back     初始化回调
     */
    @Override
    public void init(Context context, int mode, final InitCallBack back) {
        BnLog.easyLog(TAG, "start channel init");
        // Stored for the role-info methods, which read it later instead of taking a context of
        // their own.
        this.context = context;
        // The mode argument is ignored; orientation comes from SdkManager's sdk info, and the
        // debug flag and game version from BnSdkData. The context must be an Activity.
        channelAPI.init((Activity) context, SdkManager.getInstance().getSdkInfo().orientation, BnSdkData.getInstance().isDebug, BnSdkData.getInstance().gameVersion, new ChannelCallback() {
            @Override
            public void onFinished(final int code, final JSONObject object) {
                // The result is re-posted to the main thread before back.result runs, so the
                // caller receives it there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        BnLog.easyLog(TAG, "channel init result, the code is: " + code);
                        // msg stays empty when the result object or its msg entry is missing; the
                        // same extraction is repeated in the login, logout and buy callbacks.
                        String msg = "";
                        if (object != null && object.opt("msg") != null) {
                            msg = String.valueOf(object.opt("msg"));
                        }
                        back.result(code, msg);
                    }
                });
            }
        });
    }

    /**
     * 登陆
     *
     * @param context 上下文
     * @param back    回调
     */
    @Override
    public void login(final Context context, final LoginCallBack back) {
        BnLog.easyLog(TAG, "start channel login");
        channelAPI.login((Activity) context, new ChannelCallback() {
            @Override
            public void onFinished(final int code, final JSONObject object) {
                BnLog.easyLog(TAG, "channel login result, the code is: " + code);
                // With no callback the result is dropped after logging, although the channel login
                // itself has already happened.
                if (back == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // getLoginResult runs on the main thread, where it may start the server
                        // login request.
                        getLoginResult(context, code, object, back);
                    }
                });
            }
        });
    }

    /**
     * 返回登录之后结果
     *
     * @param context 上下文
     * @param code    返回码  ys ==0 登录成功
     * @param object  返回对象
     * @param back    CallBack
     */
    final void getLoginResult(Context context, int code, JSONObject object, final LoginCallBack back) {
        // Both keys are read with get, which throws on a missing key: if sid is absent the
        // exception skips the uid read, cUid stays null and the method reports code 1.
        String sid = null;
        String cUid = null;
        if (object != null) {
            try {
                sid = (String) object.get("sid");
                cUid = (String) object.get("uid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // An empty uid fails for every channel, before the channel-specific branches, with code 1
        // and a fixed message whatever the channel's own code was.
        if (TextUtils.isEmpty(cUid)) {
            BnLog.easyLog(TAG, "login error, uid is null");
            back.finish(sid, cUid, 1, "登录异常，请稍后重试");
            return;
        }
        String channel = ChannelManager.getInstance().getChannel();
        // ysdk and bilibili logins are exchanged for a server account; all other channels return
        // the channel's sid and uid directly.
        if ("ysdk".equals(channel) ||
                "bilibili".equals(channel)) {
            String msg = "";
            if (object != null && object.opt("msg") != null) {
                msg = String.valueOf(object.opt("msg"));
            }
            // Only channel code 0 starts the exchange; any other code is handed straight to the
            // caller with null sid and uid.
            if (code == 0) {
                String token = "";
                int tokenType = -1;
                // Example: on ysdk the ysdk_token entry is sent with tokenType 9; on bilibili the
                // channel_token entry with tokenType 10. A missing token is sent as an empty
                // string.
                if ("ysdk".equals(ChannelManager.getInstance().getChannel())) {
                    if (object != null && object.opt("ysdk_token") != null) {
                        token = String.valueOf(object.opt("ysdk_token"));
                    }
                    tokenType = 9;
                } else {
                    if (object != null && object.opt("channel_token") != null) {
                        token = String.valueOf(object.opt("channel_token"));
                    }
                    tokenType = 10;
                }
                // The channel uid is stored first and is replaced by the server openid if the
                // exchange succeeds.
                BnSdkData.getInstance().getChannelLoginEntity().setcUid(cUid);
                new LoginModel().loginFromChannel(tokenType, token, new LoginModel.LoginCallBack() {
                    @Override
                    public void finish(SqlDataEntity sqlData, int code, String msg) {
                        // code and msg here are the server's values, shadowing the channel's outer
                        // code and msg; success means server code 1 with non-null data.
                        BnLog.easyLog(TAG, "request login type 6 result " + code + "  " + msg);
                        if (code == 1 && sqlData != null) {
                            BnLog.easyLog(TAG, "request login type 6 result m" + sqlData.user_id);
                            // The authorize code is logged only as *** or null, never in plain
                            // text.
                            BnLog.easyLog(TAG, "request login type 6 result m" + (sqlData.authorize_code != null ? "***" : null));
                            BnLog.easyLog(TAG, "request login type 6 result m" + sqlData.openid);
                            // On success the server account replaces the channel identity in the
                            // shared channel login entity, which payment later checks through
                            // username and uid.
                            BnSdkData.getInstance().getChannelLoginEntity().sid = sqlData.authorize_code;
                            BnSdkData.getInstance().getChannelLoginEntity().setUid(sqlData.user_id);
                            BnSdkData.getInstance().getChannelLoginEntity().setcUid(sqlData.openid);
                            BnSdkData.getInstance().getChannelLoginEntity().username = sqlData.username;
                            // The caller gets the authorize code as sid, the literal bn as uid and
                            // code 0; afterwards the account is saved locally and a successful
                            // registration is reported to AdvertSDK.
                            back.finish(sqlData.authorize_code, "bn", 0, msg);
                            ChannelSdkManager.saveUserToNative(context, sqlData.user_id, sqlData.username, sqlData.password, null);
                            //登陆成功，统计
                            registerAdvertResult("normal", true);
                        } else {
                            // A server failure or missing data reports code 1 with the server
                            // message.
                            back.finish(null, null, 1, msg);
                        }
                    }
                });
            } else {
                BnLog.easyLog(TAG, "ysdk login error " + code + "  " + msg);
                back.finish(null, null, code, msg);
            }
        } else {
            // For other channels the raw sid and uid are stored and the channel's code is passed
            // through unchanged, so success is whatever code that channel uses.
            BnSdkData.getInstance().getChannelLoginEntity().sid = sid;
            BnSdkData.getInstance().getChannelLoginEntity().setcUid(cUid);
            String msg = "";
            if (object != null && object.opt("msg") != null) {
                msg = String.valueOf(object.opt("msg"));
            }
            back.finish(sid, cUid, code, msg);
        }
    }

    /**
     * 注册广告
     *
     * @param type
     * @param verifyNameSuccess
     */
    private void registerAdvertResult(String type, boolean verifyNameSuccess) {
        // Builds a one-off registration event with isRepeat false; the only caller passes normal
        // and true after a successful server login.
        AdvertEntity entity = new AdvertEntity();
        AdvertEntity.Register register = new AdvertEntity.Register();
        register.type = type;
        register.isSuccess = verifyNameSuccess;
        register.isRepeat = false;
        entity.register = register;
        AdvertSDK.getInstance().signUp(entity);
    }

    /**
     * 服务端验证登陆结果
     *
     * @param sid      登陆的sid
     * @param extParam 扩展参数
     * @param back     登录回调
     */
    @Override
    public void loginRsp(String sid, HashMap<String, Object> extParam, final LoginRspCallback back) {
        BnLog.easyLog(TAG, "start channel loginRsp");
        // The channel's verification result is only logged; it does not affect what back receives.
        channelAPI.onLoginRsp(sid, new ChannelCallback() {
            @Override
            public void onFinished(final int code, final JSONObject object) {
                BnLog.easyLog(TAG, "channel loginRsp result, the code is: " + code);
            }
        });
        // back is called at once with code 7, before the channel callback returns, so the caller
        // always sees success.
        back.finish(7, "账号验证成功");
    }

    /**
     * 注销
     *
     * @param back 登录回调
     */
    @Override
    public void logout(final LoginCallBack back) {
        BnLog.easyLog(TAG, "start channel logout");
        // The SDK's own login data is cleared before the channel is asked to log out, so it is
        // gone whatever the channel result.
        BnSdkData.getInstance().loginOut();
        // Uses the stored login context rather than a parameter; it must be an Activity.
        channelAPI.logout((Activity) BnSdkStateManager.getInstance().loginContext, new ChannelCallback() {
            @Override
            public void onFinished(final int code, final JSONObject object) {
                BnLog.easyLog(TAG, "channel logout result, the code is: " + code);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        String msg = "";
                        if (object != null && object.opt("msg") != null) {
                            msg = String.valueOf(object.opt("msg"));
                        }
                        // sid and uid are always null on logout; the channel's code is passed
                        // through.
                        back.finish(null, null, code, msg);
                    }
                });
            }
        });
    }

    /**
     * 进入支付
     *
     * @param context 上下文
     * @param params  参数
     * @param back    支付回调
     */
    @Override
    public void onPay(final Context context, final HashMap<String, String> params, final PayCallBack back) {
        BnLog.easyLog(TAG, "start channel onPay");

        // The server switch decides the payment route before any order exists.
        new BuyModel().switchPay(params, new BuyModel.SwitchPayResult() {
            @Override
            public void finish(final String sw, int code, String message) {
                BnLog.easyLog(TAG, "the switch pay result is: " + code + "    message: " + message + "   sw: " + sw);
                payBySwitch(context, code, message, back);
            }

            /**
             * 获取sw 开关后续操作
             * @param context 上下文
             * @param code 1 且已登录bn账号时走bn支付，否则走渠道下单
             * @param message 返回信息
             * @param back 支付回调
             */
            private void payBySwitch(final Context context, int code, String message, final PayCallBack back) {
                // Example: switch code 1 with a stored username and uid goes to BnPaySDK; code 1
                // without them, or any other code, fetches a server order and pays through the
                // channel.
                if (code == 1) {
                    if (BnSdkData.getInstance().getChannelLoginEntity() != null &&
                            !StringUtils.isEmpty(BnSdkData.getInstance().getChannelLoginEntity().username) &&
                            !StringUtils.isEmpty(BnSdkData.getInstance().getChannelLoginEntity().getUid())) {
                        bnBuy(context, params, back);
                    } else {//未登录bn账号，走渠道下单
                        getOrder(context, params, back);
                    }
                } else {
                    getOrder(context, params, back);
                }
            }
        });
    }

    /**
     * 渠道支付
     *
     * @param context 上下文
     * @param params  参数
     * @param back    支付回调
     */
    final void channelBuy(Context context, final HashMap<String, String> params, final PayCallBack back) {
        BnLog.easyLog(TAG, "start channelBuy");
        // Called with the server's order info rather than the game's params; the result is posted
        // to the main thread with the channel code unchanged.
        channelAPI.buy((Activity) context, HashUtils.str2obj(params),
                new ChannelCallback() {
                    @Override
                    public void onFinished(final int code, final JSONObject object) {
                        BnLog.easyLog(TAG, "channelBuy result, the code is: " + code);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                String msg = "";
                                if (object != null && object.opt("msg") != null) {
                                    msg = String.valueOf(object.opt("msg"));
                                }
                                back.finish(code, msg);
                            }
                        });
                    }
                });

    }

    /**
     * bn支付
     *
     * @param context 上下文
     * @param params  参数
     * @param back    支付回调
     */
    private void bnBuy(Context context, HashMap<String, String> params, final PayCallBack back) {
        BnLog.easyLog(TAG, "start bnBuy");
        // The result goes to back on whatever thread BnPaySDK calls it on; the context argument is
        // not used.
        BnPaySDK.getInstance().pay(params, new BnPaySDK.OnPayResultListener() {
            @Override
            public void finish(int code, String msg) {
                BnLog.easyLog(TAG, "bnBuy result, the code is: " + code);
                back.finish(code, msg);
            }
        });
    }

    /**
     * 获取订单
     *
     * @param context 上下文
     * @param params  参数
     * @param back    支付回调
     */
    private void getOrder(final Context context, final HashMap<String, String> params, final PayCallBack back) {
        // The loading dialog is dismissed as the first step of every result, whichever branch
        // follows.
        BnLoadingDialog.getInstance().show(context, "正在获取订单信息");
        new BuyModel().getOrder(params, new BuyModel.GetOrderResult() {
            @Override
            public void finish(HashMap<String, String> orderInfo, int code, String message) {
                BnLog.easyLog(TAG, "the getOrder result is: " + code + "   " + message);
                BnLoadingDialog.getInstance().dismiss();
                if (code == 1) {
                    // The channel purchase starts before the order is saved, and the save has its
                    // own try so a failure there cannot stop the purchase or reach back.
                    channelBuy(context, orderInfo, back);
                    try {
                        if (orderInfo.containsKey("yh_order_id")) {
                            MediaOrderInfoModel.getInstance().saveOrderInfo(orderInfo.get("yh_order_id"), orderInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (code == 2) {
                    // Code 2 shows the shared error dialog on the login context's fragment
                    // manager; back gets 33 only when the player closes it.
                    LoginErrorDialog dialog = LoginErrorDialog.getInstance();
                    if (!dialog.isAdded()) {
                        dialog.setMessage(message);
                        dialog.setEventCallBack(new LoginErrorDialog.EventCallBack() {
                            @Override
                            public void close() {
                                back.finish(33, message);
                            }
                        });
                        dialog.show(((Activity) BnSdkStateManager.getInstance().loginContext).getFragmentManager(), "login_error_dialog");
                    } else {
                        // If the dialog is already showing, this payment fails at once with 33
                        // instead of waiting.
                        back.finish(33, message);
                    }
                } else {
                    // Any other code also fails with 33 and the server message.
                    back.finish(33, message);
                }
            }
        });
    }

    /**
     * 创建角色信息
     *
     * @param roleInfo 角色信息
     */
    @Override
    public void createRoleInfo(HashMap<String, Object> roleInfo) {
        // Only the local bind info is updated; the channel is not told about role creation.
        ChannelSdkManager.updateBnBindInfo(context, roleInfo);
    }

    /**
     * 初始化角色信息
     *
     * @param roleInfo 角色信息
     */
    @Override
    public void initRoleInfo(HashMap<String, Object> roleInfo) {
        // Forwarded to the channel with the login context, then mirrored into the bind info with
        // the context stored by init.
        channelAPI.onLoginRoleInfo((Activity) BnSdkStateManager.getInstance().loginContext, roleInfo);
        ChannelSdkManager.updateBnBindInfo(context, roleInfo);
    }

    /**
     * 上传角色信息
     *
     * @param roleInfo 角色信息
     */
    @Override
    public void uploadRoleInfo(HashMap<String, Object> roleInfo) {
        channelAPI.onUpdateRoleInfo((Activity) BnSdkStateManager.getInstance().loginContext, roleInfo);
        ChannelSdkManager.updateBnBindInfo(context, roleInfo);
    }

    /**
     * 显示实名对话框
     *
     * @param activity  当前界面
     * @param listeners 回调接口
     */
    @Override
    public void showRealName(Activity activity, final ShowRealNameCallBack listeners) {
        // The base implementation is empty, so this call has no effect before the channel flow
        // starts.
        super.showRealName(activity, listeners);
        channelAPI.showRealName(activity, new ChannelCallback() {
            @Override
            public void onFinished(int code, JSONObject jsonData) {
                BnLog.easyLog(TAG, "the showRealName result is: " + code);
            String msg = "";
            // Example: code 1 maps to completed, 2 to already verified, and any other code,
            // including failures, to cancelled.
            if(code==1){
              msg = "完成实名认证";
            }else if(code==2){
              msg = "当前用户已经实名认证";
            }else{
              msg = "实名认证取消";
            }

            // Unlike the other results this one is not posted to the main thread, and a null
            // listener is skipped.
            if (listeners != null) {
              listeners.result(code, msg);
            }
            }
        });
    }

    /**
     * This and the remaining lifecycle hooks forward unchanged to the channel, so the host
     * Activity must call each at the matching point of its own lifecycle.
     */
    @Override
    public void onCreate(Activity activity) {
        channelAPI.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        channelAPI.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        channelAPI.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        channelAPI.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        channelAPI.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        channelAPI.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        channelAPI.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        channelAPI.onNewIntent(activity, intent);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        channelAPI.onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request and result codes are passed on untouched; the adapter does not filter them.
        channelAPI.onActivityResult(activity, requestCode, resultCode, data);
    }
}
