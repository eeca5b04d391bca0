package com.telteza;

import android.hardware.SensorListener;
import android.hardware.SensorManager;

/**
 * The accelerometer listener BeyondActivity.enableSensor registers. Each reading goes to the
 * running application as a sensor event (x, y and z in hundredths of m/s^2), unless the sensor was
 * enabled frozen, as the native game enables it: the native side takes no sensor events.
 */
class Sensor implements SensorListener {
	private boolean freeze;

	Sensor(boolean freeze) {
		this.freeze = freeze;
	}

	@Override
	public void onSensorChanged(int sensor, float[] values) {
		if (freeze || sensor != SensorManager.SENSOR_ACCELEROMETER || BeyondActivity.app == null)
			return;
		int[] evt = new int[4];
		evt[0] = EventQueueBridge.SENSOR_EVENT;
		evt[1] = (int) (values[0] * 100);
		evt[2] = (int) (values[1] * 100);
		evt[3] = (int) (values[2] * 100);
		BeyondActivity.app.postEvent(evt);
	}

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {
	}
}
