/*
 * Supports the app's survey screens from one fragment class. onCreate reads the is_installer
 * preference, binds to either a HomePage or a ProfessionalHomePage host, hides that host's toolbar
 * icons, and creates the database, API and keyboard helpers kept in public fields. The remaining
 * methods use those fields or getActivity() for several jobs: launching the camera, gallery, PDF
 * picker, location settings, maps and file viewers; restricting numeric and emoji input; disabling
 * forms for read-only users; and formatting amounts, dates and file sizes. offlineBuildingsToJson
 * builds the offline project upload payload by calling the bill, reading, genset and inverter
 * serializers and nesting their string results. Activity results come back to this fragment under
 * request codes 100, 101 and 0.
 */
package com.gartelor.ahasolar.config;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.CameraActivity;
import com.gartelor.ahasolar.database.DataBaseHelper;
import com.gartelor.ahasolar.model.BillDetails;
import com.gartelor.ahasolar.model.GenSetDetail;
import com.gartelor.ahasolar.model.ImageModel;
import com.gartelor.ahasolar.model.InverterDetail;
import com.gartelor.ahasolar.model.OfflineBuildingModel;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.ReadingDetails;
import com.gartelor.ahasolar.model.SurchargeDetail;
import com.evotarsolar.app.R;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.models.sort.SortingTypes;

/**
 * Helpers that reach the host through getActivity() work only while the fragment is attached.
 * Those that read the context, prefs or dbHelper fields also need onCreate to have run first,
 * because those fields are null until then.
 */
public class SurveyFormFragment extends Fragment {

    /**
     * onCreate sets toolbar, homePage, professionalHomePage and isProfessional from the
     * is_installer preference. The two branches are exclusive, so at most one host reference is
     * non-null, and neither is set if the host cast fails.
     */
    public Toolbar toolbar;
    public HomePage homePage;
    public DataBaseHelper dbHelper;
    public AhaSolarApi ahaSolarApi;
    public Context context;
    public LoadingDialog progressHelper;
    public ApiClient apiClient;
    public ProfessionalHomePage professionalHomePage;
    /**
     * Unlike the other helpers, inputValidator is created when the fragment object is constructed
     * rather than in onCreate.
     */
    public InputValidator inputValidator = new InputValidator();
    public Uri selectedUri = null;
    public String selectedPath = "";
    public ViewGroup rootLayout;
    public PreferenceHelper prefs;
    public InputMethodManager inputMethodManager;
    public boolean isProfessional = false;
    public Tracker analyticsTracker;
    public Tracker mTracker;
    public Tracker tracker;
    public LoadingDialog progressDialog;
    public String projectId;
    public Uri capturedImage = null;
    public View surveyFooterView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the host activity itself. isGpsEnabled and the error toast in openCamera read
        // this field, so they depend on onCreate having run.
        context = getActivity();
        prefs = new PreferenceHelper(context);
        dbHelper = new DataBaseHelper(context);
        // Only the exact value true selects the installer host; any other string, such as false,
        // takes the HomePage branch.
        if (!prefs.getValue(context, "is_installer").equals("true")) {
            try {
                // If the host activity is not a HomePage, the cast throws ClassCastException, the
                // remaining lines of this block are skipped and toolbar is left null.
                homePage = (HomePage) getActivity();
                toolbar = homePage.findViewById(R.id.toolbar);
                isProfessional = false;
                // installerSearch is hidden with GONE rather than INVISIBLE, so unlike the icons
                // and left title it also stops taking layout space.
                homePage.assumptionIcon.setVisibility(View.INVISIBLE);
                homePage.financialIcon.setVisibility(View.INVISIBLE);
                homePage.editIcon.setVisibility(View.INVISIBLE);
                homePage.leftTitle.setVisibility(View.INVISIBLE);
                homePage.homeTitle.setVisibility(View.VISIBLE);
                homePage.installerSearch.setVisibility(View.GONE);
                // Both installer mode flags on the host are reset to false, in step with
                // installerSearch being hidden above.
                homePage.installerMode = false;
                homePage.installerDetailMode = false;
                homePage.installerSearch.refreshDrawableState();

            } catch (ClassCastException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Same cast for installer users; a host of any other type throws here and again
                // leaves toolbar null.
                professionalHomePage = (ProfessionalHomePage) getActivity();
                toolbar = professionalHomePage.findViewById(R.id.toolbar);
                isProfessional = true;
                professionalHomePage.assumptionIcon.setVisibility(View.INVISIBLE);
                professionalHomePage.financialIcon.setVisibility(View.INVISIBLE);
                professionalHomePage.editIcon.setVisibility(View.INVISIBLE);
                professionalHomePage.leftTitle.setVisibility(View.INVISIBLE);
                professionalHomePage.homeTitle.setVisibility(View.VISIBLE);
                professionalHomePage.installerSearch.setVisibility(View.GONE);
                // The host's location flags are cleared every time this fragment is created, so an
                // earlier ready or requested state does not carry over.
                professionalHomePage.isLocationReady = false;
                professionalHomePage.isLocationRequested = false;
                professionalHomePage.installerSearch.refreshDrawableState();

            } catch (ClassCastException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These helpers are created the same way in both branches, after the host has been bound.
        apiClient = new ApiClient();
        ahaSolarApi = new AhaSolarApi(context);
        new DrawerAdapter(context);
        // Stored for reuse, though showFieldError looks up its own InputMethodManager from
        // getActivity().
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When neither host cast succeeded, toolbar is still null and this call throws; the catch
        // logs it so onCreate still completes.
        try {
            toolbar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openCamera() {
        try {
            // Request code 100 identifies the CameraActivity result when it returns to this
            // fragment's onActivityResult. If the launch throws, only a try-again toast is shown.
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            Toast.makeText(context, getResources().getString(R.string.error_please_try_again), Toast.LENGTH_LONG).show();
        }
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 101);
    }

    public void showLocationSettingsDialog() {
        // The button callback opens the system location settings with request code 0 and then
        // dismisses the dialog; ApiClient.showDialog builds the dialog itself.
        ApiClient.showDialog(getActivity(), "Location service", "Please turn on location services.", 0, R.string.turn_on, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                dialog.dismiss();
            }
        }, null);
    }

    public void showServerIssue(Context context) {
        // Any exception raised while creating or showing the toast is printed and swallowed, so
        // callers do not see it.
        try {
            Toast.makeText(context, "There is some server issue. Please try after some time.", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String formatAmount(double amount) {
        double input = amount;
        // Java's DecimalFormat uses only the size of the last group, here three digits, so the
        // earlier two-digit groups have no effect. For example, 1234567.891 becomes 1,234,567.89
        // and 0 becomes 0.00. Two decimals are always printed, rounding is half-even, and the
        // separator symbols follow the default locale.
        DecimalFormat formatter = new DecimalFormat("##,##,##,##,##,##,##0.00");
        String output = formatter.format(input);
        return output;
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack, int transition) {
        // The transaction uses add rather than replace, so the fragment already in R.id.container
        // stays in place underneath the new one and keeps its views.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.container, fragment);
        ft.setTransition(transition);
        // With addToBackStack, pressing back pops this transaction and removes the added fragment.
        // The entry name comes from fragment.getTag(), and add here passes no tag of its own.
        if (addToBackStack)
            ft.addToBackStack(fragment.getTag());
        // commit schedules the transaction asynchronously, and it throws IllegalStateException if
        // called after the host activity has saved its state.
        ft.commit();
    }

    public void limitDecimalInput(EditText... editTexts) {
        // setFilters replaces each field's whole filter array, so any filter set earlier, such as
        // emojiFilter, is dropped from that field. The arguments (100, 2) allow up to 100 integer
        // digits and 2 decimals, as traced in DecimalInputFilter.
        for (int i = 0; i < editTexts.length; i++) {
            editTexts[i].setFilters(new InputFilter[]{new DecimalInputFilter(100, 2)});
        }

    }

    public boolean isGpsEnabled() {
        // Only the GPS provider is checked, so a device with network location on but GPS off
        // returns false.
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean hasSensor(Context context, int sensorName) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // sensorName is a sensor type constant such as Sensor.TYPE_ACCELEROMETER; getDefaultSensor
        // returns null when the device has no sensor of that type.
        return sensorManager.getDefaultSensor(sensorName) != null;
    }

    // Read-only users get every child view disabled; disabled EditTexts are shown with a gray background.
    public void applyPermissions(ViewGroup viewGroup, Permissions permissions) {
        try {
            // Read-only means CANREAD is true while CANADD and CANEDIT are both false. Any other
            // combination, including no rights at all, takes the else branch and disables nothing.
            if (!permissions.getCANADD() && !permissions.getCANEDIT() && permissions.getCANREAD()) {
                // The group itself is disabled as well, and the recursive call below does the same
                // for every nested group.
                viewGroup.setEnabled(false);
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    if (child instanceof ViewGroup) {
                        // Nested ViewGroups are never grayed themselves; only leaf EditTexts get
                        // the gray background.
                        applyPermissions((ViewGroup) child, permissions);
                    } else {
                        child.setEnabled(false);
                        if (child instanceof EditText) {
                            ((EditText) child).setBackground(getResources().getDrawable(R.drawable.edittext_demo_gray));
                        }
                    }
                }
            } else {
                // When the user may add or edit, nothing is enabled here. Leaf EditTexts that a
                // screen already disabled just get the same gray background so they look
                // read-only.
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    if (child instanceof ViewGroup) {
                        applyPermissions((ViewGroup) child, permissions);
                    } else {
                        if (!child.isEnabled()) {
                            if (child instanceof EditText) {
                                ((EditText) child).setBackground(getResources().getDrawable(R.drawable.edittext_demo_gray));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the walk, and views handled before it keep their new state.
            e.printStackTrace();
        }
    }


    public void showNoPermission() {
        // Uses getActivity(), so it needs the fragment to be attached.
        Toast.makeText(getActivity(), "You don't have a permission.", Toast.LENGTH_SHORT).show();
    }

    public void showFieldError(EditText editText, String message) {
        // The error is set before focus moves to the field. SHOW_IMPLICIT is only a request, so
        // the system may decline to show the keyboard, unlike with SHOW_FORCED.
        editText.setError(message);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public String currentTimestamp() {
        // Returns the milliseconds since the epoch as a plain decimal string with no separators.
        return String.valueOf(System.currentTimeMillis());
    }

    public String currentDate() {
        Calendar calendar = Calendar.getInstance();
        // Day and month are zero-padded to two digits and the year has four, so day 5 of month 3
        // prints as 05/03 followed by the year. The device's default time zone decides which day
        // it is.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(calendar.getTime());
        return formattedDate;
    }

    public String currentTime() {
        Calendar calendar = Calendar.getInstance();
        // The AM/PM marker text comes from the default locale, and the hour from the default time
        // zone.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm a");
        String formattedTime = df.format(calendar.getTime());
        return formattedTime;
    }

    public void showOfflineDialog() {
        // The dialog's only action is dismissing it; nothing is retried when the user taps OK.
        ApiClient.showDialog(getActivity(), "You are offline!!", "Internet connection required for this features.", -1, R.string.ok, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        }, null);
    }

    public void showOfflineDialog(Context context) {
        // The context argument is ignored; the dialog is always shown on getActivity().
        showOfflineDialog();
    }

    public void pickPdf() {
        // Only one file type, the .pdf extension, is registered, and setMaxCount(1) limits the
        // selection to a single file.
        String[] pdfExtensions = {".pdf"};
        FilePickerBuilder builder = FilePickerBuilder.getInstance();
        builder.setMaxCount(1);
        builder.setActivityTheme(R.style.FilePickerTheme);
        builder.setActivityTitle("Select Document");
        builder.addFileSupport("", pdfExtensions, R.drawable.icon_file_pdf);
        // The library's built-in document types are switched off, so the PDF type added above is
        // the one offered.
        builder.enableDocSupport(false);
        builder.enableSelectAll(true);
        builder.sortDocumentsBy(SortingTypes.name);
        builder.withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Passing this fragment makes the picker deliver its result to this fragment's
        // onActivityResult.
        builder.pickFile(this);
    }

    /**
     * Stores one survey image row, tagged with isProjectSync, using the identifiers carried by
     * siteImage.
     */
    public void saveSiteImage(ImageModel siteImage, String isProjectSync) {

        // Nothing is checked here; each getter's value goes straight to
        // DataBaseHelper.InsertSiteSurveyImages, with isProjectSync forwarded unchanged as the
        // last argument.
        dbHelper.InsertSiteSurveyImages(siteImage.getProj_id(), siteImage.getCus_id(), siteImage.getImage_type(), siteImage.getImage_path(), siteImage.getBuilding_id(), siteImage.getServer_proj_id(), isProjectSync);
    }

    public long fileSizeKb(String path) {
        File file = new File(path);
        // Integer division truncates: a 1,572,864-byte file gives 1536, and a missing file has
        // length 0, which gives 0.
        return file.length() / 1024; // Size in Kb
    }

    public long fileSizeMb(String path) {
        File file = new File(path);
        // Both divisions truncate, so the same 1,572,864-byte file reports 1, and anything under
        // 1,048,576 bytes reports 0.
        return (file.length() / 1024) / 1024; // Size in Mb
    }

    public boolean isValidEmail(CharSequence target) {
        // Null and empty input fail at TextUtils.isEmpty. Otherwise the whole string must match
        // Android's EMAIL_ADDRESS pattern, not merely contain an address.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public void openMap(String location) {
        // location is appended unchanged after loc: without URL encoding, so a latitude,longitude
        // pair such as 23.02,72.57 becomes part of the query as written.
        String geoUri = "http://maps.google.com/maps?q=loc:" + location;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
        // The explicit component pins the intent to the Google Maps app's activity.
        intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));

        try {
            // When resolveActivity finds no matching app, the method simply returns. The fallback
            // below runs only if startActivity itself throws ActivityNotFoundException.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (ActivityNotFoundException ex) {
            try {
                // The fallback drops the component, so any app that handles the web URL, such as a
                // browser, can open it. If none exists, a toast asks for a maps application.
                Intent unrestrictIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                startActivity(unrestrictIntent);
            } catch (ActivityNotFoundException innerEx) {
                Toast.makeText(getActivity(), "Please install a maps application", Toast.LENGTH_LONG).show();
            }
        }
    }

    public String getPathFromUri(Uri uri) {
        // Queries all columns of the Uri. A null cursor falls back to the Uri's own path
        // component.
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            try {
                // An empty result also falls back to uri.getPath().
                if (!cursor.moveToFirst()) {
                    return uri.getPath();
                }
                // The MediaStore DATA column holds a file-system path for media rows. Providers
                // without that column fall back to uri.getPath(), and a row whose DATA is null
                // returns null.
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (idx < 0) {
                    return uri.getPath();
                }
                return cursor.getString(idx);
            } finally {
                // finally closes the cursor on each of the three return paths inside the try.
                cursor.close();
            }
        }
    }

    public String stripCommas(String amount) {
        // Removes every comma, so 1,25,000 becomes 125000; null or empty input yields the string 0
        // rather than an empty string.
        if (amount != null && amount.length() > 0) {
            return amount.replace(",", "");
        } else {
            return "0";
        }
    }

    /**
     * Builds an object whose ElectricityBillDetails array holds one month, year, power_consume and
     * bill_amount object per entry, in list order. It returns that object as a string, or null for
     * a null or empty list or a JSONException. offlineBuildingsToJson depends on that null to
     * leave month_details out.
     */
    public String billDetailsToJson(ArrayList<BillDetails> billDetailsArrayList) {

        try {
            JSONArray elecBillArray = new JSONArray();
            JSONObject wrapper = new JSONObject();
            if (billDetailsArrayList != null && billDetailsArrayList.size() != 0) {
                for (int i = 0; i < billDetailsArrayList.size(); i++) {
                    JSONObject j = new JSONObject();
                    j.put("month", billDetailsArrayList.get(i).getMonth());
                    j.put("year", billDetailsArrayList.get(i).getYear());
                    j.put("power_consume", billDetailsArrayList.get(i).getPowerConsume());
                    j.put("bill_amount", billDetailsArrayList.get(i).getBillAmount());

                    elecBillArray.put(j);
                }
                wrapper.put("ElectricityBillDetails", elecBillArray);
            } else {
                return null;
            }
            return wrapper.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }


    }

    /**
     * Same contract as billDetailsToJson: one object per entry under ReadingDetails, each with the
     * r, b and y phase values and their paired ry, rn, bn, rb, yb and yn values. A null or empty
     * list gives null.
     */
    public String readingDetailsToJson(ArrayList<ReadingDetails> readingDetailsArrayList) {

        try {
            JSONArray readingArray = new JSONArray();
            JSONObject wrapper = new JSONObject();
            if (readingDetailsArrayList != null && readingDetailsArrayList.size() != 0) {
                for (int i = 0; i < readingDetailsArrayList.size(); i++) {
                    JSONObject j = new JSONObject();
                    j.put("r_phase", readingDetailsArrayList.get(i).getRPhase());
                    j.put("r_phase_ry", readingDetailsArrayList.get(i).getRy());
                    j.put("r_phase_rn", readingDetailsArrayList.get(i).getRn());
                    j.put("b_phase", readingDetailsArrayList.get(i).getBPhase());
                    j.put("b_phase_bn", readingDetailsArrayList.get(i).getBn());
                    j.put("b_phase_rb", readingDetailsArrayList.get(i).getRb());
                    j.put("y_phase", readingDetailsArrayList.get(i).getYPhase());
                    j.put("y_phase_yb", readingDetailsArrayList.get(i).getYb());
                    j.put("y_phase_yn", readingDetailsArrayList.get(i).getYn());

                    readingArray.put(j);
                }
                wrapper.put("ReadingDetails", readingArray);
            } else {
                return null;
            }
            return wrapper.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Writes each genset's kva and hours under GensetDetails. A null or empty list gives null, so
     * genset_details is omitted from the offline payload.
     */
    public String genSetDetailsToJson(ArrayList<GenSetDetail> genSetDetailArrayList) {

        try {
            JSONArray genSetArray = new JSONArray();
            JSONObject wrapper = new JSONObject();
            if (genSetDetailArrayList != null && genSetDetailArrayList.size() != 0) {
                for (int i = 0; i < genSetDetailArrayList.size(); i++) {
                    JSONObject j = new JSONObject();
                    j.put("kva", genSetDetailArrayList.get(i).getKva());
                    j.put("hours", genSetDetailArrayList.get(i).getHours());

                    genSetArray.put(j);
                }
                wrapper.put("GensetDetails", genSetArray);
            } else {
                return null;
            }
            return wrapper.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Same layout as the genset serializer, with kva and hours per entry, but wrapped under
     * InverterDetails; null or empty input again gives null.
     */
    public String inverterDetailsToJson(ArrayList<InverterDetail> inverterDetailArrayList) {

        try {
            JSONArray inverterArray = new JSONArray();
            JSONObject wrapper = new JSONObject();
            if (inverterDetailArrayList != null && inverterDetailArrayList.size() != 0) {
                for (int i = 0; i < inverterDetailArrayList.size(); i++) {
                    JSONObject j = new JSONObject();
                    j.put("kva", inverterDetailArrayList.get(i).getKva());
                    j.put("hours", inverterDetailArrayList.get(i).getHours());

                    inverterArray.put(j);
                }
                wrapper.put("InverterDetails", inverterArray);
            } else {
                return null;
            }
            return wrapper.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    } public String surchargeDetailsToJson(ArrayList<SurchargeDetail> surchargeDetailsArrayList) {

        // Each entry's getkWh value is written under the key kva, and the array sits under
        // toSurchargeJSon. A null or empty list gives null.
        try {
            JSONArray surchargeArray = new JSONArray();
            JSONObject wrapper = new JSONObject();
            if (surchargeDetailsArrayList != null && surchargeDetailsArrayList.size() != 0) {
                for (int i = 0; i < surchargeDetailsArrayList.size(); i++) {
                    JSONObject j = new JSONObject();
                    j.put("kva", surchargeDetailsArrayList.get(i).getkWh());

                    surchargeArray.put(j);
                }
                wrapper.put("toSurchargeJSon", surchargeArray);
            } else {
                return null;
            }
            return wrapper.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }
    /**
     * Requires a non-empty list in which every building has at least one site survey model. Only
     * element 0 of each building's survey list is read. An empty list skips the loop and then
     * fails at the first-building lookup below with IndexOutOfBoundsException, which the
     * JSONException catch does not handle. The result holds action, cus_id, offline_project_id and
     * projects, and projects wraps the building array.
     */
    public String offlineBuildingsToJson(ArrayList<OfflineBuildingModel> offlineBuildingModelArrayList) {
        try {
            JSONObject projects = new JSONObject();
            JSONArray buildingArray = new JSONArray();
//            For building Detail
            for (int i = 0; i < offlineBuildingModelArrayList.size(); i++) {
                JSONObject j = new JSONObject();
                // Every field below reads the same survey model, element 0, so any further models
                // in a building's list are not sent.
                j.put("offline_project_id", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getmProjectId());
                j.put("building_id", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getBuilding_id());
                j.put("surveyer_name", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getmSurveyerName());
                j.put("lat", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getLat());
                j.put("lon", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getLon());
                j.put("user_lat", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getUser_lat());
                j.put("user_log", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getUser_log());
                // site_lat and site_log repeat the lat and lon values, while user_lat and user_log
                // come from separate getters.
                j.put("site_lat", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getLat());
                j.put("site_log", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getLon());
                j.put("building_name", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getBuilding_name());
                j.put("proj_name", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getmProjectName());
                j.put("contact_name", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getmContactName());
                j.put("designation", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getmDesignation());
                j.put("mobile", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getmMobileNumber());

                j.put("landline", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getmLandline());
                j.put("email_id", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getmEmailAdd());

                j.put("address1", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getmAddress1());
                j.put("address2", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getmAddress2());
                j.put("address3", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getmAddress3());
                j.put("notes1", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getNote1());
                j.put("overall", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getOverall());
                j.put("shadow_free", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getShadow_free());
                j.put("is_overall", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getmIsOverall());
                j.put("is_shadow_free", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getmIsShadowFree());
                j.put("is_height_of_parapet", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getmIsHeightOfParapet());
                j.put("is_dc_cable_distance", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getmIsDcCableDistance());
                j.put("roof_type", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getRooftype());
                j.put("road_to_site", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getRoad_to_site());
                j.put("ladder_to_roof", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getLadder_to_roof());
                j.put("roof_strenght", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getRoofStrength());

                j.put("age_of_building", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getAgeOfBuilding());
                j.put("object_on_roof", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getMajorshowdown());
                j.put("height_of_parapet", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getHeightOfParapet());
                j.put("floor_below_tarrace", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getFloorTerrace());
                j.put("dc_cabel_distance", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getDistanceDcCable());
                j.put("notes2", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getNotes2());

                j.put("voltage_pahse_level", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getVoltage_pahse_level());
                j.put("single_phase", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getSingle_phase());
                j.put("measured_frequency", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getMeasured_frequency());
                j.put("avg_diesel_consumption", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getAvg_diesel_consumption());
                j.put("critical_load", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getCritical_load());
                j.put("approx_power_consumed", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getApprox_power_consumed());
                j.put("working_day_week", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getWorking_day_week());
                j.put("notes3", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getNote3());

                j.put("distribution_company", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getDist_comp_name_survey_four());
                j.put("customer_no", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getService_cus_no_survey_four());
                j.put("meter_type", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getMeterType());
                j.put("meter_accuracy", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getMeterAccu());
                j.put("customer_type", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getCustomerType());
                j.put("sanctioned_load", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getSnaction_load_survey_four());
                j.put("is_snaction", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getmIsSnaction());
                j.put("contract_demand", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getContract_demand_survey_four());
                j.put("is_contract", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getmIsContract());
                j.put("billing_cycle", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getBillingCycle());

                j.put("fixcharges_upto", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getFixed_charges_upto_survey_four());
                j.put("fixcharges_upto_rs", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getFixed_charges_upto_rupee_survey_four());
                j.put("fxbetween1_from", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getFixed_charges_between_1_from());
                j.put("fxbetween1_to", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getFixed_charges_between_1_to());
                j.put("fxbetween1_to_rs", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getFixed_charges_between_1_rupee());
                j.put("fxbetween2_from", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getFixed_charges_between_2_from());
                j.put("fxbetween2_to", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getFixed_charges_between_2_to());
                j.put("fxbetween2_to_rs", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getFixed_charges_between_2_rupee());
                j.put("fxmorethen", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getFixed_charges_more_then_survey_four());
                j.put("fxmorethen_rs", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getFixed_charges_more_then_rupee_survey_four());
                j.put("eccharges_upto", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getEnergy_charges_upto_survey_four());
                j.put("eccharges_upto_rs", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getEnergy_charges_upto_rupee_survey_four());
                j.put("ecbetween1_from", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getEnergy_charges_between_1_from());
                j.put("ecbetween1_to", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getEnergy_charges_between_1_to());
                j.put("ecbetween1_to_rs", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getEnergy_charges_between_1_rupee());
                j.put("ecbetween2_from", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getEnergy_charges_between_2_from());
                j.put("ecbetween2_to", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getEnergy_charges_between_2_to());
                j.put("ecbetween2_to_rs", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getEnergy_charges_between_2_rupee());
                j.put("ecmorethen", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getEnergy_charges_more_then_survey_four());
                j.put("ecmorethen_rs", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getEnergy_charges_more_then_rupee_survey_four());

                j.put("fuel_charges", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getFuel_surcharge_survey_four());
                j.put("electricity_duty", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getElecticity_duty_survey_four());
                j.put("other_surcharges1", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getOther_surcharge_one_survey_four());
                j.put("other_surcharges2", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getOther_surcharge_two_survey_four());
                j.put("other_rebate", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getOther_rebate_two_survey_four());
                j.put("notes4", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getNote4());

                j.put("mcb_load", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getMcb_load());
                j.put("mcb_solar", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getMcb_solar());
                j.put("survey_capacity", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getSurvey_capacity());
                j.put("height_of_front_leg", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getHeightOfFrontLeg());
                j.put("height_of_rear_leg", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getHeightOfRearLeg());
                j.put("is_height_of_front_leg", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getIsHeightOfFrontLeg());
                j.put("is_height_of_rear_leg", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getIsHeightOfRearLeg());
                j.put("common_meter", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getCommon_meter());

                j.put("place_of_inverter", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getPlaceOfInverter());
                j.put("distance_of_ac_cable", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getDistanceOfAcCable());
                j.put("is_distance_of_ac_cable", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getIsDistanceOfAcCable());
                j.put("distance_of_dc_earthing", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getDistanceOfDcEarthing());
                j.put("is_distance_of_dc_earthing", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getIsDistanceOfDcEarthing());
                j.put("distance_of_la_earthing", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getDistanceOfLaEarthing());
                j.put("is_distance_of_la_earthing", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getIsDistanceOfLaEarthing());
                j.put("distance_of_ac_earthing", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getDistanceOfAcEarthing());
                j.put("is_distance_of_ac_earthing", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getIsDistanceOfAcEarthing());
                j.put("structure_type", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getStructureType());
                j.put("structure_height", offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getStructureHeight());


                Log.e("+++++++++capacity", "" + offlineBuildingModelArrayList.get(i).getAllSiteSurveyModelArrayList().get(0).getSurvey_capacity());

                // Each helper returns a JSON string or null, and that string is stored as a string
                // value. As a result, month_details and the other three fields arrive as escaped
                // JSON text inside the building object, not as nested objects.
                String elecBill = billDetailsToJson(offlineBuildingModelArrayList.get(i).getBillDetailsArrayList());
                String genSetdetails = genSetDetailsToJson(offlineBuildingModelArrayList.get(i).getGenSetDetailArrayList());
                String inverterDetails = inverterDetailsToJson(offlineBuildingModelArrayList.get(i).getInverterDetailArrayList());
                String readingDetails = readingDetailsToJson(offlineBuildingModelArrayList.get(i).getReadingDetailsArrayList());

                // JSONObject.put with a null value removes the key, so a building with no bills,
                // readings, gensets or inverters simply lacks that field.
                j.put("month_details", elecBill);
                j.put("reading_details", readingDetails);
                j.put("genset_details", genSetdetails);
                j.put("inverter_details", inverterDetails);

                buildingArray.put(j);
            }
            projects.put("building", buildingArray);
            JSONObject params = new JSONObject();
            params.put("action", "ADD_INSTALLER_PROJECT_OFFLINE");
            // The top-level customer id and offline project id are taken from the first building
            // only, even if later buildings carry other values.
            params.put("cus_id", offlineBuildingModelArrayList.get(0).getAllSiteSurveyModelArrayList().get(0).getCus_id());
            params.put("offline_project_id", offlineBuildingModelArrayList.get(0).getAllSiteSurveyModelArrayList().get(0).getmProjectId());
            params.put("projects", projects);
            return params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error returns an empty string rather than null, unlike the four list
            // serializers.
            return "";

        }


    }

    // Validates the text already in the field against the allowed integer and decimal digit counts.
    public class DecimalInputFilter implements InputFilter {

        /**
         * Compiled once per filter instance from the number and digits limits given to the
         * constructor.
         */
        Pattern pattern;

        public DecimalInputFilter(int number, int digits) {
            // The bounds are number-1 and digits-1 because the pattern tests the text as it was
            // before the edit. With (100, 2) it accepts up to 99 digits optionally followed by a
            // dot and at most one decimal, or empty text, or a lone dot. Existing text 12.5
            // matches, so typing 7 is allowed and gives 12.57. After that, 12.57 fails, so every
            // further insertion is refused.
            pattern = Pattern.compile("[0-9]{0," + (number - 1) + "}+((\\.[0-9]{0," + (digits - 1) + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Only dest is tested, never the inserted source text, so a paste of several
            // characters is judged by the text it lands in.
            Matcher matcher = pattern.matcher(dest);
            // Returning an empty string discards the insertion; deletions still go through because
            // their source is already empty.
            if (!matcher.matches())
                return "";
            // null tells the framework to keep the edit unchanged.
            return null;
        }
    }

    // Rejects input containing surrogate characters such as emoji.
    public static InputFilter emojiFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Character.getType works on single UTF-16 units, so characters outside the Basic
            // Multilingual Plane, which include most emoji, show up as SURROGATE halves. Symbols
            // inside that plane are not caught.
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE) {
                    // One surrogate rejects the whole inserted chunk, not just the emoji, so
                    // pasting text that contains one emoji inserts nothing.
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Static, so it needs no fragment state. It returns the frame nearest the start of the video,
     * or throws a Throwable carrying the cause's message when the source cannot be read.
     */
    public static Bitmap extractVideoFrame(String path) throws Throwable {
        MediaMetadataRetriever retriever = null;
        Bitmap retrivedBitmapFromVideo = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // The time is in microseconds, so 1 means the very start, and OPTION_CLOSEST takes the
            // nearest frame rather than the nearest sync frame. getFrameAtTime returns null when
            // no frame can be decoded, and that null is returned as is.
            retrivedBitmapFromVideo = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
            return retrivedBitmapFromVideo;
        } catch (Exception e) {
            e.printStackTrace();
            // Only the message text of the caught exception is kept; it is not attached as the
            // cause.
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());
        } finally {
            if (retriever != null) {
                // release frees the retriever's native resources on both the success and the
                // failure path.
                retriever.release();
            }
        }
    }

    /**
     * A null or empty path does nothing. Paths starting with http, which includes https, go to any
     * app that views the URL; anything else is treated as a local file.
     */
    public void openFile(String path) {
        if (path != null && !path.isEmpty()) {
            if (path.startsWith("http")) {
                try {
                    // Failures, including having no app for the URL, are only logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    File pdfFile = new File(path);//File path
                    // A missing local file is skipped without any message to the user.
                    if (pdfFile.exists()) //Checking if the file exists or not
                    {
                        // getUriForFile needs a provider declared in the manifest with authority
                        // packageName.provider and a path configuration covering this file.
                        // Otherwise it throws IllegalArgumentException, which the outer catch
                        // logs.
                        Uri fileUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName().toString() + ".provider", pdfFile.getAbsoluteFile());

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The MIME type is always application/pdf, whatever the file's extension,
                        // so only PDF viewers are offered.
                        intent.setDataAndType(fileUri, "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            // A device with no PDF viewer gets a short toast instead of an
                            // uncaught exception.
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            //PDF Viewing Application needs to be installed
                            Toast.makeText(getActivity(), "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
