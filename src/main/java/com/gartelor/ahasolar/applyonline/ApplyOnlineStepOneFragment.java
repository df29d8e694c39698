/*
 * Runs the first step of an online application for a project. The user picks an installer and
 * ticks a disclaimer, then either saves the choice locally or moves on to step two. When a project
 * id is passed in, onCreateView fills the form from the locally stored record and starts
 * ProjectDetailTask. That task's success starts StateListTask, which loads the states and fills
 * both spinners. The JSON kept from the project request is what onClick hands to
 * ApplyOnlineStepTwoFragment. The host activity's save button and the Next button both call
 * saveApplyOnline, and isProfessional picks which host activity type is cast and adjusted.
 */
package com.gartelor.ahasolar.applyonline;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.ApplyOnlineVO;
import com.gartelor.ahasolar.model.InstallerModel;
import com.gartelor.ahasolar.model.StateModel;
import com.evotarsolar.app.R;

import io.paperdb.Paper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyOnlineStepOneFragment extends SurveyFormFragment implements View.OnClickListener {

    /**
     * Both stay null until ProjectDetailTask gets an "ok" reply; onClick reads them when it builds
     * the step-two arguments.
     */
    private JSONObject projectData, consumerData;
    /**
     * Raw arrays from the project-detail reply. They are passed on as strings to step two;
     * installerArray also feeds the installer spinner through StateListTask.
     */
    private JSONArray installerArray, billCatArray, discomList, discoms;
    private Spinner spinnerstate, spinnerInstaller;
    private LinearLayout llSelectInstaller, llSelectState;

    private TextView tvState, tvInstaller;
    private String projectId, stateId;
    private Button btnNext;
    /**
     * Package-private and read in onClick and saveApplyOnline; its state is restored from the
     * stored record's check_disclaim flag.
     */
    CheckBox checkboxDisclaimer;
    /**
     * Set only when isProfessional is false; otherwise the host is kept in professionalHomePage,
     * and exactly one of the two is used afterwards.
     */
    private HomePage hostHomePage;
    /**
     * Taken from the "is_from_myproject" argument; onDestroyView uses it to choose how the host
     * screen is restored.
     */
    private boolean isFromMyProject = false;
    /**
     * Stays "-1" until a stored record supplies its id. saveApplyOnline parses it as an int, so it
     * must always hold an integer string.
     */
    private String applicationId = "-1";

    @Override
    public void onClick(View view) {

        // Only the installer row and the Next button have cases here; any other registered view
        // falls through without action.
        switch (view.getId()) {
            case R.id.ll_spinner_installer_aponline:
                // Forwards a tap on the surrounding row to the spinner, so tapping anywhere on the
                // row opens the installer drop-down.
                spinnerInstaller.performClick();
                break;
            case R.id.btn_apply_online_next_one:
                // An id of "0" belongs to the "Select Installer" placeholder row, so this rejects
                // both that row and an unchanged default.
                if (!installerId.equalsIgnoreCase("0")) {
                    if (checkboxDisclaimer.isChecked()) {
                        // The arguments for step two are built only after the local save succeeds.
                        // They also read the fields ProjectDetailTask fills, so nothing opens until
                        // that request has returned "ok".
                        if (saveApplyOnline() && projectData != null) {
                            Bundle bundle = new Bundle();
                            // These key strings are what step two reads from its arguments; a
                            // mismatch only shows at run time. Customer data goes under
                            // "customerData", and the bill category key is spelled "billCategoty".
                            bundle.putString("projectData", projectData.toString());
                            bundle.putString("customerData", consumerData.toString());
                            bundle.putString("billCategoty", billCatArray.toString());
                            bundle.putString("installerData", installerArray.toString());
                            bundle.putString("discomList", discomList.toString());
                            bundle.putString("discoms", discoms.toString());
                            bundle.putString("project_id", projectId);
                            bundle.putString("state_id", stateId);
                            ApplyOnlineStepTwoFragment dialogFragment = new ApplyOnlineStepTwoFragment();
                            dialogFragment.setArguments(bundle);
                            // The step-one fragment is replaced rather than added over, and the
                            // true flag is passed to replaceFragment along with the open
                            // transition.
                            replaceFragment(dialogFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        }
                    } else {
                        Toast.makeText(context, "Please check the Disclaimar", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // setError marks the installer label itself, so the error icon sits next to
                    // the chosen name and the toast repeats the message.
                    tvInstaller.setError("Please select installer");
                    Toast.makeText(context, "Please select installer", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    public ApplyOnlineStepOneFragment() {
        // Required empty public constructor
    }

    /**
     * Filled from the stored record and overwritten when StateListTask matches the project's state
     * name; saveApplyOnline stores it as the state id.
     */
    String selectedStateId = "";
    String installerName = "";
    /**
     * "0" matches the id given to the "Select Installer" placeholder row, which onClick treats as
     * no choice.
     */
    String installerId = "0";

    /**
     * Rebuilt by StateListTask. The spinner listener indexes it by position, so it must be the
     * same list the installer adapter shows.
     */
    ArrayList<InstallerModel> Installers = new ArrayList<>();
    ArrayList<StateModel> States = new ArrayList<>();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are looked up before the arguments are read because the stored-record branch below
        // writes into tvInstaller, tvState and checkboxDisclaimer.
        View layout = inflater.inflate(R.layout.fragment_apply_online_step_one, container, false);
        spinnerInstaller = (Spinner) layout.findViewById(R.id.dropdown_select_installer);
        spinnerstate = (Spinner) layout.findViewById(R.id.dropdown_select_state);

        llSelectInstaller = (LinearLayout) layout.findViewById(R.id.ll_spinner_installer_aponline);
        llSelectState = (LinearLayout) layout.findViewById(R.id.ll_spinner_state_aponline);
        tvInstaller = (TextView) layout.findViewById(R.id.tv_installer_name);
        tvState = (TextView) layout.findViewById(R.id.tv_state_name);
        btnNext = (Button) layout.findViewById(R.id.btn_apply_online_next_one);
        checkboxDisclaimer = (CheckBox) layout.findViewById(R.id.check_disclaim);

        llSelectState.setOnClickListener(this);
        llSelectInstaller.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            projectId = arguments.getString("project_id");
            stateId = arguments.getString("state_id");
            isFromMyProject = arguments.getBoolean("is_from_myproject", false);
        }

        if (!isProfessional) {
            hostHomePage = (HomePage) getActivity();
        } else
            professionalHomePage = (ProfessionalHomePage) getActivity();

        // Without a project id, no record is loaded and no request is sent, so the spinners get no
        // adapters and stay empty.
        if (projectId != null) {
            // Local data fills the form first so the stored installer and state show even offline.
            // The ids set here are also what StateListTask later uses to preselect spinner rows.
            ApplyOnlineVO applyOnlineVO = dbHelper.getApplicationDetail(projectId);
            if (applyOnlineVO != null) {
                tvInstaller.setText(applyOnlineVO.getInstaller_name());
                installerName = applyOnlineVO.getInstaller_name();
                tvState.setText(applyOnlineVO.getState_name());
                selectedStateId = applyOnlineVO.getState_id();
                // Appending "" turns the stored numeric id into the string form that the spinner
                // matching and onClick compare against.
                installerId = applyOnlineVO.getInstaller_id() + "";
                applicationId = applyOnlineVO.getApplication_id() + "";
                // Any value other than "0" counts as ticked; saveApplyOnline writes only "1" or
                // "0".
                if (applyOnlineVO.isCheck_disclaim().equals("0"))
                    checkboxDisclaimer.setChecked(false);
                else
                    checkboxDisclaimer.setChecked(true);
            }
            // The detail request is sent only when a network is available. Offline, step two
            // cannot be reached because projectData stays null.
            if (apiClient.isNetworkAvailable())
                new ProjectDetailTask().execute(ApiConfig.Urls.PROJECT_DETAIL, projectId);
            else
                Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }


        spinnerInstaller.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes Installers directly, so selecting the placeholder at position 0
                // resets installerId to "0" and the label to "Select Installer".
                installerId = Installers.get(position).getId();
                installerName = Installers.get(position).getInstaller_name();
                tvInstaller.setText(installerName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // setOnClickListener replaces whatever listener the host's shared save button had, so
        // while this view exists the button saves this step.
        if (!isProfessional)
            hostHomePage.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (saveApplyOnline())
                        Toast.makeText(getActivity(), "Data Saved", Toast.LENGTH_LONG).show();
                }
            });
        else {
            professionalHomePage.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (saveApplyOnline())
                        Toast.makeText(getActivity(), "Data Saved", Toast.LENGTH_LONG).show();
                }
            });
        }
        return layout;
    }

    /**
     * Builds a record from the current form and stores it through dbHelper. The method returns
     * what saveApplyOnlineOne returns, and both callers act only on true. projectId, installerId
     * and applicationId must be integer strings, because Integer.parseInt throws
     * NumberFormatException otherwise. For example, a fresh form with a placeholder installer
     * saves application_id -1 and installer_id 0.
     */
    private boolean saveApplyOnline() {
        ApplyOnlineVO applyOnlineVo = new ApplyOnlineVO();
        applyOnlineVo.setApplication_id(Integer.parseInt(applicationId));
        applyOnlineVo.setProject_id(Integer.parseInt(projectId));
        applyOnlineVo.setInstaller_id(Integer.parseInt(installerId));
        applyOnlineVo.setInstaller_name(installerName);
        // The state name is read from the label, so it is whatever StateListTask or the stored
        // record last wrote there.
        applyOnlineVo.setState_name(tvState.getText().toString());
        applyOnlineVo.setState_id(selectedStateId);
        if (checkboxDisclaimer.isChecked())
            applyOnlineVo.setCheck_disclaim("1");
        else
            applyOnlineVo.setCheck_disclaim("0");
        return dbHelper.saveApplyOnlineOne(applicationId, projectId, applyOnlineVo);
    }

    /**
     * Fetches the state list and fills both spinners. It runs only after ProjectDetailTask, which
     * passes the project's state name and the installer array from its reply.
     */
    class StateListTask extends AsyncTask<String, String, String> {
        private String states;
        /**
         * Despite its name, this holds the installer JSON array, as passed at the call in
         * ProjectDetailTask.
         */
        private JSONArray stateArray;

        public StateListTask(String states, JSONArray myStateArray) {
            this.states = states;
            this.stateArray = myStateArray;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shares the progressHelper field with ProjectDetailTask. That task has already
            // dismissed its dialog before this one is created, so the field is free for reuse.
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The params passed to execute are not used; the list comes from
            // ahaSolarApi.getStateList().
            return ahaSolarApi.getStateList();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.i("Get State List: ", result);
            JSONObject jsonObjectObj = null;
            try {
                jsonObjectObj = new JSONObject(result);
                // States is reset before the type check, so a failed reply leaves the field empty
                // while the state spinner keeps its old adapter.
                States = new ArrayList<>();
                if (jsonObjectObj.getString("type").equals("ok")) {
                    JSONArray jFriends = null;
                    jFriends = new JSONArray(jsonObjectObj.getString("data"));
                    StateModel stateObj = new StateModel();
                    // The placeholder row gets id "000", which differs from the installer
                    // placeholder "0" and from any server id.
                    stateObj.setId("000");
                    stateObj.setStatename("Select State");
                    States.add(stateObj);
                    for (int i = 0; i < jFriends.length(); i++) {
                        JSONObject object = jFriends.getJSONObject(i);
                        StateModel stateObj1 = new StateModel();
                        stateObj1.setId(object.getString("id"));
                        stateObj1.setStatename(object.getString("statename"));
                        States.add(stateObj1);
                    }
                    StateSpinnerAdapter stateSpinnerAdapter = new StateSpinnerAdapter(context, States);
                    spinnerstate.setAdapter(stateSpinnerAdapter);
                    // The match is by name, ignoring case, and the loop does not stop at the first
                    // hit, so with duplicate names the last match wins. When nothing matches,
                    // selectedStateId and the label keep their stored values and the spinner stays
                    // enabled.
                    for (int i = 0; i < States.size(); i++) {
                        if (states.equalsIgnoreCase(States.get(i).getStatename())) {
                            spinnerstate.setSelection(i);
                            tvState.setText(states);
                            // Disabling the spinner locks the state to the project's own state
                            // once it is found.
                            spinnerstate.setEnabled(false);
                            selectedStateId = States.get(i).getId().trim();
                        }
                    }
                    Installers = new ArrayList<>();
                    // An empty installer array still gets a one-row list holding only the
                    // placeholder. That leaves Next blocked, because installerId then resolves to
                    // "0".
                    if (stateArray.length() != 0) {
                        InstallerModel installerObj = new InstallerModel();
                        installerObj.setId("0");
                        installerObj.setInstaller_name("Select Installer");
                        Installers.add(installerObj);
                        for (int k = 0; k < stateArray.length(); k++) {
                            JSONObject object = stateArray.getJSONObject(k);
                            InstallerModel serverInstaller = new InstallerModel();
                            serverInstaller.setId(object.getString("id"));
                            serverInstaller.setInstaller_name(object.getString("installer_name"));
                            Installers.add(serverInstaller);
                        }
                        InstallerSpinnerAdapter installerSpinnerAdapter = new InstallerSpinnerAdapter(getActivity(), Installers);
                        spinnerInstaller.setAdapter(installerSpinnerAdapter);
                        for (int i = 0; i < Installers.size(); i++) {
                            // Server ids are trimmed before comparing with installerId. For
                            // example, a stored installer "12" selects the row whose id is " 12"
                            // or "12"; with no match the first row, the placeholder, stays
                            // selected.
                            if (Installers.get(i).getId().trim().equals(installerId)) {
                                spinnerInstaller.setSelection(i);
                            }
                        }
                        // The installer list is written to Paper storage under "installer_array",
                        // and only in this non-empty branch.
                        Paper.book().write("installer_array", Installers);
                    } else {
                        InstallerModel installerObj = new InstallerModel();
                        installerObj.setId("0");
                        installerObj.setInstaller_name("Select Installer");
                        Installers.add(installerObj);
                        InstallerSpinnerAdapter installerSpinnerAdapter = new InstallerSpinnerAdapter(getActivity(), Installers);
                        spinnerInstaller.setAdapter(installerSpinnerAdapter);
                    }


                } else {
                    // A 403 status shows the server message and then calls the fragment manager's
                    // popBackStack(). Any other failure only shows the message.
                    if (jsonObjectObj.has("status_code") && jsonObjectObj.getString("status_code").equals("403")) {
                        Toast.makeText(context, jsonObjectObj.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null)
                            getFragmentManager().popBackStack();
                    } else
                        Toast.makeText(context, jsonObjectObj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any failure, including missing keys or a non-JSON reply, is only logged. The
                // spinners may then be partly filled, depending on how far parsing got.
                Log.e("Error:", "" + e);
            }
        }
    }

    /**
     * Lists state names for the state spinner. The passed context is not used; rows are inflated
     * from the activity.
     */
    public class StateSpinnerAdapter extends BaseAdapter {
        ArrayList<StateModel> States = new ArrayList<>();

        public StateSpinnerAdapter(Context context, ArrayList<StateModel> States) {
            this.States = States;
        }

        @Override
        public int getCount() {
            return States.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the name string, not the StateModel, so callers of getItem get text only.
            return States.get(position).getStatename();
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id argument of selection callbacks carries nothing;
            // the code relies on position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater;
            if (!isProfessional)
                inflater = getActivity().getLayoutInflater();
            else
                inflater = getActivity().getLayoutInflater();
            // A new row is inflated on every call, and convertView is ignored. BaseAdapter's
            // getDropDownView calls getView, so the open list uses the same rows.
            convertView = inflater.inflate(R.layout.spinner_row, parent, false);

            TextView spinnerItemLabelTextview = (TextView) convertView.findViewById(R.id.textview_row_label);
            // Row 0 is the placeholder and is shown in bold. For example, with four entries, row 0
            // is bold and row 3 has its divider hidden.
            if (position == 0) {
                spinnerItemLabelTextview.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                spinnerItemLabelTextview.setTypeface(Typeface.DEFAULT);
            }
            View viewLine = convertView.findViewById(R.id.view1);
            // Hides the divider under the last row; a one-row list's only row is both bold and
            // without a divider.
            if (position == States.size() - 1) {
                viewLine.setVisibility(View.GONE);
            }
            // Set item label
            if (position < States.size()) {
                spinnerItemLabelTextview.setText(States.get(position).getStatename());
            }
            return convertView;
        }
    }

    /**
     * Same row layout and rules as StateSpinnerAdapter, applied to installer names; row 0 is the
     * "Select Installer" placeholder.
     */
    public class InstallerSpinnerAdapter extends BaseAdapter {
        ArrayList<InstallerModel> Installers = new ArrayList<>();

        public InstallerSpinnerAdapter(Context context, ArrayList<InstallerModel> Installers) {
            this.Installers = Installers;
        }

        @Override
        public int getCount() {
            return Installers.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns only the installer name; the id is read from the Installers list by the
            // selection listener.
            return Installers.get(position).getInstaller_name();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater;
            if (!isProfessional)
                inflater = getActivity().getLayoutInflater();
            else
                inflater = getActivity().getLayoutInflater();
            convertView = inflater.inflate(R.layout.spinner_row, parent, false);

            TextView spinnerItemLabelTextview = (TextView) convertView.findViewById(R.id.textview_row_label);
            if (position == 0) {
                spinnerItemLabelTextview.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                spinnerItemLabelTextview.setTypeface(Typeface.DEFAULT);
            }
            View viewLine = convertView.findViewById(R.id.view1);
            if (position == Installers.size() - 1) {
                viewLine.setVisibility(View.GONE);
            }
            // Set item label
            if (position < Installers.size()) {
                spinnerItemLabelTextview.setText(Installers.get(position).getInstaller_name());
            }
            return convertView;
        }
    }


    /**
     * Posts the project id and, on an "ok" reply, keeps the project, customer, installer, bill
     * category and discom data, then starts StateListTask with the project's state name.
     */
    class ProjectDetailTask extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap param_increment = new ParamMap();
            // The map carries only proj_id, and it is both the posted body and the input to the
            // signature below.
            param_increment.putValue("proj_id", params[1]);

            // params[0] is the request URL, params[1] the project id
            return apiClient.postForm(params[0], param_increment, apiClient.requestHelper.sign("" + apiClient.toJson(param_increment)),
                    prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.i("GetProjectDetailAsync", result);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                if (jsonObject.getString("type").equals("ok")) {
                    JSONObject resultObject = jsonObject.getJSONObject("result");
                    // Fields are assigned one by one, so a missing later key throws after earlier
                    // fields are already set. StateListTask is then not started, and the catch
                    // only prints the trace.
                    consumerData = resultObject.getJSONObject("customerData");
                    installerArray = resultObject.getJSONArray("installerData");
                    projectData = resultObject.getJSONObject("projectData");
                    billCatArray = resultObject.getJSONArray("bill_category");
                    discomList = resultObject.getJSONArray("discom_list");
                    discoms = resultObject.getJSONArray("discoms");
                    // The state name, not an id, is passed on, and StateListTask matches it
                    // against the state list by name.
                    String stateName = projectData.getString("state");
                    new StateListTask(stateName, installerArray).execute();

                } else {
                    // A 403 reply shows the server message and pops the back stack, leaving this
                    // step; other failures only show the message.
                    if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null)
                            getFragmentManager().popBackStack();
                    } else
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Coming from My Projects, the save button is hidden and the project tab is highlighted
        // again with the other tabs' colours reset; otherwise the Apply Online title stays and the
        // save button becomes INVISIBLE.
        if (isFromMyProject) {
            if (!isProfessional) {
                if (getActivity() != null)
                    ((HomePage) getActivity()).saveButton.setVisibility(View.GONE);
            } else {
                if (getActivity() != null)
                    ((ProfessionalHomePage) getActivity()).saveButton.setVisibility(View.GONE);
            }
            if (!isProfessional) {
                if (getActivity() != null) {
                    ((HomePage) getActivity()).projectTab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    ((HomePage) getActivity()).homeTab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_background));
                    ((HomePage) getActivity()).upgradeTab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_background));
                    ((HomePage) getActivity()).projectLabel.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
                    ((HomePage) getActivity()).homeLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                    ((HomePage) getActivity()).upgradeLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                    ((HomePage) getActivity()).installerSearch.setVisibility(View.VISIBLE);
                    ((HomePage) getActivity()).installerSearch.setQueryHint("Search Project");
                    ((HomePage) getActivity()).leftTitle.setText(getString(R.string.drwr_my_projects));
                    ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                    // While the search field has focus, the left title stays invisible so the two
                    // do not overlap; otherwise it is shown.
                    if (((HomePage) getActivity()).installerSearch.hasFocus()) {
                        ((HomePage) getActivity()).leftTitle.setVisibility(View.INVISIBLE);
                    } else
                        ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                    ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                    ((HomePage) getActivity()).assumptionIcon.setVisibility(View.INVISIBLE);
                    ((HomePage) getActivity()).editIcon.setVisibility(View.GONE);
                    ((HomePage) getActivity()).financialIcon.setVisibility(View.INVISIBLE);
                    ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                }
            } else {
                // The professional host only has its title reset here; its tabs and search are not
                // touched in this branch.
                if (getActivity() != null) {
                    ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.drwr_my_projects));
                }
            }
        } else {
            if (!isProfessional) {
                if (getActivity() != null) {
                    ((HomePage) getActivity()).homeTitle.setText(getString(R.string.title_apply_online));
                    ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                    ((HomePage) getActivity()).saveButton.setVisibility(View.INVISIBLE);
                }
            } else {
                if (getActivity() != null) {
                    ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
                    homePage.homeTitle.setText(getString(R.string.title_apply_online));
                    // INVISIBLE, unlike GONE, keeps the button's space in the host layout.
                    homePage.saveButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onResume() {

        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.title_apply_online));
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).saveButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (getActivity() != null) {
                ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
                homePage.homeTitle.setText(getString(R.string.title_apply_online));
                homePage.saveButton.setVisibility(View.VISIBLE);
            }
        }

        // The host changes are made before the superclass call; it runs last, after the title and
        // save button are set.
        super.onResume();
    }
}
