/*
 * Shows the documents received for one project, grouped into sections in a RecyclerView, and
 * drives the host toolbar's compress and download icons. The fragment runs in two hosts: when the
 * inherited isProfessional flag is false the activity is cast to HomePage, otherwise to
 * ProfessionalHomePage, and each branch uses that host's own icon and title fields.
 * LoadReceivedDocsTask fetches the list, sets the icons' visibility, stores zipUrl and shows an
 * optional message. The compress icon starts DownloadAllDocsTask, which reruns
 * LoadReceivedDocsTask on success. The download icon passes the last stored zipUrl to the host's
 * downloadFile. Both tasks leave the screen on a 403 reply.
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.ReceiveDocSectionAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.DocClickListener;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.ReceiveDocHeaderResponse;
import com.evotarsolar.app.R;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentReceivedDocs extends SurveyFormFragment implements DocClickListener {

    @BindView(R.id.recyclerReceiveDocs)
    RecyclerView recyclerReceiveDocs;

    @BindView(R.id.tvDownlodingMsg)
    TextView tvDownlodingMsg;

    /**
     * Taken from the "project_id" argument and sent as proj_id by both tasks. It stays null when
     * the fragment has no arguments bundle.
     */
    private String projectId;
    /**
     * Set to this fragment in setupViews and given to each new adapter as its document click
     * listener.
     */
    private DocClickListener adapterListener;
    /**
     * Holds the zipURL of the last load reply where that value was not empty. It stays null until
     * such a reply arrives and keeps its value when a later reply's zipURL is empty.
     */
    String zipUrl;

    private void readArguments() {
        if(getArguments() != null) {
            Bundle mArgs = getArguments();
            this.projectId = mArgs.getString("project_id");
            boolean isFromProject = mArgs.getBoolean("is_from_project_dashboard");

            Permissions permissions =
                    (Permissions)mArgs.getSerializable("permission");
            if(permissions == null) {
                permissions = new Permissions(false, false, false);
            }
        }
    }

    /**
     * Sets a vertical list layout and starts the first load when a network is available; without
     * one it only shows a toast. It also attaches click handlers to the host's compress and
     * download icons.
     */
    private void setupViews(View rootView) {
        adapterListener = this;

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerReceiveDocs.setLayoutManager(llm);
        recyclerReceiveDocs.setItemAnimator(new DefaultItemAnimator());
        if (apiClient.isNetworkAvailable()) {
            new LoadReceivedDocsTask().execute(
                    ApiConfig.ApiEndpoints.receivedDocsUrl,
                    projectId
            );
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        // isProfessional is not declared here; it decides which host activity class the activity
        // is cast to below.
        if (!isProfessional) {
            if(getActivity() != null) {
                ((HomePage)getActivity()).compressDocIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every tap starts a new task, and the list is reloaded only if the server
                        // answers "ok".
                        new DownloadAllDocsTask().execute(
                                ApiConfig.ApiEndpoints.downloadAllDocsUrl,
                                projectId
                        );
                    }
                });

                ((HomePage)getActivity()).downloadDocIcon.setOnClickListener(new View.OnClickListener() {
                    // Passes whatever zipUrl the last load stored, which is null if no load has
                    // returned one yet.
                    @Override
                    public void onClick(View view) {
                        ((HomePage)getActivity()).downloadFile(zipUrl);
                    }
                });
            }
        }
        else {
            if(getActivity() != null) {
                ProfessionalHomePage professionalHomePage = (ProfessionalHomePage)getActivity();

                professionalHomePage.compressDocumentIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DownloadAllDocsTask().execute(
                                ApiConfig.ApiEndpoints.downloadAllDocsUrl,
                                projectId
                        );
                    }
                });

                professionalHomePage.downloadDocumentIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        professionalHomePage.downloadFile(zipUrl);
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.fragment_receive_docs, container, false);
        ButterKnife.bind(this, rootView);
        // readArguments must run before setupViews, because the first load task reads projectId
        // when it starts.
        readArguments();
        setupViews(rootView);
        return rootView;
    }

    /**
     * Resets the host for the screen underneath. HomePage gets the my-projects left title and
     * hides homeTitle, the tabs and both document icons. ProfessionalHomePage gets the stored
     * "proj_name" as its title and hides its tabs and both icons.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(!isProfessional) {
            if(getActivity() != null) {
                ((HomePage)getActivity()).leftTitle.setText(getString(R.string.drwr_my_projects));
                ((HomePage)getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage)getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage)getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage)getActivity()).compressDocIcon.setVisibility(View.GONE);
                ((HomePage)getActivity()).downloadDocIcon.setVisibility(View.GONE);
            }
        } else {
            if(getActivity() != null) {
                ProfessionalHomePage professionalHomePage =
                        (ProfessionalHomePage)getActivity();
                professionalHomePage.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
                professionalHomePage.tabsLayout.setVisibility(View.GONE);
                professionalHomePage.compressDocumentIcon.setVisibility(View.GONE);
                professionalHomePage.downloadDocumentIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * On every resume the received-documents title is shown. In HomePage it goes into leftTitle,
     * and homeTitle and the tabs are hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!isProfessional) {
            if(getActivity() != null) {
                ((HomePage)getActivity()).leftTitle.setText(
                        getString(R.string.document_received)
                );
                ((HomePage)getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage)getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage)getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        } else {
            if(getActivity() != null) {
                ProfessionalHomePage professionalHomePage =
                        (ProfessionalHomePage)getActivity();
                professionalHomePage.homeTitle.setText(
                        getString(R.string.document_received)
                );
            }
        }
    }

    /**
     * Fetches the received documents for project args[1] from args[0]. It applies the reply to the
     * host icons, the message view and the list.
     */
    class LoadReceivedDocsTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog is kept in this task's own field, so overlapping tasks each dismiss their
            // own dialog.
            super.onPreExecute();

            //Create Progress Dialog
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }


        @Override
        protected String doInBackground(String... args) {

            ParamMap paramBaseUrl = new ParamMap();
            // proj_id is the only parameter. Its JSON is signed, and the signature and the stored
            // token go with the form post.
            paramBaseUrl.putValue("proj_id", args[1]) ;

            String baseUrl = apiClient.requestHelper.sign("" + apiClient.toJson(paramBaseUrl));

            return apiClient.postForm(
                    args[0],
                    paramBaseUrl,
                    baseUrl,
                    prefs.getValue(context, "token")
            );
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            Log.i("GetProjectCommentsAsync", result);

            // A missing key in an "ok" reply throws JSONException partway through. Icon changes
            // made before that point stay, and the list is not replaced. Such exceptions and
            // IllegalStateException are only printed.
            try {
                JSONObject jObj = new JSONObject(result);
                if (jObj.getString("type").equals("ok")) {

                    if (!isProfessional) {
                        if (getActivity() != null) {
                            // The compress icon is shown only when showGetLatestLink is exactly
                            // "1"; any other value hides it.
                            if (jObj.getString("showGetLatestLink").length() > 0 && jObj.getString("showGetLatestLink").equals("1")) {
                            ((HomePage) getActivity()).compressDocIcon.setVisibility(View.VISIBLE);
                            } else {
                                ((HomePage) getActivity()).compressDocIcon.setVisibility(View.GONE);
                            }
                            // A non-empty zipURL is stored and shows the download icon. An empty
                            // one hides the icon but leaves zipUrl unchanged.
                            if(jObj.getString("zipURL").length()>0){
                                zipUrl=jObj.getString("zipURL");
                                ((HomePage) getActivity()).downloadDocIcon.setVisibility(View.VISIBLE);
                            }else{
                                ((HomePage) getActivity()).downloadDocIcon.setVisibility(View.GONE);
                            }}
                    }
                    else {
                       if (getActivity() != null) {
                        ProfessionalHomePage professionalHomePage =
                                (ProfessionalHomePage)getActivity();
                           if (jObj.getString("showGetLatestLink").length() > 0 && jObj.getString("showGetLatestLink").equals("1")) {
                        professionalHomePage.compressDocumentIcon.setVisibility(View.VISIBLE);
                           } else {
                               professionalHomePage.compressDocumentIcon.setVisibility(View.GONE);
                           } if(jObj.getString("zipURL").length()>0){
                            zipUrl=jObj.getString("zipURL");
                            professionalHomePage.downloadDocumentIcon.setVisibility(View.VISIBLE);
                        }else{
                            professionalHomePage.downloadDocumentIcon.setVisibility(View.GONE);
                        }}
                    }

                    // The message view appears only when appliedZipStatus is "1", and it then
                    // shows appliedZipMsg.
                    if(jObj.getString("appliedZipStatus").length()>0 && jObj.getString("appliedZipStatus").equals("1")){
                        tvDownlodingMsg.setVisibility(View.VISIBLE);
                        tvDownlodingMsg.setText(jObj.getString("appliedZipMsg"));
                    }else{
                        tvDownlodingMsg.setVisibility(View.GONE);
                    }
                    GsonBuilder gson2 = new GsonBuilder();
                    // The "result" array is read by Gson into ReceiveDocHeaderResponse objects
                    // through a TypeToken, because a generic list type cannot be given as a plain
                    // class.
                    Type listType = new TypeToken<List<ReceiveDocHeaderResponse>>(){}.getType();
                    ArrayList<ReceiveDocHeaderResponse> listItems =
                            gson2.create().fromJson(jObj.getJSONArray("result").toString(), listType);

                    // Every load creates a new adapter that replaces the old one, including
                    // reloads started by DownloadAllDocsTask.
                    ReceiveDocSectionAdapter adapter = new ReceiveDocSectionAdapter(getActivity(), listItems);
                    recyclerReceiveDocs.setAdapter(adapter);
                    adapter.setDocClickListener(adapterListener);
                } else {
                    // A status_code of "403" shows the message and pops this fragment off the back
                    // stack. Any other failure only shows the message.
                    if (jObj.has("status_code")) {
                        if (jObj.getString("status_code").equals("403")) {
                            Toast.makeText(context, jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (getFragmentManager() != null) {
                                getFragmentManager().popBackStack();
                            }
                        } else {
                            Toast.makeText(context, jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Posts the same proj_id to downloadAllDocsUrl. On "ok" it reruns LoadReceivedDocsTask, so the
     * icons, zipUrl, message and list show the state the server now reports. Failures are handled
     * as in LoadReceivedDocsTask.
     */
    class DownloadAllDocsTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //Create Progress Dialog
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }


        @Override
        protected String doInBackground(String... args) {

            ParamMap paramBaseUrl = new ParamMap();
            paramBaseUrl.putValue("proj_id", args[1]) ;

            String baseUrl = apiClient.requestHelper.sign("" + apiClient.toJson(paramBaseUrl));

            return apiClient.postForm(
                    args[0],
                    paramBaseUrl,
                    baseUrl,
                    prefs.getValue(context, "token")
            );
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            Log.i("download_all_document", result);

            try {
                JSONObject jObj = new JSONObject(result);

                if (jObj.getString("type").equals("ok")) {
                    new LoadReceivedDocsTask().execute(
                            ApiConfig.ApiEndpoints.receivedDocsUrl,
                            projectId
                    );
                } else {
                    if (jObj.has("status_code")) {
                        if (jObj.getString("status_code").equals("403")) {
                            Toast.makeText(context, jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (getFragmentManager() != null) {
                                getFragmentManager().popBackStack();
                            }
                        } else {
                            Toast.makeText(context, jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }
}
