/*
 * Runs the earthing step of a solar inspection as an Android fragment. It reads an inspection id
 * and an edit flag from its arguments, loads any saved earthing answers from the server into its
 * radio buttons and text fields, and lets the user change them. On save it checks the required
 * answers, turns every choice into a numeric string code in one JSON object, and posts it as tab
 * "8" of the inspection. If the server answers "ok" it returns to the previous screen. It also
 * sets the title bar of its host activity when resumed and when its view is destroyed.
 */
package com.gartelor.ahasolar.inspection;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentInsEarthing extends SurveyFormFragment implements View.OnClickListener {
    /**
     * Both values are filled by readArguments and stay null when the fragment has no arguments; a
     * null inspectionId skips loading and a null isEditable leaves the save button visible.
     */
    private String inspectionId,isEditable;

    /**
     * ButterKnife.bind in onCreateView injects all of these views, so they are null until it runs;
     * the form reads each button's checked state directly.
     */
    @BindView(R.id.rdGroupEarthConductor1)
    RadioGroup rdGroupEarthConductor1;
    @BindView(R.id.rdGroupEarthConductor)
    RadioGroup rdGroupEarthConductor;
    /**
     * The four conductor material buttons map to codes "1" copper, "2" galvanized, "3" MS and "4"
     * aluminium, both when saving and when loading.
     */
    @BindView(R.id.rdCopper)
    RadioButton rdCopper;
    @BindView(R.id.rdGalvanized)
    RadioButton rdGalvanized;
    @BindView(R.id.rdMS)
    RadioButton rdMS;
    @BindView(R.id.rdAluminium)
    RadioButton rdAluminium;

    /**
     * The count is sent as typed under "no_earthing"; validateForm only checks that it is not
     * empty and never parses it.
     */
    @BindView(R.id.edNoOfEarthing)
    EditText edNoOfEarthing;

    /**
     * Saved as "1" when chemical is checked and "0" otherwise; on load any value other than "1"
     * checks charcoal.
     */
    @BindView(R.id.rdGroupEarthpitConstruction)
    RadioGroup rdGroupEarthpitConstruction;
    @BindView(R.id.rdChemical)
    RadioButton rdChemical;
    @BindView(R.id.rdCharcoal)
    RadioButton rdCharcoal;

    /**
     * Arrester codes are "1" Franklin, "2" ES and "3" NA; choosing NA hides the IEC and
     * lightning-pit sections and removes their checks from validateForm.
     */
    @BindView(R.id.rdGroupLA)
    RadioGroup rdGroupLA;
    @BindView(R.id.rdFranklin)
    RadioButton rdFranklin;
    @BindView(R.id.rdES)
    RadioButton rdES;
    @BindView(R.id.rdNA)
    RadioButton rdNA;

    /**
     * IEC codes are "1" ok, "2" not ok and "3" otherwise, so an unanswered or hidden section saves
     * as "3".
     */
    @BindView(R.id.rdGroupIEC)
    RadioGroup rdGroupIEC;
    @BindView(R.id.rdIECOk)
    RadioButton rdIECOk;
    @BindView(R.id.rdIECNotOk)
    RadioButton rdIECNotOk;
    @BindView(R.id.rdIECNA)
    RadioButton rdIECNA;

    /**
     * Sent as typed under "la_inst"; it is required only when an arrester other than NA is chosen.
     */
    @BindView(R.id.edLAHeight)
    EditText edLAHeight;

    /**
     * Each building and pit has an Ok/NotOk pair; saving writes "1" only when Ok is checked and
     * "0" otherwise, so an unanswered pair saves the same as NotOk.
     */
    @BindView(R.id.rdGroupB1BodyEarthingP1)
    RadioGroup rdGroupB1BodyEarthingP1;
    @BindView(R.id.rdB1BodyEarthingP1Ok)
    RadioButton rdB1BodyEarthingP1Ok;
    @BindView(R.id.rdB1BodyEarthingP1NotOk)
    RadioButton rdB1BodyEarthingP1NotOk;

    @BindView(R.id.rdGroupB1BodyEarthingP2)
    RadioGroup rdGroupB1BodyEarthingP2;
    @BindView(R.id.rdB1BodyEarthingP2Ok)
    RadioButton rdB1BodyEarthingP2Ok;
    @BindView(R.id.rdB1BodyEarthingP2NotOk)
    RadioButton rdB1BodyEarthingP2NotOk;

    @BindView(R.id.rdGroupB1LightEarthingP1)
    RadioGroup rdGroupB1LightEarthingP1;
    @BindView(R.id.rdB1LightEarthingP1Ok)
    RadioButton rdB1LightEarthingP1Ok;
    @BindView(R.id.rdB1LightEarthingP1NotOk)
    RadioButton rdB1LightEarthingP1NotOk;
    /**
     * Holds the IEC question; onClick shows it for Franklin or ES and hides it for NA, together
     * with the three light layouts.
     */
    @BindView(R.id.llIEC)
    LinearLayout llIEC;

    @BindView(R.id.rdGroupB1LightEarthingP2)
    RadioGroup rdGroupB1LightEarthingP2;
    @BindView(R.id.rdB1LightEarthingP2Ok)
    RadioButton rdB1LightEarthingP2Ok;
    @BindView(R.id.rdB1LightEarthingP2NotOk)
    RadioButton rdB1LightEarthingP2NotOk;


    @BindView(R.id.rdGroupB2BodyEarthingP1)
    RadioGroup rdGroupB2BodyEarthingP1;
    @BindView(R.id.rdB2BodyEarthingP1Ok)
    RadioButton rdB2BodyEarthingP1Ok;
    @BindView(R.id.rdB2BodyEarthingP1NotOk)
    RadioButton rdB2BodyEarthingP1NotOk;

    @BindView(R.id.rdGroupB2BodyEarthingP2)
    RadioGroup rdGroupB2BodyEarthingP2;
    @BindView(R.id.rdB2BodyEarthingP2Ok)
    RadioButton rdB2BodyEarthingP2Ok;
    @BindView(R.id.rdB2BodyEarthingP2NotOk)
    RadioButton rdB2BodyEarthingP2NotOk;

    @BindView(R.id.rdGroupB2LightEarthingP1)
    RadioGroup rdGroupB2LightEarthingP1;
    @BindView(R.id.rdB2LightEarthingP1Ok)
    RadioButton rdB2LightEarthingP1Ok;
    @BindView(R.id.rdB2LightEarthingP1NotOk)
    RadioButton rdB2LightEarthingP1NotOk;
    /**
     * Shown and hidden together with llIEC, llB2Light and llB3Light by the arrester buttons in
     * onClick.
     */
    @BindView(R.id.llB1Light)
    LinearLayout llB1Light;

    @BindView(R.id.rdGroupB2LightEarthingP2)
    RadioGroup rdGroupB2LightEarthingP2;
    @BindView(R.id.rdB2LightEarthingP2Ok)
    RadioButton rdB2LightEarthingP2Ok;
    @BindView(R.id.rdB2LightEarthingP2NotOk)
    RadioButton rdB2LightEarthingP2NotOk;

    @BindView(R.id.rdGroupB3BodyEarthingP1)
    RadioGroup rdGroupB3BodyEarthingP1;
    @BindView(R.id.rdB3BodyEarthingP1Ok)
    RadioButton rdB3BodyEarthingP1Ok;
    @BindView(R.id.rdB3BodyEarthingP1NotOk)
    RadioButton rdB3BodyEarthingP1NotOk;

    @BindView(R.id.rdGroupB3BodyEarthingP2)
    RadioGroup rdGroupB3BodyEarthingP2;
    @BindView(R.id.rdB3BodyEarthingP2Ok)
    RadioButton rdB3BodyEarthingP2Ok;
    @BindView(R.id.rdB3BodyEarthingP2NotOk)
    RadioButton rdB3BodyEarthingP2NotOk;

    @BindView(R.id.rdGroupB3LightEarthingP1)
    RadioGroup rdGroupB3LightEarthingP1;
    @BindView(R.id.rdB3LightEarthingP1Ok)
    RadioButton rdB3LightEarthingP1Ok;
    @BindView(R.id.rdB3LightEarthingP1NotOk)
    RadioButton rdB3LightEarthingP1NotOk;
    @BindView(R.id.llB2Light)
    LinearLayout llB2Light;

    @BindView(R.id.rdGroupB3LightEarthingP2)
    RadioGroup rdGroupB3LightEarthingP2;
    @BindView(R.id.rdB3LightEarthingP2Ok)
    RadioButton rdB3LightEarthingP2Ok;
    @BindView(R.id.rdB3LightEarthingP2NotOk)
    RadioButton rdB3LightEarthingP2NotOk;
    @BindView(R.id.llB3Light)
    LinearLayout llB3Light;

    /**
     * Saves the form; initViews hides it when isEditable is "0", which makes the form view-only.
     */
    @BindView(R.id.txtSaveEarthing)
    TextView txtSaveEarthing;

    /**
     * Needs the bound views and the values from readArguments, so it must run after both; it wires
     * the click handlers, applies the edit flag and starts loading saved data.
     */
    private void initViews(View v) {
        txtSaveEarthing.setOnClickListener(this);
        rdCopper.setOnClickListener(this);
        rdMS.setOnClickListener(this);
        rdGalvanized.setOnClickListener(this);
        rdAluminium.setOnClickListener(this);
        rdFranklin.setOnClickListener(this);
        rdES.setOnClickListener(this);
        rdNA.setOnClickListener(this);
        // Only the exact string "0" hides the button; null or any other value, such as "1", shows
        // it.
        if(isEditable!=null && isEditable.equals("0")) txtSaveEarthing.setVisibility(View.GONE);
        else txtSaveEarthing.setVisibility(View.VISIBLE);

        // Loading needs both a network and an id; with no id the form opens blank, and with no
        // network it shows a toast and stays blank.
        if (apiClient.isNetworkAvailable()) {
            if (inspectionId != null) {
                // Argument order is endpoint then id, matching params[0] and params[1] in
                // LoadEarthingTask.
                new LoadEarthingTask().execute(ApiConfig.ApiEndpoints.INSPECTION_DETAILS, inspectionId);
            }
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the answers in on-screen order and stops at the first one missing, showing a dialog
     * or setting a field error, then returns false. For example, with copper checked and the count
     * empty, the count field gets its error and nothing after it is checked.
     */
    private boolean validateForm() {

        if (!rdCopper.isChecked() && !rdMS.isChecked() && !rdGalvanized.isChecked() && !rdAluminium.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Earth Conductor Material");
            return false;
        }

        if (TextUtils.isEmpty(edNoOfEarthing.getText().toString())) {
            edNoOfEarthing.setError("Please enter Total Nos. of Earthing");
            return false;
        }

        if (!rdChemical.isChecked() && !rdCharcoal.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Earthpit Construction");
            return false;
        }

        if (!rdFranklin.isChecked() && !rdES.isChecked() && !rdNA.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Lightning Arrester (LA)");
            return false;
        }

        // With NA chosen, the IEC answer and LA height are skipped, because onClick has hidden
        // those views.
        if (!rdNA.isChecked()) {
            if (!rdIECOk.isChecked() && !rdIECNotOk.isChecked() && !rdIECNA.isChecked()) {
                DialogUtils.showMessage(getActivity(), "Please Select Lightning Arrester (IEC 62305)");
                return false;
            }

            if (TextUtils.isEmpty(edLAHeight.getText().toString())) {
                edLAHeight.setError("Please enter LA height from Installation");
                return false;
            }
        }

        // Only the building-1 pits are required here; building-2 and building-3 answers are not
        // checked and save as "0" when left unanswered.
        if (!rdB1BodyEarthingP1Ok.isChecked() && !rdB1BodyEarthingP1NotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Body Earthing Pit-1 (R < 0.5Ohm)");
            return false;
        }

        if (!rdB1BodyEarthingP2Ok.isChecked() && !rdB1BodyEarthingP2NotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Body Earthing Pit-2 (R < 0.5Ohm)");
            return false;
        }

        // The building-1 lightning pits are required only when an arrester is chosen, mirroring
        // the visibility of their section.
        if (!rdNA.isChecked()) {
            if (!rdB1LightEarthingP1Ok.isChecked() && !rdB1LightEarthingP1NotOk.isChecked()) {
                DialogUtils.showMessage(getActivity(), "Please Select Lightning Earthing Pit-1(R < 0.5Ohm)");
                return false;
            }

            if (!rdB1LightEarthingP2Ok.isChecked() && !rdB1LightEarthingP2NotOk.isChecked()) {
                DialogUtils.showMessage(getActivity(), "Please Select Lightning Earthing Pit-21(R < 0.5Ohm)");
                return false;
            }
        }

        return true;
    }

    /**
     * Both keys are read as strings; if there are no arguments both fields keep their current
     * values, which are null on first creation.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle b = getArguments();
            inspectionId = b.getString("inspectionId");
            isEditable=b.getString("isEditable");
        }
    }

    /**
     * Handles the save button and the material and arrester buttons; the save case builds one JSON
     * object of string codes from the current view state.
     */
    @Override
    @OnClick({R.id.txtSaveEarthing, R.id.rdCopper, R.id.rdMS,R.id.rdGalvanized,R.id.rdAluminium,R.id.rdFranklin,R.id.rdES,R.id.rdNA})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtSaveEarthing:

                // Nothing is built or sent unless validation passes; validateForm has already told
                // the user what is missing.
                if (validateForm()) {
                    JSONObject data = new JSONObject();
                    try {
                        // The first checked button in this chain wins; validation makes sure one
                        // is checked, so "earth_conductor" is always set.
                        if (rdCopper.isChecked()) data.put("earth_conductor", "1");
                        else if(rdGalvanized.isChecked()) data.put("earth_conductor","2");
                        else if(rdMS.isChecked()) data.put("earth_conductor","3");
                        else if(rdAluminium.isChecked()) data.put("earth_conductor","4");
                        data.put("no_earthing", edNoOfEarthing.getText().toString());

                        // A missing choice cannot reach here, because validation requires chemical
                        // or charcoal; so "0" means charcoal.
                        if (rdChemical.isChecked()) data.put("earthpit_constructor", "1");
                        else data.put("earthpit_constructor", "0");

                        // Validation requires one of the three arrester buttons, so the final else
                        // stands for NA.
                        if (rdFranklin.isChecked()) data.put("lightning_arrester", "1");
                        else if(rdES.isChecked()) data.put("lightning_arrester", "2");
                        else data.put("lightning_arrester", "3");

                        // Written even when NA has hidden the IEC section; in that case neither Ok
                        // nor NotOk is usually checked, so "3" is sent.
                        if (rdIECOk.isChecked()) data.put("lightning_arrester_2", "1");
                        else if(rdIECNotOk.isChecked()) data.put("lightning_arrester_2", "2");
                        else data.put("lightning_arrester_2", "3");

                        // Sent even when the height field is hidden, so it carries whatever text
                        // the field holds.
                        data.put("la_inst",edLAHeight.getText().toString());

                        // Building 1
                        if (rdB1BodyEarthingP1Ok.isChecked()) data.put("builing_b_pit1_1", "1");
                        else data.put("builing_b_pit1_1", "0");

                        // Keys follow the pattern b for body or l for lightning, then the pit,
                        // then the building number, so "builing_b_pit2_1" is body pit 2 of
                        // building 1.
                        if (rdB1BodyEarthingP2Ok.isChecked()) data.put("builing_b_pit2_1", "1");
                        else data.put("builing_b_pit2_1", "0");

                        if (rdB1LightEarthingP1Ok.isChecked()) data.put("builing_l_pit1_1", "1");
                        else data.put("builing_l_pit1_1", "0");

                        if (rdB1LightEarthingP2Ok.isChecked()) data.put("builing_l_pit21_1", "1");
                        else data.put("builing_l_pit21_1", "0");

                        // Building 2
                        if (rdB2BodyEarthingP1Ok.isChecked()) data.put("builing_b_pit1_2", "1");
                        else data.put("builing_b_pit1_2", "0");

                        // Building-2 answers follow the same "1"/"0" encoding as building 1.
                        if (rdB2BodyEarthingP2Ok.isChecked()) data.put("builing_b_pit2_2", "1");
                        else data.put("builing_b_pit2_2", "0");

                        if (rdB2LightEarthingP1Ok.isChecked()) data.put("builing_l_pit1_2", "1");
                        else data.put("builing_l_pit1_2", "0");

                        if (rdB2LightEarthingP2Ok.isChecked()) data.put("builing_l_pit21_2", "1");
                        else data.put("builing_l_pit21_2", "0");

                        // Building 3
                        if (rdB3BodyEarthingP1Ok.isChecked()) data.put("builing_b_pit1_3", "1");
                        else data.put("builing_b_pit1_3", "0");

                        // Building-3 answers use the same encoding; all twelve pit keys are always
                        // present in the JSON.
                        if (rdB3BodyEarthingP2Ok.isChecked()) data.put("builing_b_pit2_3", "1");
                        else data.put("builing_b_pit2_3", "0");

                        if (rdB3LightEarthingP1Ok.isChecked()) data.put("builing_l_pit1_3", "1");
                        else data.put("builing_l_pit1_3", "0");

                        if (rdB3LightEarthingP2Ok.isChecked()) data.put("builing_l_pit21_3", "1");
                        else data.put("builing_l_pit21_3", "0");

                        // The network is checked only after the JSON is built; with no network the
                        // form keeps its values so the user can save again later.
                        if (apiClient.isNetworkAvailable()) {
                            // Argument order is endpoint, tab id, inspection id and JSON text,
                            // matching params[0] to params[3] in SaveEarthingTask.
                            new SaveEarthingTask().execute(ApiConfig.ApiEndpoints.SAVE_INSPECTION_TAB, "8", inspectionId, data.toString()); // tab id of the earthing section
                        } else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // If building the JSON fails, the stack trace is logged, nothing is sent
                        // and the user sees no message.
                        e.printStackTrace();
                    }
                }
                break;

            // Each material click clears the other three by hand, so exactly one material is
            // checked afterwards, which the save chain depends on.
            case R.id.rdCopper:
                rdCopper.setChecked(true);
                rdMS.setChecked(false);
                rdGalvanized.setChecked(false);
                rdAluminium.setChecked(false);
                break;

            case R.id.rdMS:
                rdCopper.setChecked(false);
                rdMS.setChecked(true);
                rdGalvanized.setChecked(false);
                rdAluminium.setChecked(false);
                break;

            case R.id.rdGalvanized:
                rdCopper.setChecked(false);
                rdMS.setChecked(false);
                rdGalvanized.setChecked(true);
                rdAluminium.setChecked(false);
                break;

            case R.id.rdAluminium:
                rdCopper.setChecked(false);
                rdMS.setChecked(false);
                rdGalvanized.setChecked(false);
                rdAluminium.setChecked(true);
                break;

            // Franklin and ES both show the lightning sections; only visibility changes, and the
            // values in hidden views are still read when saving.
            case R.id.rdFranklin:
                llIEC.setVisibility(View.VISIBLE);
                llB1Light.setVisibility(View.VISIBLE);
                llB2Light.setVisibility(View.VISIBLE);
                llB3Light.setVisibility(View.VISIBLE);
                break;

            case R.id.rdES:
                llIEC.setVisibility(View.VISIBLE);
                llB1Light.setVisibility(View.VISIBLE);
                llB2Light.setVisibility(View.VISIBLE);
                llB3Light.setVisibility(View.VISIBLE);
                break;

            // Hiding these sections is what lets validateForm skip their questions when NA is
            // chosen.
            case R.id.rdNA:
                llIEC.setVisibility(View.GONE);
                llB1Light.setVisibility(View.GONE);
                llB2Light.setVisibility(View.GONE);
                llB3Light.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The order matters: views are bound first, then the arguments are read, then initViews uses
     * both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.solar_inspection_earthing_layout, container, false);
        // Must come before any field access, because every view field is null until binding.
        ButterKnife.bind(this, v);
        // Must come before initViews, which reads isEditable and inspectionId.
        readArguments();
        initViews(v);
        return v;
    }

    /**
     * Restores the host's title bar for the previous screen: tabs and save hidden, left title
     * shown with the solar inspection string. The host must be ProfessionalHomePage or the cast
     * throws.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage mainActivity = (ProfessionalHomePage) getActivity();
            mainActivity.tabsLayout.setVisibility(View.GONE);
            mainActivity.homeTitle.setVisibility(View.GONE);
            mainActivity.leftTitle.setVisibility(View.VISIBLE);
            mainActivity.saveButton.setVisibility(View.GONE);
            mainActivity.leftTitle.setText(getString(R.string.solar_inspection));
        }
    }

    /**
     * Runs each time the fragment becomes visible again, so the earthing title is set again after
     * returning from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage mainActivity = (ProfessionalHomePage) getActivity();
            mainActivity.tabsLayout.setVisibility(View.GONE);
            mainActivity.homeTitle.setVisibility(View.GONE);
            mainActivity.leftTitle.setVisibility(View.VISIBLE);
            mainActivity.saveButton.setVisibility(View.GONE);
            mainActivity.leftTitle.setText(getString(R.string.earthing));
        }
    }

    /**
     * Posts the form on a background thread; the loading dialog is shown on the UI thread before
     * the post and dismissed after it. Expects the params in the order endpoint, tab id,
     * inspection id, JSON text.
     */
    class SaveEarthingTask extends AsyncTask<String, String, String> {

        private LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            ParamMap pmap = new ParamMap();
            pmap.putValue("tab_id", params[1]);
            // The inspection_id field is left out of the form when the id is null or empty, so
            // only the tab id and the data are sent.
            if (params[2] != null && params[2].length() != 0)
                pmap.putValue("inspection_id", params[2]);
            pmap.putValue("earthing_data", params[3]);
            // All values are put into the map before signing, so the signature covers the same
            // JSON that is sent, together with the stored "token" preference.
            return apiClient.postForm(url, pmap, apiClient.requestHelper.sign("" +
                    apiClient.toJson(pmap)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String resp) {
            super.onPostExecute(resp);
            // The dialog is dismissed before parsing, so it closes even when the response is not
            // valid JSON.
            progressDialog.dismiss();
            Log.i("SavePRSDetailAsync", resp);
            try {
                JSONObject json = new JSONObject(resp);
                // On "ok" the server message is shown and the back stack is popped to leave this
                // step; any other type shows the message and keeps the form open so the user can
                // retry.
                if (json.getString("type").equals("ok")) {
                    DialogUtils.showMessage(getActivity(), json.getString("msg"));
                    // The fragment manager is null once the fragment is detached, and the pop is
                    // skipped in that case.
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    DialogUtils.showMessage(getActivity(), json.getString("msg"));
                }
            } catch (JSONException e) {
                // A response that cannot be parsed is only logged; the user gets no message and
                // the form stays open.
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the inspection details and fills the form from them; expects the params in the order
     * endpoint, inspection id.
     */
    class LoadEarthingTask extends AsyncTask<String, String, String> {

        private LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            ParamMap pmap = new ParamMap();
            // Only the inspection id is sent, signed the same way as in the save task.
            pmap.putValue("inspection_id", params[1]);
            return apiClient.postForm(url, pmap, apiClient.requestHelper.sign("" +
                    apiClient.toJson(pmap)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String resp) {
            super.onPostExecute(resp);
            progressDialog.dismiss();
            Log.i("EarthingAsync", resp);
            try {
                JSONObject json = new JSONObject(resp);
                // Only an "ok" response fills the form; any other type leaves it blank without a
                // message.
                if (json.getString("type").equals("ok")) {

                    JSONObject myObj = json.getJSONObject("result");

                    // A null or absent "earthing_data" means nothing has been saved for this
                    // inspection, so every field keeps its default.
                    if(!myObj.isNull("earthing_data")){

                        JSONObject searthing_data = myObj.getJSONObject("earthing_data");

                        // Codes mirror the save mapping; any value other than "1" to "4" leaves
                        // every material unselected.
                        if (searthing_data.getString("earth_conductor").equals("1")) rdCopper.setChecked(true);
                        else if(searthing_data.getString("earth_conductor").equals("2")) rdGalvanized.setChecked(true);
                        else if(searthing_data.getString("earth_conductor").equals("3")) rdMS.setChecked(true);
                        else if(searthing_data.getString("earth_conductor").equals("4")) rdAluminium.setChecked(true);

                        // The count is shown as stored, with no formatting.
                        edNoOfEarthing.setText(searthing_data.getString("no_earthing"));

                        // Both buttons are set explicitly, so any value other than "1", including
                        // "0", selects charcoal.
                        if (searthing_data.getString("earthpit_constructor").equals("1")) {
                            rdChemical.setChecked(true);
                            rdCharcoal.setChecked(false);
                        } else {
                            rdChemical.setChecked(false);
                            rdCharcoal.setChecked(true);
                        }

                        // Only the visible checked state changes here, because setChecked does not
                        // go through onClick.
                        if (searthing_data.getString("lightning_arrester").equals("1")) rdFranklin.setChecked(true);
                        else if(searthing_data.getString("lightning_arrester").equals("2")) rdES.setChecked(true);
                        else if(searthing_data.getString("lightning_arrester").equals("3")) rdNA.setChecked(true);

                        // A value outside "1" to "3" leaves the IEC answer unselected.
                        if (searthing_data.getString("lightning_arrester_2").equals("1")) rdIECOk.setChecked(true);
                        else if(searthing_data.getString("lightning_arrester_2").equals("2")) rdIECNotOk.setChecked(true);
                        else if(searthing_data.getString("lightning_arrester_2").equals("3")) rdIECNA.setChecked(true);

                        // The height text is restored even when NA was saved and its field sits in
                        // a hidden section.
                        edLAHeight.setText(searthing_data.getString("la_inst"));

                        /************ Building1 *****************/

                        if (searthing_data.getString("builing_b_pit1_1").equals("1")) {
                            // Each pair is set both ways, and any value other than "1" checks
                            // NotOk, the reverse of the save step's "1"/"0" encoding.
                            rdB1BodyEarthingP1Ok.setChecked(true);
                            rdB1BodyEarthingP1NotOk.setChecked(false);
                        } else {
                            rdB1BodyEarthingP1Ok.setChecked(false);
                            rdB1BodyEarthingP1NotOk.setChecked(true);
                        }

                        if (searthing_data.getString("builing_b_pit2_1").equals("1")) {
                            rdB1BodyEarthingP2Ok.setChecked(true);
                            rdB1BodyEarthingP2NotOk.setChecked(false);
                        } else {
                            rdB1BodyEarthingP2Ok.setChecked(false);
                            rdB1BodyEarthingP2NotOk.setChecked(true);
                        }

                        if (searthing_data.getString("builing_l_pit1_1").equals("1")) {
                            rdB1LightEarthingP1Ok.setChecked(true);
                            rdB1LightEarthingP1NotOk.setChecked(false);
                        } else {
                            rdB1LightEarthingP1Ok.setChecked(false);
                            rdB1LightEarthingP1NotOk.setChecked(true);
                        }

                        if (searthing_data.getString("builing_l_pit21_1").equals("1")) {
                            rdB1LightEarthingP2Ok.setChecked(true);
                            rdB1LightEarthingP2NotOk.setChecked(false);
                        } else {
                            rdB1LightEarthingP2Ok.setChecked(false);
                            rdB1LightEarthingP2NotOk.setChecked(true);
                        }

                        /************ Building2 *****************/

                        if (searthing_data.getString("builing_b_pit1_2").equals("1")) {
                            // Building-2 pits are restored with the same rule as building 1.
                            rdB2BodyEarthingP1Ok.setChecked(true);
                            rdB2BodyEarthingP1NotOk.setChecked(false);
                        } else {
                            rdB2BodyEarthingP1Ok.setChecked(false);
                            rdB2BodyEarthingP1NotOk.setChecked(true);
                        }

                        if (searthing_data.getString("builing_b_pit2_2").equals("1")) {
                            rdB2BodyEarthingP2Ok.setChecked(true);
                            rdB2BodyEarthingP2NotOk.setChecked(false);
                        } else {
                            rdB2BodyEarthingP2Ok.setChecked(false);
                            rdB2BodyEarthingP2NotOk.setChecked(true);
                        }

                        if (searthing_data.getString("builing_l_pit1_2").equals("1")) {
                            rdB2LightEarthingP1Ok.setChecked(true);
                            rdB2LightEarthingP1NotOk.setChecked(false);
                        } else {
                            rdB2LightEarthingP1Ok.setChecked(false);
                            rdB2LightEarthingP1NotOk.setChecked(true);
                        }

                        if (searthing_data.getString("builing_l_pit21_2").equals("1")) {
                            rdB2LightEarthingP2Ok.setChecked(true);
                            rdB2LightEarthingP2NotOk.setChecked(false);
                        } else {
                            rdB2LightEarthingP2Ok.setChecked(false);
                            rdB2LightEarthingP2NotOk.setChecked(true);
                        }

                        /************ Building3 *****************/

                        if (searthing_data.getString("builing_b_pit1_3").equals("1")) {
                            // Building-3 pits are restored with the same rule; all twelve pit keys
                            // must be present.
                            rdB3BodyEarthingP1Ok.setChecked(true);
                            rdB3BodyEarthingP1NotOk.setChecked(false);
                        } else {
                            rdB3BodyEarthingP1Ok.setChecked(false);
                            rdB3BodyEarthingP1NotOk.setChecked(true);
                        }

                        if (searthing_data.getString("builing_b_pit2_3").equals("1")) {
                            rdB3BodyEarthingP2Ok.setChecked(true);
                            rdB3BodyEarthingP2NotOk.setChecked(false);
                        } else {
                            rdB3BodyEarthingP2Ok.setChecked(false);
                            rdB3BodyEarthingP2NotOk.setChecked(true);
                        }

                        if (searthing_data.getString("builing_l_pit1_3").equals("1")) {
                            rdB3LightEarthingP1Ok.setChecked(true);
                            rdB3LightEarthingP1NotOk.setChecked(false);
                        } else {
                            rdB3LightEarthingP1Ok.setChecked(false);
                            rdB3LightEarthingP1NotOk.setChecked(true);
                        }

                        if (searthing_data.getString("builing_l_pit21_3").equals("1")) {
                            rdB3LightEarthingP2Ok.setChecked(true);
                            rdB3LightEarthingP2NotOk.setChecked(false);
                        } else {
                            rdB3LightEarthingP2Ok.setChecked(false);
                            rdB3LightEarthingP2NotOk.setChecked(true);
                        }
                    }
                }
            } catch (JSONException e) {
                // A missing key makes getString throw, which stops the fill partway; fields set
                // before it keep their loaded values and later ones keep their defaults.
                e.printStackTrace();
            }
        }
    }
}
