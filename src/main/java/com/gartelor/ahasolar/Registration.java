/*
 * Collects a new user's name, email, password, mobile number and state, checks them on the device
 * and submits them to the register endpoint. onCreate wires the widgets and, when a network is
 * available, starts StateListTask, whose result fills the state spinner through StateAdapter and
 * the parallel stateNames and stateIds lists. Picking a state stores its name and id, and the
 * register button accepts the form only once a real state id is set, so the list must have loaded
 * first. On success RegisterTask opens Otp with no "from" extra, and Otp then logs in with the
 * email and password this screen saved to prefs.
 */
package com.gartelor.ahasolar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.AppLogger;
import com.gartelor.ahasolar.config.BaseActivity;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.evotarsolar.app.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Registration extends BaseActivity {
    EditText nameInput, emailInput, passwordInput, phoneInput;
    TextView showPasswordToggle;
    Button registerButton;
    CheckBox termsCheck;
    TextView termsLink;
    TextView stateText;
    Spinner stateSpinner;
    LinearLayout stateLayout;
    private boolean useAltInflater = false;
    /**
     * Values copied from the inputs when register is pressed. stateName and stateId are set by the
     * spinner instead.
     */
    String name = "", email = "", password = "", mobile = "", stateName = "",
            stateId = "", selectedState = "";
    /**
     * Parallel lists: index i of stateNames names the state whose id is at index i of stateIds,
     * and index 0 holds the "Select State" placeholder with an empty id.
     */
    ArrayList<String> stateNames = new ArrayList<>();
    ArrayList<String> stateIds = new ArrayList<>();
    boolean passwordHidden = true;
    private String className = Registration.class.getName();
    /**
     * Set to true by the register button before RegisterTask runs, and read by RegisterTask to
     * decide how it fetches its response.
     */
    private boolean submitted=false;
    ImageView backImage;
    RelativeLayout topLayout;



    /**
     * Accepts only ASCII letters and spaces, with at least one character: "Ann Lee" passes, while
     * "Ann3" or "José" fails. The pattern is compiled again on each call.
     */
    public boolean isValidName(String name) {
        String NAME_PATTERN = "^[a-zA-Z ]+$";
        Pattern pattern = Pattern.compile(NAME_PATTERN);
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    /**
     * Always returns to Login, whatever screen opened this one.
     */
    @Override
    public void onBackPressed() {
        intent = new Intent(context, Login.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Keeps the keyboard closed when the form first appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitle(getString(R.string.title_activity_registration));
        }
        nameInput = (EditText) findViewById(R.id.edttxt_fullname);
        emailInput = (EditText) findViewById(R.id.edttxt_email);
        passwordInput = (EditText) findViewById(R.id.edttxt_password);
        phoneInput = (EditText) findViewById(R.id.edttxt_phoneno);
        showPasswordToggle = (TextView) findViewById(R.id.edttxt_show_pass);
        registerButton = (Button) findViewById(R.id.btnRegister);
        backImage = (ImageView) findViewById(R.id.img_regback);
        termsCheck = (CheckBox) findViewById(R.id.chkTerms);
        termsLink = (TextView) findViewById(R.id.txtTermsLink);
        stateText = (TextView) findViewById(R.id.tv_state_select);
        stateSpinner = (Spinner) findViewById(R.id.dropdown_state_regisrter);
        stateLayout = (LinearLayout) findViewById(R.id.ll_spinner_state);
        topLayout = (RelativeLayout) findViewById(R.id.rlTop);
        // Loads the image whose location is stored under "loginBagroundImage" and sets it as the
        // top layout's background once it is ready.
        Glide.with(this)
                .load(prefs.getValue(context,"loginBagroundImage"))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        // setBackground exists only from API 16, so older devices keep the
                        // layout's default background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            topLayout.setBackground(drawable);
                        }

                    }

                });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Clears any error left by a failed submit as soon as the name is edited.
                nameInput.setError(null);

            }
        });


        showPasswordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the password field is empty.
                if (!passwordInput.getText().toString().equalsIgnoreCase("")) {
                    // Starting from true, the first tap applies PasswordTransformationMethod,
                    // which masks the text, and the next applies HideReturnsTransformationMethod,
                    // which shows it, alternating after that.
                    if (passwordHidden) {
                        passwordInput.setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                        passwordHidden = false;

                    } else {
                        passwordInput.setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
                        passwordHidden = true;

                    }
                }
            }
        });
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lets the whole row open the spinner's dropdown, not just the spinner itself.
                stateSpinner.performClick();
            }
        });
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a selection with no ids loaded, where stateIds.get(position)
                // would throw.
                if (stateIds.size() != 0) {
                    stateName = parent.getItemAtPosition(position).toString();
                    stateText.setText(stateName);
                    // The name is read back from the view and trimmed before it is saved to prefs.
                    stateName = stateText.getText().toString().trim();
                    prefs.setValue(context,"state",stateName);
                    // position indexes stateIds directly because both lists share one index order.
                    // Picking the placeholder at 0 sets stateId to "", which later blocks
                    // registration.
                    stateId = stateIds.get(position);
                    prefs.setValue(context,"state_id",stateId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the keyboard of the last field submits the form; returning true
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                   registerButton.performClick();
                    return true;
                }
                return false;
            }
        });

        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Registration.this, TermsCondition.class);
                startActivity(i);


            }
        });
        // The state list is requested once per creation of the activity. Without a network the
        // spinner stays empty and registration cannot pass the state check.
        if (apiClient.isNetworkAvailable()) {
            new StateListTask().execute(ApiConfig.ApiEndpoints.stateList);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitted = true;
                name = nameInput.getText().toString();
                email = emailInput.getText().toString();
                password = passwordInput.getText().toString();
                mobile = phoneInput.getText().toString();
                // The visible state text is kept separately and saved as "state" only after
                // registration succeeds.
                selectedState = stateText.getText().toString();
                // Checks run in a fixed order and stop at the first failure: empty name, empty
                // email, empty or short password, empty mobile, name pattern, mobile length,
                // state, terms, then network. With name and email filled, a password of "12345"
                // stops at the length check before the mobile number is looked at.
                if (!name.equals("")) {
                    if (!email.equals("")) {
                        if (!password.equals("")) {
                            if (password.length() >= 6) {
                                if (!mobile.equals("")) {
                                    if (isValidName(name)) {
                                        // Only the length is checked here: "98765" fails, while
                                        // any ten characters pass.
                                        if (mobile.length() == 10) {
                                            if (!stateId.isEmpty()) {
                                                if (termsCheck.isChecked()) {
                                                    if (apiClient.isNetworkAvailable()) {
                                                        // Saved before the request so that Otp can read
                                                        // "email" and "pass" to verify and log in
                                                        // afterwards.
                                                        prefs.setValue(context, "name", name);
                                                        prefs.setValue(context, "email", email);
                                                        prefs.setValue(context, "mobile", mobile);
                                                        prefs.setValue(context, "pass", password);
                                                        // The argument order is endpoint, name, email,
                                                        // mobile, password, state id, and RegisterTask reads
                                                        // args[0] to args[5] in that order.
                                                        new RegisterTask().execute(ApiConfig.ApiEndpoints.register, name, email, mobile,
                                                                password,stateId);
                                                    } else {
                                                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(context, "Please accept Terms & Conditions", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(context,
                                                        getResources().getString(R.string.please_select_state), Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            phoneInput.setError("Please Enter 10 Digit Mobile Number");
                                        }
                                    } else {
                                        nameInput.setError("Please Enter Valid Name");
                                    }
                                } else {
                                    phoneInput.setError("Please Enter Mobile Number");
                                }
                            } else {
                                passwordInput.setError("Minimum 6 Charactors Required");
                            }
                        } else {
                            passwordInput.setError("Please Enter Password");
                        }
                    } else {
                        emailInput.setError("Please Enter Email");
                    }
                } else {
                    nameInput.setError("Please Enter Full Name");
                }
            }
        });
    }

    @Override
    protected void onPermissionsGranted() {

    }

    /**
     * Get State List Task
     */
    class StateListTask extends AsyncTask<String, String, String> {
        /**
         * This task keeps its own dialog, unlike RegisterTask, which uses the shared loadingDialog
         * field.
         */
        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... args) {
            return ahaSolarApi.getStateList();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.i("Get State List: ", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                stateNames = new ArrayList<String>();
                if (jsonObject.getString("type").equals("ok")) {
                    JSONArray stateListArray = new JSONArray(jsonObject.getString("data"));
                    // The placeholder goes first in both lists to keep their indexes aligned, so
                    // state i of the response sits at position i+1. Three states give lists of
                    // four, with the real states at positions 1 to 3.
                    stateNames.add("Select State");
                    stateIds.add("");
                    for (int i = 0; i < stateListArray.length(); i++) {
                        JSONObject stateObj = stateListArray.getJSONObject(i);
                        stateNames.add(stateObj.getString("statename"));
                        stateIds.add(stateObj.getString("id"));
                    }
                    stateSpinner.setAdapter(new StateAdapter(context, stateNames));
                    if (!stateSpinner.equals("")) {
                        // Reselects the entry whose name matches stateName, ignoring case, so an
                        // earlier choice is kept. An empty stateName matches nothing and the
                        // selection stays on the placeholder.
                        for (int i = 0; i < stateNames.size(); i++) {
                            if (stateName.equalsIgnoreCase(stateNames.get(i))) {
                                stateSpinner.setSelection(i);
                            }
                        }
                    }
                } else {
                    // Any type other than "ok" shows the server message and leaves the spinner
                    // without an adapter.
                    Toast.makeText(context, jsonObject.getString("msg").toString(),
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Parse errors or missing keys are logged and reported through showServerError.
                Log.e("Error:", "" + e);
                showServerError(context);
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new LoadingDialog(context, "Please Wait...");
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Renders the state names for the spinner. The context argument is not kept; rows come from
     * the activity's layout inflater.
     */
    public class StateAdapter extends BaseAdapter {
        ArrayList<String> addressList;

        public StateAdapter(Context context, ArrayList<String> addressList) {
            this.addressList = addressList;
        }

        @Override
        public int getCount() {
            return addressList.size();
        }

        @Override
        public Object getItem(int position) {
            return addressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, and the selection code works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String address = addressList.get(position);
            LayoutInflater inflater;
            if (!useAltInflater)
                inflater = getLayoutInflater();
            else
                inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.spinner_row, parent, false);

            TextView label = (TextView) row.findViewById(R.id.textview_row_label);
            // The placeholder at position 0 is drawn in bold, and real states in the default
            // typeface.
            if (position == 0) {
                label.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                label.setTypeface(Typeface.DEFAULT);
            }
            View view1 = row.findViewById(R.id.view1);
            // The divider view1 is hidden only on the last row. Because rows are never reused,
            // every other row keeps it visible.
            if (position == (addressList.size() - 1)) {
                view1.setVisibility(View.GONE);
            }
            label.setText(address);
            return row;
        }
    }

    /**
     * Register Task
     */
    class RegisterTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            // Posts to the server only after the register button was pressed; otherwise a stored response is used
            if (submitted){
                ParamMap postData=new ParamMap();
                postData.putValue("name", args[1]);
                postData.putValue("email", args[2]);
                postData.putValue("mobile", args[3]);
                postData.putValue("pass", args[4]);
                postData.putValue("state", args[5]);
                // The signature covers the JSON of all five fields, so a field added to postData
                // must come before this call.
                return apiClient.postForm(args[0], postData, apiClient.requestHelper.sign("" + apiClient.toJson(postData)),prefs.getValue(context,"token"));
            }else{
                return ahaSolarApi.register();
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismisses the shared loadingDialog that onPreExecute created.
            loadingDialog.dismiss();
            // The raw response is logged with this class's name in front.
            AppLogger.log(className + " " + s);

            try {
                JSONObject register = new JSONObject(s);
                if (register.getString("type").equals("ok")) {

                    // Overwrites the "state" value the spinner saved with the text shown in
                    // stateText when register was pressed.
                    prefs.setValue(context, "state", selectedState);
                    // No "from" extra is added, so Otp treats the origin as Registration: its back
                    // navigation returns here, and a verified code triggers a login with the saved
                    // email and password.
                    intent = new Intent(context, Otp.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(context, register.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                // Malformed JSON or a missing "type" or "msg" key is logged and reported through
                // showServerError, and the user stays on the form.
                showServerError(getApplicationContext());
            }
        }

        @Override
        protected void onPreExecute() {
            // Stores the dialog in the shared field that onPostExecute dismisses.
            loadingDialog = new LoadingDialog(context, "Please Wait...");
            loadingDialog.show();
            super.onPreExecute();
        }
    }
}
