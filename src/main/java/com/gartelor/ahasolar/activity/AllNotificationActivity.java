/*
 * Shows the signed-in user's notification log as a paged list and opens the matching screen when
 * an entry is tapped. onCreate checks the network and starts a NotificationFetchTask for page 1,
 * then wires up the RecyclerView. Each task posts the page number with a signature and the stored
 * token, appends the parsed results to the shared notifications list, and creates or refreshes the
 * adapter. A scroll listener asks for the next page once the last item is visible, guarded by the
 * loading flag and by totalPages, which each response updates. Tapping an item routes by its
 * notification type to a fragment shown in the container view.
 */
package com.gartelor.ahasolar.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.gartelor.ahasolar.adapter.NotificationAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.BaseActivity;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.PreferenceHelper;
import com.gartelor.ahasolar.fragments.MyProjectsFragment;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.professional.FragmentScheduleVisit;
import com.gartelor.ahasolar.professional.UserLeadsFragment;
import com.evotarsolar.app.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllNotificationActivity extends BaseActivity implements View.OnClickListener, ItemActionListener {

    /**
     * Set in onCreate before the first task starts; the tasks use it for the dialog, the token
     * lookup and toasts.
     */
    private Context activityContext;
    public PreferenceHelper preferences;
    public ApiClient api;
    /**
     * Each task's onPreExecute replaces it with a new dialog, and the same task's onPostExecute
     * dismisses it.
     */
    public LoadingDialog progressDialog;
    RecyclerView recyclerView;
    NotificationAdapter adapter;
    LinearLayoutManager layoutManager;
    private ItemActionListener itemListener;
    /**
     * Only ever appended to. The adapter holds this same list, so appending and then calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<com.gartelor.ahasolar.model.get_notification_logs.Result> notifications = new ArrayList<>();
    ImageView leftArrow;

    /**
     * Stays 0 until a response reports a page_count above 0, so until then no further page is
     * requested.
     */
    private int totalPages = 0;  //total number of pages from api result
    private int currentPage = 1; //current pages although we have starting pages as 1
    private boolean loading = false; //flag to stop multiple request for same pages

    /**
     * Called in onCreate after the first fetch has started; the result of that fetch is delivered
     * later on the main thread, by which time recyclerView is assigned.
     */
    private void initViews() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewNotificationList);
        leftArrow = (ImageView) findViewById(R.id.imageViewLeftArrow);
        // Handed to the adapter so that item taps call back into onItemAction.
        itemListener = this;
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        leftArrow.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount(); //number of visible items as per user's screen
                int totalItemCount = layoutManager.getItemCount();  //total number of items loaded
                // Returns -1 when nothing is shown, and the check below rejects that case.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition(); //scroll position

                //check if we've reached the end and need to fetch the next page
                if (!loading && (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0)) {
                    //check we have data that hasn't been loaded yet
                    if (totalPages > currentPage) {
                        // Example: with 5 rows visible from position 15 and 20 loaded, 5 + 15 >=
                        // 20 triggers a load. If totalPages is 3 and currentPage is 1, currentPage
                        // becomes 2 and page 2 is fetched.
                        currentPage++; //increase the page number to fetch the next page
                        // execute runs onPreExecute right away on this thread, so loading is
                        // already true for the next scroll event and duplicate requests are
                        // blocked.
                        new NotificationFetchTask().execute(ApiConfig.Endpoints.NOTIFICATION_LOGS, "" + currentPage);

                    }
                }
            }
        });


    }

    /**
     * Inner class, so it reads and writes the activity's paging fields, list and adapter; its
     * parameters are the endpoint, then the page number as a string.
     */
    class NotificationFetchTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... data) {

            ParamMap paramMap = new ParamMap();
            // data[1] is the page string passed to execute, and it is the only parameter sent.
            paramMap.putValue("page", data[1]);

            // The signature is computed over the JSON form of exactly the map that is posted.
            String signature = api.requestHelper.sign(api.toJson(paramMap)+"");
            // Runs on the background thread; the response string it returns goes to onPostExecute.
            return api.postForm(data[0], paramMap, signature, preferences.getValue(activityContext, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Cleared before parsing, so an error or malformed response still lets scrolling
            // request pages again.
            loading = false;
            progressDialog.dismiss();
            Log.i("get_notification:", s);

            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {

                    try {
                        // page_count comes as a string. A missing or non-numeric value is caught
                        // here, and the page's results are still processed.
                        Integer pageCount = Integer.valueOf(jsonObject.getString("page_count"));
                        // A count of zero or below leaves totalPages unchanged.
                        if(pageCount > 0) {
                            Log.e("page_count: ", ""+jsonObject.getString("page_count"));
                            totalPages = pageCount;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    // Gson turns the array into a typed list of Result objects, which is appended
                    // after the earlier pages.
                    notifications.addAll((Collection) new Gson().fromJson(jsonArray.toString(),
                            new TypeToken<java.util.ArrayList<com.gartelor.ahasolar.model.get_notification_logs.Result>>() {}.getType()));

                    // Notifications Adapter
                    if(notifications.size() > 0){
                        // The adapter is created on the first non-empty page. If the first page is
                        // empty, the view gets no adapter until a later page brings rows.
                        if (adapter == null) {
                            adapter = new NotificationAdapter(AllNotificationActivity.this, notifications, itemListener);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    // Any type other than ok shows the server's msg text instead.
                    Toast.makeText(activityContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
                // Unparsable JSON or a missing result array ends up here and is only logged.
                Log.e("Error:", "" + e1);
            }
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs inside execute() on the calling thread, so activityContext must be set
            // before the first fetch.
            loading = true;
            progressDialog = new LoadingDialog(activityContext, "Please Wait...");
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Replaces whatever occupies R.id.container; passing consumeBackstack as true lets Back return
     * to the previous content.
     */
    public void showFragment(Fragment fragment, boolean consumeBackstack, int transition) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.setTransition(transition);
        if (consumeBackstack)
            transaction.addToBackStack(null);
        transaction.commit();
    }

   // When user clicks on notification, it will show that section 
    @Override
    public void onItemAction(int position, int subPosition) {
        Log.e("position", "" + position + ":" + subPosition);
        // Types 2 and 3 open the same screen; any type outside 1 to 4 does nothing.
        switch (notifications.get(position).notificationType) {
            case 1: //Lead
                showFragment(new UserLeadsFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case 2:
            case 3:
                showFragment(new MyProjectsFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case 4:
                Fragment fragment = new FragmentScheduleVisit();
                Bundle arg = new Bundle();
                // projectId is passed as a string under project_id, and only this route adds the
                // fragment to the back stack.
                arg.putString("project_id", String.valueOf(notifications.get(position).projectId));
                fragment.setArguments(arg);
                showFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow closes the activity.
            case R.id.imageViewLeftArrow:
                finish();
                break;
        }
    }

    @Override
    protected void onPermissionsGranted() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_notification);

        activityContext = AllNotificationActivity.this;
        preferences = new PreferenceHelper(AllNotificationActivity.this);

        api = new ApiClient();
        // When offline, no fetch starts and only the toast appears, but initViews still runs,
        // leaving an empty list.
        boolean activityOnline = api.isNetworkAvailable();
        if (activityOnline) {
            //get notification Logs From this api
            new NotificationFetchTask().execute(ApiConfig.Endpoints.NOTIFICATION_LOGS, "" + currentPage);
        } else {
            Toast.makeText(activityContext, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        initViews();
    }
}
