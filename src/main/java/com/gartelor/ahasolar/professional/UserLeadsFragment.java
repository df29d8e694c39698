/*
 * Hosts two lead lists behind a pair of tabs. CustomerLeadsFragment (all leads) or MyLeadsFragment
 * is swapped into frame_lead_container through the child fragment manager. The isFromlead argument
 * chooses the starting tab, and on each switch the tabs are restyled by hand: a green fill for the
 * active one and a green border for the other. The floating button opens GenerateLeadFragment
 * through professionalHomePage. The title set on resume is replaced on destroy by the
 * previous_screen_header passed in the arguments.
 */
package com.gartelor.ahasolar.professional;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class UserLeadsFragment extends SurveyFormFragment implements View.OnClickListener {

    private FloatingActionButton fabCreateLead;
    private LinearLayout llMyLeads;
    private LinearLayout llAll;
    public TextView txtAllLead;
    public TextView txtMyLeads;
    /**
     * False when the arguments or the key are missing, which makes the screen start on the My
     * Leads tab.
     */
    private Boolean isFromlead =false;
    /**
     * Title the header is set back to in onDestroyView; it is empty when the argument is missing.
     */
    private String previous_screen_header="";
    /**
     * Passed to every new MyLeadsFragment through its constructor.
     */
    private String myLeadTitle="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_leads, container, false);
        if (getArguments() != null) {
            Bundle bundle=getArguments();
            isFromlead =bundle.getBoolean("isFromlead");
            previous_screen_header =bundle.getString("previous_screen_header","");
            myLeadTitle =bundle.getString("myLeadTitle","");

        }

        setupViews(view);
        return view;
    }



    private void setupViews(View view) {


        llAll=(LinearLayout) view.findViewById(R.id.llAll);
        llMyLeads= (LinearLayout) view.findViewById(R.id.llMyLeads);
        txtAllLead= (TextView) view.findViewById(R.id.txtAll);
        txtMyLeads= (TextView) view.findViewById(R.id.txtMyLeads);
        fabCreateLead= (FloatingActionButton) view.findViewById(R.id.fabCreateLead);
        llAll.setOnClickListener(this);
        llMyLeads.setOnClickListener(this);
        fabCreateLead.setOnClickListener(this);



        // The all-leads start styles only txtAllLead; txtMyLeads keeps whatever look the layout
        // gives it.
        if(isFromlead) {
            fabCreateLead.show();
            showFragment(new CustomerLeadsFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            txtAllLead.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
            txtAllLead.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }else{
            txtMyLeads.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
            txtMyLeads.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            txtAllLead.setBackgroundResource(R.drawable.border_green);
            txtAllLead.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            fabCreateLead.show();
            showFragment(new MyLeadsFragment(myLeadTitle), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }





    }


    /**
     * Replaces whatever sits in frame_lead_container. With addToBackstack true, every switch,
     * including the first one, becomes a child back-stack entry, so each repeated tab tap adds one
     * more entry.
     */
    public void showFragment(Fragment fragment, boolean addToBackstack, int transit) {

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_lead_container, fragment);
        fragmentTransaction.setTransition(transit);
        if (addToBackstack) {
            fragmentTransaction.addToBackStack(fragment.getTag());
      }
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping a tab always creates a new child fragment, even when that tab is already
            // showing.
            case R.id.llAll:
                fabCreateLead.show();
                txtAllLead.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.green));
                txtAllLead.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                txtMyLeads.setBackgroundResource(R.drawable.border_green);
                txtMyLeads.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));

                showFragment(new CustomerLeadsFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                break;
            case R.id.llMyLeads:

                txtMyLeads.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.green));
                txtMyLeads.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                txtAllLead.setBackgroundResource(R.drawable.border_green);
                txtAllLead.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
                fabCreateLead.show();

                showFragment(new MyLeadsFragment(myLeadTitle), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case R.id.fabCreateLead:
                // Replaces the whole screen through professionalHomePage rather than the child
                // container.
                GenerateLeadFragment fragment = new GenerateLeadFragment();
                professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // On leaving, the host's search view is hidden with its hint cleared, and the title goes
        // back to previous_screen_header.
        if(!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setQueryHint("");

                ((HomePage) getActivity()).homeTitle.setText(previous_screen_header);
            }
        }else {


            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).installerSearch.setVisibility(View.GONE);
                ((ProfessionalHomePage) getActivity()).installerSearch.setQueryHint("");
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(previous_screen_header);
            }
        }



    }


    @Override
    public void onResume() {
        super.onResume();
        // Sets the customer_leads title and hides the search view on each resume; the professional
        // host also hides its tabs.
        if(getActivity()!=null && !isProfessional) {
            ((HomePage) getActivity()).homeTitle.setText(getString(R.string.customer_leads));
            ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
        } else if(getActivity()!=null) {
            ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.customer_leads));
            ((ProfessionalHomePage) getActivity()).installerSearch.setVisibility(View.GONE);

        }
    }

}
