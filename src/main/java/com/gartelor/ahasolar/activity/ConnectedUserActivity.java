/*
 * Shows a paged list of connected customers loaded from the server into a RecyclerView. onCreate
 * requests page 1, and the scroll listener requests the next page once the end of the list is
 * visible, while the server's page count allows it. CustomersFetchTask signs and posts the page
 * request in the background, then parses the JSON on the UI thread into the shared customers list.
 * Page 1 replaces the list and later pages append to it. updateViews switches between the
 * empty-state text and the list and refreshes the adapter. An orientation change inflates the
 * layout again and rebinds the same list.
 */
package com.gartelor.ahasolar.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import com.gartelor.ahasolar.adapter.ConnectedCustomerAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.BaseActivity;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.model.ConnectedCustomer;
import com.evotarsolar.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectedUserActivity extends BaseActivity {
    private RecyclerView recyclerCustomers;
    private TextView noRecordText;
    /**
     * Tracks which orientation the full-screen button last requested; it starts true and is not
     * read from the device's actual orientation.
     */
    private boolean portrait = true;
    /**
     * The one list behind every adapter initViews creates, so loaded customers survive a layout
     * rebuild; the fetch task clears or appends to it.
     */
    private ArrayList<ConnectedCustomer> customers = new ArrayList<>();
    private ConnectedCustomerAdapter adapter;
    /**
     * The "msg" text from the last successful response, shown in the empty-state view.
     */
    private String message = "";

    /**
     * The last page requested, starting at 1; it is incremented before each scroll-triggered
     * request.
     */
    private int page = 1;
    /**
     * The total page count reported by the server; it stays 0 until a response carries page_count,
     * so scrolling cannot request page 2 before then.
     */
    private int pageCount = 0;
    /**
     * Set while a scroll-triggered request is running and cleared in onPostExecute, so repeated
     * onScrolled calls do not start duplicate requests.
     */
    private boolean loading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected_user);
        initViews();

        if (apiClient.isNetworkAvailable()) {
            new CustomersFetchTask().execute(ApiConfig.ApiEndpoints.connectedCustomers, page+ "");
        } else {
            Toast.makeText(this, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPermissionsGranted() {

    }

    private void initViews() {
        recyclerCustomers = findViewById(R.id.recyclerCustomers);
        noRecordText = findViewById(R.id.txtNoRecord);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.homeTitle);
        ImageView back = findViewById(R.id.imgBack);
        ImageView fullScreen = findViewById(R.id.imgFullScreen);
        // Final because the scroll listener below reads this same manager to find the visible
        // positions.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerCustomers.setLayoutManager(layoutManager);
        adapter = new ConnectedCustomerAdapter(this, customers);
        recyclerCustomers.setAdapter(adapter);
        recyclerCustomers.setItemAnimator(new DefaultItemAnimator());
        title.setText(getString(R.string.connected_user));
        setSupportActionBar(toolbar);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (portrait) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    portrait = false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    portrait = true;
                }
            }
        });
        recyclerCustomers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Load the next page once the end of the list is reached
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                    // With page=1 and pageCount=3, reaching the end moves to page 2, and after
                    // that to page 3; at page 3, pageCount > page fails and loading stops. A first
                    // position of -1 means nothing is laid out yet.
                    if (!loading && firstVisibleItemPosition >= 0 && pageCount > page) {
                        if (apiClient.isNetworkAvailable()) {
                            // Incremented before the request so that onPostExecute sees page > 1
                            // and appends instead of clearing the list.
                            page++;
                            loading = true;
                            new CustomersFetchTask().execute(ApiConfig.ApiEndpoints.connectedCustomers, page+"");
                        } else {
                            Toast.makeText(ConnectedUserActivity.this, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    private void updateViews() {
        noRecordText.setText(message);
        // An empty list shows the server message in place of the RecyclerView.
        if (customers == null || customers.size() == 0) {
            noRecordText.setVisibility(View.VISIBLE);
            recyclerCustomers.setVisibility(View.GONE);
        } else {
            noRecordText.setVisibility(View.GONE);
            recyclerCustomers.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations do the same thing. They inflate the layout again, initViews builds a
        // new adapter over the existing customers list, and updateViews restores the message and
        // visibility.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                setContentView(R.layout.activity_connected_user);
                initViews();
                updateViews();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setContentView(R.layout.activity_connected_user);
                initViews();
                updateViews();
                break;
        }
    }

    /**
     * Takes the endpoint and the page number as strings and returns the raw response text.
     */
    private class CustomersFetchTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            String r = ApiClient.randomString(5);
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("random", r);
            paramMap.putValue("page", strings[1]);
            // The signature covers the JSON form of the same ParamMap that is posted, so every
            // parameter must be added before this line.
            String hash = apiClient.requestHelper.sign(apiClient.toJson(paramMap) + "");
            return apiClient.postForm(strings[0], paramMap, hash, prefs.getValue(ConnectedUserActivity.this, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed and loading is reset before parsing, so a malformed response
            // still releases both; that case lands in the catch and skips updateViews.
            progressDialog.dismiss();
            loading = false;
            try {
                JSONObject object = new JSONObject(s);
                Log.e("ConnectedCustomers", object.toString());
                if (object.getString("type").equals("ok")) {
                    JSONArray array = object.getJSONArray("result");
                    Gson gson = new GsonBuilder().create();
                    // page_count is optional; when it is absent, the previous value stays.
                    if (object.has("page_count") && object.get("page_count") != null) {
                        pageCount = object.getInt("page_count");
                    }
                    if (page == 1) {
                        customers.clear();
                    }
                    customers.addAll(gson.fromJson(array.toString(), new TypeToken<List<ConnectedCustomer>>() {
                    }.getType()));
                    message = object.getString("msg");
                } else {
                    // A non-ok response only shows its msg; the list and the stored message stay
                    // as they were, and updateViews still runs.
                    Toast.makeText(ConnectedUserActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                }
                updateViews();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(ConnectedUserActivity.this, "Please Wait...");
            progressDialog.show();
        }
    }
}
