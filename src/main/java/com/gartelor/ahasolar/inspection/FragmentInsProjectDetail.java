/*
 * Drives the project-detail step of a solar inspection form. It collects consumer and installer
 * details, up to three PV module rows, up to three inverter rows, an inspection date and time, and
 * four string readings, then posts them as form fields plus JSON strings. On creation it loads the
 * four dropdown lists from the server, and a saved inspection is loaded by id only after that load
 * succeeds, so stored ids can be matched to spinner positions. Text watchers keep running totals:
 * each row writes capacity times count into a slot of modulePowers or inverterPowers, chosen by a
 * view tag, and the summed slots are shown in the cumulative fields. Adding or deleting rows
 * updates moduleRowCount, inverterRowCount and those slots, and building the JSON for saving reads
 * the same rows back.
 */
package com.gartelor.ahasolar.inspection;

import android.app.DatePickerDialog;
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
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.Category;
import com.evotarsolar.app.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited apiClient, prefs and context for network checks, signed posts and the stored
 * token. The fragment itself handles clicks on the add, date, time, fetch and submit views, and
 * selections on the three fixed-row spinners that have a free-text field.
 */
public class FragmentInsProjectDetail extends SurveyFormFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
    /**
     * Taken from the activity in setupViews and passed to every extra-row builder, including the
     * ones the lookup and load tasks call.
     */
    private LayoutInflater inflater;
    /**
     * Argument string. "0" hides the submit view; any other value, null included, shows it.
     */
    private String isEditable;
    /**
     * Argument naming a stored inspection. When it is not null, the dropdown task goes on to load
     * it. A non-empty value is posted with the save so that record is updated.
     */
    private String inspectionId;

    /**
     * Holds the extra module rows. buildModuleJson and freeRowTag walk its children, so each child
     * must be an inflated add_more_inspection_module_layout row.
     */
    @BindView(R.id.llMoreModule)
    LinearLayout llMoreModule;
    @BindView(R.id.txtAddMorePvModule)
    TextView txtAddMorePvModule;

    @BindView(R.id.llStepOne)
    LinearLayout llStepOne;
    @BindView(R.id.llProjectDetail)
    LinearLayout llProjectDetail;
    @BindView(R.id.ll_select_building)
    RelativeLayout llSelectBuilding;
    /**
     * Fixed inverter row: these views form entry 0 of the inverter JSON, and their watchers feed
     * slot 0 of inverterPowers.
     */
    @BindView(R.id.spTypeOfInverters)
    Spinner spTypeOfInverters;
    @BindView(R.id.spMakeInverters)
    Spinner spMakeInverters;
    @BindView(R.id.spMakeInverterPhase)
    Spinner spMakeInverterPhase;
    /**
     * Fixed module row type spinner. Its selection becomes m_type_modules of entry 0 in the module
     * JSON.
     */
    @BindView(R.id.spTypeOfModule)
    Spinner spTypeOfModule;
    @BindView(R.id.edtInverterModelNo)
    EditText edtInverterModelNo;
    @BindView(R.id.edtOtherInverters)
    EditText edtOtherInverters;
    @BindView(R.id.edtOtherModule)
    EditText edtOtherModule;
    @BindView(R.id.edtOtherMakeInverters)
    EditText edtOtherMakeInverters;
    @BindView(R.id.edtPVModelNo)
    EditText edtPVModelNo;
    /**
     * Clicking opens the date picker. The field gets its text from updateInspectionDate or from a
     * load, and it is posted as it stands.
     */
    @BindView(R.id.edtInspectionDate)
    EditText edtInspectionDate;
    /**
     * Filled as hour:minute by the time picker or by a load. Submitting splits it on ':' into the
     * hour and minute of pv_module_time.
     */
    @BindView(R.id.edtTime)
    EditText edtTime;
    @BindView(R.id.txtFetchGEDANo)
    TextView txtFetchGEDANo;
    /**
     * Fixed module row capacity and count. They feed slot 0 of modulePowers and are both required
     * by validateInputs.
     */
    @BindView(R.id.edtMcapacityWP)
    EditText edtMcapacityWP;
    @BindView(R.id.edtMnoModules)
    EditText edtMnoModules;
    @BindView(R.id.edtMmake)
    EditText edtMmake;
    @BindView(R.id.edtInvPowCapWP)
    EditText edtInvPowCapWP;
    @BindView(R.id.edtInvNoModule)
    EditText edtInvNoModule;
    /**
     * Shows the module sum divided by 1000 with three decimals. Only showModuleTotal writes it.
     */
    @BindView(R.id.edtCumPvModule)
    EditText edtCumPvModule;
    /**
     * Shows the inverter sum with three decimals. Only showInverterTotal writes it.
     */
    @BindView(R.id.edtCumInverter)
    EditText edtCumInverter;

    /**
     * Required project fields, posted as separate form parameters rather than inside the JSON
     * strings.
     */
    @BindView(R.id.edtRegCapacity)
    EditText edtRegCapacity;
    /**
     * Posted as consumer_mobile but not checked by validateInputs.
     */
    @BindView(R.id.edtConsumerMobile)
    EditText edtConsumerMobile;
    @BindView(R.id.edtInstallerName)
    EditText edtInstallerName;
    @BindView(R.id.edtAddress)
    EditText edtAddress;
    @BindView(R.id.edtConsumerNo)
    EditText edtConsumerNo;

    /**
     * Clicking adds an extra inverter row to llMoreInverter, up to the limit in onClick.
     */
    @BindView(R.id.txtMoreInverter)
    TextView txtMoreInverter;
    @BindView(R.id.llMoreInverter)
    LinearLayout llMoreInverter;

    /**
     * Registration number. It is required to submit, sent with the lookup, and posted with the
     * save only when inspectionId is null.
     */
    @BindView(R.id.edGEDANo)
    EditText edGEDANo;

    /**
     * Whether the modules are of Indian make. One button must be checked to submit, and the pair
     * posts as "1" or "0".
     */
    @BindView(R.id.rdIndianMakeOk)
    RadioButton rdIndianMakeOk;
    @BindView(R.id.rdIndianMakeNotOk)
    RadioButton rdIndianMakeNotOk;
    @BindView(R.id.rdGroupIndianMake)
    RadioGroup rdGroupIndianMake;

    /**
     * String 1: polarity pair, volts, amps, computed power and remark. It is the only string
     * validateInputs requires. Strings 2 to 4 below use the same layout and the same keys with
     * their own number.
     */
    @BindView(R.id.rdS1PolarityOk)
    RadioButton rdS1PolarityOk;
    @BindView(R.id.rdS1PolarityNotOk)
    RadioButton rdS1PolarityNotOk;
    @BindView(R.id.rdGroupS1Polarity)
    RadioGroup rdGroupS1Polarity;

    @BindView(R.id.edtS1Volts)
    EditText edtS1Volts;
    @BindView(R.id.edtS1Amps)
    EditText edtS1Amps;
    /**
     * Disabled in setupViews and filled by SolarPowerWatcher from volts and amps, or by a load.
     */
    @BindView(R.id.edtS1Power)
    EditText edtS1Power;
    @BindView(R.id.edtS1Remark)
    EditText edtS1Remark;

    @BindView(R.id.rdS2PolarityOk)
    RadioButton rdS2PolarityOk;
    @BindView(R.id.rdS2PolarityNotOk)
    RadioButton rdS2PolarityNotOk;
    @BindView(R.id.rdGroupS2Polarity)
    RadioGroup rdGroupS2Polarity;

    @BindView(R.id.edtS2Volts)
    EditText edtS2Volts;
    @BindView(R.id.edtS2Amps)
    EditText edtS2Amps;
    @BindView(R.id.edtS2Power)
    EditText edtS2Power;
    @BindView(R.id.edtS2Remark)
    EditText edtS2Remark;

    @BindView(R.id.rdS3PolarityOk)
    RadioButton rdS3PolarityOk;
    @BindView(R.id.rdS3PolarityNotOk)
    RadioButton rdS3PolarityNotOk;
    @BindView(R.id.rdGroupS3Polarity)
    RadioGroup rdGroupS3Polarity;

    @BindView(R.id.edtS3Volts)
    EditText edtS3Volts;
    @BindView(R.id.edtS3Amps)
    EditText edtS3Amps;
    @BindView(R.id.edtS3Power)
    EditText edtS3Power;
    @BindView(R.id.edtS3Remark)
    EditText edtS3Remark;

    @BindView(R.id.rdS4PolarityOk)
    RadioButton rdS4PolarityOk;
    @BindView(R.id.rdS4PolarityNotOk)
    RadioButton rdS4PolarityNotOk;
    @BindView(R.id.rdGroupS4Polarity)
    RadioGroup rdGroupS4Polarity;

    @BindView(R.id.edtS4Volts)
    EditText edtS4Volts;
    @BindView(R.id.edtS4Amps)
    EditText edtS4Amps;
    @BindView(R.id.edtS4Power)
    EditText edtS4Power;
    @BindView(R.id.edtS4Remark)
    EditText edtS4Remark;

    /**
     * Submit view. It is hidden when isEditable is "0".
     */
    @BindView(R.id.txtNextInspection)
    TextView txtNextInspection;
    @BindView(R.id.imgMsyn)
    ImageView imgMsyn;
    @BindView(R.id.AddmoduleImage)
    TextView AddmoduleImage;

    /**
     * One product slot per module row. Slot 0 belongs to the fixed row, and other slots are
     * addressed by an extra row's tag. The list starts with three zero slots and gains one per
     * added row. A deleted row's slot is zeroed rather than removed, so the indices of the other
     * slots stay put.
     */
    private ArrayList<BigDecimal> modulePowers;
    /**
     * Same slot scheme for inverters, but the list keeps its three starting slots, since adding an
     * inverter row appends nothing to it.
     */
    private ArrayList<BigDecimal> inverterPowers;
    /**
     * Spinner sources filled by DropdownLoadTask. Index 0 is a placeholder with id "-1", and the
     * selection listeners treat the last entry as the option that needs free text. The lists start
     * empty in setupViews.
     */
    private ArrayList<Category> moduleTypes;
    private ArrayList<Category> inverterTypes;
    private ArrayList<Category> inverterMakes;
    private ArrayList<Category> inverterPhases;

    /**
     * Rows shown, the fixed row included. onClick allows an add while the count is below 3, loaded
     * rows raise it, and every delete lowers it.
     */
    private int moduleRowCount = 1 ;
    private int inverterRowCount = 1 ;

    /**
     * Values from a fetched or stored record, held until the matching setup method applies them.
     * Each setup call rebuilds the adapter, then reselects from these fields.
     */
    private String savedModuleType;
    private String savedModuleOtherType;
    private String savedInverterType;
    private String savedInverterOtherType;
    private String savedInverterMake;
    private String savedInverterMakeOther;
    private String savedInverterPhase;

    /**
     * Holds the chosen inspection date. It starts at the current time in setupViews, and each date
     * picker opens on it.
     */
    private Calendar calendar;
    private DatePickerDialog datePickerDialog;
    /**
     * Writes the picked year, month and day into calendar, then refreshes the date field text.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener;


    /**
     * Reset to the current time each time the time picker opens. The picker's callback has
     * parameters of the same names, so these fields only seed the dialog.
     */
    private int selectedHour;
    private int selectedMinute;

    /**
     * Builds one extra inverter row from a saved entry. The row is added to the container and gets
     * spinner adapters before any value is set. The watchers are attached before the texts, so the
     * loaded capacity and count at once write their product into inverterPowers at index tag,
     * which must already be a slot there. Any key missing from inverterData other than i_model_no
     * throws JSONException and stops filling at that key. The delete and spinner listeners are
     * still attached after the catch.
     */
    private void addInverterRowFromJson(LayoutInflater inflater, final LinearLayout moreInverterContainer,
                                        JSONObject inverterData, final int tag)
    {
        final View inflatedLayout = inflater.inflate(R.layout.add_more_inspection_inverter_layout, null);
        ImageView imgeDeleteInverter = (ImageView) inflatedLayout.findViewById(R.id.imgeDeleteInverter);

        Spinner spTypeOfInverters = (Spinner) inflatedLayout.findViewById(R.id.spTypeOfInverters);
        Spinner spMakeInverters = (Spinner) inflatedLayout.findViewById(R.id.spMakeInverters);
        Spinner spMakeInverterPhase = (Spinner) inflatedLayout.findViewById(R.id.spMakeInverterPhase);

        final EditText edtOtherInverters = (EditText) inflatedLayout.findViewById(R.id.edtOtherInverters);
        EditText edtInvPowCapWP = (EditText) inflatedLayout.findViewById(R.id.edtInvPowCapWP);
        EditText edtInvNoModule = (EditText) inflatedLayout.findViewById(R.id.edtInvNoModule);

        // The tag is the row's slot index. updateInverterTotal reads it from the capacity field,
        // and freeRowTag reads it from that same field when choosing a tag for a new row.
        edtInvPowCapWP.setTag(tag);
        edtInvNoModule.setTag(tag);

        final EditText edtOtherMakeInverters = (EditText) inflatedLayout.findViewById(R.id.edtOtherMakeInverters);

        moreInverterContainer.addView(inflatedLayout);

        // Each row gets its own adapters, built from the same shared lists that the fixed-row
        // spinners use.
        spTypeOfInverters.setAdapter(new CategorySpinnerAdapter(getActivity(), inverterTypes));
        spMakeInverters.setAdapter(new CategorySpinnerAdapter(getActivity(), inverterMakes));
        spMakeInverterPhase.setAdapter(new CategorySpinnerAdapter(getActivity(), inverterPhases));

        // Both fields get a watcher over the same pair, so editing either one recomputes the row's
        // product.
        edtInvPowCapWP.addTextChangedListener(new InverterRowWatcher(edtInvPowCapWP, edtInvNoModule));
        edtInvNoModule.addTextChangedListener(new InverterRowWatcher(edtInvPowCapWP, edtInvNoModule));

        try
        {
            // getString throws when a key is absent, so a missing i_capacity skips every field
            // below it, the spinner selections included.
            edtInvPowCapWP.setText(inverterData.getString("i_capacity"));
            edtInvNoModule.setText(inverterData.getString("i_modules"));
            edtOtherMakeInverters.setText(inverterData.getString("i_make_other"));
            edtOtherInverters.setText(inverterData.getString("i_type_other"));
            ((EditText) inflatedLayout.findViewById(R.id.edtInverterModelNo)).setText(inverterData.optString("i_model_no"));

            // i_type_modules and i_make are looked up by id, as i_phase is below. An id with no
            // match leaves the current selection.
            if (inverterData.getString("i_type_modules").length() != 0)
                selectById(spTypeOfInverters, inverterTypes, inverterData.getString("i_type_modules"));

            if (inverterData.getString("i_make").length() != 0)
                selectById(spMakeInverters, inverterMakes, inverterData.getString("i_make"));



            // The phase is matched by id inline. An empty i_phase selects the placeholder, and an
            // id with no match keeps the current selection.
            if (!TextUtils.isEmpty(inverterData.getString("i_phase")))
            {
                for (int i = 0; i < inverterPhases.size(); i++)
                {
                    if (inverterData.getString("i_phase").equals(inverterPhases.get(i).getId()))
                    {
                        spMakeInverterPhase.setSelection(i);
                    }
                }
            }
            else
            {
                spMakeInverterPhase.setSelection(0);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Deleting drops the view, lowers the row count and zeroes this row's slot, so the shown
        // total falls by the row's product. freeRowTag can then hand the tag to a new row.
        imgeDeleteInverter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreInverterContainer.removeView(inflatedLayout);
                inverterRowCount--;
                clearInverterSlot(tag);
            }
        });

        // Picking the last make shows the free-text field, and any other real make hides and
        // clears it. Position 0, the placeholder, leaves the field as it is.
        spMakeInverters.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position != 0)
                {
                    if (position == inverterMakes.size() - 1)
                    {
                        edtOtherMakeInverters.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        edtOtherMakeInverters.setVisibility(View.GONE);
                        edtOtherMakeInverters.setText("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Same rule for the inverter type. The last entry shows edtOtherInverters, and any other
        // real type hides and clears it.
        spTypeOfInverters.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position != 0)
                {
                    if (position == inverterTypes.size() - 1)
                    {
                        edtOtherInverters.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        edtOtherInverters.setVisibility(View.GONE);
                        edtOtherInverters.setText("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Builds a blank extra inverter row for the add button, with the same tag wiring, watchers,
     * delete handling and free-text rules as addInverterRowFromJson. No text is set, so the row's
     * slot keeps its current value until both fields hold a number.
     */
    private void addEmptyInverterRow(LayoutInflater inflater, final LinearLayout moreInverterContainer, final int tag)
    {
        final View inflatedLayout = inflater.inflate(R.layout.add_more_inspection_inverter_layout, null);
        ImageView imgeDeleteInverter = (ImageView) inflatedLayout.findViewById(R.id.imgeDeleteInverter);

        Spinner spTypeOfInverters = (Spinner) inflatedLayout.findViewById(R.id.spTypeOfInverters);
        Spinner spMakeInverters = (Spinner) inflatedLayout.findViewById(R.id.spMakeInverters);
        Spinner spMakeInverterPhase = (Spinner) inflatedLayout.findViewById(R.id.spMakeInverterPhase);

        final EditText edtOtherInverters = (EditText) inflatedLayout.findViewById(R.id.edtOtherInverters);
        final EditText edtOtherMakeInverters = (EditText) inflatedLayout.findViewById(R.id.edtOtherMakeInverters);

        EditText edtInvPowCapWP = (EditText) inflatedLayout.findViewById(R.id.edtInvPowCapWP);
        EditText edtInvNoModule = (EditText) inflatedLayout.findViewById(R.id.edtInvNoModule);
        moreInverterContainer.addView(inflatedLayout);

        edtInvPowCapWP.setTag(tag);
        edtInvNoModule.setTag(tag);

        spTypeOfInverters.setAdapter(new CategorySpinnerAdapter(getActivity(), inverterTypes));
        spMakeInverters.setAdapter(new CategorySpinnerAdapter(getActivity(), inverterMakes));
        spMakeInverterPhase.setAdapter(new CategorySpinnerAdapter(getActivity(), inverterPhases));

        edtInvPowCapWP.addTextChangedListener(new InverterRowWatcher(edtInvPowCapWP, edtInvNoModule));
        edtInvNoModule.addTextChangedListener(new InverterRowWatcher(edtInvPowCapWP, edtInvNoModule));

        imgeDeleteInverter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreInverterContainer.removeView(inflatedLayout);
                inverterRowCount--;
                clearInverterSlot(tag);
            }
        });

        // Same make rule as in addInverterRowFromJson, with an added check that the make list is
        // not empty.
        spMakeInverters.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position != 0 && inverterMakes.size() != 0)
                {
                    if (position == inverterMakes.size() - 1)
                    {
                        edtOtherMakeInverters.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        edtOtherMakeInverters.setVisibility(View.GONE);
                        edtOtherMakeInverters.setText("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Same type rule, with the same empty-list check.
        spTypeOfInverters.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position != 0 && inverterTypes.size() != 0)
                {
                    if (position == inverterTypes.size() - 1)
                    {
                        edtOtherInverters.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        edtOtherInverters.setVisibility(View.GONE);
                        edtOtherInverters.setText("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Builds one extra module row from a saved entry. As for inverters, the watchers come before
     * the texts, so the loaded values write their product into modulePowers at index tag. The
     * method adds no slot itself, so tag must already index one. A missing m_capacity, m_modules,
     * m_make, m_type_other or m_type_modules ends filling at that key.
     */
    private void addModuleRowFromJson(LayoutInflater inflater, final LinearLayout moreModuleContainer,
                                      JSONObject moduleObj, final int tag)
    {
        final View inflatedLayout = inflater.inflate(R.layout.add_more_inspection_module_layout, null);
        ImageView imgModuleDelete = (ImageView) inflatedLayout.findViewById(R.id.imgModuleOneDelete);
        EditText edtMcapacityWP = (EditText) inflatedLayout.findViewById(R.id.edtMcapacityWPOne);
        EditText edtMnoModules = (EditText) inflatedLayout.findViewById(R.id.edtMnoModulesOne);
        EditText edtMmake = (EditText) inflatedLayout.findViewById(R.id.edtMmakeOne);
        EditText edtPVModelNo = (EditText) inflatedLayout.findViewById(R.id.edtPVModelNo);
        Spinner spTypeOfModule = (Spinner) inflatedLayout.findViewById(R.id.spTypeOfModuleOne);
        final EditText edtOtherModule = (EditText) inflatedLayout.findViewById(R.id.edtOtherModuleOne);

        edtMcapacityWP.setTag(tag);
        edtMnoModules.setTag(tag);

        moreModuleContainer.addView(inflatedLayout);

        spTypeOfModule.setAdapter(new CategorySpinnerAdapter(getActivity(), moduleTypes));

        // Both fields watch the same pair, so a change to either recomputes this row's slot.
        edtMcapacityWP.addTextChangedListener(new ModuleRowWatcher(edtMcapacityWP, edtMnoModules));
        edtMnoModules.addTextChangedListener(new ModuleRowWatcher(edtMcapacityWP, edtMnoModules));

        try
        {
            edtMcapacityWP.setText(moduleObj.getString("m_capacity"));
            edtMnoModules.setText(moduleObj.getString("m_modules"));
            edtMmake.setText(moduleObj.getString("m_make"));
            edtOtherModule.setText(moduleObj.getString("m_type_other"));
            edtPVModelNo.setText(moduleObj.optString("m_model_no"));

            // m_type_modules is looked up by id in moduleTypes.
            if (moduleObj.getString("m_type_modules").length() != 0)
                selectById(spTypeOfModule, moduleTypes, moduleObj.getString("m_type_modules"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The last module type shows the free-text field, other real types hide and clear it, and
        // the placeholder leaves it alone.
        spTypeOfModule.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l){
                if (position != 0)
                {
                    if (position == moduleTypes.size() - 1)
                    {
                        edtOtherModule.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        edtOtherModule.setVisibility(View.GONE);
                        edtOtherModule.setText("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });

        // Removes the row, lowers moduleRowCount and zeroes the row's slot, so the shown module
        // total drops at once.
        imgModuleDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreModuleContainer.removeView(inflatedLayout);
                moduleRowCount--;
                clearModuleSlot(tag);
            }
        });
    }
    /**
     * Blank module row for the add button. The caller appends the zero slot to modulePowers after
     * this returns. No text is set here, so the slot stays zero until both fields hold a number.
     */
    private void addEmptyModuleRow(LayoutInflater inflater, final LinearLayout moreModuleContainer, final int tag)
    {
        final View inflatedLayout = inflater.inflate(R.layout.add_more_inspection_module_layout, null);
        ImageView imgModuleDelete = (ImageView) inflatedLayout.findViewById(R.id.imgModuleOneDelete);
        Spinner spTypeOfModule = (Spinner) inflatedLayout.findViewById(R.id.spTypeOfModuleOne);
        final EditText edtOtherModule = (EditText) inflatedLayout.findViewById(R.id.edtOtherModuleOne);

        EditText edtMcapacityWP = (EditText) inflatedLayout.findViewById(R.id.edtMcapacityWPOne);
        EditText edtMnoModules = (EditText) inflatedLayout.findViewById(R.id.edtMnoModulesOne);

        edtMcapacityWP.setTag(tag);
        edtMnoModules.setTag(tag);

        moreModuleContainer.addView(inflatedLayout);

        edtMcapacityWP.addTextChangedListener(new ModuleRowWatcher(edtMcapacityWP, edtMnoModules));
        edtMnoModules.addTextChangedListener(new ModuleRowWatcher(edtMcapacityWP, edtMnoModules));

        spTypeOfModule.setAdapter(new CategorySpinnerAdapter(getActivity(), moduleTypes));

        // Delete works as for loaded rows: view removed, count lowered, slot zeroed and the total
        // redrawn.
        imgModuleDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreModuleContainer.removeView(inflatedLayout);
                moduleRowCount--;
                clearModuleSlot(tag);
            }
        });

        // Same last-entry rule as loaded module rows, with a check that the type list is not
        // empty.
        spTypeOfModule.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l){
                if (position != 0 && moduleTypes.size() != 0)
                {
                    if (position == moduleTypes.size() - 1)
                    {
                        edtOtherModule.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        edtOtherModule.setVisibility(View.GONE);
                        edtOtherModule.setText("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });
    }

    /**
     * Scans the whole list and selects each position whose id equals id. With duplicate ids the
     * last match wins, and with no match the spinner keeps its selection. equals is called on id,
     * so id must not be null.
     */
    private void selectById(Spinner spinner, ArrayList<Category> list, String id)
    {
        for (int i = 0; i < list.size(); i++)
        {
            if (id.equals(list.get(i).getId()))
            {
                spinner.setSelection(i);
            }
        }
    }

    /**
     * Returns the id at the spinner's position. With nothing selected, as with an empty adapter,
     * getSelectedItemPosition gives a negative value and the result is "-1". That matches the
     * placeholder id, so both cases post the same value. list must be the list that backs the
     * spinner's adapter, or the index points at another entry.
     */
    private String selectedId(ArrayList<Category> list, Spinner spinner)
    {
        int position = spinner.getSelectedItemPosition();
        return position < 0 ? "-1" : list.get(position).getId();
    }

    /**
     * Finds the smallest tag from 1 that no child of container carries on its fieldId view.
     * Example: children tagged 1 and 3 give 2, and children tagged 2 and 3 give 1. The outer loop
     * has no bound but ends by tag childCount + 1 at the latest, since n children hold at most n
     * tags. Every child must contain a fieldId view.
     */
    private int freeRowTag(LinearLayout container, int fieldId)
    {
        for (int tag = 1; ; tag++)
        {
            boolean used = false;
            for (int i = 0; i < container.getChildCount(); i++)
            {
                // Tags were stored as boxed ints, so Integer.equals matches them. A null tag or a
                // tag of another type never counts as used.
                if (Integer.valueOf(tag).equals(container.getChildAt(i).findViewById(fieldId).getTag()))
                    used = true;
            }
            if (!used)
                return tag;
        }
    }

    /**
     * Zeroes a deleted inverter row's slot and redraws the sum. tag must index an existing slot.
     */
    private void clearInverterSlot(int tag)
    {
        inverterPowers.set(tag, new BigDecimal("0"));
        showInverterTotal();
    }

    /**
     * Zeroes a deleted module row's slot and redraws the module total. tag must index an existing
     * slot.
     */
    private void clearModuleSlot(int tag)
    {
        modulePowers.set(tag, new BigDecimal("0"));
        showModuleTotal();
    }

    /**
     * Called once per view creation. With no arguments, both fields keep their previous values,
     * which are null on first use.
     */
    private void readArguments()
    {
        if (getArguments() != null) {
            Bundle extra = getArguments();
            inspectionId = extra.getString("inspectionId");
            isEditable = extra.getString("isEditable");
        }
    }

    /**
     * Serialises the inverters as a JSON array string: the fixed row first, then each extra row in
     * the order it sits in the container. A spinner with no selection, as when the dropdown lists
     * never loaded, is sent like the placeholder.
     */
    private String buildInverterJson(LinearLayout moreInverterContainer)
    {
        JSONArray inverterArray = new JSONArray();

        JSONObject inverterObj = new JSONObject();

        try
        {
            inverterObj.put("i_capacity", edtInvPowCapWP.getText().toString());
            inverterObj.put("i_modules", edtInvNoModule.getText().toString());
            inverterObj.put("i_make", selectedId(inverterMakes, spMakeInverters));
            inverterObj.put("i_make_other", edtOtherMakeInverters.getText().toString());
            inverterObj.put("i_model_no", edtInverterModelNo.getText().toString());
            inverterObj.put("i_type_modules", selectedId(inverterTypes, spTypeOfInverters));
            inverterObj.put("i_type_other", edtOtherInverters.getText().toString());

            // The phase posts "" for the placeholder or no selection, while make and type go
            // through selectedId and post "-1".
            if (spMakeInverterPhase.getSelectedItemPosition() <= 0)
            {
                inverterObj.put("i_phase", "");
            }
            else
            {
                inverterObj.put("i_phase", inverterPhases.get(spMakeInverterPhase.getSelectedItemPosition()).getId());
            }
            inverterArray.put(inverterObj);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Extra rows are read in container order, so after a delete and a re-add the JSON order
        // follows the views, not the tags.
        for (int i=0; i<moreInverterContainer.getChildCount(); i++)
        {
            View inflatedLayout = moreInverterContainer.getChildAt(i);

            Spinner spTypeOfInverters = (Spinner) inflatedLayout.findViewById(R.id.spTypeOfInverters);
            Spinner spMakeInverters = (Spinner) inflatedLayout.findViewById(R.id.spMakeInverters);
            Spinner spMakeInverterPhase = (Spinner) inflatedLayout.findViewById(R.id.spMakeInverterPhase);

            EditText edtOtherInverters = (EditText) inflatedLayout.findViewById(R.id.edtOtherInverters);
            final EditText edtInvPowCapWP = (EditText) inflatedLayout.findViewById(R.id.edtInvPowCapWP);
            final EditText edtInvNoModule = (EditText) inflatedLayout.findViewById(R.id.edtInvNoModule);
            final EditText edtOtherMakeInverters = (EditText) inflatedLayout.findViewById(R.id.edtOtherMakeInverters);
            final EditText edtInverterModelNo = (EditText) inflatedLayout.findViewById(R.id.edtInverterModelNo);

            JSONObject inverterObjOne = new JSONObject();
            try {

                inverterObjOne.put("i_capacity", edtInvPowCapWP.getText().toString());
                inverterObjOne.put("i_modules", edtInvNoModule.getText().toString());
                inverterObjOne.put("i_make", selectedId(inverterMakes, spMakeInverters));
                inverterObjOne.put("i_make_other", edtOtherMakeInverters.getText().toString());

                inverterObjOne.put("i_model_no", edtInverterModelNo.getText().toString());


                inverterObjOne.put("i_type_modules", selectedId(inverterTypes, spTypeOfInverters));
                inverterObjOne.put("i_type_other", edtOtherInverters.getText().toString());

                if (spMakeInverterPhase.getSelectedItemPosition() <= 0)
                {
                    inverterObjOne.put("i_phase", "");
                }
                else
                {
                    inverterObjOne.put("i_phase", inverterPhases.get(spMakeInverterPhase.getSelectedItemPosition()).getId());
                }
                inverterArray.put(inverterObjOne);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return inverterArray.toString();

    }

    /**
     * Serialises the modules as a JSON array string: the fixed row first, then each extra row in
     * container order. An unselected type is sent like the placeholder, as for inverters.
     */
    private String buildModuleJson(LinearLayout moreModuleContainer)
    {
        JSONArray moduleArray = new JSONArray();
        JSONObject moduleObj = new JSONObject();
        try
        {
            moduleObj.put("m_capacity", edtMcapacityWP.getText().toString());
            moduleObj.put("m_modules", edtMnoModules.getText().toString());
            moduleObj.put("m_type_other", edtOtherModule.getText().toString());
            moduleObj.put("m_make", edtMmake.getText().toString());
            moduleObj.put("m_model_no", edtPVModelNo.getText().toString());

            // Together with the keys above, the fixed row writes the six keys addModuleRowFromJson
            // reads, so a saved row can be rebuilt by InspectionLoadTask.
            moduleObj.put("m_type_modules", selectedId(moduleTypes, spTypeOfModule));
            moduleArray.put(moduleObj);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        for (int i=0; i<moreModuleContainer.getChildCount(); i++)
        {
            View inflatedLayout = moreModuleContainer.getChildAt(i);
            final EditText edtMcapacityWP = (EditText) inflatedLayout.findViewById(R.id.edtMcapacityWPOne);
            final EditText edtMnoModules = (EditText) inflatedLayout.findViewById(R.id.edtMnoModulesOne);
            final EditText edtMmake = (EditText) inflatedLayout.findViewById(R.id.edtMmakeOne);
            Spinner spTypeOfModule = (Spinner) inflatedLayout.findViewById(R.id.spTypeOfModuleOne);
            final EditText edtOtherModule = (EditText) inflatedLayout.findViewById(R.id.edtOtherModuleOne);

            final EditText edtPVModelNo = (EditText) inflatedLayout.findViewById(R.id.edtPVModelNo);
            JSONObject moduleObjOne = new JSONObject();

            try
            {
                moduleObjOne.put("m_capacity", edtMcapacityWP.getText().toString());
                moduleObjOne.put("m_modules", edtMnoModules.getText().toString());
                moduleObjOne.put("m_type_other", edtOtherModule.getText().toString());
                moduleObjOne.put("m_make", edtMmake.getText().toString());
                moduleObjOne.put("m_model_no", edtPVModelNo.getText().toString());

                // Each extra row writes the same six keys as the fixed row, with its type id from
                // selectedId.
                moduleObjOne.put("m_type_modules", selectedId(moduleTypes, spTypeOfModule));
                moduleArray.put(moduleObjOne);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return moduleArray.toString();
    }

    /**
     * Runs after binding and readArguments. It creates the slot lists and the empty dropdown
     * lists, wires the fixed-row and string watchers, sets up the date listener and starts
     * DropdownLoadTask. The lists are assigned before the task starts, so its onPostExecute always
     * finds them.
     */
    private void setupViews(View view)
    {
        inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        // Three zero slots: slot 0 for the fixed row and slots 1 and 2 for extra rows addressed by
        // their tags.
        modulePowers = new ArrayList<>();
        modulePowers.add(new BigDecimal("0"));
        modulePowers.add(new BigDecimal("0"));
        modulePowers.add(new BigDecimal("0"));


        inverterPowers = new ArrayList<>();
        inverterPowers.add(new BigDecimal("0"));
        inverterPowers.add(new BigDecimal("0"));
        inverterPowers.add(new BigDecimal("0"));

        if(isEditable != null && isEditable.equals("0"))
        {
            txtNextInspection.setVisibility(View.GONE);
        }
        else
        {
            txtNextInspection.setVisibility(View.VISIBLE);
        }


        // These are the click sources handled by onClick. Each id has its own case there.
        txtNextInspection.setOnClickListener(this);
        txtAddMorePvModule.setOnClickListener(this);
        txtMoreInverter.setOnClickListener(this);
        edtInspectionDate.setOnClickListener(this);
        txtFetchGEDANo.setOnClickListener(this);
        edtTime.setOnClickListener(this);

        // The fetch view starts hidden, and no code in this class makes it visible again.
        txtFetchGEDANo.setVisibility(View.GONE);



        // Tag 0 points the fixed module row at slot 0. updateModuleTotal reads the tag from the
        // capacity field only.
        edtMcapacityWP.setTag(0);
        edtMnoModules.setTag(0);


        // Whichever of the two fields changes, these watchers recompute the fixed row from both of
        // them.
        edtMcapacityWP.addTextChangedListener(new ModuleTotalWatcher(edtMcapacityWP));
        edtMnoModules.addTextChangedListener(new ModuleTotalWatcher(edtMnoModules));

        // Only the capacity field gets tag 0, which is the one updateInverterTotal reads.
        edtInvPowCapWP.setTag(0);

        edtInvPowCapWP.addTextChangedListener(new InverterTotalWatcher(edtInvPowCapWP));
        edtInvNoModule.addTextChangedListener(new InverterTotalWatcher(edtInvNoModule));


        // Each string's power is volts times amps, so its power field is disabled and is filled by
        // SolarPowerWatcher.
        edtS1Volts.addTextChangedListener(new SolarPowerWatcher(edtS1Volts));
        edtS1Amps.addTextChangedListener(new SolarPowerWatcher(edtS1Amps));
        edtS1Power.setEnabled(false);

        edtS2Volts.addTextChangedListener(new SolarPowerWatcher(edtS2Volts));
        edtS2Amps.addTextChangedListener(new SolarPowerWatcher(edtS2Amps));
        edtS2Power.setEnabled(false);

        edtS3Volts.addTextChangedListener(new SolarPowerWatcher(edtS3Volts));
        edtS3Amps.addTextChangedListener(new SolarPowerWatcher(edtS3Amps));
        edtS3Power.setEnabled(false);

        edtS4Volts.addTextChangedListener(new SolarPowerWatcher(edtS4Volts));
        edtS4Amps.addTextChangedListener(new SolarPowerWatcher(edtS4Amps));
        edtS4Power.setEnabled(false);

        calendar = Calendar.getInstance();


        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateInspectionDate();
            }

        };

        moduleTypes = new ArrayList<>();
        inverterTypes = new ArrayList<>();
        inverterMakes = new ArrayList<>();
        inverterPhases = new ArrayList<>();

        // The dropdowns are requested once. Without a network the lists stay empty, and the fixed
        // spinners get no adapter from this path. No stored inspection loads either, since that
        // load is started by the dropdown task.
        if (apiClient.isNetworkAvailable())
        {
            // Sends fetch "0" and registarion_number "12"; the task reads the third argument as
            // tab_id.
            new DropdownLoadTask().execute(ApiConfig.ApiEndpoints.BASE_URL, "0","12");
        }
        else
        {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        // The three spinners report to onItemSelected below. The phase spinner gets no listener
        // and has no free-text field.
        spTypeOfModule.setOnItemSelectedListener(this);
        spTypeOfInverters.setOnItemSelectedListener(this);
        spMakeInverters.setOnItemSelectedListener(this);
    }

    /**
     * Checks required fields in a fixed order and stops at the first gap. The gap is marked with
     * setError, or with a dialog for an unchecked radio pair, and the method returns false. Only
     * string 1 is checked, and the date is not. Example: with every text field filled but neither
     * Indian-make button chosen, the dialog shows, false is returned, and the inverter fields are
     * not looked at.
     */
    private boolean validateInputs()
    {
        if (TextUtils.isEmpty(edGEDANo.getText().toString())) {
            edGEDANo.setError("Registration number is required");
            return false;
        }
        else if (TextUtils.isEmpty(edtConsumerNo.getText().toString())) {
            edtConsumerNo.setError("Name of user is required");
            return false;
        }

        else if (TextUtils.isEmpty(edtInstallerName.getText().toString())) {
            edtInstallerName.setError("Contact Person is required");
            return false;
        }
        else if (TextUtils.isEmpty(edtRegCapacity.getText().toString())) {
            edtRegCapacity.setError("Registered Capacity is required");
            return false;
        }
        else if (TextUtils.isEmpty(edtAddress.getText().toString())) {
            edtAddress.setError("Address is required");
            return false;
        }
        else if (TextUtils.isEmpty(edtMcapacityWP.getText().toString())) {
            edtMcapacityWP.setError("Please enter at least one capacity");
            return false;
        }
        else if (TextUtils.isEmpty(edtMnoModules.getText().toString())) {
            edtMnoModules.setError("Please enter at least one module");
            return false;
        }
        else if ((!rdIndianMakeOk.isChecked() && !rdIndianMakeNotOk.isChecked())) {
            DialogUtils.showMessage(getActivity(),"Please Select Are the modules of Indian Make?");
            return false;
        }
        else if (TextUtils.isEmpty(edtInvPowCapWP.getText().toString())) {
            edtInvPowCapWP.setError("Please enter at least one capacity");
            return false;
        }
        else if (TextUtils.isEmpty(edtInvNoModule.getText().toString())) {
            edtInvNoModule.setError("Please enter at least one module");
            return false;
        }
        else if(TextUtils.isEmpty(edtTime.getText().toString()))
        {
            edtTime.setError("Please Select Time");
            return false;
        }

        else if (!rdS1PolarityOk.isChecked() && !rdS1PolarityNotOk.isChecked()) {
            DialogUtils.showMessage(getActivity(),"Please Select String field is required.");
            return false;
        }

        else if (TextUtils.isEmpty(edtS1Volts.getText().toString())) {
            edtS1Volts.setError("V(Volts) field is required");
            return false;
        }

        else if (TextUtils.isEmpty(edtS1Amps.getText().toString())) {
            edtS1Amps.setError("I(Amps) field is required");
            return false;
        }
        else if (TextUtils.isEmpty(edtS1Power.getText().toString())) {
            edtS1Power.setError("Power (Watt) field is required");
            return false;
        }

        return true;
    }

    /**
     * Recomputes one inverter row's product and the shown total. It returns early, leaving the
     * slot as it was, when either field is empty or holds the text "null", which is what
     * JSONObject.getString gives for a JSON null. The product keeps its full scale. Example:
     * capacity 5.5 and count 2 store 11.0, and showInverterTotal shows 11.000 when that is the
     * only non-zero slot.
     */
    private void updateInverterTotal(EditText capacityField, EditText countField)
    {
        if (TextUtils.isEmpty(capacityField.getText().toString()) || TextUtils.isEmpty(countField.getText().toString()) ||
                capacityField.getText().toString().equals("null") || countField.getText().toString().equals("null"))
        {
            return;
        }
        // The tag holds the row's index in the totals list
        int tag = Integer.parseInt(capacityField.getTag().toString());
        // The text must be a plain decimal number. Anything BigDecimal cannot parse, such as a
        // lone ".", leaves the row's previous product in the list, as an emptied field does.
        BigDecimal capacity;
        BigDecimal count;
        try
        {
            capacity = new BigDecimal(capacityField.getText().toString());
            count = new BigDecimal(countField.getText().toString());
        }
        catch (NumberFormatException e)
        {
            return;
        }

        System.out.println("Calc " +capacity.toString()+ " x " +count.toString());

        BigDecimal product = capacity.multiply(count);

        // set replaces the slot, so retyping a row's value never counts its product twice.
        inverterPowers.set(tag, product);

        System.out.println("Calc " +capacityField.getText().toString());

        showInverterTotal();
    }

    /** Sums every slot of inverterPowers and shows it with three decimals. */
    private void showInverterTotal()
    {
        BigDecimal total = new BigDecimal("0");
        for (int i = 0; i < inverterPowers.size(); i++)
        {
            total = total.add(inverterPowers.get(i));
        }
        // HALF_UP at three places: a sum of 1.2345 shows 1.235, and a sum of 2 shows 2.000.
        BigDecimal totalValue = total.setScale(3, RoundingMode.HALF_UP);

        edtCumInverter.setText(totalValue.toString());
    }

    /**
     * Module counterpart of updateInverterTotal, with the same early returns. The product is
     * rounded to two places before it is stored, and the total is later shown divided by 1000.
     * Example: capacity 335 and count 10 store 3350.00, shown as 3.350 when no other slot is set.
     * Capacity 0.125 with count 3 gives 0.375, stored as 0.38.
     */
    private void updateModuleTotal(EditText capacityField, EditText countField)
    {
        if (TextUtils.isEmpty(capacityField.getText().toString()) || TextUtils.isEmpty(countField.getText().toString()) ||
                capacityField.getText().toString().equals("null") || countField.getText().toString().equals("null"))
        {
            return;
        }


        // The tag holds the row's index in the totals list
        int tag = Integer.parseInt(capacityField.getTag().toString());

        BigDecimal capacity;
        BigDecimal count;
        try
        {
            capacity = new BigDecimal(capacityField.getText().toString());
            count = new BigDecimal(countField.getText().toString());
        }
        catch (NumberFormatException e)
        {
            return;
        }

        System.out.println("Calc " +capacity.toString()+ " x " +count.toString());

        BigDecimal product = capacity.multiply(count);
        BigDecimal roundedProduct = product.setScale(2, RoundingMode.HALF_UP);
        modulePowers.set(tag, roundedProduct);

        showModuleTotal();
    }

    /** Sums every slot of modulePowers, divides by 1000 and shows it with three decimals. */
    private void showModuleTotal()
    {
        BigDecimal divisor = new BigDecimal("1000");
        BigDecimal total = new BigDecimal("0");
        for (int i = 0; i < modulePowers.size(); i++)
        {
            total = total.add(modulePowers.get(i));
        }


        // divide without a MathContext needs an exact quotient, and dividing by 1000 always gives
        // one, so it cannot throw here. Example: slots 3350.00 and 1675.50 sum to 5025.50, divide
        // to 5.0255 and round HALF_UP to 5.026.
        BigDecimal totalValue = total.divide(divisor).setScale(3, RoundingMode.HALF_UP);

        edtCumPvModule.setText(totalValue.toString());
    }

    /**
     * Rebuilds the fixed phase spinner's adapter and selects savedInverterPhase by id, or the
     * placeholder when it is empty or null. Unlike the other setup methods, it has no free-text
     * field to restore.
     */
    private void setupInverterPhaseSpinner()
    {
        CategorySpinnerAdapter spinnerAdapter = new CategorySpinnerAdapter(getActivity(), inverterPhases);
        spMakeInverterPhase.setAdapter(spinnerAdapter);

        if (!TextUtils.isEmpty(savedInverterPhase))
        {
            for (int i = 0; i < inverterPhases.size(); i++)
            {
                if (savedInverterPhase.equals(inverterPhases.get(i).getId()))
                {
                    spMakeInverterPhase.setSelection(i);
                }
            }
        }
        else
        {
            spMakeInverterPhase.setSelection(0);
        }
    }

    /**
     * savedInverterType is matched by id against inverterTypes. The other field is
     * shown whenever savedInverterOtherType has text, whatever type is selected.
     */
    private void setupInverterTypeSpinner()
    {
        CategorySpinnerAdapter inverterAdapter = new CategorySpinnerAdapter(getActivity(), inverterTypes);
        spTypeOfInverters.setAdapter(inverterAdapter);

        if (!TextUtils.isEmpty(savedInverterType))
        {
            selectById(spTypeOfInverters, inverterTypes, savedInverterType);
        }
        else
        {
            spTypeOfInverters.setSelection(0);
        }

        if (!TextUtils.isEmpty(savedInverterOtherType))
        {
            edtOtherInverters.setVisibility(View.VISIBLE);
            edtOtherInverters.setText(savedInverterOtherType);
        }
        else
        {
            edtOtherInverters.setVisibility(View.GONE);
        }
    }

    /**
     * savedInverterMake is matched by id against inverterMakes. The other-make field is shown
     * whenever savedInverterMakeOther has text.
     */
    private void setupInverterMakeSpinner()
    {
        CategorySpinnerAdapter inverterMakeAdapter = new CategorySpinnerAdapter(getActivity(), inverterMakes);
        spMakeInverters.setAdapter(inverterMakeAdapter);
        if (!TextUtils.isEmpty(savedInverterMake))
        {
            selectById(spMakeInverters, inverterMakes, savedInverterMake);
        }
        else
        {
            spMakeInverters.setSelection(0);
        }

        if (!TextUtils.isEmpty(savedInverterMakeOther))
        {
            edtOtherMakeInverters.setVisibility(View.VISIBLE);
            edtOtherMakeInverters.setText(savedInverterMakeOther);
        }
        else
        {
            edtOtherMakeInverters.setVisibility(View.GONE);
        }
    }

    /**
     * savedModuleType is matched by id against moduleTypes. The other-type field is shown whenever
     * savedModuleOtherType has text.
     */
    private void setupModuleTypeSpinner()
    {
        CategorySpinnerAdapter moduleTypeAdapter = new CategorySpinnerAdapter(getActivity(), moduleTypes);
        spTypeOfModule.setAdapter(moduleTypeAdapter);

        if (!TextUtils.isEmpty(savedModuleType))
        {
            selectById(spTypeOfModule, moduleTypes, savedModuleType);
        }
        else
        {
            spTypeOfModule.setSelection(0);
        }
        if (!TextUtils.isEmpty(savedModuleOtherType))
        {
            edtOtherModule.setVisibility(View.VISIBLE);
            edtOtherModule.setText(savedModuleOtherType);
        }
        else
        {
            edtOtherModule.setVisibility(View.GONE);
        }
    }

    /**
     * Formats calendar as a two-digit day, a two-digit month and a four-digit year joined by
     * hyphens. Locale.US keeps the digits ASCII whatever the device locale, and the text is posted
     * as inspection_date unchanged.
     */
    private void updateInspectionDate()
    {
        String dateFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        edtInspectionDate.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Handles the clicks registered in setupViews, chosen by view id.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.txtAddMorePvModule:

                // The new row's tag is the lowest slot from 1 not held by another extra row.
                // modulePowers also grows by one zero slot per
                // added row.
                if (moduleRowCount < 3)
                {
                    // With the fixed row counted, two adds raise the count from 1 to 3, and a
                    // third add only shows the toast, so at most two extra rows are added from
                    // here.
                    addEmptyModuleRow(inflater, llMoreModule, freeRowTag(llMoreModule, R.id.edtMcapacityWPOne));
                    modulePowers.add(new BigDecimal("0"));
                    moduleRowCount++;
                }
                else
                {
                    Toast.makeText(getActivity(), "Maximum 3 modules allowed", Toast.LENGTH_SHORT).show();

                }

                break;

            case R.id.txtMoreInverter:

                // The new row's tag is the lowest slot from 1 in inverterPowers not held by
                // another extra row.
                if (inverterRowCount < 3)
                {
                    // No slot is appended to inverterPowers here. The new row writes into the
                    // existing slot at its tag.
                    addEmptyInverterRow(inflater, llMoreInverter, freeRowTag(llMoreInverter, R.id.edtInvPowCapWP));
                    inverterRowCount++;
                }
                else
                {
                    Toast.makeText(getActivity(), "Maximum 3 inverter allowed", Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.edtInspectionDate:

                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));

                // The picker opens on the date held in calendar, which is today on first open, and
                // reports back through dateSetListener. Calendar and the picker both count months
                // from zero, so the month passes through unchanged.
                datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;

            case R.id.txtNextInspection:

                // The network is checked before validation, and again just before the task starts.
                if (apiClient.isNetworkAvailable())
                {
                    if (validateInputs())
                    {
                        // Rows are serialized here on the UI thread. The task only receives the
                        // resulting strings.
                        String moduleJson = buildModuleJson(llMoreModule);
                        String inverterJson = buildInverterJson(llMoreInverter);
                        String gedaNo = edGEDANo.getText().toString();
                        String name_installer = edtInstallerName.getText().toString();
                        String name_of_user = edtConsumerNo.getText().toString();
                        String pv_capacity = edtRegCapacity.getText().toString();
                        String address = edtAddress.getText().toString();
                        String inspection_date = edtInspectionDate.getText().toString();
                        String consumerMobile = edtConsumerMobile.getText().toString();

                        // The remaining answers for this step go into one JSON object, posted as
                        // projectdetail_data.
                        JSONObject projectDetailObj = new JSONObject();

                        try
                        {
                            // validateInputs has made sure one of the pair is checked, so "0" here
                            // means the not-OK button.
                            if (rdIndianMakeOk.isChecked())
                            {
                                projectDetailObj.put("module_indian_make", "1");
                            }
                            else
                            {
                                projectDetailObj.put("module_indian_make", "0");
                            }
                            if(edtTime.getText().toString().length() != 0)
                            {
                                JSONObject timeObject = new JSONObject();
                                String timeCheck = edtTime.getText().toString();
                                // The picker writes hour and minute without padding, e.g. 9:5.
                                // Both parts are sent as strings, and InspectionLoadTask joins
                                // them with ':' again.
                                String[] timeArray = timeCheck.split(":");
                                timeObject.put("hour", timeArray[0]);
                                timeObject.put("minute", timeArray[1]);
                                projectDetailObj.put("pv_module_time", timeObject);
                            }

                            // Each string posts "1" for OK, "0" for not OK and "" when neither
                            // button is checked. Only string 1 is forced by validation, so strings
                            // 2 to 4 can post "".
                            if (rdS1PolarityOk.isChecked() || rdS1PolarityNotOk.isChecked())
                            {
                                if (rdS1PolarityOk.isChecked())
                                {
                                    projectDetailObj.put("strings1", "1");
                                }
                                else
                                {
                                    projectDetailObj.put("strings1", "0");
                                }
                            }
                            else
                            {
                                projectDetailObj.put("strings1", "");
                            }

                            projectDetailObj.put("volts1", edtS1Volts.getText().toString());
                            projectDetailObj.put("amp1", edtS1Amps.getText().toString());
                            projectDetailObj.put("power1", edtS1Power.getText().toString());
                            projectDetailObj.put("remarks1", edtS1Remark.getText().toString());

                            if (rdS2PolarityOk.isChecked() || rdS2PolarityNotOk.isChecked())
                            {
                                if (rdS2PolarityOk.isChecked())
                                {
                                    projectDetailObj.put("strings2", "1");
                                }
                                else
                                {
                                    projectDetailObj.put("strings2", "0");
                                }
                            }
                            else
                            {
                                projectDetailObj.put("strings2", "");
                            }

                            projectDetailObj.put("volts2", edtS2Volts.getText().toString());
                            projectDetailObj.put("amp2", edtS2Amps.getText().toString());
                            projectDetailObj.put("power2", edtS2Power.getText().toString());
                            projectDetailObj.put("remarks2", edtS2Remark.getText().toString());

                            if (rdS3PolarityOk.isChecked() || rdS3PolarityNotOk.isChecked())
                            {
                                if (rdS3PolarityOk.isChecked())
                                {
                                    projectDetailObj.put("strings3", "1");
                                }
                                else
                                {
                                    projectDetailObj.put("strings3", "0");
                                }
                            }
                            else
                            {
                                projectDetailObj.put("strings3", "");
                            }

                            projectDetailObj.put("volts3", edtS3Volts.getText().toString());
                            projectDetailObj.put("amp3", edtS3Amps.getText().toString());
                            projectDetailObj.put("power3", edtS3Power.getText().toString());
                            projectDetailObj.put("remarks3", edtS3Remark.getText().toString());

                            if (rdS4PolarityOk.isChecked() || rdS4PolarityNotOk.isChecked())
                            {
                                if (rdS4PolarityOk.isChecked())
                                {
                                    projectDetailObj.put("strings4", "1");
                                }
                                else
                                {
                                    projectDetailObj.put("strings4", "0");
                                }
                            }
                            else
                            {
                                projectDetailObj.put("strings4", "");
                            }

                            projectDetailObj.put("volts4", edtS4Volts.getText().toString());
                            projectDetailObj.put("amp4", edtS4Amps.getText().toString());
                            projectDetailObj.put("power4", edtS4Power.getText().toString());
                            projectDetailObj.put("remarks4", edtS4Remark.getText().toString());

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        // Arguments are positional. SaveInspectionTask reads them by index 0 to
                        // 12, so the order here must match its doInBackground; the "1" becomes
                        // tab_id.
                        if (apiClient.isNetworkAvailable())
                            new SaveInspectionTask().execute(ApiConfig.ApiEndpoints.BASE_URL, gedaNo,
                                    name_installer, name_of_user, pv_capacity, address,
                                    inspection_date, moduleJson, inverterJson, inspectionId, "1",projectDetailObj.toString(), consumerMobile);
                        else
                        {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                else
                {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.txtFetchGEDANo:
                // Posts fetch "1" with the typed number. A reply of type "ok" fills the form and
                // may add extra rows.
                if (!TextUtils.isEmpty(edGEDANo.getText().toString()))
                {
                    if (apiClient.isNetworkAvailable())
                        new GedaFetchTask().execute(ApiConfig.ApiEndpoints.BASE_URL, edGEDANo.getText().toString(), "1");
                    else
                    {
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    edGEDANo.setError("Registration number is required");
                }

                break;

            case R.id.edtTime:
                // The dialog opens on the current time in 24-hour mode, not on the time already in
                // the field.
                final Calendar c = Calendar.getInstance();
                selectedHour = c.get(Calendar.HOUR_OF_DAY);
                selectedMinute = c.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // MessageFormat prints the numbers unpadded, so fourteen hours and five
                        // minutes becomes 14:5.
                        edtTime.setText(MessageFormat.format("{0}:{1}", selectedHour, selectedMinute));
                    }
                }, selectedHour, selectedMinute, true);//Yes 24 hour time

                mTimePicker.show();

                break;
        }
    }

    /**
     * Binding must come before readArguments and setupViews, because setupViews uses both the
     * bound views and the arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.solar_inspection_one_layout, container, false);
        ButterKnife.bind(this, rootView);
        readArguments();
        setupViews(rootView);
        return rootView;
    }

    /**
     * Restores the host's header to the inspection title when this view is destroyed. The host
     * must be a ProfessionalHomePage, or the cast throws.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (getActivity() != null)
        {
            ProfessionalHomePage professionalActivity = (ProfessionalHomePage) getActivity();
            professionalActivity.tabsLayout.setVisibility(View.GONE);
            professionalActivity.homeTitle.setVisibility(View.GONE);
            professionalActivity.leftTitle.setVisibility(View.VISIBLE);
            professionalActivity.leftTitle.setText(getString(R.string.solar_inspection));
            professionalActivity.saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the three fixed-row spinners registered in setupViews, with the same last-entry rule
     * as the extra rows. The last entry shows the free-text field, another real entry hides and
     * clears it, and position 0 changes nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        switch (adapterView.getId())
        {
            case R.id.spTypeOfModule:

                if (position != 0)
                {
                    if (position == moduleTypes.size() - 1)
                    {
                        edtOtherModule.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        edtOtherModule.setVisibility(View.GONE);
                        edtOtherModule.setText("");
                    }
                }
                break;

            case R.id.spTypeOfInverters:

                if (position != 0)
                {
                    if (position == inverterTypes.size() - 1)
                    {
                        edtOtherInverters.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        edtOtherInverters.setVisibility(View.GONE);
                        edtOtherInverters.setText("");
                    }
                }
                break;

            case R.id.spMakeInverters:

                if (position != 0)
                {
                    if (position == inverterMakes.size() - 1)
                    {
                        edtOtherMakeInverters.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        edtOtherMakeInverters.setVisibility(View.GONE);
                        edtOtherMakeInverters.setText("");
                    }
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Sets the host's header for this step each time the fragment resumes: tabs, home title and
     * save button hidden, and the left title showing project_detail. The host must be a
     * ProfessionalHomePage.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null)
        {
            ProfessionalHomePage professionalActivity = (ProfessionalHomePage) getActivity();
            professionalActivity.tabsLayout.setVisibility(View.GONE);
            professionalActivity.homeTitle.setVisibility(View.GONE);
            professionalActivity.leftTitle.setVisibility(View.VISIBLE);
            professionalActivity.saveButton.setVisibility(View.GONE);
            professionalActivity.leftTitle.setText(getString(R.string.project_detail));
        }

    }

    /**
     * Watcher for one extra module row. It holds that row's capacity and count fields and
     * recomputes the row's slot after any non-empty edit to either one.
     */
    private class ModuleRowWatcher implements TextWatcher
    {
        private EditText edtMP;
        private EditText edtMnoModules;


        ModuleRowWatcher(EditText edtMP, EditText edtMnoModules)
        {
            this.edtMP = edtMP;
            this.edtMnoModules = edtMnoModules;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            // Skips emptied text, so the row's slot keeps its last product until the field holds a
            // value again.
            if (editable.length() == 0)
                return;

            updateModuleTotal(edtMP, edtMnoModules);
        }
    }

    /**
     * Watcher for one extra inverter row. It recomputes the row's slot in inverterPowers from the
     * pair it holds.
     */
    private class InverterRowWatcher implements TextWatcher
    {
        private EditText edtInvPowCapWP;
        private EditText edtInvNoModule;


        InverterRowWatcher(EditText edtInvPowCapWP, EditText edtInvNoModule)
        {
            this.edtInvPowCapWP = edtInvPowCapWP;
            this.edtInvNoModule = edtInvNoModule;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            if (editable.length() == 0)
                return;

            updateInverterTotal(edtInvPowCapWP, edtInvNoModule);
        }
    }

    /**
     * Watcher for the fixed inverter row. It always recomputes from the fragment's own
     * edtInvPowCapWP and edtInvNoModule, so the field passed in is only stored.
     */
    private class InverterTotalWatcher implements TextWatcher
    {
        private EditText edt;


        InverterTotalWatcher(EditText edt)
        {
            this.edt = edt;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            if (editable.length() == 0)
                return;

            updateInverterTotal(edtInvPowCapWP, edtInvNoModule);
        }
    }

    /**
     * Watcher for the fixed module row. It always recomputes from edtMcapacityWP and
     * edtMnoModules, whichever field it watches.
     */
    private class ModuleTotalWatcher implements TextWatcher
    {
        private EditText edt;

        ModuleTotalWatcher(EditText edt)
        {
            this.edt = edt;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            if (editable.length() == 0)
                return;

            updateModuleTotal(edtMcapacityWP, edtMnoModules);
        }
    }

    /**
     * Keeps a string's power at volts times amps. An edit to either field recomputes the power
     * when the other field has non-blank text. The switch picks the string from the watched
     * field's id, so one class serves all eight fields.
     */
    private class SolarPowerWatcher implements TextWatcher
    {

        EditText edt;


        SolarPowerWatcher(EditText edt)
        {
            this.edt = edt;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            // Emptying volts or amps leaves the last computed power in place.
            if (editable.length() == 0)
                return;

            switch (edt.getId())
            {
                case R.id.edtS1Volts:
                    if (edtS1Amps.getText().toString().trim().length() != 0)
                    {
                        String totalS1Power = multiplyToString(edtS1Volts.getText().toString(), edtS1Amps.getText().toString());
                        edtS1Power.setText(totalS1Power);
                    }
                    break;

                case R.id.edtS1Amps:
                    if (edtS1Volts.getText().toString().trim().length() != 0)
                    {
                        String totalS1Power = multiplyToString(edtS1Volts.getText().toString(), edtS1Amps.getText().toString());
                        edtS1Power.setText(totalS1Power);
                    }
                    break;

                case R.id.edtS2Volts:
                    if (edtS2Amps.getText().toString().trim().length() != 0)
                    {
                        String totalS2Power = multiplyToString(edtS2Volts.getText().toString(), edtS2Amps.getText().toString());
                        edtS2Power.setText(totalS2Power);
                    }
                    break;

                case R.id.edtS2Amps:
                    if (edtS2Volts.getText().toString().trim().length() != 0)
                    {
                        String totalS2Power = multiplyToString(edtS2Volts.getText().toString(), edtS2Amps.getText().toString());
                        edtS2Power.setText(totalS2Power);
                    }
                    break;

                case R.id.edtS3Volts:
                    if (edtS3Amps.getText().toString().trim().length() != 0)
                    {
                        String totalS3Power = multiplyToString(edtS3Volts.getText().toString(), edtS3Amps.getText().toString());
                        edtS3Power.setText(totalS3Power);
                    }
                    break;

                case R.id.edtS3Amps:
                    if (edtS3Volts.getText().toString().trim().length() != 0)
                    {
                        String totalS3Power = multiplyToString(edtS3Volts.getText().toString(), edtS3Amps.getText().toString());
                        edtS3Power.setText(totalS3Power);
                    }
                    break;

                case R.id.edtS4Volts:
                    if (edtS4Amps.getText().toString().trim().length() != 0)
                    {
                        String totalS4Power = multiplyToString(edtS4Volts.getText().toString(), edtS4Amps.getText().toString());
                        edtS4Power.setText(totalS4Power);
                    }
                    break;

                case R.id.edtS4Amps:
                    if (edtS4Volts.getText().toString().trim().length() != 0)
                    {
                        String totalS4Power = multiplyToString(edtS4Volts.getText().toString(), edtS4Amps.getText().toString());
                        edtS4Power.setText(totalS4Power);
                    }
                    break;

            }
        }
    }

    /**
     * Multiplies two decimal strings and rounds toward positive infinity at two places. Example:
     * 230.5 and 8.13 give 1873.965, returned as 1873.97, and -1.234 times 1 gives -1.23. Text
     * BigDecimal cannot parse, such as "12V", ".", or a value with spaces, returns "", which then
     * fails validation for string 1.
     */
    private String multiplyToString(String value1, String value2)
    {
        try
        {
            BigDecimal multiplicand = new BigDecimal(value1);
            BigDecimal multiplier = new BigDecimal(value2);

            return multiplicand.multiply(multiplier).setScale(2, RoundingMode.CEILING).toString();
        }
        catch (NumberFormatException ne)
        {
            return "";
        }
    }


    /**
     * Looks up a registration by number. It fills the name, installer, capacity and address
     * fields, plus the first module and inverter entries, and turns each later entry with both
     * capacity and count into an extra row. The inverter phase and model numbers are not read from
     * this reply. Any missing key stops filling at that key.
     */
    class GedaFetchTask extends AsyncTask<String, String, String>
    {
        LoadingDialog loadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new LoadingDialog(getActivity(), "Please Wait...");
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... args)
        {
            ParamMap postParams = new ParamMap();
            String baseUrl = args[0];
            String geda_no = args[1];
            String fetch = args[2];


            postParams.putValue("registarion_number", geda_no);
            postParams.putValue("fetch", fetch);

            // The hash is computed from the parameters as they stand at this point, then posted
            // with them and the stored token.
            String postHash = apiClient.requestHelper.sign(apiClient.toJson(postParams) + "");

            return apiClient.postForm(baseUrl, postParams, postHash, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Dismissed before parsing, so the dialog closes even when the reply is not JSON.
            loadingDialog.dismiss();
            Log.i("FetchGEDADetailAsync", result);

            try
            {
                JSONObject jObj = new JSONObject(result);
                // A type other than "ok" leaves the form unchanged and shows no message.
                if (jObj.getString("type").equals("ok"))
                {
                    JSONObject resultData = jObj.getJSONObject("result");
                    edGEDANo.setText(resultData.getString("geda_registation_no"));
                    edtInstallerName.setText(resultData.getString("empaneled_vendor"));
                    edtConsumerNo.setText(resultData.getString("name_of_user"));
                    edtRegCapacity.setText(resultData.getString("pv_capacity"));
                    edtAddress.setText(resultData.getString("address"));
                    JSONArray modulesData = resultData.getJSONArray("modules_data");
                    JSONArray inverterData = resultData.getJSONArray("inverter_data");

                    if (inverterData.length() != 0)
                    {
                        if (inverterData.length() > 1)
                        {
                            // Matching these ids needs the dropdown lists filled. With empty
                            // lists, nothing can be selected.
                            savedInverterType = inverterData.getJSONObject(0).getString("i_type_modules");
                            savedInverterOtherType = inverterData.getJSONObject(0).getString("i_type_other");
                            savedInverterMake = inverterData.getJSONObject(0).getString("i_make");
                            savedInverterMakeOther = inverterData.getJSONObject(0).getString("i_make_other");

                            setupInverterTypeSpinner();
                            setupInverterMakeSpinner();


                            // Each qualifying entry becomes a row tagged with its array index,
                            // which is also its slot in inverterPowers, and raises
                            // inverterRowCount, so the add button counts loaded rows too.
                            for(int i = 1 ; i < (inverterData.length()) ; i ++){
                                if ((inverterData.getJSONObject(i).getString("i_capacity").length()!= 0)
                                        && (inverterData.getJSONObject(i).getString("i_modules").length() != 0))
                                {
                                    addInverterRowFromJson(inflater, llMoreInverter, inverterData.getJSONObject(i), i);
                                    inverterRowCount++;
                                }
                            }
                            // Setting the fixed row's texts fires its watchers, so slot 0 and the
                            // shown total update.
                            edtInvPowCapWP.setText(inverterData.getJSONObject(0).getString("i_capacity"));
                            edtInvNoModule.setText(inverterData.getJSONObject(0).getString("i_modules"));
                        }
                        else
                        {
                            edtInvPowCapWP.setText(inverterData.getJSONObject(0).getString("i_capacity"));
                            edtInvNoModule.setText(inverterData.getJSONObject(0).getString("i_modules"));

                            savedInverterType = inverterData.getJSONObject(0).getString("i_type_modules");
                            savedInverterOtherType = inverterData.getJSONObject(0).getString("i_type_other");
                            savedInverterMake = inverterData.getJSONObject(0).getString("i_make");
                            savedInverterMakeOther = inverterData.getJSONObject(0).getString("i_make_other");

                            setupInverterTypeSpinner();
                            setupInverterMakeSpinner();

                        }
                    }
                    if(modulesData.length()!= 0)
                    {
                        if (modulesData.length() > 1)
                        {
                            edtMcapacityWP.setText(modulesData.getJSONObject(0).getString("m_capacity"));
                            edtMnoModules.setText(modulesData.getJSONObject(0).getString("m_modules"));
                            edtMmake.setText(modulesData.getJSONObject(0).getString("m_make"));

                            savedModuleType = modulesData.getJSONObject(0).getString("m_type_modules");
                            savedModuleOtherType = modulesData.getJSONObject(0).getString("m_type_other");
                            setupModuleTypeSpinner();

                            // Loaded module rows write into modulePowers at their array index,
                            // which must already be a slot.
                            for(int i = 1 ; i < (modulesData.length()) ; i ++){
                                if ((modulesData.getJSONObject(i).getString("m_capacity").length()!= 0)
                                        && (modulesData.getJSONObject(i).getString("m_modules").length() != 0))
                                {
                                    addModuleRowFromJson(inflater, llMoreModule, modulesData.getJSONObject(i), i);
                                    moduleRowCount++;
                                }
                            }
                        }
                        else
                        {
                            edtMcapacityWP.setText(modulesData.getJSONObject(0).getString("m_capacity"));
                            edtMnoModules.setText(modulesData.getJSONObject(0).getString("m_modules"));
                            edtMmake.setText(modulesData.getJSONObject(0).getString("m_make"));

                            savedModuleType = modulesData.getJSONObject(0).getString("m_type_modules");
                            savedModuleOtherType = modulesData.getJSONObject(0).getString("m_type_other");
                            setupModuleTypeSpinner();

                        }
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();

            }
        }
    }



    /**
     * Posts the whole step. On "ok" it shows the server message and pops the back stack, leaving
     * this step. Otherwise it shows the message in a toast and stays.
     */
    class SaveInspectionTask extends AsyncTask<String, String, String>
    {
        LoadingDialog loadingDialog;

        @Override
        protected void onPreExecute() {
            loadingDialog = new LoadingDialog(getActivity(), "Please Wait...");
            loadingDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args)
        {
            ParamMap postParams = new ParamMap();
            String baseUrl = args[0];

            String gedaNo = args[1];
            String name_installer = args[2];
            String name_of_user = args[3];
            String pv_capacity = args[4];
            String address = args[5];
            String inspection_date = args[6];
            String moduleJson = args[7];
            String inverterJson = args[8];
            String inspection_id = args[9];
            String tabId = args[10];
            String projectDetailData = args[11];
            String consumer_mobile = args[12];



            postParams.putValue("empaneled_vendor", name_installer);
            postParams.putValue("name_of_user", name_of_user);
            postParams.putValue("pv_capacity", pv_capacity);
            postParams.putValue("address", address);
            postParams.putValue("inspection_date", inspection_date);
            postParams.putValue("modules_data", moduleJson);
            postParams.putValue("inverter_data", inverterJson);

            // A non-empty inspectionId updates that record, and a null one sends the registration
            // number instead. An empty string sends neither.
            if (inspection_id != null && inspection_id.length() != 0)
            {
                postParams.putValue("inspection_id", inspection_id);
            }
            if (inspection_id == null)
            {
                postParams.putValue("registarion_number", gedaNo);
            }
            postParams.putValue("tab_id", tabId);
            postParams.putValue("projectdetail_data", projectDetailData);
            postParams.putValue("consumer_mobile", consumer_mobile);
            // fetch is "0" here and in the dropdown request, and "1" in the lookup.
            postParams.putValue("fetch", "0");

            String postHash = apiClient.requestHelper.sign(apiClient.toJson(postParams) + "");
            return apiClient.postForm(baseUrl, postParams, postHash, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so the dialog closes even when the reply is not JSON.
            loadingDialog.dismiss();
            Log.i("SaveProjectDetailAsync", result);

            try {
                JSONObject jObj = new JSONObject(result);

                if (jObj.getString("type").equals("ok")) {
                    DialogUtils.showMessage(getActivity(), jObj.getString("msg"));

                    // getFragmentManager returns null once the fragment is detached, and then the
                    // pop is skipped.
                    if (getFragmentManager() != null)
                    {
                        getFragmentManager().popBackStack();
                    }

                } else {
                    Toast.makeText(getActivity(), jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Loads the four dropdown lists and puts a "-1" placeholder first in each. It then builds the
     * fixed-row spinners from the lists and, if inspectionId is set and the network is up, starts
     * InspectionLoadTask. Starting the load here means saved ids are matched against filled lists.
     * A reply without type "ok", or missing any of the four arrays, leaves every list empty,
     * because all four are read before anything is added.
     */
    class DropdownLoadTask extends AsyncTask<String, String, String>
    {
        LoadingDialog loadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new LoadingDialog(getActivity(), "Please Wait...");
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... args)
        {
            ParamMap postParams = new ParamMap();
            String baseUrl = args[0];
            String fetchValue = args[1];
            String tab_id = args[2];

            postParams.putValue("fetch", fetchValue);
            postParams.putValue("registarion_number", tab_id);

            String postHash = apiClient.requestHelper.sign(apiClient.toJson(postParams) + "");

            return apiClient.postForm(baseUrl, postParams, postHash, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            Log.i("DropdownDetailsAsync", result);

            try
            {
                JSONObject jObj = new JSONObject(result);
                if (jObj.getString("type").equals("ok"))
                {
                    JSONArray moduleData = jObj.getJSONArray("type_modules");
                    JSONArray inverterData = jObj.getJSONArray("type_inverters");
                    JSONArray inverterMake = jObj.getJSONArray("make_inverters");
                    JSONArray inverterPhase = jObj.getJSONArray("inv_phase");

                    // Entries are appended to the lists created in setupViews, placeholder first,
                    // so the server's entries start at position 1.
                    Category moduleType = new Category();
                    moduleType.setId("-1");
                    moduleType.setName("Select type of Modules(Crystline)");
                    moduleTypes.add(moduleType);

                    for (int i = 0; i < moduleData.length(); i++)
                    {
                        moduleType = new Category();
                        moduleType.setId(moduleData.getJSONObject(i).getString("id"));
                        moduleType.setName(moduleData.getJSONObject(i).getString("text"));

                        moduleTypes.add(moduleType);
                    }

                    if(moduleTypes.size() != 0) {
                        setupModuleTypeSpinner();
                    }
                    Category moduleTypeDef = new Category();
                    moduleTypeDef.setId("-1");
                    moduleTypeDef.setName("Select Type of Inverter");
                    inverterTypes.add(moduleTypeDef);

                    for (int i = 0; i < inverterData.length(); i++)
                    {
                        moduleType = new Category();
                        moduleType.setId(inverterData.getJSONObject(i).getString("id"));
                        moduleType.setName(inverterData.getJSONObject(i).getString("text"));

                        inverterTypes.add(moduleType);
                    }

                    if(inverterTypes.size() != 0) {
                        setupInverterTypeSpinner();
                    }
                    Category makeDef = new Category();
                    makeDef.setId("-1");
                    makeDef.setName("Select Make of Inverter");
                    inverterMakes.add(makeDef);

                    for (int i = 0; i < inverterMake.length(); i++)
                    {
                        moduleType = new Category();
                        moduleType.setId(inverterMake.getJSONObject(i).getString("id"));
                        moduleType.setName(inverterMake.getJSONObject(i).getString("text"));

                        inverterMakes.add(moduleType);
                    }
                    if(inverterMakes.size() != 0) {
                        setupInverterMakeSpinner();
                    }
                    Category makePhase=new Category();
                    makePhase.setId("-1");
                    makePhase.setName("Phase of Inverters (Single/Three)");
                    inverterPhases.add(makePhase);

                    for( int i = 0 ; i <inverterPhase.length() ; i ++){
                        moduleType=new Category();
                        moduleType.setId(inverterPhase.getJSONObject(i).getString("id"));
                        moduleType.setName(inverterPhase.getJSONObject(i).getString("text"));

                        inverterPhases.add(moduleType);
                    }

                    if(inverterPhases.size() != 0){
                        setupInverterPhaseSpinner();
                    }
                    // The stored inspection is requested only after every list and fixed spinner
                    // is ready.
                    if (apiClient.isNetworkAvailable())
                    {
                        if (inspectionId != null)
                        {
                            new InspectionLoadTask().execute(ApiConfig.ApiEndpoints.PROJECT_DETAIL_URL,
                                    inspectionId);
                        }
                    }
                    else
                    {
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();

            }
        }
    }

    /**
     * Loads a stored inspection by id from PROJECT_DETAIL_URL. It fills the text fields, radio
     * pairs, string readings, and the module and inverter rows, restoring spinner selections by
     * id. Any missing key throws JSONException and stops filling at that key, so later fields keep
     * their current contents.
     */
    class InspectionLoadTask extends AsyncTask<String, String, String>
    {
        LoadingDialog loadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new LoadingDialog(getActivity(), "Please Wait...");
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... args)
        {
            ParamMap postParams = new ParamMap();
            String baseUrl = args[0];
            String inspection_id = args[1];


            postParams.putValue("inspection_id", inspection_id);

            String postHash = apiClient.requestHelper.sign(apiClient.toJson(postParams) + "");

            return apiClient.postForm(baseUrl, postParams, postHash, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            Log.i("ProjectDetailAsync", result);

            try
            {
                JSONObject jObj = new JSONObject(result);
                if (jObj.getString("type").equals("ok"))
                {
                    JSONObject resultData = jObj.getJSONObject("result");
                    edGEDANo.setText(resultData.getString("geda_application_no"));
                    edtInstallerName.setText(resultData.getString("empaneled_vendor"));
                    edtConsumerNo.setText(resultData.getString("name_of_user"));
                    edtRegCapacity.setText(resultData.getString("pv_capacity"));
                    edtAddress.setText(resultData.getString("address"));
                    edtInspectionDate.setText(resultData.getString("inspection_date"));
                    edtConsumerMobile.setText(resultData.getString("consumer_mobile"));
                    JSONArray modulesData = resultData.getJSONArray("modules_data");
                    JSONArray inverterData = resultData.getJSONArray("inverter_data");
                    JSONObject projectDetail= jObj.getJSONObject("result").getJSONObject("projectdetail_data");

                    // Any value other than "1" checks the not-OK button, so a stored empty value
                    // also shows not OK.
                    if(projectDetail.getString("module_indian_make").equals("1"))
                    {
                        rdIndianMakeOk.setChecked(true);
                        rdIndianMakeNotOk.setChecked(false);
                    }
                    else
                    {
                        rdIndianMakeOk.setChecked(false);
                        rdIndianMakeNotOk.setChecked(true);
                    }

                    // An empty object means no time was stored, and the time field is left as it
                    // is.
                    JSONObject timeObject= projectDetail.getJSONObject("pv_module_time");
                    if (timeObject.length() != 0)
                    {


                        String PVmoduleTime = timeObject.getString("hour") + ":" +timeObject.getString("minute");
                        edtTime.setText(PVmoduleTime);
                    }

                    // A non-empty strings1 checks OK for "1" and not OK for anything else. An
                    // empty value clears both buttons.
                    if(projectDetail.getString("strings1").length()!= 0) {

                        if (projectDetail.getString("strings1").equals("1")) {
                            rdS1PolarityOk.setChecked(true);
                            rdS1PolarityNotOk.setChecked(false);

                        } else {
                            rdS1PolarityOk.setChecked(false);
                            rdS1PolarityNotOk.setChecked(true);
                        }
                    }else
                        {
                            rdS1PolarityOk.setChecked(false);
                            rdS1PolarityNotOk.setChecked(false);
                        }
                            // Volts and amps are set first, which makes SolarPowerWatcher compute
                            // power. The stored power set next replaces that computed value.
                            edtS1Volts.setText(projectDetail.getString("volts1"));
                            edtS1Amps.setText(projectDetail.getString("amp1"));
                            edtS1Power.setText(projectDetail.getString("power1"));
                            edtS1Remark.setText(projectDetail.getString("remarks1"));

                    if(projectDetail.getString("strings2").length()!= 0) {

                        if (projectDetail.getString("strings2").equals("1")) {
                            rdS2PolarityOk.setChecked(true);
                            rdS2PolarityNotOk.setChecked(false);

                        } else {
                            rdS2PolarityOk.setChecked(false);
                            rdS2PolarityNotOk.setChecked(true);
                        }
                    }else
                        {
                            rdS2PolarityOk.setChecked(false);
                            rdS2PolarityNotOk.setChecked(false);
                        }
                    edtS2Volts.setText(projectDetail.getString("volts2"));
                    edtS2Amps.setText(projectDetail.getString("amp2"));
                    edtS2Power.setText(projectDetail.getString("power2"));
                    edtS2Remark.setText(projectDetail.getString("remarks2"));

                    if(projectDetail.getString("strings3").length()!= 0) {

                        if (projectDetail.getString("strings3").equals("1")) {
                            rdS3PolarityOk.setChecked(true);
                            rdS3PolarityNotOk.setChecked(false);

                        } else {
                            rdS3PolarityOk.setChecked(false);
                            rdS3PolarityNotOk.setChecked(true);
                        }
                    }else
                        {
                            rdS3PolarityOk.setChecked(false);
                            rdS3PolarityNotOk.setChecked(false);
                        }
                    edtS3Volts.setText(projectDetail.getString("volts3"));
                    edtS3Amps.setText(projectDetail.getString("amp3"));
                    edtS3Power.setText(projectDetail.getString("power3"));
                    edtS3Remark.setText(projectDetail.getString("remarks3"));

                    if(projectDetail.getString("strings4").length()!= 0) {

                        if (projectDetail.getString("strings4").equals("1")) {
                            rdS4PolarityOk.setChecked(true);
                            rdS4PolarityNotOk.setChecked(false);

                        } else {
                            rdS4PolarityOk.setChecked(false);
                            rdS4PolarityNotOk.setChecked(true);
                        }
                    }else
                        {
                            rdS4PolarityOk.setChecked(false);
                            rdS4PolarityNotOk.setChecked(false);
                        }
                            edtS4Volts.setText(projectDetail.getString("volts4"));
                            edtS4Amps.setText(projectDetail.getString("amp4"));
                            edtS4Power.setText(projectDetail.getString("power4"));
                            edtS4Remark.setText(projectDetail.getString("remarks4"));

                    if (inverterData.length() != 0)
                    {
                        // The fixed row's inverter model number is filled by this load and not by
                        // the lookup.
                        edtInverterModelNo.setText(inverterData.getJSONObject(0).optString("i_model_no"));
                        if (inverterData.length() > 1)
                        {
                            savedInverterType = inverterData.getJSONObject(0).getString("i_type_modules");
                            savedInverterOtherType = inverterData.getJSONObject(0).getString("i_type_other");
                            savedInverterMake = inverterData.getJSONObject(0).getString("i_make");
                            savedInverterMakeOther = inverterData.getJSONObject(0).getString("i_make_other");
                            // Unlike the lookup, this load also restores the phase of entry 0 into
                            // the fixed phase spinner.
                            savedInverterPhase = inverterData.getJSONObject(0).getString("i_phase");

                            setupInverterTypeSpinner();
                            setupInverterMakeSpinner();
                            setupInverterPhaseSpinner();


                            // Each stored entry with capacity and count becomes a row tagged with
                            // its array index, which writes into inverterPowers at that index and
                            // raises inverterRowCount.
                            for(int i = 1 ; i < (inverterData.length()) ; i ++){
                                if ((inverterData.getJSONObject(i).getString("i_capacity").length()!= 0)
                                        && (inverterData.getJSONObject(i).getString("i_modules").length() != 0))
                                {
                                    addInverterRowFromJson(inflater, llMoreInverter,
                                            inverterData.getJSONObject(i), i);
                                    inverterRowCount++;
                                }
                            }
                            edtInvPowCapWP.setText(inverterData.getJSONObject(0).getString("i_capacity"));
                            edtInvNoModule.setText(inverterData.getJSONObject(0).getString("i_modules"));
                        }
                        else
                        {
                            edtInvPowCapWP.setText(inverterData.getJSONObject(0).getString("i_capacity"));
                            edtInvNoModule.setText(inverterData.getJSONObject(0).getString("i_modules"));

                            savedInverterType = inverterData.getJSONObject(0).getString("i_type_modules");
                            savedInverterOtherType = inverterData.getJSONObject(0).getString("i_type_other");
                            savedInverterMake = inverterData.getJSONObject(0).getString("i_make");
                            savedInverterMakeOther = inverterData.getJSONObject(0).getString("i_make_other");
                            savedInverterPhase = inverterData.getJSONObject(0).getString("i_phase");

                            setupInverterTypeSpinner();
                            setupInverterMakeSpinner();
                            setupInverterPhaseSpinner();

                        }
                    }
                    if(modulesData.length()!= 0)
                    {
                        // The fixed module row's model number is filled here, before the other
                        // fields of entry 0.
                        edtPVModelNo.setText(modulesData.getJSONObject(0).optString("m_model_no"));
                        if(modulesData.length() > 1)
                        {
                            edtMcapacityWP.setText(modulesData.getJSONObject(0).getString("m_capacity"));
                            edtMnoModules.setText(modulesData.getJSONObject(0).getString("m_modules"));
                            edtMmake.setText(modulesData.getJSONObject(0).getString("m_make"));
                            savedModuleType = modulesData.getJSONObject(0).getString("m_type_modules");
                            savedModuleOtherType = modulesData.getJSONObject(0).getString("m_type_other");
                            setupModuleTypeSpinner();
                            for(int i = 1 ; i < (modulesData.length()) ; i ++){
                                if ((modulesData.getJSONObject(i).getString("m_capacity").length()!= 0)
                                        && (modulesData.getJSONObject(i).getString("m_modules").length() != 0))
                                {
                                    // Rows are tagged with their array index, which also addresses
                                    // their slot in modulePowers.
                                    addModuleRowFromJson(inflater, llMoreModule, modulesData.getJSONObject(i), i);
                                    moduleRowCount++;
                                }
                            }
                        }
                        else
                        {
                            edtMcapacityWP.setText(modulesData.getJSONObject(0).getString("m_capacity"));
                            edtMnoModules.setText(modulesData.getJSONObject(0).getString("m_modules"));
                            edtMmake.setText(modulesData.getJSONObject(0).getString("m_make"));
                            savedModuleType = modulesData.getJSONObject(0).getString("m_type_modules");
                            savedModuleOtherType = modulesData.getJSONObject(0).getString("m_type_other");
                            setupModuleTypeSpinner();
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();

            }
        }
    }
}
