/*
 * Receives the rest-time result for ChildProtectManager.judgeCurfew. onCurfew cancels the timer
 * and shows the exit dialog, onCurfewTip shows a reminder and then runs the over-time check, and
 * onOutOfCurfew runs that check alone.
 */
package com.jaltano.bn.verifyname;

import java.util.List;

/**
 * 判断宵禁
 */

final class CurfewCallback implements CurfewListener {

	private ChildProtectManager manager;
	private List restTimes;

	CurfewCallback(ChildProtectManager manager, List restTimes) {
		this.manager = manager;
		this.restTimes = restTimes;
	}

	@Override
	public void onCurfew() {
		if (manager.timerState != 0)
			manager.cancelTimer();
		manager.showExitDialog(ExitCallback.buildBlockedMessage(restTimes));
	}

	@Override
	public void onCurfewTip() {
		manager.showCloseHintDialog(ExitCallback.buildBlockedMessage(restTimes));
		manager.judgeOverTime();
	}

	@Override
	public void onOutOfCurfew() {
		manager.judgeOverTime();
	}
}
