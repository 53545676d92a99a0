/*
 * Shows an exit confirmation dialog that can show a downloaded exit picture in place of the text
 * message. prepareData must run before the views are built, because init reads the picPath and
 * linkUrl it sets. If the picture cannot be decoded, the text message is shown instead. Tapping
 * the picture opens linkUrl through an ACTION_VIEW intent. "Continue" only calls onClose, while
 * "confirm" calls onClose and then the listener's exitGame.
 */
package com.jaltano.sdk.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.InitEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.UIManager;

import java.io.File;

/**
 * 退出游戏弹窗：服务端打开了退出广告（exit_ad）且图片已下载时显示退出图片（点击打开广告地址），
 * “继续游戏”关闭弹窗，“退出游戏”回调 onActionListener.exitGame
 */
public class ExitGameDialogFragment extends BaseDialogFragment {

    private static final String TAG = "ExitGameDialogFragment";

    /**
     * A single shared instance is created lazily under the class lock in getInstance, so fields
     * set by prepareData and setOnActionListener stay in place between shows.
     */
    private static ExitGameDialogFragment instance;

    public static synchronized ExitGameDialogFragment getInstance() {
        if (instance == null) {
            instance = new ExitGameDialogFragment();
        }
        return instance;
    }

    private String picPath;
    private String linkUrl;
    private onActionListener actionListener;

    /**
     * 取退出图片的本地路径和点击地址（初始化数据的 exit_ad 与 BnSdkData 的退出图片路径）
     */
    public void prepareData() {
        // Both fields are reset first, so a picture from an earlier show never carries over once
        // the exit ad is switched off or the file is gone.
        picPath = null;
        linkUrl = null;
        InitEntity initEntity = BnSdkData.getInstance().getInitData();
        String path = BnSdkData.getInstance().getExitGamePicPath();
        // All five checks must pass: init data present, exit_ad present, status exactly "1", path
        // non-empty and the file on disk. If any fails, both fields stay null and the text message
        // is used.
        if (initEntity != null && initEntity.exit_ad != null && "1".equals(initEntity.exit_ad.status)
                && !TextUtils.isEmpty(path) && new File(path).exists()) {
            picPath = path;
            linkUrl = initEntity.exit_ad.url;
        }
        BnLog.easyLog(TAG, "prepare exit pic: " + picPath + "  url: " + linkUrl);
    }

    public void setOnActionListener(onActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return UIManager.getLayout(getActivity(), "bn_exit_game_dialog");
    }

    @Override
    protected void init() {
        super.init();
        ImageView picView = contentView.findViewById(UIManager.getID(getActivity(), "bn_exit_pic"));
        View msgView = contentView.findViewById(UIManager.getID(getActivity(), "bn_exit_msg"));
        // decodeFile returns null for a file it cannot read as an image, and that also falls
        // through to the text branch.
        Bitmap bitmap = TextUtils.isEmpty(picPath) ? null : BitmapFactory.decodeFile(picPath);
        if (bitmap != null) {
            picView.setImageBitmap(bitmap);
            picView.setVisibility(View.VISIBLE);
            msgView.setVisibility(View.GONE);
            picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink();
                }
            });
        } else {
            picView.setVisibility(View.GONE);
            msgView.setVisibility(View.VISIBLE);
        }
        contentView.findViewById(UIManager.getID(getActivity(), "bn_exit_continue")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
        contentView.findViewById(UIManager.getID(getActivity(), "bn_exit_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's close handling runs before exitGame, and with no listener set the
                // button just closes the dialog.
                onClose();
                if (actionListener != null) {
                    actionListener.exitGame();
                }
            }
        });
    }

    private void openLink() {
        // With no link, tapping the picture does nothing; if no app can handle ACTION_VIEW,
        // startActivity throws and the error is only logged.
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG, "open exit ad url error: " + e.getMessage());
        }
    }

    public interface onActionListener {
        void exitGame();
    }
}
