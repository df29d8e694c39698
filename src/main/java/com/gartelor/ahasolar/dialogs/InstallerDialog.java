/*
 * Searches installers by name in an AsyncTask and parses the JSON reply into InstallerListModel
 * objects. These are kept in one list that the RecyclerView adapter shares. The adapter calls
 * onItemAction with a row position, which indexes that same list. Because of this, the list must
 * only change together with a notifyDataSetChanged call. The listener is set only by newInstance
 * and is not restored after re-creation.
 */
package com.gartelor.ahasolar.dialogs;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.adapter.InstallerSearchAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.PreferenceHelper;
import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.interfaces.InstallerSelectListener;
import com.gartelor.ahasolar.model.InstallerListModel;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Searches installers by name and hands the tapped one (id, name, e-mail, mobile) to the listener.
 */
public class InstallerDialog extends DialogFragment implements BuildingClickListener {

    private InstallerSelectListener listener;
    /**
     * This is the same list object the adapter shows. The task clears and refills it in place and
     * then notifies the adapter, so the list is never replaced.
     */
    private final ArrayList<InstallerListModel> installers = new ArrayList<>();
    private InstallerSearchAdapter adapter;
    private TextView emptyText;

    public InstallerDialog() {
    }

    public static InstallerDialog newInstance(Context context, InstallerSelectListener listener) {
        InstallerDialog dialog = new InstallerDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyFragmentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_select_installer, container, false);
        final EditText searchEdit = (EditText) rootView.findViewById(R.id.edtInstallerName);
        Button searchButton = (Button) rootView.findViewById(R.id.btnSearchInstaller);
        RecyclerView installerList = (RecyclerView) rootView.findViewById(R.id.recyclerInstallers);
        emptyText = (TextView) rootView.findViewById(R.id.txtNoInstaller);
        installerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new InstallerSearchAdapter(getActivity(), installers, this);
        installerList.setAdapter(adapter);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = searchEdit.getText().toString().trim();
                // A blank name shows an error on the field and sends no request.
                if (name.isEmpty()) {
                    searchEdit.setError(getString(R.string.please_select_installer));
                } else {
                    // Passes the endpoint and the name as the task's two params. Each tap starts a
                    // new task.
                    new SearchInstallerTask().execute(ApiConfig.ApiEndpoints.installerSearchUrl, name);
                }
            }
        });
        return rootView;
    }

    /**
     * Called by the adapter with a row position into installers. It dismisses the dialog first,
     * then passes the installer's id, name, e-mail and phone to the listener, if one is set.
     */
    @Override
    public void onItemAction(int position, int action) {
        InstallerListModel installer = installers.get(position);
        // Uses the contact field when mobile is null or empty.
        String mobile = installer.getMobile() != null && !installer.getMobile().isEmpty()
                ? installer.getMobile() : installer.getContact();
        dismiss();
        if (listener != null) {
            listener.onInstallerSelected(installer.getId(), installer.getInstallerName(), installer.getEmail(), mobile);
        }
    }

    /**
     * params[0] is the endpoint and params[1] the name typed.
     */
    class SearchInstallerTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            ApiClient api = new ApiClient();
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("installer_name", params[1]);
            return api.postForm(params[0], paramMap, api.requestHelper.sign("" + api.toJson(paramMap)),
                    new PreferenceHelper(getActivity()).getValue(getActivity(), "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog may have been detached by the time the reply arrives; in that case the
            // result is dropped without touching its views.
            if (getActivity() == null) {
                return;
            }
            // If the text is not valid JSON, the old rows stay. After a successful parse the list
            // is cleared before type is read, so a non-ok reply or a bad result array leaves it
            // empty. Any exception shows the retry toast.
            try {
                JSONObject json = new JSONObject(s);
                installers.clear();
                // Only type "ok" fills the list from the result array; otherwise the server's msg
                // is shown.
                if (json.getString("type").equals("ok")) {
                    ArrayList<InstallerListModel> found = new Gson().fromJson(json.getJSONArray("result").toString(),
                            new TypeToken<ArrayList<InstallerListModel>>() {
                            }.getType());
                    installers.addAll(found);
                } else {
                    Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
            }
            // Runs after every outcome, so the empty label and the rows always agree with the
            // list.
            emptyText.setVisibility(installers.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }
}
