/*
 * Shows and edits the signed-in user's profile. On view creation it fills email and state from
 * stored preferences, wires the edit icons, state spinner and update button, and, when the network
 * is up, starts two background fetches: one for the profile fields and one for the state list.
 * Choosing a state in the spinner writes that state's id and name to preferences. The update
 * button later reads that stored id as the state to send. UpdateProfileTask posts the edited
 * values, stores the logos and flags it gets back, and opens the Otp screen when the reply's
 * active_status is "0". The host activity's title and tabs are set on resume and hidden again when
 * the view is destroyed.
 */
package com.gartelor.ahasolar.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.Otp;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.AppConstants;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.StateModel;
import com.evotarsolar.app.R;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileFragment extends SurveyFormFragment implements View.OnClickListener {
    ImageView editNameIcon, editNumIcon, arrowImage;
    EditText nameEdit, mobileEdit,designationEdit, emailEdit;
    LinearLayout stateSpinnerLayout, designationLayout;
    Spinner stateSpinner;
    TextView stateText;
    Button updateButton, changePasswordButton;
    /**
     * userName, mobile and selectedStateText are read from the inputs only when the update button
     * is pressed.
     */
    String userName = "",mobile = "", selectedStateText;
    /**
     * Set to the position of the stored state once the state list loads, or to -1 when the spinner
     * reports no valid position.
     */
    private int selectedStateIndex;
    String stateName = "", stateId = "";
    /**
     * Filled by GetStateListTask and passed as the same list to the spinner adapter, so a spinner
     * position indexes straight into it in onItemSelected.
     */
    ArrayList<StateModel> states = new ArrayList<>();

    /**
     * Picks the branch in FetchProfileTask.doInBackground; with its starting value false, the
     * profile is read through ahaSolarApi.getProfile().
     */
    private boolean useRandomKey = false;
    /**
     * Holds the state-list task's dialog so onDestroyView can close it if the task has not
     * finished.
     */
    private LoadingDialog stateListDialog;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Accepts one or more ASCII letters and spaces only: "Ab cd" matches, while "Ab2", "O'Ab" and
     * "" do not.
     */
    public boolean isValidName(String name)
    {
        // ^ represents the starting point of regex
        // $ represents the ending point of regex
        String regex = "^[a-zA-Z ]+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(name);
        return m.matches();
    }


    @Override
    public void onClick(View view) {
        // Handles the two edit icons. Each enables its field and asks for the soft keyboard. A
        // successful submit on the update button disables both fields again.
        InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (view.getId()){
            case R.id.image_edit_name:
                nameEdit.setEnabled(true);
                nameEdit.setFocusable(true);
                nameEdit.requestFocus();
                mgr.showSoftInput(nameEdit, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.image_edit_num:
                mobileEdit.setEnabled(true);
                mobileEdit.setFocusable(true);
                mobileEdit.requestFocus();
                mgr.showSoftInput(mobileEdit, InputMethodManager.SHOW_IMPLICIT);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        changePasswordButton = v.findViewById(R.id.btnChangePassword);
        nameEdit = v.findViewById(R.id.edttxt_pname);
        mobileEdit = v.findViewById(R.id.edttxt_pmobile);
        designationEdit = v.findViewById(R.id.edtDesignation);
        emailEdit = v.findViewById(R.id.profile_email);
        updateButton = v.findViewById(R.id.btnUpdateProfile);
        editNameIcon = v.findViewById(R.id.image_edit_name);
        editNumIcon = v.findViewById(R.id.image_edit_num);
        arrowImage = v.findViewById(R.id.image_arrow);
        stateSpinner = v.findViewById(R.id.spinner_state_profile);
        stateSpinnerLayout = v.findViewById(R.id.ll_spinner_state_profile);
        designationLayout = v.findViewById(R.id.llDesignation);
        stateText = v.findViewById(R.id.tv_state_select_profile);

        // Users who signed in by mobile get no change-password button. Any other stored value
        // shows it.
        String loginWith = prefs.getValue(context, "login_with");
        if(loginWith.equals("login_with_mobile")){
            changePasswordButton.setVisibility(View.GONE);
        } else {
            changePasswordButton.setVisibility(View.VISIBLE);
        }

        // The designation field is shown only for professional users. Its text is still sent on
        // update either way.
        designationLayout.setVisibility(isProfessional ? View.VISIBLE : View.GONE);

        editNameIcon.setOnClickListener(this);
        editNumIcon.setOnClickListener(this);
        // Casts the host according to isProfessional and keeps it in homePage or
        // professionalHomePage. UpdateProfileTask later uses these to start the Otp screen. A
        // failed cast is only printed.
        try {
            if (getActivity() != null) {
                if (!isProfessional) {
                    homePage = (HomePage) getActivity();
                    homePage.headerActionView.setVisibility(View.GONE);
                } else {
                    professionalHomePage = (ProfessionalHomePage) getActivity();
                    professionalHomePage.headerActionView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        emailEdit.setText(prefs.getValue(context,"email"));
        stateText.setText(prefs.getValue(context, "state"));

        // Loads the stored state name and id into the fields read by the spinner listener and
        // GetStateListTask. The two writes after this store the same values back.
        stateName = prefs.getValue(context, "state");
        stateId = prefs.getValue(context, "state_id");
        prefs.setValue(context, "state", stateName);
        prefs.setValue(context, "state_id", stateId);

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePasswordFragment fragment = new ChangePasswordFragment();
                if (!isProfessional) {
                    // Compares the exact class name, so the fragment is only swapped in when the
                    // host is that exact activity class.
                    if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
                        ((HomePage) getActivity()).replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                } else {
                    if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {
                        ((ProfessionalHomePage) getActivity()).replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                }
            }
        });

        stateSpinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere in the surrounding layout opens the spinner's dropdown.
                stateSpinner.performClick();
            }
        });
        // This also fires for selections made in code, such as setSelection in GetStateListTask.
        // Those selections also write the state id and name to prefs.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // -1 is AdapterView's invalid position. For any real position, the id and name are
                // stored under "state", "state_id" and "state_name".
                if (position != -1) {
                    stateId = states.get(position).getId();
                    stateName = states.get(position).getStatename();
                    stateText.setText(stateName);
                    prefs.setValue(context, "state", stateName);
                    prefs.setValue(context, "state_id", stateId);
                    prefs.setValue(context, "state_name", stateName);
                } else {
                    selectedStateIndex = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The two tasks run independently. Each creates its own loading dialog, and neither waits
        // for the other.
        if (apiClient.isNetworkAvailable()) {
            new FetchProfileTask().execute(AppConstants.Urls.PROFILE);
            new GetStateListTask().execute(AppConstants.Urls.STATE_LIST);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userName = nameEdit.getText().toString();
                mobile = mobileEdit.getText().toString();
                selectedStateText = stateText.getText().toString();
                // Checks run in this order: empty name, empty mobile, letters-and-spaces name,
                // then a length of exactly 10. Only the length is tested, so "98765" fails but any
                // 10 characters pass.
                if (userName.equals("") || mobile.equals("")) {
                    if (userName.equals("")) {
                        nameEdit.setError("Please Enter Full Name");
                    } else if (mobile.equals("")) {
                        mobileEdit.setError("Please Enter Mobile Number");
                    }
                } else {
                    if (isValidName(userName)) {
                        if (mobile.length() == 10) {
                            if (apiClient.isNetworkAvailable()) {
                                nameEdit.setEnabled(false);
                                nameEdit.setFocusable(false);
                                mobileEdit.setEnabled(false);
                                mobileEdit.setFocusable(false);
                                // Local prefs are updated before the request is sent, so they hold
                                // the new values even if the server later rejects them.
                                prefs.setValue(context, "name", nameEdit.getText().toString());
                                prefs.setValue(context, "user_name", nameEdit.getText().toString());
                                prefs.setValue(context, "mobile", mobileEdit.getText().toString());
                                prefs.setValue(context, "state", stateText.getText().toString());
                                // UpdateProfileTask reads these by index: 0 is the URL, 1 name, 2
                                // mobile, 3 the state id kept by the spinner listener, and 4
                                // designation.
                                new UpdateProfileTask().execute(AppConstants.Urls.UPDATE_PROFILE,
                                        nameEdit.getText().toString(),
                                        mobileEdit.getText().toString(),
                                        prefs.getValue(context, "state_id"),
                                        "" + designationEdit.getText().toString());
                            } else {
                                Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            mobileEdit.setError("Please Enter 10 Digit Mobile Number");
                        }
                    } else {
                        nameEdit.setError("Please Enter Valid Name");
                    }
                }
            }
        });
        return v;
    }

    /**
     * progressHelper is shared by FetchProfileTask and UpdateProfileTask, so this closes whichever
     * dialog was created last. Exceptions from dismissing are swallowed.
     */
    private void dismissProgress() {
        try {
            if (progressHelper != null && progressHelper.isShowing()) {
                progressHelper.dismiss();
            }
        } catch (Exception ex) {

        }
    }



    /**
     * Besides closing any open dialogs, this clears the host's left title and hides its home title
     * and tabs, undoing what onResume set.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgress();
        if (stateListDialog != null && stateListDialog.isShowing()) {
            stateListDialog.dismiss();
        }
        if (!isProfessional) {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
                ((HomePage) getActivity()).leftTitle.setText("");
                ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {
                ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((ProfessionalHomePage) getActivity()).leftTitle.setText("");
                ((ProfessionalHomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes a loading dialog that is still visible when the fragment pauses. A running task's
        // onPostExecute still calls dismiss on the same object later.
        dismissProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
                Log.e("getActivity()", "+++++++++++" + getActivity().toString());
                HomePage homePage1 = ((HomePage) getActivity());
                homePage1.leftTitle.setText(getString(R.string.drwr_profile));
                homePage1.leftTitle.setVisibility(View.VISIBLE);
                homePage1.homeTitle.setVisibility(View.GONE);
                homePage1.tabsLayout.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {
                Log.e("getActivity()", "+++++++++++" + getActivity().toString());
                ProfessionalHomePage professionalHomePage1 = ((ProfessionalHomePage) getActivity());
                professionalHomePage1.tabsLayout.setVisibility(View.GONE);
                professionalHomePage1.leftTitle.setText(getString(R.string.drwr_profile));
                professionalHomePage1.leftTitle.setVisibility(View.VISIBLE);
                professionalHomePage1.homeTitle.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Loads name, mobile and designation into the inputs. It also stores the optional
     * flag_state_jharkhand value from the reply.
     */
    class FetchProfileTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            if (isAdded()) {
                // The dialog is only created while the fragment is attached to its activity.
                progressHelper = new LoadingDialog(context, "Please Wait...");
                progressHelper.show();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = "";
            if (useRandomKey) {
                // Posts a single "random" field holding a 5-character random string. The JSON of
                // that map is signed and sent with the stored token.
                String randomKey = ApiClient.randomString(5);
                ArrayList<String> keys = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();
                keys.clear();
                values.clear();
                keys.add("random");
                values.add(randomKey);

                ParamMap paramMap = new ParamMap();
                paramMap.putValue("random", randomKey);
                String request = apiClient.toJson(paramMap);
                Log.e("getProfile :", "" + request);
                response = apiClient.postForm(strings[0],
                        paramMap, apiClient.requestHelper.sign("" + request),
                        prefs.getValue(context, "token"));
            } else {
                response = ahaSolarApi.getProfile();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("Response: ", s);
            progressHelper.dismiss();
            try {
                // A reply with type "ok" must carry result, name, mobile and designation.
                // getString returns the JSON text even when result is a nested object, so the
                // re-parse works both ways. Any missing key or parse error is only logged.
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("type").equals("ok")) {
                    JSONObject result = new JSONObject(jsonObject.getString("result"));
                    nameEdit.setText(result.getString("name"));
                    mobileEdit.setText(result.getString("mobile"));
                    designationEdit.setText(result.getString("designation"));
                    if(jsonObject.has("flag_state_jharkhand")){
                        prefs.setValue(context, "flag_state_jharkhand", jsonObject.get("flag_state_jharkhand").toString());
                    }
                } else {
                    // For any type other than "ok", the server's msg is shown as a toast.
                    Toast.makeText(context, jsonObject.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }
    }

    /**
     * Sends the edited profile along with the stored cus_id. The reply then decides whether the
     * user must verify again through the Otp screen.
     */
    class UpdateProfileTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("name", strings[1]);
            paramMap.putValue("mobile", strings[2]);
            paramMap.putValue("state", strings[3]);
            paramMap.putValue("designation", strings[4]);
            // cus_id comes straight from prefs, not from the task arguments.
            paramMap.putValue("cus_id", prefs.getValue(context, "cus_id"));

            String request = apiClient.toJson(paramMap);
            String response = apiClient.postForm(strings[0], paramMap,
                    apiClient.requestHelper.sign("" + request),
                    prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("Response: ", s);
            progressHelper.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("type").equals("ok")) {
                    // An "ok" reply must contain state_logo_arr. Its entries are trimmed and saved
                    // in the Paper store under "image", replacing any earlier list.
                    JSONArray jArray = jsonObject.getJSONArray("state_logo_arr");

                    ArrayList<String> list = new ArrayList<String>();
                    for (int i = 0; i < jArray.length(); i++) {
                        System.out.println("*****" + jArray.get(i));
                        list.add(jArray.getString(i).trim());
                    }
                    Paper.book().write("image", list);

                    if(jsonObject.has("flag_state_jharkhand")){
                        prefs.setValue(context, "flag_state_jharkhand", jsonObject.get("flag_state_jharkhand").toString());
                    }

                    // track_application_msg is read only when show_track_application is present,
                    // and it is then required.
                    if(jsonObject.has("show_track_application")){
                        prefs.setValue(context, "show_track_application", jsonObject.get("show_track_application").toString());
                        prefs.setValue(context, "track_application_msg", jsonObject.get("track_application_msg").toString());
                    }

                    // active_status "0" opens Otp with from=profile and finishes the host
                    // activity. Any other value just shows msg. A missing active_status throws
                    // into the catch after the logos and flags have already been saved.
                    if (jsonObject.getString("active_status").equals("0")) {
                        if (!isProfessional) {
                            Intent intent = new Intent(homePage, Otp.class);
                            intent.putExtra("from","profile");
                            startActivity(intent);
                            homePage.finish();
                        } else {
                            Intent intent = new Intent(professionalHomePage, Otp.class);
                            intent.putExtra("from","profile");
                            startActivity(intent);
                            professionalHomePage.finish();
                        }
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }
    }

    /**
     * Fetches the list of states, fills the spinner with it, and selects the entry whose id
     * matches the stored state id.
     */
    class GetStateListTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new LoadingDialog(context, "Please Wait...");
            // Kept in the fragment field as well, so onDestroyView can close it.
            stateListDialog = progressDialog;
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = ahaSolarApi.getStateList();
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Log.i("Get State List: ", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // states is replaced before the type is checked, so a reply that is not "ok"
                // leaves it empty.
                states = new ArrayList<>();
                if (jsonObject.getString("type").equals("ok")) {
                    // data is read with getString and parsed again, the same approach
                    // FetchProfileTask uses for result.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        StateModel stateModel = new StateModel();
                        stateModel.setId(object.getString("id"));
                        stateModel.setStatename(object.getString("statename"));
                        states.add(stateModel);
                    }
                    stateSpinner.setAdapter(new StateSpinnerAdapter(context, states));
                    if (!stateSpinner.equals("")) {
                        // Compares ids ignoring case. If several ids matched, the last one would
                        // be selected. With no match, the spinner keeps its default position.
                        for (int i = 0; i < states.size(); i++) {
                            if (stateId.equalsIgnoreCase(states.get(i).getId())) {
                                stateSpinner.setSelection(i);
                                selectedStateIndex = i;
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                // Any parse or key error also shows the shared server-issue notice, unlike the
                // other two tasks, which only log.
                showServerIssue(context);
            }
        }
    }


    /**
     * Wraps the list it is given directly, so it sees the same StateModel objects the fragment
     * indexes in onItemSelected.
     */
    public class StateSpinnerAdapter extends BaseAdapter {
        ArrayList<StateModel> states = new ArrayList<>();

        public StateSpinnerAdapter(Context applicationContext, ArrayList<StateModel> stateModels) {
            this.states = stateModels;
        }

        @Override
        public int getCount() {
            return states.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the state's name rather than the model. getItemId reports 0 for every row.
            return states.get(i).getStatename();
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Inflates a new row on every call, with no view reuse. The first row is drawn bold.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflter = !isProfessional ? getActivity().getLayoutInflater() : getActivity().getLayoutInflater();
            view = inflter.inflate(R.layout.spinner_row, viewGroup, false);
            TextView label = (TextView) view.findViewById(R.id.textview_row_label);
            if (i == 0) {
                label.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                label.setTypeface(Typeface.DEFAULT);
            }
            View view1 = view.findViewById(R.id.view1);

            // The divider view1 is hidden on the last row only, so there is no divider below the
            // final state.
            if (i == (states.size() - 1)) {
                view1.setVisibility(View.GONE);
            }

            if (i < states.size()) {
                label.setText(states.get(i).getStatename());
            }

            return view;
        }

    }
}
