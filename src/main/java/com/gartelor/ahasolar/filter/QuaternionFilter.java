/*
 * Carries one fused quaternion between gyroscope steps. It starts as the
 * accelerometer/magnetometer quaternion. Each later step advances it by the gyro increment and
 * blends it with the current accMag quaternion, weighted by coeff.
 */
package com.gartelor.ahasolar.filter;

import android.content.Context;

/**
 * Complementary filter on quaternions: the gyroscope-integrated rotation is blended with the
 * accelerometer/magnetometer rotation; coeff is the weight of the gyroscope part.
 */
public class QuaternionFilter extends SensorFilter {
    /**
     * The gyroscope's share of the blend, 0.5 until setCoeff changes it; no range check is done
     * here.
     */
    private float coeff = 0.5f;
    private float[] fused;

    public QuaternionFilter(Context context) {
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
        float[] accMag = quaternionOf(accMagRotation);
        fused = fused == null ? accMag : blend(multiply(fused, deltaQuaternion(rate, dt)), accMag, coeff);
        setOrientation(fused);
    }
}
