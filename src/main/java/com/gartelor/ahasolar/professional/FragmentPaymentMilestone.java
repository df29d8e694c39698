/*
 * Lets a professional edit a list of payment milestones, each a row of title, percentage and days,
 * and save that list to the server. On creation the views are bound, the arguments are read, the
 * click handlers are set, and LoadMilestonesTask adds one row to llPaymentRemindersList for each
 * saved milestone. The add and save buttons both run validateMilestones first and then
 * collectMilestones. collectMilestones rebuilds the shared milestonesJson and totalPercentage from
 * the rows now on screen. Adding a row needs a sum under 100, while saving needs a sum of exactly
 * 100. SubmitMilestonesTask posts milestonesJson and, on success, clears the back stack and opens
 * InstallerProfileFragment.
 */
package com.gartelor.ahasolar.professional;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPaymentMilestone extends SurveyFormFragment implements  View.OnClickListener{

    @BindView(R.id.llPaymentRemindersList)
    LinearLayout llPaymentRemindersList;

    @BindView(R.id.txtAddPayment)
    TextView txtAddPayment;

    @BindView(R.id.rl_save)
    RelativeLayout rlSave;

    @BindView(R.id.rlBack)
    RelativeLayout rlBack;

    @BindView(R.id.linearLayout8)
    LinearLayout linearLayout8;

    /**
     * Read from the "showListing" argument and false when no arguments are passed. It decides
     * which title onDestroyView puts back on the host screen.
     */
    private boolean showListing;

    /**
     * Inflater taken from the activity's system service and used for every milestone row. It is
     * set in onCreateView before setupViews, so it is ready when LoadMilestonesTask adds rows.
     */
    private LayoutInflater layoutInflater;

    /**
     * JSON array text of all rows. Each collectMilestones call rewrites it, and the save button
     * sends it as milestone_data.
     */
    private String milestonesJson = "";

    /**
     * Sum of the row percentages from the last collectMilestones call. It is reset to 0 at the
     * start of every call.
     */
    private int totalPercentage = 0;

    /**
     * Inflates one milestone row, fills it from milestoneObject when that object has at least one
     * key, and appends it to parentView. A null or empty object gives a blank row, which is how
     * the add button creates new rows.
     */
    private void addReminderRow(LayoutInflater layoutInflater,
                                    final LinearLayout parentView, JSONObject milestoneObject) {

        // Inflated without a parent, so the row joins the list only through the addView at the
        // end.
        final View milestoneItemView =
                layoutInflater.inflate(R.layout.payment_reminders_item, null);

        final EditText edtPaymentMilestone =
                (EditText)milestoneItemView.findViewById(R.id.edtPaymentMilestone);
        final EditText edtPaymentPer =
                (EditText)milestoneItemView.findViewById(R.id.edtPaymentPer);
        final EditText edtPaymentDays =
                (EditText)milestoneItemView.findViewById(R.id.edtPaymentDays);

        ImageView imgPaymentDelete =
                (ImageView)milestoneItemView.findViewById(R.id.imgPaymentDelete);

        if (milestoneObject != null && milestoneObject.length() != 0) {
            // Keys are read in order. If one is missing, getString throws: the fields already set
            // keep their text and the rest stay blank. For example, an object with only milestone
            // and percentage fills two of the three fields.
            try {
                edtPaymentMilestone.setText(milestoneObject.getString("milestone"));
                edtPaymentPer.setText(milestoneObject.getString("percentage"));
                edtPaymentDays.setText(milestoneObject.getString("days"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The delete icon removes only its own row. The total is not touched here; it is
        // recomputed from the remaining rows on the next add or save.
        imgPaymentDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                parentView.removeView(milestoneItemView);
            }
        });

        parentView.addView(milestoneItemView);
    }

    private void readArguments() {
        if(getArguments() != null) {
            showListing = getArguments().getBoolean("showListing");
        }
    }

    /**
     * Rebuilds milestonesJson and totalPercentage from every row in parent, in display order. It
     * returns true only while the sum is below 100. Rows of 30 and 50 give 80 and true; rows of 60
     * and 40 give 100 and false. Callers run validateMilestones first, so no percentage field is
     * empty when it is parsed.
     */
    private boolean collectMilestones(LinearLayout parent) {
        totalPercentage = 0;

        JSONArray result = new JSONArray();

        for(int i=0; i<parent.getChildCount(); i++) {
            View rowView = parent.getChildAt(i);

            final EditText edtPaymentPer =
                    (EditText)rowView.findViewById(R.id.edtPaymentPer);
            final EditText edtPaymentMilestone =
                    (EditText)rowView.findViewById(R.id.edtPaymentMilestone);
            final EditText edtPaymentDays =
                    (EditText)rowView.findViewById(R.id.edtPaymentDays);

            JSONObject itemObject = new JSONObject();

            try {
                itemObject.put("milestone", edtPaymentMilestone.getText().toString());
                itemObject.put("percentage", edtPaymentPer.getText().toString());
                itemObject.put("days", edtPaymentDays.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Each row's values are stored as the strings typed, not as numbers.
            result.put(itemObject);

            // The percentage text is parsed as a base-10 integer and added to the running sum.
            int perInt = Integer.parseInt(edtPaymentPer.getText().toString());
            totalPercentage = totalPercentage + perInt;
        }

        milestonesJson = result.toString();

        if(totalPercentage < 100) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends all three buttons to this fragment's onClick and starts loading the saved milestones.
     * The load posts "0" as submit to the same endpoint to which the save posts "1".
     */
    private void setupViews(View rootView) {
        txtAddPayment.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        rlSave.setOnClickListener(this);

        new LoadMilestonesTask().execute(
                ApiConfig.ApiEndpoints.paymentMilestoneUrl,
                "0"
        );
    }

    /**
     * Checks each row in display order and stops at the first empty field, setting an error
     * message on it. Within a row the title is checked first, then the percentage, then the days.
     * An empty list returns true.
     */
    private boolean validateMilestones(LinearLayout parent) {

        for(int i=0; i<parent.getChildCount(); i++) {
            View rowView = parent.getChildAt(i);

            final EditText edtPaymentPer =
                    (EditText)rowView.findViewById(R.id.edtPaymentPer);
            final EditText edtPaymentMilestone =
                    (EditText)rowView.findViewById(R.id.edtPaymentMilestone);
            final EditText edtPaymentDays =
                    (EditText)rowView.findViewById(R.id.edtPaymentDays);

            String titleStr = edtPaymentMilestone.getText().toString();

            if(TextUtils.isEmpty(titleStr)) {
                edtPaymentMilestone.setError(getString(R.string.err_enter_milestone_title));
                return false;
            }

            String perStr = edtPaymentPer.getText().toString();

            if(TextUtils.isEmpty(perStr)) {
                edtPaymentPer.setError(getString(R.string.err_enter_milestone_per));
                return false;
            }

            String daysStr = edtPaymentDays.getText().toString();

            if(TextUtils.isEmpty(daysStr)) {
                edtPaymentDays.setError(getString(R.string.err_enter_milestone_days));
                return false;
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.txtAddPayment:
                // A new blank row is added only when every row is filled and the percentages sum
                // to less than 100. At 100 or more a toast is shown instead.
                if(validateMilestones(llPaymentRemindersList)) {
                    if(collectMilestones(llPaymentRemindersList)) {
                        JSONObject emptyObject = new JSONObject();
                        addReminderRow(layoutInflater, llPaymentRemindersList, emptyObject);
                    } else {
                        Toast.makeText(getActivity(),
                                getString(R.string.err_milestone_per),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rl_save:
                if(validateMilestones(llPaymentRemindersList)) {
                    // The return value is ignored here; the exact total is checked just below.
                    collectMilestones(llPaymentRemindersList);

                    // With a total below or above 100, or with no network, nothing is sent and no
                    // message is shown.
                    if(totalPercentage == 100) {
                        if (apiClient.isNetworkAvailable()) {
                            System.out.println(milestonesJson);
                            new SubmitMilestonesTask().execute(
                                    ApiConfig.ApiEndpoints.paymentMilestoneUrl,
                                    milestonesJson,
                                    "1"
                            );
                        }

                    }
                }
                break;
            case R.id.rlBack:
                // Returns to the previous fragment; onDestroyView then resets the host's title.
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(
                R.layout.fragment_payment_milestone,
                container,
                false
        );

        // Kept in a field because addReminderRow runs later, from click handlers and from
        // LoadMilestonesTask.onPostExecute.
        layoutInflater = (LayoutInflater)getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Binding must come before setupViews, which attaches listeners to the bound views.
        ButterKnife.bind(this, rootView);
        readArguments();
        setupViews(rootView);

        return rootView;
    }

    /**
     * Hides the host's tabs and sets its title for the screen underneath. The title is the
     * area-of-operation text when showListing is true and the installer-profile text otherwise.
     * Both branches need an attached activity, which is cast to ProfessionalHomePage.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(this.showListing) {
            if(getActivity() != null) {
                ProfessionalHomePage professionalHomePage =
                        (ProfessionalHomePage)getActivity();
                professionalHomePage.tabsLayout.setVisibility(View.GONE);
                professionalHomePage.homeTitle.setText(getString(R.string.area_of_operation));
            }
        } else {
            if(getActivity() != null) {
                ProfessionalHomePage professionalHomePage =
                        (ProfessionalHomePage)getActivity();
                professionalHomePage.tabsLayout.setVisibility(View.GONE);
                professionalHomePage.homeTitle.setText(getString(R.string.installer_profile));
            }
        }
    }

    /**
     * On every resume the host's tabs are hidden and the payment-reminders title is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        ProfessionalHomePage professionalHomePage =
                (ProfessionalHomePage)getActivity();
        if(professionalHomePage!=null){
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
            professionalHomePage.homeTitle.setText(getString(R.string.payment_reminders));
        }
    }

    /**
     * Fetches the saved milestones and adds one row for each entry of the "result" array.
     */
    class LoadMilestonesTask extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            // progressHelper, context, apiClient and prefs are not declared in this class, so they
            // come from SurveyFormFragment. The dialog is stored in the inherited progressHelper
            // field, and onPostExecute dismisses it from there.
            progressHelper = new LoadingDialog(context,"Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            ParamMap assetsParams = new ParamMap();
            // Only the submit flag is sent; args[1] is "0", as passed by setupViews.
            assetsParams.putValue("submit", args[1]);

            // The JSON of the parameters is signed, and the signature goes to postForm together
            // with the stored token.
            String baseUrl = apiClient.requestHelper.sign("" + apiClient.toJson(assetsParams));

            return apiClient.postForm(
                    args[0],
                    assetsParams,
                    baseUrl,
                    prefs.getValue(context,"token")
            );
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.i("Response: ", result);
            progressHelper.dismiss();

            try {
                // A reply whose type is not "ok" adds no rows and shows nothing; a parse error is
                // only logged.
                JSONObject jObj = new JSONObject(result);

                if(jObj.getString("type").equals("ok")) {
                    JSONArray jArray = jObj.getJSONArray("result");
                    if(jArray.length() != 0) {
                        for(int i=0; i<jArray.length(); i++) {
                            JSONObject milestoneObject = jArray.getJSONObject(i);
                            addReminderRow(
                                    layoutInflater, llPaymentRemindersList, milestoneObject
                            );
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("Error:",""+e);
            }
        }

    }

    /**
     * Posts the collected milestones and, on success, moves to the installer profile.
     */
    class SubmitMilestonesTask extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context,"Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            //Used in getting json string
            JSONObject json = new JSONObject();
            // The signed text is built from this object, in which milestone_data holds the
            // milestone array as a string, not as a nested array.
            try {
                json.put("milestone_data", args[1]);
                json.put("submit", args[2]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //Used as parameters of api
            ParamMap assetsParams = new ParamMap();
            // The form parameters carry the same two values that were signed.
            assetsParams.putValue("milestone_data", args[1]);
            assetsParams.putValue("submit", args[2]);

            String baseUrl = apiClient.requestHelper.sign("" + json);

            return apiClient.postForm(
                    args[0],
                    assetsParams,
                    baseUrl,
                    prefs.getValue(context,"token")
            );
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.i("Response: ", result);
            progressHelper.dismiss();

            try {
                JSONObject jObj = new JSONObject(result);

                // On "ok" the server's message is shown, every back stack entry is popped, and
                // InstallerProfileFragment replaces the content. The host is reached through the
                // inherited professionalHomePage field. Otherwise only the message is shown.
                if(jObj.getString("type").equals("ok")) {
                    Toast.makeText(context, jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    professionalHomePage.popAllBackStack();
                    professionalHomePage
                            .replaceFragment(new InstallerProfileFragment(),false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                } else {
                    Toast.makeText(context,jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:",""+e);
            }
        }

    }
}
