package com.nhncorp.mobilesec.litmus;

import android.os.Bundle;
import android.os.Handler;

/**
 * Runs the cheat check every interval milliseconds until CheckGameCheatStop; each detection goes
 * to the handler as a message whose obj is the result bundle (AppName, PackageName, MD5).
 */
class CheckGameCheatTask implements Runnable {
	private final CheckGameCheatClass checker;
	private final Handler callbackHandler;
	private final int interval;

	CheckGameCheatTask(CheckGameCheatClass checker, Handler callbackHandler, int interval) {
		this.checker = checker;
		this.callbackHandler = callbackHandler;
		this.interval = interval;
	}

	public void run() {
		while (!CheckGameCheatClass.stopped) {
			Bundle result = checker.CheckGameCheat();
			if (result != null)
				callbackHandler.sendMessage(callbackHandler.obtainMessage(0, result));
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
