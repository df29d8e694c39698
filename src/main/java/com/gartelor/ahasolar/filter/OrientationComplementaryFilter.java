/*
 * The only state kept between steps is gyroRotation; orientation and accMagOrientation come from
 * SensorFilter. The blend loop reads orientation right after setOrientation, so it relies on that
 * call to fill it. Because gyroRotation is rebuilt from the blended angles, each correction
 * carries into the next integration step.
 */
package com.gartelor.ahasolar.filter;

import android.content.Context;

/**
 * Complementary filter on the angles: azimuth, pitch and roll from the gyroscope are blended with
 * those from the accelerometer/magnetometer (coeff is the gyroscope weight), and the gyroscope
 * integration restarts from the blended angles.
 */
public class OrientationComplementaryFilter extends SensorFilter {
    /**
     * Gyroscope weight, 0.5 until setCoeff changes it. A weight of 1 keeps the gyroscope angles,
     * and 0 makes each angle equal the accMag one (mod 2π).
     */
    private float coeff = 0.5f;
    private float[] gyroRotation;

    public OrientationComplementaryFilter(Context context) {
        super(context);
    }

    public void setCoeff(float coeff) {
        this.coeff = coeff;
    }

    @Override
    protected boolean usesGyroscope() {
        return true;
    }

    @Override
    protected void onGyroscope(float[] rate, float dt) {
        // The first step seeds the integration from the accelerometer/magnetometer rotation.
        if (gyroRotation == null) {
            gyroRotation = quaternionOf(accMagRotation);
        }
        setOrientation(multiply(gyroRotation, deltaQuaternion(rate, dt)));
        for (int i = 0; i < 3; i++) {
            orientation[i] = blendAngle(orientation[i], accMagOrientation[i], coeff);
        }
        // Rebuilt from the blended angles, so the correction is not lost at the next step.
        gyroRotation = quaternionOf(rotationOf(orientation));
    }

    /** weight * gyro + (1 - weight) * accMag, taken the short way round the circle. */
    private static float blendAngle(float gyro, float accMag, float weight) {
        // IEEEremainder brings the difference into [-π, π], so the blend takes the short way. For
        // example, gyro 3.1 and accMag -3.1 give a diff of about 0.083 instead of -6.2, and weight
        // 0.5 gives about ±π instead of 0.
        double diff = Math.IEEEremainder(accMag - gyro, 2 * Math.PI);
        return (float) Math.IEEEremainder(gyro + (1 - weight) * diff, 2 * Math.PI);
    }

    /** Rotation matrix whose SensorManager.getOrientation gives these azimuth, pitch and roll. */
    private static float[] rotationOf(float[] angles) {
        float sa = (float) Math.sin(angles[0]), ca = (float) Math.cos(angles[0]);
        float sp = (float) Math.sin(angles[1]), cp = (float) Math.cos(angles[1]);
        float sr = (float) Math.sin(angles[2]), cr = (float) Math.cos(angles[2]);
        return new float[]{
                ca * cr - sa * sp * sr, sa * cp, ca * sr + sa * sp * cr,
                -sa * cr - ca * sp * sr, ca * cp, -sa * sr + ca * sp * cr,
                -cp * sr, -sp, cp * cr};
    }
}
