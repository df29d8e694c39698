/*
 * Shows a read-only summary of a site survey for the project whose id is stored in prefs under
 * "proj_id". The user can pick a building, choose a custom capacity, browse photos, open the
 * charts full size, and email a report. onCreateView calls bindViews, which wires the views and
 * starts BuildingListTask. That task fills the buildings list and the spinner, and each building
 * selection runs SurveyDetailsTask. SurveyDetailsTask fills the text fields, the photo grid, two
 * WebView bar charts and the seek bar limits. The three AsyncTasks share the inherited
 * progressHelper field: onPreExecute shows a loading dialog and onPostExecute dismisses it.
 */
package com.gartelor.ahasolar.professional;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.DrawerItemListener;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.BuildingSpinnerAdapter;
import com.gartelor.ahasolar.adapter.GalleryPhotoAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.ImagePagerDialog;
import com.gartelor.ahasolar.fragments.Fragment_GraphDetails;
import com.gartelor.ahasolar.model.BuildingModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomizedSurveyFragment extends SurveyFormFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, DrawerItemListener {


    /**
     * Read from prefs in bindViews before the first request and sent by every task, as "proj_id"
     * or as "project_id" in the email request.
     */
    private String projectId = "";
    /**
     * Photo URLs of the building last loaded. SurveyDetailsTask clears and refills it, and it is
     * handed to the grid adapter and, on a photo tap, to ImagePagerDialog.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();
    /**
     * Filled by BuildingListTask in response order, so index i matches spinner position i. Both
     * onItemSelected and the seek bar release rely on that to look up a building_id.
     */
    private ArrayList<BuildingModel> buildings = new ArrayList<>();
    /**
     * Taken from the "FromSurveyOption" argument; when true, onDestroy puts the site survey title
     * back on the host's header.
     */
    private boolean fromSurveyOption = false;
    private RelativeLayout backLayout;
    LinearLayout buildingSpinnerLayout;
    private Spinner buildingSpinner;
    private Button emailButton;
    private FragmentManager fragmentManager;
    private ScrollView scrollView;
    private Bundle argumentsBundle;
    private EditText areaEdit, shadowEdit, billEdit, recommendedCapacityEdit, sectionLoadEdit, monthlyUnitEdit;
    private EditText backupTypeEdit, backupUsageEdit, azimuthEdit, inclinationEdit, roofStrengthEdit, roofTypeEdit;
    private EditText siteAccessibleEdit, placeForInverterEdit, placeForBatteryEdit, placeForAcdbEdit, placeForMeteringEdit,ladderEdit;
    private TextView backText, areaText;
    /**
     * The seek bar the user drags to choose a capacity. Its progress is mirrored into
     * customSeekBar, and releasing it reloads the survey with that value as user_capacity.
     */
    private DiscreteSeekBar discreteSeekBar;
    private LinearLayout seekBarLayout;
    /**
     * The three bars act as labelled markers: recommended draws a yellow thumb with its value,
     * custom a green one, and max a yellow one showing maxCapacity.
     */
    private SeekBar recommendedSeekBar, customSeekBar, maxSeekBar;
    private WebView yearChartView, monthChartView;
    /**
     * Asset URLs last loaded into the two chart WebViews; the chart touch listeners pass them on
     * when opening a chart in full view.
     */
    private String yearChartUrl, monthChartUrl;
    private LinearLayout saveLayout, photosLayout;
    /**
     * Set to this fragment in bindViews and passed to the photo adapter, so a tap on a photo
     * arrives at onItemClick.
     */
    private DrawerItemListener listener;
    private RecyclerView photoGrid ;
    /**
     * Upper limit for all four seek bars. It stays at 100 until a survey response supplies
     * "highcapacity", and drawMaxThumb prints it on the max thumb.
     */
    int maxCapacity = 100;

    /**
     * <p>Populating site photos in API response to the photo grid</p>
     *
     * @param photoUrls site photos
     */
    private void showPhotos(ArrayList<String> photoUrls) {
        GalleryPhotoAdapter adapter = new GalleryPhotoAdapter(getActivity(), photoUrls, listener);
        // Five columns, scrolling vertically, not reversed. Each survey load installs a new layout
        // manager and adapter in place of the previous ones.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 5, RecyclerView.VERTICAL,false);
        photoGrid.setLayoutManager(mLayoutManager);
        photoGrid.setAdapter(adapter);
    }

    /**
     * Looks up every view, registers click, selection and seek listeners, and enables scripts in
     * the chart WebViews. It also reads the project id and starts the building download. It must
     * run before any task finishes, because the tasks write into the fields set here.
     */
    private void bindViews(View v) {
        // Assigned first so that showPhotos, called later from SurveyDetailsTask, can hand this
        // fragment to the adapter as its tap callback.
        listener = CustomizedSurveyFragment.this;
        areaEdit = v.findViewById(R.id.edittext_area_survey_summery);
        shadowEdit = v.findViewById(R.id.edittext_shadow_survey_summery);
        billEdit = v.findViewById(R.id.edittext_avg_monthly_bill_survey_summery);
        sectionLoadEdit = v.findViewById(R.id.edittext_section_load_survey_summery);
        monthlyUnitEdit = v.findViewById(R.id.edittext_monthly_unit_consumption_survey_summery);
        backupTypeEdit = v.findViewById(R.id.edittext_backup_type_survey_summery);
        backupUsageEdit = v.findViewById(R.id.edittext_usage_survey_summery);
        azimuthEdit = v.findViewById(R.id.edittext_azimuth_survey_summery);
        inclinationEdit = v.findViewById(R.id.edittext_inclination_roof_survey_summery);
        roofStrengthEdit = v.findViewById(R.id.edittext_roof_strength_survey_summery);
        roofTypeEdit = v.findViewById(R.id.edittext_roof_type_survey_summery);
        siteAccessibleEdit = v.findViewById(R.id.edittext_site_accessible_survey_summery);
        placeForInverterEdit = v.findViewById(R.id.edittext_place_for_inverter_survey_summery);
        placeForBatteryEdit = v.findViewById(R.id.edittext_place_for_battery_survey_summery);
        placeForAcdbEdit = v.findViewById(R.id.edittext_place_for_ACDB_survey_summery);
        photosLayout = v.findViewById(R.id.linear_customized_survey_details_show_photos);
        placeForMeteringEdit = v.findViewById(R.id.edittext_place_for_metering_point_survey_summery);
        scrollView = v.findViewById(R.id.scrollView_customized_survey);
        backLayout = v.findViewById(R.id.relative_back_commercial_two);
        buildingSpinnerLayout = v.findViewById(R.id.ll_spinner_select_building);
        photoGrid = v.findViewById(R.id.gridViewsiteSurveyTwoPhoto);
        saveLayout = v.findViewById(R.id.ll_save);
        buildingSpinner = v.findViewById(R.id.spinner_building);
        backText = v.findViewById(R.id.txtBack);
        areaText = v.findViewById(R.id.txtArea);
        emailButton = v.findViewById(R.id.btn_prof_email_report);
        discreteSeekBar = v.findViewById(R.id.seekDiscreteSeekBar);
        recommendedSeekBar = v.findViewById(R.id.seek_recommanded);
        customSeekBar = v.findViewById(R.id.seek_custom);
        maxSeekBar = v.findViewById(R.id.seek_max);
        backLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        photosLayout.setOnClickListener(this);
        buildingSpinner.setOnItemSelectedListener(this);
        buildingSpinnerLayout.setOnClickListener(this);
        recommendedCapacityEdit = v.findViewById(R.id.edtRecommandCap);
        // The activity's support fragment manager, kept for showing ImagePagerDialog from
        // onItemClick.
        fragmentManager = getActivity().getSupportFragmentManager();
        seekBarLayout = v.findViewById(R.id.llSeekBar);
        yearChartView = v.findViewById(R.id.webViewBarChartYear);
        monthChartView = v.findViewById(R.id.webViewBarChartMonth);

        ladderEdit = v.findViewById(R.id.editLadderToRoof);
        // Scripts are enabled because SurveyDetailsTask loads a bundled HTML chart page with its
        // data in the query string, and that page must run to draw anything.
        yearChartView.getSettings().setJavaScriptEnabled(true);
        yearChartView.setWebChromeClient(new WebChromeClient());
        yearChartView.setHorizontalScrollBarEnabled(true);

        monthChartView.getSettings().setJavaScriptEnabled(true);
        monthChartView.setWebChromeClient(new WebChromeClient());
        monthChartView.setHorizontalScrollBarEnabled(true);

        seekBarLayout.setVisibility(View.VISIBLE);

        // The project id must be read before the task below starts, since it is passed in as
        // params[1].
        projectId = prefs.getValue(getActivity(), "proj_id");

        // Without a network no task starts, so buildings stays empty, the spinner gets no adapter,
        // and no survey details are ever requested.
        if (apiClient.isNetworkAvailable()) {
            new BuildingListTask().execute(ApiConfig.ApiEndpoints.buildingListUrl, projectId);
        } else
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();

        /**
         * Change Listener for DiscreteSeekBar
         */
        discreteSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the custom bar in step with the dragged value; the custom bar's own
                // listener then redraws its green thumb with the number.
                customSeekBar.setProgress(progress);
                System.out.println("onProgressChanged=" + progress);
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // The request is sent only on release, not on every progress step, so a whole drag
                // costs one reload.
                String seekValue = Integer.toString(seekBar.getProgress());
                System.out.println("onStopTrackingTouch=" + seekValue);
                // Needs a loaded building list and a capacity above zero, so zero is never sent.
                // For example, releasing at 25 with building 1 selected runs SurveyDetailsTask
                // with that building's id and "25", which becomes user_capacity=25.
                if (buildings != null && buildings.size() != 0 && seekBar.getProgress() > 0) {
                    if (apiClient.isNetworkAvailable())
                        new SurveyDetailsTask(Boolean.TRUE).execute(ApiConfig.ApiEndpoints.surveyDetailsUrl,
                                projectId, buildings.get(buildingSpinner.getSelectedItemPosition()).getBuilding_id(), seekValue);
                    else
                        Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        // Identity transform, so the bubble shows the raw progress value.
        discreteSeekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int value) {
                return value;
            }
        });

        /**
         * Change Listener for Recommended SeekBar
         */
        if (recommendedSeekBar != null) {
            // Redraws the yellow thumb on every change, including the setProgress calls
            // SurveyDetailsTask makes after a load.
            recommendedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    updateSeekThumb(false);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        // Draws the thumb once during setup, so a number shows before any data arrives.
        updateSeekThumb(false);

        /**
         * Change Listener for Custom Seek Bar
         */
        if (customSeekBar != null) {
            customSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    updateSeekThumb(true);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        // Same initial draw for the green custom thumb.
        updateSeekThumb(true);

        // A tap without dragging opens the chart in full view
        monthChartView.setOnTouchListener(new View.OnTouchListener() {
            // Per-view gesture state: 0 idle, 1 finger down, 2 moved since down, 3 any other
            // sequence. Tracing DOWN then UP gives 0→1→0 and opens the chart; DOWN, MOVE, UP gives
            // 0→1→2→0 and opens nothing. Only state 2 suppresses the open on ACTION_UP.
            private int gestureState = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (gestureState == 0) {
                            gestureState = 1;
                        } else {
                            gestureState = 3;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (gestureState == 1 || gestureState == 2) {
                            gestureState = 2;
                        } else {
                            gestureState = 3;
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        if (gestureState != 2) {
                            gestureState = 0;
                            // Opens Fragment_GraphDetails through an Intent carrying the month
                            // chart URL under "monthurl" and "flaggraph" set to "true".
                            Intent lightbox_fragment = new Intent(professionalHomePage, Fragment_GraphDetails.class);
                            lightbox_fragment.putExtra("monthurl", monthChartUrl);
                            lightbox_fragment.putExtra("flaggraph", "true");
                            startActivity(lightbox_fragment);
                        } else if (gestureState == 2) {
                            gestureState = 0;
                        } else {
                            gestureState = 3;
                        }
                        break;

                    default:
                        gestureState = 3;
                }
                // Returning false leaves the event unconsumed, so the WebView still scrolls the
                // chart itself.
                return false;
            }
        });

        // Same tap detection for the year chart. It sends the year URL under the same "monthurl"
        // key with "flaggraph" set to "false".
        yearChartView.setOnTouchListener(new View.OnTouchListener() {
            private int gestureState = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        if (gestureState == 0) {
                            gestureState = 1;
                        } else {
                            gestureState = 3;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (gestureState == 1 || gestureState == 2) {
                            gestureState = 2;
                        } else {
                            gestureState = 3;
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        if (gestureState != 2) {
                            gestureState = 0;
                            Intent lightbox_fragment = new Intent(professionalHomePage, Fragment_GraphDetails.class);
                            lightbox_fragment.putExtra("monthurl", yearChartUrl);
                            lightbox_fragment.putExtra("flaggraph", "false");
                            startActivity(lightbox_fragment);
                        } else if (gestureState == 2) {
                            gestureState = 0;
                        } else {
                            gestureState = 3;
                        }
                        break;
                    default:
                        gestureState = 3;
                }
                return false;
            }
        });

    }

    /**
     * Shows a dialog with two choices. Each starts EmailReportTask with request_file "excel" or
     * "pdf", and each dismisses the dialog whether or not a request was sent.
     */
    private void showEmailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.EmailDialog);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_email_report_site_survey, null);
        builder.setView(dialogView);

        LinearLayout xlsLayout = (LinearLayout) dialogView.findViewById(R.id.llXls);
        LinearLayout pdfLayout = (LinearLayout) dialogView.findViewById(R.id.llPdf);
        // The dialog is created before the click listeners so they can capture it and dismiss it.
        final AlertDialog dialog = builder.create();

        xlsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apiClient.isNetworkAvailable())
                    new EmailReportTask().execute(ApiConfig.ApiEndpoints.emailReportUrl, projectId, "excel");
                else
                    Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        pdfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apiClient.isNetworkAvailable())
                    new EmailReportTask().execute(ApiConfig.ApiEndpoints.emailReportUrl, projectId, "pdf");
                else
                    Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Paints maxCapacity in bold white at the centre of the yellow thumb image and installs the
     * result as the max bar's thumb. SurveyDetailsTask calls it after updating maxCapacity.
     */
    private void drawMaxThumb() {
        // The decoded resource is copied into a mutable ARGB_8888 bitmap because a Canvas can only
        // draw into a mutable bitmap.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_yellow).copy(Bitmap.Config.ARGB_8888, true);
        Canvas mCanvas = new Canvas(bm);
        String text = Integer.toString(maxCapacity);
        Paint paint = new Paint();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(25);
        paint.setColor(Color.WHITE);
        int textWidth = (int) paint.measureText(text);
        // Vertical centring: ascent is negative, so subtracting half of descent plus ascent moves
        // the baseline below the middle. With height 60, ascent -23 and descent 6, yPos = 30 -
        // (-8.5) = 38.5, cast to 38.
        int yPos = (int) ((mCanvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));
        // Horizontal centring: x = (bitmap width - text width) / 2.
        mCanvas.drawText(text, (bm.getWidth() - textWidth) / 2, yPos, paint);
        maxSeekBar.setThumb(new BitmapDrawable(getResources(), bm));
    }

    /**
     * Same drawing as drawMaxThumb, but it uses a green image with the custom bar's progress when
     * isCustom is true, and a yellow image with the recommended bar's progress otherwise.
     */
    private void updateSeekThumb(boolean isCustom) {
        Bitmap bm;
        if (isCustom)
            bm = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_green).copy(Bitmap.Config.ARGB_8888, true);
        else
            bm = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_yellow).copy(Bitmap.Config.ARGB_8888, true);
        Canvas mCanvas = new Canvas(bm);
        String text;
        if (isCustom)
            text = Integer.toString(customSeekBar.getProgress());
        else
            text = Integer.toString(recommendedSeekBar.getProgress());
        Paint paint = new Paint();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(25);
        paint.setColor(Color.WHITE);
        int textWidth = (int) paint.measureText(text);
        int yPos = (int) ((mCanvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));
        mCanvas.drawText(text, (bm.getWidth() - textWidth) / 2, yPos, paint);
        if (isCustom)
            customSeekBar.setThumb(new BitmapDrawable(getResources(), bm));
        else
            recommendedSeekBar.setThumb(new BitmapDrawable(getResources(), bm));
    }

    /**
     * Callback from the photo grid adapter. It opens the pager dialog on the whole photo list,
     * starting at the tapped position.
     */
    @Override
    public void onItemClick(int position) {

        ImagePagerDialog siteSurOptDialog = new ImagePagerDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("Images", photoUrls);
        bundle.putInt("position", position);
        siteSurOptDialog.setArguments(bundle);
        siteSurOptDialog.show(fragmentManager, "Hii");
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps by view id for the back, spinner, email, photos and save controls
        // registered in bindViews.
        switch (v.getId()) {
            case R.id.relative_back_commercial_two:
                professionalHomePage.onBackPressed();
                break;
            case R.id.ll_spinner_select_building:
                // The whole row around the spinner opens the spinner's dropdown.
                buildingSpinner.performClick();
                break;
            case R.id.btn_prof_email_report:
                showEmailDialog();
                break;
            case R.id.linear_customized_survey_details_show_photos:
                // The grid is shown only when the last survey load returned photos.
                if (photoUrls.size() != 0) {
                    photoGrid.setVisibility(View.VISIBLE);
                    // The scroll is posted so it runs after the layout pass that makes the grid
                    // visible; otherwise fullScroll would stop at the old bottom.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else
                    Toast.makeText(getActivity(), "No images to display.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_save:
                // The back stack is emptied before the next screen is chosen. The "project" screen
                // with network goes to InstallerProjectFragment. The "sitesurvey_offline" screen
                // without network goes to the installer home with true. Every other case goes to
                // the installer home with false.
                professionalHomePage.popAllBackStack();
                if (apiClient.isNetworkAvailable() && prefs.getValue(getActivity(), "is_screen").equals("project"))
                    replaceFragment(new InstallerProjectFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                else if (!apiClient.isNetworkAvailable() && prefs.getValue(getActivity(), "is_screen").equals("sitesurvey_offline"))
                    replaceFragment(new ProfessionalHomeFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                else
                    replaceFragment(new ProfessionalHomeFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
        }
    }

    /**
     * Posts proj_id to the building list endpoint and, on an "ok" reply, turns result.buildingList
     * into BuildingModel entries for the spinner.
     */
    class BuildingListTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            String projectId = params[1];
            ParamMap data = new ParamMap();
            data.putValue("proj_id", projectId);
            // The request carries a signature computed over the JSON form of the same parameters,
            // plus the token stored in prefs.
            String result = apiClient.postForm(url, data, apiClient.requestHelper.sign("" + apiClient.toJson(data)), prefs.getValue(context, "token"));
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing, so the loading dialog also closes when parsing fails.
            progressHelper.dismiss();
            Log.i("GetBuildings", s);
            try {
                JSONObject resp = new JSONObject(s);
                // "type" is compared case-insensitively, so "OK" also counts as success.
                if (resp.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject object = resp.getJSONObject("result");
                    JSONArray array = object.getJSONArray("buildingList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject buildingObject = array.getJSONObject(i);
                        BuildingModel building = new BuildingModel();
                        building.setBuilding_id(buildingObject.getString("building_id"));
                        building.setBuilding_name(buildingObject.getString("building_name"));
                        buildings.add(building);
                    }
                    BuildingSpinnerAdapter adapter = new BuildingSpinnerAdapter(getActivity(), buildings);
                    // Setting the adapter lets the Spinner report its first selection, which is
                    // what starts the first survey load through onItemSelected.
                    buildingSpinner.setAdapter(adapter);
                } else {
                    // A 403 status shows the server message and pops this screen off the back
                    // stack; any other failure only shows the message.
                    if (resp.has("status_code") && resp.getString("status_code").equals("403")) {
                        Toast.makeText(context, resp.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null)
                            getFragmentManager().popBackStack();
                    } else {
                        Toast.makeText(context, resp.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Any exception, such as malformed JSON or a missing key, is logged and the
                // offline dialog is shown.
                Log.e("Error:", "" + e);
                showOfflineDialog(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            // Each task creates its own LoadingDialog and stores it in the shared field that its
            // onPostExecute dismisses.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_customize_survey, container, false);
        // The host must be a ProfessionalHomePage; the cast is stored for the back, save and chart
        // handlers and for onDestroy.
        professionalHomePage = (ProfessionalHomePage) getActivity();
        bindViews(v);
        if (getArguments() != null) {
            argumentsBundle = getArguments();
            // Bundle.getBoolean returns false when the key is absent.
            fromSurveyOption = argumentsBundle.getBoolean("FromSurveyOption");
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the header title only when the screen was opened from the survey option.
        if (fromSurveyOption) {
            professionalHomePage.homeTitle.setText(getString(R.string.site_survey));
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinner_building:
                // An empty building list means nothing has loaded, so no request is made.
                if (buildings.size() != 0) {
                    Log.d("==log", "log");
                    // Passing an empty capacity means SurveyDetailsTask leaves out user_capacity
                    // for a plain building selection.
                    if (apiClient.isNetworkAvailable())
                        new SurveyDetailsTask( Boolean.TRUE).execute(ApiConfig.ApiEndpoints.surveyDetailsUrl,
                                projectId, buildings.get(position).getBuilding_id(), "");
                    else
                        Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Fetches one building's survey and fills the whole screen from it: fields, photos, both
     * charts and the capacity seek bars.
     */
    class SurveyDetailsTask extends AsyncTask<String, String, String> {

        /**
         * When false only proj_id is sent; both callers here pass TRUE, together with a building
         * id and a capacity string.
         */
        Boolean withBuilding;

        SurveyDetailsTask(Boolean withBuilding) {
            this.withBuilding = withBuilding;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            String projectId = params[1];
            ParamMap data = new ParamMap();
            if (withBuilding) {
                String buildingId = params[2];
                String seekValue = params[3];
                data.putValue("proj_id", projectId);
                data.putValue("building_id", buildingId);
                // The capacity is sent only when it is non-empty: "" from the spinner is dropped,
                // while "25" from the seek bar becomes user_capacity=25.
                if (seekValue != null && seekValue.length() != 0)
                    data.putValue("user_capacity", seekValue);
            } else
                data.putValue("proj_id", projectId);
            String result = apiClient.postForm(url, data, apiClient.requestHelper.sign("" + apiClient.toJson(data)), prefs.getValue(context, "token"));
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.i("CustomizedSurveyDetails", s);
            JSONArray photoArray;
            JSONArray chartArray1, chartArray2;
            ArrayList<String> xArrayList = new ArrayList<>();
            ArrayList<String> xArrayList1 = new ArrayList<>();
            ArrayList<String> yArrayList1 = new ArrayList<>();
            ArrayList<String> xArrayList2 = new ArrayList<>();
            ArrayList<String> yArrayList2 = new ArrayList<>();
            try {
                JSONObject resp = new JSONObject(s);
                if (resp.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject object = resp.getJSONObject("result");
                    photoArray = object.getJSONArray("photos");
                    areaEdit.setText(object.getString("overall"));
                    billEdit.setText(object.getString("bill"));
                    // Each place_* flag shows yes only for "1"; any other value shows no.
                    if (object.getString("place_inverter").equals("1"))
                        placeForInverterEdit.setText(getString(R.string.yes));
                    else
                        placeForInverterEdit.setText(getString(R.string.no_));
                    if (object.getString("place_battery").equals("1"))
                        placeForBatteryEdit.setText(getString(R.string.yes));
                    else
                        placeForBatteryEdit.setText(getString(R.string.no_));
                    if (object.getString("place_acdb").equals("1"))
                        placeForAcdbEdit.setText(getString(R.string.yes));
                    else
                        placeForAcdbEdit.setText(getString(R.string.no_));
                    if (object.getString("place_meter_point").equals("1"))
                        placeForMeteringEdit.setText(getString(R.string.yes));
                    else
                        placeForMeteringEdit.setText(getString(R.string.no_));
                    shadowEdit.setText(object.getString("shadow"));
                    backupUsageEdit.setText(object.getString("backup_usage"));
                    // Codes 0 to 3 map to fixed texts. Any other value leaves whatever text the
                    // field already held.
                    if (object.getString("roof_strenght").equals("0"))
                        roofStrengthEdit.setText("");
                    else if (object.getString("roof_strenght").equals("1"))
                        roofStrengthEdit.setText("Yes, roof is strong enough to support PV module & MMS");
                    else if (object.getString("roof_strenght").equals("2"))
                        roofStrengthEdit.setText("Maybe, structural validation would be required");
                    else if (object.getString("roof_strenght").equals("3"))
                        roofStrengthEdit.setText("No, roof is not strong");

                    recommendedCapacityEdit.setText(object.getString("capacity"));
                    azimuthEdit.setText(object.getString("azimuth"));
                    sectionLoadEdit.setText(object.getString("sanction_load"));
                    inclinationEdit.setText(object.getString("inclination_roof"));
                    // Only "0" maps to no; any other value, including an empty string, shows yes.
                    // The ladder flag below works the same way.
                    if(object.getString("road_to_site")!=null && object.getString("road_to_site").equals("0"))
                        siteAccessibleEdit.setText(getString(R.string.no_));
                    else
                        siteAccessibleEdit.setText(getString(R.string.yes));
                    if(object.getString("ladder_to_roof")!=null && object.getString("ladder_to_roof").equals("0"))
                        ladderEdit.setText(getString(R.string.no_));
                    else
                        ladderEdit.setText(getString(R.string.yes));

                    monthlyUnitEdit.setText(object.getString("avg_monthly_unit_consumed"));
                    // Codes 1 to 3 are fixed roof names and 4 shows the free text in
                    // other_roof_type. Unknown codes leave the field unchanged.
                    if (object.getString("roof_type").equals("0"))
                        roofTypeEdit.setText("");
                    else if (object.getString("roof_type").equals("1"))
                        roofTypeEdit.setText("Flat RCC");
                    else if (object.getString("roof_type").equals("2"))
                        roofTypeEdit.setText("Tilt Roof");
                    else if (object.getString("roof_type").equals("3"))
                        roofTypeEdit.setText("Sheet Metal");
                    else if (object.getString("roof_type").equals("4"))
                        roofTypeEdit.setText(object.getString("other_roof_type"));
                    // Codes 0, 1 and 2 map to string resources; other values leave the field
                    // unchanged.
                    if (object.getString("backup_type").equals("0"))
                        backupTypeEdit.setText(getString(R.string.none));
                    else if (object.getString("backup_type").equals("1"))
                        backupTypeEdit.setText(getString(R.string.diesel));
                    else if (object.getString("backup_type").equals("2"))
                        backupTypeEdit.setText(getString(R.string.inverter));
                    /**
                     * Show the entered area:-
                     * By default the unit will be M2 but in case the area entered
                     * by user is in FT2 then unit will be shown accordingly
                     */
                    if (object.getString("area_type").equals("2001"))
                        areaText.setText(Html.fromHtml(getString(R.string.m2)));
                    else if (object.getString("area_type").equals("2002"))
                        areaText.setText(Html.fromHtml(getString(R.string.ft2)));
                    else
                        areaText.setText(Html.fromHtml(getString(R.string.m2)));

                    // Cleared before refilling, so a reload for another building or capacity
                    // replaces the photos instead of appending to them.
                    photoUrls.clear();
                    for (int i = 0; i < photoArray.length(); i++) {
                        String imageUrl = photoArray.getJSONObject(i).getString("photo");
                        Log.d("PhotoUrl", imageUrl);
                        photoUrls.add(imageUrl);
                    }
                    showPhotos(photoUrls);

                    // Both chart series arrive as JSON array strings inside the result and are
                    // parsed a second time here.
                    chartArray1 = new JSONArray(object.getString("yearChart"));
                    for (int j = 0; j < chartArray1.length(); j++) {
                        JSONObject chartObject = chartArray1.getJSONObject(j);
                        xArrayList1.add(chartObject.getString("x"));
                        yArrayList1.add(chartObject.getString("y"));
                    }

                    chartArray2 = new JSONArray(object.getString("monthChart"));
                    for (int j = 0; j < chartArray2.length(); j++) {
                        JSONObject chartObject = chartArray2.getJSONObject(j);
                        xArrayList2.add(chartObject.getString("x"));
                        yArrayList2.add(chartObject.getString("y"));
                    }
                    // The x labels are copied into a working list and then joined with "|". For
                    // example, points (1,10) and (2,12) give x "1|2" and y "10|12".
                    for (int i = 0; i < xArrayList1.size(); i++) {
                        xArrayList.add(xArrayList1.get(i));
                    }

                    String x = "";
                    for (int i = 0; i < xArrayList1.size(); i++) {
                        if (i == 0) {
                            x = x + xArrayList.get(i);
                        } else {
                            x = x + "|" + xArrayList.get(i);
                        }
                    }

                    String y = "";
                    // The loop is bounded by the x list's size; the y list was filled in the same
                    // loop, so the two always have the same length.
                    for (int i = 0; i < xArrayList1.size(); i++) {
                        if (i == 0) {
                            y = y + yArrayList1.get(i);
                        } else {
                            y = y + "|" + yArrayList1.get(i);
                        }
                    }

                    // The joined values are concatenated as they are into the query parameters of
                    // the bundled chart page, with a width of 900 for the year chart.
                    yearChartUrl = "file:///android_asset/barClustered.html?year=" + x + "&value=" + y + "&width=900";
                    yearChartView.loadUrl(yearChartUrl);

                    ArrayList<String> arrayList = new ArrayList<>();

                    // Month numbers "1" to "12" become three-letter names; any other label is kept
                    // as it is. For example, x ["1","2"] with y ["5","7"] yields month "JAN|FEB"
                    // and value "5|7".
                    for (int j = 0; j < xArrayList2.size(); j++) {

                        if (xArrayList2.get(j).equals("1")) {
                            xArrayList2.set(j, "JAN");
                        } else if (xArrayList2.get(j).equals("2")){
                            xArrayList2.set(j, "FEB");

                        }else if (xArrayList2.get(j).equals("3")){
                            xArrayList2.set(j, "MAR");

                        }else if (xArrayList2.get(j).equals("4")){
                            xArrayList2.set(j, "APR");

                        }else if (xArrayList2.get(j).equals("5")){
                            xArrayList2.set(j, "MAY");

                        }else if (xArrayList2.get(j).equals("6")){
                            xArrayList2.set(j, "JUN");

                        }else if (xArrayList2.get(j).equals("7")){
                            xArrayList2.set(j, "JUL");

                        }else if (xArrayList2.get(j).equals("8")){
                            xArrayList2.set(j, "AUG");

                        } else if (xArrayList2.get(j).equals("9")){
                            xArrayList2.set(j, "SEP");

                        }else if (xArrayList2.get(j).equals("10")){
                            xArrayList2.set(j, "OCT");

                        }else if (xArrayList2.get(j).equals("11")){
                            xArrayList2.set(j, "NOV");

                        }else if (xArrayList2.get(j).equals("12")){
                            xArrayList2.set(j, "DEC");

                        }
                    }

                    for (int k = 0; k < xArrayList2.size(); k++) {
                        arrayList.add(xArrayList2.get(k));
                    }

                    String month = "";
                    for (int j = 0; j < xArrayList2.size(); j++) {
                        if (j == 0) {
                            month = month + arrayList.get(j);
                        } else {
                            month = month + "|" + arrayList.get(j);
                        }
                    }

                    String value = "";
                    for (int j = 0; j < xArrayList2.size(); j++) {
                        if (j == 0) {
                            value = value + yArrayList2.get(j);
                        } else {
                            value = value + "|" + yArrayList2.get(j);
                        }
                    }

                    // The month chart uses the same page with a narrower width of 550; this URL is
                    // also what a tap passes to the full view.
                    monthChartUrl = "file:///android_asset/barClustered.html?year=" + month + "&value=" + value + "&width=550";
                    monthChartView.loadUrl(monthChartUrl);

                    /** recommended capacity and seek bar limits from the highest capacity **/

                     int recommendedCapacity = (int) Double.parseDouble(object.getString("capacity"));
                     // Both values are parsed as doubles and truncated, so "12.9" becomes 12. A
                     // non-numeric value throws and ends in the catch block's offline dialog.
                     maxCapacity = (int) Double.parseDouble(object.getString("highcapacity"));

                     // Each max is set before its progress, because SeekBar clamps progress to the
                     // current max. With an old max of 100 and a recommended 150 under a new max
                     // of 200, setting progress first would stick at 100.
                     discreteSeekBar.setMax(maxCapacity);
                     customSeekBar.setMax(maxCapacity);
                     // After every load, including one triggered by the user's drag, the custom
                     // and discrete bars are set to the response's capacity value; this redraws
                     // the green thumb.
                     customSeekBar.setProgress(recommendedCapacity);
                     discreteSeekBar.setProgress(recommendedCapacity);
                     recommendedSeekBar.setMax(maxCapacity);
                     recommendedSeekBar.setProgress(recommendedCapacity);
                     maxSeekBar.setMax(maxCapacity);
                     // The max thumb is redrawn with the new maxCapacity before the bar is moved
                     // to its right end.
                     drawMaxThumb();
                     maxSeekBar.setProgress(maxCapacity);

                } else {
                    // Same 403 handling as the building task: show the message, then leave the
                    // screen.
                    if (resp.has("status_code") && resp.getString("status_code").equals("403")) {
                        Toast.makeText(context, resp.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null)
                            getFragmentManager().popBackStack();
                    } else
                        Toast.makeText(context, resp.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any parse or number failure, including the capacity parsing above, logs the
                // error and shows the offline dialog.
                Log.e("Error:", "" + e);
                showOfflineDialog(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: it sets this screen's header title and hides the host's tabs.
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.homeTitle.setText(getString(R.string.titile_customized_survey_summery));
            activity.tabsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to email the project report in the chosen format and shows the server's
     * message.
     */
    class EmailReportTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            String projectId = params[1];
            String requestFile = params[2];
            ParamMap data = new ParamMap();
            // This endpoint takes the id under "project_id", unlike the "proj_id" the other two
            // tasks send.
            data.putValue("project_id", projectId);
            data.putValue("request_file", requestFile);
            String result = apiClient.postForm(url, data, apiClient.requestHelper.sign("" + apiClient.toJson(data)), prefs.getValue(context, "token"));
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("Email Report", s);
            progressHelper.dismiss();
            try {
                JSONObject resp = new JSONObject(s);
                // Here "type" is compared case-sensitively, unlike in the other two tasks.
                if (resp.getString("type").equals("ok")) {
                    Toast.makeText(context, resp.getString("msg"), Toast.LENGTH_SHORT).show();
                } else {
                    if (resp.has("status_code") && resp.getString("status_code").equals("403")) {
                        Toast.makeText(context, resp.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null)
                            getFragmentManager().popBackStack();
                    } else
                        Toast.makeText(context, resp.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Failures are only logged; unlike the other tasks, no offline dialog is shown.
                Log.e("Edit Project Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }
}
