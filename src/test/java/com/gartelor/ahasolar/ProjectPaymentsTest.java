/*
 * Exercises the installer's money screens end to end through the real UI and the backend reached
 * by backend() and apiCall. Each test signs in a fresh installer with installerHome and usually
 * creates a project. It then opens a project stage or a home menu entry, fills the forms and
 * checks both the screen and the backend records. Forms are first submitted incomplete or with a
 * bad value so each refusal toast or alert can be read, and then the valid path is finished.
 * Gateway payments go through payAtGateway, first failing and then succeeding, to prove nothing
 * changes until a payment succeeds.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.professional.AddExpenseFragment;
import com.gartelor.ahasolar.professional.ExpensesFragment;
import android.app.Activity;
import android.widget.CheckBox;
import androidx.fragment.app.DialogFragment;
import com.gartelor.ahasolar.professional.AddressEditFragment;
import com.gartelor.ahasolar.professional.PaymentSummaryFragment;
import com.gartelor.ahasolar.professional.WorkOrderFragment;
import java.util.Calendar;
import java.util.List;
import android.widget.ListView;
import android.widget.Spinner;
import com.gartelor.ahasolar.backend.CustomerEndpoints;
import com.gartelor.ahasolar.backend.Store;
import com.gartelor.ahasolar.professional.RenewSubscriptionFragment;
import com.gartelor.ahasolar.professional.PaymentRequestListFragment;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Work order and money: work order, payment milestones, receive-payment requests,
 * platform dues, renewal, project expenses.
 */
public class ProjectPaymentsTest extends UiTest {

    /**
     * Runs before each test, so permission requests raised by the photo and file steps below are
     * already granted.
     */
    @Before
    public void grantPermissions() {
        grantAppPermissions();
    }

    /**
     * Takes one expense through its whole life: the empty list, each validation message in the
     * order the form checks them, a save with one camera photo, an edit that changes only the
     * amount, and a delete from the edit form.
     */
    @Test
    public void expenseIsAddedEditedAndDeleted() throws Exception {
        ProfessionalHomePage home = installerHome("esha.expense@example.com", "Esha Expense");
        int projectId = createProject("Esha Villa", 40);
        Fragment list = openStage(home, projectId, home.getString(R.string.expenses));
        assertTrue(list instanceof ExpensesFragment);
        // Waiting for the empty-state text also proves the list finished its first load before the
        // add button is pressed.
        waitUntil("the empty expense list", () -> visibleTexts(list.getView()).contains("No expenses added yet."));

        list.getView().findViewById(R.id.fabAddExpenses).performClick();
        settle();
        View form = shown(home, R.id.container).getView();
        assertTrue(shown(home, R.id.container) instanceof AddExpenseFragment);
        // The blank form is refused for the item name first. The date is only checked once name
        // and description are filled, so the fields are entered in that order.
        form.findViewById(R.id.txtAddExpenses).performClick();
        assertEquals("Enter item name", alertMessage());
        type(form, R.id.edtItem, "Cable");
        type(form, R.id.edtName, "DC cable 4 sq mm");
        form.findViewById(R.id.txtAddExpenses).performClick();
        assertEquals("Enter expense date", alertMessage());
        // These arguments reappear in the saved row as 14-3-2026, with no zero padding on the
        // month.
        pickDate(form.findViewById(R.id.edtDate), 2026, 3, 14);
        // Zero gets past the alerts but is refused by a toast, so an amount of 0 is rejected even
        // when every other field is set.
        type(form, R.id.edtAmount, "0");
        type(form, R.id.edtComment, "Two rolls");
        form.findViewById(R.id.txtAddExpenses).performClick();
        waitUntil("the refused amount", () -> "Please enter a valid amount.".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.edtAmount, "4500");
        // The media chooser's camera entry leads to takePhoto, which returns a captured image to
        // the form. The attachment list must then hold exactly one item before the save.
        form.findViewById(R.id.imgUploadExpenseMedia).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraLL).performClick();
        takePhoto(home);
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.recyclerExpenseMedia)).getAdapter().getItemCount());
        form.findViewById(R.id.txtAddExpenses).performClick();

        // expenseRows waits for the list fragment to be shown again after the save and returns its
        // RecyclerView. The adapter wait is still needed because the rows load after the fragment
        // appears.
        RecyclerView rows = expenseRows(home);
        waitUntil("the new expense", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        settle();
        assertTrue(visibleTexts(rows).containsAll(java.util.Arrays.asList("Cable", "DC cable 4 sq mm", "14-3-2026")));
        // The backend record is checked as well: exactly one photo was stored, under a files path
        // whose name is digits, then _IMG_, then .jpg, for example .../files/123_IMG_a.jpg.
        org.json.JSONArray photos = apiCall(appToken(), "GET_EXPENSES", "project_id", String.valueOf(projectId))
                .getJSONArray("result").getJSONObject(0).getJSONArray("file_data");
        assertEquals(1, photos.length());
        assertTrue(photos.getJSONObject(0).getString("file_url").matches(".*/files/\\d+_IMG_.*\\.jpg"));

        // Tapping the row by its item name opens the same form in edit mode, prefilled with the
        // saved description and the attached photo.
        tapListRow(rows, R.id.txtItemName, "Cable");
        settle();
        View edit = shown(home, R.id.container).getView();
        assertEquals("DC cable 4 sq mm", ((android.widget.TextView) edit.findViewById(R.id.edtName)).getText().toString());
        assertEquals(1, ((RecyclerView) edit.findViewById(R.id.recyclerExpenseMedia)).getAdapter().getItemCount());
        type(edit, R.id.edtAmount, "5200");
        edit.findViewById(R.id.txtUpdateExpenses).performClick();
        // The amount check accepts 5,200 with or without a grouping comma, since only the start of
        // the row text is compared.
        RecyclerView updated = expenseRows(home);
        waitUntil("the updated amount", () -> updated.getAdapter() != null && updated.getAdapter().getItemCount() == 1
                && visibleTexts(updated).stream().anyMatch(t -> t.startsWith("5,200") || t.startsWith("5200")));

        tapListRow(updated, R.id.txtItemName, "Cable");
        settle();
        // Delete is reached from the edit form, not from the list row.
        shown(home, R.id.container).getView().findViewById(R.id.txtDeleteExpenses).performClick();
        RecyclerView left = expenseRows(home);
        // The form returns to the list, which must then be empty, show the delete toast and no
        // longer contain the item name.
        waitUntil("the expense list without the expense", () -> left.getAdapter().getItemCount() == 0);
        assertEquals("Expense deleted.", ShadowToast.getTextOfLatestToast());
        assertFalse(visibleTexts(left).contains("Cable"));
    }

    /**
     * Confirms a work order with an attached bill document, then pays the platform invoice that
     * the confirmed order produces. A cancelled payment attempt comes before the successful one.
     */
    @Test
    public void workOrderIsConfirmedAndItsPlatformFeePaidOnline() throws Exception {
        ProfessionalHomePage home = installerHome("omar.order@example.com", "Omar Order");
        int projectId = createProject("Omar Bungalow", 40);
        Fragment stage = openStage(home, projectId, home.getString(R.string.work_order));
        assertTrue(stage instanceof WorkOrderFragment);
        View order = stage.getView();
        // The form has loaded once the project id field shows this project. Saving with no work
        // order number is then refused.
        waitUntil("the work order", () -> String.valueOf(projectId).equals(text(order, R.id.edProjectId)));
        order.findViewById(R.id.btnWorkOrder).performClick();
        waitUntil("the refused work order", () -> "Please enter the work order number.".equals(ShadowToast.getTextOfLatestToast()));

        type(order, R.id.edWONumber, "WO-101");
        // Next year is used so the date is always after today, whenever the test runs.
        pickDate(order.findViewById(R.id.edDate), Calendar.getInstance().get(Calendar.YEAR) + 1, 2, 10);
        type(order, R.id.edApplicantName, "Omar Shaikh");
        type(order, R.id.etTotalAmount, "180000");
        type(order, R.id.etAdvanceReceived, "30000");
        order.findViewById(R.id.imgElectBillPhoto).performClick();
        settle();
        // The document entry starts a picker for a result. The test answers that request itself
        // with Activity.RESULT_OK and the file's path in the SELECTED_DOCS extra, as a picker
        // would.
        ShadowDialog.getLatestDialog().findViewById(R.id.documentLL).performClick();
        java.io.File bill = new java.io.File(home.getCacheDir(), "light-bill.pdf");
        // The file is written before the result is delivered, so the returned path points to real
        // content.
        java.nio.file.Files.write(bill.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("ISO-8859-1"));
        settle();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new android.content.Intent()
                .putStringArrayListExtra("SELECTED_DOCS", new java.util.ArrayList<>(java.util.Arrays.asList(bill.getPath()))));
        settle();
        // After confirmation the buttonCancle view becomes visible, and the fields must still hold
        // the saved number and applicant.
        order.findViewById(R.id.buttonConform).performClick();
        waitUntil("the confirmed work order", () -> order.findViewById(R.id.buttonCancle).getVisibility() == View.VISIBLE
                && "WO-101".equals(text(order, R.id.edWONumber)));
        assertEquals("Omar Shaikh", text(order, R.id.edApplicantName));
        // The bill must be stored under the ebill key with a name ending in _light-bill.pdf. The
        // screen must then show it as a server file, with its delete icon gone and its preview
        // frame visible.
        java.util.Map<String, String> documents = backend().customers().project(projectId).documents;
        waitUntil("the bill from the server", () -> documents.getOrDefault("ebill", "").endsWith("_light-bill.pdf")
                && order.findViewById(R.id.ivDeleteElectBillPhoto).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, order.findViewById(R.id.flElectBillPhoto).getVisibility());

        backHome(home);
        // The confirmed order yields one invoice under the payment request menu, found by its work
        // order number, with amount 590.00 and status Not Paid.
        tapListRow(home.findViewById(R.id.recyclerProfHomeMenu), R.id.txtTitle, home.getString(R.string.payment_request));
        settle();
        assertTrue(shown(home, R.id.container) instanceof PaymentSummaryFragment);
        View dues = shown(home, R.id.container).getView();
        RecyclerView invoices = dues.findViewById(R.id.recyclerViewFollowUp);
        waitUntil("the platform invoice", () -> invoices.getAdapter() != null && invoices.getAdapter().getItemCount() == 1);
        settle();
        View row = tapListRow(invoices, R.id.textViewPO, "WO-101");
        assertEquals("590.00", text(row, R.id.textViewAmount));
        assertEquals("Not Paid", text(row, R.id.textViewStatus));

        // Pay All refuses in a fixed order: first when no row is ticked, then when the proceed box
        // is unticked. Each refusal is read from the latest toast.
        dues.findViewById(R.id.btnPayAll).performClick();
        assertEquals(home.getString(R.string.please_select_atleast_one_item), ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.checkBox).performClick();
        dues.findViewById(R.id.btnPayAll).performClick();
        assertEquals(home.getString(R.string.please_check_proceed_to_payment), ShadowToast.getTextOfLatestToast());
        ((CheckBox) dues.findViewById(R.id.checkBoxProceedToPayment)).setChecked(true);

        // payAtGateway returns the result code the gateway screen sent back. The cancelled attempt
        // must report failure, and only the second attempt reports success.
        dues.findViewById(R.id.btnPayAll).performClick();
        assertEquals(Activity.RESULT_CANCELED, payAtGateway(home, false));
        assertEquals("Payment Failed | Cancelled.", ShadowToast.getTextOfLatestToast());
        dues.findViewById(R.id.btnPayAll).performClick();
        assertEquals(Activity.RESULT_OK, payAtGateway(home, true));
        assertEquals("Payment Success.", ShadowToast.getTextOfLatestToast());
        // The list is looked up again from whichever fragment is shown after the payment. The same
        // single invoice must now read Paid.
        RecyclerView paid = shown(home, R.id.container).getView().findViewById(R.id.recyclerViewFollowUp);
        waitUntil("the paid invoice", () -> paid.getAdapter() != null && paid.getAdapter().getItemCount() == 1
                && visibleTexts(paid).contains("Paid"));
    }

    /**
     * Net payable must follow an edit of the total made after the advance is set: 200000 minus
     * 30000 gives 170,000.00, so nothing from the first total of 180000 may remain.
     */
    @Test
    public void editingTheWorkOrderTotalRecomputesNetPayable() throws Exception {
        ProfessionalHomePage home = installerHome("tara.total@example.com", "Tara Total");
        int projectId = createProject("Tara Cottage", 40);
        View order = openStage(home, projectId, home.getString(R.string.work_order)).getView();
        waitUntil("the work order", () -> String.valueOf(projectId).equals(text(order, R.id.edProjectId)));
        type(order, R.id.etTotalAmount, "180000");
        type(order, R.id.etAdvanceReceived, "30000");
        type(order, R.id.etTotalAmount, "200000");
        assertEquals("170,000.00", text(order, R.id.etNetPayable));
    }

    /**
     * Renews the owner's own plan. The company's seat count may only change after a successful
     * payment, and then by exactly the number of users bought.
     */
    @Test
    public void subscriptionIsRenewedOnlyOncePaid() throws Exception {
        ProfessionalHomePage home = installerHome("rahul.renew@example.com", "Rahul Renew");
        Store.User rahul = backend().store().userByEmail("rahul.renew@example.com");
        View renew = openRenewal(home);
        Spinner months = renew.findViewById(R.id.spinner_month);
        // Four durations are expected; the selections made below must multiply out to the 12
        // months and 5 users in the checked total.
        waitUntil("the plan durations", () -> months.getAdapter() != null && months.getAdapter().getCount() == 4);
        // Confirming before a duration and a user count are chosen is refused.
        renew.findViewById(R.id.txtConfirm).performClick();
        waitUntil("the refused renewal", () -> "Please choose a plan duration and the number of users.".equals(ShadowToast.getTextOfLatestToast()));

        months.setSelection(3);
        ((Spinner) renew.findViewById(R.id.spinner_user)).setSelection(5);
        settle();
        // An unknown code is refused by a toast before the valid one is tried.
        type(renew, R.id.edttxt_discount_code, "NOPE");
        renew.findViewById(R.id.txtApplyDisCode).performClick();
        waitUntil("the refused promo code", () -> "Invalid promo code.".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // SOLAR10 must make the charged amount differ from the list total. The list total is 12 ×
        // 5 × 500 = 30000.00, and the transaction below charges 27000, which is 10 percent off.
        type(renew, R.id.edttxt_discount_code, "SOLAR10");
        renew.findViewById(R.id.txtApplyDisCode).performClick();
        waitUntil("the discounted price", () -> !text(renew, R.id.txtTotalAmount).isEmpty() && !text(renew, R.id.txtAmount).equals(text(renew, R.id.txtTotalAmount)));
        settle();
        assertTrue(text(renew, R.id.txtTotalAmount).replace(",", "").endsWith("30000.00")); // 12 months x 5 users x Rs 500

        // Seats are read before paying, so the failed attempt can be shown to leave them unchanged
        // and the successful one to add exactly 5.
        int seats = companySeats(rahul);
        renew.findViewById(R.id.txtConfirm).performClick();
        assertEquals(Activity.RESULT_CANCELED, payAtGateway(home, false));
        // The last recorded transaction is the one just sent to the gateway. Its 27000 total
        // proves the discount reached the charged amount, not only the screen.
        List<CustomerEndpoints.Transaction> asked = backend().customers().transactions;
        assertEquals(27000, asked.get(asked.size() - 1).total, 0.001);
        assertEquals("Payment Failed | Cancelled.", ShadowToast.getTextOfLatestToast());
        assertEquals(seats, companySeats(rahul));
        settle();
        renew.findViewById(R.id.txtConfirm).performClick();
        assertEquals(Activity.RESULT_OK, payAtGateway(home, true));
        assertEquals(seats + 5, companySeats(rahul));
        waitUntil("the screen closed after payment", () -> !(shown(home, R.id.container) instanceof RenewSubscriptionFragment));
    }

    /**
     * Applies the same rule to renewing a co-worker: the co-worker's expiry date appears only
     * after a successful payment, and then lies 12 months ahead.
     */
    @Test
    public void coworkersAreRenewedOnlyOncePaid() throws Exception {
        ProfessionalHomePage home = installerHome("tara.team@example.com", "Tara Team");
        coworkerOf(backend().store().userByEmail("tara.team@example.com"), "vikram.mate@example.com", "Vikram Mate", "9123400771");
        View renew = openRenewal(home);
        RecyclerView mates = renew.findViewById(R.id.recyclerCoWorker);
        waitUntil("the co-workers", () -> mates.getAdapter() != null && mates.getAdapter().getItemCount() == 1);
        Spinner months = renew.findViewById(R.id.spinner_month);
        waitUntil("the plan durations", () -> months.getAdapter() != null && months.getAdapter().getCount() == 4);
        months.setSelection(3);
        // rdRenew switches to renewing existing users. That is why applying a code before any
        // co-worker is ticked is refused with an alert.
        renew.findViewById(R.id.rdRenew).performClick();
        settle();
        type(renew, R.id.edttxt_discount_code, "SOLAR10");
        renew.findViewById(R.id.txtApplyDisCode).performClick();
        assertEquals("Please select any user to before apply promo code", alertMessage());
        tapListRow(mates, R.id.txtCoWorkerName, "Vikram Mate");
        renew.findViewById(R.id.txtApplyDisCode).performClick();
        // One co-worker for 12 months totals 6000.00, and the 10 percent code brings the payable
        // amount to 5400.00.
        waitUntil("the discounted renewal", () -> text(renew, R.id.txtAmount).replace(",", "").endsWith("5400.00"));
        assertTrue(text(renew, R.id.txtTotalAmount).replace(",", "").endsWith("6000.00"));

        renew.findViewById(R.id.txtConfirm).performClick();
        assertEquals(Activity.RESULT_CANCELED, payAtGateway(home, false));
        assertEquals("Payment Failed | Cancelled.", ShadowToast.getTextOfLatestToast());
        // The empty string means the co-worker still has no expiry date after the cancelled
        // payment.
        assertEquals("", coworkerExpiry());
        renew.findViewById(R.id.txtConfirm).performClick();
        assertEquals(Activity.RESULT_OK, payAtGateway(home, true));
        waitUntil("the screen closed after payment", () -> !(shown(home, R.id.container) instanceof RenewSubscriptionFragment));
        // The expected expiry is today plus 12 months, formatted dd-MM-yyyy with US digits, the
        // form the backend returns.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 12);
        assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.US).format(end.getTime()), coworkerExpiry());
    }

    /**
     * Reads expiry_date from the first PAID_CUSTOMER entry. The co-worker test relies on that
     * entry being its one added co-worker.
     */
    private static String coworkerExpiry() throws Exception {
        return apiCall(appToken(), "PAID_CUSTOMER").getJSONArray("result").getJSONObject(0).getString("expiry_date");
    }

    /** Opens Renew subscription from the drawer and returns its view. */
    private static View openRenewal(ProfessionalHomePage home) {
        // The drawer only has child views for visible rows, so each title is read from a fresh
        // view built by the adapter. A matching row is scrolled into view first, and its child
        // index is its position minus the first visible one, for example position 9 with 4 visible
        // first is child 5.
        home.findViewById(R.id.homeDrwrIcon).performClick();
        settle();
        ListView drawer = home.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            android.widget.TextView title = drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.drwr_txt);
            if (home.getString(R.string.drwr_renew_subscription).contentEquals(title.getText())) {
                drawer.setSelection(i);
                settle();
                drawer.performItemClick(drawer.getChildAt(i - drawer.getFirstVisiblePosition()), i, 0);
            }
        }
        settle();
        assertTrue(shown(home, R.id.container) instanceof RenewSubscriptionFragment);
        return shown(home, R.id.container).getView();
    }

    /**
     * Scans the backend's companies for the one whose ownerId matches the user and returns its
     * seats. It returns 0 when the user owns none.
     */
    private static int companySeats(Store.User owner) {
        for (CustomerEndpoints.Company c : backend().customers().companies)
            if (c.ownerId == owner.id)
                return c.seats;
        return 0;
    }

    /**
     * Builds a project the customer created and sent to this installer, adds a 40000 Advance
     * milestone against a 100000 total, and sends a payment request for it. It then checks the
     * request list's filters, search and deletion rules against a second, paid request.
     */
    @Test
    public void milestonePaymentIsRequestedFromTheCustomer() throws Exception {
        ProfessionalHomePage home = installerHome("ravi.request@example.com", "Ravi Request");
        Store.User ravi = backend().store().userByEmail("ravi.request@example.com");
        backend().createCustomer("kavya.customer@example.com", "sunshine9", "Kavya Customer", "9876504321");
        // Customer calls use their own session string, kept separate from appToken(), so these
        // requests are made as the customer.
        apiCall("kavya-session", "login", "email", "kavya.customer@example.com", "pass", "sunshine9");
        // The customer's estimate call creates the project and returns its proj_id. sendQuery
        // assigns it to this installer, and the installer's own call sets status 4002.
        int projectId = apiCall("kavya-session", "estimationUrl", "proj_name", "Kavya House", "c_type", "3001",
                "area_type", "2001", "roof_area", "40", "bill", "3000", "hours", "0").getJSONObject("result").getInt("proj_id");
        apiCall("kavya-session", "sendQuery", "proj_id", String.valueOf(projectId), "installer_id", String.valueOf(ravi.id));
        apiCall(appToken(), "UPDATE_STATUS_ENDPOINT", "proj_id", String.valueOf(projectId), "status", "4002");

        AddressEditFragment payments = (AddressEditFragment) openStage(home, projectId, home.getString(R.string.payments));
        // On opening, the Payments stage shows a dialog tagged Payment Dialog in its child
        // fragment manager, asking for the submit date and total.
        waitUntil("the submit-date dialog", () -> payments.getChildFragmentManager().findFragmentByTag("Payment Dialog") != null);
        settle();
        // The dialog's root is reached through one of its fields, so later lookups search the
        // whole dialog.
        View dialog = ((DialogFragment) payments.getChildFragmentManager().findFragmentByTag("Payment Dialog")).getDialog()
                .findViewById(R.id.edtAppSubmitDate).getRootView();
        pickDate(dialog.findViewById(R.id.edtAppSubmitDate), 2026, 4, 2);
        type(dialog, R.id.edtAmount, "100000");
        dialog.findViewById(R.id.txtSubmitDate).performClick();
        waitUntil("the totals", () -> text(payments.getView(), R.id.txtAppTotalAmount).replace(",", "").startsWith("100000"));
        payments.getView().findViewById(R.id.fabAddPaymentMilestone).performClick();
        settle();
        View form = ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).getRootView();
        pickDate(form.findViewById(R.id.edtPaymentDueDate), 2026, 4, 30);
        form.findViewById(R.id.edtPaymentAmount).requestFocus();
        type(form, R.id.edtPaymentAmount, "40000");
        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil("the saved milestone", () -> "Milestone saved.".equals(ShadowToast.getTextOfLatestToast()));

        backHome(home);
        tapListRow(home.findViewById(R.id.recyclerProfHomeMenu), R.id.txtTitle, home.getString(R.string.receive_payment));
        settle();
        home.findViewById(R.id.fabAddReceivePayment).performClick();
        settle();
        RecyclerView projects = shown(home, R.id.container).getView().findViewById(R.id.rvSelectProject);
        // Only projects with a pending milestone are listed, so the single row is this project,
        // shown with its capacity.
        waitUntil("the projects with a pending milestone", () -> projects.getAdapter() != null && projects.getAdapter().getItemCount() == 1);
        tapListRow(projects, R.id.txtProjectName, "Kavya House (4.0 kW)");
        settle();
        View request = shown(home, R.id.container).getView();
        RecyclerView milestones = request.findViewById(R.id.rvMilestoneList);
        waitUntil("the pending milestone", () -> milestones.getAdapter() != null && milestones.getAdapter().getItemCount() == 1);
        // Sending with no milestone ticked is refused. Advance is then ticked, named and requested
        // in full.
        request.findViewById(R.id.btnSendRequest).performClick();
        assertEquals(home.getString(R.string.please_select_atleast_one_milestone), ShadowToast.getTextOfLatestToast());
        View advance = tapListRow(milestones, R.id.tvMilestoneName, "Advance");
        assertTrue(text(advance, R.id.tvPandingMilestoneAmount).replace(",", "").contains("40000"));
        advance.findViewById(R.id.checkBox).performClick();
        type(request, R.id.edtRequestName, "Advance payment");
        type(request, R.id.edtMilestoneAmount, "40000");
        request.findViewById(R.id.btnSendRequest).performClick();
        waitUntil("the sent request", () -> "Payment request sent.".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("the request list", () -> shown(home, R.id.container) instanceof PaymentRequestListFragment);
        RecyclerView requests = shown(home, R.id.container).getView().findViewById(R.id.recyclerViewReceivePayment);
        waitUntil("the new request", () -> requests.getAdapter() != null && requests.getAdapter().getItemCount() == 1);
        View row = tapListRow(requests, R.id.tvRequestTitle, "Advance payment");
        assertEquals("Pending", text(row, R.id.tvStatus1));
        assertEquals("Kavya House", text(row, R.id.tvProjectName));

        // A second request of 60000 is created through the API and marked paid on the backend by
        // the txnid the customer sees. The list then holds one paid and one pending request
        // without using the gateway.
        apiCall(appToken(), "createPaymentRequestUrl", "project_id", String.valueOf(projectId), "request_name", "Balance payment",
                "request_amount", "60000");
        String balance = apiCall(appToken(), "PAYMENT_REQUEST_LIST", "search_keyword", "Balance").getJSONArray("result")
                .getJSONObject(0).getString("id");
        backend().setPaid(apiCall("kavya-session", "GET_PAYMENT_REQUEST_DETAIL", "request_id", balance)
                .getJSONObject("result").getString("txnid"), true);
        View list = shown(home, R.id.container).getView();
        // fabComplete keeps only completed requests. The paid Balance payment shows
        // 60000.00/60000.00 with its action menu hidden, and the API refuses to delete it.
        list.findViewById(R.id.fabComplete).performClick();
        waitUntil("the paid requests", () -> requestTitles(requests).equals(java.util.Arrays.asList("Balance payment")));
        View paid = itemAt(requests, 0);
        assertEquals("Completed", text(paid, R.id.tvStatus1));
        assertEquals("60000.00/60000.00", text(paid, R.id.tvReceiveAmount));
        assertEquals(View.GONE, paid.findViewById(R.id.ivActionMenu).getVisibility());
        assertEquals("A paid request can not be deleted.", apiPost(appToken(), "DELETE_PAYMENT_REQUEST", "request_id=" + balance).getString("msg"));
        // fabPending shows only the advance request and fabAll shows both. The search then narrows
        // by title: lowercase advance matches Advance payment.
        list.findViewById(R.id.fabPending).performClick();
        waitUntil("the pending requests", () -> requestTitles(requests).equals(java.util.Arrays.asList("Advance payment")));
        list.findViewById(R.id.fabAll).performClick();
        waitUntil("all requests", () -> requestTitles(requests).size() == 2);
        home.installerSearch.setQuery("advance", true);
        waitUntil("the searched request", () -> requestTitles(requests).equals(java.util.Arrays.asList("Advance payment")));

        // The pending request is deleted through its popup menu and a confirmation. Afterwards the
        // API still lists the paid request, so exactly 1 remains.
        tapPopupItem(itemAt(requests, 0), R.id.menuDelete);
        answerDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        waitUntil("the deleted request", () -> requests.getAdapter().getItemCount() == 0);
        assertEquals("Payment request deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, apiCall(appToken(), "PAYMENT_REQUEST_LIST").getJSONArray("result").length());
    }

    /**
     * When a large milestone is ticked, its amount must go into the request field exactly as
     * 12000000, with no grouping separators or exponent form, or the string comparison fails.
     */
    @Test
    public void milestoneOfTenMillionIsRequestedAsAPlainAmount() throws Exception {
        ProfessionalHomePage home = installerHome("mohan.million@example.com", "Mohan Million");
        String projectId = String.valueOf(createProject("Mohan Plant", 40));
        // The total and the milestone are created through the API. The 20000000 total leaves room
        // for the 12000000 milestone, which is still unpaid with 0 received.
        apiCall(appToken(), "PAYMENT_REMINDER", "project_id", projectId, "submit", "1", "submbited_date", "01-04-2026",
                "total_milestone_amount", "20000000");
        apiCall(appToken(), "SAVE_PAYMENT_MILESTONE", "project_id", projectId, "milestone_dropdown_id", "1",
                "due_date", "30-04-2026", "amount", "12000000", "receive_amount", "0");
        tapListRow(home.findViewById(R.id.recyclerProfHomeMenu), R.id.txtTitle, home.getString(R.string.receive_payment));
        settle();
        home.findViewById(R.id.fabAddReceivePayment).performClick();
        settle();
        RecyclerView projects = shown(home, R.id.container).getView().findViewById(R.id.rvSelectProject);
        waitUntil("the project with a pending milestone", () -> projects.getAdapter() != null && projects.getAdapter().getItemCount() == 1);
        // The row is tapped by its own displayed name, so the test does not depend on how the name
        // and capacity are formatted.
        tapListRow(projects, R.id.txtProjectName, text(itemAt(projects, 0), R.id.txtProjectName));
        settle();
        View request = shown(home, R.id.container).getView();
        RecyclerView milestones = request.findViewById(R.id.rvMilestoneList);
        waitUntil("the pending milestone", () -> milestones.getAdapter() != null && milestones.getAdapter().getItemCount() == 1);
        itemAt(milestones, 0).findViewById(R.id.checkBox).performClick();
        assertEquals("12000000", text(request, R.id.edtMilestoneAmount));
    }

    /**
     * Returns the titles in adapter order, so each filter can be compared against an exact list.
     */
    private static java.util.List<String> requestTitles(RecyclerView list) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            titles.add(text(itemAt(list, i), R.id.tvRequestTitle));
        return titles;
    }

    /**
     * Checks the milestone rules against a submitted total of 200000. A due date is required,
     * milestones may not add up to more than the total, and a received amount needs a receipt
     * date. The totals then show what is still owed.
     */
    @Test
    public void paymentMilestonesFollowTheSubmittedAmount() throws Exception {
        ProfessionalHomePage home = installerHome("mira.milestone@example.com", "Mira Milestone");
        int projectId = createProject("Mira Farm", 40);
        Fragment stage = openStage(home, projectId, home.getString(R.string.payments));
        assertTrue(stage instanceof AddressEditFragment);
        waitUntil("the submit-date dialog", () -> stage.getChildFragmentManager().findFragmentByTag("Payment Dialog") != null);
        settle();
        DialogFragment submit = (DialogFragment) stage.getChildFragmentManager().findFragmentByTag("Payment Dialog");
        View dialog = submit.getDialog().findViewById(R.id.edtAppSubmitDate).getRootView();
        pickDate(dialog.findViewById(R.id.edtAppSubmitDate), 2026, 1, 20);
        type(dialog, R.id.edtAmount, "200000");
        dialog.findViewById(R.id.txtSubmitDate).performClick();
        View screen = stage.getView();
        waitUntil("the totals", () -> text(screen, R.id.txtAppTotalAmount).replace(",", "").startsWith("200000"));
        // The submit date is shown unpadded, 20-1-2026 for the arguments 2026, 1, 20.
        assertEquals("20-1-2026", text(screen, R.id.txtAppSubmitDate));

        screen.findViewById(R.id.fabAddPaymentMilestone).performClick();
        settle();
        View form = ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).getRootView();
        // An empty milestone form is refused for its due date first.
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals(home.getString(R.string.err_enter_due_date), ShadowToast.getTextOfLatestToast());
        pickDate(form.findViewById(R.id.edtPaymentDueDate), 2026, 2, 15);
        form.findViewById(R.id.edtPaymentAmount).requestFocus();
        // 250000 exceeds the 200000 total, so the toast names that total with two decimals.
        type(form, R.id.edtPaymentAmount, "250000");
        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil("the refused amount", () -> "The milestones add up to more than the total amount of Rs 200000.00."
                .equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.fabAddPaymentMilestone).performClick();
        settle();
        // A new form is opened for the valid milestone. Typing a received amount makes the receipt
        // date required, so the first submit is refused until that date is picked.
        View advance = ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).getRootView();
        pickDate(advance.findViewById(R.id.edtPaymentDueDate), 2026, 2, 15);
        advance.findViewById(R.id.edtPaymentAmount).requestFocus();
        type(advance, R.id.edtPaymentAmount, "60000");
        type(advance, R.id.edtReceivedAmount, "60000");
        advance.findViewById(R.id.btnSubmit).performClick();
        assertEquals(home.getString(R.string.err_enter_receipt_date), ShadowToast.getTextOfLatestToast());
        pickDate(advance.findViewById(R.id.edtPaymentActualDate), 2026, 2, 12);
        advance.findViewById(R.id.btnSubmit).performClick();
        waitUntil("the saved milestone", () -> "Milestone saved.".equals(ShadowToast.getTextOfLatestToast()));

        backHome(home);
        // The stage is reopened so the list and totals come from the saved data. The milestone,
        // fully received at 60000, shows as Completed Advance, and the remainder is 200000 − 60000
        // = 140000.00.
        AddressEditFragment again = (AddressEditFragment) openStage(home, projectId, home.getString(R.string.payments));
        RecyclerView milestones = again.getView().findViewById(R.id.recyclePaymentReminder);
        waitUntil("the milestone list", () -> milestones.getAdapter() != null && milestones.getAdapter().getItemCount() == 1);
        settle();
        View row = tapListRow(milestones, R.id.tvStatus, "Completed");
        assertEquals("Advance", text(row, R.id.txtPaymentMilestone));
        assertTrue(text(again.getView(), R.id.txtAppTotalReceivedAmount).replace(",", "").startsWith("60000"));
        assertTrue(text(again.getView(), R.id.tvRemainAmountMessage).contains("140000.00"));
    }

    /**
     * Choosing Other in the milestone picker reveals a free-text title. The backend must store the
     * typed title rather than Other.
     */
    @Test
    public void customMilestoneIsSavedUnderItsTypedTitle() throws Exception {
        ProfessionalHomePage home = installerHome("omar.other@example.com", "Omar Other");
        int projectId = createProject("Omar Shed", 40);
        // A submitted total of 200000 is posted through the API first, so the stage already has
        // its totals when it opens.
        apiCall(appToken(), "PAYMENT_REMINDER", "project_id", String.valueOf(projectId), "submit", "1",
                "submbited_date", "20-1-2026", "total_milestone_amount", "200000");
        Fragment stage = openStage(home, projectId, home.getString(R.string.payments));
        waitUntil("the totals", () -> text(stage.getView(), R.id.txtAppTotalAmount).replace(",", "").startsWith("200000"));
        stage.getView().findViewById(R.id.fabAddPaymentMilestone).performClick();
        settle();
        View form = ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).getRootView();
        choose(form, R.id.spinnerSelectMileStone, "Other");
        type(form, R.id.edtPaymentMilestone, "Net metering fee");
        pickDate(form.findViewById(R.id.edtPaymentDueDate), 2026, 2, 15);
        form.findViewById(R.id.edtPaymentAmount).requestFocus();
        type(form, R.id.edtPaymentAmount, "5000");
        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil("the saved milestone", () -> "Milestone saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Net metering fee", backend().customers().project(projectId).milestones.get(0).get("milestone"));
    }

    /**
     * Reads a TextView's text. It throws if the id is not found in root or the view is not a
     * TextView.
     */
    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the expense list is the shown fragment again, then returns its RecyclerView.
     * Callers still wait on the adapter's row count.
     */
    private static RecyclerView expenseRows(ProfessionalHomePage home) {
        waitUntil("the expense list", () -> shown(home, R.id.container) instanceof ExpensesFragment);
        settle();
        return shown(home, R.id.container).getView().findViewById(R.id.recycleExpenses);
    }
}
