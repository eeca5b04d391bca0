/*
 * Stands in for the main loop of the Java application runtime (not in the repository): on its own
 * thread it loads the application's main class and makes the application. The runtime that
 * would then run it is not here.
 */
package com.telteza;

class MainLoop extends Thread {
	private final String mainClass;

	MainLoop(String mainClass) {
		this.mainClass = mainClass;
	}

	@Override
	public void run() {
		try {
			Class.forName(mainClass).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
