/*
 * Opens a system picker for a web page's file input and passes the chosen URIs to a ValueCallback.
 * fragmentToFile or activityToFile claims the isIntent flag, saves the callback and starts the
 * picker with request code BnConstant.INTENT_PHOTO. The host must then give the activity result to
 * seleteH5File, which delivers URIs or null, clears the callback and releases the flag. Only one
 * pick can be open at a time; a second request while the flag is set is logged and ignored.
 */
package com.jaltano.sdk.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.statistics.BnLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class BnWebUtils {

    private volatile static BnWebUtils bnWebUtils;

    public static BnWebUtils getInstance() {
        if (null == bnWebUtils) {
            synchronized (BnWebUtils.class) {
                if (null == bnWebUtils) {
                    bnWebUtils = new BnWebUtils();
                }
            }
        }
        return bnWebUtils;
    }

    private BnWebUtils() {
    }

    /**
     * 是否正在打开文件选择页
     */
    private AtomicBoolean isIntent = new AtomicBoolean(false);

    private void showLog(String msg) {
        BnLog.easyLog("BnWebUtils", msg);
    }

    /**
     * Left as a raw type because the value it receives differs by version: a single Uri below
     * Lollipop, a Uri array from Lollipop on.
     */
    private ValueCallback valueCallback;

    /**
     * 通过fragment打开文件选择页
     */
    public void fragmentToFile(Fragment fragment, String acceptType, ValueCallback valueCallback) {
        if (!(isIntent.compareAndSet(false, true))) {
            showLog("intent to select now");
            return;
        }
        if (null != fragment) {
            this.valueCallback = valueCallback;
            fragment.startActivityForResult(startToSelete(acceptType), BnConstant.INTENT_PHOTO);
        }
    }

    /**
     * 通过activity打开文件选择页
     *
     * @param activity
     * @param acceptType
     */
    public void activityToFile(Activity activity, String acceptType, ValueCallback valueCallback) {
        if (!(isIntent.compareAndSet(false, true))) {
            showLog("intent to select now");
            return;
        }
        if (null != activity) {
            this.valueCallback = valueCallback;
            activity.startActivityForResult(startToSelete(acceptType), BnConstant.INTENT_PHOTO);
        }
    }

    private Intent startToSelete(String acceptType) {
        if (TextUtils.isEmpty(acceptType)) {
            acceptType = "*/*";
        }
        showLog("will setting intent");
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType(acceptType);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, acceptType);
        }
        return intent;
    }


    /**
     * Cancellation or missing data still calls the callback with null, so the page is told the
     * pick has ended, and the flag is released for the next request.
     */
    public void seleteH5File(int resultCode, Intent data) {
        showLog("selete h5 file result " + resultCode);
        if (resultCode != Activity.RESULT_OK || data == null) {
            if (null != valueCallback) {
                valueCallback.onReceiveValue(null);
            }
            valueCallback = null;
            isIntent.compareAndSet(true, false);
            return;
        }
        // With no saved callback there is nowhere to deliver the result, so only the flag is
        // released.
        if (null == valueCallback) {
            BnLog.easyErrorLog("BnWebUtils", "the fileChooserParams is null");
            isIntent.compareAndSet(true, false);
            return;
        }
        try {
            // Below Lollipop the callback expects one Uri rather than an array.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Uri result = data.getData();
                valueCallback.onReceiveValue(result);
                isIntent.compareAndSet(true, false);
                return;
            }


            String imageUrl = data.getDataString();
            Uri[] results = null;
            // Collects clip data for multiple selections; a data string, when present, is the one
            // file delivered instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
            }
            // A data string replaces any clip-data array, so a non-null data string always yields
            // exactly one Uri.
            if (imageUrl != null) {
                results = new Uri[]{Uri.parse(imageUrl)};
            }
            // results stays null when there is neither clip data nor a data string, and the
            // callback receives null.
            valueCallback.onReceiveValue(results);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after an exception, so a failed delivery does not leave the picker locked.
        valueCallback = null;
        isIntent.compareAndSet(true, false);
    }

}
