/*
 * Builds the professional home screen: a grid of feature tiles, a permission-filtered menu grid, a
 * timed banner slideshow, the user's name and logo, and one-shot notice dialogs. onCreateView does
 * nearly all setup, reading stored state from Paper and the shared prefs helper. Tile taps go to
 * onClick and menu taps go to the adapter's DrawerItemListener; both usually check the network and
 * then ask the host ProfessionalHomePage to swap in another fragment. onResume, applyAccessRoles
 * and onConnectivityChanged keep tile opacity and enabled state in line with stored access roles
 * and connectivity. A broadcast receiver, registered in onStart and removed in onStop, pushes a
 * live lead count into the menu.
 */
package com.gartelor.ahasolar.professional;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.DrawerAdapter2;
import com.gartelor.ahasolar.adapter.ImagePagerAdapter2;
import com.gartelor.ahasolar.applyonline.ApplyOnlineStepTwoFragment;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.ConnectivityReceiver;
import com.gartelor.ahasolar.config.SolarApp;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.ApplicationFaqDialog;
import com.gartelor.ahasolar.fragments.ComplainListFragment;
import com.gartelor.ahasolar.fragments.FinancialIncentivesFragment;
import com.gartelor.ahasolar.fragments.FragmentSolarQuote;
import com.gartelor.ahasolar.fragments.ImportantDocumentsFragment;
import com.gartelor.ahasolar.fragments.InstallerSelectFragment;
import com.gartelor.ahasolar.fragments.MapLocationFragment;
import com.gartelor.ahasolar.fragments.OffersFragment;
import com.gartelor.ahasolar.fragments.ProfileFragment;
import com.gartelor.ahasolar.inspection.InspectionListFragment;
import com.gartelor.ahasolar.listener.DismissListener;
import com.gartelor.ahasolar.listener.DrawerItemListener;
import com.gartelor.ahasolar.model.DrawerModel;
import com.gartelor.ahasolar.model.LoginResponse;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.paperdb.Paper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for every tile, its own connectivity listener and its own
 * DismissListener. Only onLocationChanged does anything among the LocationListener callbacks; the
 * other three are empty.
 */
public class ProfessionalHomeFragment extends SurveyFormFragment implements View.OnClickListener, LocationListener, ConnectivityReceiver.ConnectivityListener, DismissListener {

    /**
     * Used by requestLastLocation as an asynchronous fallback when the GPS provider has no cached
     * fix.
     */
    private FusedLocationProviderClient fusedLocationClient;
    public LinearLayout estimationLayout, projectsLayout, customerLeadsLayout, siteSurveyLayout, importantDocsLayout, incentivesLayout,
            findInstallerLayout,applyOnlineLayout,inspectionLayout,shareCodeLayout;
    /**
     * Index of the next banner page the slideshow will show. It cycles 0, 1, 2 and then back to 0,
     * whatever the adapter's page count is.
     */
    int pageIndex = 0;
    LinearLayout walletLayout;
    LocationManager locationManager;
    ImagePagerAdapter2 bannerAdapter;
    ImageView jharkhandLogo1, jharkhandLogo2, drawerIcon, professionalLogo;
    TextView usernameText;
    ViewPager imagePager;
    Timer timer;
    /**
     * Holds this fragment so that onResume can register it with SolarApp as the app-wide
     * connectivity listener.
     */
    private ConnectivityReceiver.ConnectivityListener connectivityListener;
    /**
     * Passed to the FAQ dialog factory; it points back to this fragment, whose onDismiss opens
     * step two of apply-online.
     */
    private DismissListener menuListener;
    /**
     * The handler is created on the thread running onCreateView, so a runnable posted from the
     * timer thread runs setCurrentItem on that thread.
     */
    private Handler slideHandler;
    private Runnable slideRunnable;
    /**
     * Set only when the fused client returns a location; the coordinates are also written to prefs
     * as "lat" and "lon".
     */
    private Location lastLocation;
    private TextView leadCounterText;
    /**
     * Built in onCreateView, registered in onStart and unregistered in onStop, so the lead count
     * updates only while the fragment is started.
     */
    private BroadcastReceiver leadCountReceiver;
    LinearLayout menuLayout;
    private RecyclerView menuRecycler;
    /**
     * Backs the menu grid; the item ids, not the positions, choose the action in the click switch,
     * so items can be left out by permission without breaking the mapping.
     */
    private ArrayList<DrawerModel> drawerItems;
    private DrawerAdapter2 drawerAdapter;

    private LinearLayout offersLayout;

    /**
     * Returns silently when neither fine nor coarse location permission is granted. Otherwise it
     * asks the fused client for its cached location and stores it later, in the completion
     * callback.
     */
    private void requestLastLocation() {
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Passing the activity scopes the listener to that activity, so the Play services Task
        // drops the callback when the activity stops.
        fusedLocationClient.getLastLocation().addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> task) {
                // A successful task can still return null when no location is cached; nothing is
                // stored then, and any earlier lat/lon prefs stay as they were.
                if (task.isSuccessful() && task.getResult() != null) {
                    lastLocation = task.getResult();
                    prefs.setValue(context, "lat", "" + lastLocation.getLatitude());
                    prefs.setValue(context, "lon", "" + lastLocation.getLongitude());
                }
            }
        });
    }

    /**
     * The counter in prefs makes the FAQ dialog show on the first two taps only. Trace: "" shows
     * it and stores "1", "1" shows it and stores "2", and from "2" on the dialog is skipped and
     * installers go straight to step two.
     */
    private void showApplyOnlineFaq() {
        String helpCount = prefs.getValue(getActivity(), "apply_online_faq_count");
        DialogFragment dialogFragment = ApplicationFaqDialog.newInstance(menuListener);
        // Not cancelable, so the dialog can only be closed through its own controls.
        dialogFragment.setCancelable(false);
        if (helpCount.length() == 0) {
            prefs.setValue(getActivity(), "apply_online_faq_count", "1");
            dialogFragment.show(getFragmentManager(), "faq");
        } else if (helpCount.equals("1")) {
            prefs.setValue(getActivity(), "apply_online_faq_count", "2");
            dialogFragment.show(getFragmentManager(), "faq");
        } else if (helpCount.equals("2")) {
            if (prefs.getValue(getActivity(), "is_installer").equals("true")) {
                Fragment fragment = new ApplyOnlineStepTwoFragment();
                professionalHomePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
        }
    }

    /**
     * function to apply access roles for different operations
     */
    private void applyAccessRoles() {
        // Expects a JSON string whose "home_screen" object holds one string flag per tile; "0"
        // means the tile is denied.
        String accessRole = prefs.getValue(getActivity(), "access_roles");
        JSONObject jObj;
        try {
            jObj = new JSONObject(accessRole);
            JSONObject roleObj = jObj.getJSONObject("home_screen");
            // A tile is dimmed to 0.4 and disabled only when its flag is "0" and the device is
            // online; offline, every tile here is re-enabled at full opacity. Example:
            // {"My_Project":"0"} online gives a dimmed, inactive projects tile.
            if (roleObj.getString("My_Project").equals("0") && ConnectivityReceiver.isConnected()) {
                projectsLayout.setAlpha(0.4F);
                projectsLayout.setEnabled(false);
            } else {
                projectsLayout.setEnabled(true);
                projectsLayout.setAlpha(1.0F);
            }
            if (roleObj.getString("Solar_Calculator").equals("0") && ConnectivityReceiver.isConnected()) {
                estimationLayout.setEnabled(false);
                estimationLayout.setAlpha(0.4F);
            } else {
                estimationLayout.setEnabled(true);
                estimationLayout.setAlpha(1.0F);
            }
            if (roleObj.getString("Customer_leads").equals("0") && ConnectivityReceiver.isConnected()) {
                customerLeadsLayout.setEnabled(false);
                customerLeadsLayout.setAlpha(0.4F);
            } else {
                customerLeadsLayout.setEnabled(true);
                customerLeadsLayout.setAlpha(1.0F);
            }
            if (roleObj.getString("Apply_Online").equals("0") && ConnectivityReceiver.isConnected()) {
                applyOnlineLayout.setEnabled(false);
                applyOnlineLayout.setAlpha(0.4F);
            } else {
                applyOnlineLayout.setEnabled(true);
                applyOnlineLayout.setAlpha(1.0F);
            }
            if (roleObj.getString("Site_survey").equals("0") && ConnectivityReceiver.isConnected()) {
                siteSurveyLayout.setEnabled(false);
                siteSurveyLayout.setAlpha(0.4F);
            } else {
                siteSurveyLayout.setEnabled(true);
                siteSurveyLayout.setAlpha(1.0F);
            }
            if (roleObj.getString("Important_document").equals("0") && ConnectivityReceiver.isConnected()) {
                importantDocsLayout.setEnabled(false);
                importantDocsLayout.setAlpha(0.4F);
            } else {
                importantDocsLayout.setEnabled(true);
                importantDocsLayout.setAlpha(1.0F);
            }
            if (roleObj.getString("Financial_Incentives").equals("0") && ConnectivityReceiver.isConnected()) {
                incentivesLayout.setEnabled(false);
                incentivesLayout.setAlpha(0.4F);
            } else {
                incentivesLayout.setEnabled(true);
                incentivesLayout.setAlpha(1.0F);
            }
            if (roleObj.getString("Find_installer").equals("0") && ConnectivityReceiver.isConnected()) {
                findInstallerLayout.setEnabled(false);
                findInstallerLayout.setAlpha(0.4F);
            } else {
                findInstallerLayout.setEnabled(true);
                findInstallerLayout.setAlpha(1.0F);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_prof_home_page, container, false);
        // The inherited toolbar is hidden because this screen draws its own header with the drawer
        // icon and name.
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        // Both listeners are this fragment; they are stored so that later callbacks can pass them
        // to the FAQ dialog and to SolarApp.
        menuListener = this;
        connectivityListener = this;
        // The cast assumes the host activity is always a ProfessionalHomePage; the navigation
        // calls below all go through this reference.
        professionalHomePage = ((ProfessionalHomePage) getActivity());
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        estimationLayout = (LinearLayout) rootView.findViewById(R.id.ll_pStartEstimation);
        projectsLayout = (LinearLayout) rootView.findViewById(R.id.ll_pStartProjects);
        customerLeadsLayout = (LinearLayout) rootView.findViewById(R.id.ll_CustomerLeads);
        siteSurveyLayout = (LinearLayout) rootView.findViewById(R.id.ll_sitesurvey_offline);
        importantDocsLayout = (LinearLayout) rootView.findViewById(R.id.ll_imp_docs);
        incentivesLayout = (LinearLayout) rootView.findViewById(R.id.linearFinacialIncentives);
        findInstallerLayout = (LinearLayout) rootView.findViewById(R.id.ll_FindInstaller);
        applyOnlineLayout = (LinearLayout) rootView.findViewById(R.id.ll_applyOnline);
        offersLayout = (LinearLayout) rootView.findViewById(R.id.linearOffers);
        walletLayout = (LinearLayout) rootView.findViewById(R.id.linearWallet);
        jharkhandLogo1 = (ImageView) rootView.findViewById(R.id.img_jarkhand_logo1);
        jharkhandLogo2 = (ImageView) rootView.findViewById(R.id.img_jarkhand_logo2);
        drawerIcon = (ImageView) rootView.findViewById(R.id.homeDrwrIcon);
        menuLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout9);
        inspectionLayout = (LinearLayout) rootView.findViewById(R.id.llInspection);
        shareCodeLayout = (LinearLayout) rootView.findViewById(R.id.llShareCode);
        usernameText = (TextView) rootView.findViewById(R.id.professional_estimation_txt_username);
        professionalLogo = (ImageView) rootView.findViewById(R.id.img_logo_professional);
        leadCounterText = (TextView) rootView.findViewById(R.id.txtLeadCounter);
        menuRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerProfHomeMenu);

        estimationLayout.setOnClickListener(this);
        projectsLayout.setOnClickListener(this);
        customerLeadsLayout.setOnClickListener(this);
        siteSurveyLayout.setOnClickListener(this);
        offersLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        drawerIcon.setOnClickListener(this);
        incentivesLayout.setOnClickListener(this);
        applyOnlineLayout.setOnClickListener(this);
        importantDocsLayout.setOnClickListener(this);
        findInstallerLayout.setOnClickListener(this);
        inspectionLayout.setOnClickListener(this);
        shareCodeLayout.setOnClickListener(this);
        // The menu is laid out two items per row, scrolling vertically.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        menuRecycler.setLayoutManager(mLayoutManager);

        // The stored login response gives the feature flags; it may be null, and each flag check
        // below guards for that.
        LoginResponse response = Paper.book().read("login_response");
        // Each permission defaults to all false when nothing is stored, which hides every menu
        // item that depends on it.
        Permissions mPermissionEnquiry = Paper.book().read("mPermissionEnquiry", new Permissions(false,false,false));
        Permissions mPermissionLead=Paper.book().read("mPermissionLead", new Permissions(false,false,false));
        Permissions mPermissionService = Paper.book().read("mPermissionService", new Permissions(false, false, false));
        Permissions mPermissionSitesurvey = Paper.book().read("mPermissionSitesurvey", new Permissions(false, false, false));
        // Items are added in display order; ids 1 to 19 are the keys the click switch below uses.
        drawerItems = new ArrayList<>();
        drawerItems.add(new DrawerModel(1, R.drawable.drwr_solar_calculator, getString(R.string.solar_startestimation)));
        drawerItems.add(new DrawerModel(2, R.drawable.ic_my_projects,getString(R.string.my_projects)));
        // Site survey needs add permission, while customer leads (id 4) appear with any one of
        // read, add or edit.
        if (mPermissionSitesurvey.getCANADD()) {
            drawerItems.add(new DrawerModel(3, R.drawable.ic_sitesurvey, getString(R.string.site_survey)));
        }

        if (mPermissionLead.getCANREAD()||mPermissionLead.getCANADD()||mPermissionLead.getCANEDIT()) {
            drawerItems.add(new DrawerModel(4, R.drawable.ic_customer_leads, getString(R.string.customer_leads)));
        }
        // The inquiry items use the login response's flag when one is stored, and fall back to the
        // "is_inquiry" pref otherwise. Within either source, read or edit shows the inquiry list
        // (5) and add shows the quote form (6).
        if (response != null) {
            if (response.getIs_inquiry() == 1) {
                if (mPermissionEnquiry.getCANEDIT() || mPermissionEnquiry.getCANREAD())
                    drawerItems.add(new DrawerModel(5, R.drawable.ic_quote, getString(R.string.solar_inquiries)));
                if (mPermissionEnquiry.getCANADD())
                    drawerItems.add(new DrawerModel(6, R.drawable.ic_enquiry, getString(R.string.get_solar_quote)));
            }
        } else {
            String is_inquiry = prefs.getValue(getActivity(),"is_inquiry");
            if (is_inquiry.equals("1")) {
                if (mPermissionEnquiry.getCANEDIT() || mPermissionEnquiry.getCANREAD())
                    drawerItems.add(new DrawerModel(5, R.drawable.ic_quote, getString(R.string.solar_inquiries)));
                if (mPermissionEnquiry.getCANADD())
                    drawerItems.add(new DrawerModel(6, R.drawable.ic_enquiry, getString(R.string.get_solar_quote)));
            }
        }

        // Follow-up (7) and quick links (8) both depend on the same follow-up flag, so they appear
        // or disappear together.
        if (response != null && response.getIsFollowup() == 1) {
            drawerItems.add(new DrawerModel(7, R.drawable.ic_menu_follow_up, getString(R.string.follow_up)));
        }
        if (response != null && response.getIsFollowup() == 1) {
            drawerItems.add(new DrawerModel(8, R.drawable.ic_quick_link, getString(R.string.quick_link)));
        }
        // The dashboard (9) is always listed, as are documents (15), share code (16) and
        // incentives (17) below.
        drawerItems.add(new DrawerModel(9, R.drawable.ic_dashboard, getString(R.string.my_dashbord)));

        // Complaints (11) and routes (12) need service read permission as well as their login
        // flag.
        if (response != null && response.getGuvnlFlag() == 1) {
            drawerItems.add(new DrawerModel(10, R.drawable.ic_surya_gujrat, getString(R.string.surya_gujrat)));
        }
        if (response != null && response.getMyComplains() == 1 && mPermissionService.getCANREAD()) {
            drawerItems.add(new DrawerModel(11, R.drawable.ic_history, getString(R.string.recent_complain)));
        }
        if (response != null && response.getCan_do_route_management() == 1 && mPermissionService.getCANREAD()) {
            drawerItems.add(new DrawerModel(12, R.drawable.ic_location_pin_dark, "My Route"));
        }

        // The same "display_inspection" value also sets the visibility of the inspection tile
        // further down.
        String show_inspection = prefs.getValue(context, "display_inspection");
        if (show_inspection != null) {
            if (show_inspection.equals("1"))
            drawerItems.add(new DrawerModel(13, R.drawable.ic_inspection, getString(R.string.inspection)));
        }

        String is_admin = prefs.getValue(getActivity(), "is_admin");
        if ((is_admin != null))
        if (is_admin.equals("1"))
            drawerItems.add(new DrawerModel(14, R.drawable.ic_external_projects, getString(R.string.external_projects)));

        drawerItems.add(new DrawerModel(15, R.drawable.imp_document, getString(R.string.title_important_documents)));
        drawerItems.add(new DrawerModel(16, R.drawable.ic_share_code, getString(R.string.share_code)));
        drawerItems.add(new DrawerModel(17, R.drawable.ic_financial_incentives, getString(R.string.financial_incentive)));

        // The payment items appear only when their pref is exactly "1".
        String ShowPaymentRequestMenu = prefs.getValue(context, "ShowPaymentRequestMenu");
        if (ShowPaymentRequestMenu.equals("1"))
        drawerItems.add(new DrawerModel(18, R.drawable.ic_payment_request, getString(R.string.payment_request)));

        String showReceivePaymentMenu = prefs.getValue(context, "ShowReceivePaymentMenu");
        if (showReceivePaymentMenu.equals("1"))
        drawerItems.add(new DrawerModel(19, R.drawable.ic_payment_reminder, getString(R.string.receive_payment)));

        // The adapter gets the same list object, so later changes to drawerItems show after
        // notifyDataSetChanged.
        drawerAdapter = new DrawerAdapter2(getActivity(), drawerItems);
        menuRecycler.setAdapter(drawerAdapter);

        // Marks the home tab as selected in the host's tab bar: primary background and black text,
        // while the project and upgrade tabs get the plain background and blue text.
        if (getActivity() != null) {
            ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
            homePage.homeTab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            homePage.projectTab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_background));
            homePage.upgradeTab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_background));
            homePage.homeText.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
            homePage.projectText.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
            homePage.upgradeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
        }

        // The header area opens the profile screen.
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new ProfileFragment();
                professionalHomePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
        });
        usernameText.setText(prefs.getValue(context, "user_name"));
        // Selecting the view is what starts the marquee scroll for a long single-line name.
        usernameText.setSelected(true);
        usernameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        usernameText.setSingleLine(true);
        // An empty logo URL skips loading, and the default image from the layout stays. Glide
        // shows the placeholder while loading and the app icon if loading fails.
        if (prefs.getValue(context, "installer_company_logo").length() != 0) {
            RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(getActivity())
                    .load(prefs.getValue(context, "installer_company_logo"))
                    .error(R.drawable.aha_solar_icon))
                    .placeholder(R.drawable.photoview_placeholder);
            requestBuilder.into(professionalLogo);
        }

        //Banner   image add
        ArrayList<String> bannerList = Paper.book().read("banner_image");
        // The pager is looked up and given an adapter only when stored banners exist; otherwise
        // imagePager stays null, and the slideshow runnable checks for that.
        if (bannerList != null) {
            if (bannerList.size() != 0) {
                bannerAdapter = new ImagePagerAdapter2(getActivity(), bannerList);
                imagePager = (ViewPager) rootView.findViewById(R.id.imageView_pager_professional);
                imagePager.setAdapter(bannerAdapter);
            }
        }
        // Swap the pager's scroller for one with a fixed duration; failures (e.g. no pager) are ignored
        try {
            // Reflection reads the private ViewPager field named "k". With no banners,
            // imagePager.getContext() throws first, and the empty catch swallows that just as it
            // swallows a missing field.
            Field field = ViewPager.class.getDeclaredField("k");
            field.setAccessible(true);
            // The DecelerateInterpolator slows each slide toward its end.
            FixedDurationScroller fixedDurationScroller = new FixedDurationScroller(imagePager.getContext(), new DecelerateInterpolator());
            field.set(imagePager, fixedDurationScroller);
        } catch (Exception e) {
        }
        slideHandler = new Handler();
        // Each run shows pageIndex with animation and then advances it. Trace: pages 0, 1, 2, 0,
        // and so on, one step per timer tick.
        slideRunnable = new Runnable() {
            @Override
            public void run() {
                if (imagePager != null) {
                    imagePager.setCurrentItem(pageIndex, true);
                    if (pageIndex == 2) {
                        pageIndex = 0;
                    } else {
                        pageIndex++;
                    }
                }
            }
        };
        // The first slide comes 3000 ms after creation and then one every 4000 ms. The TimerTask
        // only posts to slideHandler so that the pager is never touched from the timer thread.
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                slideHandler.post(slideRunnable);
            }
        }, 3000, 4000);
        // A missing "image" list becomes empty, so the logo checks below can index safely.
        ArrayList<String> images = Paper.book().read("image");
        if (images == null) {
            images = new ArrayList<>();
        }
        if (images != null) {
            // The first stored image goes to the first logo slot and the second to the second.
            // Missing entries leave their slot INVISIBLE, which keeps its space in the layout.
            if (images.size() > 0) {
                String image = images.get(0);
                jharkhandLogo1.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(image).into(jharkhandLogo1);
            } else {
                jharkhandLogo1.setVisibility(View.INVISIBLE);
            }

            if (images.size() > 1) {
                String image = images.get(1);
                jharkhandLogo2.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(image).into(jharkhandLogo2);
            } else {
                jharkhandLogo2.setVisibility(View.INVISIBLE);
            }
        } else {
            jharkhandLogo1.setVisibility(View.INVISIBLE);
            jharkhandLogo2.setVisibility(View.INVISIBLE);
        }
        // The track-application prompt needs both "show_track_application" and "show_track_dialog"
        // set to "1".
        String showDialog = prefs.getValue(context, "show_track_application");
        if (showDialog != null) {
            if (showDialog.equals("1")) {
                String isDialogVisible = prefs.getValue(context, "show_track_dialog");
                if (isDialogVisible != null) {
                    if (isDialogVisible.equals("1")) {
                        // The flag is cleared before showing, so the prompt appears only once
                        // until something sets it to "1" again.
                        prefs.setValue(context, "show_track_dialog", "0");
                        // The go button opens the track-application screen; cancel just closes the
                        // dialog.
                        apiClient.showTitledDialog(getActivity(), R.string.app_name, prefs.getValue(context, "track_application_msg"), R.string.Cancel, R.string.go,
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        Fragment fragment = new TrackApplicationFragment();
                                        professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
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
            }
        }

        // These values drive the one-shot update dialog below; the message and the URL are handed
        // to showUpdateDialog.
        final String flagFroJreda=prefs.getValue(context,"flag_jreda");
        final String androidUrl=prefs.getValue(context,"android_url");
        final String jredaMsg=prefs.getValue(context,"jredaMsg");
        final String getJredaFlag=prefs.getValue(context,"show_jreda_dialog");

        // With no "display_inspection" value, or any value other than "1", the tile is INVISIBLE
        // but still takes up its space.
        if (show_inspection != null) {
            if (show_inspection.equals("1"))
               inspectionLayout.setVisibility(View.VISIBLE);
            else
                inspectionLayout.setVisibility(View.INVISIBLE);
        } else {
            inspectionLayout.setVisibility(View.INVISIBLE);
        }

        if(flagFroJreda!=null) {
            if (flagFroJreda.length()!=0) {
                // Needs both "flag_jreda" and "show_jreda_dialog" at "1". The show flag is cleared
                // before the dialog opens, so it appears only once.
                if (flagFroJreda.equals("1") && getJredaFlag.equals("1")) {
                    try {
                        prefs.setValue(context, "show_jreda_dialog", "0");
                        showUpdateDialog(jredaMsg,androidUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Listens for "LEAD_COUNTER" broadcasts and stores the "count" extra in prefs as
        // "lead_count", then shows it on the customer leads menu item.
        leadCountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("LEAD_COUNTER")) {
                    String counter = intent.getStringExtra("count");
                    if (counter != null) {
                        prefs.setValue(context, "lead_count", counter);
                        // A fresh model with the same id, icon and title replaces the old entry
                        // rather than changing it in place.
                        DrawerModel model = new DrawerModel(4, R.drawable.ic_customer_leads, getString(R.string.customer_leads));
                        // The count extra must be a decimal integer string; parseInt throws
                        // NumberFormatException otherwise.
                        model.setCount(Integer.parseInt(counter));
                        // Update the customer leads entry wherever it sits in the menu
                        for (int index = 0; index < drawerItems.size(); index++) {
                            if (drawerItems.get(index).getId() == 4) {
                                drawerItems.set(index, model);
                                break;
                            }
                        }
                        // When customer leads are hidden by permission, no entry has id 4 and the
                        // list stays the same, but the adapter still redraws.
                        drawerAdapter.notifyDataSetChanged();
                    }
                }
            }
        };

        drawerAdapter.setDrawerListener(new DrawerItemListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same list the adapter shows; the item's id, not its
                // position, chooses the branch.
                DrawerModel drawerItem = drawerItems.get(position);
                if (getActivity() != null) {
                    ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                    // Every branch except 3 (site survey) and 16 (share code) needs the network
                    // and shows the offline dialog otherwise. The tab bar has already been hidden,
                    // even on that path.
                    switch (drawerItem.getId()) {
                        case 1:
                            if (apiClient.isNetworkAvailable()) {
                                professionalHomePage.replaceFragment(new MapLocationFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                showOfflineDialog();
                            }
                            break;
                        case 2:
                            if (apiClient.isNetworkAvailable()) {
                                professionalHomePage.replaceFragment(new MyProjectsFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                showOfflineDialog();
                            }
                            break;
                        case 3:

                            // Site survey records whether it started online or offline in
                            // "is_screen", resets the building, project and offline ids, and
                            // deletes the stored survey models so that a new survey starts empty.
                            if (apiClient.isNetworkAvailable()) {
                                prefs.setValue(getActivity(), "is_screen", "sitesurvey_offline_internet");
                            } else {
                                prefs.setValue(getActivity(), "is_screen", "sitesurvey_offline");
                            }
                            prefs.setValue(getActivity(), "building_id", "1");
                            prefs.setValue(getActivity(), "dashboard_project_id", "");
                            prefs.setValue(getActivity(), "offline_project_id", "");
                            Paper.book().delete("SiteSurveyTwoModel");
                            Paper.book().delete("SiteSurveyFourModel");
                            // Online, the survey starts from the map screen with isFormOffline
                            // set; offline, it goes straight to a new building form.
                            if (apiClient.isNetworkAvailable()) {
                                Fragment fragment = new MapLocationFragment();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isFormOffline",true);
                                fragment.setArguments(bundle);
                                professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                professionalHomePage.replaceFragment(new NewBuildingFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            }
                            break;
                        case 4:
                            if (apiClient.isNetworkAvailable()) {
                                professionalHomePage.replaceFragment(new UserLeadsFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                showOfflineDialog();
                            }
                            break;
                        case 5:
                            if (apiClient.isNetworkAvailable()) {
                                professionalHomePage.replaceFragment(new FragmentInquiryList(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                showOfflineDialog();
                            }
                            break;
                        case 6:
                            if (apiClient.isNetworkAvailable()) {
                                professionalHomePage.replaceFragment(new FragmentSolarQuote(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                showOfflineDialog();
                            }
                            break;
                        case 7:
                            if (apiClient.isNetworkAvailable()) {
                                professionalHomePage.replaceFragment(new FollowUpListFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                showOfflineDialog();
                            }
                            break;
                        case 8:
                            if (apiClient.isNetworkAvailable()) {
                                professionalHomePage.replaceFragment(new QuickLinksFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                showOfflineDialog();
                            }
                            break;
                        case 9:
                            if (apiClient.isNetworkAvailable()) {
                                professionalHomePage.replaceFragment(new DashboardFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                showOfflineDialog();
                            }
                            break;
                        case 10:
                            if (apiClient.isNetworkAvailable()) {
                                Fragment fragment = new ServicesMenuFragment();
                                professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                showOfflineDialog();
                            }
                            break;
                        case 11:
                            if (apiClient.isNetworkAvailable()) {
                                professionalHomePage.replaceFragment(new ComplainListFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                showOfflineDialog();
                            }
                            break;
                        case 12:
                            if (apiClient.isNetworkAvailable()) {
                                professionalHomePage.replaceFragment(new RouteListFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                showOfflineDialog();
                            }
                            break;
                        case 13:
                            if (apiClient.isNetworkAvailable()) {
                                professionalHomePage.replaceFragment(new InspectionListFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                showOfflineDialog();
                            }

                            break;
                        case 14:
                            if (apiClient.isNetworkAvailable()) {
                                professionalHomePage.replaceFragment(new FragmentExternalProjects(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                showOfflineDialog();
                            }
                            break;
                        case 15:
                            if (apiClient.isNetworkAvailable()) {
                                professionalHomePage.replaceFragment(new ImportantDocumentsFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                showOfflineDialog();
                            }
                            break;
                        case 16:
                            // Sharing reads the login response again at tap time; with none
                            // stored, nothing happens.
                            LoginResponse response = Paper.book().read("login_response");
                            if (response != null) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT, response.getInstallerRefCodeMsg());
                                // The chooser lets the user pick any app that accepts plain text.
                                startActivity(Intent.createChooser(intent, "share using"));
                            }
                            break;
                        case 17:
                            if (apiClient.isNetworkAvailable()) {
                                professionalHomePage.replaceFragment(new FinancialIncentivesFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                showOfflineDialog();
                            }
                            break;
                        case 18:
                            if (apiClient.isNetworkAvailable()) {
                                professionalHomePage.replaceFragment(new PaymentSummaryFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                showOfflineDialog();
                            }
                            break;
                        case 19:
                            if (apiClient.isNetworkAvailable()) {
                                professionalHomePage.replaceFragment(new PaymentRequestListFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            } else {
                                showOfflineDialog();
                            }
                            break;
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * A Scroller that uses its own duration for every scroll, installed into the banner pager by
     * reflection in onCreateView.
     */
    public class FixedDurationScroller extends Scroller {
        /**
         * The duration in milliseconds used for each page change, whatever the pager asks for.
         */
        private int scrollDuration = 1000;
        public FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }


    /**
     * Does nothing when the GPS provider is off or neither location permission is granted.
     * Otherwise it stores the GPS provider's cached fix in prefs, or falls back to the fused
     * client when that fix is null.
     */
    public void checkLastKnownLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isLocationEnabled) {

            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The coordinates are stored as strings built by concatenation, for example latitude
            // 23.5 becomes "23.5".
            Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastKnownLocation != null) {
                prefs.setValue(context, "lat", "" + lastKnownLocation.getLatitude());
                prefs.setValue(context, "lon", "" + lastKnownLocation.getLongitude());
            } else {
                // The fallback finishes asynchronously, so prefs may still hold older coordinates
                // when this method returns.
                requestLastLocation();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets this global flag each time the fragment is created.
        ApiConfig.quickLinkFlag = "0";
    }

    /**
     * Called through the listener registered with SolarApp in onResume.
     */
    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Offline, most tiles are dimmed, but the customer leads and site survey tiles stay at
        // full opacity. Only alpha changes here; enabled state is left as it was.
        if (!isConnected) {
            estimationLayout.setAlpha(0.4F);
            projectsLayout.setAlpha(0.4F);
            customerLeadsLayout.setAlpha(1.0F);
            siteSurveyLayout.setAlpha(1.0F);
            applyOnlineLayout.setAlpha(0.4F);
            incentivesLayout.setAlpha(0.4F);
            findInstallerLayout.setAlpha(0.4F);
            estimationLayout.setAlpha(0.4F);
            importantDocsLayout.setAlpha(0.4F);
        } else {
            estimationLayout.setAlpha(1.0F);
            projectsLayout.setAlpha(1.0F);
            customerLeadsLayout.setAlpha(1.0F);
            siteSurveyLayout.setAlpha(1.0F);
            incentivesLayout.setAlpha(1.0F);
            findInstallerLayout.setAlpha(1.0F);
            applyOnlineLayout.setAlpha(1.0F);
            importantDocsLayout.setAlpha(1.0F);
            // Back online, everything is set to full opacity first, and then the role flags dim
            // and disable the denied tiles again.
            applyAccessRoles();
        }
    }

    /**
     * Tiles are matched by view identity against the fields set in onCreateView. Most branches
     * check the network first; customer leads, inspection, share code and the drawer icon do not.
     */
    @Override
    public void onClick(View v) {
        if (v == estimationLayout) {
            if (apiClient.isNetworkAvailable()) {
                professionalHomePage.replaceFragment(new MapLocationFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                if (getActivity() != null)
                    ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            } else {
                showOfflineDialog();
            }
        } else if (v == projectsLayout) {
            if (apiClient.isNetworkAvailable()) {
                professionalHomePage.replaceFragment(new MyProjectsFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                if (getActivity() != null)
                    ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            } else {
                showOfflineDialog();
            }
        } else if (v == customerLeadsLayout) {
            // The customer leads tile opens its list even offline.
            professionalHomePage.replaceFragment(new UserLeadsFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (getActivity() != null)
                ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
        } else if (v == siteSurveyLayout) {
            // This mirrors menu case 3: it records the online or offline mode, resets the survey
            // ids and stored models, and then picks the map or the new building form.
            if (apiClient.isNetworkAvailable()) {
                prefs.setValue(getActivity(), "is_screen", "sitesurvey_offline_internet");
            } else {
                prefs.setValue(getActivity(), "is_screen", "sitesurvey_offline");
            }
            prefs.setValue(getActivity(), "building_id", "1");
            prefs.setValue(getActivity(), "dashboard_project_id", "");
            prefs.setValue(getActivity(), "offline_project_id", "");
            Paper.book().delete("SiteSurveyTwoModel");
            Paper.book().delete("SiteSurveyFourModel");
            if (apiClient.isNetworkAvailable()) {
                Fragment fragment = new MapLocationFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFormOffline", true);
                fragment.setArguments(bundle);
                professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                if (getActivity() != null)
                    ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            } else {
                professionalHomePage.replaceFragment(new NewBuildingFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                if (getActivity() != null)
                    ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        } else if (v == offersLayout) {
            if (apiClient.isNetworkAvailable()) {
                OffersFragment fragment = new OffersFragment();
                // Offers and wallet use false as the second argument of replaceFragment, unlike
                // most other tiles, which pass true.
                professionalHomePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                if (getActivity() != null)
                    ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            } else {
                showOfflineDialog();
            }
        } else if (v == walletLayout) {
            if (apiClient.isNetworkAvailable()) {
                WalletFragment fragment = new WalletFragment();
                professionalHomePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                if (getActivity() != null)
                    ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            } else {
                showOfflineDialog();
            }
        }else if(v==drawerIcon){
            // Opens the host activity's navigation drawer from the start edge.
            professionalHomePage.drawerLayout.openDrawer(Gravity.START);
        }else if (v == applyOnlineLayout) {
            // Both state_id branches run the same FAQ flow, which decides between the dialog and
            // step two.
            if (apiClient.isNetworkAvailable()) {
                if (prefs.getValue(context,"state_id").equals("22")){
                    showApplyOnlineFaq();
                }else {
                    showApplyOnlineFaq();
                }
            } else {
                showOfflineDialog();
            }
        } else if (v == findInstallerLayout) {
            if (apiClient.isNetworkAvailable()) {
                Fragment fragment = new InstallerSelectFragment();
                Bundle bundle = new Bundle();
                // Clears the project id and the global action before an installer search started
                // from the home screen.
                prefs.setValue(context, "proj_id", "");
                ApiConfig.AppState.action = "";
                // The coordinates are passed only if at least one is non-empty. Example: lat ""
                // and lon "" send only key "direct", while lat "23.0" and lon "72.5" add both.
                if (prefs.getValue(context, "current_lat").equals("") && prefs.getValue(context, "current_lon").equals("")) {
                    bundle.putString("key", "direct");
                    fragment.setArguments(bundle);
                } else {
                    bundle.putString("key", "direct");
                    bundle.putString("lat", prefs.getValue(context, "current_lat"));
                    bundle.putString("lon", prefs.getValue(context, "current_lon"));
                    fragment.setArguments(bundle);
                }
                professionalHomePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            } else {
                showOfflineDialog();
            }
        } else if (v == importantDocsLayout) {
            if (apiClient.isNetworkAvailable()) {
                ImportantDocumentsFragment fragment = new ImportantDocumentsFragment();
                professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            } else {
                showOfflineDialog();
            }
        } else if (v == incentivesLayout) {
            if (apiClient.isNetworkAvailable()) {
                FinancialIncentivesFragment fragment = new FinancialIncentivesFragment();
                professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            } else {
                showOfflineDialog();
            }
        }else if(v==inspectionLayout){
            InspectionListFragment fragment=new InspectionListFragment();
            professionalHomePage.replaceFragment(fragment,true,FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }else if(v==shareCodeLayout){
            LoginResponse response = Paper.book().read("login_response");
            if (response != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, response.getInstallerRefCodeMsg());
                startActivity(Intent.createChooser(intent, "share using"));
            }

        }
    }

    /**
     * Runs on every return to this screen, so the host header, the connectivity listener, location
     * and the role-based tile state are all refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        if (getActivity() != null) {
            ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
            activity.homeTitle.setText(getString(R.string.drwr_start_estimation));
            activity.saveButton.setVisibility(View.INVISIBLE);
            activity.tabsLayout.setVisibility(View.GONE);
            activity.menuIcon.setVisibility(View.VISIBLE);
        }
        apiClient.hideKeyboard(getActivity());
        // Registering here means that connectivity changes reach this fragment while it is the one
        // most recently resumed.
        SolarApp.getInstance().setConnectivityListener(connectivityListener);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // When GPS is off, the user is asked to turn on location; checkLastKnownLocation then
        // returns without doing anything.
        if (!isLocationEnabled) {
            showLocationSettingsDialog();
        }
        checkLastKnownLocation();
        // Role flags are applied last, after the header reset, so the tiles match the stored roles
        // and the current connectivity.
        applyAccessRoles();
    }

    /**
     * The timer is cancelled here, before the view goes away, so no slide is posted to a pager
     * that is destroyed; onCreateView makes a new timer each time.
     */
    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called through menuListener when the FAQ dialog reports dismissal; it always opens step two
     * of apply-online.
     */
    @Override
    public void onDismiss() {
        Fragment fragment = new ApplyOnlineStepTwoFragment();
        professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * On a location update, it prepares an installer search with the new coordinates, clears the
     * project id and action, and hides the progress indicator.
     */
    @Override
    public void onLocationChanged(Location location) {
        Fragment fragment = new InstallerSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", "direct");
        bundle.putString("lat", "" + location.getLatitude());
        bundle.putString("lon", "" + location.getLongitude());
        fragment.setArguments(bundle);
        ApiConfig.AppState.action = "";
        prefs.setValue(context, "proj_id", "");
        progressHelper.dismiss();

        // Without either permission it returns after hiding the progress, so no navigation happens
        // and updates are not removed.
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Stops updates before navigating, so one fix leads to only one installer screen.
        locationManager.removeUpdates(this);
        professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on the activity with an action filter that matches the check in onReceive.
        getActivity().registerReceiver(leadCountReceiver, new IntentFilter("LEAD_COUNTER"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes slides already queued on the handler; the timer keeps running until
        // onDestroyView and can queue new ones.
        slideHandler.removeCallbacks(slideRunnable);
        if (leadCountReceiver != null)
            getActivity().unregisterReceiver(leadCountReceiver);
    }

    /**
     * Shows a titled dialog with the given message. The get-app button opens the URL in a viewer
     * only when the network is up; with no network, tapping it leaves the dialog open.
     */
    private void showUpdateDialog(String msg, final String url) {
        apiClient.showTitledDialog(getActivity(), R.string.update_aha_jreda, msg,
                R.string.cancel,
                R.string.get_app,new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (apiClient.isNetworkAvailable()) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            getActivity().startActivity(i);
                            dialog.dismiss();
                        }
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
    }
}
