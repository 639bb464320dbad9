/*
 * Accelerometer shake detector. start registers for events at game rate. Each event arriving at
 * least 70 ms after the last accepted one is compared with that one. A large enough change calls
 * onShake, after an optional short vibration, and stop unregisters the listener.
 */
package com.prirerix.home.services;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

/**
 * 摇一摇：监听加速度传感器，两次采样间的加速度变化超过阈值即回调 onShake。
 */
public class ShakeListener implements SensorEventListener {

	private static final int SPEED_SHRESHOLD = 3000;
	private static final int UPTATE_INTERVAL_TIME = 70;

	private final Context mContext;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX, lastY, lastZ;
	/**
	 * Both start at 0, so the first event is measured against zero. Its huge interval keeps the
	 * computed speed near zero.
	 */
	private long lastUpdateTime;

	public interface OnShakeListener {
		void onShake();
	}

	private boolean vibratorEnable;

	public ShakeListener(Context c) {
		mContext = c;
	}

	public ShakeListener(Context c, OnShakeListener listener) {
		this(c);
		onShakeListener = listener;
	}

	/** 摇动时是否震动一下 */
	public void setVibratorEnable(boolean enable) {
		vibratorEnable = enable;
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		long interval = now - lastUpdateTime;
		// Events closer than 70 ms are dropped without updating the last values, so the next
		// accepted change spans the whole gap.
		if (interval < UPTATE_INTERVAL_TIME) {
			return;
		}
		lastUpdateTime = now;
		float x = event.values[0], y = event.values[1], z = event.values[2];
		float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// This is the change per millisecond, scaled by 10000. A change of 3 over 100 ms gives
		// 3/100*10000 = 300, which is below 3000. Reaching the threshold within 70 ms needs a
		// change of 21.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
		if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
			if (vibratorEnable) {
				Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
				if (vibrator != null) {
					// vibrate needs the VIBRATE permission.
					vibrator.vibrate(200);
				}
			}
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
