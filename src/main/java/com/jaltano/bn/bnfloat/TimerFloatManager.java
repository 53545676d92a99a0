/*
 * Owns the single small floating timer window, which is switched on only when the manifest entry
 * BN_OPEN_TIMER parses as true. Every public operation returns at once when it is off. Otherwise
 * show creates and adds the window once and re-shows it afterwards, updateText sets its text, and
 * remove detaches it so the next show builds a new one.
 */
package com.jaltano.bn.bnfloat;

import android.content.Context;

import com.jaltano.bn.bnfloat.widget.SmallFloatWindow;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.ManifestUtils;

public class TimerFloatManager {

	/** 是否显示 */
	private boolean visible;
	private SmallFloatWindow floatView;
	private boolean timerEnabled = false;

	private TimerFloatManager() {
		this.visible  = false;
		try {
			// Boolean.parseBoolean gives true only for "true" ignoring case, so a missing entry
			// leaves the timer disabled.
			timerEnabled = Boolean.parseBoolean(ManifestUtils.get("BN_OPEN_TIMER"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void log(String msg) {
		BnLog.easyLog("BnTimerFloatManager", msg);
	}

	public void show(Context context) {
		if (!timerEnabled) {
			return;
		}
		BnLog.easyLog("BnTimerFloatManager", "will show timer floatview");
		// The context is used only when the window is first created; later calls reuse the
		// existing window.
		if (floatView == null) {
			floatView = new SmallFloatWindow(context);
			floatView.addFloatView();
		} else {
			floatView.showFloatView();
		}
		visible = true;
	}

	private void hide() {
		if (!timerEnabled) {
			return;
		}
		BnLog.easyLog("BnTimerFloatManager", "hide timer floatview");
		if (floatView != null) {
			floatView.hideFloatView();
		}
	}

	public void remove() {
		if (!timerEnabled) {
			return;
		}
		BnLog.easyLog("BnTimerFloatManager", "remove timer floatview");
		if (floatView != null) {
			floatView.removeFloatView();
		}
		floatView = null;
		visible = false;
	}

	private boolean isVisible() {
		return this.visible;
	}

	public void updateText(String text) {
		if (!timerEnabled) {
			return;
		}
		if (floatView != null) {
			floatView.setText(text);
		}
	}

	private static TimerFloatManager instance;
	public static TimerFloatManager getInstance() {
		if (instance == null) {
			synchronized(TimerFloatManager.class) {
				if (instance == null) {
					instance = new TimerFloatManager();
				}
			}
		}
		return instance;
	}

}
