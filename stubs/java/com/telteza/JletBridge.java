/*
 * Stands in for the running application of the Java application runtime (not in the repository),
 * as JletActivity and JletView use it: its display size (dis0), its event queue (postEvent) and
 * its pause, resume and end. The runtime that would run the application is not here.
 */
package com.telteza;

import java.util.LinkedList;

public class JletBridge {
	/** The application's display: its width and height in pixels. */
	public static class Display {
		int m_w;
		int m_h;
	}

	Display dis0 = new Display();
	private final LinkedList<int[]> events = new LinkedList<int[]>();
	boolean paused = false;
	boolean destroyed = false;

	/** Queues the event (type and three values) for the application. */
	public synchronized boolean postEvent(int[] event) {
		events.add(event.clone());
		notifyAll();
		return true;
	}

	public synchronized void notifyPaused() {
		paused = true;
	}

	public synchronized void requestResumed() {
		paused = false;
	}

	public synchronized void notifyDestroyed() {
		destroyed = true;
		notifyAll();
	}
}
