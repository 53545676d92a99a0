/*
 * Keeps one process-wide loading dialog, created lazily by double-checked locking on a volatile
 * field. The public show and dismiss only route work to the main thread. showDialog and
 * dismissDialog run there and alone read and write the dialog, its Context and its message view. A
 * show with a different Context tears down the old dialog and builds a new one from the
 * bn_loading_dialog layout. dismiss drops all three references, so the next show starts from
 * scratch.
 */
package com.jaltano.sdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.UIManager;

/**
 * 全局唯一的加载框。show 和 dismiss 可在任意线程调用，都在主线程执行。
 * 同一个 Context 再次 show 只更新文字；换了 Context 会关闭旧的再建新的。
 */
public class BnLoadingDialog {

    private static final String TAG = "BnLoadingDialog";

    /**
     * volatile makes the unlocked first check see a fully constructed instance once another thread
     * has published it.
     */
    private volatile static BnLoadingDialog bnLoadingDialog;

    public static BnLoadingDialog getInstance() {
        if (null == bnLoadingDialog) {
            synchronized (BnLoadingDialog.class) {
                if (null == bnLoadingDialog) {
                    bnLoadingDialog = new BnLoadingDialog();
                }
            }
        }
        return bnLoadingDialog;
    }

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread first
     * created the singleton.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private Context dialogContext;
    private TextView tvMsg;

    private BnLoadingDialog() {
    }

    public void show(final Context context, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showDialog(context, msg);
            }
        });
    }

    public void dismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        });
    }

    private void showDialog(Context context, String msg) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            BnLog.easyLog(TAG, "no usable context, loading dialog not shown");
            return;
        }
        try {
            // This is a reference comparison. Any different Context forces a new dialog, because a
            // Dialog stays tied to the Context it was built with.
            if (dialog == null || dialogContext != context) {
                dismissDialog();
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(UIManager.getLayout(context, "bn_loading_dialog"));
                dialog.setCanceledOnTouchOutside(false);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                tvMsg = dialog.findViewById(UIManager.getID(context, "bn_loading_msg"));
                dialogContext = context;
            }
            // A null or empty message falls back to the default loading text.
            tvMsg.setText(TextUtils.isEmpty(msg) ? "加载中..." : msg);
            // When show is called again with the same Context, only the text changes; the
            // isShowing check avoids a second show.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG, "show loading dialog error: " + e.getMessage());
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                BnLog.easyErrorLog(TAG, "dismiss loading dialog error: " + e.getMessage());
            }
        }
        // The references are cleared even if dismissing threw, so a dialog that failed is never
        // reused.
        dialog = null;
        dialogContext = null;
        tvMsg = null;
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once, so show followed by dismiss in the same call
        // keeps its order. Runnables posted from other threads run in the order they were posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
