/*
 * Dialog callback with empty handlers, used for the near-limit reminder so that closing it lets
 * play continue.
 */
package com.jaltano.bn.verifyname;

/**
 * 暂不退出CallBack，关闭弹窗继续
 */

final class ExitHintCallback implements DialogManager.DialogCallback {

	private ChildProtectManager manager;

	ExitHintCallback(ChildProtectManager manager) {
		this.manager = manager;
	}

	@Override
	public void onButtonClick() {
	}

	@Override
	public void onClose() {
	}
}
