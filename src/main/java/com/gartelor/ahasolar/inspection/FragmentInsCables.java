/*
 * Shows the cables page of a solar inspection form, loads any saved answers for one inspection
 * from the server, and posts the edited answers back as tab "9". onCreateView binds the views,
 * reads the arguments and calls setupViews, which starts LoadCablesTask to fill the radio buttons,
 * text fields and two photo slots. Tapping a photo slot records imageSlot before opening the
 * picker, so onActivityResult knows where the compressed image goes. The save click runs
 * validateInputs, encodes each answer as "1" or "0" in a JSON string and hands it to
 * SaveCablesTask with both photo paths. pvPlantImagePath and consumerImagePath are shared by
 * loading, picking, deleting and saving, and may hold either a server URL or a local file path.
 */
package com.gartelor.ahasolar.inspection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.image.ImageCompressor;
import com.evotarsolar.app.R;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * prefs, apiClient and context are used here but not declared, so they come from
 * SurveyFormFragment. The fragment is also the click listener for its five clickable views.
 */
public class FragmentInsCables extends SurveyFormFragment implements View.OnClickListener {
    /**
     * Each question is a pair of radio buttons inside a group. Validation, saving and loading read
     * and set only the buttons, never the group.
     */
    @BindView(R.id.rdGroupDCCableUVProtected)
    RadioGroup rdGroupDCCableUVProtected;
    @BindView(R.id.rdDCCableUVProtectedOk)
    RadioButton rdDCCableUVProtectedOk;
    @BindView(R.id.rdDCCableUVProtectedNotOk)
    RadioButton rdDCCableUVProtectedNotOk;
    @BindView(R.id.rdGroupDCCableCopper)
    RadioGroup rdGroupDCCableCopper;
    @BindView(R.id.rdDCCableCopperOk)
    RadioButton rdDCCableCopperOk;
    @BindView(R.id.rdDCCableCopperNotOk)
    RadioButton rdDCCableCopperNotOk;
    @BindView(R.id.rdGroupVoltageGrade)
    RadioGroup rdGroupVoltageGrade;
    @BindView(R.id.rdVoltageGradeOk)
    RadioButton rdVoltageGradeOk;
    @BindView(R.id.rdVoltageGradeNotOk)
    RadioButton rdVoltageGradeNotOk;
    @BindView(R.id.rdGroupAcCable)
    RadioGroup rdGroupAcCable;
    @BindView(R.id.rdAcCablePv)
    RadioButton rdAcCablePv;
    @BindView(R.id.rdAcCableXlpe)
    RadioButton rdAcCableXlpe;
    /**
     * The string cable size and the first AC size are required by validateInputs. The second AC
     * size is optional and is sent exactly as typed, even when empty.
     */
    @BindView(R.id.edStringCableSize)
    EditText edStringCableSize;
    @BindView(R.id.edAcCableSizes)
    EditText edAcCableSizes;
    @BindView(R.id.edAcCableSizes1)
    EditText edAcCableSizes1;

    @BindView(R.id.rdGroupSystemInstalled)
    RadioGroup rdGroupSystemInstalled;
    @BindView(R.id.rdSystemInstalledYes)
    RadioButton rdSystemInstalledYes;
    @BindView(R.id.rdSystemInstalledNo)
    RadioButton rdSystemInstalledNo;
    @BindView(R.id.rdGroupSpecification)
    RadioGroup rdGroupSpecification;
    @BindView(R.id.rdSpecificationYes)
    RadioButton rdSpecificationYes;
    @BindView(R.id.rdSpecificationNo)
    RadioButton rdSpecificationNo;
    /**
     * frameImage1 is made visible while slot 1 holds a photo. imgSiteImage1 opens the picker for
     * that slot, and imgDeletePvPlant clears it.
     */
    @BindView(R.id.frameImage1)
    FrameLayout frameImage1;
    @BindView(R.id.imgPvPlant)
    ImageView imgPvPlant;
    @BindView(R.id.imgSiteImage1)
    ImageView imgSiteImage1;
    @BindView(R.id.imgDeletePvPlant)
    ImageView imgDeletePvPlant;
    /**
     * Slot 2 uses the same pattern as slot 1, with its own frame, preview, picker trigger and
     * delete button.
     */
    @BindView(R.id.frameImage2)
    FrameLayout frameImage2;
    @BindView(R.id.imgWithConsumer)
    ImageView imgWithConsumer;
    @BindView(R.id.imgSiteImage2)
    ImageView imgSiteImage2;

    @BindView(R.id.imgDeleteWithConsumer)
    ImageView imgDeleteWithConsumer;

    @BindView(R.id.edtCableRemark)
    EditText edtCableRemark;
    @BindView(R.id.txtSaveCables)
    TextView txtSaveCables;
    /**
     * Holds the slot 1 photo in one of two forms: the compressed local file from the picker, or
     * the site_img1 value from the server. It is null when the slot has been cleared or never
     * filled.
     */
    private String pvPlantImagePath;
    private String consumerImagePath;
    /**
     * Read from prefs as a string and parsed with Integer.valueOf each time a photo is picked.
     */
    private String uploadImageLimit;
    /**
     * Set to 1 or 2 just before the picker opens. Any other value makes onActivityResult compress
     * the image but store it in neither slot.
     */
    private int imageSlot;
    /**
     * When this is null, no saved data is loaded. SaveCablesTask sends it only when it is
     * non-empty.
     */
    private String inspectionId;
    /**
     * Only the exact string "0" hides the save button. Null and every other value leave it
     * visible.
     */
    private String isEditable;

    /**
     * Must run before setupViews, which depends on inspectionId and isEditable being set.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle args = this.getArguments();
            inspectionId = args.getString("inspectionId");
            isEditable = args.getString("isEditable");

        }
    }

    /**
     * With no network, the form stays empty and only a toast is shown. With a network but no
     * inspectionId, the form also stays empty, but silently.
     */
    private void setupViews(View view) {
        uploadImageLimit = prefs.getValue(context, "upload_image_limit");

        txtSaveCables.setOnClickListener(this);
        imgSiteImage1.setOnClickListener(this);
        imgSiteImage2.setOnClickListener(this);
        imgDeletePvPlant.setOnClickListener(this);
        imgDeleteWithConsumer.setOnClickListener(this);

        if (isEditable != null && isEditable.equals("0")) {
            txtSaveCables.setVisibility(View.GONE);
        } else {
            txtSaveCables.setVisibility(View.VISIBLE);
        }
        if (apiClient.isNetworkAvailable()) {
            if (inspectionId != null)
                new LoadCablesTask().execute(ApiConfig.ApiEndpoints.INSPECTION_DETAILS, inspectionId);
        } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so only one message appears
     * at a time. For example, a form with nothing answered reports only the UV question. Radio
     * questions report through a dialog; empty text fields get an inline error instead. The second
     * AC size, the remark and both photos are never checked.
     */
    private boolean validateInputs() {
        String strStringCableSize = edStringCableSize.getText().toString();
        String strAcCableSize = edAcCableSizes.getText().toString();

        if (!(rdDCCableUVProtectedOk.isChecked() || rdDCCableUVProtectedNotOk.isChecked())) {
            DialogUtils.showMessage(getActivity(), "Please Select Solar DC Cable(UV Protected)");
            return false;
        } else if (!(rdDCCableCopperOk.isChecked() || rdDCCableCopperNotOk.isChecked())) {
            DialogUtils.showMessage(getActivity(), "Please Select Solar DC Cable(Multi stranded Tined Copper)");
            return false;
        } else if (!(rdVoltageGradeOk.isChecked() || rdVoltageGradeNotOk.isChecked())) {
            DialogUtils.showMessage(getActivity(), "Please Select Voltage Grade");
            return false;
        } else if (!(rdAcCablePv.isChecked() || rdAcCableXlpe.isChecked())) {
            DialogUtils.showMessage(getActivity(), "Please Select AC cable Insulation");
            return false;

        } else if (TextUtils.isEmpty(strStringCableSize)) {
            edStringCableSize.setError("Please enter String Cable Size (mm2)");
            return false;
        } else if (TextUtils.isEmpty(strAcCableSize)) {
            edAcCableSizes.setError("Please enter AC Cable Sizes (mm2)");
            return false;
        } else if (!(rdSystemInstalledYes.isChecked() || rdSystemInstalledNo.isChecked())) {
            DialogUtils.showMessage(getActivity(), "Please Select Is System Installed?");
            return false;
        } else if (!(rdSpecificationYes.isChecked() || rdSpecificationNo.isChecked())) {
            DialogUtils.showMessage(getActivity(), "Please Select Specification");
            return false;
        }
        return true;
    }

    // Opens the picker for a single image; the result arrives with request code 256.
    private void launchImagePicker() {
        // "MaxNumber" 1 limits the picker to one image, which is why the result handler reads only
        // index 0.
        Intent intent = new Intent(getActivity(), ImagePickActivity.class);
        intent.putExtra("MaxNumber", 1);
        startActivityForResult(intent, 256);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 256 is the request code used by launchImagePicker. A cancelled
        // pick or other request does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 256) {
            ArrayList<ImageFile> list =
                    data.getParcelableArrayListExtra("ResultPickImage");
            // An empty or missing result list returns early, leaving both slots as they were.
            if (list == null || list.size() == 0) {
                return;
            }
            if (getActivity() != null) {
                // The size limit is checked before compressing. For example, with a limit of "500"
                // and a fileSizeKb result of 700, the toast asks for a file under 500 kb and the
                // slot is left unchanged.
                if (fileSizeKb(list.get(0).getPath()) <= Integer.valueOf(uploadImageLimit)) {
                    File file = new File(list.get(0).getPath());
                    try {
                        // The slot stores the path of the compressed copy, not the original picked
                        // file. If compression throws IOException, only a stack trace is printed
                        // and the slot keeps its old value.
                        String path = new ImageCompressor(context).compress(file).getAbsolutePath();

                        switch (imageSlot) {
                            case 1:
                                pvPlantImagePath = path;
                                frameImage1.setVisibility(View.VISIBLE);
                                Glide.with(getActivity())
                                        .load(pvPlantImagePath)

                                        .placeholder(R.drawable.photoview_placeholder).into(imgPvPlant);
                                break;
                            case 2:
                                consumerImagePath = path;
                                frameImage2.setVisibility(View.VISIBLE);
                                Glide.with(getActivity())
                                        .load(consumerImagePath)

                                        .placeholder(R.drawable.photoview_placeholder).into(imgWithConsumer);
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(context, "Selected File is too big,Please select file less than " + uploadImageLimit + " kb", Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    @OnClick({R.id.txtSaveCables, R.id.imgSiteImage1, R.id.imgDeletePvPlant, R.id.imgSiteImage2, R.id.imgDeleteWithConsumer})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The delete button does nothing when its slot is already null.
            case R.id.imgDeletePvPlant:
                if (pvPlantImagePath != null) {
                    File photo = new File(pvPlantImagePath);
                    // When the path is a server URL, no local file has that name, so File.delete
                    // returns false. Only the in-memory state and the view are then reset.
                    photo.delete();
                    // Setting the path to null means a later save leaves site_img1 out of the
                    // request.
                    pvPlantImagePath = null;
                    frameImage1.setVisibility(View.GONE);
                    // Puts the gallery placeholder back into the preview, because it still shows
                    // the last loaded image.
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.solar_gallery_green);
                    imgPvPlant.setImageDrawable(drawable);
                }
                break;
            case R.id.imgDeleteWithConsumer:
                if (consumerImagePath != null) {
                    File photo = new File(consumerImagePath);
                    photo.delete();
                    consumerImagePath = null;
                    frameImage2.setVisibility(View.GONE);
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.solar_gallery_green);
                    imgWithConsumer.setImageDrawable(drawable);
                }
                break;
            case R.id.imgSiteImage1:
                // imageSlot must be set before launchImagePicker, because the result handler reads
                // it later to choose the slot.
                imageSlot = 1;
                launchImagePicker();
                break;
            case R.id.imgSiteImage2:
                imageSlot = 2;
                launchImagePicker();
                break;
            // Nothing is built or sent unless validateInputs passes. Because validation requires
            // one button of each pair to be checked, "0" always means the second button was
            // chosen.
            case R.id.txtSaveCables:
                if (validateInputs()) {
                    JSONObject cablesJsonObject = new JSONObject();
                    try {
                        // The encoding is "1" when the first button is checked and "0" otherwise.
                        // LoadCablesTask decodes with the same rule, so these keys must stay in
                        // step with it.
                        if (rdDCCableUVProtectedOk.isChecked())
                            cablesJsonObject.put("solar_dc_cable_uv", "1");
                        else
                            cablesJsonObject.put("solar_dc_cable_uv", "0");

                        if (rdDCCableCopperOk.isChecked())
                            cablesJsonObject.put("solar_dc_cable_multi", "1");
                        else cablesJsonObject.put("solar_dc_cable_multi", "0");

                        if (rdVoltageGradeOk.isChecked())
                            cablesJsonObject.put("voltage_grade", "1");
                        else
                            cablesJsonObject.put("voltage_grade", "0");

                        // For this question, "1" stands for the PV button and "0" for the XLPE
                        // button.
                        if (rdAcCablePv.isChecked())
                            cablesJsonObject.put("ac_cable_insulation", "1");
                        else
                            cablesJsonObject.put("ac_cable_insulation", "0");

                        // Sizes are sent as raw text with no numeric parsing, so any typed content
                        // reaches the server.
                        cablesJsonObject.put("string_cab_size", edStringCableSize.getText().toString());
                        cablesJsonObject.put("string_ac_cab1", edAcCableSizes.getText().toString());
                        cablesJsonObject.put("string_ac_cab2", edAcCableSizes1.getText().toString());


                        if (rdSystemInstalledYes.isChecked())
                            cablesJsonObject.put("is_installed", "1");
                        else
                            cablesJsonObject.put("is_installed", "0");

                        if (rdSpecificationYes.isChecked())
                            cablesJsonObject.put("is_per_specification", "1");
                        else
                            cablesJsonObject.put("is_per_specification", "0");

                        // The remark key ends in 9, which matches the tab id "9" passed to
                        // SaveCablesTask.
                        cablesJsonObject.put("note_tab9", edtCableRemark.getText().toString());
                        if (apiClient.isNetworkAvailable()) {
                            // SaveCablesTask reads its inputs by position: endpoint, tab id,
                            // inspection id, JSON, slot 1 path, slot 2 path. Null photo paths are
                            // passed through unchanged.
                            new SaveCablesTask().execute(ApiConfig.ApiEndpoints.SAVE_INSPECTION_TAB, "9", inspectionId, cablesJsonObject.toString(), pvPlantImagePath, consumerImagePath);
                        } else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before setupViews, which registers listeners on the bound
        // fields.
        View view = inflater.inflate(R.layout.solar_inspection_cables_layout, container, false);
        // The @OnClick binding and the later setOnClickListener calls target the same views. A
        // view keeps only one click listener, so the later call replaces the bound one.
        ButterKnife.bind(this, view);
        readArguments();
        setupViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // On leaving, the host's header goes back to the general solar inspection title. The cast
        // assumes the host activity is ProfessionalHomePage.
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();

            activity.tabsLayout.setVisibility(View.GONE);
            activity.homeTitle.setVisibility(View.GONE);
            activity.leftTitle.setVisibility(View.VISIBLE);
            activity.saveButton.setVisibility(View.GONE);
            activity.leftTitle.setText(getString(R.string.solar_inspection));
        }
    }

    @Override
    public void onResume() {
        // Each time the page becomes active, the host's tabs and save button are hidden and the
        // title is set to the cables label.
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();

            activity.tabsLayout.setVisibility(View.GONE);
            activity.homeTitle.setVisibility(View.GONE);
            activity.leftTitle.setVisibility(View.VISIBLE);
            activity.saveButton.setVisibility(View.GONE);
            activity.leftTitle.setText(getString(R.string.cables));
        }
    }

    /**
     * Posts the form as a multipart request. Its positional arguments are the ones built by the
     * save click.
     */
    class SaveCablesTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created and shown on the UI thread before the request starts.
            // onPostExecute dismisses it.
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap mParam = new ParamMap();
            mParam.putValue("tab_id", strings[1]);
            // A missing or empty inspection id leaves the inspection_id parameter out of the
            // request.
            if (strings[2] != null && strings[2].length() != 0) {
                mParam.putValue("inspection_id", strings[2]);
            }
            mParam.putValue("cables_data", strings[3]);
            // Images that are already remote URLs are not uploaded again.
            if (strings[4] != null && !strings[4].startsWith("http")) {
                mParam.putValue("site_img1", strings[4]);
            }
            if (strings[5] != null && !strings[5].startsWith("http")) {
                mParam.putValue("site_img2", strings[5]);
            }

            // The signature is computed over the JSON form of mParam as it stands here, so every
            // parameter must be added before this line. The token comes from prefs.
            return apiClient.postMultipartWithFiles(strings[0], mParam, apiClient.requestHelper.sign("" + apiClient.toJson(mParam)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Log.i("SaveCableDetailAsync", s);

            try {
                // The reply must be JSON with "type" and "msg". On "ok", the message is shown and
                // the back stack is popped, which closes this form. Any other type shows the
                // message and keeps the form open. A parse failure only prints the stack trace;
                // the dialog is already dismissed.
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("type").equals("ok")) {
                    DialogUtils.showMessage(getActivity(), jsonObject.getString("msg"));
                    if (getFragmentManager() != null)
                        getFragmentManager().popBackStack();
                } else
                    DialogUtils.showMessage(getActivity(), jsonObject.getString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches inspection details by inspection id and fills the form. Its arguments are the
     * endpoint and the id.
     */
    class LoadCablesTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap mParam = new ParamMap();
            mParam.putValue("inspection_id", strings[1]);

            // Sent as a form post rather than multipart, and signed the same way as the save
            // request.
            return apiClient.postForm(strings[0], mParam, apiClient.requestHelper.sign("" + apiClient.toJson(mParam)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Log.i("CablesAsync", s);

            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("type").equals("ok")) {
                    JSONObject jsonResult = jsonObject.getJSONObject("result");
                    // When cables_data is null, the form stays blank and neither photo is loaded.
                    if (!jsonResult.isNull("cables_data")) {
                        JSONObject cableJsonObject = jsonResult.getJSONObject("cables_data");

                        // The server's image value is stored as the slot path. A later save then
                        // skips it if it starts with "http", and it can be replaced by picking a
                        // new image.
                        pvPlantImagePath = jsonResult.getString("site_img1");
                        if (pvPlantImagePath != null && pvPlantImagePath.length() != 0) {
                            frameImage1.setVisibility(View.VISIBLE);
                            Glide.with(getActivity())
                                    .load(pvPlantImagePath)

                                    .placeholder(R.drawable.photoview_placeholder).into(imgPvPlant);
                        }
                        consumerImagePath = jsonResult.getString("site_img2");
                        if (frameImage2 != null && consumerImagePath.length() != 0) {
                            frameImage2.setVisibility(View.VISIBLE);
                            Glide.with(getActivity())
                                    .load(consumerImagePath)

                                    .placeholder(R.drawable.photoview_placeholder).into(imgWithConsumer);
                        }


                        // "1" checks the first button and any other value checks the second. Both
                        // buttons are set explicitly so each pair ends up in one consistent state.
                        if (cableJsonObject.getString("solar_dc_cable_uv").equals("1")) {
                            rdDCCableUVProtectedOk.setChecked(true);
                            rdDCCableUVProtectedNotOk.setChecked(false);
                        } else {
                            rdDCCableUVProtectedOk.setChecked(false);
                            rdDCCableUVProtectedNotOk.setChecked(true);
                        }
                        if (cableJsonObject.getString("solar_dc_cable_multi").equals("1")) {
                            rdDCCableCopperOk.setChecked(true);
                            rdDCCableCopperNotOk.setChecked(false);
                        } else {
                            rdDCCableCopperOk.setChecked(false);
                            rdDCCableCopperNotOk.setChecked(true);
                        }
                        if (cableJsonObject.getString("voltage_grade").equals("1")) {
                            rdVoltageGradeOk.setChecked(true);
                            rdVoltageGradeNotOk.setChecked(false);
                        } else {
                            rdVoltageGradeOk.setChecked(false);
                            rdVoltageGradeNotOk.setChecked(true);
                        }
                        if (cableJsonObject.getString("ac_cable_insulation").equals("1")) {
                            rdAcCablePv.setChecked(true);
                            rdAcCableXlpe.setChecked(false);
                        } else {
                            rdAcCablePv.setChecked(false);
                            rdAcCableXlpe.setChecked(true);
                        }
                        if (cableJsonObject.getString("is_installed").equals("1")) {
                            rdSystemInstalledYes.setChecked(true);
                            rdSystemInstalledNo.setChecked(false);
                        } else {
                            rdSystemInstalledYes.setChecked(false);
                            rdSystemInstalledNo.setChecked(true);
                        }
                        if (cableJsonObject.getString("is_per_specification").equals("1")) {
                            rdSpecificationYes.setChecked(true);
                            rdSpecificationNo.setChecked(false);
                        } else {
                            rdSpecificationYes.setChecked(false);
                            rdSpecificationNo.setChecked(true);
                        }

                        // The text fields are filled with the server's strings unchanged,
                        // including the optional second AC size and the remark.
                        edStringCableSize.setText(cableJsonObject.getString("string_cab_size"));
                        edAcCableSizes.setText(cableJsonObject.getString("string_ac_cab1"));
                        edAcCableSizes1.setText(cableJsonObject.getString("string_ac_cab2"));
                        edtCableRemark.setText(cableJsonObject.getString("note_tab9"));

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
