/*
 * Lets a user view, upload and choose the default among up to four PDF terms-and-conditions
 * documents for one project. onCreateView inflates the layout, and setupViews wires the upload
 * rows, view rows, checkboxes and the back and save views to onClick, then starts FetchTermsTask,
 * which fills termsList and ticks the box of the default entry. An upload click stores a slot code
 * in uploadTarget and opens the file picker. onActivityResult reads that field back and hands the
 * picked path to uploadTermsFile, which runs UploadTermsTask and then fetches the list again.
 * Ticking a checkbox posts a default-status update for the matching entry, so termsList index 0..3
 * stands for slot 1..4 throughout.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.TermsConditionVO;
import com.evotarsolar.app.R;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State carries across the picker round trip: uploadTarget must be set before openFilePicker,
 * because the result arrives later in a separate callback that only sees the field.
 */
public class TermsAndConditionsFragment extends SurveyFormFragment implements View.OnClickListener {
    // upload slot codes 6000..6003 stand for terms positions 1..4
    private int uploadTarget;
    /**
     * Root of the form, passed to applyPermissions so the permission flags can act on the whole
     * layout.
     */
    private LinearLayout mainLayout;
    /**
     * The four boxes behave as one radio group: every branch that ticks one box clears the other
     * three, so at most one shows as default.
     */
    private CheckBox defaultCheckBox, checkBox1, checkBox2, checkBox3;
    /**
     * Read from the "proj_id" argument; stays null when no arguments were given, and is sent with
     * every fetch and update.
     */
    private String projectId;
    /**
     * Read from the "permission" argument; a missing value is replaced in setupViews by a
     * Permissions with all three flags false.
     */
    Permissions permissions;
    /**
     * Reassigned for each row while parsing a fetch result, so after the loop it refers to the
     * last row added.
     */
    TermsConditionVO currentTerms;
    /**
     * Holds the termspath most recently opened in the viewer.
     */
    String selectedTermsPath = "";
    /**
     * Index i holds the server's i-th result and drives slot i+1. It is empty until the first
     * fetch succeeds, so clicks made before then see size 0.
     */
    ArrayList<TermsConditionVO> termsList = new ArrayList<>();

    /**
     * Request code 1024 is the value onActivityResult matches. MaxNumber 1 and a single pdf Suffix
     * limit the pick to one PDF file.
     */
    private void openFilePicker() {
        Intent intent1 = new Intent(getActivity(), NormalFilePickActivity.class);
        intent1.putExtra("MaxNumber", 1);
        intent1.putExtra("Suffix", new String[]{"pdf"});
        startActivityForResult(intent1, 1024);
    }

    /**
     * Called once per view creation. It reads arguments, binds views, registers listeners, starts
     * the fetch and applies permissions in that order.
     */
    private void setupViews(View frag) {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            projectId = bundle.getString("proj_id");
            permissions = (Permissions) bundle.getSerializable("permission");
        }
        // Falls back to all-false flags when the argument is missing or of no value, so
        // applyPermissions never receives null.
        if (permissions == null) {
            permissions = new Permissions(false, false, false);
        }
        mainLayout = (LinearLayout) frag.findViewById(R.id.llMain);
        LinearLayout terms_layout1 = (LinearLayout) frag.findViewById(R.id.linear_upload1);
        LinearLayout terms_layout2 = (LinearLayout) frag.findViewById(R.id.linear_upload2);
        LinearLayout terms_layout3 = (LinearLayout) frag.findViewById(R.id.linear_upload3);
        LinearLayout terms_layout4 = (LinearLayout) frag.findViewById(R.id.linear_upload4);
        LinearLayout terms_1 = (LinearLayout) frag.findViewById(R.id.ll_terms_0);
        LinearLayout terms_2 = (LinearLayout) frag.findViewById(R.id.ll_terms_1);
        LinearLayout terms_3 = (LinearLayout) frag.findViewById(R.id.ll_terms_2);
        LinearLayout terms_4 = (LinearLayout) frag.findViewById(R.id.ll_terms_3);
        defaultCheckBox = (CheckBox) frag.findViewById(R.id.chkbx_default);
        checkBox1 = (CheckBox) frag.findViewById(R.id.chkbx_1);
        checkBox2 = (CheckBox) frag.findViewById(R.id.chkbx_2);
        checkBox3 = (CheckBox) frag.findViewById(R.id.chkbx_3);
        RelativeLayout rl_back = (RelativeLayout) frag.findViewById(R.id.rl_back);
        LinearLayout ll_save = (LinearLayout) frag.findViewById(R.id.ll_save);
        terms_layout1.setOnClickListener(this);
        terms_layout2.setOnClickListener(this);
        terms_layout3.setOnClickListener(this);
        terms_layout4.setOnClickListener(this);
        terms_1.setOnClickListener(this);
        terms_2.setOnClickListener(this);
        terms_3.setOnClickListener(this);
        terms_4.setOnClickListener(this);
        defaultCheckBox.setOnClickListener(this);
        checkBox1.setOnClickListener(this);
        checkBox2.setOnClickListener(this);
        checkBox3.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        // Without a network the fetch is skipped, termsList stays empty, and later checkbox clicks
        // report that nothing is uploaded.
        if (apiClient.isNetworkAvailable()) {
            new FetchTermsTask().execute(ApiConfig.ApiEndpoints.GET_TERMS, projectId);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        // Runs right after the fetch is started, without waiting for its result.
        applyPermissions(mainLayout, permissions);
    }

    /**
     * view is a slot code 6000..6003. The matching box is ticked before the server answers. If
     * termsList already has an entry at that slot, its id goes as term_id so the server receives
     * the existing record; otherwise term_id is empty. Example: view 6002 with two entries gives
     * size 2 < 3, so term_id "" and position_order "3". Arguments follow the order doInBackground
     * reads: endpoint, path, is_default, term_id, action, position.
     */
    private void uploadTermsFile(String filePath, int view) {
        // A null or empty path uploads nothing and shows the failure message instead.
        if (filePath != null && !filePath.equals("")) {
            Log.v("File path", filePath);
            if (view == 6000) {
                defaultCheckBox.setChecked(true);
                checkBox2.setChecked(false);
                checkBox1.setChecked(false);
                checkBox3.setChecked(false);
                if (termsList.size() >= 1) {
                    if (termsList.get(0) != null)
                        new UploadTermsTask(true).execute(ApiConfig.ApiEndpoints.SAVE_TERMS, filePath, "1", termsList.get(0).getId(), "upload_terms", "1");

                } else
                    new UploadTermsTask(true).execute(ApiConfig.ApiEndpoints.SAVE_TERMS, filePath, "1", "", "upload_terms", "1");
            } else if (view == 6001) {
                checkBox1.setChecked(true);
                defaultCheckBox.setChecked(false);
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
                if (termsList.size() >= 2) {
                    if (termsList.get(1) != null)
                        new UploadTermsTask(true).execute(ApiConfig.ApiEndpoints.SAVE_TERMS, filePath, "1", termsList.get(1).getId(), "upload_terms", "2");
                } else
                    new UploadTermsTask(true).execute(ApiConfig.ApiEndpoints.SAVE_TERMS, filePath, "1", "", "upload_terms", "2");
            } else if (view == 6002) {
                checkBox2.setChecked(true);
                defaultCheckBox.setChecked(false);
                checkBox1.setChecked(false);
                checkBox3.setChecked(false);
                if (termsList.size() >= 3) {
                    if (termsList.get(2) != null)
                        new UploadTermsTask(true).execute(ApiConfig.ApiEndpoints.SAVE_TERMS, filePath, "1", termsList.get(2).getId(), "upload_terms", "3");
                } else
                    new UploadTermsTask(true).execute(ApiConfig.ApiEndpoints.SAVE_TERMS, filePath, "1", "", "upload_terms", "3");
            } else if (view == 6003) {
                checkBox3.setChecked(true);
                defaultCheckBox.setChecked(false);
                checkBox1.setChecked(false);
                checkBox2.setChecked(false);
                if (termsList.size() >= 4) {
                    if (termsList.get(3) != null)
                        new UploadTermsTask(true).execute(ApiConfig.ApiEndpoints.SAVE_TERMS, filePath, "1", termsList.get(3).getId(), "upload_terms", "4");
                } else
                    new UploadTermsTask(true).execute(ApiConfig.ApiEndpoints.SAVE_TERMS, filePath, "1", "", "upload_terms", "4");
            }
        } else
            Toast.makeText(getActivity(), "Cannot upload file to server", Toast.LENGTH_SHORT).show();
    }

    /**
     * The url is appended as is to a web document viewer address and sent with ACTION_VIEW and
     * type text/html, so a browser-type app opens it.
     */
    public void openTermsViewer(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + url), "text/html");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick uploads nothing and leaves uploadTarget as it was.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // 1024 is the request code used by openFilePicker. Only the
        // first picked file is used, and an empty or missing list returns without a message.
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            // The picker returns its selection as a list of NormalFile under the "ResultPickFILE"
            // key.
            ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");
            if (list == null || list.size() == 0) {
                return;
            }
            String filename = list.get(0).getPath();
            // Routes by the slot stored in onClick. Any other value, such as the default 0 when no
            // upload row was clicked, matches no case and nothing happens.
            switch (uploadTarget) {
                case 6000:
                    if (apiClient.isNetworkAvailable())
                        uploadTermsFile(filename, 6000);
                    else
                        Toast.makeText(getActivity(), "Internet is unavailable. Cant upload terms & condition.", Toast.LENGTH_SHORT).show();
                    break;
                case 6001:
                    if (apiClient.isNetworkAvailable())
                        uploadTermsFile(filename, 6001);
                    else
                        Toast.makeText(getActivity(), "Internet is unavailable. Cant upload terms & condition.", Toast.LENGTH_SHORT).show();
                    break;
                case 6002:
                    if (apiClient.isNetworkAvailable())
                        uploadTermsFile(filename, 6002);
                    else
                        Toast.makeText(getActivity(), "Internet is unavailable. Cant upload terms & condition.", Toast.LENGTH_SHORT).show();
                    break;
                case 6003:
                    if (apiClient.isNetworkAvailable())
                        uploadTermsFile(filename, 6003);
                    else
                        Toast.makeText(getActivity(), "Internet is unavailable. Cant upload terms & condition.", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every view registered in setupViews arrives here and is told apart by its id.
        switch (v.getId()) {
            case R.id.rl_back:
                NavigationHelper.onBackPressed();
                break;
            // Save only navigates back. Uploads and default changes are already posted as they
            // happen, so there is nothing left to send here.
            case R.id.ll_save:
                NavigationHelper.onBackPressed();
                break;
            // Each upload row stores its slot code before opening the picker, since the chosen
            // file comes back through onActivityResult.
            case R.id.linear_upload1:
                uploadTarget = 6000;
                openFilePicker();
                break;
            case R.id.linear_upload2:
                uploadTarget = 6001;
                openFilePicker();
                break;
            case R.id.linear_upload3:
                uploadTarget = 6002;
                openFilePicker();
                break;
            case R.id.linear_upload4:
                uploadTarget = 6003;
                openFilePicker();
                break;
            // View rows map row n to termsList index n. For the first two rows, the message shows
            // when the entry exists but the network check fails or the entry is null, and a
            // shorter list does nothing.
            case R.id.ll_terms_0:
                if (termsList.size() >= 1) {
                    if (apiClient.isNetworkAvailable() && termsList.get(0) != null) {
                        selectedTermsPath = termsList.get(0).getTermspath();
                        openTermsViewer(selectedTermsPath);
                    } else
                        Toast.makeText(getActivity(), "No terms & conditions to view.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_terms_1:
                if (termsList.size() >= 2) {
                    if (apiClient.isNetworkAvailable() && termsList.get(1) != null) {
                        selectedTermsPath = termsList.get(1).getTermspath();
                        openTermsViewer(selectedTermsPath);
                    } else
                        Toast.makeText(getActivity(), "No terms & conditions to view.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Rows 3 and 4 show the message when the list is too short and stay silent when
            // offline.
            case R.id.ll_terms_2:
                if (termsList.size() >= 3) {
                    if (apiClient.isNetworkAvailable()) {
                        if (termsList.get(2) != null) {
                            selectedTermsPath = termsList.get(2).getTermspath();
                            openTermsViewer(selectedTermsPath);
                        }
                    }
                } else
                    Toast.makeText(getActivity(), "No terms & conditions to view.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_terms_3:
                if (termsList.size() >= 4) {
                    if (apiClient.isNetworkAvailable()) {
                        if (termsList.get(3) != null) {
                            selectedTermsPath = termsList.get(3).getTermspath();
                            openTermsViewer(selectedTermsPath);
                        }
                    }
                } else
                    Toast.makeText(getActivity(), "No terms & conditions to view.", Toast.LENGTH_SHORT).show();
                break;
            // Android toggles a CheckBox before onClick runs, so each branch sets the state
            // explicitly: ticking re-asserts true even when the click had unticked it. The update
            // posts an empty path, is_default "1" and action update_default_status, with
            // refreshAfterUpload false so the list is not fetched again. The seventh argument,
            // projectId, is not read by doInBackground, which uses the field.
            case R.id.chkbx_default:
                if (termsList.size() >= 1) {
                    if (apiClient.isNetworkAvailable()) {
                        if (termsList.get(0) != null) {
                            defaultCheckBox.setChecked(true);
                            checkBox2.setChecked(false);
                            checkBox1.setChecked(false);
                            checkBox3.setChecked(false);
                            new UploadTermsTask(false).execute(ApiConfig.ApiEndpoints.SAVE_TERMS, "", "1", termsList.get(0).getId(), "update_default_status", "1", projectId);
                        }
                    }
                } else {
                    // With too few entries the click's own tick is undone, so the box cannot show
                    // a default that does not exist.
                    defaultCheckBox.setChecked(false);
                    Toast.makeText(getActivity(), "Terms & condition not uploaded", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.chkbx_1:
                if (termsList.size() >= 2) {
                    if (apiClient.isNetworkAvailable()) {
                        if (termsList.get(1) != null) {
                            checkBox1.setChecked(true);
                            defaultCheckBox.setChecked(false);
                            checkBox2.setChecked(false);
                            checkBox3.setChecked(false);
                            new UploadTermsTask(false).execute(ApiConfig.ApiEndpoints.SAVE_TERMS, "", "1", termsList.get(1).getId(), "update_default_status", "2", projectId);
                        }
                    }
                } else {
                    checkBox1.setChecked(false);
                    Toast.makeText(getActivity(), "Terms & condition not uploaded", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.chkbx_2:
                if (termsList.size() >= 3) {
                    if (apiClient.isNetworkAvailable()) {
                        if (termsList.get(2) != null) {
                            checkBox2.setChecked(true);
                            defaultCheckBox.setChecked(false);
                            checkBox1.setChecked(false);
                            checkBox3.setChecked(false);
                            new UploadTermsTask(false).execute(ApiConfig.ApiEndpoints.SAVE_TERMS, "", "1", termsList.get(2).getId(), "update_default_status", "3", projectId);
                        }
                    }
                } else {
                    checkBox2.setChecked(false);
                    Toast.makeText(getActivity(), "Terms & condition not uploaded", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.chkbx_3:
                if (termsList.size() >= 4) {
                    if (apiClient.isNetworkAvailable()) {
                        if (termsList.get(3) != null) {
                            checkBox3.setChecked(true);
                            defaultCheckBox.setChecked(false);
                            checkBox1.setChecked(false);
                            checkBox2.setChecked(false);
                            new UploadTermsTask(false).execute(ApiConfig.ApiEndpoints.SAVE_TERMS, "", "1", termsList.get(3).getId(), "update_default_status", "4", projectId);
                        }
                    }
                } else {
                    checkBox3.setChecked(false);
                    Toast.makeText(getActivity(), "Terms & condition not uploaded", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Because setupViews runs here, every recreation of the view fetches the list again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View frag = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
        setupViews(frag);
        return frag;
    }

    /**
     * Restores the host title to the stored "proj_name" value and keeps the tabs hidden. The cast
     * throws ClassCastException if the host activity is not ProfessionalHomePage.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            ProfessionalHomePage home = ((ProfessionalHomePage) getActivity());
            home.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
            home.tabsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The title is set on each resume, so returning to this screen shows its own title again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage home = ((ProfessionalHomePage) getActivity());
            home.tabsLayout.setVisibility(View.GONE);
            home.homeTitle.setText(getString(R.string.title_terms_condition));
        }
    }

    /**
     * Posts one file upload or default change. An AsyncTask instance can execute only once, so
     * callers create a new one per request.
     */
    private class UploadTermsTask extends AsyncTask<String, String, String> {
        private LoadingDialog progressDialog = null;
        private boolean refreshAfterUpload;

        /**
         * true for file uploads, which fetch the list again afterwards; false for default changes,
         * which leave termsList as it is.
         */
        UploadTermsTask(boolean refreshAfterUpload) {
            this.refreshAfterUpload = refreshAfterUpload;
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("termspath", params[1]);
            map.putValue("is_default", params[2]);
            map.putValue("term_id", params[3]);
            map.putValue("action", params[4]);
            map.putValue("position_order", params[5]);
            map.putValue("project_id", projectId);
            return apiClient.postMultipart(params[0], map, apiClient.requestHelper.sign("" + apiClient.toJson(map)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("UploadTermsAsync:", s);
            progressDialog.dismiss();
            try {
                JSONObject jo = new JSONObject(s);
                // A successful upload is followed by a fetch so termsList picks up the new entry's
                // id; if the network dropped meanwhile, only a message is shown.
                if (jo.getString("type").equals("ok")) {
                    if (apiClient.isNetworkAvailable()) {
                        if (refreshAfterUpload)
                            new FetchTermsTask().execute(ApiConfig.ApiEndpoints.GET_TERMS, projectId);
                    } else
                        Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                } else if (jo.has("status_code") && jo.getString("status_code").equals("403")) {
                    // On a 403 status the server message is shown, and then popBackStack() is called on the
                    // fragment manager if one is attached.
                    Toast.makeText(context, jo.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null)
                        getFragmentManager().popBackStack();
                } else {
                    // Any other non-ok answer shows the server's "msg" text.
                    Toast.makeText(context, jo.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A body that is not JSON, or lacks "type" or "msg", lands here and shows the
                // generic server-issue message.
                e.printStackTrace();
                showServerIssue(getActivity());
            }
        }

        /**
         * Shows the blocking dialog on the main thread before the background request starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(context, "Please Wait...");
            progressDialog.show();
        }

    }

    /**
     * Loads the project's terms list. params[0] is the endpoint and params[1] the project id.
     */
    private class FetchTermsTask extends AsyncTask<String, String, String> {
        private LoadingDialog progressDialog = null;

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            // A fresh five-character random value goes into the map and so into the signed JSON,
            // making each request body differ.
            String random = ApiClient.randomString(5);
            map.putValue("random", random);
            map.putValue("project_id", params[1]);
            return apiClient.postMultipart(params[0], map, apiClient.requestHelper.sign("" + apiClient.toJson(map)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("getTermsDataAsync:", s);
            progressDialog.dismiss();
            try {
                JSONObject jo = new JSONObject(s);
                if (jo.getString("type").equals("ok")) {
                    JSONArray result = jo.getJSONArray("result");
                    // Cleared before rebuilding so a refresh after an upload replaces the entries
                    // instead of appending to them.
                    termsList.clear();

                    for (int i = 0; i < result.length(); i++) {
                        JSONObject object = result.getJSONObject(i);
                        currentTerms = new TermsConditionVO();
                        currentTerms.setId(object.getString("id"));
                        currentTerms.setTermspath(object.getString("termspath"));
                        currentTerms.setIs_default(object.getString("is_default"));
                        // Only results 0..3 map to boxes, and each branch clears the others, so
                        // the last default among the first four wins. Example: rows 0 and 2 both
                        // with is_default "1" leave only checkBox2 ticked. A default at index 4 or
                        // later ticks nothing, and with no default the boxes keep their prior
                        // state.
                        if (object.getString("is_default").equals("1") && i == 0) {
                            defaultCheckBox.setChecked(true);
                            checkBox1.setChecked(false);
                            checkBox2.setChecked(false);
                            checkBox3.setChecked(false);
                        } else if (object.getString("is_default").equals("1") && i == 1) {
                            checkBox1.setChecked(true);
                            defaultCheckBox.setChecked(false);
                            checkBox2.setChecked(false);
                            checkBox3.setChecked(false);
                        } else if (object.getString("is_default").equals("1") && i == 2) {
                            checkBox2.setChecked(true);
                            defaultCheckBox.setChecked(false);
                            checkBox1.setChecked(false);
                            checkBox3.setChecked(false);
                        } else if (object.getString("is_default").equals("1") && i == 3) {
                            checkBox3.setChecked(true);
                            defaultCheckBox.setChecked(false);
                            checkBox1.setChecked(false);
                            checkBox2.setChecked(false);
                        }
                        // Every row is added, whether or not it is default or within the first
                        // four.
                        termsList.add(currentTerms);
                    }
                } else if (jo.has("status_code") && jo.getString("status_code").equals("403")) {
                    Toast.makeText(context, jo.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null)
                        getFragmentManager().popBackStack();
                } else {
                    Toast.makeText(context, jo.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(context, "Please Wait...");
            progressDialog.show();
        }
    }
}
