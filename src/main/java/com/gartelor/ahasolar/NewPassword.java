/*
 * Lets a user choose a new password and then logs them in with it; back returns to a new Otp
 * screen. The continue listener validates the two fields, stores the new password under "new_pass"
 * and starts SetPasswordTask. On an "ok" reply, its onPostExecute saves the password, the
 * installer flag and the login mode to prefs. It then starts LoginTask with the email saved
 * earlier by ForgotPassword or Login and the new password. Any other reply shows the server's
 * message, and a parse failure shows the generic server error.
 */
package com.gartelor.ahasolar;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.BaseActivity;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.login.LoginTask;
import com.evotarsolar.app.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewPassword extends BaseActivity {

    EditText newPasswordInput, confirmPasswordInput;
    Button continueButton;
    /**
     * Private and never reassigned in this class, so doInBackground always returns
     * ahaSolarApi.setNewPassword().
     */
    private boolean useServer = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back opens a new Otp screen instead of relying on whatever is below in the stack.
        intent = new Intent(context, Otp.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPermissionsGranted() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_password);

        newPasswordInput = findViewById(R.id.edttxtNewPassword);
        confirmPasswordInput = findViewById(R.id.edttxtConfirmPassword);
        continueButton = findViewById(R.id.btnContinue);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing further runs unless validate_password returns true for the pair of
                // fields.
                if (inputValidator.validate_password(newPasswordInput, confirmPasswordInput)) {
                    if (apiClient.isNetworkAvailable()) {
                        prefs.setValue(context, "new_pass", newPasswordInput.getText().toString());

                        // Index 0 is the endpoint and index 1 the new password, which is how
                        // doInBackground reads them.
                        new SetPasswordTask().execute(ApiConfig.ApiEndpoints.SET_PASSWORD, newPasswordInput.getText().toString());
                    } else {
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    class SetPasswordTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Without the server the stored response is returned instead
            if (useServer) {
                ArrayList<String> postParamNames = new ArrayList<>();
                ArrayList<String> postParamValues = new ArrayList<>();

                postParamNames.clear();
                postParamValues.clear();
                postParamNames.add("new_pass");
                postParamValues.add(strings[1]);


                ParamMap params = new ParamMap();
                params.put("new_pass", strings[1]);
                String endpoint = strings[0];

                // The signature is computed over the JSON of params, so every parameter must be
                // added before this line.
                String hash = apiClient.requestHelper.sign("" + apiClient.toJson(params));
                String token = prefs.getValue(context, "token");

                return apiClient.postForm(endpoint, params, hash, token);
            } else {
                return ahaSolarApi.setNewPassword();
            }
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            Log.i("New Password: ", data);
            // The dialog shown in onPreExecute is closed before parsing, so it goes away even when
            // parsing fails.
            loadingDialog.dismiss();

            try {
                // A separate dialog, local to this method, is created for the follow-up LoginTask.
                LoadingDialog loadingDialog = new LoadingDialog(context, "Please Wait...");
                JSONObject jsonObject = new JSONObject(data);

                String type = jsonObject.getString("type");
                if (type.equals("ok")) {
                    prefs.setValue(context, "pass", newPasswordInput.getText().toString());
                    // get(...).toString() turns a JSON boolean true into the string "true" that
                    // the check below compares against. A missing key throws and ends in the
                    // catch.
                    prefs.setValue(context, "is_installer", jsonObject.get("is_installer").toString());
                    prefs.setValue(context, "login_with", "login_with_email");

                    // Both branches start a LoginTask with the email stored by the earlier screen
                    // and the new password just saved under "pass".
                    if (!prefs.getValue(context, "is_installer").equals("true")) {
                        Log.e("email", "" + prefs.getValue(context, "email"));
                        prefs.setValue(context, "login_with", "login_with_email");
                        (new LoginTask(NewPassword.this, loadingDialog, ahaSolarApi, prefs, false, false, false)).execute(ApiConfig.ApiEndpoints.LOGIN
                                , prefs.getValue(context, "email")
                                , prefs.getValue(context, "pass")
                        );
                    } else {
                        Log.e("email", "" + prefs.getValue(context, "email"));
                        (new LoginTask(NewPassword.this, loadingDialog, ahaSolarApi, prefs, false, false, false)).execute(ApiConfig.ApiEndpoints.LOGIN
                                , prefs.getValue(context, "email")
                                , prefs.getValue(context, "pass")
                        );
                    }
                } else {
                    // The typed passwords are left in place, so the user can retry without
                    // re-entering them.
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerError(getApplicationContext());
            }
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = new LoadingDialog(context, "Please Wait...");
            loadingDialog.show();
            super.onPreExecute();
        }
    }
}
