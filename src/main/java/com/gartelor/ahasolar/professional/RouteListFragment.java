/*
 * Lists routes in a paged RecyclerView and adds search, a filter dialog, swipe-to-delete, and
 * navigation to route details or to adding a route. The filter state is held in string fields for
 * the search query, route date, status, coworker and the from/to dates, and every list request
 * sends these fields to the server. loadRoutes empties the list and fetches page 1, and the scroll
 * listener appends later pages. The filter options come from RouteParametersTask, and the filter
 * button does nothing until that task has stored a response. Each server call runs in an AsyncTask
 * that signs a parameter map, posts it with the stored token, and then updates the list on the
 * main thread.
 */
package com.gartelor.ahasolar.professional;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.adapter.RouteItemTouchCallback;
import com.gartelor.ahasolar.adapter.RouteListAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.RouteListing;
import com.gartelor.ahasolar.model.RouteParameters;
import com.gartelor.ahasolar.model.RouteStatus;
import com.evotarsolar.app.R;
import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.paperdb.Paper;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the listener for item actions, FAB and date-row clicks, swipes and
 * spinner selections, so onClick and onItemSelected switch on the view id to tell the sources
 * apart.
 */
public class RouteListFragment extends SurveyFormFragment implements ItemActionListener, View.OnClickListener,
        RouteItemTouchCallback.OnItemSwipeListener, AdapterView.OnItemSelectedListener {

    FloatingActionButton addRouteButton, filterButton;
    TextView noRecordText;
    Permissions permissions;
    RouteParameters routeParameters;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    RouteListAdapter routeAdapter;
    TextView fromDateText, toDateText;
    // 0 while picking the "from" date, 1 while picking the "to" date
    int dateSelection;
    RelativeLayout fromDateLayout, toDateLayout;
    Spinner routeDateSpinner, routeStatusSpinner, coworkerSpinner;
    /**
     * Backing data handed to the adapter; every change to it here is followed by
     * notifyDataSetChanged so the RecyclerView stays in step.
     */
    private ArrayList<RouteListing> routeList = new ArrayList<>();
    private ItemActionListener clickListener;
    /**
     * Holds the last positive page_count from the server and stays 0 until a response arrives, so
     * no extra pages are requested before the first result.
     */
    private int pageCount = 0;
    /**
     * One-based number of the most recently requested page.
     */
    private int currentPage = 1;
    private boolean loading = false;
    /**
     * These three option lists are rebuilt by buildFilterOptions each time the dialog opens, and
     * index 0 of each is a placeholder entry.
     */
    private ArrayList<Category> routeDateOptions = new ArrayList<>();
    private ArrayList<Category> routeStatusOptions = new ArrayList<>();
    private ArrayList<Category> coworkerOptions = new ArrayList<>();
    /**
     * A single Calendar serves both date pickers, so each picker opens on the date last chosen in
     * either field.
     */
    final Calendar calendar = Calendar.getInstance();
    /**
     * An empty string means no filter for that field, and these values are passed unchanged as
     * request parameters.
     */
    String routeDateId = "", routeStatusId = "", coworkerId = "", fromDate = "", toDate = "", searchQuery = "";

    public RouteListFragment() {
    }

    private void loadArguments() {
        if (getArguments() != null) {
            String projectId = getArguments().getString("project_id");
        }
    }

    /**
     * Starts a fresh listing for the current search and filter values, showing a progress dialog
     * because the task is created with showProgress true.
     */
    private void loadRoutes() {

        if (apiClient.isNetworkAvailable()) {
            // The list must be cleared here because RouteListTask.onPostExecute appends results
            // instead of replacing them; without this step, a new search would add to the old
            // rows.
            routeList.clear();
            routeAdapter.notifyDataSetChanged();
            currentPage = 1;
            // The argument order must match the indexes read in RouteListTask.doInBackground:
            // endpoint, page, query, route date, from, to, status, coworker.
            new RouteListTask(true).execute(ApiConfig.ApiEndpoints.GET_ROUTE_LIST, "" + currentPage, searchQuery, routeDateId, fromDate, toDate, routeStatusId, coworkerId);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupViews(View view) {
        // If nothing is stored under this key, the default Permissions built from three false
        // values is used, so getCANADD will be false and adding is refused.
        permissions = Paper.book().read("mPermissionService", new Permissions(false, false, false));
        recyclerView = view.findViewById(R.id.recyclerViewRouteList);
        noRecordText = view.findViewById(R.id.textView_no_record_found);
        addRouteButton = view.findViewById(R.id.fabAddRoute);
        filterButton = view.findViewById(R.id.fabFilter);
        addRouteButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        clickListener = this;
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_line));
        routeAdapter = new RouteListAdapter(context, routeList, clickListener);
        recyclerView.setAdapter(routeAdapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Swipe left only with no drag directions; the swipe is reported to onItemSwiped.
        RouteItemTouchCallback callback = new RouteItemTouchCallback(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        // When the search field loses focus, the query is cleared, the search view collapses, the
        // title returns, and the full list reloads; gaining focus only blanks the title.
        NavigationHelper.installerSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (getActivity() != null) {
                    ProfessionalHomePage homeActivity = (ProfessionalHomePage) getActivity();
                    if (b) {
                        homeActivity.titleText.setText("");
                    } else {
                        searchQuery = "";
                        homeActivity.searchView.setIconified(true);
                        homeActivity.titleText.setText(getString(R.string.my_route));
                        loadRoutes();
                    }
                }
            }
        });
        NavigationHelper.installerSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is applied only on submit, not on each keystroke, because
                // onQueryTextChange does nothing.
                searchQuery = query;
                loadRoutes();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These three values tell whether the last adapter item is on screen: the visible
                // count plus the first visible position reaches the total item count.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // load the next page once the end of the list is reached
                if (!loading && (visibleItemCount + firstVisibleItem) >= totalItemCount && firstVisibleItem >= 0) {
                    // Example: with pageCount 3, reaching the bottom after page 1 requests page 2,
                    // then page 3, and after that 3 > 3 fails so no further request is made; the
                    // task runs without a progress dialog.
                    if (pageCount > currentPage) {
                        currentPage++;
                        new RouteListTask(false).execute(ApiConfig.ApiEndpoints.GET_ROUTE_LIST, "" + currentPage, searchQuery, routeDateId, fromDate, toDate, routeStatusId, coworkerId);
                    }
                }
            }
        });

    }

    /**
     * Builds a full-screen filter dialog whose spinners and date rows write straight into the
     * filter fields; the list reloads with those values only when Submit is pressed.
     */
    private void showFilterDialog() {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.filter_route_dialog);
        Window window = dialog.getWindow();
        // Copying the current attributes and then setting MATCH_PARENT for both sizes makes the
        // dialog fill the window rather than wrapping its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // The option lists must be rebuilt before the spinner adapters below are created from
        // them.
        buildFilterOptions();
        routeDateSpinner = dialog.findViewById(R.id.spRouteDate);
        routeStatusSpinner = dialog.findViewById(R.id.spRouteStatus);
        coworkerSpinner = dialog.findViewById(R.id.spCoworker);
        ImageView imgClose = dialog.findViewById(R.id.imageView_close);
        fromDateLayout = dialog.findViewById(R.id.rlSelectFromDate);
        toDateLayout = dialog.findViewById(R.id.rlSelectToDate);
        fromDateText = dialog.findViewById(R.id.tvSelectFromDate);
        toDateText = dialog.findViewById(R.id.tvSelectToDate);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        // Shows dates that are already stored; otherwise the text views keep their layout text,
        // which the submit handler treats as no date when it equals the placeholder wording.
        if (fromDate != null && !fromDate.equals("")) {
            fromDateText.setText(fromDate);
        }
        if (toDate != null && !toDate.equals("")) {
            toDateText.setText(toDate);
        }
        CategorySpinnerAdapter routeDateSpinnerAdapter = new CategorySpinnerAdapter(getActivity(), routeDateOptions);
        routeDateSpinner.setAdapter(routeDateSpinnerAdapter);

        CategorySpinnerAdapter routeStatusSpinnerAdapter = new CategorySpinnerAdapter(getActivity(), routeStatusOptions);
        routeStatusSpinner.setAdapter(routeStatusSpinnerAdapter);

        CategorySpinnerAdapter coworkerSpinnerAdapter = new CategorySpinnerAdapter(getActivity(), coworkerOptions);
        coworkerSpinner.setAdapter(coworkerSpinnerAdapter);

        // Picking an item updates routeDateId, routeStatusId or coworkerId at once in
        // onItemSelected, so a choice made before closing with the close icon is still sent on the
        // next load.
        routeDateSpinner.setOnItemSelectedListener(this);
        routeStatusSpinner.setOnItemSelectedListener(this);
        coworkerSpinner.setOnItemSelectedListener(this);

        fromDateLayout.setOnClickListener(this);
        toDateLayout.setOnClickListener(this);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Restores each spinner to the option whose id matches the stored filter id; if nothing
        // matches, setSelection is not called and the spinner stays on its initial position 0, the
        // placeholder.
        for (int i = 0; routeDateOptions.size() > i; i++) {
            if (routeDateOptions.get(i).getId().equalsIgnoreCase(routeDateId)) {
                routeDateSpinner.setSelection(i);
                break;
            }
        }
        for (int i = 0; routeStatusOptions.size() > i; i++) {
            if (routeStatusOptions.get(i).getId().equalsIgnoreCase(routeStatusId)) {
                routeStatusSpinner.setSelection(i);
                break;
            }
        }
        for (int i = 0; coworkerOptions.size() > i; i++) {
            if (coworkerOptions.get(i).getId().equalsIgnoreCase(coworkerId)) {
                coworkerSpinner.setSelection(i);
                break;
            }
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dates are read back from the text views, and placeholder text is mapped to
                // an empty string so that no date filter is sent.
                fromDate = fromDateText.getText().toString().trim().equals("Select From Date") ? "" : fromDateText.getText().toString().trim();
                toDate = toDateText.getText().toString().trim().equals("Select To Date") ? "" : toDateText.getText().toString().trim();
                loadRoutes();
            }
        });

        dialog.show();
    }

    /**
     * Opens a date picker set to the shared calendar, and the chosen date is written to the from
     * or to text according to dateSelection.
     */
    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so the value is stored
                // unchanged, and the MM pattern later prints it one-based.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateText();
            }

        };

        new DatePickerDialog(context, date, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Expects routeParameters to be loaded; its only caller, showFilterDialog, is reached solely
     * through the fabFilter branch, which checks routeParameters for null.
     */
    private void buildFilterOptions() {
        routeDateOptions.clear();
        routeStatusOptions.clear();
        coworkerOptions.clear();
        Category option = new Category();
        // The placeholder id is "-1", but onItemSelected maps position 0 to an empty id, so "-1"
        // itself is never sent.
        option.setId("-1");
        option.setName("Select Route Date");
        routeDateOptions.add(option);
        for (int i = 0; routeParameters.getGetRouteParameters().getRouteDate().size() > i; i++) {
            RouteStatus data = routeParameters.getGetRouteParameters().getRouteDate().get(i);
            Category object = new Category();
            // Server ids are converted to strings so they can be compared with the string filter
            // fields and sent as form values.
            object.setId("" + data.getId());
            object.setName(data.getText());
            routeDateOptions.add(object);
        }
        Category option2 = new Category();
        option2.setId("-1");
        option2.setName("Select Route Status");
        routeStatusOptions.add(option2);
        for (int i = 0; routeParameters.getGetRouteParameters().getRouteStatus().size() > i; i++) {
            RouteStatus data = routeParameters.getGetRouteParameters().getRouteStatus().get(i);
            Category object = new Category();
            object.setId("" + data.getId());
            object.setName(data.getText());
            routeStatusOptions.add(object);
        }
        Category option3 = new Category();
        option3.setId("-1");
        option3.setName("Select Coworker");
        coworkerOptions.add(option3);
        for (int i = 0; routeParameters.getGetRouteParameters().getCoworker().size() > i; i++) {
            RouteStatus data = routeParameters.getGetRouteParameters().getCoworker().get(i);
            Category object = new Category();
            object.setId("" + data.getId());
            object.setName(data.getText());
            coworkerOptions.add(object);
        }
    }

    private void updateDateText() {
        // Produces a zero-padded day/month/four-digit-year string, which is later sent unchanged
        // as from_date or to_date.
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        if (dateSelection == 0) {
            fromDateText.setText(sdf.format(calendar.getTime()));
        } else {
            toDateText.setText(sdf.format(calendar.getTime()));
        }
    }

    @Override
    public void onItemAction(int position, int actionId) {
        // Only action id 0 is handled: it opens RouteDetailFragment with the row's id, name and
        // coworker id, and other action ids are ignored.
        if (actionId == 0) {
            Fragment fragment = new RouteDetailFragment();
            Bundle fragmentBundle = new Bundle();
            fragmentBundle.putInt("route_id", routeList.get(position).getId());
            fragmentBundle.putString("route_name", routeList.get(position).getRouteName());
            fragmentBundle.putString("coworker_id", routeList.get(position).getCoworkerId());
            fragment.setArguments(fragmentBundle);
            NavigationHelper.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int swipedPosition, int direction) {
        // Only route rows start a delete, and the adapter must exist because both dialog callbacks
        // use it.
        if (viewHolder instanceof RouteListAdapter.RouteHolder && routeAdapter != null) {
            apiClient.showTitledDialog(getActivity(), R.string.str_confirm,
                    "Are you sure do you want to delete this project?", R.string.no_, R.string.yes, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            if (apiClient.isNetworkAvailable()) {
                                new RouteListFragment.DeleteRouteTask(direction).execute(ApiConfig.ApiEndpoints.DELETE_ROUTE, "" + routeList.get(direction).getId());
                            }
                        }
                    }, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            // The notifyDataSetChanged call redraws the list so that a row which
                            // was swiped away but not deleted returns to its place.
                            routeAdapter.notifyDataSetChanged();
                        }
                    });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("code:", "" + resultCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabAddRoute:
                // Adding a route opens SelectProjectFragment only when the stored permissions
                // allow it.
                if (permissions.getCANADD()) {
                    Fragment catchPhotoFragment = new SelectProjectFragment();
                    NavigationHelper.replaceFragment(catchPhotoFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    showNoPermission();
                }
                break;
            case R.id.fabFilter:
                // The filter dialog needs the options from RouteParametersTask, so the button does
                // nothing until that response has been stored.
                if (routeParameters != null) {
                    showFilterDialog();
                }
                break;
            case R.id.rlSelectFromDate:
                dateSelection = 0;
                showDatePicker();
                break;
            case R.id.rlSelectToDate:
                dateSelection = 1;
                showDatePicker();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_route_list, container, false);
        loadArguments();
        // setupViews must run before loadRoutes because loadRoutes uses routeAdapter, which
        // setupViews creates.
        setupViews(rootView);
        if (apiClient.isNetworkAvailable()) {
            // The parameter task and the first page load run at the same time, and neither one
            // waits for the other.
            new RouteParametersTask().execute(ApiConfig.ApiEndpoints.GET_ROUTE_PARAMETERS);
            loadRoutes();
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cleanup depends on the type of host activity: HomePage header views are hidden when
        // isProfessional is false, otherwise the ProfessionalHomePage title and search view are
        // hidden.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText("");
                ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ProfessionalHomePage homeActivity = (ProfessionalHomePage) getActivity();
                homeActivity.titleText.setText("");
                homeActivity.titleText.setVisibility(View.GONE);
                homeActivity.searchView.setVisibility(View.GONE);
                homeActivity.searchView.setQueryHint("");
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            case R.id.spRouteDate:
                // Position 0 is the placeholder added by buildFilterOptions, so choosing it clears
                // that filter.
                if (position != 0) {
                    routeDateId = routeDateOptions.get(position).getId();
                } else {
                    routeDateId = "";
                }
                break;
            case R.id.spRouteStatus:
                if (position != 0) {
                    routeStatusId = routeStatusOptions.get(position).getId();
                } else {
                    routeStatusId = "";
                }
                break;
            case R.id.spCoworker:
                if (position != 0) {
                    coworkerId = coworkerOptions.get(position).getId();
                } else {
                    coworkerId = "";
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // This mirrors onDestroyView: the same activity-type branch shows the My Route title, and
        // in the professional host it also shows the search view with its hint.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.my_route));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).headerActionView.setVisibility(View.GONE);
                ((HomePage) getActivity()).headerMenuView.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ProfessionalHomePage homeActivity = (ProfessionalHomePage) getActivity();
                homeActivity.titleText.setText(getString(R.string.my_route));
                homeActivity.searchView.setVisibility(View.VISIBLE);
                homeActivity.searchView.setQueryHint("Search Route");
            }
        }
    }

    /**
     * Fetches one page of routes. showProgress is true for the page-1 load from loadRoutes and
     * false for scroll-triggered pages, so only the first page shows a loading dialog.
     */
    class RouteListTask extends AsyncTask<String, String, String> {
        boolean showProgress = false;

        public RouteListTask(boolean showProgress) {
            this.showProgress = showProgress;
        }


        @Override
        protected String doInBackground(String... strings) {

            // A new five-character random value goes into the signed parameters of each request.
            String random = ApiClient.randomString(5);
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("random", random);
            paramMap.putValue("page", strings[1]);
            // The page size is fixed at 10 rows per request.
            paramMap.putValue("length", "10");
            paramMap.putValue("route_name", strings[2]);
            paramMap.putValue("route_date", strings[3]);
            paramMap.putValue("from_date", strings[4]);
            paramMap.putValue("to_date", strings[5]);
            paramMap.putValue("status", strings[6]);
            paramMap.putValue("created_by", strings[7]);
            // The signature is computed over the JSON form of the same map that is posted.
            String signature = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            return apiClient.postForm(strings[0], paramMap, signature, prefs.getValue(context, "token"));

        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // Only dismissed when showProgress is true, because onPreExecute creates and shows the
            // dialog only in that case.
            if (showProgress) {
                progressDialog.dismiss();
            }
            Log.e("route list:", res);
            try {
                JSONObject obj = new JSONObject(res);
                if (obj.getString("type").equalsIgnoreCase("ok")) {
                    try {
                        // A missing, non-numeric or zero page_count leaves pageCount as it was;
                        // only a positive count replaces it.
                        Integer count = Integer.valueOf(obj.getString("page_count"));
                        if (count > 0) {
                            Log.e("page_count: ", "" + obj.getString("page_count"));
                            pageCount = count;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray jsonArray = obj.getJSONArray("result");
                    Gson googleJson = new Gson();
                    Type type = new TypeToken<ArrayList<RouteListing>>() {
                    }.getType();
                    // The new results are appended, so later pages extend the list, and a fresh
                    // load relies on loadRoutes having cleared it first.
                    routeList.addAll((Collection<? extends RouteListing>) googleJson.fromJson(jsonArray.toString(), type));
                    // The "no record" text is shown only when the whole list is empty after the
                    // append, not just when this page is empty.
                    if (routeList.size() > 0) {
                        noRecordText.setVisibility(View.GONE);
                        routeAdapter.notifyDataSetChanged();
                    } else {
                        routeAdapter.notifyDataSetChanged();
                        noRecordText.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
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
     * Loads the filter options once per view creation, keeps them in routeParameters for the
     * filter dialog, and also writes them to Paper under "getRouteParameters".
     */
    class RouteParametersTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            String random = ApiClient.randomString(5);
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("random", random);
            String signature = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            return apiClient.postForm(strings[0], paramMap, signature, prefs.getValue(context, "token"));

        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e("getrouteparameters:", res);
            try {
                JSONObject obj = new JSONObject(res);
                if (obj.getString("type").equalsIgnoreCase("ok")) {
                    Gson gson = new GsonBuilder().create();
                    // The whole response object is mapped onto RouteParameters, so the option
                    // arrays are read through getGetRouteParameters in buildFilterOptions.
                    routeParameters = gson.fromJson(obj.toString(), RouteParameters.class);
                    try {
                        // Any error from the delete is caught here, so the write below still runs.
                        Paper.book().delete("getRouteParameters");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Paper.book().write("getRouteParameters", routeParameters);
                } else {
                    Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Deletes one route on the server and, on success, removes the entry at routeIndex from the
     * list, with a blocking progress dialog shown while the request runs.
     */
    class DeleteRouteTask extends AsyncTask<String, String, String> {

        private int routeIndex;

        public DeleteRouteTask(int index) {
            this.routeIndex = index;
        }

        @Override
        protected String doInBackground(String... strings) {

            ParamMap paramMap = new ParamMap();
            paramMap.putValue("route_id", strings[1]);
            String signature = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            return apiClient.postForm(strings[0], paramMap, signature, prefs.getValue(context, "token"));

        }

        @Override
        protected void onPostExecute(String res) {
            Log.e("Delete route", res);
            try {
                JSONObject obj = new JSONObject(res);
                if (obj.getString("type").equals("ok")) {
                    if (routeAdapter != null) {
                        Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                        // The row is removed by its index, so the index must still point to the
                        // same entry when the response arrives.
                        routeList.remove(routeIndex);
                        routeAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    routeList.clear();
                    routeAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog is dismissed after the try block, so it closes even when the response
            // cannot be parsed as JSON.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new LoadingDialog(context, "Please Wait...");
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
