// Stand-in for Rong call kit's pickup detector: listens to the proximity sensor while a voice call
// runs and tells whether the phone is held to the ear (the real one also dims the screen).
package io.rong.callkit;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class PickupDetector implements SensorEventListener {
    private SensorManager sensorManager;
    private boolean nearEar;

    public void register(Activity activity) {
        unRegister();
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (proximity != null) {
            sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    /** Whether the proximity sensor last reported something close. */
    public boolean isNearEar() {
        return nearEar;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        nearEar = event.values.length > 0 && event.values[0] < event.sensor.getMaximumRange();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
