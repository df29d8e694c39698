/*
 * Runs a two-step phone login. The first panel takes a mobile number, sends an OTP request through
 * LoginTask and, on success, swaps to the OTP panel and starts a 60-second resend countdown.
 * Digits typed into the single OTP field are mirrored into six display boxes by OtpTextWatcher
 * through updateOtpBoxes. Verifying posts the number and code; on success it stores the login
 * method and number in prefs and closes the screen. The resend label doubles as the countdown
 * display and the resend button. It only acts when its text equals the resend string, which the
 * timer restores when it finishes.
 */
package com.gartelor.ahasolar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.gartelor.ahasolar.Login;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.BaseActivity;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.listener.LoginListener;
import com.gartelor.ahasolar.login.LoginTask;
import com.evotarsolar.app.R;

public class LoginUsingOTP extends BaseActivity implements View.OnClickListener {
    /**
     * The trimmed number from the last Send click; verify and resend reuse it, so Send must
     * succeed first.
     */
    String mobile = "";
    String otp = "";
    EditText mobileInput;
    Button sendOtpButton;
    Button verifyOtpButton;
    TextView resendText;

    AppCompatEditText otpInput;
    EditText otpBox1, otpBox2, otpBox3, otpBox4, otpBox5, otpBox6;
    LinearLayout mobileLayout, otpLayout;
    TextView mobileNumberText;
    /**
     * Holds the most recently started countdown so a back press can cancel it; it is null until
     * the first OTP is sent.
     */
    CountDownTimer resendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_using_o_t_p);
        otpInput = findViewById(R.id.edtOtp);
        otpBox1 = findViewById(R.id.edtOtp1);
        otpBox2 = findViewById(R.id.edtOtp2);
        otpBox3 = findViewById(R.id.edtOtp3);
        otpBox4 = findViewById(R.id.edtOtp4);
        otpBox5 = findViewById(R.id.edtOtp5);
        otpBox6 = findViewById(R.id.edtOtp6);
        mobileInput = findViewById(R.id.etMobileNumber);
        mobileNumberText = findViewById(R.id.txtMobileNumber);
        resendText = findViewById(R.id.txtResend);
        mobileLayout = findViewById(R.id.llMobileNumberOtp);
        otpLayout = findViewById(R.id.llOtpLayout);
        sendOtpButton = findViewById(R.id.btnSendOtp);
        verifyOtpButton = findViewById(R.id.btnVerifyOtp);
        otpInput.addTextChangedListener(new OtpTextWatcher(otpInput));
        // Block the copy/paste action menu on the OTP field
        otpInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false here cancels the selection action mode, so no cut, copy or paste
                // menu appears.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        sendOtpButton.setOnClickListener(this);
        resendText.setOnClickListener(this);
        verifyOtpButton.setOnClickListener(this);
    }

    /**
     * The count is the number of trimmed characters. Boxes 1 through count get a character and the
     * filled background, and the rest are cleared. For "123", count is 3, so boxes 1 to 3 show 1,
     * 2 and 3 and boxes 4 to 6 are empty. A count above 6 matches no case and leaves the boxes
     * unchanged.
     */
    private void updateOtpBoxes(int count, String otp) {
        switch (count) {
            case 0:
                otpBox1.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox2.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox3.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox4.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox5.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox6.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox1.setText("");
                otpBox2.setText("");
                otpBox3.setText("");
                otpBox4.setText("");
                otpBox5.setText("");
                otpBox6.setText("");
                break;
            case 1:
                // The characters come from the same trimmed string the count was taken from, so
                // the indexes below stay within the array.
                char[] chars1 = otp.trim().toCharArray();
                otpBox1.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox2.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox3.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox4.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox5.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox6.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox1.setText("" + chars1[0]);
                otpBox2.setText("");
                otpBox3.setText("");
                otpBox4.setText("");
                otpBox5.setText("");
                otpBox6.setText("");
                break;
            case 2:
                char[] chars2 = otp.trim().toCharArray();
                otpBox1.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox2.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox3.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox4.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox5.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox6.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox1.setText("" + chars2[0]);
                otpBox2.setText("" + chars2[1]);
                otpBox3.setText("");
                otpBox4.setText("");
                otpBox5.setText("");
                otpBox6.setText("");
                break;
            case 3:
                char[] chars3 = otp.trim().toCharArray();
                otpBox1.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox2.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox3.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox4.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox5.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox6.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox1.setText("" + chars3[0]);
                otpBox2.setText("" + chars3[1]);
                otpBox3.setText("" + chars3[2]);
                otpBox4.setText("");
                otpBox5.setText("");
                otpBox6.setText("");
                break;
            case 4:
                char[] chars4 = otp.trim().toCharArray();
                otpBox1.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox2.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox3.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox4.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox5.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox6.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox1.setText("" + chars4[0]);
                otpBox2.setText("" + chars4[1]);
                otpBox3.setText("" + chars4[2]);
                otpBox4.setText("" + chars4[3]);
                otpBox5.setText("");
                otpBox6.setText("");
                break;
            case 5:
                char[] chars5 = otp.trim().toCharArray();
                otpBox1.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox2.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox3.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox4.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox5.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox6.setBackgroundResource(R.drawable.bg_otp_empty);
                otpBox1.setText("" + chars5[0]);
                otpBox2.setText("" + chars5[1]);
                otpBox3.setText("" + chars5[2]);
                otpBox4.setText("" + chars5[3]);
                otpBox5.setText("" + chars5[4]);
                otpBox6.setText("");
                break;
            case 6:
                char[] chars6 = otp.trim().toCharArray();
                otpBox1.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox2.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox3.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox4.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox5.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox6.setBackgroundResource(R.drawable.bg_otp_fill);
                otpBox1.setText("" + chars6[0]);
                otpBox2.setText("" + chars6[1]);
                otpBox3.setText("" + chars6[2]);
                otpBox4.setText("" + chars6[3]);
                otpBox5.setText("" + chars6[4]);
                otpBox6.setText("" + chars6[5]);
                break;
        }
    }

    @Override
    protected void onPermissionsGranted() {

    }

    @Override
    public void onClick(View view) {
        // Each branch builds its own dialog and task. Send and resend pass the flags (true, false,
        // false) and verify passes (false, true, false), all against the same otpEndpoint.
        LoadingDialog loadingDialog;
        LoginTask loginTask;
        switch (view.getId()) {
            case R.id.btnSendOtp:
                mobile = mobileInput.getText().toString().trim();
                if (mobile.isEmpty()) {
                    showFieldError(mobileInput, getResources().getString(R.string.enter_mobile_no));
                } else if (mobile.length() < 10) {
                    showFieldError(mobileInput, getResources().getString(R.string.please_enter_valid_mobile_number));
                } else {
                    loadingDialog = new LoadingDialog(this, "Please Wait...");
                    loginTask = new LoginTask(this, loadingDialog, ahaSolarApi, prefs, true, false, false);
                    loginTask.setListener(new LoginListener() {
                        @Override
                        public void onLoginResult(boolean success, String message) {
                            if (success) {
                                // The number is echoed on the OTP panel so the user sees where the
                                // code went.
                                mobileNumberText.setText(mobile);
                                mobileLayout.setVisibility(View.GONE);
                                otpLayout.setVisibility(View.VISIBLE);
                                startResendTimer();
                            }
                            // The server message is shown whether or not the send succeeded.
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                    loginTask.execute(ApiConfig.ApiEndpoints.otpEndpoint, mobile);
                }
                break;
            case R.id.btnVerifyOtp:
                otp = otpInput.getText().toString().trim();
                // A length under 6 already covers the empty case; any length of 6 or more passes.
                if (otp.isEmpty() || otp.length() < 6) {
                    Toast.makeText(this, getResources().getString(R.string.please_enter_your_otp_pin), Toast.LENGTH_SHORT).show();
                } else {
                    loadingDialog = new LoadingDialog(this, "Please Wait...");
                    loginTask = new LoginTask(this, loadingDialog, ahaSolarApi, prefs, false, true, false);
                    loginTask.setListener(new LoginListener() {
                        @Override
                        public void onLoginResult(boolean success, String message) {
                            if (success) {
                                // These two prefs keys record that the session came from mobile
                                // OTP login and with which number.
                                prefs.setValue(context, "login_with", "login_with_mobile");
                                prefs.setValue(context, "mobile", mobile);
                                focusAndShowKeyboard(otpBox1);
                                finish();
                            } else {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The third argument, the OTP, is what sets this request apart from the send
                    // request on the same endpoint.
                    loginTask.execute(ApiConfig.ApiEndpoints.otpEndpoint, mobile, otp);
                }
                break;
            case R.id.txtResend:
                // While the countdown runs, the label reads mm:ss and never equals the resend
                // string, so taps are ignored until onFinish resets it.
                if (resendText.getText().toString().trim().equals(getResources().getString(R.string.resend))) {
                    loadingDialog = new LoadingDialog(this, "Please Wait...");
                    loginTask = new LoginTask(this, loadingDialog, ahaSolarApi, prefs, true, false, false);
                    loginTask.setListener(new LoginListener() {
                        @Override
                        public void onLoginResult(boolean success, String message) {
                            if (success) {
                                startResendTimer();
                            }
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                    loginTask.execute(ApiConfig.ApiEndpoints.otpEndpoint, mobile);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // From the number panel, back leaves this screen and opens Login. From the OTP panel, it
        // cancels the countdown and returns to the number panel without leaving.
        if (mobileLayout.getVisibility() == View.VISIBLE) {
            finish();
            startActivity(new Intent(this, Login.class));
        } else {
            if (resendTimer!=null){
                resendTimer.cancel();
            }
            mobileLayout.setVisibility(View.VISIBLE);
            otpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Switches on the watched view's id; only edtOtp is handled, and any other field is ignored.
     */
    private class OtpTextWatcher implements TextWatcher {
        private EditText editText;

        OtpTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (editText.getId()) {
                case R.id.edtOtp:
                    // Null or empty text resets all six boxes; otherwise the trimmed length
                    // chooses how many boxes to fill.
                    if (editable != null && !editable.toString().isEmpty())
                        updateOtpBoxes(editable.toString().trim().length(), editable.toString());
                    else
                        updateOtpBoxes(0, "");
                    break;
            }
        }
    }

    private void startResendTimer() {
        // Counts down 60,000 ms and ticks about once per second.
        resendTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For 59,000 ms remaining: seconds = 59, minutes = 0, so the label reads "00:59".
                int seconds = (int) (millisUntilFinished);
                seconds = seconds / 1000;
                int minutes = seconds / 60;
                seconds = seconds % 60;
                String timerText = String.format("%02d", minutes) + ':' +
                        String.format("%02d", seconds);
                resendText.setText(timerText);
            }

            @Override
            public void onFinish() {
                // Putting the resend string back is what lets the txtResend click send a new OTP.
                resendText.setText(getResources().getString(R.string.resend));
            }
        }.start();
    }
}
