/*
 * Keeps a fixed circular queue of four-int events, which producers fill through internalPostEvent
 * and a consumer drains through onGetNextEvent. The object's own monitor guards the shared buffer,
 * the indices and the count. Each event is a type plus three parameters. front marks the slot last
 * read and rear the slot last written, so each advances before it is used. Posting drops or
 * refuses events when the queue is nearly full, and every post calls notifyAll so that a consumer
 * blocked in wait() rechecks the count.
 */
package com.telteza;

public abstract class EventQueueBridge {
	public static final int APP_STOP = 1;
	public static final int APP_RESUME = 2;
	public static final int APP_DESTROY = 3;
	public static final int APP_ACTIVE = 4;
	public static final int APP_EVENT = 100;
	public static final int ANN_EVENT = 8;
	public static final int CALL_EVENT = 7;
	public static final int BATT_EVENT = 6;
	public static final int RSSI_EVENT = 5;
	public static final int SMS_EVENT = 4;

	public static final int CHILDSTART_EVENT = APP_EVENT + 1;
	public static final int CHILDSTOP_EVENT = APP_EVENT + 2;

	public static final int KEY_EVENT = 1;
	public static final int POINTER_EVENT = 2;
	public static final int KEY_PRESSED = 1;
	public static final int KEY_RELEASED = 2;
	public static final int KEY_REPEATED = 3;
	public static final int KEY_TYPED = 4;
	public static final int POINT_PRESSED = 1;
	public static final int POINT_RELEASED = 2;
	public static final int POINT_DRAGGED = 5;
	public static final int REPAINT_REQ_EVENT = 51;
	public static final int SENSOR_EVENT = 9;
	public static final int MEDIA_EVENT = 4100;

	protected static final int EVENT_BUFFER_COUNT = 64;
	public static final int EVENT_SIZE = 4;
	/**
	 * This is 256 ints, 64 slots of 4, where slot n starts at index n * 4.
	 */
	static final int EVENT_BUFFER_SIZE = 64 * EVENT_SIZE;
	static final int EVENT_MAXKEY_COUNT = 48;
	protected int[] buf = new int[EVENT_BUFFER_SIZE];
	/**
	 * The count of queued events. front and rear both start at 0, so the first event is written to
	 * slot 1.
	 */
	protected int left;
	protected int front = 0;
	protected int rear = 0;

	/**
	 * A scratch array for comparing against the newest event, touched only through getLastEvent
	 * from the synchronized internalPostEvent.
	 */
	private int[] el = new int[EVENT_SIZE];

	protected static MediaBridge event2Clip(int event, int magicID) {
		return MediaBridge.event2Clip(event, magicID);
	}

	public boolean enqueEvent(int id, int type, int param1, int parma2,
			int parma3) {
		// Packs the arguments into the four-int layout that internalPostEvent reads, with the type
		// first.
		int[] evt = { type, param1, parma2, parma3 };
		return internalPostEvent(evt);
	}

	protected void onGetNextEvent(int[] event) {
		int start;
		synchronized (this) {
			// The loop rechecks the count after every wake-up. An interrupt is swallowed and the
			// wait resumes.
			while (left == 0) {
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
			// Masking with 63 wraps the index, so front 63 becomes 0. This relies on
			// EVENT_BUFFER_COUNT being a power of two.
			front = (front + 1) & (EVENT_BUFFER_COUNT - 1);
			start = front * EVENT_SIZE;
			left--;
			event[0] = buf[start];
			event[1] = buf[start + 1];
			event[2] = buf[start + 2];
			event[3] = buf[start + 3];
		}
	}

	private void getLastEvent(int[] event) {
		int start;
		synchronized (this) {
			// rear is the slot last written, so this copies the newest event.
			start = rear * EVENT_SIZE;
			event[0] = buf[start];
			event[1] = buf[start + 1];
			event[2] = buf[start + 2];
			event[3] = buf[start + 3];
		}
	}

	public abstract void dispatchEvent(int[] event);

	public abstract void getNextEvent(int[] event);

	public abstract boolean postEvent(int[] event);

	public synchronized boolean internalPostEvent(int[] event) {
		boolean isSucc = false;
		int start;
		int paramW = event[3];

		// Drop an event of type 41 that repeats the last queued one while the queue is filling up
		if (event[0] == 41) {
			// The check runs only with more than five events queued, and a dropped duplicate still
			// reports true to the caller.
			if (left > 5) {
				getLastEvent(el);
				if ((el[0] == event[0]) && (el[1] == event[1])
						&& (el[2] == event[2]) && (el[3] == event[3])) {
					notifyAll();
					return true;
				}
			}
		}
		// At most 56 events (64 minus 8) are held, and further posts return false without being
		// queued.
		if (left >= (EVENT_BUFFER_COUNT - 8)) {
			notifyAll();
			return false;
		}

		// Type 1 events stop at 48 queued, which keeps the last 8 slots below the overall limit
		// for other types.
		if ((event[0] == 1)
				&& (left >= EVENT_MAXKEY_COUNT)) {
			notifyAll();
			return false;
		}

		// The index advances first, then the slot is written, matching the consumer, which
		// advances front before reading. For example, rear 63 wraps to slot 0, ints 0 to 3.
		rear = ((rear + 1) & (EVENT_BUFFER_COUNT - 1));
		start = rear * EVENT_SIZE;
		buf[start] = event[0];
		buf[(start + 1)] = event[1];
		buf[(start + 2)] = event[2];

		buf[(start + 3)] = event[3];

		left += 1;
		isSucc = true;
		// Wakes any consumer waiting in onGetNextEvent.
		notifyAll();

		return isSucc;
	}
}
