/*
 * Offers three quick links: proposal, work order and payment. Each one opens MyProjectsFragment
 * with its own boolean argument ("proposal_quick_link", "work_order" or "paymentReminder"), plus
 * the quick-link title as "previous_screen_header". Each link also sets the static
 * `ApiConfig.quickLinkFlag` to "1" before navigating. Only the proposal link checks the network,
 * showing the offline dialog instead when there is none. onResume and onDestroyView adjust the
 * host's title, tabs and search view, and only touch a host whose class name matches.
 */
package com.gartelor.ahasolar.professional;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

public class QuickLinksFragment extends SurveyFormFragment implements View.OnClickListener {

    LinearLayout proposalLayout, workOrderLayout, paymentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_links, container, false);
        readArguments();
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        proposalLayout = view.findViewById(R.id.llProposal);
        workOrderLayout = view.findViewById(R.id.llWorkOrder);
        paymentLayout = view.findViewById(R.id.llPayment);

        proposalLayout.setOnClickListener(this);
        workOrderLayout.setOnClickListener(this);
        paymentLayout.setOnClickListener(this);
    }

    private void readArguments() {
        if (getArguments() != null) {
            getArguments();
        }
    }

    /**
     * After any activity result, the survey footer view inherited from SurveyFormFragment is shown
     * again, whatever the request or result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        surveyFooterView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.llProposal:
                // Only this link checks connectivity; work order and payment navigate even when
                // offline.
                if (apiClient.isNetworkAvailable()) {
                    fragment = new MyProjectsFragment();
                    bundle = new Bundle();
                    bundle.putBoolean("proposal_quick_link", true);
                    bundle.putString("previous_screen_header",getString(R.string.quick_link));
                    fragment.setArguments(bundle);
                    // This static flag is set to "1" on all three paths, so it stays set after the
                    // user leaves this screen.
                    ApiConfig.quickLinkFlag = "1";
                    replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                } else {
                    showOfflineDialog();
                }
                break;
            case R.id.llWorkOrder:
                fragment = new MyProjectsFragment();
                bundle = new Bundle();
                bundle.putBoolean("work_order", true);
                bundle.putString("previous_screen_header",getString(R.string.quick_link));
                fragment.setArguments(bundle);
                ApiConfig.quickLinkFlag = "1";
                replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case R.id.llPayment:
                fragment = new MyProjectsFragment();
                bundle = new Bundle();
                bundle.putBoolean("paymentReminder", true);
                bundle.putString("previous_screen_header",getString(R.string.quick_link));
                fragment.setArguments(bundle);
                ApiConfig.quickLinkFlag = "1";
                replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isProfessional) {
            // The exact class-name test guards the cast below, so a host of any other class,
            // including a subclass, is left untouched.
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setQueryHint("");
            }
        } else {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {
                ((ProfessionalHomePage) getActivity()).installerSearch.setVisibility(View.GONE);
                ((ProfessionalHomePage) getActivity()).installerSearch.setQueryHint("");
            }
        }
    }

    /**
     * Hides the tabs and shows the quick-link title in the matching host activity, using the same
     * class-name guard as onDestroyView.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.quick_link));
            }
        } else {
            if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {
                ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.quick_link));
            }
        }
    }
}
