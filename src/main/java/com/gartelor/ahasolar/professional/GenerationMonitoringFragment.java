/*
 * Shows solar generation for one project and charts it by day, month or year. bindViews sets
 * today's date, month and year as the starting period, wires the date field, tabs, refresh button
 * and call and navigation rows, and then starts the first fetch. Each later tab or date change
 * stores the new period values in fields and fetches again. GenerationFetchTask posts the project
 * id, the period type and all three date fields in the background, then fills the labels and draws
 * the result on the UI thread. Daily data goes to the line chart, while monthly and yearly data
 * are joined with '|' and handed to a local HTML bar chart in the WebView.
 */
package com.gartelor.ahasolar.professional;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.AppConstants;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenerationMonitoringFragment extends SurveyFormFragment implements View.OnClickListener {
    private EditText dateInput;
    private TextView currentGenerationText, customerNameText, statusText, capacityText, generationText, peakGenerationText, axisLabelText;
    private ImageView statusIcon;
    private LineChart lineChart;
    private Calendar calendar;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * The phone number and the coordinates start empty and are filled only from a server response.
     * The call and navigation rows read them when tapped.
     */
    private String projectId = "", customerPhone = "", latitude = "", longitude = "";
    private LinearLayout callLayout, navigationLayout;
    private String periodType = ""; // D: daily, M: monthly, Y: yearly
    /**
     * dateText holds dd/MM/yyyy for daily requests, monthValue holds a 1-based month "1".."12",
     * and yearValue holds a four-digit year. All three are sent with every request whatever the
     * period type. xLabels and chartValues are rebuilt for each monthly or yearly response.
     */
    private String dateText = "", monthValue = "", yearValue = "", xLabels = "", chartValues = "";
    private WebView barChartWebView;
    private TabLayout periodTabs;
    private EditText deviceSnInput;
    /**
     * Index 0 is January, so a 1-based month m maps to monthNames[m - 1]. The array also supplies
     * the month picker's displayed values, and its length sets that picker's maximum of 12.
     */
    String[] monthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    /**
     * Builds a new formatter on each call and gives a two-digit day and month and a four-digit
     * year, separated by slashes. Locale.US keeps the digits ASCII whatever the device locale.
     */
    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        return format.format(date);
    }

    /**
     * Must run before bindViews, because bindViews ends with a fetch that sends projectId. A
     * missing key leaves projectId null, since Bundle.getString returns null for absent keys.
     */
    private void loadProjectId() {
        if (getArguments() != null) {
            projectId = getArguments().getString("project_id");
        }
    }

    /**
     * Without a network, only a toast appears, and the labels and chart keep their earlier
     * contents.
     */
    private void fetchGenerationData() {
        if (apiClient.isNetworkAvailable()) {
            // Fetch data from server
            new GenerationFetchTask().execute(AppConstants.ApiEndpoints.GENERATION_MONITORING, projectId, periodType, dateText, monthValue, yearValue);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    private void bindViews(View view) {
        customerNameText = view.findViewById(R.id.textViewCustomerName);
        statusText = view.findViewById(R.id.textViewStatus);
        capacityText = view.findViewById(R.id.textViewCapacity);
        generationText = view.findViewById(R.id.textViewGeneration);
        currentGenerationText = view.findViewById(R.id.textViewCurrentGeneration);
        peakGenerationText = view.findViewById(R.id.textViewPeakGenerationOfSystem);
        axisLabelText = view.findViewById(R.id.txtBarHorizonatalLable);
        deviceSnInput = view.findViewById(R.id.edittextDeviceSN);
        dateInput = view.findViewById(R.id.edDate);
        statusIcon = view.findViewById(R.id.imageViewStatus);
        callLayout = view.findViewById(R.id.llCall);
        navigationLayout = view.findViewById(R.id.llNavigation);
        lineChart = view.findViewById(R.id.lineChart);
        barChartWebView = view.findViewById(R.id.webviewBarChart);
        periodTabs = view.findViewById(R.id.tabLayout);

        // The same Calendar seeds the date picker's starting day and receives the chosen day, so
        // the picker reopens on the last choice.
        calendar = Calendar.getInstance();
        dateText = formatDate(calendar.getTime());
        // Calendar.MONTH counts from 0, so adding 1 turns January's 0 into "1". That matches the
        // 1-based month picker and the monthNames lookup.
        monthValue = (calendar.get(Calendar.MONTH) + 1) + "";
        yearValue = calendar.get(Calendar.YEAR) + "";

        // A chosen day changes only dateText. monthValue and yearValue are left as they were, so
        // the month and year tabs keep their own choices.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);

                dateText = formatDate(calendar.getTime());

                dateInput.setText(dateText);

                fetchGenerationData();
            }
        };

        // Daily chart by default
        periodType = "D";
        // These values match tab 0, so the first fetch below asks for daily data for today.
        axisLabelText.setText("hours");
        dateInput.setText(dateText);

        // Refresh button
        if (!isProfessional) {
            // The cast must match the host: HomePage when not professional, ProfessionalHomePage
            // otherwise. Any other host throws ClassCastException.
            if (getActivity() != null) {
                ((HomePage) getActivity()).btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fetchGenerationData();
                    }
                });
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fetchGenerationData();
                    }
                });
            }
        }

        // Each tab sets the period type, the axis unit, the date field text and which chart view
        // is shown, then fetches again. Reselecting the current tab does nothing.
        periodTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    // Daily chart
                    periodType = "D";
                    axisLabelText.setText("hours");
                    dateInput.setText(dateText);
                    barChartWebView.setVisibility(View.GONE);
                    lineChart.setVisibility(View.VISIBLE);
                } else if (tab.getPosition() == 1) {
                    // Monthly chart
                    periodType = "M";
                    axisLabelText.setText("days");
                    // monthValue "3", for example, picks monthNames[2], and the field shows
                    // "March" followed by yearValue.
                    if (!monthValue.isEmpty()) {
                        dateInput.setText(monthNames[Integer.parseInt(monthValue) - 1] + " " + yearValue);
                    }
                    barChartWebView.setVisibility(View.VISIBLE);
                    lineChart.setVisibility(View.GONE);
                } else if (tab.getPosition() == 2) {
                    // Yearly chart
                    periodType = "Y";
                    axisLabelText.setText("months");
                    dateInput.setText(yearValue);
                    barChartWebView.setVisibility(View.VISIBLE);
                    lineChart.setVisibility(View.GONE);
                }

                fetchGenerationData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // WebView settings
        barChartWebView.getSettings().setJavaScriptEnabled(true);
        barChartWebView.getSettings().setJavaScriptEnabled(true);
        // The WebView loads nothing here. A page is loaded only in onPostExecute, when monthly or
        // yearly data arrive.
        barChartWebView.setWebChromeClient(new WebChromeClient());
        barChartWebView.setHorizontalScrollBarEnabled(true);

        dateInput.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        navigationLayout.setOnClickListener(this);

        // Setup line chart
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setPinchZoom(false);
        // Both y axes start at zero. The fill formatter in showChartData reads the left axis
        // minimum, so the shaded area reaches down to 0.
        lineChart.getAxisLeft().setAxisMinimum(0);
        lineChart.getAxisRight().setAxisMinimum(0);
        lineChart.getLegend().setForm(Legend.LegendForm.LINE);

        // This first fetch uses the defaults set above: daily type and today's date.
        fetchGenerationData();
    }

    /**
     * Reuses the chart's first dataset when one exists and swaps in the new entries, so the
     * styling set on creation is kept. Only the first call builds and styles a dataset, and an
     * empty list simply gives an empty line.
     */
    private void showChartData(ArrayList<Entry> values) {
        LineDataSet lineDataSet;
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            lineDataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            lineDataSet.setValues(values);
            lineDataSet.notifyDataSetChanged();
            lineChart.invalidate();
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // create a dataset
            lineDataSet = new LineDataSet(values, "");
            lineDataSet.setDrawIcons(false);
            lineDataSet.enableDashedLine(10f, 5f, 0f);
            lineDataSet.setColor(getResources().getColor(R.color.colorPrimary));
            lineDataSet.setCircleColor(getResources().getColor(R.color.colorPrimary));

            lineDataSet.setLineWidth(1f);
            lineDataSet.setCircleRadius(3f);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setFormLineWidth(1f);
            lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0f));
            lineDataSet.setFormSize(15f);
            lineDataSet.setValueTextSize(9f);
            lineDataSet.enableDashedHighlightLine(10f, 5f, 0f);
            lineDataSet.setDrawFilled(true);

            lineDataSet.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // Returns the left axis minimum, which bindViews fixes at 0, as the baseline
                    // for the fill.
                    return lineChart.getAxisLeft().getAxisMinimum();
                }
            });

            // set the filled area
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // fill drawable only used on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
                lineDataSet.setFillDrawable(drawable);
            } else {
                lineDataSet.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet);

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            lineChart.setData(data);
        }
    }

    /**
     * Offers months 1..12 shown by name and years from ten before to ten after the current year.
     * Both wheels start from the stored fields, or from today when a field is empty. Submit stores
     * both values and fetches again, while Cancel or a touch outside leaves them unchanged.
     */
    private void showMonthYearPicker() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_number_picker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        Button submitBtn, cancelBtn;
        TextView title;
        final NumberPicker monthPicker, yearPicker;

        submitBtn = dialog.findViewById(R.id.btnOk);
        cancelBtn = dialog.findViewById(R.id.btnCancel);
        title = dialog.findViewById(R.id.textViewTitle);
        monthPicker = dialog.findViewById(R.id.numberPickerMonth);
        yearPicker = dialog.findViewById(R.id.numberPickerYear);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(monthNames.length);
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR) + 10);
        yearPicker.setMinValue(Calendar.getInstance().get(Calendar.YEAR) - 10);
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setWrapSelectorWheel(false);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(yearValue.isEmpty() ? Calendar.getInstance().get(Calendar.YEAR) : Integer.parseInt(yearValue));
        // The picker's value is 1-based, like monthValue. No conversion is needed here, only in
        // the monthNames lookup.
        monthPicker.setValue(monthValue.isEmpty() ? Calendar.getInstance().get(Calendar.MONTH) + 1 : Integer.parseInt(monthValue));

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthValue = String.valueOf(monthPicker.getValue());
                yearValue = String.valueOf(yearPicker.getValue());

                // A picker value of 12 gives monthNames[11], "December".
                dateInput.setText(monthNames[monthPicker.getValue() - 1] + " " + yearValue);

                fetchGenerationData();

                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Uses the same dialog layout as the month picker, with the month wheel hidden. Only yearValue
     * changes on submit, and monthValue is kept for the month tab.
     */
    private void showYearPicker() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_number_picker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        Button submitBtn, cancelBtn;
        TextView title;
        final NumberPicker monthPicker, yearPicker;

        submitBtn = dialog.findViewById(R.id.btnOk);
        cancelBtn = dialog.findViewById(R.id.btnCancel);
        title = dialog.findViewById(R.id.textViewTitle);
        monthPicker = dialog.findViewById(R.id.numberPickerMonth);
        yearPicker = dialog.findViewById(R.id.numberPickerYear);

        monthPicker.setVisibility(View.GONE);
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR) + 10);
        yearPicker.setMinValue(Calendar.getInstance().get(Calendar.YEAR) - 10);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(yearValue.isEmpty() ? Calendar.getInstance().get(Calendar.YEAR) : Integer.parseInt(yearValue));

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yearValue = String.valueOf(yearPicker.getValue());

                dateInput.setText(yearValue);

                fetchGenerationData();

                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Dispatches by view id. The date field opens the picker that matches periodType, the call row
     * dials customerPhone, and the navigation row opens a maps query for the stored coordinates.
     * Any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.edDate) {
            if (id != R.id.llCall) {
                if (id == R.id.llNavigation) {
                    try {
                        // Coordinates go into the query as plain text. After a response, this row
                        // is invisible when either coordinate is empty. An exception from building
                        // the URI or starting the activity is caught and only logged.
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " ( Your Location )"));
                        startActivity(intent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                ApiClient.dialPhone(customerPhone, getActivity());
            }
        } else if (periodType.equals("D")) {
            // Opens on the Calendar's current day. The maximum is now, so future days cannot be
            // picked.
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
            dpd.show();
        } else if (periodType.equals("M")) {
            showMonthYearPicker();
        } else if (periodType.equals("Y")) {
            showYearPicker();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_generation_monitoring, container, false);

        // Order matters: projectId must be loaded before bindViews starts the first fetch.
        loadProjectId();
        bindViews(v);

        return v;
    }

    /**
     * Restores the host's header when the view goes away. A non-professional host gets its
     * projects title back, with the header title and refresh button hidden. A professional host
     * shows the stored project name and hides refresh.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).txtTitle.setText
                        (getString(R.string.drwr_my_projects));
                ((HomePage) getActivity()).txtTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).txtHeaderTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).btnRefresh.setVisibility(View.GONE);
            }

        } else {
            if (getActivity() != null) {
                ProfessionalHomePage homeActivity = (ProfessionalHomePage) getActivity();
                homeActivity.txtTitle.setText(prefs.getValue
                        (getActivity(), "proj_name"));
                homeActivity.txtTitle.setVisibility(View.VISIBLE);
                homeActivity.btnRefresh.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Shows the generation-monitoring header and the refresh button on every resume. The refresh
     * click handler itself is set once, in bindViews.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).txtHeaderTitle.setText
                        (R.string.header_generation_monitoring);
                ((HomePage) getActivity()).txtHeaderTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).headerActionView.setVisibility(View.GONE);
                ((HomePage) getActivity()).headerMenuView.setVisibility(View.GONE);
                ((HomePage) getActivity()).btnRefresh.setVisibility(View.VISIBLE);
            }
        } else {
            if (getActivity() != null) {
                ProfessionalHomePage homeActivity = (ProfessionalHomePage) getActivity();
                homeActivity.txtTitle.setVisibility(View.VISIBLE);

                homeActivity.txtTitle.setText(getResources().getString(R.string.header_generation_monitoring));
                homeActivity.btnRefresh.setVisibility(View.VISIBLE);
            }

        }
    }

    /** Task to fetch the generation data from server */
    class GenerationFetchTask extends AsyncTask<String, String, String> {
        /**
         * params come in the order of the execute call: endpoint, project id, period type, date,
         * month and year. They are turned into JSON and signed, then posted with the stored token.
         * The returned string goes to onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("project_id", params[1]);
            paramMap.putValue("type", params[2]);
            paramMap.putValue("log_date", params[3]);
            paramMap.putValue("log_month", params[4]);
            paramMap.putValue("log_year", params[5]);
            String json = "" + apiClient.toJson(paramMap);
            String data = apiClient.requestHelper.sign(json);
            return apiClient.postForm(params[0], paramMap, data, prefs.getValue(context, "token"));
        }

        /**
         * Runs on the UI thread. Any exception inside the try, such as a missing key or a number
         * that does not parse, goes to showServerIssue; the loading dialog is dismissed on both paths.
         */
        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);

            Log.v("Result:", output);
            try {
                JSONObject outputObject = new JSONObject(output);
                // Only a "type" of "ok", in any letter case, is processed. Otherwise the server's
                // "msg" is shown in a toast.
                if (outputObject.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject dataObject = outputObject.getJSONObject("result");
                    if (dataObject.has("ProjectInfo")) {
                        // When ProjectInfo is missing or not an object, nothing on screen changes,
                        // and the dialog is still dismissed below.
                        if (dataObject.get("ProjectInfo") instanceof JSONObject) {
                            // The "0.00" pattern rounds to two places, so "12.3456" shows as
                            // "12.35 kWh".
                            DecimalFormat df = new DecimalFormat("0.00");
                            JSONObject projectInfoObject = dataObject.getJSONObject("ProjectInfo");
                            customerNameText.setText(projectInfoObject.getString("Customer_Name"));
                            statusText.setText(projectInfoObject.getString("Plant_Status"));
                            deviceSnInput.setText(projectInfoObject.getString("Device_SRNo"));
                            statusIcon.setImageResource(projectInfoObject.getString("Plant_Status").equalsIgnoreCase("online") ?
                                    R.drawable.status_active : R.drawable.status_unknown
                            );
                            capacityText.setText(projectInfoObject.getString("PV_Capacity"));

                            String totalGeneration = projectInfoObject.getString("Total_Generation");
                            String currentGeneration = projectInfoObject.getString("Current_Generation");
                            String peakGeneration = projectInfoObject.getString("Peak_Generation");
                            // For a JSON null, getString gives the text "null", so the isNull
                            // check is what keeps parseFloat from throwing. When a value is null
                            // or empty, the label keeps its earlier text.
                            if (!projectInfoObject.isNull("Total_Generation") && !totalGeneration.isEmpty())
                                generationText.setText(df.format(Float.parseFloat(totalGeneration)) + " kWh");
                            if (!projectInfoObject.isNull("Current_Generation") && !currentGeneration.isEmpty())
                                currentGenerationText.setText(df.format(Float.parseFloat(currentGeneration)) + " kW");
                            if (!projectInfoObject.isNull("Peak_Generation") && !peakGeneration.isEmpty())
                                peakGenerationText.setText(df.format(Float.parseFloat(peakGeneration)) + " h");

                            customerPhone = projectInfoObject.getString("Customer_Phone");
                            latitude = projectInfoObject.getString("lat");
                            longitude = projectInfoObject.getString("lng");
                            // INVISIBLE keeps the row's layout space but stops it from taking
                            // taps.
                            callLayout.setVisibility(customerPhone.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                            navigationLayout.setVisibility((latitude.isEmpty() || longitude.isEmpty()) ? View.INVISIBLE : View.VISIBLE);

                            JSONArray chartDataObject = projectInfoObject.getJSONArray("chart_data");
                            if (periodType.equals("D")) {
                                // Create data and update for daily graph
                                ArrayList<Entry> values = new ArrayList<>();

                                for (int i = 0; i < chartDataObject.length(); i++) {
                                    JSONObject dataObj = chartDataObject.getJSONObject(i);

                                    String timeOfDay = dataObj.getString("Hour");
                                    String genData = dataObj.getString("Generation").isEmpty() ? "0" : dataObj.getString("Generation");

                                    // x is the row index i (0, 1, 2 and so on), so points are
                                    // evenly spaced in response order. An empty Generation becomes
                                    // 0.
                                    values.add(new Entry(i, Float.parseFloat(genData), getResources().getDrawable(R.drawable.star)));
                                }

                                barChartWebView.setVisibility(View.GONE);
                                lineChart.setVisibility(View.VISIBLE);
                                showChartData(values);
                            } else if (periodType.equals("M")) {
                                // Create data array of days and values for monthly graph
                                xLabels = "";
                                chartValues = "";
                                for (int i = 0; i < chartDataObject.length(); i++) {
                                    JSONObject dataObj = chartDataObject.getJSONObject(i);

                                    String timeOfDay = dataObj.getString("day");
                                    String genData = dataObj.getString("Generation").isEmpty() ? "0" : dataObj.getString("Generation");

                                    // Rows with days "1" and "2" and Generation "4.5" and "" give
                                    // xLabels "1|2" and chartValues "4.5|0".
                                    xLabels = xLabels.isEmpty() ? timeOfDay : (xLabels + "|" + timeOfDay);
                                    chartValues = chartValues.isEmpty() ? genData : (chartValues + "|" + genData);
                                }

                                barChartWebView.setVisibility(View.VISIBLE);
                                lineChart.setVisibility(View.GONE);

                                if (!chartValues.isEmpty() && !xLabels.isEmpty()) {
                                    // Labels and values go as the year and value query parameters,
                                    // with a fixed width of 550. With no rows, nothing loads and
                                    // the earlier bar chart stays.
                                    barChartWebView.loadUrl("file:///android_asset/barClustered.html?year=" + xLabels + "&value=" + chartValues + "&width=" + 550);
                                }
                            } else if (periodType.equals("Y")) {
                                // Create data array of months and values for yearly graph
                                xLabels = "";
                                chartValues = "";
                                for (int i = 0; i < chartDataObject.length(); i++) {
                                    JSONObject dataObj = chartDataObject.getJSONObject(i);

                                    // Same joining as the monthly branch, with labels taken from
                                    // "Month" instead of "day".
                                    String timeOfDay = dataObj.getString("Month");
                                    String genData = dataObj.getString("Generation").isEmpty() ? "0" : dataObj.getString("Generation");

                                    xLabels = xLabels.isEmpty() ? timeOfDay : (xLabels + "|" + timeOfDay);
                                    chartValues = chartValues.isEmpty() ? genData : (chartValues + "|" + genData);
                                }

                                barChartWebView.setVisibility(View.VISIBLE);
                                lineChart.setVisibility(View.GONE);

                                if (!chartValues.isEmpty() && !xLabels.isEmpty()) {
                                    barChartWebView.loadUrl("file:///android_asset/barClustered.html?year=" + xLabels + "&value=" + chartValues + "&width=" + 550);
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, outputObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(context);
            }
            progressHelper.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progressHelper is shared with the enclosing fragment. A new dialog is made for each
            // fetch, and onPostExecute dismisses it.
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }
    }
}
