/*
 * Lets the user enter a one-time code, verify it with the server and move on to the screen that
 * matches where they came from. onCreate reads the "from" extra into fromScreen, and the back
 * handlers and the verification result both use it to pick the next activity: "profile" and
 * "login" lead to Login, "forgot" leads to ForgotPassword or NewPassword, and anything else,
 * including a missing extra, leads to Registration or a fresh login. Submitting starts
 * VerifyOtpTask, and the resend link, hidden for the first minute, starts ResendOtpTask. Both
 * tasks show the shared loadingDialog before running and dismiss it when the response arrives.
 */
package com.gartelor.ahasolar;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.BaseActivity;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.login.LoginTask;
import com.evotarsolar.app.R;

import org.json.JSONObject;

public class Otp extends BaseActivity {
    EditText otpInput;
    TextView resendText;
    Button submitButton;
    ImageView backButton;
    String otpValue = "";
    /**
     * Never null after onCreate, because a missing extra becomes the empty string, so the equals
     * checks in the handlers cannot throw.
     */
    String fromScreen = "";

    private boolean isInstaller = false;
    /**
     * Shows the resend link after 60000 ms, that is 60 seconds. The Handler binds to the looper of
     * the calling thread, which is the main thread when called from onCreate or onPostExecute, so
     * the view change runs on the UI thread.
     */
    private void startResendTimer() {
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        resendText.setVisibility(View.VISIBLE);
                    }
                }, 60000);
    }

    @Override
    public void onBackPressed() {
        // Both "profile" and "login" return to Login. An empty or unknown origin, as when
        // Registration opens this screen without extras, returns to Registration.
        if (fromScreen.equals("profile")) {
            intent = new Intent(context, Login.class);
        } else if (fromScreen.equals("forgot")) {
            intent = new Intent(context, ForgotPassword.class);
        }else if (fromScreen.equals("login")) {
            intent = new Intent(context, Login.class);
        } else {
            intent = new Intent(context, Registration.class);
        }
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        otpInput = (EditText) findViewById(R.id.edttxt_otp);
        resendText = (TextView) findViewById(R.id.txtResend);
        submitButton = (Button) findViewById(R.id.btn_submit);
        backButton = (ImageView) findViewById(R.id.otp_back);
        // Stays hidden until startResendTimer reveals it, so a new code can only be requested
        // after the wait.
        resendText.setVisibility(View.GONE);
        startResendTimer();
        if (getIntent() != null) {
            fromScreen = getIntent().getStringExtra("from");
            if (fromScreen == null) {
                fromScreen = "";
            }
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written as the string "false" on every submit, before any validation runs.
                prefs.setValue(context,"is_installer","false");
                otpValue = otpInput.getText().toString();
                if (!otpValue.equals("")) {
                    // Rejects codes shorter than four characters: "123" shows Please Enter Valid
                    // OTP while "1234" proceeds. Longer codes are accepted as typed.
                    if (otpValue.length() >= 4) {
                        if (apiClient.isNetworkAvailable()) {
                            // The code is saved under "otp" before the request is sent, so it
                            // stays in prefs even if verification fails.
                            prefs.setValue(context, "otp", otpValue);
                            // The endpoint comes first and the code second; VerifyOtpTask reads
                            // them as args[0] and args[1].
                            new VerifyOtpTask().execute(ApiConfig.ApiEndpoints.verifyOtp, otpValue);
                        } else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        otpInput.setError("Please Enter Valid OTP");
                    }
                } else {
                    otpInput.setError("Please Enter OTP");
                }
            }
        });

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (apiClient.isNetworkAvailable()) {
                    new ResendOtpTask().execute(ApiConfig.ApiEndpoints.resendOtp);
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same routing as onBackPressed, but without calling the superclass back handler.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromScreen.equals("profile")) {
                    intent = new Intent(context, Login.class);
                } else if (fromScreen.equals("forgot")) {
                    intent = new Intent(context, ForgotPassword.class);
                }else if (fromScreen.equals("login")) {
                    intent = new Intent(context, Login.class);
                } else {
                    intent = new Intent(context, Registration.class);
                }
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPermissionsGranted() {

    }

    /**
     * Resend Otp Task
     */
    class ResendOtpTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            // Posts to the server only when the flag is set; otherwise a stored response is used
            if (isInstaller){
                // A five-character random value is the only form field sent with a resend.
                String random = ApiClient.randomString(5);
                ParamMap postData = new ParamMap();
                postData.putValue("random", random);
                Log.e("ResendOtp :", "" + apiClient.toJson(postData));
                // The signature covers the JSON form of the same parameters, and the stored token
                // goes with the request.
                return apiClient.postForm(args[0], postData, apiClient.requestHelper.sign("" + apiClient.toJson(postData)),prefs.getValue(context,"token"));
            }else{
                return ahaSolarApi.resendOtp();
            }


        }

        @Override
        protected void onPostExecute(String s) {
            // Dismisses whichever dialog onPreExecute last stored in the shared loadingDialog
            // field.
            loadingDialog.dismiss();
            super.onPostExecute(s);
            Log.i("Resend Otp: ", s);
            try {
                JSONObject resendOtpObj = new JSONObject(s);
                // Only a "type" of "ok" counts as success; any other value just shows the server's
                // "msg".
                if (resendOtpObj.getString("type").equals("ok")) {
                    Toast.makeText(context, resendOtpObj.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                    // Hiding the link and restarting the timer enforces another 60-second wait
                    // before the next resend.
                    resendText.setVisibility(View.GONE);
                    startResendTimer();
                } else {
                    Toast.makeText(context, resendOtpObj.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Malformed JSON or a missing "type" or "msg" key ends up here and is only logged,
                // leaving the link as it was.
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
     * Sends the typed code with the stored email and, on success, continues to the next step
     * chosen by fromScreen.
     */
    class VerifyOtpTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            ParamMap postData = new ParamMap();
            // The code travels under the key "random", alongside the email that Registration saved
            // in prefs before opening this screen.
            postData.putValue("random", args[1]);
            postData.putValue("email", prefs.getValue(context, "email"));
            Log.e("Installer Leads :", "" + apiClient.toJson(postData));
            // The signature is computed from the JSON of postData at this point, so any field
            // added to postData must be added before this call.
            return apiClient.postForm(args[0], postData, apiClient.requestHelper.sign("" + apiClient.toJson(postData)),prefs.getValue(context,"token"));

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loadingDialog.dismiss();
            Log.i("Otp: ", s);
            try {
                JSONObject verifyOtpObj = new JSONObject(s);
                if (verifyOtpObj.getString("type").equals("ok")) {
                    // A separate dialog handed to LoginTask. This line does not show it.
                    LoadingDialog progressDialog = new LoadingDialog(context, "Please Wait...");

                    if (fromScreen.equals("profile")) {
                        intent = new Intent(context, Login.class);
                        startActivity(intent);
                        finish();
                    } else if (fromScreen.equals("forgot")) {
                        intent = new Intent(context, NewPassword.class);
                        startActivity(intent);
                        finish();
                    } else if (fromScreen.equals("login")) {
                        // Logs in again with the email and password stored in prefs, the same pair
                        // Registration saves before opening this screen.
                        new LoginTask(Otp.this, progressDialog, ahaSolarApi, prefs, false, false, false)
                                .execute(ApiConfig.ApiEndpoints.login, prefs.getValue(context, "email"), prefs.getValue(context, "pass"));
                    } else {
                        String email = prefs.getValue(context, "email");
                        String password = prefs.getValue(context, "pass");
                        System.out.println("email"+email);
                        new LoginTask(Otp.this, progressDialog, ahaSolarApi, prefs, false, false, false)
                                .execute(ApiConfig.ApiEndpoints.login, email,password);
                    }

                } else {
                    // On failure the user stays on this screen with the server's message and can
                    // retry or resend.
                    Toast.makeText(context, verifyOtpObj.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A malformed response is only logged, so the screen stays as it was with no
                // navigation.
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
}
