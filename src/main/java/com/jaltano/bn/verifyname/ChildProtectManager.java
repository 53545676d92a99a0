/*
 * Enforces daily play limits for players whose adult flag is "0". checkPlayLimit checks a
 * rest-time window and the minutes already played, and then either shows an exit dialog or shows a
 * floating play-time label and starts a one-minute main-thread timer. Each tick runs judgeCurfew,
 * whose CurfewCallback leads on to judgeOverTime, which can cancel the timer and show a timeout
 * exit dialog or a reminder. timerState is shared with CurfewCallback: 0 means idle or cancelled,
 * 1 running, and 2 paused by stopTimer until restartTimer.
 */
package com.jaltano.bn.verifyname;

import android.os.Handler;
import android.os.Looper;

import com.jaltano.bn.bnfloat.TimerFloatManager;
import com.jaltano.bn.bnfloat.widget.FloatCusserDefaultLayout;
import com.jaltano.bn.verifyname.entity.VerifyNameEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.widget.BnHintDialog;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.ManifestUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ChildProtectManager {

	private final static String TAG = "BnCpManager";

	private static ChildProtectManager instance = null;
	private static final int TIMER_INTERVAL_MS = 60000;

	/**
	 * Holds the last config passed to checkPlayLimit, and stays null until that first call. The
	 * dialog callbacks read it to deliver their results.
	 */
	VerifyLimitConfig verifyInfo;
	/**
	 * 0 means no timer (never started or cancelled), 1 (STATE_ACTIVE) means running, and 2 means
	 * paused by stopTimer. CurfewCallback reads it directly.
	 */
	int timerState = 0;
	private static final int STATE_ACTIVE = 1;
	private AtomicInteger counter = new AtomicInteger(0);
	private Handler handler;

	public static ChildProtectManager getInstance() {

		if (instance == null) {
			synchronized (ChildProtectManager.class) {
				if (instance == null) {
					instance = new ChildProtectManager();
				}
			}
		}
		return instance;
	}

	private static void log(String str) {
		BnLog.easyLog(TAG, str);
	}

	/**
	 * Reports onResult(0) when the player is let in: either as an adult (any value other than "0",
	 * including null), or after the timer starts. The two blocking paths return without it, so the
	 * result comes later as 1 from the exit dialog's callback.
	 */
	public void checkPlayLimit(VerifyLimitConfig verifyInfo) {
		this.verifyInfo = verifyInfo;
		// 判断是否防沉迷玩家
		if (!"0".equals(verifyInfo.getAdult())) {
			log("child protect end, the user adult");
			if (verifyInfo.getCallback() != null)
				verifyInfo.getCallback().onResult(0);
			return;
		}
		// 检查是否在禁止游戏时间段
		List<String> restTimes = verifyInfo.getRestTimes();
		boolean timeRestrict = FloatCusserDefaultLayout.isInRestrictedTime(restTimes);
		if (timeRestrict) {
			log("child protect finish this time cannot play");
			showExitDialog(ExitCallback.buildBlockedMessage(restTimes));
			return;
		}
		// 获取玩家时长（分钟）
		int playMin = FloatCusserDefaultLayout.getChildPlayMinutes();
		// 判断是否超过每日限制时长
		if (verifyInfo.getChildLimitHour() >= 0 && playMin >= verifyInfo.getChildLimitHour() * 60f) {
			// Reached when playMin meets the limit in hours times 60, so a 1.5 hour limit blocks
			// from 90 minutes on. A negative limit skips this branch.
			log("child protect finish, over time");
			showExitDialogWithCallback(ExitCallback.buildTimeoutMessage(verifyInfo.getChildLimitHour()));
			return;
		}
		// 显示悬浮窗，记录时长
		TimerFloatManager.getInstance().show(BnSdkStateManager.getInstance().loginContext);
		// Minutes are split by integer division, so 95 played minutes show as 1 hour and 35
		// minutes.
		TimerFloatManager.getInstance().updateText("累计在线时长：\n" + playMin / 60 + "小时" + (playMin % 60) + "分");

		// 界面提示
		if ("true".equals(ManifestUtils.get("BN_OPEN_TIMER")) && ExitCallback.buildLimitMessage(verifyInfo.getChildLimitHour(), verifyInfo.getRestTimes()) != null) {
			// When the BN_OPEN_TIMER manifest value is "true", the limit hint shows on every call
			// whenever its message can be built.
			showLimitHintDialog(verifyInfo.getChildLimitHour()
					, verifyInfo.getRestTimes());
		} else {
			CharSequence message = ExitCallback.buildLimitMessage(verifyInfo.getChildLimitHour(), verifyInfo.getRestTimes());
			if (message == null) {
				log("child protect , not adult prompt show fail , time is null");
			} else {
				// Otherwise the hint shows only when this count is 1 or less.
				int num = FloatCusserDefaultLayout.nextDailyRewardCount();
				log("child protect , not adult prompt , num : " + num);
				if (num <= 1) {
					showLimitHintDialog(verifyInfo.getChildLimitHour()
							, verifyInfo.getRestTimes());
				}
			}
		}
		// 开启计时
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
		// The state is set before posting so that the first tick reposts itself. The first check
		// runs one minute after this call, not immediately.
		timerState = STATE_ACTIVE;
		handler.postDelayed(timerRunnable, TIMER_INTERVAL_MS);

		if (verifyInfo.getCallback() != null)
			verifyInfo.getCallback().onResult(0);
	}

	/**
	 * Exit dialog whose ExitCallback reports onResult(1) on either button click or close. It is
	 * used for rest-time blocks.
	 */
	void showExitDialog(CharSequence message) {
		VerifyNameEntity verify = new VerifyNameEntity();
		verify.tip = message;
		verify.realName = "退出游戏";
		verify.ageType = 2;
		verify.context = BnSdkStateManager.getInstance().loginContext;
		verify.callback = new ExitCallback(ChildProtectManager.this);
		DialogManager.getInstance().show(verify);
	}

	/**
	 * Reminder dialog whose CloseHintCallback ignores both events, so play continues after it is
	 * dismissed.
	 */
	void showCloseHintDialog(CharSequence message) {
		VerifyNameEntity verify = new VerifyNameEntity();
		verify.tip = message;
		verify.realName = "关闭提醒";
		verify.ageType = 1;
		verify.context = BnSdkStateManager.getInstance().loginContext;
		verify.callback = new CloseHintCallback(ChildProtectManager.this);
		DialogManager.getInstance().show(verify);
	}

	/**
	 * Same dialog as showExitDialog, but with an inline callback that likewise reports onResult(1)
	 * and guards against a null verifyInfo. It is used for time-outs.
	 */
	private void showExitDialogWithCallback(CharSequence message) {
		VerifyNameEntity verify = new VerifyNameEntity();
		verify.tip = message;
		verify.realName = "退出游戏";
		verify.ageType = 2;
		verify.context = BnSdkStateManager.getInstance().loginContext;
		verify.callback = new DialogManager.DialogCallback() {
			@Override
			public void onButtonClick() {
				if (verifyInfo == null)
					return;
				if (verifyInfo.getCallback() != null)
					verifyInfo.getCallback().onResult(1);
			}

			@Override
			public void onClose() {
				if (verifyInfo == null)
					return;
				if (verifyInfo.getCallback() != null)
					verifyInfo.getCallback().onResult(1);
			}

		};
		DialogManager.getInstance().show(verify);
	}

	private void showCloseHintDialogWithCallback(CharSequence message) {
		VerifyNameEntity verify = new VerifyNameEntity();
		verify.tip = message;
		verify.realName = "关闭提醒";
		verify.ageType = 1;
		verify.context = BnSdkStateManager.getInstance().loginContext;
		verify.callback = new ExitHintCallback(ChildProtectManager.this);
		DialogManager.getInstance().show(verify);
	}

	private void showLimitHintDialog(double childLimitHour, List<String> restTimes) {
		final BnHintDialog dialog = new BnHintDialog(BnSdkStateManager.getInstance().loginContext);
		dialog.setData(
				ExitCallback.buildLimitMessage(childLimitHour, restTimes),
				"关闭提示");
		dialog.setOnClickListener(new BnHintDialog.OnClickListener() {
			@Override
			public void clickLeft() {
				dialog.dissmiss();
			}

			@Override
			public void clickRight() {
				dialog.dissmiss();
			}
		});
		dialog.show();
	}

	/**
	 * Reposts itself every minute while timerState is 1. stopTimer and cancelTimer change the
	 * state and remove pending posts, which ends the loop.
	 */
	private Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			judgeCurfew();
			if (timerState == STATE_ACTIVE)
				handler.postDelayed(this, TIMER_INTERVAL_MS);
		}
	};

	/**
	 * Without a config, it skips the rest-time check and goes straight to the over-time check.
	 * Otherwise, CurfewCallback decides whether to block, warn, or continue to judgeOverTime.
	 */
	private void judgeCurfew() {
		log("will judge this time is curfew");
		if (verifyInfo == null) {
			judgeOverTime();
		} else {
			List<String> restTimes = verifyInfo.getRestTimes();
			FloatCusserDefaultLayout.checkTimeRestriction(restTimes
					, verifyInfo.getRestTipMinutes()
					, new CurfewCallback(ChildProtectManager.this, restTimes));
		}
	}

	/**
	 * 判断是否超时
	 */
	void judgeOverTime() {
		log("will judge this time is cp overTime");
		// onOverTime cancels the timer first so that no further ticks run behind the exit dialog.
		// onTimeTip only warns and leaves the timer running.
		FloatCusserDefaultLayout.checkPlayTimeLimit(1, verifyInfo, new OverTimeCallback() {
			@Override
			public void onOverTime(double overTime) {
				if (timerState != 0)
					cancelTimer();
				showExitDialogWithCallback(ExitCallback.buildTimeoutMessage(overTime));
			}

			@Override
			public void onTimeTip(double overTime, int realTime) {
				CharSequence message = ExitCallback.buildDailyLimitMessage(overTime, realTime);
				showCloseHintDialogWithCallback(message);
			}
		});
	}

	/**
	 * Pauses ticking by moving to state 2 without removing the floating label. Does nothing when
	 * no timer was started or it was cancelled.
	 */
	public void stopTimer() {
		if (timerState != 0) {
			log("stop child time from cp");
			timerState = 2;
			if (handler != null) {
				try {
					log("close child time from cp");
					handler.removeCallbacks(timerRunnable);
				} catch (Exception e) {
					log("stop time from cp error " + e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Resumes only from the paused state 2, so it never starts a timer that was cancelled or never
	 * started.
	 */
	public void restartTimer() {
		if (timerState == 2) {
			timerState = STATE_ACTIVE;
			if (handler == null)
				handler = new Handler(Looper.getMainLooper());
			log("reStart child time from cp");
			handler.postDelayed(timerRunnable, TIMER_INTERVAL_MS);
		}
	}

	/**
	 * Stops the timer for good and always removes the floating label, even if no timer was
	 * running.
	 */
	public void cancelTimer() {
		if (timerState != 0) {
			timerState = 0;
			if (handler != null) {
				try {
					log("close child time from cp");
					handler.removeCallbacks(timerRunnable);
				} catch (Exception e) {
					log("stop time from cp error " + e.getMessage());
					e.printStackTrace();
				}
			}
		}
		TimerFloatManager.getInstance().remove();
	}
}
