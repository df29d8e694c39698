/*
 * Loads, edits and submits a delivery challan for one project. The project id comes from the
 * fragment arguments; on creation ProjectInfoTask posts it to the delivery-challan endpoint and,
 * on an "ok" reply that carries a "result" object, copies each returned field into the matching
 * input. The two image buttons open a map picker whose reply arrives in onActivityResult, and the
 * two date inputs open a date dialog; addressTarget and datePickerTarget record which input that
 * reply fills. Submitting snapshots every input into SubmitChallanTask and posts them with
 * submit=1 to the same endpoint. It pops the back stack when the server answers "ok".
 */
package com.gartelor.ahasolar.professional;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.fragments.MapLocationFragment;
import com.evotarsolar.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Uses apiClient, prefs, context, progressHelper, toolbar and isProfessional from
 * SurveyFormFragment. isProfessional decides whether the host activity is cast to HomePage or
 * ProfessionalHomePage, so the real host must match it.
 */
public class DeliveryChallanFragment extends SurveyFormFragment implements  View.OnClickListener {

    TextView submitButton;

    private ImageView selectAddressButton;
    private EditText consumerNameInput;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private DatePickerDialog datePickerDialog;
    private Calendar calendar;
    /**
     * Which date input the next picked date goes to: 1 for the challan date, 2 for the LR date. It
     * stays 0 until a date input is tapped, and onDateSet writes nothing for 0.
     */
    private int datePickerTarget = 0;
    /**
     * Which address input the map picker's reply fills: 1 for the consumer address, 2 for the
     * delivery address. It is set just before the picker opens and is read in onActivityResult.
     */
    private int addressTarget;

    private EditText challanNumberInput;
    private ImageView selectDeliveryAddressButton;
    private EditText challanDateInput;
    private EditText transportNameInput;
    private EditText transportNumberInput;
    private EditText orderNumberInput;
    private EditText consumerGstInput;
    private EditText addressInput;
    private EditText contactPersonInput;
    private EditText gstNumberInput;
    private EditText mobileInput;
    private EditText deliveryAddressInput;
    private EditText lrNumberInput;
    private EditText lrDateInput;

    /**
     * Project id sent with both the load and the submit request; it stays empty when the arguments
     * are missing or lack PROJECT_ID.
     */
    String projectId="";

    // Dates before today cannot be picked
    private void showDatePicker() {
        // The shared calendar is reset to its minimum year, month and day before it supplies the
        // dialog's starting date. The same calendar also holds the last date set in onDateSet, so
        // this reset overwrites that date.
        calendar.set(Calendar.YEAR, calendar.getMinimum(Calendar.YEAR));
        calendar.set(Calendar.MONTH, calendar.getMinimum(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getMinimum(Calendar.DAY_OF_MONTH));

        // dateSetListener is built in bindViews, so this must not run before bindViews has been
        // called.
        datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    private void readProjectId() {
       if(getArguments()!=null)
        projectId=getArguments().getString("PROJECT_ID","");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_delivery_challan, container, false);

            // The id must be read before the load task starts, because the task receives it as its
            // second argument.
            readProjectId();

            bindViews(view);

            // Without a network only a toast is shown, and the form stays empty until the user
            // fills it.
            if (apiClient.isNetworkAvailable()) {
                (new ProjectInfoTask()).execute(ApiConfig.ApiEndpoints.DELIVERY_CHALLAN_URL,projectId);
            } else {
                Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
            }

            return view;
        }

    private void bindViews(View view) {


        // One Calendar instance is shared by showDatePicker and the date listener.
        calendar = Calendar.getInstance();


        submitButton = (TextView) view.findViewById(R.id.tvSubmit);
        selectAddressButton =  view.findViewById(R.id.ivSelectAddress);
        selectDeliveryAddressButton =  view.findViewById(R.id.ivSelectDeliveryAddress);
        consumerNameInput =  view.findViewById(R.id.edConsumerName);
        challanNumberInput =  view.findViewById(R.id.edChallanNumber);
        challanDateInput =  view.findViewById(R.id.edChallanDate);
        transportNameInput =  view.findViewById(R.id.edTransportName);
        transportNumberInput = view.findViewById(R.id.edTransportNumber);
        orderNumberInput =  view.findViewById(R.id.edOrderNumber);
        consumerGstInput = view.findViewById(R.id.edConsumerGst);
        addressInput = view.findViewById(R.id.edtAddress);
        contactPersonInput = view.findViewById(R.id.edSiteContactPersonName);
        gstNumberInput =  view.findViewById(R.id.edGst);
        mobileInput =  view.findViewById(R.id.edMobile);
        deliveryAddressInput =  view.findViewById(R.id.edDeliveryAddress);
        lrNumberInput =  view.findViewById(R.id.etLrNumber);
        lrDateInput =  view.findViewById(R.id.edLrDate);

        // This fragment handles all five clicks itself; onClick tells the views apart by id.
        submitButton.setOnClickListener(this);
        selectAddressButton.setOnClickListener(this);
        selectDeliveryAddressButton.setOnClickListener(this);
        challanDateInput.setOnClickListener(this);
        lrDateInput.setOnClickListener(this);


        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The dialog's month is zero-based like Calendar.MONTH, so it is stored unchanged;
                // March arrives as 2 and is printed as 03.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Dates are written as two-digit day and month, then the four-digit year, joined
                // by hyphens; Locale.US keeps the output independent of the device locale.
                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                // Chooses the input by datePickerTarget, which onClick set before opening the
                // dialog.
                switch (datePickerTarget) {
                    case 1:
                        challanDateInput.setText(sdf.format(calendar.getTime()));
                        break;
                    case 2:
                        lrDateInput.setText(sdf.format(calendar.getTime()));
                        break;
                }
            }
        };

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both address buttons share one picker and differ only in addressTarget, which
            // onActivityResult reads later.
            case R.id.ivSelectAddress:
                addressTarget = 1;
                openAddressPicker();
                break;

            case R.id.ivSelectDeliveryAddress:
                addressTarget = 2;
                openAddressPicker();
                break;
            // Both date inputs share one dialog and differ only in datePickerTarget.
            case R.id.edChallanDate:
                datePickerTarget = 1;
                showDatePicker();
                break;
            case R.id.edLrDate:
                datePickerTarget = 2;
                showDatePicker();
                break;
            case R.id.tvSubmit:
                submitChallan();
                break;
        }

    }

    /**
     * Opens MapLocationFragment with isLocation=true and registers this fragment as its target
     * with request code 1, the code onActivityResult checks. replaceFragment comes from the
     * superclass; true adds the transaction to the back stack.
     */
    private void openAddressPicker() {
        Fragment fragment = new MapLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLocation", true);
        fragment.setArguments(bundle);
        fragment.setTargetFragment(this,1);
        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the request code registered in openAddressPicker; any other code does nothing
        // beyond the superclass call.
        if (requestCode == 1) {
            if (data != null) {
                String address = data.getStringExtra("address");
                String city = data.getStringExtra("city");
                String state = data.getStringExtra("state");
                String pinCode = data.getStringExtra("pinCode");
                // A null or empty address leaves both inputs unchanged. Otherwise addressTarget
                // picks the consumer address (1) or the delivery address (2).
                if (address != null && address.length() != 0) {
                    if (addressTarget == 1)
                        addressInput.setText(address);
                    if (addressTarget == 2)
                        deliveryAddressInput.setText(address);
                }
                // The header is set again on every non-null reply, even when no address was taken.
                setHeaderTitle();
            }
        }
    }

    /**
     * Posts to the same endpoint as the load; this request is told apart by submit=1 and by the
     * form fields added in doInBackground.
     */
    private void submitChallan() {

        if (apiClient.isNetworkAvailable()) {
            (new SubmitChallanTask()).execute(ApiConfig.ApiEndpoints.DELIVERY_CHALLAN_URL,"");
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Field initializers run when submitChallan constructs the task on the UI thread. The inputs
     * are therefore read and trimmed there, and doInBackground, on a worker thread, only uses
     * these copies.
     */
    class SubmitChallanTask extends AsyncTask<String, String, String> {

         String consumerName = consumerNameInput.getText().toString().trim();
         String challanNumber = challanNumberInput.getText().toString().trim();
         String challanDate = challanDateInput.getText().toString().trim();
         String contactPerson = contactPersonInput.getText().toString().trim();
         String gstNumber = gstNumberInput.getText().toString().trim();
         String transportName = transportNameInput.getText().toString().trim();
         String transportNumber = transportNumberInput.getText().toString().trim();
         String mobile = mobileInput.getText().toString().trim();
         String address = addressInput.getText().toString().trim();
         String deliveryAddress = deliveryAddressInput.getText().toString().trim();
         String orderNumber = orderNumberInput.getText().toString().trim();
         String consumerGst = consumerGstInput.getText().toString().trim();
         String lrNumber = lrNumberInput.getText().toString().trim();
         String lrDate = lrDateInput.getText().toString().trim();


        @Override
        protected String doInBackground(String... strings) {

            // Keys must match what the server expects, including the mixed case of LR_number and
            // LR_date.
            ParamMap params = new ParamMap();
            params.putValue("projectid", projectId);
            params.putValue("consumer_name", consumerName);
            params.putValue("challan_number", challanNumber);
            params.putValue("address",  address);
            params.putValue("contact_person_name",   contactPerson);
            params.putValue("challan_date",   challanDate);
            params.putValue("transport_name", transportName);
            params.putValue("mobile",   mobile);
            params.putValue("transport_number", transportNumber);
            params.putValue("delivery_address",   deliveryAddress);
            params.putValue("order_number", orderNumber);
            params.putValue("LR_number",  lrNumber);
            params.putValue("consumer_gst_number",   consumerGst);
            params.putValue("gst_number",   gstNumber);
            params.putValue("LR_date",  lrDate);
            params.putValue("submit", "1");

            // Returns the raw response text. The params are posted together with
            // apiClient.requestHelper.sign applied to their JSON form, and with the token stored
            // in prefs.
            return apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // progressHelper is the same field that ProjectInfoTask uses, so it refers to
            // whichever dialog an onPreExecute created last.
            progressHelper.dismiss();
            Log.e("delivery chhallan:", result);
            try {

                // Any parse failure, missing key or other exception is caught below and only
                // logged; the user sees no message.
                JSONObject jsonObject = new JSONObject(result);

                // The type check ignores case. On "ok" the server message is shown and the
                // fragment leaves the back stack; otherwise only the message is shown and the form
                // stays open.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created for each run and shown on the UI thread before
            // doInBackground starts.
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }
    }


    /**
     * Loads any saved challan for the project; its arguments are the endpoint and the project id,
     * in that order.
     */
    class ProjectInfoTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            ParamMap params = new ParamMap();
            params.putValue("projectid", strings[1]);


            return apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.e("project_info:", result);
            try {

                JSONObject jsonObject = new JSONObject(result);

                // An "ok" reply without a "result" object leaves the form as it is.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {

                    if(jsonObject.has("result")){
                        JSONObject jsonObject1=jsonObject.getJSONObject("result");

                        // getString throws when a key is missing, which stops filling at that
                        // field. Inputs set before it keep their new values, and the catch only
                        // logs the error.
                        consumerNameInput.setText(jsonObject1.getString("consumer_name"));
                        challanNumberInput.setText(jsonObject1.getString("challan_number"));
                        challanDateInput.setText(jsonObject1.getString("challan_date"));
                        transportNameInput.setText(jsonObject1.getString("transport_name"));
                        transportNumberInput.setText(jsonObject1.getString("transport_number"));
                        orderNumberInput.setText(jsonObject1.getString("order_number"));
                        consumerGstInput.setText(jsonObject1.getString("consumer_gst_number"));
                        addressInput.setText(jsonObject1.getString("address"));
                        contactPersonInput.setText(jsonObject1.getString("contact_person_name"));
                        gstNumberInput.setText(jsonObject1.getString("gst_number"));
                        mobileInput.setText(jsonObject1.getString("mobile"));
                        deliveryAddressInput.setText(jsonObject1.getString("delivery_address"));
                        lrNumberInput.setText(jsonObject1.getString("LR_number"));
                        lrDateInput.setText(jsonObject1.getString("LR_date"));
                    }

                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }
    }

    /**
     * When the view goes away, the host header switches to the material_dispatch title. The plain
     * host shows leftTitle and hides homeTitle, while the professional host sets homeTitle and
     * hides its tabs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.material_dispatch));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            }
        }else{
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.material_dispatch));
                ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);

            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Also called from onActivityResult, so the header is set again after returning from the
        // map picker.
        setHeaderTitle();
    }
    /**
     * Sets the header to the delivery_challan title and shows the toolbar; on the plain host it
     * also hides headerAction and the tabs. Both branches only act while the fragment is attached
     * to an activity.
     */
    private void setHeaderTitle(){
        if(!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.delivery_challan));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).headerAction.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
            }
        }else{
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.delivery_challan));
                toolbar.setVisibility(View.VISIBLE);

            }
        }
    }

}
