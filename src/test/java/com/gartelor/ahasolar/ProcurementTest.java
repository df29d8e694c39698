/*
 * Exercises the procurement stage of a project in ProfessionalHomePage, where each screen is a
 * fragment swapped into R.id.container and read through shown. Each test logs in an installer and
 * creates a project. It opens procurement through procurement(), which waits for the four lines,
 * then drives the edit form, challan and gate pass forms, the challan list and the serial scanner
 * activity. Results are checked both on screen and in backend().executions().work for the project,
 * so the UI and the stored lines, challans, gate pass and serials must agree. assertPdfDownloaded
 * reads back the file that the last DownloadManager request points at.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.activity.ScanQrCodeActivity;
import com.gartelor.ahasolar.backend.ExecutionEndpoints;
import com.gartelor.ahasolar.professional.DeliveryChallanFragment;
import com.gartelor.ahasolar.professional.DeliveryChallanFragment2;
import com.gartelor.ahasolar.professional.GatePassFragment;
import com.gartelor.ahasolar.professional.ProcurementEditFragment;
import com.gartelor.ahasolar.professional.ProcurementFragment;
import com.gartelor.ahasolar.professional.SerialNumberListFragment;
import com.github.clans.fab.FloatingActionMenu;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Procurement: list and challan, edit a line, delivery challan, gate pass,
 * download challans and gate passes, serial numbers of a line (scanned with the execution hub's serial scanner).
 */
public class ProcurementTest extends UiTest {

    @Before
    public void grantPermissions() {
        grantAppPermissions();
    }

    @Test
    public void lineIsEditedAndSelectedLinesMakeAChallan() throws Exception {
        ProfessionalHomePage home = installerHome("pia.procure@example.com", "Pia Procure");
        int projectId = createProject("Pia Rooftop", 40);
        RecyclerView list = procurement(home, projectId);
        // The expected module quantity is the project's stored capacity times 1000, divided by
        // 540, with Math.ceil applied to the quotient; the row must show exactly that number.
        int modules = (int) Math.ceil(backend().customers().project(projectId).capacity * 1000 / 540);
        assertEquals(String.valueOf(modules), ((TextView) row(list, "Solar PV Module").findViewById(R.id.textView_quantity)).getText().toString());

        row(list, "Solar PV Module").findViewById(R.id.imageView_edit).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof ProcurementEditFragment);
        View form = shown(home, R.id.container).getView();
        // Saving the empty form stops first at the serial number check.
        form.findViewById(R.id.textView_save).performClick();
        assertEquals(home.getString(R.string.please_enter_valid_serial_no), ShadowToast.getTextOfLatestToast());
        type(form, R.id.edt_serial_no, "PO-77");
        type(form, R.id.edt_total_box, "6");
        type(form, R.id.edt_unit, "Nos");
        form.findViewById(R.id.textView_save).performClick();
        // With serial, box count and unit filled, the due date is the next required field.
        assertEquals(home.getString(R.string.please_select_due_date), ShadowToast.getTextOfLatestToast());
        pickDate(form.findViewById(R.id.edt_due_date), 2026, 5, 20);
        ((Spinner) form.findViewById(R.id.spPaymentComplete)).setSelection(1);
        settle();
        // The date is read back as the field shows it, because the stored dueDate must match the
        // app's own formatting.
        String due = ((TextView) form.findViewById(R.id.edt_due_date)).getText().toString();
        form.findViewById(R.id.textView_save).performClick();
        awaitToast("Procurement details saved.");
        // The saved line must carry the typed serial, the displayed due date and linkedActivity
        // "2".
        ExecutionEndpoints.Line line = backendLine(projectId, "Solar PV Module");
        assertEquals("PO-77", line.srno);
        assertEquals(due, line.dueDate);
        assertEquals("2", line.linkedActivity);

        // Going back and reopening procurement rebuilds the list, so PO-77 showing there proves it
        // came back from storage.
        home.onBackPressed();
        settle();
        tapListRow(shown(home, R.id.container).getView().findViewById(R.id.recyclerProjectStages), R.id.txtInsName,
                home.getString(R.string.procurement));
        RecyclerView reloaded = procurementList(home);
        assertEquals("PO-77", ((TextView) row(reloaded, "Solar PV Module").findViewById(R.id.tectView_serial_no)).getText().toString());
        // With no row checked, generating a challan is refused with a toast.
        shown(home, R.id.container).getView().findViewById(R.id.btnGenerateChallan).performClick();
        assertEquals(home.getString(R.string.please_select_atleast_one_item), ShadowToast.getTextOfLatestToast());
        row(reloaded, "Solar PV Module").findViewById(R.id.checkBoxSelect).performClick();
        row(reloaded, "Inverter").findViewById(R.id.checkBoxSelect).performClick();
        shown(home, R.id.container).getView().findViewById(R.id.btnGenerateChallan).performClick();
        // Two checked rows produce a single challan of two items.
        awaitToast("Challan generated for 2 item(s).");
        View screen = shown(home, R.id.container).getView();
        waitUntil("the challan download button", () -> screen.findViewById(R.id.btnDownloadChallan).getVisibility() == View.VISIBLE);
        settle();
        // Lines already in a challan hide their checkbox, while the unchosen Mounting Structure
        // keeps it.
        assertEquals(View.GONE, row(reloaded, "Inverter").findViewById(R.id.checkBoxSelect).getVisibility());
        assertEquals(View.VISIBLE, row(reloaded, "Mounting Structure").findViewById(R.id.checkBoxSelect).getVisibility());
        // Only one challan is stored for the project.
        assertEquals(1, backend().executions().work(backend().customers().project(projectId)).challans.size());
    }

    @Test
    public void challanAndGatePassAreFilledThenDownloaded() throws Exception {
        ProfessionalHomePage home = installerHome("dev.dispatch@example.com", "Dev Dispatch");
        int projectId = createProject("Dev Warehouse", 60);
        RecyclerView list = procurement(home, projectId);
        row(list, "Mounting Structure").findViewById(R.id.checkBoxSelect).performClick();
        shown(home, R.id.container).getView().findViewById(R.id.btnGenerateChallan).performClick();
        View screen = shown(home, R.id.container).getView();
        waitUntil("the challan download button", () -> screen.findViewById(R.id.btnDownloadChallan).getVisibility() == View.VISIBLE);

        // Downloading before the challan details are filled is refused with a toast.
        screen.findViewById(R.id.btnDownloadChallan).performClick();
        RecyclerView challans = challanRows(home);
        challanRow(challans).findViewById(R.id.llDownloadDeliveryChallan).performClick();
        assertEquals("Fill in the delivery challan details first.", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        settle();

        // The challan number is filled asynchronously, so the form is only used once it shows.
        View challan = fab(home, R.id.fabCreateChallan, DeliveryChallanFragment.class);
        waitUntil("the challan number", () -> ((TextView) challan.findViewById(R.id.edChallanNumber)).length() > 0);
        // The consumer name is prefilled with the project name.
        assertEquals("Dev Warehouse", ((TextView) challan.findViewById(R.id.edConsumerName)).getText().toString());
        type(challan, R.id.edTransportName, "Shree Logistics");
        type(challan, R.id.etLrNumber, "LR-5521");
        // Transport and LR number alone are not enough: consumer name, date and address are
        // required.
        challan.findViewById(R.id.tvSubmit).performClick();
        awaitToast("Consumer name, challan date and delivery address are required.");
        pickDate(challan.findViewById(R.id.edChallanDate), 2026, 6, 2);
        type(challan, R.id.edDeliveryAddress, "Plot 12, GIDC Naroda, Ahmedabad");
        challan.findViewById(R.id.tvSubmit).performClick();
        // A saved challan returns to ProcurementFragment and stores transport and address under
        // snake_case keys.
        waitUntil("the saved challan", () -> shown(home, R.id.container) instanceof ProcurementFragment);
        ExecutionEndpoints.Work work = backend().executions().work(backend().customers().project(projectId));
        assertEquals("Shree Logistics", work.deliveryChallan.get("transport_name"));
        assertEquals("Plot 12, GIDC Naroda, Ahmedabad", work.deliveryChallan.get("delivery_address"));

        View pass = fab(home, R.id.fabGenerateGatePass, GatePassFragment.class);
        waitUntil("the gate pass number", () -> ((TextView) pass.findViewById(R.id.edGatePassNumber)).length() > 0);
        type(pass, R.id.edNameOfParty, "Sun Traders");
        pass.findViewById(R.id.tvSubmit).performClick();
        awaitToast("Party name and gate pass date are required.");
        pickDate(pass.findViewById(R.id.edDate), 2027, 6, 3);
        type(pass, R.id.edtAddressOfParty, "Naroda, Ahmedabad");
        type(pass, R.id.edDocNumber, "D-19");
        pass.findViewById(R.id.tvSubmit).performClick();
        awaitToast("Gate pass saved.");
        // The Work read before the gate pass is checked again, so the gate pass must land in that
        // same object.
        assertEquals("Sun Traders", work.gatePass.get("name_of_party"));

        waitUntil("the procurement screen", () -> shown(home, R.id.container) instanceof ProcurementFragment);
        settle();
        shown(home, R.id.container).getView().findViewById(R.id.btnDownloadChallan).performClick();
        RecyclerView ready = challanRows(home);
        View row = challanRow(ready);
        assertTrue(visibleTexts(row).contains("Dev Dispatch"));
        row.findViewById(R.id.llDownloadDeliveryChallan).performClick();
        // Each PDF's first text line carries the document type, its number 1 and the project name.
        assertPdfDownloaded(home, "Delivery challan 1 - Dev Warehouse");
        row.findViewById(R.id.llDownloadGatePass).performClick();
        assertPdfDownloaded(home, "Gate pass 1 - Dev Warehouse");
        home.onBackPressed();
        settle();
        // Leaving procurement must unlink exactly two reminders, as counted by work.unlinked.
        waitUntil("the reminders unlinked on leaving", () -> work.unlinked == 2);
    }

    @Test
    public void challanSavesTheConsumerGstApartFromTheSiteGst() throws Exception {
        ProfessionalHomePage home = installerHome("gita.gst@example.com", "Gita Gst");
        int projectId = createProject("Gita Depot", 60);
        procurement(home, projectId);
        View challan = fab(home, R.id.fabCreateChallan, DeliveryChallanFragment.class);
        waitUntil("the challan number", () -> ((TextView) challan.findViewById(R.id.edChallanNumber)).length() > 0);
        pickDate(challan.findViewById(R.id.edChallanDate), 2026, 6, 2);
        type(challan, R.id.edDeliveryAddress, "Plot 7, Sanand");
        // The consumer and site GST fields get different values, so the stored consumer_gst_number
        // must come from the consumer field.
        type(challan, R.id.edConsumerGst, "24AAACG1234A1Z5");
        type(challan, R.id.edGst, "24AAACS9876B1Z2");
        challan.findViewById(R.id.tvSubmit).performClick();
        waitUntil("the saved challan", () -> shown(home, R.id.container) instanceof ProcurementFragment);
        assertEquals("24AAACG1234A1Z5", backend().executions().work(backend().customers().project(projectId))
                .deliveryChallan.get("consumer_gst_number"));
    }

    @Test
    public void serialNumbersOfALineAreScanned() throws Exception {
        ProfessionalHomePage home = installerHome("sam.serial@example.com", "Sam Serial");
        int projectId = createProject("Sam House", 20);
        RecyclerView list = procurement(home, projectId);
        // Mounting Structure has no add-serial button; Inverter has one.
        assertEquals(View.GONE, row(list, "Mounting Structure").findViewById(R.id.imageView_add).getVisibility());
        row(list, "Inverter").findViewById(R.id.imageView_add).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof SerialNumberListFragment);
        RecyclerView serials = shown(home, R.id.container).getView().findViewById(R.id.recyclerView_serial_number_list);
        // The list is awaited at two rows, and the tap below goes to row 1, the empty slot.
        waitUntil("the empty serial slot", () -> serials.getAdapter() != null && serials.getAdapter().getItemCount() == 2);
        settle();
        itemAt(serials, 1).findViewById(R.id.relativeLayout_main).performClick();
        // The scanner is started from the home activity, not from the fragment's view.
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanQrCodeActivity.class.getName(), scan.getComponent().getClassName());

        ScanQrCodeActivity scanner = Robolectric.buildActivity(ScanQrCodeActivity.class, scan).setup().get();
        // Saving with nothing scanned or typed is refused.
        scanner.findViewById(R.id.buttonSave).performClick();
        awaitToast("Scan a code or type the serial number.");
        // handleResult is called directly, as the scanner callback would be, and must copy the
        // code into etSerialNo.
        scanner.handleResult(new Result("GW5K-2026-0042", null, null, BarcodeFormat.QR_CODE));
        assertEquals("GW5K-2026-0042", ((TextView) scanner.findViewById(R.id.etSerialNo)).getText().toString());
        scanner.findViewById(R.id.buttonSave).performClick();
        awaitToast("Serial number GW5K-2026-0042 saved.");
        // A successful save closes the scanner.
        assertTrue(scanner.isFinishing());
        waitUntil("the serial in the list", () -> visibleTexts(serials).contains("GW5K-2026-0042"));

        // A second scanner from the same intent sees the code as already scanned. Saving is
        // refused, and only one serial is stored.
        ScanQrCodeActivity again = Robolectric.buildActivity(ScanQrCodeActivity.class, scan).setup().get();
        again.handleResult(new Result("GW5K-2026-0042", null, null, BarcodeFormat.QR_CODE));
        TextView inspected = again.findViewById(R.id.tvInspectedMsg);
        waitUntil("the already-scanned note", () -> inspected.getVisibility() == View.VISIBLE);
        assertTrue(inspected.getText().toString().startsWith("Serial number GW5K-2026-0042 was already scanned"));
        again.findViewById(R.id.buttonSave).performClick();
        awaitToast("Serial number GW5K-2026-0042 is already saved.");
        assertEquals(1, backend().executions().work(backend().customers().project(projectId)).serials.size());
    }

    // ---- steps ----

    private static RecyclerView procurement(ProfessionalHomePage home, int projectId) {
        // openStage opens the named stage of the project, which must be ProcurementFragment.
        Fragment stage = openStage(home, projectId, home.getString(R.string.procurement));
        assertTrue(stage instanceof ProcurementFragment);
        return procurementList(home);
    }

    private static RecyclerView procurementList(ProfessionalHomePage home) {
        waitUntil("the procurement screen", () -> shown(home, R.id.container) instanceof ProcurementFragment);
        RecyclerView list = shown(home, R.id.container).getView().findViewById(R.id.recyclerView_procurement_list);
        // The lines load asynchronously, and exactly four are expected.
        waitUntil("the procurement lines", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        settle();
        return list;
    }

    /** Opens the add menu and taps one of its buttons; returns the form it shows. */
    private static View fab(ProfessionalHomePage home, int button, Class<?> screen) {
        View procurement = shown(home, R.id.container).getView();
        ((FloatingActionMenu) procurement.findViewById(R.id.menu_add)).open(false);
        procurement.findViewById(button).performClick();
        settle();
        // This compares classes exactly, so a subclass of the expected fragment would fail.
        assertEquals(screen, shown(home, R.id.container).getClass());
        return shown(home, R.id.container).getView();
    }

    private static RecyclerView challanRows(ProfessionalHomePage home) {
        settle();
        assertTrue(shown(home, R.id.container) instanceof DeliveryChallanFragment2);
        RecyclerView rows = shown(home, R.id.container).getView().findViewById(R.id.recyclerView);
        // The challan list must hold exactly one row.
        waitUntil("the challan list", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        settle();
        return rows;
    }

    private static View challanRow(RecyclerView rows) {
        return itemAt(rows, 0);
    }

    /** The download the app handed to the DownloadManager is the stand-in's PDF with the expected first line. */
    private static void assertPdfDownloaded(ProfessionalHomePage home, String firstLine) throws Exception {
        DownloadManager manager = (DownloadManager) home.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        int count = shadowOf(manager).getRequestCount();
        // The last request is the most recent download, and its URI is opened with java.net.URL to
        // read the file.
        String url = shadowOf(shadowOf(manager).getRequest(count - 1)).getUri().toString();
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "ISO-8859-1")) {
            // The \A delimiter reads the whole stream as one token. ISO-8859-1 maps each byte to
            // one character, so binary PDF bytes survive.
            String pdf = s.useDelimiter("\\A").next();
            assertTrue(pdf.startsWith("%PDF"));
            // PDF text strings sit in parentheses, and passing pdf as the message shows its
            // content on failure.
            assertTrue(pdf, pdf.contains("(" + firstLine + ")"));
        }
    }

    /** The row of the list whose category shows the title. */
    private static View row(RecyclerView list, String category) {
        // Rows are matched by the text of their category view.
        return listRow(list, R.id.textView_category, category);
    }

    private static ExecutionEndpoints.Line backendLine(int projectId, String milestone) {
        for (ExecutionEndpoints.Line l : backend().executions().work(backend().customers().project(projectId)).lines) {
            if (l.milestone.equals(milestone)) {
                return l;
            }
        }
        // A milestone with no stored line fails the test with its name.
        throw new AssertionError("no line " + milestone);
    }
}
