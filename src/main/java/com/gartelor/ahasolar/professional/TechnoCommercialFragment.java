/*
 * Shows a techno-commercial summary for the project whose id is stored under "proj_id". When the
 * view is created it reads the permissions argument, binds the display fields and, if the network
 * is up, starts a background task that posts a signed request to the techno-commercial report
 * endpoint. The response fills the text fields and turns the monthly and payback chart points into
 * pipe-joined query strings for a bundled HTML bar chart shown in the WebView. A tap on that
 * WebView opens Fragment_GraphDetails with the chart URL, and the lifecycle callbacks set the host
 * activity's title and hide its tabs.
 */
package com.gartelor.ahasolar.professional;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SolarApp;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.fragments.Fragment_GraphDetails;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;

import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on the base SurveyFormFragment for apiClient, prefs, context, progressHelper, the
 * home-page references and applyPermissions; each view is filled only by
 * ReportLoadTask.onPostExecute.
 */
public class TechnoCommercialFragment extends SurveyFormFragment implements View.OnClickListener {

    private EditText recommendedCapacityField, estimatedCostField, monthGenerationField, solarEnergyField, energyBenefitField, financialIncentiveField, paybackField, subsidyField;
    private LinearLayout submitLayout, mainLayout;
    Permissions permissions;
    private DiscreteSeekBar seekBar;
    /**
     * Pipe-joined chart strings, rebuilt from empty on each successful load so a second response
     * does not append to the first.
     */
    private String monthChartLabels = "", monthChartValues = "";
    private String paybackYears = "", paybackValues = "";
    private ArrayList<String> monthLabels = new ArrayList<String>();
    private ArrayList<String> paybackLabels = new ArrayList<String>();
    /**
     * Kept as fields because the touch listeners read them when a tap happens, after onPostExecute
     * has returned.
     */
    String monthGraphUrl = "", paybackGraphUrl = "";
    private WebView graphWebView;
    private TextView saveProjectView;

    /**
     * Binds views, starts the report request and prepares the WebView; called once per created
     * view from onCreateView.
     */
    private void initViews(View view) {
        if (getArguments() != null) {
            permissions = (Permissions) getArguments().getSerializable("permission");
            // The default of all-false permissions applies only when arguments exist but lack
            // "permission"; with no arguments at all, permissions stays null and is passed to
            // applyPermissions as is.
            if (permissions == null) {
                permissions = new Permissions(false, false, false);
            }
        }

        recommendedCapacityField = (EditText) view.findViewById(R.id.edttxt_recommended_capacity_display);
        estimatedCostField = (EditText) view.findViewById(R.id.edttxt_estimated_cost_display);
        monthGenerationField = (EditText) view.findViewById(R.id.edttxt_month_generation_display);
        solarEnergyField = (EditText) view.findViewById(R.id.edttxt_solar_energy_display);
        energyBenefitField = (EditText) view.findViewById(R.id.edttxt_energy_benefit_display);
        financialIncentiveField = (EditText) view.findViewById(R.id.edttxt_financial_incentive_display);
        submitLayout = (LinearLayout) view.findViewById(R.id.linearLayout_submit);
        mainLayout = (LinearLayout) view.findViewById(R.id.llMain);
        paybackField = (EditText) view.findViewById(R.id.edttxt_payback_display);
        subsidyField = (EditText) view.findViewById(R.id.edtSubsidy);
        saveProjectView = (TextView) view.findViewById(R.id.textview_save_project);
        // Only the submit layout gets this fragment as its click listener, which is why onClick
        // handles a single id.
        submitLayout.setOnClickListener(this);
        seekBar = (DiscreteSeekBar) view.findViewById(R.id.seekDiscreteSeekBar);


        // ApiClient.init does nothing; the network check below does not depend on it.
        apiClient.init(getActivity());
        if (apiClient.isNetworkAvailable()) {
            // Arguments are the endpoint (strings[0]) and the stored project id (strings[1]); with
            // no network nothing is requested and the fields stay as inflated, with no message
            // shown.
            ReportLoadTask projectListTask = new ReportLoadTask();
            projectListTask.execute(ApiConfig.ApiEndpoints.TECHNO_COMMERCIAL_REPORT, prefs.getValue(getActivity(), "proj_id"));
        }

        // Configured after the task starts, which is still in time because onPostExecute runs on
        // the main thread and cannot run before this method returns.
        graphWebView = (WebView) view.findViewById(R.id.webview_energy_graph);
        graphWebView.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled because the chart page reads its year, value and width query
        // parameters and draws the bars in the page itself.
        graphWebView.setWebViewClient(new UrlLoadingWebViewClient());
        graphWebView.setHorizontalScrollBarEnabled(true);


        // Runs last so it sees every bound child of the main layout.
        applyPermissions(mainLayout, permissions);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayout_submit:
                // Clears the host's back stack before swapping in the installer project list, so
                // back navigation does not return to this summary.
                professionalHomePage.popAllBackStack();
                professionalHomePage.replaceFragment(new InstallerProjectFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_techno_commercial, container, false);
        initViews(view);
        return view;
    }

    /**
     * Assumes the host is a ProfessionalHomePage; any other activity would make the cast throw. On
     * leaving, the title goes back to the financial summary text while the tabs stay hidden.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.homeTitle.setText(getString(R.string.title_customized_financial_summery));
            activity.tabsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs each time the fragment becomes visible, so the title and hidden tabs are restored even
     * after the full-screen graph activity returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.tabsLayout.setVisibility(View.GONE);
            activity.homeTitle.setText(getString(R.string.title_techno_commercial_summary));
        }
    }


    /**
     * Fetches the report off the main thread and applies it to the views in onPostExecute.
     */
    class ReportLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // The dialog is dismissed at the start of onPostExecute, so it closes once the request
            // finishes, whatever the response holds.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            String jsonData = "";
            ArrayList<String> paramNames = new ArrayList<>();
            ArrayList<String> paramValues = new ArrayList<>();
            paramNames.clear();
            paramValues.clear();
            paramNames.add("proj_id");
            paramValues.add(strings[1]);
            ParamMap params = new ParamMap();
            // The request body carries only the project id.
            params.putValue("proj_id", strings[1]);
            jsonData = "" + apiClient.toJson(params);
            // The signature is computed over the JSON form of the same params that are posted, so
            // both must be built from the same map.
            String hash = apiClient.requestHelper.sign(jsonData);
            // The stored session token goes with the signed form; the raw response string goes to
            // onPostExecute.
            return apiClient.postForm(strings[0], params, hash, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.i("TechnoCommercial", s);

            try {
                JSONObject mainObject = new JSONObject(s);
                // If "type" is anything other than "ok" (case ignored), nothing is filled and no
                // error is shown; a missing key or invalid JSON throws and lands in the catch
                // below.
                if (mainObject.getString("type").equalsIgnoreCase("ok")) {
                    // "result" is parsed from its string form, then every display key and
                    // "chart_data" must be present or the whole update stops at the first missing
                    // one.
                    JSONObject resultObject = new JSONObject(mainObject.getString("result"));

                    recommendedCapacityField.setText(resultObject.getString("recommended_capacity"));
                    estimatedCostField.setText(resultObject.getString("estimated_cost"));
                    subsidyField.setText(resultObject.getString("estimated_cost_subsidy"));
                    monthGenerationField.setText(resultObject.getString("avg_generate"));
                    solarEnergyField.setText(resultObject.getString("cost_solar"));
                    energyBenefitField.setText(resultObject.getString("cost_solar_energy_benifit"));
                    financialIncentiveField.setText(resultObject.getString("fin_incentive"));
                    paybackField.setText(resultObject.getString("payback"));
                    JSONObject chartObject = resultObject.getJSONObject("chart_data");
                    JSONArray paybackJsonArray = new JSONArray(chartObject.getString("paybackChart"));
                    ArrayList<String> labelList = new ArrayList<String>();
                    ArrayList<String> valueList = new ArrayList<String>();
                    // Each chart point is an object with "x" and "y"; labels and values are added
                    // in pairs, so both lists always have equal length.
                    for (int i = 0; i < paybackJsonArray.length(); i++) {
                        JSONObject obj = paybackJsonArray.getJSONObject(i);
                        labelList.add(obj.getString("x"));
                        valueList.add(obj.getString("y"));

                    }

                    JSONArray monthJsonArray = new JSONArray(chartObject.getString("monthChart"));
                    ArrayList<String> monthListX = new ArrayList<String>();
                    ArrayList<String> monthListY = new ArrayList<String>();
                    for (int i = 0; i < monthJsonArray.length(); i++) {
                        JSONObject obj = monthJsonArray.getJSONObject(i);
                        monthListX.add(obj.getString("x"));
                        monthListY.add(obj.getString("y"));

                    }


                    // Month numbers "1" to "12" become three-letter names in place; any other x
                    // value is kept unchanged as its label.
                    for (int j = 0; j < monthListX.size(); j++) {
                        if (monthListX.get(j).equals("1")) {
                            monthListX.set(j, "JAN");
                        } else if (monthListX.get(j).equals("2")) {
                            monthListX.set(j, "FEB");
                        } else if (monthListX.get(j).equals("3")) {
                            monthListX.set(j, "MAR");
                        } else if (monthListX.get(j).equals("4")) {
                            monthListX.set(j, "APR");
                        } else if (monthListX.get(j).equals("5")) {
                            monthListX.set(j, "MAY");
                        } else if (monthListX.get(j).equals("6")) {
                            monthListX.set(j, "JUN");
                        } else if (monthListX.get(j).equals("7")) {
                            monthListX.set(j, "JUL");
                        } else if (monthListX.get(j).equals("8")) {
                            monthListX.set(j, "AUG");
                        } else if (monthListX.get(j).equals("9")) {
                            monthListX.set(j, "SEP");
                        } else if (monthListX.get(j).equals("10")) {
                            monthListX.set(j, "OCT");
                        } else if (monthListX.get(j).equals("11")) {
                            monthListX.set(j, "NOV");
                        } else if (monthListX.get(j).equals("12")) {
                            monthListX.set(j, "DEC");
                        }
                    }

                    // Example: x values ["1","2","3"] with y ["100","120","90"] give labels
                    // "JAN|FEB|MAR" and values "100|120|90".
                    monthLabels.clear();
                    monthChartLabels = "";
                    monthChartValues = "";
                    for (int j = 0; j < monthListX.size(); j++) {
                        monthLabels.add(monthListX.get(j));
                    }
                    for (int j = 0; j < monthListX.size(); j++) {
                        if (j == 0) {
                            monthChartLabels = monthChartLabels + monthLabels.get(j);
                        } else {
                            monthChartLabels = monthChartLabels + "|" + monthLabels.get(j);
                        }
                    }

                    for (int j = 0; j < monthListX.size(); j++) {
                        if (j == 0) {
                            monthChartValues = monthChartValues + monthListY.get(j);
                        } else {
                            monthChartValues = monthChartValues + "|" + monthListY.get(j);
                        }
                    }
                    // The shared SolarApp strings are set only while both are still empty, so a
                    // later load never replaces values already stored there.
                    if (SolarApp.monthChartLabels.equals("") && SolarApp.monthChartValues.equals("")) {
                        SolarApp.monthChartLabels = monthChartLabels;
                        SolarApp.monthChartValues = monthChartValues;
                    }


                    //          Load graph
                    monthGraphUrl = "file:///android_asset/barClustered.html?year=" + monthChartLabels + "&value=" + monthChartValues + "&width=550";
                    // With the example above the URL ends
                    // "?year=JAN|FEB|MAR&value=100|120|90&width=550"; values go into the query
                    // without encoding.
                    graphWebView.loadUrl(monthGraphUrl);

                    paybackLabels.clear();
                    paybackYears = "";
                    paybackValues = "";
                    // Built the same way as the month strings, but the x labels are used as given,
                    // with no month-name mapping.
                    for (int j = 0; j < labelList.size(); j++) {
                        paybackLabels.add(labelList.get(j));
                    }
                    for (int j = 0; j < labelList.size(); j++) {
                        if (j == 0) {
                            paybackYears = paybackYears + paybackLabels.get(j);
                        } else {
                            paybackYears = paybackYears + "|" + paybackLabels.get(j);
                        }
                    }


                    for (int j = 0; j < labelList.size(); j++) {
                        if (j == 0) {
                            paybackValues = paybackValues + valueList.get(j);
                        } else {
                            paybackValues = paybackValues + "|" + valueList.get(j);
                        }
                    }


                    //          Load graph
                    if (SolarApp.paybackChartLabels.equals("") && SolarApp.paybackChartValues.equals("")) {
                        SolarApp.paybackChartLabels = paybackYears;
                        SolarApp.paybackChartValues = paybackValues;
                    }
                    // The payback chart uses a 900 width against 550 for the month chart.
                    paybackGraphUrl = "file:///android_asset/barClustered.html?year=" + paybackYears + "&value=" + paybackValues + "&width=900";
                    // The payback chart is loaded, and its listener installed, only if the WebView
                    // reports no URL right after the month chart load was requested; otherwise the
                    // month chart and its listener stay.
                    boolean paybackShown = graphWebView.getUrl() == null;
                    if (paybackShown) {
                        graphWebView.loadUrl(paybackGraphUrl);
                    }
                    // A tap (down then up without a drag) opens the graph full screen
                    graphWebView.setOnTouchListener(new View.OnTouchListener() {
                        // States: 0 idle, 1 pressed, 2 dragging, 3 any other event sequence; each
                        // up resets to 0.
                        private int touchState = 0;

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    if (touchState == 0) {
                                        touchState = 1;
                                    } else {
                                        touchState = 3;
                                    }
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    if (touchState == 1 || touchState == 2) {
                                        touchState = 2;
                                    } else {
                                        touchState = 3;
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    if (touchState == 2) {
                                        touchState = 0;
                                    } else {
                                        touchState = 0;
                                        // Chooses the host reference matching the app mode; both
                                        // branches send the month chart URL with "flaggraph" set
                                        // to "true".
                                        if (!isProfessional) {
                                            Intent wvFullScreen = new Intent(homePage,
                                                    Fragment_GraphDetails.class);
                                            wvFullScreen.putExtra("monthurl", monthGraphUrl);
                                            wvFullScreen.putExtra("flaggraph", "true");
                                            startActivity(wvFullScreen);

                                        } else {
                                            Intent wvFullScreen = new Intent(professionalHomePage,
                                                    Fragment_GraphDetails.class);
                                            wvFullScreen.putExtra("monthurl", monthGraphUrl);
                                            wvFullScreen.putExtra("flaggraph", "true");
                                            startActivity(wvFullScreen);
                                        }
                                    }
                                    break;
                                default:
                                    touchState = 3;
                            }
                            // Returning false lets the WebView handle the event as well, so
                            // scrolling the chart still works.
                            return false;
                        }
                    });

                    if (paybackShown) {
                    // A View holds one touch listener, so this replaces the month listener and
                    // taps then open the payback chart.
                    graphWebView.setOnTouchListener(new View.OnTouchListener() {
                        private int touchState = 0;

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    if (touchState == 0) {
                                        touchState = 1;
                                    } else {
                                        touchState = 3;
                                    }
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    if (touchState == 1 || touchState == 2) {
                                        touchState = 2;
                                    } else {
                                        touchState = 3;
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    if (touchState == 2) {
                                        touchState = 0;
                                    } else {
                                        touchState = 0;
                                        if (!isProfessional) {
                                            Intent wvFullScreen = new Intent(homePage,
                                                    Fragment_GraphDetails.class);
                                            wvFullScreen.putExtra("monthurl", paybackGraphUrl);
                                            // "false" tells the detail screen that the URL is the
                                            // payback chart rather than the month chart.
                                            wvFullScreen.putExtra("flaggraph", "false");
                                            startActivity(wvFullScreen);

                                        } else {
                                            Intent wvFullScreen = new Intent(professionalHomePage,
                                                    Fragment_GraphDetails.class);
                                            wvFullScreen.putExtra("monthurl", paybackGraphUrl);
                                            wvFullScreen.putExtra("flaggraph", "false");
                                            startActivity(wvFullScreen);
                                        }
                                    }
                                    break;
                                default:
                                    touchState = 3;
                            }
                            return false;
                        }
                    });
                    }


                }
            } catch (Exception e) {
                // Any parse or view error ends in a generic server-issue message; fields set
                // before the failure keep their new text.
                Log.e("Error:", e + "");
                showServerIssue(getActivity());
            }
        }
    }


    /**
     * Makes links and redirects load inside this WebView instead of being handed to another app.
     */
    private class UrlLoadingWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // Returning true marks the URL as handled here, since loadUrl above has already
            // started it.
            return true;
        }
    }

}
