package com.nhncorp.mobilesec.litmus;

import android.os.Handler;

/**
 * Runs the root check every interval milliseconds until CheckRootStop; a detection goes to the
 * handler as a message whose obj is Boolean.TRUE.
 */
class CheckRootTask implements Runnable {
	private final CheckRootClass checker;
	private final Handler callbackHandler;
	private final int interval;

	CheckRootTask(CheckRootClass checker, Handler callbackHandler, int interval) {
		this.checker = checker;
		this.callbackHandler = callbackHandler;
		this.interval = interval;
	}

	public void run() {
		while (!CheckRootClass.stopped) {
			if (checker.CheckRoot())
				callbackHandler.sendMessage(callbackHandler.obtainMessage(0, Boolean.TRUE));
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
