/*
 * Covers the app's system-level entry points. Splash is started with a stored login, with an
 * outdated version property, without network and with GPS disabled. Pushes are delivered to
 * MyFirebaseMessagingService, and the intents their notifications open are checked. The test also
 * covers taps in the customer notification list, the boot broadcast that schedules sync job 101,
 * and location updates written to the default shared preferences. Pushes go through tapPush, which
 * posts the message, checks the posted notification and returns its saved content intent; HomePage
 * is then built from that intent, as a real tap would do. projectWithNews seeds a customer whose
 * two projects have installer activity, news finds the matching backend notification, and
 * awaitScreen checks where each route lands.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.backend.Store;
import com.gartelor.ahasolar.config.MyFirebaseMessagingService;
import com.gartelor.ahasolar.fragments.MyProjectsFragment;
import com.gartelor.ahasolar.fragments.NotificationsFragment;
import com.gartelor.ahasolar.fragments.ProjectDetailFragment;
import com.gartelor.ahasolar.fragments.StartEstimationHomeFragment;
import com.gartelor.ahasolar.professional.FragmentScheduleVisit;
import com.gartelor.ahasolar.professional.PaymentRequestListFragment;
import com.gartelor.ahasolar.professional.ProfessionalHomeFragment;
import com.gartelor.ahasolar.service.AhaSolarJobService;
import com.google.firebase.messaging.RemoteMessage;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Start with a stored login, offline and without GPS; push notifications; customer
 * notification deep-links and list taps by type; sync job after reboot; location capture.
 */
public class SystemJobsTest extends UiTest {

    @Before
    public void grantPermissions() {
        grantAppPermissions();
    }

    @Test
    public void storedLoginStartsAtCustomerHome() {
        Store.User user = backend().createCustomer("sys.auto@example.com", "autostart1", "Nisha Auto", "9876541001");
        submitLogin("sys.auto@example.com", "autostart1");
        // One unread notification is sent now, so the home badge checked at the end must read "1".
        backend().store().notify(user, "Welcome back", "Your estimate is ready.", 7, 0);
        // Setting this system property makes Splash see the running version as outdated. The
        // finally block clears it so the next Splash in this test, and other tests, get past the
        // version check.
        System.setProperty("app.current.version", "10.6");
        try {
            Splash outdated = Robolectric.buildActivity(Splash.class).setup().get();
            waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertEquals("A new version of the app is available. Please update to continue.",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            // getNextStartedActivity returns null, so Splash started no screen while the update
            // dialog was showing.
            assertNull(shadowOf(outdated).getNextStartedActivity());
        } finally {
            System.clearProperty("app.current.version");
        }

        // With the property cleared, the stored login from submitLogin takes Splash straight to
        // HomePage, and Splash finishes itself.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        HomePage home = openScreen(nextStarted(splash), HomePage.class);
        assertTrue(splash.isFinishing());
        assertTrue(shown(home, R.id.container) instanceof StartEstimationHomeFragment);
        assertTrue(visibleTexts(root(home)).contains("Nisha Auto"));
        // cus_id in the preferences holds the customer's backend id as a string.
        assertEquals(String.valueOf(user.id), prefs().getString("cus_id", ""));
        // The badge is awaited because the unread count arrives after the home screen opens.
        waitUntil("the unread count of the signed-in session", () -> "1".contentEquals(home.notificationBadge.getText()));
        assertTrue(home.notificationBadge.isShown());
    }

    @Test
    public void offlineStartUsesStoredLoginOrAsksToLogIn() {
        backend().createInstaller("sys.offline@example.com", "fieldwork2", "Offline Solar", "9876541002");
        setOnline(false);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Offline and with no stored login, Splash can only go to Login.
        assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        setOnline(true);
        submitLogin("sys.offline@example.com", "fieldwork2");
        // is_offline is reset to "no" so that the "yes" checked later can only come from Splash
        // noticing that there is no network.
        prefs().edit().putString("is_offline", "no").apply();
        setOnline(false);
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(splash.isFinishing());
        // Offline but with a stored installer login, Splash goes to the installer home instead of
        // Login.
        ProfessionalHomePage home = openScreen(shadowOf(splash).getNextStartedActivity(), ProfessionalHomePage.class);
        assertEquals("yes", prefs().getString("is_offline", ""));
        assertTrue(shown(home, R.id.container) instanceof ProfessionalHomeFragment);
    }

    @Test
    public void startWithGpsOffAsksToTurnOnLocation() {
        // With the GPS provider off, Splash must show a dialog instead of moving on.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no location dialog", dialog);
        assertEquals("Location is off. Turn it on to continue.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The positive button must open the system location settings screen and nothing else.
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // getNextStartedActivity consumes each intent, so null here proves that the settings
        // intent was the only screen started. Splash also keeps running.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void projectNotificationOpensProjectAndIsMarkedRead() throws Exception {
        Store.User user = backend().createCustomer("sys.push@example.com", "pushed33", "Kavya Push", "9876541003");
        submitLogin("sys.push@example.com", "pushed33");
        int projectId = createProject("Kavya Rooftop", 40);
        // This type-2 notification carries the project id. The tapped intent must target HomePage
        // with the id inside the JSON in its notificationData extra.
        Store.Notification sent = backend().store().notify(user, "Project update", "Your installer updated Kavya Rooftop.", 2, projectId);

        Intent tap = tapPush(pushData(sent));
        assertEquals(HomePage.class.getName(), tap.getComponent().getClassName());
        assertEquals(String.valueOf(projectId), new JSONObject(tap.getStringExtra("notificationData")).getString("project_id"));

        // Building HomePage from the tapped intent mimics opening it from the notification. The
        // screen must mark the notification read on the backend and show that project's detail.
        HomePage home = Robolectric.buildActivity(HomePage.class, tap).setup().get();
        waitUntil("the notification to be marked read", () -> sent.read);
        waitUntil("the project detail", () -> visibleTexts(root(home)).contains("Kavya Rooftop"));
        assertTrue(shown(home, R.id.container) instanceof ProjectDetailFragment);
    }

    @Test
    public void notificationOfOtherTypeOpensNotificationList() {
        Store.User user = backend().createCustomer("sys.list@example.com", "listed44", "Ravi List", "9876541004");
        submitLogin("sys.list@example.com", "listed44");
        // A type-7 notification without a project opens the notification list instead of a
        // project.
        Store.Notification sent = backend().store().notify(user, "Offer", "Monsoon cleaning offer for you.", 7, 0);

        HomePage home = Robolectric.buildActivity(HomePage.class, tapPush(pushData(sent))).setup().get();
        waitUntil("the notification to be marked read", () -> sent.read);
        waitUntil("the notification list", () -> visibleTexts(root(home)).contains("Monsoon cleaning offer for you."));
        assertTrue(shown(home, R.id.container) instanceof NotificationsFragment);
    }

    @Test
    public void pushesOpenTheScreenOfTheirTypeForTheirProject() throws Exception {
        String roof = projectWithNews("sys.pushroute", "9876541007");
        // Each row gives a push type, the fragment expected, the argument key that must hold the
        // Roof id, and a text the screen must show. For example, type 4 must open
        // FragmentScheduleVisit with the Roof id under "project_id", showing the booked time
        // "10:30 Hrs".
        Object[][] routes = {{3, ProjectDetailFragment.class, "id", "sys.pushroute Roof"},
                {4, FragmentScheduleVisit.class, "project_id", "10:30 Hrs"},
                {113, ProjectDetailFragment.class, "id", "sys.pushroute Roof"},
                {115, PaymentRequestListFragment.class, "project_id", "Roof balance"}};
        for (Object[] route : routes) {
            // news finds the stored notification of this type for the Roof, so its read flag can
            // be awaited after the push is tapped.
            Store.Notification sent = news("sys.pushroute", (int) route[0], roof);
            HomePage home = Robolectric.buildActivity(HomePage.class, tapPush(pushData(sent))).setup().get();
            waitUntil("type " + route[0] + " to be marked read", () -> sent.read);
            awaitScreen(home, route, roof);
        }
    }

    @Test
    public void notificationListTapsOpenTheScreenOfTheirType() throws Exception {
        String roof = projectWithNews("sys.listroute", "9876541008");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // List taps route differently from pushes for types 2 and 3: both open MyProjectsFragment.
        // That screen is checked only by the Shed's title, and a null key skips the argument
        // check.
        Object[][] routes = {{2, MyProjectsFragment.class, null, "sys.listroute Shed"},
                {3, MyProjectsFragment.class, null, "sys.listroute Shed"},
                {4, FragmentScheduleVisit.class, "project_id", "10:30 Hrs"},
                {113, ProjectDetailFragment.class, "id", "sys.listroute Roof"}};
        for (Object[] route : routes) {
            Store.Notification sent = news("sys.listroute", (int) route[0], roof);
            // The list is reopened for every route because each tap navigates away from it.
            home.notificationButton.performClick();
            waitUntil("the notification list", () -> shown(home, R.id.container) instanceof NotificationsFragment
                    && ((RecyclerView) inShown(home, R.id.recyclerViewNotificationList)).getAdapter() != null);
            // The row is found by its description text, and the click goes to the parent layout
            // inside that row.
            listRow(inShown(home, R.id.recyclerViewNotificationList), R.id.textViewNotificationDes, sent.body)
                    .findViewById(R.id.linearLayoutParent).performClick();
            waitUntil("type " + route[0] + " to be marked read", () -> sent.read);
            awaitScreen(home, route, roof);
        }
    }

    @Test
    public void leadPushUpdatesInstallerLeadCount() {
        backend().createInstaller("sys.leads@example.com", "leadsin5", "Lead Solar", "9876541005");
        ProfessionalHomePage home = openScreen(submitLogin("sys.leads@example.com", "leadsin5"), ProfessionalHomePage.class);

        // The push data holds notification type 1 with a leads_count of "3". The service must
        // store that count as lead_count, and the installer menu must show it.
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
        // The menu is scrolled to position 3 so the leads row is laid out; row searches only the
        // attached children.
        menu.scrollToPosition(3);
        settle();
        View leads = row(menu, home.getString(R.string.customer_leads));
        assertEquals("3", ((TextView) leads.findViewById(R.id.txtLeadCounter)).getText().toString());
        assertTrue(leads.findViewById(R.id.txtLeadCounter).isShown());
    }

    @Test
    public void pushBeforeLoginOpensLoginAndNewTokenIsKept() {
        // onNewToken must store the token under fcm_token even before anyone has logged in.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("fcm-token-42");
        assertEquals("fcm-token-42", prefs().getString("fcm_token", ""));

        Bundle data = new Bundle();
        data.putString("title", "Welcome");
        data.putString("body", "Log in to see your projects.");
        data.putString("notification_type", "5");
        data.putString("leads_count", "0");
        Intent tap = tapPush(data);
        // With no login, the push opens Login with if_from_notification set, and its leads_count
        // of "0" leaves lead_count unset.
        assertEquals(Login.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("if_from_notification", false));
        assertEquals("", prefs().getString("lead_count", ""));
    }

    @Test
    public void pushWithoutLeadCountIsStillShown() {
        Bundle data = new Bundle();
        data.putString("title", "Site visit booked");
        data.putString("body", "Your installer visits tomorrow at 10:30.");
        data.putString("notification_type", "4");
        // A push whose data has no leads_count must still be posted and lead to Login; tapPush's
        // own assertions fail otherwise.
        assertEquals(Login.class.getName(), tapPush(data).getComponent().getClassName());
    }

    @Test
    public void rebootSchedulesTheSyncJob() {
        JobScheduler scheduler = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Nothing is pending before the broadcast, so the single job found afterwards was
        // scheduled by the boot receiver.
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast before the scheduler is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(101, jobs.get(0).getId());
        assertEquals(AhaSolarJobService.class.getName(), jobs.get(0).getService().getClassName());
        // The job must be persisted, which lets JobScheduler keep it across later reboots.
        assertTrue(jobs.get(0).isPersisted());
    }

    @Test
    public void locationFixesReachThePrefs() {
        backend().createCustomer("sys.gps@example.com", "located66", "Meera Gps", "9876541006");
        submitLogin("sys.gps@example.com", "located66");
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);

        // While Splash is running, the first location goes to lat and lon.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(locations).simulateLocation(fix(23.0225, 72.5714));
        settle();
        assertEquals("23.0225", prefs().getString("lat", ""));
        assertEquals("72.5714", prefs().getString("lon", ""));

        HomePage home = openScreen(nextStarted(splash), HomePage.class);
        // Once HomePage runs, a new location goes to current_lat and current_lon, and lat keeps
        // Splash's value of 23.0225.
        shadowOf(locations).simulateLocation(fix(23.2156, 72.6369));
        settle();
        assertEquals("23.2156", prefs().getString("current_lat", ""));
        assertEquals("72.6369", prefs().getString("current_lon", ""));
        assertEquals("23.0225", prefs().getString("lat", ""));
        assertFalse(home.isFinishing());
    }

    /** Delivers a push with this data to the messaging service; returns the intent a tap on its notification opens (the tap clears it). */
    private static Intent tapPush(Bundle data) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The count is taken before delivery so the test can require exactly one new notification
        // from this message, whatever was posted earlier.
        int before = shadowOf(manager).getAllNotifications().size();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals("no notification posted", before + 1, posted.size());
        Notification notification = posted.get(posted.size() - 1);
        assertEquals(data.getString("title"), String.valueOf(shadowOf(notification).getContentTitle()));
        assertEquals(data.getString("body"), String.valueOf(shadowOf(notification).getContentText()));
        // Cancelling every notification leaves the manager clear, as a tap on the notification
        // would.
        manager.cancelAll();
        // The PendingIntent's shadow gives the intent it wraps, which is the screen a real tap
        // would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * Signs in a new customer (who@example.com) whose projects "who Roof" and "who Shed" went to an installer; on the
     * Roof the installer accepts, comments, books a visit today and asks a payment, on the Shed asks one; the server
     * also sends a type-113 news of the Roof. Returns the Roof's id.
     */
    private static String projectWithNews(String who, String mobile) throws Exception {
        // The installer's mobile is the customer's with the first digit replaced by 8, so the two
        // numbers differ. For example, 9876541007 becomes 8876541007.
        Store.User installer = backend().createInstaller(who + ".solar@example.com", "panels22", "Solar " + who, "8" + mobile.substring(1));
        Store.User customer = backend().createCustomer(who + "@example.com", "panels22", "Customer " + who, mobile);
        submitLogin(who + "@example.com", "panels22");
        // roof and shed are the customer's two project ids, as strings. solar holds the
        // installer's token, used for the installer-side calls below.
        String roof = customerEstimate(who + " Roof"), shed = customerEstimate(who + " Shed"), solar = tokenOf(installer);
        for (String id : new String[]{roof, shed})
            apiCall(appToken(), "sendQuery", "proj_id", id, "installer_id", String.valueOf(installer.id));
        apiCall(solar, "UPDATE_STATUS_ENDPOINT", "proj_id", roof, "status", "4002");
        apiCall(solar, "SEND_COMMENT", "proj_id", roof, "message", "Panels arrive on Monday.");
        // The visit is dated today in yyyy-MM-dd form, with hours "10" and minutes "30". The
        // schedule screen shows this as "10:30 Hrs".
        apiCall(solar, "ADD_SCHEDULE", "project_id", roof, "s_date", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                .format(new java.util.Date()), "s_time", "{\"hours\":\"10\",\"min\":\"30\"}", "schedule_purpose_id", "2");
        // The Shed's request is made only so that awaitScreen can check that the Shed's "Shed
        // advance" never appears on a Roof screen.
        apiCall(solar, "createPaymentRequestUrl", "project_id", shed, "request_name", "Shed advance", "request_amount", "5000");
        apiCall(solar, "createPaymentRequestUrl", "project_id", roof, "request_name", "Roof balance", "request_amount", "8000");
        // The type-113 notification is created directly in the store rather than by an installer
        // call.
        backend().store().notify(customer, "Project approved", "Your " + who + " Roof is approved.", 113, Integer.parseInt(roof));
        return roof;
    }

    /** The customer's notification of the type about the project. */
    private static Store.Notification news(String who, int type, String projectId) {
        Store.User customer = backend().store().userByEmail(who + "@example.com");
        // The search holds the store's monitor, so it does not iterate while other code that locks
        // the store is changing the list.
        synchronized (backend().store()) {
            for (Store.Notification n : backend().store().notifications)
                if (n.userId == customer.id && n.type == type && String.valueOf(n.projectId).equals(projectId))
                    return n;
        }
        // Reaching this point means the setup produced no notification of that type for that
        // project.
        throw new AssertionError("no notification of type " + type);
    }

    /** Waits until the host shows the route's screen, handed the project id under the route's key, showing the route's text. */
    private static void awaitScreen(HomePage home, Object[] route, String projectId) {
        try {
            // Requiring getView to be non-null ensures the fragment has been created before its
            // arguments and texts are read.
            waitUntil("type " + route[0] + " to open " + ((Class<?>) route[1]).getSimpleName() + " with " + route[3], () -> {
                Fragment screen = shown(home, R.id.container);
                return ((Class<?>) route[1]).isInstance(screen) && screen.getView() != null
                        && (route[2] == null || projectId.equals(screen.getArguments().getString((String) route[2])))
                        && visibleTexts(root(home)).contains(route[3]);
            });
        } catch (AssertionError e) {
            // The failure message gets the shown fragment and its texts added, which shows where
            // the route landed instead.
            throw new AssertionError(e.getMessage() + "; shown: " + shown(home, R.id.container) + " " + visibleTexts(root(home)));
        }
        // The Shed's payment request must never show, which proves the screen is tied to the Roof.
        assertFalse(visibleTexts(root(home)).contains("Shed advance"));
    }

    /**
     * Builds a GPS-provider Location stamped with the current time, for simulateLocation.
     */
    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Only attached children are searched, so the wanted row must already be on screen. Otherwise
     * the error lists the visible texts.
     */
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
        // The assertions in this class read the app's values from its default shared preferences.
        return PreferenceManager.getDefaultSharedPreferences(app());
    }
}
