/*
 * Collects the current, new and confirmation passwords, validates them when save is tapped, and
 * submits the change from an AsyncTask. The click handler checks for empty fields, a six-character
 * minimum and a match between new and confirmation. If the network is up, it stores both passwords
 * in prefs and starts ChangePasswordTask with the endpoint and both values. The task shows a
 * loading dialog, sends the request off the main thread and clears the stored new password. Back
 * on the main thread it parses the JSON reply: type "ok" goes back a screen, anything else clears
 * all three fields, and the server's msg is toasted either way.
 */
package com.gartelor.ahasolar.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

import org.json.JSONObject;

public class ChangePasswordFragment extends SurveyFormFragment {
    Button saveButton;
    EditText currentPasswordField,newPasswordField,confirmPasswordField;
    /**
     * Selects between two request paths in doInBackground: a signed form post built in this class,
     * or ahaSolarApi.changePass().
     */
    private boolean encryptRequest=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_change_password, container, false);

        saveButton=(Button)view.findViewById(R.id.btn_save);
        currentPasswordField=(EditText)view.findViewById(R.id.edttxt_current_password);
        newPasswordField=(EditText)view.findViewById(R.id.edttxt_new_password);
        confirmPasswordField=(EditText)view.findViewById(R.id.edttxt_confirm_password);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full validation runs only when all three fields are non-empty. Otherwise
                // only the first empty field, checked in current, new, confirm order, gets an
                // error. Example: with current and confirm filled and new empty, only the new
                // field is marked.
                if(!currentPasswordField.getText().toString().equals("")&&
                        !newPasswordField.getText().toString().equals("")&&
                        !confirmPasswordField.getText().toString().equals(""))
                {
                    // Length is checked on the current and new passwords only. The confirmation
                    // needs no separate check, because it must equal the new password, which
                    // already has at least 6 characters. Example: a new password "abc12" (5 chars)
                    // is rejected here, before the match test.
                    if(currentPasswordField.getText().toString().length() >=6)
                    {
                        if(newPasswordField.getText().toString().length() >=6)
                        {
                            if(newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString()))
                            {

                                if(apiClient.isNetworkAvailable())
                                {
                                    // Both passwords are written to prefs before the task starts,
                                    // so they are stored by the time doInBackground runs. new_pass
                                    // is cleared again once the request returns.
                                    prefs.setValue(context,"pass",currentPasswordField.getText().toString());
                                    prefs.setValue(context,"new_pass",newPasswordField.getText().toString());
                                    // The argument order must match what ChangePasswordTask reads:
                                    // params[0] is the endpoint, [1] the current password and [2]
                                    // the new password.
                                    new ChangePasswordTask().execute(ApiConfig.ApiEndpoints.CHANGE_PASSWORD,
                                            currentPasswordField.getText().toString(),
                                            newPasswordField.getText().toString());
                                }
                                else
                                {
                                    Toast.makeText(context,"No Network Connection Available",Toast.LENGTH_SHORT).show();
                                }

                            }
                            else
                            {
                                confirmPasswordField.setError("Password Do Not Match");
                            }
                        }
                        else
                        {
                            newPasswordField.setError("Minimum 6 Charactors Required");
                        }
                    }
                    else
                    {
                        currentPasswordField.setError("Minimum 6 Charactors Required");
                    }
                }
                else if(currentPasswordField.getText().toString().equals(""))
                {
                    currentPasswordField.setError("Please Enter Password");
                }
                else if(newPasswordField.getText().toString().equals(""))
                {
                    newPasswordField.setError("Please Enter Password");
                }
                else if(confirmPasswordField.getText().toString().equals(""))
                {
                    confirmPasswordField.setError("Please Enter Password");
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both hosts get the change-password title, but only HomePage also hides its tabs.
        if(!isProfessional){
            if(getActivity()!=null) {
                ((HomePage)getActivity()).homeTitle.setText(getString(R.string.change_password));
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        }
        else{
            if(getActivity()!=null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.change_password));


            }
        }

    }

    // params: endpoint, current password, new password
    class ChangePasswordTask extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {

            // The dialog is created on the UI thread before the background work starts. It is
            // dismissed at the start of onPostExecute, before parsing, so it closes even when the
            // reply cannot be parsed.
            progressHelper = new LoadingDialog(context,"Please Wait...");
            progressHelper.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String response="";

            if(encryptRequest)
            {
                // The map is serialised with toJson and signed. The signature is sent alongside
                // the form fields and the token saved in prefs.
                ParamMap paramMap = new ParamMap();
                paramMap.put("pass", params[1]);
                paramMap.put("new_pass", params[2]);

                response = apiClient.postForm(params[0],
                        paramMap,
                        apiClient.requestHelper.sign(""+apiClient.toJson(paramMap)),
                        prefs.getValue(context, "token"));
            }
            else
            {
                response = ahaSolarApi.changePass();
            }

            // Runs after either request path returns, so the new password is not left in prefs.
            // The "pass" entry keeps the value written before the task started.
            prefs.setValue(context,"new_pass","");

            return response;
        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);
            progressHelper.dismiss();
            JSONObject json;

            Log.i("Change Password: ",s);
            // A reply that is not JSON, or that lacks type or msg, throws inside this block. The
            // exception is only logged: the dialog is already gone, no toast appears and the
            // fields keep their text.
            try
            {
                json=new JSONObject(s);
                if(json.getString("type").equals("ok")){

                    // On success the screen is left through the host activity's back handling.
                    // isProfessional decides which activity reference is used.
                    if (!isProfessional) {
                        homePage.onBackPressed();
                    }
                    else{
                        professionalHomePage.onBackPressed();
                    }
                    Toast.makeText(context,json.getString("msg"),Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // On failure all three fields are emptied, so the user has to type every
                    // password again.
                    Toast.makeText(context,json.getString("msg"),Toast.LENGTH_SHORT).show();
                    currentPasswordField.setText("");
                    newPasswordField.setText("");
                    confirmPasswordField.setText("");
                }
            }
            catch (Exception ex)
            {
                Log.e("Error:",""+ex);
            }
        }
    }
}
