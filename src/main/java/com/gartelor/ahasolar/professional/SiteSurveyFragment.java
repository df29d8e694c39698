/*
 * Runs the site survey screen for one project: it lists the project's buildings and the survey
 * photos and videos, and lets the user add, view and delete media. Loading is chained: initViews
 * starts BuildingsTask, whose completion always starts SummaryDocTask, which adds server media to
 * the shared photos and videos lists and then calls loadSavedMedia to append media stored in the
 * local database. Picking is two-step: onClick sets pickMode and opens ImageUploadDialog, the
 * dialog calls back onGalleryClick or onCameraClick, and results come back through
 * onActivityResult, which validates, compresses and appends to those same lists. Deletes either go
 * to the server through DeleteMediaTask or drop local items at once, and Submit writes every item
 * whose path does not start with "http" to the local database before leaving the screen. Each
 * background task puts a new loading dialog in the shared progressHelper field and dismisses it
 * when it finishes.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialcamera.MaterialCamera;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.VideoplayerActivity;
import com.gartelor.ahasolar.adapter.BuildingAdapter;
import com.gartelor.ahasolar.adapter.SurveyMediaAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.FilePathUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.dialogs.SurveyImagePagerDialog;
import com.gartelor.ahasolar.image.ImageCompressor;
import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.listener.MediaActionListener;
import com.gartelor.ahasolar.listener.MediaDeleteListener;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.model.BuildingModel;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.SurveyMediaModel;
import com.evotarsolar.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.iceteck.silicompressorr.FileUtils;
import com.iceteck.silicompressorr.SiliCompressor;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.paperdb.Paper;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, picker, media-action, building-click and media-delete listener, so every
 * callback from the views, the dialog and the adapters lands in the methods below.
 */
public class SiteSurveyFragment extends SurveyFormFragment implements View.OnClickListener, PickerListener, MediaActionListener, BuildingClickListener, MediaDeleteListener {
    /**
     * Read from the "proj_id" preference in initViews; sent as the request parameter for buildings
     * and summary media, and set on every media model created here.
     */
    String projectId;
    private RecyclerView photoList, videoList;
    RecyclerView buildingRecycler;
    private ImageView photoPickButton, videoPickButton;
    private ImageUploadDialog mediaDialog;
    /**
     * Hold both server items, whose paths are URLs, and locally picked items with file paths;
     * Submit tells them apart by the "http" prefix, and adapter positions index straight into
     * these lists.
     */
    private ArrayList<SurveyMediaModel> photos, videos;
    /**
     * Both refer back to this fragment; they are handed to every SurveyMediaAdapter so taps and
     * deletes come back to onMediaClick and onMediaDelete.
     */
    private MediaActionListener photoListener;
    private MediaDeleteListener videoListener;
    private Button summaryButton, editReportButton;
    private Button submitButton;
    private FloatingActionButton addBuildingButton;
    private BuildingAdapter buildingAdapter;
    private ArrayList<BuildingModel> buildings = new ArrayList<>();
    private SurveyMediaAdapter photoAdapter, videoAdapter;
    /**
     * 0 means photo and 1 means video; set in onClick just before the picker dialog opens and read
     * later by the dialog callbacks and refreshMediaList, which do nothing for any other value.
     */
    private int pickMode = 0;
    /**
     * uploadImageLimit is a size in KB kept as a string and parsed with Integer.valueOf at every
     * size check.
     */
    private String pendingProjectId = "", uploadImageLimit;
    private Permissions permissions;
    /**
     * Set by the first photo or video delete; on Submit they choose the save loop that consumes
     * entries of the matching deleted list.
     */
    private boolean photosChanged = false, videosChanged = false;
    /**
     * Every deleted item is appended here, whether it came from the server or was only local;
     * Submit takes entries off the front.
     */
    private ArrayList<SurveyMediaModel> deletedPhotos, deletedVideos;

    /**
     * Delays handling of request 101 by 500 ms while a loading dialog is shown.
     */
    CountDownTimer uploadTimer = null;
    /**
     * Last picked image path, shared between onActivityResult and the timer's onFinish, which
     * reads it when the timer fires.
     */
    String pickedPath = null;
    /**
     * True only when arguments exist and ApiConfig.quickLinkFlag equals "1" ignoring case; it
     * makes navigation pop the back stack first and controls the title restored in onDestroyView.
     */
    boolean proposalQuickLink = false;
    // Whether to restore the project title when the view is destroyed
    private boolean keepTitle=true;

    /**
     * All state is created in initViews, so each new view starts with empty lists and reloads
     * everything from the server and the local database.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_site_survey_selection_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View mView) {
        // Permissions come from the "permission" argument; the quick link flag is only read when
        // arguments are present.
        Bundle bundle = getArguments();
        if (bundle != null) {
            permissions = (Permissions) bundle.getSerializable("permission");
            proposalQuickLink = ApiConfig.quickLinkFlag.equalsIgnoreCase("1");
        }

        // Without a permission object all three flags are false, which hides Submit and makes
        // adding, editing and deleting show the no-permission message.
        if (permissions == null)
            permissions = new Permissions(false, false, false);

        if (getActivity() != null) {
            ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.site_survey));

        }

        // projectId must be in preferences before this screen opens; the screen only reads it here
        // and writes it back in the summary action.
        projectId = prefs.getValue(getActivity(), "proj_id");
        summaryButton = (Button) mView.findViewById(R.id.btn_summery);
        editReportButton = (Button) mView.findViewById(R.id.btn_edtreport);
        photoPickButton = (ImageView) mView.findViewById(R.id.imgSelectPhoto);
        videoPickButton = (ImageView) mView.findViewById(R.id.imgSelectVideo);
        photoList = (RecyclerView) mView.findViewById(R.id.recycleSurveyImage);
        videoList = (RecyclerView) mView.findViewById(R.id.recycleSurveyVideos);
        submitButton = (Button) mView.findViewById(R.id.btnSubmit);
        addBuildingButton = (FloatingActionButton) mView.findViewById(R.id.fabAddBuilding);
        buildingRecycler = (RecyclerView) mView.findViewById(R.id.recyclerViewBuildingList);

        editReportButton.setOnClickListener(this);
        summaryButton.setOnClickListener(this);
        photoPickButton.setOnClickListener(this);
        videoPickButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        addBuildingButton.setOnClickListener(this);
        // One dialog instance is reused for photos and videos; showPickerDialog replaces its
        // arguments before each show.
        mediaDialog = new ImageUploadDialog();
        mediaDialog.setListener(this);
        photoListener = this;
        videoListener = this;

        photos = new ArrayList<>();
        videos = new ArrayList<>();
        deletedPhotos = new ArrayList<>();
        deletedVideos = new ArrayList<>();

        photoList.setItemAnimator(new DefaultItemAnimator());
        videoList.setItemAnimator(new DefaultItemAnimator());

        // The adapter is bound to the buildings list itself, so BuildingsTask fills that list in
        // place rather than replacing it.
        buildingAdapter = new BuildingAdapter(getActivity(), buildings, this);
        buildingRecycler.setAdapter(buildingAdapter);

        // An empty preference falls back to 5120 KB; a null value is left as it is.
        uploadImageLimit = prefs.getValue(context, "upload_image_limit");
        if (uploadImageLimit != null && uploadImageLimit.length() == 0) {
            uploadImageLimit = "5120";
        }

        // Marks the current screen as "project" in preferences, as the edit-report and building
        // actions also do before navigating.
        prefs.setValue(getActivity(), "is_screen", "project");
        // Both lists load only with a network connection: BuildingsTask starts SummaryDocTask when
        // it finishes, so offline neither buildings nor server or local media are loaded.
        if (apiClient.isNetworkAvailable())
            new BuildingsTask().execute(ApiConfig.ApiEndpoints.buildingListUrl, projectId);

        // Only add permission shows Submit; edit permission alone still allows picking and
        // deleting but not saving.
        submitButton.setVisibility(permissions.getCANADD() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage hp = (ProfessionalHomePage) getActivity();

            // Restore the project name when opened from a proposal quick link
            if(keepTitle && proposalQuickLink)
                hp.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
            hp.tabsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.site_survey));
        }
    }

    @Override
    public void onGalleryClick() {
        if (pickMode == 0) {
            if (permissions.getCANADD() || permissions.getCANEDIT()) {
                pickImage();
                mediaDialog.dismiss();
            } else {
                showNoPermission();
            }
        } else if (pickMode == 1) {
            if (permissions.getCANADD() || permissions.getCANEDIT()) {
                //Video Picker
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/mp4");
                startActivityForResult(Intent.createChooser(intent, "ACTION_GET_CONTENT"), 6970);
                mediaDialog.dismiss();
            } else {
                showNoPermission();
            }
        }
    }

    public void onGalleryChosen() {
    }

    @Override
    public void onCameraClick() {
        if (pickMode == 0) {
            openCamera();
            mediaDialog.dismiss();
        } else if (pickMode == 1) {

            //Record video
            File mediaStorageDir = new File(ApiConfig.mediaDirectory);
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }

            MaterialCamera materialCamera = new MaterialCamera(this);
            materialCamera.saveDir(mediaStorageDir);
            materialCamera.showPortraitWarning(false);
            materialCamera.allowRetry(true);
            materialCamera.defaultToFrontFacing(false);
            materialCamera.autoSubmit(false);
            materialCamera.retryExits(false);
            // Recording stops after 30 seconds; onActivityResult then accepts durations up to
            // 32000 ms, which leaves a 2-second margin.
            materialCamera.countdownSeconds(30.0F);
            materialCamera.qualityProfile(4);
            materialCamera.labelConfirm(R.string.mcam_use_video);
            // The recorded file comes back to onActivityResult under request 6969.
            materialCamera.start(6969);
            mediaDialog.dismiss();
        }
    }

    public void onSurveyOptionSelected() {

    }

    /**
     * With no buildings it opens the new-building form; otherwise it opens building selection with
     * the full list. Only the empty case pops the back stack first for quick links.
     */
    private void openEditReportScreen() {
        Bundle bundle = new Bundle();

        if (buildings == null || buildings.size() == 0) {
            Fragment fragment = new NewBuildingFragment();
            bundle.putString("SURVEY_FROM", "SURVEY_PROJECT_LISTING");
            bundle.putBoolean("isSurveyOption", true);
            bundle.putBoolean("isNewBuildingOnline", false);
            bundle.putBoolean("proposal_quick_link", proposalQuickLink);
            fragment.setArguments(bundle);

            if (getFragmentManager() != null && proposalQuickLink){
                getFragmentManager().popBackStack();
            }

            replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        } else {
            Fragment fragment = new BuildingSelectFragment();
            bundle.putParcelableArrayList("building_array_online", buildings);
            String from = null;
            if (getArguments() != null) {
                from = getArguments().getString("SURVEY_FROM");
            }

            // A missing "SURVEY_FROM" argument, the literal text "null" or an empty value all fall
            // back to "SURVEY_PROJECT_LISTING".
            if (from == null || from.equalsIgnoreCase("null") || from.equalsIgnoreCase("")) {
                bundle.putString("SURVEY_FROM", "SURVEY_PROJECT_LISTING");
            } else {
                bundle.putString("SURVEY_FROM", from);
            }

            bundle.putBoolean("isSurveyOption", true);
            fragment.setArguments(bundle);
            replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }

    }

    /**
     * Picks the adapter by pickMode rather than by the list passed in, so callers must make sure
     * pickMode still matches that list. The first call creates the adapter around the list, and
     * later calls only notify because the adapter already holds the same list object.
     */
    private void refreshMediaList(ArrayList<SurveyMediaModel> mmModel) {

        if (pickMode == 0) {
            if (photoAdapter != null)
                photoAdapter.notifyDataSetChanged();
            else {
                photoAdapter = new SurveyMediaAdapter(getActivity(), mmModel, photoListener, videoListener, 1);
                photoList.setAdapter(photoAdapter);
            }
        } else if (pickMode == 1) {
            if (videoAdapter != null)
                videoAdapter.notifyDataSetChanged();
            else {
                videoAdapter = new SurveyMediaAdapter(getActivity(), mmModel, photoListener, videoListener, 2);
                videoList.setAdapter(videoAdapter);
            }
        }
    }

    /**
     * Rebinds both adapters to the lists SummaryDocTask has just filled, then appends rows from
     * dbHelper.getSurveyMedia("0"): type 1 goes to photos, type 2 to videos, and any other type is
     * skipped.
     */
    private void loadSavedMedia(ArrayList<SurveyMediaModel> photoMedia, ArrayList<SurveyMediaModel> videoMedia) {

        photoAdapter = new SurveyMediaAdapter(getActivity(), photoMedia, photoListener, videoListener, 1);
        photoList.setAdapter(photoAdapter);
        videoAdapter = new SurveyMediaAdapter(getActivity(), videoMedia, photoListener, videoListener, 2);
        videoList.setAdapter(videoAdapter);

        ArrayList<SurveyMediaModel> media = dbHelper.getSurveyMedia("0");
        if (media != null && media.size() != 0) {
            SurveyMediaModel mModel;
            Log.e("Size of media: ", "" + media.size());
            for (int counter = 0; counter < media.size(); counter++) {
                mModel = media.get(counter);
                Log.e("Path:", "" + mModel.getMediaPath());
                switch (mModel.getMediaType()) {
                    case 1:
                        photoMedia.add(mModel);
                        photoAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        try {

                            // Video rows get a fresh 240x240 thumbnail taken from a frame; if the
                            // frame or save fails, the video is still added, just without a new
                            // thumbnail.
                            Bitmap bitmap = extractVideoFrame(mModel.getMediaPath());
                            Bitmap bitmap1;
                            if (bitmap != null) {
                                // Scaled to exactly 240 by 240 with filtering off, so frames that
                                // are not square are stretched.
                                bitmap1 = Bitmap.createScaledBitmap(bitmap, 240, 240, false);

                                String fPath = apiClient.saveSurveyImage(bitmap1);
                                mModel.setThumb_name(fPath);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        videoMedia.add(mModel);
                        videoAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    /**
     * Flags tell ImageUploadDialog which sources to offer; every call here passes gallery and
     * camera true and document false.
     */
    private void showPickerDialog(boolean gallery, boolean camera, boolean document) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGallery", gallery);
        bundle.putBoolean("isCamera", camera);
        bundle.putBoolean("isDocument", document);
        mediaDialog.setArguments(bundle);
        mediaDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * Returns the duration in milliseconds as text, for example "15000" for a 15-second clip, or
     * null when the file has no duration metadata; the retriever is released whether or not
     * reading succeeds.
     */
    private String getVideoDuration(File filePath) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(getActivity(), Uri.fromFile(filePath));
            return mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Uses the base-1024 logarithm to pick the unit: 1536 bytes gives log 1.06, truncated to 1, so
     * 1536/1024 is shown as "1.5 KB"; zero or negative input is returned in plain bytes, for
     * example "0 B".
     */
    private String formatBytes(long bytes) {
        if (bytes <= 0) return bytes + " B";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    private String formatFileSize(File file) {
        return formatBytes(file.length());
    }

    @Override
    public void onMediaClick(int pos, SurveyMediaModel mediaModel) {
        if (mediaModel.getMediaType() == 1) {
            SurveyImagePagerDialog pagerDialog = new SurveyImagePagerDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("survey_images", photos);
            bundle.putInt("position", pos);
            pagerDialog.setArguments(bundle);
            pagerDialog.show(getChildFragmentManager(), "Hii");

        } else {
            if (mediaModel.getMediaPath() != null) {
                Intent intent = new Intent(context, VideoplayerActivity.class);
                intent.putExtra("url", mediaModel.getMediaPath());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onMediaDelete(int mode, SurveyMediaModel mediaModel, int mediaType) {
        if (permissions.getCANEDIT()) {
            System.out.println("Media Delete id=" + mediaModel.getMediaId());
            if (mediaType == 1) { //Photo
                photosChanged = true;
                deletedPhotos.add(mediaModel);

                if (mediaModel.getMediaId() != null) { //Photo is retrieved from server
                    if (apiClient.isNetworkAvailable())
                        new DeleteMediaTask(mediaType, mode).execute(ApiConfig.ApiEndpoints.deleteSummaryMediaUrl, mediaModel.getMediaId());
                } else {
                    photos.remove(mode);
                    photoAdapter.notifyDataSetChanged();
                }
            } else {
                videosChanged = true;
                deletedVideos.add(mediaModel);
                if (mediaModel.getMediaId() != null) { //Video is retrieved from server
                    if (apiClient.isNetworkAvailable())
                        new DeleteMediaTask(mediaType, mode).execute(ApiConfig.ApiEndpoints.deleteSummaryMediaUrl, mediaModel.getMediaId());
                } else {
                    videos.remove(mode);
                    videoAdapter.notifyDataSetChanged();
                }
            }
        } else {
            showNoPermission();
        }
    }

    @Override
    public void onItemAction(int position, int deleteNeed) {
        keepTitle = false;
        Fragment fragment = new NewBuildingFragment();
        prefs.setValue(getActivity(), "building_id", buildings.get(position).getBuilding_id());
        prefs.setValue(getActivity(), "is_screen", "project");

        if (buildings != null && buildings.size() != 0) {
            // The full list is stored with Paper under "building_array" so the next screen can
            // read it without passing it in the bundle.
            Paper.book().write("building_array", buildings);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("building_id", Integer.parseInt(buildings.get(position).getBuilding_id()));
        bundle.putString("proj_id", pendingProjectId);
        bundle.putSerializable("permission", permissions);
        bundle.putString("SURVEY_FROM", "SURVEY_PROJECT_LISTING");

        bundle.putBoolean("is_from_building", true);
        bundle.putBoolean("isNewBuildingOnline", false);
        bundle.putBoolean("proposal_quick_link", proposalQuickLink);
        fragment.setArguments(bundle);

        // For quick links this screen is popped before the replacement, so Back from the building
        // form does not return here.
        if (getFragmentManager() != null && proposalQuickLink){
            getFragmentManager().popBackStack();
        }

        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 accepts any result code other than RESULT_CANCELED. A file within uploadImageLimit (in KB)
        // is used in place; a larger one is first copied with ApiClient.compressImage.
        if (requestCode == 100 && resultCode != Activity.RESULT_CANCELED) {

            String path = data.getStringExtra("imagePath");
            pickedPath = path;

            if (pickedPath != null) {
                String photoPath;
                // Example with the 5120 KB default: a 3000 KB file is used as picked, while an
                // 8000 KB file is replaced by the copy from ApiClient.compressImage.
                if (fileSizeKb(pickedPath) <= Integer.valueOf(uploadImageLimit)) {
                    photoPath = pickedPath;
                } else {
                    photoPath = ApiClient.compressImage(context, pickedPath);
                }

                File file = new File(photoPath);
                SurveyMediaModel photo = new SurveyMediaModel();
                photo.setProjectId(projectId);
                photo.setTitle(file.getName());
                photo.setMediaPath(photoPath);
                photo.setMediaType(1);
                photos.add(photo);
                refreshMediaList(photos);
                refreshMediaList(photos);
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) pickedPath = FileUtils.getPath(context, uri);
                if (pickedPath != null) {
                    progressHelper = new LoadingDialog(context, "Please Wait...");
                    progressHelper.show();

                    // Total 500 ms with a 200 ms tick; all the work happens in onFinish, and the
                    // loading dialog is dismissed only when a path was present.
                    uploadTimer = new CountDownTimer(500, 200) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            if (pickedPath != null) {
                                String photoPath;
                                if (fileSizeKb(pickedPath) <= Integer.valueOf(uploadImageLimit)) {
                                    photoPath = pickedPath;
                                } else {
                                    photoPath = ApiClient.compressImage(context, pickedPath);
                                }

                                File file = new File(photoPath);
                                SurveyMediaModel photo = new SurveyMediaModel();
                                photo.setProjectId(projectId);
                                photo.setTitle(file.getName());
                                photo.setMediaPath(photoPath);
                                photo.setMediaType(1);
                                photos.add(photo);
                                refreshMediaList(photos);

                                if (progressHelper != null)
                                    progressHelper.dismiss();
                            }
                        }
                    }.start();
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);

            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();

                Bitmap bitmap;
                String filePath;
                try {
                    // Any IOException from loading or saving the bitmap is only logged, and no
                    // photo is added.
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                    filePath = apiClient.saveSurveyImage(bitmap);

                    if (fileSizeKb(filePath) <= Integer.valueOf(uploadImageLimit)) {
                        File file = new File(filePath);

                        try {
                            file = new ImageCompressor(context).compress(file);
                            filePath = file.getAbsolutePath();
                            SurveyMediaModel photo = new SurveyMediaModel();
                            photo.setProjectId(projectId);
                            photo.setTitle(file.getName());
                            photo.setMediaPath(filePath);
                            photo.setMediaType(1);
                            photos.add(photo);
                            refreshMediaList(photos);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "Selected File is too big,Please select file less than " + uploadImageLimit + " kb", Toast.LENGTH_LONG).show();
                    }

                } catch (IOException error) {
                    Log.e("E", error.toString());
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 6969) {
            // The recorder's result URI is used as a file path directly, without going through a
            // content resolver.
            final File file = new File(data.getData().getPath());

            try {
                String duration = getVideoDuration(file);
                // A null duration or one above 32000 ms is rejected; for example 31500 passes and
                // 45000 shows the 30-second toast.
                if (duration != null && Long.parseLong(duration) <= 32000L) {
                    new VideoCompressTask(file.getAbsolutePath()).execute(file.getAbsolutePath(), ApiConfig.mediaDirectory);
                } else {
                    Toast.makeText(getActivity(), "Please select video up to 30 Seconds duration", Toast.LENGTH_SHORT).show();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == 6970 && data != null) {
            // Gallery videos skip the duration check and go straight to compression; the 30000 KB
            // size limit in VideoCompressTask still applies.
            final File file = new File(FilePathUtils.getPath(getActivity(), data.getData()));
            try {
                new VideoCompressTask(file.getAbsolutePath()).execute(file.getAbsolutePath(), ApiConfig.mediaDirectory);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_edtreport:
                prefs.setValue(getActivity(), "is_screen", "project");
                openEditReportScreen();
                break;
            case R.id.btn_summery:
                // keepTitle is cleared even when the toast is shown and no navigation happens.
                keepTitle = false;

                if (buildings == null || buildings.size() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.survey_building_msg), Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    prefs.setValue(getActivity(), "proj_id", projectId);
                    bundle.putBoolean("FromSurveyOption", true);

                    Fragment fragment = new CustomizedSurveyFragment();
                    fragment.setArguments(bundle);
                    replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                break;
            case R.id.imgSelectPhoto: //Show photo picker dialog
                if (permissions.getCANADD() || permissions.getCANEDIT()) {
                    // The limit of 5 counts server and local photos together, so 3 fetched photos
                    // leave room for 2 more.
                    if (photos != null && photos.size() < 5) {
                        pickMode = 0;
                        showPickerDialog(true, true, false);
                    } else {
                        Toast.makeText(getActivity(), "Maximum 5 images allowed to upload", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showNoPermission();
                }
                break;
            case R.id.imgSelectVideo: //Show video picker dialog
                if (permissions.getCANADD() || permissions.getCANEDIT()) {
                    // Likewise 3 videos in total, server and local.
                    if (videos != null && videos.size() < 3) {
                        pickMode = 1;
                        showPickerDialog(true, true, false);
                    } else {
                        Toast.makeText(getActivity(), "Maximum 3 videos allowed to upload", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showNoPermission();
                }
                break;

            case R.id.btnSubmit:
                // For each local item, when the matching deleted list is not empty its first entry
                // is removed and the item is still inserted, so the insert happens either way. For
                // videos, that entry's media id is first copied onto the new video: one deleted
                // server video plus one new local video saves the new row with the old id. counter
                // is the position in the full list, server items included.
                keepTitle = true;
                //Save locally added photos/videos
                if (photosChanged) {
                    for (int counter = 0; counter < photos.size(); counter++) {
                        SurveyMediaModel mediaModel = photos.get(counter);
                        if (!mediaModel.getMediaPath().startsWith("http")) {
                            if (deletedPhotos != null && deletedPhotos.size() != 0) {
                                if (deletedPhotos.size() > 0) {
                                    deletedPhotos.remove(0);
                                    dbHelper.InsertSurveySummaryMediaDetails(mediaModel, counter);
                                }
                            } else {
                                dbHelper.InsertSurveySummaryMediaDetails(mediaModel, counter);
                            }
                        }
                    }
                } else {
                    for (int counter = 0; counter < photos.size(); counter++) {
                        SurveyMediaModel mediaModel = photos.get(counter);
                        if (!mediaModel.getMediaPath().startsWith("http")) {
                            dbHelper.InsertSurveySummaryMediaDetails(mediaModel, counter);
                        }
                    }
                }

                if (videosChanged) {
                    for (int counter = 0; counter < videos.size(); counter++) {
                        SurveyMediaModel mediaModel = videos.get(counter);
                        if (!mediaModel.getMediaPath().startsWith("http")) {
                            if (deletedVideos != null && deletedVideos.size() != 0) {
                                if (deletedVideos.size() > 0) {
                                    mediaModel.setMediaId(deletedVideos.get(0).getMediaId());
                                    System.out.println("Media Edit id=" + deletedVideos.get(0).getMediaId());
                                    deletedVideos.remove(0);
                                    dbHelper.InsertSurveySummaryMediaDetails(mediaModel, counter);
                                }
                            } else {
                                dbHelper.InsertSurveySummaryMediaDetails(mediaModel, counter);
                            }
                        }
                    }
                } else {
                    for (int counter = 0; counter < videos.size(); counter++) {
                        SurveyMediaModel mediaModel = videos.get(counter);
                        if (!mediaModel.getMediaPath().startsWith("http")) {
                            dbHelper.InsertSurveySummaryMediaDetails(mediaModel, counter);
                        }
                    }
                }
                // After saving, the screen closes through the activity's back handling, which runs
                // onDestroyView with keepTitle true.
                professionalHomePage.onBackPressed();
                break;

            case R.id.fabAddBuilding:

                keepTitle = false;
                if (permissions.getCANADD()) {
                    // The next building id is the current count plus one, so with 2 buildings
                    // listed the preference becomes "3".
                    prefs.setValue(getActivity(), "building_id", "" + (buildings.size() + 1));
                    Fragment frag = new NewBuildingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("SURVEY_FROM", "SURVEY_PROJECT_LISTING");
                    bundle.putSerializable("permission", permissions);
                    bundle.putBoolean("isSurveyOption", true);
                    bundle.putBoolean("isNewBuildingOnline", true);
                    bundle.putBoolean("proposal_quick_link", proposalQuickLink);
                    frag.setArguments(bundle);

                    if (getFragmentManager() != null && proposalQuickLink) {
                        getFragmentManager().popBackStack();
                    }

                    replaceFragment(frag, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    showNoPermission();
                }
                break;
        }
    }

    /**
     * Compresses a video in the background and, if the result is small enough, adds it to videos
     * with a thumbnail; filePath keeps the source path so both sizes can be logged.
     */
    class VideoCompressTask extends AsyncTask<String, String, String> {
        private String filePath;

        public VideoCompressTask(String filePath) {
            this.filePath = filePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // This local shadows the field; it holds the compressed output path and stays null if
            // compression throws.
            String filePath = null;

            try {
                // Arguments are source path, output directory and target width 640 and height 360.
                // On URISyntaxException null is returned, and onPostExecute then fails on new
                // File(null) and shows the generic error toast.
                filePath = SiliCompressor.with(getActivity()).compressVideo(strings[0], strings[1], 640, 360, 2304000);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return filePath;
        }

        @Override
        protected void onPostExecute(String compressedFilePath) {
            super.onPostExecute(compressedFilePath);
            progressHelper.dismiss();
            try {
                File imageFile = new File(compressedFilePath);

                // The limit applies to the compressed file: 25000 KB is accepted, 35000 KB shows
                // the 30 MB toast.
                if (fileSizeKb(imageFile.getAbsolutePath()) <= 30000L) {
                    long originalSize = fileSizeMb(filePath);
                    long compressedSize = fileSizeMb(imageFile.getAbsolutePath());
                    System.out.println("Original video size=" + originalSize);
                    System.out.println("Compressed video size=" + compressedSize);

                    try {

                        Bitmap bitmap = extractVideoFrame(imageFile.getAbsolutePath());

                        // When no frame can be read, the video is dropped without a message.
                        if (bitmap != null) {
                            Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, 240, 240, false);
                            String fPath = apiClient.saveSurveyImage(bitmap1);

                            SurveyMediaModel media = new SurveyMediaModel();
                            media.setProjectId(projectId);
                            media.setTitle(imageFile.getName());
                            media.setMediaPath(imageFile.getAbsolutePath());
                            media.setMediaType(2);
                            media.setThumb_name(fPath);
                            videos.add(media);
                            // Relies on pickMode still being 1 so refreshMediaList updates the
                            // video adapter.
                            refreshMediaList(videos);

                            System.out.println("Video duration=" + getVideoDuration(imageFile));
                            System.out.println(String.format("Saved to: %s, size: %s", imageFile.getAbsolutePath(), formatFileSize(imageFile)));
                        }

                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "Please select video up to 30mb", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the project's buildings, refills the shared list in place and then always starts
     * SummaryDocTask, whether the fetch succeeded, failed or popped the screen.
     */
    class BuildingsTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap bParam = new ParamMap();
            bParam.putValue("proj_id", params[1]);
            String stringParam = apiClient.toJson(bParam);
            // The request is signed over the JSON form of the parameters and sent with the stored
            // "token"; the raw response body is returned to onPostExecute.
            return apiClient.postForm(params[0], bParam, apiClient.requestHelper.sign("" + stringParam), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.i("GetBuildings", s);

            try {
                JSONObject jsonObject = new JSONObject(s);
                String result = jsonObject.getString("type");
                if (result.equalsIgnoreCase("ok")) {
                    JSONArray jArray = jsonObject.getJSONObject("result").getJSONArray("buildingList");
                    // The list is cleared and refilled in place because buildingAdapter holds this
                    // same object; each array element is mapped to a BuildingModel with Gson.
                    buildings.clear();
                    for (int index = 0; index < jArray.length(); index++) {
                        JSONObject jsonObject1 = jArray.getJSONObject(index);
                        Gson gson = new Gson();
                        BuildingModel model = gson.fromJson("" + jsonObject1, BuildingModel.class);
                        buildings.add(model);
                    }
                    if (buildings.size() > 0) {
                        buildingAdapter.notifyDataSetChanged();
                    }

                } else {

                    // A "403" status code leaves the screen after showing the server message;
                    // other failures only show the message.
                    if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }

                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                // Any parse error, including a missing "type" or "result" key, ends in the shared
                // server-issue message.
                showServerIssue(getActivity());
            }

            new SummaryDocTask().execute(ApiConfig.ApiEndpoints.summaryDocUrl, projectId);
        }
    }

    /**
     * Fetches the project's summary media, adds it to photos and videos, then merges media saved
     * locally through loadSavedMedia.
     */
    class SummaryDocTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap bParam = new ParamMap();
            // Unlike BuildingsTask, this endpoint takes the id under "project_id".
            bParam.putValue("project_id", params[1]);
            String stringParam = apiClient.toJson(bParam);
            return apiClient.postForm(params[0], bParam, apiClient.requestHelper.sign("" + stringParam), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            System.out.println("SummaryDocAsync = " + s);

            try {
                JSONObject jsonObject = new JSONObject(s);
                String result = jsonObject.getString("type");
                if (result.equalsIgnoreCase("ok")) {
                    JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("upload_image");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        SurveyMediaModel media = new SurveyMediaModel();
                        media.setProjectId(projectId);
                        media.setMediaId(json.getString("id"));
                        media.setTitle(json.getString("title"));
                        media.setMediaPath(json.getString("url"));
                        media.setThumb_name(json.getString("thumb_name"));
                        // Only a type of "image", ignoring case, makes a photo; every other type
                        // is treated as a video. Each item keeps its server id, which
                        // onMediaDelete uses to choose a server delete.
                        if (json.getString("type").equalsIgnoreCase("image")) {
                            media.setMediaType(1);
                            photos.add(media);
                        } else {
                            media.setMediaType(2);
                            videos.add(media);
                        }
                    }

                    //Load media saved in local DB
                    loadSavedMedia(photos, videos);

                } else {
                    if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }

                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }

    /**
     * Deletes one media item on the server and, on success, removes it from the local list at the
     * position captured when the delete was requested.
     */
    class DeleteMediaTask extends AsyncTask<String, String, String> {
        private int mediaType, position;

        public DeleteMediaTask(int mediaType, int position) {
            this.mediaType = mediaType;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap bParam = new ParamMap();
            // The server media id is the only parameter, signed the same way as the other
            // requests.
            bParam.putValue("id", params[1]);
            String stringParam = apiClient.toJson(bParam);
            return apiClient.postForm(params[0], bParam, apiClient.requestHelper.sign("" + stringParam), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            System.out.println("DeleteSummaryMediaAsync=" + s);

            try {
                JSONObject jsonObject = new JSONObject(s);
                String result = jsonObject.getString("type");
                if (result.equalsIgnoreCase("ok")) {
                    // Nothing is removed unless the server answers "ok", so the item stays visible
                    // after a failed delete.
                    if (mediaType == 1) {
                        photos.remove(position);
                        photoAdapter.notifyDataSetChanged();
                    } else {
                        videos.remove(position);
                        videoAdapter.notifyDataSetChanged();
                    }

                    Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else {
                    if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }
    }
}
