/*
 * Runs the ACDB tab of a solar inspection form. The tab has five OK/Not OK checklist items with
 * remarks, single- or three-phase electrical readings and a reading time. onCreateView binds the
 * views and reads the inspection id and edit flag from the fragment arguments. setupViews then
 * wires the listeners and starts LoadAcdbTask, which fills the widgets from the server reply.
 * PowerRecalcWatcher derives each phase's power from voltage and current as the user types, and
 * keeps the current average and power sum in step. Saving runs validateInputs, packs the widgets
 * into a JSONObject under fixed keys and hands it to SaveAcdbTask, which posts it and pops the
 * back stack on an ok reply.
 */
package com.gartelor.ahasolar.inspection;

import android.app.TimePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the ACDB inspection tab; the fragment itself is the click listener for the
 * phase radios, the save text and the time field.
 */
public class FragmentInsACDB extends SurveyFormFragment implements View.OnClickListener {

    @BindView(R.id.rdSinglePhase)
    RadioButton rdSinglePhase;
    @BindView(R.id.rdThreePhase)
    RadioButton rdThreePhase;
    @BindView(R.id.rdGroupVoltage)
    RadioGroup rdGroupVoltage;

    /**
     * Single-phase inputs. edPhaseVoltage is saved and loaded as r_n, and PowerRecalcWatcher fills
     * edSingleRPower from the phase voltage and current.
     */
    @BindView(R.id.edPhaseVoltage)
    EditText edPhaseVoltage;
    @BindView(R.id.edSingleRIrms)
    EditText edSingleRIrms;
    @BindView(R.id.edSingleRPower)
    EditText edSingleRPower;
    @BindView(R.id.edSingleRFrequency)
    EditText edSingleRFrequency;
    @BindView(R.id.edSingleRPowerFactor)
    EditText edSingleRPowerFactor;

    /**
     * These three containers are shown or hidden as a set, by the phase radio clicks and by the
     * phase value loaded from the server.
     */
    @BindView(R.id.llSinglePhase)
    LinearLayout llSinglePhase;
    @BindView(R.id.llSinglePhaseParam)
    LinearLayout llSinglePhaseParam;
    @BindView(R.id.llThreePhase)
    LinearLayout llThreePhase;
    @BindView(R.id.txtSaveACDB)
    TextView txtSaveACDB;
    @BindView(R.id.edTime)
    EditText edTime;
    /**
     * Comes from the inspectionId argument; while it is null, neither the load nor the save
     * request is started.
     */
    private String inspectionId;

    //ACDB Installation
    @BindView(R.id.rdGroupACDBInstallation)
    RadioGroup rdGroupACDBInstallation;
    @BindView(R.id.rdACDBInstallationOk)
    RadioButton rdACDBInstallationOk;
    @BindView(R.id.rdACDBInstallationNotOk)
    RadioButton rdACDBInstallationNotOk;
    @BindView(R.id.edACDBInstallationRemark)
    EditText edACDBInstallationRemark;

    //ACDB MCB protection
    @BindView(R.id.rdGroupDCDB_MCBProtection)
    RadioGroup rdGroupDCDBMCBProtection;
    @BindView(R.id.rdACDB_MCBProtectionOk)
    RadioButton rdACDBMCBProtectionOk;
    @BindView(R.id.rdACDB_MCBProtectionNotOk)
    RadioButton rdACDBMCBProtectionNotOk;
    @BindView(R.id.edACDB_MCBProtectionRemark)
    EditText edACDBMCBProtectionRemark;

    //ACDB Surge Protection
    @BindView(R.id.rdGroupACDBSurgeProtection)
    RadioGroup rdGroupACDBSurgeProtection;
    @BindView(R.id.rdACDBSurgeProtectionOk)
    RadioButton rdACDBSurgeProtectionOk;
    @BindView(R.id.rdACDBSurgeProtectionNotOk)
    RadioButton rdACDBSurgeProtectionNotOk;
    @BindView(R.id.edACDBSurgeProtectionRemark)
    EditText edACDBSurgeProtectionRemark;

    //ACDB Mounted
    @BindView(R.id.rdGroupACDBMounted)
    RadioGroup rdGroupACDBMounted;
    @BindView(R.id.rdACDBMountedOk)
    RadioButton rdACDBMountedOk;
    @BindView(R.id.rdACDBMountedNotOk)
    RadioButton rdACDBMountedNotOk;
    @BindView(R.id.edACDBMountedRemark)
    EditText edACDBMountedRemark;
    //ACDB Cables
    @BindView(R.id.rdGroupACDBCables)
    RadioGroup rdGroupACDBCables;
    @BindView(R.id.rdACDBCablesOk)
    RadioButton rdACDBCablesOk;
    @BindView(R.id.rdACDBCablesNotOk)
    RadioButton rdACDBCablesNotOk;
    @BindView(R.id.edACDBCablesRemark)
    EditText edACDBCablesRemark;
    //three phase
    @BindView(R.id.edRNVoltage)
    EditText edRNVoltage;
    @BindView(R.id.edYNVoltage)
    EditText edYNVoltage;
    @BindView(R.id.edBNVoltage)
    EditText edBNVoltage;

    @BindView(R.id.edRIrms)
    EditText edRIrms;
    @BindView(R.id.edYIrms)
    EditText edYIrms;
    @BindView(R.id.edBIrms)
    EditText edBIrms;
    /**
     * Holds the mean of the three phase currents, written by computeIrmsTotal and saved as t_irms.
     */
    @BindView(R.id.edIrmsTotal)
    EditText edIrmsTotal;

    @BindView(R.id.edRPower)
    EditText edRPower;
    @BindView(R.id.edYPower)
    EditText edYPower;
    @BindView(R.id.edBPower)
    EditText edBPower;
    /**
     * Holds the sum of the three phase powers, written by computePowerTotal and saved as t_power.
     */
    @BindView(R.id.edPowerTotal)
    EditText edPowerTotal;

    @BindView(R.id.edRFrequency)
    EditText edRFrequency;
    @BindView(R.id.edYFrequency)
    EditText edYFrequency;
    @BindView(R.id.edBFrequency)
    EditText edBFrequency;
    /**
     * No method here computes the frequency or power factor totals; they are saved as typed, under
     * t_fre and t_pf.
     */
    @BindView(R.id.edFrequencyTotal)
    EditText edFrequencyTotal;

    @BindView(R.id.edRPowerFactor)
    EditText edRPowerFactor;
    @BindView(R.id.edYPowerFactor)
    EditText edYPowerFactor;
    @BindView(R.id.edBPowerFactor)
    EditText edBPowerFactor;
    @BindView(R.id.edPowerFactorTotal)
    EditText edPowerFactorTotal;

    @BindView(R.id.rdGroupACDBDrawing)
    RadioGroup rdGroupACDBDrawing;
    @BindView(R.id.rdDCDBDrawingOk)
    RadioButton rdDCDBDrawingOk;
    @BindView(R.id.rdDCDBDrawingNotOk)
    RadioButton rdDCDBDrawingNotOk;
    @BindView(R.id.edtACDBDrawingRemark)
    EditText edtACDBDrawingRemark;
    /**
     * Raw isEditable argument; the value 0 makes setupViews hide the save text.
     */
    private String editable;
    /**
     * Current time captured each time the picker opens, used as the picker's starting hour and
     * minute.
     */
    private int hour;
    private int minute;
    /**
     * Handles four clicks, chosen by view id. The time field opens a 24-hour picker, the two phase
     * radios swap which reading layout is visible, and the save text validates and submits.
     * ButterKnife installs a listener for the listed ids during bind, and setupViews later sets
     * this fragment as listener on the same views. A View keeps one click listener, so either
     * route ends in this method.
     */
    @Override
    @OnClick({R.id.rdSinglePhase, R.id.rdThreePhase, R.id.txtSaveACDB, R.id.edTime})

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edTime:
                // The picker starts at the device's current time on every click; the time already
                // in edTime is not used as the starting point.
                final Calendar c = Calendar.getInstance();
                hour = c.get(Calendar.HOUR_OF_DAY);
                minute = c.get(Calendar.MINUTE);
                final TimePickerDialog dateTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                        // MessageFormat writes the numbers without padding, so 9:05 becomes 9:5.
                        // The save branch splits this text on the colon and reads two parts, so
                        // the text needs a colon.
                        edTime.setText(MessageFormat.format("{0}:{1}", hourOfDay, minuteOfHour));
                    }
                }, hour, minute, true);
                dateTimePicker.show();
                break;
            // Single-phase shows both single-phase blocks and hides the three-phase block; the
            // three-phase case is the exact inverse.
            case R.id.rdSinglePhase:
                llSinglePhase.setVisibility(View.VISIBLE);
                llSinglePhaseParam.setVisibility(View.VISIBLE);
                llThreePhase.setVisibility(View.GONE);
                break;
            case R.id.rdThreePhase:
                llSinglePhase.setVisibility(View.GONE);
                llSinglePhaseParam.setVisibility(View.GONE);
                llThreePhase.setVisibility(View.VISIBLE);
                break;
            case R.id.txtSaveACDB:
                // Nothing is built or sent when validation fails; validateInputs has already shown
                // a dialog or a field error.
                if (validateInputs()) {
                    // Each checklist item is written as a flag plus its remark text, even when the
                    // remark is empty. The flag is 1 when the Ok button is checked and 0
                    // otherwise; since validation requires one button of each pair, 0 means Not
                    // Ok.
                    JSONObject acdbDetails = new JSONObject();
                    try {
                        if (rdACDBInstallationOk.isChecked()) {
                            acdbDetails.put("acdb_ins", "1");
                            acdbDetails.put("acdb_ins_remark", edACDBInstallationRemark.getText().toString());
                        } else {
                            acdbDetails.put("acdb_ins", "0");
                            acdbDetails.put("acdb_ins_remark", edACDBInstallationRemark.getText().toString());
                        }
                        if (rdACDBMCBProtectionOk.isChecked()) {
                            acdbDetails.put("acdb_mcb", "1");
                            acdbDetails.put("acdb_mcb_remark", edACDBMCBProtectionRemark.getText().toString());
                        } else {
                            acdbDetails.put("acdb_mcb", "0");
                            acdbDetails.put("acdb_mcb_remark", edACDBMCBProtectionRemark.getText().toString());
                        }
                        if (rdACDBSurgeProtectionOk.isChecked()) {
                            acdbDetails.put("acdb_surge", "1");
                            acdbDetails.put("acdb_surge_remark", edACDBSurgeProtectionRemark.getText().toString());
                        } else {
                            acdbDetails.put("acdb_surge", "0");
                            acdbDetails.put("acdb_surge_remark", edACDBSurgeProtectionRemark.getText().toString());
                        }
                        if (rdACDBMountedOk.isChecked()) {
                            acdbDetails.put("acdb_installed", "1");
                            acdbDetails.put("acdb_installed_remark", edACDBMountedRemark.getText().toString());
                        } else {
                            acdbDetails.put("acdb_installed", "0");
                            acdbDetails.put("acdb_installed_remark", edACDBMountedRemark.getText().toString());
                        }

                        if (rdACDBCablesOk.isChecked()) {
                            acdbDetails.put("acdb_cables", "1");
                            acdbDetails.put("acdb_cables_remark", edACDBCablesRemark.getText().toString());
                        } else {
                            acdbDetails.put("acdb_cables", "0");
                            acdbDetails.put("acdb_cables_remark", edACDBCablesRemark.getText().toString());
                        }
                        // Single-phase saves acdb_phase 1, with its current, power, frequency and
                        // power factor under the r_ keys.
                        if (rdSinglePhase.isChecked()) {
                            acdbDetails.put("acdb_phase", "1");
                            acdbDetails.put("r_n", edPhaseVoltage.getText().toString());
                            acdbDetails.put("y_n", edYNVoltage.getText().toString());
                            acdbDetails.put("b_n", edBNVoltage.getText().toString());
                            acdbDetails.put("r_irms", edSingleRIrms.getText().toString());
                            acdbDetails.put("r_power", edSingleRPower.getText().toString());
                            acdbDetails.put("r_fre", edSingleRFrequency.getText().toString());
                            acdbDetails.put("r_pf", edSingleRPowerFactor.getText().toString());
                        } else {
                            // Three-phase writes acdb_phase 3 and adds the y_, b_ and t_ keys. The
                            // totals are taken from the on-screen total fields rather than
                            // recomputed, so they hold whatever text those fields show at save
                            // time.
                            acdbDetails.put("acdb_phase", "3");
                            acdbDetails.put("r_n", edRNVoltage.getText().toString());
                            acdbDetails.put("y_n", edYNVoltage.getText().toString());
                            acdbDetails.put("b_n", edBNVoltage.getText().toString());
                            acdbDetails.put("r_irms", edRIrms.getText().toString());
                            acdbDetails.put("y_irms", edYIrms.getText().toString());
                            acdbDetails.put("b_irms", edBIrms.getText().toString());
                            acdbDetails.put("t_irms", edIrmsTotal.getText().toString());
                            acdbDetails.put("r_power", edRPower.getText().toString());
                            acdbDetails.put("y_power", edYPower.getText().toString());
                            acdbDetails.put("b_power", edBPower.getText().toString());
                            acdbDetails.put("t_power", edPowerTotal.getText().toString());
                            acdbDetails.put("r_fre", edRFrequency.getText().toString());
                            acdbDetails.put("y_fre", edYFrequency.getText().toString());
                            acdbDetails.put("b_fre", edBFrequency.getText().toString());
                            acdbDetails.put("t_fre", edFrequencyTotal.getText().toString());
                            acdbDetails.put("r_pf", edRPowerFactor.getText().toString());
                            acdbDetails.put("y_pf", edYPowerFactor.getText().toString());
                            acdbDetails.put("b_pf", edBPowerFactor.getText().toString());
                            acdbDetails.put("t_pf", edPowerFactorTotal.getText().toString());
                        }
                        // acdb_time is sent only when a time has been picked. It becomes a nested
                        // object, for example text 14:5 gives hour "14" and minute "5" as strings.
                        if (edTime.getText().toString().length() != 0) {
                            JSONObject timeJso = new JSONObject();
                            String[] time = edTime.getText().toString().split(":");
                            timeJso.put("hour", time[0]);
                            timeJso.put("minute", time[1]);
                            acdbDetails.put("acdb_time", timeJso);
                        }
                        // With no network nothing is sent and a toast is shown; a null
                        // inspectionId also sends nothing, with no message.
                        if (apiClient.isNetworkAvailable()) {
                            if (inspectionId != null) {
                                // SaveAcdbTask reads these arguments by position: endpoint, tab id
                                // 5, inspection id, then the serialized details.
                                new SaveAcdbTask().execute(ApiConfig.ApiEndpoints.SAVE_INSPECTION_TAB, "5", inspectionId, acdbDetails.toString());
                            }
                        } else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A JSONException while building the details stops the save after printing
                        // its trace; the user sees no message.
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated and bound first, because setupViews works on the bound views
        // and needs the edit flag read by readArguments just before it.
        View view = inflater.inflate(R.layout.solar_inspection_acdb_layout, container, false);
        ButterKnife.bind(this, view);
        readArguments();
        setupViews(view);
        return view;
    }

    /**
     * Writes the mean of the three phase currents to edIrmsTotal, rounded down to two decimals.
     * Empty fields count as 0 but the sum is still divided by 3, for example 10.5, 11 and 12 give
     * 33.5 / 3 = 11.1666…, shown as 11.16, while 12 alone gives 4.00. Text that BigDecimal cannot
     * parse throws NumberFormatException, which the calling watcher catches.
     */
    private void computeIrmsTotal() {
        BigDecimal rIrms = new BigDecimal("0");
        BigDecimal yIrms = new BigDecimal("0");
        BigDecimal bIrms = new BigDecimal("0");
        BigDecimal num3 = new BigDecimal("3");
        BigDecimal total = new BigDecimal("0");

        if (edRIrms.getText().toString().length() != 0){
            rIrms = new BigDecimal(edRIrms.getText().toString());
        }
        if (edYIrms.getText().toString().length() != 0){
            yIrms = new BigDecimal(edYIrms.getText().toString());
        }
        if (edBIrms.getText().toString().length() != 0){
            bIrms =  new BigDecimal(edBIrms.getText().toString());
        }

        BigDecimal sum = total.add(rIrms).add(yIrms).add(bIrms);
        BigDecimal sumDivideoperotor = sum.divide(num3, 2, RoundingMode.FLOOR);

        edIrmsTotal.setText(sumDivideoperotor.toString());

    }

    /**
     * Writes the plain sum of the three phase powers to edPowerTotal, with empty fields counted as
     * 0. BigDecimal keeps the largest scale of the addends, so 1.26 + 1.1 + 0.5 shows 2.86, and 1
     * + 2 + 3 shows 6.
     */
    private void computePowerTotal() {
        BigDecimal rPower = new BigDecimal("0");
        BigDecimal yPower = new BigDecimal("0");
        BigDecimal bPower = new BigDecimal("0");
        BigDecimal total = new BigDecimal("0");

        if (edRPower.getText().toString().length() != 0){
            rPower = new BigDecimal(edRPower.getText().toString());
        }
        if (edYPower.getText().toString().length() != 0){
            yPower = new BigDecimal(edYPower.getText().toString());
        }
        if (edBPower.getText().toString().length() != 0){
            bPower =  new BigDecimal(edBPower.getText().toString());
        }

        BigDecimal sum = total.add(rPower).add(yPower).add(bPower);

        edPowerTotal.setText(sum.toString());

    }


    /**
     * Returns voltage times current divided by 1000, floored to two decimals, as text. For example
     * 230 and 5.5 give 1265 / 1000 = 1.265, returned as 1.26. Both arguments must be parseable
     * numbers, or the BigDecimal constructor throws NumberFormatException to the caller. FLOOR
     * rounds toward negative infinity, so a product of -1265 becomes -1.27.
     */
    private String computePower(String voltage, String Irms) {
        BigDecimal numVoltage = new BigDecimal(voltage);
        BigDecimal numIrms = new BigDecimal(Irms);
        BigDecimal num1000 = new BigDecimal("1000");
        BigDecimal powerOperand = numVoltage.multiply(numIrms);
        BigDecimal powerOperandDivide = powerOperand.divide(num1000, 2, RoundingMode.FLOOR);
        return powerOperandDivide.toString();
    }

    /**
     * Without arguments both fields stay null: setupViews then shows the save button and skips
     * loading, and onClick skips sending.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            inspectionId = args.getString("inspectionId");
            editable = args.getString("isEditable");
        }
    }

    /**
     * Must run after ButterKnife.bind and readArguments. An editable value of 0 hides the save
     * text; any other value, null included, shows it.
     */
    private void setupViews(View view) {
        rdSinglePhase.setOnClickListener(this);
        rdThreePhase.setOnClickListener(this);
        txtSaveACDB.setOnClickListener(this);
        edTime.setOnClickListener(this);
        if (editable != null && editable.equals("0")) {
            txtSaveACDB.setVisibility(View.GONE);
        } else {
            txtSaveACDB.setVisibility(View.VISIBLE);
        }

        // The screen starts in the single-phase layout until a radio click or the loaded record
        // changes it.
        llSinglePhase.setVisibility(View.VISIBLE);
        llSinglePhaseParam.setVisibility(View.VISIBLE);
        llThreePhase.setVisibility(View.GONE);
        // Watchers go on the eight voltage and current inputs, so power and totals follow edits to
        // those fields; the power, frequency and power factor fields get no watcher. The watchers
        // also fire on setText, which LoadAcdbTask relies on when it orders its fills.
        edPhaseVoltage.addTextChangedListener(new PowerRecalcWatcher(edPhaseVoltage));
        edSingleRIrms.addTextChangedListener(new PowerRecalcWatcher(edSingleRIrms));
        edRNVoltage.addTextChangedListener(new PowerRecalcWatcher(edRNVoltage));
        edRIrms.addTextChangedListener(new PowerRecalcWatcher(edRIrms));
        edYNVoltage.addTextChangedListener(new PowerRecalcWatcher(edYNVoltage));
        edYIrms.addTextChangedListener(new PowerRecalcWatcher(edYIrms));
        edBNVoltage.addTextChangedListener(new PowerRecalcWatcher(edBNVoltage));
        edBIrms.addTextChangedListener(new PowerRecalcWatcher(edBIrms));
        // Loading needs both a network and an inspection id; without a network a toast is shown
        // and the form stays at its defaults.
        if (apiClient.isNetworkAvailable()) {
            if (inspectionId != null) {
                new LoadAcdbTask().execute(ApiConfig.ApiEndpoints.INSPECTION_DETAILS, inspectionId);
            }
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one problem at a
     * time. The five checklist pairs are checked first, with dialogs, then the voltage fields,
     * with inline errors. Each checklist item needs either its Ok or its Not Ok button checked.
     */
    private boolean validateInputs() {
        if (!rdACDBInstallationOk.isChecked() && !rdACDBInstallationNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select ACDB Installation");
            return false;
        }
        if (!rdACDBMCBProtectionOk.isChecked() && !rdACDBMCBProtectionNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select MCB/MCCB/RCCB Protection");
            return false;
        }
        if (!rdACDBSurgeProtectionOk.isChecked() && !rdACDBSurgeProtectionNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Surge Protection device available");
            return false;
        }
        if (!rdACDBMountedOk.isChecked() && !rdACDBMountedNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select ACDB Installed and mounted Properly");
            return false;
        }
        if (!rdACDBCablesOk.isChecked() && !rdACDBCablesNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(), "Please Select Cables terminated properly through glands on gland plate");
            return false;
        }
        // Single-phase needs only its phase voltage; its current and other readings may stay
        // empty.
        if (rdSinglePhase.isChecked() && TextUtils.isEmpty(edPhaseVoltage.getText().toString())) {
            edPhaseVoltage.setError("Please enter PhaseVoltage");
            return false;
        }
        // Three-phase needs all three phase-to-neutral voltages, checked in R, Y, B order; the
        // currents and other readings are not checked.
        if (rdThreePhase.isChecked()) {
            if (TextUtils.isEmpty(edRNVoltage.getText().toString())) {
                edRNVoltage.setError("Please enter R-N PhaseVoltage");
                return false;
            }
            if (TextUtils.isEmpty(edYNVoltage.getText().toString())) {
                edYNVoltage.setError("Please enter Y-N PhaseVoltage");
                return false;
            }
            if (TextUtils.isEmpty(edBNVoltage.getText().toString())) {
                edBNVoltage.setError("Please enter B-N PhaseVoltage");
                return false;
            }
        }
        return true;
    }

    /**
     * When this tab's view goes away, the host's title goes back to the inspection heading. The
     * cast requires the host activity to be a ProfessionalHomePage, otherwise it throws
     * ClassCastException.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
            professionalHomePage.homeTitle.setVisibility(View.GONE);
            professionalHomePage.leftTitle.setVisibility(View.VISIBLE);
            professionalHomePage.saveButton.setVisibility(View.GONE);
            professionalHomePage.leftTitle.setText(getString(R.string.solar_inspection));
        }
    }

    /**
     * Mirrors onDestroyView but titles the screen with the ACDB string; both hide the host's tabs,
     * home title and save button.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
            professionalHomePage.homeTitle.setVisibility(View.GONE);
            professionalHomePage.leftTitle.setVisibility(View.VISIBLE);
            professionalHomePage.saveButton.setVisibility(View.GONE);
            professionalHomePage.leftTitle.setText(getString(R.string.acdb));
        }
    }

    /**
     * Posts the form with a loading dialog shown from onPreExecute until onPostExecute. AsyncTask
     * runs doInBackground off the main thread and the other two callbacks on it, so the widgets
     * are touched only in onPostExecute.
     */
    class SaveAcdbTask extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, so it spans the whole request.
         */
        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {

            String json = "";
            // strings[0] is the endpoint, strings[1] the tab id, strings[2] the inspection id and
            // strings[3] the serialized ACDB details, matching the call in onClick.
            ParamMap paramMap = new ParamMap();
            String checksum = "";
            paramMap.putValue("tab_id", strings[1]);
            // A null or empty id leaves inspection_id out of the request rather than sending a
            // blank value.
            if (strings[2] != null && strings[2].length() != 0) {
                paramMap.putValue("inspection_id", strings[2]);
            }
            paramMap.putValue("acdb_data", strings[3]);
            // The checksum is computed over the JSON form of the parameters being posted, so every
            // parameter must be in paramMap before this line.
            checksum = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            // The stored token is sent along with the form, and the raw response string is passed
            // to onPostExecute.
            json = apiClient.postForm(strings[0], paramMap, checksum, prefs.getValue(context, "token"));

            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.i("SavePVDetailAsync", result);
            try {
                // The reply must be JSON with a type field. A non-JSON reply or a missing field
                // raises JSONException, which is printed, and the form stays open with no message.
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.getString("type");
                // On type ok the server message is shown and this tab is popped off the back
                // stack; any other type shows the message and keeps the form open for correction.
                if (type.equals("ok")) {
                    DialogUtils.showMessage(getActivity(), jsonObject.getString("msg"));

                    // getFragmentManager returns null once the fragment is detached, so the pop is
                    // skipped in that case.
                    if(getFragmentManager()!=null){
                        getFragmentManager().popBackStack();
                    }
                } else {
                    DialogUtils.showMessage(getActivity(), jsonObject.getString("msg"));

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }
    }

    //Load ACDB
    class LoadAcdbTask extends AsyncTask<String, String, String> {
        /**
         * Loading dialog for the fetch, shown in onPreExecute and dismissed in onPostExecute.
         */
        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {

            String json = "";
            ParamMap paramMap = new ParamMap();
            String checksum = "";
            // Only inspection_id is posted, signed the same way as in SaveAcdbTask; strings[0] is
            // the details endpoint.
            paramMap.putValue("inspection_id", strings[1]);
            checksum = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            json = apiClient.postForm(strings[0], paramMap, checksum, prefs.getValue(context, "token"));

            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.i("DCDBAsync", result);

            try {
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.getString("type");
                // Widgets are filled only for an ok reply whose result holds a non-null acdb_data
                // object; otherwise the form keeps its defaults.
                if (type.equals("ok")) {
                    JSONObject result1 = jsonObject.getJSONObject("result");
                    if (!result1.isNull("acdb_data")) {
                        JSONObject pvPanelDetails = result1.getJSONObject("acdb_data");
                        // A flag equal to 1 checks the Ok button and any other value checks Not
                        // Ok, the inverse of the 1/0 encoding used on save. getString throws
                        // JSONException for a missing key, which abandons the rest of the fill.
                        if (pvPanelDetails.getString("acdb_ins").equals("1")) {
                            rdACDBInstallationOk.setChecked(true);
                            rdACDBInstallationNotOk.setChecked(false);
                        } else {
                            rdACDBInstallationOk.setChecked(false);
                            rdACDBInstallationNotOk.setChecked(true);
                        }
                        edACDBInstallationRemark.setText(pvPanelDetails.getString("acdb_ins_remark"));
                        if (pvPanelDetails.getString("acdb_mcb").equals("1")) {
                            rdACDBMCBProtectionOk.setChecked(true);
                            rdACDBMCBProtectionNotOk.setChecked(false);
                        } else {
                            rdACDBMCBProtectionOk.setChecked(false);
                            rdACDBMCBProtectionNotOk.setChecked(true);
                        }
                        edACDBMCBProtectionRemark.setText(pvPanelDetails.getString("acdb_mcb_remark"));
                        if (pvPanelDetails.getString("acdb_surge").equals("1")) {
                            rdACDBSurgeProtectionOk.setChecked(true);
                            rdACDBSurgeProtectionNotOk.setChecked(false);
                        } else {
                            rdACDBSurgeProtectionOk.setChecked(false);
                            rdACDBSurgeProtectionNotOk.setChecked(true);
                        }
                        edACDBSurgeProtectionRemark.setText(pvPanelDetails.getString("acdb_surge_remark"));
                        if (pvPanelDetails.getString("acdb_installed").equals("1")) {
                            rdACDBMountedOk.setChecked(true);
                            rdACDBMountedNotOk.setChecked(false);
                        } else {
                            rdACDBMountedOk.setChecked(false);
                            rdACDBMountedNotOk.setChecked(true);
                        }
                        edACDBMountedRemark.setText(pvPanelDetails.getString("acdb_installed_remark"));

                        if (pvPanelDetails.getString("acdb_cables").equals("1")) {
                            rdACDBCablesOk.setChecked(true);
                            rdACDBCablesNotOk.setChecked(false);
                        } else {
                            rdACDBCablesOk.setChecked(false);
                            rdACDBCablesNotOk.setChecked(true);
                        }
                        edACDBCablesRemark.setText(pvPanelDetails.getString("acdb_cables_remark"));

                        // Phase 1 selects single-phase and its layouts; any other value selects
                        // three-phase, with the same visibility sets as the radio clicks.
                        if (pvPanelDetails.getString("acdb_phase").equals("1")) {
                            rdSinglePhase.setChecked(true);
                            rdThreePhase.setChecked(false);
                            llSinglePhase.setVisibility(View.VISIBLE);
                            llSinglePhaseParam.setVisibility(View.VISIBLE);
                            llThreePhase.setVisibility(View.GONE);
                        } else {
                            rdSinglePhase.setChecked(false);
                            rdThreePhase.setChecked(true);
                            llSinglePhase.setVisibility(View.GONE);
                            llSinglePhaseParam.setVisibility(View.GONE);
                            llThreePhase.setVisibility(View.VISIBLE);
                        }
                        edPhaseVoltage.setText(pvPanelDetails.getString("r_n"));
                        // acdb_time must be present as an object. An empty object leaves edTime
                        // unchanged, while a missing key throws and skips every field set after
                        // this point.
                        JSONObject acdbTime = pvPanelDetails.getJSONObject("acdb_time");
                        if (acdbTime.length() != 0) {
                            // Rebuilds the H:M text that onClick writes and splits, for example
                            // hour 9 and minute 5 give 9:5.
                            String time = acdbTime.getString("hour") + ":" + acdbTime.getString("minute");
                            edTime.setText(time);
                        }
                        // setText on a watched field fires PowerRecalcWatcher, so the inputs are
                        // set before the stored results. For example, setting edSingleRIrms
                        // recomputes edSingleRPower, and the next line overwrites it with the
                        // saved r_power.
                        edPhaseVoltage.setText(pvPanelDetails.getString("r_n"));
                        edYNVoltage.setText(pvPanelDetails.getString("y_n"));
                        edBNVoltage.setText(pvPanelDetails.getString("b_n"));
                        edSingleRIrms.setText(pvPanelDetails.getString("r_irms"));
                        edSingleRPower.setText(pvPanelDetails.getString("r_power"));
                        edSingleRFrequency.setText(pvPanelDetails.getString("r_fre"));
                        edSingleRPowerFactor.setText(pvPanelDetails.getString("r_pf"));

                        // Both layouts are filled from the shared keys, so switching the phase
                        // radio after loading still shows values; r_n and r_irms feed both the
                        // single- and three-phase fields.
                        edRNVoltage.setText(pvPanelDetails.getString("r_n"));
                        edYNVoltage.setText(pvPanelDetails.getString("y_n"));
                        edBNVoltage.setText(pvPanelDetails.getString("b_n"));
                        edRIrms.setText(pvPanelDetails.getString("r_irms"));
                        edYIrms.setText(pvPanelDetails.getString("y_irms"));
                        edBIrms.setText(pvPanelDetails.getString("b_irms"));
                        // These saved totals are set after the three current fields, whose
                        // watchers recompute the totals, so the stored t_irms and t_power are the
                        // values left on screen.
                        edIrmsTotal.setText(pvPanelDetails.getString("t_irms"));
                        edRPower.setText(pvPanelDetails.getString("r_power"));
                        edYPower.setText(pvPanelDetails.getString("y_power"));
                        edBPower.setText(pvPanelDetails.getString("b_power"));
                        edPowerTotal.setText(pvPanelDetails.getString("t_power"));
                        edRFrequency.setText(pvPanelDetails.getString("r_fre"));
                        edYFrequency.setText(pvPanelDetails.getString("y_fre"));
                        edBFrequency.setText(pvPanelDetails.getString("b_fre"));
                        edFrequencyTotal.setText(pvPanelDetails.getString("t_fre"));
                        edRPowerFactor.setText(pvPanelDetails.getString("r_pf"));
                        edYPowerFactor.setText(pvPanelDetails.getString("y_pf"));
                        edBPowerFactor.setText(pvPanelDetails.getString("b_pf"));
                        edPowerFactorTotal.setText(pvPanelDetails.getString("t_pf"));

                    }
                }

            } catch (JSONException e) {
                // A malformed reply or a missing key ends the fill here with a printed trace;
                // fields already set keep their loaded values.
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }
    }

    /**
     * Recomputes derived power values and totals after a voltage or current field changes. One
     * instance is attached to each watched field and chooses its work by that field's id.
     */
    private class PowerRecalcWatcher implements TextWatcher {

        /**
         * The field this watcher is attached to; its id selects the case in afterTextChanged.
         */
        private EditText editText;

        PowerRecalcWatcher(EditText editText) {
            this.editText = editText;
        }

        /**
         * No work here; recalculation waits until the edit has been applied, in afterTextChanged.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing a field skips all recalculation, so derived power and totals keep their
            // previous values until a non-empty edit arrives.
            if (s.length() != 0) {
                try {
                // Each case updates one phase's power when its partner field is non-empty, then
                // refreshes the totals it affects. For example, with edRNVoltage at 230 and the
                // other phases empty, typing 5.5 into edRIrms sets edRPower to 1.26, the current
                // average to 1.83 and the power sum to 1.26.
                switch (editText.getId()){
                    // Single-phase power comes from the phase voltage and this current;
                    // single-phase keeps no totals.
                    case R.id.edSingleRIrms:
                        if(edPhaseVoltage.getText().toString().length() != 0){
                            String pvRatedPower = computePower(edPhaseVoltage.getText().toString(), edSingleRIrms.getText().toString());
                            edSingleRPower.setText(pvRatedPower);
                        }
                        break;
                    // A current edit changes both the current average and the power sum, so both
                    // totals are refreshed.
                    case R.id.edBIrms:
                        if(edBNVoltage.getText().toString().length() != 0){
                            String bPower = computePower(edBNVoltage.getText().toString(), edBIrms.getText().toString());
                            edBPower.setText(bPower);
                        }
                        computeIrmsTotal();
                        computePowerTotal();
                        break;
                    // A voltage edit leaves the currents unchanged, so the current average is not
                    // refreshed; only the power sum is recomputed.
                    case R.id.edBNVoltage:
                        if(edBIrms.getText().toString().length() != 0){
                            String bPower = computePower(edBNVoltage.getText().toString(), edBIrms.getText().toString());
                            edBPower.setText(bPower);
                        }
                        computePowerTotal();
                        computePowerTotal();
                        break;
                    case R.id.edRIrms:
                        if(edRNVoltage.getText().toString().length() != 0){
                            String rPower = computePower(edRNVoltage.getText().toString(), edRIrms.getText().toString());
                            edRPower.setText(rPower);
                        }
                        computeIrmsTotal();
                        computePowerTotal();
                        break;
                    case R.id.edYIrms:
                        if(edYNVoltage.getText().toString().length() != 0){
                            String yPower = computePower(edYNVoltage.getText().toString(), edYIrms.getText().toString());
                            edYPower.setText(yPower);
                        }
                        computeIrmsTotal();
                        computePowerTotal();
                        break;
                    case R.id.edYNVoltage:
                        if(edYIrms.getText().toString().length() != 0){
                            String yPower = computePower(edYNVoltage.getText().toString(), edYIrms.getText().toString());
                            edYPower.setText(yPower);
                        }
                        computePowerTotal();
                        break;
                    case R.id.edPhaseVoltage:
                        if(edSingleRIrms.getText().toString().length() != 0){
                            String rPower = computePower(edPhaseVoltage.getText().toString(), edSingleRIrms.getText().toString());
                            edSingleRPower.setText(rPower);
                        }
                        break;
                    case R.id.edRNVoltage:
                        if(edRIrms.getText().toString().length() != 0){
                            String rPower = computePower(edRNVoltage.getText().toString(), edRIrms.getText().toString());
                            edRPower.setText(rPower);
                        }
                        computePowerTotal();
                        break;
                }
                } catch (NumberFormatException e) {
                    // A partial number such as "." or "-" is not yet parseable, so the derived
                    // power and totals keep their last values until the input is complete.
                }
            }
        }
    }

}
