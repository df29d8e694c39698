/*
 * Shows the user's notifications in a paged RecyclerView and opens a target screen for each tapped
 * notification. onCreateView resets paging and starts FetchNotificationsTask for page 1. The
 * scroll listener then asks for later pages while totalPages exceeds currentPage, and isLoading
 * blocks overlapping requests. Each page's rows are appended to the shared notifications list,
 * which NotificationAdapter displays and onItemAction indexes by position. Action 0 marks an
 * unread row read, posts MarkReadTask and navigates through handleNotificationClick by
 * notification type. Action 1 opens a detail dialog; both paths adjust the app-wide
 * ApiConfig.unreadCount, and dialogCountedIds stops them lowering it twice for one row.
 */
package com.gartelor.ahasolar.fragments;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.NotificationAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.PreferenceHelper;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.get_notification_logs.Result;
import com.gartelor.ahasolar.professional.FragmentScheduleVisit;
import com.gartelor.ahasolar.professional.InstallerProjectFragment;
import com.gartelor.ahasolar.professional.MyProjectsFragment;
import com.gartelor.ahasolar.professional.PaymentRequestListFragment;
import com.gartelor.ahasolar.professional.PaymentSummaryFragment;
import com.gartelor.ahasolar.professional.UserLeadsFragment;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsFragment extends SurveyFormFragment implements ItemActionListener {

    public ApiClient apiClient;
    public PreferenceHelper sessionManager;
    public LoadingDialog loadingDialog;
    /**
     * Set to this fragment and handed to NotificationAdapter, so row taps come back through
     * onItemAction.
     */
    private ItemActionListener clickListener;
    RecyclerView recyclerView;
    /**
     * Holds every page fetched so far in server order; positions from the adapter index straight
     * into it.
     */
    private final List<Result> notifications = new ArrayList<>();
    /**
     * Ids of unread rows whose detail dialog already lowered the local unread count.
     */
    private final Set<String> dialogCountedIds = new HashSet<>();
    NotificationAdapter adapter;
    LinearLayoutManager layoutManager;
    TextView noRecordText;

    /**
     * Taken from the response's page_count, and only when it is positive; while it is 0, scrolling
     * never requests another page.
     */
    private int totalPages = 0;
    /**
     * The page last requested. It is raised before the request is sent, so onPostExecute sees the
     * page it is handling.
     */
    private int currentPage = 1;
    /**
     * True from onPreExecute until onPostExecute of a page fetch, so scroll events during a
     * request start no second fetch.
     */
    private boolean isLoading = false;


    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recyclerViewNotificationList);
        noRecordText = view.findViewById(R.id.textView_no_record_found);
        clickListener = this;
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // getChildCount is the number of rows laid out and findFirstVisibleItemPosition is
                // the index of the top row. Their sum reaches the item count only at the bottom: 5
                // rows from index 15 of 20 gives 20 >= 20. The >= 0 check skips an empty list,
                // where the first position is -1.
                int firstVisibleItemPosition = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Load the next page once the end of the list is reached
                if (!isLoading && (firstVisibleItemPosition + lastVisibleItemPosition) >= totalItemCount && lastVisibleItemPosition >= 0) {
                    // Example: with totalPages 3, pages 2 and 3 are requested; once currentPage is
                    // 3 the test fails and paging stops.
                    if (totalPages > currentPage) {
                        currentPage++;
                        new FetchNotificationsTask().execute(ApiConfig.ApiEndpoints.GET_NOTIFICATIONS, "" + currentPage);
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_all_notification, container, false);
        sessionManager = new PreferenceHelper(context);

        apiClient = new ApiClient();
        setupRecyclerView(view);
        if (apiClient.isNetworkAvailable()) {
            // Clearing the list and resetting the page lets a recreated view start again at page 1
            // without rows from an earlier view.
            notifications.clear();
            currentPage = 1;
            new FetchNotificationsTask().execute(ApiConfig.ApiEndpoints.GET_NOTIFICATIONS, "" + currentPage);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            // The host's class name is compared as a string, so only a host that is exactly
            // HomePage is cast and has its header changed.
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.drwr_notification));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).headerActionView.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);

            }
        } else {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.drwr_notification));
            }
        }
    }

    class FetchNotificationsTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Set on the main thread before the background work starts, so the scroll listener
            // sees it straight away.
            isLoading = true;
            loadingDialog = new LoadingDialog(context, "Please Wait...");
            loadingDialog.show();
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... strings) {
            ParamMap postData = new ParamMap();
            // strings[0] is the endpoint and strings[1] the page number as text.
            postData.putValue("page", strings[1]);
            // The form is signed over the JSON of the same parameters and sent with the stored
            // session token.
            return apiClient.postForm(strings[0], postData, apiClient.requestHelper.sign("" + apiClient.toJson(postData)), sessionManager.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Cleared before parsing, so a response that fails to parse does not stop later pages
            // from loading.
            isLoading = false;
            loadingDialog.dismiss();
            Log.i("get_notification:", s);
            try {
                JSONObject rootObj = new JSONObject(s);
                // A missing or non-numeric count throws to the outer catch, so no rows from this
                // response are added. The title count is shown only when it is above zero.
                int totalCount = Integer.parseInt(rootObj.getString("totalNotificationsCount"));
                if (totalCount > 0) {
                    updateTitleCount(totalCount);
                }
                if (rootObj.getString("type").equalsIgnoreCase("ok")) {
                    try {
                        // Kept in its own try, so a bad page_count leaves totalPages as it was and
                        // the rows are still added.
                        Integer pageCount = Integer.valueOf(rootObj.getString("page_count"));
                        if (pageCount > 0) {
                            Log.e("page_count: ", "" + rootObj.getString("page_count"));
                            totalPages = pageCount;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray jsonArray = rootObj.getJSONArray("result");
                    // Gson maps each object in "result" onto Result, and the rows are appended to
                    // the pages already held, not swapped in.
                    notifications.addAll(new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<Result>>() {
                    }.getType()));
                    // This checks the whole list, not this page alone, so an empty later page
                    // still refreshes the list and leaves the no-record text hidden.
                    if (notifications.size() > 0) {
                        // The adapter is made only for page 1; later pages reuse it.
                        if (currentPage == 1) {
                            noRecordText.setVisibility(View.GONE);
                            adapter = new NotificationAdapter(context, notifications, clickListener);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        noRecordText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-"ok" response shows the server's message and leaves the list
                    // unchanged.
                    Toast.makeText(context, rootObj.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Any parse failure is only logged; the list and empty-state text stay as they
                // were.
                Log.e("Error:", "" + e);
            }

        }
    }

    class MarkReadTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            loadingDialog = new LoadingDialog(context, "Please Wait...");
            loadingDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap postData = new ParamMap();
            // strings[1] is the notification id to mark read.
            postData.putValue("id", strings[1]);

            return apiClient.postForm(strings[0], postData, apiClient.requestHelper.sign("" + apiClient.toJson(postData)), sessionManager.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loadingDialog.dismiss();
            Log.i("read_notification:", s);
            // The count drops by one once the request completes, whatever the response says.
            ApiConfig.unreadCount = ApiConfig.unreadCount - 1;
            updateBadgeCount(ApiConfig.unreadCount);
        }
    }

    /**
     * type is not read; the dialog shows only the title and body of the row at position, and OK or
     * back closes it.
     */
    private void showNotificationDialog(int position, int type) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_notification_list);
        TextView textViewDes = dialog.findViewById(R.id.textViewDes);
        TextView textViewTitle = dialog.findViewById(R.id.textViewTitle);

        textViewDes.setText(notifications.get(position).body);
        textViewTitle.setText(notifications.get(position).title);
        TextView textViewOk = dialog.findViewById(R.id.textViewOk);

        textViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Routes by notification type to a screen. Type -1 and any type not listed do nothing. Some
     * types use this fragment's replaceFragment and others the host activity's.
     */
    private void handleNotificationClick(int type, int position) {
        Bundle bundle;
        Fragment fragment;
        switch (type) {
            case -1:
                break;
            case 1:
                bundle = new Bundle();
                fragment = new UserLeadsFragment();
                bundle.putString("previous_screen_header", getString(R.string.drwr_notification));
                bundle.putBoolean("isFromlead", true);
                fragment.setArguments(bundle);
                replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case 2:
            case 3:
                // This is the MyProjectsFragment from this package, not the professional one
                // imported above, which type 11 uses.
                fragment = new com.gartelor.ahasolar.fragments.MyProjectsFragment();
                if (!isProfessional) {
                    homePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    professionalHomePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                fragment = new FragmentScheduleVisit();
                bundle = new Bundle();
                bundle.putString("project_id", String.valueOf(notifications.get(position).projectId));
                fragment.setArguments(bundle);
                if (!isProfessional) {
                    homePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                break;
            case 11:
                // A project id of -1 or lower sends the user to the project list instead.
                if (notifications.get(position).projectId > -1) {
                    // Only installers open the project. For other users with a valid project id,
                    // this type does nothing.
                    if (sessionManager.getValue(context, "is_installer").equals("true")) {
                        fragment = new InstallerProjectFragment();
                        bundle = new Bundle();
                        bundle.putString("id", notifications.get(position).projectId + "");
                        bundle.putString("previous_screen_header", "" + getString(R.string.drwr_notification));
                        // The project id goes into preferences and the stored name is blanked
                        // before the installer project screen opens.
                        sessionManager.setValue(getActivity(), "proj_id", notifications.get(position).projectId + "");
                        sessionManager.setValue(getActivity(), "proj_name", "");
                        fragment.setArguments(bundle);
                        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }

                } else {
                    fragment = new MyProjectsFragment();
                    if (!isProfessional) {
                        homePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    } else {
                        professionalHomePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                }
                break;
            case 103:
            case 102:
            case 106:
            case 107:
            case 108:
            case 110:
                // Installer-only types; for other users the tap does nothing beyond the read
                // handling in onItemAction.
                if (sessionManager.getValue(context, "is_installer").equals("true")) {
                    fragment = new InstallerProjectFragment();
                    bundle = new Bundle();
                    bundle.putString("id", notifications.get(position).projectId + "");
                    bundle.putString("previous_screen_header", "" + getString(R.string.drwr_notification));
                    sessionManager.setValue(getActivity(), "proj_id", notifications.get(position).projectId + "");
                    sessionManager.setValue(getActivity(), "proj_name", "");

                    fragment.setArguments(bundle);
                    replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                break;
            case 112:
                // Only professional users get the payment summary; customers see nothing happen.
                if (isProfessional) {
                    fragment = new PaymentSummaryFragment();
                    professionalHomePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                break;
            case 113:
                bundle = new Bundle();
                try {
                    // Any exception here, such as a bad position, falls back to the project list
                    // for customers.
                    String id = String.valueOf(notifications.get(position).projectId);
                    if (id != null) {
                        fragment = new ProjectDetailFragment();
                        bundle.putString("id", id);
                        fragment.setArguments(bundle);
                        if (!isProfessional) {
                            homePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        }
                    } else {
                        fragment = new com.gartelor.ahasolar.fragments.MyProjectsFragment();
                        if (!isProfessional) {
                            homePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    fragment = new com.gartelor.ahasolar.fragments.MyProjectsFragment();
                    if (!isProfessional) {
                        homePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                }
                break;
            // Always opened through professionalHomePage.
            case 114:
                fragment = new PaymentRequestListFragment();
                professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case 115:
                bundle = new Bundle();
                String id = String.valueOf(notifications.get(position).projectId);
                if (id != null) {
                    fragment = new PaymentRequestListFragment();
                    bundle.putString("project_id", id);
                    fragment.setArguments(bundle);
                    // Always opened through homePage, with the project id passed as text.
                    homePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                break;
        }
    }

    /**
     * Reads the shared ApiConfig.unreadCount rather than its argument. The badge shows the number
     * when it is above zero and is hidden at zero or below.
     */
    private void updateBadgeCount(int i) {
        if (!isProfessional) {
            if (getActivity() != null) {
                Log.e("getActivity()", "+++++++++++" + getActivity().toString());
                HomePage homePage = (HomePage) getActivity();
                homePage.notificationBadge.setText(ApiConfig.unreadCount > 0 ? String.valueOf(ApiConfig.unreadCount) : "");
                homePage.notificationBadge.setVisibility(ApiConfig.unreadCount > 0 ? View.VISIBLE : View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
                homePage.notificationCount.setText(ApiConfig.unreadCount > 0 ? String.valueOf(ApiConfig.unreadCount) : "");
                homePage.notificationCount.setVisibility(ApiConfig.unreadCount > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Writes the count into the header, e.g. 7 becomes "Notification(7)".
     */
    private void updateTitleCount(int i) {
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText("Notification(" + i + ")");
            }
        } else {
            if (getActivity() != null) {
                professionalHomePage.homeTitle.setText("Notification(" + i + ")");
            }
        }
    }

    @Override
    public void onItemAction(int position, int actionId) {
        Log.e("position", position + ":" + actionId);
        // The type is read before the switch so both actions route on the same row.
        int type = notifications.get(position).notificationType;
        switch (actionId) {
            case 0:
                Result result = notifications.get(position);
                if (result.isRead != 1) {
                    // remove returns true only if the dialog already lowered the count for this
                    // row. Adding one back leaves the decrement in MarkReadTask as the only one.
                    // Example: count 5, dialog makes it 4, tap restores 5, the completed request
                    // makes it 4.
                    if (dialogCountedIds.remove(String.valueOf(result.id))) {
                        ApiConfig.unreadCount = ApiConfig.unreadCount + 1;
                    }
                    // The row is marked read locally before the request, so the adapter redraws it
                    // as read at once.
                    result.isRead = 1;
                    notifications.set(position, result);
                    adapter.notifyDataSetChanged();
                    if (notifications.get(position).isRead == 0) {
                        if (ApiConfig.unreadCount > 0) {
                            ApiConfig.unreadCount = ApiConfig.unreadCount - 1;
                        }
                    }
                    // The server request goes out here, and navigation happens without waiting for
                    // it.
                    new MarkReadTask().execute(ApiConfig.ApiEndpoints.READ_NOTIFICATION, String.valueOf(notifications.get(position).id));
                    handleNotificationClick(type, position);
                } else {
                    handleNotificationClick(type, position);
                }
                break;
            case 1:
                // Action 1 opens the detail dialog. No read request is sent, but an unread row
                // still lowers the local count once per row, never below zero.
                showNotificationDialog(position, actionId);
                // The id is recorded only when a decrement really happened. At a count of 0
                // nothing is recorded, so a later tap has nothing to restore.
                if (notifications.get(position).isRead == 0 && !dialogCountedIds.contains(String.valueOf(notifications.get(position).id))) {
                    if (ApiConfig.unreadCount > 0) {
                        ApiConfig.unreadCount = ApiConfig.unreadCount - 1;
                        dialogCountedIds.add(String.valueOf(notifications.get(position).id));
                    }
                }
                break;
        }

    }
}
