/*
 * Turns raw sensor events into azimuth, pitch and roll. start registers the listeners, and
 * onSensorChanged keeps the latest accelerometer and magnetometer vectors and derives
 * accMagRotation and accMagOrientation from them. Gyroscope events go to subclasses through
 * onGyroscope with a measured time step. Subclasses write the fused result into orientation,
 * usually through setOrientation and the quaternion helpers, and callers read a copy through
 * getOrientation. Event handling and reads share one lock, so a reader never sees a half-written
 * array.
 */
package com.gartelor.ahasolar.filter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Orientation source of the compass: listens to the accelerometer, magnetometer and (for the
 * fusing filters) gyroscope, and gives azimuth, pitch and roll in radians. Quaternions are
 * float[4] in Android rotation-vector order {x, y, z, w}.
 */
public abstract class SensorFilter implements SensorEventListener {
    /**
     * Sensor timestamps are in nanoseconds; this turns their differences into seconds.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;
    private final SensorManager sensorManager;
    /**
     * Checked once at construction; a fusing filter on a device without a gyroscope falls back to
     * the accelerometer/magnetometer orientation.
     */
    private final boolean hasGyroscope;
    private final float[] acceleration = new float[3];
    private final float[] magnetic = new float[3];
    private boolean hasAcceleration, hasMagnetic;
    /**
     * Zero means there is no earlier gyroscope event, so no time step can be formed yet.
     */
    private long gyroTimestamp;
    /** Rotation and orientation from accelerometer and magnetometer alone, valid once accMagReady. */
    protected final float[] accMagRotation = new float[9];
    protected final float[] accMagOrientation = new float[3];
    protected boolean accMagReady;
    /** The filtered result. */
    protected final float[] orientation = new float[3];

    protected SensorFilter(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        hasGyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }

    public void start() {
        register(Sensor.TYPE_ACCELEROMETER);
        register(Sensor.TYPE_MAGNETIC_FIELD);
        if (usesGyroscope()) {
            register(Sensor.TYPE_GYROSCOPE);
        }
    }

    public void pause() {
        sensorManager.unregisterListener(this);
        // Clearing the timestamp keeps the first event after a restart from producing a time step
        // that spans the whole pause.
        gyroTimestamp = 0;
    }

    public synchronized float[] getOrientation() {
        // Returns a copy, so callers cannot change the filter's state and later events do not
        // change what they hold.
        return orientation.clone();
    }

    /** Filters that fuse the gyroscope override this; without a gyroscope they give the plain reading. */
    protected boolean usesGyroscope() {
        return false;
    }

    /** Called with the angular rates (rad/s) and the seconds since the previous gyroscope event, once accMagReady. */
    protected void onGyroscope(float[] rate, float dt) {
    }

    private void register(int type) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        // A missing sensor is skipped silently; without an accelerometer or magnetometer,
        // accMagReady never becomes true.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                System.arraycopy(event.values, 0, acceleration, 0, 3);
                hasAcceleration = true;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                System.arraycopy(event.values, 0, magnetic, 0, 3);
                hasMagnetic = true;
                break;
            case Sensor.TYPE_GYROSCOPE:
                // Needs a previous timestamp to form dt and a valid accMagRotation for the
                // subclass to start from.
                if (gyroTimestamp != 0 && accMagReady) {
                    onGyroscope(event.values, (event.timestamp - gyroTimestamp) * NS2S);
                }
                // Stored even when the callback is skipped, so the first step after accMagReady is
                // measured from the previous gyroscope event.
                gyroTimestamp = event.timestamp;
                // Returns rather than breaks, so gyroscope events skip the
                // accelerometer/magnetometer recomputation below.
                return;
            default:
                return;
        }
        // Both vectors must have arrived at least once; when getRotationMatrix returns false, no
        // matrix can be formed and the previous values stay.
        if (hasAcceleration && hasMagnetic && SensorManager.getRotationMatrix(accMagRotation, null, acceleration, magnetic)) {
            SensorManager.getOrientation(accMagRotation, accMagOrientation);
            accMagReady = true;
            // Copied straight through only when nothing fuses it; otherwise the result comes from
            // onGyroscope.
            if (!usesGyroscope() || !hasGyroscope) {
                System.arraycopy(accMagOrientation, 0, orientation, 0, 3);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Rotation over dt seconds at the given angular rates, as a quaternion. */
    protected static float[] deltaQuaternion(float[] rate, float dt) {
        // The angle is the rate magnitude times dt, about the axis rate/magnitude, and the vector
        // part is the axis times the sine of half the angle. Example: rate {0, 0, π} and dt 0.5
        // give half = π/4 and {0, 0, 0.7071, 0.7071}, a quarter turn about z.
        float magnitude = (float) Math.sqrt(rate[0] * rate[0] + rate[1] * rate[1] + rate[2] * rate[2]);
        // Near-zero rates would divide by zero, so the identity quaternion is returned instead.
        if (magnitude < 1e-9f) {
            return new float[]{0, 0, 0, 1};
        }
        float half = magnitude * dt / 2f;
        float sin = (float) Math.sin(half) / magnitude;
        return new float[]{rate[0] * sin, rate[1] * sin, rate[2] * sin, (float) Math.cos(half)};
    }

    /** Hamilton product a * b. */
    protected static float[] multiply(float[] a, float[] b) {
        // w sits at index 3, matching the {x, y, z, w} order used throughout.
        return new float[]{
                a[3] * b[0] + a[0] * b[3] + a[1] * b[2] - a[2] * b[1],
                a[3] * b[1] - a[0] * b[2] + a[1] * b[3] + a[2] * b[0],
                a[3] * b[2] + a[0] * b[1] - a[1] * b[0] + a[2] * b[3],
                a[3] * b[3] - a[0] * b[0] - a[1] * b[1] - a[2] * b[2]};
    }

    /** weight * a + (1 - weight) * b, normalised; b is taken on a's side so the blend is the short way round. */
    protected static float[] blend(float[] a, float[] b, float weight) {
        // q and -q are the same rotation, so when the dot product is negative b is negated and the
        // linear blend does not pass near zero. Example: a {0,0,0,1} and b {0,0,0,-1} give a dot
        // product of -1; b becomes {0,0,0,1} and the blend stays {0,0,0,1}.
        float sign = a[0] * b[0] + a[1] * b[1] + a[2] * b[2] + a[3] * b[3] < 0 ? -1f : 1f;
        float[] result = new float[4];
        for (int i = 0; i < 4; i++) {
            result[i] = weight * a[i] + (1 - weight) * sign * b[i];
        }
        // A linear blend of unit quaternions is shorter than unit length, so it is rescaled.
        return normalize(result);
    }

    protected static float[] normalize(float[] q) {
        float norm = (float) Math.sqrt(q[0] * q[0] + q[1] * q[1] + q[2] * q[2] + q[3] * q[3]);
        // Works in place and returns the same array, so the argument itself is changed.
        for (int i = 0; i < 4; i++) {
            q[i] /= norm;
        }
        return q;
    }

    /** Quaternion of a rotation matrix laid out as SensorManager.getRotationMatrixFromVector makes it. */
    protected static float[] quaternionOf(float[] m) {
        // Takes the branch for the largest of the trace and the diagonal terms, so s stays well
        // away from zero. Example: the identity matrix has trace 3, giving s = 4 and {0, 0, 0, 1}.
        float trace = m[0] + m[4] + m[8];
        float[] q;
        if (trace > 0) {
            float s = (float) Math.sqrt(trace + 1f) * 2f;
            q = new float[]{(m[7] - m[5]) / s, (m[2] - m[6]) / s, (m[3] - m[1]) / s, s / 4f};
        } else if (m[0] > m[4] && m[0] > m[8]) {
            float s = (float) Math.sqrt(1f + m[0] - m[4] - m[8]) * 2f;
            q = new float[]{s / 4f, (m[1] + m[3]) / s, (m[2] + m[6]) / s, (m[7] - m[5]) / s};
        } else if (m[4] > m[8]) {
            float s = (float) Math.sqrt(1f + m[4] - m[0] - m[8]) * 2f;
            q = new float[]{(m[1] + m[3]) / s, s / 4f, (m[5] + m[7]) / s, (m[2] - m[6]) / s};
        } else {
            float s = (float) Math.sqrt(1f + m[8] - m[0] - m[4]) * 2f;
            q = new float[]{(m[2] + m[6]) / s, (m[5] + m[7]) / s, s / 4f, (m[3] - m[1]) / s};
        }
        return normalize(q);
    }

    /** Sets the result from a quaternion. */
    protected void setOrientation(float[] q) {
        float[] matrix = new float[9];
        // A four-element vector is read with w last, so q goes in unchanged.
        SensorManager.getRotationMatrixFromVector(matrix, q);
        SensorManager.getOrientation(matrix, orientation);
    }
}
