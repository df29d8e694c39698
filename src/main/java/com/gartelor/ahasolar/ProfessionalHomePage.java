package com.gartelor.ahasolar;

import com.gartelor.ahasolar.model.ImageModel;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.Views.TextViewRRegular;
import com.gartelor.ahasolar.activity.AllNotificationActivity;
import com.gartelor.ahasolar.activity.ConnectedUserActivity;
import com.gartelor.ahasolar.adapter.DrawerAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.BaseActivity;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.fragments.NotificationsFragment;
import com.gartelor.ahasolar.listeners.ImageActionListener2;
import com.gartelor.ahasolar.model.ProDrawerModel;
import com.gartelor.ahasolar.professional.CoworkerListFragment;
import com.gartelor.ahasolar.professional.FragmentScheduleVisit;
import com.gartelor.ahasolar.professional.InstallerProfileFragment;
import com.gartelor.ahasolar.professional.InstallerProjectFragment;
import com.gartelor.ahasolar.professional.MyProjectsFragment;
import com.gartelor.ahasolar.professional.NavigationHelper;
import com.gartelor.ahasolar.professional.PaymentRequestListFragment;
import com.gartelor.ahasolar.professional.PaymentSummaryFragment;
import com.gartelor.ahasolar.professional.ProfessionalHomeFragment;
import com.gartelor.ahasolar.professional.RenewSubscriptionFragment;
import com.gartelor.ahasolar.professional.SiteSurveyListFragment;
import com.gartelor.ahasolar.professional.UserLeadsFragment;
import com.gartelor.ahasolar.receiver.BootCompleteReceiver;
import com.evotarsolar.app.R;

import io.paperdb.Paper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Installer home: hosts the installer screens in R.id.container under a shared header, with the
 * bottom tabs, a drawer of account entries and routing of tapped push notifications.
 */
public class ProfessionalHomePage extends BaseActivity implements View.OnClickListener {

    public DrawerLayout drawerLayout;
    public ImageView menuIcon, editIcon, closeIcon, financialIcon, assumptionIcon,
            paymentHistoryIcon, downloadDocumentIcon, compressDocumentIcon, barcodeIcon, mapIcon,
            removeIcon, doneIcon, backBtn;
    public SearchView installerSearch, searchView;
    public Button saveButton;
    public TextView homeTitle, leftTitle, tvHeaderTitle, headerEditButton, notificationCount;
    public LinearLayout tabsLayout, homeTab, projectTab, upgradeTab;
    public TextView homeText, projectText, upgradeText;
    public RelativeLayout profileLayout;
    public View toolbarActionView, toolbarActionLayout, toolbarStartIcon, toolbarEndIcon;
    public boolean isLocationReady = false, isLocationRequested = false;
    private ListView drawerList;
    private final ArrayList<ProDrawerModel> drawerItems = new ArrayList<>();
    private ImageActionListener2 photoListener;
    private final ApiClient api = new ApiClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        bindHeader();
        bindDrawer();
        NavigationHelper.attach(this);
        new BootCompleteReceiver().onReceive(this, getIntent());

        homeTab.setOnClickListener(this);
        projectTab.setOnClickListener(this);
        upgradeTab.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        tabsLayout.setVisibility(View.GONE);

        if (savedInstanceState == null) {
            replaceFragment(new ProfessionalHomeFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Runs after the home screen is placed, so a notification target replaces it.
            handleNotificationIntent(getIntent());
        }
        new NotificationCountTask().execute(ApiConfig.ApiEndpoints.NOTIFICATION_COUNT);
    }

    private void bindHeader() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuIcon = (ImageView) findViewById(R.id.homeDrwrIcon);
        financialIcon = (ImageView) findViewById(R.id.homeDrwrIcon_financial_incentives);
        assumptionIcon = (ImageView) findViewById(R.id.homeDrwrIcon_assumption);
        editIcon = (ImageView) findViewById(R.id.homeDrwrIconEdit);
        closeIcon = (ImageView) findViewById(R.id.homeDrwrCloseIcon);
        downloadDocumentIcon = (ImageView) findViewById(R.id.ivDownloadReceivedDocument);
        compressDocumentIcon = (ImageView) findViewById(R.id.ivCompressReceivedDocument);
        btnRefresh = (ImageView) findViewById(R.id.ivRefresh);
        paymentHistoryIcon = (ImageView) findViewById(R.id.ivPaymentHistory);
        barcodeIcon = (ImageView) findViewById(R.id.ivBarcode);
        mapIcon = (ImageView) findViewById(R.id.ivMap);
        removeIcon = (ImageView) findViewById(R.id.ivRemove);
        doneIcon = (ImageView) findViewById(R.id.ivDone);
        backBtn = (ImageView) findViewById(R.id.ivBack);
        homeTitle = (TextView) findViewById(R.id.homeTitle);
        leftTitle = (TextView) findViewById(R.id.leftTitle);
        headerEditButton = (TextView) findViewById(R.id.txtHeaderEdit);
        notificationCount = (TextViewRRegular) findViewById(R.id.notificationCount);
        installerSearch = (SearchView) findViewById(R.id.searchInstaller);
        saveButton = (Button) findViewById(R.id.btn_tool_save);
        tabsLayout = (LinearLayout) findViewById(R.id.linear_tabs);
        homeTab = (LinearLayout) findViewById(R.id.llHome);
        projectTab = (LinearLayout) findViewById(R.id.llMyProject);
        upgradeTab = (LinearLayout) findViewById(R.id.llUpgradeNow);
        homeText = (TextView) findViewById(R.id.txtHome);
        projectText = (TextView) findViewById(R.id.txtMyProject);
        upgradeText = (TextView) findViewById(R.id.txtUpgrade);
        profileLayout = (RelativeLayout) findViewById(R.id.relativelayout_dashbord_profile);

        // Fragments address the same header parts under several names.
        searchView = installerSearch;
        titleText = txtTitle = tvHeaderTitle = txtHeaderTitle = toolbarTitle = homeTitle;
        toolbarSubtitle = leftTitle;
        topBar = tabsLayout;
        headerView = profileLayout;
        headerActionView = extraActionView = toolbarActionView = toolbarActionLayout = toolbarEndIcon = saveButton;
        toolbarStartIcon = menuIcon;
    }

    private void bindDrawer() {
        drawerList = (ListView) findViewById(R.id.drawer_list);
        TextView profileName = (TextView) findViewById(R.id.txtProfileName);
        profileName.setText(prefs.getValue(context, "user_name"));
        addDrawerItem(R.drawable.installer, R.string.installer_profile);
        addDrawerItem(R.drawable.ic_customer_leads, R.string.co_workers);
        addDrawerItem(R.drawable.ic_payment_request, R.string.drwr_renew_subscription);
        addDrawerItem(R.drawable.ic_sitesurvey, R.string.saved_project);
        addDrawerItem(R.drawable.ic_notification_solar, R.string.drwr_notification);
        addDrawerItem(R.drawable.ic_connect_installer, R.string.connected_user);
        addDrawerItem(R.drawable.ic_logout, R.string.drwr_logout);
        drawerList.setAdapter(new DrawerAdapter(getApplicationContext(), drawerItems));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                onDrawerItem(drawerItems.get(position).getImageIcon());
            }
        });
    }

    private void addDrawerItem(int icon, int title) {
        ProDrawerModel item = new ProDrawerModel();
        item.setImageIcon(icon);
        item.setMenuName(getString(title));
        drawerItems.add(item);
    }

    /**
     * Drawer rows are told apart by their icon, which is unique per row.
     */
    private void onDrawerItem(int icon) {
        if (icon == R.drawable.ic_notification_solar) {
            startActivity(new Intent(this, AllNotificationActivity.class));
        } else if (icon == R.drawable.ic_connect_installer) {
            startActivity(new Intent(this, ConnectedUserActivity.class));
        } else if (icon == R.drawable.ic_logout) {
            logout();
        } else {
            Fragment fragment;
            if (icon == R.drawable.installer) {
                fragment = new InstallerProfileFragment();
            } else if (icon == R.drawable.ic_customer_leads) {
                fragment = new CoworkerListFragment();
            } else if (icon == R.drawable.ic_payment_request) {
                fragment = new RenewSubscriptionFragment();
            } else {
                fragment = new SiteSurveyListFragment();
            }
            tabsLayout.setVisibility(View.GONE);
            replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
    }

    /**
     * Same keys as the customer logout: the account prefs and the stored login response are
     * cleared, then Login opens in place of this activity.
     */
    private void logout() {
        String[] keys = {"cus_id", "name", "email", "mobile", "pass", "proj_id", "lon", "lat",
                "proj_name", "state", "city", "login_with"};
        for (String key : keys) {
            prefs.setValue(context, key, "");
        }
        Paper.book().delete("login_response");
        startActivity(new Intent(this, Login.class));
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNotificationIntent(intent);
    }

    /**
     * Opens the screen a tapped push notification points at, after marking it read. Types follow
     * the notifications list: 1 leads, 2/3 projects, 4-10 site visits, 11 and 102-110 the project,
     * 112 platform dues, 114/115 payment requests, anything else the notifications list.
     */
    private void handleNotificationIntent(Intent intent) {
        if (intent == null || !intent.getBooleanExtra("if_from_notification", false)) {
            return;
        }
        intent.removeExtra("if_from_notification");
        try {
            JSONObject json = new JSONObject(intent.getStringExtra("notificationData"));
            int type = Integer.parseInt(json.getString("notification_type"));
            if (json.has("id")) {
                new MarkNotificationReadTask().execute(ApiConfig.ApiEndpoints.READ_NOTIFICATION,
                        String.valueOf(Integer.parseInt(json.getString("id"))));
            }
            String projectId = json.optString("project_id", "");
            Fragment fragment;
            Bundle args = new Bundle();
            switch (type) {
                case 1:
                    fragment = new UserLeadsFragment();
                    args.putBoolean("isFromlead", true);
                    break;
                case 2:
                case 3:
                    fragment = new MyProjectsFragment();
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    fragment = new FragmentScheduleVisit();
                    args.putString("project_id", projectId);
                    break;
                case 11:
                case 102:
                case 103:
                case 106:
                case 107:
                case 108:
                case 110:
                    fragment = new InstallerProjectFragment();
                    args.putString("id", projectId);
                    args.putString("previous_screen_header", getString(R.string.drwr_notification));
                    prefs.setValue(context, "proj_id", projectId);
                    prefs.setValue(context, "proj_name", "");
                    break;
                case 112:
                    fragment = new PaymentSummaryFragment();
                    break;
                case 114:
                case 115:
                    fragment = new PaymentRequestListFragment();
                    if (type == 115) {
                        args.putString("project_id", projectId);
                    }
                    break;
                default:
                    fragment = new NotificationsFragment();
                    break;
            }
            fragment.setArguments(args);
            replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        } catch (Exception e) {
            e.printStackTrace();
            replaceFragment(new NotificationsFragment(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
    }

    private String post(String url, ParamMap params) {
        return api.postForm(url, params, api.requestHelper.sign("" + api.toJson(params)),
                prefs.getValue(context, "token"));
    }

    /**
     * params[0] is the endpoint and params[1] the notification id.
     */
    class MarkNotificationReadTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("id", params[1]);
            return post(params[0], paramMap);
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("read_notification:", "" + s);
        }
    }

    class NotificationCountTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("random", ApiClient.randomString(5));
            return post(params[0], paramMap);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                JSONObject object = new JSONObject(s);
                if (object.getString("type").equalsIgnoreCase("ok")) {
                    int count = Integer.parseInt(object.getJSONObject("result").getString("Unread"));
                    ApiConfig.unreadCount = count;
                    notificationCount.setText(count > 0 ? String.valueOf(count) : "");
                    notificationCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                Log.e("notification_count:", "" + e);
            }
        }
    }

    /**
     * Every screen of this activity goes into R.id.container.
     */
    public void replaceFragment(Fragment fragment, boolean backstack, int transit) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.setTransition(transit);
        if (backstack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    public void popAllBackStack() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void setPhotoListener(ImageActionListener2 listener) {
        photoListener = listener;
    }

    /**
     * Gallery picks that fragments start with this activity are handed to the photo listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && photoListener != null && data.hasExtra(GalleryActivity.PHOTOS)) {
            ArrayList<ImageModel> images = new ArrayList<>();
            for (String path : data.getStringArrayListExtra(GalleryActivity.PHOTOS)) {
                ImageModel image = new ImageModel();
                image.image_path = path;
                images.add(image);
            }
            photoListener.onImagesSelected(images);
        }
    }

    /**
     * Files already on the server (http links) are left out of uploads.
     */
    public boolean isExcludedFile(String path) {
        return path == null || path.startsWith("http");
    }

    public void downloadFile(String url) {
        Toast.makeText(this, getString(R.string.download_started), Toast.LENGTH_SHORT).show();
        String name = url.substring(url.lastIndexOf('/') + 1);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(name)
                .setDescription("Downloading")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
    }

    private void selectTab(LinearLayout tab, TextView label) {
        LinearLayout[] tabs = {homeTab, projectTab, upgradeTab};
        TextView[] labels = {homeText, projectText, upgradeText};
        for (int i = 0; i < tabs.length; i++) {
            boolean chosen = tabs[i] == tab;
            tabs[i].setBackgroundColor(ContextCompat.getColor(this, chosen ? R.color.colorPrimary : R.color.tab_background));
            labels[i].setTextColor(ContextCompat.getColor(this, chosen ? android.R.color.black : R.color.blue));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == menuIcon) {
            drawerLayout.openDrawer(GravityCompat.START);
            return;
        }
        popAllBackStack();
        if (v == homeTab) {
            selectTab(homeTab, homeText);
            replaceFragment(new ProfessionalHomeFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        } else if (v == projectTab) {
            selectTab(projectTab, projectText);
            replaceFragment(new MyProjectsFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        } else if (v == upgradeTab) {
            selectTab(upgradeTab, upgradeText);
            replaceFragment(new RenewSubscriptionFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
    }

    /**
     * An open drawer closes first. With an empty back stack, home asks before leaving and any
     * other screen goes back to home.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfessionalHomeFragment) {
            new AlertDialog.Builder(this)
                    .setMessage("Do you really want to exit application?")
                    .setNegativeButton(R.string.no_, null)
                    .setPositiveButton(R.string.yes, (dialog, which) -> finish())
                    .show();
        } else {
            tabsLayout.setVisibility(View.GONE);
            replaceFragment(new ProfessionalHomeFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
    }

    @Override
    protected void onDestroy() {
        NavigationHelper.detach(this);
        super.onDestroy();
    }

    @Override
    protected void onPermissionsGranted() {
    }
}
