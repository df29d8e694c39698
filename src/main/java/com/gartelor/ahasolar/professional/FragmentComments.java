/*
 * Shows a project's comment thread and lets the user post a text message with one optional
 * attachment. Views are bound, permissions are resolved from the arguments and then the list is
 * loaded, in that order. Picking an image, camera photo, video or document goes through the picker
 * dialog and onActivityResult, which stores a size-checked path in attachmentPath. Sending runs
 * SendMessageTask, which posts as multipart or as a plain form depending on that path, then clears
 * the input and reloads the thread with LoadCommentsTask.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CommentsAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.ImagePreviewDialog;
import com.gartelor.ahasolar.dialogs.MediaUploadDialog;
import com.gartelor.ahasolar.listeners.AttachmentPickerListener;
import com.gartelor.ahasolar.interfaces.CommentActionListener;
import com.gartelor.ahasolar.model.CommentsDetail;
import com.gartelor.ahasolar.model.CommentsResponse;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.NormalFile;
import com.vincent.filepicker.filter.entity.VideoFile;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentComments extends SurveyFormFragment implements AttachmentPickerListener, CommentActionListener {
    @BindView(R.id.recyclerComments)
    RecyclerView recyclerComments;
    @BindView(R.id.iv_attachment)
    ImageView ivAttachment;
    @BindView(R.id.et_message_input)
    EditText etMessageInput;
    @BindView(R.id.tv_sendmessage)
    ImageView tvSendmessage;
    @BindView(R.id.rl_input_box)
    RelativeLayout rlInputBox;
    @BindView(R.id.imgPreviewSelectedFile)
    ImageView imgPreviewSelectedFile;
    @BindView(R.id.imgDelete)
    ImageView imgDelete;
    @BindView(R.id.frameImagePreview)
    FrameLayout frameImagePreview;
    /**
     * Read from the "project_id" argument and sent as "proj_id" with every load and send request.
     */
    private String projectId;
    private MediaUploadDialog attachmentDialog;
    /**
     * The path of the picked file. Null means a text-only message. It is set in onActivityResult,
     * and it is cleared by the delete icon or after a successful send.
     */
    private String attachmentPath;
    /**
     * Both limits are kept as strings from preferences and parsed with Integer.valueOf at each
     * comparison. The toasts report them in kb.
     */
    private String imageSizeLimit;
    private String fileSizeLimit;
    private CommentActionListener itemListener;
    Permissions permissions;
    /**
     * Falls back to defaults when no "permission" argument was passed. Professional users then get
     * three false flags and other users get three true ones.
     */
    private void initPermissions(){
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            projectId = bundle.getString("project_id");
            permissions = (Permissions) getArguments().getSerializable("permission");
        }
        if (permissions == null){
            if (isProfessional) {
                permissions = new Permissions(false, false, false);
            } else {
                permissions = new Permissions(true, true, true);
            }
        }
    }
    /**
     * Assumes ButterKnife binding and initPermissions() have already run. It uses the bound
     * RecyclerView and reads permissions at the end.
     */
    private void setupViews(View view) {
        itemListener = FragmentComments.this;
        final ArrayList<CommentsResponse> comments = new ArrayList<>();
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerComments.setLayoutManager(llm);
        recyclerComments.setItemAnimator(new DefaultItemAnimator());

        // Only an empty stored value is replaced by "5120". A null value is left as it is.
        imageSizeLimit = prefs.getValue(context, "upload_image_limit");
        fileSizeLimit = prefs.getValue(context, "upload_pdf_limit");
        if (fileSizeLimit != null) {
            if (fileSizeLimit.length() == 0) {
                fileSizeLimit = "5120";
            }
        }

        if (imageSizeLimit != null) {
            if (imageSizeLimit.length() == 0) {
                imageSizeLimit = "5120";
            }
        }

        attachmentDialog = new MediaUploadDialog();
        attachmentDialog.setListener(this);

        // Without a network the list stays empty and the user only sees a toast. No retry is
        // scheduled.
        if (apiClient.isNetworkAvailable()) {
            new LoadCommentsTask().execute(ApiConfig.ApiEndpoints.PROJECT_COMMENTS, projectId);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        // Without add permission the input box is disabled, and onClick also refuses sending and
        // attaching.
        etMessageInput.setEnabled(permissions.getCANADD());

    }

    /**
     * Each flag is passed to the picker dialog as an argument under its own key. This fragment
     * calls it with all four flags set to true.
     */
    private void showAttachmentOptions(boolean isGallery, boolean isCamera, boolean isDoc, boolean isVideo) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGallery", isGallery);
        bundle.putBoolean("isCamera", isCamera);
        bundle.putBoolean("isDocument", isDoc);
        bundle.putBoolean("isVideo", isVideo);
        attachmentDialog.setArguments(bundle);
        attachmentDialog.show(getChildFragmentManager(), "dialog");
    }

    @Override
    public void onAttachmentClick(int position, CommentsDetail item) {
        System.out.println(item.getMessage() + " " + item.getFile_url());
        int index = item.getFile_url().lastIndexOf('/');

        if (item.getFile_url().endsWith(".jpg") || item.getFile_url().endsWith(".jpeg") || item.getFile_url().endsWith(".png")) {
            ImagePreviewDialog settingsDialog = new ImagePreviewDialog();
            Bundle bundle = new Bundle();
            bundle.putString("ImagePath", item.getFile_url());
            settingsDialog.setArguments(bundle);
            settingsDialog.show(getChildFragmentManager(), "ShowImage");
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(item.getFile_url()));
            getActivity().startActivity(i);
        }
    }

    @Override
    public void onVideoClick() {
        Intent intent1 = new Intent(getActivity(), VideoPickActivity.class);
        intent1.putExtra("MaxNumber", 1);
        // Request code 512 is matched by the video branch of onActivityResult, with "MaxNumber"
        // limiting the pick to one file.
        startActivityForResult(intent1, 512);
        attachmentDialog.dismiss();
    }

    @Override
    public void onGalleryClick() {
        Intent intent = new Intent(getActivity(), ImagePickActivity.class);
        intent.putExtra("MaxNumber", 1);
        startActivityForResult(intent, 256);
        attachmentDialog.dismiss();
    }

    @Override
    public void onDocumentClick() {
        // Unlike the other pickers, this one dismisses the dialog before launching the file
        // activity.
        attachmentDialog.dismiss();
        Intent intent3 = new Intent(getActivity(), NormalFilePickActivity.class);
        intent3.putExtra("MaxNumber", 1);
        // Only these document extensions are offered. The result comes back under request code
        // 1024.
        String[] suffixes = new String[]{"xlsx", "xls", "doc", "docx", "pdf", "txt"};
        intent3.putExtra("Suffix", suffixes);
        startActivityForResult(intent3, 1024);
    }

    @Override
    public void onCameraClick() {
        openCamera();
        attachmentDialog.dismiss();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // A cancelled pick leaves the current attachment untouched.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // 256 is the gallery, 512 the video picker and 1024 the document picker. 100 expects a
        // path in the "imagePath" string extra. A success in any branch replaces a previously
        // chosen attachment.
        switch (requestCode) {
            case 256:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<ImageFile> list1 = i.getParcelableArrayListExtra("ResultPickImage");
                    // Only the first picked file is used. An empty or missing list changes
                    // nothing.
                    if (list1 != null && list1.size() != 0) {
                        System.out.println("File Size=" + fileSizeKb(list1.get(0).getPath()));
                        // With the default limit of 5120, a 6000 kb image is rejected with a toast
                        // and the previous attachment is kept. A 4000 kb image is accepted, and
                        // the preview is shown with a generic image icon.
                        if (fileSizeKb(list1.get(0).getPath()) <= Integer.valueOf(imageSizeLimit)) {
                            attachmentPath = list1.get(0).getPath();
                            imgPreviewSelectedFile.setImageResource(R.drawable.ic_image);
                            imgPreviewSelectedFile.setVisibility(View.VISIBLE);
                            frameImagePreview.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(context, "Selected File is too big,Please select file less than " + imageSizeLimit + " kb", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // Any exception here, including a missing extra or an unparsable limit, is
                    // only printed. The attachment then stays unchanged.
                    try {
                        String filePath = i.getStringExtra("imagePath");
                        if (fileSizeKb(filePath) <= Integer.valueOf(imageSizeLimit)) {
                            attachmentPath = filePath;
                            imgPreviewSelectedFile.setImageResource(R.drawable.ic_image);
                            imgPreviewSelectedFile.setVisibility(View.VISIBLE);
                            frameImagePreview.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(context, "Selected File is too big,Please select file less than " + imageSizeLimit + " kb", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case 512:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<VideoFile> list = i.getParcelableArrayListExtra("ResultPickVideo");
                    if (list != null && list.size() != 0) {
                        try {
                            long duration = list.get(0).getDuration();
                            // A duration of 0 is rejected just like one above 32000, so a clip
                            // whose duration could not be read is never attached.
                            if (duration != 0 && duration <= 32000) {
                                attachmentPath = list.get(0).getPath();
                                imgPreviewSelectedFile.setImageResource(R.drawable.ic_video);
                                imgPreviewSelectedFile.setVisibility(View.VISIBLE);
                                frameImagePreview.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getActivity(), "Please select video up to 30 Seconds duration", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 1024:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<NormalFile> mSelected = i.getParcelableArrayListExtra("ResultPickFILE");
                    if (mSelected != null && mSelected.size() != 0) {
                        // Documents are checked against fileSizeLimit, not the image limit.
                        if (fileSizeKb(mSelected.get(0).getPath()) <= Integer.valueOf(fileSizeLimit)) {
                            attachmentPath = mSelected.get(0).getPath();
                            imgPreviewSelectedFile.setImageResource(R.drawable.ic_file);
                            imgPreviewSelectedFile.setVisibility(View.VISIBLE);
                            frameImagePreview.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(context, "Selected File is too big,Please select file less than " + fileSizeLimit + " kb", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;

        }
    }

    @OnClick({R.id.tv_sendmessage, R.id.iv_attachment,R.id.imgDelete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sendmessage:
                if (permissions.getCANADD()) {
                    // An empty text box sends nothing, even when an attachment is selected. A
                    // message always needs text.
                    if (!TextUtils.isEmpty(etMessageInput.getText().toString())) {
                        if (apiClient.isNetworkAvailable()) {
                            new SendMessageTask().execute(ApiConfig.ApiEndpoints.SEND_COMMENT, projectId, etMessageInput.getText().toString());
                        } else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    showNoPermission();
                }
                break;
            case R.id.iv_attachment:
                if (permissions.getCANADD())
                    showAttachmentOptions(true, true, true, true);
                else
                    showNoPermission();
                break;
            // Clearing the path makes the next send use the form request instead of multipart.
            case R.id.imgDelete:
                frameImagePreview.setVisibility(View.GONE);
                attachmentPath = null;
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);
        // The order matters: binding must fill the fields before initPermissions and setupViews
        // use them.
        ButterKnife.bind(this, view);
        initPermissions();
        setupViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Restores the host activity's title and tabs when leaving the thread. The activity is
        // cast to HomePage or ProfessionalHomePage according to isProfessional.
        super.onDestroyView();

        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.drwr_my_projects));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
                homePage.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
                homePage.tabsLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the comments title on each resume, so returning from a picker or another screen
        // shows it again.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.comments));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.comments));
            }
        }
    }

    /**
     * Fetches the whole thread. strings[0] is the endpoint and strings[1] is the project id. The
     * response replaces the adapter completely, so a reload shows the server's current list rather
     * than appending to it.
     */
    class LoadCommentsTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            ParamMap p = new ParamMap();
            p.putValue("proj_id", strings[1]);
            // The form is sent together with a signature computed over the JSON of the same
            // parameters and the stored "token". Any change to the parameters must happen before
            // signing.
            return apiClient.postForm(strings[0], p, apiClient.requestHelper.sign("" + apiClient.toJson(p)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismisses the dialog created in onPreExecute, which runs on the UI thread before the
            // request starts.
            progressDialog.dismiss();
            Log.i("GetProjectCommentsAsync", result);
            try {
                JSONObject response = new JSONObject(result);
                // Only a "type" of "ok" is parsed. Any other type shows the server's "msg" in a
                // dialog instead.
                if (response.getString("type").equals("ok")) {
                    Type commentsType = new TypeToken<List<CommentsResponse>>() {
                    }.getType();
                    ArrayList<CommentsResponse> commentsResponse = (ArrayList<CommentsResponse>) new GsonBuilder().create().fromJson(response.getJSONArray("result").toString(), commentsType);
                    String date = "";
                    ArrayList<CommentsDetail> comments = new ArrayList<>();
                    // The logged-in customer id from preferences is parsed and handed to the
                    // adapter. A non-numeric stored value throws here, outside the JSONException
                    // catch.
                    int cus_id = Integer.parseInt(prefs.getValue(context, "cus_id"));

                    // only the first comment of each day carries the date header
                    for (int i = 0; i < commentsResponse.size(); i++) {
                        String newDate = commentsResponse.get(i).getDate();
                        for (int j = 0; j < commentsResponse.get(i).getComments().size(); j++) {
                            CommentsDetail item = commentsResponse.get(i).getComments().get(j);
                            if (!date.equals(newDate)){
                                date = newDate;
                                item.setHeaderDate(date);
                            }
                            comments.add(item);
                        }
                    }
                    CommentsAdapter commentsAdapter = new CommentsAdapter(getActivity(), comments, cus_id, itemListener);
                    recyclerComments.setAdapter(commentsAdapter);
                    // Scrolls to the last item so the newest comment is visible after each load.
                    if (commentsAdapter.getItemCount() > 0)
                        recyclerComments.smoothScrollToPosition(commentsAdapter.getItemCount() - 1);
                } else {
                    DialogUtils.showMessage(getActivity(), response.getString("msg"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }
    }

    /**
     * Posts a message. strings[0] is the endpoint, strings[1] the project id and strings[2] the
     * text. attachmentPath is read on the background thread when the task runs, not when it was
     * started.
     */
    class SendMessageTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            ParamMap p = new ParamMap();
            p.putValue("proj_id", strings[1]);
            p.putValue("message", strings[2]);
            // The file path is added to the parameters before signing, so the signature covers it
            // too.
            if (attachmentPath != null) {
                p.putValue("file", attachmentPath);
                return apiClient.postMultipart(strings[0], p, apiClient.requestHelper.sign("" + apiClient.toJson(p)), prefs.getValue(context, "token"));
            } else {
                return apiClient.postForm(strings[0], p, apiClient.requestHelper.sign("" + apiClient.toJson(p)), prefs.getValue(context, "token"));
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.i("SendMessageAsync", result);
            try {
                JSONObject response = new JSONObject(result);
                if (response.getString("type").equals("ok")) {
                    new GsonBuilder().create();
                    // After a successful send, the input and attachment are reset before the
                    // reload. This keeps the same file from being sent again with the next
                    // message.
                    etMessageInput.setText("");
                    frameImagePreview.setVisibility(View.GONE);
                    attachmentPath = null;
                    new LoadCommentsTask().execute(ApiConfig.ApiEndpoints.PROJECT_COMMENTS, projectId);
                } else {
                    DialogUtils.showMessage(getActivity(), response.getString("msg"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }
    }
}
