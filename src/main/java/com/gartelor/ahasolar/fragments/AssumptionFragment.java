/*
 * Loads a project's financial assumptions and shows them in a set of edit fields: O&M cost and
 * escalation, debt, interest rate, insurance cost and depreciation rates. onCreateView binds the
 * fields and takes proj_id from the arguments. When the network is available, AssumptionLoadTask
 * fetches the values and writes them into the fields on an "ok" reply. The inherited
 * isProfessional flag decides whether the note panel shows and where the upgrade button leads. On
 * resume the host shows the assumption title, and on leaving it is reset to the customised-report
 * header.
 */
package com.gartelor.ahasolar.fragments;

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

import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.professional.ProfessionalRegistrationFragment;
import com.evotarsolar.app.R;

import org.json.JSONObject;

public class AssumptionFragment extends SurveyFormFragment implements View.OnClickListener {
    /**
     * Chooses the request in doInBackground. When true it makes a signed form post with proj_id,
     * otherwise it calls ahaSolarApi.getAssumption.
     */
    private boolean isInline = false;
    private String projectId;
    private Bundle arguments;
    Button upgradeButton;
    private LinearLayout noteLayout;
    EditText omCostEdit, escalationEdit, debtEdit, interestRateEdit, insuranceCostEdit, rateFor10YearsEdit,
            rateFor15YearsEdit, depreciationRateEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_assumption, container, false);
        omCostEdit = (EditText) v.findViewById(R.id.edittext_om_cost);
        escalationEdit = (EditText) v.findViewById(R.id.edittext_escalation);
        debtEdit = (EditText) v.findViewById(R.id.edittext_debt);
        interestRateEdit = (EditText) v.findViewById(R.id.edittext_interest_rate);
        insuranceCostEdit = (EditText) v.findViewById(R.id.edittext_insurance_cost);
        rateFor10YearsEdit = (EditText) v.findViewById(R.id.edittext_rate_for_10_years);
        rateFor15YearsEdit = (EditText) v.findViewById(R.id.edittext_rate_for_15_years);
        depreciationRateEdit = (EditText) v.findViewById(R.id.edittext_rate_acce_depreciation);
        noteLayout = (LinearLayout) v.findViewById(R.id.llNote);
        upgradeButton = (Button) v.findViewById(R.id.btn_upgrade);
        // getArguments is used without a null check, so this fragment has to be created with an
        // arguments Bundle. proj_id may be absent, which leaves projectId null.
        arguments = getArguments();
        if (arguments.getString("proj_id") != null) {
            projectId = arguments.getString("proj_id");
        }

        if (apiClient.isNetworkAvailable()) {
            // The arguments are positional: index 0 is the endpoint and 1 the project id, matching
            // doInBackground.
            new AssumptionLoadTask().execute(ApiConfig.ApiEndpoints.ASSUMPTION_DETAILS,
                    projectId);
        } else {
            Toast.makeText(context, "No Network Connection Available",
                    Toast.LENGTH_SHORT).show();
        }

        // The note panel is shown only to non-professional users.
        if (isProfessional) {
            noteLayout.setVisibility(View.GONE);
        } else {
            noteLayout.setVisibility(View.VISIBLE);
        }

        // Each tap opens a new destination through the host page that matches the user type:
        // UpgradeFragment for regular users, ProfessionalRegistrationFragment for professionals.
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isProfessional) {
                    homePage.replaceFragment(new UpgradeFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    professionalHomePage.replaceFragment(new ProfessionalRegistrationFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
            }
        });
        return v;
    }

    /**
     * Puts the host toolbar back into the customised-report state. The left title shows that text,
     * the centre title is hidden, and the assumption and financial icons are shown. The edit icon,
     * installer search and profile layout are hidden. Both branches apply the same settings to
     * their own host type.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.INVISIBLE);
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.customised_report));
                ((HomePage) getActivity()).assumptionIcon.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).editIcon.setVisibility(View.GONE);
                ((HomePage) getActivity()).financialIcon.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
                ((HomePage) getActivity()).profileLayout.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).profileLayout.setVisibility(View.GONE);
                ((ProfessionalHomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.INVISIBLE);
                ((ProfessionalHomePage) getActivity()).leftTitle.setText(getString(R.string.customised_report));
                ((ProfessionalHomePage) getActivity()).assumptionIcon.setVisibility(View.VISIBLE);
                ((ProfessionalHomePage) getActivity()).editIcon.setVisibility(View.GONE);
                ((ProfessionalHomePage) getActivity()).financialIcon.setVisibility(View.VISIBLE);
                ((ProfessionalHomePage) getActivity()).installerSearch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Regular users get the title through HomePage.setToolbarTitle with the inherited toolbar.
     * Professionals have it written straight into homeTitle.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            if (!isProfessional) {
                ((HomePage) getActivity()).setToolbarTitle(toolbar, getResources().getString(R.string.assumption), false);
            } else {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.assumption));
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Fetches the assumption values off the main thread and fills the edit fields with them.
     */
    class AssumptionLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // The dialog is kept in the shared progressHelper field so onPostExecute can dismiss
            // it.
            progressHelper = new LoadingDialog(context,
                    "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            if (isInline) {
                ParamMap paramMap = new ParamMap();
                // The signature below is computed over the JSON of this map, so proj_id has to be
                // put before signing.
                paramMap.putValue("proj_id", params[1]);
                Log.e("Inline Assumption :", "" + apiClient.toJson(paramMap));
                return apiClient.postForm(params[0], paramMap,
                        apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)),
                        prefs.getValue(context, "token"));
            } else {
                return ahaSolarApi.getAssumption();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("Assumption: ", result);
            progressHelper.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Unlike AssignComplainFragment, "ok" here is matched case-sensitively.
                if (jsonObject.getString("type").equals("ok")) {
                    // "result" is read with getString and parsed again. That works whether the
                    // server sends a nested object or an object encoded as a string.
                    JSONObject detailObject = new JSONObject(jsonObject.getString("result"));
                    // Each value uses getString, so a missing key throws into the catch. Fields
                    // filled before that key keep their new text, and the rest are left unchanged.
                    omCostEdit.setText(detailObject.getString("om_cost"));
                    escalationEdit.setText(detailObject.getString("escalation_om"));
                    debtEdit.setText(detailObject.getString("debt"));
                    interestRateEdit.setText(detailObject.getString("interest_rate"));
                    insuranceCostEdit.setText(detailObject.getString("insurance_cost"));
                    rateFor10YearsEdit.setText(detailObject.getString("rate_of_desp_10"));
                    rateFor15YearsEdit.setText(detailObject.getString("rate_of_desp_15"));
                    depreciationRateEdit.setText(detailObject.getString("rate_of_acc_desp"));
                } else {
                    Toast.makeText(context, jsonObject.getString("msg")
                            .toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", e + "");
            }
        }
    }

}
