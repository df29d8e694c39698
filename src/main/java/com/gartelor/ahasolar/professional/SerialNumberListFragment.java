/*
 * Shows the serial numbers for one project milestone, fetched from the server, and opens a QR
 * scanner or a photo dialog for a row. onCreateView reads project_id and milestone_id from the
 * arguments and sets up the RecyclerView. It also registers refreshReceiver for local broadcasts
 * with action "filter_string" and starts SerialNumberListTask when both ids are present. The task
 * refills the serialNumbers list that the adapter holds, and the receiver reruns the same task on
 * each broadcast. A non-ok response carrying status_code "403" pops this fragment off the back
 * stack.
 */
package com.gartelor.ahasolar.professional;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.ScanQrCodeActivity;
import com.gartelor.ahasolar.adapter.SerialNumberAdapter2;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.SerialNumberList;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SerialNumberListFragment extends SurveyFormFragment implements ItemActionListener {

    RecyclerView recyclerView;
    TextView noRecordView;
    LinearLayoutManager layoutManager;
    /**
     * This is the same list instance passed to the adapter. The task clears and refills it in
     * place, so the adapter sees the new rows without being replaced.
     */
    private ArrayList<SerialNumberList> serialNumbers;
    SerialNumberAdapter2 adapter;
    private ItemActionListener listener;
    String projectId, milestoneId;

    // Reloads the serial number list when a local broadcast arrives
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override

        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                intent.getStringExtra("key");

                if (apiClient.isNetworkAvailable()) {

                    // Both ids come from readArguments; if either is missing, the broadcast
                    // triggers no request.
                    if ( projectId != null && milestoneId != null) {
                        new SerialNumberListTask().execute(ApiConfig.ApiEndpoints.SERIAL_NUMBER_LIST,  projectId,milestoneId);
                    }
                } else {
                    Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }

            }

        }
    };

    /**
     * With no arguments, both ids stay null, which blocks every list request in this fragment.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getString("project_id");
            milestoneId = bundle.getString("milestone_id");
        }


    }


    /**
     * Registering refreshReceiver with LocalBroadcastManager under the "filter_string" action
     * means any local broadcast with that action reloads the list.
     */
    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_serial_number_list);
        noRecordView = (TextView) view.findViewById(R.id.textView_no_record_found);
        listener = this;
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, new IntentFilter("filter_string"));
    }


    /**
     * Starts ScanQrCodeActivity with the project id, the milestone id and the
     * isFromFragmentSerialNumber flag set to true.
     */
    private void openScanner(int position) {
        Intent intent = new Intent(context, ScanQrCodeActivity.class);
        intent.putExtra("", projectId);
        intent.putExtra("isFromFragmentSerialNumber", true);
        intent.putExtra("milestoneId", milestoneId);

        startActivity(intent);

    }


    @Override
    public void onItemAction(int position, int action) {
        switch (action) {
            case 1: //Scan
                openScanner(position);
                break;

            case 2://For Photo
                ApiClient.showImageDialog(context, serialNumbers.get(position).serialPhoto);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_serial_number_listing, container, false);
        readArguments();
        initViews(view);

        // The list is created before the adapter and before any request, so onItemAction and the
        // task both work on one non-null list.
        serialNumbers = new ArrayList<>();
        adapter = new SerialNumberAdapter2(context, serialNumbers, listener, false);
        recyclerView.setAdapter(adapter);

        // The initial load is the same request that refreshReceiver repeats.
        if (apiClient.isNetworkAvailable()) {

            if ( projectId != null && milestoneId != null) {
                new SerialNumberListTask().execute(ApiConfig.ApiEndpoints.SERIAL_NUMBER_LIST,  projectId,milestoneId);
            }
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if(getActivity()!=null) {
            ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
            homePage.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
            homePage.tabsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The title and hidden tab bar are reapplied on each resume, including after returning from
     * the scanner activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage surveyIndex = (ProfessionalHomePage) getActivity();
            surveyIndex.tabsLayout.setVisibility(View.GONE);
            surveyIndex.homeTitle.setText(getString(R.string.serial_numbers));
        }
    }


    /**
     * Fetches the serial numbers for args[1] (project) and args[2] (milestone) and rebuilds the
     * list shown by the adapter.
     */
    class SerialNumberListTask extends AsyncTask<String, String, String> {

      @Override
        protected void onPreExecute() {

            progressHelper = new LoadingDialog(context,"Please Wait...");
            progressHelper.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // Unlike the contact requests, no random value is added, so the signature covers only
            // project_id and milestone_id.
            ParamMap paramMap = new ParamMap();

           paramMap.putValue("project_id", args[1]);
          paramMap.putValue("milestone_id", args[2]);


              return apiClient.postForm(args[0], paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressHelper.dismiss();
            Log.e("serialnumberlisting:", response);

           try {

                JSONObject jsonObject = new JSONObject(response);
              if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                   Log.e("jsonArray",""+jsonArray);
                   // The list is cleared before the length check, so stale rows are dropped
                   // whenever the server answers ok.
                   serialNumbers.clear();


                    if (jsonArray.length() > 0) {

                        // A header row goes at index 0 before the parsed items. With 3 server
                        // items the list holds 4, and server item i sits at adapter position i+1.
                        serialNumbers.add(0, new SerialNumberList("PV Module Sr. No.","","","","","0",""));

                        Gson gson = new Gson();
                        Type collectionType = new TypeToken<ArrayList<SerialNumberList>>() {
                        }.getType();
                        // Gson maps each JSON object in the result array onto SerialNumberList by
                        // field name.
                        List<SerialNumberList> parsedList = gson.fromJson(jsonArray.toString(), collectionType);
                     serialNumbers.addAll(parsedList);
                        adapter.notifyDataSetChanged();

                        noRecordView.setVisibility(View.GONE);

                    } else {
                        noRecordView.setVisibility(View.VISIBLE);
                    }

               } else if(jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")){
                   // A non-ok response with status_code "403" shows the message and pops this
                   // fragment off the back stack; any other non-ok response only shows the
                   // message.
                   Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                   if(getFragmentManager()!=null){
                       getFragmentManager().popBackStack();
                   }
              }else{
                   Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

              }


            } catch (final Exception e) {

                // Parse errors are only logged, so the list and the empty-state view keep whatever
                // they showed before.
                Log.e("Error:", "" + e);
            }
        }
    }


}
