/*
 * Shows one installer from the list stored in Paper under "installerListModels", picked by the
 * "possition" argument. The user enters a consumer number, and FindProjectTask posts it with the
 * installer id and lists the projects that come back. ConnectProjectTask then posts the chosen
 * project ids with the installer id and shows the projects it returns. The server can also hide
 * the listing, and then the find result connects the first found project at once. Both tasks share
 * the `projects` list, `projectAdapter` and the bound views. onResume and onDestroyView set the
 * host activity's toolbar, cast to HomePage or ProfessionalHomePage according to `isProfessional`.
 */
package com.gartelor.ahasolar.professional;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.FindMyProjectAdapter;
import com.gartelor.ahasolar.adapter.InstallerIconsAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.fragments.ProjectDetailFragment;
import com.gartelor.ahasolar.listener.ProjectItemListener;
import com.gartelor.ahasolar.model.FindMyProjectListModel;
import com.gartelor.ahasolar.model.InstallerListModel;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.paperdb.Paper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own ProjectItemListener, so row actions from the project adapters come back to
 * onItemAction below.
 */
public class InstallerProjectFragment2 extends SurveyFormFragment implements ProjectItemListener, View.OnClickListener {

    TextView installerName,installerAddress,city,errorText;
    CheckBox greenCheck;
    ImageView callIcon;
    RecyclerView logoList,projectList;
    EditText consumerNoInput;
    Button findProjectButton,connectButton;
    /**
     * Index into `installers`, read from the "possition" argument key; it stays 0 when the
     * fragment has no arguments.
     */
    int position;
    /**
     * Null until the first find result arrives; the connect click then reads no selected ids and
     * asks the user to pick a project.
     */
    FindMyProjectAdapter projectAdapter;

    private ProjectItemListener itemListener;

    LinearLayoutManager layoutManager;
    private ArrayList<FindMyProjectListModel> projects = new ArrayList<>();
    /**
     * Replaced in loadArguments by the list read from Paper, so this empty list only matters
     * before that call.
     */
    private ArrayList<InstallerListModel> installers = new ArrayList<>();

    /**
     * Must run before bindViews, because populateInstaller reads `installers.get(position)`.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            args.getString("project_id");
            position = args.getInt("possition");
        }
        // The list read here must hold an entry at `position`; populateInstaller and both click
        // paths index it without a bounds check.
        installers = (ArrayList<InstallerListModel>) Paper.book().read("installerListModels");
    }

    private void bindViews(View view) {
        installerName=view.findViewById(R.id.rowtxt_installer);
        installerAddress=view.findViewById(R.id.row_installerAddress1);
        city=view.findViewById(R.id.row_installer_city);
        errorText=view.findViewById(R.id.tvError);
        greenCheck=view.findViewById(R.id.row_checkGreen);
        callIcon=view.findViewById(R.id.img_call);
        logoList=view.findViewById(R.id.recycler_installer);
        consumerNoInput=view.findViewById(R.id.etConsumerNo);
        findProjectButton=view.findViewById(R.id.btnFindMyProject);
        connectButton=view.findViewById(R.id.btnConnect);

        // Runs after the installer views above are bound, because it writes into them straight
        // away.
        populateInstaller();

        projectList=view.findViewById(R.id.recyclerViewProjectList);
        // Each FindMyProjectAdapter built later gets this listener, so tapping a row reaches
        // onItemAction.
        itemListener = this;
        layoutManager =new LinearLayoutManager(context);
        projectList.setLayoutManager(layoutManager);
        projectList.setItemAnimator(new DefaultItemAnimator());

        findProjectButton.setOnClickListener(this);
        connectButton.setOnClickListener(this);

    }

    /**
     * Fills the installer card from the selected model: name, address, city, an optional call icon
     * and an optional horizontal row of logos.
     */
    private void populateInstaller() {
        greenCheck.setVisibility(View.GONE);
        final InstallerListModel installer = installers.get(position);
        installerName.setText(installer.getInstallerName());
        installerAddress.setText(installer.getAddress());
        city.setText(installer.getCity());

        // The call icon shows only for a non-null, non-empty contact; for example, a contact of ""
        // hides it.
        if (installer.getContact()!=null && !installer.getContact().equals("")){
            callIcon.setVisibility(View.VISIBLE);
        }else {
            callIcon.setVisibility(View.GONE);
        }

        callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPhone(installer.getContact());
            }
        });


        // A separate horizontal layout manager for the logo row, apart from the vertical one that
        // bindViews gives the project list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        logoList.setLayoutManager(layoutManager);

        if (installer.getEmpanelledLogo().size()!=0){
            logoList.setVisibility(View.VISIBLE);
            // This local list of image URLs shadows the RecyclerView field of the same name, which
            // is why the adapter is set through `this.logoList` below.
            ArrayList<String> logoList=new ArrayList<>();
            for (int i = 0; i < installer.getEmpanelledLogo().size(); i++) {
                logoList.add(installer.getEmpanelledLogo().get(i).getImageUrl());
            }

            InstallerIconsAdapter iconAdapter=new InstallerIconsAdapter(logoList,context,position, new com.gartelor.ahasolar.config.ItemActionListener() {
                @Override
                public void onItemSelected(View v, int position) {

                }

                @Override
                public void onItemDeselected(View v, int position) {

                }
            });
            this.logoList.setAdapter(iconAdapter);
        }else {
            logoList.setVisibility(View.GONE);
        }


    }

    /**
     * Action 0 opens the project detail screen, passing that project's id under "id"; `position`
     * indexes `projects`, the list the adapter shows.
     */
    @Override
    public void onItemAction(int position, int action) {
        if (action ==0){
            ProjectDetailFragment fragment = new ProjectDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id",projects.get(position).getId());
            fragment.setArguments(bundle);
            if (!isProfessional) {
                replaceFragment(fragment,true,FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            } else {
                replaceFragment(fragment,true,FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnFindMyProject:
                {
                    // The number is trimmed before the check, so input made only of spaces shows
                    // the toast and sends nothing.
                    if (consumerNoInput.getText().toString().trim().length()!=0){
                        String instaillerId=installers.get(position).getId();
                        String consumerNo=consumerNoInput.getText().toString().trim();
                        // The "is_connected" flag is stored as "1" before the request goes out,
                        // whatever the server answers.
                        prefs.setValue(getActivity(), "is_connected", "1");
                        // Argument order is endpoint, installer id, consumer number, matching
                        // params[0], params[1] and params[2] in doInBackground.
                        new FindProjectTask().execute(ApiConfig.ApiEndpoints.FIND_MY_PROJECT,instaillerId,consumerNo);
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.please_enter_consumer_no), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btnConnect:
            {
                // Stays empty when no search has built an adapter yet, which leads to the "Please
                // select project" toast below.
                String projectIds = "";
                if(projectAdapter!=null){
                    projectIds = projectAdapter.getSelectedIds();
                }
                String installerId = "";
                // With an empty installer list, the id stays "" rather than indexing an empty
                // list.
                if (installers.size()>0) {
                    installerId = installers.get(position).getId();

                }
                if (projectIds.isEmpty()){
                    Toast.makeText(getActivity(), "Please select project", Toast.LENGTH_SHORT).show();
                } else {
                    if (apiClient.isNetworkAvailable()) {
                        // Argument order is endpoint, project ids, installer id, as
                        // ConnectProjectTask reads them.
                        new ConnectProjectTask().execute(ApiConfig.ApiEndpoints.CONNECT_PROJECT,projectIds,installerId);
                    } else {
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        }
    }

    /**
     * Posts installer id and consumer number on a background thread, then rebuilds the project
     * list on the main thread from the "result" object's "list" array.
     */
    class FindProjectTask extends AsyncTask<String, String, String> {

        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("installer_id", params[1]);
            map.putValue("consumer_no", params[2]);

            // The JSON form of the parameter map is signed, and the signature is sent with the
            // same map and the stored "token".
            String queryParams = "" + apiClient.toJson(map);
            String hashMap = apiClient.requestHelper.sign(queryParams);

            String result = apiClient.postForm(params[0], map, hashMap, prefs.getValue(context,"token"));
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog was created in onPreExecute, which runs on the main thread before
            // doInBackground, so it exists here.
            progressDialog.dismiss();
            Log.e("find_my_project:", s);

            // A parse error or a missing key lands in the catch below and is only logged; the
            // screen keeps whatever the code set before the failure.
            try {
                JSONObject object = new JSONObject(s);
                if (object.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject resultObject = object.getJSONObject("result");
                    JSONArray listArray = resultObject.getJSONArray("list");

                    projects.clear();
                    // Gson turns the JSON array into FindMyProjectListModel objects through the
                    // TypeToken for ArrayList of that type.
                    projects.addAll((ArrayList<FindMyProjectListModel>) new Gson().fromJson(listArray.toString(), new TypeToken<ArrayList<FindMyProjectListModel>>() {}.getType()));
                    // The adapter is replaced on every "ok" result, so an empty result shows no
                    // old rows and keeps no old selection.
                    projectAdapter=new FindMyProjectAdapter(context, projects, itemListener, true);
                    projectList.setAdapter(projectAdapter);

                    // A value of "1" shows the list and the connect button; any other value hides
                    // both and triggers the automatic connect below.
                    String showProjects=object.getJSONObject("result").getString("flag_showprojectlisting");
                    if (showProjects.equals("1")){
                        connectButton.setVisibility(View.VISIBLE);
                        projectList.setVisibility(View.VISIBLE);
                    } else {
                        connectButton.setVisibility(View.GONE);
                        projectList.setVisibility(View.GONE);

                        // Listing is hidden: connect the first found project right away
                        if (apiClient.isNetworkAvailable()){

                            String projectIds = "";
                            String installerId = "";
                            // With no projects found, the id stays "" and the connect request
                            // still goes out with it.
                            if(projects.size()>0){
                                projectIds = projects.get(0).getId();

                            }
                            if (installers.size()>0) {
                                installerId = installers.get(position).getId();

                            }

                            new ConnectProjectTask().execute(ApiConfig.ApiEndpoints.CONNECT_PROJECT,projectIds,installerId);
                        } else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }

                    }
                    // A successful search clears any error from an earlier attempt.
                    errorText.setText("");
                    errorText.setVisibility(View.GONE);

                } else {
                    // On a non-"ok" type, the server's "msg" is shown and the list is reset to
                    // empty, so rows from an earlier search disappear.
                    errorText.setVisibility(View.VISIBLE);
                    String errorMessage = object.getString("msg");
                    errorText.setText(errorMessage);

                    projects.clear();
                    projectAdapter=new FindMyProjectAdapter(context, projects, itemListener, true);
                    projectList.setAdapter(projectAdapter);
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }
    }

    /**
     * Posts the project ids and installer id, then shows the connected projects that the server
     * returns as a top-level "result" array.
     */
    class ConnectProjectTask extends AsyncTask<String, String, String> {

        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("project_id", params[1]);
            map.putValue("installer_id", params[2]);

            String queryParams = "" + apiClient.toJson(map);
            String hashMap = apiClient.requestHelper.sign(queryParams);

            String result = apiClient.postForm(params[0], map, hashMap, prefs.getValue(context,"token"));
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Log.e("connected_project:", s);

            try {
                JSONObject object = new JSONObject(s);
                // Unlike the find response, "result" here is read as an array itself, not as an
                // object holding "list".
                if (object.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(getActivity(), "" + object.getString("msg"), Toast.LENGTH_SHORT).show();
                    JSONArray listArray = object.getJSONArray("result");

                    projects.clear();
                    projects.addAll((ArrayList<FindMyProjectListModel>) new Gson().fromJson(listArray.toString(), new TypeToken<ArrayList<FindMyProjectListModel>>() {}.getType()));
                    // Only a non-empty result replaces the adapter, built with false as its last
                    // argument where a search uses true, and hides the connect button.
                    if (projects.size()>0){
                        projectAdapter=new FindMyProjectAdapter(context, projects, itemListener, false);
                        projectList.setAdapter(projectAdapter);

                        projectList.setVisibility(View.VISIBLE);
                        connectButton.setVisibility(View.GONE);
                    }

                } else {
                    // On failure, the server message is shown while the current list and button
                    // stay as they were.
                    errorText.setVisibility(View.VISIBLE);
                    String errorMessage = object.getString("msg");
                    errorText.setText(errorMessage);
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }
    }

    /**
     * Inflates the layout, then loads arguments before binding views, because binding reads the
     * selected installer.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_my_project, container, false);
        loadArguments();
        bindViews(view);

        // No request is made here; with a network the project list is only emptied, and without
        // one a toast is shown.
        if (apiClient.isNetworkAvailable()) {
            projects.clear();
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    return view;
    }

    /**
     * Puts the host toolbar back into its installer-selection state when this screen's view goes
     * away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isProfessional) {
            // getActivity() can be null once the fragment is detached, so the toolbar is only
            // touched when a host exists.
            if (getActivity()!=null) {
                ((HomePage)getActivity()).homeTitle.setText(getString(R.string.select_installer));
                ((HomePage)getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage)getActivity()).installerSearch.setVisibility(View.VISIBLE);
                ((HomePage)getActivity()).installerSearch.setQueryHint("Search Installer");
                ((HomePage)getActivity()).installerSearch.onActionViewCollapsed();
                ((HomePage)getActivity()).installerSearch.setQuery("", false);
                ((HomePage)getActivity()).installerSearch.clearFocus();
            }
        } else {
            if (getActivity()!=null) {
                ((ProfessionalHomePage)getActivity()).homeTitle.setText(getString(R.string.select_installer));
                ((ProfessionalHomePage)getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the host title to "find my project"; in the non-professional host it also hides the
     * installer search, search container and tabs.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            if (getActivity()!=null) {
                ((HomePage)getActivity()).homeTitle.setText(getString(R.string.find_my_project));
                ((HomePage)getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage)getActivity()).installerSearch.setVisibility(View.GONE);
                ((HomePage)getActivity()).searchContainer.setVisibility(View.GONE);
                ((HomePage)getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        } else {
            if (getActivity()!=null) {
                ((ProfessionalHomePage)getActivity()).homeTitle.setText(getString(R.string.find_my_project));
            }
        }
    }

    /**
     * Opens the dialer with "tel:" followed by the given number. The dial action needs no
     * permission.
     */
    public void dialPhone(String consumerPhone) {
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
        String phoneUri = "tel:" + consumerPhone;
        // The URI is logged as the tag and the fixed text as the message.
        Log.d(phoneUri, "====Phone num");
        phoneIntent.setData(Uri.parse(phoneUri));
        // A device with no app for the dial action throws ActivityNotFoundException, which is only
        // logged.
        try {
            getActivity().startActivity(phoneIntent);
        } catch (ActivityNotFoundException ex) {
            Log.e("Call Exception", "" + ex);
        }
    }
}
