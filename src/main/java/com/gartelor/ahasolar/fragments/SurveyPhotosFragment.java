/*
 * Shows a project's site-survey photos in a three-column grid, lets the user add up to five images
 * from gallery, camera or crop results, and stores the new ones for a background upload job. On
 * creation it reads the project id, builds the views and starts FetchMediaTask, which appends the
 * server's images to the same list the adapter displays. Picked images are size-checked against
 * the "upload_image_limit" preference, compressed when needed, and appended to that list. Deleting
 * a server image goes through DeleteMediaTask, while local images are dropped at once. Submit
 * writes every local item to the database, schedules AhaSolarJobService and pops the back stack.
 */
package com.gartelor.ahasolar.fragments;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.BasicMediaAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.dialogs.SurveyImagePagerDialog;
import com.gartelor.ahasolar.listener.MediaActionListener;
import com.gartelor.ahasolar.listener.MediaDeleteListener;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.image.ImageCompressor;
import com.gartelor.ahasolar.model.SurveyMediaModel;
import com.gartelor.ahasolar.model.WorkOrderDetail;
import com.gartelor.ahasolar.service.AhaSolarJobService;
import com.evotarsolar.app.R;
import com.khizar1556.mkvideoplayer.MKPlayerActivity;
import com.theartofdev.edmodo.cropper.CropImage;

import com.iceteck.silicompressorr.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This one instance serves as click listener, picker listener, media action listener and media
 * delete listener, so the adapter and the picker dialog call back into it directly.
 */
public class SurveyPhotosFragment extends SurveyFormFragment implements View.OnClickListener, PickerListener, MediaActionListener, MediaDeleteListener {

    /**
     * Set by any delete, even one the server has not confirmed yet; submit reads it to choose
     * between its two insert loops.
     */
    private boolean mediaDeleted = false;
    public JobInfo jobInfo;
    ImageView addPhotoButton;
    Button submitButton;
    RecyclerView photoRecycler;
    String imageSizeLimit;
    String projectId;
    private ImageUploadDialog pickerDialog;
    private JobScheduler jobScheduler;
    private ComponentName jobComponent;
    CountDownTimer countDownTimer = null;
    private BasicMediaAdapter mediaAdapter;
    /**
     * The list shared by reference with BasicMediaAdapter and passed to the image pager dialog;
     * adding or removing here and then notifying the adapter is what updates the grid.
     */
    private ArrayList<SurveyMediaModel> mediaItems;
    /**
     * Collects every model the user asked to delete; submit removes one entry from it per local
     * item it inserts.
     */
    private ArrayList<SurveyMediaModel> deletedItems;
    private MediaActionListener mediaCallback;
    private MediaDeleteListener pickerCallback;
    /**
     * Written by onActivityResult and read later by the delayed timer callback, so a second result
     * arriving first would replace the path that callback uses.
     */
    String pendingImagePath = null;


    /**
     * Must run after setupViews, because both views are null until findViewById assigns them
     * there.
     */
    private void bindClickListeners() {

        submitButton.setOnClickListener(this);
        addPhotoButton.setOnClickListener(this);
    }

    /**
     * projectId stays null when the fragment has no arguments, and it is then sent as null to the
     * fetch request and stored on new media models.
     */
    private void loadProjectId() {

        if (getArguments() != null) {
            projectId = getArguments().getString("project_id");
        }

    }

    /**
     * The lists are created before the adapter is built on them, and the fetch starts last, so its
     * results land in a list that is already attached to the grid.
     */
    private void setupViews(View view) {
        pickerDialog = new ImageUploadDialog();
        pickerDialog.setListener(this);


        WorkOrderDetail workOrderDetail = new WorkOrderDetail();
        mediaItems = new ArrayList<>();
        deletedItems = new ArrayList<>();
        mediaCallback = this;
        pickerCallback = this;
        imageSizeLimit = prefs.getValue(context, "upload_image_limit");
        String pdfLimit = prefs.getValue(context, "upload_pdf_limit");

        submitButton = view.findViewById(R.id.btnSubmit);
        addPhotoButton = view.findViewById(R.id.imgAddPhoto);
        photoRecycler = view.findViewById(R.id.rvPhotos);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        photoRecycler.setLayoutManager(gridLayoutManager);
        photoRecycler.setItemAnimator(new DefaultItemAnimator());
        // The last argument, 1, is also the media type this fragment gives every image it creates.
        mediaAdapter = new BasicMediaAdapter(getActivity(), mediaItems, mediaCallback, pickerCallback, 1);
        photoRecycler.setAdapter(mediaAdapter);

        // Runs on an AsyncTask: params[0] is the endpoint and params[1] the project id, which must
        // already be loaded by loadProjectId.
        new FetchMediaTask().execute(ApiConfig.ApiEndpoints.SURVEY_MEDIA_LIST, projectId);
    }

    /**
     * Casts the host activity according to isProfessional, so the host must be a HomePage when
     * that flag is false and a ProfessionalHomePage when it is true; otherwise the cast throws
     * ClassCastException.
     */
    private void updateToolbar() {
        if (!isProfessional) {

            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.site_survey_photos));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
                ((HomePage) getActivity()).rightTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }

        } else {

            if (getActivity() != null) {
                ProfessionalHomePage parent = (ProfessionalHomePage) getActivity();
                parent.leftTitle.setText(getString(R.string.site_survey_photos));
                parent.leftTitle.setVisibility(View.VISIBLE);
                parent.homeTitle.setVisibility(View.GONE);
            }

        }
    }

    /**
     * When an adapter exists, the items argument is ignored and only a full refresh is posted,
     * since the adapter already holds mediaItems; the argument is used only to build a new
     * adapter.
     */
    private void refreshAdapter(ArrayList<SurveyMediaModel> items) {
        if (mediaAdapter != null) {
            mediaAdapter.notifyDataSetChanged();
        } else {
            mediaAdapter = new BasicMediaAdapter(getActivity(), items, mediaCallback, pickerCallback, 1);
            photoRecycler.setAdapter(mediaAdapter);
        }
    }

    /**
     * Type 1 items open the pager dialog over the whole list, starting at the tapped position; any
     * other type is played from its path by MKPlayerActivity, and a null path does nothing.
     */
    @Override
    public void onMediaClick(int position, SurveyMediaModel model) {
        if (model.getMediaType() == 1) {
            SurveyImagePagerDialog dialog = new SurveyImagePagerDialog();
            Bundle args = new Bundle();
            args.putParcelableArrayList("survey_images", mediaItems);
            args.putInt("position", position);
            dialog.setArguments(args);
            dialog.show(getChildFragmentManager(), "Hii");
        } else {
            if (model.getMediaPath() != null)
                MKPlayerActivity.configPlayer(getActivity()).play(model.getMediaPath());
        }
    }

    /**
     * deletedId is the index removed from mediaItems; the model is recorded in deletedItems and
     * mediaDeleted is set before any server call.
     */
    @Override
    public void onMediaDelete(int deletedId, SurveyMediaModel model, int position) {
        System.out.println("Media Delete id=" + model.getMediaId());
        mediaDeleted = true;
        deletedItems.add(model);
        // A non-null media id marks an item that came from the server. With no network nothing is
        // removed, so the item stays visible although it is already counted in deletedItems.
        if (model.getMediaId() != null) {
            if (apiClient.isNetworkAvailable())
                new DeleteMediaTask(position, deletedId).execute(ApiConfig.ApiEndpoints.DELETE_SURVEY_MEDIA, model.getMediaId());
        } else {
            mediaItems.remove(deletedId);
            mediaAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The three flags travel to ImageUploadDialog as arguments; the same dialog instance is
     * reused, so each call replaces the previous arguments.
     */
    private void showPickerDialog(boolean showGallery, boolean showCamera, boolean showDocument) {
        Bundle args = new Bundle();
        args.putBoolean("isGallery", showGallery);
        args.putBoolean("isCamera", showCamera);
        args.putBoolean("isDocument", showDocument);
        pickerDialog.setArguments(args);
        pickerDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * The picker is started first and the dialog dismissed after, so this fragment still receives
     * the result through onActivityResult.
     */
    @Override
    public void onGalleryClick() {
        pickImage();
        pickerDialog.dismiss();
    }

    @Override
    public void onCameraClick() {
        openCamera();
        pickerDialog.dismiss();
    }

    public void onPickerDismissed() {

    }

    /**
     * Handles three result routes: code 100 with any result other than canceled, code 101 with
     * RESULT_OK, and the crop library's request code. Each one ends by appending a type 1 model to
     * mediaItems.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch reads the "imagePath" extra from data, so a non-canceled result must carry
        // an intent.
        if (requestCode == 100 && resultCode != Activity.RESULT_CANCELED) {
            pendingImagePath = data.getStringExtra("imagePath");
            if (pendingImagePath != null) {
                String finalImagePath = null;
                long imageSize = fileSizeKb(pendingImagePath);
                // imageSizeLimit must parse as an integer number of kilobytes, or Integer.valueOf
                // throws NumberFormatException. Files within the limit keep their path; larger
                // ones are replaced by the path ApiClient.compressImage returns.
                if (imageSize <= Integer.valueOf(imageSizeLimit)) {
                    finalImagePath = pendingImagePath;
                } else {
                    finalImagePath = ApiClient.compressImage(context, pendingImagePath);
                }

                // The title is the file name of the path actually stored, which is the compressed
                // file's name when compression ran.
                File file = new File(finalImagePath);
                SurveyMediaModel surveyMediaModel = new SurveyMediaModel();
                surveyMediaModel.setProjectId(projectId);
                surveyMediaModel.setTitle(file.getName());
                surveyMediaModel.setMediaPath(finalImagePath);
                surveyMediaModel.setMediaType(1);
                mediaItems.add(surveyMediaModel);
                refreshAdapter(mediaItems);
                if (progressHelper != null) {
                    progressHelper.dismiss();
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    // When the URI is null or cannot be resolved, pendingImagePath keeps its
                    // earlier value and the check below may still pass.
                    pendingImagePath = FileUtils.getPath(context, selectedImageUri);
                }
                if (pendingImagePath != null) {
                    progressHelper = new LoadingDialog(context, "Please Wait...");
                    progressHelper.show();
                    // The size check and compression run in onFinish, about 500 ms after the
                    // loading dialog is shown; onTick does nothing. Like the code-100 branch, it
                    // builds the model from the returned path and dismisses the dialog.
                    countDownTimer = new CountDownTimer(500, 200) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            if (pendingImagePath != null) {
                                String finalImagePath = null;
                                long imageSize = fileSizeKb(pendingImagePath);
                                if (imageSize <= Integer.valueOf(imageSizeLimit)) {
                                    finalImagePath = pendingImagePath;
                                } else {
                                    finalImagePath = ApiClient.compressImage(context, pendingImagePath);
                                }
                                File file = new File(finalImagePath);
                                SurveyMediaModel surveyMediaModel = new SurveyMediaModel();
                                surveyMediaModel.setProjectId(projectId);
                                surveyMediaModel.setTitle(file.getName());
                                surveyMediaModel.setMediaPath(finalImagePath);
                                surveyMediaModel.setMediaType(1);
                                mediaItems.add(surveyMediaModel);
                                refreshAdapter(mediaItems);
                                if (progressHelper != null) {
                                    progressHelper.dismiss();
                                }
                            }
                        }
                    }.start();
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Unlike the two branches above, files over the limit are rejected with a toast, and
            // only files within it are passed through ImageCompressor.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            String FlPhoto = "";
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();

                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);

                    // The cropped bitmap is first written to a file by apiClient, and the size
                    // check below measures that file, not the original.
                    FlPhoto = apiClient.saveSurveyImage(bitmap);


                    long imageSize = fileSizeKb(FlPhoto);

                    // Example: with a limit of "500", a 420 KB file is compressed and added, while
                    // a 600 KB file only shows the "too big" toast.
                    if (imageSize <= Integer.valueOf(imageSizeLimit)) {
                        SurveyMediaModel surveyMediaModel;


                        File file = new File(FlPhoto);
                        ImageCompressor imageCompressor = new ImageCompressor(context);
                        File compressedImageFile = null;
                        try {
                            // If compression throws, the stack trace is printed and no model is
                            // added, so the crop is lost without a message.
                            compressedImageFile = imageCompressor.compress(file);
                            FlPhoto = compressedImageFile.getAbsolutePath();
                            surveyMediaModel = new SurveyMediaModel();
                            surveyMediaModel.setProjectId(projectId);
                            surveyMediaModel.setTitle(compressedImageFile.getName());
                            surveyMediaModel.setMediaPath(FlPhoto);
                            surveyMediaModel.setMediaType(1);
                            mediaItems.add(surveyMediaModel);
                            refreshAdapter(mediaItems);


                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    } else {
                        Toast.makeText(context, "Selected File is too big,Please select file less than " + imageSizeLimit + " kb", Toast.LENGTH_LONG).show();

                    }
                } catch (IOException ex) {
                    Log.e("E", ex.toString());
                }
            }
        }
    }


    /**
     * Submit and add-photo are the only ids handled; any other view id falls through the switch
     * and does nothing.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {

            case R.id.btnSubmit:
                // Both branches insert every item whose path does not start with "http", passing
                // its list index. This branch also removes one deletedItems entry per inserted
                // item until that list is empty.
                if (mediaDeleted) {
                    for (int i = 0; i < mediaItems.size(); i++) {
                        SurveyMediaModel model = mediaItems.get(i);
                        // Server-fetched items keep the "url" field as their path, so this prefix
                        // test is what keeps them out of the database when that URL starts with
                        // "http".
                        if (!model.getMediaPath().startsWith("http")) {
                            if (deletedItems != null && deletedItems.size() != 0) {
                                if (deletedItems.size() > 0) {
                                    deletedItems.remove(0);
                                    dbHelper.InsertSurveySummaryMediaDetails(model, i);
                                }
                            } else {
                                dbHelper.InsertSurveySummaryMediaDetails(model, i);
                            }
                        }

                    }
                } else {
                    for (int i = 0; i < mediaItems.size(); i++) {
                        SurveyMediaModel model = mediaItems.get(i);
                        if (!model.getMediaPath().startsWith("http")) {
                            dbHelper.InsertSurveySummaryMediaDetails(model, i);
                        }

                    }
                }
                // The job is scheduled after the inserts so that AhaSolarJobService finds the rows
                // already stored; the fragment then leaves the back stack.
                scheduleUploadJob();
                getFragmentManager().popBackStack();
                break;
            case R.id.imgAddPhoto:
                // The limit counts fetched and local items together. Example: three server images
                // and two new ones make five, so the button only shows the toast.
                if (mediaItems != null && mediaItems.size() < 5) {
                    showPickerDialog(true, true, false);
                } else {
                    Toast.makeText(getActivity(), "Maximum 5 images allowed to upload", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The order matters: the project id must be loaded before setupViews starts the fetch, and
     * listeners are bound only after the views are found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_site_survey_photos, container, false);
        loadProjectId();
        setupViews(rootView);
        bindClickListeners();


        return rootView;
    }

    /**
     * Undoes updateToolbar by restoring the "my projects" title and hiding the left title, using
     * the same host cast by isProfessional.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.drwr_my_projects));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).leftTitle.setText("");
                ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
            }

        } else {
            if (getActivity() != null) {
                ProfessionalHomePage parent = (ProfessionalHomePage) getActivity();
                parent.homeTitle.setText(getString(R.string.drwr_my_projects));
                parent.leftTitle.setText("");
                parent.leftTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateToolbar();
    }

    /**
     * Uses job id 101; JobScheduler replaces any pending job with the same id, so repeated submits
     * keep one job rather than adding more.
     */
    public void scheduleUploadJob() {
        Log.e("job starting", "starting");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            jobScheduler = (JobScheduler) getActivity().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobComponent = new ComponentName(getActivity(), AhaSolarJobService.class);
            // On API 24 and later the job runs once, no sooner than 30 000 ms after scheduling, on
            // any network, charging or not, and persisted across reboots.
            jobInfo = new JobInfo.Builder(101, jobComponent).setMinimumLatency(30000).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setRequiresCharging(false).setPersisted(true).build();
            jobScheduler.schedule(jobInfo);
        } else {
            jobScheduler = (JobScheduler) getActivity().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobComponent = new ComponentName(getActivity(), AhaSolarJobService.class);
            // Below API 24 the same job is scheduled as periodic with a 30 000 ms interval instead
            // of as a one-shot job.
            jobInfo = new JobInfo.Builder(101, jobComponent).setPeriodic(30000).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setRequiresCharging(false).setPersisted(true).build();
            jobScheduler.schedule(jobInfo);
        }
    }

    /**
     * Shows the shared loading dialog, posts a signed request for the project's media, and on
     * success appends each image entry to mediaItems.
     */
    class FetchMediaTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("project_id", params[1]);
            String response = "", urlString = params[0];
            String tag_string_req = "" + apiClient.toJson(map);
            // The request body is the JSON form of the parameter map, signed by requestHelper; the
            // stored "token" preference is sent along with it.
            String reqBody = apiClient.requestHelper.sign(tag_string_req);
            response = apiClient.postForm(urlString, map, reqBody, prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismisses the dialog that onPreExecute created; progressHelper is shared, so another
            // task that starts in between replaces the dialog this call closes.
            progressHelper.dismiss();
            System.out.println("SummaryDocAsync = " + response);
            try {
                JSONObject jObj = new JSONObject(response);
                if (jObj.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject jObjData = jObj.getJSONObject("result");
                    // The response must hold result.upload_image as an array; a missing key throws
                    // and falls to the server-issue handler below.
                    JSONArray jsonArrayPage = jObjData.getJSONArray("upload_image");
                    for (int i = 0; i < jsonArrayPage.length(); i++) {
                        JSONObject jobj = jsonArrayPage.getJSONObject(i);
                        SurveyMediaModel surveyMediaModel = new SurveyMediaModel();
                        surveyMediaModel.setProjectId(projectId);
                        surveyMediaModel.setMediaId(jobj.getString("id"));
                        surveyMediaModel.setTitle(jobj.getString("title"));
                        surveyMediaModel.setMediaPath(jobj.getString("url"));
                        surveyMediaModel.setThumb_name(jobj.getString("thumb_name"));
                        // Entries whose type is not "image" (ignoring case) are read but never
                        // added, so only images reach the grid.
                        if (jobj.getString("type").equalsIgnoreCase("image")) {
                            surveyMediaModel.setMediaType(1);
                            mediaItems.add(surveyMediaModel);
                        }
                    }
                    refreshAdapter(mediaItems);
                } else {
                    // Status code "403" shows the message and also leaves the screen; any other
                    // non-ok response only shows the message.
                    if (jObj.has("status_code") && jObj.getString("status_code").equals("403")) {
                        Toast.makeText(context, jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                // Covers any exception, including a null or non-JSON response, by logging it and
                // calling showServerIssue.
                Log.e("Error:", ex + "");
                showServerIssue(getActivity());

            }
        }
    }


    /**
     * Posts a signed delete request for one media id, and removes the item from mediaItems only
     * when the server answers "ok".
     */
    class DeleteMediaTask extends AsyncTask<String, String, String> {
        private int mediaPosition;

        public DeleteMediaTask(int position_, int deletedPosition_) {
            // Only the second constructor argument is kept; it is the index removed from
            // mediaItems after a successful delete.
            mediaPosition = deletedPosition_;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("id", params[1]);

            String response = "", urlString = params[0];

            String tag_string_req = "" + apiClient.toJson(map);
            String reqBody = apiClient.requestHelper.sign(tag_string_req);

            response = apiClient.postForm(urlString, map, reqBody, prefs.getValue(context, "token"));

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressHelper.dismiss();
            System.out.println("DeleteSummaryMediaAsync=" + response);
            try {
                JSONObject jObj = new JSONObject(response);
                if (jObj.getString("type").equalsIgnoreCase("ok")) {
                    // Removes by the index saved when the task was created, so the list must not
                    // have shifted since then for the same item to be removed.
                    mediaItems.remove(mediaPosition);
                    mediaAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                } else {
                    if (jObj.has("status_code") && jObj.getString("status_code").equals("403")) {
                        Toast.makeText(context, jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                Log.e("Error:", ex + "");
                showServerIssue(getActivity());

            }
        }
    }

}
