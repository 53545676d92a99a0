/*
 * Holds one process-wide switch for the red-packet feature, read from SDK init data, and uses it
 * to gate an emulator check. Call init once init data is available and before checkEmulator,
 * because redpackEnabled starts false and checkEmulator does nothing while it stays false. On an
 * emulator the check shows a dialog whose exit button finishes the activity and ends the process.
 */
package com.jaltano.bn.bnfloat.envelope;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.widget.BnHintDialog;
import com.jaltano.sdk.utils.DeviceInfoManager;

public final class EnvelopeModel {
	private static EnvelopeModel instance = new EnvelopeModel();
	/**
	 * 是否开启红包
	 */
	private boolean redpackEnabled = false;
	private String tag;
	
	public static EnvelopeModel getInstance() {
		return instance;
	}
	
	public final boolean isRedpackEnabled() {
		return redpackEnabled;
	}

	

	//region init
	
	public final void init() {
		/*
		是否启用红包
		 */
		try {
			// Only the value 1 turns the switch on, and nothing turns it off again; an exception
			// such as missing init data is caught and leaves it false.
			int openRedpack = BnSdkData.getInstance().getInitData().is_open_redpack;
			if (openRedpack == 1) {
				redpackEnabled = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		BnLog.easyLog("EnvelopeModel", "init start success, isEnevlope : " + redpackEnabled );
	}
	
	//endregion

	/**
	 * 红包开启时检测模拟器，是模拟器则提示并退出游戏
	 */
	final public boolean checkEmulator(final Context context) {
		boolean isEmulator = false;
		try {
			if (redpackEnabled) {
				// The cast needs an Activity; any other Context throws ClassCastException, which
				// is caught below, and the method returns false.
				isEmulator = DeviceInfoManager.getInstance().isEmulator((Activity) context);
				if (isEmulator) {
					BnLog.easyLog("EnvelopeModel", "current is emulator");
					BnHintDialog dialog = new BnHintDialog(context);
					dialog.setData("当前游戏不支持模拟器环境下运行，请在真实手机环境下进行游玩。", "退出游戏");
					dialog.setOnClickListener(new BnHintDialog.OnClickListener() {
						@Override
						public void clickLeft() {
						}

						@Override
						public void clickRight() {
							BnLog.easyLog("DeviceInfoManager", "exit Success , kill process");
							((Activity) context).finish();
							// After the activity is finished, the process is killed by its pid and
							// System.exit follows.
							int myPid = Process.myPid();
							if (myPid != 0) {
								Process.killProcess(myPid);
							}
							System.exit(0);
						}
					});
					dialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// True only when the feature is on and an emulator was detected; the dialog is shown
		// without waiting for the user's choice.
		return isEmulator;
	}
}
