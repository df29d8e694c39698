/*
 * Shows either a referral-code form or a list of installers, chosen by the stored "is_connected"
 * preference. onCreateView binds the views and calls checkConnectionStatus, which sets up the list
 * and either fetches installers or shows the form. FetchInstallersTask posts to the installer list
 * endpoint, rebuilds installerList and its adapter, and writes the mode it ran with back to the
 * preference. The adapter gets this fragment as its listener, so row taps come back through
 * onItemAction. ConnectInstallerTask stores "1" and reruns checkConnectionStatus;
 * DisconnectInstallerTask stores "0" and returns the screen to the form.
 */
package com.gartelor.ahasolar.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.adapter.InstallerListAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.InstallerList;
import com.evotarsolar.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * connect with installer
 */
public class FragmentConnectWithInstaller extends SurveyFormFragment implements ItemActionListener {
    private LinearLayoutManager installerLayoutManager;
    @BindView(R.id.edReferralCode)
    EditText edReferralCode;
    @BindView(R.id.txtConnect)
    TextView txtConnect;
    @BindView(R.id.llReferCode)
    LinearLayout llReferCode;
    private String installerSearch;
    RecyclerView installerRecyclerView;
    private InstallerListAdapter installerAdapter;
    /**
     * Shared by all three tasks and the row actions; onItemAction positions index into this list,
     * so it must match what the adapter shows.
     */
    ArrayList<InstallerList> installerList = new ArrayList<>();
    /**
     * Set to this fragment in checkConnectionStatus, which runs before any fetch can finish, so
     * adapters built in FetchInstallersTask never receive an unset listener.
     */
    private ItemActionListener installerClickListener;
    /**
     * Mirrors the "is_connected" preference and is handed to each new FetchInstallersTask, where 1
     * means list the connected installer and any other value means search by referral code.
     */
    private int connectionStatus = 0;

    /**
     * Runs from onCreateView after binding and again after a successful connect, so the layout
     * manager and animator are rebuilt on each call. A preference that Integer.valueOf cannot
     * parse is caught, which leaves connectionStatus unchanged and skips both branches, so no
     * fetch starts and visibility is not touched.
     */
    private void checkConnectionStatus() {
        installerClickListener = this;
        installerLayoutManager = new LinearLayoutManager(getActivity());
        installerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        installerRecyclerView.setLayoutManager(installerLayoutManager);
        installerRecyclerView.setItemAnimator(new DefaultItemAnimator());
        try {
            connectionStatus = Integer.valueOf(prefs.getValue(context, "is_connected"));
            if (connectionStatus == 1) {
                edReferralCode.setVisibility(View.GONE);
                txtConnect.setVisibility(View.GONE);
                if (apiClient.isNetworkAvailable()) {
                    // In connected mode the typed code is passed along but FetchInstallersTask
                    // ignores it and sends is_connected=1 instead.
                    String[] params = {ApiConfig.ApiEndpoints.installerListUrl, edReferralCode.getText().toString()};
                    new FetchInstallersTask(connectionStatus).execute(params);
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
            } else {
                llReferCode.setVisibility(View.VISIBLE);
                edReferralCode.setVisibility(View.VISIBLE);
                txtConnect.setVisibility(View.VISIBLE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used after a successful disconnect: empties the shared list, tells the adapter so the rows
     * vanish, and shows the referral form again.
     */
    private void clearInstallerList() {
        installerList.clear();
        installerAdapter.notifyDataSetChanged();
        llReferCode.setVisibility(View.VISIBLE);
        edReferralCode.setVisibility(View.VISIBLE);
        txtConnect.setVisibility(View.VISIBLE);
    }

    /**
     * Action 2. A non-numeric is_connected counts as 0. A connected row calls popBackStack() on the fragment
     * manager when there is one; any other row clears the typed code.
     */
    private void openInstallerOrClearCode(int position) {
        String is_connected = installerList.get(position).getIs_connected();
        int installer_connection = 0;
        try {
            installer_connection = Integer.parseInt(is_connected);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (installer_connection == 1) {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        } else {
            edReferralCode.setText("");
        }
    }

    /**
     * Action 4. An empty email does nothing. Otherwise the URI has the form "mailto:" + email +
     * "?&subject=&body=", because the subject and body are empty strings and Uri.encode leaves
     * them empty.
     */
    private void emailInstaller(int position) {
        String installer_email = installerList.get(position).getEmail();
        if (installer_email.length() != 0) {
            String recipients = installer_email;
            String subject = "";
            String bodyEmail = "";
            final String mailTo = "mailto:" + recipients + "?" + ("&subject=" + Uri.encode(subject)) + "&body=" + Uri.encode(bodyEmail);
            Intent composeEmailIntent = new Intent(Intent.ACTION_VIEW);
            composeEmailIntent.setData(Uri.parse(mailTo));
            startActivity(composeEmailIntent);
        }
    }

    /**
     * Action 3. ACTION_DIAL only opens the dialer with the number filled in; it does not place the
     * call. An exception thrown by startActivity, such as no app handling the intent, is printed
     * and the screen stays as it is.
     */
    private void callInstaller(int position) {
        String telephone = installerList.get(position).getMobile();
        if (telephone.length() != 0) {
            try {
                String tel = "tel:" + telephone;
                Uri intentPhone = Uri.parse(tel);
                startActivity(new Intent(Intent.ACTION_DIAL, intentPhone));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Action 1, a toggle. A row whose is_connected parses to 1 starts a disconnect, which sends no
     * installer id. Any other row, including one whose value does not parse, starts a connect with
     * the installer id and the row position as a string. A null id does nothing.
     */
    private void connectToInstaller(int position) {
        String is_connected = installerList.get(position).getIs_connected();
        String installer_id = installerList.get(position).getInstaller_id();

        int installer_connection = 0;
        try {
            installer_connection = Integer.parseInt(is_connected);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (installer_connection == 1) {
            if (apiClient.isNetworkAvailable()) {
                new DisconnectInstallerTask().execute(ApiConfig.ApiEndpoints.disconnectInstallerUrl);
            } else {
                Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (installer_id != null) {
                if (apiClient.isNetworkAvailable()) {
                    new ConnectInstallerTask().execute(ApiConfig.ApiEndpoints.connectInstallerUrl, installer_id, String.valueOf(position));
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Row callbacks from the adapter arrive here. Codes 1 to 4 choose the handler; any other code
     * is logged and ignored.
     */
    @Override
    public void onItemAction(int position, int action) {
        Log.e("position", position + ":" + action);
        switch (action) {
            case 1:
                connectToInstaller(position);
                break;
            case 2:
                openInstallerOrClearCode(position);
                break;
            case 3:
                callInstaller(position);
                break;
            case 4:
                emailInstaller(position);
                break;
        }
    }

    /**
     * Blank or whitespace-only codes are ignored. The code is copied into params before the field
     * is cleared, so clearing it right after execute does not change the request.
     */
    @OnClick({R.id.txtConnect})
    public void onClick(View view) {
        if (view.getId() == R.id.txtConnect) {
            if (!TextUtils.isEmpty(edReferralCode.getText().toString().trim())) {
                if (apiClient.isNetworkAvailable()) {
                    String[] params = {ApiConfig.ApiEndpoints.installerListUrl, edReferralCode.getText().toString()};
                    new FetchInstallersTask(connectionStatus).execute(params);
                    edReferralCode.setText("");
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.connect_with_installer_layout, container, false);
        // Must run before checkConnectionStatus, which reads the bound text field, button and
        // layout; the recycler view is not bound, so it is looked up by hand on the next line.
        ButterKnife.bind(this, view);
        installerRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerInstallerList);
        checkConnectionStatus();
        return view;
    }

    /**
     * Takes the mode when it is built, so a later change to connectionStatus does not affect a
     * request already running. args[0] is the endpoint URL and args[1] is the referral code.
     */
    private class FetchInstallersTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;
        int connectionMode;

        public FetchInstallersTask(int connection) {
            this.connectionMode = connection;
        }

        /*  Before starting background thread Show Progress Dialog */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(),
                    "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            ParamMap params = new ParamMap();
            // Send Params in JSon Format
            if (connectionMode == 1) {
                // Connected mode sends only is_connected=1 and leaves out the referral code.
                params.putValue("is_connected", String.valueOf(connectionMode));
            } else {
                if (args[1] != null)
                    params.putValue("ref_code", args[1]);
            }
            // The signature is computed over the JSON form of the same params, and the request
            // also carries the saved token.
            String result = apiClient.postForm(args[0], params,
                    apiClient.requestHelper.sign("" + apiClient.toJson(params)),
                    prefs.getValue(context, "token"));
            return result;
        }

        /*  After completing background task Dismiss the progress dialog. */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            //  Updating parsed JSON data into the installer list
            try {
                System.out.println(result);
                // The list is cleared and the adapter notified before parsing, so an error reply
                // or a JSONException leaves the screen with no rows.
                installerList.clear();
                if (installerAdapter != null) {
                    installerAdapter.notifyDataSetChanged();
                }
                JSONObject jResult = new JSONObject(result);
                String status = jResult.getString("type");
                if (status.equals("ok")) {
                    JSONArray data = jResult.getJSONArray("result");
                    // Each array entry becomes one InstallerList. A missing field makes getString
                    // throw JSONException, which stops the loop part way and skips setting the
                    // adapter and the preference.
                    for (int i = 0; i < data.length(); i++) {
                        InstallerList intsallerlist = new InstallerList();
                        intsallerlist.setInstaller_name(data.getJSONObject(i).getString("installer_name"));
                        intsallerlist.setAddress(data.getJSONObject(i).getString("address"));
                        intsallerlist.setMobile(data.getJSONObject(i).getString("mobile"));
                        intsallerlist.setEmail(data.getJSONObject(i).getString("email"));
                        intsallerlist.setInstaller_id(data.getJSONObject(i).getString("installer_id"));
                        intsallerlist.setIs_connected(data.getJSONObject(i).getString("is_connected"));
                        installerList.add(intsallerlist);
                    }
                    if (installerList.size() > 0) {
                        installerAdapter = new InstallerListAdapter(getActivity(), installerList, installerClickListener);
                        installerRecyclerView.setAdapter(installerAdapter);
                    } else {
                        // For an empty result an adapter is still kept, so later
                        // notifyDataSetChanged calls have a target, but the view gets null and
                        // shows nothing.
                        installerAdapter = new InstallerListAdapter(getActivity(), installerList, installerClickListener);
                        installerRecyclerView.setAdapter(null);
                    }
                    // Stores the mode this task ran with. A successful code search in mode 0
                    // therefore stores "0", not "1"; only ConnectInstallerTask stores "1".
                    prefs.setValue(getActivity(), "is_connected", String.valueOf(connectionMode));
                } else {
                    installerSearch = null;
                    Toast.makeText(context, jResult.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * args are the endpoint URL, the installer id, and the row position as a string.
     */
    private class ConnectInstallerTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        /*  Before starting background thread Show Progress Dialog */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(),
                    "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            ParamMap params = new ParamMap();
            params.putValue("installer_id", args[1]);
            if (args[2].length() == 0) {
                params.putValue("consumerno", "");
            }
            // Send Params in JSon Format
            String result = apiClient.postForm(args[0], params,
                    apiClient.requestHelper.sign("" + apiClient.toJson(params)),
                    prefs.getValue(context, "token"));
            return result;
        }

        /*  After completing background task Dismiss the progress dialog. */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                JSONObject jResult = new JSONObject(result);
                String status = jResult.getString("type");
                if (status.equals("ok")) {
                    // Stored before checkConnectionStatus runs, so that call reads 1, hides the
                    // form and fetches the list in connected mode.
                    prefs.setValue(getActivity(), "is_connected", "1");
                    Toast.makeText(context, jResult.getString("msg"), Toast.LENGTH_SHORT).show();
                    checkConnectionStatus();
                } else {
                    Toast.makeText(context, jResult.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * The body holds only a random five-character value; the token sent with postForm is the only
     * other data in the request.
     */
    private class DisconnectInstallerTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        /*  Before starting background thread Show Progress Dialog */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(),
                    "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            ParamMap params = new ParamMap();
            params.putValue("random", ApiClient.randomString(5));
            // Send Params in JSon Format
            String result = apiClient.postForm(args[0], params,
                    apiClient.requestHelper.sign("" + apiClient.toJson(params)),
                    prefs.getValue(context, "token"));
            return result;
        }

        /*  After completing background task Dismiss the progress dialog. */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                JSONObject jResult = new JSONObject(result);
                String status = jResult.getString("type");
                if (status.equals("ok")) {
                    Toast.makeText(context, jResult.getString("msg"), Toast.LENGTH_SHORT).show();
                    // The preference and the field are both reset to 0, so the next Connect tap
                    // searches by referral code again.
                    prefs.setValue(getActivity(), "is_connected", "0");
                    connectionStatus = 0;
                    clearInstallerList();
                } else {
                    Toast.makeText(context, jResult.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException err) {
                err.printStackTrace();
                // Only this task shows a message when the reply is not valid JSON; the other two
                // tasks only print the stack trace.
                Toast.makeText(context, getResources().getString(R.string.json_could_not_be_serialised), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Casts the host to HomePage and hides its header views when this screen goes away; an
     * activity of any other type would throw ClassCastException.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            (((HomePage) getActivity())).leftTitle.setText("");
            (((HomePage) getActivity())).leftTitle.setVisibility(View.GONE);
            (((HomePage) getActivity())).homeTitle.setVisibility(View.GONE);
            (((HomePage) getActivity())).tabsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each time the screen returns, it sets the HomePage left title to this screen's name and
     * hides the home title and tabs.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            (((HomePage) getActivity())).leftTitle.setText(getString(R.string.connect_with_installer));
            (((HomePage) getActivity())).leftTitle.setVisibility(View.VISIBLE);
            (((HomePage) getActivity())).homeTitle.setVisibility(View.GONE);
            (((HomePage) getActivity())).tabsLayout.setVisibility(View.GONE);
        }
    }
}
