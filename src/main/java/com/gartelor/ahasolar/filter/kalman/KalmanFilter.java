package com.gartelor.ahasolar.filter.kalman;

import org.apache.commons.math3.exception.DimensionMismatchException;
import org.apache.commons.math3.filter.MeasurementModel;
import org.apache.commons.math3.filter.ProcessModel;
import org.apache.commons.math3.linear.AnyMatrix;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.CholeskyDecomposition;
import org.apache.commons.math3.linear.MatrixDimensionMismatchException;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.NonSquareMatrixException;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.util.MathUtils;

/**
 * Holds the filter's matrices and vectors. Only state and covariance change after construction;
 * update and predict replace them on each call.
 */
public class KalmanFilter {
    private final ProcessModel processModel;
    private final MeasurementModel measurementModel;
    private RealVector state;//状态向量
    private RealMatrix covariance; // 协方差
    private RealMatrix stateTransition; // 状态转移矩阵
    private RealMatrix stateTransitionT; // 状态转移矩阵的转置
    private RealMatrix controlMatrix;
    private RealMatrix measurementMatrix; // 测量矩阵
    private RealMatrix measurementMatrixT; // 测量矩阵的转置

    /**
     * Both configs must be non-null. Every size check runs here, so a filter that builds has
     * passed them all; a mismatch throws DimensionMismatchException, NonSquareMatrixException or
     * MatrixDimensionMismatchException.
     */
    public KalmanFilter(ProcessModel processModel, MeasurementModel measurementModel) {
        MathUtils.checkNotNull(processModel);
        MathUtils.checkNotNull(measurementModel);

        this.processModel = processModel;
        this.measurementModel = measurementModel;

        this.stateTransition = processModel.getStateTransitionMatrix();
        MathUtils.checkNotNull(this.stateTransition); // not null
        // 转移矩阵 转置
        this.stateTransitionT = this.stateTransition.transpose();

        // If processModel.getControlMatrix() is null, a new Array2DRowRealMatrix is used instead, so
        // controlMatrix is never null
        // after this. predict depends on that when it reads controlMatrix.getColumnDimension().
        if (this.processModel.getControlMatrix() == null) {
            this.controlMatrix = new Array2DRowRealMatrix();
        } else {
            this.controlMatrix = this.processModel.getControlMatrix();
        }
        this.measurementMatrix = measurementModel.getMeasurementMatrix();

        MathUtils.checkNotNull(this.measurementMatrix); // not null
        this.measurementMatrixT = this.measurementMatrix.transpose();

        RealMatrix processNoise = this.processModel.getProcessNoise();
        MathUtils.checkNotNull(processNoise);
        AnyMatrix measurementNoise = measurementModel.getMeasurementNoise();
        MathUtils.checkNotNull(measurementNoise);

        // When no state is supplied, an ArrayRealVector is sized from
        // stateTransition.getColumnDimension(), so the check below
        // always passes. A supplied state must match that size or DimensionMismatchException is thrown.
        if (this.processModel.getInitialStateEstimate() == null) {
            this.state = new ArrayRealVector(this.stateTransition.getColumnDimension());
        } else {
            this.state = this.processModel.getInitialStateEstimate();
        }

        if (this.stateTransition.getColumnDimension() != this.state.getDimension()) {
            throw new DimensionMismatchException(this.stateTransition.getColumnDimension(), this.state.getDimension());
        }

        if (this.processModel.getInitialErrorCovariance() == null) {
            // covariance matrix is equal to the process noise
            this.covariance = processNoise.copy();
        } else {
            this.covariance = this.processModel.getInitialErrorCovariance();
        }

        // is square
        if (!this.stateTransition.isSquare()) {
            throw new NonSquareMatrixException(this.stateTransition.getRowDimension(), this.stateTransition.getColumnDimension());
        }

        // check sizes
        if (this.controlMatrix != null && this.controlMatrix.getRowDimension() > 0 && this.controlMatrix.getColumnDimension() > 0) {
            if (this.controlMatrix.getRowDimension() != this.stateTransition.getRowDimension()) {
                throw new MatrixDimensionMismatchException(this.controlMatrix.getRowDimension(), this.controlMatrix.getColumnDimension(), this.stateTransition.getRowDimension(), this.controlMatrix.getColumnDimension());
            }
        }

        MatrixUtils.checkMultiplicationCompatible(this.stateTransition, processNoise);
        if (this.measurementMatrix.getColumnDimension() != this.stateTransition.getRowDimension()) {
            throw new MatrixDimensionMismatchException(this.measurementMatrix.getRowDimension(), this.measurementMatrix.getColumnDimension(), this.measurementMatrix.getRowDimension(), this.stateTransition.getRowDimension());
        }

        if (measurementNoise.getRowDimension() != this.measurementMatrix.getRowDimension()) {
            throw new MatrixDimensionMismatchException(measurementNoise.getRowDimension(), measurementNoise.getColumnDimension(), this.measurementMatrix.getRowDimension(), measurementNoise.getColumnDimension());
        }
    }

    // 用测量值更新状态
    public void update(RealVector measurement) {
        // 参数不能为空
        MathUtils.checkNotNull(measurement);


        // measurements are vertical
        if (measurement.getDimension() != this.measurementMatrix.getRowDimension()) {
            // The check runs before any field is assigned, so a rejected measurement leaves state
            // and covariance as they were. Covariance is replaced last because the gain above
            // reads its previous value.
            throw new DimensionMismatchException(measurement.getDimension(), this.measurementMatrix.getRowDimension());
        }

        // S = h * p * h' + r
        RealMatrix innovationCovariance = this.measurementMatrix.multiply(this.covariance).multiply(this.measurementMatrixT).add(this.measurementModel.getMeasurementNoise());

        // y = z - h * x
        RealVector innovation = measurement.subtract(this.measurementMatrix.operate(this.state));

        // K = (p * h') / s
        RealMatrix kalmanGain = new CholeskyDecomposition(innovationCovariance).getSolver().solve(this.measurementMatrix.multiply(this.covariance.transpose())).transpose();

        // x = x + K*y
        this.state = this.state.add(kalmanGain.operate(innovation));

        // p = (i - K*h)*p
        this.covariance = MatrixUtils.createRealIdentityMatrix(kalmanGain.getRowDimension()).subtract(kalmanGain.multiply(this.measurementMatrix)).multiply(this.covariance);
    }

    // measure
    public void update(double[] measurement) {
        this.update(new ArrayRealVector(measurement, false));
    }

    public double[] getState() {
        return state.toArray();
    }

    // predict
    public void predict(final RealVector control) {
        // check for null
        if (control != null) {
            // control is vertical
            if (control.getDimension() != this.controlMatrix.getColumnDimension()) {
                throw new DimensionMismatchException(control.getDimension(), this.controlMatrix.getColumnDimension());
            }
        }

        // A null control skips both the size check and the state assignment; only the covariance
        // advances.
        if(control != null) {
            // 直接用传入的向量替换当前状态
            this.state = control;
        }

        // p = f * p * f' + q
        this.covariance = this.stateTransition.multiply(this.covariance).multiply(this.stateTransitionT).add(this.processModel.getProcessNoise());
    }

    // predict
    public void predict(double[] control) {
        this.predict(new ArrayRealVector(control, false));
    }
}
