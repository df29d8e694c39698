/*
 * Fuses orientation on each gyroscope event: the last fused matrix is rotated by the gyroscope
 * increment, blended with the accelerometer/magnetometer matrix, and turned into azimuth, pitch
 * and roll. The base class calls onGyroscope only once accMagReady and while holding its lock, so
 * accMagRotation is valid here and orientation is written safely.
 */
package com.gartelor.ahasolar.filter;

import android.content.Context;
import android.hardware.SensorManager;

/**
 * Complementary filter on rotation matrices: the gyroscope-integrated matrix is blended element
 * by element with the accelerometer/magnetometer matrix; coeff is the weight of the gyroscope part.
 */
public class RotationMatrixFilter extends SensorFilter {
    private float coeff = 0.5f;
    private float[] fused;

    public RotationMatrixFilter(Context context) {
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
        // Seeded from accMagRotation on the first call, so fusion starts from the measured
        // attitude rather than from zeros.
        if (fused == null) {
            fused = accMagRotation.clone();
        }
        float[] delta = new float[9];
        SensorManager.getRotationMatrixFromVector(delta, deltaQuaternion(rate, dt));
        float[] rotated = new float[9];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                for (int k = 0; k < 3; k++) {
                    // Right-multiplies fused by delta, both row-major 3x3; rotated starts at
                    // zeros, which the += relies on.
                    rotated[row * 3 + col] += fused[row * 3 + k] * delta[k * 3 + col];
                }
            }
        }
        for (int i = 0; i < 9; i++) {
            // With coeff 0.98, elements 0.5 and 1.0 give 0.49 + 0.02 = 0.51.
            fused[i] = coeff * rotated[i] + (1 - coeff) * accMagRotation[i];
        }
        SensorManager.getOrientation(fused, orientation);
    }
}
