/*
 * Screen for choosing the states of operation, grouped by region, for the installer profile passed
 * in the arguments. onCreateView binds views, reads the profile and fills a vertical list. Tapping
 * Next gathers every selected state id into one '#'-joined string. If that string is non-empty and
 * the network is up, SubmitAreasTask posts the whole profile plus the string to the work-areas
 * endpoint. An ok reply opens FragmentPaymentMilestone, and any other reply shows its msg.
 */
package com.gartelor.ahasolar.professional;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.AreaSectionAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.InstallerProfileResponse;
import com.gartelor.ahasolar.model.RegionStates;
import com.gartelor.ahasolar.model.States;
import com.evotarsolar.app.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class FragmentAreaOperation extends SurveyFormFragment {

    @BindView(R.id.rlBack)
    RelativeLayout rlBack;
    @BindView(R.id.recyclerAreaSections)
    RecyclerView recyclerAreaSections;
    @BindView(R.id.rlNext)
    RelativeLayout rlNext;

    /**
     * This is null when there are no arguments or no installerProfileResponse entry. The list then
     * stays empty and Next only shows the select-area message, so SubmitAreasTask never runs
     * without a profile.
     */
    private InstallerProfileResponse installerProfile;
    /**
     * Holds the same RegionStates objects handed to the adapter, since addAll copies references.
     * The Next handler therefore reads the selection flags on those very objects.
     */
    private ArrayList<RegionStates> regionStates;

    private void loadInstallerProfile() {
        if (getArguments() != null)
            installerProfile = getArguments().getParcelable("installerProfileResponse");
    }

    private void setupRecycler(View v) {
        // Recreated on every onCreateView, so a view rebuilt after returning from the back stack
        // does not list the regions twice.
        regionStates = new ArrayList<>();
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerAreaSections.setLayoutManager(llm);
        populateAreas();
    }

    private void populateAreas() {
        if (installerProfile != null && installerProfile.getRegionStatesArrayList() != null && installerProfile.getRegionStatesArrayList().size() != 0) {
            regionStates.addAll(installerProfile.getRegionStatesArrayList());
            AreaSectionAdapter areaAdapter = new AreaSectionAdapter(getContext(), installerProfile.getRegionStatesArrayList(), installerProfile.getWork_areas());
            recyclerAreaSections.setAdapter(areaAdapter);
        }
    }

    @OnClick({R.id.rlBack, R.id.rlNext})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlBack:
                getFragmentManager().popBackStack();
                break;
            case R.id.rlNext:
                // selected state ids joined with '#'
                StringBuilder companyMoneyModes = new StringBuilder();
                // Example: region A with state 3 selected and state 5 not, and region B with state
                // 7 selected, gives "3#7#" here. Regions whose states list is null are skipped.
                for (int j = 0; j < regionStates.size(); j++) {
                    ArrayList<States> states = regionStates.get(j).getStates();
                    if (states != null) {
                        for (int i = 0; i < states.size(); i++) {
                            if (states.get(i).isSelected()) {
                                System.out.println("Selected States=" + states.get(i).getId() + "-" + states.get(i).getName());
                                companyMoneyModes.append(states.get(i).getId()).append("#");
                            }
                        }
                    }
                }
                // Drops the trailing separator, so "3#7#" becomes "3#7". The length check keeps an
                // empty builder from reaching setLength(-1), which would throw.
                if (companyMoneyModes.length() != 0)
                    companyMoneyModes.setLength(companyMoneyModes.length() - 1);

                // With no state selected the string is empty, and the select-area message is shown
                // without calling the server.
                if (companyMoneyModes.length() != 0) {
                    if (apiClient.isNetworkAvailable())
                        new SubmitAreasTask().execute(ApiConfig.ApiEndpoints.workAreasUrl, companyMoneyModes.toString());
                    else
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                } else
                    DialogUtils.showMessage(getActivity(), getString(R.string.select_area_of_operation));
                break;
        }
    }

    /**
     * ButterKnife.bind must run before setupRecycler, which uses recyclerAreaSections, and
     * loadInstallerProfile must run before it too, because populateAreas reads installerProfile.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_area_operation, container, false);

        ButterKnife.bind(this, view);
        // The host must be a ProfessionalHomePage or this cast throws; the reference is used later
        // to swap in the next fragment.
        professionalHomePage = (ProfessionalHomePage) getActivity();
        loadInstallerProfile();
        setupRecycler(view);
        return view;
    }

    /**
     * Leaving this screen restores the host's company_detail title with tabs hidden; the
     * getActivity check skips this once the fragment is detached.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.tabsLayout.setVisibility(View.GONE);
            activity.homeTitle.setText(getString(R.string.company_detail));
        }
    }

    /**
     * Sets the title again each time the screen returns to the foreground, including after a
     * fragment pushed on top is popped.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.tabsLayout.setVisibility(View.GONE);
            activity.homeTitle.setText(getString(R.string.area_of_operation));
        }
    }

    /**
     * Takes the endpoint URL at index 0 and the '#'-joined state ids at index 1. It runs the
     * request off the main thread and touches the UI only in onPreExecute and onPostExecute.
     */
    class SubmitAreasTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... uri) {
            ParamMap param = new ParamMap();
            param.putValue("company_name", installerProfile.getCompany_name());
            param.putValue("installer_name", installerProfile.getInstaller_name());
            param.putValue("mobile", installerProfile.getMobile());
            param.putValue("email", installerProfile.getEmail());
            param.putValue("show_in_listing", installerProfile.getShow_in_listing());
            param.putValue("contact_person", installerProfile.getContact_person());
            param.putValue("designation", installerProfile.getDesignation());
            param.putValue("landline", installerProfile.getLandline());
            param.putValue("pan", installerProfile.getPan());
            param.putValue("GST", installerProfile.getGST());
            param.putValue("company_address", installerProfile.getCompany_address());
            param.putValue("city", installerProfile.getCity());
            param.putValue("state", installerProfile.getState());
            param.putValue("pincode", installerProfile.getPincode());
            param.putValue("latitude", installerProfile.getLatitude());
            param.putValue("longitude", installerProfile.getLongitude());
            param.putValue("about_company", installerProfile.getAbout_company());
            param.putValue("work_areas", uri[1]);
            // A logo that is non-null and does not start with http is sent as profile_pic through
            // postWithImageResize. A null logo, or one starting with http, goes through postForm
            // without it. In both cases the signature covers the JSON of the same param map, and
            // the stored token is attached.
            if (installerProfile.getLogo() != null && !installerProfile.getLogo().startsWith("http"))
                param.putValue("profile_pic", installerProfile.getLogo());
            if (installerProfile.getLogo() != null && !installerProfile.getLogo().startsWith("http"))
                return apiClient.postWithImageResize(uri[0], param, apiClient.requestHelper.sign("" + apiClient.toJson(param)), prefs.getValue(context, "token"));
            else
                return apiClient.postForm(uri[0], param, apiClient.requestHelper.sign("" + apiClient.toJson(param)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("Response: ", result);
            // The dialog is dismissed before parsing so it closes even when the reply is not JSON
            // or lacks type. Those cases land in the catch and are only logged, which leaves the
            // user on this screen.
            progressHelper.dismiss();
            try {
                JSONObject res = new JSONObject(result);
                if (res.getString("type").equals("ok")) {
                    FragmentPaymentMilestone fragment = new FragmentPaymentMilestone();

                    Bundle arg = new Bundle();
                    arg.putBoolean("showListing", true);

                    fragment.setArguments(arg);

                    professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    Toast.makeText(context, res.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created for each submission and kept in progressHelper, which
            // onPostExecute dismisses.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
        }
    }

}
