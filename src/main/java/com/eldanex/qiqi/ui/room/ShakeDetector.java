/*
 * Listens to the default accelerometer from construction on and calls the shake listener when the
 * reading changes fast enough. Samples closer than 70 ms to the last accepted one are skipped, and
 * unregisterSensor stops delivery.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

	private SensorManager sensorManager;
	private Sensor sensor;

	private long lastShakeTime;
	private float lastX;
	private float lastY;
	private float lastZ;
	private OnShakeListener shakeListener;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeDetector(Context context){
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		registerSensor();
	}


	public void registerSensor() {
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null) {
			// 注册监听
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void unregisterSensor() {
		// 清理资源。
		sensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		this.shakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long timeIntervalTemp = System.currentTimeMillis();

		long timeInterval = timeIntervalTemp - lastShakeTime;
		// Every accepted sample, shake or not, moves lastShakeTime, so the interval below is at
		// least 70 ms. The first sample measures from time zero and zero readings, so its huge
		// interval keeps speed near zero.
		if (timeInterval < 70) {
			return;
		}
		lastShakeTime = timeIntervalTemp;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		// Change in acceleration per millisecond, scaled by 10000: a change of 21 over 70 ms gives
		// 21 / 70 * 10000 = 3000, exactly the threshold.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)
				/ timeInterval * 10000;
		// 达到速度阀值，发出提示
		if (speed >= 3000) {
			if (shakeListener != null) {
				shakeListener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
