/*
 * Shows a fullscreen web dialog in a requested orientation and puts the activity back afterwards.
 * The current orientation is saved, and the activity is rotated if the flag asks for the other
 * one. The dialog's close listener resets dialogState to 0 and requests the saved orientation
 * again.
 */
package com.jaltano.bn.bnfloat;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.jaltano.sdk.ui.webview.BnFullscreenWebDialog;
import com.jaltano.sdk.utils.ToastUtils;

public class FullscreenWebHelper{
	private int orientation;
	private int dialogState = 0;
	private boolean dialogVisible;

	private static FullscreenWebHelper instance;
	/**
	 * Lazily created singleton using double-checked locking.
	 */
	public static FullscreenWebHelper getInstance() {
		if (instance == null) {
			synchronized(FullscreenWebHelper.class) {
				if (instance == null) {
					instance = new FullscreenWebHelper();
				}
			}
		}
		return instance;
	}

	public void showWebDialog(final Activity activity, String heng, String html_url, String extraAttr) {
		if (activity == null) {
			ToastUtils.show("页面错误，请稍后重试。");
			return;
		}
		if (TextUtils.isEmpty(html_url)) {
			ToastUtils.show("页面错误，请稍后重试。");
			return;
		}
		this.orientation = activity.getResources().getConfiguration().orientation;
		// Only "1" means landscape; any other value, null included, means portrait.
		int toShow = "1".equals(heng) ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT; // 需要显示的方向，2为横屏
		// Rotates only on a mismatch: e.g. in portrait with "1" given it requests landscape, and
		// closing later requests portrait again.
		if (this.orientation == Configuration.ORIENTATION_LANDSCAPE && toShow == Configuration.ORIENTATION_PORTRAIT) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (this.orientation == Configuration.ORIENTATION_PORTRAIT && toShow == Configuration.ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		try {
			BnFullscreenWebDialog dialog = BnFullscreenWebDialog.newInstance();
			dialog.setData(html_url);
			dialog.setExtraAttr(extraAttr);
			dialog.setOnCloseListener(new BnFullscreenWebDialog.OnCloseListener() {
				@Override
				public void onClose() {
					dialogState = 0;
					restoreOrientation(activity);
				}
			});
			dialog.show(activity.getFragmentManager(), "fullscreen_web_dialog");
			// Set only after show returns, so if show throws the state is still 0 unless an
			// earlier dialog is open, and the catch block can restore orientation.
			this.dialogState = 1;
		} catch (Exception e) {
			e.printStackTrace();
			restoreOrientation(activity);
			ToastUtils.show("论坛页面错误，请稍后重试。");
		}
	}

	private void restoreOrientation(Activity activity) {
		try {
			// An undefined saved orientation matches neither branch and leaves the requested
			// orientation as it is.
			if (dialogState == 0) {
				if (orientation == Configuration.ORIENTATION_LANDSCAPE){
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else if(orientation == Configuration.ORIENTATION_PORTRAIT){
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
