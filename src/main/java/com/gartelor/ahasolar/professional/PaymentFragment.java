/*
 * Shows a payment screen with a single next button that opens a trial-version dialog titled by
 * "company_name" from the arguments. Confirming while online stores "is_installer" = "true" in
 * prefs, starts ProfessionalHomePage and finishes the inherited homePage activity. Offline, the
 * confirm does nothing and the dialog stays open. The view is cached in rootView like the other
 * form fragments.
 */
package com.gartelor.ahasolar.professional;

import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.AppLogger;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

public class PaymentFragment extends SurveyFormFragment implements View.OnClickListener {

    private Button nextButton;
    private View rootView;
    private String companyName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is detached from its old parent and returned without reading the arguments
        // again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            try {
                rootView =
                        inflater.inflate(R.layout.fragment_payment, container, false);
                initViews(rootView);
                // The arguments are read after initViews. This is safe because companyName is only
                // used when the button is tapped.
                Bundle arguments = getArguments();
                if (arguments != null) {
                    companyName = arguments.getString("company_name");
                }
            } catch (InflateException e) {

                AppLogger.logError(e.getMessage());
            }
        }
        return rootView;
    }

    private void initViews(View view) {
        nextButton = view.findViewById(R.id.btnPaymentNext);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnPaymentNext) {
            ApiClient.showDialog(getActivity(), companyName, getString(R.string.trial_version), -1, R.string.ok, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog confirmDialog, DialogAction dialogAction) {
                    // Saving the flag, switching activity and dismissing all depend on the network
                    // check.
                    if (apiClient.isNetworkAvailable()) {
                        prefs.setValue(context, "is_installer", "true");
                        Intent intent = new Intent(getActivity(), ProfessionalHomePage.class);
                        startActivity(intent);
                        homePage.finish();
                        confirmDialog.dismiss();
                    }
                }
            }, null);


        }
    }
}
