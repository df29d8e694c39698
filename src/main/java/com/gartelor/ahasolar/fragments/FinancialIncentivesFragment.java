/*
 * Loads a list of states from the server, fills a spinner with them behind a "SELECT STATE"
 * placeholder, and shows the chosen state's incentive HTML in a WebView. onCreateView picks the
 * starting state from preferences or the "project_state" argument, hides the host's save button,
 * and starts StateListLoadTask when the network is up. That task fills the spinner and selects any
 * entry matching the starting state. The selection fires the spinner listener, which starts
 * IncentiveLoadTask for that state. Both tasks expect JSON with "type", "result" and "msg" keys,
 * share the inherited progressHelper dialog, and report parse failures through showServerIssue.
 */
package com.gartelor.ahasolar.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiConfig.ApiEndpoints;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets the user pick a state and shows that state's incentive HTML. The list and the HTML come
 * from a form post or from ahaSolarApi, depending on inlineMode.
 */
public class FinancialIncentivesFragment extends SurveyFormFragment implements View.OnClickListener {

    TextView stateCityText;
    RelativeLayout incentiveLayout;
    Spinner statesSpinner;
    /**
     * Spinner entries in display order: index 0 is the placeholder and index n is the n-th state
     * from the server, so a spinner position indexes directly into this list. It is null until the
     * first state list response is parsed.
     */
    ArrayList<String> states;
    private WebView incentiveWebView;

    /**
     * This class never sets it to true, so both tasks take the ahaSolarApi branch.
     */
    private boolean inlineMode         = false;

    /**
     * Name to preselect once the list arrives, compared ignoring case; an empty string means no
     * preselection.
     */
    String selectedState = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_financial_incentives, container, false);

        stateCityText       = (TextView) view.findViewById(R.id.txtStateCityIncentive);
        statesSpinner       = (Spinner) view.findViewById(R.id.spinner_states);
        incentiveLayout     = (RelativeLayout) view.findViewById(R.id.relFinancialIncentive);
        incentiveWebView    = (WebView) view.findViewById(R.id.webViewFin);

        selectedState = prefs.getValue(context, "state_name");

        // A non-null "project_state" argument takes precedence over the stored state_name.
        Bundle bundle = this.getArguments();
        if (bundle != null) {

            String project_state = bundle.getString("project_state");

            if(project_state != null)
                selectedState = project_state;
        }

        // The host activity's save button is hidden while this screen is in use.
        if(!isProfessional) {
            if (getActivity() != null) {
                HomePage homePage = (HomePage) getActivity();
                homePage.saveButton.setVisibility(View.GONE);
            }
        }else{
            if (getActivity() != null) {
                ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
                homePage.saveButton.setVisibility(View.GONE);
            }
        }


        // Without a network only a toast appears; the spinner stays empty, so no incentive can be
        // requested.
        if(apiClient.isNetworkAvailable())
            new StateListLoadTask().execute(ApiEndpoints.STATE_LIST_URL);
        else
            Toast.makeText(context,"No Network Connection Available", Toast.LENGTH_SHORT).show();

        statesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Position 0 is the placeholder, so choosing it hides the incentive area instead
                // of requesting data. Any other position sends that entry's name as the task's
                // second argument; for example, position 3 sends states.get(3), the third state
                // from the server.
                if(pos != 0) {
                    if(apiClient.isNetworkAvailable())
                        new IncentiveLoadTask().execute(ApiEndpoints.INCENTIVE_URL, states.get(pos));
                    else

                        Toast.makeText(context,"No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
                else
                    incentiveLayout.setVisibility(View.GONE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> iconsList) {
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


        // When the view is torn down, the header is put back into the customised report layout.
        // The left title shows that report's name, the assumption and financial icons are shown,
        // and the edit icon, tabs and installer search are hidden.
        if(!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.INVISIBLE);
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.customised_report));
                ((HomePage) getActivity()).assumptionIcon.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).editIcon.setVisibility(View.GONE);
                ((HomePage) getActivity()).financialIcon.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);

            }
        }else{
            if (getActivity() != null) {

                ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
                homePage.tabsLayout.setVisibility(View.GONE);
                homePage.leftTitle.setVisibility(View.VISIBLE);
                homePage.homeTitle.setVisibility(View.INVISIBLE);
                homePage.leftTitle.setText(getString(R.string.customised_report));
                homePage.assumptionIcon.setVisibility(View.VISIBLE);
                homePage.editIcon.setVisibility(View.GONE);
                homePage.financialIcon.setVisibility(View.VISIBLE);
                homePage.installerSearch.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the financial incentives title each time the screen resumes; only the professional
        // host also shows its back button.
        if(!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.drwr_financial));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        }else{
            if (getActivity() != null) {

                ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
                homePage.leftTitle.setText(getString(R.string.drwr_financial));
                homePage.leftTitle.setVisibility(View.VISIBLE);
                homePage.homeTitle.setVisibility(View.GONE);
                homePage.backBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Runs the state list request off the main thread. onPreExecute and onPostExecute run on the
     * main thread, so the dialog and the spinner are handled there.
     */
    class StateListLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Stored in the inherited field that onPostExecute dismisses.
            progressHelper  = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            String json;
            if(inlineMode) {

                // In inline mode the body carries only a five-character random value; its JSON is
                // signed and posted with the stored token.
                String jsonInput = apiClient.randomString(5);

                // Perform web operations
                ParamMap params = new ParamMap();

                params.putValue("random", jsonInput);

                Log.e("Inline StateList :", "" + apiClient.toJson(params));

                json = apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
            } else {

                json = ahaSolarApi.getStateList();
            }

            return json;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            progressHelper.dismiss();
            Log.i("Get State List: ", result);

            progressHelper.dismiss();
            try {

                // Expected shape: {"type":"ok","result":...}, where result, read as text, is a
                // JSON array of objects that each have a "state" key. Any other type shows the
                // "msg" text instead.
                JSONObject jsonResponse = new JSONObject(result);

                // The list is rebuilt on every response, so a non-ok reply leaves states empty
                // while the spinner keeps its previous adapter.
                states = new ArrayList<>();
                if(jsonResponse.getString("type").equals("ok")) {
                    JSONArray stateList = new JSONArray(jsonResponse.getString("result"));

                    // The placeholder goes first so that server entries start at index 1; for
                    // example, a reply with 2 states gives a list of 3 entries.
                    states.add("SELECT STATE");
                    for (int i = 0; i < stateList.length(); i++) {
                        JSONObject state = stateList.getJSONObject(i);

                        // Adding item to Arraylist
                        states.add(state.getString("state"));

                    }
                    statesSpinner.setAdapter(new StateSpinnerAdapter(context, states));
                    // Each match is selected in turn, so if two entries match ignoring case, the
                    // later one stays selected. Selecting a non-zero position fires
                    // onItemSelected, which loads that state's incentives.
                    if(!selectedState.equals("") ) {
                        for(int i=0;i<states.size();i++) {
                            if(selectedState.equalsIgnoreCase(states.get(i)) ) {
                                statesSpinner.setSelection(i);
                            }
                        }
                    }
                }
                else{
                    Toast.makeText(context,jsonResponse.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Reached on any JSON parse error or missing key in the response.
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }

    /**
     * Fetches the incentive HTML for the state name passed as the second argument and shows it in
     * incentiveWebView.
     */
    class IncentiveLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressHelper  = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            String json;
            if(inlineMode) {


                // Perform web operations
                ParamMap params = new ParamMap();

                // Inline requests also send the stored city, which the ahaSolarApi path does not
                // receive.
                params.putValue("state", strings[1]);
                params.putValue("city", prefs.getValue(context, "city"));

                Log.e("Inline Get Incentive :", "" + apiClient.toJson(params));

                json = apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
            } else {

                json = ahaSolarApi.getIncentive(strings[1]);
            }

            return json;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            progressHelper.dismiss();
            Log.i("Get State List: ", result);

            progressHelper.dismiss();
            try {

                JSONObject jsonResponse = new JSONObject(result);

                if(jsonResponse.getString("type").equals("ok")) {

                    // The area becomes visible only on an ok reply; otherwise it stays hidden or
                    // keeps the previous state's page.
                    incentiveLayout.setVisibility(View.VISIBLE);
                    // With a null base URL, relative references inside the returned HTML resolve
                    // against about:blank.
                    incentiveWebView.loadDataWithBaseURL(null, jsonResponse.getString("result"), "text/html", "UTF-8", null);
                }
                else{
                    Toast.makeText(context,jsonResponse.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }

    /**
     * Adapter over the same list object the task built; the context argument is not kept.
     */
    public class StateSpinnerAdapter extends BaseAdapter {
        ArrayList<String> items;


        public StateSpinnerAdapter(Context applicationContext, ArrayList<String> items) {
            this.items = items;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int i) {
            return items.get(i);
        }

        public long getItemId(int i) {
            // Every item reports id 0; the code here works with positions, not ids.
            return 0;
        }

        /**
         * A new row is inflated on each call, using the layout inflater of whichever host activity
         * matches isProfessional.
         */
        public View getView(int position, View contentView, ViewGroup viewGroup) {
            String item = items.get(position);
            if (!isProfessional)
                contentView = homePage.getLayoutInflater().inflate(R.layout.spinner_row, viewGroup, false);
            else
                contentView = professionalHomePage.getLayoutInflater().inflate(R.layout.spinner_row, viewGroup, false);
            TextView textview_row_label = (TextView) contentView.findViewById(R.id.textview_row_label);

            // Bold marks the placeholder at index 0; every state row uses the default typeface.
            if (position == 0) {
                textview_row_label.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textview_row_label.setTypeface(Typeface.DEFAULT);
            }

            View line = contentView.findViewById(R.id.view1);

            // The divider under the final row is hidden; for example, with 3 entries only position
            // 2 loses it.
            if (position == (items.size() - 1))
                line.setVisibility(View.GONE);

            textview_row_label.setText(item);

            return contentView;
        }
    }

}
