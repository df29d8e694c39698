package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.backend.Store;
import com.gartelor.ahasolar.config.MyFirebaseMessagingService;
import com.gartelor.ahasolar.fragments.NotificationsFragment;
import com.gartelor.ahasolar.fragments.ProjectDetailFragment;
import com.gartelor.ahasolar.fragments.StartEstimationHomeFragment;
import com.gartelor.ahasolar.professional.ProfessionalHomeFragment;
import com.gartelor.ahasolar.service.AhaSolarJobService;
import com.google.firebase.messaging.RemoteMessage;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * AUTH-1 start with a stored login, offline and without GPS; SYS-1 push notifications; SYS-2 customer
 * notification deep-links; SYS-4 sync job after reboot; SYS-5 location capture.
 */
public class SystemJobsTest extends UiTest {

    @Before
    public void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void storedLoginStartsAtCustomerHome() {
        Store.User user = backend().createCustomer("sys.auto@example.com", "autostart1", "Nisha Auto", "9876541001");
        logIn("sys.auto@example.com", "autostart1");
        backend().store().notify(user, "Welcome back", "Your estimate is ready.", 7, 0);

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        HomePage home = open(next(splash), HomePage.class);
        assertTrue(splash.isFinishing());
        assertTrue(shown(home, R.id.container) instanceof StartEstimationHomeFragment);
        assertTrue(visibleTexts(root(home)).contains("Nisha Auto"));
        assertEquals(String.valueOf(user.id), prefs().getString("cus_id", ""));
        waitUntil("the unread count of the signed-in session", () -> "1".contentEquals(home.notificationBadge.getText()));
        assertTrue(home.notificationBadge.isShown());
    }

    @Test
    public void offlineStartUsesStoredLoginOrAsksToLogIn() {
        backend().createInstaller("sys.offline@example.com", "fieldwork2", "Offline Solar", "9876541002");
        setOnline(false);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        setOnline(true);
        logIn("sys.offline@example.com", "fieldwork2");
        prefs().edit().putString("is_offline", "no").apply();
        setOnline(false);
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(splash.isFinishing());
        ProfessionalHomePage home = open(shadowOf(splash).getNextStartedActivity(), ProfessionalHomePage.class);
        assertEquals("yes", prefs().getString("is_offline", ""));
        assertTrue(shown(home, R.id.container) instanceof ProfessionalHomeFragment);
    }

    @Test
    public void startWithGpsOffAsksToTurnOnLocation() {
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no location dialog", dialog);
        assertEquals("Location is off. Turn it on to continue.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void projectNotificationOpensProjectAndIsMarkedRead() throws Exception {
        Store.User user = backend().createCustomer("sys.push@example.com", "pushed33", "Kavya Push", "9876541003");
        logIn("sys.push@example.com", "pushed33");
        int projectId = createProject("Kavya Rooftop");
        Store.Notification sent = backend().store().notify(user, "Project update", "Your installer updated Kavya Rooftop.", 2, projectId);

        Intent tap = tapPush(push(sent));
        assertEquals(HomePage.class.getName(), tap.getComponent().getClassName());
        assertEquals(String.valueOf(projectId), new JSONObject(tap.getStringExtra("notificationData")).getString("project_id"));

        HomePage home = Robolectric.buildActivity(HomePage.class, tap).setup().get();
        waitUntil("the notification to be marked read", () -> sent.read);
        waitUntil("the project detail", () -> visibleTexts(root(home)).contains("Kavya Rooftop"));
        assertTrue(shown(home, R.id.container) instanceof ProjectDetailFragment);
    }

    @Test
    public void notificationOfOtherTypeOpensNotificationList() {
        Store.User user = backend().createCustomer("sys.list@example.com", "listed44", "Ravi List", "9876541004");
        logIn("sys.list@example.com", "listed44");
        Store.Notification sent = backend().store().notify(user, "Offer", "Monsoon cleaning offer for you.", 7, 0);

        HomePage home = Robolectric.buildActivity(HomePage.class, tapPush(push(sent))).setup().get();
        waitUntil("the notification to be marked read", () -> sent.read);
        waitUntil("the notification list", () -> visibleTexts(root(home)).contains("Monsoon cleaning offer for you."));
        assertTrue(shown(home, R.id.container) instanceof NotificationsFragment);
    }

    @Test
    public void leadPushUpdatesInstallerLeadCount() {
        backend().createInstaller("sys.leads@example.com", "leadsin5", "Lead Solar", "9876541005");
        ProfessionalHomePage home = open(logIn("sys.leads@example.com", "leadsin5"), ProfessionalHomePage.class);

        Bundle data = new Bundle();
        data.putString("title", "New enquiry");
        data.putString("body", "A customer asked about a 3 kW plant.");
        data.putString("notification_type", "1");
        data.putString("leads_count", "3");
        Intent tap = tapPush(data);
        assertEquals(ProfessionalHomePage.class.getName(), tap.getComponent().getClassName());
        assertEquals("3", prefs().getString("lead_count", ""));
        settle();
        RecyclerView menu = home.findViewById(R.id.recyclerProfHomeMenu);
        menu.scrollToPosition(3);
        settle();
        View leads = row(menu, home.getString(R.string.customer_leads));
        assertEquals("3", ((TextView) leads.findViewById(R.id.txtLeadCounter)).getText().toString());
        assertTrue(leads.findViewById(R.id.txtLeadCounter).isShown());
    }

    @Test
    public void pushBeforeLoginOpensLoginAndNewTokenIsKept() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("fcm-token-42");
        assertEquals("fcm-token-42", prefs().getString("fcm_token", ""));

        Bundle data = new Bundle();
        data.putString("title", "Welcome");
        data.putString("body", "Log in to see your projects.");
        data.putString("notification_type", "5");
        data.putString("leads_count", "0");
        Intent tap = tapPush(data);
        assertEquals(Login.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("if_from_notification", false));
        assertEquals("", prefs().getString("lead_count", ""));
    }

    @Test
    public void rebootSchedulesTheSyncJob() {
        JobScheduler scheduler = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(101, jobs.get(0).getId());
        assertEquals(AhaSolarJobService.class.getName(), jobs.get(0).getService().getClassName());
        assertTrue(jobs.get(0).isPersisted());
    }

    @Test
    public void locationFixesReachThePrefs() {
        backend().createCustomer("sys.gps@example.com", "located66", "Meera Gps", "9876541006");
        logIn("sys.gps@example.com", "located66");
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(locations).simulateLocation(fix(23.0225, 72.5714));
        settle();
        assertEquals("23.0225", prefs().getString("lat", ""));
        assertEquals("72.5714", prefs().getString("lon", ""));

        HomePage home = open(next(splash), HomePage.class);
        shadowOf(locations).simulateLocation(fix(23.2156, 72.6369));
        settle();
        assertEquals("23.2156", prefs().getString("current_lat", ""));
        assertEquals("72.6369", prefs().getString("current_lon", ""));
        assertEquals("23.0225", prefs().getString("lat", ""));
        assertFalse(home.isFinishing());
    }

    /** Delivers a push with this data to the messaging service; returns the intent a tap on its notification opens. */
    private static Intent tapPush(Bundle data) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(manager).getAllNotifications().size();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals("no notification posted", before + 1, posted.size());
        Notification notification = posted.get(posted.size() - 1);
        assertEquals(data.getString("title"), String.valueOf(shadowOf(notification).getContentTitle()));
        assertEquals(data.getString("body"), String.valueOf(shadowOf(notification).getContentText()));
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** The data of the push the server sends for a stored notification. */
    private static Bundle push(Store.Notification n) {
        Bundle data = new Bundle();
        data.putString("id", String.valueOf(n.id));
        data.putString("title", n.title);
        data.putString("body", n.body);
        data.putString("notification_type", String.valueOf(n.type));
        data.putString("project_id", String.valueOf(n.projectId));
        data.putString("leads_count", "0");
        return data;
    }

    /** An estimate the signed-in customer saved earlier, sent to the stand-in with the app's session token. */
    private static int createProject(String name) throws Exception {
        String form = "proj_name=" + URLEncoder.encode(name, "UTF-8")
                + "&c_type=3001&area_type=2001&roof_area=40&bill=3000&hours=0";
        HttpURLConnection http = (HttpURLConnection) new URL(backend().baseUrl() + "api/estimationUrl").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("token", prefs().getString("token", ""));
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            JSONObject answer = new JSONObject(in.useDelimiter("\\A").next());
            assertEquals(answer.toString(), "ok", answer.getString("type"));
            return answer.getJSONObject("result").getInt("proj_id");
        }
    }

    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Logs in through the Login screen, as a user did before the start under test; returns the screen it opens. */
    private static Intent logIn(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edttxt_lgemail)).setText(email);
        ((EditText) login.findViewById(R.id.edttxt_lgpswd)).setText(password);
        login.findViewById(R.id.btn_lglogin).performClick();
        return next(login);
    }

    private static Intent next(android.app.Activity from) {
        waitUntil(from.getClass().getSimpleName() + " to open the next screen",
                () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static <T extends FragmentActivity> T open(Intent next, Class<T> expected) {
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        settle();
        return activity;
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no menu row " + title + " in " + visibleTexts(list));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }
}
