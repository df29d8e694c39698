/*
 * Shows a form for adding a new equipment line item to a project, or editing an existing one, and
 * sends it to the server. setupViews reads the fragment arguments, fills the tax, unit and
 * discount spinners from cached lists, and starts the category download. Picking a category sets
 * which fields are shown, fetches the makes and builds the item-code list. Picking an item code
 * fetches its details into the form. The price fields recompute base, tax and total amounts as the
 * user types. Saving is a two-step exchange: a check request whose reply can ask the user to
 * confirm, then the real save, after which the target fragment is told to refresh.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategoryAdapter;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.EquipmentCategory;
import com.gartelor.ahasolar.model.ItemCodeDetail;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.ProductModel;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;

/**
 * Handles the tax, unit, discount, make and item-code spinners through onItemSelected. The
 * category spinner gets its own anonymous listener in setupViews, because it has separate
 * edit-mode and add-mode rules.
 */
public class FragmentAddProduct extends SurveyFormFragment implements AdapterView.OnItemSelectedListener {
    /**
     * Root layout passed to applyPermissions at the end of setupViews.
     */
    @BindView(R.id.llMain)
    LinearLayout llMain;
    /**
     * Read from the "permission" argument. If it is absent, a Permissions built with three false
     * flags is used, so later code can call it without a null check.
     */
    private Permissions permissions;
    @BindView(R.id.edQuantity)
    EditText edQuantity;
    @BindView(R.id.edPrice)
    EditText edPrice;
    @BindView(R.id.edTax)
    EditText edTax;
    @BindView(R.id.edDiscount)
    EditText edDiscount;
    @BindView(R.id.edWatt)
    EditText edWatt;
    @BindView(R.id.txtPrice)
    TextView txtPrice;
    @BindView(R.id.edEquipmentName)
    EditText edEquipmentName;
    @BindView(R.id.edDescription)
    EditText edDescription;
    @BindView(R.id.etHSNCode)
    EditText etHSNCode;
    @BindView(R.id.textViewText)
    TextView textViewText;
    @BindView(R.id.edText)
    EditText edText;
    @BindView(R.id.txtSave)
    TextView txtSave;
    @BindView(R.id.edtAmount)
    EditText edtAmount;
    @BindView(R.id.txtDelete)
    TextView txtDelete;
    @BindView(R.id.llWatt)
    LinearLayout llWatt;
    @BindView(R.id.llQuantity)
    LinearLayout llQuantity;
    @BindView(R.id.llDiscount)
    LinearLayout llDiscount;
    @BindView(R.id.llTax)
    LinearLayout llTax;
    @BindView(R.id.llUnitPrice)
    LinearLayout llUnitPrice;
    @BindView(R.id.llHsnCode)
    LinearLayout llHsnCode;
    @BindView(R.id.llbasePriice1)
    LinearLayout llbasePriice1;
    @BindView(R.id.llbasePriice2)
    LinearLayout llbasePriice2;

    @BindView(R.id.textView_wp)
    TextView textView_wp;
    @BindView(R.id.spCategory)
    Spinner spCategory;
    @BindView(R.id.spUnitOfMesurement)
    Spinner spUnitOfMesurement;
    @BindView(R.id.rlEquipmentDropDown)
    RelativeLayout rlEquipmentDropDown;
    @BindView(R.id.spTaxType)
    Spinner spTaxType;
    @BindView(R.id.spDisscountType)
    Spinner spDisscountType;
    @BindView(R.id.spItemCode)
    Spinner spItemCode;
    @BindView(R.id.spMake)
    Spinner spMake;

    @BindView(R.id.llEquipmentName)
    LinearLayout llEquipmentName;
    @BindView(R.id.llGeneralParam)
    LinearLayout llGeneralParam;
    @BindView(R.id.llAdditionalCharges)
    LinearLayout llAdditionalCharges;

    @BindView(R.id.textViewQuantityInUnit)
    TextView textViewQuantityInUnit;

    @BindView(R.id.etBasePrice)
    EditText etBasePrice;
    @BindView(R.id.etTaxPrice)
    EditText etTaxPrice;
    @BindView(R.id.etTotalPrice)
    TextView etTotalPrice;


    /**
     * Project id from the arguments. Sent as proj_id in the save, check and delete requests.
     */
    private String projectId;
    /**
     * Parcelable "product" argument. Non-null means edit mode: the fields are prefilled, the
     * category spinner is locked and requests carry the breakup id.
     */
    private ProductModel product;
    /**
     * Id string of the chosen category, or null while the placeholder is selected.
     * validateSelection refuses to save while it is null.
     */
    private String selectedCategoryId;
    /**
     * Index 0 is the "00" placeholder and the server categories follow it. So spinner position p
     * matches equipmentCategories index p - 1.
     */
    private ArrayList<Category> categories;
    /**
     * Holds the single ItemCodeDetail parsed from the last item-code detail reply; only index 0 is
     * read.
     */
    private final ArrayList<ItemCodeDetail> itemCodeDetails = new ArrayList<>();
    /**
     * Raw category list from the server. Each entry also carries the item codes that loadItemCodes
     * lists for it.
     */
    private final ArrayList<EquipmentCategory> equipmentCategories = new ArrayList<>();
    /**
     * Item-code spinner entries. Position 0 is the placeholder; the rest use their item code as
     * the name and their list index as the id.
     */
    private final ArrayList<Category> itemCodeOptions = new ArrayList<Category>();
    /**
     * Replaced in setupViews by the list cached under "taxType". The spinner adapter and
     * onItemSelected both index this same list.
     */
    private ArrayList<Category> taxTypes = new ArrayList<>();
    private ArrayList<Category> unitOfMeasures = new ArrayList<>();
    private ArrayList<Category> discountTypes = new ArrayList<>();
    /**
     * Make spinner entries. Index 0 is the "0" placeholder, followed by the makes returned for the
     * current category.
     */
    private final ArrayList<Category> makes = new ArrayList<>();
    /**
     * Tax type id. The value "1" makes recalculatePrice use the plain quantity × price × wattage
     * product. Any other value divides the tax share out of the price first.
     */
    String taxTypeId = "";
    String makeName = "";
    /**
     * Unit-of-measure id sent as unit_measurement. Set when the unit spinner fires or when an
     * item-code detail matches a unit.
     */
    String unitOfMeasure = "";
    String discountTypeId = "";
    /**
     * Discount type name. "%" makes the discount a percentage of the base amount; any other name
     * subtracts it as a flat amount.
     */
    String discountType = "";
    /**
     * Name of the chosen item code, or empty while the placeholder is selected. Checked by
     * validateSelection and sent in both data_breakup and the item_code form field.
     */
    String itemCode = "";
    /**
     * Item code of the product being edited. loadItemCodes uses it, case-insensitively, to
     * preselect the matching spinner entry.
     */
    String productItemCode="";
    /**
     * Set by updateFieldsForCategory to 1, 2, 3 or 4 depending on the category, and passed to
     * validateSelection on save.
     */
    private int unitMode = 0;
    /**
     * Counts category selections in edit mode. The first one comes from the programmatic
     * preselection and shows no toast; later ones warn that the category can't be changed.
     */
    int categorySelectCount = 0;
    /**
     * "1" or "2" from the arguments, default empty. Together with addType and lumpsumSelected it
     * decides which price fields are hidden and which fields are locked.
     */
    String epcType = "";
    private int addType = 0;
    boolean lumpsumSelected = false;
    /**
     * The "additional_data" argument. It is forced to "0" when hasAdditionalData turns out false,
     * so later checks see a consistent value.
     */
    private String additionalData = "";
    /**
     * Project capacity as a string. updateQuantity multiplies it by 1000 before dividing by the
     * module watt value.
     */
    String projectCapacity = "0";
    /**
     * True in edit mode, false in add mode.
     */
    boolean fillDescription = false;
    /**
     * Category of the edited product, left at 0 in add mode. Because of that, the watt watcher can
     * only drive the quantity while editing a product of category 10001.
     */
    int categoryId = 0;
    /**
     * Last accepted category position. The spinner returns to it when a blocked category is
     * chosen.
     */
    int previousCategoryPosition = 0;
    /**
     * When true, updateFieldsForCategory keeps the unit price, HSN, tax, discount and base-price
     * rows hidden for every category it handles.
     */
    private boolean hideUnitPrice = false;
    /**
     * When true, the check and save requests add additional_data "1".
     */
    boolean hasAdditionalData = false;
    private int unitSelectionCount = 0;
    /**
     * Cleared only when loadItemCodes preselects the product's item code. The first detail fill
     * after that keeps the product's own description instead of overwriting it.
     */
    private boolean isFirstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.add_product_layout, container, false);
        // Binding must run before setupViews, because setupViews touches every bound view.
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    /**
     * Builds all form state from the arguments, then starts the category download. The category
     * listener is attached last, so it only reacts once the adapter arrives from CategoryLoadTask.
     */
    private void setupViews() {
        categories = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            permissions = (Permissions) bundle.getSerializable("permission");
        }

        if (permissions == null) {
            permissions = new Permissions(false, false, false);
        }

        // These clears act on the initial empty lists. The reads below replace the references with
        // the cached lists, and the adapters and onItemSelected use those new lists.
        taxTypes.clear();
        unitOfMeasures.clear();
        discountTypes.clear();
        taxTypes = Paper.book().read("taxType");
        unitOfMeasures = Paper.book().read("unitofmeasuremnt");
        discountTypes = Paper.book().read("Discounttype");

        CategoryAdapter taxTypeAdapter = new CategoryAdapter(getActivity(), taxTypes);
        spTaxType.setAdapter(taxTypeAdapter);
        spTaxType.setOnItemSelectedListener(this);
        // Default tax and discount ids come from the first cached entry, or empty when the cache
        // is empty, until the spinner reports a selection.
        taxTypeId = taxTypes.size() > 0 ? taxTypes.get(0).getId() : "";

        CategoryAdapter unitOfMeasuremntAdapter = new CategoryAdapter(getActivity(), unitOfMeasures);
        spUnitOfMesurement.setAdapter(unitOfMeasuremntAdapter);
        spUnitOfMesurement.setOnItemSelectedListener(this);

        CategoryAdapter discountTypeAdapter = new CategoryAdapter(getActivity(), discountTypes);
        spDisscountType.setAdapter(discountTypeAdapter);
        spDisscountType.setOnItemSelectedListener(this);
        discountTypeId = discountTypes.size() > 0 ? discountTypes.get(0).getId() : "";

        spMake.setOnItemSelectedListener(this);

        spItemCode.setOnItemSelectedListener(this);

        rlEquipmentDropDown.setVisibility(View.GONE);

        // One watcher class serves all five numeric fields. It branches on the edited view's id to
        // decide whether the quantity must be derived first.
        edQuantity.addTextChangedListener(new QuantityTextWatcher(edQuantity));
        edWatt.addTextChangedListener(new QuantityTextWatcher(edWatt));
        edPrice.addTextChangedListener(new QuantityTextWatcher(edPrice));
        edDiscount.addTextChangedListener(new QuantityTextWatcher(edDiscount));
        edTax.addTextChangedListener(new QuantityTextWatcher(edTax));

        if (bundle != null) {
            product = bundle.getParcelable("product");
            projectId = bundle.getString("projectId");
            epcType = bundle.getString("epcType", "");
            lumpsumSelected = bundle.getBoolean("is_lumpsum_selected", false);
            addType = bundle.getInt("addType", 0);
            projectCapacity = bundle.getString("projectCapacity", "0");
            additionalData = bundle.getString("additional_data", "");
            // When adding with epcType "2", the price is locked. fillItemCodeDetail then writes
            // the item code's rate into it.
            if (addType == 1 && epcType.equals("2")) {
                edPrice.setEnabled(false);
                edPrice.setBackground(getResources().getDrawable(R.drawable.edittext_demo_gray));
            }

            if (product != null) {
                fillDescription = true;
                edEquipmentName.setText(product.getEqp_name());
                // Returns the breakup id and related values are read straight from product when
                // requests are built.
                product.getEqp_id();

                productItemCode = product.getItem_code();
                edQuantity.setText(product.getUnits());
                edWatt.setText(product.getWp());
                categoryId = product.getCategory_id();
                boolean updateByWattForEpc = false;
                boolean updateByWattForLumpsum = false;

                // For category 10001, epcType "2" always derives the quantity from watt and
                // capacity. epcType "1" does so only when lumpsum is selected. In those cases the
                // quantity field is locked grey.
                if (epcType.equals("2")) {
                    if (categoryId == 10001) {
                        updateByWattForEpc = true;
                    }
                }

                if (epcType.equals("1")) {
                    if (categoryId == 10001 && lumpsumSelected) {
                        updateByWattForLumpsum = true;
                    }
                }
                if (updateByWattForEpc || updateByWattForLumpsum) {
                    edQuantity.setEnabled(false);
                    edQuantity.setBackground(getResources().getDrawable(R.drawable.edittext_demo_gray));
                }

                // Setting these texts fires the watchers, so the computed amounts fill in as soon
                // as the form is prefilled.
                edPrice.setText(product.getPrice());
                edTax.setText(product.getTax());
                edDiscount.setText(product.getDiscount());
                edDescription.setText(product.getDescription()
                );
                edText.setText(product.getEqp_name());
                edtAmount.setText(product.getPrice());

                etHSNCode.setText(product.getHsncode());

                String taxTypeID = product.getTax_type();
                String unitOfMeasres = product.getUnit_measurement();
                String discountType = product.getDiscount_type();
                product.getMake();
                product.getOther();

                // The category can't be changed while editing. The spinner is disabled, and its
                // listener also ignores any position it reports.
                spCategory.setEnabled(false);
                spCategory.setClickable(false);

                // Maps the product's stored tax id to a spinner position, ignoring case. If no id
                // matches, the spinner stays on its first entry and taxTypeId keeps the default
                // set above.
                for (int tax = 0; taxTypes.size() > tax; tax++) {
                    if (taxTypes.get(tax).getId().equalsIgnoreCase(taxTypeID)) {
                        spTaxType.setSelection(tax);
                        taxTypeId = taxTypes.get(tax).getId();
                        break;
                    }
                }


                // Restores the saved unit. unitOfMeasure itself is set when the spinner's listener
                // fires for this selection.
                for (int opt = 0; unitOfMeasures.size() > opt; opt++) {
                    if (unitOfMeasures.get(opt).getId().equalsIgnoreCase(unitOfMeasres)) {
                        unitSelectionCount = 0;
                        spUnitOfMesurement.setSelection(opt);
                        break;
                    }
                }

                // Restores the saved discount type by id. The discount name used by
                // recalculatePrice comes from the spinner listener.
                for (int unt = 0; discountTypes.size() > unt; unt++) {
                    if (discountTypes.get(unt).getId().equalsIgnoreCase(discountType)) {
                        spDisscountType.setSelection(unt);
                        discountTypeId = discountTypes.get(unt).getId();
                        break;
                    }
                }

            } else {
                // Add mode: the buttons read "ADD" and "Cancel" instead of the layout defaults.
                fillDescription = false;
                txtSave.setText(getString(R.string.add).toUpperCase());
                txtDelete.setText(getString(R.string.cancel));
            }

            // Price rows are hidden for lumpsum on epcType "1", for addType 2 on epcType "2", and
            // when editing on epcType "2" with additional_data "0".
            if ((epcType.equals("1") && lumpsumSelected) || (addType == 2 && epcType.equals("2"))) {
                hideUnitPrice = true;
                setEditVisibility(true);
            } else if (fillDescription && epcType.equals("2") && additionalData.equals("0")) {
                hideUnitPrice = true;
                setEditVisibility(true);
            }

            // Additional data is sent when adding with addType 1 on epcType "2", or when editing
            // on epcType "2" with additional_data already "1".
            boolean addItem = false;

            if (addType == 1 && epcType.equals("2")) {
                addItem = true;
            }


            boolean editItem = false;

            if (fillDescription && epcType.equals("2") && additionalData.equals("1")) {
                editItem = true;
            }

            if (addItem || editItem) {
                hasAdditionalData = true;
            } else {
                hasAdditionalData = false;
                additionalData = "0";
            }

        }

        // Categories are fetched on every view creation; without a network connection the spinner
        // stays empty.
        if (apiClient.isNetworkAvailable()) {
            new CategoryLoadTask().execute(ApiConfig.ApiEndpoints.GET_EQUIPMENT_CATEGORY);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        // Fires first when CategoryLoadTask sets the adapter (position 0), and again when edit
        // mode preselects the product's category.
        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                // Edit mode ignores the chosen position. It looks up the product's own category,
                // reapplies its fields and refetches makes. The spinner is locked on that category.
                if (product != null && position != 0) {
                    for (int c = 0; c < categories.size(); c++) {

                        // The placeholder id "00" parses to 0, so it only matches a product whose
                        // category id is 0.
                        if (product.getCategory_id() == Integer.parseInt(categories.get(c).getId())) {

                            final int categoryPosition = c;
                            // The delay lets the spinner settle before the item codes load with
                            // fillPrice true.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadItemCodes(categoryPosition, true);

                                }
                            }, 500);

                            // Category fields and makes are applied at once; only the item-code
                            // list waits for the delayed runnable.
                            selectedCategoryId = String.valueOf(product.getCategory_id());
                            updateFieldsForCategory(String.valueOf(product.getCategory_id()));

                            if (apiClient.isNetworkAvailable()) {
                                new EquipmentMakeTask().execute(ApiConfig.ApiEndpoints.GET_MAKE, selectedCategoryId);
                            } else {
                                Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                    }
                    if (categorySelectCount != 0) {
                        Toast.makeText(context, getResources().getString(R.string.you_can_not_edit_while_edit), Toast.LENGTH_SHORT).show();
                    }
                    categorySelectCount++;
                } else {
                    // Add mode, or edit mode at the placeholder, reads the position from the
                    // spinner itself.
                    if (parent.getSelectedItemPosition() != 0) {
                        selectedCategoryId = categories.get(parent.getSelectedItemPosition()).getId();
                        boolean noEditEpc = false;
                        boolean noEditLumpsum = false;
                        if (epcType.equals("2")) {
                            if (addType == 2 && selectedCategoryId.equals("10001")) {
                                noEditEpc = true;
                            }
                        }

                        if (epcType.equals("1")) {
                            if (addType == 2 && selectedCategoryId.equals("10001") && lumpsumSelected) {
                                noEditLumpsum = true;
                            }
                        }

                        // Category 10002 is always refused. 10001 is refused for addType 2 on
                        // epcType "2", or on epcType "1" with lumpsum. The spinner jumps back,
                        // which fires this listener again with the earlier position.
                        if (noEditEpc || noEditLumpsum || selectedCategoryId.equals("10002")) {
                            spCategory.setSelection(previousCategoryPosition);
                            Toast.makeText(context, getResources().getString(R.string.you_can_not_select_module), Toast.LENGTH_SHORT).show();
                        } else {
                            previousCategoryPosition = position;
                            updateFieldsForCategory(selectedCategoryId);
                            if (apiClient.isNetworkAvailable()) {
                                new EquipmentMakeTask().execute(ApiConfig.ApiEndpoints.GET_MAKE, selectedCategoryId);
                            } else {
                                Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Back at the placeholder: the category is cleared, so saving is blocked
                        // until a real category is picked.
                        previousCategoryPosition = 0;
                        selectedCategoryId = null;
                        edDescription.setVisibility(View.VISIBLE);
                        llAdditionalCharges.setVisibility(View.GONE);
                    }

                    // Rebuilding the item codes on every add-mode selection also resets the
                    // item-code spinner to its placeholder. Its listener then clears the name,
                    // description and price.
                    loadItemCodes(position, false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // txtDelete visibility is set after applyPermissions, so only the CANEDIT flag decides
        // whether Delete/Cancel is shown.
        applyPermissions(llMain, permissions);
        txtDelete.setVisibility(permissions.getCANEDIT() ? View.VISIBLE : View.GONE);
    }

    /**
     * Save checks the category and item code first, then asks for confirmation. Delete either
     * removes the saved product or abandons the new one.
     */
    @OnClick({R.id.txtSave, R.id.txtDelete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtSave:
                if (validateSelection(unitMode)) {
                    confirmSave();
                }
                break;

            case R.id.txtDelete:
                onDeleteClicked();
                break;
        }
    }

    /**
     * Shared listener for the five simple spinners. Tax and discount changes recompute the amounts
     * at once. Make and item-code changes update fields that are read at save time.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spTaxType:
                taxTypeId = taxTypes.get(position).getId();
                recalculatePrice();
                break;

            // Only stores the chosen unit id; the network check here shows a toast and does
            // nothing else.
            case R.id.spUnitOfMesurement:
                unitOfMeasure = unitOfMeasures.get(position).getId();
                if (!apiClient.isNetworkAvailable()) {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
                unitSelectionCount++;
                break;

            case R.id.spDisscountType:
                discountTypeId = discountTypes.get(position).getId();
                discountType = discountTypes.get(position).getName();
                recalculatePrice();
                break;

            case R.id.spMake:
                // Guarded because a selection can arrive while makes has been cleared or refilled.
                // On failure no make name is sent.
                try {
                    makes.get(position).getId();
                    makeName = makes.get(position).getName();
                } catch (Exception e) {
                    e.printStackTrace();
                    makeName = "";
                }
                break;
            // A real item code fetches its detail into the form. The placeholder, once a category
            // is set, clears the name, description and price, and locks the unit and name fields
            // until a detail arrives.
            case R.id.spItemCode:
                itemCode = position != 0 ? itemCodeOptions.get(position).getName() : "";
                if (position > 0) {
                    new ItemCodeDetailTask().execute(ApiConfig.ApiEndpoints.GET_ITEM_CODE_DETAIL, itemCodeOptions.get(position).getName());
                } else {
                    if (position == 0) {
                        if (selectedCategoryId != null && selectedCategoryId.length() > 0) {
                            edEquipmentName.setText("");
                            edDescription.setText("");
                            edPrice.setText("0");
                            makeName = "";

                            spUnitOfMesurement.setEnabled(false);
                            spUnitOfMesurement.setClickable(false);

                            edEquipmentName.setEnabled(false);

                            edEquipmentName.setBackground(getResources().getDrawable(R.drawable.edittext_demo_gray));

                            updateFieldsForCategory(selectedCategoryId);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The host must be ProfessionalHomePage: the cast reaches its title and tab views to restore
     * the list screen's title and keep the tabs hidden.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.homeTitle.setText(getString(R.string.commercial_one));
            activity.tabsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The title shows the product's equipment name while editing, or the add-equipment text while
     * adding.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            if (product != null)
                activity.homeTitle.setText(product.getEqp_name());
            else
                activity.homeTitle.setText(getString(R.string.add_equipment));

            activity.tabsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets labels, row visibility and unitMode for a category id. Categories 10001, 10002, 10008,
     * 10009, 10011 and 10012 set unitMode 3. Categories 10003, 10004 and 10010 set 1; 10005 to
     * 10007 set 2; 10013 sets 4 and hides the quantity row. Only 10001 and 10002 show the watt
     * row. Any other id leaves unitMode unchanged.
     */
    private void updateFieldsForCategory(final String categoryId) {
        switch (categoryId) {
            case "10001":
                textViewQuantityInUnit.setText(R.string.qty_in_unit);
                txtPrice.setText(R.string.price_in_percentage);
                llWatt.setVisibility(View.VISIBLE);
                edDescription.setVisibility(View.VISIBLE);
                llQuantity.setVisibility(View.VISIBLE);
                llAdditionalCharges.setVisibility(View.GONE);

                textViewText.setText(R.string.equipment_name);
                textView_wp.setText(R.string.rating);
                unitMode = 3;
                setEditVisibility(hideUnitPrice);
                break;
            case "10002":
                textViewQuantityInUnit.setText(R.string.qty_in_unit);
                txtPrice.setText(R.string.price_in_percentage);
                llWatt.setVisibility(View.VISIBLE);
                edDescription.setVisibility(View.VISIBLE);
                llQuantity.setVisibility(View.VISIBLE);
                llAdditionalCharges.setVisibility(View.GONE);

                textViewText.setText(R.string.equipment_name);
                textView_wp.setText(R.string.rating);
                unitMode = 3;
                setEditVisibility(hideUnitPrice);
                break;
            case "10003":
                textViewQuantityInUnit.setText(R.string.quantity_in_kg);
                txtPrice.setText(R.string.price_in_percentage);
                llWatt.setVisibility(View.GONE);
                edDescription.setVisibility(View.VISIBLE);
                llQuantity.setVisibility(View.VISIBLE);
                llAdditionalCharges.setVisibility(View.GONE);

                textViewText.setText(R.string.equipment_name);
                textView_wp.setText(R.string.rating);
                unitMode = 1;
                setEditVisibility(hideUnitPrice);
                break;

            case "10004":
                // The later setEditVisibility(hideUnitPrice) in this case overrides this call, so
                // hideUnitPrice alone decides the price rows.
                setEditVisibility(false);
                textViewQuantityInUnit.setText(R.string.qty_in_unit);
                txtPrice.setText(R.string.price_in_percentage);
                llWatt.setVisibility(View.GONE);
                edDescription.setVisibility(View.VISIBLE);
                llQuantity.setVisibility(View.VISIBLE);
                llAdditionalCharges.setVisibility(View.GONE);

                textViewText.setText(R.string.equipment_name);
                textView_wp.setText(R.string.rating);
                unitMode = 1;
                setEditVisibility(hideUnitPrice);
                break;

            case "10005":
                setEditVisibility(false);
                textViewQuantityInUnit.setText(R.string.qty_in_unit);
                txtPrice.setText(R.string.price_in_percentage);
                llWatt.setVisibility(View.GONE);
                edDescription.setVisibility(View.VISIBLE);
                llQuantity.setVisibility(View.VISIBLE);
                llAdditionalCharges.setVisibility(View.GONE);

                textViewText.setText(R.string.equipment_name);
                unitMode = 2;
                setEditVisibility(hideUnitPrice);
                break;

            case "10006":
                setEditVisibility(false);
                textViewQuantityInUnit.setText(R.string.qty_in_unit);
                txtPrice.setText(R.string.price_in_percentage);
                llWatt.setVisibility(View.GONE);
                edDescription.setVisibility(View.VISIBLE);
                llQuantity.setVisibility(View.VISIBLE);
                llAdditionalCharges.setVisibility(View.GONE);

                textViewText.setText(R.string.equipment_name);
                unitMode = 2;
                setEditVisibility(hideUnitPrice);
                break;

            case "10007":
                setEditVisibility(false);
                textViewQuantityInUnit.setText(R.string.qty_in_unit);
                txtPrice.setText(R.string.price_in_percentage);
                llWatt.setVisibility(View.GONE);
                edDescription.setVisibility(View.VISIBLE);
                llQuantity.setVisibility(View.VISIBLE);
                llAdditionalCharges.setVisibility(View.GONE);

                textViewText.setText(R.string.equipment_name);
                unitMode = 2;
                setEditVisibility(hideUnitPrice);
                break;

            case "10008":
                setEditVisibility(false);
                textViewQuantityInUnit.setText(R.string.qty_in_unit);
                txtPrice.setText(R.string.price_in_percentage);
                llWatt.setVisibility(View.GONE);
                edDescription.setVisibility(View.VISIBLE);
                llQuantity.setVisibility(View.VISIBLE);
                llAdditionalCharges.setVisibility(View.GONE);

                textViewText.setText(R.string.equipment_name);
                textView_wp.setText(R.string.rating);
                unitMode = 3;
                setEditVisibility(hideUnitPrice);
                break;

            case "10009":
                setEditVisibility(false);
                textViewQuantityInUnit.setText(R.string.qty_in_unit);
                txtPrice.setText(R.string.price_in_percentage);
                llWatt.setVisibility(View.GONE);
                edDescription.setVisibility(View.VISIBLE);
                llQuantity.setVisibility(View.VISIBLE);
                llAdditionalCharges.setVisibility(View.GONE);

                textViewText.setText(R.string.equipment_name);
                textView_wp.setText(R.string.rating);
                unitMode = 3;
                setEditVisibility(hideUnitPrice);
                break;

            case "10010":
                setEditVisibility(false);
                textViewQuantityInUnit.setText(R.string.qty_in_unit);
                txtPrice.setText(R.string.price_in_percentage);
                llWatt.setVisibility(View.GONE);
                edDescription.setVisibility(View.VISIBLE);
                llQuantity.setVisibility(View.VISIBLE);
                llAdditionalCharges.setVisibility(View.GONE);

                textViewText.setText(R.string.equipment_name);
                textView_wp.setText(R.string.rating);
                unitMode = 1;
                setEditVisibility(hideUnitPrice);
                break;

            case "10011": {
                setEditVisibility(false);
                textViewQuantityInUnit.setText(R.string.qty_in_unit);
                txtPrice.setText(R.string.price_in_percentage);
                llWatt.setVisibility(View.GONE);
                edDescription.setVisibility(View.VISIBLE);
                llQuantity.setVisibility(View.VISIBLE);
                llAdditionalCharges.setVisibility(View.GONE);

                textViewText.setText(R.string.equipment_name);
                textView_wp.setText(R.string.rating);
                unitMode = 3;
                setEditVisibility(hideUnitPrice);
                break;
            }
            case "10012": {
                setEditVisibility(false);
                textViewQuantityInUnit.setText(R.string.qty_in_unit);
                txtPrice.setText(R.string.price_in_percentage);
                llWatt.setVisibility(View.GONE);
                edDescription.setVisibility(View.VISIBLE);
                llQuantity.setVisibility(View.VISIBLE);
                llAdditionalCharges.setVisibility(View.GONE);

                textViewText.setText(R.string.equipment_name);
                textView_wp.setText(R.string.rating);
                unitMode = 3;
                setEditVisibility(hideUnitPrice);
                break;
            }
            case "10013": {
                setEditVisibility(false);
                textViewQuantityInUnit.setText(R.string.qty_in_unit);
                txtPrice.setText(R.string.price_in_percentage);
                llWatt.setVisibility(View.GONE);
                edDescription.setVisibility(View.VISIBLE);
                llQuantity.setVisibility(View.GONE);
                llAdditionalCharges.setVisibility(View.GONE);

                // The name label for this category is a fixed literal, not a string resource.
                textViewText.setText("Text");
                textView_wp.setText(R.string.rating);
                unitMode = 4;
                setEditVisibility(hideUnitPrice);
                break;
            }
            // Unknown ids, including the placeholder, only restore the description and hide the
            // additional-charges block.
            default:
                edDescription.setVisibility(View.VISIBLE);
                llAdditionalCharges.setVisibility(View.GONE);
        }

    }

    /**
     * true hides, false shows, the unit price, HSN code, tax, discount and both base-price rows
     * together.
     */
    private void setEditVisibility(boolean b) {
        llUnitPrice.setVisibility(b ? View.GONE : View.VISIBLE);
        llHsnCode.setVisibility(b ? View.GONE : View.VISIBLE);
        llTax.setVisibility(b ? View.GONE : View.VISIBLE);
        llDiscount.setVisibility(b ? View.GONE : View.VISIBLE);
        llbasePriice1.setVisibility(b ? View.GONE : View.VISIBLE);
        llbasePriice2.setVisibility(b ? View.GONE : View.VISIBLE);

    }

    /**
     * Keeps the computed amounts in step with the five numeric fields.
     */
    private class QuantityTextWatcher implements TextWatcher {
        private final EditText editText;

        QuantityTextWatcher(EditText editText) {
            this.editText = editText;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * An emptied field triggers nothing, so the shown amounts keep their last values until a
         * digit is typed again.
         */
        public void afterTextChanged(Editable s) {
            if (s.length() != 0) {
                switch (editText.getId()) {
                    case R.id.edWatt:
                        // Uses the product's categoryId field, not selectedCategoryId, so this
                        // applies only in edit mode for category 10001.
                        boolean updateByWattForEpc = false;
                        boolean updateByWattForLumpsum = false;

                        if (epcType.equals("2")) {
                            if (categoryId == 10001) {
                                updateByWattForEpc = true;
                            }
                        }

                        if (epcType.equals("1")) {
                            if (categoryId == 10001 && lumpsumSelected) {
                                updateByWattForLumpsum = true;
                            }
                        }
                        if (updateByWattForEpc || updateByWattForLumpsum) {
                            updateQuantity();
                        }

                        if (edWatt.getText().toString().length() != 0)
                            recalculatePrice();
                        break;
                    case R.id.edQuantity:
                        if (edQuantity.getText().toString().length() != 0)
                            recalculatePrice();
                        break;
                    case R.id.edPrice:
                        if (edPrice.getText().toString().length() != 0)
                            recalculatePrice();
                        break;
                    case R.id.edDiscount:
                        if (edDiscount.getText().toString().length() != 0)
                            recalculatePrice();
                        break;
                    case R.id.edTax:
                        if (edTax.getText().toString().length() != 0)
                            recalculatePrice();
                        break;
                }
            }
        }
    }

    /**
     * Derives a whole module count from the project capacity and the module watt value, and locks
     * the quantity field. Example: capacity "5" gives 5000 W; watt 330 gives 5000 / 330 = 15.15,
     * which rounds to 15.
     */
    private void updateQuantity() {
        edQuantity.setEnabled(false);
        edQuantity.setBackground(getResources().getDrawable(R.drawable.edittext_demo_gray));
        String watt = "1";
        // Watt is read only for category 10001. Otherwise the divisor stays 1, so the quantity
        // equals the capacity in watts.
        if (edWatt.getText().toString().trim().length() > 0 && selectedCategoryId.equalsIgnoreCase("10001")) {
            watt = edWatt.getText().toString().trim();
        }
        double capacity = 0.0;
        double modulePower = 1.0;
        try {
            // A zero or negative watt value keeps the divisor at 1, which avoids dividing by zero.
            if (Double.parseDouble(watt) > 0)
                modulePower = Double.parseDouble(watt);

            capacity = Double.parseDouble(projectCapacity);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast truncates: capacity 2.0005 gives 2000.5, stored as 2000.
        int capacityInWatt = (int) (capacity * 1000);
        int quantity = (int) Math.round(capacityInWatt / modulePower);
        edQuantity.setText(quantity + "");
    }

    /**
     * Reads the five fields with empty ones treated as defaults, then fills the base, tax and
     * total fields. Example with tax type "1", quantity 2, price 100, 10 % discount and 18 % tax:
     * base 200, then 180; tax 32.40; total 212.40.
     */
    private void recalculatePrice() {
        double quantity = 0, wattage = 1, price = 0, discount = 0, tax = 0;
        double basePriceAmount = 0, taxAmount = 0, totalPriceAmount = 0;
        try {
            if (edQuantity.getText().toString().trim().length() != 0)
                quantity = Double.parseDouble(edQuantity.getText().toString().trim());
            // Wattage multiplies the price only for category 10001; for others it stays 1.
            if (edWatt.getText().toString().trim().length() != 0 && selectedCategoryId.equalsIgnoreCase("10001"))
                wattage = Double.parseDouble(edWatt.getText().toString().trim());
            if (edPrice.getText().toString().trim().length() != 0)
                price = Double.parseDouble(edPrice.getText().toString().trim());
            if (edDiscount.getText().toString().trim().length() != 0)
                discount = Double.parseDouble(edDiscount.getText().toString().trim());
            if (edTax.getText().toString().trim().length() != 0)
                tax = Double.parseDouble(edTax.getText().toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tax-inclusive example: price 118, quantity 1, tax 18 gives 118 × 100 / 118 = 100 before
        // discount.
        if (taxTypeId.equals("1")) {
            basePriceAmount = wattage * quantity * price;
        } else {
            // price includes tax: take the tax share out before the discount
            basePriceAmount = price * quantity * wattage * (100 / (tax + 100));
        }

        // A flat discount can push the base below zero; nothing clamps it.
        if (discountType.equals("%")) {
            basePriceAmount = basePriceAmount - ((discount * basePriceAmount) / 100);
        } else {
            basePriceAmount = basePriceAmount - discount;
        }

        // Tax is charged on the amount after discount.
        taxAmount = (tax * basePriceAmount) / 100;
        totalPriceAmount = basePriceAmount + taxAmount;

        etBasePrice.setText(formatAmount(basePriceAmount));
        etTaxPrice.setText(formatAmount(taxAmount));
        etTotalPrice.setText(formatAmount(totalPriceAmount));
    }

    /**
     * Downloads the equipment categories, fills the category spinner and, in edit mode, preselects
     * the product's category.
     */
    private class CategoryLoadTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(),
                    "Please Wait...");
            progressDialog.show();
        }

        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            // The request carries only a random five-character string.
            map.putValue("random", ApiClient.randomString(5));

            String json = "" + apiClient.toJson(map);
            // Each request in this class is serialized, signed by requestHelper and posted with
            // the saved "token".
            String requestBody = apiClient.requestHelper.sign(json);
            return apiClient.postForm(params[0], map, requestBody, prefs.getValue(context, "token"));
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            JSONObject obj;
            try {
                obj = new JSONObject(result);
                System.out.println("DeleteProduct=" + obj.toString());

                if (obj.getString("type").equals("ok")) {
                    JSONArray array = obj.getJSONArray("result");
                    final Gson objGsonBuilder = new GsonBuilder().create();
                    // Cleared first so a repeat load does not duplicate categories. categories
                    // itself is appended to, not cleared.
                    equipmentCategories.clear();
                    equipmentCategories.addAll((Collection) objGsonBuilder.fromJson(array.toString(), (new TypeToken<List<EquipmentCategory>>() {
                    }.getType())));

                    // Placeholder at index 0 keeps each later position one ahead of its
                    // equipmentCategories index.
                    Category category = new Category();
                    category.setId("00");
                    category.setName(getString(R.string.select_category));
                    categories.add(category);

                    for (int i = 0; i < equipmentCategories.size(); i++) {
                        category = new Category();
                        category.setId("" + equipmentCategories.get(i).getId());
                        category.setName(equipmentCategories.get(i).getName());
                        categories.add(category);
                    }

                    CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(getActivity(), categories);
                    spCategory.setAdapter(adapter);

                    // The delay lets the new adapter settle before the selection. That selection
                    // runs the listener's edit branch, which loads the item codes and makes.
                    if (product != null) {
                        for (int i = 0; i < categories.size(); i++) {
                            if (product.getCategory_id() == Integer.parseInt(categories.get(i).getId())) {
                                final int position = i;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        spCategory.setSelection(position);
                                    }
                                }, 500);
                                selectedCategoryId = String.valueOf(product.getCategory_id());
                                updateFieldsForCategory(String.valueOf(product.getCategory_id()));
                                break;
                            }
                        }
                    }

                } else if (obj.has("status_code") && obj.getString("status_code").equals("403")) {
                    Toast.makeText(context,
                            obj.getString("msg"),
                            Toast.LENGTH_SHORT)
                            .show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context,
                            obj.getString("msg"),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after both success and parse failure, so the loading dialog never stays open on
            // a bad reply.
            progressDialog.dismiss();

        }
    }

    /**
     * Arguments are endpoint, project id and breakup id, in that order.
     */
    private class DeleteProductTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(),
                    "Please Wait...");
            progressDialog.show();
        }

        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("proj_id", params[1]);
            map.putValue("breakup_id", params[2]);
            String json = "" + apiClient.toJson(map);
            String requestBody = apiClient.requestHelper.sign(json);
            return apiClient.postForm(params[0], map, requestBody, prefs.getValue(context, "token"));
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("DeleteProduct=" + result);

            JSONObject obj = null;
            try {
                obj = new JSONObject(result);
                // On success the target fragment gets RESULT_OK with refreshData, then this screen
                // is popped. Without a target fragment, only the toast shows.
                if (obj.getString("type").equals("ok")) {
                    Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), FragmentNewCommercial.class);
                    if (getTargetFragment() != null) {
                        intent.putExtra("refreshData", true);
                        intent.putExtra("header_title", getString(R.string.work_order));
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                        getFragmentManager().popBackStack();
                    }
                } else if (obj.has("status_code") && obj.getString("status_code").equals("403")) {
                    Toast.makeText(context,
                            obj.getString("msg"),
                            Toast.LENGTH_SHORT)
                            .show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the data_breakup JSON from the form. true sends it to SAVE_PRODUCT through
     * SaveProductTask; false sends it to CHECK_PRODUCT through SubmitProductTask, whose reply can
     * lead back here with true.
     */
    private void saveProduct(boolean showConfirmation) {
        if (product != null) {
            if (apiClient.isNetworkAvailable()) {
                JSONObject dataBreakup = new JSONObject();
                try {
                    // A make chosen from the dropdown replaces the typed equipment name.
                    if (makeName != null && !makeName.equals("")) {
                        dataBreakup.put("eqp_name", makeName);
                    } else {
                        dataBreakup.put("eqp_name", edEquipmentName.getText().toString());
                    }
                    dataBreakup.put("price", edPrice.getText().toString());
                    // Empty fields fall back: units to "1", tax to "0", and wp to "1" unless the
                    // category is 10001.
                    dataBreakup.put("units", (edQuantity.getText().toString().trim().length() > 0 ? edQuantity.getText().toString().trim() : "1"));
                    dataBreakup.put("wp", (edWatt.getText().toString().trim().length() > 0 && selectedCategoryId.equalsIgnoreCase("10001") ? edWatt.getText().toString().trim() : "1"));
                    dataBreakup.put("tax", (edTax.getText().toString().trim().length() > 0 ? edTax.getText().toString().trim() : "0"));
                    dataBreakup.put("discount", edDiscount.getText().toString());
                    // In edit mode the description is trimmed; in add mode it is sent as typed.
                    dataBreakup.put("description", edDescription.getText().toString().trim());
                    dataBreakup.put("tax_type", taxTypeId);
                    dataBreakup.put("hsncode", etHSNCode.getText().toString().trim());
                    dataBreakup.put("discount_type", discountTypeId);
                    dataBreakup.put("unit_measurement", unitOfMeasure);
                    dataBreakup.put("item_code", itemCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Both tasks take their arguments in the same order. Each task reads its positions
                // as given.
                if (showConfirmation) {
                    new SaveProductTask(true).execute(ApiConfig.ApiEndpoints.SAVE_PRODUCT, "1", projectId, epcType, selectedCategoryId, dataBreakup.toString(), product.getBreakup_id() + "");
                } else {
                    new SubmitProductTask(true).execute(ApiConfig.ApiEndpoints.CHECK_PRODUCT, "1", projectId, epcType, selectedCategoryId, dataBreakup.toString(), product.getBreakup_id() + "");
                }
            } else {
                Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (apiClient.isNetworkAvailable()) {

                JSONObject dataBreakup = new JSONObject();
                try {
                    if (makeName != null && !makeName.equals("")) {
                        dataBreakup.put("eqp_name", makeName);
                    } else {
                        dataBreakup.put("eqp_name", edEquipmentName.getText().toString());
                    }
                    dataBreakup.put("price", edPrice.getText().toString());
                    dataBreakup.put("units", (edQuantity.getText().toString().trim().length() > 0 ? edQuantity.getText().toString().trim() : "1"));
                    dataBreakup.put("wp", (edWatt.getText().toString().trim().length() > 0 && selectedCategoryId.equalsIgnoreCase("10001") ? edWatt.getText().toString().trim() : "1"));
                    dataBreakup.put("tax", (edTax.getText().toString().trim().length() > 0 ? edTax.getText().toString().trim() : "0"));
                    dataBreakup.put("discount", edDiscount.getText().toString());
                    dataBreakup.put("description", edDescription.getText().toString());
                    dataBreakup.put("tax_type", taxTypeId);
                    dataBreakup.put("hsncode", etHSNCode.getText().toString().trim());
                    dataBreakup.put("discount_type", discountTypeId);
                    dataBreakup.put("unit_measurement", unitOfMeasure);
                    dataBreakup.put("item_code", itemCode);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // With no product there is no breakup id. Six arguments go out and the task flag
                // is false, so index 6 is never read.
                if (showConfirmation) {
                    new SaveProductTask(false).execute(ApiConfig.ApiEndpoints.SAVE_PRODUCT, "1", projectId, epcType, selectedCategoryId, dataBreakup.toString());
                } else {
                    new SubmitProductTask(false).execute(ApiConfig.ApiEndpoints.CHECK_PRODUCT, "1", projectId, epcType, selectedCategoryId, dataBreakup.toString());
                }
            } else {
                Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the makes for a category id. It then picks whether the user sees the make dropdown
     * or the free-text equipment name.
     */
    private class EquipmentMakeTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(),
                    "Please Wait...");
            progressDialog.show();
        }

        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("category_id", params[1]);
            String json = "" + apiClient.toJson(map);
            String requestBody = apiClient.requestHelper.sign(json);
            return apiClient.postForm(params[0], map, requestBody, prefs.getValue(context, "token"));
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            JSONObject obj = null;
            try {
                obj = new JSONObject(result);
                System.out.println("Find_make:" + obj.toString());
                if (obj.getString("type").equals("ok")) {
                    JSONArray jsonArray = obj.getJSONArray("result");
                    // Cleared each time so makes only ever holds one category's list, headed by
                    // the placeholder.
                    makes.clear();
                    Category categoryA = new Category();
                    categoryA.setId("0");
                    categoryA.setName("Select Equipment Name");
                    makes.add(categoryA);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        categoryA = new Category();
                        categoryA.setId(jsonArray.getJSONObject(i).getString("id"));
                        categoryA.setName(jsonArray.getJSONObject(i).getString("text"));
                        makes.add(categoryA);
                    }
                    // At least one real make shows the dropdown; with only the placeholder, the
                    // name is typed instead.
                    if (makes.size() - 1 > 0) {
                        llEquipmentName.setVisibility(View.GONE);
                        rlEquipmentDropDown.setVisibility(View.VISIBLE);
                    } else {
                        llEquipmentName.setVisibility(View.VISIBLE);
                        rlEquipmentDropDown.setVisibility(View.GONE);
                    }
                } else if (obj.has("status_code") && obj.getString("status_code").equals("403")) {
                    Toast.makeText(context,
                            obj.getString("msg"),
                            Toast.LENGTH_SHORT)
                            .show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Fills the form from an item-code detail. A negative make id leaves the unit and name fields
     * editable (white background); zero or more locks them grey. The make and unit spinners are
     * then set to the detail's values.
     */
    private void fillItemCodeDetail(ItemCodeDetail itemCodeDetail) {
        boolean disableFieldResult = itemCodeDetail.getMakeid() >= 0 ? false : true;

        spUnitOfMesurement.setEnabled(disableFieldResult);
        spUnitOfMesurement.setClickable(disableFieldResult);

        edEquipmentName.setEnabled(disableFieldResult);
        edEquipmentName.setText(itemCodeDetail.getItemName());
        edWatt.setText(itemCodeDetail.getRating());
        etHSNCode.setText(itemCodeDetail.getHsncode());

        if (disableFieldResult) {
            edEquipmentName.setBackground(getResources().getDrawable(R.drawable.edittext_demo));
        } else {
            edEquipmentName.setBackground(getResources().getDrawable(R.drawable.edittext_demo_gray));
        }

        // Only epcType "2" takes the price from the item code's rate, with the same lock rule as
        // the name.
        if (epcType.equals("2")) {
            edPrice.setEnabled(disableFieldResult);
            edPrice.setText(itemCodeDetail.getRate());

            if (disableFieldResult) {
                edPrice.setBackground(getResources().getDrawable(R.drawable.edittext_demo));
            } else {
                edPrice.setBackground(getResources().getDrawable(R.drawable.edittext_demo_gray));
            }
        }

        // Skipped right after an edit-mode preselect, so the saved description survives. Any later
        // item-code choice overwrites it.
        if (isFirstLoad) {
            edDescription.setText(itemCodeDetail.getItemDescription());
        }
        isFirstLoad = true;

        // The make dropdown appears only for a positive make id.
        rlEquipmentDropDown.setVisibility(itemCodeDetail.getMakeid() > 0 ? View.VISIBLE : View.GONE);
        CategoryAdapter makeAdapter = new CategoryAdapter(getActivity(), makes);
        spMake.setAdapter(makeAdapter);
        // No break, so the last make whose id matches wins. makeName takes the detail's make name,
        // which then becomes eqp_name on save.
        for (int m = 0; makes.size() > m; m++) {
            if (makes.get(m).getId().equalsIgnoreCase(String.valueOf(itemCodeDetail.getMakeid()))) {
                makeName = String.valueOf(itemCodeDetail.getMakeid());
                makeName = itemCodeDetail.getMakeName();
                spMake.setSelection(m);
            }
        }
        // The make spinner stays locked whether or not a match was found.
        spMake.setEnabled(false);
        spMake.setClickable(false);

        // Unit ids are compared as strings, ignoring case. With no match, the spinner and
        // unitOfMeasure keep their values.
        for (int opt = 0; unitOfMeasures.size() > opt; opt++) {
            if (unitOfMeasures.get(opt).getId().equalsIgnoreCase(itemCodeDetail.getUnitOfMeasure() + "")) {
                unitOfMeasure = itemCodeDetail.getUnitOfMeasure();
                spUnitOfMesurement.setSelection(opt);
                break;
            }
        }
    }

    /**
     * equipmentId is a category spinner position, not an id. Position 3 lists the item codes of
     * equipmentCategories index 2, while position 0 leaves only the placeholder.
     */
    private void loadItemCodes(int equipmentId, boolean fillPrice) {
        itemCodeOptions.clear();
        Category category = new Category();
        category.setId("00");
        category.setName(getString(R.string.select_item_code));
        itemCodeOptions.add(category);
        if (equipmentId > 0) {
            if (equipmentCategories.get(equipmentId - 1).getItemCodeDetail().size() > 0) {
                for (int i = 0; i < equipmentCategories.get(equipmentId - 1).getItemCodeDetail().size(); i++) {
                    category = new Category();
                    category.setId(i + "");
                    category.setName(equipmentCategories.get(equipmentId - 1).getItemCodeDetail().get(i).getItemCode());
                    itemCodeOptions.add(category);
                }

            }
        }
        CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(getActivity(), itemCodeOptions);
        // A new adapter resets the spinner to position 0, which fires the item-code placeholder
        // branch of onItemSelected.
        spItemCode.setAdapter(adapter);

        // In edit mode, selects the product's saved item code. That fetches its detail while
        // keeping the saved description.
        if (fillPrice) {
            for (int k = 0; itemCodeOptions.size() > k; k++) {
                if (productItemCode != null && itemCodeOptions.get(k).getName().equalsIgnoreCase(productItemCode)) {
                    isFirstLoad = false;
                    spItemCode.setSelection(k);
                    break;
                }
            }
        }
    }

    /**
     * Fetches the detail for one item code name and passes it to fillItemCodeDetail.
     */
    private class ItemCodeDetailTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(),
                    "Please Wait...");
            progressDialog.show();
        }

        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("item_code", params[1]);
            String json = "" + apiClient.toJson(map);
            String requestBody = apiClient.requestHelper.sign(json);
            return apiClient.postForm(params[0], map, requestBody, prefs.getValue(context, "token"));
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            JSONObject obj = null;
            Log.e("getitemcodedetail: ",""+result);
            try {
                obj = new JSONObject(result);
                if (obj.getString("type").equals("ok")) {
                    JSONObject resultObj = obj.getJSONObject("result");
                    // The single result object is wrapped in an array so it can reuse the
                    // list-based Gson parse; index 0 is the detail.
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(resultObj);
                    final Gson objGsonBuilder = new GsonBuilder().create();
                    itemCodeDetails.clear();
                    itemCodeDetails.addAll((Collection) objGsonBuilder.fromJson(jsonArray.toString(), (new TypeToken<List<ItemCodeDetail>>() {
                    }.getType())));
                    fillItemCodeDetail(itemCodeDetails.get(0));
                } else if (obj.has("status_code") && obj.getString("status_code").equals("403")) {
                    Toast.makeText(context,
                            obj.getString("msg"),
                            Toast.LENGTH_SHORT)
                            .show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            progressDialog.dismiss();

        }
    }

    /**
     * While editing, asks before deleting the saved entry through DeleteProductTask. While adding,
     * asks before leaving without saving.
     */
    private void onDeleteClicked() {
        if (product != null) {
            if (apiClient.isNetworkAvailable()) {
                apiClient.showTitledDialog(getActivity(), -1, "Really want to delete?",
                        R.string.cancel, R.string.delete, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction action) {
                                new DeleteProductTask().execute(new String[]{ApiConfig.ApiEndpoints.DELETE_PRODUCT, projectId, String.valueOf(product.getBreakup_id())});
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction action) {
                                dialog.dismiss();
                            }
                        });
            } else {
                Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
            }
        } else {
            apiClient.showTitledDialog(getActivity(), -1, "Really want to cancel?",
                    R.string.cancel, R.string.ok, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            getFragmentManager().popBackStack();
                        }
                    }, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Sends the form to the check endpoint. The reply decides whether to save at once or first
     * show the server's confirmation message.
     */
    private class SubmitProductTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;
        boolean hasBreakupId;

        public SubmitProductTask(boolean hasBreakupId) {
            this.hasBreakupId = hasBreakupId;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(),
                    "Please Wait...");
            progressDialog.show();
        }

        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("submit", params[1]);
            map.putValue("proj_id", params[2]);
            map.putValue("epc_type", params[3]);
            map.putValue("category_id", params[4]);
            map.putValue("data_breakup", params[5]);
            // item_code is sent twice: as this form field, from the field at request time, and
            // inside data_breakup.
            map.putValue("item_code", itemCode);
            // params[6] exists only when the caller passes the breakup id (edit mode), so this flag
            // must match the argument count.
            if (hasBreakupId) {
                map.putValue("breakup_id", params[6]);
            }
            if (hasAdditionalData) {
                map.putValue("additional_data", "1");
            }


            String json = "" + apiClient.toJson(map);
            String requestBody = apiClient.requestHelper.sign(json);
            return apiClient.postForm(params[0], map, requestBody, prefs.getValue(context, "token"));
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("DeleteProduct=" + result);
            JSONObject obj = null;
            try {
                obj = new JSONObject(result);
                System.out.println("DeleteProduct=" + obj.toString());
                if (obj.getString("type").equals("ok")) {
                    // "0" means no confirmation is needed and the real save follows at once. Any
                    // other value shows confirmationMsg, and its Yes button saves.
                    if (obj.getString("confirmationBox").equals("0")) {
                        saveProduct(true);
                    } else {
                        showConfirmation(obj.getString("confirmationMsg"));
                    }
                } else if (obj.has("status_code") && obj.getString("status_code").equals("403")) {
                    Toast.makeText(context,
                            obj.getString("msg"),
                            Toast.LENGTH_SHORT)
                            .show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            progressDialog.dismiss();

        }
    }

    /**
     * Performs the real save. On success it hands RESULT_OK with refreshData to the target
     * fragment and pops this screen, both for edits and for new items.
     */
    private class SaveProductTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;
        boolean hasBreakupId;

        public SaveProductTask(boolean hasBreakupId) {
            this.hasBreakupId = hasBreakupId;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(),
                    "Please Wait...");
            progressDialog.show();
        }

        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("submit", params[1]);
            map.putValue("proj_id", params[2]);
            map.putValue("epc_type", params[3]);
            map.putValue("category_id", params[4]);
            map.putValue("data_breakup", params[5]);
            map.putValue("item_code", itemCode);
            if (hasBreakupId) {
                map.putValue("breakup_id", params[6]);
            }
            if (hasAdditionalData) {
                map.putValue("additional_data", "1");
            }

            String json = "" + apiClient.toJson(map);
            String requestBody = apiClient.requestHelper.sign(json);
            return apiClient.postForm(params[0], map, requestBody, prefs.getValue(context, "token"));
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("DeleteProduct=" + result);
            JSONObject obj = null;
            try {
                obj = new JSONObject(result);
                System.out.println("DeleteProduct=" + obj.toString());
                if (obj.getString("type").equals("ok")) {
                    if (hasBreakupId) {
                        Intent intent = new Intent(getActivity(), FragmentNewCommercial.class);
                        if (getTargetFragment() != null) {
                            intent.putExtra("refreshData", true);
                            intent.putExtra("header_title", getString(R.string.work_order));
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), FragmentNewCommercial.class);
                        if (getTargetFragment() != null) {
                            intent.putExtra("refreshData", true);
                            intent.putExtra("header_title", getString(R.string.work_order));
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                            getFragmentManager().popBackStack();
                        }
                    }
                } else if (obj.has("status_code") && obj.getString("status_code").equals("403")) {
                    Toast.makeText(context,
                            obj.getString("msg"),
                            Toast.LENGTH_SHORT)
                            .show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            progressDialog.dismiss();
        }
    }

    /**
     * The first confirmation before any request. Accepting it starts the check step, not the final
     * save.
     */
    private void confirmSave() {
        apiClient.showTitledDialog(getActivity(), -1, "Really want to save product?",
                R.string.cancel, R.string.save, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        saveProduct(false);
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Shows the server's confirmation text. Yes runs the real save; No just closes the dialog.
     */
    private void showConfirmation(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage(text);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                saveProduct(true);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.show();
    }

    /**
     * Save goes ahead only when a category is chosen and an item code is selected. Each failure
     * shows its own message.
     */
    private boolean validateSelection(int unitMode) {

        if (selectedCategoryId == null) {
            DialogUtils.showMessage(getActivity(), getString(R.string.err_please_select_category));
            return false;
        }

        if (itemCode == null || itemCode.equals("")) {
            DialogUtils.showMessage(getActivity(), getString(R.string.please_select_item_code));
            return false;
        }

        return true;
    }

}
