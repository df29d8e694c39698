/*
 * Lists the user's applications in a paged RecyclerView. It lets them search by consumer number,
 * filter through a dialog of spinners and date fields, and start OTP verification or payment for a
 * row. onCreateView reads an optional status argument, fetches the filter options in the
 * background and loads page 1; scrolling to the end loads the next page while pageCount is above
 * currentPage. The filter ids and dates are fields shared by the dialog, the spinner callback and
 * ApplicationsLoadTask, which sends all of them with every page request. Payment fetches details
 * through PaymentDetailsTask, builds hashed params in startPayment, and marks the row paid when
 * request code 1 returns RESULT_OK.
 */
package com.gartelor.ahasolar.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.PayUPaymentActivity;
import com.gartelor.ahasolar.adapter.ApplicationAdapter;
import com.gartelor.ahasolar.adapter.SpinnerModelAdapter;
import com.gartelor.ahasolar.config.AhaSolarApi;
import com.gartelor.ahasolar.config.ApiConfig.ApiEndpoints;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ApplicationActionListener;
import com.gartelor.ahasolar.model.ApplicationDetails;
import com.gartelor.ahasolar.model.SpinnerModel;
import com.gartelor.ahasolar.professional.OtpFragment;
import com.evotarsolar.app.R;
import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the row action listener for the adapter, the click listener for the search text and
 * filter button, and the selection listener for all six filter spinners, so each callback switches
 * on the view id or the action string to tell its sources apart.
 */
public class MyApplicationsFragment extends SurveyFormFragment
        implements ApplicationActionListener, View.OnClickListener, AdapterView.OnItemSelectedListener {

    private View rootView;
    private EditText consumerNoEdit;
    private TextView searchButton;
    private TextView noRecordView;
    private FloatingActionButton filterFab;
    /**
     * Bound only when the filter dialog is built, and rebound each time it opens; resetFilters and
     * populateFilterSpinners use them, so both must run only after showFilterDialog has looked
     * them up.
     */
    Spinner statusSpinner, branchSpinner, coWorkerSpinner, projectTypeSpinner, categorySpinner, schemeSpinner;
    private RecyclerView recyclerView;
    private ApplicationActionListener itemListener;
    private ApplicationAdapter applicationsAdapter;
    /**
     * Index of the row whose action was triggered last; onActivityResult uses it to mark that row
     * as paid, so it must still point at the same row when the payment activity returns.
     */
    private int selectedPosition;
    private LinearLayoutManager layoutManager;
    /**
     * Reused for every payment: each call overwrites the same keys and never clears the map, so
     * entries from an earlier payment remain until they are replaced.
     */
    private final HashMap<String, String> paymentParams = new HashMap<>();
    /**
     * Backing list handed to the adapter by reference; it is always changed in place and followed
     * by notifyDataSetChanged, so the adapter sees the same contents.
     */
    ArrayList<ApplicationDetails> applications = new ArrayList<>();
    /**
     * True from a page load's onPreExecute until its onPostExecute; the scroll listener checks it
     * so fast scrolling does not start a second request for the same page.
     */
    private boolean isLoading = false;
    /**
     * Total pages reported by the server; stays 0 until the first successful response, which keeps
     * the scroll listener from paging before then.
     */
    private int pageCount = 0;
    /**
     * One-based page to request next; onPostExecute overwrites it with the server's CurrentPage,
     * and search, submit and clear set it back to 1 before loading.
     */
    private int currentPage = 1;
    /**
     * Filter ids sent with each page request; an empty string means no filter and matches the
     * placeholder entry at index 0 of every spinner list.
     */
    private String statusId = "";
    private String branchId = "";
    private String coWorkerId = "";
    private String projectTypeId = "";
    private String categoryId = "";
    private String schemeId = "";
    /**
     * Dates held in dd-MM-yyyy form as written by the date picker; empty means no bound.
     */
    private String fromDate = "";
    private String toDate = "";
    /**
     * Raw response from FilterOptionsTask, parsed again each time the dialog opens; while it is
     * still empty the parse throws, the exception is caught and the spinners show only their
     * placeholders.
     */
    private String filterOptionsJson = "";
    /**
     * Each list holds a placeholder at index 0 followed by the server entries, so a spinner
     * position indexes the same item in its list, which onItemSelected relies on.
     */
    private final ArrayList<SpinnerModel> statusList = new ArrayList<>();
    private final ArrayList<SpinnerModel> branchList = new ArrayList<>();
    private final ArrayList<SpinnerModel> coWorkerList = new ArrayList<>();
    private final ArrayList<SpinnerModel> projectTypeList = new ArrayList<>();
    private final ArrayList<SpinnerModel> categoryList = new ArrayList<>();
    private final ArrayList<SpinnerModel> schemeList = new ArrayList<>();

    public MyApplicationsFragment() {}

    /**
     * Sets every filter id and date back to empty, moves each spinner to its placeholder at index
     * 0, then closes the dialog and reloads from page 1. Text in the consumer number field is left
     * as it is, so a search term still applies to the reloaded list.
     */
    private void resetFilters(Dialog dialog) {
        statusId = "";
        branchId = "";
        coWorkerId = "";
        projectTypeId = "";
        categoryId = "";
        schemeId = "";
        fromDate = "";
        toDate = "";

        statusSpinner.setSelection(0);
        branchSpinner.setSelection(0);
        coWorkerSpinner.setSelection(0);
        projectTypeSpinner.setSelection(0);
        categorySpinner.setSelection(0);
        schemeSpinner.setSelection(0);

        dialog.dismiss();
        currentPage = 1;
        loadApplications(false);
    }

    /**
     * Only applicationStatusId is kept, as the starting status filter; it must be read before
     * initViews so the first page request already carries it.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("previous_screen_header", "");
            String stringExtra = arguments.getString("applicationStatusId", "");
            statusId = stringExtra;
        }
    }

    /**
     * Passes the endpoint, the current page as text and the consumer number text as url[0], url[1]
     * and url[2] of the task. Without a network it only shows a toast, so isLoading and
     * currentPage stay unchanged.
     */
    private void loadApplications(boolean isNewLoad) {
        if (apiClient.isNetworkAvailable())
            new ApplicationsLoadTask(isNewLoad).execute(ApiEndpoints.MY_APPLICATIONS, "" + currentPage, consumerNoEdit.getText().toString());
        else Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds the list views, attaches the adapter to the shared applications list, starts the
     * filter options request and the first page load, and installs the paging scroll listener.
     */
    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycleApplications);
        consumerNoEdit = view.findViewById(R.id.edtConsumerNo);
        searchButton = view.findViewById(R.id.txtSearch);
        noRecordView = view.findViewById(R.id.tvNoRecordFound);
        filterFab = view.findViewById(R.id.fabFilter);

        itemListener = this;
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        applicationsAdapter = new ApplicationAdapter(getActivity(), applications, itemListener);
        recyclerView.setAdapter(applicationsAdapter);
        // Both requests run at the same time; opening the filter dialog before the options arrive
        // shows spinners with placeholders only.
        new FilterOptionsTask().execute(ApiEndpoints.MY_APPLICATION_FILTERS);
        loadApplications(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 10 rows loaded and rows 5 to 9 on screen, 5 + 5 >= 10 reaches the
                // end; if pageCount is 3 and currentPage is 1, page 2 is requested.
                // findFirstVisibleItemPosition returns -1 on an empty list, so the last check
                // prevents paging then.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // Load the next page once the end of the list is reached
                if (!isLoading && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                    if (pageCount > currentPage) {
                        ++currentPage;
                        loadApplications(false);
                    }
                }
            }
        });
        searchButton.setOnClickListener(this);
        filterFab.setOnClickListener(this);
    }

    /**
     * Builds a new full-screen dialog on each call and rebinds the spinner fields to its views.
     * Choices are written to the id fields as soon as a spinner changes, so closing with the close
     * image keeps them and they apply to the next load.
     */
    private void showFilterDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(1);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_filter_my_application);

        Window window = dialog.getWindow();
        // Copies the window's current attributes first so that only width, height and gravity are
        // changed.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        statusSpinner = dialog.findViewById(R.id.spinnerApplicationStatus);
        branchSpinner = dialog.findViewById(R.id.spBranch);
        coWorkerSpinner = dialog.findViewById(R.id.spCoWorker);
        projectTypeSpinner = dialog.findViewById(R.id.spProjectType);
        categorySpinner = dialog.findViewById(R.id.spProjectCategory);
        schemeSpinner = dialog.findViewById(R.id.spSchemeYear);
        ImageView closeImage = dialog.findViewById(R.id.imageView_close);
        Button clearButton = dialog.findViewById(R.id.btnClear);
        Button submitButton = dialog.findViewById(R.id.btnSubmit);
        final EditText fromDateEdit = dialog.findViewById(R.id.editTextFromDate);
        final EditText toDateEdit = dialog.findViewById(R.id.editToDate);
        fromDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(fromDateEdit, true);
            }
        });
        toDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(toDateEdit, false);
            }
        });

        statusSpinner.setOnItemSelectedListener(this);
        branchSpinner.setOnItemSelectedListener(this);
        coWorkerSpinner.setOnItemSelectedListener(this);
        projectTypeSpinner.setOnItemSelectedListener(this);
        categorySpinner.setOnItemSelectedListener(this);
        schemeSpinner.setOnItemSelectedListener(this);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The ids and dates are already stored by the spinner callback and the date picker, so
        // submit only resets to page 1 and reloads.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                currentPage = 1;
                loadApplications(false);
            }
        });
        // Empties the visible date fields here because resetFilters only clears the stored values
        // and the spinners.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDateEdit.setText("");
                toDateEdit.setText("");
                resetFilters(dialog);
            }
        });
        // Has to follow the findViewById calls above, because it sets adapters on the spinners and
        // restores their selections.
        populateFilterSpinners(fromDateEdit, toDateEdit);
        dialog.show();
    }

    /**
     * Opens a picker on today's date and writes the chosen day both to the field and to fromDate
     * or toDate. monthOfYear is zero-based, so 2 means March and formats as 03 through the
     * calendar in dd-MM-yyyy.
     */
    private void showDatePicker(EditText editText, boolean isFromDate) {
        Calendar systemCalendar = Calendar.getInstance();
        final Calendar calendar = Calendar.getInstance();
        systemCalendar.set(Calendar.YEAR, systemCalendar.get(Calendar.YEAR));
        systemCalendar.set(Calendar.MONTH, systemCalendar.get(Calendar.MONTH));
        systemCalendar.set(Calendar.DAY_OF_MONTH, systemCalendar.get(Calendar.DAY_OF_MONTH));
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                String dateStr = sdf.format(calendar.getTime());
                editText.setText(dateStr);
                if (isFromDate)
                    fromDate = dateStr;
                else toDate = dateStr;
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Selects the first entry whose id matches ignoring case; an empty id, or one not in the list,
     * leaves the spinner where it is, which after a new adapter is the placeholder.
     */
    private void selectSpinnerItem(String id, ArrayList<SpinnerModel> spinnerModelList, Spinner spinner) {
        if (id.length() > 0) {
            for (int i = 0; spinnerModelList.size() > i; i++) {
                if (spinnerModelList.get(i).getId().equalsIgnoreCase(id)) {
                    spinner.setSelection(i);
                    return;
                }
            }
        }
    }

    /**
     * Rebuilds all six lists each time the dialog opens: placeholder first, then the parsed server
     * arrays, then it restores the stored dates and selections so a reopened dialog shows the
     * earlier choices.
     */
    private void populateFilterSpinners(EditText fromDateEdit, EditText toDateEdit) {
        statusList.clear();
        branchList.clear();
        coWorkerList.clear();
        projectTypeList.clear();
        categoryList.clear();
        schemeList.clear();

        statusList.add(new SpinnerModel("", "Select Status"));
        branchList.add(new SpinnerModel("", "Select Branch"));
        coWorkerList.add(new SpinnerModel("", "Select CoWorker"));
        projectTypeList.add(new SpinnerModel("", "Select Project Type"));
        categoryList.add(new SpinnerModel("", "Select Category"));
        schemeList.add(new SpinnerModel("", "Select Scheme"));

        try {
            JSONObject jsonObject = new JSONObject(filterOptionsJson);
            // All six arrays are fetched before any is added, so a single missing key throws
            // before any list grows and every spinner is left with only its placeholder.
            if (jsonObject.getString("type").equals("ok")) {
                JSONObject objectResult = jsonObject.getJSONObject("result");
                JSONArray statusJsonArray = objectResult.getJSONArray("application_status");
                JSONArray branchJsonArray = objectResult.getJSONArray("branchlist");
                JSONArray coWorkerJsonArray = objectResult.getJSONArray("coworkerlist");
                JSONArray projectTypeJsonArray = objectResult.getJSONArray("projectType");
                JSONArray categoryJsonArray = objectResult.getJSONArray("customertype");
                JSONArray schemeJsonArray = objectResult.getJSONArray("scheme_list");

                statusList.addAll(new Gson().fromJson(statusJsonArray.toString(), new TypeToken<ArrayList<SpinnerModel>>() {}.getType()));
                branchList.addAll(new Gson().fromJson(branchJsonArray.toString(), new TypeToken<ArrayList<SpinnerModel>>() {}.getType()));
                coWorkerList.addAll(new Gson().fromJson(coWorkerJsonArray.toString(), new TypeToken<ArrayList<SpinnerModel>>() {}.getType()));
                projectTypeList.addAll(new Gson().fromJson(projectTypeJsonArray.toString(), new TypeToken<ArrayList<SpinnerModel>>() {}.getType()));
                categoryList.addAll(new Gson().fromJson(categoryJsonArray.toString(), new TypeToken<ArrayList<SpinnerModel>>() {}.getType()));
                schemeList.addAll(new Gson().fromJson(schemeJsonArray.toString(), new TypeToken<ArrayList<SpinnerModel>>() {}.getType()));

            } else {
                // Any type other than ok shows the server's msg, and the spinners still get their
                // placeholder-only lists below.
                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (fromDate.length() > 0)
            fromDateEdit.setText(fromDate);
        if (toDate.length() > 0)
            toDateEdit.setText(toDate);

        SpinnerModelAdapter statusSpinnerAdapter = new SpinnerModelAdapter(getActivity(), statusList);
        statusSpinner.setAdapter(statusSpinnerAdapter);
        SpinnerModelAdapter branchSpinnerAdapter = new SpinnerModelAdapter(getActivity(), branchList);
        branchSpinner.setAdapter(branchSpinnerAdapter);
        SpinnerModelAdapter coWorkerSpinnerAdapter = new SpinnerModelAdapter(getActivity(), coWorkerList);
        coWorkerSpinner.setAdapter(coWorkerSpinnerAdapter);
        SpinnerModelAdapter projectTypeSpinnerAdapter = new SpinnerModelAdapter(getActivity(), projectTypeList);
        projectTypeSpinner.setAdapter(projectTypeSpinnerAdapter);
        SpinnerModelAdapter customerTypeSpinnerAdapter = new SpinnerModelAdapter(getActivity(), categoryList);
        categorySpinner.setAdapter(customerTypeSpinnerAdapter);
        SpinnerModelAdapter subSidySpinnerAdapter = new SpinnerModelAdapter(getActivity(), schemeList);
        schemeSpinner.setAdapter(subSidySpinnerAdapter);

        selectSpinnerItem(statusId, statusList, statusSpinner);
        selectSpinnerItem(branchId, branchList, branchSpinner);
        selectSpinnerItem(coWorkerId, coWorkerList, coWorkerSpinner);
        selectSpinnerItem(projectTypeId, projectTypeList, projectTypeSpinner);
        selectSpinnerItem(categoryId, categoryList, categorySpinner);
        selectSpinnerItem(schemeId, schemeList, schemeSpinner);
    }

    /**
     * Reads the customer and transaction fields from the payment details, takes the merchant key
     * and salt from prefs, and passes the filled map and salt to DialogUtils.generateHash. hash
     * and service_provider are added after the hash is computed, so they are not part of its
     * input. A missing field is caught and logged, and the activity is still started with the map
     * as it stands.
     */
    private synchronized void startPayment(JSONObject jsonObject) {
        try {
            String phone = jsonObject.getString("phone");
            String productInfo = jsonObject.getString("productinfo");
            String firstName = jsonObject.getString("firstname");
            String txnId = jsonObject.getString("txnid");
            String amount = jsonObject.getString("amount");
            String email = jsonObject.getString("email");
            String udf1 = jsonObject.getString("udf1");
            String merchantKey = prefs.getValue(getActivity(), "merchant_key");
            String merchantSalt = prefs.getValue(getActivity(), "merchant_salt");
            paymentParams.put("key", merchantKey);
            paymentParams.put("txnid", txnId);
            paymentParams.put("amount", amount);
            paymentParams.put("productinfo", productInfo);
            paymentParams.put("firstname", firstName);
            paymentParams.put("email", email);
            paymentParams.put("phone", phone);
            paymentParams.put("surl", ApiEndpoints.PAYMENT_SUCCESS_URL);
            paymentParams.put("furl", ApiEndpoints.PAYMENT_FAILURE_URL);
            paymentParams.put("udf1", udf1);

            String hash = DialogUtils.generateHash(paymentParams, merchantSalt);
            paymentParams.put("hash", hash);
            paymentParams.put("service_provider", "payu_paisa");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(getActivity(), PayUPaymentActivity.class);
        intent.putExtra("url", prefs.getValue(context, "payumoneyurl"));
        intent.putExtra("params", paymentParams);
        // Request code 1 is the value onActivityResult checks to recognise this payment.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onApplicationAction(int position, ApplicationDetails application, String action) {
        selectedPosition = position;
        switch (action) {
            case "APPLICATION_DETAILS":
                Fragment applicationDetailsFragment = new ApplicationDetailFragment();
                Bundle applicationFormDetailBundle = new Bundle();
                applicationFormDetailBundle.putString("application_form_id", application.getApp_id_encode());
                applicationFormDetailBundle.putLong("edit", application.getEdit());
                applicationDetailsFragment.setArguments(applicationFormDetailBundle);
                if (!isProfessional)
                    replaceFragment(applicationDetailsFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                else
                    replaceFragment(applicationDetailsFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case "APPLICATION_PAYMENT":
                if (application.getVarify_otp().equalsIgnoreCase("0")) {
                    Fragment otpFragment = new OtpFragment();
                    Bundle otpBundle = new Bundle();
                    otpBundle.putString("application_form_id", application.getApp_id_encode());
                    otpBundle.putBoolean("is_from_apply_online", false);
                    otpFragment.setArguments(otpBundle);
                    replaceFragment(otpFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    if (application.getPayment_status().equals("0")) {
                        new PaymentDetailsTask().execute(ApiEndpoints.PAYMENT_DETAILS, application.getApp_id_encode());
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    if (data.hasExtra("result")) {
                        String result = data.getStringExtra("result");
                        Log.v("success", result);
                        ApplicationDetails update = applications.get(selectedPosition);
                        update.setPayment_status("1");
                        applications.set(selectedPosition, update);
                        if (applicationsAdapter != null) applicationsAdapter.notifyDataSetChanged();
                    }
                }
            } else if (Activity.RESULT_CANCELED == resultCode) {
                if (data != null) {
                    if (data.hasExtra("result")) {
                        String result = data.getStringExtra("result");
                        Log.v("failed", result);
                        Toast.makeText(getActivity(), "Payment Failed | Cancelled.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    /**
     * Loads one page of applications with the current filters and either replaces or extends the
     * shared list depending on the page the server reports.
     */
    @SuppressLint("StaticFieldLeak")
    class ApplicationsLoadTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        public ApplicationsLoadTask(boolean isNewLoad) {
        }

        /**
         * Reads the filter fields when the request is sent, not when the task is created.
         * consumer_no is added only when the search text is non-empty, and the JSON of the params
         * is signed and posted with the stored token.
         */
        @Override
        protected String doInBackground(String... url) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("page", url[1]);
            paramMap.putValue("status", statusId);
            paramMap.putValue("branch_id", branchId);
            paramMap.putValue("created_by", coWorkerId);
            paramMap.putValue("para_project_type_id", projectTypeId);
            paramMap.putValue("customer_type", categoryId);
            paramMap.putValue("scheme_id", schemeId);
            paramMap.putValue("from_date", fromDate);
            paramMap.putValue("to_date", toDate);
            if (!(url[2].length() == 0))
                paramMap.putValue("consumer_no", url[2]);

            return apiClient.postForm(url[0], paramMap,
                    apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));
        }

        /**
         * The server's CurrentPage replaces the local one; page 1 clears the list so a new search
         * or filter replaces the rows, and later pages append to them. The no-record view is shown
         * only when the list ends up empty.
         */
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            Log.i("MyAppsAsync", response);
            isLoading = false;
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                if (jsonObject.getString("type").equals("ok")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    pageCount = jsonObject.getInt("page_count");
                    currentPage = jsonObject.getInt("CurrentPage");
                    if (currentPage == 1)
                        applications.clear();
                    applications.addAll(
                            new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<ApplicationDetails>>() {
                            }.getType()));
                    noRecordView.setVisibility(applications.size() > 0 ? View.GONE : View.VISIBLE);
                    applicationsAdapter.notifyDataSetChanged();
                } else
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Sets isLoading before the background work starts, so the scroll listener cannot queue
         * another page while this one is in flight.
         */
        @Override
        protected void onPreExecute() {
            isLoading = true;
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Fetches the payment fields for one application, whose encoded id arrives as url[1], and on
     * an ok response hands its result object to startPayment; any other type shows the server's
     * msg.
     */
    class PaymentDetailsTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... url) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("application_form_id", url[1]);
            return apiClient.postForm(url[0], paramMap,
                    apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            Log.i("PaymentDetailAsync", response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                    startPayment(jsonObject1);
                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Fetches the filter options with a five-character random value as the only param, and stores
     * the raw response without parsing it; populateFilterSpinners parses it whenever the dialog
     * opens.
     */
    class FilterOptionsTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String randomString = AhaSolarApi.randomString(5);
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("random", randomString);
            return apiClient.postForm(params[0], paramMap,
                    apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.i("MyAppsFilter", response);
            filterOptionsJson = response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Search runs only when the consumer number field has text and restarts from page 1; tapping
     * it with an empty field does nothing. The filter button opens the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtSearch:
                if (consumerNoEdit.getText().toString().length() != 0) {
                    currentPage = 1;
                    loadApplications(true);
                }
                break;
            case R.id.fabFilter:
                if (filterOptionsJson != null)
                    showFilterDialog();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_applications, container, false);
        readArguments();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long itemId) {
        switch (adapterView.getId()) {
            case R.id.spinnerApplicationStatus:
                statusId = statusList.get(position).getId();
                break;
            case R.id.spBranch:
                branchId = branchList.get(position).getId();
                break;
            case R.id.spCoWorker:
                coWorkerId = coWorkerList.get(position).getId();
                break;
            case R.id.spProjectType:
                projectTypeId = projectTypeList.get(position).getId();
                break;
            case R.id.spProjectCategory:
                categoryId = categoryList.get(position).getId();
                break;
            case R.id.spSchemeYear:
                schemeId = schemeList.get(position).getId();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional)
            getActivity();
        else if (getActivity() != null)
            ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.title_my_apps));
    }
}
