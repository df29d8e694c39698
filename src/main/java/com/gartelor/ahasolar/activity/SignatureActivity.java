/*
 * Captures a handwritten signature for one inspection, writes it as a JPEG in the app's external
 * pictures folder and uploads it as a multipart request on a background task. onCreate reads the
 * inspection id and title from the intent before building the views. Pressing submit saves the
 * bitmap and, when the network is up, starts the upload. The upload's JSON reply decides whether
 * the local file is removed and the screen closed.
 */
package com.gartelor.ahasolar.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.BaseActivity;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.evotarsolar.app.R;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureActivity extends BaseActivity implements View.OnClickListener {
    private SignaturePad signaturePad;
    private String title;
    /**
     * Returns the target file even when writing fails, since exceptions are only printed; the
     * caller then uploads whatever is on disk. The file is named after its argument, so saving
     * again for the same inspection replaces the earlier image.
     */
    private File saveBitmap(Bitmap bitmap, String name) {
        File folder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/saved_images/");
        if (!folder.exists()) {
            if (!folder.mkdir()) {
                folder.mkdir();
            }
        }

        // mkdirs also creates missing parent folders, which mkdir alone does not.
        folder.mkdirs();
        File file = new File(folder, name + ".jpg");
        if (file.exists()) {
            file.delete();
        }

        Log.e("sign",file.getPath());
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG has no alpha channel, so any transparency in the signature bitmap is not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }
    private String inspectionId = "0";
    private File signatureFile;

    public void initViews() {
        signaturePad = (SignaturePad) findViewById(R.id.signaturePad);
        TextView txtClear = (TextView) findViewById(R.id.txtClear);
        TextView txtSubmit = (TextView) findViewById(R.id.txtSubmit);
        TextView homeTitle = (TextView) findViewById(R.id.homeTitle);
        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);

        homeTitle.setText(title);
        txtClear.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtClear:
                signaturePad.clear();
                break;
            case R.id.txtSubmit:
                // An empty pad stops submission with a prompt, so no blank file is written or
                // sent.
                if (!signaturePad.isEmpty()) {
                    signatureFile = saveBitmap(signaturePad.getSignatureBitmap(), String.valueOf(inspectionId));
                    if (apiClient.isNetworkAvailable()) {
                        // The task reads its arguments by index: endpoint first, then inspection
                        // id, then the file path.
                        new UploadSignatureTask().execute(ApiConfig.ApiEndpoints.UPLOAD_SIGNATURE, inspectionId, signatureFile.getPath());
                    } else {
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.err_please_add_signature), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgBack:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        // title is read before initViews, which copies it into the header; inspectionId takes the
        // extra in place of the "0" default.
        inspectionId = getIntent().getStringExtra("inspectionId");
        title = getIntent().getStringExtra("title");
        initViews();
    }

    @Override
    protected void onPermissionsGranted() {

    }

    class UploadSignatureTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(SignatureActivity.this, "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The same params map is serialized to JSON and signed, and the signature travels with
            // the stored token in the request.
            ParamMap params = new ParamMap();
            params.putValue("inspection_id", strings[1]);
            params.putValue("upload_signature", strings[2]);
            return apiClient.
                    postMultipartWithFiles(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The dialog is dismissed before parsing so it closes even when the reply is not valid
            // JSON.
            progressDialog.dismiss();
            Log.i("UploadSignAsync", response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only a "type" of "ok" deletes the local copy and closes the screen; any other
                // type shows the server message and keeps the file for another try.
                if (jsonObject.getString("type").equals("ok")) {
                    if (signatureFile != null && signatureFile.exists()) {
                        signatureFile.delete();
                    }
                    DialogUtils.showMessage(SignatureActivity.this,
                            jsonObject.getString("msg"));
                    finish();
                } else {
                    DialogUtils.showMessage(SignatureActivity.this,
                            jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
