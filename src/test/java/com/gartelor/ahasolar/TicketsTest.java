/*
 * UI tests for complaint tickets, run on installer and customer home screens against the test
 * backend. Each test builds its data through backend helpers or apiCall and drives fragments by
 * clicking views and typing. Results are checked twice: on screen through toasts, list rows and
 * dialogs, and on the server through apiPost calls to the ticket endpoints. openComplaints opens
 * the recent complaints list from the home tiles. ticketId and comments read the server's view of
 * a project's ticket and its conversation. Lists load asynchronously, so most steps wait with
 * waitUntil or waitForRows before reading rows.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.fragments.AssignComplainFragment;
import com.gartelor.ahasolar.fragments.ComplainListFragment;
import com.gartelor.ahasolar.fragments.GenerateTicketFragment;
import com.gartelor.ahasolar.fragments.TicketChatFragment;
import com.gartelor.ahasolar.fragments.TicketListFragment;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tickets: recent complaints, a project's tickets (from the raise and the customer's project screen), conversation and close by OTP or directly, raise (from recent complaints or a project's tickets), assign. */
public class TicketsTest extends UiTest {

    @Before
    public void grantPermissions() {
        // Each test needs the app's runtime permissions granted before its home screen opens.
        grantAppPermissions();
    }

    @Test
    public void raiseComplaintFromRecentComplaintsThenListAndFilterIt() throws Exception {
        ProfessionalHomePage home = installerHome("raise.ticket@example.com", "Rina Raise");
        int project = createProject("Sunrise Villa", 60);
        View list = openComplaints(home);
        // The raise button appears only once the list has loaded. With no tickets yet, the
        // empty-list text shows.
        waitUntil("the raise button", () -> list.findViewById(R.id.fabGenerateTicket).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.textView_no_record_found).getVisibility());
        list.findViewById(R.id.fabGenerateTicket).performClick();
        settle();
        Fragment form = shown(home, R.id.container);
        assertTrue(form instanceof GenerateTicketFragment);
        View v = form.getView();
        // Validation runs in a fixed order: project, then subject, then message. Each click below
        // fills one more field and expects the next field's toast.
        v.findViewById(R.id.btn_generate_ticket).performClick();
        assertEquals(home.getString(R.string.please_select_project), ShadowToast.getTextOfLatestToast());

        v.findViewById(R.id.llSelectProject).performClick();
        settle();
        Dialog search = ShadowDialog.getLatestDialog();
        // The project picker is a dialog, and typing into its search box filters the project list.
        type(search.findViewById(R.id.etSearch), R.id.etSearch, "Sunrise");
        RecyclerView found = search.findViewById(R.id.rvProjectList);
        waitUntil("the project search", () -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        // A picker row reads name, capacity and the kW unit, for example "Sunrise Villa (60 kW)"
        // if the backend stores the capacity as 60. The capacity is read from the backend so the
        // text matches its format.
        tapListRow(found, R.id.txtProjectName, "Sunrise Villa (" + backend().customers().project(project).capacity + " "
                + home.getString(R.string.kw) + ")");
        settle();
        // After picking, the selector shows only the project name, without the capacity.
        assertEquals("Sunrise Villa", ((TextView) v.findViewById(R.id.tvSelectProject)).getText().toString());

        v.findViewById(R.id.btn_generate_ticket).performClick();
        assertEquals(home.getString(R.string.please_select_subject), ShadowToast.getTextOfLatestToast());
        android.widget.Spinner subjects = v.findViewById(R.id.spinner_select_subject);
        // Subjects load asynchronously, so the test waits for more than one entry before choosing
        // by name.
        waitUntil("the subjects", () -> subjects.getAdapter() != null && subjects.getAdapter().getCount() > 1);
        choose(v, R.id.spinner_select_subject, "Inverter fault");
        v.findViewById(R.id.btn_generate_ticket).performClick();
        assertEquals(home.getString(R.string.please_enter_msg), ShadowToast.getTextOfLatestToast());

        type(v, R.id.editText_msg_or_comment, "Inverter shows error E21 every morning");
        v.findViewById(R.id.btn_generate_ticket).performClick();
        // A successful raise replaces the form with the chosen project's ticket list.
        waitUntil("the project's ticket list", () -> shown(home, R.id.container) instanceof TicketListFragment);
        // The toast carries the new ticket number, for example "Complaint TKT12 raised.".
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Complaint TKT\\d+ raised\\."));
        RecyclerView tickets = waitForRows(home, R.id.recyclerViewTicketsList, 1);
        listRow(tickets, R.id.tectView_ticket_subject, "Inverter fault");

        // Back on home, recent complaints must list the same ticket as Open.
        backHome(home);
        View all = openComplaints(home);
        RecyclerView rows = waitForRows(home, R.id.recyclerViewComplainList, 1);
        View row = listRow(rows, R.id.textView_project_name, "Sunrise Villa");
        assertEquals("Open", ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
        // The resolved filter empties both the adapter and the list, because the new ticket is
        // still open.
        all.findViewById(R.id.fab_resolved).performClick();
        waitUntil("the resolved filter", () -> all.findViewById(R.id.textView_no_record_found).getVisibility() == View.VISIBLE
                && rows.getAdapter().getItemCount() == 0);
        // The all filter brings the open ticket back.
        all.findViewById(R.id.fabAll).performClick();
        waitUntil("the filter of all", () -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void conversationReplyAndCloseWithCustomerOtp() throws Exception {
        ProfessionalHomePage home = installerHome("chat.ticket@example.com", "Chetan Chat");
        int project = createProject("Lakeview Farm", 80);
        // Giving the project a customer mobile makes closing go through a customer OTP. The last
        // test leaves it unset and closes directly.
        backend().customers().project(project).customerMobile = "9811122233";
        // The ticket is raised through the API with subject id 1. The chat title later shows the
        // backend's name for that subject.
        apiCall(appToken(), "RAISE_COMPLAINT", "project_id", String.valueOf(project), "subject_id", "1", "comment", "Generation dropped by half");
        openComplaints(home);
        RecyclerView rows = waitForRows(home, R.id.recyclerViewComplainList, 1);
        // Tapping the row's main layout opens the ticket conversation.
        listRow(rows, R.id.textView_project_name, "Lakeview Farm").findViewById(R.id.ll_main).performClick();
        settle();
        Fragment chat = shown(home, R.id.container);
        assertTrue(chat instanceof TicketChatFragment);
        waitForRows(home, R.id.recyclerTicketChat, 1);
        assertEquals("Low generation", home.homeTitle.getText().toString());

        chat.getView().findViewById(R.id.iv_sendmessage).performClick();
        // An empty message is rejected with a toast before anything is sent.
        assertEquals(home.getString(R.string.please_enter_msg), ShadowToast.getTextOfLatestToast());
        type(chat.getView(), R.id.et_message_input, "Technician visits tomorrow");
        chat.getView().findViewById(R.id.iv_sendmessage).performClick();
        int ticket = ticketId(project);
        // Two comments means the raise comment plus this reply.
        waitUntil("the reply saved", () -> comments(ticket).length() == 2);
        View reply = listRow(waitForRows(home, R.id.recyclerTicketChat, 2), R.id.tvOutgoingMsg, "Technician visits tomorrow");
        // Outgoing messages carry the sender's name, here the installer's.
        assertEquals("Chetan Chat", ((TextView) reply.findViewById(R.id.tvUserName)).getText().toString());

        // With a customer mobile set, the server refuses a direct close and asks for the OTP
        // instead.
        assertEquals("This ticket is closed with the customer's OTP.",
                apiPost(appToken(), "DIRECT_CLOSE_TICKET", "ticket_id=" + ticket + "&comment=done").getString("msg"));
        home.closeIcon.performClick();
        settle();
        Dialog close = ShadowDialog.getLatestDialog();
        close.findViewById(R.id.buttonSendOtp).performClick();
        awaitToast("OTP sent to the customer.");
        // The OTP entry area becomes visible only after the OTP is sent.
        assertEquals(View.VISIBLE, close.findViewById(R.id.llOtp).getVisibility());
        // When closing, the comment is checked before the OTP, so an empty form reports the
        // missing message first.
        close.findViewById(R.id.button_save).performClick();
        assertEquals(home.getString(R.string.please_enter_msg), ShadowToast.getTextOfLatestToast());
        type(close.findViewById(R.id.editText_comment), R.id.editText_comment, "Inverter replaced");
        close.findViewById(R.id.button_save).performClick();
        assertEquals(home.getString(R.string.hint_enter_otp), ShadowToast.getTextOfLatestToast());
        String otp = backend().lastOtp("9811122233");
        // Picks a code that cannot match: "1111" if the real OTP is "0000", otherwise "0000".
        type(close.findViewById(R.id.editTextOtp), R.id.editTextOtp, otp.equals("0000") ? "1111" : "0000");
        close.findViewById(R.id.button_save).performClick();
        awaitToast("Invalid OTP.");
        // A wrong OTP leaves the dialog open so the code can be retyped.
        assertTrue(close.isShowing());
        type(close.findViewById(R.id.editTextOtp), R.id.editTextOtp, otp);
        close.findViewById(R.id.button_save).performClick();
        awaitToast("Ticket closed.");
        assertFalse(close.isShowing());
        // The closed ticket is the only one on page 1, and its resolved_by names the installer who
        // closed it.
        JSONObject t = apiPost(appToken(), "COMPLAIN_LIST", "page=1&project_name=&filter=0&subject=").getJSONArray("result").getJSONObject(0);
        assertEquals("Chetan Chat", t.getString("resolved_by"));
        // A closed ticket refuses further replies with an error type.
        assertEquals("error", apiPost(appToken(), "REPLY_TICKET", "ticket_id=" + ticket + "&comment=more").getString("type"));
    }

    @Test
    public void assignComplaintToCoworkerAndDeleteIt() throws Exception {
        ProfessionalHomePage home = installerHome("assign.ticket@example.com", "Asha Assign");
        int project = createProject("Hilltop School", 120);
        // Raised through the API with subject id 3, so the list already has one row when it opens.
        apiCall(appToken(), "RAISE_COMPLAINT", "project_id", String.valueOf(project), "subject_id", "3", "comment", "Panels need cleaning");
        openComplaints(home);
        RecyclerView rows = waitForRows(home, R.id.recyclerViewComplainList, 1);
        // Assign is reached through the row's popup menu.
        tapPopupItem(listRow(rows, R.id.textView_project_name, "Hilltop School"), R.id.menuAssign);
        Fragment assign = shown(home, R.id.container);
        assertTrue(assign instanceof AssignComplainFragment);
        RecyclerView workers = assign.getView().findViewById(R.id.recyclerViewProjectInfo);
        // The installer is the only co-worker offered.
        waitUntil("the co-workers", () -> workers.getAdapter().getItemCount() == 1);
        assign.getView().findViewById(R.id.btnAssign).performClick();
        // Assigning with no co-worker chosen only shows a toast.
        awaitToast("Please select a co-worker.");
        // The name text finds the row, and the click goes to its rlMain layout to select it.
        tapListRow(workers, R.id.tvCoWorkerName, "Asha Assign").findViewById(R.id.rlMain).performClick();
        settle();
        assign.getView().findViewById(R.id.btnAssign).performClick();
        // A successful assign returns to the complaints list.
        waitUntil("back on the complaints", () -> shown(home, R.id.container) instanceof ComplainListFragment);
        assertEquals("Ticket assigned to Asha Assign.", ShadowToast.getTextOfLatestToast());
        // The server's co-worker list for this ticket marks the chosen co-worker as selected with
        // "1".
        assertEquals("1", apiPost(appToken(), "COWORKER_LIST", "project_id=" + project + "&ticket_id=" + ticketId(project))
                .getJSONArray("result").getJSONObject(0).getString("selected"));

        // The reloaded list is fetched again before its row is used for delete.
        RecyclerView again = waitForRows(home, R.id.recyclerViewComplainList, 1);
        tapPopupItem(listRow(again, R.id.textView_project_name, "Hilltop School"), R.id.menuDelete);
        answerDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        // apiPost throws checked exceptions, so the lambda rethrows them as AssertionError to fail
        // the wait.
        waitUntil("the ticket deleted", () -> {
            try {
                return apiPost(appToken(), "COMPLAIN_LIST", "page=1&project_name=&filter=&subject=").getJSONArray("result").length() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The deleted row also disappears from the on-screen list.
        assertEquals(0, again.getAdapter().getItemCount());
    }

    @Test
    public void customerOpensProjectTicketsFromProjectScreenAndDeletesOne() throws Exception {
        // The installer is created directly in the backend. Only the customer goes through the
        // app's login.
        com.gartelor.ahasolar.backend.Store.User installer = backend().createInstaller("tickets.installer@example.com", "panels22",
                "Tara Tickets Solar", "9123411001");
        HomePage home = customerHome("tickets.customer@example.com", "panels22", "Kiran Customer", "9123411002");
        // sendLead creates the project between this customer and that installer.
        int project = sendLead(appToken(), "Riverside Home", installer);
        // Subject id 4 is later shown as "Billing query".
        apiCall(appToken(), "RAISE_COMPLAINT", "project_id", String.valueOf(project), "subject_id", "4", "comment", "Bill shows wrong units");

        home.findViewById(R.id.linearLayout_my_project).performClick();
        settle();
        // Opens the detail of the first project in the customer's project list.
        openProjectDetail(home, 0);
        // The tickets button is shown only once the project detail has loaded.
        waitUntil("the project's tickets button", () -> inShown(home, R.id.btn_tickit).getVisibility() == View.VISIBLE);
        inShown(home, R.id.btn_tickit).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof TicketListFragment);
        RecyclerView tickets = waitForRows(home, R.id.recyclerViewTicketsList, 1);
        listRow(tickets, R.id.tectView_ticket_subject, "Billing query").findViewById(R.id.ll_main).performClick();
        waitForRows(home, R.id.recyclerTicketChat, 1);
        type(shown(home, R.id.container).getView(), R.id.et_message_input, "May was billed twice");
        inShown(home, R.id.iv_sendmessage).performClick();
        int ticket = ticketId(project);
        // The raise comment plus the customer's reply make two comments.
        waitUntil("the customer's reply saved", () -> comments(ticket).length() == 2);
        // Going back from the conversation returns to the project's ticket list, which is read
        // again before deleting.
        home.onBackPressed();
        tickets = waitForRows(home, R.id.recyclerViewTicketsList, 1);
        tapPopupItem(listRow(tickets, R.id.tectView_ticket_subject, "Billing query"), R.id.menuDelete);
        answerDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        awaitToast("Ticket deleted.");
        assertEquals(0, tickets.getAdapter().getItemCount());
        // The delete must reach the server as well as the screen.
        assertEquals(0, apiPost(appToken(), "TICKET_LIST", "page=1&project_id=" + project).getJSONArray("result").length());

        // Customers can also raise a ticket from the drawer's recent complaints entry.
        openFromDrawer(home, "WOW! Let's Get Started!");
        tapListRow(home.findViewById(R.id.recyclerHomeMenu), R.id.txtTitle, home.getString(R.string.recent_complain));
        waitUntil("the raise button", () -> inShown(home, R.id.fabGenerateTicket).getVisibility() == View.VISIBLE);
        inShown(home, R.id.fabGenerateTicket).performClick();
        settle();
        // On failure, the latest toast is used as the message to show why the form did not open.
        assertTrue(ShadowToast.getTextOfLatestToast(), shown(home, R.id.container) instanceof GenerateTicketFragment);
    }

    @Test
    public void raiseFromProjectTicketsThenCloseDirectlyWithoutCustomerMobile() throws Exception {
        ProfessionalHomePage home = installerHome("direct.ticket@example.com", "Dev Direct");
        int project = createProject("Canal Works", 90);
        // Opens the tickets stage of the project, so the ticket list is already tied to this
        // project.
        Fragment list = openStage(home, project, home.getString(R.string.tickets));
        assertTrue(list instanceof TicketListFragment);
        waitUntil("the raise button", () -> list.getView().findViewById(R.id.fabGenerateTicket).getVisibility() == View.VISIBLE);
        list.getView().findViewById(R.id.fabGenerateTicket).performClick();
        settle();
        View form = shown(home, R.id.container).getView();
        // The project selector is hidden because the stage already fixes the project.
        assertEquals(View.GONE, form.findViewById(R.id.llSelectProject).getVisibility());
        android.widget.Spinner subjects = form.findViewById(R.id.spinner_select_subject);
        waitUntil("the subjects", () -> subjects.getAdapter() != null && subjects.getAdapter().getCount() > 1);
        choose(form, R.id.spinner_select_subject, "Panel cleaning");
        type(form, R.id.editText_msg_or_comment, "Bird droppings on the south string");
        form.findViewById(R.id.btn_generate_ticket).performClick();
        waitUntil("the project's ticket list", () -> shown(home, R.id.container) instanceof TicketListFragment);
        // Strips the toast down to its ticket number, for example "Complaint TKT42 raised."
        // becomes "TKT42", and compares it with the server's ticket id.
        assertEquals("TKT" + ticketId(project), ShadowToast.getTextOfLatestToast().replaceAll("Complaint (TKT\\d+) raised\\.", "$1"));

        RecyclerView tickets = waitForRows(home, R.id.recyclerViewTicketsList, 1);
        listRow(tickets, R.id.tectView_ticket_subject, "Panel cleaning").findViewById(R.id.ll_main).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof TicketChatFragment);
        waitForRows(home, R.id.recyclerTicketChat, 1);
        assertEquals(View.VISIBLE, home.closeIcon.getVisibility());
        home.closeIcon.performClick();
        settle();
        Dialog close = ShadowDialog.getLatestDialog();
        // Without a customer mobile, the close dialog hides the OTP button and field.
        assertEquals(View.GONE, close.findViewById(R.id.buttonSendOtp).getVisibility());
        assertEquals(View.GONE, close.findViewById(R.id.editTextOtp).getVisibility());
        close.findViewById(R.id.button_save).performClick();
        // The comment is still required when closing directly.
        assertEquals(home.getString(R.string.please_enter_msg), ShadowToast.getTextOfLatestToast());
        type(close.findViewById(R.id.editText_comment), R.id.editText_comment, "Panels washed");
        close.findViewById(R.id.button_save).performClick();
        awaitToast("Ticket closed.");
        assertFalse(close.isShowing());
        waitUntil("back on the ticket list", () -> shown(home, R.id.container) instanceof TicketListFragment);
        // Going back lands on the project stages. Reopening the tickets stage reloads the list
        // with the closed status.
        home.onBackPressed();
        settle();
        tapListRow(shown(home, R.id.container).getView().findViewById(R.id.recyclerProjectStages), R.id.txtInsName, home.getString(R.string.tickets));
        settle();
        View row = listRow(waitForRows(home, R.id.recyclerViewTicketsList, 1), R.id.tectView_ticket_subject, "Panel cleaning");
        assertEquals("Closed", ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
        // The closed row names the installer as resolver.
        assertEquals("Dev Direct", ((TextView) row.findViewById(R.id.textView_resolved_by)).getText().toString());
        JSONArray said = comments(ticketId(project));
        // The closing comment is stored as the ticket's last comment.
        assertEquals("Panels washed", said.getJSONObject(said.length() - 1).getString("comment"));
    }

    @Test
    public void searchedComplaintsKeepTheSearchOnLaterPages() throws Exception {
        ProfessionalHomePage home = installerHome("pages.ticket@example.com", "Pia Pages");
        int other = createProject("Canal Works", 90), searched = createProject("Sunrise Villa", 60);
        // Creates 17 complaints: n 0 to 4 go to the other project (5) and n 5 to 16 go to the
        // searched one (12).
        for (int n = 0; n < 17; n++)
            apiCall(appToken(), "RAISE_COMPLAINT", "project_id", String.valueOf(n < 5 ? other : searched), "subject_id", "1",
                    "comment", "Generation low, day " + n);
        openComplaints(home);
        // The unfiltered first load must show at least ten rows.
        RecyclerView rows = waitForRows(home, R.id.recyclerViewComplainList, 10);
        home.installerSearch.setQuery("Sunrise", true);
        done();
        // Visits rows 0 to 9 before waiting for the list to grow past ten, that is, for a later
        // page.
        for (int i = 0; i < 10; i++)
            itemAt(rows, i);
        waitUntil("the next page", () -> rows.getAdapter().getItemCount() > 10);
        settle();
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++)
            names.add(((TextView) itemAt(rows, i).findViewById(R.id.textView_project_name)).getText().toString());
        // A single name in the set shows the later page kept the search. Rows from the other
        // project would add a second name.
        assertEquals("[Sunrise Villa]", names.toString());
        // All 12 matching complaints are present, and none of the 5 others.
        assertEquals(12, rows.getAdapter().getItemCount());
    }

    @Test
    public void filterWithoutComplaintsLeavesNoRowToTap() throws Exception {
        ProfessionalHomePage home = installerHome("empty.ticket@example.com", "Ema Empty");
        int project = createProject("Quarry Hall", 60);
        apiCall(appToken(), "RAISE_COMPLAINT", "project_id", String.valueOf(project), "subject_id", "1", "comment", "Meter blank");
        View list = openComplaints(home);
        RecyclerView rows = waitForRows(home, R.id.recyclerViewComplainList, 1);
        list.findViewById(R.id.fab_resolved).performClick();
        waitUntil("the resolved filter", () -> list.findViewById(R.id.textView_no_record_found).getVisibility() == View.VISIBLE);
        settle();
        // With no child views left, a stale row from the earlier result cannot be tapped.
        assertEquals(0, rows.getChildCount());
    }

    /**
     * Taps the recent complaints home tile, checks that the complaints list is shown and returns
     * its view.
     */
    private static View openComplaints(ProfessionalHomePage home) {
        tapHomeTile(home, home.getString(R.string.recent_complain));
        assertTrue(shown(home, R.id.container) instanceof ComplainListFragment);
        return shown(home, R.id.container).getView();
    }

    /**
     * Uses the first ticket on page 1. Every test that calls this raises exactly one ticket for
     * the project.
     */
    private static int ticketId(int project) throws Exception {
        return apiPost(appToken(), "TICKET_LIST", "page=1&project_id=" + project).getJSONArray("result").getJSONObject(0).getInt("ticket_id");
    }

    /**
     * Wraps the checked exceptions so this can be called inside waitUntil lambdas.
     */
    private static JSONArray comments(int ticket) {
        try {
            return apiPost(appToken(), "TICKET_HISTORY", "ticket_id=" + ticket).getJSONObject("result").getJSONArray("comments");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
