/*
 * Shows the sections of one solar inspection as a vertical list and opens the screen for whichever
 * section is tapped. When the view is created, it reads the inspection id and edit flag from the
 * arguments and, if the network is up, posts a status request on a background task. The response
 * fills the option list, and only then is the adapter attached. Each section's id comes from its
 * place in the response, and a tap dispatches on that id to a section fragment or, for id 10, to
 * the signature activity. Until the first section is marked done, only the first row opens
 * anything.
 */
package com.gartelor.ahasolar.inspection;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.SignatureActivity;
import com.gartelor.ahasolar.adapter.InspectionOptionAdapter2;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.DrawerItemListener;
import com.gartelor.ahasolar.model.InspectionOptionModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectionDashboardFragment extends SurveyFormFragment {

    /**
     * Both values come from the fragment arguments and stay null when none were given; they are
     * passed on unchanged to every section screen.
     */
    private String inspectionId, isEditable;
    private RecyclerView recyclerView;
    /**
     * Created empty in setupRecyclerView and filled by InspectionStatusTask; the adapter is built
     * over this same list object.
     */
    private ArrayList<InspectionOptionModel> inspectionOptions;
    private InspectionOptionAdapter2 adapter;

    /**
     * Runs before setupRecyclerView in onCreateView, so inspectionId is already set when the
     * status request starts.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            inspectionId = bundle.getString("inspectionId");
            isEditable = bundle.getString("isEditable");
        }
    }

    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recyclerInspectionMenu);
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) recyclerViewLayoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list must exist before the task starts, because onPostExecute appends to it rather
        // than creating it.
        inspectionOptions = new ArrayList<>();

        // Kept for the click listener, which navigates through the host activity's
        // replaceFragment.
        professionalHomePage = (ProfessionalHomePage) getActivity();
        // Without a network no request is made, so the list stays empty and no adapter is ever
        // attached.
        if (apiClient.isNetworkAvailable()) {
            // The task expects the endpoint as its first argument and the inspection id as its
            // second; a null or empty id is handled inside doInBackground.
            new InspectionStatusTask().execute(ApiConfig.ApiEndpoints.INSPECTION_STATUS, inspectionId);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called only from onPostExecute, and only once the list holds at least one option.
     */
    private void setupAdapter() {
        adapter = new InspectionOptionAdapter2(getActivity(), inspectionOptions);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new DrawerItemListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("inspectionId", inspectionId);
                bundle.putString("isEditable", isEditable);
                // The other sections open only once the project detail (first option) is done
                if (inspectionOptions.get(0).isSelected()) {
                    // Ids are the position plus one, in the order the server sent them, so the
                    // first row has id 1; an id outside 1 to 10 falls through and nothing opens.
                    switch (inspectionOptions.get(position).getId()) {
                        case 1:
                            Fragment fragment = new FragmentInsProjectDetail();
                            fragment.setArguments(bundle);
                            professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            break;
                        case 2:
                            fragment = new FragmentInsPVmodule();
                            fragment.setArguments(bundle);
                            professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            break;
                        case 3:
                            fragment = new FragmentInsMMS();
                            fragment.setArguments(bundle);
                            professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            break;
                        case 4:
                            fragment = new FragmentInsDCDB();
                            fragment.setArguments(bundle);
                            professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            break;
                        case 5:
                            fragment = new FragmentInsACDB();
                            fragment.setArguments(bundle);
                            professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            break;
                        case 6:
                            fragment = new FragmentInsPRS();
                            fragment.setArguments(bundle);
                            professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            break;
                        case 7:
                            fragment = new FragmentInsInverter();
                            fragment.setArguments(bundle);
                            professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            break;
                        case 8:
                            fragment = new FragmentInsEarthing();
                            fragment.setArguments(bundle);
                            professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            break;
                        case 9:
                            fragment = new FragmentInsCables();
                            fragment.setArguments(bundle);
                            professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            break;
                        case 10:
                            if (getActivity() != null) {
                                // The signature screen gets the inspection id and the row's
                                // display name as its title, but not the edit flag.
                                Intent mIntent = new Intent(getActivity(), SignatureActivity.class);
                                mIntent.putExtra("inspectionId", inspectionId);
                                mIntent.putExtra("title", inspectionOptions.get(position).getName());
                                getActivity().startActivity(mIntent);
                            }


                            break;
                    }
                } else if (position == 0 && !inspectionOptions.get(0).isSelected()) {
                    Fragment fragment = new FragmentInsProjectDetail();
                    fragment.setArguments(bundle);
                    professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    // Any other row is blocked with this message while the first option is undone.
                    DialogUtils.showMessage(getActivity(), "Please first add project detail");
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inspection_dashboard_layout, container, false);
        readArguments();
        setupRecyclerView(view);
        return view;
    }

    /**
     * When this view goes, the host bar is set to show the save button again, with the filter icon
     * and the inspection title.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
        professionalHomePage.tabsLayout.setVisibility(View.GONE);
        professionalHomePage.homeTitle.setVisibility(View.GONE);
        professionalHomePage.leftTitle.setVisibility(View.VISIBLE);
        professionalHomePage.saveButton.setVisibility(View.VISIBLE);
        Drawable filter = ContextCompat.getDrawable(getActivity(), R.drawable.ic_filter);
        professionalHomePage.saveButton.setBackground(filter);
        professionalHomePage.leftTitle.setText(getString(R.string.solar_inspection));
    }

    /**
     * Applies the same bar settings as onDestroyView, except that the save button stays hidden
     * while this screen is showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
            professionalHomePage.homeTitle.setVisibility(View.GONE);
            professionalHomePage.leftTitle.setVisibility(View.VISIBLE);
            professionalHomePage.saveButton.setVisibility(View.GONE);
            professionalHomePage.leftTitle.setText(getString(R.string.solar_inspection));
        }
    }


    /**
     * A non-static inner task, so it can read the fragment's fields and fill inspectionOptions;
     * its arguments are the endpoint and then the inspection id.
     */
    class InspectionStatusTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the main thread before the request starts and is dismissed
            // first thing in onPostExecute.
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap params = new ParamMap();
            if (strings[1] != null && strings[1].length() != 0) {
                params.putValue("inspection_id", strings[1]);
            } else {
                // No inspection yet: send a random value instead of an id
                params.putValue("random", ApiClient.randomString(5));
            }
            // The body is signed over the JSON form of these same params and sent with the stored
            // token; the raw response string is handed to onPostExecute.
            return apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing, so a malformed response still closes the dialog.
            progressDialog.dismiss();
            Log.i("InspectionStatusAsync", s);
            try {
                JSONObject js = new JSONObject(s);
                // Success is expected as type "ok" with result.inspection_status as an array of
                // objects holding status and name; otherwise msg is shown. A missing key throws
                // and is only printed.
                if (js.getString("type").equals("ok")) {
                    JSONObject result = js.getJSONObject("result");
                    JSONArray jsonArray = result.getJSONArray("inspection_status");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Status is compared as the string "1", and any other value, such as "0",
                        // gives an unselected option. Entry i becomes id i+1, so the third entry
                        // gets id 3 and opens FragmentInsMMS.
                        if (jsonArray.getJSONObject(i).getString("status").equals("1")) {
                            inspectionOptions.add(new InspectionOptionModel(i + 1, true, jsonArray.getJSONObject(i).getString("name"), "", ""));
                        } else {
                            inspectionOptions.add(new InspectionOptionModel(i + 1, false, jsonArray.getJSONObject(i).getString("name"), "", ""));
                        }
                    }
                    // An empty inspection_status array leaves the list empty and no adapter is
                    // set, so there is nothing to tap.
                    if (inspectionOptions != null && !(inspectionOptions.size() == 0) && recyclerView != null) {
                        setupAdapter();
                    }
                } else {
                    // The server's msg text is shown as is, and the list is left empty.
                    DialogUtils.showMessage(getActivity(), js.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
