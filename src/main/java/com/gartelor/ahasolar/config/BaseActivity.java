/*
 * onCreate builds the helpers every screen shares and points every header field at one unattached
 * view, and the toolbar is looked up again each time content is set. Permissions take two steps:
 * checkAndRequestPermissions asks only for what is missing, and onRequestPermissionsResult calls
 * the subclass's onPermissionsGranted only when every answer is a grant. The keyboard,
 * field-error, GPS and dialog methods are small standalone helpers.
 */
package com.gartelor.ahasolar.config;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evotarsolar.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities: shared helpers, the toolbar, the runtime-permission request and
 * the header views that host screens may show or hide.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Request code that marks this class's permission request, so onRequestPermissionsResult
     * ignores results from any other request.
     */
    private static final int PERMISSION_REQUEST = 101;

    public Context context;
    public PreferenceHelper prefs;
    public ApiClient apiClient;
    public AhaSolarApi ahaSolarApi;
    public InputValidator inputValidator;
    public LoadingDialog loadingDialog;
    public Intent intent;
    /**
     * Set in onContentChanged; null when the layout has no R.id.toolbar view or that view is not a
     * Toolbar.
     */
    public Toolbar toolbar;
    public DrawerAdapter drawerAdapter;

    /**
     * Header views a screen may show, hide or listen to. Those the host layout does not provide
     * are detached stand-ins, so such calls do nothing.
     */
    public View actionButton, actionIcon, backButton, bottomBar, bottomLayout, btnRefresh, extraActionView,
            extraHeaderView, filterIcon, filterLayout, headerAction, headerActionView, headerIcon, headerLayout,
            headerLogo, headerMenu, headerMenuView, headerSearch, headerView, rightHeaderView, rightTitle, searchBar,
            searchContainer, searchLayout, subtitle, titleIcon, toolbarAction, toolbarFilter, topBar;
    /**
     * Like the View fields above, these five start as one shared TextView, so text set through one
     * field shows through all of them until a field is reassigned.
     */
    public TextView titleText, toolbarSubtitle, toolbarTitle, txtHeaderTitle, txtTitle;

    /**
     * Called once every permission asked for by checkAndRequestPermissions has been granted.
     */
    protected abstract void onPermissionsGranted();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefs = new PreferenceHelper(this);
        apiClient = new ApiClient();
        ahaSolarApi = new AhaSolarApi(this);
        inputValidator = new InputValidator();
        drawerAdapter = new DrawerAdapter(this);
        // One unattached View and one TextView back every header field, so calls such as
        // setVisibility or setOnClickListener on a field the screen never assigned do not throw
        // and change nothing on screen.
        View spare = new View(this);
        TextView spareText = new TextView(this);
        actionButton = actionIcon = backButton = bottomBar = bottomLayout = btnRefresh = extraActionView =
                extraHeaderView = filterIcon = filterLayout = headerAction = headerActionView = headerIcon =
                headerLayout = headerLogo = headerMenu = headerMenuView = headerSearch = headerView =
                rightHeaderView = rightTitle = searchBar = searchContainer = searchLayout = subtitle = titleIcon =
                toolbarAction = toolbarFilter = topBar = spare;
        titleText = toolbarSubtitle = toolbarTitle = txtHeaderTitle = txtTitle = spareText;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs after each setContentView, so the toolbar lookup follows whatever layout the
        // subclass installs.
        View view = findViewById(R.id.toolbar);
        toolbar = view instanceof Toolbar ? (Toolbar) view : null;
    }

    /**
     * Asks for location and camera (and, before Android 10, storage) permissions still missing.
     * Returns true when all are already granted; otherwise onPermissionsGranted follows a grant.
     */
    public boolean checkAndRequestPermissions() {
        List<String> needed = new ArrayList<>();
        List<String> wanted = new ArrayList<>();
        wanted.add(Manifest.permission.ACCESS_FINE_LOCATION);
        wanted.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        wanted.add(Manifest.permission.CAMERA);
        // Storage is requested only below API 29, the level named by VERSION_CODES.Q.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            wanted.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Keeps only the permissions not yet granted; e.g. with camera granted and location
        // refused, needed holds the two location permissions and the system asks only for those.
        for (String permission : wanted) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            return true;
        }
        // The answer arrives later in onRequestPermissionsResult under code 101, so work that
        // needs the permissions belongs in onPermissionsGranted, not after this false return.
        ActivityCompat.requestPermissions(this, needed.toArray(new String[0]), PERMISSION_REQUEST);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, so neither the toast nor the
        // callback runs.
        if (requestCode != PERMISSION_REQUEST || grantResults.length == 0) {
            return;
        }
        // A single refusal among the results shows the toast and skips onPermissionsGranted;
        // nothing here asks again.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "These permissions are needed to continue.", Toast.LENGTH_LONG).show();
                return;
            }
        }
        onPermissionsGranted();
    }

    public void focusAndShowKeyboard(EditText editText) {
        editText.requestFocus();
        // SHOW_IMPLICIT asks for the keyboard without forcing it; the null check covers a missing
        // input service.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void showFieldError(EditText editText, String message) {
        // Sets the error before focusing, so the error popup appears on the field that now has
        // focus.
        editText.setError(message);
        focusAndShowKeyboard(editText);
    }

    /**
     * Only the GPS provider counts.
     */
    public boolean isGpsEnabled() {
        // A missing LocationManager reads as off.
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Asks the user to turn location on and opens the location settings.
     */
    public void showLocationDialog(final Activity activity) {
        // The dialog cannot be cancelled and offers only a Settings button, so the user must leave
        // for settings; nothing here checks location again on return.
        new AlertDialog.Builder(activity)
                .setMessage("Location is off. Turn it on to continue.")
                .setCancelable(false)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .show();
    }

    public void showOfflineDialog() {
        // The OK button has a null listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("You are offline!!")
                .setMessage("Internet connection required for this features.")
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public void showServerError(Context context) {
        // Uses the passed context rather than this activity, so any context can show the toast.
        Toast.makeText(context, R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
    }
}
