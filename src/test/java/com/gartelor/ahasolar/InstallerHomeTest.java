/*
 * Drives the installer's home activity under Robolectric against the backend exposed by backend().
 * Each test logs an installer in, taps tiles, grid rows, drawer entries or project stages, and
 * asserts which fragment sits in the R.id.container slot or which activity was started next. The
 * private steps at the bottom share one pattern: tap, call settle(), then read the fragment shown
 * in the container. expectShown also presses back, so home is showing again before the next tap.
 * Tests create their data first through the backend (installers, projects, notifications), then
 * check the backend or the default shared preferences for what the screens wrote.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.activity.AllNotificationActivity;
import com.gartelor.ahasolar.activity.ConnectedUserActivity;
import com.gartelor.ahasolar.applyonline.ApplyOnlineStepTwoFragment;
import com.gartelor.ahasolar.backend.ApplyEndpoints;
import com.gartelor.ahasolar.backend.CustomerEndpoints;
import com.gartelor.ahasolar.backend.Store;
import com.gartelor.ahasolar.config.MyFirebaseMessagingService;
import com.gartelor.ahasolar.fragments.ComplainListFragment;
import com.gartelor.ahasolar.fragments.FinancialIncentivesFragment;
import com.gartelor.ahasolar.fragments.FragmentSolarQuote;
import com.gartelor.ahasolar.fragments.ImportantDocumentsFragment;
import com.gartelor.ahasolar.fragments.InstallerSelectFragment;
import com.gartelor.ahasolar.fragments.MapLocationFragment;
import com.gartelor.ahasolar.fragments.NotificationsFragment;
import com.gartelor.ahasolar.fragments.OffersFragment;
import com.gartelor.ahasolar.fragments.TicketListFragment;
import com.gartelor.ahasolar.inspection.InspectionListFragment;
import com.gartelor.ahasolar.professional.*;
import com.google.firebase.messaging.RemoteMessage;
import io.paperdb.Paper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Installer home: installer landing, its tiles and grid, the drawer, share referral
 * code, wallet, installer notification deep-links and the per-project hub.
 */
public class InstallerHomeTest extends UiTest {

    /**
     * Runs before every test, because each test opens screens that use the app's runtime
     * permissions.
     */
    @Before
    public void grantPermissions() {
        grantAppPermissions();
    }

    @Test
    public void homeTilesAndGridOpenTheirScreens() throws Exception {
        // Runs before logIn so the draft store exists by the time the apply-online form is reached
        // at the end of this test.
        Robolectric.buildActivity(Splash.class).create(); // the app's database, which the application form keeps its draft in
        ProfessionalHomePage home = logIn("tiles.home@example.com", "Tara Tiles");
        assertTrue(visibleTexts(root(home)).contains("Tara Tiles"));
        // Pairs of view id and expected fragment class; the estimation tile and the offline
        // site-survey tile both lead to the map fragment.
        Object[][] tiles = {{R.id.ll_pStartEstimation, MapLocationFragment.class},
                {R.id.ll_pStartProjects, MyProjectsFragment.class}, {R.id.ll_CustomerLeads, UserLeadsFragment.class},
                {R.id.ll_sitesurvey_offline, MapLocationFragment.class}, {R.id.linearOffers, OffersFragment.class},
                {R.id.ll_FindInstaller, InstallerSelectFragment.class},
                {R.id.ll_imp_docs, ImportantDocumentsFragment.class},
                {R.id.linearFinacialIncentives, FinancialIncentivesFragment.class},
                {R.id.llInspection, InspectionListFragment.class}};
        // expectShown presses back after its check, so every iteration starts from the home
        // fragment that homeView insists on.
        for (Object[] tile : tiles) {
            homeView(home).findViewById((Integer) tile[0]).performClick();
            expectShown(home, (Class<?>) tile[1]);
        }
        homeView(home).findViewById(R.id.homeDrwrIcon).performClick();
        // The drawer slides open over several frames; computeScroll is called inside the poll to
        // advance that slide, so isDrawerOpen can become true without real frame timing.
        waitUntil("the drawer to open", () -> {
            home.drawerLayout.computeScroll();
            return home.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        // Back while the drawer is open closes the drawer instead of leaving home; isDrawerVisible
        // is polled so a drawer that is still part-way closed keeps the wait going.
        home.onBackPressed();
        waitUntil("the drawer to close", () -> {
            home.drawerLayout.computeScroll();
            return !home.drawerLayout.isDrawerVisible(GravityCompat.START);
        });
        // Grid rows are matched by title text; most entries are string resource ids, but one title
        // is a literal String and is used exactly as written.
        Object[][] grid = {{R.string.solar_startestimation, MapLocationFragment.class},
                {R.string.my_projects, MyProjectsFragment.class}, {R.string.site_survey, MapLocationFragment.class},
                {R.string.customer_leads, UserLeadsFragment.class}, {R.string.solar_inquiries, FragmentInquiryList.class},
                {R.string.get_solar_quote, FragmentSolarQuote.class}, {R.string.follow_up, FollowUpListFragment.class},
                {R.string.quick_link, QuickLinksFragment.class}, {R.string.my_dashbord, DashboardFragment.class},
                {R.string.surya_gujrat, ServicesMenuFragment.class},
                {R.string.recent_complain, ComplainListFragment.class}, {"My Route", RouteListFragment.class},
                {R.string.inspection, InspectionListFragment.class}, {R.string.external_projects, FragmentExternalProjects.class},
                {R.string.title_important_documents, ImportantDocumentsFragment.class},
                {R.string.financial_incentive, FinancialIncentivesFragment.class},
                {R.string.payment_request, PaymentSummaryFragment.class},
                {R.string.receive_payment, PaymentRequestListFragment.class}};
        for (Object[] entry : grid) {
            // A String entry is used as the title directly, and an Integer entry is resolved as a
            // string resource through the activity.
            String title = entry[0] instanceof String ? (String) entry[0] : home.getString((Integer) entry[0]);
            tapGrid(home, title);
            expectShown(home, (Class<?>) entry[1]);
        }
        // Apply-online first shows a dialog fragment tagged faq; only its OK button leads on to
        // the step-two application form.
        homeView(home).findViewById(R.id.ll_applyOnline).performClick();
        settle();
        Fragment faq = home.getSupportFragmentManager().findFragmentByTag("faq");
        assertNotNull("no apply-online FAQ", faq);
        faq.getView().findViewById(R.id.btn_application_faq_ok).performClick();
        // Waits for step two to be in the container and for its category spinner to hold more than
        // one entry, so the later choose of a category can find it.
        waitUntil("the form's lists", () -> shown(home, R.id.container) instanceof ApplyOnlineStepTwoFragment
                && ((android.widget.Spinner) inShown(home, R.id.spinner_select_category_apply)).getAdapter() != null
                && ((android.widget.Spinner) inShown(home, R.id.spinner_select_category_apply)).getAdapter().getCount() > 1);
        View two = shown(home, R.id.container).getView();
        choose(two, R.id.dropdown_prifix_apply, "Mr");
        type(two, R.id.edt_consumer_name, "Mohan");
        type(two, R.id.edt_mobile_apply, "9123405099");
        type(two, R.id.edt_email_apply, "mohan.tile@example.com");
        type(two, R.id.edt_address_one_apply, "7 Station Road");
        type(two, R.id.edt_text_city, "Surat");
        type(two, R.id.tv_select_state_apply, "Gujarat");
        type(two, R.id.edt_pincodee, "395003");
        choose(two, R.id.spinner_select_category_apply, "Residential");
        type(two, R.id.edt_pv_capacity, "3");
        // The consumer number passed here is the key used below to find the stored application in
        // the backend.
        ApplyOnlineTest.sendForm(home, two, "66778899001");
        // The submission completes asynchronously, so the backend's application list is polled
        // until an entry with that consumer number appears.
        waitUntil("the application stored", () -> backend().applications().applications.stream().anyMatch(a -> a.get("consumer_no").equals("66778899001")));
        ApplyEndpoints.Application app = backend().applications().applications.stream().filter(a -> a.get("consumer_no").equals("66778899001")).findFirst().get();
        CustomerEndpoints.Project made = backend().customers().project(app.projectId);
        // The project made from the application must belong to the logged-in installer's user id
        // and carry the mobile number typed into the form.
        assertEquals(backend().store().userByEmail("tiles.home@example.com").id, made.userId);
        assertEquals("9123405099", made.customerMobile);
    }

    @Test
    public void tilesDimWhenTheNetworkDropsAndBrightenWhenItReturns() {
        View tiles = homeView(logIn("offline.home@example.com", "Owen Offline"));
        setOnline(false);
        // The connectivity broadcast is sent by hand after setOnline, so the home screen's
        // receiver re-reads the network state.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        // Offline, the estimation tile drops to 0.4 alpha while the customer-leads tile stays at
        // 1.0.
        assertEquals(0.4F, tiles.findViewById(R.id.ll_pStartEstimation).getAlpha(), 0.01F);
        assertEquals(1.0F, tiles.findViewById(R.id.ll_CustomerLeads).getAlpha(), 0.01F);
        setOnline(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(1.0F, tiles.findViewById(R.id.ll_pStartEstimation).getAlpha(), 0.01F);
    }

    @Test
    public void shareCodeSendsReferralCodeAndWalletOpens() {
        Store.User installer = backend().createInstaller("share.home@example.com", "panels22", "Sunil Share", "9123405002");
        ProfessionalHomePage home = logIn(installer.email, installer.name);
        // The code is AHA followed by the installer id zero-padded to four digits; for example, id
        // 7 gives AHA0007.
        String code = String.format("AHA%04d", installer.id);
        homeView(home).findViewById(R.id.llShareCode).performClick();
        assertShares(home, code);
        // assertShares consumes the started intent, so this second share is checked on its own
        // intent, not on the one the tile produced.
        tapGrid(home, home.getString(R.string.share_code));
        assertShares(home, code);

        homeView(home).findViewById(R.id.linearWallet).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof WalletFragment);
        // The wallet screen also sets the activity's title, which is read here from the homeTitle
        // field.
        assertEquals(home.getString(R.string.wallet), home.homeTitle.getText().toString());
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndLogoutClearsSession() {
        ProfessionalHomePage home = logIn("drawer.home@example.com", "Dev Drawer");
        Object[][] fragments = {{R.string.installer_profile, InstallerProfileFragment.class},
                {R.string.co_workers, CoworkerListFragment.class},
                {R.string.drwr_renew_subscription, RenewSubscriptionFragment.class},
                {R.string.saved_project, SiteSurveyListFragment.class}};
        for (Object[] entry : fragments) {
            openFromDrawer(home, home.getString((Integer) entry[0]));
            expectShown(home, (Class<?>) entry[1]);
        }
        openFromDrawer(home, home.getString(R.string.drwr_notification));
        // These entries start activities, so the class name of the next started intent is checked,
        // not the container.
        assertEquals(AllNotificationActivity.class.getName(), nextActivity(home));
        openFromDrawer(home, home.getString(R.string.connected_user));
        assertEquals(ConnectedUserActivity.class.getName(), nextActivity(home));

        openFromDrawer(home, home.getString(R.string.drwr_logout));
        assertEquals(Login.class.getName(), nextActivity(home));
        assertTrue(home.isFinishing());
        // After logout the cus_id and pass preferences read as empty and the Paper login_response
        // entry is gone.
        assertEquals("", prefs().getString("cus_id", ""));
        assertEquals("", prefs().getString("pass", ""));
        assertNull(Paper.book().read("login_response"));
    }

    @Test
    public void projectOpensInHubAndStagesOpenWithItsId() throws Exception {
        ProfessionalHomePage home = logIn("hub.home@example.com", "Hari Hub");
        int projectId = createProject("Hari Rooftop", 40);
        openProject(home, projectId);
        assertTrue(visibleTexts(root(home)).contains("Hari Rooftop"));

        Object[][] stages = {{R.string.contact_details, ContactDetailsFragment.class},
                {R.string.customer_confirmed, CustomerConfirmedFragment.class},
                {R.string.site_survey, SiteSurveyFragment.class},
                {R.string.terms_and_conditions, FragmentTermsAndConditionParent.class},
                {R.string.work_order, WorkOrderFragment.class}, {R.string.payments, AddressEditFragment.class},
                {R.string.procurement, ProcurementFragment.class}, {R.string.upload_drawings, DrawingsFragment.class},
                {R.string.execution, FragmentExecution.class}, {R.string.liaisoning, FragmentLiaisoning.class},
                {R.string.commissioning, CommissioningFragment.class}, {R.string.expenses, ExpensesFragment.class},
                {R.string.str_remarks, RemarksFragment.class}, {R.string.proposal, FragmentNewCommercial.class},
                {R.string.comments, FragmentComments.class}, {R.string.document_received, FragmentReceivedDocs.class},
                {R.string.schedule_visit, FragmentScheduleVisit.class}, {R.string.tickets, TicketListFragment.class}};
        for (Object[] stage : stages) {
            tapStage(home, home.getString((Integer) stage[0]));
            Fragment opened = shown(home, R.id.container);
            assertEquals(stage[1], opened.getClass());
            // The id travels as a String argument: project 12 must arrive as "12", so
            // String.valueOf is compared, not the int.
            assertEquals(String.valueOf(projectId), opened.getArguments().getString("proj_id"));
            assertNotNull(opened.getArguments().getSerializable("permission"));
            home.onBackPressed();
            // expectShownNoBack is used because back from a stage lands on the hub, while
            // expectShown would demand the home fragment.
            expectShownNoBack(home, InstallerProjectFragment.class);
        }
    }

    @Test
    public void closedModulesLockStagesAndGridEntries() throws Exception {
        Store.User installer = backend().createInstaller("lock.home@example.com", "panels22", "Lata Lock", "9123405004");
        // The modules are removed before logging in, so the grid and the stages are built from the
        // reduced list.
        installer.modules.remove("site_survey");
        installer.modules.remove("service");
        ProfessionalHomePage home = logIn(installer.email, installer.name);
        RecyclerView grid = homeView(home).findViewById(R.id.recyclerProfHomeMenu);
        // The grid is measured and laid out by hand at 480 by 4000 pixels so every row is bound
        // and its title can be read; a RecyclerView binds only the rows that fit in its bounds.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        java.util.List<String> titles = visibleTexts(grid);
        assertTrue(titles.toString(), titles.contains(home.getString(R.string.my_projects)));
        // Without site_survey the site-survey row is missing, and without service the
        // recent-complaints row is missing.
        assertTrue(!titles.contains(home.getString(R.string.site_survey)) && !titles.contains(home.getString(R.string.recent_complain)));
        openProject(home, createProject("Lata Farmhouse", 40));

        // The toast shadow is reset on each pass, so a toast left by the previous stage cannot
        // satisfy this stage's check.
        for (int stage : new int[]{R.string.site_survey, R.string.str_remarks}) {
            ShadowToast.reset();
            View row = tapStage(home, home.getString(stage));
            assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewLock).getVisibility());
            assertEquals("You don't have a permission.", ShadowToast.getTextOfLatestToast());
            assertTrue(shown(home, R.id.container) instanceof InstallerProjectFragment);
        }
        // A stage whose module is still enabled shows no lock and opens its fragment normally.
        View open = tapStage(home, home.getString(R.string.contact_details));
        assertTrue(open.findViewById(R.id.imageViewLock).getVisibility() != View.VISIBLE);
        assertTrue(shown(home, R.id.container) instanceof ContactDetailsFragment);
    }

    @Test
    public void notificationsOpenTheirScreenAndAreMarkedRead() throws Exception {
        Store.User installer = backend().createInstaller("push.home@example.com", "panels22", "Pooja Push", "9123405005");
        logIn(installer.email, installer.name);
        int projectId = createProject("Pooja Plant", 40);
        Store.Notification project = backend().store().notify(installer, "Work order", "Pooja Plant got a work order.", 102, projectId);
        // The home activity is built from the tap's intent, the same way a launch from the
        // notification would start it.
        ProfessionalHomePage home = Robolectric.buildActivity(ProfessionalHomePage.class, tapPush(project)).setup().get();
        waitUntil("the project notification to be marked read", () -> project.read);
        settle();
        assertTrue(shown(home, R.id.container) instanceof InstallerProjectFragment);
        // The project notification must leave its project id in the proj_id preference.
        assertEquals(String.valueOf(projectId), prefs().getString("proj_id", ""));

        // Project id 0 gives this notification no project to open.
        Store.Notification offer = backend().store().notify(installer, "Offer", "Panels at a discount this week.", 12, 0);
        ProfessionalHomePage listed = Robolectric.buildActivity(ProfessionalHomePage.class, tapPush(offer)).setup().get();
        waitUntil("the offer notification to be marked read", () -> offer.read);
        waitUntil("the notification list", () -> visibleTexts(root(listed)).contains("Panels at a discount this week."));
        assertTrue(shown(listed, R.id.container) instanceof NotificationsFragment);
    }

    // ---- steps ----

    private static ProfessionalHomePage logIn(String email, String name) {
        // Logs in through installerHome and requires the home fragment in the container, which
        // every later step assumes.
        ProfessionalHomePage home = installerHome(email, name);
        assertTrue(shown(home, R.id.container) instanceof ProfessionalHomeFragment);
        return home;
    }

    /** Opens the project list from its home tile and taps the project's row; the hub shows it. */
    private static void openProject(ProfessionalHomePage home, int projectId) {
        homeView(home).findViewById(R.id.ll_pStartProjects).performClick();
        settle();
        RecyclerView list = shown(home, R.id.container).getView().findViewById(R.id.recyclerProjects);
        // The project list fills asynchronously. Rows are then matched by the serial text PRJ plus
        // the id, so id 40 is found as PRJ40.
        waitUntil("the project list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        settle();
        tapListRow(list, R.id.tvSrn, "PRJ" + projectId);
        expectShownNoBack(home, InstallerProjectFragment.class);
        // Opening a project stores its id in the proj_id preference, which the hub and its stages
        // read.
        assertEquals(String.valueOf(projectId), prefs().getString("proj_id", ""));
    }

    private static View homeView(ProfessionalHomePage home) {
        Fragment f = shown(home, R.id.container);
        // Fails with the fragment actually shown, so a tap that left home is reported here rather
        // than as a missing view later.
        assertTrue("home is not shown but " + f, f instanceof ProfessionalHomeFragment);
        return f.getView();
    }

    /** Checks the screen now shown and goes back to the home screen. */
    private static void expectShown(ProfessionalHomePage home, Class<?> expected) {
        settle();
        assertEquals(expected, shown(home, R.id.container).getClass());
        home.onBackPressed();
        settle();
        // Called only for its assertion that home is back in the container.
        homeView(home);
    }

    private static void expectShownNoBack(ProfessionalHomePage home, Class<?> expected) {
        // Same check without pressing back, for screens reached from the hub or when the caller
        // decides what happens next.
        settle();
        assertEquals(expected, shown(home, R.id.container).getClass());
    }

    private static void tapGrid(ProfessionalHomePage home, String title) {
        // Grid rows are found by their txtTitle text inside the home fragment's menu list.
        RecyclerView grid = homeView(home).findViewById(R.id.recyclerProfHomeMenu);
        tapListRow(grid, R.id.txtTitle, title);
    }

    private static View tapStage(ProfessionalHomePage home, String title) {
        // Stage rows are matched by their txtInsName text, and the tapped row is returned so
        // callers can check its lock icon.
        RecyclerView stages = shown(home, R.id.container).getView().findViewById(R.id.recyclerProjectStages);
        View row = tapListRow(stages, R.id.txtInsName, title);
        settle();
        return row;
    }

    private static void assertShares(ProfessionalHomePage home, String code) {
        // The share is wrapped in a chooser, so the send intent is unpacked from EXTRA_INTENT.
        // Only containment of the code is checked, leaving the message wording free.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    private static String nextActivity(ProfessionalHomePage home) {
        // Consumes the next started intent, so each call sees the activity started by the latest
        // tap; none at all fails with a message.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        return next.getComponent().getClassName();
    }

    /** Delivers the push the server sends for a stored notification and returns the tap's intent. */
    private static Intent tapPush(Store.Notification n) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier posts, so get(0) below is the notification posted for this message.
        manager.cancelAll();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(pushData(n)));
        android.app.Notification posted = shadowOf(manager).getAllNotifications().get(0);
        try {
            // Firing the content intent acts as the user's tap; a cancelled intent fails the test.
            posted.contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        // The tap must start the home activity, and its intent is returned so the caller can build
        // that activity from it.
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfessionalHomePage.class.getName(), tap.getComponent().getClassName());
        return tap;
    }

    private static SharedPreferences prefs() {
        // The default preferences, where the app keeps cus_id, pass and proj_id.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
