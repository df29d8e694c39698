/*
 * Application class that keeps process-wide static state and sets up libraries when the process
 * starts. The static chart strings, profile flag, admin profile and device id are shared between
 * screens and last only as long as the process. onCreate stores the instance and application
 * context for static access. It then starts Paper storage, Google Analytics, Mobile Ads and a
 * connectivity receiver, and tags Crashlytics reports with values from preferences. getTracker
 * depends on onCreate having set the analytics instance first.
 */
package com.gartelor.ahasolar.config;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.gartelor.ahasolar.model.AdminProfile;
import com.evotarsolar.app.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.paperdb.Paper;

import java.util.ArrayList;

public class SolarApp extends MultiDexApplication {

    public static boolean profileLoaded = false;
    /**
     * Nothing here resets these strings, so they hold their last values until the process
     * restarts.
     */
    public static String resultMonthChartLabels = "", resultMonthChartValues = "", resultYearChartLabels = "", resultYearChartValues = "",deviceId="";
    /** Chart data of the first techno-commercial report loaded in this process ("|"-joined). */
    public static String monthChartLabels = "", monthChartValues = "", paybackChartLabels = "", paybackChartValues = "";
    public static AdminProfile adminProfile;
    /**
     * Set in onCreate, and null if read before the application has been created.
     */
    private static Context appContext;
    PreferenceHelper prefs;
    private static Tracker tracker;
    private static GoogleAnalytics analytics;

    public static Context getAppContext() {
        return appContext;
    }

    public SolarApp() {
        // The ApiClient instance is not kept; only the effects of its constructor remain.
        new ApiClient();
    }
    private static SolarApp instance;

    /**
     * Returns null until onCreate has run.
     */
    public static SolarApp getInstance() {
        return SolarApp.instance;
    }

    public static void setAppContext(Context context) {
        SolarApp.appContext = context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    /**
     * Creates the tracker once from the global_tracker config and then reuses it. It is
     * synchronized, so concurrent first calls create only one tracker. A call before onCreate
     * fails because analytics is still null.
     */
    public synchronized Tracker getTracker() {
        if (SolarApp.tracker == null) {
            SolarApp.tracker = SolarApp.analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    /**
     * Stores a single static listener on ConnectivityReceiver, and each call replaces the previous
     * one.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        ConnectivityReceiver.connectivityListener = listener;
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // An empty VmPolicy builder turns on no checks and replaces any VM policy set earlier.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        ArrayList<String> imagesEncoded = new ArrayList<>();
        prefs = new PreferenceHelper(this);
        SolarApp.instance = this;
        MultiDex.install(this);
        Paper.init(this);
        analytics = GoogleAnalytics.getInstance(this);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Must come before the Crashlytics block, which reads preferences through appContext.
        setAppContext(getApplicationContext());
        // Registered at runtime because CONNECTIVITY_ACTION is not delivered to manifest-declared
        // receivers on Android 7.0 and later. The receiver stays registered for the life of the
        // process.
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Crash reports get the stored email, login_with value and proj_id as custom keys. Any
        // failure here is printed and startup continues.
        try {
            FirebaseCrashlytics.getInstance().setCustomKey("Email", prefs.getValue(appContext, "email"));
            FirebaseCrashlytics.getInstance().setCustomKey("Mobile", prefs.getValue(appContext, "login_with"));
            FirebaseCrashlytics.getInstance().setCustomKey("Pro_ID", prefs.getValue(appContext, "proj_id"));
            FirebaseCrashlytics.getInstance().setCustomKey("Build_type", "release");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
