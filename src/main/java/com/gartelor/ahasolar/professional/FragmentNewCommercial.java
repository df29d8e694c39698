/*
 * Runs the first step of a two-step commercial form for one project. It loads the project's
 * costing data from the server, then fills the product lists, the tax, unit and discount spinners
 * and the cost fields, and it recomputes the grand total and the net payable amount as the user
 * edits. One screen holds two layouts: non-residential (epcType "1"), with the IC cost and the
 * price totals, and residential (epcType "2"), with the lump-sum capacity and a disclaimer. Every
 * server call is an AsyncTask that posts a signed form, and most of them end by starting
 * GetCommercialDetailTask again so the screen is rebuilt from fresh data. Actions that need a Yes
 * are held as a numeric pendingAction code until onDialogConfirmed runs them, and Next moves on to
 * CommercialTwoFragment or ProposalFragment.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategoryAdapter;
import com.gartelor.ahasolar.adapter.CategoryAdapter3;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.adapter.TempleteAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ChildTemplateListener;
import com.gartelor.ahasolar.listener.ProductClickListener;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.CategoryModel;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.ProductModel;
import com.gartelor.ahasolar.model.TempleteList;
import com.evotarsolar.app.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kofigyan.stateprogressbar.StateProgressBar;

import io.paperdb.Paper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentNewCommercial extends SurveyFormFragment implements View.OnClickListener, ProductClickListener, AdapterView.OnItemSelectedListener, ChildTemplateListener {

    @BindView(R.id.rdbResidencialCost)
    AppCompatRadioButton rdbResidencialCost;
    @BindView(R.id.rdbNonResidencial)
    AppCompatRadioButton rdbNonResidencial;
    @BindView(R.id.tvBasicPrice)
    TextView tvBasicPrice;
    @BindView(R.id.tvTotalTaxPrice)
    TextView tvTotalTaxPrice;
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.state_progress)
    StateProgressBar stateProgress;
    @BindView(R.id.spDisscountType)
    Spinner spDisscountType;
    @BindView(R.id.edNetPayableAmount)
    EditText edNetPayableAmount;
    @BindView(R.id.edDiscount)
    EditText edDiscount;
    @BindView(R.id.tvDisclaimer)
    TextView tvDisclaimer;
    @BindView(R.id.edSubsidyAmount)
    EditText edSubsidyAmount;
    @BindView(R.id.edEpcCost)
    EditText edEpcCost;
    @BindView(R.id.spTaxTypeForIC)
    Spinner spTaxTypeForIC;
    @BindView(R.id.llICCostDetail)
    LinearLayout llICCostDetail;
    @BindView(R.id.rlExpand)
    RelativeLayout rlExpand;
    @BindView(R.id.edICAmount)
    EditText edICAmount;
    @BindView(R.id.edICSpecial)
    EditText edICSpecial;
    @BindView(R.id.edICTaxes)
    EditText edICTaxes;
    @BindView(R.id.edICTotal)
    EditText edICTotal;
    @BindView(R.id.edGrandTotal)
    EditText edGrandTotal;
    @BindView(R.id.etICBasePrice)
    EditText etICBasePrice;
    @BindView(R.id.etICTaxPrice)
    EditText etICTaxPrice;
    @BindView(R.id.imgArrow)
    ImageView imgArrow;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.llNext)
    LinearLayout llNext;
    @BindView(R.id.recyclerProducts)
    RecyclerView recyclerProducts;
    @BindView(R.id.fabProjectMenu)
    FloatingActionMenu fabProjectMenu;
    @BindView(R.id.fabAddProduct)
    FloatingActionButton fabAddProduct;
    @BindView(R.id.spTaxType)
    Spinner spTaxType;
    @BindView(R.id.edtLumpSumCost)
    EditText edtLumpSumCost;
    @BindView(R.id.edtTaxes)
    EditText edtTaxes;
    @BindView(R.id.radioGroupLumpSum)
    RadioGroup radioGroupLumpSum;
    @BindView(R.id.llLumpSumInner)
    LinearLayout llLumpSumInner;
    @BindView(R.id.llICCost)
    LinearLayout llICCost;
    @BindView(R.id.llDisclaimer)
    LinearLayout llDisclaimer;
    @BindView(R.id.llNonResidencial)
    LinearLayout llNonResidencial;
    @BindView(R.id.llResidential)
    LinearLayout llResidential;
    @BindView(R.id.etResidencialProjCapacity)
    EditText etResidencialProjCapacity;
    @BindView(R.id.buttonUpdateCapacity)
    Button buttonUpdateCapacity;
    @BindView(R.id.llLumpSumTop)
    LinearLayout llLumpSumTop;
    @BindView(R.id.llLumpSumTop1)
    LinearLayout llLumpSumTop1;
    @BindView(R.id.llLumpSumTop2)
    LinearLayout llLumpSumTop2;
    @BindView(R.id.editText_temp_name)
    EditText editText_temp_name;
    @BindView(R.id.checkBoxDoYouWantToSave)
    CheckBox checkBoxDoYouWantToSave;
    @BindView(R.id.spinner_select_subject)
    Spinner spinner_select_subject;
    @BindView(R.id.llMain)
    LinearLayout llMain;
    @BindView(R.id.rbPriceBreakup)
    AppCompatRadioButton rbPriceBreakup;
    @BindView(R.id.rbLumpSum)
    AppCompatRadioButton rbLumpSum;
    @BindView(R.id.rl_tepmlate_spinner)
    RelativeLayout rl_tepmlate_spinner;
    @BindView(R.id.tvDefaultTemplate)
    TextView tvDefaultTemplate;
    @BindView(R.id.etProjectPvCapacity)
    EditText etProjectPvCapacity;
    @BindView(R.id.etTotalDcCapacity)
    EditText etTotalDcCapacity;
    @BindView(R.id.etTotalInverterCapacity)
    EditText etTotalInverterCapacity;
    @BindView(R.id.llTotalDcCapacity)
    LinearLayout llTotalDcCapacity;
    @BindView(R.id.llTotalInverterCapacity)
    LinearLayout llTotalInverterCapacity;
    @BindView(R.id.llTotalBasicPrice)
    LinearLayout llTotalBasicPrice;
    @BindView(R.id.llTotalTaxPrice)
    LinearLayout llTotalTaxPrice;
    @BindView(R.id.llTotalPrice)
    LinearLayout llTotalPrice;
    @BindView(R.id.etTotalBasicPrice)
    EditText etTotalBasicPrice;
    @BindView(R.id.etTotalTaxPrice)
    EditText etTotalTaxPrice;
    @BindView(R.id.etTotalPrice)
    EditText etTotalPrice;
    @BindView(R.id.etDiscountAmount)
    EditText etDiscountAmount;
    @BindView(R.id.llAddAdditionalData)
    LinearLayout llAddAdditionalData;
    @BindView(R.id.rvAdditionalCategory)
    RecyclerView rvAdditionalCategory;
    @BindView(R.id.fabAddAditionalData)
    FloatingActionButton fabAddAditionalData;
    @BindView(R.id.txtCategoryTitle)
    TextView txtCategoryTitle;
    @BindView(R.id.ll_template)
    LinearLayout ll_template;
    @BindView(R.id.button_save_default_temp)
    Button button_save_default_temp;
    @BindView(R.id.ed_project_sys_cost)
    EditText edProjectSystemCost;

    /**
     * Lump-sum capacity parsed from the server's "lumpsum_capacity" on each detail load. If that
     * string does not parse, the value from the previous load stays.
     */
    double lumpSumCapacity;
    /**
     * Raw "pv_capacity" string from the most recent detail load, kept without parsing.
     */
    String pvCapacity;
    /**
     * incTaxType holds the server's "inc_taxtype" id. The detail load uses it to preselect the IC
     * tax spinner and to seed icTaxType.
     */
    private String projectId, incTaxType;
    private ProductClickListener productListener;
    private ChildTemplateListener childTemplateListener;
    CategoryAdapter3 productAdapter, additionalAdapter;
    CategoryAdapter discountAdapter;
    /**
     * lumpSumCostFlag comes from "is_lumpsumcost": "0" selects the non-residential layout and any
     * other value selects the residential one. taxes keeps the server's "taxes" string.
     */
    private String lumpSumCostFlag = "0", taxes;
    private String epcTotal;
    /**
     * Code of the action that waits for a Yes: 1 is the final save, 2 a capacity update, 3 an EPC
     * type change and 4 the template picker. It goes to showConfirmDialog, which hands it back to
     * onDialogConfirmed.
     */
    private int pendingAction;
    /**
     * Grand total written by the last recalculateIcTotals run. Just after a load it is seeded from
     * the server's epc_total.
     */
    private double grandTotal = 0;
    Permissions permissions;
    Dialog templateDialog;
    int showDefaultTemplate;
    /**
     * Items for the default-template spinner. Index 0 is a "Select Default Template" placeholder
     * with id "-1", added in initViews.
     */
    private final ArrayList<Category> subjects = new ArrayList<>();
    /**
     * Id of the template chosen in the picker dialog or in the spinner. It is "" while the spinner
     * placeholder is selected.
     */
    private String selectedTemplateId = "";
    ArrayList<CategoryModel> categoryModels = new ArrayList<>();
    ArrayList<CategoryModel> additionalCategoryModels = new ArrayList<>();
    /**
     * Server's "payable_by_client" string. It is put back into the net payable field whenever the
     * discount field is cleared, instead of recomputing the amount.
     */
    String payableByClient = "";


    /**
     * Opens FragmentAddProduct to add a new item. addType is 1 from the additional-data button and
     * 2 from the add-product button. Capacity is passed as "0" here, while onProductClick derives
     * it from the form. Request code 1 sends the child's result back to onActivityResult, which
     * reloads the detail when the child asks for a refresh.
     */
    private void openAddProduct(int addType) {
        Fragment fragment = new FragmentAddProduct();
        Bundle bundle = new Bundle();
        bundle.putString("projectId", projectId);
        bundle.putBoolean("is_lumpsum_selected", rbLumpSum.isChecked());
        bundle.putString("epcType", epcType);
        bundle.putInt("addType", addType);
        bundle.putString("projectCapacity", "" + 0);
        bundle.putSerializable("permission", permissions);
        fragment.setArguments(bundle);
        fragment.setTargetFragment(this, 1);
        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * Routes text edits in the cost fields to the matching recalculation, keyed by the id of the
     * EditText the watcher was built for. initViews attaches one instance per field, so a
     * maintainer adding a field needs both a watcher and a case here.
     */
    private class AmountTextWatcher implements TextWatcher {
        private final EditText editText;

        AmountTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text in the IC amount, IC taxes, special provision, lump-sum cost or
            // lump-sum taxes field reruns recalculateIcTotals. Non-empty text in the discount
            // field reruns recalculateDiscount instead.
            if (s.length() != 0) {
                switch (editText.getId()) {
                    case R.id.edICAmount:
                        if (edICAmount.getText().toString().length() != 0) {
                            recalculateIcTotals();
                        }
                        break;
                    case R.id.edICTaxes:
                        if (edICTaxes.getText().toString().length() != 0) {
                            recalculateIcTotals();
                        }
                        break;
                    case R.id.edICSpecial:
                        if (edICSpecial.getText().toString().length() != 0) {
                            recalculateIcTotals();
                        }
                        break;
                    case R.id.edDiscount:
                        if (edDiscount.getText().toString().length() != 0) {
                            recalculateDiscount();
                        } else {
                            etDiscountAmount.setText("0");
                            edNetPayableAmount.setText("" + payableByClient);
                        }
                        break;
                    case R.id.edtLumpSumCost:
                        if (edtLumpSumCost.getText().toString().length() != 0) {
                            recalculateIcTotals();
                        }
                        break;
                    case R.id.edtTaxes:
                        if (edtTaxes.getText().toString().length() != 0) {
                            recalculateIcTotals();
                        }
                        break;
                }

            } else {
                // When a field is emptied, only the discount field reacts. Clearing any other
                // watched field leaves all totals as they were until some other input changes.
                if (s.length() == 0) {
                    switch (editText.getId()) {
                        case R.id.edDiscount:
                            etDiscountAmount.setText("0");
                            edNetPayableAmount.setText("" + payableByClient);
                            break;
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Recomputes the non-residential totals and writes them into the form. The EPC cost comes from
     * the lump sum (cost per unit times capacity, plus tax when the tax type is "1") or, in
     * price-breakup mode, from the EPC cost field as it stands. The IC amount is split into base
     * and tax. The grand total is EPC plus IC base plus IC tax plus special provision, and the net
     * payable is the grand total minus the discount amount minus the subsidy.
     */
    private void recalculateIcTotals() {
        double discount = 0, basePrice = 0, taxAmount = 0, lumpSumCost = 0, grandTotalCal = 0, lumpSumTax;
        double enterIncAmount = 0, enterIctTax = 0, subsidyCost = 0;

        // The discount used here is the absolute amount that recalculateDiscount wrote into
        // etDiscountAmount, not the raw entry, so a discount change must go through that method
        // first. Both parses share one try block: a bad discount also leaves the subsidy at 0.
        try {
            discount = Double.parseDouble(stripCommas(etDiscountAmount.getText().toString()));
            subsidyCost = Double.parseDouble(stripCommas(edSubsidyAmount.getText().toString()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Lump-sum example: cost 50000 and capacity 3 give 150000. With tax type "1" and taxes 12,
        // that becomes 150000 + 18000 = 168000. Any parse failure in the cost or tax makes the EPC
        // 0. An unparseable capacity counts as 0, so the EPC becomes 0 as well.
        if (rbLumpSum.isChecked()) {
            double capacity = 0;
            try {
                capacity = Double.parseDouble(stripCommas(etResidencialProjCapacity.getText().toString().trim()));
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }

            try {
                lumpSumCost = Double.parseDouble(edtLumpSumCost.getText().toString());
                grandTotalCal = lumpSumCost * capacity;
                lumpSumTax = Double.parseDouble(edtTaxes.getText().toString());
                if (lumpSumTaxSelection.equalsIgnoreCase("1")) {
                    grandTotalCal = grandTotalCal + (lumpSumTax * grandTotalCal / 100);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                grandTotalCal = 0;
            } catch (Exception e) {
                e.printStackTrace();
                grandTotalCal = 0;
            }
            // In lump-sum mode the three breakup totals are zeroed, and the computed lump sum
            // replaces the EPC cost field. Because the grand total below reads grandTotalCal, the
            // new value feeds straight into it.
            etTotalBasicPrice.setText("0");
            etTotalTaxPrice.setText("0");
            etTotalPrice.setText("0");
            edEpcCost.setText(formatAmount(grandTotalCal));
        } else {
            // In price-breakup mode the EPC cost field is read after removing commas, and an empty
            // field counts as 0.
            grandTotalCal = edEpcCost.getText().toString().length() != 0 ? Double.parseDouble(stripCommas(edEpcCost.getText().toString())) : 0;
        }

        // Empty IC amount or IC tax fields count as 0. A parse failure leaves the fields not yet
        // read at 0 and the computation goes on.
        try {
            if (edICAmount.getText().toString().trim().length() != 0) {
                enterIncAmount = Double.parseDouble(stripCommas(edICAmount.getText().toString().trim()));
            } else {
                enterIncAmount = 0;
            }

            if (edICTaxes.getText().toString().trim().length() != 0) {
                enterIctTax = Double.parseDouble(stripCommas(edICTaxes.getText().toString().trim()));
            } else {
                enterIctTax = 0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Tax type "1" treats the IC amount as tax-exclusive: amount 1000 at 18 gives base 1000
        // and tax 180. Any other type treats it as tax-inclusive: amount 1180 at 18 gives base
        // 100/118 x 1180 = 1000 and tax 180.
        if (icTaxType.equals("1")) {
            basePrice = enterIncAmount;
            taxAmount = basePrice * enterIctTax / 100;
        } else {
            basePrice = ((100 / (100 + enterIctTax)) * enterIncAmount);
            taxAmount = basePrice * enterIctTax / 100;

        }
        etICBasePrice.setText(formatAmount(basePrice));
        etICTaxPrice.setText(formatAmount(taxAmount));
        // The IC total field shows the amount as typed, not base plus tax. In the tax-exclusive
        // example it reads 1000 while 1180 goes into the grand total.
        edICTotal.setText(formatAmount(enterIncAmount));

        double specialProvisionAmt = edICSpecial.getText().toString().length() != 0 ? Double.valueOf(stripCommas(edICSpecial.getText().toString())) : 0.0;
        // Example: EPC 150000, IC base 1000, IC tax 180 and special provision 500 give a grand
        // total of 151680. With a discount amount of 10000 and a subsidy of 20000, the net payable
        // is 121680.
        grandTotal = grandTotalCal + (basePrice + taxAmount) + specialProvisionAmt;
        edGrandTotal.setText(formatAmount(grandTotal));
        double netPayableAmt = grandTotal - discount - subsidyCost;
        edNetPayableAmount.setText(formatAmount(netPayableAmt));
    }

    /**
     * Turns the entered discount into an absolute amount, writes it to etDiscountAmount and sets
     * the net payable to the grand total minus that amount. The grand total is read back from
     * edGrandTotal, so it reflects whichever recalculation wrote that field last. Unlike the two
     * recalculation methods, this one does not subtract the subsidy. Parse failures leave the
     * affected values at 0.
     */
    private void recalculateDiscount() {
        Double grandCostDisc = 0.0, enteredDicount = 0.0;
        try {
            grandCostDisc = edGrandTotal.getText().toString().trim().length() != 0 ? Double.parseDouble(stripCommas(edGrandTotal.getText().toString().trim())) : 0.0;
            enteredDicount = edDiscount.getText().toString().trim().length() != 0 ? Double.parseDouble(edDiscount.getText().toString().trim()) : 0.0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // discount type "2" is a percentage of the grand total
        if (discountType.equals("2") && enteredDicount > 0) {
            // Example: a grand total of 200000 and an entry of 5 give a discount of 10000 and a
            // net of 190000. For other discount types the entry itself is the amount, and entries
            // of zero or less skip the conversion.
            enteredDicount = (grandCostDisc * enteredDicount) / 100;
        }

        Double netPayableAmt = grandCostDisc - enteredDicount;
        etDiscountAmount.setText("" + formatAmount(enteredDicount));
        edNetPayableAmount.setText(formatAmount(netPayableAmt));
    }

    /**
     * Runs the action confirmed with Yes in showConfirmDialog. Action 1 saves the step, 2 posts
     * the new lump-sum capacity, 3 flips the EPC type and posts it, and 4 opens the template
     * picker. Actions 2 and 3 need a network, show a toast when offline and reload the detail when
     * they succeed.
     */
    private void onDialogConfirmed(int action) {
        switch (action) {
            case 1:
                submitCommercialData(false);
                break;

            case 2:
                if (apiClient.isNetworkAvailable()) {
                    String capacity = etResidencialProjCapacity.getText().toString();
                    new UpdateCapacityTask().execute(ApiConfig.ApiEndpoints.updateCapacityUrl, projectId, capacity);
                } else {
                    Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
                break;

            case 3:
                if (apiClient.isNetworkAvailable()) {
                    // The type is flipped before the request, so the value sent and kept
                    // afterwards is the new one: "1" becomes "2" and "2" becomes "1". Any other
                    // value becomes "1".
                    epcType = epcType.equals("1") ? "2" : "1";
                    new ChangeEpcTask().execute(new String[]{ApiConfig.ApiEndpoints.changeEpcUrl, projectId, commercialId, epcType});
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
                break;

            case 4:
                showTemplateDialog();
                break;
        }
    }

    /**
     * Handles a tap on either cost-type radio button. When the server marked the EPC type as
     * changeable ("changeepc" is "1"), the switch needs a Yes through action 3 because it removes
     * existing data. Otherwise the screen swaps, without a request, to the layout opposite the
     * current epcType.
     */
    private void applyEpcType() {
        if (changeEpc.equals("1")) {
            pendingAction = 3;
            showConfirmDialog("Your existing data remove", pendingAction, null);
        } else if (epcType.equals("1")) {
            showResidentialLayout();
        } else if (epcType.equals("2")) {
            showNonResidentialLayout();
        }
    }

    /**
     * Starts a full detail reload for step "1" of this project, or shows a toast when there is no
     * network.
     */
    private void loadCommercialDetail() {
        if (apiClient.isNetworkAvailable()) {
            new GetCommercialDetailTask().execute(ApiConfig.ApiEndpoints.commercialDetailUrl, "1", projectId);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the arguments, sets up the lists, watchers and listeners, then starts the first detail
     * load. The load comes last because its result handler uses discountAdapter, the spinners and
     * the layout managers set up here.
     */
    private void initViews() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getString("proj_id");
            permissions = (Permissions) bundle.getSerializable("permission");
            proposalQuickLink = bundle.getBoolean("proposal_quick_link", false);
            headerTitle = bundle.getString("header_title", "");

        }
        // Missing permissions mean no rights at all until the server's ModulePermission object
        // arrives with the detail load.
        if (permissions == null) {
            permissions = new Permissions(false, false, false);
        }

        productListener = this;
        childTemplateListener = this;
        fabProjectMenu.setIconAnimated(true);
        fabProjectMenu.setClosedOnTouchOutside(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerProducts.setLayoutManager(linearLayoutManager);
        recyclerProducts.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        rvAdditionalCategory.setLayoutManager(linearLayoutManager1);
        rvAdditionalCategory.setNestedScrollingEnabled(false);
        //Add text changed listeners
        edICAmount.addTextChangedListener(new AmountTextWatcher(edICAmount));
        edICTaxes.addTextChangedListener(new AmountTextWatcher(edICTaxes));
        edICSpecial.addTextChangedListener(new AmountTextWatcher(edICSpecial));
        etICBasePrice.addTextChangedListener(new AmountTextWatcher(etICBasePrice));
        etICTaxPrice.addTextChangedListener(new AmountTextWatcher(etICTaxPrice));
        edDiscount.addTextChangedListener(new AmountTextWatcher(edDiscount));
        edtLumpSumCost.addTextChangedListener(new AmountTextWatcher(edtLumpSumCost));
        edtTaxes.addTextChangedListener(new AmountTextWatcher(edtTaxes));

        fabProjectMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each time the menu button is pressed, the additional-data button is hidden when
                // epcType is "1" and shown for any other type.
                fabAddAditionalData.setVisibility(epcType.equals("1") ? View.GONE : View.VISIBLE);
                if (fabProjectMenu.isOpened()) {
                    fabProjectMenu.close(true);
                } else {
                    fabProjectMenu.open(true);
                }
            }
        });

        // The discount adapter wraps discountTypes, which every detail load refills in place. The
        // load then calls notifyDataSetChanged on this adapter rather than building a new one.
        discountAdapter = new CategoryAdapter(getActivity(), discountTypes);
        spDisscountType.setAdapter(discountAdapter);
        spDisscountType.setOnItemSelectedListener(this);

        // The placeholder keeps index 0 of the template spinner from holding a real template.
        // onItemSelected maps position 0 back to an empty selectedTemplateId.
        Category subject = new Category();
        subject.setId("-1");
        subject.setName("Select Default Template");
        subjects.add(subject);
        spinner_select_subject.setOnItemSelectedListener(this);

        spTaxTypeForIC.setOnItemSelectedListener(this);
        spTaxType.setOnItemSelectedListener(this);

        // Switching between lump sum and price breakup shows or hides the inner lump-sum fields,
        // then reruns the non-residential recalculation. setChecked calls made by the detail load
        // also fire this listener.
        radioGroupLumpSum.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbLumpSum:
                        llLumpSumInner.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rbPriceBreakup:
                        llLumpSumInner.setVisibility(View.GONE);
                        break;
                }
                recalculateIcTotals();
            }
        });
        // Checking the save box reveals the template name field and its save button; unchecking
        // hides them again.
        checkBoxDoYouWantToSave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ll_template.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        loadCommercialDetail();
    }

    /**
     * Builds a borderless dialog, centred and sized to its content, that lists the templates. When
     * the residential radio is checked, only templates whose value is "Residential" (ignoring
     * case) are listed; otherwise all are. Tapping a child row reaches onTemplateClick through
     * childTemplateListener.
     */
    private void showTemplateDialog() {
        templateDialog = new Dialog(context);
        templateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        templateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        templateDialog.setContentView(R.layout.dialog_select_templete);
        templateDialog.setCancelable(true);
        templateDialog.setCanceledOnTouchOutside(true);
        Window window = templateDialog.getWindow();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();

        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;

        window.setAttributes(wlp);

        RecyclerView tempListRvAdapter = templateDialog.findViewById(R.id.rvTempleteHeader);
        tempListRvAdapter.setLayoutManager(new LinearLayoutManager(context));
        tempListRvAdapter.setItemAnimator(new DefaultItemAnimator());

        boolean showResidentialOnly = rdbResidencialCost.isChecked();
        ArrayList<TempleteList> filteredList = new ArrayList<>();
        for (int i = 0; i < templates.size(); i++) {
            if (templates.get(i).getValue().equalsIgnoreCase("Residential")) {
                filteredList.add(templates.get(i));
            }
        }
        TempleteAdapter templeteAdapter;
        if (!showResidentialOnly) {
            templeteAdapter = new TempleteAdapter(context, templates, childTemplateListener);
            tempListRvAdapter.setAdapter(templeteAdapter);
        } else {
            templeteAdapter = new TempleteAdapter(context, filteredList, childTemplateListener);
            tempListRvAdapter.setAdapter(templeteAdapter);
        }

        templateDialog.show();
    }

    /**
     * Posts the final save of step 1 to the commercial detail endpoint with the submit flag "1".
     * resiIsLumpSum is true when the call comes from a switch between lump sum and price breakup,
     * and then success reloads the detail instead of leaving the screen. The values gathered match
     * the ones the Next handler collects.
     */
    private void submitCommercialData(boolean resiIsLumpSum) {
        String enteredDCCapacity, enteredTaxAmount, grandDiscount, stage2Resisentialcapacity,
                lumpSumCost, isLUmpSumSelected, capacity, enteredSpecialVAlue;
        enteredDCCapacity = edICAmount.getText().toString().trim();
        capacity = etProjectPvCapacity.getText().toString().trim();
        double stage2ResiCalCapacity = 0;
        try {
            stage2ResiCalCapacity = Double.parseDouble(stripCommas(etResidencialProjCapacity.getText().toString().trim()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The residential capacity is sent when it parses to more than 0; otherwise the PV
        // capacity is sent. Example: a residential capacity of "0" with a PV capacity of "5" sends
        // "5".
        stage2Resisentialcapacity = stage2ResiCalCapacity > 0 ? stripCommas(etResidencialProjCapacity.getText().toString().trim()) : stripCommas(etProjectPvCapacity.getText().toString().trim());
        enteredTaxAmount = edICTaxes.getText().toString().trim();
        enteredSpecialVAlue = edICSpecial.getText().toString().trim();
        grandDiscount = edDiscount.getText().toString().trim().length() > 0 ? edDiscount.getText().toString().trim() : "0";
        lumpSumCost = stripCommas(edtLumpSumCost.getText().toString());
        // "1" marks lump sum and "2" marks price breakup, the same codes the server returns in
        // "is_lumpsum".
        isLUmpSumSelected = rbLumpSum.isChecked() ? "1" : "2";

        // The array order must match the indexes SaveCommercialTask reads: url, step, submit,
        // project, IC cost, IC tax, special provision, taxes, PV capacity, lump-sum capacity,
        // discount, lump-sum cost, is_lumpsum.
        new SaveCommercialTask(resiIsLumpSum).execute(new String[]{ApiConfig.ApiEndpoints.commercialDetailUrl,
                "1", "1", projectId, enteredDCCapacity, enteredTaxAmount, enteredSpecialVAlue, edtTaxes.getText().toString(), capacity, stage2Resisentialcapacity, grandDiscount, lumpSumCost, isLUmpSumSelected});
    }

    /**
     * Sends the final step-1 save and then either reloads this screen or moves to the next one. A
     * 403 status shows the server message and pops this screen off the back stack.
     */
    class SaveCommercialTask extends AsyncTask<String, String, String> {
        boolean resiIsLumpSum;

        public SaveCommercialTask(boolean resiIsLumpSum) {
            this.resiIsLumpSum = resiIsLumpSum;
        }

        @Override
        protected String doInBackground(final String... params) {
            // A five-character random value is added to every request built here, alongside the
            // indexed fields.
            String rand = ApiClient.randomString(5);
            new ArrayList<>();
            new ArrayList<>();
            ParamMap encodedParams = new ParamMap();
            encodedParams.putValue("random", rand);
            encodedParams.putValue("comm_step", params[1]);
            encodedParams.putValue("submit", params[2]);
            encodedParams.putValue("proj_id", params[3]);
            encodedParams.putValue("inc_cost", params[4]);
            encodedParams.putValue("inc_tax", params[5]);
            encodedParams.putValue("special_provision", params[6]);
            encodedParams.putValue("taxes", params[7]);
            encodedParams.putValue("pv_capacity", params[8]);
            encodedParams.putValue("lumpsum_capacity", params[9]);
            // Tax type, EPC type and discount type come from the fragment's fields at the time the
            // task runs, not from the params array.
            encodedParams.putValue("lumpsum_taxtype", lumpSumTaxType);
            encodedParams.putValue("epc_type", epcType);
            encodedParams.putValue("grand_discount", params[10]);
            encodedParams.putValue("grand_discount_type", discountType);
            encodedParams.putValue("lumpsum_cost", params[11]);
            encodedParams.putValue("lumpsum_taxtype", lumpSumTaxSelection);
            encodedParams.putValue("is_lumpsum", params[12]);

            // Signs the JSON form of the finished map and posts it with the stored token. The raw
            // response string is passed to onPostExecute.
            String hashKey = apiClient.requestHelper.sign("" + apiClient.toJson(encodedParams));
            return apiClient.postForm(params[0], encodedParams, hashKey, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.i("PostCommercialOne", result);

            try {
                JSONObject respObj = new JSONObject(result);
                String type = respObj.getString("type");
                if (type.equalsIgnoreCase("ok")) {
                    // A save triggered by a mode switch stays on this screen and reloads it, so
                    // the server's recalculated values replace what the form held.
                    if (resiIsLumpSum) {
                        loadCommercialDetail();

                    } else {
                        // In the quick-link flow this screen is popped first and ProposalFragment
                        // replaces it. Otherwise the flow continues to CommercialTwoFragment.
                        if (proposalQuickLink) {
                            Fragment fragment = new ProposalFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("proj_id", projectId);
                            bundle.putSerializable("permission", permissions);
                            bundle.putBoolean("proposal_quick_link", proposalQuickLink);
                            bundle.putString("header_title", getString(R.string.commercial_one));
                            fragment.setArguments(bundle);
                            if (getFragmentManager() != null && proposalQuickLink) {
                                getFragmentManager().popBackStack();
                            }
                            replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        } else {
                            Fragment fragmentCommerTwo = new CommercialTwoFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("permission", permissions);
                            fragmentCommerTwo.setArguments(bundle);
                            replaceFragment(fragmentCommerTwo, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        }

                    }

                } else {

                    // A 403 status shows the message and pops this screen. Other failures only
                    // show the server's message.
                    if (respObj.has("status_code") && respObj.getString("status_code").equals("403")) {
                        Toast.makeText(context, respObj.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }

                    } else {
                        Toast.makeText(context, respObj.getString("msg"), Toast.LENGTH_SHORT).show();

                    }
                }
            } catch (Exception e) {
                // Any failure to read the reply, including a missing "type" or "msg", ends in the
                // generic server-issue message.
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    /**
     * Saves the current project under the typed name as a default template. The caller has already
     * checked that the name is not empty.
     */
    private void saveDefaultTemplate() {
        if (apiClient.isNetworkAvailable()) {
            String templateName = editText_temp_name.getText().toString().trim();
            new SaveDefaultTemplateTask().execute(ApiConfig.ApiEndpoints.saveDefaultTemplateUrl, templateName, projectId);

        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();

        }
    }

    class SaveDefaultTemplateTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(final String... params) {
            String rand = ApiClient.randomString(5);
            ParamMap encodedParams = new ParamMap();
            encodedParams.putValue("random", rand);
            encodedParams.putValue("template_name", params[1]);
            encodedParams.putValue("project_id", params[2]);

            String hashKey = apiClient.requestHelper.sign("" + apiClient.toJson(encodedParams));

            return apiClient.postForm(params[0], encodedParams, hashKey, prefs.getValue(context, "token"));
        }

        /**
         * On success the detail is reloaded and the server's message is shown. On failure only the
         * message is shown.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("save_default_temp:", result);
            progressHelper.dismiss();
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("type").equalsIgnoreCase("ok")) {
                    GetCommercialDetailTask rest = new GetCommercialDetailTask();
                    rest.execute(ApiConfig.ApiEndpoints.commercialDetailUrl, "1", projectId);
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(context);

            }
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    /**
     * Switches to the non-residential layout and sets epcType to "1". It shows the IC cost, the
     * capacity totals and the price totals with plain labels, hides the disclaimer and the
     * capacity update button, then recomputes with recalculateIcTotals.
     */
    private void showNonResidentialLayout() {
        rdbResidencialCost.setChecked(false);
        rdbNonResidencial.setChecked(true);
        llLumpSumTop1.setVisibility(View.VISIBLE);
        llLumpSumTop2.setVisibility(View.VISIBLE);
        llDisclaimer.setVisibility(View.GONE);
        llNonResidencial.setVisibility(View.VISIBLE);
        llResidential.setVisibility(View.GONE);
        buttonUpdateCapacity.setVisibility(View.GONE);
        llICCost.setVisibility(View.VISIBLE);
        llTotalDcCapacity.setVisibility(View.VISIBLE);
        llTotalBasicPrice.setVisibility(View.VISIBLE);
        llTotalTaxPrice.setVisibility(View.VISIBLE);
        llTotalPrice.setVisibility(View.VISIBLE);
        llTotalInverterCapacity.setVisibility(View.VISIBLE);
        epcType = "1";
        tvBasicPrice.setText(getResources().getString(R.string.total_basic_price));
        tvTotalTaxPrice.setText(getResources().getString(R.string.total_tax_price));
        tvTotalPrice.setText(getResources().getString(R.string.total_price));
        recalculateIcTotals();
    }

    /**
     * Looks up the tapped child by group and child position in templates and applies that template
     * to the project with the current epcType.
     */
    @Override
    public void onTemplateClick(int groupPosition, int childPosition) {
        Log.e("+++++++++++name", "" + templates.get(groupPosition).getChild().get(childPosition).getTemplateName());
        selectedTemplateId = templates.get(groupPosition).getChild().get(childPosition).getId().toString();
        new SelectTemplateTask().execute(ApiConfig.ApiEndpoints.selectTemplateUrl, selectedTemplateId, projectId);

    }

    /**
     * Applies a template to the project. It keeps its own LoadingDialog, so it does not replace
     * progressHelper. Success closes the picker and reloads the detail, and a 403 status pops this
     * screen.
     */
    private class SelectTemplateTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            String rand = ApiClient.randomString(5);
            ParamMap encodedParams = new ParamMap();
            encodedParams.putValue("random", rand);
            encodedParams.putValue("template_id", params[1]);
            encodedParams.putValue("project_id", params[2]);
            encodedParams.putValue("epc_type", epcType);

            String hashCode = apiClient.requestHelper.sign("" + apiClient.toJson(encodedParams));
            return apiClient.postForm(params[0], encodedParams, hashCode, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Log.e("select_and_save_temp", "" + s);
            try {
                JSONObject obj = new JSONObject(s);
                if (obj.getString("type").equals("ok")) {
                    Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    templateDialog.dismiss();
                    new GetCommercialDetailTask().execute(ApiConfig.ApiEndpoints.commercialDetailUrl, "1", projectId);
                } else {
                    if (obj.has("status_code") && obj.getString("status_code").equals("403")) {
                        Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();

                        }
                    } else {
                        Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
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

    /**
     * Loads the step data and rebuilds the whole screen from it. Every successful action in this
     * fragment ends here, so this is where the layout, the spinner selections and the totals are
     * settled again.
     */
    private class GetCommercialDetailTask extends AsyncTask<String, String, String> {

        LoadingDialog progressDialog;


        @Override
        protected String doInBackground(String... urls) {
            // Unlike the other requests, this one carries no "random" value, only the step and the
            // project id.
            ParamMap encodedParams = new ParamMap();
            encodedParams.putValue("comm_step", urls[1]);
            encodedParams.putValue("proj_id", urls[2]);

            String hashKey = apiClient.requestHelper.sign("" + apiClient.toJson(encodedParams));

            return apiClient.postForm(urls[0], encodedParams, hashKey, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("GetCommercialDetail=" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String resultType = jsonObject.getString("type");

                if (resultType.equals("ok")) {
                    JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                    JSONArray categoryData = jsonObjectResult.getJSONArray("category_data");
                    JSONArray additionalCategoryData = jsonObjectResult.getJSONArray("add_category_data");
                    JSONArray taxTypeArray = jsonObjectResult.getJSONArray("Taxtype");
                    JSONArray unitOfMesurementArray = jsonObjectResult.getJSONArray("unitofmeasuremnt");
                    JSONArray discountTypeArray = jsonObjectResult.getJSONArray("Discounttype");
                    JSONArray commercialModeArray = jsonObjectResult.getJSONArray("Commercialmake");

                    Gson gson = new GsonBuilder().create();
                    // Gson returns new list objects. The adapters created below receive those new
                    // lists, so earlier adapters are no longer used.
                    categoryModels.clear();
                    additionalCategoryModels.clear();
                    categoryModels = gson.fromJson(categoryData.toString(), new TypeToken<List<CategoryModel>>() {
                    }.getType());
                    additionalCategoryModels = gson.fromJson(additionalCategoryData.toString(), new TypeToken<List<CategoryModel>>() {
                    }.getType());

                    taxTypes.clear();
                    unitOfMeasures.clear();
                    discountTypes.clear();
                    commercialMakes.clear();

                    //Parse Permissions
                    JSONObject permissionObject = jsonObject.getJSONObject("ModulePermission");
                    parsePermissions(permissionObject);

                    for (int i = 0; i < taxTypeArray.length(); i++) {
                        Category taxType = new Category();
                        taxType.setId(taxTypeArray.getJSONObject(i).getString("id"));
                        taxType.setName(taxTypeArray.getJSONObject(i).getString("text"));
                        taxTypes.add(taxType);
                    }

                    for (int i = 0; i < unitOfMesurementArray.length(); i++) {
                        Category unit = new Category();
                        unit.setId(unitOfMesurementArray.getJSONObject(i).getString("id"));
                        unit.setName(unitOfMesurementArray.getJSONObject(i).getString("text"));
                        unitOfMeasures.add(unit);
                    }

                    for (int i = 0; i < discountTypeArray.length(); i++) {
                        Category discount = new Category();
                        discount.setId(discountTypeArray.getJSONObject(i).getString("id"));
                        discount.setName(discountTypeArray.getJSONObject(i).getString("text"));
                        discountTypes.add(discount);
                    }

                    for (int i = 0; i < commercialModeArray.length(); i++) {
                        Category commercialMode = new Category();
                        if (commercialModeArray.getJSONObject(i).getString("id") == null) {
                            commercialMode.setId("-1");
                        } else {
                            commercialMode.setId(commercialModeArray.getJSONObject(i).getString("id"));
                        }
                        commercialMode.setName(commercialModeArray.getJSONObject(i).getString("text"));
                        commercialMakes.add(commercialMode);
                    }

                    // Each lookup list is deleted and then written again under its own key in
                    // Paper's default book, so the stored copies match this load.
                    try {
                        Paper.book().delete("taxType");
                        Paper.book().delete("unitofmeasuremnt");
                        Paper.book().delete("Discounttype");
                        Paper.book().delete("Commercialmake");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    Paper.book().write("taxType", taxTypes);
                    Paper.book().write("unitofmeasuremnt", unitOfMeasures);
                    Paper.book().write("Discounttype", discountTypes);
                    Paper.book().write("Commercialmake", commercialMakes);

                    CategoryAdapter taxTypeAdapter = new CategoryAdapter(getActivity(), taxTypes);
                    spTaxTypeForIC.setAdapter(taxTypeAdapter);

                    // Both product lists use CategoryAdapter3 with the shared units and tax types.
                    // The final flag is true only for the additional-data list, and that section
                    // is hidden when the list is empty.
                    productAdapter = new CategoryAdapter3(getActivity(), categoryModels, unitOfMeasures, taxTypes, false);
                    recyclerProducts.setAdapter(productAdapter);
                    productAdapter.setProductListener(productListener);

                    if (additionalCategoryModels.size() > 0) {
                        llAddAdditionalData.setVisibility(View.VISIBLE);
                        additionalAdapter = new CategoryAdapter3(getActivity(), additionalCategoryModels, unitOfMeasures, taxTypes, true);
                        rvAdditionalCategory.setAdapter(additionalAdapter);
                        additionalAdapter.setProductListener(productListener);
                    } else {
                        llAddAdditionalData.setVisibility(View.GONE);
                    }

                    // This flag decides further down which layout is shown.
                    lumpSumCostFlag = jsonObjectResult.getString("is_lumpsumcost");

                    edProjectSystemCost.setText(jsonObjectResult.getString("project_system_cost"));
                    etResidencialProjCapacity.setText(jsonObjectResult.getString("lumpsum_capacity"));
                    etProjectPvCapacity.setText(jsonObjectResult.getString("pv_capacity"));
                    pvCapacity = jsonObjectResult.getString("pv_capacity");

                    etTotalDcCapacity.setText(jsonObjectResult.getString("moduleCummulative"));
                    etTotalInverterCapacity.setText(jsonObjectResult.getString("inverterCummulative"));

                    // Setting these fields fires their watchers, so recalculations can run before
                    // all fields are filled.
                    edICAmount.setText(jsonObjectResult.getString("inc_cost"));
                    edICTaxes.setText(jsonObjectResult.getString("inc_tax"));
                    edICSpecial.setText(jsonObjectResult.getString("special_provision"));

                    etTotalBasicPrice.setText(jsonObjectResult.getString("totalbasicamount"));
                    etTotalTaxPrice.setText(jsonObjectResult.getString("totaltax"));
                    etTotalPrice.setText(jsonObjectResult.getString("totalamountwithtax"));

                    edEpcCost.setText(jsonObjectResult.getString("epc_total"));
                    String epcCost = jsonObjectResult.getString("epc_total");
                    String subsidy = jsonObjectResult.getString("subsidy_amount");
                    String clientPayable = jsonObjectResult.getString("payable_by_client");

                    tvDisclaimer.setText(jsonObjectResult.getString("res_disclaimer"));

                    edSubsidyAmount.setText(jsonObjectResult.getString("subsidy_amount"));
                    edNetPayableAmount.setText(jsonObjectResult.getString("payable_by_client"));

                    payableByClient = jsonObjectResult.getString("payable_by_client");
                    taxes = jsonObjectResult.getString("taxes");
                    epcTotal = jsonObjectResult.getString("epc_total");

                    incTaxType = jsonObjectResult.getString("inc_taxtype");
                    commercialId = jsonObjectResult.getString("commercialid") != null ? jsonObjectResult.getString("commercialid") : "";
                    changeEpc = jsonObjectResult.getString("changeepc") != null ? jsonObjectResult.getString("changeepc") : "";
                    // A "show_default_template" value of "1" shows the template picker row; any
                    // other value hides it.
                    if (jsonObjectResult.getString("show_default_template").equals("1")) {
                        showDefaultTemplate = 1;
                        rl_tepmlate_spinner.setVisibility(View.VISIBLE);
                    } else {
                        showDefaultTemplate = 0;
                        rl_tepmlate_spinner.setVisibility(View.GONE);
                    }
                    if (jsonObjectResult.has("template_name")) {
                        String templateName = jsonObjectResult.getString("template_name");
                        if (!jsonObjectResult.isNull("template_name") && !templateName.isEmpty()) {
                            tvDefaultTemplate.setText(jsonObjectResult.getString("template_name"));
                        }
                    }
                    try {
                        lumpSumCapacity = Double.parseDouble(stripCommas(jsonObjectResult.getString("lumpsum_capacity")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Preselects the IC tax type whose id matches "inc_taxtype". If none matches,
                    // icTaxType keeps its previous value.
                    for (int i = 0; taxTypes.size() > i; i++) {
                        if (taxTypes.get(i).getId().equalsIgnoreCase(incTaxType)) {
                            spTaxTypeForIC.setSelection(i);
                            icTaxType = taxTypes.get(i).getId();
                            break;
                        }
                    }
                    // grandTotal is seeded from epc_total with commas removed: "1,50,000" becomes
                    // 150000.
                    String epcCostValue = jsonObjectResult.getString("epc_total").replace(",", "");
                    grandTotal = Double.parseDouble(stripCommas(epcCostValue));
                    System.out.println("Comma value" + formatAmount(Double.parseDouble(epcCostValue)));

                    // Choosing the layout also sets epcType and recomputes at once with the fields
                    // filled so far. The deferred run below computes again later.
                    if (lumpSumCostFlag.equals("0")) {
                        showNonResidentialLayout();

                    } else {
                        showResidentialLayout();
                    }
                    // isLumpSum records the saved mode. The radio click handlers compare against
                    // it to decide whether a switch needs confirmation.
                    isLumpSum = jsonObjectResult.getString("is_lumpsum");

                    if (isLumpSum.equalsIgnoreCase("1")) {
                        rbLumpSum.setChecked(true);
                    } else {
                        rbPriceBreakup.setChecked(true);

                    }
                    spTaxType.setAdapter(taxTypeAdapter);
                    // Non-empty lump-sum cost or taxes text fires the watcher and reruns
                    // recalculateIcTotals. In lump-sum mode that run rewrites the EPC cost field.
                    edtLumpSumCost.setText(jsonObjectResult.getString("lumpsum_cost"));
                    edtTaxes.setText(jsonObjectResult.getString("taxes"));
                    String lumpSumTax = jsonObjectResult.getString("lumpsum_taxtype");

                    // Preselects the lump-sum tax type whose id matches "lumpsum_taxtype". If none
                    // matches, lumpSumTaxSelection keeps its previous value.
                    for (int i = 0; taxTypes.size() > i; i++) {
                        if (taxTypes.get(i).getId().equalsIgnoreCase(lumpSumTax)) {
                            lumpSumTaxSelection = taxTypes.get(i).getId();
                            spTaxType.setSelection(i);
                            break;
                        }
                    }
                    discountAdapter.notifyDataSetChanged();
                    edDiscount.setText(jsonObjectResult.getString("grand_discount"));
                    // lumpSumTax is reused here to hold the saved discount type id, which is
                    // matched against discountTypes in the same way.
                    lumpSumTax = jsonObjectResult.getString("grand_discount_type");

                    for (int i = 0; discountTypes.size() > i; i++) {
                        if (discountTypes.get(i).getId().equalsIgnoreCase(lumpSumTax)) {
                            spDisscountType.setSelection(i);
                            discountType = discountTypes.get(i).getId();
                            break;
                        }
                    }

                    // The discount amount is recomputed before the deferred totals run, because
                    // both recalculation methods read etDiscountAmount.
                    recalculateDiscount();

                    // Runs 500 ms later on the main thread, after the fields above are filled. In
                    // the residential case it first restores the server's EPC, subsidy and payable
                    // values, because watcher-triggered recalculations may already have
                    // overwritten them, and then recomputes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (lumpSumCostFlag.equals("0")) {
                                recalculateIcTotals();
                            } else {
                                edEpcCost.setText(epcCost);
                                edSubsidyAmount.setText(subsidy);
                                edNetPayableAmount.setText(clientPayable);

                                recalculateResidential();
                            }
                        }
                    }, 500);

                } else {
                    // A 403 status pops this screen after showing the message. Other errors only
                    // show the server's message and leave the form as it was.
                    if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException jsonException) {
                Log.e("Error:", "" + jsonException);
                jsonException.printStackTrace();
                Toast.makeText(context, getResources().getString(R.string.json_could_not_be_serialised), Toast.LENGTH_SHORT).show();
            }
            // Runs whether or not the load succeeded: permissions are applied to the main layout,
            // the dialog closes and the templates for the current epcType are fetched. If parsing
            // failed before the layout choice, epcType keeps its earlier value.
            applyPermissions(llMain, permissions);
            progressDialog.dismiss();

            new GetDefaultTemplatesTask().execute(ApiConfig.ApiEndpoints.getDefaultTemplatesUrl, epcType);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }
    }


    /**
     * Fetches the template list for an EPC type into templates, which feeds the picker dialog and
     * the count check before the picker opens.
     */
    class GetDefaultTemplatesTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String rand = ApiClient.randomString(5);
            ParamMap encodedParams = new ParamMap();

            encodedParams.putValue("random", rand);
            encodedParams.putValue("epc_type", params[1]);
            String hashKey = apiClient.requestHelper.sign("" + apiClient.toJson(encodedParams));
            return apiClient.postForm(params[0], encodedParams, hashKey, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("GET_default_temp:", result);

            // The list is cleared first. A reply that is not ok, or one that fails to parse,
            // leaves it empty, and the picker then reports that no records were found.
            templates.clear();
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("type").equalsIgnoreCase("ok")) {
                    JSONArray resultArray = object.getJSONArray("result");
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<TempleteList>>() {
                    }.getType();
                    templates.addAll(gson.fromJson(resultArray.toString(), type));
                }
                CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(getActivity(), subjects);
                spinner_select_subject.setAdapter(adapter);
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(context);
            }
            // progressHelper is replaced in onPreExecute by every task that uses it, so this
            // dismisses the dialog of the most recently started such task.
            progressHelper.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    /**
     * Builds permissions from the CANREAD, CANADD and CANEDIT flags. If any flag is missing or not
     * a boolean, all rights become false.
     */
    private void parsePermissions(JSONObject object) {
        try {
            boolean canRead = object.getBoolean("CANREAD");
            boolean canAdd = object.getBoolean("CANADD");
            boolean canEdit = object.getBoolean("CANEDIT");
            permissions = new Permissions(canRead, canAdd, canEdit);
        } catch (JSONException e) {
            e.printStackTrace();
            permissions = new Permissions(false, false, false);
        }
    }

    /**
     * Switches to the residential layout and sets epcType to "2". It hides the IC cost and the
     * extra lump-sum rows, shows the disclaimer and the capacity update button, adds the
     * "Additional" prefix to the price labels, then recomputes with recalculateResidential.
     */
    private void showResidentialLayout() {
        rdbResidencialCost.setChecked(true);
        rdbNonResidencial.setChecked(false);
        llLumpSumTop1.setVisibility(View.GONE);
        llLumpSumTop2.setVisibility(View.GONE);
        llDisclaimer.setVisibility(View.VISIBLE);
        llResidential.setVisibility(View.VISIBLE);
        buttonUpdateCapacity.setVisibility(View.VISIBLE);
        llICCost.setVisibility(View.GONE);
        epcType = "2";
        tvBasicPrice.setText("Additional " + getResources().getString(R.string.total_basic_price));
        tvTotalTaxPrice.setText("Additional " + getResources().getString(R.string.total_tax_price));
        tvTotalPrice.setText("Additional " + getResources().getString(R.string.total_price));
        recalculateResidential();
    }

    /**
     * Residential totals: the grand total is the EPC cost field plus the special provision, and
     * the net payable is the grand total minus the discount amount minus the subsidy. The IC
     * amount plays no part. Example: EPC 100000, special 2000, discount 5000 and subsidy 30000
     * give a grand total of 102000 and a net of 67000.
     */
    private void recalculateResidential() {
        double enterIncAmount = 0, subsidyCost = 0;
        double grandTotalCal = 0;
        Double specialArrayText = 0.0;

        try {
            // enterIncAmount holds the discount amount from etDiscountAmount here. Because both
            // parses share one try block, a failure leaves the later value at 0.
            enterIncAmount = Double.parseDouble(stripCommas(etDiscountAmount.getText().toString()));
            subsidyCost = Double.parseDouble(stripCommas(edSubsidyAmount.getText().toString()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        specialArrayText = edICSpecial.getText().toString().length() != 0 ? Double.valueOf(stripCommas(edICSpecial.getText().toString().trim())) : 0.0;

        // An empty EPC field counts as 0, so the grand total is then just the special provision.
        if (edEpcCost.getText().toString().length() != 0) {
            grandTotalCal = Double.parseDouble(stripCommas(edEpcCost.getText().toString())) + specialArrayText;
            edGrandTotal.setText(formatAmount(grandTotalCal));
        } else {
            grandTotalCal = Double.parseDouble("0") + specialArrayText;
            edGrandTotal.setText(formatAmount(grandTotalCal));

        }
        Double payByClient = grandTotalCal - enterIncAmount - subsidyCost;
        edNetPayableAmount.setText(formatAmount(payByClient));

    }

    /**
     * One handler for every bound button, radio and row, dispatched by view id.
     */
    @OnClick({R.id.llBack, R.id.llNext, R.id.rdbNonResidencial, R.id.rdbResidencialCost, R.id.fabAddAditionalData, R.id.fabAddProduct,
            R.id.rlExpand, R.id.rbLumpSum, R.id.rbPriceBreakup, R.id.buttonUpdateCapacity, R.id.button_save_default_temp, R.id.rl_tepmlate_spinner})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_save_default_temp:
                editText_temp_name.getText().toString().trim();
                if (TextUtils.isEmpty(editText_temp_name.getText().toString())) {
                    Toast.makeText(context, getResources().getString(R.string.error_please_enter_temp_name), Toast.LENGTH_SHORT).show();
                } else {
                    saveDefaultTemplate();
                }
                break;
            case R.id.buttonUpdateCapacity:
                confirmCapacityUpdate();
                break;

            case R.id.llBack:
                // backNavigation tells onDestroyView which header title to restore when the screen
                // closes.
                backNavigation = true;
                ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
                if (professionalHomePage != null) {
                    professionalHomePage.onBackPressed();
                }
                break;


            case R.id.llNext:

                // Next collects the same values as submitCommercialData but sends them first to
                // the submit endpoint. The reply decides whether the final save runs at once or
                // after a confirmation.
                backNavigation = false;
                String enteredDCCapacity, enteredTaxAmount, grandDiscount, stage2Resisentialcapacity,
                        lumpSumCost, isLUmpSumSelected, capacity, enteredSpecialVAlue;
                enteredDCCapacity = edICAmount.getText().toString().trim();
                capacity = etProjectPvCapacity.getText().toString().trim();
                double stage2ResiCalCapacity = 0;
                try {
                    stage2ResiCalCapacity = Double.parseDouble(stripCommas(etResidencialProjCapacity.getText().toString().trim()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The capacity rule is the same as in submitCommercialData: the residential value
                // is used if it parses to more than 0, otherwise the PV value.
                stage2Resisentialcapacity = stage2ResiCalCapacity > 0 ? stripCommas(etResidencialProjCapacity.getText().toString().trim()) : stripCommas(etProjectPvCapacity.getText().toString().trim());
                enteredTaxAmount = edICTaxes.getText().toString().trim();
                enteredSpecialVAlue = edICSpecial.getText().toString().trim();
                grandDiscount = edDiscount.getText().toString().trim().length() > 0 ? edDiscount.getText().toString().trim() : "0";
                lumpSumCost = stripCommas(edtLumpSumCost.getText().toString());
                isLUmpSumSelected = rbLumpSum.isChecked() ? "1" : "2";

                if (apiClient.isNetworkAvailable()) {
                    new SubmitCommercialOneTask().execute(ApiConfig.ApiEndpoints.submitCommercialUrl, "1", "1", projectId,
                            enteredDCCapacity, enteredTaxAmount, enteredSpecialVAlue, edtTaxes.getText().toString(), capacity, stage2Resisentialcapacity, grandDiscount, lumpSumCost, isLUmpSumSelected);
                } else {
                    Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
                break;

            // Both radio buttons go through applyEpcType, which decides between a local swap and a
            // confirmed server change.
            case R.id.rdbNonResidencial:
                applyEpcType();
                break;


            case R.id.rdbResidencialCost:
                applyEpcType();

                break;

            // Adding items needs the CANADD right, and the menu closes either way. Additional data
            // uses addType 1 and products use addType 2.
            case R.id.fabAddAditionalData:
                if (permissions.getCANADD()) {
                    openAddProduct(1);
                } else {
                    showNoPermission();
                }
                fabProjectMenu.close(true);
                break;

            case R.id.fabAddProduct:
                if (permissions.getCANADD()) {
                    openAddProduct(2);
                } else {
                    showNoPermission();
                }
                fabProjectMenu.close(true);
                break;


            // Toggles the IC cost detail. The arrow rotates to 180 when the detail opens and to
            // 360 when it closes.
            case R.id.rlExpand:
                if (llICCostDetail.getVisibility() == View.VISIBLE) {
                    llICCostDetail.setVisibility(View.GONE);
                    imgArrow.setRotation(360);
                } else {
                    llICCostDetail.setVisibility(View.VISIBLE);
                    imgArrow.setRotation(180);
                }
                break;

            // Only a real change of mode asks for confirmation. isLumpSum is updated first, and No
            // in showLumpSumConfirm flips it back.
            case R.id.rbPriceBreakup:
                if (isLumpSum.equalsIgnoreCase("1")) {
                    isLumpSum = "2";
                    showLumpSumConfirm();
                }
                break;

            case R.id.rbLumpSum:
                if (!isLumpSum.equalsIgnoreCase("1")) {
                    isLumpSum = "1";
                    showLumpSumConfirm();
                }
                break;

            // Counts the templates the picker would list, filtered to residential ones when the
            // residential radio is checked. A count above zero asks for confirmation (action 4);
            // otherwise a toast reports that no records exist.
            case R.id.rl_tepmlate_spinner:


                pendingAction = 4;
                boolean showResidentialOnly = rdbResidencialCost.isChecked();
                ArrayList<TempleteList> filteredList = new ArrayList<>();
                for (int i = 0; i < templates.size(); i++) {
                    if (templates.get(i).getValue().equalsIgnoreCase("Residential")) {
                        filteredList.add(templates.get(i));
                    }
                }

                int size = showResidentialOnly ? filteredList.size() : templates.size();
                if (size > 0) {
                    String message = getResources().getString(R.string.are_you_sure_want_to_replace_template_data);
                    String title = getResources().getString(R.string.are_you_sure);
                    showConfirmDialog(message, pendingAction, title);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.no_record_found), Toast.LENGTH_SHORT).show();
                }

                break;
        }

    }


    /**
     * A capacity update needs a non-empty capacity and then a Yes through action 2.
     */
    private void confirmCapacityUpdate() {
        if (!TextUtils.isEmpty(etResidencialProjCapacity.getText().toString().trim())) {
            pendingAction = 2;
            showConfirmDialog(getResources().getString(R.string.are_you_sure_want_to_update_capacity), pendingAction, null);
        } else {
            Toast.makeText(context, getResources().getString(R.string.error_please_enter_capacity), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a Yes/No dialog that cannot be dismissed by back or an outside tap, so one of the two
     * buttons always runs. Yes sends the action to onDialogConfirmed. No for action 3 resets the
     * radios and the lump-sum rows from epcType, which has not been flipped yet. The title
     * defaults to "Alert".
     */
    private void showConfirmDialog(String message, final int action, String title) {

        final AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
        confirmDialog.setTitle(title == null ? "Alert" : title);
        confirmDialog.setCancelable(false);
        confirmDialog.setMessage(message);
        confirmDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDialogConfirmed(action);
            }
        });
        confirmDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (action == 3) {
                    rdbNonResidencial.setChecked(epcType.equals("1"));
                    rdbResidencialCost.setChecked(!epcType.equals("1"));
                    llDisclaimer.setVisibility(epcType.equals("1") ? View.VISIBLE : View.GONE);
                    if (epcType.equals("1")) {
                        llLumpSumTop1.setVisibility(View.VISIBLE);
                        llLumpSumTop2.setVisibility(View.VISIBLE);
                    } else {
                        llLumpSumTop1.setVisibility(View.GONE);
                        llLumpSumTop2.setVisibility(View.GONE);
                    }
                }
                dialog.dismiss();
            }
        });
        confirmDialog.setIcon(android.R.drawable.ic_dialog_alert);
        confirmDialog.show();
    }

    /**
     * icTaxType is the IC tax type id that recalculateIcTotals checks ("1" means tax-exclusive).
     * lumpSumTaxType is sent as "lumpsum_taxtype" in both save tasks.
     */
    String lumpSumTaxType = "", icTaxType = "";
    /**
     * The lookup lists are final and refilled in place on each detail load, so the adapters that
     * hold them see the new contents.
     */
    private final ArrayList<Category> taxTypes = new ArrayList<>();
    private final ArrayList<Category> unitOfMeasures = new ArrayList<>();
    private final ArrayList<Category> discountTypes = new ArrayList<>();
    private final ArrayList<Category> commercialMakes = new ArrayList<>();

    /**
     * epcType is "1" for non-residential and "2" for residential; the layout methods set it and
     * every save sends it. A changeEpc of "1" means switching types needs confirmation. A
     * discountType of "2" means percentage.
     */
    String epcType = "", commercialId = "", changeEpc = "", discountType = "";
    private final ArrayList<TempleteList> templates = new ArrayList<>();

    /**
     * lumpSumTaxSelection is the lump-sum tax type id; "1" adds tax on top of the lump sum.
     * isLumpSum is "1" for lump sum and "2" for breakup, with "2" until the first load.
     */
    String lumpSumTaxSelection = "", isLumpSum = "2";
    boolean proposalQuickLink = false;
    /**
     * Stays true unless Next was pressed last. Back sets it to true again.
     */
    private boolean backNavigation = true;
    String headerTitle = "";


    /**
     * Binding must come before initViews, because initViews uses the bound views at once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_commercial_one_layout, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    /**
     * Restores the activity header when this view goes away. A header title passed in or returned
     * by a child takes precedence over the project name, except on back navigation in the
     * quick-link flow. The header action view is hidden.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.tvHeaderTitle.setText(headerTitle.isEmpty() ? (prefs.getValue(getActivity(), "proj_name")) : headerTitle);
            if (backNavigation && proposalQuickLink) {
                activity.tvHeaderTitle.setText(prefs.getValue(getActivity(), "proj_name"));
            }
            activity.headerActionView.setVisibility(View.GONE);
        }
    }

    /**
     * Whenever the fragment becomes visible, the header shows the step-one title and the action
     * view is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getActivity() != null) {
                ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
                activity.tvHeaderTitle.setText(getString(R.string.commercial_one));
                activity.headerActionView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.tvHeaderTitle.setText(getString(R.string.commercial_one));
            activity.headerActionView.setVisibility(View.GONE);
        }
        // The progress bar shows step one of two.
        stateProgress.setMaxStateNumber(StateProgressBar.StateNumber.TWO);
        stateProgress.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);

    }

    /**
     * Handles all four spinners. Selections made in code during the detail load also arrive here,
     * so the tax and discount changes rerun their recalculations.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spTaxTypeForIC:
                icTaxType = taxTypes.get(position).getId();
                recalculateIcTotals();
                break;
            case R.id.spTaxType:
                lumpSumTaxSelection = taxTypes.get(position).getId();
                recalculateIcTotals();
                break;

            case R.id.spDisscountType:
                discountType = discountTypes.get(position).getId();
                discountTypes.get(position).getName();
                recalculateDiscount();
                break;
            // Position 0 is the placeholder and clears the selection.
            case R.id.spinner_select_subject:
                if (position != 0) {
                    selectedTemplateId = subjects.get(position).getId();
                } else {
                    selectedTemplateId = "";
                }
                break;
        }

    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Opens an existing product for editing, which needs the edit or the add right. The capacity
     * passed is the residential value if it parses to more than 0, otherwise the PV value. For
     * example, an empty residential field with a PV value of "4.5" sends "4.5".
     */
    @Override
    public void onProductClick(int position, ProductModel productModel) {
        if (!(permissions.getCANEDIT() || permissions.getCANADD())) {
            showNoPermission();
            return;
        }
        Fragment fragment = new FragmentAddProduct();
        Bundle bundle = new Bundle();
        bundle.putSerializable("permission", permissions);
        bundle.putBoolean("is_lumpsum_selected", rbLumpSum.isChecked());
        bundle.putParcelable("product", productModel);
        bundle.putString("projectId", projectId);
        bundle.putString("epcType", epcType);
        double capacity = 0;
        try {
            capacity = Double.parseDouble(stripCommas(etResidencialProjCapacity.getText().toString().trim()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (capacity <= 0) {
            try {
                capacity = Double.parseDouble(stripCommas(etProjectPvCapacity.getText().toString().trim()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        bundle.putString("projectCapacity", String.valueOf(capacity));
        bundle.putString("additional_data", productModel.getAdditional_data());

        fragment.setArguments(bundle);
        fragment.setTargetFragment(this, 1);
        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * Request code 1 matches setTargetFragment in both openers. "refreshData" true reloads the
     * detail when the network is available. "header_title" is stored for onDestroyView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    boolean refresh = data.getBooleanExtra("refreshData", false);
                    headerTitle = data.getStringExtra("header_title");
                    if (refresh) {
                        if (apiClient.isNetworkAvailable()) {
                            new GetCommercialDetailTask().execute(ApiConfig.ApiEndpoints.commercialDetailUrl, "1", projectId);
                        } else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        }
    }

    /**
     * Sends the preliminary submit. The reply decides whether the final save runs straight away or
     * waits for the user's Yes.
     */
    class SubmitCommercialOneTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(final String... params) {
            String rand = ApiClient.randomString(5);
            new ArrayList<>();
            new ArrayList<>();
            ParamMap encodedParams = new ParamMap();
            encodedParams.putValue("random", rand);
            encodedParams.putValue("comm_step", params[1]);
            encodedParams.putValue("submit", params[2]);
            encodedParams.putValue("proj_id", params[3]);
            encodedParams.putValue("inc_cost", params[4]);
            encodedParams.putValue("inc_tax", params[5]);
            encodedParams.putValue("special_provision", params[6]);
            encodedParams.putValue("taxes", params[7]);
            encodedParams.putValue("pv_capacity", params[8]);
            encodedParams.putValue("lumpsum_capacity", params[9]);
            encodedParams.putValue("lumpsum_taxtype", lumpSumTaxType);
            encodedParams.putValue("epc_type", epcType);
            encodedParams.putValue("grand_discount", params[10]);
            encodedParams.putValue("grand_discount_type", discountType);
            encodedParams.putValue("lumpsum_cost", params[11]);
            encodedParams.putValue("lumpsum_taxtype", lumpSumTaxSelection);
            encodedParams.putValue("is_lumpsum", params[12]);

            String hashKey = apiClient.requestHelper.sign("" + apiClient.toJson(encodedParams));
            return apiClient.postForm(params[0], encodedParams, hashKey, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.i("PostCommercialOne", result);

            try {
                JSONObject respObj = new JSONObject(result);
                String type = respObj.getString("type");
                if (type.equalsIgnoreCase("ok")) {
                    // A "confirmationBox" of "0" saves at once with submitCommercialData(false).
                    // Any other value shows the server's "confirmationMsg" with action 1, which
                    // saves on Yes.
                    if (respObj.getString("confirmationBox").equals("0")) {
                        submitCommercialData(false);
                    } else {
                        pendingAction = 1;
                        showConfirmDialog(respObj.getString("confirmationMsg"), pendingAction, null);

                    }

                } else {
                    if (respObj.has("status_code") && respObj.getString("status_code").equals("403")) {
                        Toast.makeText(context, respObj.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }

                    } else {
                        Toast.makeText(context, respObj.getString("msg"), Toast.LENGTH_SHORT).show();

                    }
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    /**
     * Posts the project, the commercial id and the already flipped EPC type under the key
     * "epctype". On an ok reply the detail reloads, which rebuilds the layout for the new type.
     */
    class ChangeEpcTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(final String... params) {
            ApiClient.randomString(5);
            ParamMap encodedParams = new ParamMap();
            encodedParams.putValue("proj_id", params[1]);
            encodedParams.putValue("commercialid", params[2]);
            encodedParams.putValue("epctype", params[3]);
            String hashKey = apiClient.requestHelper.sign("" + apiClient.toJson(encodedParams));
            return apiClient.postForm(params[0], encodedParams, hashKey, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("changeepcvalue:", result);

            try {
                JSONObject respObj = new JSONObject(result);
                String type = respObj.getString("type");
                if (type.equalsIgnoreCase("ok")) {
                    Toast.makeText(context, respObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    GetCommercialDetailTask rest = new GetCommercialDetailTask();
                    rest.execute(ApiConfig.ApiEndpoints.commercialDetailUrl, "1", projectId);

                } else {

                    Toast.makeText(context, respObj.getString("msg"), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(context);
            }
            progressHelper.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }


    /**
     * Posts the residential lump-sum capacity for the project. On an ok reply the detail reloads
     * so every total reflects the new capacity.
     */
    class UpdateCapacityTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(final String... params) {
            ApiClient.randomString(5);
            ParamMap encodedParams = new ParamMap();
            encodedParams.putValue("project_id", params[1]);
            encodedParams.putValue("lumpsum_capacity", params[2]);

            String hashKey = apiClient.requestHelper.sign("" + apiClient.toJson(encodedParams));
            return apiClient.postForm(params[0], encodedParams, hashKey, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("update_capacity:", result);
            progressHelper.dismiss();
            try {
                JSONObject respObj = new JSONObject(result);
                String type = respObj.getString("type");
                if (type.equalsIgnoreCase("ok")) {
                    Toast.makeText(context, respObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    GetCommercialDetailTask rest = new GetCommercialDetailTask();
                    rest.execute(ApiConfig.ApiEndpoints.commercialDetailUrl, "1", projectId);

                } else {
                    Toast.makeText(context, respObj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(context);
            }
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }


    /**
     * Confirms a switch between lump sum and price breakup, which removes existing data. Yes saves
     * with the reload flag, so the screen is rebuilt in the new mode.
     */
    private void showLumpSumConfirm() {

        final AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
        confirmDialog.setTitle("Are you sure ?");
        confirmDialog.setCancelable(false);
        confirmDialog.setMessage("Your existing data remove");
        confirmDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitCommercialData(true);

            }
        });
        confirmDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // No flips isLumpSum back to the mode it had before the tap and checks the
                // matching radio. Through the group listener, that also reruns
                // recalculateIcTotals.
                isLumpSum = isLumpSum.equalsIgnoreCase("1") ? "2" : "1";
                rbLumpSum.setChecked(isLumpSum.equalsIgnoreCase("1"));
                rbPriceBreakup.setChecked(!isLumpSum.equalsIgnoreCase("1"));
                dialog.dismiss();

            }
        });
        confirmDialog.setIcon(android.R.drawable.ic_dialog_alert);
        confirmDialog.show();
    }
}
