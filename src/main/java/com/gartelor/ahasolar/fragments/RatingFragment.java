/*
 * Collects a star rating and an optional comment and sends them to the server with
 * SubmitRatingTask. That AsyncTask shows a loading dialog and makes the request off the main
 * thread. On an "ok" reply it shows the server's message in a dialog, and that dialog's OK button
 * clears the back stack and returns to the host's home fragment. The submit button is revealed by
 * the first rating change, and each submission also saves the rating and comment to preferences.
 * The inherited isProfessional flag decides which home activity is used.
 */
package com.gartelor.ahasolar.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.professional.ProfessionalHomeFragment;
import com.evotarsolar.app.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class RatingFragment extends SurveyFormFragment {

    RatingBar ratingBar;
    Button submitButton;

    EditText commentsField;

    /**
     * Last submitted values, kept as strings because they are stored in preferences and passed as
     * AsyncTask parameters.
     */
    String rating = "", comment = "";

    /**
     * Nothing reassigns this, so it stays false and SubmitRatingTask always takes the
     * ahaSolarApi.thankYou() branch.
     */
    private boolean tokenRequired = false;

    public RatingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_thankyou, container, false);

        ratingBar = (RatingBar) view.findViewById(R.id.rating_for_app);
        commentsField = (EditText) view.findViewById(R.id.edttxt_comments);
        submitButton = (Button) view.findViewById(R.id.btn_submit_comments);


        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Any rating change reveals the submit button, including one made from code, and
                // nothing here hides it again.
                submitButton.setVisibility(View.VISIBLE);
            }
        });

        commentsField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentsField.setFocusable(true);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getRating returns a float, so four stars become "4.0" and a half star, where the
                // bar allows one, keeps its fraction, as in "3.5".
                rating = String.valueOf(ratingBar.getRating());
                comment = commentsField.getText().toString();
                prefs.setValue(context, "rate", rating);
                prefs.setValue(context, "comment", comment);
                // Parameters are positional: index 0 is the endpoint, 1 the rating and 2 the
                // comment, which is the order doInBackground reads them in.
                new SubmitRatingTask().execute(ApiConfig.ApiEndpoints.rateApp,rating,comment);
            }

        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header update is posted 300 ms later, so getActivity is checked when the runnable
        // runs rather than when onResume ran. A fragment detached in between skips the update.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isProfessional) {
                    if (getActivity() != null) {
                        ((HomePage) getActivity()).leftTitle.setText(getString(R.string.thankyou));
                        ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                        ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                        ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                        ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
                    }
                } else {
                    if (getActivity() != null) {
                        ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.thankyou));
                    }
                }
            }
        }, 300);
    }

    class SubmitRatingTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // This branch puts rate and comment in a ParamMap, signs its JSON form and posts it
            // with the stored token. The other branch calls thankYou, which receives neither the
            // rating nor the comment.
            if (tokenRequired) {

                ArrayList<String> params_name = new ArrayList<>();
                ArrayList<String> params_data = new ArrayList<>();

                params_name.clear();
                params_data.clear();

                params_name.add("rate");
                params_name.add("comment");


                params_data.add((params[1]));
                params_data.add((params[2]));

                ParamMap map = new ParamMap();
                map.putValue("rate", params[1]);
                map.putValue("comment", params[2]);

                Log.e("Thank You :", "" + apiClient.toJson(map));
                return apiClient.postForm(params[0], map, apiClient.requestHelper.sign("" + apiClient.toJson(map)), prefs.getValue(context, "token"));

            } else {
                return ahaSolarApi.thankYou();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismisses the dialog made in onPreExecute before the reply is parsed, so it closes
            // whatever the outcome.
            progressHelper.dismiss();
            Log.i("Thankyou: ", result);
            // A reply that is not JSON, or that lacks "type" or "msg", throws and lands in the
            // catch, which shows the generic server issue message.
            try {
                JSONObject object = new JSONObject(result);
                // Only a type of "ok" counts as success; any other type shows its msg in a short
                // toast and leaves the user on this screen.
                if (object.getString("type").equals("ok")) {
                    if (!isProfessional) {
                        apiClient.showTitledDialog(getActivity(), -1,
                                object.getString("msg"), -1,
                                R.string.ok, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                                // The back stack is cleared before the home fragment replaces this
                                // one, so pressing back does not return to the rating screen.
                                homePage.clearBackStack();
                                homePage.replaceFragment(new StartEstimationHomeFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            }
                        }, null);
                    } else {
                        apiClient.showTitledDialog(getActivity(), -1, object.getString("msg").toString(), -1,
                                R.string.ok, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                                professionalHomePage.popAllBackStack();
                                professionalHomePage.replaceFragment(new ProfessionalHomeFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            }
                        }, null);



                    }
                } else {
                    Toast.makeText(context, object.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground and replaces progressHelper with the
            // dialog that onPostExecute later dismisses.
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

    }
}
