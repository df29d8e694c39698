/*
 * Shows the email and password sign-in screen and routes to registration, password reset or
 * mobile-number login. Views and listeners are wired in initViews, which runs either straight from
 * onCreate or later from onPermissionsGranted, depending on what checkAndRequestPermissions
 * returns. A valid tap on the login button saves the email, the password and the "login_with" mode
 * in shared prefs, then hands the credentials to LoginTask with a loading dialog. Each navigation
 * away finishes this activity first, which is why ForgotPassword starts Login again on back.
 */
package com.gartelor.ahasolar;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gartelor.ahasolar.Views.ButtonRRegular;
import com.gartelor.ahasolar.Views.EditTextRRegular;
import com.gartelor.ahasolar.Views.TextViewRRegular;
import com.gartelor.ahasolar.activity.LoginUsingOTP;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.BaseActivity;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.login.LoginTask;
import com.evotarsolar.app.R;

public class Login extends BaseActivity implements View.OnClickListener {

    TextView registrationText, showPasswordText, forgotPasswordText;
    ButtonRRegular loginButton, mobileLoginButton, changeUrlButton;
    TextViewRRegular urlText;
    EditTextRRegular emailInput, passwordInput;
    RelativeLayout topLayout;

    String enteredEmail = "", enteredPassword = "";
    /**
     * Flipped by the show-password toggle; true means the next tap on the toggle unmasks the
     * field.
     */
    boolean passwordHidden = true;

    @Override
    protected void onPermissionsGranted() {
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // When this returns true, the views are set up at once. Otherwise initViews waits for
        // onPermissionsGranted, so no listener exists until the permission request is handled.
        boolean isPermissionNecessary = checkAndRequestPermissions();
        if (isPermissionNecessary) {
            initViews();
        }
    }

    private void initViews() {
        emailInput = findViewById(R.id.edttxt_lgemail);
        passwordInput = findViewById(R.id.edttxt_lgpswd);
        loginButton = findViewById(R.id.btn_lglogin);
        changeUrlButton = findViewById(R.id.btnChangeURL);
        mobileLoginButton = findViewById(R.id.btnLoginUsingMobile);

        registrationText = findViewById(R.id.txtRegistration);
        forgotPasswordText = findViewById(R.id.textview_forget_password);
        showPasswordText = (TextView) findViewById(R.id.edttxt_show_pass);

        urlText = findViewById(R.id.tvURL);
        // The URL text and the change-URL button are hidden on every start of the screen.
        urlText.setVisibility(View.GONE);
        changeUrlButton.setVisibility(View.GONE);

        topLayout = findViewById(R.id.rlTop);

        mobileLoginButton.setOnClickListener(this);
        changeUrlButton.setOnClickListener(this);

        // Loads the background image whose source is stored under "loginBagroundImage". The
        // drawable is applied only on API 16 and above, where setBackground exists.
        Glide.with(this).load(prefs.getValue(context, "loginBagroundImage")).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    topLayout.setBackground(resource);
                }
            }
        });

        focusAndShowKeyboard(emailInput);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredEmail = emailInput.getText().toString();
                enteredPassword = passwordInput.getText().toString();
                // Both fields must be non-empty, and input made only of whitespace counts as
                // filled.
                if (!enteredEmail.equals("") && !enteredPassword.equals("")) {

                    if (apiClient.isNetworkAvailable()) {
                        LoadingDialog progress = new LoadingDialog(context, "Please Wait...");

                        // The credentials and the login mode are written to prefs before the
                        // network call, so they are present whatever the outcome.
                        prefs.setValue(context, "email", emailInput.getText().toString());
                        prefs.setValue(context, "pass", passwordInput.getText().toString());
                        prefs.setValue(context, "login_with", "login_with_email");

                        // Arguments are passed as endpoint, email and password in that order, the
                        // same pattern NewPassword uses with its stored values.
                        LoginTask loginTask = new LoginTask(Login.this, progress, ahaSolarApi, prefs, false, false, false);
                        loginTask.execute(ApiConfig.ApiEndpoints.LOGIN, emailInput.getText().toString(), passwordInput.getText().toString());
                    } else {
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Only one error is shown at a time. With both fields empty, for example ""
                    // and "", only the email field is flagged; the password error appears once an
                    // email is entered.
                    if (enteredEmail.equals("")) {
                        emailInput.setError("Please Enter Email");
                    } else if (enteredPassword.equals("")) {
                        passwordInput.setError("Please Enter Password");
                    }
                }
            }
        });

        registrationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, Registration.class);
                startActivity(intent);
                finish();
            }
        });

        showPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the field is empty, so passwordHidden never changes for
                // an empty box.
                if (!passwordInput.getText().toString().equalsIgnoreCase("")) {
                    // Example: with text present and passwordHidden true, a tap switches to plain
                    // text and sets it false; the next tap masks the text again and sets it true.
                    if (passwordHidden) {
                        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        passwordHidden = false;
                    } else {
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        passwordHidden = true;
                    }
                }
            }
        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, ForgotPassword.class);
                startActivity(intent);
                finish();
            }
        });

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the keyboard reuses the login button's handler, so validation
                // and the network check are the same. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginButton.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the views registered with this listener reach here, which are the mobile-login and
        // change-URL buttons.
        switch (view.getId()) {
            case R.id.btnLoginUsingMobile:
                // Finishing before starting LoginUsingOTP removes Login from the back stack.
                finish();
                startActivity(new Intent(this, LoginUsingOTP.class));
                break;
            case R.id.btnChangeURL:
                break;
        }
    }

}
