/*
 * Starts one backend when the runner class is first loaded and keeps it in BACKEND, then sets the
 * system properties holding the app's base URLs before any test runs app code.
 */
package com.gartelor.ahasolar;

import com.gartelor.ahasolar.backend.Backend;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the app under Robolectric against one backend stand-in for the whole JVM: the backend's
 * classes stay outside the sandbox, and the base-URL setting points the app at it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static final Backend BACKEND = startBackend();

    private static Backend startBackend() {
        try {
            Backend backend = Backend.start();
            System.setProperty("app.base.url", backend.baseUrl());
            System.setProperty("app.maps.url", backend.baseUrl());
            return backend;
        } catch (java.io.IOException e) {
            // A failed start becomes an unchecked exception during static initialisation, so the
            // runner class fails to load and no test runs.
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes kept out of Robolectric's instrumenting loader are loaded once by the ordinary
        // loader, so every test's sandbox sees the same BACKEND instead of a fresh copy.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.gartelor.ahasolar.backend")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }
}
