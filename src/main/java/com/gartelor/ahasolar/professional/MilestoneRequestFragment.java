/*
 * Lets the user pick pending milestones of one project and send a payment request for them.
 * onCreateView reads the project id from the arguments. setupViews then binds the inputs and a
 * milestone RecyclerView and starts LoadPaymentSummaryTask. That task appends the server's
 * milestones to the list shared with PendingMilestoneAdapter and decides whether the amount field
 * is editable. Each row action with code 0 sums the checked milestones into the amount field. The
 * send button checks the selection, title and amount, and CreatePaymentRequestTask posts them and
 * leaves the screen on success.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.PendingMilestoneAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.PendingMilestone;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This fragment is used to create request for milestones (receive payment).
 */

public class MilestoneRequestFragment extends SurveyFormFragment implements BuildingClickListener, View.OnClickListener, ItemActionListener {


    PendingMilestoneAdapter adapter;

    TextView noRecordText;
    RecyclerView milestoneList;
    EditText requestNameInput;
    EditText amountInput;
    Button sendButton;
    private ItemActionListener callback;
    ArrayList<PendingMilestone> milestones = new ArrayList<>(); // List of milestones from pending milestones

    private int lastPage = 0;
    private int currentPage = 1;
    /**
     * Stays empty when the fragment has no arguments or no "proj_id", and is posted unchanged in
     * both requests.
     */
    String projectId = "";


    private void loadProjectId() {
        if (getArguments() != null) {
            projectId = getArguments().getString("proj_id", "");
        }
    }

    /**
     * Each call starts a new LoadPaymentSummaryTask, and its results are appended to milestones.
     */
    private void loadPaymentSummary(boolean showLoader) {
        if (apiClient.isNetworkAvailable()) {
            new LoadPaymentSummaryTask().execute(ApiConfig.ApiEndpoints.paymentSummaryUrl);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * @return milestone id separated by # symbol.
     */
    private String getSelectedMilestoneIds() {
        String idList = "";
        int count = milestones.size();
        // Example: with milestones 4, 7 and 9 where only 4 and 9 are checked, the loop builds
        // "4#9#". With nothing checked the result is an empty string.
        for (int i = 0; i < count; i++) {
            if (milestones.get(i).isChecked()) {
                idList = idList + milestones.get(i).getId() + "#";
            }
        }
        // When anything was added the last character is the trailing separator, so exactly one
        // character is cut, turning "4#9#" into "4#9".
        if (idList.contains("#")) {
            idList = idList.substring(0, idList.length() - 1);
        } else {
            idList = "";
        }
        return idList;
    }

    /**
     * Calculate total pending amount from the checked milestones.
     *
     * @return total amount.
     */
    private double getSelectedTotal() {
        int count = milestones.size();
        double totalAmount = 0;
        for (int i = 0; i < count; i++) {
            if (milestones.get(i).isChecked()) {
                try {
                    // Amounts are strings; one that does not parse is skipped and the rest still
                    // count. Example: checked amounts "1200.50" and "300" give 1500.5.
                    totalAmount += Double.parseDouble(milestones.get(i).getAmount());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return totalAmount;
    }


    /**
     * Initialize all view objects.
     *
     * @param view root view to find child views from.
     */
    private void setupViews(View view) {
        callback = this;
        noRecordText = (TextView) view.findViewById(R.id.tvNoRecordFound);
        requestNameInput = (EditText) view.findViewById(R.id.edtRequestName);
        amountInput = (EditText) view.findViewById(R.id.edtMilestoneAmount);
        limitDecimalInput(amountInput);
        sendButton = (Button) view.findViewById(R.id.btnSendRequest);
        milestoneList = (RecyclerView) view.findViewById(R.id.rvMilestoneList);
        milestoneList.setNestedScrollingEnabled(false);
        // The fragment object outlives its view while it sits on the back stack, and
        // LoadPaymentSummaryTask appends without clearing. Emptying the list here keeps a
        // recreated view from listing every milestone twice.
        milestones.clear();
        // The adapter gets this fragment twice, as the row-action ItemActionListener and as the
        // BuildingClickListener, and works on the same milestones list that the task fills.
        adapter = new PendingMilestoneAdapter(context, milestones, callback, this);
        milestoneList.setAdapter(adapter);
        DividerItemDecoration itemDecoration;
        itemDecoration = new
                DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(),
                R.drawable.divider_line_primary_color));
        milestoneList.addItemDecoration(itemDecoration);
        loadPaymentSummary(true);
        sendButton.setOnClickListener(this);

    }

    /**
     * Create payment request for selected milestone.
     */
    private void submitRequest() {
        String idList = getSelectedMilestoneIds();
        if (validateRequest(idList)) {
            if (apiClient.isNetworkAvailable()) {
                // Name and amount are read here on the main thread and handed to the task; the
                // amount goes as the trimmed text the user sees, not as the parsed number.
                new CreatePaymentRequestTask(requestNameInput.getText().toString().trim(), amountInput.getText().toString().trim(), idList).execute(ApiConfig.ApiEndpoints.createPaymentRequestUrl);
            } else {
                Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * @param idList milestone ids separated by #.
     * @return true if data is valid otherwise false.
     */
    private boolean validateRequest(String idList) {
        // Text that is empty or not a number counts as 0 and so fails the amount check below.
        double amount;
        try {
            amount = Double.parseDouble(amountInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            amount = 0;
        }
        // Checks run in a fixed order and stop at the first failure, so only one message is shown:
        // no milestone selected, then an empty title, then an amount of zero or less.
        if (idList == null || idList.length() == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.please_select_atleast_one_milestone), Toast.LENGTH_SHORT).show();
            return false;
        } else if (requestNameInput.getText().toString().trim().length() == 0) {
            showFieldError(requestNameInput, "Enter request title");
            return false;
        } else if (amount <= 0) {
            showFieldError(amountInput, "Enter request amount");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void loadNextPage() {
        // Fetches again only while lastPage exceeds currentPage, and advances currentPage by one
        // first.
        if (lastPage > currentPage) {
            currentPage += 1;
            loadPaymentSummary(false);
        }
    }

    /**
     * Recalculates the request amount when a milestone is selected.
     *
     * @param position milestone position.
     * @param id       action code.
     */
    @Override
    public void onItemAction(int position, int id) {
        // Only action code 0 is handled; any other code leaves the amount field as it is. The
        // computed total overwrites whatever the user typed.
        if (id == 0) {
            double requestAmount = getSelectedTotal();
            // Fixed symbols so the formatted text can be parsed back as a double
            DecimalFormat format = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
            // DecimalFormat rounds to at most two decimals using its default half-even mode and
            // prints no grouping, so 1234.567 becomes "1234.57".
            requestAmount = Double.parseDouble(format.format(requestAmount));
            // Plain notation, never scientific: a total of 1500 shows as "1500.0", ten million as
            // "10000000", and a zero total as "0".
            amountInput.setText((requestAmount > 0) ? BigDecimal.valueOf(requestAmount).toPlainString() : "0");
        }
    }

    /**
     * Listener for button click.
     *
     * @param view clicked view.
     */
    @Override
    public void onClick(View view) {
        // Only the send button is given this listener in setupViews.
        switch (view.getId()) {
            case R.id.btnSendRequest:
                submitRequest();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_milestone_for_receive_payment, container, false);
        loadProjectId();
        setupViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Assumes a ProfessionalHomePage host, and the cast fails for any other activity. Clears
        // the title and search hint and hides the tabs and the search box.
        if (getActivity() != null) {
            ((ProfessionalHomePage) getActivity()).homeTitle.setText("");
            ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            ((ProfessionalHomePage) getActivity()).installerSearch.setVisibility(View.GONE);
            ((ProfessionalHomePage) getActivity()).installerSearch.setQueryHint("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            ((ProfessionalHomePage) getActivity()).homeTitle.setText("Select Milestone");
        }
    }

    class LoadPaymentSummaryTask extends
            AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap data = new ParamMap();
            // Only the project id is posted; an empty id is sent unchanged.
            data.putValue("project_id", projectId);
            return apiClient.postForm(params[0], data,
                    apiClient.requestHelper.sign("" + apiClient.toJson(data)),
                    prefs.getValue(context, "token"));
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing so that the dialog closes on every outcome, including a
            // failed parse.
            progressHelper.dismiss();
            Log.i("get_payment_summary", result);
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("type").equalsIgnoreCase("ok")) {
                    // Any value other than "1" disables the amount field, so the amount can then
                    // only be filled by onItemAction from the checked milestones.
                    String canEditAmount = object.getString("canEditAmount");
                    amountInput.setEnabled(canEditAmount.equalsIgnoreCase("1"));
                    JSONArray dataArray = object.getJSONArray("result");
                    // Appended, not replaced; setupViews empties the list before this task is
                    // started.
                    milestones.addAll(new Gson().fromJson(
                            dataArray.toString(),
                            new TypeToken<ArrayList<PendingMilestone>>() {
                            }.getType()));
                    noRecordText.setVisibility((milestones.size() > 0) ? View.GONE : View.VISIBLE);
                    // The adapter holds this same list, so notifying it is enough to show the new
                    // rows.
                    adapter.notifyDataSetChanged();
                } else if (object.has("status_code") && object.getString("status_code").equals("403")) {
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A null or non-JSON result, or a missing key such as "canEditAmount" or "result",
                // ends up here.
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }

    class CreatePaymentRequestTask extends
            AsyncTask<String, String, String> {

        /**
         * These values are captured on the main thread by submitRequest so that doInBackground
         * never reads views off that thread.
         */
        String requestName;
        String requestAmount;
        String milestoneIds;

        public CreatePaymentRequestTask(String requestName, String requestAmount, String milestoneIds) {
            this.requestName = requestName;
            this.requestAmount = requestAmount;
            this.milestoneIds = milestoneIds;
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap data = new ParamMap();
            data.putValue("project_id", projectId);
            data.putValue("request_name", requestName);
            data.putValue("request_amount", requestAmount);
            data.putValue("milestone_id", milestoneIds);
            return apiClient.postForm(params[0], data,
                    apiClient.requestHelper.sign("" + apiClient.toJson(data)),
                    prefs.getValue(context, "token"));
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.i("create_payment_request", result);
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        // On success two back-stack entries are popped, leaving both this screen
                        // and the one beneath it, while a 403 pops only one.
                        getFragmentManager().popBackStack();
                        getFragmentManager().popBackStack();
                    }
                } else if (object.has("status_code") && object.getString("status_code").equals("403")) {
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }
}
