/*
 * Robolectric UI tests for the installer's side of the app. Each test creates accounts, projects
 * or leads in `backend()` or through `apiPost`, opens the screens by clicking views, and checks
 * the lists, toasts and launched intents it sees against what the backend stored. The private
 * helpers at the end handle the awkward parts. They wait for a list to hold an exact number of
 * rows, fire `ItemTouchHelper` swipes and pop-up menu items directly, find the visit dialog by its
 * fragment tag, and read the customer's contact code out of the stored notifications.
 * `openStageAgain` only works while the project hub (`InstallerProjectFragment`) is in the
 * container, so tests that leave it must return there before calling it.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.activity.ConnectedUserActivity;
import com.gartelor.ahasolar.backend.Store;
import com.gartelor.ahasolar.professional.*;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Installer projects: project list, row shortcuts, per-project admin, co-workers, connected customers; site visits from the hub. */
public class InstallerProjectsTest extends UiTest {

    /**
     * Runs before every test. It only creates `Splash` (no full `setup()`), then grants the
     * permissions the later screens ask for.
     */
    @Before
    public void startApp() {
        Robolectric.buildActivity(Splash.class).create();
        grantAppPermissions();
    }

    @Test
    public void projectListIsSearchedAndAProjectDeletedBySwipe() throws Exception {
        ProfessionalHomePage home = installerHome("plist.owner@example.com", "Pallavi Projects");
        // Both projects exist before the list is opened, so its first load already holds two rows.
        int farm = createProject("Pallavi Farm", 40), shop = createProject("Pallavi Shop", 30);
        home.findViewById(R.id.ll_pStartProjects).performClick();
        // This reference is kept on purpose. The swipes further down act on this same
        // `RecyclerView`, so the search and the filter must refresh its contents rather than swap
        // in another list.
        RecyclerView list = rows(home, R.id.recyclerProjects, 2);

        // The `true` argument submits the query. `"shop"` matches only one of the two names, and
        // that row is found by its serial number, `"PRJ"` plus the project id.
        home.installerSearch.setQuery("shop", true);
        listRow(rows(home, R.id.recyclerProjects, 1), R.id.tvSrn, "PRJ" + shop);
        home.installerSearch.setQuery("pallavi", true);
        rows(home, R.id.recyclerProjects, 2);
        // Midpoint of the two stored capacities. For example, capacities 40 and 30 give 35, typed
        // as `"35.0"`; as a minimum capacity that should keep only the farm, which is what the
        // next check expects.
        double between = (backend().customers().project(farm).capacity + backend().customers().project(shop).capacity) / 2;
        home.findViewById(R.id.fab_filter).performClick();
        settle();
        Dialog filter = ShadowDialog.getLatestDialog();
        // `Locale.US` forces a decimal point, so the number parses the same whatever the device's
        // default locale is.
        type(filter.findViewById(android.R.id.content), R.id.etMinCapacity, String.format(java.util.Locale.US, "%.1f", between));
        filter.findViewById(R.id.btnSubmit).performClick();
        listRow(rows(home, R.id.recyclerProjects, 1), R.id.tvSrn, "PRJ" + farm);

        // The first swipe is answered with the negative button, so the row must survive (count
        // stays 1). Only the second swipe, confirmed, removes it.
        swipe(list, listRow(list, R.id.tvSrn, "PRJ" + farm));
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, list.getAdapter().getItemCount());
        swipe(list, listRow(list, R.id.tvSrn, "PRJ" + farm));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        rows(home, R.id.recyclerProjects, 0);
        // Deletion must reach the backend for the swiped project only; the shop project, hidden by
        // the filter, stays.
        assertTrue(backend().customers().project(farm) == null);
        assertTrue(backend().customers().project(shop) != null);
    }

    @Test
    public void projectListAndHubStartAgainAfterATabOrAReturnFromAStage() throws Exception {
        ProfessionalHomePage home = installerHome("plist.tabs@example.com", "Tanvi Tabs");
        // Eleven projects are created, one more than the list shows at first, so the test can tell
        // a fresh first load from a list that kept every row.
        int[] ids = new int[11];
        for (int i = 0; i < ids.length; i++)
            ids[i] = createProject("Tanvi Site " + i, 40);
        home.findViewById(R.id.ll_pStartProjects).performClick();
        rows(home, R.id.recyclerProjects, 10);

        // Switching to the "all" tab must restart the list at its first 10 rows and not add to
        // what is already shown.
        inShown(home, R.id.llAll).performClick();
        done();
        RecyclerView list = inShown(home, R.id.recyclerProjects);
        assertEquals(10, list.getAdapter().getItemCount());
        listRow(list, R.id.tvSrn, "PRJ" + ids[1]);
        // `rows(..., 11)` waits for the eleventh row to be present before `ids[0]` can be tapped.
        tapListRow(rows(home, R.id.recyclerProjects, 11), R.id.tvSrn, "PRJ" + ids[0]);
        settle();
        RecyclerView stages = inShown(home, R.id.recyclerProjectStages);
        // The stage count is taken before visiting a stage. Returning from that stage must rebuild
        // the hub with the same number of stages, not an empty or duplicated list.
        int stageCount = stages.getAdapter().getItemCount();
        tapListRow(stages, R.id.txtInsName, home.getString(R.string.expenses));
        settle();
        home.onBackPressed();
        settle();
        assertEquals(stageCount, ((RecyclerView) inShown(home, R.id.recyclerProjectStages)).getAdapter().getItemCount());
        // A second back leaves the hub. The list must come back starting again at 10 rows that
        // include the newest project, `ids[10]`.
        home.onBackPressed();
        done();
        assertTrue(shown(home, R.id.container) instanceof MyProjectsFragment);
        listRow(rows(home, R.id.recyclerProjects, 10), R.id.tvSrn, "PRJ" + ids[10]);
    }

    @Test
    public void projectRowShortcutsAssignDialAndFollowUp() throws Exception {
        // The owner needs a co-worker so that the assign screen has someone to tick.
        Store.User owner = backend().createInstaller("short.owner@example.com", "panels22", "Sameer Shortcuts", "9123420011");
        coworkerOf(owner, "short.mate@example.com", "Sonal Mate", "9123420012");
        ProfessionalHomePage home = installerHome(owner.email, owner.name);
        int project = sendAccepted(owner, "Shanti Villa", "short.customer@example.com", "9123420013");
        home.findViewById(R.id.ll_pStartProjects).performClick();
        RecyclerView list = rows(home, R.id.recyclerProjects, 1);

        // The call shortcut must open the dialer (`ACTION_DIAL`, not a direct call) with the
        // customer's mobile as a `tel:` URI.
        menu(list, "PRJ" + project, R.id.menuCall);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9123420013", dial.getData().toString());

        menu(list, "PRJ" + project, R.id.menuAssignProject);
        await("the assign screen", () -> shown(home, R.id.container) instanceof AssignLeadsFragment2);
        // The assign screen lists six stages, and each stage row holds its own nested list of
        // co-workers.
        RecyclerView stages = rows(home, R.id.listLeads, 6);
        String[] ticked = {"Installation of System", "Commissioning"};
        for (String stage : ticked)
            tick(stages, stage).performClick();
        home.findViewById(R.id.btnSubmit).performClick();
        await("the project list", () -> shown(home, R.id.container) instanceof MyProjectsFragment);
        // After submitting, the app returns to the project list and shows this exact toast.
        assertEquals("Co-workers assigned successfully.", ShadowToast.getTextOfLatestToast());
        // Reopening the assign screen proves the two ticks were stored and reloaded, not just left
        // checked on screen.
        menu(rows(home, R.id.recyclerProjects, 1), "PRJ" + project, R.id.menuAssignProject);
        RecyclerView again = rows(home, R.id.listLeads, 6);
        for (String stage : ticked)
            assertTrue(stage, tick(again, stage).isChecked());
        home.onBackPressed();

        list = rows(home, R.id.recyclerProjects, 1);
        menu(list, "PRJ" + project, R.id.menuFollowUp);
        // The follow-up form must be prefilled from the project: its name here and the customer's
        // mobile just below.
        await("the follow-up form", () -> shown(home, R.id.container) instanceof AddFollowUpFragment
                && "Shanti Villa".contentEquals(((TextView) inShown(home, R.id.edProjectName)).getText()));
        assertEquals("9123420013", ((TextView) home.findViewById(R.id.edCustomerMobileNumber)).getText().toString());
    }

    @Test
    public void contactAndBankDetailsAreSavedAndAFreeReportIsMailed() throws Exception {
        ProfessionalHomePage home = installerHome("contact.owner@example.com", "Chetan Contact");
        int project = createProject("Chetan Bungalow", 45);
        Fragment stage = openStage(home, project, home.getString(R.string.contact_details));
        assertTrue(stage instanceof ContactDetailsFragment);
        View v = stage.getView();
        await("the contact details", () -> "Chetan Bungalow".contentEquals(((TextView) v.findViewById(R.id.etProjectName)).getText())
                && ((android.widget.Spinner) v.findViewById(R.id.spinnerState)).getAdapter() != null);
        settle();
        choose(v, R.id.spinnerState, "Maharashtra");
        // Choosing a state reloads the DISCOM spinner. The wait requires more than two entries,
        // which shows the state's list has arrived.
        await("the DISCOMs of the state", () -> ((android.widget.Spinner) v.findViewById(R.id.spinnerDiscom)).getAdapter().getCount() > 2);
        choose(v, R.id.spinnerDiscom, "Tata Power");
        // The bank detail header is tapped before its fields are typed into.
        v.findViewById(R.id.rlBankDetailTop).performClick();
        type(v, R.id.etApplicationNo, "APP-778");
        type(v, R.id.edtBankAcNumber, "001122334455");
        type(v, R.id.edtBankAccountHolderName, "Chetan Rao");
        // `"SBIN12"` is too short to pass the IFSC check, so this save must be refused with the
        // IFSC toast.
        type(v, R.id.edtIfscCode, "SBIN12");
        type(v, R.id.edtPanCard, "ABCDE1234F");
        v.findViewById(R.id.relativeSave).performClick();
        await("the refusal", () -> "Please enter a valid IFSC code.".equals(ShadowToast.getTextOfLatestToast()));
        // Typed in lower case; the reload below expects `"SBIN0001234"`, so the value must come
        // back upper-cased.
        type(v, R.id.edtIfscCode, "sbin0001234");
        type(v, R.id.edttxt_contact_details_location, "4 Lake Road");
        type(v, R.id.etCity, "Pune");
        v.findViewById(R.id.relativeSave).performClick();
        await("the saved address", () -> "Address saved.".equals(ShadowToast.getTextOfLatestToast()));

        // Saving may or may not leave the contact screen. `openStageAgain` asserts that the hub is
        // shown, so the test goes back only when it is not already there.
        if (!(shown(home, R.id.container) instanceof InstallerProjectFragment)) {
            home.onBackPressed();
            settle();
        }
        View again = openStageAgain(home, home.getString(R.string.contact_details)).getView();
        // The reopened screen is a fresh fragment, so every value it shows must come from what was
        // saved.
        await("the saved details", () -> "SBIN0001234".contentEquals(((TextView) again.findViewById(R.id.edtIfscCode)).getText()));
        assertEquals("APP-778", ((TextView) again.findViewById(R.id.etApplicationNo)).getText().toString());
        assertEquals("Pune", ((TextView) again.findViewById(R.id.etCity)).getText().toString());

        again.findViewById(R.id.imageViewEmail).performClick();
        settle();
        Dialog mail = ShadowDialog.getLatestDialog();
        type(mail.findViewById(android.R.id.content), R.id.editText_email_id, "chetan.rao@example.com");
        mail.findViewById(R.id.button_save).performClick();
        await("the report", () -> "The report has been sent to chetan.rao@example.com.".equals(ShadowToast.getTextOfLatestToast()));
        // Each entry in `emailsSent` is an array: element 0 is the recipient and element 1 is text
        // that must mention the project.
        assertTrue(backend().customers().emailsSent.stream().anyMatch(m -> m[0].equals("chetan.rao@example.com")
                && m[1].contains("Chetan Bungalow")));
    }

    @Test
    public void customerContactIsConfirmedWithTheCustomersCode() throws Exception {
        Store.User owner = backend().createInstaller("code.owner@example.com", "panels22", "Kiran Code", "9123420021");
        ProfessionalHomePage home = installerHome(owner.email, owner.name);
        int project = sendAccepted(owner, "Komal Terrace", "code.customer@example.com", "9123420022");
        Fragment stage = openStage(home, project, home.getString(R.string.customer_confirmed));
        View v = stage.getView();
        // The card is ready once the project id field shows the project's id. The contact number
        // stays empty until the code is confirmed.
        await("the customer card", () -> String.valueOf(project).contentEquals(((TextView) v.findViewById(R.id.edttxt_contact_confirmed_project_id)).getText()));
        assertEquals("", ((TextView) v.findViewById(R.id.edttxt_contact_contact_no)).getText().toString());

        // A wrong code that can never equal the real one: `"1111"` if the real code is `"0000"`,
        // otherwise `"0000"`.
        type(v, R.id.edttxt_contact_code, "0000".equals(code(project)) ? "1111" : "0000");
        v.findViewById(R.id.btn_contact_location_save).performClick();
        await("the refusal", () -> "The code is wrong. Please ask the customer for the code again.".equals(ShadowToast.getTextOfLatestToast()));
        type(v, R.id.edttxt_contact_code, code(project));
        v.findViewById(R.id.btn_contact_location_save).performClick();
        await("the confirmation", () -> "Customer contact confirmed.".equals(ShadowToast.getTextOfLatestToast()));
        // After confirmation, reopening the stage must show the customer's mobile, which was blank
        // before.
        View confirmed = openStageAgain(home, home.getString(R.string.customer_confirmed)).getView();
        await("the customer's number", () -> "9123420022".contentEquals(((TextView) confirmed.findViewById(R.id.edttxt_contact_contact_no)).getText()));
    }

    @Test
    public void remarksAreListedAndAdded() throws Exception {
        ProfessionalHomePage home = installerHome("remark.owner@example.com", "Rohit Remarks");
        int project = createProject("Rohit Godown", 35);
        Fragment stage = openStage(home, project, home.getString(R.string.str_remarks));
        assertTrue(stage instanceof RemarksFragment);
        View v = stage.getView();
        settle();
        // A new project has no remarks, so the empty-state text must be visible.
        assertEquals(View.VISIBLE, v.findViewById(R.id.tvNoRecordFound).getVisibility());
        v.findViewById(R.id.fabAddRemark).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnSubmit).performClick();
        // Submitting a blank remark must leave the dialog open.
        assertTrue("a blank remark closed the dialog", dialog.isShowing());
        type(dialog.findViewById(android.R.id.content), R.id.editTextRemarks, "Inverter delivered to site");
        dialog.findViewById(R.id.btnSubmit).performClick();
        RecyclerView remarks = rows(home, R.id.recyclerViewRemarks, 1);
        List<String> texts = visibleTexts(remarks);
        // The single row must show both the remark text and the author line built from the
        // installer's name.
        assertTrue(texts.toString(), texts.contains("Inverter delivered to site") && texts.contains("Comment by Rohit Remarks"));
    }

    @Test
    public void externalProjectsForwardedByAnotherCompanyAreListed() throws Exception {
        Store.User owner = backend().createInstaller("ext.owner@example.com", "panels22", "Ekta External", "9123420031");
        Store.User partner = backend().createInstaller("ext.partner@example.com", "panels22", "Pranav Partner", "9123420032");
        String partnerToken = tokenOf(partner);
        // The partner creates an estimate with its own token. The new project id is read from
        // `result.proj_id`.
        int project = apiPost(partnerToken, "estimationUrl", "proj_name=Partner+Plant&c_type=3002&area_type=2001&roof_area=90"
                + "&bill=20000&hours=0").getJSONObject("result").getInt("proj_id");
        // The partner forwards that project to the owner's installer id, and the reply's `type`
        // must be `"ok"`.
        JSONObject forwarded = apiPost(partnerToken, "FORWARD_LEAD", "status=4004&proj_id=" + project + "&installer_id=" + owner.id);
        assertEquals(forwarded.toString(), "ok", forwarded.getString("type"));
        ProfessionalHomePage home = installerHome(owner.email, owner.name);
        // This status update is posted after the owner's home is built, using `appToken()` rather
        // than the partner's token.
        apiPost(appToken(), "UPDATE_STATUS_ENDPOINT", "status=4002&proj_id=" + project);

        tapListRow(home.findViewById(R.id.recyclerProfHomeMenu), R.id.txtTitle, home.getString(R.string.external_projects));
        // The forwarded project must appear in the owner's external projects list under its
        // estimate name.
        RecyclerView list = rows(home, R.id.recyclerExtProjects, 1);
        assertTrue(visibleTexts(list).contains("Partner Plant"));
    }

    @Test
    public void coworkerRoleIsChosenAndSaved() throws Exception {
        Store.User owner = backend().createInstaller("role.owner@example.com", "panels22", "Rekha Roles", "9123420041");
        coworkerOf(owner, "role.mate@example.com", "Raj Mate", "9123420042");
        ProfessionalHomePage home = installerHome(owner.email, owner.name);
        openFromDrawer(home, home.getString(R.string.co_workers));
        RecyclerView list = rows(home, R.id.recyclerView, 1);
        listRow(list, R.id.tvInstallerName, "Raj Mate").findViewById(R.id.llTop).performClick();
        await("the role screen", () -> shown(home, R.id.container) instanceof CoworkerRoleFragment
                && ((android.widget.Spinner) inShown(home, R.id.spinnerRole)).getAdapter() != null);
        settle();
        View v = shown(home, R.id.container).getView();
        v.findViewById(R.id.btnSave).performClick();
        // Saving with no role chosen is refused straight away with this toast.
        assertEquals("Please select role", ShadowToast.getTextOfLatestToast());
        choose(v, R.id.spinnerRole, "Site Engineer");
        v.findViewById(R.id.btnSave).performClick();
        await("the saved role", () -> "Role saved for Raj Mate.".equals(ShadowToast.getTextOfLatestToast()));
        // The saved role must change what the co-worker's own home allows: new estimation is
        // disabled, the offline site survey is enabled.
        ProfessionalHomePage mate = installerHome("role.mate@example.com", "Raj Mate");
        assertFalse(mate.findViewById(R.id.ll_pStartEstimation).isEnabled());
        assertTrue(mate.findViewById(R.id.ll_sitesurvey_offline).isEnabled());
    }

    @Test
    public void connectedCustomersAreListed() throws Exception {
        Store.User owner = backend().createInstaller("conn.owner@example.com", "panels22", "Nandini Network", "9123420051");
        String customer = customerToken("conn.customer@example.com", "Neel Customer", "9123420052");
        // The customer connects to the installer through the API with its own token, before the
        // installer's home is built.
        JSONObject connected = apiPost(customer, "connectInstallerUrl", "installer_id=" + owner.id);
        assertEquals(connected.toString(), "ok", connected.getString("type"));
        ProfessionalHomePage home = installerHome(owner.email, owner.name);
        openFromDrawer(home, home.getString(R.string.connected_user));
        Intent next = shadowOf(home).getNextStartedActivity();
        // Robolectric records the started intent but does not launch it, so the test builds
        // `ConnectedUserActivity` from that intent itself.
        ConnectedUserActivity activity = Robolectric.buildActivity(ConnectedUserActivity.class, next).setup().get();
        await("the customers", () -> ((RecyclerView) activity.findViewById(R.id.recyclerCustomers)).getAdapter() != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerCustomers)).getAdapter().getItemCount() == 1);
        settle();
        List<String> texts = visibleTexts(activity.findViewById(R.id.recyclerCustomers));
        assertTrue(texts.toString(), texts.contains("Neel Customer") && texts.contains("9123420052"));
    }

    @Test
    public void siteVisitIsAddedThroughTheDialogAndCompleted() throws Exception {
        ProfessionalHomePage home = installerHome("visit.owner@example.com", "Vimal Visits");
        int project = createProject("Vimal Warehouse", 50);
        Fragment stage = openStage(home, project, home.getString(R.string.schedule_visit));
        assertTrue(stage instanceof FragmentScheduleVisit);
        await("the visit list", () -> "No visit is scheduled yet.".contentEquals(((TextView) inShown(home, R.id.txtNoRecord)).getText()));
        // The hub's save button opens the add-visit dialog on the schedule screen.
        home.saveButton.performClick();
        View add = scheduleDialog(stage);
        add.findViewById(R.id.btnSaveSchedule).performClick();
        // A visit with no date and time is refused with this toast.
        assertEquals("Please select date and time", ShadowToast.getTextOfLatestToast());
        java.util.Calendar today = java.util.Calendar.getInstance();
        // `Calendar.MONTH` is zero-based. The `+1` passes the calendar month (January = 1), with
        // today's year and day.
        pickDate(add.findViewById(R.id.txtScheduleDate), today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
        add.findViewById(R.id.txtScheduleTime).performClick();
        settle();
        android.app.TimePickerDialog clock = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        // `updateTime` sets 10:30 before the positive button confirms the clock. The row must then
        // show `"10:30 Hrs"`.
        clock.updateTime(10, 30);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        choose(add, R.id.spinnerVisitPurpose, "Installation");
        add.findViewById(R.id.btnSaveSchedule).performClick();
        RecyclerView day = rows(home, R.id.recyclerScheduleVisit, 1);
        assertTrue(visibleTexts(day).toString(), visibleTexts(day).containsAll(java.util.Arrays.asList("Installation", "10:30 Hrs")));

        // The row's view button reopens the same tagged dialog, now for editing the saved visit.
        listRow(day, R.id.txtPurpose, "Installation").findViewById(R.id.btnView).performClick();
        View edit = scheduleDialog(stage);
        choose(edit, R.id.spinnerScheduleAction, "Complete");
        edit.findViewById(R.id.btnSaveSchedule).performClick();
        await("the completion", () -> "Visit marked as completed.".equals(ShadowToast.getTextOfLatestToast()));
        // The visit is read back through the API to check what was stored: status `"completion"`,
        // purpose id `"2"` for the chosen purpose, and start time `"10:30"`.
        JSONObject visit = apiPost(appToken(), "SCHEDULE_LIST", "project_id=" + project).getJSONArray("result").getJSONObject(0);
        assertEquals(visit.toString(), "completion", visit.getString("status"));
        assertEquals("2", visit.getString("schedule_purpose_id"));
        assertEquals("10:30", visit.getString("s_time"));
    }

    // ---- steps ----

    /** The root view of the add/edit visit dialog the schedule screen shows. */
    private static View scheduleDialog(Fragment stage) {
        settle();
        // The dialog is a `DialogFragment` tagged `"addSchedule"` in the stage's child fragment
        // manager. It counts only if it exists and its dialog is showing.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) stage.getChildFragmentManager().findFragmentByTag("addSchedule");
        assertTrue("no visit dialog", dialog != null && dialog.getDialog().isShowing());
        return dialog.getView();
    }

    /** A customer's project sent to the installer and accepted by it (through the stand-in, as the lead screen does). */
    private static int sendAccepted(Store.User installer, String name, String email, String mobile) throws Exception {
        // The customer's name is built from the first word of the project name. For example,
        // `"Shanti Villa"` gives `"Shanti Customer"`.
        int project = sendLead(customerToken(email, name.split(" ")[0] + " Customer", mobile), name, installer);
        // The status is posted with `appToken()`, and a reply whose `type` is not `"ok"` fails the
        // test at once.
        JSONObject accepted = apiPost(appToken(), "UPDATE_STATUS_ENDPOINT", "status=4002&proj_id=" + project);
        assertEquals(accepted.toString(), "ok", accepted.getString("type"));
        return project;
    }

    /** The contact code the stand-in sent the customer with the "enquiry accepted" notification. */
    private static String code(int project) {
        // Scans all stored notifications for the one titled "Enquiry accepted" about this project.
        for (Store.Notification n : backend().store().notifications)
            if (n.projectId == project && n.title.equals("Enquiry accepted"))
                return n.body.replaceAll(".*the code (\\d{4}).*", "$1");
        throw new AssertionError("no code sent");
    }

    private static Fragment openStageAgain(ProfessionalHomePage home, String title) {
        // Precondition: the hub must be the shown fragment. Otherwise the stage list below would
        // be searched in the wrong view.
        assertTrue("not the hub but " + shown(home, R.id.container), shown(home, R.id.container) instanceof InstallerProjectFragment);
        RecyclerView stages = shown(home, R.id.container).getView().findViewById(R.id.recyclerProjectStages);
        tapListRow(stages, R.id.txtInsName, title);
        settle();
        // Returns whatever fragment the tap put in the container, which is the stage just opened.
        return shown(home, R.id.container);
    }

    /** The tick box of the co-worker Sonal Mate under the stage of the assign screen. */
    private static android.widget.CheckBox tick(RecyclerView stages, String stage) {
        // Each stage row holds a nested `RecyclerView` of co-workers; the tick box is found inside
        // the row for the given stage.
        RecyclerView people = listRow(stages, R.id.tvLableName, stage).findViewById(R.id.recycleviewAssignTo);
        return listRow(people, R.id.txt_Name, "Sonal Mate").findViewById(R.id.row_checkGreen);
    }

    private static RecyclerView rows(ProfessionalHomePage home, int listId, int count) {
        // Waits for an exact row count, not a minimum, so a list that is still loading or holds
        // too many rows never passes.
        await(count + " rows", () -> {
            RecyclerView list = inShown(home, listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        settle();
        // The list is looked up again after settling, so callers get the view that is in the shown
        // fragment now.
        return inShown(home, listId);
    }

    /** Ends a left swipe on the row as the list's ItemTouchHelper does. */
    private static void swipe(RecyclerView list, View row) throws Exception {
        // Looks through the item decorations for the `ItemTouchHelper`. Without one the list has
        // no swipe, and the test fails.
        for (int i = 0; i < list.getItemDecorationCount(); i++)
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The callback lives in the private field `mCallback`. Calling its `onSwiped`
                // directly skips the touch events a real drag would need.
                java.lang.reflect.Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                RecyclerView.ViewHolder holder = list.getChildViewHolder(row);
                ((ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i))).onSwiped(holder, ItemTouchHelper.LEFT);
                settle();
                return;
            }
        throw new AssertionError("the list has no swipe");
    }

    /** Opens the row's action menu and taps the item in the pop-up's list. */
    @SuppressWarnings("unchecked")
    private static void menu(RecyclerView list, String srn, int itemId) throws Exception {
        // The row is found by its serial number text, and its action menu icon is tapped.
        listRow(list, R.id.tvSrn, srn).findViewById(R.id.ivActionMenu).performClick();
        settle();
        // A pop-up menu sits in its own window outside the activity's view tree. The window views
        // are reached by reflection on `WindowManagerGlobal`.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        List<View> windows = (List<View>) global.getMethod("getWindowViews").invoke(global.getMethod("getInstance").invoke(null));
        // Windows are searched newest first, so the pop-up just opened is checked before older
        // windows.
        for (int w = windows.size() - 1; w >= 0; w--) {
            android.widget.ListView items = find(windows.get(w), android.widget.ListView.class);
            // Only entries that are `MenuItem`s with the wanted id count. A window with no
            // `ListView` gives `null` and is skipped.
            for (int i = 0; items != null && i < items.getAdapter().getCount(); i++)
                if (items.getAdapter().getItem(i) instanceof android.view.MenuItem
                        && ((android.view.MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                    // The click goes through `performItemClick` with a freshly made row view, as a
                    // tap on that entry would.
                    items.performItemClick(items.getAdapter().getView(i, null, items), i, items.getAdapter().getItemId(i));
                    settle();
                    return;
                }
        }
        throw new AssertionError("no menu item " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(itemId));
    }

    /**
     * Depth-first search that returns the first view of the given type, including the root itself,
     * or `null` when there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v))
            return type.cast(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
