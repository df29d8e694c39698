/*
 * Edits one procurement record picked from a list handed over in the fragment arguments, then
 * posts the changes to the server. onCreateView reads the arguments before binding views, because
 * populateList fills the fields from procurementList at position and then loads the payment
 * spinner. Tapping either date field opens a picker that writes the chosen date back into that
 * field. Save validates the input, then runs an AsyncTask that sends the record id, project id,
 * edited fields and the spinner-selected linked activity id, and pops the fragment on an "ok"
 * reply. The resume and destroy hooks switch the host activity's title and keep its tabs hidden.
 */
package com.gartelor.ahasolar.professional;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.PaymentCompletedAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.DatePickerFragment;
import com.gartelor.ahasolar.listener.DateSelectListener;
import com.gartelor.ahasolar.model.PaymentCompletedList;
import com.gartelor.ahasolar.model.ProcurementListModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProcurementEditFragment extends SurveyFormFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener{

    EditText serialNo;
    TextView category,manufacture,rating,quantity;
    EditText totalBox,unit;
    TextView dueDate,actualDate;
    Spinner paymentSpinner;
    TextView saveButton;
    /**
     * Set only by onItemSelected, so it stays null until the spinner reports a selection, and that
     * null is what gets sent as linked_activity.
     */
    String linkedActivityId;
    String projectId = null;
    /**
     * Index into procurementList of the record being edited; it stays 0 when there are no
     * arguments, and getInt also yields 0 when the key is missing.
     */
    int position = 0;
    /**
     * Replaced by the argument list in readArguments; Bundle.getParcelableArrayList returns null
     * for a missing key, so the field can end up null.
     */
    private ArrayList<ProcurementListModel> procurementList = new ArrayList<ProcurementListModel>();
    private ArrayList<PaymentCompletedList> paymentCompletedList = new ArrayList<PaymentCompletedList>();


    private void bindViews(View view) {
        // Find the views by ID
       serialNo=(EditText)view.findViewById(R.id.edt_serial_no);
        category= (TextView) view.findViewById(R.id.edt_category);
        manufacture=(TextView)view.findViewById(R.id.edt_manufacture);
        rating=(TextView)view.findViewById(R.id.edt_rating);
        quantity=(TextView)view.findViewById(R.id.edt_quantity);
        totalBox=(EditText)view.findViewById(R.id.edt_total_box);
        unit=(EditText)view.findViewById(R.id.edt_unit);
       dueDate=(TextView)view.findViewById(R.id.edt_due_date);
        actualDate=(TextView)view.findViewById(R.id.edt_actual_date);
        paymentSpinner=(Spinner)view.findViewById(R.id.spPaymentComplete);
        saveButton=(TextView)view.findViewById(R.id.textView_save);
        paymentSpinner.setOnItemSelectedListener(this);

        saveButton.setOnClickListener(this);
        dueDate.setOnClickListener(this);
        actualDate.setOnClickListener(this);
        // Must come after every findViewById above, since populateList writes into these views and
        // configures paymentSpinner.
        populateList();
    }

    private void populateList() {
         // Set the data to the UI
        ProcurementListModel prrocurementListModel=procurementList.get(position);
        serialNo.setText(prrocurementListModel.srno);
        category.setText(prrocurementListModel.milestone);
        manufacture.setText(prrocurementListModel.manufacturer);
        rating.setText(prrocurementListModel.rating);
        quantity.setText(prrocurementListModel.quantity);
        totalBox.setText(prrocurementListModel.total_box);
        unit.setText(prrocurementListModel.units);
        dueDate.setText(prrocurementListModel.due_date);
        actualDate.setText(prrocurementListModel.receipt_date);

        //call Payment completed adapter
        ppaymentCompletedAdapter();

    }


    private void showActualDatePicker() {
        // The picker reports the date as a string through the listener; the view id passed in is
        // not used by this callback.
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(new DateSelectListener() {
            @Override
            public void onDateSelected(int id, String date) {

                actualDate.setText(date);
            }
        }, actualDate.getId());
        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        datePickerFragment.show(getChildFragmentManager(), "Date Dialog");
    }

    private void showDueDatePicker() {
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(new DateSelectListener() {
            @Override
            public void onDateSelected(int id, String date) {

                dueDate.setText(date);
            }
        }, dueDate.getId());
        datePickerFragment.show(getChildFragmentManager(), "Date Dialog");
    }

    private void submitProcurement(String id,String srno, String quantityBox, String unit, String dueDate,String actualDate) {
        // The order of these varargs must match the indexes doInBackground reads: 0 endpoint, 1
        // id, 2 project, 3 srno, 4 total box, 5 units, 6 due date, 7 receipt date, 8 linked
        // activity.
        if(apiClient.isNetworkAvailable())
            new saveProcurementTask().execute(ApiConfig.ApiEndpoints.SAVE_PROCUREMENT,id, projectId,srno,quantityBox,unit,dueDate,actualDate,linkedActivityId);
        else
        Toast.makeText(getActivity(),"No Network Connection Available",Toast.LENGTH_SHORT).show();
    }


    class saveProcurementTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("id", (params[1]));
            map.putValue("project_id", (params[2]));
            map.putValue("srno", (params[3]));
            map.putValue("total_box", (params[4]));
            map.putValue("units", (params[5]));
            map.putValue("due_date", (params[6]));
            map.putValue("receipt_date", (params[7]));
            map.putValue("linked_activity", (params[8]));

            // The JSON form of the map is signed, and the signature is posted with the map and the
            // stored token.
            String content = apiClient.requestHelper.sign(apiClient.toJson(map) + "");
            String response = apiClient.postForm(params[0], map, content, prefs.getValue(context, "token"));
            return response;

        }

        @Override
        protected void onPostExecute(String response) {

            super.onPostExecute(response);
            progressHelper.dismiss();

            Log.e("get_procurement_list:", response);

            // A reply that is not JSON or lacks "type" or "msg" is only logged, leaving the
            // fragment open with no message shown.
            try {
                JSONObject jRoot = new JSONObject(response);
                // The match is case-insensitive. The server message is shown either way, and only
                // success returns to the previous screen.
                if (jRoot.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, jRoot.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null)
                        getFragmentManager().popBackStack();
                } else {
                    Toast.makeText(context, jRoot.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            // Created here on the UI thread and dismissed in onPostExecute, so a dialog is shown
            // for each save.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();

        }

    }
    /**
     * Builds the spinner over paymentCompletedList, then selects each entry whose id equals the
     * record's linked_activity as integers, e.g. "7" and "07" match. When several entries match,
     * the last one wins. A null on either side is skipped, and a non-numeric value throws
     * NumberFormatException.
     */
    private void ppaymentCompletedAdapter(){
       final PaymentCompletedAdapter paymentCompletedAdapter=new PaymentCompletedAdapter(getActivity(),paymentCompletedList);
        paymentSpinner.setAdapter(paymentCompletedAdapter);

        // Select the entry matching the procurement's linked activity
        for(int i=0;i<paymentCompletedList.size();i++){
            if(procurementList.get(position).linked_activity!=null && paymentCompletedList.get(i).id!=null) {
                if (Integer.parseInt(procurementList.get(position).linked_activity) == Integer.parseInt(paymentCompletedList.get(i).id)) {
                    paymentSpinner.setSelection(i);
                }
            }
        }

    }
    /**
     * Checks the serial number, then the unit, then the due date, and stops at the first one that
     * is empty or whitespace-only with its own message. Total box and actual date may be left
     * blank.
     */
    private boolean validateInputs(){
        if(serialNo.getText().toString().trim().length()==0){
            Toast.makeText(context,getResources().getString(R.string.please_enter_valid_serial_no),Toast.LENGTH_LONG).show();
            return false;
        }else {
            if(unit.getText().toString().trim().length()==0){
                Toast.makeText(context,getResources().getString(R.string.please_enter_valid_unit),Toast.LENGTH_LONG).show();
                return false;
            }else {
                if(dueDate.getText().toString().trim().length()==0){
                    Toast.makeText(context,getResources().getString(R.string.please_select_due_date),Toast.LENGTH_LONG).show();
                    return false;
                }else {
                    return true;
                }
            }
        }


    }
    /**
     * With no arguments the field defaults stay: position 0 and the empty lists.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            projectId = args.getString("project_id");
            position=args.getInt("position");
            procurementList=args.getParcelableArrayList("procurementList");
            paymentCompletedList=args.getParcelableArrayList("paymentCompletedLists");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_procurement_edit, container, false);
        // Arguments must be read before bindViews, since it indexes procurementList at position.
        readArguments();
        bindViews(view);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
            professionalHomePage.homeTitle.setText(prefs.getValue(getActivity(),"proj_name"));
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        // Runs on each return to this screen, re-applying the edit title and hiding the tabs.
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
            professionalHomePage.homeTitle.setText(getString(R.string.edit_procurement));
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
     linkedActivityId=paymentCompletedList.get(position).id;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edt_due_date:
                showDueDatePicker();
                break;
            case R.id.edt_actual_date:
                showActualDatePicker();
                break;
            case R.id.textView_save:
                if(validateInputs()){
                        // The record id comes from the list entry rather than a field. Empty total
                        // box or actual date values are sent as empty strings.
                        submitProcurement(procurementList.get(position).id,serialNo.getText().toString().trim(),totalBox.getText().toString().trim(),unit.getText().toString().trim(),dueDate.getText().toString().trim(),actualDate.getText().toString().trim());

                }

                break;
        }
    }

}
