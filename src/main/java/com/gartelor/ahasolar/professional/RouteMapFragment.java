/*
 * Shows one stop of a stored route on a Google map, draws driving directions to it from the
 * device's location, and lets the user mark the stop as reached or complete. onCreateView runs
 * readArguments and then setupViews, which requests the map. onMapReady builds a GoogleApiClient,
 * and onConnected asks for location updates. The first location fix places both markers, starts
 * DownloadRouteTask (which hands its body to ParseRouteTask) and stops the updates. Reached and
 * Complete both post through CompleteRouteTask and share the routeStatus field. On success that
 * field decides whether project or lead details open, or the screen pops back. The Complete dialog
 * collects a reason, a comment and an optional photo, whose path reaches remarkPhotoPath through
 * onActivityResult.
 */
package com.gartelor.ahasolar.professional;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.ProjectItem;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.image.ImageCompressor;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.DataParser;
import com.gartelor.ahasolar.model.MyLeadsDetails;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.RouteDetailModel;
import com.gartelor.ahasolar.model.RouteParameters;
import com.gartelor.ahasolar.model.RouteStatus;
import com.gartelor.ahasolar.model.route.Route;
import com.evotarsolar.app.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iceteck.silicompressorr.FileUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.paperdb.Paper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as the listener for every callback it uses, so map, location,
 * click, picker and spinner events all read and write the same fields directly instead of passing
 * values between objects.
 */
public class RouteMapFragment extends SurveyFormFragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener, PickerListener, AdapterView.OnItemSelectedListener {
    /**
     * Index into routeDetails for the stop on screen, taken from the "position" argument with a
     * default of 0; every lookup of the current stop goes through routeDetails.get(routeIndex), so
     * it must be in range for the list read from Paper.
     */
    private int routeIndex;
    private String routeName;
    /**
     * Used here only as the text in parentheses after the stop name in the header, for example
     * "Site A (Project)".
     */
    private String routeType;
    private LinearLayout downArrowLayout;
    private LinearLayout upArrowLayout;
    private LinearLayout projectNameAddressLayout;
    private TextView projectNameView;
    private TextView addressView;
    private TextView totalDistanceView;
    private Button reachedButton;
    private Button completeButton;
    private Dialog reasonDialog;
    private ImageUploadDialog photoPickerDialog;
    /**
     * Kilobyte threshold kept as a string and parsed with Integer.valueOf at each comparison
     * against fileSizeKb; setupViews replaces an empty stored value with "5120".
     */
    private String uploadSizeLimit;
    private FrameLayout fileDisplayLayout;
    private ImageView selectedImageView;
    private TextView fileNameView;
    private Spinner reasonSpinner;
    private TextView scheduleTimeView;
    private LinearLayout scheduleTimeLayout;
    private ImageView mapRedirectView;
    private RouteParameters routeParameters;
    private EditText commentEditText;
    /**
     * Read from Paper in setupViews with an all-false default; the Reached button is refused when
     * neither CANADD nor CANEDIT is set.
     */
    Permissions permissions;
    private GoogleMap googleMap;
    private GoogleApiClient googleApiClient;
    private Marker currentLocationMarker;
    private LocationRequest locationRequest;
    private double currentLongitude;
    private double currentLatitude;
    /**
     * On the first location fix this holds [current location, destination], the two entries
     * buildDirectionsUrl is given; the current point is inserted at the front and the destination
     * appended.
     */
    private ArrayList<LatLng> mapPoints = new ArrayList<>();
    private ArrayList<RouteDetailModel> routeDetails = new ArrayList<>();
    private ArrayList<Route> routes = new ArrayList<>();
    /**
     * Empty means no photo is attached; CompleteRouteTask adds the remark_photo field only when
     * this is non-null and non-empty, and the delete icon in the dialog resets it to empty.
     */
    private String remarkPhotoPath = "";
    /**
     * 2 for the Reached action and 3 for Complete; onClick sets it before posting, it is sent as
     * the status field, and CompleteRouteTask.onPostExecute reads it again to choose what happens
     * after success.
     */
    private int routeStatus = 2;
    private ArrayList<Category> reasons = new ArrayList<>();
    /**
     * Empty means no reason chosen, which validateReasonAndComment rejects; onItemSelected fills
     * it with the chosen Category id and clears it again for the placeholder at position 0.
     */
    private String reasonId = "";
    private ArrayList<MyLeadsDetails> leadDetails = new ArrayList<>();
    /**
     * Created in the request-101 branch of onActivityResult to run the size check and preview half
     * a second after a document is picked, while the loading dialog is showing.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Path resolved by FileUtils.getPath for a picked document; if the returned Uri is null, the
     * value from an earlier pick is left in place.
     */
    String selectedFilePath = null;

    /**
     * Without arguments, routeIndex, routeName and routeType keep their field defaults (0 and
     * null), while the getString defaults give empty names when a bundle exists but lacks the key.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            routeIndex = bundle.getInt("position", 0);
            routeName = bundle.getString("route_name", "");
            routeType = bundle.getString("route_type", "");
        }

        // The read has no default, so this list is whatever was written under "routeDetail"
        // earlier; setupViews indexes it right away and needs it present with an entry at
        // routeIndex.
        routeDetails = (ArrayList<RouteDetailModel>) Paper.book().read("routeDetail");
    }




    /**
     * Builds a Directions API GET URL from two points, for example start (12.5, 77.1) and end
     * (12.9, 77.6) give "origin=12.5,77.1&destination=12.9,77.6&sensor=true&mode=driving&key=<maps
     * key>" after MAPS_URL + "maps/api/directions/json?". Coordinates are joined with plain string
     * concatenation, so they appear in Java's default double format.
     */
    private String buildDirectionsUrl(LatLng start, LatLng end) {
        String str_origin = "origin=" + start.latitude + "," + start.longitude;
        String str_dest = "destination=" + end.latitude + "," + end.longitude;
        String key = "key=" + getResources().getString(R.string.google_maps_key);
        String parameters = str_origin + "&" + str_dest + "&sensor=true&mode=driving&" + key;
        // Building the url to the web service
        String url = ApiConfig.MAPS_URL + "maps/api/directions/json?" + parameters;
        return url;
    }

    /**
     * Order matters: the permission flags, picker dialog and size limit are set first, then the
     * location permission request, then the asynchronous map request, and only after the views are
     * bound does it fill the header and button state from routeDetails.get(routeIndex).
     */
    private void setupViews(View view) {

        permissions = Paper.book().read("mPermissionService",new Permissions(false, false, false));

        mapPoints = new ArrayList<LatLng>();
        photoPickerDialog = new ImageUploadDialog();
        photoPickerDialog.setListener(this);
        uploadSizeLimit = prefs.getValue(context, "upload_image_limit");
        // A stored empty string becomes 5120 KB; any other stored value is kept as it is and later
        // parsed as an integer.
        if (uploadSizeLimit != null && uploadSizeLimit.length() == 0) {
            uploadSizeLimit = "5120";
        }


        // Runtime location permission exists only from API 23; the answer comes back later in
        // onRequestPermissionsResult under request code 99.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            checkLocationPermission();
        }

        // getMapAsync calls onMapReady later; the map child fragment must exist in fragment_maps
        // under R.id.map because its result is used without a null check.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        downArrowLayout = (LinearLayout) view.findViewById(R.id.llDownArrow);
        upArrowLayout = (LinearLayout) view.findViewById(R.id.llUpArrow);
        projectNameAddressLayout = (LinearLayout) view.findViewById(R.id.llProjectNameAndAddress);
        projectNameView = (TextView) view.findViewById(R.id.tvProjectName);
        addressView = (TextView) view.findViewById(R.id.tvAddress);
        totalDistanceView = (TextView) view.findViewById(R.id.tvTotalDistance);
        reachedButton = (Button) view.findViewById(R.id.btnReached);
        completeButton = (Button) view.findViewById(R.id.btnComplete);
        scheduleTimeLayout = (LinearLayout) view.findViewById(R.id.llScheduleTime);
        scheduleTimeView = (TextView) view.findViewById(R.id.tvScheduleTime);
        mapRedirectView = (ImageView) view.findViewById(R.id.ivRedirectToMap);
        // Header text joins the stop name and routeType, for example a stop named "Site A" with
        // route type "Project" shows "Site A (Project)".
        projectNameView.setText(routeDetails.get(routeIndex).getName() + " (" + routeType + ")");
        addressView.setText(routeDetails.get(routeIndex).getAddress());
        // The schedule row is shown only for a non-null value that is neither empty nor "-"; those
        // three cases hide the row.
        if (routeDetails.get(routeIndex).getScheduletime() != null && !routeDetails.get(routeIndex).getScheduletime().equals("")&&!routeDetails.get(routeIndex).getScheduletime().equals("-")) {
            scheduleTimeView.setText(routeDetails.get(routeIndex).getScheduletime());
            scheduleTimeLayout.setVisibility(View.VISIBLE);
        } else {
            scheduleTimeLayout.setVisibility(View.GONE);
        }
        mapRedirectView.setOnClickListener(this);
        downArrowLayout.setOnClickListener(this);
        upArrowLayout.setOnClickListener(this);
        reachedButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        // Both flags at 0 offer Reached. Only reached set, or only complete set, offers Complete.
        // Any other pair hides both buttons.
        if (routeDetails.get(routeIndex).getIsReached() == 0 && routeDetails.get(routeIndex).getIsComplete() == 0) {
            reachedButton.setVisibility(View.VISIBLE);
            completeButton.setVisibility(View.GONE);
        } else if (routeDetails.get(routeIndex).getIsReached() == 1 && routeDetails.get(routeIndex).getIsComplete() == 0) {
            reachedButton.setVisibility(View.GONE);
            completeButton.setVisibility(View.VISIBLE);
        } else if (routeDetails.get(routeIndex).getIsReached() == 0 && routeDetails.get(routeIndex).getIsComplete() == 1) {
            reachedButton.setVisibility(View.GONE);
            completeButton.setVisibility(View.VISIBLE);
        } else {
            reachedButton.setVisibility(View.GONE);
            completeButton.setVisibility(View.GONE);
        }
        // Stored under "getRouteParameters" before this screen opens; populateReasons reads its
        // reason list each time the Complete dialog is built.
        routeParameters = (RouteParameters) Paper.book().read("getRouteParameters");
    }

    /**
     * Builds a new Complete dialog on every call and rebinds the shared view fields (file layout,
     * preview, name, spinner, comment), so later photo results and saves act on the dialog built
     * most recently.
     */
    private void showReachedDialog() {
        reasonDialog = new Dialog(context);
        reasonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reasonDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        reasonDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        reasonDialog.setContentView(R.layout.dialog_reached);
        reasonDialog.setCancelable(true);
        reasonDialog.setCanceledOnTouchOutside(true);
        // The reason list is rebuilt before the adapter is created below, so the spinner starts
        // from the placeholder followed by the current reasons.
        populateReasons();
        Window window = reasonDialog.getWindow();
        // Copies the window's existing attributes first so only size and gravity change, giving a
        // dialog that wraps its content and sits centered.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        commentEditText = (EditText) reasonDialog.findViewById(R.id.editTextComment);
        Button cancelButton = (Button) reasonDialog.findViewById(R.id.buttonCancle);
        Button saveButton = (Button) reasonDialog.findViewById(R.id.buttonSave);
        LinearLayout selectPhotoLayout = (LinearLayout) reasonDialog.findViewById(R.id.llSelectPhoto);
        ImageView deleteFileView = (ImageView) reasonDialog.findViewById(R.id.ivDeleteFile);
        fileDisplayLayout = (FrameLayout) reasonDialog.findViewById(R.id.flDisplayFile);
        selectedImageView = (ImageView) reasonDialog.findViewById(R.id.imageViewSelected);
        fileNameView = (TextView) reasonDialog.findViewById(R.id.textViewFileName);
        reasonSpinner = (Spinner) reasonDialog.findViewById(R.id.spinner_select_reason);
        CategorySpinnerAdapter spinnerAdapter = new CategorySpinnerAdapter(getActivity(), reasons);
        reasonSpinner.setAdapter(spinnerAdapter);
        // Position 0 is the "Select Reason" placeholder, which onItemSelected maps to an empty
        // reasonId, so a reason has to be picked before saving.
        reasonSpinner.setOnItemSelectedListener(this);
        selectPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers gallery and camera but not documents; the picker answers through
                // onGalleryClick or onCameraClick.
                openPhotoPicker(true,true,false );
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonDialog.dismiss();
            }
        });
        deleteFileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the path means CompleteRouteTask sends no remark_photo field; the file
                // name text goes back to the select-file prompt.
                remarkPhotoPath = "";
                fileNameView.setText(getResources().getString(R.string.select_file));
                fileDisplayLayout.setVisibility(View.GONE);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reaches the network only after validation passes; routeStatus is still 3 here
                // because btnComplete set it before opening this dialog. The stop's own
                // coordinates from routeDetails are sent as the latitude and longitude values.
                if (validateReasonAndComment()) {
                    if (apiClient.isNetworkAvailable()) {
                        int routeId = routeDetails.get(routeIndex).getRouteId();
                        int leadId = routeDetails.get(routeIndex).getProjectLeadId();
                        double latitude = routeDetails.get(routeIndex).getLatitude();
                        double longitude = routeDetails.get(routeIndex).getLongitude();
                        String remarks = commentEditText.getText().toString().trim();
                        // Argument order must match the parms indices in
                        // CompleteRouteTask.doInBackground: 0 endpoint, 1 route id, 2 lead id, 3
                        // latitude, 4 longitude, 5 status, 6 remarks, 7 reason id.
                        new CompleteRouteTask().execute(ApiConfig.ApiEndpoints.COMPLETE_ROUTE, routeId + "", leadId + "", latitude + "", longitude + "", routeStatus + "", remarks, reasonId);

                    } else {
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        selectedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens whatever file remarkPhotoPath currently names, which after a large pick
                // may be the compressed copy.
                ApiClient.showImageDialog(context, remarkPhotoPath);
            }
        });
        reasonDialog.show();
    }

    /**
     * Builds the spinner list with a placeholder whose id is "-1", then one Category per
     * RouteStatus with its id turned into a string; for example reasons [{4, "Closed"}] give
     * ["Select Reason"(-1), "Closed"(4)]. With no reasons only the placeholder remains, so the
     * dialog cannot pass validation.
     */
    private void populateReasons() {
        reasons.clear();
        Category reason0 = new Category();
        reason0.setId("-1");
        reason0.setName("Select Reason");
        reasons.add(reason0);
        for (int i = 0; i < routeParameters.getGetRouteParameters().getReasons().size(); i++) {
            RouteStatus reason = routeParameters.getGetRouteParameters().getReasons().get(i);
            Category category = new Category();
            category.setId(reason.getId() + "");
            category.setName(reason.getText());
            reasons.add(category);
        }

    }

    /**
     * Checks the reason before the comment and shows at most one toast per attempt; the comment is
     * trimmed first, so whitespace alone counts as empty.
     */
    private boolean validateReasonAndComment() {
        boolean isComplete = false;
        if (reasonId == null || reasonId.equals("")) {
            Toast.makeText(context, getResources().getString(R.string.please_select_reason), Toast.LENGTH_LONG).show();
        } else {
            if (commentEditText.getText().toString().trim().length() == 0) {
                Toast.makeText(context, getResources().getString(R.string.please_enter_comment), Toast.LENGTH_LONG).show();
            } else {
                isComplete = true;
            }
        }
        return isComplete;
    }

    /**
     * Sums the leg distances of the first route in the Directions JSON and shows them in
     * kilometres rounded by DecimalFormat to at most two decimals; for example legs of 1500 m and
     * 2370 m give 3870 m, which shows "3.87 KM". An empty body or a response with no routes throws
     * inside the try, the error is logged and the distance text stays as it was.
     */
    private void parseRouteDistance(String data) {
        try {
            JSONObject json = new JSONObject(data);
            JSONArray routeArray = json.getJSONArray("routes");
            routes.clear();
            Gson gson = new Gson();
            // The routes field is cleared first, so each response replaces rather than extends the
            // earlier route list.
            routes.addAll((ArrayList<Route>) gson.fromJson(routeArray.toString(), new TypeToken<ArrayList<Route>>() {
            }.getType()));
            double distance = 0;
            for (int i = 0; i < routes.get(0).getLegs().size(); i++) {
                distance = distance + routes.get(0).getLegs().get(i).getDistance().getValue();
            }
            DecimalFormat df = new DecimalFormat("##.##");
            double km = Double.parseDouble(df.format((distance) / 1000));
            Log.e("distance:", km + "");
            totalDistanceView.setText(km + " KM");
        } catch (Exception e) {
            Log.e("Error:", "" + e);
        }
    }

    /**
     * Plain GET that joins the body's lines without separators, which keeps JSON intact.
     * Exceptions while connecting or reading are logged and give an empty string; only closing the
     * stream can throw IOException out of here.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            Log.d("downloadUrl", data);
            br.close();

        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }

    /**
     * Copies the "result" object into a ProjectItem; every getString here throws JSONException for
     * a missing key, which skips all the navigation below, while customer_mobile is optional and
     * is_external defaults to "0".
     */
    private void handleProjectDetail(String result) {
        try {
            JSONObject projectData = new JSONObject(result);

            JSONObject projectObject = projectData.getJSONObject("result");

            ProjectItem project_item = new ProjectItem();

            project_item.name = projectObject.getString("name");
            project_item.address = projectObject.getString("address");
            project_item.city = projectObject.getString("city");
            project_item.state = projectObject.getString("state");
            project_item.country = projectObject.getString("country");
            project_item.id = projectObject.getString("id");
            project_item.customerType = projectObject.getString("cus_type");
            project_item.projectTime = projectObject.getString("proj_time");
            project_item.projectDate = projectObject.getString("proj_date");
            project_item.capacity = projectObject.getString("capacity");
            project_item.latitude = projectObject.getString("lat");
            project_item.longitude = projectObject.getString("lon");
            project_item.projectCreator = projectObject.getString("projectcreator");
            project_item.stateId = projectObject.getString("state_id");
            project_item.stages = projectObject.getString("stages");
            if (projectObject.has("customer_mobile")) {
                project_item.customerMobile = projectObject.getString("customer_mobile");
            }
            if (projectObject.has("is_external")) {
                project_item.isExternal = projectObject.getString("is_external");
            } else {
                project_item.isExternal = "0";
            }

            // Stores "1" as the building id and, below, the project id and name, before the
            // project screen is opened.
            prefs.setValue(getActivity(), "building_id", "1");
            // Only a ProfessionalHomePage host has its remove icon and tab bar hidden here; other
            // hosts are left unchanged.
            if (getActivity() instanceof ProfessionalHomePage) {
                ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
                activity.removeIcon.setVisibility(View.GONE);
                activity.tabsLayout.setVisibility(View.GONE);
            }
            Fragment fragment1 = new InstallerProjectFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", project_item.id);
            prefs.setValue(getActivity(), "proj_id", project_item.id);
            bundle.putString("proj_name", project_item.name);
            prefs.setValue(getActivity(), "proj_name", project_item.name);
            bundle.putString("proj_address", project_item.address);
            bundle.putString("proj_city", project_item.city);
            bundle.putString("proj_cus_type", project_item.customerType);
            bundle.putString("proj_time", project_item.projectTime);
            bundle.putString("proj_city_state_country", (project_item.city + ", " + project_item.state + ", " + project_item.country));
            bundle.putString("proj_date", project_item.projectDate);
            bundle.putString("isFromMap", "yes");
            bundle.putString("route_name", routeName);
            bundle.putString("previous_screen_header", "" + routeName);
            fragment1.setArguments(bundle);
            // The ProjectItem is written to Paper as "project_vo" for the next screen, and any
            // survey models stored under the two keys below are removed so that screen starts
            // without them.
            Paper.book().write("project_vo", project_item);
            Paper.book().delete("SiteSurveyTwoModel");
            Paper.book().delete("SiteSurveyFourModel");
            replaceFragment(fragment1, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one project's details: parms[0] is the endpoint and parms[1] the project id, sent as
     * a signed JSON body with the stored token. A "type" of "ok" (any case) leads to
     * handleProjectDetail, anything else shows the server's "msg".
     */
    class ProjectDetailTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... parms) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("projectid", parms[1]);
            String postBody = apiClient.requestHelper.sign(apiClient.toJson(paramMap) + "");
            return apiClient.postForm(parms[0], paramMap, postBody, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // progressHelper is a single shared field that each task's onPreExecute replaces;
            // CompleteRouteTask dismisses its own dialog before starting this task, whose
            // onPreExecute then creates a new one.
            progressHelper.dismiss();
            Log.e("project detail:", result);
            try {
                JSONObject json = new JSONObject(result);
                String resultCode = json.getString("type");
                if (resultCode.equalsIgnoreCase("ok")) {
                    handleProjectDetail(result);
                } else {
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }

        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }


    }

    /**
     * Fetches one lead's details with parms[0] as the endpoint and parms[1] as the lead id, then
     * opens GenerateLeadFragment for it on success.
     */
    class LeadDetailTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... parms) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("leadid", parms[1]);
            String postBody = apiClient.requestHelper.sign(apiClient.toJson(paramMap) + "");
            return apiClient.postForm(parms[0], paramMap, postBody, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.e("lead detail:", result);
            try {
                JSONObject json = new JSONObject(result);
                String resultCode = json.getString("type");
                if (resultCode.equalsIgnoreCase("ok")) {
                    JSONObject obj = json.getJSONObject("result");
                    // The single "result" object is wrapped in a one-element array so Gson can
                    // parse it with the list TypeToken into leadDetails.
                    JSONArray arr = new JSONArray();
                    arr.put(obj);
                    Gson gson = new GsonBuilder().create();
                    leadDetails.clear();
                    leadDetails = gson.fromJson(arr.toString(), new TypeToken<List<MyLeadsDetails>>() {
                    }.getType());

                    // The lead screen opens only when parsing gave at least one lead; it receives
                    // that lead's id, "no" for IsOfflineLead and the route name for its header.
                    if (leadDetails.size() > 0) {
                        Fragment fragment = new GenerateLeadFragment();
                        Bundle myBundle = new Bundle();
                        myBundle.putString("lead_id", leadDetails.get(0).getId());
                        myBundle.putString("IsOfflineLead", "no");
                        myBundle.putString("isFromMap", "yes");
                        myBundle.putString("route_name", routeName);
                        fragment.setArguments(myBundle);
                        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                } else {
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }

        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }


    }

    /**
     * Posts the Reached or Complete action as a multipart request; parameter indices follow the
     * callers in onClick and the dialog's save button. remarkPhotoPath is read here on the
     * background thread, so it holds whatever the dialog set before execute was called.
     */
    class CompleteRouteTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... parms) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("route_id", parms[1]);
            paramMap.putValue("project_lead_id", parms[2]);
            paramMap.putValue("start_latitude", parms[3]);
            paramMap.putValue("start_longitude", parms[4]);
            paramMap.putValue("status", parms[5]);
            paramMap.putValue("remarks", parms[6]);
            paramMap.putValue("reason_id", parms[7]);
            if (remarkPhotoPath != null && !remarkPhotoPath.equals("")) {
                paramMap.putValue("remark_photo", remarkPhotoPath);
            }
            String postBody = apiClient.requestHelper.sign(apiClient.toJson(paramMap) + "");
            return apiClient.postMultipartWithFiles(parms[0], paramMap, postBody, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.e("complete route:", result);
            try {
                JSONObject json = new JSONObject(result);
                String resultCode = json.getString("type");
                // On success the buttons switch to Complete whatever the action was; a non-ok
                // reply only shows the server message, so the dialog stays open and nothing else
                // changes.
                if (resultCode.equalsIgnoreCase("ok")) {
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    reachedButton.setVisibility(View.GONE);
                    completeButton.setVisibility(View.VISIBLE);
                    if (routeStatus == 2) {
                        // The route type is compared to "Project" exactly; any other value is
                        // treated as a lead.
                        if (routeDetails.get(routeIndex).getRouteType().equals("Project")) {
                            new ProjectDetailTask().execute(ApiConfig.ApiEndpoints.PROJECT_DETAIL, routeDetails.get(routeIndex).getProjectLeadId() + "");
                        } else {
                            new LeadDetailTask().execute(ApiConfig.ApiEndpoints.LEAD_DETAIL, routeDetails.get(routeIndex).getProjectLeadId() + "");
                        }
                    } else {
                        // routeStatus becomes 3 only in the btnComplete branch, which also builds
                        // reasonDialog, so the dialog exists here before it is dismissed and the
                        // map screen is popped.
                        reasonDialog.dismiss();
                        getFragmentManager().popBackStack();
                    }

                } else {
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }

        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }


    }

    /**
     * Downloads the directions JSON off the main thread; onPostExecute runs on the main thread,
     * updates the distance text and then hands the same body to ParseRouteTask to draw the line.
     */
    private class DownloadRouteTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                data = downloadUrl(url[0]);
                Log.d("Background Task data", data);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            // An empty string reaches onPostExecute when the download fails, and both parsers then
            // log their failure instead of drawing.
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            parseRouteDistance(result);
            ParseRouteTask parseRouteTask = new ParseRouteTask();
            parseRouteTask.execute(result);
        }
    }

    /**
     * Parses the directions response into route points and draws the route.
     */
    private class ParseRouteTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            JSONObject jObject;
            // This local list shadows the routes field; it stays null if parsing throws, and
            // onPostExecute checks for that before looping.
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                Log.d("ParserTask", jsonData[0]);
                DataParser parser = new DataParser();
                Log.d("ParserTask", parser.toString());

                // Starts parsing data
                routes = parser.parse(jObject);
                Log.d("ParserTask", "Executing routes");
                Log.d("ParserTask", routes.toString());

            } catch (Exception e) {
                Log.d("ParserTask", e.toString());
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // A PolylineOptions is rebuilt for each route in the result, so only the options built
            // for the last route reach addPolyline; a null or empty result draws nothing and logs
            // instead.
            ArrayList<LatLng> points;
            PolylineOptions lineOptions = null;

            // Traversing through all the routes
            for (int i = 0; result != null && i < result.size(); i++) {
                points = new ArrayList<LatLng>();
                lineOptions = new PolylineOptions();

                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);

                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);

                    // Each point map must hold "lat" and "lng" strings that Double.parseDouble
                    // accepts.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }

                // Adding all the points in the route to LineOptions
                lineOptions.addAll(points);
                // The line is 10 pixels wide and drawn in red.
                lineOptions.width(10);
                lineOptions.color(Color.RED);

                Log.d("onPostExecute", "onPostExecute lineoptions decoded");

            }

            // Drawing polyline in the Google Map for the i-th route
            if (lineOptions != null) {
                googleMap.addPolyline(lineOptions);
            } else {
                Log.d("onPostExecute", "without Polylines drawn");
            }
        }
    }

    /**
     * Registers this fragment for connection results and the location API and connects at once;
     * onConnected follows asynchronously. Callers are onMapReady and onRequestPermissionsResult,
     * the second only when no client exists yet.
     */
    protected synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    /**
     * Both branches send the same request with code 99, which onRequestPermissionsResult matches;
     * false means a request was just started and its answer arrives later.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {


            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {


                // The fragment's own requestPermissions is used, so the answer is delivered to
                // this fragment's onRequestPermissionsResult rather than only to the activity.
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            } else {
                // No explanation needed, we can request the permission.
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * The same picker dialog instance is reused; its arguments are replaced with the three flags
     * before each showing under the tag "dialog".
     */
    private void openPhotoPicker(boolean gallery, boolean camera, boolean isDocument) {

        Bundle b = new Bundle();
        b.putBoolean("isGallery", gallery);
        b.putBoolean("isCamera", camera);
        b.putBoolean("isDocument", isDocument);
        photoPickerDialog.setArguments(b);
        photoPickerDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * Starts the gallery pick through the superclass and closes the chooser; the chosen file
     * returns through onActivityResult.
     */
    @Override
    public void onGalleryClick() {
        pickImage();
        photoPickerDialog.dismiss();
    }

    /**
     * Picker callback with nothing to do on dismissal.
     */
    public void onDialogDismissed() {

    }

    /**
     * On API 23 and later the location client and my-location layer start here only when
     * permission was already granted; otherwise onRequestPermissionsResult starts them after the
     * user grants it. Older versions grant at install, so they start right away.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
                this.googleMap.setMyLocationEnabled(true);
            }
        } else {
            buildGoogleApiClient();
            this.googleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Starts the camera through the superclass and closes the chooser; the photo comes back
     * through onActivityResult.
     */
    @Override
    public void onCameraClick() {
        openCamera();
        photoPickerDialog.dismiss();
    }

    /**
     * Places the current and destination markers, starts the directions download and fits the
     * camera to both points, then removes location updates so that later fixes stop redrawing.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (currentLocationMarker != null) {
            currentLocationMarker.remove();
        }

        //Place current location marker
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();
        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        mapPoints.add(0, latLng);
        markerOptions.title("Current Location");
        markerOptions.snippet("You are here");
        // A hue of 130 keeps the current-location marker apart from the destination marker, which
        // uses HUE_RED.
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(130.0F));
        currentLocationMarker = googleMap.addMarker(markerOptions);

        // Including destination point
        double destLatitude = routeDetails.get(routeIndex).getLatitude();
        double destLongitude = routeDetails.get(routeIndex).getLongitude();
        LatLng latLng1 = new LatLng(destLatitude, destLongitude);
        MarkerOptions markerOptions1 = new MarkerOptions();
        markerOptions1.position(latLng1);
        mapPoints.add(latLng1);
        markerOptions1.title(routeDetails.get(routeIndex).getName());
        markerOptions1.snippet(routeDetails.get(routeIndex).getAddress());
        markerOptions1.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        googleMap.addMarker(markerOptions1);

        //Showing the direction
        String requestUrl = buildDirectionsUrl(mapPoints.get(0), mapPoints.get(1));
        Log.d("onMapClick", requestUrl);
        DownloadRouteTask taskRequestDirections = new DownloadRouteTask();
        taskRequestDirections.execute(requestUrl);

        //Calculate Bounds
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(latLng);
        builder.include(latLng1);
        LatLngBounds bounds = builder.build();
        int pad = 200;
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, pad);
        googleMap.moveCamera(cu);
        googleMap.animateCamera(cu);

        // The null check keeps this safe if the client was already torn down in onDestroyView.
        if (googleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Asks for balanced-power fixes every 1000 ms; permission is checked again because
     * requestLocationUpdates needs it, and without it no updates are requested.
     */
    @Override
    public void onConnected(Bundle bundle) {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    /**
     * Handles three picks: request 100 returns a path in the imagePath extra, request 101 a
     * document Uri, and the crop request a cropped image; each one ends by setting remarkPhotoPath
     * and filling the dialog preview, or by leaving it unset.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 carries the picked image path in the imagePath extra. Any result code other
        // than RESULT_CANCELED is handled.
        if (requestCode == 100) {

            if (resultCode != Activity.RESULT_CANCELED) {

                String path = data.getStringExtra("imagePath");
                selectedUri = Uri.fromFile(new File(path));
                // getPathFromUri from the superclass turns the file Uri back into a path, which
                // becomes the starting remarkPhotoPath.
                File file = new File(getPathFromUri(selectedUri));
                String image_path = file.getAbsolutePath();
                remarkPhotoPath = image_path;
                if (remarkPhotoPath != null) {
                    // For example, with a limit of "5120" a 4800 KB file is used as it is, while a
                    // 6000 KB file is compressed.
                    long fileSizeInKB = fileSizeKb(image_path);
                    // Files within the limit are used as they are, and larger ones go through
                    // ApiClient.compressImage. The name shown comes from the original path either
                    // way.
                    if (fileSizeInKB <= Integer.valueOf(uploadSizeLimit)) {
                        remarkPhotoPath = image_path;
                    } else {
                        //Call your method for large file size
                        remarkPhotoPath = ApiClient.compressImage(context, image_path);
                    }
                    // The preview Uri points to the file that will actually be uploaded, which may
                    // be the compressed copy, while the name shown, for example "IMG_1.jpg" from
                    // "/storage/x/IMG_1.jpg", comes from the original path.
                    selectedUri = Uri.fromFile(new File(remarkPhotoPath));
                    fileDisplayLayout.setVisibility(View.VISIBLE);
                    selectedImageView.setImageURI(selectedUri);
                    String sImagePath = image_path;
                    String filename = sImagePath.substring(sImagePath.lastIndexOf("/") + 1);
                    fileNameView.setText("Name: " + filename);

                }

            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {

            Uri uri = data.getData();
            if (uri != null) {
                selectedFilePath = FileUtils.getPath(context, uri);

            }

            if (selectedFilePath != null) {
                progressHelper = new LoadingDialog(context, "Please Wait...");
                progressHelper.show();

                // Runs the size check half a second later, with ticks every 200 ms that do
                // nothing, while the loading dialog shows; onFinish dismisses it after the preview
                // is set.
                countDownTimer = new CountDownTimer(500, 200) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (selectedFilePath != null) {
                            long fileSizeInKB = fileSizeKb(selectedFilePath);
                            String image_path = "";
                            // The same kilobyte limit applies: within it the path is used
                            // directly, above it the file goes through ApiClient.compressImage.
                            if (fileSizeInKB <= Integer.valueOf(uploadSizeLimit)) {
                                image_path = selectedFilePath;
                            } else {
                                //Call your method for large file size
                                image_path = ApiClient.compressImage(context, selectedFilePath);
                            }

                            fileDisplayLayout.setVisibility(View.VISIBLE);
                            // Glide loads the chosen or compressed file into the preview and shows
                            // a placeholder while loading; here the name shown comes from the
                            // final path, so a compressed copy shows its own file name.
                            Glide.with(getActivity())
                                    .load(image_path)
                                    .placeholder(R.drawable.photoview_placeholder)
                                    .into(selectedImageView);
                            remarkPhotoPath = image_path;
                            String filename = image_path.substring(image_path.lastIndexOf("/") + 1);
                            fileNameView.setText("Name: " + filename);

                            if (progressHelper != null) {
                                progressHelper.dismiss();
                            }
                        }
                    }
                }.start();

            }

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before the result code is checked; only RESULT_OK continues,
            // and other codes leave the current photo as it was.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                    // The cropped bitmap is saved through apiClient, and the size limit is checked
                    // on that saved file.
                    String originalImagePath = apiClient.saveSurveyImage(bitmap);

                    long fileSizeInKB = fileSizeKb(originalImagePath);
                    // Unlike the other branches, an image over the limit is refused with a toast
                    // rather than compressed, and one within the limit is still passed through
                    // ImageCompressor.
                    if (fileSizeInKB <= Integer.valueOf(uploadSizeLimit)) {
                        File file = new File(originalImagePath);
                        try {
                            File compressedImageFile = new ImageCompressor(context).compress(file);
                            remarkPhotoPath = compressedImageFile.getAbsolutePath();
                            fileDisplayLayout.setVisibility(View.VISIBLE);
                            // The preview shows the cropped Uri while the upload path and the name
                            // shown refer to the compressed file.
                            selectedImageView.setImageURI(resultUri);
                            String sImagePath = remarkPhotoPath;
                            String filename = sImagePath.substring(sImagePath.lastIndexOf("/") + 1);
                            fileNameView.setText("Name: " + filename);
                        } catch (IOException e) {
                            // A failed compression clears the path, so no photo is sent, and the
                            // preview is not updated.
                            remarkPhotoPath = "";
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "Selected File is too big,Please select file less than " + uploadSizeLimit + " kb", Toast.LENGTH_LONG).show();
                    }

                } catch (IOException e) {
                    // Failing to load or save the bitmap also clears the path, so no photo is
                    // attached.
                    remarkPhotoPath = "";
                    Log.e("E", e.toString());
                }


            }
        }
    }

    /**
     * Dispatches by view id: the arrows collapse or expand the name and address panel, Reached
     * posts status 2 at once, the map icon opens an external map, and Complete sets status 3 and
     * opens the reason dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llDownArrow:
                // Collapsing hides the panel and the down arrow and shows the up arrow; expanding
                // below reverses all three.
                projectNameAddressLayout.setVisibility(View.GONE);
                downArrowLayout.setVisibility(View.GONE);
                upArrowLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.llUpArrow:
                projectNameAddressLayout.setVisibility(View.VISIBLE);
                downArrowLayout.setVisibility(View.VISIBLE);
                upArrowLayout.setVisibility(View.GONE);
                break;
            case R.id.btnReached:

                // At least one of the add or edit permissions is needed; otherwise the
                // no-permission message is shown and nothing is posted.
                if (!permissions.getCANADD()&&!permissions.getCANEDIT()) {

                    showNoPermission();
                    return;
                }
                routeStatus = 2;
                if (apiClient.isNetworkAvailable()) {
                    int routeId = routeDetails.get(routeIndex).getRouteId();
                    int leadId = routeDetails.get(routeIndex).getProjectLeadId();
                    double latitude = routeDetails.get(routeIndex).getLatitude();
                    double longitude = routeDetails.get(routeIndex).getLongitude();
                    // Reached sends empty strings for remarks and reason_id at indices 6 and 7,
                    // and remark_photo is included only if a path was left from an earlier dialog.
                    new CompleteRouteTask().execute(ApiConfig.ApiEndpoints.COMPLETE_ROUTE, routeId + "", leadId + "", latitude + "", longitude + "", routeStatus + "", "", "");

                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.ivRedirectToMap:
                // The query is "lat,lng (name)", for example "12.97,77.59 (Site A)", passed to
                // openMap from the superclass.
                String name = routeDetails.get(routeIndex).getLatitude() + "," + routeDetails.get(routeIndex).getLongitude() + " (" + routeDetails.get(routeIndex).getName() + ")";
                openMap(name);
                break;
            case R.id.btnComplete:

                routeStatus = 3;
                showReachedDialog();
                break;
        }
    }

    /**
     * readArguments must run before setupViews, which indexes routeDetails with routeIndex and
     * shows routeType in the header.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_maps, container, false);
        readArguments();
        setupViews(v);
        return v;
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Handles only request code 99; on a grant it builds the location client if none exists and
     * turns on the my-location layer, and on a denial it shows a toast and leaves the map without
     * location.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 99: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        // Skips building a second client when onMapReady already built one after
                        // finding the permission granted.
                        if (googleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        googleMap.setMyLocationEnabled(true);
                    }

                } else {
                    Toast.makeText(context, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }

        }
    }

    /**
     * isProfessional from the superclass selects which host activity to cast to; either way the
     * host title shows routeName.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(routeName);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
            }
        } else {

            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(routeName);
                ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops location updates only on a connected client, then disconnects and clears it so a
     * recreated view builds a new one. The host header is then restored: HomePage shows its
     * project label and hides the title, and ProfessionalHomePage hides the title.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
            googleApiClient.disconnect();
            googleApiClient = null;
        }
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).projectLabel.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the spinner position to a reason id, for example position 2 with a Category whose id is
     * "7" sets reasonId to "7"; position 0 is the placeholder and clears it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
            reasonId = reasons.get(position).getId();
        } else {
            reasonId = "";
        }
    }
}
