package com.gartelor.ahasolar.filter.kalman;

import g.a.a.b.e.d_2;
import g.a.a.b.e.f_2;
import g.a.a.b.e.i;
import g.a.a.b.e.j;
import g.a.a.b.e.l;
import g.a.a.b.e.o;
import g.a.a.b.e.r;

/**
 * Holds the filter's matrices and vectors. Only state and covariance change after construction;
 * update and predict replace them on each call.
 */
public class KalmanFilter {
    private final g.a.a.b.d.b_2 modelConfig;
    private final g.a.a.b.d.a_2 filterConfig;
    private r state;//状态向量
    private o covariance; // 协方差
    private o stateTransition; // 状态转移矩阵
    private o stateTransitionT; // 状态转移矩阵的转置
    private o measurementNoise;
    private o measurementMatrix; // 测量矩阵
    private o measurementMatrixT; // 测量矩阵的转置

    /**
     * Both configs must be non-null. Every size check runs here, so a filter that builds has
     * passed them all; a mismatch throws a_2, l or i.
     */
    public KalmanFilter(g.a.a.b.d.b_2 modelConfig, g.a.a.b.d.a_2 filterConfig) {
        g.a.a.b.f.c_2.a(modelConfig);
        g.a.a.b.f.c_2.a(filterConfig);

        this.modelConfig = modelConfig;
        this.filterConfig = filterConfig;

        this.stateTransition = modelConfig.a();
        g.a.a.b.f.c_2.a(this.stateTransition); // not null
        // 转移矩阵 转置
        this.stateTransitionT = this.stateTransition.i();

        // If modelConfig.e() is null, a new c_2 is used instead, so measurementNoise is never null
        // after this. predict depends on that when it reads measurementNoise.b().
        if (this.modelConfig.e() == null) {
            this.measurementNoise = new g.a.a.b.e.c_2();
        } else {
            this.measurementNoise = this.modelConfig.e();
        }
        this.measurementMatrix = filterConfig.a();

        g.a.a.b.f.c_2.a(this.measurementMatrix); // not null
        this.measurementMatrixT = this.measurementMatrix.i();

        o processNoise = this.modelConfig.d();
        g.a.a.b.f.c_2.a(processNoise);
        g.a.a.b.e.b_2 initialState = filterConfig.b();
        g.a.a.b.f.c_2.a(initialState);

        // When no state is supplied, d_2 is sized from stateTransition.b(), so the check below
        // always passes. A supplied state must match that size or a_2 is thrown.
        if (this.modelConfig.c() == null) {
            this.state = new d_2(this.stateTransition.b());
        } else {
            this.state = this.modelConfig.c();
        }

        if (this.stateTransition.b() != this.state.f()) {
            throw new g.a.a.b.c.a_2(this.stateTransition.b(), this.state.f());
        }

        if (this.modelConfig.b() == null) {
            // covariance matrix is equal to the process noise
            this.covariance = processNoise.a();
        } else {
            this.covariance = this.modelConfig.b();
        }

        // is square
        if (!this.stateTransition.e()) {
            throw new l(this.stateTransition.d(), this.stateTransition.b());
        }

        // check sizes
        if (this.measurementNoise != null && this.measurementNoise.d() > 0 && this.measurementNoise.b() > 0) {
            if (this.measurementNoise.d() != this.stateTransition.d()) {
                throw new i(this.measurementNoise.d(), this.measurementNoise.b(), this.stateTransition.d(), this.measurementNoise.b());
            }
        }

        j.a(this.stateTransition, processNoise);
        if (this.measurementMatrix.b() != this.stateTransition.d()) {
            throw new i(this.measurementMatrix.d(), this.measurementMatrix.b(), this.measurementMatrix.d(), this.stateTransition.d());
        }

        if (initialState.d() != this.measurementMatrix.d()) {
            throw new i(initialState.d(), initialState.b(), this.measurementMatrix.d(), initialState.b());
        }
    }

    // 用测量值更新状态
    public void update(r measurement) {
        // 参数不能为空
        g.a.a.b.f.c_2.a(measurement);


        // measurements are vertical
        if (measurement.f() != this.measurementMatrix.d()) {
            // The check runs before any field is assigned, so a rejected measurement leaves state
            // and covariance as they were. Covariance is replaced last because the gain above
            // reads its previous value.
            throw new g.a.a.b.c.a_2(measurement.f(), this.measurementMatrix.d());
        }

        // S = h * p * h' + r
        o innovation = this.measurementMatrix.c(this.covariance).c(this.measurementMatrixT).k(this.filterConfig.b());

        // y = z - h * x
        r innovation_i = measurement.n(this.measurementMatrix.j(this.state));

        // K = (p * h') / s
        o kalman = new f_2(innovation).a().a(this.measurementMatrix.c(this.covariance.i())).i();

        // x = x + K*y
        this.state = this.state.a(kalman.j(innovation_i));

        // p = (i - K*h)*p
        this.covariance = j.g(kalman.d()).f(kalman.c(this.measurementMatrix)).c(this.covariance);
    }

    // measure
    public void update(double[] measurement) {
        this.update(new d_2(measurement, false));
    }

    public double[] getState() {
        return state.o();
    }

    // predict
    public void predict(final r control) {
        // check for null
        if (control != null) {
            // control is vertical
            if (control.f() != this.measurementNoise.b()) {
                throw new g.a.a.b.c.a_2(control.f(), this.measurementNoise.b());
            }
        }

        // A null control skips both the size check and the state assignment; only the covariance
        // advances.
        if(control != null) {
            // 直接用传入的向量替换当前状态
            this.state = control;
        }

        // p = f * p * f' + q
        this.covariance = this.stateTransition.c(this.covariance).c(this.stateTransitionT).k(this.modelConfig.d());
    }

    // predict
    public void predict(double[] control) {
        this.predict(new d_2(control, false));
    }
}
