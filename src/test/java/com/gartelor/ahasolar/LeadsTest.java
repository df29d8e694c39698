/*
 * Robolectric UI tests drive the installer's lead and enquiry screens from ProfessionalHomePage:
 * leads sent by customers, leads the installer creates, solar quote enquiries, follow-ups, the
 * dashboard, quick links, list filters and leads made offline. Each test seeds data through
 * backend(), sendLead, apiPost or apiCall, opens the home page with installerHome, then taps
 * views, waits with await or waitForRows and asserts on toasts, field errors, list rows, the
 * store's notifications or data read back from the API. The private steps at the end wait for the
 * lead form to have its lists and fill it the same way in every test, and pause advances the main
 * looper so taps in quick succession all reach the app.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.backend.Store;
import com.gartelor.ahasolar.professional.*;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Installer leads: customer leads, my leads, enquiries, follow-ups, dashboard, quick links. */
public class LeadsTest extends UiTest {

    /**
     * Runs before every test: the Splash activity's onCreate runs, then the app's permissions are
     * granted.
     */
    @Before
    public void startApp() {
        Robolectric.buildActivity(Splash.class).create();
        grantAppPermissions();
    }

    @Test
    public void customerLeadsAreAcceptedWithCoworkersAssignedOrRejected() throws Exception {
        Store.User owner = backend().createInstaller("lead.owner@example.com", "panels22", "Ishaan Leads", "9123410001");
        Store.User mate = coworkerOf(owner, "lead.mate@example.com", "Meera Mate", "9123410002");
        String customer = customerToken("lead.customer@example.com", "Kavya Customer", "9123410003");
        // Both leads come from the same customer token, so one customer owns both.
        int roof = sendLead(customer, "Kavya Roof", owner), shed = sendLead(customer, "Kavya Shed", owner);

        ProfessionalHomePage home = installerHome(owner.email, owner.name);
        home.findViewById(R.id.ll_CustomerLeads).performClick();
        settle();
        View tabs = shown(home, R.id.container).getView();
        // The All tab lists every customer lead, and its label carries the count in brackets:
        // "(2)" for the two leads.
        tabs.findViewById(R.id.llAll).performClick();
        RecyclerView leads = waitForRows(home, R.id.listCustomerLeads, 2);
        assertEquals(home.getString(R.string.aha_leads) + " (2)", ((TextView) tabs.findViewById(R.id.txtAll)).getText().toString());

        // Reject followed by a confirmed dialog must drop that lead from the same list.
        listRow(leads, R.id.rawProjectName, "Kavya Shed").findViewById(R.id.rawProjectReject).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        await("the rejected lead to leave the list", () -> leads.getAdapter().getItemCount() == 1);

        // Accepting, once confirmed, goes on to the assign screen.
        listRow(leads, R.id.rawProjectName, "Kavya Roof").findViewById(R.id.rawProjectAccept).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        await("the assign screen", () -> shown(home, R.id.container) instanceof AssignLeadsFragment2);
        RecyclerView stages = waitForRows(home, R.id.listLeads, 6);
        // Submitting with nobody ticked must be refused by a toast, leaving the assign screen
        // open.
        home.findViewById(R.id.btnSubmit).performClick();
        assertEquals(home.getString(R.string.please_select_any_user), ShadowToast.getTextOfLatestToast());
        // Meera Mate is ticked under the Site Survey stage alone.
        View survey = listRow(stages, R.id.tvLableName, "Site Survey");
        RecyclerView people = survey.findViewById(R.id.recycleviewAssignTo);
        listRow(people, R.id.txt_Name, "Meera Mate").findViewById(R.id.row_checkGreen).performClick();
        home.findViewById(R.id.btnSubmit).performClick();
        awaitToast("Co-workers assigned successfully.");
        // Assigning notifies the co-worker with "Project assigned", and accepting leaves an
        // "Enquiry accepted" notification for the project.
        assertTrue(backend().store().notifications.stream().anyMatch(n -> n.userId == mate.id && n.projectId == roof
                && n.title.equals("Project assigned")));
        assertTrue(backend().store().notifications.stream().anyMatch(n -> n.projectId == roof
                && n.title.equals("Enquiry accepted")));
    }

    @Test
    public void customerLeadIsForwardedToAnotherInstaller() throws Exception {
        Store.User owner = backend().createInstaller("fwd.owner@example.com", "panels22", "Farhan Forward", "9123410011");
        Store.User other = backend().createInstaller("fwd.other@example.com", "panels22", "Ojas Other Solar", "9123410012");
        int project = sendLead(customerToken("fwd.customer@example.com", "Fatima Customer", "9123410013"), "Fatima Villa", owner);

        ProfessionalHomePage home = installerHome(owner.email, owner.name);
        home.findViewById(R.id.ll_CustomerLeads).performClick();
        settle();
        shown(home, R.id.container).getView().findViewById(R.id.llAll).performClick();
        RecyclerView leads = waitForRows(home, R.id.listCustomerLeads, 1);
        // Forward plus a confirmed dialog opens the forward screen, which is ready once its
        // installer ListView has an adapter.
        listRow(leads, R.id.rawProjectName, "Fatima Villa").findViewById(R.id.rawProjectForward).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        await("the installer list", () -> shown(home, R.id.container) instanceof ForwardProjectFragment
                && ((android.widget.ListView) inShown(home, R.id.list_installer)).getAdapter() != null);
        settle();
        android.widget.ListView installers = inShown(home, R.id.list_installer);
        // Submitting before any installer is ticked must be refused by a toast.
        home.findViewById(R.id.linearLayout_submit).performClick();
        assertEquals("Please select atleast one Installer", ShadowToast.getTextOfLatestToast());
        // Rows built with getView(i, null, …) are not attached to the list, so the test relies on
        // the checkbox's click handler recording the choice in the adapter's data, where the
        // submit finds it.
        for (int i = 0; i < installers.getAdapter().getCount(); i++) {
            View row = installers.getAdapter().getView(i, null, installers);
            if ("Ojas Other Solar".contentEquals(((TextView) row.findViewById(R.id.rowtxt_installer)).getText()))
                row.findViewById(R.id.row_checkGreen).performClick();
        }
        home.findViewById(R.id.linearLayout_submit).performClick();
        // After forwarding the app shows the project list, and the toast counts the installers
        // chosen.
        await("the project list", () -> shown(home, R.id.container) instanceof MyProjectsFragment);
        assertEquals("Lead forwarded to 1 installer(s).", ShadowToast.getTextOfLatestToast());
        // The chosen installer gets a "Lead forwarded" notification for the project.
        assertTrue(backend().store().notifications.stream().anyMatch(n -> n.userId == other.id && n.projectId == project
                && n.title.equals("Lead forwarded")));
    }

    @Test
    public void leadIsCreatedSearchedEditedAndDeleted() {
        ProfessionalHomePage home = installerHome("mylead.owner@example.com", "Manav Leads");
        home.findViewById(R.id.ll_CustomerLeads).performClick();
        settle();
        shown(home, R.id.container).getView().findViewById(R.id.fabCreateLead).performClick();
        View form = waitForLeadForm(home);
        // Validation order: the missing category is reported by toast; once a category is set, the
        // missing client name is reported as a field error.
        form.findViewById(R.id.txtGenerateLead).performClick();
        assertEquals("Please select category", ShadowToast.getTextOfLatestToast());
        choose(form, R.id.spinnerCategory, "Residential");
        form.findViewById(R.id.txtGenerateLead).performClick();
        assertEquals("Please enter client name", ((TextView) form.findViewById(R.id.edttxtClientName)).getError().toString());
        fillLead(form, "Nisha Rooftop");
        form.findViewById(R.id.txtGenerateLead).performClick();
        // A saved lead returns the app to UserLeadsFragment with its list of leads.
        await("the lead list", () -> shown(home, R.id.container) instanceof UserLeadsFragment
                && inShown(home, R.id.recycleMyLeads) != null);
        assertEquals("Lead created successfully.", ShadowToast.getTextOfLatestToast());
        RecyclerView leads = waitForRows(home, R.id.recycleMyLeads, 1);
        assertTrue(visibleTexts(leads).contains("Nisha Rooftop"));
        // The My Leads tab label carries the lead count in brackets.
        assertEquals(home.getString(R.string.myLeads) + " (1)", ((TextView) home.findViewById(R.id.txtMyLeads)).getText().toString());

        // A query matching no lead empties the list; "nisha" brings "Nisha Rooftop" back,
        // regardless of case.
        home.installerSearch.setQuery("no such lead", true);
        waitForRows(home, R.id.recycleMyLeads, 0);
        home.installerSearch.setQuery("nisha", true);
        waitForRows(home, R.id.recycleMyLeads, 1);

        // The same list object, refilled by the search, is tapped to open the saved lead in the
        // form.
        tapListRow(leads, R.id.txtLeadName, "Nisha Rooftop");
        form = waitForLeadForm(home);
        await("the saved lead in the form", () -> "Nisha Rooftop".contentEquals(
                ((TextView) shown(home, R.id.container).getView().findViewById(R.id.edttxtClientName)).getText()));
        type(form, R.id.edttxtClientName, "Nisha Farmhouse");
        // A five-digit mobile keeps GenerateLeadFragment shown instead of saving the edit.
        type(form, R.id.edttxtClientMobile, "12345");
        form.findViewById(R.id.txtGenerateLead).performClick();
        assertTrue(shown(home, R.id.container) instanceof GenerateLeadFragment);
        // A ten-digit number lets the update through.
        type(form, R.id.edttxtClientMobile, "9123410021");
        form.findViewById(R.id.txtGenerateLead).performClick();
        await("the lead list", () -> shown(home, R.id.container) instanceof UserLeadsFragment
                && inShown(home, R.id.recycleMyLeads) != null);
        assertEquals("Lead updated successfully.", ShadowToast.getTextOfLatestToast());
        RecyclerView edited = waitForRows(home, R.id.recycleMyLeads, 1);
        assertTrue(visibleTexts(edited).contains("Nisha Farmhouse"));

        // The delete icon plus a confirmed dialog empties the list.
        listRow(edited, R.id.txtLeadName, "Nisha Farmhouse").findViewById(R.id.imgDelete).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitForRows(home, R.id.recycleMyLeads, 0);
        assertEquals("Lead deleted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leadFromAnOtherSourceMarkedNotInterestedKeepsBothTexts() throws Exception {
        ProfessionalHomePage home = installerHome("other.source@example.com", "Omkar Other");
        home.findViewById(R.id.ll_CustomerLeads).performClick();
        settle();
        shown(home, R.id.container).getView().findViewById(R.id.fabCreateLead).performClick();
        View form = waitForLeadForm(home);
        choose(form, R.id.spinnerCategory, "Residential");
        fillLead(form, "Usha Dairy");
        // The Other source and the Not Interested status each have their own text field, filled
        // right after each choice.
        choose(form, R.id.spinnerSourceLead, "Other");
        type(form, R.id.edtOtherSource, "Trade fair");
        choose(form, R.id.spinnerLeadStatus, "Not Interested");
        type(form, R.id.edtOtherStatus, "Rents out the roof");
        form.findViewById(R.id.txtGenerateLead).performClick();
        awaitToast("Lead created successfully.");
        // LEAD_LIST is read back as raw JSON text and checked for both keys holding the typed
        // texts.
        String saved = apiPost(appToken(), "LEAD_LIST", "page=1").toString();
        assertTrue(saved, saved.contains("\"lead_other\":\"Trade fair\"") && saved.contains("\"status_archived\":\"Rents out the roof\""));
    }

    @Test
    public void solarQuoteEnquiryIsAssignedConvertedToLeadAndDeleted() throws Exception {
        Store.User owner = backend().createInstaller("enq.owner@example.com", "panels22", "Esha Enquiries", "9123410031");
        Store.User mate = coworkerOf(owner, "enq.mate@example.com", "Mohan Mate", "9123410032");
        ProfessionalHomePage home = installerHome(owner.email, owner.name);

        // The quote tile opens FragmentSolarQuote, where the installer files the enquiry itself.
        tapHomeTile(home, home.getString(R.string.get_solar_quote));
        await("the quote form", () -> shown(home, R.id.container) instanceof com.gartelor.ahasolar.fragments.FragmentSolarQuote);
        settle();
        View quote = shown(home, R.id.container).getView();
        // Submitting the empty quote form must put the name error on the name field.
        quote.findViewById(R.id.txtSubmitQuote).performClick();
        assertEquals(home.getString(R.string.enter_name), ((TextView) quote.findViewById(R.id.edName)).getError().toString());
        settle();
        type(quote, R.id.edName, "Ravi Quote");
        type(quote, R.id.edMobileNo, "9123410033");
        type(quote, R.id.edCapacity, "5");
        type(quote, R.id.editTectCity, "Surat");
        type(quote, R.id.etMonthlyBill, "2500");
        // With these five fields filled the enquiry is accepted, and the app returns to the home
        // screen with a toast.
        quote.findViewById(R.id.txtSubmitQuote).performClick();
        settle();
        await("the home screen", () -> shown(home, R.id.container) instanceof ProfessionalHomeFragment);
        assertEquals("Your enquiry has been submitted.", ShadowToast.getTextOfLatestToast());

        tapHomeTile(home, home.getString(R.string.solar_inquiries));
        RecyclerView enquiries = waitForRows(home, R.id.recyclerInquiries, 1);
        View row = listRow(enquiries, R.id.txtMobile, "9123410033");
        // The add action opens a co-worker picker with two rows.
        row.findViewById(R.id.llAdd).performClick();
        RecyclerView people = waitForRows(home, R.id.listLeads, 2);
        // Each checkbox's text is the co-worker's name and email on two lines, so the row is
        // matched by that checkbox text.
        listRow(people, R.id.chkOption, "Mohan Mate\nenq.mate@example.com").findViewById(R.id.chkOption).performClick();
        home.findViewById(R.id.btnSubmit).performClick();
        await("the enquiry list", () -> shown(home, R.id.container) instanceof FragmentInquiryList);
        assertEquals("Enquiry assigned successfully.", ShadowToast.getTextOfLatestToast());
        enquiries = waitForRows(home, R.id.recyclerInquiries, 1);
        row = listRow(enquiries, R.id.txtMobile, "9123410033");
        // The assigned co-worker gets an "Enquiry assigned" notification.
        assertTrue(backend().store().notifications.stream().anyMatch(n -> n.userId == mate.id && n.title.equals("Enquiry assigned")));

        // Proceed opens the lead form filled with the enquirer's name.
        row.findViewById(R.id.llProceed).performClick();
        View form = waitForLeadForm(home);
        await("the enquiry in the form", () -> "Ravi Quote".contentEquals(((TextView) form.findViewById(R.id.edttxtClientName)).getText()));
        choose(form, R.id.spinnerCategory, "Residential");
        fillLead(form, "Ravi Quote");
        form.findViewById(R.id.txtGenerateLead).performClick();
        await("the lead list", () -> shown(home, R.id.container) instanceof UserLeadsFragment
                && inShown(home, R.id.recycleMyLeads) != null);
        assertTrue(visibleTexts(waitForRows(home, R.id.recycleMyLeads, 1)).contains("Ravi Quote"));

        // After the lead is saved, back returns to the home screen; the enquiry stays listed and
        // now shows its assignee.
        home.onBackPressed();
        settle();
        tapHomeTile(home, home.getString(R.string.solar_inquiries));
        enquiries = waitForRows(home, R.id.recyclerInquiries, 1);
        row = listRow(enquiries, R.id.txtMobile, "9123410033");
        assertEquals("Mohan Mate", ((TextView) row.findViewById(R.id.txtAssignTo)).getText().toString());
        // Delete plus a confirmed dialog empties the enquiry list.
        row.findViewById(R.id.llDelete).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitForRows(home, R.id.recyclerInquiries, 0);
        assertEquals("Enquiry deleted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followUpIsScheduledFromALeadThenRescheduledAndClosedFromTheList() throws Exception {
        ProfessionalHomePage home = installerHome("fu.owner@example.com", "Farah Followup");
        // The lead is seeded with a mobile number, which the follow-up form must copy along with
        // the project name.
        apiCall(appToken(), "saveLeadUrl", "project_name", "Gita Farm", "category_id", "3001", "status", "still_lead", "contact_no", "9123410041");
        home.findViewById(R.id.ll_CustomerLeads).performClick();
        RecyclerView leads = waitForRows(home, R.id.recycleMyLeads, 1);
        listRow(leads, R.id.txtLeadName, "Gita Farm").findViewById(R.id.llFollowUp).performClick();
        await("the follow-up form", () -> shown(home, R.id.container) instanceof AddFollowUpFragment
                && "Gita Farm".contentEquals(((TextView) inShown(home, R.id.edProjectName)).getText()));
        settle();
        View form = shown(home, R.id.container).getView();
        assertEquals("9123410041", ((TextView) form.findViewById(R.id.edCustomerMobileNumber)).getText().toString());
        type(form, R.id.edtRemark, "Call about the quotation");
        // Each tap that could come within a second of the previous one is preceded by pause.
        pause();
        form.findViewById(R.id.btnSchedule).performClick();
        // The category is checked before the date, so this toast comes first.
        assertEquals("Please select category.", ShadowToast.getTextOfLatestToast());
        choose(form, R.id.spinnerCategory, "Call");
        // Two days after today, so the date lies in the future whenever the test runs.
        java.time.LocalDate day = java.time.LocalDate.now().plusDays(2);
        pause();
        pickDate(form.findViewById(R.id.edDate), day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        choose(form, R.id.spinnerTimeSlot, "10:00 AM - 11:00 AM");
        pause();
        form.findViewById(R.id.btnSchedule).performClick();
        // After scheduling, the form stays open and shows the status Open.
        await("the scheduled follow-up", () -> "Open".contentEquals(((TextView) form.findViewById(R.id.edStatus)).getText()));

        home.onBackPressed();
        settle();
        // The follow-up tile lists the one follow-up, found by its remark.
        tapHomeTile(home, home.getString(R.string.follow_up));
        RecyclerView list = waitForRows(home, R.id.recyclerViewFollowUp, 1);
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).contains("Call about the quotation"));
        listRow(list, R.id.textViewRemark, "Call about the quotation").findViewById(R.id.rlMain).performClick();
        await("the open follow-up", () -> shown(home, R.id.container) instanceof AddFollowUpFragment
                && "Open".contentEquals(((TextView) inShown(home, R.id.edStatus)).getText()));
        settle();
        View open = shown(home, R.id.container).getView();
        pause();
        // Reschedule opens a dialog with its own date, time slot and remark fields.
        open.findViewById(R.id.btnReSchedule).performClick();
        settle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The new date is three days after the first, five days after today.
        java.time.LocalDate later = day.plusDays(3);
        pause();
        pickDate(dialog.findViewById(R.id.edDate), later.getYear(), later.getMonthValue(), later.getDayOfMonth());
        choose(dialog.findViewById(android.R.id.content), R.id.spinnerTimeSlot, "03:00 PM - 04:00 PM");
        type(dialog.findViewById(android.R.id.content), R.id.editTextRemarks, "Customer asked for a later call");
        dialog.findViewById(R.id.btnSubmit).performClick();
        awaitToast("Follow-up rescheduled.");
        // The form then shows the new date in dd-MM-yyyy, the pattern used for the comparison.
        await("the new follow-up", () -> later.format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"))
                .contentEquals(((TextView) open.findViewById(R.id.edDate)).getText()));
        settle();
        pause();
        // Close asks for a closing remark in a dialog, and submitting it returns to the follow-up
        // list.
        open.findViewById(R.id.btnClose).performClick();
        settle();
        dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(android.R.id.content), R.id.editTextRemarks, "Quotation accepted");
        dialog.findViewById(R.id.btnSubmit).performClick();
        await("the follow-up list", () -> shown(home, R.id.container) instanceof FollowUpListFragment);
        assertEquals("Follow-up closed.", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        settle();
        tapHomeTile(home, home.getString(R.string.follow_up));
        // Two rows now: rescheduling kept the first follow-up, marked Rescheduled with its own
        // remark, and the new one is Closed with the closing remark.
        RecyclerView all = waitForRows(home, R.id.recyclerViewFollowUp, 2);
        assertTrue(visibleTexts(listRow(all, R.id.textViewStatus, "Closed")).contains("Quotation accepted"));
        assertTrue(visibleTexts(listRow(all, R.id.textViewStatus, "Rescheduled")).contains("Call about the quotation"));
    }

    @Test
    public void dashboardCountsWorkAndDrillDownToTheirLists() throws Exception {
        Store.User owner = backend().createInstaller("dash.owner@example.com", "panels22", "Dinesh Dashboard", "9123410051");
        // One record of each kind: a customer lead, a still-lead lead, an enquiry and a project.
        sendLead(customerToken("dash.customer@example.com", "Diya Customer", "9123410052"), "Diya House", owner);
        ProfessionalHomePage home = installerHome(owner.email, owner.name);
        apiPost(appToken(), "saveLeadUrl", "project_name=Dev+Mill&category_id=3002&status=still_lead");
        apiPost(appToken(), "submitUrl", "s_name=Daksh+Enquiry&s_mobile=9123410053&pv_capacity=3");
        createProject("Dinesh Office", 50);

        tapHomeTile(home, home.getString(R.string.my_dashbord));
        // The counts arrive after the screen shows, so the test waits on the enquiry total first.
        await("the counts", () -> inShown(home, R.id.tvTotalEnquries) != null
                && "1".contentEquals(((TextView) inShown(home, R.id.tvTotalEnquries)).getText()));
        assertEquals("1", ((TextView) home.findViewById(R.id.tvEnquriesNotAssign)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tvStillLeadCount)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tvMyProjectCount)).getText().toString());

        // Each tile opens its own list; back returns to the dashboard before the next tile is
        // tapped.
        home.findViewById(R.id.llEnqNotAssign).performClick();
        assertTrue(visibleTexts(waitForRows(home, R.id.recyclerInquiries, 1)).contains("9123410053"));
        home.onBackPressed();
        settle();
        home.findViewById(R.id.llStillLead1).performClick();
        assertTrue(visibleTexts(waitForRows(home, R.id.recycleMyLeads, 1)).contains("Dev Mill"));
        home.onBackPressed();
        settle();
        home.findViewById(R.id.llAhaPendingLeads1).performClick();
        assertTrue(visibleTexts(waitForRows(home, R.id.listCustomerLeads, 1)).contains("Diya House"));
    }

    @Test
    public void documentVerifiedTileListsTheDocumentVerifiedApplications() {
        ProfessionalHomePage home = installerHome("dora.docs@example.com", "Dora Docs");
        tapHomeTile(home, home.getString(R.string.my_dashbord));
        // Waits until the count has any text at all, whatever its value.
        await("the counts", () -> inShown(home, R.id.tvDocumentVerifiedCount) != null
                && ((TextView) inShown(home, R.id.tvDocumentVerifiedCount)).length() > 0);
        home.findViewById(R.id.llDocumentVerified).performClick();
        settle();
        assertEquals("2", shown(home, R.id.container).getArguments().getString("applicationStatusId"));
    }

    @Test
    public void quickLinksOpenTheProjectListInTheirMode() throws Exception {
        ProfessionalHomePage home = installerHome("quick.owner@example.com", "Qasim Quick");
        int project = createProject("Qasim Warehouse", 60);
        // Each pair joins a quick link's view id to the fragment class that tapping the project in
        // its list must open.
        Object[][] links = {{R.id.llProposal, InstallerProjectFragment.class}, {R.id.llWorkOrder, WorkOrderFragment.class},
                {R.id.llPayment, AddressEditFragment.class}};
        for (Object[] link : links) {
            tapHomeTile(home, home.getString(R.string.quick_link));
            home.findViewById((Integer) link[0]).performClick();
            RecyclerView projects = waitForRows(home, R.id.recyclerProjects, 1);
            tapListRow(projects, R.id.tvSrn, "PRJ" + project);
            settle();
            assertEquals(link[1], shown(home, R.id.container).getClass());
            // The chosen project's id is stored as text under "proj_id" in the default
            // preferences.
            assertEquals(String.valueOf(project), prefs().getString("proj_id", ""));
            // Two back presses undo the screen opened from the list and the list itself, so the
            // next pass starts again from the quick link tile.
            home.onBackPressed();
            settle();
            home.onBackPressed();
            settle();
        }
    }

    @Test
    public void leadAndEnquiryFiltersNarrowTheLists() throws Exception {
        ProfessionalHomePage home = installerHome("filter.owner@example.com", "Fiona Filters");
        apiPost(appToken(), "saveLeadUrl", "project_name=Home+Roof&category_id=3001&status=still_lead");
        apiPost(appToken(), "saveLeadUrl", "project_name=Steel+Mill&category_id=3002&status=still_lead");
        apiPost(appToken(), "submitUrl", "s_name=Hari+High&s_mobile=9123410061&priority=1");
        apiPost(appToken(), "submitUrl", "s_name=Lalit+Low&s_mobile=9123410062&priority=3");

        home.findViewById(R.id.ll_CustomerLeads).performClick();
        waitForRows(home, R.id.recycleMyLeads, 2);
        home.findViewById(R.id.fabFilter).performClick();
        settle();
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        // Choosing Industrial in the filter dialog must keep only "Steel Mill".
        choose(filter.findViewById(android.R.id.content), R.id.spinnerCategory, "Industrial");
        filter.findViewById(R.id.btnSubmit).performClick();
        listRow(waitForRows(home, R.id.recycleMyLeads, 1), R.id.txtLeadName, "Steel Mill");

        home.onBackPressed();
        settle();
        tapHomeTile(home, home.getString(R.string.solar_inquiries));
        waitForRows(home, R.id.recyclerInquiries, 2);
        home.findViewById(R.id.fab_filter).performClick();
        settle();
        filter = ShadowDialog.getLatestDialog();
        // High priority must keep only the enquiry with mobile 9123410061.
        choose(filter.findViewById(android.R.id.content), R.id.spinnerPriority, "High");
        filter.findViewById(R.id.btnSubmit).performClick();
        listRow(waitForRows(home, R.id.recyclerInquiries, 1), R.id.txtMobile, "9123410061");
    }

    @Test
    public void leadCreatedOfflineIsListedAndUploadedWhenBackOnline() throws Exception {
        ProfessionalHomePage home = installerHome("offline.lead@example.com", "Omkar Offline");
        // Opened online once, the lead form keeps its category, source and status lists for offline use.
        home.findViewById(R.id.ll_CustomerLeads).performClick();
        settle();
        shown(home, R.id.container).getView().findViewById(R.id.fabCreateLead).performClick();
        waitForLeadForm(home);
        home.onBackPressed();
        settle();

        // Going offline after the first visit makes the second form open from the lists kept by
        // that visit.
        setOnline(false);
        shown(home, R.id.container).getView().findViewById(R.id.fabCreateLead).performClick();
        settle();
        View form = shown(home, R.id.container).getView();
        choose(form, R.id.spinnerCategory, "Residential");
        // The note is typed so the test can check that it survives the upload.
        fillLeadDetails(form, "Omkar Offline Farm");
        type(form, R.id.edttxt_lead_note, "Met at the solar fair");
        form.findViewById(R.id.txtGenerateLead).performClick();
        settle();
        // Back from the form reaches the list, where the offline lead must already show.
        home.onBackPressed();
        await("the offline lead list", () -> shown(home, R.id.container) instanceof UserLeadsFragment
                && inShown(home, R.id.recycleMyLeads) != null);
        assertTrue(visibleTexts(waitForRows(home, R.id.recycleMyLeads, 1)).contains("Omkar Offline Farm"));

        setOnline(true);
        // The sync job runs once the app is online again; null from the database's pending leads
        // is taken as the upload being done.
        SyncJobTest.runJob();
        await("the upload", () -> com.gartelor.ahasolar.database.DataBaseHelper
                .getInstance(RuntimeEnvironment.getApplication()).getMyLeadsDetailsArrayList() == null);
        home.onBackPressed();
        settle();
        home.findViewById(R.id.ll_CustomerLeads).performClick();
        View row = listRow(waitForRows(home, R.id.recycleMyLeads, 1), R.id.txtLeadName, "Omkar Offline Farm");
        // The row reloaded after the upload must still carry the note.
        assertTrue(visibleTexts(row).contains("Met at the solar fair"));
    }

    @Test
    public void leadIsSavedOfflineWithoutLocationPermissionAndKeepsItsAreaUnitWhenEdited() throws Exception {
        ProfessionalHomePage home = installerHome("unit.lead@example.com", "Uma Unit");
        home.findViewById(R.id.ll_CustomerLeads).performClick();
        settle();
        shown(home, R.id.container).getView().findViewById(R.id.fabCreateLead).performClick();
        View form = waitForLeadForm(home);
        choose(form, R.id.spinnerCategory, "Residential");
        fillLead(form, "Uma Rooftop");
        form.findViewById(R.id.txtGenerateLead).performClick();
        RecyclerView leads = waitForRows(home, R.id.recycleMyLeads, 1);
        // The first lead's area_type must read "2002" after it is created and again after the
        // unchanged edit below.
        assertEquals("2002", apiCall(appToken(), "LEAD_LIST").getJSONArray("result").getJSONObject(0).getString("area_type"));
        tapListRow(leads, R.id.txtLeadName, "Uma Rooftop");
        waitForLeadForm(home);
        await("the saved lead in the form", () -> "Uma Rooftop".contentEquals(
                ((TextView) shown(home, R.id.container).getView().findViewById(R.id.edttxtClientName)).getText()));
        // Submits the reopened form unchanged.
        inShown(home, R.id.txtGenerateLead).performClick();
        await("the lead list", () -> shown(home, R.id.container) instanceof UserLeadsFragment
                && inShown(home, R.id.recycleMyLeads) != null);
        assertEquals("Lead updated successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("2002", apiCall(appToken(), "LEAD_LIST").getJSONArray("result").getJSONObject(0).getString("area_type"));

        // Offline and without location permission, the form still fills its lists from the cache.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Goes offline only after the location permissions are denied, so the form meets both
        // conditions at once.
        setOnline(false);
        shown(home, R.id.container).getView().findViewById(R.id.fabCreateLead).performClick();
        settle();
        View offline = shown(home, R.id.container).getView();
        choose(offline, R.id.spinnerCategory, "Residential");
        fillLeadDetails(offline, "Uma Offline Farm");
        offline.findViewById(R.id.txtGenerateLead).performClick();
        settle();
        // Back from the form reaches the list, where the offline lead must show.
        home.onBackPressed();
        await("the offline lead list", () -> shown(home, R.id.container) instanceof UserLeadsFragment
                && inShown(home, R.id.recycleMyLeads) != null);
        assertTrue(visibleTexts(waitForRows(home, R.id.recycleMyLeads, 1)).contains("Uma Offline Farm"));
    }

    // ---- steps ----

    /** Lets the app's one-second guard against double taps pass. */
    private static void pause() {
        // idleFor moves the main looper's clock two seconds ahead and runs the tasks due in that
        // time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    private static android.content.SharedPreferences prefs() {
        // The default shared preferences, where the quick links test reads "proj_id".
        return android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static View waitForLeadForm(ProfessionalHomePage home) {
        // Ready only when GenerateLeadFragment is shown and its status spinner holds more than one
        // entry to choose from.
        await("the lead form with its lists", () -> shown(home, R.id.container) instanceof GenerateLeadFragment
                && ((android.widget.Spinner) inShown(home, R.id.spinnerLeadStatus)).getAdapter() != null
                && ((android.widget.Spinner) inShown(home, R.id.spinnerLeadStatus)).getAdapter().getCount() > 1);
        settle();
        // Returns the view of the fragment shown once the wait is over.
        return shown(home, R.id.container).getView();
    }

    /** The lead form's remaining required fields, with a Website source, Still a Lead status and Head Office branch. */
    private static void fillLead(View form, String name) {
        fillLeadDetails(form, name);
        // The branch is chosen after every field set by fillLeadDetails.
        choose(form, R.id.spinnerBranch, "Head Office");
    }

    /** The required fields an offline lead keeps (offline there is no branch list). */
    private static void fillLeadDetails(View form, String name) {
        // Every lead gets the same mobile number and figures; only the client name changes.
        type(form, R.id.edttxtClientName, name);
        type(form, R.id.edttxtClientMobile, "9123410020");
        type(form, R.id.edtLeadAddress, "12 Ring Road, Surat");
        type(form, R.id.edttxt_rooftopArea, "40");
        type(form, R.id.edtLeadAvgBill, "3000");
        type(form, R.id.edtLeadAvgConsumption, "350");
        type(form, R.id.edtLeadContractLoad, "5");
        type(form, R.id.edPvCapacity, "4");
        // Source and status are chosen by their visible text.
        choose(form, R.id.spinnerSourceLead, "Website");
        choose(form, R.id.spinnerLeadStatus, "Still a Lead");
    }
}
