/*
 * Runs the launch screen, which reads the device location, saves the push token, rebuilds the
 * bundled database when its version marker changes and then decides where the user goes. Every
 * time the activity comes to the front, onResume checks whether GPS is on and the network is up.
 * If both are true, LoadConfigTask checks the version, and that can start LoginTask, which stores
 * the server's settings in prefs and opens a home or OTP screen. With no network, saved
 * credentials open the professional home in offline mode. The resumed flag makes both tasks ignore
 * results that arrive after onPause.
 */
package com.gartelor.ahasolar;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.AppLogger;
import com.gartelor.ahasolar.config.BaseActivity;
import com.gartelor.ahasolar.config.SolarApp;
import com.gartelor.ahasolar.database.DataBaseHelper;
import com.gartelor.ahasolar.model.LoginResponse;
import com.evotarsolar.app.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.GsonBuilder;

import io.paperdb.Paper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gets Play services connection and location callbacks through itself, so buildApiClient and
 * onConnected register this activity as the listener.
 */
public class Splash extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private LoginTask loginTask;
    String activeStatus = "";
    private LoadConfigTask configTask;
    /**
     * Set only by onResume and onPause. Both task onPostExecute methods check it, so a response
     * that arrives while the screen is hidden never starts navigation.
     */
    boolean resumed = false;
    private String tag = Splash.class.getName();
    private DataBaseHelper dbHelper;
    GoogleApiClient googleApiClient;
    /**
     * Set only in onConnected from the last known fix. Later updates go straight to prefs, not to
     * this field.
     */
    LatLng currentLocation;
    LocationRequest locationRequest;

    /**
     * The exit button always closes the activity. The update button acts only when the network is
     * available, so with no connection a tap leaves the dialog on screen.
     */
    public void showUpdateDialog(String msg) {
        apiClient.showTitledDialog(Splash.this,
                R.string.aha_update,
                msg,
                R.string.options_exit,
                R.string.update,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // Opening the store URL, finishing the splash and then dismissing keeps
                        // the user from coming back to a half-started launch screen.
                        if (apiClient.isNetworkAvailable()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    }
                }
                , new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        finish();

                    }
                });
    }

    @Override
    protected void onPermissionsGranted() {

    }

    /**
     * Only builds the client. onCreate calls connect() right after this, and the result arrives
     * later in onConnected or onConnectionFailed on this activity.
     */
    protected synchronized void buildApiClient() {
        GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(getApplicationContext());
        apiClientBuilder.addConnectionCallbacks(this);
        apiClientBuilder.addOnConnectionFailedListener(this);
        apiClientBuilder.addApi(LocationServices.API);
        googleApiClient = apiClientBuilder.build();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Needs at least one of fine or coarse location permission. If neither is granted it returns
     * before reading the location, so lat and lon keep their earlier values.
     */
    @Override
    public void onConnected(Bundle bundle) {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location myLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

        // getLastLocation returns null when no fix is cached. In that case nothing is written, and
        // only later updates fill lat and lon.
        if (myLocation != null) {
            currentLocation = new LatLng(myLocation.getLatitude(),
                    myLocation.getLongitude());
            prefs.setValue(getApplicationContext(), "lat", String.valueOf(currentLocation.latitude));
            prefs.setValue(getApplicationContext(), "lon", String.valueOf(currentLocation.longitude));
        }

        // Create the LocationRequest object
        locationRequest = new LocationRequest();
        // Balanced priority asks for updates at balanced accuracy instead of the finest GPS
        // accuracy.
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Updates go to onLocationChanged until onDestroy removes them. This runs only after the
        // second permission check passes.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags must be requested before any content view is set, so this
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(com.evotarsolar.app.R.layout.activity_splash);

        // Built before the version check below, because that check may delete and recreate the
        // database through this helper.
        dbHelper = new DataBaseHelper(getApplicationContext());
        buildApiClient();
        // Connecting is asynchronous. The location work happens later in onConnected, not here.
        googleApiClient.connect();

        prepareLocation();

        // get the reg id
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                // On failure the error is only logged, and any fcm_token saved earlier stays in
                // prefs.
                if (!task.isSuccessful()) {
                    Log.w("getInstanceId", "getInstanceId failed", task.getException());
                    return;
                }
                // Save token to SharedPrefs to use later
                final String token = task.getResult().getToken();
                prefs.setValue(Splash.this, "fcm_token", token);
            }
        });

        try {
            // This local shadows the inherited prefs helper only inside the try block. It reads a
            // separate VersionPreference file.
            SharedPreferences prefs = getSharedPreferences("VersionPreference", MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();

            // null on first install. The marker decides whether the database is rebuilt.
            String appVersion = prefs.getString("AppVersion", null);

            // database delete
            if (appVersion == null || appVersion.equals("")) {
                // Both the first-run branch and the mismatch branch delete and recreate the
                // database. For example, a stored "95" goes to the else branch, is rebuilt and is
                // then set to "96". Only an exact match skips the rebuild.
                dbHelper.db_delete();
                dbHelper.createDatabase();

                edit.putString("AppVersion", "96");
                // commit writes synchronously, so the marker is saved before onCreate goes on.
                edit.commit();

                AppLogger.log("Database Delete and copy new database");
            } else if (appVersion.equals("96")) {
                AppLogger.log("version is same");
            } else {
                dbHelper.db_delete();
                dbHelper.createDatabase();

                edit.putString("AppVersion", "96");
                edit.commit();

                AppLogger.log("Database Delete and copy new database");

            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Stores this device's ANDROID_ID in a static field on SolarApp, where other code can read
        // it.
        SolarApp.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private void prepareLocation() {

    }

    /**
     * Updates are removed only while the client is connected. If onConnected never ran, no updates
     * were requested.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (googleApiClient != null && (googleApiClient.isConnected())) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    /**
     * Each update overwrites the same lat and lon keys that onConnected seeded, stored as decimal
     * strings.
     */
    @Override
    public void onLocationChanged(Location location) {
        prefs.setValue(getApplicationContext(), "lat", String.valueOf(location.getLatitude()));
        prefs.setValue(getApplicationContext(), "lon", String.valueOf(location.getLongitude()));
    }


    @Override
    protected void onPause() {
        super.onPause();
        // From here on, any task result that arrives is dropped instead of opening a new screen.
        resumed = false;
    }

    /**
     * Runs on every return to the foreground, not just the first start, so the version check and
     * the login flow start again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

        if (isGpsEnabled()) {

            if (apiClient.isNetworkAvailable()) {

                prefs.getValue(context, "login_with");
                // A new task on each resume, because an AsyncTask instance can run only once.
                configTask = new LoadConfigTask();
                configTask.execute(ApiConfig.ApiEndpoints.VERSION_CHECK);

            } else {

                // Offline entry needs all three saved values to be non-empty. If any one is
                // missing, the user goes to the login screen.
                if (!prefs.getValue(context, "email").equals("") && !prefs.getValue(context, "pass").equals("")
                        && !prefs.getValue(context, "cus_id").equals("")) {

                    intent = new Intent(context, ProfessionalHomePage.class);
                    // set offline mode
                    prefs.setValue(getApplicationContext(), "is_offline", "yes");

                    startActivity(intent);
                    finish();


                } else {

                    startActivity(new Intent(context, Login.class));
                    finish();
                }
            }


        } else {
            // With GPS off, neither the network check nor navigation happens. The flow waits for
            // the next onResume.
            showLocationDialog(this);
        }


    }

    /**
     * doInBackground calls the login API on a worker thread and returns the raw response.
     * onPostExecute parses it on the main thread and copies fields into prefs and Paper before
     * choosing the next screen.
     */
    private class LoginTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return ahaSolarApi.login();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            AppLogger.log(tag);

            // Results that arrive after onPause are dropped, and the user stays on the splash
            // until the next resume starts a new check.
            if (resumed) {
                try {
                    // Any parse error, including a missing key read with getString, getJSONArray
                    // or get, jumps to the catch below. That shows a server error and opens Login,
                    // so the keys read without has() are required.
                    JSONObject result = new JSONObject(response);

                    if (result.getString("type").equals("ok")) {

                        LoginResponse loginResponse = new GsonBuilder().create()
                                .fromJson(result.toString(), LoginResponse.class);

                        try {
                            // The old entry is removed first. A failed delete is ignored so the
                            // write still happens.
                            Paper.book().delete("login_response");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Paper.book().write("login_response", loginResponse);

                        // get().toString() accepts a number, boolean or string from the server and
                        // always stores text.
                        prefs.setValue(context, "cus_id", result.get("cus_id").toString());
                        prefs.setValue(context, "active_status", result.get("active_status").toString());
                        prefs.setValue(context, "is_installer", result.get("is_installer").toString());
                        // Read back from prefs to choose the next screen at the end of this
                        // method.
                        activeStatus = prefs.getValue(context, "active_status");

                        String stateID = result.getString("state_id");
                        prefs.setValue(context, "state_id", stateID);
                        prefs.setValue(context, "state_name", result.getString("state_name"));

                        // Optional key. When it is absent, any access_roles value stored earlier
                        // is kept.
                        if (result.has("rights")) {
                            String accessRights = result.getString("rights");
                            prefs.setValue(context, "access_roles", accessRights);
                        }

                        // state wise logos
                        if (result.has("state_logo_arr")) {
                            // state_logo_arr arrives as a string holding JSON, so it is parsed a
                            // second time. Its image array is required once the key exists.
                            JSONObject jsonObject = new JSONObject(result.getString("state_logo_arr"));
                            jsonObject.getString("id");
                            JSONArray jsonArray = jsonObject.getJSONArray("image");
                            ArrayList<String> image = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                System.out.println("*****" + jsonArray.get(i));
                                // Each logo entry is trimmed before saving, but banner entries
                                // below are stored as they are.
                                image.add(jsonArray.getString(i).trim());
                            }

                            Paper.book().write("image", image);
                        }

                        // banner images
                        if (result.has("banner_images")) {
                            // Unlike the logos, banner_images is read directly as a JSON array.
                            JSONArray jsonArray = result.getJSONArray("banner_images");
                            ArrayList<String> image = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                image.add(jsonArray.getString(i));
                            }
                            Paper.book().write("banner_image", image);
                        }


                        // The stored key name and the response key differ for the receive-payment
                        // setting, which comes from access_payment_milestone_request.
                        prefs.setValue(context, "ShowPaymentRequestMenu", result.get("ShowPaymentRequestMenu").toString());
                        prefs.setValue(context, "ShowReceivePaymentMenu", result.get("access_payment_milestone_request").toString());
                        prefs.setValue(context, "merchant_key", result.getString("merchant_key"));
                        prefs.setValue(context, "merchant_salt", result.getString("merchant_salt"));
                        prefs.setValue(context, "payumoneyurl", result.getString("payumoneyurl"));
                        prefs.setValue(context, "PAYU_SANDBOX", result.getString("PAYU_SANDBOX"));
                        prefs.setValue(context, "is_admin", result.getString("is_admin"));

                        prefs.setValue(context, "upload_pdf_limit", result.get("upload_pdf_limit").toString());
                        prefs.setValue(context, "upload_image_limit", result.get("upload_image_limit").toString());
                        prefs.setValue(context, "installer_id_login", result.get("installer_id").toString());
                        prefs.setValue(context, "installer_name", result.get("name").toString());
                        prefs.setValue(context, "installer_mobile", result.get("mobile").toString());
                        prefs.setValue(context, "installer_email", result.get("email").toString());

                        // save orgin of applyonline and other state_id variable value
                        prefs.setValue(context, "applyonline_state_id", result.get("state_id").toString());
                        // Writes the same state_id value that was already stored from stateID
                        // above.
                        prefs.setValue(context, "state_id", result.get("state_id").toString());

                        prefs.setValue(context, "flag_jreda", result.getString("flag_jreda"));
                        prefs.setValue(context, "jredaMsg", result.getString("jredaMsg"));
                        prefs.setValue(context, "android_url", result.getString("android_url"));
                        prefs.setValue(context, "display_inspection", result.getString("display_inspection"));
                        prefs.setValue(context, "allow_online_payment", result.get("allow_online_payment").toString());

                        // Optional. When it is absent, the earlier stored value, if any, is kept.
                        if (result.has("flag_state_jharkhand")) {
                            prefs.setValue(context, "flag_state_jharkhand", result.get("flag_state_jharkhand").toString());
                        }

                        // Once show_track_application is present, track_application_msg must also
                        // be there, or the catch sends the user to Login.
                        if(result.has("show_track_application")) {
                            prefs.setValue(context, "show_track_application", result.get("show_track_application").toString());
                            prefs.setValue(context, "track_application_msg", result.get("track_application_msg").toString());
                        }

                        // The three expense keys are read together. The presence of the first one
                        // means the other two are required.
                        if (result.has("expense_media_size")) {
                            prefs.setValue(context, "expense_media_size", result.get("expense_media_size").toString());
                            prefs.setValue(context, "expense_media_limit", result.get("expense_media_limit").toString());
                            prefs.setValue(context, "allow_default_milestone", result.get("allow_default_milestone").toString());
                        }


                        // Both dialog flags are reset to "1" on every successful login.
                        prefs.setValue(context, "show_track_dialog", "1");
                        prefs.setValue(context, "show_jreda_dialog", "1");

                        prefs.setValue(context, "installer_company_logo", result.get("installer_company_logo").toString());
                        prefs.setValue(context, "build_version", result.getString("build_version"));


                        /**  added permission for inquiry  */
                        prefs.setValue(context, "is_connected", result.getString("is_connected"));
                        prefs.setValue(context, "is_solarcalculator", result.getString("is_solarcalculator"));
                        prefs.setValue(context, "is_inquiry", result.getString("is_inquiry"));
                        prefs.setValue(context, "important_docs_url", result.getString("important_docs_url"));
                        prefs.setValue(context, "faq_url", result.getString("faq_url"));
                        prefs.setValue(context, "about_us", result.getString("about_us"));


                        /** purposes for schedule a visit, key scheduleVisit */
                        prefs.setValue(context, "scheduleVisitPurpose", result.getJSONArray("scheduleVisit").toString());


                        // Unlike the other optional keys, this one is always written, with "0"
                        // when the server leaves it out.
                        if (result.has("guvnl_flag")) {
                            prefs.setValue(context, "guvnl_flag", result.get("guvnl_flag").toString());
                        } else {
                            prefs.setValue(context, "guvnl_flag", "0");
                        }

                        // Routing: installers and non-installers go to their own home page when
                        // active_status is "1", and otherwise to Otp with from=login. Only the
                        // exact text "true" counts as installer. For example, "true" with "1"
                        // opens ProfessionalHomePage, and "false" with "0" opens Otp.
                        if (!prefs.getValue(context, "is_installer").equals("true")) {

                            if (activeStatus.equalsIgnoreCase("1")) {
                                intent = new Intent(context, HomePage.class);
                                startActivity(intent);
                                finish();
                            } else {
                                intent = new Intent(context, Otp.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                                finish();
                            }

                        } else {
                            if (activeStatus.equalsIgnoreCase("1")) {
                                intent = new Intent(context, ProfessionalHomePage.class);
                                prefs.setValue(getApplicationContext(), "is_offline", "no");
                                startActivity(intent);
                                finish();
                            } else {
                                intent = new Intent(context, Otp.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                                finish();
                            }

                        }
                    } else {
                        // When the server answers with a non-ok type, login_with is cleared and
                        // the user goes to the manual Login screen.
                        Toast.makeText(context, result.getString("msg"), Toast.LENGTH_SHORT).show();
                        prefs.setValue(context, "login_with", "");
                        startActivity(new Intent(context, Login.class));
                        finish();
                    }

                } catch (Exception e) {

                    Log.e("Error:", "" + e);
                    showServerError(getApplicationContext());

                    startActivity(new Intent(context, Login.class));
                    finish();
                }

            } else {
                // Reached when onPause happened first. The response is dropped without any
                // navigation.
                loginTask.cancel(true);
            }

        }
    }

    /**
     * Checks the app version with the server. Its result decides between the update dialog,
     * starting LoginTask and opening Login.
     */
    private class LoadConfigTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            // Runs on a worker thread. The execute argument is not read here.
            return ahaSolarApi.checkVersion();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            AppLogger.log(tag);

            // Works the same way as in LoginTask: results after onPause are dropped.
            if (resumed) {

                try {
                    JSONObject result = new JSONObject(response);
                    if (result.getString("type").equals("ok")) {

                        // link of the login background image
                        prefs.setValue(context, "loginBagroundImage", result.getString("loginbg"));

                        // Only flag "1" continues the launch. Any other value shows the update
                        // dialog with the server's msg.
                        if (result.getString("flag").equals("1")) {

                            String loginWith = prefs.getValue(context, "login_with");

                            // The version response's token is saved only for email logins or when
                            // no login method is stored. Other login_with values keep their
                            // existing token.
                            if (loginWith.equals("login_with_email") || loginWith.isEmpty()) {
                                prefs.setValue(context, "token", result.getString("token"));
                            }

                            // A saved cus_id means an earlier login succeeded, so the saved email
                            // and pass start a silent login. Without it the user must log in by
                            // hand.
                            if (!prefs.getValue(context, "cus_id").equals("")) {
                                loginTask = new LoginTask();
                                loginTask.execute(ApiConfig.ApiEndpoints.LOGIN,
                                        prefs.getValue(context, "email"),
                                        prefs.getValue(context, "pass"));

                            } else {
                                startActivity(new Intent(context, Login.class));
                                finish();
                            }


                        } else {
                            showUpdateDialog(result.getString("msg"));
                        }

                    } else {
                        // On a non-ok type only a toast is shown. The activity stays on the splash
                        // with no navigation until the next resume.
                        Toast.makeText(context, result.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {

                    Log.e("Error:", "" + e);
                    // Parse failures, including a missing loginbg, flag or token key, show the
                    // server error and fall back to Login.
                    showServerError(getApplicationContext());

                    startActivity(new Intent(context, Login.class));
                    finish();
                }

            } else {
                // The paused case: the response is dropped and no screen opens.
                configTask.cancel(true);
            }


        }
    }

}
