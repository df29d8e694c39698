/*
 * Collects an email address, sends a password-reset request in a background task and, on an "ok"
 * reply, moves on to the Otp screen with a "from" extra of "forgot". The submit listener checks
 * the input and the network, then starts ResetRequestTask. Its onPreExecute shows a loading
 * dialog, doInBackground produces a JSON string, and onPostExecute parses it, dismisses the dialog
 * and routes. The address is kept in shared prefs under "email", which NewPassword later reads for
 * its automatic login.
 */
package com.gartelor.ahasolar;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.BaseActivity;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.evotarsolar.app.R;

import org.json.JSONObject;

public class ForgotPassword extends BaseActivity {

    EditText emailInput;
    Button submitButton;
    ImageView backButton;
    String email = "";
    /**
     * Private and never reassigned in this class, so doInBackground always returns
     * ahaSolarApi.forgotPassword() instead of posting to the endpoint.
     */
    private boolean useServer = false;

    @Override
    public void onBackPressed() {
        // Login finishes itself when it opens this screen, so after the default back handling a
        // fresh Login is started and this activity is closed.
        super.onBackPressed();
        intent = new Intent(context, Login.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPermissionsGranted() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        emailInput = findViewById(R.id.edttxt_fpemail);
        submitButton = findViewById(R.id.btn_fp);
        backButton = findViewById(R.id.fp_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = emailInput.getText().toString();

                // Only an exactly empty string is rejected; an address made only of spaces is
                // still sent.
                if (!email.equals("")) {
                    // Stored before the request, so the address is in prefs even if the reply
                    // later fails.
                    prefs.setValue(context, "email", email);
                    if (apiClient.isNetworkAvailable()) {
                        // The arguments are positional: index 0 is the endpoint and index 1 the
                        // email, which is how doInBackground reads them.
                        new ResetRequestTask().execute(ApiConfig.ApiEndpoints.FORGOT_PASSWORD, email);
                    } else {
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    emailInput.setError("Please Enter Email");
                }
            }
        });
    }

    class ResetRequestTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Without the server the stored response is returned instead
            if (useServer) {
                ParamMap params = new ParamMap();
                params.put("email", strings[1]);
                Log.e("ForgotPassword :", "" + apiClient.toJson(params));
                String endpoint = strings[0];

                // The signature covers the same JSON text that was logged, so params must be
                // complete before signing.
                String hash = apiClient.requestHelper.sign("" + apiClient.toJson(params));
                String token = prefs.getValue(context, "token");

                return apiClient.postForm(endpoint, params, hash, token);
            } else {
                return ahaSolarApi.forgotPassword();
            }
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);

            Log.i("Forgot Password: ", data);

            try {
                JSONObject jsonObject = new JSONObject(data);

                // getString throws when "type" is missing, which drops into the catch and shows
                // the server error.
                String type = jsonObject.getString("type");
                if (type.equals("ok")) {
                    prefs.setValue(context, "email", emailInput.getText().toString());
                    intent = new Intent(context, Otp.class);
                    // The "from" extra is set to "forgot" for Otp to read.
                    intent.putExtra("from", "forgot");
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(context, jsonObject.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                    // Clears the field after a rejected request, so the next attempt starts empty.
                    emailInput.setText("");
                }

                loadingDialog.dismiss();
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerError(getApplicationContext());
                loadingDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // request.
            loadingDialog = new LoadingDialog(context, "Please Wait...");
            loadingDialog.show();
            super.onPreExecute();
        }
    }
}
