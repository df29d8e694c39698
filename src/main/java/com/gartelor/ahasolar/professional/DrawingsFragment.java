/*
 * Shows a project's drawing slots in a list, lets the user fill a slot from the camera, gallery or
 * document picker, remove a slot's file, and send every locally chosen file to the server. Slots
 * come from FetchDrawingsTask and are held in drawings. Each pick or delete replaces the
 * DrawingModel at an index instead of adding or removing rows, so the list keeps the length it was
 * fetched with. An empty id marks a slot not yet saved on the server, and a url not starting with
 * "http" marks a local file waiting for upload. onItemAction records pendingIndex before a picker
 * opens, and onActivityResult writes the chosen path back into that slot.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.DrawingAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig.ApiEndpoints;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.config.FilePathUtils;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.model.DrawingModel;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iceteck.silicompressorr.FileUtils;
import com.scanlibrary.ScanActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import droidninja.filepicker.FilePickerConst;

public class DrawingsFragment extends SurveyFormFragment implements View.OnClickListener, ItemActionListener, PickerListener {

    RecyclerView recyclerView;
    DrawingAdapter drawingsAdapter;
    Button submitButton;
    private ItemActionListener actionListener;
    /**
     * Filled only by FetchDrawingsTask, which appends with addAll, so callers clear it before each
     * fetch.
     */
    private List<DrawingModel> drawings = new ArrayList<>();
    LinearLayoutManager layoutManager;
    String projectId;
    Permissions permissions;
    private ImageUploadDialog uploadOptionsDialog;
    /**
     * Slot index chosen in onItemAction action 2. Every picker result in onActivityResult is
     * written to this index, so it must be set before any picker opens.
     */
    private int pendingIndex;
    // Number of local files queued for upload and index handed to the next upload task
    private static int uploadedCount;
    private static int uploadIndex;
    /**
     * Size limits in kilobytes. setupRecyclerView reads them as strings from prefs, and
     * Integer.valueOf parses them when a file is checked, so a value that is not an integer string
     * makes that check throw.
     */
    String pdfSizeLimit, imageSizeLimit;

    CountDownTimer countDownTimer = null;
    /**
     * Set by the request 101 result and read later in the timer's onFinish. It keeps its last
     * value between picks.
     */
    String selectedFilePath = null;

    /**
     * Must run before setupRecyclerView, which passes permissions to applyPermissions.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            Bundle b = getArguments();
            projectId = b.getString("project_id");
            permissions = (Permissions) b.getSerializable("permission");
        }
        // With no "permission" argument, a Permissions built from three false flags is used, so
        // later permission checks never meet null.
        if (permissions == null) {
            permissions = new Permissions(false, false, false);
        }
    }

    /**
     * Turns a content Uri string into a filesystem path through the "_data" column. When the
     * resolver returns no cursor, the Uri's own path is returned unchanged.
     */
    private String resolveFilePath(String uriString) {
        Uri contentUri = Uri.parse(uriString);
        Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        }
        // Only the first row of the query is read.
        cursor.moveToFirst();
        int index = cursor.getColumnIndex("_data");
        return cursor.getString(index);
    }

    /**
     * Builds the upload dialog, the list and the submit button. The adapter starts with an empty
     * upload flag and is replaced by FetchDrawingsTask once the server reports whether uploads are
     * allowed.
     */
    private void setupRecyclerView(View rootView) {
        uploadOptionsDialog = new ImageUploadDialog();
        uploadOptionsDialog.setListener(this);
        imageSizeLimit = prefs.getValue(context, "upload_image_limit");
        pdfSizeLimit = prefs.getValue(context, "upload_pdf_limit");
        recyclerView = rootView.findViewById(R.id.recyclerViewDrawing);
        submitButton = rootView.findViewById(R.id.btnSubmit);
        actionListener = this;
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration mDivider;
        mDivider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mDivider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_line_primary_color));
        drawingsAdapter = new DrawingAdapter(context, drawings, actionListener, "");
        recyclerView.setAdapter(drawingsAdapter);
        recyclerView.addItemDecoration(mDivider);
        submitButton.setOnClickListener(this);
        applyPermissions(recyclerView,permissions);
    }

    /**
     * A null or empty URL does nothing.
     */
    private void openFile4(String url) {
        if (url != null && url.length() != 0) {
            // A URL ending in ".pdf", compared case-insensitively, opens as a PDF.
            if (FilePathUtils.isPdf(url)) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setDataAndType(Uri.parse(url), "application/pdf");
                try {
                    // If no app can show PDFs, the exception is swallowed and nothing opens.
                    startActivity(i);
                } catch (ActivityNotFoundException ignored) {

                }
            } else {
                // Any URL not ending in .pdf is shown in an image dialog inside the app.
                ApiClient.showImageDialog(context,url);
            }
        }
    }

    /**
     * The same dialog instance is reused each time. Its three flags choose which sources it
     * offers, and its clicks come back through onCameraClick, onGalleryClick and onDocumentClick.
     */
    private void showUploadOptions(boolean isGallery, boolean isCamera, boolean isDocument) {
        Bundle b = new Bundle();
        b.putBoolean("isGallery", isGallery);
        b.putBoolean("isCamera", isCamera);
        b.putBoolean("isDocument", isDocument);
        uploadOptionsDialog.setArguments(b);
        uploadOptionsDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * Returns a whole-number down-sampling factor. It starts as the smaller of the rounded height
     * and width ratios, then grows until the decoded pixel count is at most twice the requested
     * area. Example: a 3000x4000 image requested at 612x816 gives round(4.90)=5 for both ratios,
     * so 5. Then 12,000,000 / 25 = 480,000 is below 612*816*2 = 998,784, so 5 is returned.
     */
    public int calculateSampleSize(BitmapFactory.Options options, int requestedWidth, int requestedHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int downSampleRatio=1;
        if (height > requestedHeight || width > requestedWidth) {
            int heightRatio = Math.round((float) height / (float) requestedHeight);
            int widthRatio = Math.round((float) width / (float) requestedWidth);
            downSampleRatio = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // Doubling the requested area lets the decoded image hold up to twice the target pixel
        // count before the factor grows.
        final float totalPixels = width * height;
        final float totalPixelsRequested = requestedWidth * requestedHeight * 2;

        while (totalPixels / (downSampleRatio * downSampleRatio) > totalPixelsRequested) {
            downSampleRatio++;
        }
        return downSampleRatio;
    }

    /**
     * Fits an image into 612x816 while keeping its shape, applies the EXIF rotation, and writes a
     * JPEG to a new file from createTempImageFile, returning that path. The first decode reads
     * only the bounds. The second decodes with the sample size, and the result is drawn, scaled,
     * onto a bitmap of exactly the target size.
     */
    public String compressImage(String imageUri) {
        String filePath = resolveFilePath(imageUri);
        final float maxHeight = 816.0F;
        final float maxWidth = 612.0F;
        Bitmap scaledBitmap;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float aspectRatio = actualWidth / actualHeight;

        float imgRatio = actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;
        // An image already within both limits keeps its size. Example: for 3000 wide by 4000 high,
        // imgRatio is 0 because both operands are ints, which is below maxRatio 0.75. So the
        // height is pinned: aspectRatio 816/4000 = 0.204 gives width 612 and height 816.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                aspectRatio = maxHeight / actualHeight;
                actualWidth = (int) (aspectRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                aspectRatio = maxWidth / actualWidth;
                actualHeight = (int) (aspectRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }

        // The sample factor is computed against the fitted target size, while options still holds
        // the source bounds from the first decode.
        options.inSampleSize = calculateSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
            scaledBitmap = null;
        }

        // After the full decode, options.outWidth and outHeight hold the decoded bitmap's size.
        // These ratios therefore stretch the sampled bitmap onto the target canvas, and scaling
        // about the centre matches drawing the bitmap centred.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0F;
        float middleY = actualHeight / 2.0F;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // EXIF orientations 6, 3 and 8 mean the stored pixels must turn 90, 180 and 270
            // degrees. Any other value leaves the matrix at identity, so the copy below is not
            // rotated.
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // For 90 and 270 degrees the rotated copy swaps width and height. If reading the EXIF
            // data throws, the unrotated bitmap is kept.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
                    scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String tempPath = createTempImageFile();
        FileOutputStream out;
        try {
            out = new FileOutputStream(tempPath);
            // Quality is 100, so any reduction in size comes from the smaller dimensions alone.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return tempPath;
    }

    /**
     * Builds a path in RegistrationApp/UserProfile under external storage, creating the folders if
     * needed, with a name taken from the current time in milliseconds. The file itself only
     * appears when something writes to it.
     */
    public String createTempImageFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath(), "/RegistrationApp" + "/UserProfile");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        return mediaStorageDir.getAbsolutePath() + "/" + "temp" + System.currentTimeMillis() + ".jpg";
    }

    // action 0 removes the drawing, 1 opens it, 2 picks a new file for the slot
    @Override
    public void onItemAction(int index, int action) {
        // Every case reads drawings at index, which must lie within the fetched list.
        switch (action) {
            case 0:
                // A saved slot (non-empty id) is deleted on the server only with edit permission,
                // and DeleteDrawingTask blanks the slot when it gets "ok". An unsaved slot holding
                // a local path is blanked here without any request. A null id does nothing, and
                // because the network check comes first, even a local clear needs a connection.
                String id = drawings.get(index).getId();
                if (apiClient.isNetworkAvailable()) {
                    if (id != null && id.length() != 0) {
                        if (permissions.getCANEDIT() && !drawings.get(index).getId().isEmpty()){
                            // Arguments are the endpoint, project id and drawing id, in the order
                            // DeleteDrawingTask.doInBackground reads them.
                            new DeleteDrawingTask(index).execute(ApiEndpoints.DELETE_DRAWING,projectId,id);
                        }
                        else{
                            showNoPermission();
                        }
                    } else if (id != null && id.equals("")) {
                        if (drawings.get(index).getUrl()!=null&&drawings.get(index).getUrl().length()>0){
                            DrawingModel drawing_model = new DrawingModel();
                            drawing_model.setId("");
                            drawing_model.setUrl("");
                            drawings.set(index, drawing_model);
                            drawingsAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // Works the same for a local path and a server URL.
                openFile4(drawings.get(index).getUrl());
                break;
            case 2:
                // A new file can go only into an unsaved slot (empty id) and only with add
                // permission. The index is kept in pendingIndex for onActivityResult.
                if (permissions.getCANADD()&& drawings.get(index).getId().isEmpty()) {
                    pendingIndex = index;
                    showUploadOptions(true, true, true);
                }
                else{
                    showNoPermission();
                }
                break;
            default:
        }
    }

    @Override
    public void onCameraClick() {
        // Each picker is launched before the dialog closes, and its result arrives in
        // onActivityResult.
        openCamera();
        uploadOptionsDialog.dismiss();
    }

    @Override
    public void onGalleryClick() {
        pickImage();
        uploadOptionsDialog.dismiss();
    }

    @Override
    public void onDocumentClick() {
        pickPdf();
        uploadOptionsDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 carries an "imagePath" extra. The image is resolved, shrunk by
        // compressImage, and its file path handed to ScanActivity, whose result returns under
        // 10001. compressImage resolves its argument again, so the path goes through
        // resolveFilePath twice.
        if (requestCode == 100  && resultCode != Activity.RESULT_CANCELED) {
            String local_imagePath = data.getStringExtra("imagePath");
            String path_local = resolveFilePath(local_imagePath);
            String compressedImg = compressImage(path_local);
            File imgfile = new File(compressedImg);
            selectedUri = Uri.fromFile(imgfile);
            // This local is separate from the selectedFilePath field that the request 101 timer
            // reads.
            String selectedFilePath = new File(getPathFromUri(selectedUri)).getAbsolutePath();
            Intent intent = new Intent(getActivity(), ScanActivity.class);
            intent.putExtra("external_image_path",selectedFilePath);
            startActivityForResult(intent, 10001);
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                // Request 101 returns a content Uri, which FileUtils.getPath turns into a file
                // path.
                Uri file_uri = data.getData();
                if (file_uri != null) {
                    selectedFilePath = FileUtils.getPath(context, file_uri);
                }
                if (selectedFilePath != null) {
                    progressHelper = new LoadingDialog(context, "Please Wait...");
                    progressHelper.show();
                    // The 500 ms timer lets the loading dialog appear before the size check and
                    // any compression run in onFinish. onTick does nothing.
                    countDownTimer = new CountDownTimer(500, 200) {
                        public void onTick(long millisUntilFinished) {

                        }
                        public void onFinish() {
                            if (selectedFilePath != null) {
                                String imageString;
                                long fileSizeKb = fileSizeKb(selectedFilePath);
                                // imageSizeLimit is in kilobytes and must hold an integer string.
                                // Files over it go through compressImage and that returned path is
                                // stored instead.
                                if (fileSizeKb <= Integer.valueOf(imageSizeLimit)) {
                                    imageString = selectedFilePath;
                                } else {
                                    imageString = apiClient.compressImage(context, selectedFilePath);
                                }
                                // The new slot keeps an empty id and a local path, so onClick will
                                // upload it. Example: with a limit of "500", a 1200 KB photo goes
                                // through apiClient.compressImage first.
                                DrawingModel drawing_model = new DrawingModel();
                                drawing_model.setId("");
                                drawing_model.setUrl(imageString);
                                drawings.set(pendingIndex, drawing_model);
                                drawingsAdapter.notifyDataSetChanged();
                                if (progressHelper != null) {
                                    progressHelper.dismiss();
                                }
                            }
                        }
                    }.start();
                }
            }
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == FilePickerConst.REQUEST_CODE_DOC) {
            // Only the first entry of "SELECTED_DOCS" is used. A PDF over pdfSizeLimit kilobytes
            // leaves the slot unchanged and shows a toast. Any exception, including a missing list
            // or a limit that is not an integer string, is printed and otherwise ignored.
            try {
                ArrayList<String> files = data.getStringArrayListExtra("SELECTED_DOCS");
                String sfile = files.get(0);
                Log.e("FilePath", sfile);
                if (sfile != null) {
                    long fileSizeKb = fileSizeKb(sfile);
                    if (fileSizeKb <= Integer.valueOf(pdfSizeLimit)) {
                        DrawingModel drawing_model = new DrawingModel();
                        drawing_model.setId("");
                        drawing_model.setUrl(sfile);
                        drawings.set(pendingIndex,drawing_model);
                        drawingsAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "Selected File is too big,Please select file less than " + pdfSizeLimit + " kb", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {

            // Request 10001 is the ScanActivity started above, and its "scannedResult" path fills
            // the pending slot.
            if (data != null) {
                Bundle extras = data.getExtras();
                String result = extras.getString("scannedResult");
                DrawingModel drawing_model = new DrawingModel();
                drawing_model.setId("");
                drawing_model.setUrl(result);
                drawings.set(pendingIndex, drawing_model);
                drawingsAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            // Uploading needs either add or edit permission.
            if (permissions.getCANADD() || permissions.getCANEDIT()) {
                if (apiClient.isNetworkAvailable()) {
                    // Local files are counted first so every task knows the batch total before any
                    // starts. Only non-empty paths not starting with "http" count, since fetched
                    // drawings hold server URLs.
                    for (int i = 0; drawings.size() > i; i++) {
                        final String path = drawings.get(i).getUrl();
                        if (path != null && path.length() != 0 && !path.startsWith("http")) {
                            uploadedCount++;
                        }
                    }
                    // Each task gets the next uploadIndex and the total. AsyncTask.execute queues
                    // them on one serial executor, so the task with the last index finishes last
                    // and triggers the refetch. Example: three local files give positions 0, 1 and
                    // 2 with a total of 3. With no local file, no task runs.
                    for (int i = 0; drawings.size() > i; i++) {
                        final String path = drawings.get(i).getUrl();
                        if (path != null && path.length() != 0 && !path.startsWith("http")) {
                            new UploadDrawingTask(uploadIndex++, uploadedCount).execute(ApiEndpoints.UPLOAD_DRAWING, projectId, path);
                        }
                    }
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
            }
            else{
                showNoPermission();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_drawings, container, false);
        // loadArguments must come before setupRecyclerView.
        loadArguments();
        setupRecyclerView(rootView);
        if (apiClient.isNetworkAvailable()) {
            // Clearing first matters because FetchDrawingsTask appends to drawings.
            drawings.clear();
            new FetchDrawingsTask().execute(ApiEndpoints.FETCH_DRAWINGS, projectId);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    /**
     * Loads the project's drawings by posting proj_id with the stored token. params are the
     * endpoint and the project id.
     */
    class FetchDrawingsTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPostExecute(String drawingStr) {
            super.onPostExecute(drawingStr);
            progressHelper.dismiss();
            Log.e("drawing_res:", drawingStr);
            try {
                JSONObject obj = new JSONObject(drawingStr);
                if (obj.getString("type").equalsIgnoreCase("ok")) {
                    String uploadDrawings =obj.getString("upload_drawings");
                    // When "upload_drawings" equals "1" the submit button shows, and the value is
                    // also passed to the new adapter. Any other value hides the button.
                    if(uploadDrawings!=null && uploadDrawings.equals("1")){
                        submitButton.setVisibility(View.VISIBLE);
                    }
                    else{
                        submitButton.setVisibility(View.GONE);
                    }
                    JSONArray drawings_arr = obj.getJSONArray("result");
                    String drawingArray = drawings_arr.toString();
                    Gson gson = new Gson();
                    drawings.addAll(gson.fromJson(drawingArray, new TypeToken<ArrayList<DrawingModel>>() {
                    }.getType()));
                    // With no results, the adapter from setupRecyclerView stays in place, so its
                    // upload flag stays empty.
                    if (drawings.size() > 0) {
                        drawingsAdapter = new DrawingAdapter(context, drawings, actionListener, uploadDrawings);
                        recyclerView.setAdapter(drawingsAdapter);
                    }
                } else {
                    Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A malformed response or a missing key is logged, and the list stays as it was.
                Log.e("Error:", "" + e);
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }
        @Override
        protected String doInBackground(String... params) {
            final ParamMap paramMap = new ParamMap();
            paramMap.putValue("proj_id", params[1]);
            // The signature covers the JSON form of this ParamMap, so any new field must be put in
            // before toJson.
            String jStr = apiClient.toJson(paramMap);
            return apiClient.postForm(params[0], paramMap,
                    apiClient.requestHelper.sign("" + jStr), prefs.getValue(context, "token"));
        }
    }

    /**
     * Removes one saved drawing. params are the endpoint, project id and the drawing's id, sent as
     * photo_id. position is the slot to blank on success.
     */
    class DeleteDrawingTask extends AsyncTask<String, String, String> {

        int position;
        DeleteDrawingTask(int position){
            this.position = position;
        }

        @Override
        protected void onPostExecute(String deleteRes) {
            super.onPostExecute(deleteRes);
            progressHelper.dismiss();
            Log.e("drawing_res:", deleteRes);
            try {
                JSONObject obj = new JSONObject(deleteRes);
                if (obj.getString("type").equalsIgnoreCase("ok")) {
                    DrawingModel drawing_model = new DrawingModel();
                    drawing_model.setId("");
                    drawing_model.setUrl("");
                    // Only the local slot is reset; the list is not fetched again.
                    drawings.set(position, drawing_model);
                    drawingsAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected String doInBackground(String... params) {
            final ParamMap paramMap = new ParamMap();
            paramMap.putValue("proj_id",params[1]);
            paramMap.putValue("photo_id", params[2]);
            String jStr = apiClient.toJson(paramMap);
            return apiClient.postForm(params[0], paramMap,
                    apiClient.requestHelper.sign("" + jStr),
                    prefs.getValue(context, "token"));
        }
    }

    /**
     * Uploads one local file. params are the endpoint, project id and file path, with the path
     * sent as photo in a multipart post.
     */
    class UploadDrawingTask extends AsyncTask<String, String,String>{
        int position;
        int remainingUploads;
        public UploadDrawingTask(int position, int uploads){
            this.position =position;
            // remainingUploads holds the last position of the batch and does not count down. For 3
            // uploads, every task holds 2.
            remainingUploads=uploads-1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first task of a batch opens the loading dialog, and only the last one
            // closes it on success.
            if(position ==0){
                progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
                progressHelper.show();
            }
        }

        @Override
        protected void onPostExecute(String uploadRes) {
            super.onPostExecute(uploadRes);
            Log.e("drawing_res:", uploadRes);
            try {
                JSONObject obj = new JSONObject(uploadRes);
                if(obj.getString("type").equalsIgnoreCase("ok")){
                    // On "ok", only the last task clears the list, resets both static counters and
                    // refetches, so a single refetch follows the whole batch.
                    if(position == remainingUploads){
                        progressHelper.dismiss();
                        drawings.clear();
                        uploadedCount=0;
                        uploadIndex=0;
                        new FetchDrawingsTask().execute(ApiEndpoints.FETCH_DRAWINGS,projectId);
                    }
                }
                else{
                    // A reply other than "ok" shows the server message and closes the dialog,
                    // while later tasks in the queue still run.
                    Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (progressHelper.isShowing()){
                        progressHelper.dismiss();
                    }
                }
            }
            catch (Exception e){
                Log.e("Error:",""+e);
                if (progressHelper != null && progressHelper.isShowing()){
                    progressHelper.dismiss();
                }
                // After a parse failure, the counters are reset only when the failing task is the
                // last of the batch.
                if(position == remainingUploads){
                    uploadedCount=0;
                    uploadIndex=0;
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            final ParamMap paramMap = new ParamMap();
            paramMap.putValue("proj_id", params[1]);
            paramMap.putValue("photo", params[2]);
            String jStr = apiClient.toJson(paramMap);
            return apiClient.postMultipartWithFiles(params[0], paramMap,
                    apiClient.requestHelper.sign("" + jStr),
                    prefs.getValue(context, "token"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the screen restores the host's header. HomePage gets its "my projects" title
        // back, while ProfessionalHomePage shows the stored project name and hides its tabs.
        if(!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.drwr_my_projects));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            }
        }
        else{
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(prefs.getValue(getActivity(),"proj_name"));
                ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets the header to the upload drawings title. HomePage also hides its bottom
        // bar and tabs.
        if(!isProfessional){
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.upload_drawings));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).bottomBar.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        }
        else{
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.upload_drawings));
            }
        }
    }
}
