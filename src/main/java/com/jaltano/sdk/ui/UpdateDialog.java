/*
 * Shows an update prompt and drives the download and install of a new package. The ok button
 * downloads while apkPath is null and installs once complete has stored the path. Download
 * callbacks are posted to the main looper through runOnMain, which drops them once the fragment is
 * no longer added. install streams the file into a PackageInstaller session and commits it with a
 * broadcast PendingIntent, and a runtime receiver handles the confirmation and final status.
 * onDismiss stops any running download, destroys the web view and calls the dismiss listener once.
 */
package com.jaltano.sdk.ui;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltano.sdk.entity.InitEntity;
import com.jaltano.sdk.model.UpdateDownloader;
import com.jaltano.sdk.network.DownloadListener;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.widget.BnWebView;
import com.jaltano.sdk.utils.ToastUtils;
import com.jaltano.sdk.utils.UIManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 更新弹窗：显示服务端的更新内容（InitEntity.update，内容是网页时用 BnWebView（update）显示），
 * “立即更新”用 UpdateDownloader 下载新包（可断点续传）并在下载完成后发起安装；
 * 关闭时回调 InitDismissListener（强更 update_type 为 "1" 时由调用方结束游戏，所以强更只有“退出游戏”可关闭）
 */
public class UpdateDialog extends BaseDialogFragment {

    private static final String TAG = "UpdateDialog";

    /**
     * A single shared instance, so the update and listener set before a show remain until
     * replaced.
     */
    private static UpdateDialog instance;

    public static synchronized UpdateDialog getInstance() {
        if (instance == null) {
            instance = new UpdateDialog();
        }
        return instance;
    }

    private InitEntity.Update update;
    private InitDismissListener dismissListener;
    private BnWebView webView;
    private UpdateDownloader downloader;
    private String apkPath;
    /**
     * Bound to the main looper, so posted UI updates run on the UI thread whichever thread the
     * downloader calls from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TextView progressView;
    private TextView okView;

    public void setUpdate(InitEntity.Update update) {
        this.update = update;
    }

    public void setDismissListener(InitDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Only update_type exactly "1" is forced; a null update or any other value is treated as
     * optional.
     */
    private boolean isForce() {
        return update != null && "1".equals(update.update_type);
    }

    @Override
    protected int getLayoutId() {
        return UIManager.getLayout(getActivity(), "bn_update_dialog");
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        // 强更不能用返回键关闭
        setCancelable(!isForce());
    }

    @Override
    protected void init() {
        super.init();
        // Cleared each time the views are built, so a dialog shown again starts at the download
        // step, not at install.
        apkPath = null;
        String msg = update == null ? "" : update.msg;
        TextView titleView = contentView.findViewById(UIManager.getID(getActivity(), "bn_update_title"));
        titleView.setText(isForce() ? "发现新版本，需更新后才能继续游戏" : "发现新版本");
        TextView msgView = contentView.findViewById(UIManager.getID(getActivity(), "bn_update_msg"));
        FrameLayout webContainer = contentView.findViewById(UIManager.getID(getActivity(), "bn_update_web"));
        // The returned BnWebView is kept so that onDismiss can pass it to BoardDialog.destroy.
        webView = BoardDialog.showMessage(this, BnWebView.UPDATA, TextUtils.isEmpty(msg) ? "有新版本可以更新。" : msg, msgView, webContainer);

        progressView = contentView.findViewById(UIManager.getID(getActivity(), "bn_update_progress"));
        progressView.setVisibility(View.GONE);
        okView = contentView.findViewById(UIManager.getID(getActivity(), "bn_update_ok"));
        // The button state is reset, since a previous show may have left it disabled in the middle
        // of a download.
        okView.setEnabled(true);
        okView.setText("立即更新");
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a finished download, a tap retries the install with the saved path instead
                // of downloading again.
                if (apkPath != null) {
                    install(apkPath);
                } else {
                    download();
                }
            }
        });
        TextView closeView = contentView.findViewById(UIManager.getID(getActivity(), "bn_update_close"));
        closeView.setText(isForce() ? "退出游戏" : "以后再说");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
    }

    private void download() {
        if (update == null || TextUtils.isEmpty(update.link)) {
            ToastUtils.show("更新地址有误");
            return;
        }
        BnLog.easyLog(TAG, "download update: " + update.link);
        // The button is disabled during the download so repeated taps cannot start a second
        // downloader. complete and downloadFail turn it back on.
        okView.setEnabled(false);
        okView.setText("下载中…");
        showProgress("正在连接…");
        downloader = new UpdateDownloader(getActivity().getApplicationContext());
        downloader.download(update.link, new DownloadListener() {
            // start stores the total so later loading calls can show it; it is divided by 1024
            // twice, so 52428800 is shown as "50.0 MB".
            private long total;

            @Override
            public void start(final long total) {
                this.total = total;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        showProgress(String.format(Locale.CHINA, "正在下载：共 %.1f MB", total / 1024f / 1024f));
                    }
                });
            }

            @Override
            public void loading(final int writtenMB) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // writtenMB is printed as a whole number with %d, while the total is
                        // formatted again from its raw value each time.
                        showProgress(String.format(Locale.CHINA, "正在下载：已下载 %d MB，共 %.1f MB", writtenMB, total / 1024f / 1024f));
                    }
                });
            }

            @Override
            public void complete(final String path) {
                BnLog.easyLog(TAG, "download complete: " + path);
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // apkPath is set inside the runOnMain guard, so if the dialog has gone,
                        // the path is not kept and install does not start.
                        apkPath = path;
                        showProgress("下载完成，正在安装…");
                        okView.setEnabled(true);
                        okView.setText("立即安装");
                        install(path);
                    }
                });
            }

            @Override
            public void fail(int code, final String msg) {
                // Both failure callbacks take the same path, and the error code is not used.
                downloadFail(msg);
            }

            @Override
            public void loadfail(String msg) {
                downloadFail(msg);
            }
        });
    }

    /**
     * The log happens at once on the calling thread. The toast and button reset wait for the main
     * thread and only run while the dialog is shown. apkPath stays null, so the next tap downloads
     * again.
     */
    private void downloadFail(final String msg) {
        BnLog.easyErrorLog(TAG, "download fail: " + msg);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show("下载失败，请检查网络后重试");
                showProgress("下载失败：" + msg);
                okView.setEnabled(true);
                okView.setText("重新下载");
            }
        });
    }

    /**
     * 下载回调在网络线程，切回主线程并且弹窗还在时才更新界面
     */
    private void runOnMain(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // isAdded becomes false after the fragment is removed, and the contentView check
                // skips updates when the views were never built.
                if (isAdded() && contentView != null) {
                    runnable.run();
                }
            }
        });
    }

    private void showProgress(String text) {
        progressView.setVisibility(View.VISIBLE);
        progressView.setText(text);
    }

    /**
     * 用系统的 PackageInstaller 安装下载好的包：写入安装会话后提交，
     * 系统要用户确认时（STATUS_PENDING_USER_ACTION）打开系统的确认界面
     */
    private void install(String path) {
        // The receiver is registered on the application context, so it keeps receiving status
        // broadcasts after this dialog is gone.
        final Context appContext = getActivity().getApplicationContext();
        InputStream in = null;
        OutputStream out = null;
        try {
            File file = new File(path);
            PackageInstaller installer = appContext.getPackageManager().getPackageInstaller();
            // MODE_FULL_INSTALL means the session carries a complete package.
            int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            PackageInstaller.Session session = installer.openSession(sessionId);
            in = new FileInputStream(file);
            // The stream is opened with the file's full length as the expected size; "update.apk"
            // only names the entry inside the session.
            out = session.openWrite("update.apk", 0, file.length());
            byte[] buffer = new byte[16 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // fsync flushes the written bytes before the stream is closed and committed. out is
            // set to null so the finally block does not close it a second time.
            session.fsync(out);
            out.close();
            out = null;

            // The action is prefixed with the host package name, and the status intent is limited
            // to this package with setPackage.
            String action = appContext.getPackageName() + ".BN_UPDATE_INSTALL";
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                    BnLog.easyLog(TAG, "install status: " + status);
                    // When user action is pending, the receiver stays registered because another
                    // broadcast with the final status follows. NEW_TASK is added because the
                    // receiving context is not an activity.
                    if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                        Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                        if (confirm != null) {
                            confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(confirm);
                        }
                        return;
                    }
                    // On a final status the receiver unregisters itself, and only a status other
                    // than STATUS_SUCCESS shows a toast.
                    context.unregisterReceiver(this);
                    if (status != PackageInstaller.STATUS_SUCCESS) {
                        ToastUtils.show("安装失败：" + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
                    }
                }
            };
            // From API 33 the receiver is registered as not exported, so other apps cannot deliver
            // this action to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(receiver, new IntentFilter(action));
            }
            Intent statusIntent = new Intent(action).setPackage(appContext.getPackageName());
            // FLAG_MUTABLE is needed from API 31 so the installer can add the status extras read
            // in onReceive when it sends the intent.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            // Using sessionId as the request code keeps each session's PendingIntent distinct, so
            // FLAG_UPDATE_CURRENT only replaces one made for the same session.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, sessionId, statusIntent, flags);
            session.commit(pendingIntent.getIntentSender());
            session.close();
            BnLog.easyLog(TAG, "install session committed: " + sessionId);
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG, "install error: " + e.toString());
            ToastUtils.show("安装失败，请稍后重试");
        } finally {
            // This closes whichever streams are still open; on success only the input stream is
            // left, because out was already closed and set to null.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops an unfinished download when the dialog goes away, and runOnMain's isAdded check
        // drops any callbacks already posted.
        if (downloader != null) {
            downloader.setCanceled(true);
            downloader.cancel();
            downloader = null;
        }
        BoardDialog.destroy(webView);
        webView = null;
        // The listener is cleared before it is called, so it fires once per setDismissListener.
        InitDismissListener listener = dismissListener;
        dismissListener = null;
        if (listener != null) {
            listener.dismiss();
        }
    }
}
