/*
 * Robolectric UI tests for the execution stage of an installer's project, covering installation
 * details, checklists, serial scanning, drawings, liaisoning and commissioning. Each test signs an
 * installer in through installerHome, creates a project and opens one stage of it. It then drives
 * the real views with clicks, typed text, date pickers and dialog answers. It checks what appears
 * on screen, and also the record that backend().executions().work(project) holds for that project.
 * Test files are made and picker results delivered by the private helpers at the bottom;
 * pickResult only works right after a click that launched a picker.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.activity.ScanQrCodeActivity;
import com.gartelor.ahasolar.backend.ExecutionEndpoints;
import com.gartelor.ahasolar.database.DataBaseHelper;
import com.gartelor.ahasolar.model.ImageModel;
import com.gartelor.ahasolar.professional.CommissioningFragment;
import com.gartelor.ahasolar.professional.DrawingsFragment;
import com.gartelor.ahasolar.professional.ExecutionChecklistFragment;
import com.gartelor.ahasolar.professional.FragmentCompleteExecution;
import com.gartelor.ahasolar.professional.FragmentExeInstallation;
import com.gartelor.ahasolar.professional.FragmentExecution;
import com.gartelor.ahasolar.professional.FragmentInstalationNew;
import com.gartelor.ahasolar.professional.FragmentLiaisoning;
import com.gartelor.ahasolar.professional.FragmentViewAssignedChecklist;
import com.gartelor.ahasolar.professional.InstallerProjectFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.vincent.filepicker.filter.entity.NormalFile;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Execution and hand-over: execution hub, installation details with local media, checklist
 * by template, assigning, viewing assigned checklists, completing them, scanning serials,
 * drawings, liaisoning, commissioning, warranty card.
 */
public class ExecutionTest extends UiTest {

    /**
     * Runs before every test, so flows that read picked file paths are not stopped by a storage
     * permission prompt.
     */
    @Before
    public void grantPermissions() {
        grantAppPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Covers validation, module and inverter rows, the computed total capacity, the saved
     * installation record, the local media queue, and the sync job upload, then reopens the form
     * to see the data reloaded.
     */
    @Test
    public void installationDetailsAreSavedAndLocalMediaQueued() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        settle();
        ProfessionalHomePage home = installerHome("ira.install@example.com", "Ira Install");
        int projectId = createProject("Ira Terrace", 40);
        // openStage returns the stage fragment; the hub then opens the installation form when its
        // execution text is clicked.
        Fragment execution = openStage(home, projectId, home.getString(R.string.execution));
        assertTrue(execution instanceof FragmentExecution);
        execution.getView().findViewById(R.id.textViewExecution).performClick();
        // The form is read from the activity root, not from the hub fragment, because the form
        // replaces the hub in the container.
        View form = root(home);
        waitUntil("the installation form", () -> form.findViewById(R.id.btn_save_installation) != null);
        settle();
        form.findViewById(R.id.btn_save_installation).performClick();
        assertEquals(home.getString(R.string.err_select_start_date), ShadowToast.getTextOfLatestToast());
        // The date arguments (2027, 1, 10) come back later as "10-01-2027", so the form stores
        // day-month-year with the month as passed.
        pickDate(form.findViewById(R.id.edttext_start_date_installation), 2027, 1, 10);
        pickDate(form.findViewById(R.id.edttext_end_date_installation), 2027, 1, 20);
        type(form, R.id.edtLat, "23.0225");
        form.findViewById(R.id.btn_save_installation).performClick();
        assertEquals(home.getString(R.string.err_longitude), ShadowToast.getTextOfLatestToast());
        type(form, R.id.edtLog, "72.5714");

        form.findViewById(R.id.AddmoduleImage).performClick();
        settle();
        // documentLL in the chooser dialog is the document option; it launches the picker that
        // pickResult answers under the SELECTED_DOCS key.
        ShadowDialog.getLatestDialog().findViewById(R.id.documentLL).performClick();
        File pdf = file("module-datasheet.pdf");
        pickResult(home, new Intent().putStringArrayListExtra("SELECTED_DOCS", list(pdf.getAbsolutePath())));
        RecyclerView modules = form.findViewById(R.id.moduleRV);
        waitUntil("the module document", () -> modules.getAdapter() != null && modules.getAdapter().getItemCount() == 1);
        // Adds two module rows of the same type, each with capacity in Wp and a count. Their sum
        // feeds the cumulative capacity checked below.
        for (String[] row : new String[][]{{"540", "10"}, {"330", "6"}}) {
            form.findViewById(R.id.textvw_add_more).performClick();
            settle();
            // android.R.id.content of the dialog gives its root view, so the helpers can find
            // fields inside the dialog rather than in the activity.
            View module = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
            choose(module, R.id.spTypeOfModule, "Mono PERC");
            type(module, R.id.edtMcapacityWP, row[0]);
            type(module, R.id.edtMnoModules, row[1]);
            module.findViewById(R.id.button_save).performClick();
        }
        form.findViewById(R.id.txtMoreInverter).performClick();
        settle();
        View inverter = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        choose(inverter, R.id.spTypeOfInverters, "String");
        choose(inverter, R.id.spMakeInverters, "Growatt");
        type(inverter, R.id.edtInvPowCapWP, "4000");
        inverter.findViewById(R.id.button_save).performClick();
        form.findViewById(R.id.btn_save_installation).performClick();
        // Read right after the save click, so the total is computed on the form itself: 540×10 +
        // 330×6 = 5400 + 1980 = 7380 Wp, shown as 7.38.
        assertEquals(7.38, Double.parseDouble(((TextView) form.findViewById(R.id.etCumulativeCapacityOfPvModule)).getText().toString()), 1e-9);
        // The save reaches the backend asynchronously, so the test polls until the installation
        // map is filled before reading its fields.
        waitUntil("the saved installation", () -> !backend().executions().work(backend().customers().project(projectId))
                .installation.isEmpty());
        ExecutionEndpoints.Work work = backend().executions().work(backend().customers().project(projectId));
        assertEquals("10-01-2027", work.installation.get("start_date"));
        assertEquals("20-01-2027", work.installation.get("end_date"));
        assertEquals("72.5714", work.installation.get("longitude"));
        // The picked PDF is not uploaded with the form; it is put in the local database queue for
        // the sync job.
        waitUntil("the media queued for the sync job", () -> new DataBaseHelper(home).getexecuteImages() != null);
        ArrayList<ImageModel> queued = new DataBaseHelper(home).getexecuteImages();
        assertEquals(1, queued.size());
        assertEquals(pdf.getAbsolutePath(), queued.get(0).getImage_path());
        assertEquals("modules", queued.get(0).getModel_type());
        // The queued media row carries the id of the saved installation, so the queue entry is
        // written only after the save returned that id.
        assertEquals(work.installation.get("id"), queued.get(0).getInstallationId());

        // Running the sync job drains the queue. The photo store then holds an entry for this
        // project.
        SyncJobTest.runJob();
        waitUntil("the module document uploaded", () -> backend().surveys.executionPhotos.stream().anyMatch(m -> m.projectId == projectId));
        // Going back to the stage list and reopening the form proves the rows come back from
        // stored data and not from the earlier views.
        tapListRow(inShown(home, R.id.recyclerProjectStages), R.id.txtInsName, home.getString(R.string.execution));
        settle();
        inShown(home, R.id.textViewExecution).performClick();
        waitUntil("the saved rows and media", () -> count(form, R.id.rv_pv_module) == 2 && count(form, R.id.rv_inverter_module) == 1
                && count(form, R.id.moduleRV) == 1);
        // The reloaded rows give the same 7.38 total as before the save.
        assertEquals(7.38, Double.parseDouble(((TextView) form.findViewById(R.id.etCumulativeCapacityOfPvModule)).getText().toString()), 1e-9);
    }

    /**
     * Checks that a picked document larger than the upload limit is refused before it is added to
     * the module list.
     */
    @Test
    public void installationPdfOverTheUploadLimitIsRefused() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        settle();
        ProfessionalHomePage home = installerHome("uma.install@example.com", "Uma Install");
        int projectId = createProject("Uma Terrace", 40);
        openStage(home, projectId, home.getString(R.string.execution)).getView().findViewById(R.id.textViewExecution).performClick();
        View form = root(home);
        waitUntil("the installation form", () -> form.findViewById(R.id.AddmoduleImage) != null);
        settle();
        form.findViewById(R.id.AddmoduleImage).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.documentLL).performClick();
        File pdf = file("large-datasheet.pdf");
        // The helper writes 31 bytes. Stretching the file to 20 × 1024 = 20480 bytes puts it over
        // the 5 kb limit that the toast names.
        try (RandomAccessFile out = new RandomAccessFile(pdf, "rw")) {
            out.setLength(20 * 1024);
        }
        pickResult(home, new Intent().putStringArrayListExtra("SELECTED_DOCS", list(pdf.getAbsolutePath())));
        assertEquals("Selected File is too big,Please select file less than 5 kb", ShadowToast.getTextOfLatestToast());
        // count returns 0 here whether the list has no adapter or an empty one; both mean nothing
        // was added.
        assertEquals(0, count(form, R.id.moduleRV));
    }

    /**
     * Goes through the whole checklist cycle: apply a template, delete an item, assign a section
     * to a co-worker, view the assignment, then complete one item with an end date.
     */
    @Test
    public void checklistFromTemplateIsAssignedAndCompleted() throws Exception {
        ProfessionalHomePage home = installerHome("ajay.admin@example.com", "Ajay Admin");
        int projectId = createProject("Ajay Factory", 60);
        openStage(home, projectId, home.getString(R.string.execution));
        Fragment execution = shown(home, R.id.container);
        // The checklist screen is a child fragment inside the execution hub's own container, so it
        // is reached through child() rather than the activity container.
        waitUntil("the checklist screen", () -> child(execution) instanceof FragmentInstalationNew);
        View screen = child(execution).getView();
        // The spinner is polled until it holds three entries. txtNoData being visible confirms no
        // checklist exists before a template is chosen.
        waitUntil("the templates", () -> ((Spinner) screen.findViewById(R.id.spTemplete)).getCount() == 3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoData).getVisibility());
        ((Spinner) screen.findViewById(R.id.spTemplete)).setSelection(1);
        settle();
        // Choosing a template asks for confirmation. The positive answer applies it, giving two
        // sections and templateId "1" for selection 1.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        RecyclerView sections = screen.findViewById(R.id.recyclerCheckList);
        waitUntil("the template's checklist", () -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 2);
        ExecutionEndpoints.Work work = backend().executions().work(backend().customers().project(projectId));
        assertEquals("1", work.templateId);

        View electrical = itemAt(sections, 1);
        assertEquals("Electrical", ((TextView) electrical.findViewById(R.id.txtCategoryTitle)).getText().toString());
        RecyclerView items = electrical.findViewById(R.id.recyclerProducts);
        // Deletes the third item of the second section after confirmation. The backend section
        // then holds 2 items, so it held 3 before.
        itemAt(items, 2).findViewById(R.id.ivDelete).performClick();
        settle();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        awaitToast("Activity deleted.");
        assertEquals(2, work.sections.get(1).items.size());

        // The list is looked up again from the child fragment's current view instead of reusing
        // sections, because the checklist is loaded again after the delete.
        RecyclerView reloaded = child(execution).getView().findViewById(R.id.recyclerCheckList);
        waitUntil("the reloaded checklist", () -> reloaded.getAdapter() != null && reloaded.getAdapter().getItemCount() == 2);
        itemAt(reloaded, 1).findViewById(R.id.ivAssign).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof FragmentExeInstallation);
        View assign = shown(home, R.id.container).getView();
        RecyclerView coworkers = assign.findViewById(R.id.listLeads);
        waitUntil("the co-workers", () -> coworkers.getAdapter() != null && coworkers.getAdapter().getItemCount() == 1);
        assign.findViewById(R.id.txtSubmitInstallation).performClick();
        settle();
        // Submitting with no co-worker ticked gives an alert rather than a toast. The alert is
        // dismissed so the next submit opens a fresh dialog.
        assertEquals("Please select any check list", alertMessage());
        ShadowDialog.getLatestDialog().dismiss();
        itemAt(coworkers, 0).findViewById(R.id.row_checkGreen).performClick();
        assign.findViewById(R.id.txtSubmitInstallation).performClick();
        awaitToast("Electrical assigned.");
        // Ticking the one co-worker row and submitting adds exactly one assignee to the second
        // section.
        assertEquals(1, work.sections.get(1).assignees.size());

        waitUntil("the execution screen", () -> shown(home, R.id.container) instanceof FragmentExecution);
        settle();
        // After the assign screen returns to the hub, removeIcon on the home activity opens the
        // list of assigned checklists. Back then returns to the hub.
        home.removeIcon.performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof FragmentViewAssignedChecklist);
        RecyclerView assigned = shown(home, R.id.container).getView().findViewById(R.id.recyclerAssignedChecklist);
        waitUntil("the assigned checklist", () -> assigned.getAdapter() != null && assigned.getAdapter().getItemCount() == 1);
        assertEquals("Electrical", ((TextView) itemAt(assigned, 0).findViewById(R.id.txtCategoryTitle)).getText().toString());
        home.onBackPressed();
        settle();

        // tvAssignTask switches the hub's child to the current user's own assigned sections, where
        // the Electrical section is the single entry.
        execution.getView().findViewById(R.id.tvAssignTask).performClick();
        settle();
        waitUntil("my checklists", () -> child(execution) instanceof FragmentCompleteExecution);
        RecyclerView mine = child(execution).getView().findViewById(R.id.recyclerExeChecklist);
        waitUntil("the assigned task", () -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
        itemAt(mine, 0).findViewById(R.id.txtCategoryTitle).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof ExecutionChecklistFragment);
        View tasks = shown(home, R.id.container).getView();
        RecyclerView rows = tasks.findViewById(R.id.rvAssignTaskDetail);
        waitUntil("the checklist items", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Ticking an item and submitting without its end date is rejected with a message that
        // names the item.
        itemAt(rows, 0).findViewById(R.id.checkBoxComplated).performClick();
        tasks.findViewById(R.id.btnSubmitAll).performClick();
        awaitToast("Select the end date of DC cabling.");
        pickDate(itemAt(rows, 0).findViewById(R.id.edtEndDate), 2027, 2, 5);
        itemAt(rows, 0).findViewById(R.id.checkBoxComplated).performClick();
        // The second click above may have unticked the box, so the box is ticked again only when
        // needed. That way the submit sends the item as complete.
        if (!((android.widget.CheckBox) itemAt(rows, 0).findViewById(R.id.checkBoxComplated)).isChecked()) {
            itemAt(rows, 0).findViewById(R.id.checkBoxComplated).performClick();
        }
        tasks.findViewById(R.id.btnSubmitAll).performClick();
        awaitToast("Checklist saved.");
        ExecutionEndpoints.Item done = work.sections.get(1).items.get(0);
        // Only the ticked first item becomes status "1" with the picked date. The second stays
        // "0".
        assertEquals("1", done.status);
        assertEquals("05-02-2027", done.endDate);
        assertEquals("0", work.sections.get(1).items.get(1).status);
    }

    /**
     * Checks that picking an assign type, a person and quantities is not enough: without a ticked
     * co-worker row the submit is refused and nothing is assigned.
     */
    @Test
    public void registeredInstallerMustBeChosenBeforeAssigning() throws Exception {
        ProfessionalHomePage home = installerHome("irfan.admin@example.com", "Irfan Admin");
        int projectId = createProject("Irfan Works", 60);
        openStage(home, projectId, home.getString(R.string.execution));
        Fragment execution = shown(home, R.id.container);
        waitUntil("the checklist screen", () -> child(execution) instanceof FragmentInstalationNew);
        View screen = child(execution).getView();
        waitUntil("the templates", () -> ((Spinner) screen.findViewById(R.id.spTemplete)).getCount() == 3);
        ((Spinner) screen.findViewById(R.id.spTemplete)).setSelection(1);
        settle();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        RecyclerView sections = screen.findViewById(R.id.recyclerCheckList);
        waitUntil("the template's checklist", () -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 2);
        itemAt(sections, 1).findViewById(R.id.ivAssign).performClick();
        settle();
        View assign = shown(home, R.id.container).getView();
        RecyclerView coworkers = assign.findViewById(R.id.listLeads);
        waitUntil("the co-workers", () -> coworkers.getAdapter() != null && coworkers.getAdapter().getItemCount() == 1);
        choose(assign, R.id.spAssignType, "Brightfield Registered Installers");
        choose(assign, R.id.spSubAssignType, "Irfan Admin");
        RecyclerView quantities = assign.findViewById(R.id.recyclerCheckList);
        // Fills a quantity into every row of the quantity list, so the only missing input is the
        // co-worker tick.
        for (int i = 0; i < quantities.getAdapter().getItemCount(); i++) {
            ((EditText) itemAt(quantities, i).findViewById(R.id.etQuantity)).setText("4");
        }
        assign.findViewById(R.id.txtSubmitInstallation).performClick();
        settle();
        assertEquals("Please select any check list", alertMessage());
        assertTrue(backend().executions().work(backend().customers().project(projectId)).sections.get(1).assignees.isEmpty());
    }

    /**
     * Opens the scanner from the hub, feeds it a decoded barcode, saves it with a note, then opens
     * a new scanner and reads the saved serial in its history dialog.
     */
    @Test
    public void serialIsScannedFromTheExecutionHub() throws Exception {
        ProfessionalHomePage home = installerHome("sia.scan@example.com", "Sia Scan");
        int projectId = createProject("Sia Bungalow", 40);
        openStage(home, projectId, home.getString(R.string.execution));
        settle();
        home.barcodeIcon.performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        // The barcode icon starts the scanner activity. That intent is reused below to build the
        // scanner under test.
        assertEquals(ScanQrCodeActivity.class.getName(), scan.getComponent().getClassName());
        ScanQrCodeActivity scanner = Robolectric.buildActivity(ScanQrCodeActivity.class, scan).setup().get();
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.editTextOthers).getVisibility());
        // handleResult is called directly with a CODE_128 result that has no raw bytes or result
        // points, standing in for a camera decode.
        scanner.handleResult(new Result("ADN540-778812", null, null, BarcodeFormat.CODE_128));
        type(root(scanner), R.id.editTextOthers, "Roof string 2");
        scanner.findViewById(R.id.buttonSave).performClick();
        settle();
        // Saving asks for confirmation before the serial is sent. The note typed in the others
        // field is stored as the serial's other value.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        awaitToast("Serial number ADN540-778812 saved.");
        ExecutionEndpoints.Serial saved = backend().executions().work(backend().customers().project(projectId)).serials.get(0);
        assertEquals("Roof string 2", saved.other);

        ScanQrCodeActivity history = Robolectric.buildActivity(ScanQrCodeActivity.class, scan).setup().get();
        history.findViewById(R.id.ivHistory).performClick();
        waitUntil("the scan history", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rvInverter) != null);
        RecyclerView scanned = ShadowDialog.getLatestDialog().findViewById(R.id.rvInverter);
        // The history holds two entries, and the scanned serial is checked in the row at position
        // 1.
        assertEquals(2, scanned.getAdapter().getItemCount());
        // A holder is created and bound by hand for position 1, so the row's texts come straight
        // from the adapter's binding.
        RecyclerView.ViewHolder row = scanned.getAdapter().createViewHolder(scanned, scanned.getAdapter().getItemViewType(1));
        scanned.getAdapter().bindViewHolder(row, 1);
        assertTrue(visibleTexts(row.itemView).contains("ADN540-778812"));
    }

    /**
     * Uploads a document into the first of five drawing slots, checks it is stored and shown with
     * a time, then deletes it from the slot.
     */
    @Test
    public void drawingIsUploadedAndDeleted() throws Exception {
        ProfessionalHomePage home = installerHome("dia.draw@example.com", "Dia Draw");
        int projectId = createProject("Dia Shed", 40);
        assertTrue(openStage(home, projectId, home.getString(R.string.upload_drawings)) instanceof DrawingsFragment);
        View screen = shown(home, R.id.container).getView();
        RecyclerView slots = screen.findViewById(R.id.recyclerViewDrawing);
        waitUntil("the drawing slots", () -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 5);
        itemAt(slots, 0).findViewById(R.id.ivDrawingPhoto).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.documentLL).performClick();
        File plan = file("roof-layout.pdf");
        pickResult(home, new Intent().putStringArrayListExtra("SELECTED_DOCS", list(plan.getAbsolutePath())));
        screen.findViewById(R.id.btnSubmit).performClick();
        ExecutionEndpoints.Work work = backend().executions().work(backend().customers().project(projectId));
        waitUntil("the uploaded drawing", () -> work.drawings.size() == 1);
        // Each stored drawing is an array whose second element holds the stored file name or path,
        // ending with the picked file name.
        assertTrue(work.drawings.get(0)[1].endsWith("roof-layout.pdf"));
        RecyclerView reloaded = shown(home, R.id.container).getView().findViewById(R.id.recyclerViewDrawing);
        // A filled date-time text on the first slot shows that the list was reloaded with the
        // saved drawing.
        waitUntil("the drawing on screen", () -> reloaded.getAdapter() != null && reloaded.getAdapter().getItemCount() == 5
                && ((TextView) itemAt(reloaded, 0).findViewById(R.id.tvDateAndTime)).getText().length() > 0);

        itemAt(reloaded, 0).findViewById(R.id.ivDeleteDrawingPhoto).performClick();
        waitUntil("the drawing deleted", () -> work.drawings.isEmpty());
        settle();
        // After the delete, the slot hides its image area again.
        assertEquals(View.GONE, itemAt(reloaded, 0).findViewById(R.id.llDrawingImage).getVisibility());
    }

    /**
     * A picked file whose name has no extension must still fill the slot's image area.
     */
    @Test
    public void drawingPickedWithoutAnExtensionIsShown() throws Exception {
        ProfessionalHomePage home = installerHome("dev.draw@example.com", "Dev Draw");
        int projectId = createProject("Dev Shed", 40);
        openStage(home, projectId, home.getString(R.string.upload_drawings));
        RecyclerView slots = shown(home, R.id.container).getView().findViewById(R.id.recyclerViewDrawing);
        waitUntil("the drawing slots", () -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 5);
        itemAt(slots, 0).findViewById(R.id.ivDrawingPhoto).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.documentLL).performClick();
        File plan = file("roof-layout");
        pickResult(home, new Intent().putStringArrayListExtra("SELECTED_DOCS", list(plan.getAbsolutePath())));
        assertEquals(View.VISIBLE, itemAt(slots, 0).findViewById(R.id.llDrawingImage).getVisibility());
    }

    /**
     * Fills the liaisoning form, checks that a subsidy received date needs a claim number, saves,
     * then opens the stage again to see the stored values.
     */
    @Test
    public void liaisoningRecordIsSavedAndShownAgain() throws Exception {
        ProfessionalHomePage home = installerHome("lal.liaison@example.com", "Lal Liaison");
        int projectId = createProject("Lal Rooftop", 40);
        assertTrue(openStage(home, projectId, home.getString(R.string.liaisoning)) instanceof FragmentLiaisoning);
        View form = shown(home, R.id.container).getView();
        settle();
        type(form, R.id.edtRegFees, "1500");
        type(form, R.id.edPaymentReceipt, "RCPT-301");
        type(form, R.id.edEstimateAmount, "7800");
        type(form, R.id.edSubsidyReceivedAmount, "29000");
        pickDate(form.findViewById(R.id.etSubsidyReceivedDate), 2027, 3, 1);
        form.findViewById(R.id.imgPPADoc).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.documentLL).performClick();
        NormalFile ppa = new NormalFile();
        ppa.setPath(file("ppa-agreement.pdf").getAbsolutePath());
        ArrayList<NormalFile> picked = new ArrayList<>();
        picked.add(ppa);
        // This picker answers with NormalFile parcelables under ResultPickFILE, not a list of path
        // strings.
        pickResult(home, new Intent().putParcelableArrayListExtra("ResultPickFILE", picked));
        form.findViewById(R.id.txtSave).performClick();
        // With a subsidy received date but no claim number, the save is refused. Adding the number
        // lets the same save go through.
        awaitToast("Enter the subsidy claim number before the subsidy received date.");
        type(form, R.id.edSubsidyClaimNo, "SUB-9921");
        form.findViewById(R.id.txtSave).performClick();
        awaitToast("Liaisoning details saved.");
        ExecutionEndpoints.Work work = backend().executions().work(backend().customers().project(projectId));
        assertEquals("1500", work.liaisoning.get("registration_fees"));
        assertEquals("SUB-9921", work.liaisoning.get("subsidy_claim_no"));
        assertTrue(work.liaisoning.get("ppa_doc").endsWith("ppa-agreement.pdf"));

        // After saving, the app returns to the project stage list, from which liaisoning is opened
        // again.
        waitUntil("the project hub", () -> shown(home, R.id.container) instanceof InstallerProjectFragment);
        settle();
        tapListRow(shown(home, R.id.container).getView().findViewById(R.id.recyclerProjectStages), R.id.txtInsName,
                home.getString(R.string.liaisoning));
        settle();
        View again = shown(home, R.id.container).getView();
        waitUntil("the saved record", () -> "RCPT-301".equals(((TextView) again.findViewById(R.id.edPaymentReceipt)).getText().toString()));
        assertEquals("7800", ((TextView) again.findViewById(R.id.edEstimateAmount)).getText().toString());
        // The saved document shows without its delete icon, and tapping it starts a viewer whose
        // data is the stored ppa_doc value.
        assertEquals(View.GONE, again.findViewById(R.id.ivDeletePPADoc).getVisibility());
        again.findViewById(R.id.ivSelectedPPADoc).performClick();
        assertEquals(work.liaisoning.get("ppa_doc"), shadowOf(home).getNextStartedActivity().getDataString());
    }

    /**
     * A PPA document with no extension must still open a preview dialog, found here by its close
     * button.
     */
    @Test
    public void liaisoningDocumentPickedWithoutAnExtensionOpens() throws Exception {
        ProfessionalHomePage home = installerHome("lia.nodot@example.com", "Lia Nodot");
        int projectId = createProject("Lia Rooftop", 40);
        openStage(home, projectId, home.getString(R.string.liaisoning));
        View form = shown(home, R.id.container).getView();
        settle();
        form.findViewById(R.id.imgPPADoc).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.documentLL).performClick();
        NormalFile ppa = new NormalFile();
        ppa.setPath(file("ppa-agreement").getPath());
        ArrayList<NormalFile> picked = new ArrayList<>();
        picked.add(ppa);
        pickResult(home, new Intent().putParcelableArrayListExtra("ResultPickFILE", picked));
        form.findViewById(R.id.ivSelectedPPADoc).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.imgClose) != null);
    }

    /**
     * Checks the complete-date rule, completes the project with a certificate number and a
     * document, checks the stored record and the reloaded document, then downloads the warranty
     * card.
     */
    @Test
    public void projectIsCommissionedAndWarrantyCardDownloaded() throws Exception {
        ProfessionalHomePage home = installerHome("cam.commission@example.com", "Cam Commission");
        int projectId = createProject("Cam Villa", 40);
        assertTrue(openStage(home, projectId, home.getString(R.string.commissioning)) instanceof CommissioningFragment);
        View form = shown(home, R.id.container).getView();
        // The form is filled from the existing commissioning record, so the test waits for the
        // capacity field before acting.
        waitUntil("the commissioning record", () -> ((TextView) form.findViewById(R.id.edttxt_comm_capacity)).length() > 0);
        form.findViewById(R.id.buttonProjectComplate).performClick();
        assertEquals("Please select project complete date", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edtCommCerNo, "CEIG-4471");
        pickDate(form.findViewById(R.id.edtProjectSubmitDate), 2026, 11, 30);
        pickDate(form.findViewById(R.id.edtWarrantyDate), 2026, 12, 1);
        form.findViewById(R.id.imgCommission).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.documentLL).performClick();
        pickResult(home, new Intent().putStringArrayListExtra("SELECTED_DOCS", list(file("meter-test-report.pdf").getAbsolutePath())));
        RecyclerView docs = form.findViewById(R.id.rvCommissionImage);
        // The picked document shows in the list at once, before any upload.
        assertEquals(1, docs.getAdapter().getItemCount());
        form.findViewById(R.id.buttonProjectComplate).performClick();
        awaitToast("Project marked complete.");
        ExecutionEndpoints.Work work = backend().executions().work(backend().customers().project(projectId));
        assertEquals("CEIG-4471", work.commissioning.get("certificate_no"));
        assertEquals("1", work.commissioning.get("project_complete"));
        // On completion, project_complete becomes "1" and the button text changes to the completed
        // label.
        assertEquals("Project Completed", ((TextView) form.findViewById(R.id.buttonProjectComplate)).getText().toString());
        waitUntil("the uploaded document", () -> work.commissioningImages.size() == 1);
        assertTrue(work.commissioningImages.get(0).endsWith("meter-test-report.pdf"));
        // Once reloaded from the server, the document row hides its delete icon, and tapping it
        // opens the stored file location.
        waitUntil("the reloaded document", () -> docs.getAdapter().getItemCount() == 1
                && itemAt(docs, 0).findViewById(R.id.imgDelete).getVisibility() == View.GONE);
        itemAt(docs, 0).findViewById(R.id.imgSurveyItem).performClick();
        assertEquals(work.commissioningImages.get(0), shadowOf(home).getNextStartedActivity().getDataString());

        form.findViewById(R.id.ivWarrantDownload).performClick();
        // The card is written under external storage in a fixed folder, named by the project id.
        File card = new File(Environment.getExternalStorageDirectory(), "PanelWorks/Warranty card/Warranty_" + projectId + ".pdf");
        waitUntil("the warranty card", () -> card.length() > 0);
        // Reading as ISO-8859-1 maps each byte to one char, so the PDF header and its
        // parenthesised literal strings can be matched as text.
        String pdf = new String(Files.readAllBytes(card.toPath()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("(Project: Cam Villa)"));
        assertTrue(pdf.contains("(Installer: Cam Commission)"));
    }

    // ---- steps ----

    private static Fragment child(Fragment parent) {
        // Looks up whatever fragment sits in the execution hub's child container. It returns null
        // when none is attached, which the waits above treat as not yet shown.
        return parent.getChildFragmentManager().findFragmentById(R.id.frame_execution_container);
    }

    /** Hands the picker the app just opened (from a fragment of the host) the chosen result. */
    private static void pickResult(Activity host, Intent data) {
        // Settling first lets the click's picker launch be recorded.
        // getNextStartedActivityForResult then takes that launch, and if nothing was launched it
        // returns null, so reading pick.intent throws NullPointerException.
        settle();
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        // The result goes back with RESULT_OK and the original request intent, which carries the
        // request code the app uses to route it. The second settle lets the app handle it.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, data);
        settle();
    }

    private static File file(String name) throws Exception {
        // Files go in the app cache directory under the given name. Calling again with the same
        // name overwrites the file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes a minimal PDF-shaped body of 31 bytes, small enough for the upload limit
            // unless a test stretches it.
            out.write("%PDF-1.4\n% site document\n%%EOF\n".getBytes("ISO-8859-1"));
        }
        return f;
    }

    private static int count(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // Returns 0 when the list is not inflated yet or has no adapter, so polling conditions do
        // not fail before the screen appears.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Wraps one path in a mutable ArrayList, the type that putStringArrayListExtra requires.
     */
    private static ArrayList<String> list(String s) {
        ArrayList<String> l = new ArrayList<>();
        l.add(s);
        return l;
    }
}
