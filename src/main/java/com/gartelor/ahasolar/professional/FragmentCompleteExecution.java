/*
 * Shows a project's execution checklists as a list of headers, each of which opens its own
 * checklist screen. initView reads the project id, previous screen code and permissions from the
 * arguments, builds the adapter over headerList, and starts a background POST whose JSON reply
 * refills headerList in place. Images from the camera or the gallery are checked against a size
 * limit in KB, compressed when larger, and their path is written onto each checklist item whose id
 * matches selectedCompletion. onResume and onDestroyView set the host activity's title, tabs and
 * scan icon.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.ScanQrCodeActivity;
import com.gartelor.ahasolar.adapter.ChecklistAdapter2;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.callback.CheckListCallback;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.model.ExeCompletionHeaderListModel;
import com.gartelor.ahasolar.model.ExecutionCompletion;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iceteck.silicompressorr.FileUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own checklist callback, picker listener and item action listener, so the
 * adapter and the image dialog call back into this instance.
 */
public class FragmentCompleteExecution extends SurveyFormFragment implements CheckListCallback, PickerListener, ItemActionListener {

    @BindView(R.id.recyclerExeChecklist)
    RecyclerView recyclerExeChecklist;

    private String projectId;

    /**
     * Created once in initView and never replaced; refreshes clear and refill it so the adapter,
     * which holds this same reference, stays in step.
     */
    private ArrayList<ExeCompletionHeaderListModel> headerList;
    private ChecklistAdapter2 adapter;
    private CheckListCallback checkListListener;
    private ExecutionCompletion selectedCompletion;
    private int selectedIndex;
    ProfessionalHomePage parentActivity;

    private Calendar calendar;
    private ImageUploadDialog executionDialog;
    private String checklistImagePath;
    /**
     * Size limit in KB read from prefs; an empty stored value becomes 5120.
     */
    private String uploadImageLimit;
    private ItemActionListener actionListener;
    /**
     * Screen code from the PREVIOUS_SCREEN argument, 0 when absent. A value of 3 adds is_external
     * to the fetch, and the value picks the title restored on exit.
     */
    int previousScreen = 0;

    CountDownTimer imageCountDownTimer = null;
    private Permissions permissions;
    String pickedImagePath = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.check_execution_layout, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage parentActivity = ((ProfessionalHomePage) getActivity());
            // Restores the title for the screen being returned to: 2 shows the stored project
            // name, 3 the external projects string, 1 leaves the title unchanged, and any other
            // value blanks it.
            switch (previousScreen){
                case 1:
                    break;
                case 2:
                    parentActivity.homeTitle.setText(prefs.getValue(getActivity(),"proj_name"));
                    break;
                case 3:
                    parentActivity.homeTitle.setText(getString(R.string.external_projects));
                    break;
                default:
                    parentActivity.homeTitle.setText("");
                    break;
            }
            // Tabs and scan icon are hidden on exit for every screen code; onResume shows the icon
            // again.
            parentActivity.tabsLayout.setVisibility(View.GONE);
            parentActivity.barcodeIcon.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            parentActivity = ((ProfessionalHomePage) getActivity());
            parentActivity.tabsLayout.setVisibility(View.GONE);
            parentActivity.homeTitle.setVisibility(View.VISIBLE);
            parentActivity.homeTitle.setText(getString(R.string.execution));
            parentActivity.barcodeIcon.setVisibility(View.VISIBLE);
            // The listener is set again on each resume and reads permissions at click time.
            parentActivity.barcodeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without add permission the scanner is not started and a no-permission
                    // message is shown instead.
                    if(permissions.getCANADD()) {
                        Intent intent = new Intent(context, ScanQrCodeActivity.class);
                        intent.putExtra("", projectId);
                        intent.putExtra("EXTRA_IS_SHOW_OTHER",  true);
                        intent.putExtra("isFromFragmentSerialNumber",  false);
                        startActivity(intent);
                    }else{
                        showNoPermission();
                    }
                }
            });
        }
    }

    @Override
    public void onItemAction(int checklistIndex, int requestCode) {
        // Only request code 10 acts. checklistIndex indexes headerList, and that header's id and
        // text plus the permissions are handed to the child fragment.
        if (requestCode == 10) {
            Fragment execChecklistFragment = new ExecutionChecklistFragment();
            Bundle bundle = new Bundle();
            bundle.putString("proj_id", projectId);
            bundle.putString("checkListId", headerList.get(checklistIndex).getId() + "");
            bundle.putString("CHECK_LIST_NAME", headerList.get(checklistIndex).getText() + "");
            bundle.putSerializable("permission", permissions);
            execChecklistFragment.setArguments(bundle);
            replaceFragment(execChecklistFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
    }

    public void onResetRequested() {
        // do nothing
    }

    @Override
    public void onGalleryClick() {
        pickImage();
        executionDialog.dismiss();
    }

    @Override
    public void onCameraClick() {
        executionDialog.dismiss();
        openCamera();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 returns a file path in the imagePath extra; 101 returns a content Uri
        // in getData that is resolved to a path.
        if (resultCode != Activity.RESULT_CANCELED && requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String imgPath = data.getStringExtra("imagePath");

                    long imageSize = fileSizeKb(imgPath);
                    // uploadImageLimit is compared with a size in KB. Larger files go through
                    // ApiClient.compressImage and the returned path is stored.
                    if (imageSize > Integer.valueOf(uploadImageLimit)) {
                        checklistImagePath = ApiClient.compressImage(context, imgPath);
                    } else {
                        checklistImagePath = imgPath;
                    }
                    // Every header and every item is scanned, so each item whose id matches
                    // selectedCompletion gets the path, including matches in more than one header.
                    if (headerList != null && headerList.size() != 0) {
                        for (int i = 0; i < headerList.size(); i++) {
                            for (int k = 0; k < headerList.get(i).getChecklist().size(); k++) {
                                if (headerList.get(i).getChecklist().get(k).getId() == selectedCompletion.getId()) {
                                    ExecutionCompletion ch = headerList.get(i).getChecklist().get(k);
                                    ch.setChecklistimage(checklistImagePath);
                                    headerList.get(i).getChecklist().set(k, ch);
                                }
                            }
                        }

                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any failure here is only printed; items already updated keep the new path.
                    e.printStackTrace();
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {

            Uri uri1 = data.getData();
            if (uri1 != null) {
                // When the Uri is null, pickedImagePath keeps the value from an earlier pick.
                pickedImagePath = FileUtils.getPath(context, uri1);

            }
            if (pickedImagePath != null) {
                progressHelper = new LoadingDialog(context, "Please Wait...");
                progressHelper.show();
                // A 500 ms timer with 200 ms ticks delays the work; only onFinish acts, running
                // the size check and compression about half a second later while the loading
                // dialog is shown.
                imageCountDownTimer = new CountDownTimer(500, 200) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        if (pickedImagePath != null && pickedImagePath != null) {
                            long imageSize = fileSizeKb(pickedImagePath);
                            String pickedImage = null;
                            // Same rule as the camera path: for example, with the limit 5120 a
                            // 6000 KB file is compressed and a 4000 KB file is used as is.
                            if (imageSize > Integer.valueOf(uploadImageLimit)) {
                                pickedImage = ApiClient.compressImage(context, pickedImagePath);
                            } else {
                                pickedImage = pickedImagePath;
                            }

                            checklistImagePath = pickedImage;
                            if (headerList != null && headerList.size() != 0) {
                                for (int i = 0; i < headerList.size(); i++) {
                                    for (int k = 0; k < headerList.get(i).getChecklist().size(); k++) {
                                        if (headerList.get(i).getChecklist().get(k).getId() == selectedCompletion.getId()) {
                                            ExecutionCompletion ch = headerList.get(i).getChecklist().get(k);
                                            ch.setChecklistimage(checklistImagePath);
                                            headerList.get(i).getChecklist().set(k, ch);
                                        }
                                    }
                                }

                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                            }

                            if (progressHelper != null) {
                                progressHelper.dismiss();
                            }
                        }
                    }
                }.start();

            }
        }

    }

    /**
     * Must run after ButterKnife.bind, because it uses recyclerExeChecklist, and it ends by
     * starting the fetch.
     */
    private void initView() {
        actionListener = this;
        String isAdmin = prefs.getValue(context, "is_admin");
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            projectId = bundle.getString("proj_id");
            previousScreen =  bundle.getInt("PREVIOUS_SCREEN");
            permissions = (Permissions)bundle.getSerializable("permission");
        }
        // A missing permission argument becomes a Permissions built from three false values, so
        // the later getCANADD checks have an object to read.
        if(permissions == null){
            permissions = new Permissions(false,false,false);
        }
        uploadImageLimit = prefs.getValue(context, "upload_image_limit");
        // Only an empty stored value is replaced; a non-empty value is used as it is.
        if (uploadImageLimit != null && uploadImageLimit.length() == 0) {
            uploadImageLimit = "5120";
        }
        executionDialog = new ImageUploadDialog();
        executionDialog.setListener(this);
        checkListListener = this;
        calendar = Calendar.getInstance();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerExeChecklist.setLayoutManager(layoutManager);
        recyclerExeChecklist.setItemAnimator(new DefaultItemAnimator());


        headerList = new ArrayList<ExeCompletionHeaderListModel>();

        // The adapter keeps this list reference; later updates mutate the list and call
        // notifyDataSetChanged rather than passing a new list.
        adapter = new ChecklistAdapter2(getActivity(), headerList, checkListListener,actionListener);
        recyclerExeChecklist.setAdapter(adapter);

        fetchExecutionList();
    }


    private void fetchExecutionList() {
        // Without a network only a toast is shown and the list stays empty.
        if (apiClient.isNetworkAvailable())
            new FetchExecutionListTask().execute(ApiConfig.ApiEndpoints.GET_EXECUTION_CHECKLIST, projectId);
        else
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
    }

    /**
     * Parameter 0 is the endpoint and parameter 1 the project id; the result is the raw response
     * body handed to onPostExecute.
     */
    class FetchExecutionListTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("project_id", params[1]);
            if(previousScreen == 3){
                paramMap.putValue("is_external", "1");
            }
            // The signature is computed over the JSON of the same map that is posted, so
            // is_external has to be added before signing.
            String signature = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));
            String results = apiClient.postForm(params[0], paramMap, signature, prefs.getValue(context, "token"));
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.i("GetUseList", result);
            try {
                JSONObject jObj = new JSONObject(result);
                String type = jObj.getString("type");
                // A type of ok in any letter case replaces the list with the parsed result array;
                // any other type shows the msg field as a toast.
                if (type.equalsIgnoreCase("ok")) {
                    JSONArray result1 = jObj.getJSONArray("result");
                    final Gson gson = new GsonBuilder().create();
                    // Clear then addAll keeps the adapter's reference valid instead of assigning a
                    // new list.
                    headerList.clear();
                    headerList.addAll((Collection<? extends ExeCompletionHeaderListModel>) gson.fromJson(result1.toString(), new TypeToken<List<ExeCompletionHeaderListModel>>() {
                    }.getType()));
                    adapter.notifyDataSetChanged();


                } else {
                    if (jObj.has("status_code")) {
                        // A 403 also calls popBackStack() on the fragment manager after the toast.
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
            } catch (Exception e) {
                // A reply that is not JSON, or lacks type, result or msg, ends here with a
                // server-issue message after the loading dialog is already dismissed.
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }


}
