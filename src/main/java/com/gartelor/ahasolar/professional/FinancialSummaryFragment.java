/*
 * Shows the customized financial summary for the project whose id is stored under "proj_id", and
 * can dispatch that project. onCreateView runs loadArguments and then initViews, which binds the
 * views and starts LoadSummaryTask. The summary response either fills two lumpsum cost fields or
 * fills a category list in the recycler. The buttons either open a commercial screen with the
 * current permissions or start DispatchProjectTask. Both tasks create the shared progressHelper
 * dialog in onPreExecute and dismiss it in onPostExecute, so one task's dialog must close before
 * the next starts.
 */
package com.gartelor.ahasolar.professional;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategorySummaryAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.AppLogger;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.CategorySummary;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Whether the dispatch controls or the save-report button is shown depends on the
 * "isDispatchActive" argument. applyPermissions runs against rootLayout3 after the summary load
 * finishes.
 */
public class FinancialSummaryFragment extends SurveyFormFragment implements View.OnClickListener {

    private Button saveReportButton, dispatchButton, commercialButton;
    private LinearLayout dispatchLayout, lumpsumCostLayout, totalCostLayout, mainLayout, rootLayout3;
    private EditText pvCostEdit, totalCostEdit;
    private RecyclerView productRecycler;
    Permissions permissions;
    /**
     * Holds "0" until a successful summary response replaces it with the server's "is_lumpsumcost"
     * value.
     */
    private String lumpsumFlag = "0";
    /**
     * Stays false when the fragment has no arguments, so the save-report button shows and the
     * dispatch layout is hidden.
     */
    private boolean dispatchActive = false;

    /**
     * Reads the dispatch flag and permissions from the fragment arguments. Later code passes
     * permissions into bundles and applyPermissions, so it must never be left null.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            dispatchActive = bundle.getBoolean("isDispatchActive");
            permissions = (Permissions) bundle.getSerializable("permission");
        }
        // The fallback covers two cases: there are no arguments, or the bundle has no "permission"
        // entry. Either way, every right is denied.
        if (permissions == null) {
            permissions = new Permissions(false, false, false);
        }
    }

    private void initViews(View view) {
        saveReportButton = (Button) view.findViewById(R.id.btn_save_view_report);
        dispatchButton = (Button) view.findViewById(R.id.buttonDispatch);
        commercialButton = (Button) view.findViewById(R.id.buttonCommercial);
        pvCostEdit = (EditText) view.findViewById(R.id.edtPvCost);
        totalCostEdit = (EditText) view.findViewById(R.id.etTotalCost);
        lumpsumCostLayout = (LinearLayout) view.findViewById(R.id.llLumpsumCost);
        totalCostLayout = (LinearLayout) view.findViewById(R.id.llTotalCost);
        dispatchLayout = (LinearLayout) view.findViewById(R.id.llDispatch);
        mainLayout = (LinearLayout) view.findViewById(R.id.llMain);
        rootLayout3 = (LinearLayout) view.findViewById(R.id.linearlayoutMain);

        productRecycler = (RecyclerView) view.findViewById(R.id.recyclerProduct);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productRecycler.setLayoutManager(layoutManager);
        productRecycler.setItemAnimator(new DefaultItemAnimator());

        saveReportButton.setOnClickListener(this);
        dispatchButton.setOnClickListener(this);
        commercialButton.setOnClickListener(this);

        // Without a network, only a toast appears. applyPermissions runs only in the task's
        // onPostExecute, so in that case it never runs for this view.
        if (apiClient.isNetworkAvailable()) {
            new LoadSummaryTask().execute(new String[]{ApiConfig.Urls.GET_CUSTOMIZED_FIN_SUMMARY, prefs.getValue(getActivity(), "proj_id")});
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        // These two lines are exact opposites: in dispatch mode only the dispatch layout shows,
        // and otherwise only the save-report button shows.
        dispatchLayout.setVisibility(dispatchActive ? View.VISIBLE : View.GONE);
        saveReportButton.setVisibility(dispatchActive ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // One bundle serves all cases. Each branch puts in only the keys its target fragment
        // reads.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_save_view_report:
                Fragment fragment = new TechnoCommercialFragment();
                bundle.putSerializable("permission", permissions);
                fragment.setArguments(bundle);
                replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;

            case R.id.buttonCommercial:
                Fragment newFragment = new FragmentNewCommercial();
                bundle.putString("proj_id", prefs.getValue(getActivity(), "proj_id"));
                bundle.putSerializable("permission", permissions);
                bundle.putString("header_title", getString(R.string.title_customized_financial_summery));
                newFragment.setArguments(bundle);
                replaceFragment(newFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                break;

            case R.id.buttonDispatch:
                if (apiClient.isNetworkAvailable()) {
                    new DispatchProjectTask().execute(new String[]{ApiConfig.Urls.PROJECT_DISPATCH, prefs.getValue(getActivity(), "proj_id")});
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadArguments must run before initViews, because initViews reads dispatchActive to set
        // visibilities.
        View view = inflater.inflate(R.layout.fragment_customize_financial_summary, container, false);
        loadArguments();
        initViews(view);
        return view;
    }

    /**
     * Restores the host's title as this view goes away: the stored project name in dispatch mode,
     * or the commercial title otherwise. The cast requires the host activity to be
     * ProfessionalHomePage.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage mainActivity = (ProfessionalHomePage) getActivity();
            if (dispatchActive) {
                mainActivity.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
            } else {
                mainActivity.homeTitle.setText(getString(R.string.commercial_two));
            }
            mainActivity.tabsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each time the fragment resumes, the tabs are hidden again and the title is set to this
     * screen's title.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage mainActivity = (ProfessionalHomePage) getActivity();
            mainActivity.tabsLayout.setVisibility(View.GONE);
            mainActivity.homeTitle.setText(getString(R.string.title_customized_financial_summery));
        }
    }

    /**
     * params[0] is the request URL and params[1] is the project id.
     */
    class LoadSummaryTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // The random five-character value is placed inside the signed parameters, so two
            // requests for the same project do not sign the same payload.
            String randomNo = ApiClient.randomString(5);
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("random", randomNo);
            paramMap.putValue("proj_id", params[1]);
            // The signature is computed over the JSON form of the parameter map. It is then sent
            // with the form fields and the stored token.
            String sign = apiClient.requestHelper.sign(apiClient.toJson(paramMap) + "");
            String response = apiClient.postForm(params[0], paramMap, sign, prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before parsing starts, so it closes even if the response
            // cannot be parsed.
            progressHelper.dismiss();
            AppLogger.log("getCustomizedFinSummery: " + s);
            JSONObject inputObject;
            try {
                inputObject = new JSONObject(s);
                // Here "ok" is compared case-sensitively, unlike the dispatch response, which
                // ignores case.
                if (inputObject.getString("type").equals("ok")) {
                    JSONObject jsonObject = inputObject.getJSONObject("result");
                    lumpsumFlag = jsonObject.getString("is_lumpsumcost");
                    // Only the value "1" selects the lumpsum layout. Any other value, including
                    // the default "0", shows the per-category list instead.
                    if (lumpsumFlag.equalsIgnoreCase("1")) {
                        lumpsumCostLayout.setVisibility(View.VISIBLE);
                        totalCostLayout.setVisibility(View.VISIBLE);
                        mainLayout.setVisibility(View.GONE);
                        pvCostEdit.setText(jsonObject.getString("project_system_cost"));
                        totalCostEdit.setText(jsonObject.getString("total_cost"));
                    } else {
                        Gson gson = new GsonBuilder().create();
                        mainLayout.setVisibility(View.VISIBLE);
                        lumpsumCostLayout.setVisibility(View.GONE);
                        totalCostLayout.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObject.getJSONArray("cumulative_details");
                        // If "cumulative_details" is empty, no adapter is set, so the recycler
                        // keeps whatever adapter it had before.
                        if (jsonArray.length() != 0) {
                            List<CategorySummary> summaryList = gson.fromJson(jsonArray.toString(),
                                    new TypeToken<List<CategorySummary>>() {
                                    }.getType());
                            // The cast works because Gson builds an ArrayList when asked for a
                            // List type.
                            CategorySummaryAdapter summaryAdapter = new CategorySummaryAdapter(getActivity(), (ArrayList<CategorySummary>) summaryList);
                            productRecycler.setAdapter(summaryAdapter);
                        }
                    }
                } else {
                    // A 403 shows the message and pops this screen off the back stack. Any other
                    // failure only shows the message.
                    if (inputObject.has("status_code") && inputObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, inputObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, inputObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                // Any exception lands here, including a null or non-JSON response or a missing
                // key. The error is logged and the generic server-issue message is shown.
                AppLogger.error(ex);
                showServerIssue(getActivity());
            }
            // This runs after every outcome, including failures, so permission rules apply to the
            // layout even when no data loaded.
            applyPermissions(rootLayout3, permissions);
        }

        @Override
        protected void onPreExecute() {
            // A new dialog replaces the shared field on each run.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    /**
     * Sends only "project_id", with no random value, to the dispatch URL in params[0].
     */
    class DispatchProjectTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("project_id", params[1]);
            String sign = apiClient.requestHelper.sign(apiClient.toJson(paramMap) + "");
            String response = apiClient.postForm(params[0], paramMap, sign, prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.i("ProjectDisoatch:", s);
            JSONObject inputObject;
            try {
                inputObject = new JSONObject(s);
                // On success, the two back-stack pops in the comment below run before the
                // installer project list is pushed.
                if (inputObject.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, inputObject.getString("msg"), Toast.LENGTH_LONG).show();
                    // On success popBackStack() is called twice before the installer project list is opened
                    // with isFromProjectList set.
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                        getFragmentManager().popBackStack();
                    }
                    Fragment fragment = new InstallerProjectFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromProjectList", true);
                    fragment.setArguments(bundle);
                    replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                } else {
                    if (inputObject.has("status_code") && inputObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, inputObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, inputObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                // A parse failure is logged and reported with the generic server-issue message,
                // using the stored context rather than getActivity().
                Log.e("Error:", "" + ex);
                showServerIssue(context);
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
