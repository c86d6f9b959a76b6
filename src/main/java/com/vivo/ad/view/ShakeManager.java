package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Watches the accelerometer while started and hands a shake stronger than its sensitivity to its animator. */
public class ShakeManager implements SensorEventListener {
    private final SensorManager sensorManager;
    private float sensitivity;
    private float minAngle;
    private float radius;
    private float distance;
    private long duration;
    private float scale;
    private ShakeAnimator animator;

    public ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setMinAngle(float minAngle) {
        this.minAngle = minAngle;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAnimator(ShakeAnimator animator) {
        this.animator = animator;
    }

    public void start() {
        if (sensorManager != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void reset() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2] - SensorManager.GRAVITY_EARTH;
        if (Math.sqrt(x * x + y * y + z * z) > sensitivity && animator != null) {
            reset();
            animator.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
