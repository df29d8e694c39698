/*
 * Fetches a list of co-workers from the server once the view is built, shows it in a vertical
 * RecyclerView, and opens CoworkerRoleFragment for a tapped row. setupViews attaches an adapter
 * over the installers list before the fetch starts. LoadInstallersTask then posts through
 * apiClient.postForm in the background and, on an "ok" reply, refills that same list and attaches
 * a fresh adapter. onResume sets the host activity's title bar and onDestroyView clears it,
 * choosing HomePage or ProfessionalHomePage by the inherited isProfessional flag.
 */
package com.gartelor.ahasolar.professional;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.InstallerRightsAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.InstallerUserList;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows my co-workers list.
 */

public class CoworkerListFragment extends SurveyFormFragment implements ItemActionListener {

    /**
     * Always this fragment; handed to every adapter so that row actions come back to onItemAction.
     */
    private ItemActionListener callback;
    /**
     * Shared with the adapter, which reads its rows from this same list; onItemAction indexes it
     * by row position, so it must hold exactly the rows on screen.
     */
    private ArrayList<InstallerUserList> installers = new ArrayList<>();
    private RecyclerView list;
    private TextView noRecordText;
    InstallerRightsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_co_worker, container,
                false);
        setupViews(view);
        return view;
    }

    /**
     * Initialize view objects
     *
     * @param view root view to find child views from
     */
    private void setupViews(View view) {
        callback = this;
        noRecordText = (TextView) view.findViewById(R.id.textView_no_record_found);
        list = (RecyclerView) view.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(manager);
        list.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration decoration = new
                DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(),
                R.drawable.divider_line));
        // The list is still empty here; rows appear only after LoadInstallersTask finishes.
        adapter = new InstallerRightsAdapter(getActivity(), installers, callback);
        list.setAdapter(adapter);
        list.addItemDecoration(decoration);
        // Without a network the task is never started, so the list stays empty until the view is
        // created again.
        if (apiClient.isNetworkAvailable()) {
            new LoadInstallersTask().execute(ApiConfig.ApiEndpoints.coworkerListUrl);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

    }

    class LoadInstallersTask extends
            AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // A five-character value from ApiClient.randomString is the only field posted.
            String randomKey = ApiClient.randomString(5);
            ParamMap data = new ParamMap();
            data.putValue("random", randomKey);
            // The same map is sent both as a form and as its JSON text passed through sign(),
            // together with the stored "token".
            return apiClient.postForm(params[0], data,
                    apiClient.requestHelper.sign("" + apiClient.toJson(data)),
                    prefs.getValue(context, "token"));
        }

        @Override
        protected void onPreExecute() {
            // progressHelper is an inherited field, so this dialog replaces whatever it held, and
            // onPostExecute dismisses the one it holds at that time.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A host destroyed meanwhile (e.g. rotated) has taken the dialog's window and the
            // views with it, so nothing is left to dismiss or fill.
            if (getActivity() == null) {
                return;
            }
            progressHelper.dismiss();
            Log.e("getInstallerUserList:", "" + result);
            try {
                // A null or non-JSON result, a missing "type" or "result" key, or a row Gson
                // cannot map drops to the catch block and showServerIssue.
                JSONObject resultObject = new JSONObject(result);
                if (resultObject.getString("type").equals("ok")) {
                    JSONArray dataArray = resultObject
                            .getJSONArray("result");
                    // Cleared before refilling so that a repeated load replaces the rows instead
                    // of appending to them.
                    installers.clear();
                    installers.
                            addAll(new Gson().fromJson(
                                    dataArray.toString(),
                                    new TypeToken<ArrayList<InstallerUserList>>() {
                                    }.getType()));
                    // A fresh adapter over the same list makes the RecyclerView bind every row
                    // again; with zero rows only the no-record text is made visible.
                    if (installers.size() > 0) {
                        adapter = new InstallerRightsAdapter(getActivity(), installers, callback);
                        list.setAdapter(adapter);
                    } else {
                        noRecordText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any type other than "ok" shows the server's "msg" text and leaves the
                    // current rows as they are.
                    Toast.makeText(context, resultObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Installer List:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }

    @Override
    public void onItemAction(int position, int itemId) {
        Fragment fragment = new CoworkerRoleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("coworker_id", installers.get(position).getCustId());
        bundle.putString("name", installers.get(position).getName());
        fragment.setArguments(bundle);
        replaceFragment(fragment,true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The casts assume the host is HomePage when isProfessional is false and
        // ProfessionalHomePage otherwise; any other host throws ClassCastException. Each branch
        // hides what onResume showed.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText("");
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).subtitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText("");
                ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((ProfessionalHomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                ((ProfessionalHomePage) getActivity()).installerSearch.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the title is restored even after another
        // screen changed it.
        if(!isProfessional){
            if(getActivity()!=null){
                ((HomePage)getActivity()).homeTitle.setText("Assign Role To Coworker");
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage)getActivity()).leftTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).subtitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        }else {
            if(getActivity()!=null){
                ((ProfessionalHomePage)getActivity()).homeTitle.setText("Assign Role To Coworker");
                ((ProfessionalHomePage)getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((ProfessionalHomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                ((ProfessionalHomePage) getActivity()).installerSearch.setVisibility(View.GONE);
            }
        }
    }
}
