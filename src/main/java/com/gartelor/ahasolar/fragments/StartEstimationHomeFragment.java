/*
 * Builds the basic home screen: a banner carousel, advertiser and installer logos, an ad banner,
 * and a two-column menu grid whose entries depend on cached login flags and saved preferences.
 * onCreateView wires all of this and starts a Timer whose task posts a slide step through a
 * Handler every three seconds. onStop drops queued slide steps, and onDestroy cancels the timer.
 * Menu taps and fixed-tile taps open other fragments through the host HomePage or
 * ProfessionalHomePage, chosen by isProfessional. onStart may show one-time track-application and
 * update dialogs, and the apply-online FAQ flow ends in ApplyByProjectFragment.
 */
package com.gartelor.ahasolar.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.HomeMenuAdapter;
import com.gartelor.ahasolar.adapter.ImagePagerAdapter2;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.SolarApp;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.ApplicationFaqDialog;
import com.gartelor.ahasolar.listener.DismissListener;
import com.gartelor.ahasolar.listener.DrawerItemListener;
import com.gartelor.ahasolar.model.DrawerModel;
import com.gartelor.ahasolar.model.LoginResponse;
import com.gartelor.ahasolar.professional.FragmentInquiryList;
import com.gartelor.ahasolar.professional.PaymentRequestListFragment;
import com.gartelor.ahasolar.professional.ServicesMenuFragment;
import com.gartelor.ahasolar.professional.TrackApplicationFragment;
import com.evotarsolar.app.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements LocationListener only as an empty stub; the GPS check reads just the provider's
 * enabled state. It implements DismissListener so the FAQ dialog can hand control back through
 * onDismiss.
 */
public class StartEstimationHomeFragment extends SurveyFormFragment implements View.OnClickListener, LocationListener, DismissListener {

    /**
     * Index of the next banner page to show. The runnable keeps it in the range 0 to 2.
     */
    private int currentPage = 0;
    private ViewPager viewPager;
    private ImagePagerAdapter2 imagePagerAdapter;
    /**
     * Kept in a field so a second onCreateView on the same instance can cancel the earlier timer,
     * and so onDestroy can stop it.
     */
    private Timer timer;
    /**
     * Created in onCreateView, so it runs the runnable on the thread that built the view. That is
     * required because ViewPager must be changed from the UI thread, and TimerTask runs on the
     * timer's own thread.
     */
    private Handler handler;
    private Runnable runnable;
    private AdView adView;
    private LinearLayout llFindInstaller;
    private LinearLayout llApplyOnline;
    private LinearLayout llImpDocs;
    private LinearLayout llSolarCalculator;
    private LinearLayout llFinancialIncentives;
    private LinearLayout llMyProject;
    private LinearLayout llConnectInstaller;
    private ImageView imgLogo1;
    private ImageView imgLogo3;
    private ImageView imgLogo2;
    private Button btnUpgrade;
    private ImageView imgDrawerIcon;
    private TextView txtUserName;
    private DismissListener dismissListener;
    private RecyclerView rvMenu;
    /**
     * Backing list for the menu grid. onItemClick reads it by the clicked position, so entries
     * must stay in the order given to HomeMenuAdapter.
     */
    private ArrayList<DrawerModel> menuList;
    private LinearLayout llProfile;
    /**
     * Fetched again on each solar-calculator tap; it is only used to check whether GPS is enabled.
     */
    private LocationManager locationManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_start_estimation_home, container, false);

        // Keeps the keyboard closed whenever this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Stored so it can be passed to ApplicationFaqDialog.newInstance in showFaqDialog, making
        // this fragment the dialog's dismiss callback.
        dismissListener = this;

        // Resets the app-wide static flag every time this view is built.
        SolarApp.profileLoaded = false;

        // The toolbar comes from SurveyFormFragment and may be null. This screen draws its own
        // header, so the toolbar is hidden.
        if (toolbar != null)
            toolbar.setVisibility(View.GONE);

        // Banner URLs cached with Paper under "banner_image". The read gives null when nothing was
        // stored.
        ArrayList bannerList = Paper.book().read("banner_image");

        viewPager = rootView.findViewById(R.id.imageView_pager);
        // Set up the banner pager only when banners are cached
        if (bannerList != null && bannerList.size() != 0) {
            // With no cached banners the pager gets no adapter, so the timer's slide steps have
            // nothing to move.
            imagePagerAdapter = new ImagePagerAdapter2(getActivity(), bannerList);
            viewPager.setAdapter(imagePagerAdapter);
        }

        this.handler = new Handler();
        // Cycles through the first three banner pages
        this.runnable = new Runnable() {
            @Override
            public void run() {
                // Traced from currentPage 0, successive ticks show pages 0, 1 and 2 and then wrap
                // to 0. That is a full cycle every nine seconds, at three seconds per tick.
                viewPager.setCurrentItem(currentPage, true);
                if (currentPage == 2) {
                    currentPage = 0;
                } else {
                    currentPage++;
                }
            }
        };

        // onCreateView can run again on the same instance, for example when the view is rebuilt
        // from the back stack. Cancelling first stops two timers from driving the pager at once.
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();

        // First tick after 3000 ms, then every 3000 ms. The task only posts the runnable, so all
        // view work stays on the handler's thread.
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(runnable);
            }
        }, 3000, 3000);

        llFindInstaller = rootView.findViewById(R.id.ll_FindInstaller);
        llMyProject = rootView.findViewById(R.id.linearLayout_my_project);
        llImpDocs = rootView.findViewById(R.id.ll_imp_docs);
        llApplyOnline = rootView.findViewById(R.id.ll_applyOnline);
        llProfile = rootView.findViewById(R.id.linearLayout9);
        imgLogo3 = rootView.findViewById(R.id.img_jarkhand_logo3);
        imgLogo2 = rootView.findViewById(R.id.img_jarkhand_logo2);
        imgLogo1 = rootView.findViewById(R.id.img_jarkhand_logo1);
        btnUpgrade = rootView.findViewById(R.id.btnUpgrade);
        imgDrawerIcon = rootView.findViewById(R.id.homeDrwrIcon);
        txtUserName = rootView.findViewById(R.id.estimation_txt_username);
        llConnectInstaller = (LinearLayout) rootView.findViewById(R.id.llConnectInstaller);
        rvMenu = rootView.findViewById(R.id.recyclerHomeMenu);
        // A marquee TextView only scrolls while selected. Together with ellipsize MARQUEE and
        // single-line mode, this makes long user names scroll instead of being cut off.
        txtUserName.setSelected(true);
        txtUserName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtUserName.setSingleLine(true);
        // Initialises the Mobile Ads SDK before the banner ad request just below.
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");

        adView = (AdView) rootView.findViewById(R.id.adHomeView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The profile row is the only control with its own inline listener; the other tiles share
        // this fragment's onClick.
        llProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileFragment profileFragment = new ProfileFragment();
                homePage.replaceFragment(profileFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
        });

        // The greeting shows the "user_name" preference as stored.
        txtUserName.setText(prefs.getValue(context, "user_name"));
        llFinancialIncentives = (LinearLayout) rootView.findViewById(R.id.linearFinacialIncentives);
        llSolarCalculator = (LinearLayout) rootView.findViewById(R.id.ll_solarcalculator);

        llFinancialIncentives.setOnClickListener(this);
        llApplyOnline.setOnClickListener(this);
        llImpDocs.setOnClickListener(this);
        llFindInstaller.setOnClickListener(this);
        llSolarCalculator.setOnClickListener(this);
        btnUpgrade.setOnClickListener(this);
        imgDrawerIcon.setOnClickListener(this);
        llMyProject.setOnClickListener(this);
        llConnectInstaller.setOnClickListener(this);
        //-=-=-= Google Analytics Start =-=-=-=
        analyticsTracker = ((SolarApp) getActivity().getApplication()).getTracker();
        analyticsTracker.setScreenName("Basic Home Screen");
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());

        if (getActivity() != null)
            FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "Basic Home Screen", null);
        //-=-==-=-Google Analytics End =-=-=-=-=-=-=


        ArrayList<String> logoList = Paper.book().read("image");
        // Logos come from the Paper key "image". Entry 0 fills imgLogo3 and entry 1 fills
        // imgLogo2. A missing entry makes its slot INVISIBLE rather than GONE, so the layout keeps
        // its space; for example, a one-item list shows imgLogo3 and hides imgLogo2.
        if (logoList != null) {
            if (logoList.size() > 0) {
                String imgCompanyAdvertise1 = logoList.get(0);
                imgLogo3.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(imgCompanyAdvertise1).into(imgLogo3);
            } else {
                imgLogo3.setVisibility(View.INVISIBLE);
            }
            if (logoList.size() > 1) {
                String imgCompanyAdvertise2 = logoList.get(1);
                imgLogo2.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(imgCompanyAdvertise2).into(imgLogo2);
            } else {
                imgLogo2.setVisibility(View.INVISIBLE);
            }
        } else {
            imgLogo2.setVisibility(View.INVISIBLE);
            imgLogo3.setVisibility(View.INVISIBLE);
        }

        // imgLogo1 is loaded only when "installer_company_logo" is non-empty. Glide shows the
        // placeholder while loading and the app icon if loading fails.
        if (prefs.getValue(context, "installer_company_logo").length() != 0) {
            Glide.with(getActivity()).load(prefs.getValue(context, "installer_company_logo")).error(R.drawable.aha_solar_icon).placeholder(R.drawable.photoview_placeholder).into(imgLogo1);
        }

        // Two-column grid for the home menu
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        // Attach the layout manager to the recycler view
        rvMenu.setLayoutManager(mLayoutManager);

        // Menu ids 1 to 12 are matched by onItemClick's switch, not by position, so the order of
        // these adds decides only the layout.
        menuList = new ArrayList<>();

        // When a cached login response exists, its flags decide the solar-calculator and inquiry
        // entries. Without one, those two checks fall back to the "is_solarcalculator" and
        // "is_inquiry" preference strings. Entries 6, 8 and 9 are shown only when a login response
        // is cached.
        LoginResponse loginResponse = (LoginResponse) Paper.book().read("login_response");

        if (loginResponse != null) {
            int is_solarcalculator = loginResponse.getIs_solarcalculator();

            if (is_solarcalculator == 1) {
                menuList.add(new DrawerModel(1, R.drawable.drwr_solar_calculator, getString(R.string.solar_startestimation)));
            }
        } else {
            if (prefs.getValue(getActivity(), "is_solarcalculator").equals("1")) {
                menuList.add(new DrawerModel(1, R.drawable.drwr_solar_calculator, getString(R.string.solar_startestimation)));
            }
        }

        // My projects (2), find my project (7), financial incentives (10) and important documents
        // (11) are added unconditionally.
        menuList.add(new DrawerModel(2, R.drawable.ic_my_projects, getString(R.string.my_projects)));

        if (loginResponse != null) {

            int is_inquiry = loginResponse.getIs_inquiry();

            if (is_inquiry == 1) {
                menuList.add(new DrawerModel(3, R.drawable.ic_quote, getString(R.string.solar_inquiries)));
                menuList.add(new DrawerModel(4, R.drawable.ic_enquiry, getString(R.string.get_solar_quote)));
            }
        } else {
            if (prefs.getValue(getActivity(), "is_inquiry").equals("1")) {
                menuList.add(new DrawerModel(3, R.drawable.ic_quote, getString(R.string.solar_inquiries)));
                menuList.add(new DrawerModel(4, R.drawable.ic_enquiry, getString(R.string.get_solar_quote)));
            }
        }

        // Find installer (5) is offered only while "is_connected" is not 1. Worked example: no
        // cached login, "is_solarcalculator" "1", "is_inquiry" "0", "is_connected" 1 and
        // "ShowReceivePaymentMenu" "0" give ids 1, 2, 7, 10 and 11. That is five tiles, or three
        // rows in the two-column grid.
        int connectionStatus = Integer.valueOf(prefs.getNumericString(getActivity(), "is_connected"));
        if (connectionStatus != 1)
            menuList.add(new DrawerModel(5, R.drawable.installer, getString(R.string.find_installer)));


        if (loginResponse != null) {
            int show_connect_with_installer = loginResponse.getShow_connect_with_installer();
            if (show_connect_with_installer == 1)
                menuList.add(new DrawerModel(6, R.drawable.ic_connect_installer, getString(R.string.connect_with_installer)));
        }

        menuList.add(new DrawerModel(7, R.drawable.ic_my_projects, getString(R.string.find_my_project)));

        if (loginResponse != null) {
            int myComplains = loginResponse.getMyComplains();
            if (myComplains == 1)
                menuList.add(new DrawerModel(8, R.drawable.ic_history, getString(R.string.recent_complain)));
        }

         if (loginResponse != null) {
            int mGuvnlFlag = loginResponse.getGuvnlFlag();
            if (mGuvnlFlag == 1) {
                menuList.add(new DrawerModel(9, R.drawable.ic_surya_gujrat, getString(R.string.surya_gujrat)));
            }
        }


        menuList.add(new DrawerModel(10, R.drawable.ic_financial_incentives, getString(R.string.financial_incentive)));
        menuList.add(new DrawerModel(11, R.drawable.imp_document, getString(R.string.title_important_documents)));


        // The payment request entry (12) depends only on this preference, not on the login
        // response.
        if (prefs.getValue(context, "ShowReceivePaymentMenu").equals("1")) {
            menuList.add(new DrawerModel(12, R.drawable.ic_payment_reminder, getString(R.string.payment_request)));

        }


        final HomeMenuAdapter homeMenuItemAdapter = new HomeMenuAdapter(getActivity(), menuList);
        rvMenu.setAdapter(homeMenuItemAdapter);

        homeMenuItemAdapter.setSelectionListener(new DrawerItemListener() {
            @Override
            public void onItemClick(int position) {

                DrawerModel drwrItem = menuList.get(position);


                // Every menu tap first hides the host's bottom tabs when the host is HomePage.
                if (getActivity() instanceof HomePage)
                    ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);

                switch (drwrItem.getId()) {


                    case 1:

                        // Clears the shared AppState action before the estimation flow starts; the
                        // find-installer branches clear it too.
                        ApiConfig.AppState.action = "";


                        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                        // When GPS is off, the location settings screen is opened from the host
                        // activity with request code 100, so the result goes to that activity.
                        // Otherwise the map screen opens directly. The same logic backs the solar
                        // calculator tile in onClick.
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                            if (!isProfessional) {
                                homePage.startActivityForResult(myIntent, 100);
                            } else {
                                professionalHomePage.startActivityForResult(myIntent, 100);
                            }
                        } else {

                            if (!isProfessional) {
                                homePage.replaceFragment(new MapLocationFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                professionalHomePage.replaceFragment(new MapLocationFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            }
                        }


                        break;

                    // Always routed through homePage, unlike case 1, which checks isProfessional.
                    case 12:
                        homePage.replaceFragment(new PaymentRequestListFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        break;

                    case 5:
                        InstallerSelectFragment fragment = new InstallerSelectFragment();
                        // Clears any selected project so the installer screen starts without one,
                        // and marks the entry as "direct".
                        prefs.setValue(context, "proj_id", "");
                        Bundle b = new Bundle();

                        // Coordinates are passed only when at least one saved coordinate is
                        // non-empty. If just one is empty, both are still passed, the empty one as
                        // "".
                        if (prefs.getValue(context, "current_lat").equals("") && prefs.getValue(context, "current_lon").equals("")) {
                            b.putString("key", "direct");
                            fragment.setArguments(b);
                            ApiConfig.AppState.action = "";
                            homePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        } else {
                            b.putString("key", "direct");
                            ApiConfig.AppState.action = "";
                            b.putString("lat", prefs.getValue(context, "current_lat"));
                            b.putString("lon", prefs.getValue(context, "current_lon"));
                            fragment.setArguments(b);
                            homePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        }
                        break;


                    case 2:
                        homePage.replaceFragment(new MyProjectsFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        break;

                    case 3:
                        // Inquiries (3), complaints (8) and services (9) need the network; when
                        // offline they show the offline dialog and stay on this screen.
                        if (!apiClient.isNetworkAvailable()) {
                            showOfflineDialog();
                        } else {
                            homePage.replaceFragment(new FragmentInquiryList(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                        }
                        break;

                    case 4:
                        homePage.replaceFragment(new FragmentSolarQuote(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        break;

                    case 11:
                        homePage.replaceFragment(new ImportantDocumentsFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        break;
                    case 10:
                        homePage.replaceFragment(new FinancialIncentivesFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        break;

                    case 7:
                        homePage.replaceFragment(new InstallerListFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        break;

                    case 6:
                        homePage.replaceFragment(new FragmentConnectWithInstaller(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        break;
                    case 8:
                        if (!apiClient.isNetworkAvailable()) {
                            showOfflineDialog();
                        } else
                            homePage.replaceFragment(new ComplainListFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        break;

                    case 9:
                        if (!apiClient.isNetworkAvailable()) {
                            showOfflineDialog();
                        } else
                            homePage.replaceFragment(new ServicesMenuFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        break;
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops the slide timer for good; without this its thread would keep posting steps after
        // the fragment is gone.
        if (this.timer != null) {
            this.timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;

        // Clicks are ignored once the fragment is detached, because every branch needs the host
        // activity.
        if (getActivity() != null) {
            if (view == llSolarCalculator) {

                ApiConfig.AppState.action = "";

                if (getActivity() instanceof HomePage)
                    ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);

                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                    if (!isProfessional) {
                        homePage.startActivityForResult(myIntent, 100);
                    } else {
                        professionalHomePage.startActivityForResult(myIntent, 100);
                    }
                } else {

                    if (!isProfessional) {
                        homePage.replaceFragment(new MapLocationFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    } else {
                        professionalHomePage.replaceFragment(new MapLocationFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                }
            } else if (view == llFindInstaller) {


                // Same argument building as menu case 5. Here the tabs are hidden after the
                // replace, not before.
                InstallerSelectFragment fragment = new InstallerSelectFragment();
                prefs.setValue(context, "proj_id", "");
                bundle = new Bundle();

                if (prefs.getValue(context, "current_lat").equals("") && prefs.getValue(context, "current_lon").equals("")) {
                    bundle.putString("key", "direct");
                    fragment.setArguments(bundle);
                    ApiConfig.AppState.action = "";
                    homePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    bundle.putString("key", "direct");
                    ApiConfig.AppState.action = "";
                    bundle.putString("lat", prefs.getValue(context, "current_lat"));
                    bundle.putString("lon", prefs.getValue(context, "current_lon"));
                    fragment.setArguments(bundle);
                    homePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }


                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            } else if (view == llFinancialIncentives) {
                homePage.replaceFragment(new FinancialIncentivesFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            } else if (view == llImpDocs) {
                homePage.replaceFragment(new ImportantDocumentsFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            } else if (view == llApplyOnline) {
                // Both branches call showFaqDialog, so this tile always enters the FAQ flow.
                if (prefs.getValue(context, "state_id").equals("22")) {
                    showFaqDialog();

                } else
                    showFaqDialog();


            } else if (view == btnUpgrade) {
                homePage.replaceFragment(new UpgradeFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            } else if (view == imgDrawerIcon) {
                // Opens the host's navigation drawer from the start edge; this is the only tile
                // that does not leave the screen.
                homePage.drawerLayout.openDrawer(GravityCompat.START);
            } else if (view == llMyProject) {
                homePage.replaceFragment(new MyProjectsFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            } else if (view == llConnectInstaller) {
                homePage.replaceFragment(new FragmentConnectWithInstaller(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * No location updates are handled; these four callbacks exist only to satisfy
     * LocationListener.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Counts apply-online visits in "apply_online_faq_count". An empty value shows the dialog and
     * stores "1"; "1" shows it again and stores "2"; "2" skips the dialog and opens
     * ApplyByProjectFragment directly. Any other stored value does nothing.
     */
    private void showFaqDialog() {
        String isFaqShow = prefs.getValue(getActivity(), "apply_online_faq_count");
        DialogFragment applicationFaqDialog = ApplicationFaqDialog.newInstance(dismissListener);
        // Not cancelable, so Back or an outside touch cannot close it.
        applicationFaqDialog.setCancelable(false);

        if (isFaqShow.length() == 0) {
            prefs.setValue(getActivity(), "apply_online_faq_count", "1");
            applicationFaqDialog.show(getFragmentManager(), "faq");

        } else if (isFaqShow.equals("1")) {
            prefs.setValue(getActivity(), "apply_online_faq_count", "2");
            applicationFaqDialog.show(getFragmentManager(), "faq");

        } else if (isFaqShow.equals("2")) {

            if (!isProfessional) {
                ApplyByProjectFragment applyByProjectFragment = new ApplyByProjectFragment();
                homePage.replaceFragment(applyByProjectFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            } else {
                ApplyByProjectFragment applyByProjectFragment = new ApplyByProjectFragment();
                professionalHomePage.replaceFragment(applyByProjectFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }

            // directly show screen ( No dialog)
        }

    }

    /**
     * Resets the host header for this screen each time it returns to the foreground. On HomePage
     * it shows the start-estimation title, hides the left title, search, right header and tabs,
     * and colours the home tab as selected and the project and upgrade tabs as unselected.
     * ProfessionalHomePage only gets the title and visibility changes.
     */
    @Override
    public void onResume() {


        if(!isProfessional)
        {          if (getActivity() != null) {
            ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
            ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
            ((HomePage) getActivity()).rightHeaderView.setVisibility(View.GONE);
            ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
            ((HomePage) getActivity()).homeTitle.setText(getString(R.string.drwr_start_estimation));

            ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            ((HomePage) getActivity()).homeTab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            ((HomePage) getActivity()).projectTab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_background));
            ((HomePage) getActivity()).upgradeTab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_background));
            ((HomePage) getActivity()).homeLabel.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
            ((HomePage) getActivity()).projectLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
            ((HomePage) getActivity()).upgradeLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
        }}else{

            if (getActivity() != null) {

                 ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
                professionalHomePage.leftTitle.setVisibility(View.GONE);
                professionalHomePage.installerSearch.setVisibility(View.GONE);
                professionalHomePage.homeTitle.setVisibility(View.VISIBLE);
                professionalHomePage.homeTitle.setText(getString(R.string.drwr_start_estimation));
            }
        }

        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();


        // The track-application prompt needs both "show_track_application" and "show_track_dialog"
        // set to "1". The dialog flag is set to "0" before showing, so each time it is set back to
        // "1" the prompt appears only once.
        String isTrackApplication = prefs.getValue(context, "show_track_application");

        if (isTrackApplication != null && isTrackApplication.equals("1")) {

            String isShowTrackDialog = prefs.getValue(context, "show_track_dialog");

            if (isShowTrackDialog != null && isShowTrackDialog.equals("1")) {
                prefs.setValue(context, "show_track_dialog", "0");
                // The message text comes from the "track_application_msg" preference. Go opens
                // TrackApplicationFragment on the HomePage host; Cancel only dismisses.
                apiClient.showTitledDialog(getActivity(), R.string.app_name, prefs.getValue(context, "track_application_msg"),
                        R.string.Cancel, R.string.go, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                                ((HomePage) getActivity()).replaceFragment(new TrackApplicationFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                                dialog.dismiss();
                            }

                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        });
            }
        }

        // The update prompt needs "flag_jreda" set to "1" and "show_jreda_dialog" set to "1". Like
        // the track prompt, it clears its show flag before displaying, and any exception while
        // showing is printed rather than passed on.
        String isJredDailogShow = prefs.getValue(context, "flag_jreda");
        String updateUrl = prefs.getValue(context, "android_url");
        String dialogMsg = prefs.getValue(context, "jredaMsg");
        String jredaDialog = prefs.getValue(context, "show_jreda_dialog");

        if (isJredDailogShow != null && isJredDailogShow.length() != 0 && isJredDailogShow.equals("1")) {
            if (jredaDialog.equals("1")) {
                try {
                    prefs.setValue(context, "show_jreda_dialog", "0");
                    showUpdateDialog(dialogMsg, updateUrl);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes any slide step already queued on the handler. The timer keeps running until
        // onDestroy cancels it.
        this.handler.removeCallbacks(this.runnable);
    }

    /**
     * Called by the FAQ dialog through the listener passed in showFaqDialog. It continues the
     * apply-online flow on whichever host type this fragment is in.
     */
    @Override
    public void onDismiss() {

        if (!isProfessional) {
            ApplyByProjectFragment applyByProjectFragment = new ApplyByProjectFragment();
            homePage.replaceFragment(applyByProjectFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        } else {
            ApplyByProjectFragment applyByProjectFragment = new ApplyByProjectFragment();
            professionalHomePage.replaceFragment(applyByProjectFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
    }

    /**
     * updateUrl holds the android_url preference and is opened with ACTION_VIEW. When offline,
     * the positive button returns without dismissing, so the dialog stays open.
     */
    private void showUpdateDialog(String message, final String updateUrl) {

        // Titled with the update string, with cancel and get-app buttons. The message is the
        // "jredaMsg" text passed in from onStart.
        apiClient.showTitledDialog(getActivity(), R.string.update_aha_jreda, message,
                R.string.cancel, R.string.get_app, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        if (!apiClient.isNetworkAvailable())
                            return;

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(updateUrl));
                        getActivity().startActivity(intent);
                        dialog.dismiss();
                    }

                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Cancel only closes the dialog. The flag was already cleared in onStart,
                        // so the prompt will not return by itself.
                        dialog.dismiss();
                    }
                });
    }


}
