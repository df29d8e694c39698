/*
 * Shows and edits the company part of an installer profile: the profile parcel in the arguments
 * fills the text fields, a map screen can fill the address fields and coordinates, and Next
 * validates the form, writes every field back into that same profile object and passes it on to
 * FragmentAreaOperation. onCreateView must bind the views before loadArguments and populateFields
 * run, because populateFields writes into the bound fields. Latitude and longitude live only in
 * two string fields until Next copies them into the profile. onResume, onActivityResult and
 * onDestroyView each set the host activity's title and hide its tab bar around this screen.
 */
package com.gartelor.ahasolar.professional;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.InputValidator;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.fragments.MapLocationFragment;
import com.gartelor.ahasolar.model.InstallerProfileResponse;
import com.evotarsolar.app.R;

public class FragmentCompanyDetail extends SurveyFormFragment {

    @BindView(R.id.edtLandline)
    EditText edtLandline;
    @BindView(R.id.edtPANNumber)
    EditText edtPANNumber;
    @BindView(R.id.imgLocation)
    ImageView imgLocation;
    @BindView(R.id.edtCity)
    EditText edtCity;
    @BindView(R.id.edtState)
    EditText edtState;
    @BindView(R.id.edtPinCode)
    EditText edtPinCode;
    @BindView(R.id.img_arrow)
    ImageView imgArrow;
    @BindView(R.id.rlBack)
    RelativeLayout rlBack;
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.rlNext)
    RelativeLayout rlNext;
    @BindView(R.id.edtDesignation)
    EditText edtDesignation;
    @BindView(R.id.edtAddress)
    EditText edtAddress;
    @BindView(R.id.edtAboutCompany)
    EditText edtAboutCompany;
    @BindView(R.id.edtContactPerson)
    EditText edtContactPerson;
    @BindView(R.id.edtGSTNumber)
    EditText edtGSTNumber;

    /**
     * Parcel read from the arguments under the key installerProfileResponse. It stays null when
     * there are no arguments; then the fields keep their layout defaults and Next does nothing
     * after validation.
     */
    private InstallerProfileResponse installerProfile;

    /**
     * Request code given to the map fragment as its target request code; onActivityResult only
     * reads results that carry it.
     */
    private int locationRequestCode = 1;
    /**
     * Coordinates held as strings. They stay "0.0" unless the loaded profile or a map result
     * supplies values.
     */
    private String latitude = "0.0", longitude = "0.0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_company_detail, container, false);
        ButterKnife.bind(this, view);
        // The cast assumes the host is ProfessionalHomePage. The result goes into the inherited
        // field that the Next button later uses to change screens.
        professionalHomePage = (ProfessionalHomePage) getActivity();
        // Arguments must be read before populateFields, which fills the views from
        // installerProfile.
        loadArguments();
        populateFields();
        return view;
    }

    private void populateFields() {
        // With no profile, the text fields and the coordinates are left as they are.
        if (installerProfile != null) {
            edtContactPerson.setText(installerProfile.getContact_person());
            edtDesignation.setText(installerProfile.getDesignation());
            edtLandline.setText(installerProfile.getLandline());
            edtPANNumber.setText(installerProfile.getPan());
            edtGSTNumber.setText(installerProfile.getGST());
            edtAddress.setText(installerProfile.getCompany_address());
            edtCity.setText(installerProfile.getCity());
            edtState.setText(installerProfile.getState());
            edtPinCode.setText(installerProfile.getPincode());
            edtAboutCompany.setText(installerProfile.getAbout_company());
            latitude = installerProfile.getLatitude();
            longitude = installerProfile.getLongitude();
        }

        // Replaces each field's whole filter array with one upper-casing filter, so letters typed
        // into PAN and GST become capitals.
        edtPANNumber.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        edtGSTNumber.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are ignored, as are results that arrive without an
        // Intent.
        if (requestCode == locationRequestCode) {
            if (data != null) {
                // Each extra is read by its key; a missing key gives null, which setText shows as
                // empty text.
                String address = data.getStringExtra("address");
                String city = data.getStringExtra("city");
                String state = data.getStringExtra("state");
                String pinCode = data.getStringExtra("pinCode");
                latitude = data.getStringExtra("lat");
                longitude = data.getStringExtra("lon");

                edtAddress.setText(address);
                edtCity.setText(city);
                edtState.setText(state);
                edtPinCode.setText(pinCode);

                // Back from the map screen, the toolbar is shown again, the tabs are hidden and
                // the title is reset to company detail.
                if (toolbar != null)
                    toolbar.setVisibility(View.VISIBLE);
                ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
                if (professionalHomePage != null) {
                    professionalHomePage.tabsLayout.setVisibility(View.GONE);
                    professionalHomePage.homeTitle.setText(getString(R.string.company_detail));
                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing one message. PAN is required and
     * must pass InputValidator. GST is optional. Address, city, state and pin code are required.
     * Contact person, designation, landline and about-company are not checked.
     */
    private boolean validateForm() {
        if (TextUtils.isEmpty(edtPANNumber.getText().toString())) {
            DialogUtils.showMessage(getActivity(), getString(R.string.enter_pan_number));
            return false;
        }

        if (!InputValidator.isValidPan(edtPANNumber)) {
            DialogUtils.showMessage(getActivity(), getString(R.string.enter_valid_pan));
            return false;
        }

        // GST passes when empty; otherwise its length must be exactly 15. A 14-character entry
        // fails and a 15-character one passes, with no check of its characters.
        if (!TextUtils.isEmpty(edtGSTNumber.getText().toString()) && edtGSTNumber.getText().toString().length() != 15) {
            DialogUtils.showMessage(getActivity(), getString(R.string.enter_valid_gst));
            return false;
        }

        if (TextUtils.isEmpty(edtAddress.getText().toString())) {
            DialogUtils.showMessage(getActivity(), getString(R.string.enter_address));
            return false;
        }

        if (TextUtils.isEmpty(edtCity.getText().toString())) {
            DialogUtils.showMessage(getActivity(), getString(R.string.enter_city));
            return false;
        }

        if (TextUtils.isEmpty(edtState.getText().toString())) {
            DialogUtils.showMessage(getActivity(), getString(R.string.enter_state));
            return false;
        }

        if (TextUtils.isEmpty(edtPinCode.getText().toString())) {
            DialogUtils.showMessage(getActivity(), getString(R.string.enter_pincode));
            return false;
        }

        return true;
    }

    @OnClick({R.id.rlBack, R.id.rlNext, R.id.imgLocation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlBack:
                // Back simply pops the back stack and does not save the edited fields into the
                // profile.
                if (this.getFragmentManager() != null) {
                    this.getFragmentManager().popBackStack();
                }
                break;

            case R.id.imgLocation:
                // Opens the map screen with isLocation set. The screen targets this fragment with
                // locationRequestCode, so a result it sends back arrives in onActivityResult with
                // that code.
                Fragment mapFragment = new MapLocationFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isLocation", true);
                mapFragment.setArguments(bundle);
                mapFragment.setTargetFragment(this, locationRequestCode);
                replaceFragment(mapFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;

            case R.id.rlNext:
                // validateForm runs first, so its messages show even when no profile is loaded;
                // with no profile, Next then does nothing.
                if (validateForm() && installerProfile != null) {
                    // Every field is written back, including the unchecked ones exactly as
                    // entered, along with the coordinates taken from the map or the profile.
                    installerProfile.setContact_person(edtContactPerson.getText().toString());
                    installerProfile.setDesignation(edtDesignation.getText().toString());
                    installerProfile.setLandline(edtLandline.getText().toString());
                    installerProfile.setPan(edtPANNumber.getText().toString());
                    installerProfile.setGST(edtGSTNumber.getText().toString());
                    installerProfile.setCompany_address(edtAddress.getText().toString());
                    installerProfile.setCity(edtCity.getText().toString());
                    installerProfile.setState(edtState.getText().toString());
                    installerProfile.setPincode(edtPinCode.getText().toString());
                    installerProfile.setAbout_company(edtAboutCompany.getText().toString());
                    installerProfile.setLatitude(latitude);
                    installerProfile.setLongitude(longitude);
                    Fragment fragment = new FragmentAreaOperation();
                    Bundle fragmentBundle = new Bundle();
                    // Uses the same key that loadArguments reads, so the next screen receives the
                    // updated profile.
                    fragmentBundle.putParcelable("installerProfileResponse", installerProfile);
                    fragment.setArguments(fragmentBundle);
                    // Uses the host activity's replaceFragment, set in onCreateView, whereas the
                    // map button calls this fragment's own replaceFragment.
                    professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                break;
        }
    }

    /**
     * With no arguments bundle, installerProfile stays null.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            installerProfile = getArguments().getParcelable("installerProfileResponse");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
            professionalHomePage.homeTitle.setText(getString(R.string.installer_profile));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
            professionalHomePage.tabsLayout.setVisibility(View.GONE);
            professionalHomePage.homeTitle.setText(getString(R.string.company_detail));
        }
    }
}
