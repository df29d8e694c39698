/*
 * Shows an upgrade panel, a terms link and a version label. A tap on the upgrade panel checks the
 * allow_online_payment preference, captured in onCreateView. A value of "1" opens
 * ProfessionalRegistrationFragment; any other value, including a missing one, opens a web page
 * through the system. The fragment also serves as the callback of a PopupMessageDialog. onSuccess
 * only closes the dialog, while onError closes it and opens the registration screen.
 */
package com.gartelor.ahasolar.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ActionCallback;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.PopupMessageDialog;
import com.gartelor.ahasolar.professional.ProfessionalRegistrationFragment;
import com.evotarsolar.app.R;

import java.text.MessageFormat;

public class UpgradeFragment extends SurveyFormFragment implements View.OnClickListener, ActionCallback {
    private LinearLayout upgradeLayout;
    TextView termsText, versionText;
    private PopupMessageDialog upgradeDialog;
    private String onlinePaymentFlag;

    @Override
    public void onSuccess() {
        upgradeDialog.dismiss();
    }

    @Override
    public void onError() {
        upgradeDialog.dismiss();
        // Navigation here always goes through the regular home page, whatever the user type.
        homePage.replaceFragment(new ProfessionalRegistrationFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_upgrade, container, false);
        // The dialog is built in onCreateView, so the callbacks above rely on it having run.
        upgradeDialog = new PopupMessageDialog();
        upgradeDialog.setListener(this);
        upgradeLayout = (LinearLayout) v.findViewById(R.id.llUpgrade);
        termsText = (TextView) v.findViewById(R.id.termsConditionsTxt);
        versionText = (TextView) v.findViewById(R.id.txt_version);
        versionText.setText(MessageFormat.format("{0} {1}", getString(R.string.version), "10.5.5"));
        // The preference is read once per view creation, so a change only takes effect when the
        // view is built again.
        onlinePaymentFlag = prefs.getValue(context, "allow_online_payment");
        upgradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With online payment enabled the upgrade happens in the app, otherwise on the web form
                if (onlinePaymentFlag != null && onlinePaymentFlag.equals("1")) {
                    homePage.replaceFragment(new ProfessionalRegistrationFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    // An ACTION_VIEW intent with the address lets the system pick the app that
                    // handles the link.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.vendor-portal.example/installer-upgrade-request"));
                    startActivity(i);
                }
            }
        });
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TermsFragment fragment = new TermsFragment();
                // The same TermsFragment instance goes to the host page that matches the user
                // type; the two calls differ only in their second argument.
                if (!isProfessional) {
                    homePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    professionalHomePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
            }
        });
        return v;
    }

    /**
     * Regular users see the upgrade text in the left title, with the centre title and installer
     * search hidden. Professionals only get the text in homeTitle.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.drwr_upgrade));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.drwr_upgrade));
            }
        }
    }

    @Override
    public void onClick(View v) {
    }
}
