/*
 * Runs the main screen: one activity that swaps fragments into a single container in response to
 * the side drawer, three tabs, toolbar buttons, back presses and the extras of a tapped push
 * notification. The drawer is built from the side-menu items in the cached login response, or else
 * from a fixed list of string resources, and clicks are routed by comparing the clicked row's text
 * with those strings. A Play services location client, connected in onStart, feeds
 * onLocationChanged, which stores coordinates in preferences and can finish a pending open of the
 * financial-incentives screen. Two background tasks post signed forms to mark a notification read
 * and to fetch the unread count, and a broadcast receiver opens the file that downloadFile queued
 * once the download manager reports it complete.
 */
package com.gartelor.ahasolar;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.Views.TextViewRRegular;
import com.gartelor.ahasolar.adapter.DrawerAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.BaseActivity;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SolarApp;
import com.gartelor.ahasolar.dialogs.ApplicationFaqDialog;
import com.gartelor.ahasolar.listener.DismissListener;
import com.gartelor.ahasolar.fragments.AboutUsFragment;
import com.gartelor.ahasolar.fragments.AppInfoFragment;
import com.gartelor.ahasolar.fragments.ApplicationDetailFragment;
import com.gartelor.ahasolar.fragments.ApplyByProjectFragment;
import com.gartelor.ahasolar.fragments.CallSupportFragment;
import com.gartelor.ahasolar.fragments.FaqFragment;
import com.gartelor.ahasolar.fragments.FinancialIncentivesFragment;
import com.gartelor.ahasolar.fragments.InstallerSelectFragment;
import com.gartelor.ahasolar.fragments.MapLocationFragment;
import com.gartelor.ahasolar.fragments.MyApplicationsFragment;
import com.gartelor.ahasolar.fragments.MyProjectsFragment;
import com.gartelor.ahasolar.fragments.NotificationsFragment;
import com.gartelor.ahasolar.fragments.OffersFragment;
import com.gartelor.ahasolar.fragments.ProfileFragment;
import com.gartelor.ahasolar.fragments.ProjectDetailFragment;
import com.gartelor.ahasolar.fragments.StartEstimationHomeFragment;
import com.gartelor.ahasolar.fragments.UpgradeFragment;
import com.gartelor.ahasolar.model.DrawerMenu;
import com.gartelor.ahasolar.model.LoginResponse;
import com.gartelor.ahasolar.model.ProDrawerModel;
import com.gartelor.ahasolar.professional.FragmentScheduleVisit;
import com.gartelor.ahasolar.professional.PaymentRequestListFragment;
import com.evotarsolar.app.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.navigation.NavigationView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.paperdb.Paper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own location-client connection and failure callback, its own location listener,
 * the navigation view's listener, the click listener for the three tabs, and the DismissListener
 * handed to the apply-online FAQ dialog so that its dismissal comes back through onDismiss.
 */
public class HomePage extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, DismissListener {

    public DrawerLayout drawerLayout;
    public ImageView drawerIcon, editIcon, closeIcon, downloadDocIcon,
            compressDocIcon, financialIcon, assumptionIcon, refreshIcon,
            paymentHistoryIcon;
    /**
     * Filled by NotificationCountTask; it is shown with the count only when the server reports
     * more than zero unread notifications and is hidden otherwise.
     */
    public TextViewRRegular notificationBadge;
    /**
     * Built lazily by createLocationRequest at one-second, high-accuracy updates;
     * onLocationChanged slows the same object to 10 s / 5 s after the first fix, and it is never
     * rebuilt afterwards.
     */
    protected LocationRequest locationRequest;
    public SearchView installerSearch;
    public Button notificationButton, saveButton, profileSettingButton;
    public TextView homeTitle, leftTitle;
    public LinearLayout tabsLayout, homeTab, projectTab, upgradeTab;
    public RelativeLayout profileLayout;
    public TextView homeLabel, projectLabel, upgradeLabel;
    ListView drawerList;
    /**
     * drawerIconIds and drawerTitles are parallel lists filled in the same order by
     * populateDrawerItems, so entry i of one belongs with entry i of the other. Nothing clears
     * them, so each call of populateDrawerItems appends another full set.
     */
    ArrayList<Integer> drawerIconIds = new ArrayList<>();
    ArrayList<String> drawerTitles = new ArrayList<>();
    /**
     * Read by onBackPressed to decide whether back shows an installer confirmation dialog; in this
     * class both flags are reset to false only by those dialogs' first callbacks.
     */
    public boolean installerMode = false, installerDetailMode = false;
    protected GoogleApiClient googleApiClient;
    /**
     * Most recent fix from onLocationChanged, null until the first one arrives. The financial
     * drawer entry checks it before calling openFinancialFragment, which dereferences it without a
     * check.
     */
    private Location lastLocation;
    /**
     * Set when the financial entry is chosen while no state is stored and no fix is known; the
     * next onLocationChanged clears it and opens the screen.
     */
    private boolean financialPending = false;
    TextView profileNameText;
    /**
     * Set on both paths of loadDrawerMenu, even when empty, so the notifyDataSetChanged calls in
     * onStart and onResume always have a target once the menu has loaded.
     */
    private DrawerAdapter sideMenuAdapter;
    /**
     * Id of the most recently enqueued download. The receiver ignores completions with any other
     * id, so if downloadFile is called twice before the first finishes, only the second file is
     * opened.
     */
    private long downloadId;
    /**
     * Points at this activity (assigned in onCreate) and is given to ApplicationFaqDialog so that
     * dismissing the dialog reaches onDismiss.
     */
    private DismissListener dialogListener;

    /**
     * Shows a non-cancelable alert whose only button logs the user out. Any failure while building
     * the drawer therefore ends the session and returns to the login screen.
     */
    private void showErrorDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_custom);
        TextView text = dialog.findViewById(R.id.text_dialog);
        TextView title = dialog.findViewById(R.id.tvTitle);

        text.setText(getResources().getString(R.string.something_went_wrong));
        title.setText(getResources().getString(R.string.alert));
        TextView dialogButton = dialog.findViewById(R.id.textViewOk);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logout();
            }
        });

        dialog.show();
    }

    /**
     * Builds the drawer from the LoginResponse cached by Paper under "login_response". With a
     * cached response that has a menu list, each item that has both a code and a title becomes a
     * row whose icon is the drawable named by the code. Without a response or list, the fixed
     * fallback from populateDrawerItems is used instead, and sideMenuAdapter still gets an empty
     * adapter. Any exception while reading or building ends in showErrorDialog.
     */
    private void loadDrawerMenu() {
        ArrayList<ProDrawerModel> menuItems = new ArrayList<ProDrawerModel>();

        prefs.getValue(getApplicationContext(), "access_roles");
        try {
            LoginResponse profile = Paper.book().read("login_response");
            if (profile != null && profile.getSide_menu_items() != null) {
                for (int i = 0; i < profile.getSide_menu_items().size(); i++) {
                    DrawerMenu menu = profile.getSide_menu_items().get(i);
                    ProDrawerModel drawer = new ProDrawerModel();

                    // Items without a code or a title are skipped silently. For example, a list of
                    // five items where two lack a title yields three rows.
                    if (menu.getCode() != null && menu.getTitle() != null) {
                        // getDrawableId returns 0 when no drawable has that name, so an unknown
                        // code produces a row with resource id 0 rather than an exception.
                        drawer.setImageIcon(getDrawableId(this, menu.getCode()));
                        drawer.setMenuName(menu.getTitle());
                        menuItems.add(drawer);
                    }
                }
                sideMenuAdapter = new DrawerAdapter(
                        getApplicationContext(), menuItems);
            } else {
                // The fallback path returns early, so the empty-list check below only applies to
                // server-supplied menus.
                sideMenuAdapter = new DrawerAdapter(
                        getApplicationContext(), menuItems);
                populateDrawerItems();
                return;
            }

            // A list that exists but yields no usable rows (for example every item lacks a code)
            // is treated as an error and logs the user out. This differs from a missing list,
            // which falls back to the fixed menu.
            if (menuItems.size() > 0) {
                drawerList.setAdapter(sideMenuAdapter);
            } else {
                showErrorDialog();
            }
        } catch (Exception e) {
            showErrorDialog();
            e.printStackTrace();
        }
    }

    /**
     * Builds the fixed fallback menu. The solar calculator entry is inserted second when it is
     * enabled: by the cached profile's flag equal to 1, or, without a cached profile, by the
     * "is_solarcalculator" preference equal to "1". With the entry enabled there are eight rows,
     * and without it seven.
     */
    private void populateDrawerItems() {
        drawerIconIds.add(R.drawable.ic_solar_calculator);
        LoginResponse profile = Paper.book().read("login_response");
        if (profile != null) {
            // The icon and title blocks test the same condition, so both lists gain the calculator
            // entry or neither does. Changing one test without the other would shift every later
            // icon against its title.
            if (profile.getIs_solarcalculator() == 1) {
                drawerIconIds.add(R.drawable.drwr_solar_calculator);
            }
        } else {
            if (prefs.getValue(this, "is_solarcalculator").equals("1")) {
                drawerIconIds.add(R.drawable.drwr_solar_calculator);
            }
        }
        drawerIconIds.add(R.drawable.ic_my_projects);
        drawerIconIds.add(R.drawable.apply_online_img);
        drawerIconIds.add(R.drawable.ic_financial_incentives);
        drawerIconIds.add(R.drawable.ic_faq);
        drawerIconIds.add(R.drawable.ic_call_support);
        drawerIconIds.add(R.drawable.ic_about_us);

        drawerTitles.add(getString(R.string.drwr_start_estimation));
        if (profile != null) {
            if (profile.getIs_solarcalculator() == 1) {
                drawerTitles.add(getString(R.string.drwr_solar_calc));
            }
        } else {
            if (prefs.getValue(this, "is_solarcalculator").equals("1")) {
                drawerTitles.add(getString(R.string.drwr_solar_calc));
            }
        }
        drawerTitles.add(getString(R.string.drwr_my_projects));
        drawerTitles.add(getString(R.string.title_my_apps));
        drawerTitles.add(getString(R.string.drwr_financial));
        drawerTitles.add(getString(R.string.drwr_faq));
        drawerTitles.add(getString(R.string.drwr_call_support));
        drawerTitles.add(getString(R.string.drwr_about_us));
        // Fills the drawerAdapter inherited from BaseActivity and attaches it to the list. The
        // drawer click listener reads the visible title text, so these strings are also the
        // routing keys there.
        drawerAdapter.setItems("drawer", drawerTitles,
                drawerIconIds);
        drawerList.setAdapter(drawerAdapter);
    }

    /**
     * Resolves a drawable by resource name in the app's own package. Resources.getIdentifier
     * returns 0 when the name does not exist.
     */
    private static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Acts only when the launching intent carries if_from_notification=true. It parses the
     * "notificationData" JSON, marks the notification read if it has an "id", and opens a screen
     * chosen by "notification_type". It runs from onCreate after the home fragment is committed,
     * so targets added to the back stack return to home on back.
     */
    private void handleNotificationIntent() {
        Intent notificationIntent = getIntent();

        if (notificationIntent != null) {
            boolean ifFromNotification = notificationIntent.getBooleanExtra("if_from_notification", false);

            if (ifFromNotification) {
                try {
                    JSONObject json = new JSONObject(notificationIntent.getStringExtra("notificationData"));
                    System.out.println("Notification Data=" + json.toString());
                    // notification_type arrives as a string and is parsed to an int. For example,
                    // "115" selects the payment-request case below.
                    int notificationType = Integer.valueOf(json.getString("notification_type"));

                    if (json.has("id")) {
                        String id = json.getString("id");
                        // The id goes through Integer.valueOf and back to text, so a value such as
                        // "0042" is sent as "42".
                        int pnlist_id = Integer.valueOf(id);
                        MarkNotificationReadTask readTask = new MarkNotificationReadTask();
                        readTask.execute(ApiConfig.ApiEndpoints.READ_NOTIFICATION, String.valueOf(pnlist_id));
                    }

                    // Types 2, 3 and 113 open the project detail screen with project_id under the
                    // "id" key; type 4 opens the schedule-visit screen and type 115 the
                    // payment-request list, both with "project_id". Any other type opens the
                    // notifications list.
                    switch (notificationType) {
                        case 2:
                        case 3:
                            Bundle args = new Bundle();
                            // JSONObject.getString throws JSONException when the key is missing,
                            // so a notification without project_id reaches the catch below and
                            // opens the notifications list.
                            if (json.getString("project_id") != null) {
                                Fragment projectDetailFragment = new ProjectDetailFragment();
                                args.putString("id", json.getString("project_id"));
                                projectDetailFragment.setArguments(args);
                                replaceFragment(projectDetailFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                replaceFragment(new MyProjectsFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            }
                            break;
                        case 4:
                            FragmentScheduleVisit scheduleVisit = new FragmentScheduleVisit();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_id", json.getString("project_id"));
                            scheduleVisit.setArguments(bundle);
                            replaceFragment(scheduleVisit, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            break;
                        case 113:
                            Bundle projectDetailArgs = new Bundle();
                            if (json.getString("project_id") != null) {
                                Fragment projectDetailFragment = new ProjectDetailFragment();
                                projectDetailArgs.putString("id", json.getString("project_id"));
                                projectDetailFragment.setArguments(projectDetailArgs);
                                replaceFragment(projectDetailFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                replaceFragment(new MyProjectsFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            }
                            break;
                        case 115:
                            Bundle paymentRequestArgs = new Bundle();
                            if (json.getString("project_id") != null) {
                                PaymentRequestListFragment paymentRequestListFragment = new PaymentRequestListFragment();
                                paymentRequestArgs.putString("project_id", json.getString("project_id"));
                                paymentRequestListFragment.setArguments(paymentRequestArgs);
                                replaceFragment(paymentRequestListFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                replaceFragment(new MyProjectsFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            }
                            break;
                        default:
                            replaceFragment(new NotificationsFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    replaceFragment(new NotificationsFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }

            }
        }
    }

    /**
     * Uses a two-step counter stored as a string under "apply_online_faq_count". Empty means show
     * the FAQ and store "1"; "1" means show it and store "2"; "2" means skip the dialog and open
     * ApplyByProjectFragment directly. Any other stored value does nothing. When the dialog is
     * shown, onDismiss opens the same fragment.
     */
    private void showApplyOnlineFaq() {
        String faqCount = prefs.getValue(HomePage.this,
                "apply_online_faq_count");
        // The dialog is built before the count check, so on the third and later visits it is
        // created but never shown.
        DialogFragment dialogFragment = ApplicationFaqDialog.newInstance(dialogListener);
        dialogFragment.setCancelable(false);
        if (faqCount.length() == 0) {
            prefs.setValue(HomePage.this,
                    "apply_online_faq_count", "1");
            dialogFragment.show(getSupportFragmentManager(),
                    "faq");
        } else if (faqCount.equals("1")) {
            prefs.setValue(HomePage.this,
                    "apply_online_faq_count", "2");
            dialogFragment.show(getSupportFragmentManager(),
                    "faq");
        } else if (faqCount.equals("2")) {
            replaceFragment(new ApplyByProjectFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
    }

    /**
     * Marks one notification read. params[0] is the endpoint and params[1] the notification id.
     * The form is signed over its JSON form and posted with the stored token. The response is
     * parsed, but errors are only logged and no UI changes.
     */
    class MarkNotificationReadTask extends AsyncTask<String, String, String> {
        private LoadingDialog readDialog;

        @Override
        protected void onPreExecute() {
            // Uses its own dialog field rather than the inherited loadingDialog, because onCreate
            // can start this task and NotificationCountTask back to back. A shared field would
            // lose the first dialog's reference, leaving that dialog on screen.
            readDialog = new LoadingDialog(context, "Please Wait...");
            readDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String json = "";
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("id", params[1]);
            // The signature is computed over the same ParamMap that postForm sends, so the map
            // must be complete before this call.
            String res = apiClient.requestHelper.sign(
                    "" + apiClient.toJson(paramMap));

            json = apiClient.postForm(params[0],
                    paramMap, res, prefs.getValue(context, "token"));
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            readDialog.dismiss();
            Log.i("read_notification:", s);
            try {
                JSONObject response = new JSONObject(s);
                String type = response.getString("type");
                type.equalsIgnoreCase("ok");
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }
    }

    /**
     * Fetches the unread count for the toolbar badge. The body holds only a random five-character
     * field, signed and posted like the read task. On an "ok" response, result.Unread is parsed
     * into ApiConfig.unreadCount and the badge is updated.
     */
    class NotificationCountTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            loadingDialog = new LoadingDialog(context, "Please Wait...");
            loadingDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String json = "";
            ParamMap paramMap = new ParamMap();
            String random = ApiClient.randomString(5);

            paramMap.putValue("random", random);

            String res = apiClient.requestHelper.sign(
                    "" + apiClient.toJson(paramMap));

            json = apiClient.postForm(params[0],
                    paramMap, res, prefs.getValue(context, "token"));
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // This dismisses the inherited loadingDialog field as it is at completion, so it
            // depends on no other path replacing that field while the task runs.
            loadingDialog.dismiss();
            Log.e("notification_count:", s);
            try {
                JSONObject response = new JSONObject(s);
                String type = response.getString("type");
                if (type.equalsIgnoreCase("ok")) {
                    JSONObject result = response.getJSONObject("result");
                    try {
                        // Unread arrives as a string. For example "3" shows the badge with 3, and
                        // "0" hides it. A non-numeric value such as "n/a" resets
                        // ApiConfig.unreadCount to 0 and leaves the badge as it was.
                        int count = Integer.parseInt(result.getString("Unread"));
                        ApiConfig.unreadCount = count;

                        if (count > 0) {
                            notificationBadge.setText(String.valueOf(count));
                            notificationBadge.setVisibility(View.VISIBLE);
                        } else {
                            notificationBadge.setVisibility(View.GONE);
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        ApiConfig.unreadCount = 0;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ApiConfig.unreadCount = 0;
                    }
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }
    }

    /**
     * Prepares the request and subscribes. requestLocationUpdates does nothing until the client is
     * connected, so a call made before connection has no effect until onConnected subscribes.
     */
    private void startLocationUpdates() {
        createLocationRequest();
        requestLocationUpdates();
    }

    /**
     * Creates the request only once; later calls keep the existing object, including the slower
     * intervals that onLocationChanged sets after the first fix.
     */
    private void createLocationRequest() {
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
            locationRequest.setInterval(1000);
            locationRequest.setFastestInterval(1000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
    }

    /**
     * Blanks the stored identity, project and location preferences, deletes the cached login
     * response so the next drawer load cannot reuse it, then opens Login and finishes this
     * activity. Keys not listed, such as current_lat, current_lon, current_state and token, keep
     * their values.
     */
    private void logout() {
        prefs.setValue(context, "cus_id", "");
        prefs.setValue(context, "name", "");
        prefs.setValue(context, "email", "");
        prefs.setValue(context, "mobile", "");
        prefs.setValue(context, "pass", "");
        prefs.setValue(context, "proj_id", "");
        prefs.setValue(context, "lon", "");
        prefs.setValue(context, "lat", "");
        prefs.setValue(context, "proj_name", "");
        prefs.setValue(context, "state", "");
        prefs.setValue(context, "city", "");
        prefs.setValue(context, "login_with", "");

        // clear paperDb
        Paper.book().delete("login_response");

        prefs.setValue(context, "login_with", "");

        Intent intent = new Intent(HomePage.this, Login.class);
        startActivity(intent);
        finish();
    }

    /**
     * Accepts null because FusedLocationApi.getLastLocation returns null when no fix is known. The
     * values are stored as decimal text, which onLocationChanged later parses with Double.valueOf.
     */
    private void saveLocation(Location location) {
        if (location != null) {
            prefs.setValue(context, "lat", "" + location.getLatitude());
            prefs.setValue(context, "lon", "" + location.getLongitude());
        }
    }

    /**
     * Reverse-geocodes a single address and stores its admin area under "current_state", which the
     * financial drawer entry checks. Geocoder.getFromLocation blocks the calling thread. With no
     * result, or on an IOException, the stored state is left unchanged.
     */
    public void saveStateFromCoordinates(double lat, double longi) {
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        List<android.location.Address> addresses;
        try {
            addresses = gcd.getFromLocation(lat, longi, 1);
            if (addresses != null && addresses.size() > 0) {
                addresses.get(0).getAddressLine(0);
                addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();
                addresses.get(0).getCountryName();
                addresses.get(0).getPostalCode();
                addresses.get(0).getFeatureName();

                Log.i("---State =", "----" + state);
                prefs.setValue(HomePage.this, "current_state", state);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered in onCreate for ACTION_DOWNLOAD_COMPLETE. It reacts only to the download whose id
     * matches downloadId; a missing extra reads as -1. It then queries the download's status and,
     * on success, opens the local file with its media type in a viewer app.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long referenceId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == referenceId) {

                Toast.makeText(HomePage.this, "Download Completed", Toast.LENGTH_SHORT).show();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {

                    // Re-reads the same extra. This local shadows the field, but here it always
                    // equals referenceId.
                    long downloadId = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                    DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = manager.query(query);
                    // An empty cursor (for example a download removed before this ran) skips
                    // opening the file.
                    if (c.moveToFirst()) {
                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                        if (DownloadManager.STATUS_SUCCESSFUL == status) {

                            String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            String mimeString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

                            Uri path = Uri.parse(filename);

                            if (path != null) {
                                // file:// URIs are wrapped in a content URI before being shared
                                final String authority = "com.example.app.provider";
                                if ("file".equals(path.getScheme())) {
                                    File pathFile = new File(path.getPath());
                                    path = FileProvider.getUriForFile(HomePage.this, authority, pathFile);
                                }

                                Intent intentOpen = new Intent(Intent.ACTION_VIEW);
                                intentOpen.setDataAndType(path, mimeString);
                                // setFlags replaces any earlier flags. The read grant lets the
                                // chosen viewer open the content URI without storage permission.
                                intentOpen.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                try {
                                    context.startActivity(intentOpen);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(context, "Unable to open file !!",
                                            Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    Toast.makeText(context, "Unable to open file !!",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Queues a download into the public Downloads folder. The file name is the text after the last
     * '/', so "docs/2/report.pdf" is saved as "report.pdf", and a URL with no '/' uses the whole
     * string because lastIndexOf returns -1. The returned id replaces downloadId, and
     * downloadReceiver uses it to open the file when it completes.
     */
    public void downloadFile(String url) {
        Toast.makeText(HomePage.this, getString(R.string.download_started), Toast.LENGTH_SHORT).show();
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(url.substring(url.lastIndexOf('/') + 1))
                .setDescription("Downloading")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, url.substring(url.lastIndexOf('/') + 1))
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true);

        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);
    }

    /**
     * Runs each time the client connects. Either fine or coarse location permission is enough to
     * continue. If neither is held, it asks via checkAndRequestPermissions and returns, and
     * onPermissionsGranted restarts updates later. Otherwise it stores the last known location,
     * which may be null and is then ignored, and subscribes.
     */
    @Override
    public void onConnected(Bundle bundle) {
        System.out.println("onConnected");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            checkAndRequestPermissions();
            return;
        }
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        saveLocation(lastLocation);
        requestLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (googleApiClient != null) {
            Log.i("Location Update", "Connection suspended");
            googleApiClient.connect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        System.out.println("onConnectionFailed");
        System.out.println("Connection FailedConnection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    /**
     * Subscribes this activity as the listener, but only when the client is connected and at least
     * one location permission is held. Otherwise it returns without error. createLocationRequest
     * keeps the existing request object, so a call after the first fix uses the slower intervals.
     */
    protected void requestLocationUpdates() {
        if (googleApiClient.isConnected()) {
            if (ContextCompat.checkSelfPermission(HomePage.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(HomePage.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                checkAndRequestPermissions();
                return;
            }

            createLocationRequest();
            FusedLocationProviderApi locationAPI = LocationServices.FusedLocationApi;
            if (locationAPI != null) {
                locationAPI.requestLocationUpdates(googleApiClient, locationRequest, this);
            }
        }
    }

    /**
     * Connects the location client on every start; onDestroy disconnects it. The adapter refresh
     * picks up any change to the drawer rows made while the activity was stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
        if (sideMenuAdapter != null) {
            sideMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * popBackStack is asynchronous, so getBackStackEntryCount does not drop during the loop. The
     * loop queues one pop per entry: with three entries it queues three pops, and all of them
     * apply together afterwards.
     */
    public void clearBackStack() {
        final FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    /**
     * Replaces whatever fragment is in the container. With backstack true, an unnamed entry lets
     * back restore the previous fragment; with false, back falls through to the zero-entry branch
     * of onBackPressed. commit is asynchronous and throws IllegalStateException if called after
     * the activity has saved its state.
     */
    public void replaceFragment(Fragment fragment, boolean backstack, int transit) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.setTransition(transit);
        if (backstack)
            ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Sets the left title text but leaves it invisible, hides the centre title, and hides the tabs
     * for either value of isDashboard. It does nothing when toolbar is null.
     */
    public void setToolbarTitle(Toolbar toolbar, String toolbarText, boolean isDashboard) {
        if (toolbar != null) {
            leftTitle.setText(toolbarText);
            leftTitle.setVisibility(View.INVISIBLE);
            homeTitle.setVisibility(View.GONE);
            if (isDashboard) {
                tabsLayout.setVisibility(View.GONE);
            } else {
                tabsLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {

        Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);

        closeIcon.setVisibility(View.GONE);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (installerMode || installerDetailMode) {
            // In installer mode with "is_screen" equal to "project_edit", back neither shows a
            // dialog nor navigates.
            if (installerMode) {

                if (!prefs.getValue(getApplicationContext(), "is_screen").equals("project_edit")) {
                    // The first callback resets both installer flags, clears the back stack and
                    // opens home without a back-stack entry. The second only dismisses the dialog,
                    // leaving the user where they are.
                    apiClient.showTitledDialog(HomePage.this, -1, "Do you want to find a Solar PV installer?", R.string.str_continue, R.string.go_home, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            installerMode = false;
                            installerDetailMode = false;
                            clearBackStack();
                            tabsLayout.setVisibility(View.GONE);
                            SolarApp.profileLoaded = true;
                            Fragment homeFragment = new StartEstimationHomeFragment();
                            replaceFragment(homeFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            dialog.cancel();
                        }
                    }, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    });
                }

            } else {
                // The detail-mode dialog has no "is_screen" check, but its callbacks match the
                // installer-mode ones above.
                apiClient.showTitledDialog(HomePage.this, -1, "Do you want to exit from Installer list?", R.string.str_continue, R.string.go_home, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        installerMode = false;
                        installerDetailMode = false;
                        clearBackStack();
                        SolarApp.profileLoaded = true;
                        tabsLayout.setVisibility(View.GONE);
                        Fragment homeFragment = new StartEstimationHomeFragment();
                        replaceFragment(homeFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        dialog.cancel();
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
            }

        } else {

            // When getBackStackEntryCount() is 0, back on the home screen asks before finishing. On any other screen it
            // swaps in the home screen instead of leaving.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                // Only one callback is supplied; it finishes the activity. null is passed for the
                // other button.
                if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof StartEstimationHomeFragment) {
                    apiClient.showTitledDialog(HomePage.this, -1, "Do you really want to exit application?", R.string.no_, R.string.yes, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            finish();
                        }
                    }, null);

                } else {
                    // Home is swapped in without a back-stack entry. For example, after opening
                    // FAQ from the drawer, back shows home and a second back asks to exit.
                    tabsLayout.setVisibility(View.GONE);
                    Fragment homeFragment = new StartEstimationHomeFragment();
                    replaceFragment(homeFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
            } else {
                // When "from_new_app" is "1", back from an application's details clears the stack
                // and goes home instead of popping to the previous screen.
                if (f instanceof ApplicationDetailFragment) {
                    if (prefs.getValue(context, "from_new_app").equals("1")) {
                        clearBackStack();
                        Fragment homeFragment = new StartEstimationHomeFragment();
                        replaceFragment(homeFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    } else
                        super.onBackPressed();
                } else {
                    super.onBackPressed();
                    getSupportFragmentManager().findFragmentById(R.id.container);
                }
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        item.getItemId();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.llHome:
                clearBackStack();
                homeTab.setBackgroundColor(ContextCompat.getColor(HomePage.this, R.color.colorPrimary));
                projectTab.setBackgroundColor(ContextCompat.getColor(HomePage.this,
                        R.color.tab_background));
                upgradeTab.setBackgroundColor(ContextCompat.getColor(HomePage.this,
                        R.color.tab_background));
                homeLabel.setTextColor(ContextCompat.getColor(HomePage.this, android.R.color.black));
                projectLabel.setTextColor(ContextCompat.getColor(HomePage.this,
                        R.color.blue));
                upgradeLabel.setTextColor(ContextCompat.getColor(HomePage.this,
                        R.color.blue));
                tabsLayout.setVisibility(View.GONE);
                Fragment homeFragment = new StartEstimationHomeFragment();
                replaceFragment(homeFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;

            case R.id.llMyProject:
                clearBackStack();
                projectTab.setBackgroundColor(ContextCompat.getColor(HomePage.this,
                        R.color.colorPrimary));
                homeTab.setBackgroundColor(ContextCompat.getColor(HomePage.this,
                        R.color.tab_background));
                upgradeTab.setBackgroundColor(ContextCompat.getColor(HomePage.this,
                        R.color.tab_background));
                projectLabel.setTextColor(ContextCompat.getColor(HomePage.this,
                        android.R.color.black));
                homeLabel.setTextColor(ContextCompat.getColor(HomePage.this, R.color.blue));
                upgradeLabel.setTextColor(ContextCompat.getColor(HomePage.this, R.color.blue));
                MyProjectsFragment myProjectsFragment = new MyProjectsFragment();
                // Stores "open_project" as "1" before the projects screen is opened from this tab.
                prefs.setValue(context, "open_project", "1");

                replaceFragment(myProjectsFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                break;

            case R.id.llUpgradeNow:
                clearBackStack();
                upgradeTab.setBackgroundColor(ContextCompat.getColor(HomePage.this,
                        R.color.colorPrimary));
                homeTab.setBackgroundColor(ContextCompat.getColor(HomePage.this,
                        R.color.tab_background));
                projectTab.setBackgroundColor(ContextCompat.getColor(HomePage.this,
                        R.color.tab_background));
                upgradeLabel.setTextColor(ContextCompat.getColor(HomePage.this, android.R.color.black));
                homeLabel.setTextColor(ContextCompat.getColor(HomePage.this, R.color.blue));
                projectLabel.setTextColor(ContextCompat.getColor(HomePage.this, R.color.blue));
                Fragment upgradeFragment = new UpgradeFragment();
                replaceFragment(upgradeFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        // toolbar is the inherited field; it becomes the action bar only when the layout provides
        // one.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        dialogListener = this;

        drawerList = (ListView) findViewById(R.id.drawer_list);
        notificationBadge = (TextViewRRegular) findViewById(R.id.notificationCount);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerIcon = (ImageView) findViewById(R.id.homeDrwrIcon);
        financialIcon = (ImageView) findViewById(
                R.id.homeDrwrIcon_financial_incentives);
        assumptionIcon = (ImageView) findViewById(
                R.id.homeDrwrIcon_assumption);
        editIcon = (ImageView) findViewById(R.id.homeDrwrIconEdit);
        closeIcon = (ImageView) findViewById(R.id.homeDrwrCloseIcon);

        // Registered before any download can be queued, so a completion from downloadFile always
        // finds the receiver.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        downloadDocIcon = (ImageView) findViewById(
                R.id.ivDownloadReceivedDocument);
        compressDocIcon = (ImageView) findViewById(
                R.id.ivCompressReceivedDocument);
        refreshIcon = (ImageView) findViewById(R.id.ivRefresh);
        paymentHistoryIcon = (ImageView) findViewById(R.id.ivPaymentHistory);
        homeTitle = (TextView) findViewById(R.id.homeTitle);
        leftTitle = (TextView) findViewById(R.id.leftTitle);
        installerSearch = (SearchView) findViewById(R.id.searchInstaller);
        notificationButton = (Button) findViewById(R.id.btnNotification);
        profileSettingButton = (Button) findViewById(R.id.btn_setting_profile);
        saveButton = (Button) findViewById(R.id.btn_tool_save);

        profileNameText = (TextView) findViewById(R.id.txtProfileName);
        // Shows the "user_name" preference in the drawer header.
        profileNameText.setText(prefs.getValue(context, "user_name"));

        tabsLayout = (LinearLayout) findViewById(R.id.linear_tabs);
        homeTab = (LinearLayout) findViewById(R.id.llHome);
        projectTab = (LinearLayout) findViewById(R.id.llMyProject);
        upgradeTab = (LinearLayout) findViewById(R.id.llUpgradeNow);
        homeLabel = (TextView) findViewById(R.id.txtHome);
        projectLabel = (TextView) findViewById(R.id.txtMyProject);
        upgradeLabel = (TextView) findViewById(R.id.txtUpgrade);
        profileLayout = (RelativeLayout) findViewById(
                R.id.relativelayout_dashbord_profile);

        homeTab.setOnClickListener(this);
        projectTab.setOnClickListener(this);
        upgradeTab.setOnClickListener(this);
        // Marks the home tab as selected at start, matching the home fragment committed at the end
        // of this method.
        homeTab.setBackgroundColor(ContextCompat.getColor(HomePage.this, R.color.colorPrimary));
        homeLabel.setTextColor(ContextCompat.getColor(HomePage.this, android.R.color.black));

        // A marquee only scrolls while its TextView is selected, so setSelected(true) is needed
        // for the upgrade label to move.
        upgradeLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        upgradeLabel.setSelected(true);

        // Links the toolbar's navigation icon to the drawer. syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Can show the logout-only error dialog when the cached menu is unusable.
        loadDrawerMenu();

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        // Built once here, connected in onStart and disconnected in onDestroy.
        googleApiClient = builder.build();

        // Routes drawer rows by their visible text, compared case-insensitively with string
        // resources. Server-supplied titles must therefore match one of those strings to open
        // anything. A row that matches none still closes the drawer, clears the back stack and
        // hides the close icon and tabs.
        drawerList.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                TextView drwr_txt = (TextView) view.findViewById(R.id.drwr_txt);
                String data = drwr_txt.getText().toString();
                Log.d("+++++++", "menu click+++++++" + data);
                clearBackStack();
                closeIcon.setVisibility(View.GONE);
                tabsLayout.setVisibility(View.GONE);
                // This row is matched against a fixed phrase rather than a string resource, so it
                // opens home only when its text is exactly that phrase, in any letter case.
                if (data
                        .equalsIgnoreCase("WOW! Let's Get Started!")) {
                    tabsLayout.setVisibility(View.GONE);
                    homeTab.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorPrimary));
                    projectTab.setBackgroundColor(ContextCompat.getColor(
                            getApplicationContext(), R.color.tab_background));
                    upgradeTab.setBackgroundColor(ContextCompat.getColor(
                            getApplicationContext(), R.color.tab_background));
                    homeLabel.setTextColor(ContextCompat.getColor(getApplicationContext(),
                            android.R.color.black));
                    projectLabel.setTextColor(ContextCompat.getColor(
                            getApplicationContext(), R.color.blue));
                    upgradeLabel.setTextColor(ContextCompat.getColor(
                            getApplicationContext(), R.color.blue));
                    Fragment homeFragment = new StartEstimationHomeFragment();
                    replaceFragment(homeFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else if (data.equalsIgnoreCase(getString(R.string.drwr_solar_calc))) {
                    Fragment mapLocationFragment = new MapLocationFragment();
                    replaceFragment(mapLocationFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else if (data
                        .equalsIgnoreCase(getString(R.string.drwr_find_installer))) {
                    // Clears the pending action and the stored project id before the installer
                    // search. Coordinates are passed only when at least one of current_lat and
                    // current_lon is non-empty. For example, "12.3" and "" go to the else branch,
                    // which passes both, including the empty longitude.
                    ApiConfig.AppState.action = "";
                    prefs.setValue(context, "proj_id", "");
                    Fragment installerSelect = new InstallerSelectFragment();
                    Bundle bundle = new Bundle();
                    if (prefs.getValue(context, "current_lat").equals("") && prefs.getValue(context, "current_lon").equals("")) {
                        bundle.putString("key", "direct");
                        installerSelect.setArguments(bundle);
                        replaceFragment(installerSelect, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    } else {
                        bundle.putString("key", "direct");
                        ApiConfig.AppState.action = "";
                        bundle.putString("lat", prefs.getValue(context, "current_lat"));
                        bundle.putString("lon", prefs.getValue(context, "current_lon"));
                        installerSelect.setArguments(bundle);
                        replaceFragment(installerSelect, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                } else if (data
                        .equalsIgnoreCase(getString(R.string.drwr_my_projects))) {
                    Fragment myProjects = new MyProjectsFragment();
                    replaceFragment(myProjects, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else if (data
                        .equalsIgnoreCase(getString(R.string.title_apply_online))) {
                    // When the stored "state_id" is "22", a titled dialog is shown first; its one
                    // callback dismisses the dialog and continues into the FAQ counter flow.
                    if (prefs.getValue(context, "state_id").equals("22")) {
                        String msg = getString(R.string.update_text);
                        apiClient.showTitledDialog(HomePage.this, R.string.update_title, msg, R.string.cancel, R.string.ok, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                                showApplyOnlineFaq();
                            }
                        }, null);
                    } else {
                        showApplyOnlineFaq();
                    }
                } else if (data
                        .equalsIgnoreCase(getString(R.string.drwr_financial))) {
                    // current_state is filled only by saveStateFromCoordinates. While it is empty,
                    // a known fix is needed to derive it. Without one, the loading dialog
                    // stays until the first fix opens the screen.
                    if (prefs.getValue(HomePage.this, "current_state").equals("")) {
                        // With a fix already known, the state is geocoded from it and the screen
                        // opens at once.
                        if (lastLocation != null) {
                            openFinancialFragment();
                        } else {
                            loadingDialog = new LoadingDialog(context, "Please Wait...");
                            loadingDialog.show();
                            financialPending = true;
                        }
                    } else {
                        // A stored state means no geocoding is needed, so the screen opens
                        // immediately.
                        Fragment financialFragment = new FinancialIncentivesFragment();
                        replaceFragment(financialFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                } else if (data
                        .equalsIgnoreCase(getString(R.string.drwr_offers))) {
                    Fragment offerFragment = new OffersFragment();
                    replaceFragment(offerFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else if (data
                        .equalsIgnoreCase(getString(R.string.drwr_faq))) {
                    Fragment faqFragment = new FaqFragment();
                    replaceFragment(faqFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else if (data
                        .equalsIgnoreCase(getString(R.string.drwr_call_support))) {
                    Fragment callSupportFragment = new CallSupportFragment();
                    replaceFragment(callSupportFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else if (data
                        .equalsIgnoreCase(getString(R.string.drwr_about_us))) {
                    Fragment aboutUsFragment = new AboutUsFragment();
                    replaceFragment(aboutUsFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else if (data
                        .equalsIgnoreCase(getString(R.string.title_my_apps))) {
                    Fragment myApps = new MyApplicationsFragment();
                    replaceFragment(myApps, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else if (data
                        .equalsIgnoreCase(getString(R.string.drwr_profile))) {
                    Fragment profile = new ProfileFragment();
                    replaceFragment(profile, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else if (data
                        .equalsIgnoreCase(getString(R.string.upgrade_to_pro))) {
                    Fragment upgrade = new UpgradeFragment();
                    replaceFragment(upgrade, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else if (data
                        .equalsIgnoreCase(getString(R.string.drwr_notification))) {
                    // Only this drawer path checks the network before opening notifications; the
                    // toolbar button below does not.
                    if (!apiClient.isNetworkAvailable()) {
                        showOfflineDialog();
                    } else {
                        Fragment notification = new NotificationsFragment();
                        replaceFragment(notification, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                } else if (data
                        .equalsIgnoreCase(getString(R.string.drwr_logout))) {
                    logout();
                } else if (data
                        .equalsIgnoreCase(getString(R.string.drwr_app_info))) {
                    Fragment appInfo = new AppInfoFragment();
                    replaceFragment(appInfo, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
            }
        });

        // Opens notifications without a back-stack entry, so back from them goes home as in
        // onBackPressed.
        notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(GravityCompat.START);
                Fragment notification = new NotificationsFragment();
                replaceFragment(notification, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
        });

        profileSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(GravityCompat.START);
                Fragment profile = new ProfileFragment();
                replaceFragment(profile, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
        });

        drawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // Runs on every onCreate, including recreation from saved state, so the container always
        // starts at the home screen.
        tabsLayout.setVisibility(View.GONE);
        Fragment homeFragment = new StartEstimationHomeFragment();
        replaceFragment(homeFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // checkAndRequestPermissions is inherited; when it returns true, the request is prepared
        // here. The client is only connected in onStart, so requestLocationUpdates finds it
        // disconnected, and the subscription actually starts in onConnected.
        if (checkAndRequestPermissions()) {
            startLocationUpdates();
        }

        handleNotificationIntent();

        // The badge is refreshed once per onCreate; nothing in this class calls the count task
        // again.
        NotificationCountTask notificationTask = new NotificationCountTask();
        notificationTask.execute(ApiConfig.ApiEndpoints.NOTIFICATION_COUNT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_page, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("onDestroy");
        if (googleApiClient != null) {
            stopLocationUpdates();
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onDismiss() {
        replaceFragment(new ApplyByProjectFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        if (financialPending) {
            financialPending = false;
            openFinancialFragment();
        }
        // An interval of 1000 ms marks the fast first-fix state; after the change it is 10000, so
        // this runs once per request object. Updates are removed here, and the slower settings
        // take effect when requestLocationUpdates is next called, for example from onConnected
        // after a reconnect.
        if (locationRequest.getInterval() == 1000) {
            stopLocationUpdates();
            locationRequest.setInterval(10000);
            locationRequest.setFastestInterval(5000);
        }

        String latitude = prefs.getValue(HomePage.this, "lat");
        String longitude = prefs.getValue(HomePage.this, "lon");

        if (latitude != null && longitude != null && !latitude.isEmpty()
                && !longitude.isEmpty()) {
            // Parses the text written by saveLocation; a stored value that is not numeric would
            // throw NumberFormatException here.
            double savedLatitude = Double.valueOf(latitude);
            double savedLongitude = Double.valueOf(longitude);

            Location savedLocation = new Location("");
            savedLocation.setLongitude(savedLongitude);
            savedLocation.setLatitude(savedLatitude);
            // Example: with a saved point and a new fix 300 km away, distance is about 300000 m,
            // which is over 250000, so the fix is stored. At 100 km the old point is kept.
            float distance = location.distanceTo(savedLocation);

            // only overwrite the saved location after a move of more than 250 km
            if (distance > 1000 * 250) {
                saveLocation(location);
            }
        } else {
            // With nothing saved yet, the first fix is stored regardless of distance.
            saveLocation(location);
        }

        // These always reflect the latest fix and feed the find-installer drawer entry.
        prefs.setValue(context, "current_lat", "" + location.getLatitude());
        prefs.setValue(context, "current_lon", "" + location.getLongitude());
    }

    /**
     * Requires lastLocation to be non-null. It geocodes the state on the calling thread, dismisses
     * the inherited loading dialog if one exists, then opens the incentives screen. If geocoding
     * finds nothing, "current_state" stays empty and the next selection geocodes again.
     */
    public void openFinancialFragment() {

        saveStateFromCoordinates(lastLocation.getLatitude(), lastLocation.getLongitude());

        Fragment financialFragment = new FinancialIncentivesFragment();

        // Covers the waiting path, where the financial drawer entry showed loadingDialog before
        // the first fix arrived.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        replaceFragment(financialFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action, so nothing else reacts to it.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the drawer rows on every return to the foreground.
        if (sideMenuAdapter != null) {
            sideMenuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPermissionsGranted() {
        startLocationUpdates();
    }

    /**
     * The fused API's removeLocationUpdates needs a connected client, so this is a no-op while
     * disconnected.
     */
    protected void stopLocationUpdates() {
        if (googleApiClient.isConnected()) {
            FusedLocationProviderApi api = LocationServices.FusedLocationApi;
            if (api != null) {
                api.removeLocationUpdates(googleApiClient, this);
            }
        }
    }

}
