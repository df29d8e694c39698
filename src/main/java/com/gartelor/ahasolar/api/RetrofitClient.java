/*
 * Builds a single shared Retrofit instance, which is rebuilt whenever the base URL property
 * changes.
 */
package com.gartelor.ahasolar.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** Retrofit for the backend at the same base URL as ApiConfig; answers are read as plain strings. */
public class RetrofitClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        // The property is read on every call. ApiConfig, by contrast, reads it only once at class
        // load. Retrofit rejects a base URL whose path does not end in a slash.
        String baseUrl = System.getProperty("app.base.url", "http://127.0.0.1:8080/");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .build();
        }
        return retrofit;
    }
}
