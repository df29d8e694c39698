/*
 * Shows a paged list of solar inquiries with keyword search, a filter dialog and row actions that
 * open other screens, dial a number, show a card image or delete. On view creation it first
 * downloads the filter options and keeps that raw response. Only after that does it request the
 * first page of inquiries, and the filter button does nothing until the response arrives. Filter
 * ids, capacities, keyword and page number live in fields that the search listeners, the filter
 * dialog and the spinner callback write, and FetchInquiriesTask reads them when it builds each
 * signed request. Every new search or filter clears the list and restarts at page 1, while
 * loadNextPage appends further pages until page_count is reached.
 */
package com.gartelor.ahasolar.professional;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.adapter.ProjectInquiryAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.ProjectInquiry;
import com.evotarsolar.app.R;
import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener for the five filter spinners and the filter button, and is
 * passed to ProjectInquiryAdapter so the adapter can reach onItemAction and loadNextPage.
 */
public class FragmentInquiryList extends SurveyFormFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener, BuildingClickListener {

  @BindView(R.id.recyclerInquiries)
  RecyclerView recyclerInquiries;
  @BindView(R.id.textViewNoRecordFound)
  TextView txtNoRecordFound;
  @BindView(R.id.fab_filter)
  FloatingActionButton fab_filter;
  /**
   * Rows handed to the adapter; every fetch path either clears this list before requesting page 1
   * or appends the next page to it, and updateEmptyState must follow a change so the adapter and
   * the empty view agree.
   */
  private ArrayList<ProjectInquiry> inquiries;
  ProjectInquiryAdapter inquiryAdapter;
  /**
   * These spinners exist only while a filter dialog is built; showFilterDialog looks them up again
   * each time it opens.
   */
  Spinner statusSpinner, coworkerSpinner, categorySpinner, prioritySpinner, assignToSpinner;
  /**
   * Option lists for the spinners, rebuilt from filterResponse on every dialog open; index 0 of
   * each is a placeholder with id "-1" added by addDefaultCategories.
   */
  private ArrayList<Category> coworkerList = new ArrayList<>();
  private ArrayList<Category> statusList = new ArrayList<>();
  private ArrayList<Category> categoryList = new ArrayList<>();
  private ArrayList<Category> priorityList = new ArrayList<>();
  private ArrayList<Category> assignToList = new ArrayList<>();
  /**
   * Current filter ids sent with each inquiry request; an empty string means no filter, since
   * picking a placeholder stores "" rather than "-1".
   */
  String coworkerId = "", statusId = "", categoryId = "", priorityId = "", assignToId = "";
  /**
   * Raw filter-list JSON kept from FetchFilterListTask; it stays null until that task finishes,
   * which keeps the filter dialog closed until then.
   */
  private String filterResponse;
  /**
   * Set from is_admin in the filter response; only the value "1" shows the admin spinner block in
   * the dialog.
   */
  private String isAdmin;
  /**
   * Capacity bounds come from the dialog text boxes and the keyword from the host search view; all
   * are sent as strings and are empty when unset.
   */
  String minCapacity = "", maxCapacity = "", searchKeyword = "";

  /**
   * Total pages reported by the server; it changes only when a response carries a page_count above
   * zero, so a later empty result keeps the earlier count.
   */
  private int pageCount = 0;
  /**
   * 1-based page to request next; FetchInquiriesTask reads it in the background when it builds the
   * form, not when the task is created.
   */
  private int currentPage = 1;

  // to show previous header title
  String previousScreenHeader = "";

  /**
   * Reads optional arguments; assignNotAssignEnqId preloads assignToId, so the very first fetch is
   * already filtered by it.
   */
  private void readArguments() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      previousScreenHeader = bundle.getString("previous_screen_header", "");
      //for receiving id for viewing only not yet assign enquiries
      assignToId = bundle.getString("assignNotAssignEnqId", "");
    }
  }


  /**
   * Passes the endpoint and filter values by position: index 0 is the endpoint and indexes 1 to 8
   * are coworker, min, max, status, category, keyword, priority and assign-to, which
   * FetchInquiriesTask reads by the same indexes. Index 1 is not read there; the coworker id is
   * taken from the field instead.
   */
  private void fetchInquiries(boolean showProgress) {
    new FetchInquiriesTask(showProgress).execute(ApiConfig.ApiEndpoints.GET_INQUIRIES,
        coworkerId, minCapacity, maxCapacity,
        statusId, categoryId, searchKeyword, priorityId, assignToId);

  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    View root = inflater.inflate(R.layout.fragment_inquiries, container, false);
    ButterKnife.bind(this, root);

    // Arguments must be read before setupList, because the first fetch started from there already
    // uses assignToId.
    readArguments();
    setupList();
    return root;
  }

  /**
   * Creates the list and adapter, then starts the filter-list request, whose completion triggers
   * the first inquiry fetch; without a network only a toast appears and nothing loads.
   */
  private void setupList() {
    inquiries = new ArrayList<>();

    inquiryAdapter = new ProjectInquiryAdapter(getActivity(), inquiries, this);
    recyclerInquiries.setAdapter(inquiryAdapter);

    if (apiClient.isNetworkAvailable()) {
      // Paging restarts at page 1 before the first fetch of this view.
      pageCount = 0;
      currentPage = 1;
      new FetchFilterListTask().execute(ApiConfig.ApiEndpoints.GET_INQUIRY_FILTER_LIST);
    } else {
      Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
    }

    // The search view is wired only when the host activity's class name matches exactly, so a
    // subclass of either home page gets no keyword search.
    if (!isProfessional) {
      if (getActivity() != null) {
        if (getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
          setupHomeSearch();
        }
      }
    } else {
      if (getActivity() != null) {
        if (getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {
          setupProfessionalSearch();
        }
      }
    }

    fab_filter.setOnClickListener(this);
  }

  /**
   * Builds a fresh full-screen dialog each time; the current filter fields are copied into its
   * controls, so reopening shows the last choices.
   */
  private void showFilterDialog() {

    final Dialog dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    dialog.setContentView(R.layout.filter_dialog_solar_inquries);
    Window window = dialog.getWindow();
    WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();

    // A copy of the window attributes is edited and set back, stretching the dialog to fill the
    // screen.
    wlp.copyFrom(window.getAttributes());
    wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    wlp.gravity = Gravity.CENTER;
    window.setAttributes(wlp);

    coworkerSpinner = (Spinner) dialog.findViewById(R.id.spinnerCoworker);
    statusSpinner = (Spinner) dialog.findViewById(R.id.spinnerStatus);
    categorySpinner = (Spinner) dialog.findViewById(R.id.spinnerCategory);
    prioritySpinner = (Spinner) dialog.findViewById(R.id.spinnerPriority);
    assignToSpinner = (Spinner) dialog.findViewById(R.id.spEnqAssignTo);
    LinearLayout linearLayout_spinner = (LinearLayout) dialog.findViewById(R.id.llSpiner);
    Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
    final EditText minCapacity1 = (EditText) dialog.findViewById(R.id.etMinCapacity);
    final EditText maxCapacity1 = (EditText) dialog.findViewById(R.id.etMaxCapacity);
    ImageView imageViewClose = (ImageView) dialog.findViewById(R.id.imageView_close);

    // Listeners are set before the adapters, so the selections made in bindSpinnerAdapters also
    // pass through onItemSelected and write the same ids back.
    coworkerSpinner.setOnItemSelectedListener(this);
    statusSpinner.setOnItemSelectedListener(this);
    categorySpinner.setOnItemSelectedListener(this);
    prioritySpinner.setOnItemSelectedListener(this);
    assignToSpinner.setOnItemSelectedListener(this);

    maxCapacity1.setText(maxCapacity);
    minCapacity1.setText(minCapacity);

    // The lists are parsed again on every open, and parsing must come before binding because the
    // adapters are built over these lists.
    parseFilterResponse();
    bindSpinnerAdapters();

    // A missing is_admin, for example when parsing failed, hides the block just as any value other
    // than "1" does.
    if (isAdmin != null) {
      if (isAdmin.equals("1")) {
        linearLayout_spinner.setVisibility(View.VISIBLE);
      } else {
        linearLayout_spinner.setVisibility(View.GONE);
      }
    } else {
      linearLayout_spinner.setVisibility(View.GONE);
    }

    imageViewClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    // Spinner ids were already stored as selections changed, so only the text boxes are read here;
    // empty or whitespace-only capacity text becomes "".
    btnSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
        maxCapacity = maxCapacity1.getText().toString().trim().length() > 0 ?
            maxCapacity1.getText().toString().trim() : "";
        minCapacity = minCapacity1.getText().toString().trim().length() > 0 ?
            minCapacity1.getText().toString().trim() : "";

        // Clearing and showing the empty state before the request means a failed or empty response
        // still leaves the list blank, and page 1 is requested anew.
        inquiries.clear();
        updateEmptyState();
        currentPage = 1;
        fetchInquiries(true);
      }
    });
    dialog.show();
  }

  /**
   * Sets focus and query text listeners on the home page search view to
   * search data through keyword.
   */
  private void setupHomeSearch() {

    // Gaining focus blanks the title; losing focus drops the keyword, collapses the search view,
    // restores the title and reloads page 1 with no keyword.
    homePage.installerSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (getActivity() != null) {
          if (hasFocus) {
            homePage.homeTitle.setText("");
          } else {
            searchKeyword = "";
            currentPage = 1;
            homePage.installerSearch.setIconified(true);
            homePage.homeTitle.setText(getString(R.string.solar_inquiries));

            inquiries.clear();
            fetchInquiries(true);
          }
        }
      }
    });
    homePage.installerSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String s) {
        // Each submit replaces the keyword and restarts from page 1; returning false leaves the
        // search view's own submit handling in place.
        searchKeyword = s;
        inquiries.clear();
        currentPage = 1;
        fetchInquiries(true);
        return false;
      }

      @Override
      public boolean onQueryTextChange(String s) {
        return false;
      }
    });

  }

  /**
   * Sets focus and query text listeners on the professional home page search view to
   * search data through keyword.
   */
  private void setupProfessionalSearch() {

    // Same behavior as the home-page search, but the focus handler casts the current activity
    // instead of using the professionalHomePage reference.
    professionalHomePage.installerSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (getActivity() != null) {
          ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
          if (hasFocus) {
            homePage.homeTitle.setText("");
          } else {
            searchKeyword = "";
            currentPage = 1;
            homePage.installerSearch.setIconified(true);
            homePage.homeTitle.setText(getString(R.string.solar_inquiries));

            inquiries.clear();
            fetchInquiries(true);
          }
        }
      }
    });
    professionalHomePage.installerSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String s) {
        searchKeyword = s;
        inquiries.clear();
        currentPage = 1;
        fetchInquiries(true);
        return false;
      }

      @Override
      public boolean onQueryTextChange(String s) {
        return false;
      }
    });

  }

  /**
   * Refreshes the adapter and shows either the list or the no-record text; an empty list, for
   * example after a failed fetch, shows the text.
   */
  private void updateEmptyState() {
    inquiryAdapter.notifyDataSetChanged();
    txtNoRecordFound.setVisibility(inquiries.size() > 0 ? View.GONE : View.VISIBLE);
    recyclerInquiries.setVisibility(inquiries.size() > 0 ? View.VISIBLE : View.GONE);
  }

  /**
   * Adds one placeholder with id "-1" at index 0 of each list; it runs right after the lists are
   * cleared so server items start at index 1, matching the position != 0 test in onItemSelected.
   */
  private void addDefaultCategories() {
    Category category = new Category();
    category.setId("-1");
    category.setName("Select Co-Worker");
    coworkerList.add(category);

    category = new Category();
    category.setId("-1");
    category.setName("Select Status");
    statusList.add(category);

    category = new Category();
    category.setId("-1");
    category.setName("Select Category");
    categoryList.add(category);

    category = new Category();
    category.setId("-1");
    category.setName("Select Priority");
    priorityList.add(category);

    category = new Category();
    category.setId("-1");
    category.setName("Select Assign To");
    assignToList.add(category);
  }

  /**
   * Restores each spinner to the item whose id equals the stored filter id, ignoring case. Empty
   * ids match nothing because placeholders use "-1", so those spinners stay on the placeholder;
   * for example statusId "3" with a status list of placeholder, "1", "3" selects index 2.
   */
  private void bindSpinnerAdapters() {
    CategorySpinnerAdapter coworkerAdapter = new CategorySpinnerAdapter(getActivity(), coworkerList);
    coworkerSpinner.setAdapter(coworkerAdapter);

    CategorySpinnerAdapter statusAdapter = new CategorySpinnerAdapter(getActivity(), statusList);
    statusSpinner.setAdapter(statusAdapter);

    CategorySpinnerAdapter categoryAdapter = new CategorySpinnerAdapter(getActivity(), categoryList);
    categorySpinner.setAdapter(categoryAdapter);

    CategorySpinnerAdapter priorityAdapter = new CategorySpinnerAdapter(getActivity(), priorityList);
    prioritySpinner.setAdapter(priorityAdapter);

    CategorySpinnerAdapter assignToAdapter = new CategorySpinnerAdapter(getActivity(), assignToList);
    assignToSpinner.setAdapter(assignToAdapter);

    for (int i = 0; coworkerList.size() > i; i++) {
      if (coworkerList.get(i).getId().equalsIgnoreCase(coworkerId)) {
        coworkerSpinner.setSelection(i);
        break;
      }
    }

    for (int i = 0; statusList.size() > i; i++) {
      if (statusList.get(i).getId().equalsIgnoreCase(statusId)) {
        statusSpinner.setSelection(i);
        break;
      }
    }

    for (int i = 0; categoryList.size() > i; i++) {
      if (categoryList.get(i).getId().equalsIgnoreCase(categoryId)) {
        categorySpinner.setSelection(i);
        break;
      }
    }

    for (int i = 0; priorityList.size() > i; i++) {
      if (priorityList.get(i).getId().equalsIgnoreCase(priorityId)) {
        prioritySpinner.setSelection(i);
        break;
      }
    }

    for (int i = 0; assignToList.size() > i; i++) {
      if (assignToList.get(i).getId().equalsIgnoreCase(assignToId)) {
        assignToSpinner.setSelection(i);
        break;
      }
    }
  }

  /**
   * Rebuilds all five lists from filterResponse. Every array and is_admin are read before any list
   * is filled, so a missing key leaves all lists empty, while a failure inside the co-worker loop
   * leaves them partly filled. A type other than ok also leaves them empty.
   */
  private void parseFilterResponse() {
    coworkerList.clear();
    statusList.clear();
    categoryList.clear();
    priorityList.clear();
    assignToList.clear();

    try {
      JSONObject response = new JSONObject(filterResponse);
      if (response.getString("type").equalsIgnoreCase("ok")) {

        JSONObject result = response.getJSONObject("result");
        try {
          JSONArray arrayCoworkerList = result.getJSONArray("co_workers"),
              arrayStatusList = result.getJSONArray("status_list"),
              arrayCategoryList = result.getJSONArray("category_list"),
              arrayPriorityList = result.getJSONArray("Priority"),
              arrayEnqAssignTo = result.getJSONArray("enquiry_assign_to");

          isAdmin = result.getString("is_admin");

          addDefaultCategories();

          // Status, category, priority and assign-to entries map straight onto Category through
          // Gson; co-workers are built by hand below, taking the id from customer_id and the name
          // from name.
          statusList.addAll(new Gson().fromJson(arrayStatusList.toString(), new TypeToken<ArrayList<Category>>() {
          }.getType()));
          categoryList.addAll(new Gson().fromJson(arrayCategoryList.toString(), new TypeToken<ArrayList<Category>>() {
          }.getType()));
          priorityList.addAll(new Gson().fromJson(arrayPriorityList.toString(), new TypeToken<ArrayList<Category>>() {
          }.getType()));
          assignToList.addAll(new Gson().fromJson(arrayEnqAssignTo.toString(), new TypeToken<ArrayList<Category>>() {
          }.getType()));

          for (int i = 0; i < arrayCoworkerList.length(); i++) {
            Category category = new Category();
            category.setId(arrayCoworkerList.getJSONObject(i).getString("customer_id"));
            category.setName(arrayCoworkerList.getJSONObject(i).getString("name"));
            coworkerList.add(category);
          }
        } catch (NumberFormatException e) {
          e.printStackTrace();
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      Log.e("Error:", "" + e);
    }
  }

  // delete enquiry dialog
  private void confirmDelete(final int position) {
    // Asks before deleting; on Yes the inquiry id is read by position at that moment, and the same
    // position is handed to DeleteInquiryTask, which removes that row once the server agrees.
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
    alertDialog.setTitle("Are you sure ?");
    alertDialog.setCancelable(true);
    alertDialog.setMessage(getResources().getString(R.string.you_want_to_delete_enquiry));

    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {

        if (apiClient.isNetworkAvailable()) {
          int inquiry_id = inquiries.get(position).getId();
          new DeleteInquiryTask(position).execute(ApiConfig.ApiEndpoints.DELETE_INQUIRY, "" + inquiry_id);
        } else {
          Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
      }
    });

    // Setting Negative "NO" Button
    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });

    // Setting Icon to Dialog
    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

    // Showing Alert Message
    alertDialog.show();
  }

  /**
   * Called for more rows; fetches the next page only while pages remain. With pageCount 3 it
   * requests pages 2 and 3, then stops because 3 > 3 is false. The list is not cleared here, so
   * the new page is appended.
   */
  @Override
  public void loadNextPage() {
    if (pageCount > currentPage) {
      currentPage++;
      fetchInquiries(true);
    }
  }

  /**
   * Dispatches a row action by id: 0 assign leads, 1 generate lead with the whole inquiry and its
   * position, 2 visiting card image, 3 dial the mobile number, 4 delete after confirmation, 5 add
   * a follow-up tagged with comingFrom "E". Any other id does nothing.
   */
  @Override
  public void onItemAction(int position, int actionId) {
    switch (actionId) {
      case 0:

        //Navigate to Assign to Leads Screen
        AssignLeadsFragment assignLeadsFragment = new AssignLeadsFragment();

        Bundle bundleAssignLeads = new Bundle();
        bundleAssignLeads.putString("inqueryId", "" + inquiries.get(position).getId());
        assignLeadsFragment.setArguments(bundleAssignLeads);
        replaceFragment(assignLeadsFragment, true,
            FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        break;

      case 1:
        //Navigate to Generate Lead Screen
        GenerateLeadFragment generateLeadFragment = new GenerateLeadFragment();
        Bundle bundle = new Bundle();

        bundle.putSerializable("ProjectInquiry", inquiries.get(position));
        bundle.putInt("position", position);

        generateLeadFragment.setArguments(bundle);
        replaceFragment(generateLeadFragment, true,
            FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        break;

      case 2:
        // view visiting card
        ApiClient.showImageDialog(context, inquiries.get(position).getVisitingCard());
        break;

      case 3:
        //dial phone number
        ApiClient.dialPhone(inquiries.get(position).getsMobile(), context);
        break;

      case 4:
        //confirm dialog to delete inquiry
        confirmDelete(position);
        break;

      case 5:
        //Add follow up
        AddFollowUpFragment addFollowUpFragment = new AddFollowUpFragment();
        Bundle bundleFollowUp = new Bundle();

        int project_id = inquiries.get(position).getId();
        bundleFollowUp.putString("project_id", "" + project_id);
        bundleFollowUp.putString("comingFrom", "E");

        addFollowUpFragment.setArguments(bundleFollowUp);
        replaceFragment(addFollowUpFragment, true,
            FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.fab_filter:
        // The dialog opens only after the filter list has been received; before that a tap is
        // ignored.
        if (filterResponse != null) {
          showFilterDialog();
        }
        break;
    }
  }

  /**
   * Position 0 is the placeholder, so it stores "" to clear that filter; any other position stores
   * that entry's id. The ids are used by the next fetch, whichever action starts it.
   */
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    String strId = "";
    switch (parent.getId()) {
      case R.id.spinnerCoworker:
        coworkerId = position != 0 ? coworkerList.get(position).getId() : strId;
        break;

      case R.id.spinnerStatus:
        statusId = position != 0 ? statusList.get(position).getId() : strId;
        break;

      case R.id.spinnerCategory:
        categoryId = position != 0 ? categoryList.get(position).getId() : strId;
        break;
      case R.id.spinnerPriority:
        priorityId = position != 0 ? priorityList.get(position).getId() : strId;
        break;
      case R.id.spEnqAssignTo:
        assignToId = position != 0 ? assignToList.get(position).getId() : strId;
        break;
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }

  /**
   * Each time the fragment resumes it hides the host tabs and shows the title and search view,
   * again only for the exact home-page class that matches the isProfessional flag.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (!isProfessional) {
      if (getActivity() != null) {
        if (getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
          ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
          ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);

          ((HomePage) getActivity()).homeTitle.setText(getString(R.string.solar_inquiries));
          ((HomePage) getActivity()).installerSearch.setVisibility(View.VISIBLE);
          ((HomePage) getActivity()).installerSearch.setQueryHint("Search");
        }
      }
    } else {
      if (getActivity() != null) {
        if (getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {
          ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
          ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);

          ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.solar_inquiries));
          ((ProfessionalHomePage) getActivity()).installerSearch.setVisibility(View.VISIBLE);
          ((ProfessionalHomePage) getActivity()).installerSearch.setQueryHint("Search");
        }
      }
    }
  }

  /**
   * Undoes the resume changes: hides the search view, clears its hint and puts back the header
   * passed in previous_screen_header.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (!isProfessional) {
      if (getActivity() != null) {
        if (getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
          ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
          ((HomePage) getActivity()).installerSearch.setQueryHint("");
          ((HomePage) getActivity()).homeTitle.setText(previousScreenHeader);
        }
      }
    } else {
      if (getActivity() != null) {
        if (getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {
          ((ProfessionalHomePage) getActivity()).installerSearch.setVisibility(View.GONE);
          ((ProfessionalHomePage) getActivity()).installerSearch.setQueryHint("");
          ((ProfessionalHomePage) getActivity()).homeTitle.setText(previousScreenHeader);
        }
      }
    }
  }

  /**
   * Downloads the filter options with a signed form that holds only a random value, under a
   * blocking progress dialog; its result both feeds the filter dialog and starts the first inquiry
   * fetch.
   */
  class FetchFilterListTask extends AsyncTask<String, String, String> {

    @Override
    protected void onPreExecute() {
      progressHelper = new LoadingDialog(context, "Please Wait...");
      progressHelper.show();
      super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
      // Each request carries a fresh 5-character random value, and the signature is computed over
      // the JSON of the same map that is posted.
      String random = ApiClient.randomString(5);

      ParamMap paramMap = new ParamMap();
      paramMap.putValue("random", random);


      return apiClient.postForm(params[0],
          paramMap,
          apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)),
          prefs.getValue(context, "token"));
    }

    @Override
    protected void onPostExecute(String response) {
      super.onPostExecute(response);
      Log.e("filter_list:", response);

      // Storing the response enables the filter button; if it cannot be parsed, the dialog still
      // opens, with empty spinners.
      filterResponse = response;
      progressHelper.dismiss();
      // The first page is requested only now, so the inquiry list always loads after the filter
      // options.
      fetchInquiries(true);
    }
  }

  /**
   * Posts the current filters and page, then appends the returned inquiries; a response whose type
   * is not ok clears the list and shows the server message.
   */
  private class FetchInquiriesTask extends AsyncTask<String, String, String> {

    /**
     * showProgress decides both whether a loading dialog opens and whether one is dismissed
     * afterwards.
     */
    boolean showProgress;
    LoadingDialog progressDialog;

    FetchInquiriesTask(boolean showProgress) {

      this.showProgress = showProgress;
    }

    @Override
    protected String doInBackground(String... params) {

      ParamMap paramMap = new ParamMap();
      paramMap.putValue("random", ApiClient.randomString(5));
      // The co-worker filter is read from the field at background time, not from params[1].
      paramMap.putValue("assigned_to", coworkerId);
      paramMap.putValue("min_capacity_kw", params[2]);

      paramMap.putValue("max_capacity_kw", params[3]);
      paramMap.putValue("status", params[4]);
      paramMap.putValue("category_id", params[5]);
      paramMap.putValue("search_keyword", params[6]);
      paramMap.putValue("priority", params[7]);
      paramMap.putValue("assignOrNot", params[8]);
      paramMap.putValue("page", currentPage);

      return apiClient.postForm(params[0],
          paramMap,
          apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)),
          prefs.getValue(context, "token"));
    }

    @Override
    protected void onPostExecute(String response) {
      super.onPostExecute(response);

      Log.e("GetInquiries:", "" + response);

      try {
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.getString("type").equals("ok")) {
          try {
            // A page_count that is missing or not a number is ignored and the rows are still read;
            // a value of 0 or less leaves the stored count unchanged. For example 4 sets pageCount
            // to 4, allowing loadNextPage up to page 4.
            Integer pageCount = Integer.valueOf(jsonObject.getString("page_count"));
            if (pageCount > 0) {
              Log.e("page_count: ", "" + jsonObject.getString("page_count"));
              FragmentInquiryList.this.pageCount = pageCount;
            }
          } catch (NumberFormatException e) {
            e.printStackTrace();
          } catch (JSONException e) {
            e.printStackTrace();
          }

          JSONArray result = jsonObject.getJSONArray("result");

          // Rows are appended, not replaced; callers that want a fresh list clear it before
          // fetching.
          inquiries.addAll(new Gson().fromJson(result.toString(),
              new TypeToken<ArrayList<ProjectInquiry>>() {
              }.getType()));

        } else {
          inquiries.clear();
          if (inquiryAdapter != null)
            inquiryAdapter.notifyDataSetChanged();
          Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
        }

      } catch (JSONException e) {
        e.printStackTrace();
      }
      // The dialog is dismissed and the empty state refreshed even after a JSON parse failure.
      if (showProgress)
        progressDialog.dismiss();
      updateEmptyState();
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      if (showProgress) {
        progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
        progressDialog.show();
      }
    }


  }

  /**
   * Deletes one inquiry on the server and, on success, removes the row at the position captured
   * when the dialog was confirmed.
   */
  class DeleteInquiryTask extends AsyncTask<String, String, String> {
    int position;

    DeleteInquiryTask(int position) {
      this.position = position;

    }

    @Override
    protected void onPreExecute() {
      progressHelper = new LoadingDialog(context, "Please Wait...");
      progressHelper.show();
      super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... params) {

      ParamMap paramMap = new ParamMap();
      // Only the inquiry id is posted; unlike the other requests, no random value is added before
      // signing.
      paramMap.putValue("inquiry_id", params[1]);

      return apiClient.postForm(params[0],
          paramMap,
          apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)),
          prefs.getValue(context, "token"));
    }

    @Override
    protected void onPostExecute(String response) {
      super.onPostExecute(response);
      progressHelper.dismiss();
      Log.e("delete enquiry:", response);

      try {
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
          Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
          // Removal uses the position captured at confirmation time, then the adapter is told to
          // redraw.
          inquiries.remove(position);
          inquiryAdapter.notifyDataSetChanged();
        } else {
          if (jsonObject.has("status_code")) {
            // A 403 status_code shows the message and then calls popBackStack() on the fragment manager. Any
            // other failure only shows the message.
            if (jsonObject.getString("status_code").equals("403")) {
              Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
              if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
              }
            } else {
              Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
          } else {
            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
          }
        }
      } catch (Exception e) {
        Log.e("Error:", "" + e);
      }
    }

  }

}
