/*
 * Lists a project's remarks page by page and lets a user with add permission post a new one.
 * onCreateView reads the project id and permissions, connects the RecyclerView to the remarks
 * list, and starts LoadRemarksTask for currentPage. loadNextPage moves currentPage forward while
 * pageCount, taken from the last reply, is larger; each loaded page is appended, and page 1
 * replaces the list. The add button opens a dialog whose non-empty text goes to AddRemarkTask, and
 * an ok reply resets to page 1 and reloads. onResume and onDestroyView set and then restore the
 * host activity's title and icons.
 */
package com.gartelor.ahasolar.professional;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.RemarksAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.RemarkModel;
import com.evotarsolar.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemarksFragment extends SurveyFormFragment implements BuildingClickListener, View.OnClickListener {
    /**
     * Passed to RemarksAdapter in initViews; LoadRemarksTask clears it for page 1, appends each
     * page's rows and then calls notifyDataSetChanged.
     */
    private ArrayList<RemarkModel> remarks = new ArrayList<>();
    RemarksAdapter remarkAdapter;

    /**
     * pageCount comes from the server's page_count; currentPage is the page the next
     * LoadRemarksTask asks for, read when its doInBackground runs.
     */
    private int pageCount = 1, currentPage = 1;
    RecyclerView remarksRecycler;
    String projectId;
    Button backButton;
    Permissions permissions;
    FloatingActionButton addRemarkButton;
    TextView noRecordText;

    public RemarksFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_remarks, container, false);
        loadArguments();
        initViews(rootView);
        loadRemarks();
        return rootView;
    }

    private void loadArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            projectId = bundle.getString("project_id");
            permissions = (Permissions) bundle.getSerializable("permission");

        }
        // Without a permission argument the fragment falls back to a Permissions built from false
        // flags, so onClick can call getCANADD without a null check.
        if (permissions == null)
            permissions = new Permissions(false, false, false);
    }

    /**
     * The page requested is whatever currentPage holds when the task runs, so callers set
     * currentPage before calling this.
     */
    private void loadRemarks() {
        if (apiClient.isNetworkAvailable()) {
            new LoadRemarksTask().execute(ApiConfig.ApiEndpoints.remarkListUrl, projectId);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews(View rootView) {
        remarksRecycler = rootView.findViewById(R.id.recyclerViewRemarks);
        noRecordText = rootView.findViewById(R.id.tvNoRecordFound);
        backButton = rootView.findViewById(R.id.btnBack);
        addRemarkButton = rootView.findViewById(R.id.fabAddRemark);
        remarkAdapter = new RemarksAdapter(context, remarks, this);
        remarksRecycler.setAdapter(remarkAdapter);

        backButton.setOnClickListener(this);
        addRemarkButton.setOnClickListener(this);
    }

    /**
     * Full-screen, titleless dialog with a transparent background; tapping outside it or the
     * cancel image dismisses it without sending anything.
     */
    private void showAddRemarkDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(
                R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_add_remark);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        final EditText text = dialog.findViewById(R.id.editTextRemarks);

        ImageView cancelImage = dialog.findViewById(R.id.imgCancle);
        Button submitButton = dialog.findViewById(R.id.btnSubmit);
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text keeps the dialog open and sends nothing; otherwise
                // the dialog closes whether or not a network was found.
                String remarks = text.getText().toString().trim();
                if (!remarks.isEmpty()) {
                    if (apiClient.isNetworkAvailable()) {
                        new AddRemarkTask().execute(ApiConfig.ApiEndpoints.addRemarkUrl, projectId, remarks);
                    } else {
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    @Override
    public void loadNextPage() {
        // Advances only while more pages remain: with pageCount 3, calls at pages 1 and 2 load
        // pages 2 and 3, and a call at page 3 does nothing.
        if (pageCount > currentPage) {
            currentPage++;
            loadRemarks();
        }
    }

    @Override
    public void onItemAction(int position, int id) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("code:", "" + resultCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                if (getFragmentManager() != null)
                    getFragmentManager().popBackStack();
                break;
            case R.id.fabAddRemark:
                // Users without add permission get the base class's no-permission message instead
                // of the dialog.
                if (!permissions.getCANADD()) {
                    showNoPermission();
                } else {
                    showAddRemarkDialog();
                }
                break;
        }

    }

    class LoadRemarksTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // The value from ApiClient.randomString(5) goes into the same map that is signed and
            // posted.
            String randomKey = ApiClient.randomString(5);
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("random", randomKey);
            paramMap.putValue("project_id", params[1]);
            paramMap.putValue("page", String.valueOf(currentPage));
            // The signature covers the JSON of the map that is posted, page number included.
            String signature = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            String response = apiClient.postForm(params[0], paramMap, signature, prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("remark_history:", s);
            progressHelper.dismiss();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(s);
                String msgtype = jsonObject.getString("type");
                // Any type other than ok leaves the list and the empty-state text as they were;
                // parse failures go to showServerIssue.
                if (msgtype.equalsIgnoreCase("ok")) {
                    // page_count is optional; without it pageCount keeps its previous value, which
                    // starts at 1.
                    if (jsonObject.has("page_count")) {
                        pageCount = jsonObject.getInt("page_count");
                    }
                    // Page 1 replaces the list, so the reload after adding a remark does not
                    // duplicate earlier entries; later pages append.
                    if (currentPage == 1) {
                        remarks.clear();
                    }
                    // A "result" that is not an array leaves the list unchanged. A missing
                    // "result" throws and goes to showServerIssue.
                    if (jsonObject.get("result") instanceof JSONArray) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<RemarkModel>>() {
                        }.getType();
                        // Gson maps each array element onto RemarkModel through the TypeToken's
                        // generic list type.
                        ArrayList<RemarkModel> paymentHistory = gson.fromJson(jsonObject.getJSONArray("result").toString(), type);
                        remarks.addAll(paymentHistory);
                        remarkAdapter.notifyDataSetChanged();
                    }
                    // The empty-state text shows whenever the list ends up empty, including when
                    // page 1 returns no remarks.
                    noRecordText.setVisibility(remarks.size() > 0 ? View.GONE : View.VISIBLE);
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(context);
            }
        }

        @Override
        protected void onPreExecute() {
            // Each task stores its own LoadingDialog in the base progressHelper field, which its
            // onPostExecute dismisses.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    class AddRemarkTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String randomKey = ApiClient.randomString(5);
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("random", randomKey);
            paramMap.putValue("project_id", params[1]);
            paramMap.putValue("comment", params[2]);
            String signature = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            String response = apiClient.postForm(params[0], paramMap, signature, prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("add_remark:", s);
            progressHelper.dismiss();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(s);
                String msgtype = jsonObject.getString("type");
                // On success the list restarts at page 1 so the new remark appears in a fresh
                // load; a non-ok reply shows nothing.
                if (msgtype.equalsIgnoreCase("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    currentPage = 1;
                    loadRemarks();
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isProfessional) {
            // The class-name check keeps the cast from failing under another host activity. On
            // teardown the HomePage branch sets the payment mode title, and the professional
            // branch restores the stored proj_name title and shows the payment history icon.
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
                ((HomePage) getActivity()).headerView.setVisibility(View.GONE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.payment_mode));
                ((HomePage) getActivity()).paymentHistoryIcon.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {

                ((ProfessionalHomePage) getActivity()).homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
                ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((ProfessionalHomePage) getActivity()).paymentHistoryIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            // Shows the remarks title and hides the payment history icon, behind the same
            // class-name check that onDestroyView uses.
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.str_remarks));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).headerView.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).paymentHistoryIcon.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.str_remarks));
                ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((ProfessionalHomePage) getActivity()).paymentHistoryIcon.setVisibility(View.GONE);
            }
        }
    }

}
