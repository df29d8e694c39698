/*
 * Drives a four-state KalmanFilter whose process and measurement matrices are identity, and which
 * is stepped once per gyroscope callback from SensorFilter. Each step forms a predicted quaternion
 * from the last fused one and the gyro increment and passes it to predict. It then gives the
 * accelerometer/magnetometer quaternion to update. The returned state is normalized, kept for the
 * next step and published through setOrientation.
 */
package com.gartelor.ahasolar.filter;

import android.content.Context;

import com.gartelor.ahasolar.filter.kalman.KalmanFilter;

import org.apache.commons.math3.filter.DefaultMeasurementModel;
import org.apache.commons.math3.filter.DefaultProcessModel;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;

/**
 * Kalman filter on the orientation quaternion: each gyroscope step predicts the next quaternion,
 * and the accelerometer/magnetometer quaternion is the measurement.
 */
public class KalmanQuaternionFilter extends SensorFilter {
    /**
     * These scale the 4x4 identity matrices used as process noise and measurement noise.
     */
    private static final double PROCESS_NOISE = 0.001;
    private static final double MEASUREMENT_NOISE = 0.1;
    private final KalmanFilter kalmanFilter;
    private float[] fused;

    public KalmanQuaternionFilter(Context context) {
        super(context);
        RealMatrix identity = MatrixUtils.createRealIdentityMatrix(4);
        kalmanFilter = new KalmanFilter(
                new DefaultProcessModel(identity, identity, identity.scalarMultiply(PROCESS_NOISE), null, null),
                new DefaultMeasurementModel(identity, identity.scalarMultiply(MEASUREMENT_NOISE)));
    }

    @Override
    protected boolean usesGyroscope() {
        return true;
    }

    @Override
    protected void onGyroscope(float[] rate, float dt) {
        float[] accMag = quaternionOf(accMagRotation);
        // The first step has no fused quaternion, so the prediction starts from the
        // accelerometer/magnetometer quaternion.
        float[] predicted = fused == null ? accMag : multiply(fused, deltaQuaternion(rate, dt));
        // q and -q are the same rotation. A negative dot product means the measurement lies on the
        // opposite hemisphere, so it is negated to match the prediction. For example, predicted
        // (1,0,0,0) and measured (-1,0,0,0) give a dot product of -1, and the measurement becomes
        // (1,0,0,0).
        if (predicted[0] * accMag[0] + predicted[1] * accMag[1] + predicted[2] * accMag[2] + predicted[3] * accMag[3] < 0) {
            for (int i = 0; i < 4; i++) {
                accMag[i] = -accMag[i];
            }
        }
        kalmanFilter.predict(toDoubles(predicted));
        kalmanFilter.update(toDoubles(accMag));
        double[] state = kalmanFilter.getState();
        // Normalized to unit length before use; this value is also the next step's starting point.
        fused = normalize(new float[]{(float) state[0], (float) state[1], (float) state[2], (float) state[3]});
        setOrientation(fused);
    }

    private static double[] toDoubles(float[] q) {
        return new double[]{q[0], q[1], q[2], q[3]};
    }
}
