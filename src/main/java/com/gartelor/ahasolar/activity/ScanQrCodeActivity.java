/*
 * Records a serial number for a project, either by scanning a code with the camera or by picking a
 * photo and typing the number, and posts it to the server. The camera runs between onResume and
 * onPause. Each decoded result fills the serial field and, when launched from the serial-number
 * screen, starts an inspected-status check. Save either submits at once or asks for confirmation
 * first, and SendSerialTask then posts form or multipart data. The history button loads module and
 * inverter lists into shared lists shown in a dialog. All three AsyncTasks share the inherited
 * loadingDialog, apiClient and prefs, sign the JSON of their params and send the stored token.
 */
package com.gartelor.ahasolar.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;

import com.gartelor.ahasolar.adapter.SerialNumberAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.BaseActivity;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.image.ImageCompressor;
import com.gartelor.ahasolar.model.SerialNumberList;
import com.evotarsolar.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own scan-result handler, click listener and history-row listener, so one
 * instance receives camera results, button taps and taps on history rows.
 */
public class ScanQrCodeActivity extends BaseActivity implements ZXingScannerView.ResultHandler, View.OnClickListener, ItemActionListener {
    LinearLayout bottomLayout;
    /**
     * Set from the EXTRA_IS_SHOW_OTHER intent extra in onCreate and read once in initViews to
     * choose whether othersEdit is shown.
     */
    private boolean showOtherField = false;
    private ZXingScannerView scannerView;
    private EditText serialNoInput;
    private ItemActionListener itemClickListener;
    /**
     * Text of the last decoded code; an empty value means nothing has been scanned, and the Save
     * branch in onClick depends on that.
     */
    String scannedCode = "";
    ImageView closeButton, galleryImage, pvModeImage, inverterImage;
    TextView noRecordText, qrCodeText, othersText, inspectedMsg;
    EditText othersEdit;
    Button saveButton;
    String projectId, milestoneId;
    RecyclerView moduleList, inverterList;
    SerialNumberAdapter moduleAdapter, inverterAdapter;
    /**
     * Set from the isFromFragmentSerialNumber extra; when true, Save submits without confirmation,
     * the request carries milestoneId, typed or scanned numbers trigger inspected checks, and
     * success sends a local broadcast.
     */
    boolean fromSerialFragment = false;
    public String imageFileName;
    /**
     * Assigned by openGalleryPicker to a FileProvider URI for a newly named file and passed to the
     * picker as EXTRA_OUTPUT.
     */
    public Uri photoUri=null;
    /**
     * Absolute path of the compressed gallery image; it stays empty until onActivityResult
     * finishes compressing, and it is sent as serial_photo.
     */
    private String photoPath="";
    /**
     * Filled by LoadHistoryTask and bound by the history dialog's adapters; when not empty, index
     * 0 holds a header row, and onItemAction indexes into these lists by adapter position.
     */
    private final ArrayList<SerialNumberList> moduleSerials = new ArrayList<>();
    private final ArrayList<SerialNumberList> inverterSerials = new ArrayList<>();

    /**
     * Packs the request as positional args for SendSerialTask: 0 endpoint, 1 project id, 2
     * barcode, 3 type "2", 4 other text, 5 serial, 6 photo path. The same trimmed field value goes
     * into positions 2 and 5, so the task's form-or-multipart choice depends only on whether the
     * field is blank.
     */
    private void submitSerialData(){
        String others = othersEdit.getText().toString();
        String serialNumber = "";
        // Whitespace-only input is treated like an empty field, so "  " is sent as "".
        if(serialNoInput.getText().toString().trim().length()==0){
            serialNumber = "";
        }
        else{
            serialNumber = serialNoInput.getText().toString().trim();
        }
        // Without a network the request is never started and only a toast is shown.
        if(apiClient.isNetworkAvailable()){
            new SendSerialTask().execute(ApiConfig.ApiEndpoints.SEND_BARCODE_DATA, this.projectId, serialNumber, "2", others, serialNumber, photoPath);
        }else{
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the target File object under the public Pictures folder in a subfolder named after
     * the app, creating the folders if needed; the image file itself is not created here. The
     * pattern yyyyMMdd_HHmmss gives names made of IMG_, eight date digits, an underscore, six time
     * digits and .jpg. The name is also stored in imageFileName, which saveBitmapToFile later uses
     * as a folder name.
     */
    private File createImageFile() {
        File createdFile;
        File imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        if (!imageDir.exists())
            imageDir.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        this.imageFileName = "IMG_" + timeStamp + ".jpg";
        createdFile = new File(imageDir.getPath() + File.separator + imageFileName);
        return createdFile;
    }

    /**
     * Binds the views and routes every button through onClick. The PV-mode and inverter images
     * start unclickable and are enabled only after a scan result or a processed gallery image.
     */
    private void initViews() {
        itemClickListener = this;
        ImageView historyButton = findViewById(R.id.ivHistory);
        scannerView = findViewById(R.id.content_frame);
        closeButton = findViewById(R.id.imageViewClose);
        galleryImage = findViewById(R.id.ivGallaryImage);
        serialNoInput = findViewById(R.id.etSerialNo);
        inverterImage = findViewById(R.id.imageViewInverter);
        pvModeImage = findViewById(R.id.imageViewPvMode);
        qrCodeText = findViewById(R.id.textViewQrCodeText);
        othersText = findViewById(R.id.textViewOthers);
        inspectedMsg = findViewById(R.id.tvInspectedMsg);
        othersEdit = findViewById(R.id.editTextOthers);
        saveButton = findViewById(R.id.buttonSave);
        bottomLayout = findViewById(R.id.linearLayout_bottom);
        inspectedMsg.setVisibility(View.GONE);
        closeButton.setOnClickListener(this);
        galleryImage.setOnClickListener(this);
        inverterImage.setOnClickListener(this);
        pvModeImage.setOnClickListener(this);
        othersText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        pvModeImage.setClickable(false);
        inverterImage.setClickable(false);
        historyButton.setOnClickListener(this);
        // showOtherField must already be read from the intent, which is why onCreate calls this
        // method after reading the extras.
        othersEdit.setVisibility(showOtherField ? View.VISIBLE : View.GONE);

        // Debounces typing so that the inspected check is requested once typing pauses, rather
        // than on every keystroke.
        serialNoInput.addTextChangedListener(new TextWatcher() {
            private Timer timer=new Timer();

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-blank text schedules a check; clearing the field schedules nothing.
                if(serialNoInput.getText().toString().trim().length()>=1){
                    String searchKey = serialNoInput.getText().toString().trim();
                    // Restart the 300 ms delay so the check runs only after typing pauses
                    timer.cancel();
                    // A cancelled Timer cannot schedule again, so a new one is created for each
                    // keystroke.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The check applies only when the activity was opened from the
                            // serial-number screen; the task reads the field when it runs, so it
                            // uses the latest text.
                            if(fromSerialFragment){
                                // false keeps the loading dialog hidden, so typing is not
                                // interrupted by a progress popup.
                                new InspectedCheckTask(false).execute(ApiConfig.ApiEndpoints.CHECK_INSPECTED);
                            }
                        }
                    },300);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Starts a content picker with request code 1, which onActivityResult matches. Calling
     * createImageFile here also sets imageFileName before saveBitmapToFile needs it.
     */
    private void openGalleryPicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        photoUri = FileProvider.getUriForFile(this, "com.evotarsolar.app.provider", createImageFile());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    /**
     * Non-cancelable confirmation: Yes runs submitSerialData and No only closes the dialog, so
     * nothing is sent without an explicit choice.
     */
    private void showSaveConfirmDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.alert));
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.are_you_sure_want_to_save__other_barcode));
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitSerialData();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.show();
    }

    /**
     * Builds a new full-screen dialog on every call and binds fresh adapters over moduleSerials
     * and inverterSerials, so it shows whatever LoadHistoryTask last put into those lists.
     */
    private void showHistoryDialog(){
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_view_barcode_history);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        noRecordText = dialog.findViewById(R.id.textViewNoRecordFound);
        moduleList = dialog.findViewById(R.id.rvModule);
        RelativeLayout moduleTitle = dialog.findViewById(R.id.rlModule);
        RelativeLayout inverterTitle = dialog.findViewById(R.id.rlInverter);
        ImageView moduleDropdown = dialog.findViewById(R.id.ivModuleArrow);
        ImageView inverterDropdown = dialog.findViewById(R.id.ivInverterArrow);
        inverterList = dialog.findViewById(R.id.rvInverter);

        moduleList.setItemAnimator(new DefaultItemAnimator());
        // A single divider decoration, using the app's divider drawable, is shared by both lists.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable mDivider = ContextCompat.getDrawable(this, R.drawable.divider_line);
        dividerItemDecoration.setDrawable(mDivider);
        moduleList.addItemDecoration(dividerItemDecoration);

        inverterList.setItemAnimator(new DefaultItemAnimator());
        inverterList.addItemDecoration(dividerItemDecoration);

        moduleAdapter = new SerialNumberAdapter(context, moduleSerials, itemClickListener, true);
        moduleList.setAdapter(moduleAdapter);
        inverterAdapter = new SerialNumberAdapter(context, inverterSerials, itemClickListener, false);
        inverterList.setAdapter(inverterAdapter);

        // The no-record text is shown only when both lists are empty; a header row alone already
        // counts as content.
        noRecordText.setVisibility(moduleSerials.size() > 0 || inverterSerials.size() > 0 ? View.GONE : View.VISIBLE);

        ImageView imageView = dialog.findViewById(R.id.imgCancle);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Each header toggles its list. Rotation 180 turns the arrow while the list is open, and
        // 360 returns it to the same angle as 0.
        moduleTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(moduleList.getVisibility()==View.VISIBLE) {
                    moduleList.setVisibility(View.GONE);
                    moduleDropdown.setRotation(360);
                }else{
                    moduleList.setVisibility(View.VISIBLE);
                    moduleDropdown.setRotation(180);
                }
            }
        });

        inverterTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(inverterList.getVisibility()==View.VISIBLE) {
                    inverterList.setVisibility(View.GONE);
                    inverterDropdown.setRotation(360);
                }else{
                    inverterList.setVisibility(View.VISIBLE);
                    inverterDropdown.setRotation(180);
                }
            }
        });
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into a folder whose path ends with imageFileName,
     * using the current milliseconds as the file name, and returns the absolute path. mkdir
     * creates only the last folder, so the Pictures/app-name parent made by createImageFile must
     * already exist.
     */
    public String saveBitmapToFile(Bitmap bitmap) throws IOException {
        FileOutputStream out = null;
        String imgPath = Environment.getExternalStorageDirectory() +"/Pictures/"+getString(R.string.app_name)+"/"+ this.imageFileName;
        File dir = new File(imgPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(dir.getPath(), System.currentTimeMillis() + ".jpg");
        // A failure here throws IOException to the caller, because this call sits outside the try
        // block.
        file.createNewFile();
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Keeps the decoded text and enables the type images even when the text is empty. For
     * non-empty text it fills the serial field, vibrates for 400 ms and, on the serial screen,
     * runs a check with a progress dialog. Setting the field also fires the text watcher, so on
     * the serial screen a silent check follows 300 ms later.
     */
    @Override
    public void handleResult(Result result) {
        Log.e("++++++++", result.getText());
        Log.e("+++++++++", result.getBarcodeFormat().toString());
        scannedCode = result.getText();
        pvModeImage.setClickable(true);
        inverterImage.setClickable(true);
        if(result.getText().length()>0){
            qrCodeText.setText(result.getText());
            qrCodeText.setVisibility(View.GONE);
            serialNoInput.setText(result.getText());
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(400);
            if(fromSerialFragment){
                new InspectedCheckTask(true).execute(ApiConfig.ApiEndpoints.CHECK_INSPECTED);
            }
        }
    }

    /**
     * Type 1 opens the photo of a module row and type 2 that of an inverter row; any other type is
     * ignored. Positions count the header row at index 0.
     */
    @Override
    public void onItemAction(int position, int type) {
        switch (type){
            case 1:
                ApiClient.showImageDialog(context, moduleSerials.get(position).serialPhoto);
                break;
            case 2:
                ApiClient.showImageDialog(context, inverterSerials.get(position).serialPhoto);
                break;
        }
    }

    /**
     * Only request code 1 with non-null data is handled; every other result, including a cancelled
     * pick, shows the "please select image" toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            Uri uri = data.getData();
            Bitmap bitmap;
            try {
                // Pipeline: decode the URI into a bitmap, save a copy with saveBitmapToFile,
                // compress that copy, and keep the compressed path in photoPath.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                String bitmapPath = saveBitmapToFile(bitmap);
                File file = new File(bitmapPath);
                try {
                    File compressedFile = new ImageCompressor(context).compress(file);
                    photoPath = compressedFile.getAbsolutePath();
                    // The UI is updated only after compression succeeds; on any IOException the
                    // failure is logged and photoPath keeps its previous value.
                    pvModeImage.setClickable(true);
                    inverterImage.setClickable(true);
                    serialNoInput.setVisibility(View.VISIBLE);
                    galleryImage.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                Log.e("E", e.toString());
            }
        }
        else{
            Toast.makeText(context, getResources().getString(R.string.please_select_image), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Save branches on whether a code was scanned. Example: with no scan, a picked photo and a
     * blank serial, the third branch shows the "enter valid serial" toast. With no scan, a photo
     * and the typed serial AB12, the final branch submits, and SendSerialTask form-posts
     * barcode_number AB12.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonSave:
                if (scannedCode.equals("") && photoPath == null) {
                    Toast.makeText(context, getResources().getString(R.string.first_scan_bar_code), Toast.LENGTH_SHORT).show();
                }
                else if (!scannedCode.equals("")) {
                    // The serial-number screen submits directly, while other callers confirm first
                    // through showSaveConfirmDialog.
                    if(fromSerialFragment) {
                        submitSerialData();
                    }else{
                        showSaveConfirmDialog();
                    }
                }
                else if(scannedCode.equals("") && !photoPath.equals("") && serialNoInput.getText().toString().trim().length()==0)
                {
                    Toast.makeText(context, getResources().getString(R.string.please_enter_valid_serial_no), Toast.LENGTH_SHORT).show();
                }
                else{
                    if(fromSerialFragment) {
                        submitSerialData();
                    }else{
                        showSaveConfirmDialog();
                    }
                }
                break;
            case R.id.imageViewClose:
                finish();
                break;
            case R.id.ivGallaryImage:
                openGalleryPicker();
                break;
            case R.id.ivHistory:
                // History needs both a network and a non-null projectId; with a null projectId the
                // tap does nothing.
                if(apiClient.isNetworkAvailable()){
                    if(projectId!=null){
                        new LoadHistoryTask().execute(ApiConfig.ApiEndpoints.BARCODE_HISTORY, projectId);
                    }
                }else{
                    Toast.makeText(this , "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The intent extras are read before initViews, because initViews uses showOtherField and the
     * watcher relies on fromSerialFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr_code);
        Intent intent = getIntent();
        this.projectId = intent.getStringExtra("");
        this.showOtherField = intent.getBooleanExtra("EXTRA_IS_SHOW_OTHER", false);
        this.fromSerialFragment = intent.getBooleanExtra("isFromFragmentSerialNumber", false);
        this.milestoneId = intent.getStringExtra("milestoneId");
        initViews();
    }

    /**
     * The camera is released whenever the activity leaves the foreground, and onResume starts it
     * again.
     */
    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    /**
     * The result handler is set again on every resume before the camera starts, so decoded codes
     * reach handleResult; aspect tolerance 0.2 lets the preview size differ somewhat from the
     * view's proportions.
     */
    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.setAspectTolerance(0.2f);
        scannerView.startCamera();
    }

    /**
     * Nothing happens when permissions are granted, because the camera is started only in
     * onResume.
     */
    @Override
    protected void onPermissionsGranted() {

    }

    /**
     * Fetches the scan history for a project: args[0] is the endpoint and args[1] the project id.
     * onPreExecute shows the loading dialog and onPostExecute dismisses it, then either fills the
     * lists and opens the history dialog or shows the server's msg.
     */
    class LoadHistoryTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            String result = "";
            ParamMap params = new ParamMap();
            params.putValue("project_id", args[1]);
            result = apiClient.postForm(args[0], params, (apiClient.requestHelper.sign("" + apiClient.toJson(params))), prefs.getValue(context, "token"));
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            JSONObject jsonObject;
            Log.e("result:", result);
            try {
                jsonObject = new JSONObject(result);
                // Only type ok rebuilds the lists; a missing module or inverter array throws, is
                // logged, and no dialog opens.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject object = jsonObject.getJSONObject("result");
                    JSONArray moduleArray = object.getJSONArray("module");
                    JSONArray inverterArray = object.getJSONArray("inverter");

                    // Clearing first keeps repeated taps on history from adding the same entries
                    // again.
                    moduleSerials.clear();
                    inverterSerials.clear();

                    if (moduleArray.length() > 0) {
                        // A header row is inserted only when the server array is non-empty; for
                        // example, 3 module entries become 4 rows with the header at index 0.
                        moduleSerials.add(0, new SerialNumberList("PV Module Sr. No.", "", "", "", "", "0", ""));
                        ArrayList<SerialNumberList> list = new Gson().fromJson(moduleArray.toString(), new TypeToken<ArrayList<SerialNumberList>>() {}.getType());
                        moduleSerials.addAll(list);
                    }
                    if (inverterArray.length() > 0) {
                        inverterSerials.add(0, new SerialNumberList("PV Inverter Sr. No.", "", "", "", "", "0", ""));
                        ArrayList<SerialNumberList> list = new Gson().fromJson(inverterArray.toString(), new TypeToken<ArrayList<SerialNumberList>>() {}.getType());
                        inverterSerials.addAll(list);
                    }

                    showHistoryDialog();

                } else {
                    // For status 403 the msg is shown and the fragment back stack is popped if a
                    // fragment manager exists; other errors only show the msg.
                    if(jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    }else{
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = new LoadingDialog(context, "Please Wait...");
            loadingDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Posts the serial using the positional args built by submitSerialData. A non-blank barcode
     * goes as barcode_number in a form post, while a blank one sends serial_number and
     * serial_photo as multipart. The serial screen adds milestoneId; other callers send
     * barcode_type instead.
     */
    class SendSerialTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            String result = "";
            ParamMap params = new ParamMap();
            params.putValue("project_id", args[1]);
            if(args[2].equals("")){
                params.putValue("serial_number", args[5]);
                params.putValue("serial_photo", args[6]);
            }else{
                params.putValue("barcode_number", args[2]);
            }
            if(fromSerialFragment){
                params.putValue("milestoneId", milestoneId);
            }else{
                params.putValue("barcode_type", args[3]);
            }
            params.putValue("other_text", args[4]);
            // The signature is computed after every param has been added, so it covers the whole
            // request body.
            if(args[2].equals(""))
                result = apiClient.postMultipart(args[0], params, (apiClient.requestHelper.sign("" + apiClient.toJson(params))), prefs.getValue(context, "token"));
            else
                result = apiClient.postForm(args[0], params, (apiClient.requestHelper.sign("" + apiClient.toJson(params))), prefs.getValue(context, "token"));
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            JSONObject jsonObject;
            Log.e("SendBarCodeData", result);
            try {
                jsonObject = new JSONObject(result);
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // On the serial screen a local broadcast with action filter_string is sent
                    // before finishing, so a receiver registered for that action in this process
                    // can react; every ok response closes the activity.
                    if(fromSerialFragment){
                        Intent intent = new Intent("filter_string");
                        intent.putExtra("key", "My Data");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                    finish();
                } else {
                    // Both the 403 branch and the other errors only show the server's msg, and the
                    // activity stays open so the user can retry.
                    if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // A response that is not valid JSON or lacks type or msg leads to the generic
                // server-error message.
                Log.e("Error:", "" + e);
                showServerError(context);
            }
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = new LoadingDialog(context, "Please Wait...");
            loadingDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Asks the server whether the current barcode is already inspected and shows its SerialMsg
     * while the answer is ok. showProgress decides both whether the shared loadingDialog is shown
     * and whether it is dismissed, so each run opens and closes at most one dialog.
     */
    class InspectedCheckTask extends AsyncTask<String, String, String> {
        boolean showProgress = false;

        public InspectedCheckTask(boolean showProgress){
            this.showProgress = showProgress;
        }

        @Override
        protected String doInBackground(String... args) {
            String result = "";
            ParamMap params = new ParamMap();
            // The field is read when the task runs, not when it is created, so a debounced check
            // uses the text present after the pause.
            params.putValue("barcode_number", serialNoInput.getText().toString().trim());
            if(fromSerialFragment) {
                // milestone_id is added only on the serial-number screen, and the watcher and
                // handleResult start this task only there.
                params.putValue("milestone_id", milestoneId);
            }
            result = apiClient.postForm(args[0], params, (apiClient.requestHelper.sign("" + apiClient.toJson(params))), prefs.getValue(context, "token"));
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(showProgress) {
                loadingDialog.dismiss();
            }
            Log.e("checkInspected:", result);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                // Any response other than ok hides the message, so an earlier message does not
                // stay on screen for a different number.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    inspectedMsg.setVisibility(View.VISIBLE);
                    inspectedMsg.setText(jsonObject.getString("SerialMsg"));
                } else {
                    inspectedMsg.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                // A malformed response also shows the generic server error, even for silent checks
                // started by typing.
                showServerError(context);
            }
        }

        @Override
        protected void onPreExecute() {
            if(showProgress) {
                loadingDialog = new LoadingDialog(context, "Please Wait...");
                loadingDialog.show();
            }
            super.onPreExecute();
        }
    }
}
