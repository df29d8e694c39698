/*
 * Shows one project checklist as a list of rows, each holding start and end dates, a checked
 * state, an achieved quantity and an optional image, loaded from the server when the view is
 * created. The adapter reports row taps through onItemAction, which opens a date picker or the
 * attachment dialog, deletes an image or opens the attached file; picked files return in
 * onActivityResult and are stored as local paths in the shared completions list, compressed when
 * above the KB limit from preferences. Submitting posts every row as one JSON array, and only
 * after that request succeeds is each local image uploaded by its own task. The static uploadCount
 * and uploadIndex counters decide which upload task shows the progress dialog and which one
 * dismisses it and pops the fragment. The host HomePage or ProfessionalHomePage header is retitled
 * on load and restored in onDestroyView.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.ExecutionCompletionAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.model.ExecutionCompletion;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iceteck.silicompressorr.FileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own submit-button click listener, row-action listener for the adapter and picker
 * listener for ImageUploadDialog, so all user input ends up in this instance.
 */
public class ExecutionChecklistFragment extends SurveyFormFragment implements View.OnClickListener, ItemActionListener, PickerListener {
    private RecyclerView recyclerView;
    private Button submitButton;
    /**
     * isAdmin and imageSizeLimit are read from preferences in setupViews; isAdmin equal to "1"
     * decides the status sent for checked rows, and imageSizeLimit is a size in KB parsed each
     * time an image is picked.
     */
    private String projectId, checkListId, checkListName, isAdmin, imageSizeLimit;
    private ExecutionCompletionAdapter adapter;
    /**
     * Passed to the adapter in setupViews; every change made here is followed by
     * adapter.notifyDataSetChanged so the rows redraw.
     */
    private ArrayList<ExecutionCompletion> completions = new ArrayList<>();
    private ItemActionListener itemActionListener;
    private Calendar calendar;
    /**
     * dateTarget 1 makes dateSetListener write the start date and any other value the end date;
     * selectedPosition is the row being dated, selectedIndex the row an attachment was requested
     * for.
     */
    private int dateTarget = 0, selectedPosition = 0, selectedIndex = 0;
    private CountDownTimer countDownTimer = null;
    private ImageUploadDialog attachmentDialog;
    /**
     * Row whose id is matched against the list when a picked image comes back in onActivityResult.
     */
    private ExecutionCompletion selectedCompletion;
    /**
     * Filesystem path resolved from a picked file URI; read later in the timer callback of
     * onActivityResult.
     */
    private String selectedImagePath = null;
    private Permissions permissions;
    // number of local images waiting for upload and the index of the next upload task
    private static int uploadCount, uploadIndex;
    private DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * Needs either edit or add permission; without both, showNoPermission is shown and no dialog
     * opens.
     */
    private void showDatePicker() {
        if (permissions.getCANEDIT() || permissions.getCANADD()) {
           calendar.set(Calendar.YEAR, calendar.getMinimum(Calendar.YEAR));
           calendar.set(Calendar.MONTH, calendar.getMinimum(Calendar.MONTH));
           calendar.set(Calendar.DAY_OF_MONTH, calendar.getMinimum(Calendar.DAY_OF_MONTH));

            // The picker reports back through dateSetListener, which uses dateTarget and
            // selectedPosition set by onItemAction just before this call.
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), dateSetListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            // With the minimum date at the current time, the picker offers only today and later
            // days.
            dpd.getDatePicker().setMinDate(System.currentTimeMillis());
            dpd.show();

        } else {
            showNoPermission();
        }
    }

    /**
     * Removes the image of one row; which path is taken depends on whether the stored value is a
     * server URL.
     */
    private void deleteImage(int position) {

        // A value not starting with "http" is a local file picked but never uploaded, so clearing
        // it in memory is enough and no request is sent.
        if (!completions.get(position).getChecklistimage().startsWith("http")) {
            ExecutionCompletion completion = completions.get(position);
            completion.setChecklistimage("");
            completions.set(position, completion);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // A server image is deleted through DeleteImageTask using the row id; the row is
            // cleared only after the server answers "ok".
            if (apiClient.isNetworkAvailable()) {
                String block_id = String.valueOf(completions.get(position).getId());
                new DeleteImageTask(position).execute(ApiConfig.ApiEndpoints.deleteImageUrl, block_id);
            } else {
                Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads project id, checklist id and name from the arguments; must run before setupViews
     * because the adapter and submit button depend on permissions.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            projectId = bundle.getString("proj_id", "");
            checkListId = bundle.getString("checkListId", "");
            checkListName = bundle.getString("CHECK_LIST_NAME", "");

            permissions = (Permissions) bundle.getSerializable("permission");

            // Without a passed value, a Permissions built from three false values is used, so the
            // permission checks later in this class never meet null.
            if (permissions == null) {
                permissions = new Permissions(false, false, false);
            }

            // isProfessional comes from the superclass and decides which host activity the header
            // belongs to; each branch only touches views of that host.
            if (!isProfessional) {
                if (getActivity() != null) {
                    ((HomePage) getActivity()).homeTitle.setText(checkListName);
                    ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                    ((HomePage) getActivity()).titleIcon.setVisibility(View.GONE);
                    ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                }
            } else {
                if (getActivity() != null) {
                    ((ProfessionalHomePage) getActivity()).homeTitle.setText(checkListName);
                    ((ProfessionalHomePage) getActivity()).barcodeIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fetches the rows from the server when a network is available; otherwise only a toast is
     * shown and the list stays as it was.
     */
    private void loadCheckList() {
        if (apiClient.isNetworkAvailable()) {
            // Cleared first because LoadChecklistTask appends with addAll; without this a reload
            // would duplicate every row.
            completions.clear();
            new LoadChecklistTask().execute(ApiConfig.ApiEndpoints.loadChecklistUrl);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the list, submit button, attachment dialog and date listener; prefs and context come
     * from the superclass.
     */
    private void setupViews(View view) {

        attachmentDialog = new ImageUploadDialog();
        attachmentDialog.setListener(this);

        calendar = Calendar.getInstance();
        isAdmin = prefs.getValue(context, "is_admin");
        imageSizeLimit = prefs.getValue(context, "upload_image_limit");
        prefs.getValue(context, "upload_pdf_limit");

        recyclerView = view.findViewById(R.id.rvAssignTaskDetail);
        submitButton = view.findViewById(R.id.btnSubmitAll);
        itemActionListener = this;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter receives permissions and isAdmin, so both must be set before this line.
        adapter = new ExecutionCompletionAdapter(context, itemActionListener, completions, permissions, isAdmin);
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_line));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(decoration);

        submitButton.setOnClickListener(this);

        // Submitting is offered when the user may either add or edit; a read-only user never sees
        // the button.
        if (permissions.getCANADD() || permissions.getCANEDIT()) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }

        // Writes the picked day into the row at selectedPosition as text in dd-MM-yyyy form;
        // monthOfYear is zero-based like Calendar.MONTH, so dayOfMonth 5 with monthOfYear 2 yields
        // a string starting "05-03-".
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DATE, dayOfMonth);

                String myFormat = "dd-MM-yyyy";
                // Locale.US keeps the digits as ASCII, so the saved text has the same form on
                // every device language.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                String selectedDate = sdf.format(calendar.getTime());

                // Value 1 comes from action 1 in onItemAction (start date); action 2 sets 2 and
                // falls to the end date branch.
                if (dateTarget == 1) {

                    ExecutionCompletion completion = completions.get(selectedPosition);
                    completion.setStartDate(selectedDate);
                    completions.set(selectedPosition, completion);
                } else {
                    ExecutionCompletion completion = completions.get(selectedPosition);
                    completion.setEndDate(selectedDate);
                    completions.set(selectedPosition, completion);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Takes the text from the last dot onward as the extension; ".pdf" in any case, for example
     * "report.PDF", goes to an external viewer, anything else to the image dialog.
     */
    private void openFile2(String path) {

        if (path != null && path.length() != 0) {
            int idx = path.lastIndexOf(".");
            String ext = path.substring(idx);
            if (ext.equalsIgnoreCase(".pdf")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setDataAndType(Uri.parse(path), "application/pdf");
                // When no installed app handles PDFs the exception is caught and nothing is shown.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException activityNotFoundException) {

                }
            } else {
                ApiClient.showImageDialog(context, path);
            }
        }
    }

    /**
     * Sends all rows in one request and counts the local images that must be uploaded after it
     * succeeds.
     */
    private void saveCheckList() {

        // Checked rows are sent with status "1" for an admin and "2" for others; unchecked rows
        // always send "0".
        String status = isAdmin.equals("1") ? "1" : "2";
        int count = completions.size();
        JSONArray jsonArray = new JSONArray();
        // Both counters restart at zero on each submit, so a second tap counts pending images
        // again from scratch.
        uploadCount = 0;
        uploadIndex = 0;

        for (int i = 0; i < count; i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("projectchecklistId", "" + completions.get(i).getId());
                object.put("start_date", completions.get(i).getStartDate());
                object.put("end_date", completions.get(i).getEndDate());
                object.put("status", completions.get(i).isChecked() ? status : "0");
                object.put("project_id", projectId);
                object.put("quantity", completions.get(i).getQuantity_achieved());
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String checklistimage = completions.get(i).getChecklistimage();
            // Same test as in uploadImages: a non-empty path not starting with "http" is local.
            // With three rows where two hold local paths and one a URL, uploadCount ends at 2.
            if (checklistimage != null && checklistimage.length() != 0 && !checklistimage.startsWith("http")) {
                uploadCount += 1;
            }

        }
        Log.e("jsonArray:", "" + jsonArray);
        // Images are not part of this request; SaveChecklistTask starts uploadImages only after a
        // successful answer.
        if (apiClient.isNetworkAvailable()) {
            new SaveChecklistTask(projectId, jsonArray.toString())
                    .execute(ApiConfig.ApiEndpoints.saveChecklistUrl);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts one UploadImageTask per local image, numbering them from uploadIndex upward, so with
     * uploadCount 2 the tasks get indices 0 and 1 and both know the last index is 1.
     */
    private void uploadImages() {
        int count = completions.size();

        if (permissions.getCANADD() || permissions.getCANEDIT()) {
            if (apiClient.isNetworkAvailable()) {
                // Requires the same local-path test as saveCheckList so the number of tasks
                // started matches uploadCount.
                for (int i = 0; count > i; i++) {

                    String checklistimage = completions.get(i).getChecklistimage();
                    if (checklistimage != null && checklistimage.length() != 0 && !checklistimage.startsWith("http")) {

                        String block_id = "" + completions.get(i).getId();

                        new UploadImageTask(uploadIndex++, uploadCount)
                                .execute(ApiConfig.ApiEndpoints.uploadImageUrl, projectId, checklistimage, block_id);
                    }
                }
            } else {
                Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
            }
        } else {
            showNoPermission();
        }
    }

    // actionType: 1 start date, 2 end date, 3 attach image, 4 delete image, 5 open file
    @Override
    public void onItemAction(int position, int actionType) {
        switch (actionType) {
            case 1:
                // The row and target are stored first because the date arrives later in
                // dateSetListener.
                dateTarget = 1;
                selectedPosition = position;
                showDatePicker();
                break;
            case 2:
                dateTarget = 2;
                selectedPosition = position;
                showDatePicker();
                break;
            case 3:
                // Row and item are captured here because the picked file arrives asynchronously in
                // onActivityResult.
                selectedIndex = position;
                selectedCompletion = completions.get(position);
                // Offers gallery and camera but not documents for checklist images.
                showAttachmentOptions(true, true, false);
                break;
            case 4:
                deleteImage(position);
                break;
            case 5:
                openFile2(completions.get(position).getChecklistimage());
                break;
        }
    }

    private void showAttachmentOptions(boolean showGallery, boolean showCamera, boolean showDocument) {
        // Opens only when the user has both edit and add permission; otherwise the tap does
        // nothing.
        if (permissions.getCANEDIT() && permissions.getCANADD()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isGallery", showGallery);
            bundle.putBoolean("isCamera", showCamera);
            bundle.putBoolean("isDocument", showDocument);
            attachmentDialog.setArguments(bundle);
            attachmentDialog.show(getActivity().getSupportFragmentManager(), "dialog");
        }

    }

    /**
     * Each picker callback starts the matching superclass picker and closes the dialog; the result
     * comes back through onActivityResult.
     */
    @Override
    public void onGalleryClick() {
        pickImage();
        attachmentDialog.dismiss();
    }

    @Override
    public void onDocumentClick() {
        pickPdf();
        attachmentDialog.dismiss();
    }

    @Override
    public void onCameraClick() {
        openCamera();
        attachmentDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks return here, so the later resultCode checks inside the cases
        // always see RESULT_OK.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // This request code delivers a ready file path in the "imagePath" extra
                        // rather than a URI.
                        String newselectedFilePath = data.getStringExtra("imagePath");
                        // upload_image_limit is in KB. A file above it is replaced by the path
                        // compressImage returns; for a limit of "500", an 800 KB file is replaced.
                        // A missing or non-numeric limit makes Integer.valueOf throw, and the
                        // catch below then drops the pick.
                        long value1 = fileSizeKb(newselectedFilePath);
                        long value2 = Integer.valueOf(imageSizeLimit);

                        if (value1 > value2) {
                            newselectedFilePath = ApiClient.compressImage(context, newselectedFilePath);
                        }

                        if (completions != null && completions.size() != 0) {

                            for (int i = 0; i < completions.size(); i++) {

                                // The row is found by comparing ids with selectedCompletion and
                                // its image is set to the possibly compressed path.
                                if (completions.get(i).getId() == selectedCompletion.getId()) {
                                    ExecutionCompletion completion = completions.get(i);
                                    completion.setChecklistimage(newselectedFilePath);
                                    completions.set(selectedIndex, completion);
                                }
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 101:
                if (resultCode != Activity.RESULT_OK || data == null) {
                    // just a redundant check
                    break;
                } else {
                    // This request code delivers a content URI, which FileUtils.getPath turns into
                    // a filesystem path; the loading dialog and timer start only when a path is
                    // stored.
                    Uri selectedFileUri = data.getData();
                    if (selectedFileUri != null) {
                        selectedImagePath = FileUtils.getPath(context, selectedFileUri);
                    }

                    if (selectedImagePath != null) {

                        progressHelper = new LoadingDialog(context, "Please Wait...");
                        progressHelper.show();

                        // keeps the progress dialog visible briefly before the file is processed
                        countDownTimer = new CountDownTimer(500, 200) {
                            // Callback function, fired on regular interval
                            public void onTick(long millisUntilFinished) {
                            }

                            // callback when timer is finished
                            public void onFinish() {

                                // Runs once after the 500 ms timer ends; the ticks every 200 ms do
                                // nothing.
                                if (selectedImagePath != null && selectedImagePath != null) {
                                    long value1 = fileSizeKb(selectedImagePath);
                                    long value2;
                                    try {
                                        // An unparsable limit closes the loading dialog and drops
                                        // the pick without touching any row.
                                        value2 = Integer.valueOf(imageSizeLimit);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        if (progressHelper != null) {
                                            progressHelper.dismiss();
                                        }
                                        return;
                                    }
                                    String newselectedFilePath = "";

                                    // Same size rule as the other request code: files above the KB
                                    // limit are replaced by the compressed copy, others keep their
                                    // path.
                                    if (value1 > value2) {
                                        newselectedFilePath = ApiClient.compressImage(context, selectedImagePath);
                                    } else {
                                        newselectedFilePath = selectedImagePath;
                                    }

                                    if (completions != null && completions.size() != 0) {

                                        for (int i = 0; i < completions.size(); i++) {

                                            if (completions.get(i).getId() == selectedCompletion.getId()) {
                                                ExecutionCompletion completion = completions.get(i);
                                                completion.setChecklistimage(newselectedFilePath);
                                                completions.set(selectedIndex, completion);
                                            }
                                        }
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }

                                    // The loading dialog opened before the timer is closed only
                                    // after the row has been updated.
                                    if (progressHelper != null) {
                                        progressHelper.dismiss();
                                    }
                                }
                            }
                        }.start();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The submit button is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.btnSubmitAll:
                saveCheckList();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters: arguments supply permissions, setupViews builds the adapter with them,
        // and only then are rows requested.
        View view = inflater.inflate(R.layout.fragment_assign_task_detail, container, false);
        loadArguments();
        setupViews(view);
        loadCheckList();

        return view;
    }

    /**
     * Restores the host header to the "execution" title, undoing what loadArguments changed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.execution));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.execution));
                ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((ProfessionalHomePage) getActivity()).barcodeIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches the checklist rows for projectId and checkListId and appends them to completions.
     */
    class LoadChecklistTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {

            ParamMap params = new ParamMap();
            params.putValue("project_id", projectId);
            params.putValue("checklist_id", checkListId);
            // The request is signed over the JSON of the same parameters and sent with the stored
            // token.
            String response = apiClient.postForm(strings[0], params,
                    apiClient.requestHelper.sign("" + apiClient.toJson(params)),
                    prefs.getValue(context, "token"));

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismisses the dialog created in onPreExecute before the response is parsed.
            progressHelper.dismiss();
            Log.e("sub_check_list:", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // An "ok" type (any case) means "result" holds the row array, which Gson maps to
                // ExecutionCompletion objects; any other type shows the server "msg".
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    Gson gson = new Gson();
                    ArrayList<ExecutionCompletion> completionList = gson.fromJson(jsonArray.toString(),
                            new TypeToken<ArrayList<ExecutionCompletion>>() {
                            }.getType());
                    completions.addAll(completionList);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                Log.e("Error:", "" + ex);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is stored in the shared progressHelper field, which onPostExecute
            // dismisses.
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }
    }

    /**
     * Posts the JSON array built in saveCheckList; on success hands off to image uploads or closes
     * the fragment.
     */
    class SaveChecklistTask extends AsyncTask<String, String, String> {

        /**
         * Holds the project id passed at creation; inside this task it hides the fragment field of
         * the same name.
         */
        String projectId;
        String checklistJson;

        public SaveChecklistTask(String projectId, String checklistJson) {
            this.projectId = projectId;
            this.checklistJson = checklistJson;
        }

        @Override
        protected String doInBackground(String... strings) {
            String response;

            ParamMap params = new ParamMap();
            params.putValue("project_id", projectId);
            params.putValue("checklist", checklistJson);

            // Sent as multipart even though only text parameters are present; the signature covers
            // the JSON of those parameters.
            response = apiClient.postMultipartWithFiles(strings[0], params,
                    apiClient.requestHelper.sign("" + apiClient.toJson(params)),
                    prefs.getValue(context, "token"));

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.i("saveCheckList:", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // With pending local images the fragment stays open and the last
                    // UploadImageTask closes it; with none it closes here.
                    if (uploadCount > 0) {
                        uploadImages();
                    } else {
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    }
                } else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                Log.e("Error:", "" + ex);
                // Reached when the response is not JSON or lacks "type" or "msg".
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

    }

    /**
     * Uploads one local image for one row; several run after a submit, and the index decides which
     * one manages the dialog and finishes the screen.
     */
    class UploadImageTask extends AsyncTask<String, String, String> {

        int index, lastIndex;

        public UploadImageTask(int index, int count) {
            this.index = index;
            // A count of 3 gives lastIndex 2, so only the task created with index 2 takes the
            // finishing branch.
            this.lastIndex = count - 1;
        }

        @Override
        protected String doInBackground(String... strings) {
            String response;

            ParamMap params = new ParamMap();

            // Arguments follow the order used in uploadImages: URL, project id, local image path,
            // row id.
            params.putValue("project_id", strings[1]);
            params.putValue("checklistimage", strings[2]);
            params.putValue("projectchecklistId", strings[3]);

            response = apiClient.postMultipartWithFiles(strings[0], params,
                    apiClient.requestHelper.sign("" + apiClient.toJson(params)),
                    prefs.getValue(context, "token"));

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("image_upload:", s);
            try {
                JSONObject jsonObject = new JSONObject(s);

                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    // Only the last task closes the shared dialog, clears the rows, resets the
                    // counters and pops the fragment; earlier successful tasks change nothing
                    // visible.
                    if (index == lastIndex) {
                        progressHelper.dismiss();
                        completions.clear();
                        uploadCount = 0;
                        uploadIndex = 0;
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    }
                } else {
                    // A failed upload shows the server message and closes the dialog if it is
                    // still open.
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (progressHelper.isShowing()) {
                        progressHelper.dismiss();
                    }
                }
            } catch (Exception ex) {
                Log.e("Error:", "" + ex);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first task creates the dialog, so all uploads of one submit share a single
            // progress dialog.
            if (index == 0) {
                progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
                progressHelper.show();
            }
        }

    }

    /**
     * Deletes a server-side image of one row and clears that row's image by its list position on
     * success.
     */
    class DeleteImageTask extends AsyncTask<String, String, String> {

        int position;

        /**
         * The position is fixed at creation and used again in onPostExecute to find the row.
         */
        public DeleteImageTask(int position) {
            this.position = position;
        }

        @Override
        protected String doInBackground(String... strings) {

            ParamMap params = new ParamMap();
            // This request uses the key "proj_id" for the project, while the other requests in
            // this class send "project_id".
            params.putValue("proj_id", projectId);
            if (strings[1] != null) {
                params.putValue("projectchecklistId", strings[1]);
            }
            String response = apiClient.postForm(strings[0], params,
                    apiClient.requestHelper.sign("" + apiClient.toJson(params)),
                    prefs.getValue(context, "token"));

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();

            Log.i("delete_execution_image", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // The row is cleared only after an "ok" answer, so a failed delete leaves the
                // image shown.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                    ExecutionCompletion completion = completions.get(position);
                    completion.setChecklistimage("");
                    completions.set(position, completion);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                Log.e("Error:", "" + ex);
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            // Replaces the shared progressHelper with a new dialog, which onPostExecute dismisses.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

}
