/*
 * Sends the SDK's signed HTTP requests to initialise, to fetch the logged-in user's account data
 * and to download the exit-screen image, reporting each outcome through a callback interface
 * nested in this class. The two signed requests follow the same steps: read app and device
 * identifiers from the SDK singletons, put them in a map, sign the map with the inherited getSign
 * and post it through a freshly built BnHttpHelper. The image download instead uses a plain GET
 * and caches the decoded picture as a file under app-specific external storage. Results arrive
 * asynchronously, so callers must wait for the callback rather than a return value.
 */
package com.jaltano.sdk.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.jaltano.bn.verifyname.RnManager;
import com.jaltano.channel.sdk.ChannelManager;
import com.jaltano.sdk.entity.AccountInfoEntity;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.InitEntity;
import com.jaltano.sdk.entity.SdkInfo;
import com.jaltano.sdk.network.BnHttpHelper;
import com.jaltano.sdk.network.HttpCallBack;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnDefaultDataUtils;
import com.jaltano.sdk.utils.BnMiitHelper;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Keeps no fields of its own, so each call builds its own parameter map and HTTP helper and calls
 * do not share request state.
 */
public final class MainModel extends BaseModel {

    /**
     * 请求初始化接口
     */
    public final void requestInit(final InitCallBack callBack) {
        // These identity values are read fresh on every call, so changes made through SdkManager
        // or DeviceInfoManager before a request are reflected in it.
        String channel = SdkManager.getInstance().getSdkInfo().xmlChannel;
        String appid = SdkManager.getInstance().getSdkInfo().appId;
        String gameVer = SdkManager.getInstance().getGameVersion();
        String sdkVer = SdkInfo.SDK_VERSION;
        String device_id = DeviceInfoManager.getInstance().getDeviceUUID();
        String imei = DeviceInfoManager.getInstance().getIMEI();
        String timestamp = TimeUtil.unixTimeString();
        String oaid = BnMiitHelper.getInstance().getOaid();
        String os = DeviceInfoManager.getInstance().getOS();
        Map<String, Object> params = new HashMap<>();
        params.put("channel", channel);
        params.put("app_id", appid);
        params.put("game_version", gameVer);
        params.put("sdk_version", sdkVer);
        params.put("device_id", device_id);
        params.put("imei", imei);
        params.put("time", timestamp);
        params.put("oaid", oaid);
        params.put("os", os);
        // The fst_start key is added only when the active channel is "ysdk"; for any other channel
        // the request carries no such field and the signature covers one key fewer.
        if("ysdk".equals(ChannelManager.getInstance().getChannel())){
            String fst_start= SdkManager.getInstance().getFirstTime();
            params.put("fst_start", fst_start);
        }
        // The signature is computed before "sign" is put into the map, so the sign value never
        // becomes part of its own input; any key added after this line would not be signed.
        String sign = getSign(params);
        params.put("sign", sign);
        BnHttpHelper httpHelper;
        // H5 apps get a helper built with setRequestTime(-2, true), and every other app type uses
        // the default builder settings.
        if(("H5".equals(SdkManager.getInstance().getSdkInfo().appType))){
            httpHelper = new BnHttpHelper.Builder().setRequestTime(-2,true).build();
        }else {
            httpHelper = new BnHttpHelper.Builder().build();
        }

        // The cast is valid because params was created as a HashMap a few lines above.
        httpHelper.doPost(BnConstant.INIT_URL, (HashMap) params, new HttpCallBack<InitEntity>() {
            @Override
            public void onSuccess(InitEntity data, int code, String msg) {
                callBack.finish(data, msg);
            }

            @Override
            public void onError(InitEntity data, int code, String msg) {
                // Both outcomes end in the same callBack.finish, so the caller tells success from
                // failure only by the entity and message it receives.
                super.onError(data, code, msg);
                callBack.finish(data, msg);
            }
        });
    }

    /**
     * 服务端获取用户信息
     * @param userName 用户名
     * @param accessToken 令牌
     * @param callBack 回调
     */
    public final void requestUserInfo(final String userName, final String accessToken
            , final UserInfoCallBack callBack) {
        // Passing null for both CP values means neither "cp_name" nor "cp_idcard" is sent, because
        // TextUtils.isEmpty treats null as empty.
        this.requestUserInfoWithCp(userName, accessToken, null,
                null, callBack);
    }

    /**
     * 服务端获取用户信息
     * @param userName 用户名
     * @param accessToken 令牌
     * @param cpName cp提交的名字
     * @param cpId cp提交的身份证
     * @param callBack 回调
     */
    public final void requestUserInfoWithCp(final String userName, final String accessToken
            , String cpName, String cpId, final UserInfoCallBack callBack) {
        String time = TimeUtil.unixTimeString();
        String appId = SdkManager.getInstance().getSdkInfo().appId;
        String channel = SdkManager.getInstance().getSdkInfo().xmlChannel;
        String game_version = SdkManager.getInstance().getGameVersion();
        String sdk_version = SdkInfo.SDK_VERSION;
        String device_id = DeviceInfoManager.getInstance().getDeviceUUID();
        String imei = DeviceInfoManager.getInstance().getIMEI();
        String os = DeviceInfoManager.getInstance().getOS();
        String oaid = BnMiitHelper.getInstance().getOaid();
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("access_token", accessToken);
        params.put("time", time);
        params.put("app_id", appId);
        params.put("channel", channel);
        params.put("game_version", game_version);
        params.put("sdk_version", sdk_version);
        params.put("device_id", device_id);
        params.put("imei", imei);
        params.put("os", os);
        params.put("oaid", oaid);
        // Null and empty strings are skipped, so the server sees a CP field only when the game
        // supplied a real value, and the signature then covers it too.
        if (!TextUtils.isEmpty(cpName)) {
            params.put("cp_name", cpName);
        }
        if (!TextUtils.isEmpty(cpId)) {
            params.put("cp_idcard", cpId);
        }
        String sign = getSign(params);
        params.put("sign", sign);

        //加长超时时间
        new BnHttpHelper.Builder().setTime(10).build()
                .doPost(BnConstant.USER_INFO_URL, (HashMap) params
                        , new HttpCallBack<AccountInfoEntity>() {
            @Override
            public void onSuccess(AccountInfoEntity data, int code, String msg) {
                BnLog.easyLog("MainModel", "get user info result:" + code + "     " + msg);
                // The entity is replaced by whatever judgeAccountInfo returns; real-name data is
                // pushed to RnManager only when that result is non-null, and the callback receives
                // the replaced value even if it is null.
                data = BnDefaultDataUtils.judgeAccountInfo(data);
                if (data != null) {
                    RnManager.getInstance().updateRnData(data.real_name, data.real_id);
                }
                callBack.finish(data);
            }

            @Override
            public void onError(AccountInfoEntity data, int code, String msg) {
                super.onError(data, code, msg);
                BnLog.easyLog("MainModel", "get user info result:" + code + "     " + msg);
                // Mirrors the success path so that a failed request still refreshes the real-name
                // data whenever judgeAccountInfo yields an entity.
                data = BnDefaultDataUtils.judgeAccountInfo(data);
                if (data != null) {
                    RnManager.getInstance().updateRnData(data.real_name, data.real_id);
                }
                callBack.finish(data);
            }
        });
    }


    /**
     * 下载退出页面图片
     */
    public final void downloadExitPic(final Context context, final String url, final ExitGamePicCallBack callBack) {
        BnHttpHelper httpHelper = new BnHttpHelper.Builder().build();
        // enqueue returns at once, and OkHttp invokes these callbacks on its own worker thread, so
        // callBack.finish never runs on the caller's thread.
        httpHelper.httpget(url, null).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                callBack.finish(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any status other than 200, redirects included, is treated as failure; the
                    // response is closed first so its connection is released.
                    if (response.code() != 200) {
                        response.close();
                        callBack.finish(null);
                        return;
                    }
                    // OkHttp reports -1 when the length is unknown, so only an absent body or an
                    // explicit zero length is rejected here, and a streamed body of unknown size
                    // still goes on to decoding.
                    if ((response.body() == null ? 0 : response.body().contentLength()) == 0) {
                        response.close();
                        callBack.finish(null);
                        return;
                    }
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        // If the bytes are not a decodable image, bmp is null, and the exception
                        // thrown by compress below is caught and reported as a null path.
                        Bitmap bmp = BitmapFactory.decodeStream(is);
                        // The file name is the MD5 of the URL, so downloading the same URL again
                        // overwrites the same cached file, while different URLs get separate
                        // files.
                        String path = context.getExternalFilesDir("exit") + "/" + HashUtils.md5(url);
                        File file = new File(path);
                        fos = new FileOutputStream(file);
                        // The picture is always re-encoded as JPEG at quality 100, whatever format
                        // the server sent, and the path is reported only after compress has
                        // written it.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        callBack.finish(path);
                    } catch (Exception e) {
                        callBack.finish(null);
                        e.printStackTrace();
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    }
                } catch (Exception e) {
                    callBack.finish(null);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化请求结果回调
     */
    public interface InitCallBack {
        /**
         * msg is the server message from either outcome, and initEntity is whatever the HTTP
         * helper passed to onSuccess or onError.
         */
        void finish(InitEntity initEntity, String msg);
    }

    /**
     * 用户信息获取结果回调
     */
    public interface UserInfoCallBack {
        void finish(AccountInfoEntity accountInfoEntity);
    }

    /**
     * 退出页面图片下载结果回调
     */
    public interface ExitGamePicCallBack {
        /**
         * 下载结束
         *
         * @param path 图片本地路径, null表示没下载成功
         */
        void finish(String path);
    }
}
