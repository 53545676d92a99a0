package com.jaltano.bn.verifyname;

import java.util.List;

/**
 * 判断宵禁
 */

final class CurfewCallback implements CurfewListener {

	private ChildProtectManager manager;
	private List playerList;

	CurfewCallback(ChildProtectManager manager, List players) {
		this.manager = manager;
		playerList = players;
	}

	@Override
	public void onCurfew() {
		// Stop the tick and remove the floating timer before the exit dialog, so no further checks
		// run behind it.
		if (manager.timerState != 0)
			manager.cancelTimer();
		manager.showExitDialog(ExitCallback.buildBlockedMessage(playerList));
	}

	@Override
	public void onCurfewTip() {
		manager.showCloseHintDialog(ExitCallback.buildBlockedMessage(playerList));
		// A near-curfew warning still goes on to the daily-time check.
		manager.judgeOverTime();
	}

	@Override
	public void onOutOfCurfew() {
		manager.judgeOverTime();
	}
}
