/*
 * Runs the Android runtime-permission flow for the game and the SDK through one shared singleton.
 * `onRequestRunPermission` waits 700 ms, then `onRunPermission` merges the game's list with the
 * SDK list from a JSON asset and requests only the missing permissions under code 3809. When
 * nothing is missing, it reports code 66 to the callback straight away. The host Activity must
 * forward `onRequestPermissionsResult` here, where a denial opens a dialog offering a retry or the
 * settings page, and `onResume` restarts the flow after a return from settings. The callback, the
 * last merged list, the pending list and two flags carry state between these calls.
 */
package prj.iyinghun.platform.sdk.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.AssetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import prj.iyinghun.platform.sdk.iapi.ICallback;

/**
 * @类描述: 权限请求管理类
 */
public class PermissionManager {

    /**
     * Marks the SDK's own requests; results with any other code are not treated as answers.
     */
    private int myRequestCode = 3809;							// 请求码
    public static final PermissionManager instance = new PermissionManager(); // 唯一实例
    private ICallback callback;
    /**
     * Set when the settings page is opened; `onResume` consumes it once and then clears it.
     */
    private boolean isShowConfig = false;
    /**
     * The merged list from the last `onRunPermission`, reused when `onResume` or a foreign-code
     * result restarts the request.
     */
    private List<String> requesPermissionLists = new ArrayList<>();						// 请求的权限
    /**
     * Entries are added but never removed in the shown code, so permissions collected by earlier
     * calls stay in later requests.
     */
    private List<String> permissionLists = new ArrayList<>();							// 还没获取到的权限
    /**
     * True while an SDK request is awaiting its result. A result with another code only triggers a
     * new request while this flag is set.
     */
    private boolean isRunRequestPermission = false;

    public static PermissionManager getInstance() {
        return instance;
    }

    private void showLog(String msg) {
        Log.v("BN_DEBUG", "[PermissionManager] " + msg);
    }

    public void onRequestRunPermission(final Activity activity, final List<String> permissions, final ICallback callBack){
        try{
            // Posts to the main looper whatever the calling thread. The catch covers only the
            // posting, not exceptions thrown later inside `onRunPermission`.
            new Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRunPermission(activity, permissions, callBack);
                }
            }, 700); // 延迟 0.7s 后再请求权限
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 请求权限
     * @param activity 上下文
     * @param permissions 权限列表 , 会与 permission_config.json 中声明的 SDK 权限合并后申请
     */
    public void onRunPermission(final Activity activity, List<String> permissions, ICallback callBack) {

        showLog("PermissionManager onRequestRunPermission start , targetSdkVersion = " + activity.getApplicationInfo().targetSdkVersion);

        // Below API 23, permissions are granted at install, so success is reported via the
        // `callBack` parameter without storing it in the `callback` field.
        if (activity.getApplicationInfo().targetSdkVersion < 23){
            showLog("PermissionManager SDK API < 23 , onRequestRunPermission Success");
            if (callBack != null) {
                callBack.onFinished(66, jsonMsg("权限申请成功"));
            }
            return;
        }

        // A null or empty list is replaced by a new list; a non-empty one is copied, so the SDK
        // permissions are appended to the copy and never to the caller's own list.
        if (permissions == null || permissions.size() <= 0){
            showLog("PermissionManager onRequestRunPermission , game permissions is null or size is 0");
            permissions = new ArrayList<>();
        } else {
            permissions = new ArrayList<>(permissions);
        }

        /* -------------------------------------- 添加 SDK自身所需要的权限 ----------------------------------------------------*/

        try {
            // If the asset is missing or is not a JSON array, the exception is caught and only the
            // game's list is used. For example, game ["A"] and config ["A","B"] give ["A","B"],
            // with the duplicate skipped.
            String permissionStr = AssetUtils.getAssetContent(activity, "yhsdk/config/permission_config.json");
            showLog("PermissionManager , SDK Permission : " + permissionStr);
            JSONArray permissionJson = new JSONArray(permissionStr);
            for (int i = 0; i < permissionJson.length(); i++) {			// sdk json 文件 声明的权限
                if (!permissions.contains(permissionJson.get(i).toString())){		// 游戏端未声明该权限
                    permissions.add(permissionJson.get(i).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* -------------------------------------- 请求权限 ----------------------------------------------------*/

        callback = callBack;
        requesPermissionLists = permissions;
        showLog("PermissionManager onRequestRunPermission , requesPermissionLists : " + requesPermissionLists.toString());

        for (String permission : permissions) {
            // Only ungranted permissions are queued, and each is added once even across repeated
            // calls.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {		// 权限没获取
                if (!permissionLists.contains(permission)){
                    permissionLists.add(permission);
                }
            }
        }

        // Requests everything still pending, including entries left from earlier calls; success is
        // reported only when none are pending.
        if (permissionLists.size() > 0) {
            isRunRequestPermission = true;
            ActivityCompat.requestPermissions(activity, permissionLists.toArray(new String[permissionLists.size()]), myRequestCode);
        } else {
            BnLog.easyLog("PermissionManager", "PermissionManager onRequestRunPermission Success");
            showLog("PermissionManager onRequestRunPermission Success");
            if (callback != null) {
                callback.onFinished(66, jsonMsg("权限申请成功"));
            }
        }
    }

    /**
     * 处理权限申请操作
     */
    public void onResume(Activity activity) throws Exception {
        // After a return from the settings page, re-runs the delayed request with the stored list
        // and callback, which re-checks what the user enabled.
        showLog("PermissionManager onResume");
        if (isShowConfig) {
            showLog("PermissionManager onResume , isShowConfig = true");
            isShowConfig = false;
            onRequestRunPermission(activity, requesPermissionLists, callback);
        }
    }

    /**
     * 注册权限处理 , 请在游戏Activity的 onRequestPermissionsResult 方法中调用该方法
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        showLog("PermissionManager onRequestPermissionsResult start, requestCode : " + requestCode);
        if (requestCode == myRequestCode) {						// SDK 请求码
            // An empty result array, as when the request is interrupted, leaves
            // `isRunRequestPermission` set and calls back nothing. For example, [A,B] with
            // [GRANTED, DENIED] gives denied [B] and opens the failure dialog for B.
            if (grantResults.length > 0) {
                List<String> denied = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        denied.add(permissions[i]);
                    }
                }

                // Cleared before reporting, so a later foreign-code result does not restart a
                // finished request.
                isRunRequestPermission = false;

                if (denied.isEmpty()) { 						// 没有没申请成功的
                    showLog("PermissionManager onRequestPermissionsResult Success");
                    if (callback != null) {
                        callback.onFinished(66, jsonMsg("权限申请成功"));
                    }
                } else {
                    requestFail(activity, denied);
                }
            }
        }else{											// 不是 SDK 的请求码 , 无法处理权限回调
            showLog("PermissionManager onRequestPermissionsResult Fail, requestCode is not sdk requestCode");
            // A result with another code that arrives during an SDK request restarts the whole SDK
            // request after the usual delay.
            if (isRunRequestPermission){
                showLog("PermissionManager no sdk requestCode, repeat onRequestRunPermission");
                onRequestRunPermission(activity, requesPermissionLists, callback);
            }
        }
    }

    /**
     * 请求失败
     */
    public void requestFail(final Activity activity, final List<String> permission){
        showLog("PermissionManager requestFail , permissions : " + permission.toString());
        // Not cancelable, so the user must choose retry or settings; the callback gets no failure
        // report.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false).setTitle("获取权限失败").setMessage("由于游戏需要使用到某些权限, 需同意打开全部权限才能进行游戏, 可前往设置界面 打开相关权限 或 尝试重新获取");
        builder.setPositiveButton("重新获取", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The retry asks only for the denied permissions, under the SDK code, so the
                // answer returns to `onRequestPermissionsResult`.
                isRunRequestPermission = true;
                ActivityCompat.requestPermissions(activity, permission.toArray(new String[permission.size()]), PermissionManager.this.myRequestCode);
            }
        }).setNegativeButton("前往设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens this app's details page in system settings. `isShowConfig` then makes the
                // next `onResume` run the request again.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");             //获取当前应用的详情页
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                isShowConfig = true;
            }
        });
        builder.create().show();
    }

    /**
     * Wraps the text as {"msg": text}; if `put` throws, the error is printed and an empty object
     * is returned.
     */
    public static JSONObject jsonMsg(String msg) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }
}
