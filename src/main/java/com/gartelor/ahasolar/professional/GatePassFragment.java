/*
 * Shows a gate pass form for one project, fills it from the server and posts it back. onCreateView
 * reads the project id and builds the views, then starts LoadGatePassTask. That task fills the
 * text fields and appends the server's item types after a placeholder in the spinner. The three
 * date fields share one picker dialog: onClick sets pickerTarget just before the dialog opens, and
 * the date listener uses it to choose which field to fill. The address icon opens a map fragment
 * under request code 1, and Submit starts SaveGatePassTask, which sends the form plus the item
 * type id kept in returnable.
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
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.fragments.MapLocationFragment;
import com.gartelor.ahasolar.model.Category;
import com.evotarsolar.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GatePassFragment extends SurveyFormFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Form inputs: SaveGatePassTask captures their trimmed text when it is constructed, and
     * LoadGatePassTask writes server values into them.
     */
    EditText dateField, partyNameField, gatePassNumberField, docNumberField, transporterNameField,
            lrNumberField, expectedReturnDateField, actualReturnDateField, partyAddressField;
    TextView submitButton;
    Spinner itemTypeSpinner;
    private ImageView addressImage;
    private Calendar calendar;
    private DatePickerDialog datePickerDialog;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    // 1 = expected return date, 2 = gate pass date, 3 = actual return date
    private int pickerTarget = 0;
    /**
     * Item types for the spinner; index 0 holds the "Select Item Type" placeholder added in
     * initViews, and server entries follow it.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    /**
     * Id of the chosen item type, or empty while the placeholder is selected; sent as the
     * "returnable" parameter on save.
     */
    String returnable = "";
    /**
     * Project id from the PROJECT_ID argument, empty when none is passed; sent with both the load
     * and the save request.
     */
    String projectId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gate_pass, container, false);
        readProjectId();
        initViews(rootView);

        // Without a network the form stays empty and the spinner keeps only its placeholder.
        if (apiClient.isNetworkAvailable()) {
            new LoadGatePassTask().execute(ApiConfig.ApiEndpoints.gatePassUrl, projectId);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    private void readProjectId() {
        if (getArguments() != null) {
            projectId = getArguments().getString("PROJECT_ID", "");
        }
    }

    private void initViews(View view) {
        // Returning from the address picker rebuilds the view, so the item types start again.
        categories.clear();
        Category category = new Category();
        category.setId("-1");
        category.setName("Select Item Type");
        categories.add(category);
        // Shared by the date listener and showDatePicker; each picker use overwrites its year,
        // month and day.
        calendar = Calendar.getInstance();
        submitButton = view.findViewById(R.id.tvSubmit);

        addressImage = view.findViewById(R.id.ivSelectAddress);


        expectedReturnDateField = view.findViewById(R.id.edExpectedDateOfReturn);
        dateField = view.findViewById(R.id.edDate);
        actualReturnDateField = view.findViewById(R.id.edActualDateOfReturn);
        gatePassNumberField = view.findViewById(R.id.edGatePassNumber);
        partyNameField = view.findViewById(R.id.edNameOfParty);
        transporterNameField = view.findViewById(R.id.edTransporterName);
        docNumberField = view.findViewById(R.id.edDocNumber);
        partyAddressField = view.findViewById(R.id.edtAddressOfParty);
        lrNumberField = view.findViewById(R.id.edLRNumber);
        itemTypeSpinner = view.findViewById(R.id.spinnerItemType);


        // The adapter is built while categories holds only the placeholder; LoadGatePassTask later
        // appends the server's item types to this same field.
        CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(getActivity(), categories);
        itemTypeSpinner.setAdapter(adapter);

        submitButton.setOnClickListener(this);
        addressImage.setOnClickListener(this);
        expectedReturnDateField.setOnClickListener(this);
        dateField.setOnClickListener(this);
        actualReturnDateField.setOnClickListener(this);

        itemTypeSpinner.setOnItemSelectedListener(this);
        // One listener serves all three date fields; the switch writes to the field named by
        // pickerTarget, and a pickerTarget of 0 writes nothing.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored without
                // adjustment.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Day and month are padded to two digits, so day 5 of the third month prints as
                // 05-03 followed by the four-digit year.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                switch (pickerTarget) {
                    case 1:
                        expectedReturnDateField.setText(sdf.format(calendar.getTime()));
                        break;
                    case 2:
                        dateField.setText(sdf.format(calendar.getTime()));
                        break;
                    case 3:
                        actualReturnDateField.setText(sdf.format(calendar.getTime()));
                        break;
                }
            }
        };
    }

    private void showDatePicker() {
        // Resets the calendar to its minimum year, month and day before the dialog is built, so a
        // date chosen for one field does not become the starting date for the next.
        calendar.set(Calendar.YEAR, calendar.getMinimum(Calendar.YEAR));
        calendar.set(Calendar.MONTH, calendar.getMinimum(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getMinimum(Calendar.DAY_OF_MONTH));


        datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Bars any day before the current time, so none of the three fields can be given a past
        // date through the picker.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();

    }

    /**
     * Opens MapLocationFragment with isLocation set and this fragment as target under request code
     * 1, the code onActivityResult checks before it reads an address.
     */
    private void openAddressPicker() {
        Fragment fragment = new MapLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLocation", true);
        fragment.setArguments(bundle);
        fragment.setTargetFragment(this, 1);
        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled; an empty or missing address leaves the current text in
        // the field.
        if (requestCode == 1 && data != null) {
            String address = data.getStringExtra("address");
            data.getStringExtra("city");
            data.getStringExtra("state");
            data.getStringExtra("pinCode");

            if (address != null && address.length() != 0) {
                partyAddressField.setText(address);
            }
            // Rewrites the host's title and toolbar for this screen after the picker returns.
            refreshHomeHeader();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSubmit:
                // Fields are sent as typed, after trimming; empty ones go as empty strings.
                new SaveGatePassTask().execute(ApiConfig.ApiEndpoints.gatePassUrl);
                break;
            case R.id.ivSelectAddress:
                openAddressPicker();
                break;
            case R.id.edExpectedDateOfReturn:
                pickerTarget = 1;
                showDatePicker();
                break;
            case R.id.edDate:
                pickerTarget = 2;
                showDatePicker();
                break;
            case R.id.edActualDateOfReturn:
                pickerTarget = 3;
                showDatePicker();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder, so it clears returnable; any other position stores that
        // category's id, so position 1 stores the id of the first server entry.
        if (parent.getId() == R.id.spinnerItemType) {
            if (position != 0) {
                returnable = categories.get(position).getId();
            } else
                returnable = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHomeHeader();
    }

    /**
     * isProfessional, from the base fragment, decides which host activity the cast expects:
     * HomePage shows the title and hides its header and tabs, while ProfessionalHomePage only gets
     * the title text.
     */
    private void refreshHomeHeader() {
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.gate_pass));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).headerView.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.gate_pass));
                toolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts the material dispatch title back in the host header when this view is torn down.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.material_dispatch));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.material_dispatch));
                ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The field initialisers below run when onClick constructs the task on the UI thread, so the
     * form text is captured before doInBackground runs on a worker thread; returnable is read only
     * when the request is built.
     */
    class SaveGatePassTask extends AsyncTask<String, String, String> {
        String expectedReturn = expectedReturnDateField.getText().toString().trim();
        String passDate = dateField.getText().toString().trim();
        String actualReturn = actualReturnDateField.getText().toString().trim();
        String address = partyAddressField.getText().toString().trim();
        String lrNumber = lrNumberField.getText().toString().trim();

        String number = gatePassNumberField.getText().toString().trim();
        String partyName = partyNameField.getText().toString().trim();
        String transporterName = transporterNameField.getText().toString().trim();
        String docNumber = docNumberField.getText().toString().trim();

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("projectid", projectId);
            paramMap.putValue("get_pass_date", passDate);
            paramMap.putValue("name_of_party", partyName);
            paramMap.putValue("LRNumber", lrNumber);
            paramMap.putValue("address_of_party", address);
            paramMap.putValue("returnable", returnable);
            paramMap.putValue("expected_date_return", expectedReturn);
            paramMap.putValue("actual_date_return", actualReturn);
            paramMap.putValue("TransportName", transporterName);
            paramMap.putValue("doc_no", docNumber);
            paramMap.putValue("submit", "1");

            // The signature is computed over the JSON form of the map that is posted, so a
            // parameter added after this line would not be covered by it.
            String signature = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            String response = apiClient.postForm(params[0], paramMap, signature, prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Both tasks store their dialog in the one base progressHelper field in onPreExecute,
            // and each dismisses whatever that field holds here.
            progressHelper.dismiss();
            Log.e("save gate pass:", s);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(s);
                String msgtype = jsonObject.getString("type");
                // An ok reply shows msg and closes the form by popping the back stack; any other
                // type shows msg and keeps the form open, and a reply that fails to parse is only
                // logged.
                if (msgtype.equalsIgnoreCase("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null)
                        getFragmentManager().popBackStack();
                } else
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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

    class LoadGatePassTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            // Only the project id is sent; params[1] carries it from onCreateView.
            paramMap.putValue("projectid", params[1]);

            String signature = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            String response = apiClient.postForm(params[0], paramMap, signature, prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.e("gatePassResponse:", s);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(s);
                String msgtype = jsonObject.getString("type");
                if (msgtype.equalsIgnoreCase("ok")) {
                    // select stays "0" when there is no result object, and an empty returnable in
                    // the result also maps to "0".
                    String select = "0";
                    // Each key read here must be present; a missing one throws, is logged, and
                    // leaves the fields after it and the spinner untouched.
                    if (jsonObject.has("result")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        expectedReturnDateField.setText(result.getString("expected_date_return"));

                        dateField.setText(result.getString("get_pass_date"));
                        actualReturnDateField.setText(result.getString("actual_date_return"));
                        partyAddressField.setText(result.getString("address_of_party"));
                        lrNumberField.setText(result.getString("LRNumber"));
                        gatePassNumberField.setText(result.getString("gate_pass_number"));
                        partyNameField.setText(result.getString("name_of_party"));
                        transporterNameField.setText(result.getString("TransportName"));
                        docNumberField.setText(result.getString("doc_no"));

                        select = result.getString("returnable").isEmpty() ? "0" : result.getString("returnable");


                    }
                    // Server item types are appended after the placeholder, each taking its id
                    // from "id" and its label from "value".
                    if (jsonObject.has("returnval")) {
                        JSONArray returnVal = jsonObject.getJSONArray("returnval");
                        for (int i = 0; i < returnVal.length(); i++) {
                            Category category = new Category();
                            category.setId(returnVal.getJSONObject(i).getString("id"));
                            category.setName(returnVal.getJSONObject(i).getString("value"));
                            categories.add(category);
                        }
                        // Spinner positions count the placeholder at 0. "1" selects the first
                        // server entry and any other value selects the second. A position past the
                        // end of the list falls back to the placeholder.
                        int position = select.equals("1") ? 1 : 2;
                        // With two server entries and select "0", the list has three items and
                        // position 2 is kept; with one entry it falls back to 0.
                        if (position >= categories.size()) {
                            position = 0;
                        }
                        itemTypeSpinner.setSelection(position);
                    }
                } else
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
}
