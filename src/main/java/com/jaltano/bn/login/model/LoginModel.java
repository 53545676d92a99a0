/*
 * Sends the SDK's account requests over HTTP: login, registration, quick account generation, SMS
 * codes and password change, each reporting its outcome through a callback interface. Each public
 * method fills a parameter map with its own fields. A private helper, or the method itself, then
 * adds device and app fields and finally a signature from getSign. One BnHttpHelper POST follows,
 * and its anonymous HttpCallBack turns the response into a finish call. Login and register success
 * paths Base64-decode and RC4-decrypt user_id with the SDK's paySign. The caller's SqlDataEntity
 * is then updated in place and BnSdkStateManager records whether the session came from login (0)
 * or registration (1).
 */
package com.jaltano.bn.login.model;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jaltano.bn.login.entity.RegisterLoginEntity;
import com.jaltano.bn.login.entity.ReplacePwEntity;
import com.jaltano.bn.login.entity.UsernameEntity;
import com.jaltano.sdk.advert.AdvertSDK;
import com.jaltano.sdk.advert.entity.AdvertEntity;
import com.jaltano.sdk.advert.uc.UcLogPayV2Entity;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.model.BaseModel;
import com.jaltano.sdk.network.BnHttpHelper;
import com.jaltano.sdk.network.HttpCallBack;
import com.jaltano.sdk.statistics.StatisticsSDK;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.BnMiitHelper;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.RC4;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.SharePreUtils;
import com.jaltano.sdk.utils.StringUtils;
import com.jaltano.sdk.utils.TimeUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginModel extends BaseModel{

    /**
     * 账号密码登录
     * @param entity 用户名与密码
     * @param callBack 实现登陆结果回调接口
     */
    public void loginFromUser(final SqlDataEntity entity, final LoginCallBack callBack) {
        // Sends the plain username and the stored md5password as login_type 1; login adds the
        // shared fields and fills entity in place on success.
        Map<String, Object> params = new HashMap<>();
        params.put("login_type", 1);
        params.put("user_name",entity.username);
        params.put("password",entity.md5password);
        login(params, entity,callBack);
    }

    public void loginFromToken(final SqlDataEntity entity, final LoginCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        // The cached token from an earlier login is sent instead of credentials; entity is still
        // passed so login can overwrite its username, authorize_code and user_id.
        params.put("login_type", 2);//access_token登录
        params.put("access_token", entity.token);
        login(params, entity,callBack);
    }

    /**
     * 手机号码登录
     * @param entity 含手机号码的账号数据
     * @param code 验证码
     * @param callBack 实现登陆结果回调接口
     */
    public void loginFromPhone(final SqlDataEntity entity, String code, final LoginCallBack callBack) {
        // login_type 3 pairs the phone number from entity with the SMS code the user typed,
        // usually one requested earlier through sendMessage.
        Map<String, Object> params = new HashMap<>();
        params.put("login_type", 3);
        params.put("tel_num", entity.phone);
        params.put("smscode", code);
        login(params, entity,callBack);
    }

    /**
     * Third-party channel login: unlike the other logins it builds a new SqlDataEntity instead of
     * filling a caller's one, sends fewer device fields, and neither sets the login result type
     * nor clears the savelogin preference on failure.
     */
    public void loginFromChannel(int loginType, String third_sid, final LoginCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_type", loginType);
        // Only types 9 and 10 carry third_sid, under different keys; any other loginType sends no
        // token field at all.
        if (loginType == 9) {
            params.put("ysdk_token", third_sid);
        } else if (loginType == 10) {
            params.put("channel_sid", third_sid);
        }

        params.put("device_id", DeviceInfoManager.getInstance().getDeviceUUID());
        params.put("imei", DeviceInfoManager.getInstance().getIMEI());
        params.put("time", TimeUtil.unixTimeString());
        params.put("app_id", SdkManager.getInstance().getSdkInfo().appId);
        params.put("channel", SdkManager.getInstance().getSdkInfo().xmlChannel);
        params.put("os", DeviceInfoManager.getInstance().getOS());
        params.put("oaid", BnMiitHelper.getInstance().getOaid());

        // getSign is given the map as it stands here, so every other field must be put before this
        // call; a field added after it would never have been passed to getSign.
        String sign = getSign(params);
        params.put("sign", sign);

        new BnHttpHelper.Builder().setRequestTime(new int[]{1, 1}, new String[]{BnConstant.LOGIN_URL, BnConstant.LOGIN_URL2}).setTime(20).build().doPost(BnConstant.LOGIN_URL, (HashMap) params, new HttpCallBack<RegisterLoginEntity>() {

            @Override
            public void onSuccess(RegisterLoginEntity data, int resultCode, String errorMsg) {
                if (data != null) {
                    // A response missing any of authorize_code, user_name or user_id is treated as
                    // a failure and routed through onError with code -1.
                    if (StringUtils.isEmpty(data.authorize_code) || StringUtils.isEmpty(data.user_name) || StringUtils.isEmpty(data.user_id)) {
                        onError(null, -1, "获取登录信息失败");
                    } else {
                        SqlDataEntity sqlDataEntity = new SqlDataEntity();
                        // Both user_id and password arrive Base64-encoded and RC4-encrypted with
                        // paySign as key, so each is decoded first and then decrypted.
                        sqlDataEntity.user_id = RC4.decry_RC4(Base64.decode(data.user_id, Base64.DEFAULT), SdkManager.getInstance().getSdkInfo().paySign);
                        sqlDataEntity.authorize_code = data.authorize_code;
                        sqlDataEntity.username = data.user_name;
                        sqlDataEntity.password = RC4.decry_RC4(Base64.decode(data.password, Base64.DEFAULT), SdkManager.getInstance().getSdkInfo().paySign);
                        // The success code reported to the caller is always 1, whatever resultCode
                        // the server sent.
                        callBack.finish(sqlDataEntity, 1, errorMsg);
                    }
                } else {
                    onError(null, -1, "获取登录信息失败");
                }
            }

            @Override
            public void onError(RegisterLoginEntity data, int resultCode, String errorMsg) {
                // On failure the caller always receives a null entity, so callers must check data
                // or result before reading fields.
                super.onError(data, resultCode, errorMsg);
                callBack.finish(null, resultCode, errorMsg);
            }
        });
    }

    /**
     * Shared tail of the three login methods: appends device, OS, version and ad identifiers to
     * the caller's params, signs, and posts to LOGIN_URL with LOGIN_URL2 also handed to the
     * builder.
     */
    private void login(Map<String, Object> params, final SqlDataEntity entity, final LoginCallBack callBack) {

        params.put("device_id", DeviceInfoManager.getInstance().getDeviceUUID());
        params.put("imei", DeviceInfoManager.getInstance().getIMEI());
        params.put("time", TimeUtil.unixTimeString());
        params.put("app_id", SdkManager.getInstance().getSdkInfo().appId);
        params.put("channel", SdkManager.getInstance().getSdkInfo().xmlChannel);
        params.put("os", DeviceInfoManager.getInstance().getOS());
        params.put("oaid", BnMiitHelper.getInstance().getOaid());
        params.put("os_version",android.os.Build.VERSION.RELEASE);
        // The SDK version is sent as a fixed string here and in getUserAndPass and registerLogin,
        // so all three must be changed together.
        params.put("sdk_version", "3.1.6.1");
        params.put("device_name",DeviceInfoManager.getInstance().getDeviceName());
        params.put("ad_id",SdkManager.getInstance().getSdkInfo().advertisingId);
        params.put("and_id",DeviceInfoManager.getInstance().getAndroidID());

        String sign = getSign(params);
        params.put("sign", sign);
        new BnHttpHelper.Builder().setRequestTime(new int[] {1, 1}, new String[] {BnConstant.LOGIN_URL, BnConstant.LOGIN_URL2}).setTime(20).build().doPost(BnConstant.LOGIN_URL, (HashMap) params, new HttpCallBack<RegisterLoginEntity>() {

            @Override
            public void onSuccess(RegisterLoginEntity data, int resultCode, String errorMsg) {
                // A null body or any empty required field is failed through onError, which also
                // clears the saved-login flag.
                if (data != null) {
                    if (StringUtils.isEmpty(data.authorize_code) || StringUtils.isEmpty(data.user_name)
                            || StringUtils.isEmpty(data.user_id)) {
                        onError(null, -1, "获取登录信息失败");
                    } else {
                        // The caller's entity is mutated rather than copied, so the object passed
                        // to loginFromUser, loginFromToken or loginFromPhone is the one returned
                        // through finish.
                        entity.username = data.user_name;
                        entity.authorize_code = data.authorize_code;
                        byte[] myToken = Base64.decode(data.user_id, Base64.DEFAULT);
                        entity.user_id = RC4.decry_RC4(myToken, SdkManager.getInstance().getSdkInfo().paySign);
                        // Result type 0 marks the session as a plain login; registerLogin sets 1
                        // instead.
                        BnSdkStateManager.getInstance().setLoginResultType(0);
                        callBack.finish(entity, 1, errorMsg);
                    }
                } else {
                    onError(null, -1, "获取登录信息失败");
                }
            }

            @Override
            public void onError(RegisterLoginEntity data, int resultCode, String errorMsg) {
                super.onError(data, resultCode, errorMsg);
                // Clearing savelogin on every failure, including the empty-field failures raised
                // from onSuccess, stops the stored credentials from being marked as a working
                // login.
                SharePreUtils.putBoolean("savelogin", false);
                callBack.finish(null, resultCode, errorMsg);
            }
        });
    }

    /**
     * Asks the server to generate a fresh username and password (quick registration); it only
     * generates credentials, and registerLoginFromVisitor is the call that registers them.
     */
    public void getUserAndPass(final UserPassCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", DeviceInfoManager.getInstance().getDeviceUUID());
        params.put("imei", DeviceInfoManager.getInstance().getIMEI());
        params.put("os_version",android.os.Build.VERSION.RELEASE);
        params.put("sdk_version", "3.1.6.1");
        params.put("device_name", DeviceInfoManager.getInstance().getDeviceName());
        params.put("app_id", SdkManager.getInstance().getSdkInfo().appId);
        params.put("channel", SdkManager.getInstance().getSdkInfo().xmlChannel);
        params.put("os", DeviceInfoManager.getInstance().getOS());
        params.put("time", TimeUtil.unixTimeString());
        params.put("oaid", BnMiitHelper.getInstance().getOaid());

        String sign = getSign(params);
        params.put("sign", sign);

        // Quick registration is given setTime(10), half the 20 used by the login and register
        // requests.
        new BnHttpHelper.Builder().setRequestTime(new int[] {1, 1},
                new String[] {BnConstant.QUICKREG_URL, BnConstant.QUICKREG_URL2})
                .setTime(10)
                .build()
                .doPost(BnConstant.QUICKREG_URL, (HashMap) params, new HttpCallBack<UsernameEntity>() {

                    @Override
                    public void onSuccess(UsernameEntity data, int resultCode, String errorMsg) {
                        // Success requires both a username and a password; anything less is
                        // reported as failure code -1 with a null entity.
                        if (data == null || TextUtils.isEmpty(data.username) || TextUtils.isEmpty(data.password)) {
                            onError(null, -1, "生成账号信息失败");
                        } else {
                            callBack.finish(data, 1, errorMsg);
                        }
                    }

                    @Override
                    public void onError(UsernameEntity data, int resultCode, String errorMsg) {
                        super.onError(data, resultCode, errorMsg);
                        callBack.finish(null, resultCode, errorMsg);
                    }
                });
    }

    /**
     * Visitor, username and phone registration differ only in reg_type ("6", "1", "2") and in
     * which credential fields they send.
     */
    public void registerLoginFromVisitor(final SqlDataEntity entity, final LoginCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("reg_type", "6");
        params.put("user_name",entity.username);
        params.put("password", entity.md5password);
        registerLogin(params, entity, callBack);
    }

    public void registerLoginFromUser(final SqlDataEntity entity, final LoginCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("reg_type", "1");
        params.put("user_name",entity.username);
        params.put("password",entity.md5password);
        registerLogin(params, entity,callBack);
    }

    public void registerLoginFromPhone(final SqlDataEntity entity, String code, final LoginCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("reg_type", "2");
        params.put("tel_num", entity.phone);
        params.put("smscode", code);
        registerLogin(params,entity, callBack);
    }

    /**
     * params is final because the response callbacks read reg_type back from it to choose the
     * ad-report type and the phone-specific password handling.
     */
    private void registerLogin(final Map<String, Object> params, final SqlDataEntity entity, final LoginCallBack callBack) {

        params.put("device_id", DeviceInfoManager.getInstance().getDeviceUUID());
        params.put("imei", DeviceInfoManager.getInstance().getIMEI());
        params.put("os_version",android.os.Build.VERSION.RELEASE);
        params.put("sdk_version", "3.1.6.1");
        params.put("device_name",DeviceInfoManager.getInstance().getDeviceName());
        params.put("time", TimeUtil.unixTimeString());
        params.put("app_id", SdkManager.getInstance().getSdkInfo().appId);
        params.put("channel", SdkManager.getInstance().getSdkInfo().xmlChannel);
        params.put("os", DeviceInfoManager.getInstance().getOS());
        params.put("and_id",DeviceInfoManager.getInstance().getAndroidID());
        params.put("ad_id",SdkManager.getInstance().getSdkInfo().advertisingId);
        params.put("oaid",BnMiitHelper.getInstance().getOaid());

        String sign = getSign(params);
        params.put("sign", sign);

        // Posts to USERKREG_URL with the secondary URL also handed to the builder; success fills
        // the caller's entity much as login does, with extra statistics, ad and cache steps.
        new BnHttpHelper.Builder().setRequestTime(new int[] {1, 1}, new String[] {BnConstant.USERKREG_URL, BnConstant.USERKREG_URL2}).setTime(20).build().doPost(BnConstant.USERKREG_URL, (HashMap) params, new HttpCallBack<RegisterLoginEntity>() {
            @Override
            public void onSuccess(RegisterLoginEntity data, int resultCode, String errorMsg) {
                if (data != null) {
                    if (StringUtils.isEmpty(data.authorize_code) || StringUtils.isEmpty(data.user_name)
                            || StringUtils.isEmpty(data.user_id)) {
                        onError(null, -1, "获取登录信息失败");
                    } else {
                        // If the SDK has not yet reported its game-entry event, it is sent now so
                        // a registration is never recorded without one.
                        if (!BnSdkStateManager.getInstance().uploadStartResult) {
                            // 没有启动上报则补充
                            StatisticsSDK.getInstance().uploadEntryGame();
                        }
                        // Only phone registration (reg_type "2") reports as "mobile"; visitor and
                        // username registrations both report as "normal".
                        String type = "2".equals(params.get("reg_type")) ? "mobile" : "normal";
                        registerAdvertResult(type, true);
                        entity.username = data.user_name;
                        entity.authorize_code = data.authorize_code;
                        byte[] myToken = Base64.decode(data.user_id, Base64.DEFAULT);
                        entity.user_id = RC4.decry_RC4(myToken, SdkManager.getInstance().getSdkInfo().paySign);
                        // For phone registration the server chooses the password and returns it
                        // as-is, not RC4-encrypted; md5password is then derived locally as
                        // md5(password + md5(password)), e.g. for "abc" it is md5("abc" +
                        // md5("abc")).
                        if ("2".equals(params.get("reg_type"))) {
                            entity.password = data.password;
                            entity.md5password = HashUtils.md5(entity.password + HashUtils.md5(entity.password));
                        }
                        // Records the new user_id with today's date in the local uid cache before
                        // the caller is told of success.
                        saveRegisterData(entity.user_id);
                        // 设置sdk流程状态
                        BnSdkStateManager.getInstance().setLoginResultType(1);
                        callBack.finish(entity, 1, errorMsg);
                    }
                } else {
                    onError(null, -1, "获取登录信息失败");
                }
            }

            @Override
            public void onError(RegisterLoginEntity data, int resultCode, String errorMsg) {
                super.onError(data, resultCode, errorMsg);
                // A failed registration is still reported to the advert SDK, with success false
                // and the same mobile or normal type.
                String type = "2".equals(params.get("reg_type")) ? "mobile" : "normal";
                registerAdvertResult(type, false);
                callBack.finish(null, resultCode, errorMsg);
            }
        });
    }

    //保存注册的用户ID
    private void saveRegisterData(String uid) {
        // The cache is one JSON array file per app, named by appId, under a fixed directory on
        // external storage.
        String jsonDirectory = BnFileUtils.getSDCardPath("jaltano") + "/sdk/statistics/uc";
        String cacheFileName = SdkManager.getInstance().getSdkInfo().appId;
        // An empty uid writes nothing; the directory and file name above are computed but unused
        // in that case.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        String content = BnFileUtils.getJsonFormFile(jsonDirectory, cacheFileName);
        List<UcLogPayV2Entity> cacheList = new ArrayList<>();
        boolean havedata = false;
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(content)) {
            cacheList = getCacheList(content);
            // The loop does not stop at the first match, so if the file holds the same uid more
            // than once, every copy gets today's date.
            for (int index = 0; index < cacheList.size(); index++) {
                if (uid.equals(cacheList.get(index).uid)) {
                    havedata = true;
                    cacheList.get(index).year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so January (0) is stored as 1.
                    cacheList.get(index).month = calendar.get(Calendar.MONTH) + 1;
                    cacheList.get(index).day = calendar.get(Calendar.DAY_OF_MONTH);
                }
            }
        }
        // A uid not found in the file, or any uid when the file is empty or unreadable, is
        // appended as a new entry dated today.
        if (!havedata) {
            UcLogPayV2Entity ucLogPayV2Entity = new UcLogPayV2Entity();
            ucLogPayV2Entity.uid = uid;
            ucLogPayV2Entity.year = calendar.get(Calendar.YEAR);
            ucLogPayV2Entity.month = calendar.get(Calendar.MONTH) + 1;
            ucLogPayV2Entity.day = calendar.get(Calendar.DAY_OF_MONTH);
            cacheList.add(ucLogPayV2Entity);
        }
        try {
            // serializeNulls keeps null fields in the written JSON; any failure while serializing
            // or writing is printed and ignored, so registration still completes.
            Gson gson = new GsonBuilder().serializeNulls().create();
            String resultJson = gson.toJson(cacheList);
            if (TextUtils.isEmpty(resultJson)) {
                return;
            }
            BnFileUtils.saveJsonToFile(jsonDirectory, cacheFileName, resultJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //解析缓存的uid列表
    @SuppressWarnings("unchecked")
    private List<UcLogPayV2Entity> getCacheList(String json) {
        // A parse failure yields an empty list, so saveRegisterData then rewrites the file holding
        // only the current uid.
        try {
            Gson gson = new Gson();
            Type fileCountType = new TypeToken<List<UcLogPayV2Entity>>() {
            }.getType();
            return (List<UcLogPayV2Entity>) gson.fromJson(json, fileCountType);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * 注册结果统计
     * @param type mobile 或 normal
     * @param success 是否注册成功
     */
    private void registerAdvertResult(String type, boolean success) {
        // Builds a register event for AdvertSDK.signUp; isRepeat is set true on every call,
        // success or failure.
        AdvertEntity advertEntity = new AdvertEntity();
        AdvertEntity.Register register = new AdvertEntity.Register();
        register.type = type;
        register.isSuccess = success;
        register.isRepeat = true;
        advertEntity.register = register;
        AdvertSDK.getInstance().signUp(advertEntity);
    }

    /**
     * Requests an SMS verification code for mobile, with type passed straight to the server; the
     * callback gets the server result code on success and the error code on failure.
     */
    public void sendMessage(String mobile, String type,
                            final SendMessageCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("tel_num", mobile);
        params.put("type", type);
        params.put("channel", SdkManager.getInstance().getSdkInfo().xmlChannel);
        params.put("os", DeviceInfoManager.getInstance().getOS());
        params.put("time", TimeUtil.unixTimeString());
        params.put("app_id", SdkManager.getInstance().getSdkInfo().appId);

        String sign = getSign(params);
        params.put("sign", sign);

        // Uses the builder's defaults, with no secondary URL or custom time, unlike the login and
        // register requests.
        new BnHttpHelper.Builder().build().doPost(
                BnConstant.SEND_MESSAGE_URL, (HashMap) params,
                new HttpCallBack<List<String>>() {

                    @Override
                    public void onSuccess(List<String> data, int resultCode,
                                          String errorMsg) {
                        callBack.finish(resultCode, errorMsg);
                    }

                    @Override
                    public void onError(List<String> data, int resultCode,
                                        String errorMsg) {
                        super.onError(data, resultCode, errorMsg);
                        callBack.finish(resultCode, errorMsg);
                    }

                });
    }

    /**
     * 修改密码
     * @param entity    修改密码账号的数据
     * @param code  验证码
     */
    public void replacePassword(final SqlDataEntity entity, String code, final ReplacePwCallBack callBack) {
        // Sends the phone number, SMS code and new md5password, then on success copies the
        // account's username from the response into entity.
        Map<String, Object> params = new HashMap<>();
        params.put("tel_num", entity.phone);
        params.put("code", code);
        params.put("password", entity.md5password);
        params.put("time", TimeUtil.unixTimeString());
        params.put("app_id", SdkManager.getInstance().getSdkInfo().appId);
        params.put("channel", SdkManager.getInstance().getSdkInfo().xmlChannel);
        params.put("os", DeviceInfoManager.getInstance().getOS());

        String sign = getSign(params);
        params.put("sign", sign);

        new BnHttpHelper.Builder().build().doPost(
                BnConstant.REPLACE_PASSWORD_URL, (HashMap) params,
                new HttpCallBack<ReplacePwEntity>() {

                    @Override
                    public void onSuccess(ReplacePwEntity data, int resultCode,
                                          String errorMsg) {
                        // A response without user_name counts as failure with code -1.
                        if (data == null || data.user_name == null) {
                            onError(data, -1, "获取账号失败");
                        } else {
                            entity.username = data.user_name;

                            callBack.finish(entity, 1, errorMsg);
                        }
                    }

                    @Override
                    public void onError(ReplacePwEntity data, int resultCode,
                                        String errorMsg) {
                        super.onError(data, resultCode, errorMsg);
                        // Unlike the other failure paths, the caller's entity is passed back even
                        // on failure, so success must be judged by result, not by a null data
                        // argument.
                        callBack.finish(entity, resultCode, errorMsg);
                    }

                });
    }

    /**
     * result is 1 on success, with data filled; otherwise it is the failure code, -1 for an
     * incomplete response, and data is null.
     */
    public interface LoginCallBack {
        void finish(SqlDataEntity data, int result, String msg);
    }

    /**
     * On success data holds a non-empty generated username and password; on failure it is null.
     */
    public interface UserPassCallBack {
        void finish(UsernameEntity data, int result, String msg);
    }

    /**
     * data is the entity given to replacePassword on both success and failure; only result tells
     * them apart.
     */
    public interface ReplacePwCallBack {
        void finish(SqlDataEntity data, int result, String msg);
    }

    /**
     * result is the raw server or error code; no entity is returned.
     */
    public interface SendMessageCallBack {
        void finish(int result, String msg);
    }
}
