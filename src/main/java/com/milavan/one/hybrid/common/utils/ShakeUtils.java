/*
 * Listens to the accelerometer and calls a listener when the magnitude of acceleration passes 2.5
 * g, at most once per second. register and unregister attach this object to the sensor. The
 * listener can be set before or after registering. lastShake is the only state between events and
 * spaces out the reports.
 */
package com.milavan.one.hybrid.common.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake of the device: an acceleration well above gravity, at most once a second.
 */
public class ShakeUtils implements SensorEventListener {
    /**
     * A device at rest reads about 1 g (about 9.81 m/s²), so only about 24.5 m/s² or more counts.
     */
    public static final float SHAKE_THRESHOLD = 2.5f * SensorManager.GRAVITY_EARTH;
    public static final long SHAKE_INTERVAL = 1000;

    public interface OnShakeListener {
        void onShake();
    }

    private final SensorManager sensorManager;
    private OnShakeListener listener;
    /**
     * This starts at 0, so the first strong reading always passes the interval check.
     */
    private long lastShake;

    public ShakeUtils(Activity activity) {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void register() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // On a device without an accelerometer nothing is registered and no shake is ever
        // reported.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        long now = System.currentTimeMillis();
        // For example, (20, 15, 5) has magnitude √650 ≈ 25.5 > 24.5 and fires; a second such
        // reading 800 ms later is ignored.
        if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD && now - lastShake > SHAKE_INTERVAL) {
            lastShake = now;
            if (listener != null) {
                listener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
