/*
 * Routes the host SDK's advert lifecycle callbacks to two reporting backends, AppLogSDK and
 * XiaoMiAdSDK, each guarded by a flag read from manifest metadata. init must run first: it
 * resolves the flags through the getIs methods and initialises each enabled backend. Every other
 * callback only tests the cached fields, so before init they are all false and nothing is
 * forwarded. Account, purchase, role and session events become backend-specific calls, with
 * XiaoMiAdSDK receiving string tags such as LOGIN, PURCHASE or ROLECREATE. The API flag only
 * changes how purchases reach AppLogSDK.
 */
package com.jaltano.bn.advert;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jaltano.bn.advert.toutiao.AppLogSDK;
import com.jaltano.bn.advert.xiaomi.XiaoMiAdSDK;
import com.jaltano.sdk.advert.BnAdvertSDK;
import com.jaltano.sdk.advert.entity.AdvertEntity;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.ManifestUtils;

import java.util.HashMap;

public class AdvertSDK implements BnAdvertSDK {
    /**
     * Enable flags for the backends; they stay false until init resolves them from the manifest,
     * and an exception while reading keeps the current value.
     */
    private boolean IS_TOU_TIAO_SDK = false;
    /**
     * Only resolved when the AppLogSDK flag is on, so it remains false whenever that backend is
     * disabled.
     */
    private boolean IS_TOU_TIAO_API = false;
    private boolean IS_XIAO_MI_SDK = false;

    private void showLog(String msg) {
        BnLog.easyLog("AdvertSDK", msg);
    }

    @Override
    public void init(Context context) {
        showLog("bn_advert init");
        // getIsTouTiaoSdk both returns and stores the flag, and publishes it to BnSdkStateManager
        // for other code to read.
        if (getIsTouTiaoSdk()) {
            AppLogSDK.getInstance().init(context);
            // Called for its side effect of setting IS_TOU_TIAO_API; the returned value is not
            // needed here.
            getIsTouTiaoApi();
        }
        if (getIsXiaoMiSdk()) {
            XiaoMiAdSDK.getInstance().init(context);
        }
    }

    @Override
    public void create(Context context) {


    }

    @Override
    public void startGame(Context context) {
        // Tests the field rather than re-reading the manifest, so this only reports if init
        // already ran with the flag on.
        if (IS_XIAO_MI_SDK) {
            XiaoMiAdSDK.getInstance().uploadOther("ACTIVE");
        }
    }

    @Override
    public void setUid(AdvertEntity advertEntity) {
        showLog("bn_advert setUid");
        if (IS_TOU_TIAO_SDK) {
            // Only the uid is forwarded; AppLogSDK also sends a login event when it is
            // initialised.
            AppLogSDK.getInstance().setUserID(advertEntity.login.uid);
        }
        if (IS_XIAO_MI_SDK) {
            // setUid always reports LOGIN as successful to this backend.
            XiaoMiAdSDK.getInstance().login("LOGIN", true);
        }
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void loginStart(Activity activity) {
        showLog("bn_advert loginStart");
        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().stop(activity);
        }
    }

    @Override
    public void loginFinish(Activity activity, int isSuccess) {
        showLog("bn_advert loginFinish");
        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().start(activity);
        }
    }

    @Override
    public void signUp(AdvertEntity advertEntity) {
        showLog("bn_advert signUp");
        if (IS_TOU_TIAO_SDK) {
            // Registration success goes to both backends, while only AppLogSDK receives the
            // register type.
            AppLogSDK.getInstance().signUp(advertEntity.register.type, advertEntity.register.isSuccess);
        }
        if (IS_XIAO_MI_SDK) {
            XiaoMiAdSDK.getInstance().login("REGISTER", advertEntity.register.isSuccess);
        }
    }

    @Override
    public void logout() {
        if (IS_XIAO_MI_SDK) {
            XiaoMiAdSDK.getInstance().login("LOGOUT", true);
        }
    }

    @Override
    public void buyStart(Activity activity) {
        showLog("bn_advert buyStart");
        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().stop(activity);
        }
    }

    @Override
    public void buy(AdvertEntity advertEntity) {
        showLog("bn_advert buy");
        if (IS_TOU_TIAO_SDK) {
            if (IS_TOU_TIAO_API) {
                showLog("AppLogSDK buy , isTouTiaoApi = true");
                // In API mode the purchase still goes through AppLogSDK when the init data sets
                // tt_report to "1" or the entity asks for an SDK report; otherwise this branch
                // only logs and sends nothing.
                if ("1".equals(BnSdkData.getInstance().getInitData().tt_report) || advertEntity.buy.isSdkReport) {
                    //sdk上报或含需上报
                    AppLogSDK.getInstance().buy(advertEntity.buy.productName, advertEntity.buy.productID, advertEntity.buy.buyPlatform, advertEntity.buy.isSuccess, advertEntity.buy.amount, advertEntity.buy.bn_order_id);
                } else {
                    //非sdk上报
                    showLog("AppLogSDK buy , Api Report");
                }
            } else {
                showLog("AppLogSDK buy , isTouTiaoApi = false");
                // Without API mode every purchase is forwarded; AppLogSDK itself drops failed ones
                // and divides the amount by 100.
                AppLogSDK.getInstance().buy(advertEntity.buy.productName, advertEntity.buy.productID, advertEntity.buy.buyPlatform, advertEntity.buy.isSuccess, advertEntity.buy.amount, advertEntity.buy.bn_order_id);
            }
        }
        if (IS_XIAO_MI_SDK) {
            // The raw amount is passed unchanged, and the success flag is handed through rather
            // than filtered here.
            XiaoMiAdSDK.getInstance().uploadBuy("PURCHASE", advertEntity.buy.amount, advertEntity.buy.isSuccess);
        }
    }

    @Override
    public void buyFinish(Activity activity) {
        showLog("bn_advert buyFinish");
        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().start(activity);
        }
    }

    @Override
    public void exitGame(Activity activity) {
        showLog("bn_advert exitgame");
        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().exitGame(activity);
        }
        if (IS_XIAO_MI_SDK) {
            XiaoMiAdSDK.getInstance().uploadOther("CLOSE");
        }
    }

    @Override
    public void openExitView(Activity activity, int type) {
        showLog("bn_advert openExitView " + type);
        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().openExitView(activity, type);
        }
    }


    @Override
    public void enterHome(Activity activity) {
        if (IS_XIAO_MI_SDK) {
            // Sends the same CLOSE tag that exitGame uses.
            XiaoMiAdSDK.getInstance().uploadOther("CLOSE");
        }
    }

    @Override
    public void createRole(HashMap<String, Object> hashMap) {
        if (IS_XIAO_MI_SDK) {
            XiaoMiAdSDK.getInstance().uploadRole("ROLECREATE", hashMap);
        }
        if (IS_TOU_TIAO_SDK) {
            // AppLogSDK reports only the rid entry, while the other backend receives the whole
            // map.
            AppLogSDK.getInstance().createRole(hashMap);
        }
    }

    @Override
    public void updateRole(HashMap<String, Object> hashMap) {
        if (IS_XIAO_MI_SDK) {
            XiaoMiAdSDK.getInstance().uploadRole("ROLEUPGRADE", hashMap);
        }
        if (IS_TOU_TIAO_SDK) {
            // AppLogSDK reads only the rl level from the map and skips the report when it is
            // missing.
            AppLogSDK.getInstance().uploadRole(hashMap);
        }
    }

    @Override
    public void onResume(Activity activity) {
        showLog("bn_advert onResume");
        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        showLog("bn_advert onPause");
        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().onPause(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    public boolean getIsTouTiaoSdk() {
        try {
            // An absent or empty manifest value enables the backend by default; otherwise
            // Boolean.valueOf yields true only for "true" in any letter case, so "1" or "yes"
            // disables it.
            String isCanToutiao = ManifestUtils.get("BN_IS_TOU_TIAO_SDK");
            if (TextUtils.isEmpty(isCanToutiao)) {
                IS_TOU_TIAO_SDK = true;
            } else {
                IS_TOU_TIAO_SDK = Boolean.valueOf(isCanToutiao);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLog("bn_advert get show toutiao result:" + IS_TOU_TIAO_SDK);
        BnSdkStateManager.getInstance().setTouTiao(IS_TOU_TIAO_SDK);
        return IS_TOU_TIAO_SDK;
    }

    public boolean getIsTouTiaoApi() {
        IS_TOU_TIAO_API = false;
        try {
            // Unlike the other flags, an absent value means false, so API mode must be switched on
            // explicitly.
            String isCanToutiaoApi = ManifestUtils.get("BN_IS_TOU_TIAO_API");
            if (TextUtils.isEmpty(isCanToutiaoApi)) {
                IS_TOU_TIAO_API = false;
            } else {
                IS_TOU_TIAO_API = Boolean.valueOf(isCanToutiaoApi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLog("bn_advert get show toutiao_api result:" + IS_TOU_TIAO_API);
        BnSdkStateManager.getInstance().setTouTiaoApi(IS_TOU_TIAO_API);
        return IS_TOU_TIAO_API;
    }


    public boolean getIsXiaoMiSdk() {
        try {
            // Same default-on rule as the AppLogSDK flag, but under a key without the BN_ prefix,
            // and the result is not published to BnSdkStateManager.
            String isCanXiaoMi = ManifestUtils.get("IS_XIAO_MI_SDK");
            if (TextUtils.isEmpty(isCanXiaoMi)) {
                IS_XIAO_MI_SDK = true;
            } else {
                IS_XIAO_MI_SDK = Boolean.valueOf(isCanXiaoMi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLog("bn_advert get show toutiao result:" + IS_XIAO_MI_SDK);
        return IS_XIAO_MI_SDK;
    }

}
