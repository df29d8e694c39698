/*
 * Drives the inspection screens through Robolectric, checking each result against the records held
 * in the backend's inspection endpoints. Every test signs in an installer, creates inspections in
 * the backend, opens the list from the home grid, and then walks the list, its per-section
 * dashboard and the section forms by tapping rows and buttons. The private steps at the bottom
 * share one pattern: act on a view, let the main looper settle, then assert on the fragment now
 * shown in the container. Form helpers walk the view tree recursively to answer, read back or
 * check a whole section, so the tests need no per-field knowledge of most sections.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.activity.SignatureActivity;
import com.gartelor.ahasolar.backend.InspectionEndpoints;
import com.gartelor.ahasolar.backend.InspectionEndpoints.Inspection;
import com.gartelor.ahasolar.backend.Store;
import com.gartelor.ahasolar.inspection.*;
import com.gartelor.ahasolar.professional.ProfessionalHomeFragment;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.Scanner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Inspection: list, filters and export, approve/reject, dashboard,
 * the nine sections saved and loaded back through the stand-in, the inspector's signature.
 */
public class InspectionTest extends UiTest {

    /**
     * Runs before each test so every screen opens with the app's permissions already granted.
     */
    @Before
    public void grantPermissions() {
        grantAppPermissions();
    }

    @Test
    public void listFiltersAndExportsInspections() throws Exception {
        // Three inspections for the same user: 101 stays unsubmitted, 102 is sent for approval,
        // and 203 belongs to another installer, so each filter below has something to exclude.
        ProfessionalHomePage home = installerHome("filter.insp@example.com", "Fiona Filter");
        Store.User me = backend().store().userByEmail("filter.insp@example.com");
        inspections().create(me, "GJ-FLT-101", "Filter Solar A", "Asha");
        inspections().submitForApproval(inspections().create(me, "GJ-FLT-102", "Filter Solar A", "Bela"));
        inspections().create(me, "GJ-FLT-203", "Filter Solar B", "Chirag");
        View list = openList(home);
        RecyclerView rows = list.findViewById(R.id.recyclerInspectionList);
        // Before any filter is applied, the last-created record is already listed.
        assertTrue(appNumbers(rows).contains("GJ-FLT-203"));

        home.saveButton.performClick();
        // The prefix "GJ-FLT-1" matches 101 and 102 but not 203. The installer filter also drops
        // 203, and the status filter then drops the submitted 102, which leaves only 101.
        type(list, R.id.edApplicationNo, "GJ-FLT-1");
        choose(list, R.id.spInstallers, "Filter Solar A");
        choose(list, R.id.spInspectionStatus, "Pending Submission");
        list.findViewById(R.id.txtSearch).performClick();
        done();
        assertEquals("[GJ-FLT-101]", appNumbers(rows).toString());
        // A row shows the inspector, the installer and the status, not just the number.
        assertTrue(visibleTexts(rows).containsAll(java.util.Arrays.asList("Fiona Filter", "Filter Solar A", "Pending Submission")));

        // Resetting the status spinner to its prompt turns that filter off, but the number prefix
        // and installer stay set. The export must therefore hold 101 and 102 and leave out 203.
        choose(list, R.id.spInspectionStatus, "Select Inspection Status");
        list.findViewById(R.id.txtDownloadXLS).performClick();
        File sheet = new File(Environment.getExternalStorageDirectory(), "InspectApp/Inspections/inspections.xls");
        // The alert names the exported file, so waiting for it means the download has finished
        // before the file is read.
        waitUntil("the export download", () -> alertMessage() != null && alertMessage().endsWith("inspections.xls"));
        String text = new String(Files.readAllBytes(sheet.toPath()), "UTF-8");
        // The sheet is tab separated, one inspection per line, and each line carries its own
        // status text.
        assertTrue(text, text.contains("GJ-FLT-101\tFiona Filter\tFilter Solar A\tAsha\t3\tPending Submission"));
        assertTrue(text, text.contains("GJ-FLT-102\tFiona Filter\tFilter Solar A\tBela\t3\tApproval Pending"));
        assertFalse(text, text.contains("GJ-FLT-203"));

        type(list, R.id.edApplicationNo, "GJ-NONE");
        list.findViewById(R.id.txtSearch).performClick();
        done();
        // A number that matches nothing shows the empty-state label instead of rows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.txtInsNoRecord).getVisibility());
        list.findViewById(R.id.txtReset).performClick();
        done();
        // Reset clears every filter, so all three numbers are back.
        assertTrue(appNumbers(rows).containsAll(java.util.Arrays.asList("GJ-FLT-101", "GJ-FLT-102", "GJ-FLT-203")));
    }

    @Test
    public void approvesAndRejectsSignedInspections() throws Exception {
        ProfessionalHomePage home = installerHome("approve.insp@example.com", "Arun Approve");
        Store.User me = backend().store().userByEmail("approve.insp@example.com");
        // Both records are submitted so that each row offers the approve action that openApproval
        // asserts on.
        Inspection rejected = inspections().create(me, "GJ-APR-301", "Approve Solar", "Dev");
        Inspection approved = inspections().create(me, "GJ-APR-302", "Approve Solar", "Esha");
        inspections().submitForApproval(rejected);
        inspections().submitForApproval(approved);
        RecyclerView rows = openList(home).findViewById(R.id.recyclerInspectionList);

        View dialog = openApproval(home, rows, "GJ-APR-301");
        // A rejection needs remarks. Submitting with the field blank must set an error on it and
        // leave the record as it was.
        dialog.findViewById(R.id.rbRejectInspection).performClick();
        dialog.findViewById(R.id.btnSubmitApproval).performClick();
        assertEquals(home.getString(R.string.please_enter_remarks),
                ((EditText) dialog.findViewById(R.id.edtInspectionRemarks)).getError().toString());
        type(dialog, R.id.edtInspectionRemarks, "Earthing pit readings missing");
        dialog.findViewById(R.id.btnSubmitApproval).performClick();
        done();
        assertEquals("Inspection rejected.", alertMessage());
        // The rejection writes its status code and the typed remarks straight onto the backend
        // record.
        assertEquals("2", rejected.status);
        assertEquals("Earthing pit readings missing", rejected.remarks);

        // Leaving the default choice and submitting approves the inspection.
        openApproval(home, rows, "GJ-APR-302").findViewById(R.id.btnSubmitApproval).performClick();
        done();
        assertEquals("Inspection approved.", alertMessage());
        assertEquals("1", approved.status);
        // Once an inspection is approved, its row hides the approve action.
        assertEquals(View.GONE, listRow(rows, R.id.txtAppNo, "GJ-APR-302").findViewById(R.id.imgApprove).getVisibility());

        // A fresh search reloads the rows so their status labels show the new decisions.
        list(home).findViewById(R.id.txtSearch).performClick();
        done();
        assertTrue(visibleTexts(listRow(rows, R.id.txtAppNo, "GJ-APR-301")).contains("Rejected"));
        View approvedRow = listRow(rows, R.id.txtAppNo, "GJ-APR-302");
        assertTrue(visibleTexts(approvedRow).contains("Approved"));
        approvedRow.findViewById(R.id.imgDownload).performClick();
        // Robolectric records started activities instead of running them, so the download is
        // checked through the recorded intent. It must be a view intent for a URL whose body is
        // the report.
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        try (Scanner in = new Scanner(new URL(view.getDataString()).openStream(), "UTF-8")) {
            // The "\A" delimiter makes the Scanner return the whole stream as one token.
            assertTrue(in.useDelimiter("\\A").next().contains("Inspection report GJ-APR-302"));
        }
    }

    @Test
    public void newInspectionStartsWithProjectDetails() {
        ProfessionalHomePage home = installerHome("new.insp@example.com", "Nina New");
        // An inspection under another number exists so the registry fetch further down has
        // something to load.
        inspections().create(backend().store().userByEmail("new.insp@example.com"), "GJ-NEW-400", "Other Solar", "Om");
        openList(home).findViewById(R.id.fabAddInspection).performClick();
        RecyclerView sections = dashboard(home);
        // A new inspection's dashboard lists ten sections.
        assertEquals(10, sections.getAdapter().getItemCount());
        // A section other than Project Details is refused until project details exist: an alert
        // appears and the dashboard stays in place.
        tapListRow(sections, R.id.txtInsName, "PV Modules");
        settle();
        assertEquals("Please first add project detail", alertMessage());
        assertTrue(shown(home, R.id.container) instanceof InspectionDashboardFragment);

        View form = openSection(home, sections, "Project Details", FragmentInsProjectDetail.class);
        // The section's spinners fill in asynchronously. Choosing a value before the adapter
        // exists would fail.
        waitUntil("the dropdowns", () -> ((Spinner) form.findViewById(R.id.spTypeOfModule)).getAdapter() != null);
        form.findViewById(R.id.txtNextInspection).performClick();
        // Next with no registration number stops at a field error instead of saving.
        assertEquals("Registration number is required", ((EditText) form.findViewById(R.id.edGEDANo)).getError().toString());
        type(form, R.id.edGEDANo, "GJ-NEW-401");
        type(form, R.id.edtConsumerNo, "Pooja Patel");
        type(form, R.id.edtInstallerName, "Sun Vendor Pvt Ltd");
        type(form, R.id.edtRegCapacity, "5");
        type(form, R.id.edtAddress, "12 Ring Road, Surat");
        type(form, R.id.edtConsumerMobile, "9876501234");
        type(form, R.id.edtMcapacityWP, "500");
        type(form, R.id.edtMnoModules, "10");
        choose(form, R.id.spTypeOfModule, "Mono PERC");
        form.findViewById(R.id.rdIndianMakeOk).performClick();
        type(form, R.id.edtInvPowCapWP, "5000");
        type(form, R.id.edtInvNoModule, "1");
        choose(form, R.id.spMakeInverters, "Growatt");
        pickTime(form.findViewById(R.id.edtTime), 11, 30);
        form.findViewById(R.id.rdS1PolarityOk).performClick();
        type(form, R.id.edtS1Volts, "400");
        type(form, R.id.edtS1Amps, "9");
        // Power is volts times amps: 400 × 9 = 3600. The regex strips a trailing ".0" so the check
        // holds whether or not the field shows a decimal part.
        assertEquals("3600", ((TextView) form.findViewById(R.id.edtS1Power)).getText().toString().replaceAll("\\.0+$", ""));
        form.findViewById(R.id.txtNextInspection).performClick();
        done();
        // The consumer field is stored as the user name and the installer field as the vendor. The
        // Indian-make radio is stored as "1", and the time as a map holding its hour.
        Inspection saved = inspections().find("GJ-NEW-401");
        assertNotNull("not saved: " + alertMessage(), saved);
        assertEquals("Sun Vendor Pvt Ltd", saved.vendor);
        assertEquals("Pooja Patel", saved.userName);
        assertEquals("9876501234", saved.mobile);
        assertEquals("1", saved.projectDetail.get("module_indian_make"));
        assertEquals("11", ((Map<?, ?>) saved.projectDetail.get("pv_module_time")).get("hour"));
        assertEquals("400", saved.projectDetail.get("volts1"));
        assertEquals("Project details saved.", alertMessage());
        assertTrue(shown(home, R.id.container) instanceof InspectionDashboardFragment);

        View again = openSection(home, sections, "Project Details", FragmentInsProjectDetail.class);
        waitUntil("the dropdowns", () -> ((Spinner) again.findViewById(R.id.spTypeOfModule)).getAdapter() != null);
        type(again, R.id.edGEDANo, "GJ-NEW-400");
        // Fetching an existing registration number fills the consumer and installer fields from
        // the record already stored.
        again.findViewById(R.id.txtFetchGEDANo).performClick();
        done();
        assertEquals("Om", ((TextView) again.findViewById(R.id.edtConsumerNo)).getText().toString());
        assertEquals("Other Solar", ((TextView) again.findViewById(R.id.edtInstallerName)).getText().toString());
        fillProjectDetails(again);
        // The toast log is cleared so the duplicate warning read below comes from this save.
        ShadowToast.reset();
        again.findViewById(R.id.txtNextInspection).performClick();
        done();
        assertEquals("An inspection for this registration number already exists.", ShadowToast.getTextOfLatestToast());
        // The refused save must not have overwritten the existing record.
        assertEquals("Om", inspections().find("GJ-NEW-400").userName);

        // Two backs leave the form and then the dashboard, which returns to the list.
        home.onBackPressed();
        settle();
        home.onBackPressed();
        settle();
        RecyclerView rows = list(home).findViewById(R.id.recyclerInspectionList);
        // Reset reloads the list so the newly saved GJ-NEW-401 appears in it.
        list(home).findViewById(R.id.txtReset).performClick();
        done();
        tapListRow(rows, R.id.txtAppNo, "GJ-NEW-401");
        View loaded = openSection(home, dashboard(home), "Project Details", FragmentInsProjectDetail.class);
        // Saved details load asynchronously, so the registration number is the signal that the
        // whole form has been filled.
        waitUntil("the saved details", () -> "GJ-NEW-401".contentEquals(((TextView) loaded.findViewById(R.id.edGEDANo)).getText()));
        assertEquals("Pooja Patel", ((TextView) loaded.findViewById(R.id.edtConsumerNo)).getText().toString());
        // The time picked as 11 and 30 comes back formatted as "11:30", and the chosen radio comes
        // back checked.
        assertEquals("11:30", ((TextView) loaded.findViewById(R.id.edtTime)).getText().toString());
        assertTrue(((RadioButton) loaded.findViewById(R.id.rdS1PolarityOk)).isChecked());
    }

    @Test
    public void sectionsSaveTheirChecksAndLoadThemBack() {
        ProfessionalHomePage home = installerHome("tabs.insp@example.com", "Tarun Tabs");
        Inspection inspection = inspections().create(backend().store().userByEmail("tabs.insp@example.com"),
                "GJ-TAB-501", "Tab Solar", "Uma");
        tapListRow(openList(home).findViewById(R.id.recyclerInspectionList), R.id.txtAppNo, "GJ-TAB-501");
        RecyclerView sections = dashboard(home);
        // Each row holds the dashboard label, the fragment class that label must open, the id of
        // that form's save button, and the index into TAB_KEYS under which the backend stores the
        // section.
        Object[][] tabs = {{"PV Modules", FragmentInsPVmodule.class, R.id.txtNextInspectionTwo, 2},
                {"Module Mounting Structure", FragmentInsMMS.class, R.id.txtSaveMMS, 3},
                {"DCDB", FragmentInsDCDB.class, R.id.txtSaveDCDB, 4}, {"ACDB", FragmentInsACDB.class, R.id.txtSaveACDB, 5},
                {"Inverter", FragmentInsInverter.class, R.id.txtSaveInverter, 7},
                {"Earthing & Lightning Arrester", FragmentInsEarthing.class, R.id.txtSaveEarthing, 8},
                {"Cables", FragmentInsCables.class, R.id.txtSaveCables, 9}};
        for (Object[] tab : tabs) {
            String key = InspectionEndpoints.TAB_KEYS[(Integer) tab[3]];
            View form = openSection(home, sections, (String) tab[0], (Class<?>) tab[1]);
            // Clears Robolectric's record of earlier dialogs before the empty save is tried.
            ShadowDialog.reset();
            form.findViewById((Integer) tab[2]).performClick();
            settle();
            // Saving an untouched form must be refused, either by an alert or by an error on some
            // field, and nothing may be stored under the section's key.
            assertTrue(tab[0] + " saved empty", alertMessage() != null || hasError(form));
            assertNull(inspection.tabs.get(key));

            fill(form);
            // The checked choices are captured before saving, to compare with what the reopened
            // form shows.
            java.util.Set<Integer> answered = checked(form, new java.util.HashSet<>());
            form.findViewById((Integer) tab[2]).performClick();
            done();
            assertNotNull(tab[0] + " not saved: " + alertMessage(), inspection.tabs.get(key));
            assertEquals(tab[0] + " saved.", alertMessage());
            assertTrue(shown(home, R.id.container) instanceof InspectionDashboardFragment);

            View reopened = openSection(home, sections, (String) tab[0], (Class<?>) tab[1]);
            java.util.Set<Integer> loaded = checked(reopened, new java.util.HashSet<>());
            // The reopened form must show at least one checked answer, and every answer it shows
            // must be one that was given. An empty set would pass the subset check alone, which is
            // why non-empty is also required.
            assertTrue(tab[0] + " not loaded: " + loaded + " of " + answered, !loaded.isEmpty() && answered.containsAll(loaded));
            home.onBackPressed();
            settle();
        }
        // The "8" is the value fill types into each empty text field, so it proves the earthing
        // count went through the save.
        assertEquals("8", ((Map<?, ?>) inspection.tabs.get("earthing_data")).get("no_earthing"));
        // The sections marked done, in sorted order.
        assertEquals("[1, 2, 3, 4, 5, 7, 8, 9]", new java.util.TreeSet<>(inspection.done).toString());
    }

    @Test
    public void pvModuleWarrantyAnswerAndRemarkAreSavedAndLoadedBack() {
        ProfessionalHomePage home = installerHome("warranty.insp@example.com", "Wasim Warranty");
        inspections().create(backend().store().userByEmail("warranty.insp@example.com"), "GJ-WAR-601", "Warranty Solar", "Vera");
        tapListRow(openList(home).findViewById(R.id.recyclerInspectionList), R.id.txtAppNo, "GJ-WAR-601");
        RecyclerView sections = dashboard(home);
        View form = openSection(home, sections, "PV Modules", FragmentInsPVmodule.class);
        // The warranty answer and its remark are set before fill. fill leaves an answered choice
        // and a non-empty field alone, so these values survive.
        form.findViewById(R.id.rdPvModuleWarrantyNotOk).performClick();
        type(form, R.id.edtPvModuleWarrantyRemark, "Warranty card not handed over");
        fill(form);
        form.findViewById(R.id.txtNextInspectionTwo).performClick();
        done();
        assertEquals("PV Modules saved.", alertMessage());

        View reopened = openSection(home, sections, "PV Modules", FragmentInsPVmodule.class);
        assertTrue(((RadioButton) reopened.findViewById(R.id.rdPvModuleWarrantyNotOk)).isChecked());
        assertEquals("Warranty card not handed over", ((TextView) reopened.findViewById(R.id.edtPvModuleWarrantyRemark)).getText().toString());
    }

    @Test
    public void cablesSectionUploadsTheSiteImages() throws Exception {
        ProfessionalHomePage home = installerHome("cables.insp@example.com", "Chetan Cables");
        Inspection inspection = inspections().create(backend().store().userByEmail("cables.insp@example.com"),
                "GJ-CBL-801", "Cable Solar", "Zoya");
        tapListRow(openList(home).findViewById(R.id.recyclerInspectionList), R.id.txtAppNo, "GJ-CBL-801");
        RecyclerView sections = dashboard(home);
        View form = openSection(home, sections, "Cables", FragmentInsCables.class);
        File big = new File(Environment.getExternalStorageDirectory(), "Pictures/site_big.jpg");
        big.getParentFile().mkdirs();
        // 20 × 1024 bytes makes a 20 KB file, above the 5 KB limit named in the toast, so the pick
        // must be refused and no preview frame shown.
        Files.write(big.toPath(), new byte[20 * 1024]);
        pickImage(home, form.findViewById(R.id.imgSiteImage1), "site_big.jpg");
        assertEquals("Selected File is too big,Please select file less than 5 kb", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, form.findViewById(R.id.frameImage1).getVisibility());

        // A small 40×30 one-colour JPEG is written next to it to serve as the image that fits
        // under the limit.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.BLUE);
        try (java.io.OutputStream out = new java.io.FileOutputStream(new File(big.getParentFile(), "site_plant.jpg"))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        }
        pickImage(home, form.findViewById(R.id.imgSiteImage1), "site_plant.jpg");
        assertEquals(View.VISIBLE, form.findViewById(R.id.frameImage1).getVisibility());
        fill(form);
        form.findViewById(R.id.txtSaveCables).performClick();
        done();
        assertEquals("Cables saved.", alertMessage());
        assertTrue(inspection.siteImg1, inspection.siteImg1.startsWith("http"));
        byte[] uploaded = readAll(new URL(inspection.siteImg1));
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the uploaded bytes are the picked JPEG
        // file and not an empty or text body.
        assertTrue(uploaded.length > 0 && (uploaded[0] & 0xff) == 0xff && (uploaded[1] & 0xff) == 0xd8);
        // Only the first image was picked, so the second image field stays empty and its frame
        // stays hidden on reload.
        assertEquals("", inspection.siteImg2);

        View reopened = openSection(home, sections, "Cables", FragmentInsCables.class);
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.frameImage1).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.frameImage2).getVisibility());
    }

    @Test
    public void performanceRatioIsComputedAndCappedAtHundred() {
        ProfessionalHomePage home = installerHome("prs.insp@example.com", "Prem Ratio");
        Inspection inspection = inspections().create(backend().store().userByEmail("prs.insp@example.com"),
                "GJ-PRS-601", "Ratio Solar", "Vera");
        tapListRow(openList(home).findViewById(R.id.recyclerInspectionList), R.id.txtAppNo, "GJ-PRS-601");
        RecyclerView sections = dashboard(home);
        View form = openSection(home, sections, "Performance Ratio of System", FragmentInsPRS.class);
        type(form, R.id.edActualEnergy, "250");
        type(form, R.id.edIrradiance, "5");
        type(form, R.id.edModuleArea, "2");
        type(form, R.id.edModuleEfficiency, "20");
        type(form, R.id.edTotalPvModule, "100");
        // With these four inputs unchanged, an actual energy of 250 gives 125.00 and 130 gives
        // 65.00. The expected ratio is therefore half the actual energy figure.
        assertEquals("125.00", ((TextView) form.findViewById(R.id.edPRS)).getText().toString());
        form.findViewById(R.id.txtSavePrs).performClick();
        settle();
        // A ratio above 100 is refused with an alert, and the section is not stored.
        assertEquals("The value can't be above 100%. Recheck the data entered", alertMessage());
        assertNull(inspection.tabs.get("performance_data"));

        type(form, R.id.edActualEnergy, "130");
        assertEquals("65.00", ((TextView) form.findViewById(R.id.edPRS)).getText().toString());
        // At 65 the reason row is shown. The save still goes through below without text typed into
        // it.
        assertEquals(View.VISIBLE, form.findViewById(R.id.llReason).getVisibility());
        form.findViewById(R.id.txtSavePrs).performClick();
        done();
        assertEquals("Performance Ratio of System saved.", alertMessage());
        Map<?, ?> saved = (Map<?, ?>) inspection.tabs.get("performance_data");
        // Both the raw energy and the ratio text as shown, with two decimals, are stored.
        assertEquals("130", saved.get("actual_energy_gen"));
        assertEquals("65.00", saved.get("performance_ratio_sys"));

        View reopened = openSection(home, sections, "Performance Ratio of System", FragmentInsPRS.class);
        assertEquals("130", ((TextView) reopened.findViewById(R.id.edActualEnergy)).getText().toString());
        assertEquals("65.00", ((TextView) reopened.findViewById(R.id.edPRS)).getText().toString());
    }

    @Test
    public void numberFieldsTakeAPartialOrMistypedNumber() {
        ProfessionalHomePage home = installerHome("digits.insp@example.com", "Dina Digits");
        Inspection inspection = inspections().create(backend().store().userByEmail("digits.insp@example.com"),
                "GJ-DIG-611", "Digit Solar", "Kiran");
        tapListRow(openList(home).findViewById(R.id.recyclerInspectionList), R.id.txtAppNo, "GJ-DIG-611");
        RecyclerView sections = dashboard(home);
        View acdb = openSection(home, sections, "ACDB", FragmentInsACDB.class);
        type(acdb, R.id.edRNVoltage, "230");
        // A lone "." is typed first, as a user might begin a decimal. The later "10" must still
        // give a power of 230 × 10 = 2300, shown as "2.30".
        type(acdb, R.id.edRIrms, ".");
        type(acdb, R.id.edRIrms, "10");
        assertEquals("2.30", ((TextView) acdb.findViewById(R.id.edRPower)).getText().toString());
        home.onBackPressed();
        settle();

        View prs = openSection(home, sections, "Performance Ratio of System", FragmentInsPRS.class);
        type(prs, R.id.edActualEnergy, "130");
        type(prs, R.id.edIrradiance, "5");
        type(prs, R.id.edModuleArea, "2");
        type(prs, R.id.edModuleEfficiency, "20");
        type(prs, R.id.edTotalPvModule, "100");
        // A comma as the decimal mark is not accepted. The ratio field gets an error and the
        // section is not stored.
        type(prs, R.id.edPRS, "65,00");
        prs.findViewById(R.id.txtSavePrs).performClick();
        settle();
        assertNotNull(((EditText) prs.findViewById(R.id.edPRS)).getError());
        assertNull(inspection.tabs.get("performance_data"));
    }

    @Test
    public void projectDetailsDropDeletedRowsAndKeepModelNumbers() {
        ProfessionalHomePage home = installerHome("model.insp@example.com", "Mohan Model");
        inspections().create(backend().store().userByEmail("model.insp@example.com"), "GJ-MOD-900", "Model Solar", "Ravi");
        openList(home).findViewById(R.id.fabAddInspection).performClick();
        View form = openSection(home, dashboard(home), "Project Details", FragmentInsProjectDetail.class);
        waitUntil("the dropdowns", () -> ((Spinner) form.findViewById(R.id.spTypeOfModule)).getAdapter() != null);
        type(form, R.id.edGEDANo, "GJ-MOD-901");
        type(form, R.id.edtConsumerNo, "Sita Shah");
        type(form, R.id.edtInstallerName, "Model Solar");
        type(form, R.id.edtRegCapacity, "4");
        type(form, R.id.edtAddress, "3 Lake Road, Rajkot");
        fillProjectDetails(form);
        type(form, R.id.edtPVModelNo, "PVM-400");
        type(form, R.id.edtInverterModelNo, "INV-2K");
        // Adds an inverter row to the form and takes that row as the first child of the
        // extra-inverter container.
        form.findViewById(R.id.txtMoreInverter).performClick();
        View extra = ((ViewGroup) form.findViewById(R.id.llMoreInverter)).getChildAt(0);
        type(extra, R.id.edtInvNoModule, "2");
        // The lone "." here checks that a partial number in the extra row does not break the
        // running total.
        type(extra, R.id.edtInvPowCapWP, ".");
        type(extra, R.id.edtInvPowCapWP, "1000");
        // The main inverter is 2000 × 1 from fillProjectDetails and the extra row is 1000 × 2, so
        // the total is 4000.000. Deleting the extra row must drop it back to 2000.000.
        assertEquals("4000.000", ((TextView) form.findViewById(R.id.edtCumInverter)).getText().toString());
        extra.findViewById(R.id.imgeDeleteInverter).performClick();
        assertEquals("2000.000", ((TextView) form.findViewById(R.id.edtCumInverter)).getText().toString());
        form.findViewById(R.id.txtNextInspection).performClick();
        done();
        assertNotNull("not saved: " + alertMessage(), inspections().find("GJ-MOD-901"));

        home.onBackPressed();
        settle();
        // Reset reloads the list so the new record can be tapped.
        list(home).findViewById(R.id.txtReset).performClick();
        done();
        tapListRow(list(home).findViewById(R.id.recyclerInspectionList), R.id.txtAppNo, "GJ-MOD-901");
        View loaded = openSection(home, dashboard(home), "Project Details", FragmentInsProjectDetail.class);
        waitUntil("the saved details", () -> "GJ-MOD-901".contentEquals(((TextView) loaded.findViewById(R.id.edGEDANo)).getText()));
        // Both model numbers must come back after the reload.
        assertEquals("PVM-400", ((TextView) loaded.findViewById(R.id.edtPVModelNo)).getText().toString());
        assertEquals("INV-2K", ((TextView) loaded.findViewById(R.id.edtInverterModelNo)).getText().toString());
    }

    @Test
    public void searchAfterPagingStartsAtTheFirstPage() {
        ProfessionalHomePage home = installerHome("pages.insp@example.com", "Pavan Pages");
        Store.User me = backend().store().userByEmail("pages.insp@example.com");
        // Twelve records with zero-padded numbers GJ-PAG-01 to GJ-PAG-12, all under one user.
        for (int n = 1; n <= 12; n++)
            inspections().create(me, String.format("GJ-PAG-%02d", n), "Page Solar", "Owner " + n);
        View list = openList(home);
        RecyclerView rows = list.findViewById(R.id.recyclerInspectionList);
        // Scrolling through every row moves the list past its first rows before the search.
        appNumbers(rows);
        done();
        type(list, R.id.edApplicationNo, "GJ-PAG-");
        list.findViewById(R.id.txtSearch).performClick();
        done();
        // The search result must contain the newest (12) and an early (03) number, so it cannot be
        // only a later slice of the results.
        assertTrue(appNumbers(rows).containsAll(java.util.Arrays.asList("GJ-PAG-12", "GJ-PAG-03")));
    }

    @Test
    public void signatureIsUploadedOnceEverySectionIsDone() throws Exception {
        ProfessionalHomePage home = installerHome("sign.insp@example.com", "Sagar Sign");
        Store.User me = backend().store().userByEmail("sign.insp@example.com");
        Inspection open = inspections().create(me, "GJ-SGN-701", "Sign Solar", "Wasim");
        Inspection complete = inspections().create(me, "GJ-SGN-702", "Sign Solar", "Yash");
        // Only this record gets all its sections completed. The other one stays open, so only the
        // second signature may go through.
        inspections().completeSections(complete);
        RecyclerView rows = openList(home).findViewById(R.id.recyclerInspectionList);

        SignatureActivity pad = openSignature(home, rows, "GJ-SGN-701");
        assertTrue(visibleTexts(root(pad)).contains("Signature"));
        // Submitting before anything is drawn raises the "add signature" toast instead of calling
        // the backend.
        pad.findViewById(R.id.txtSubmit).performClick();
        assertEquals(pad.getString(R.string.err_please_add_signature), ShadowToast.getTextOfLatestToast());
        sign(pad);
        pad.findViewById(R.id.txtSubmit).performClick();
        done();
        // With sections still open, the upload is refused with an alert naming the first
        // unfinished section. The pad stays open and no signature is stored.
        assertEquals("Please complete PV Modules before signing.", alertMessage());
        assertFalse(pad.isFinishing());
        assertEquals("", open.signature);
        home.onBackPressed();
        settle();

        pad = openSignature(home, rows, "GJ-SGN-702");
        sign(pad);
        pad.findViewById(R.id.txtSubmit).performClick();
        done();
        assertEquals("Signature uploaded. The inspection is sent for approval.", alertMessage());
        // A successful upload closes the pad and moves the record to status "3", storing the URL
        // of the uploaded image.
        assertTrue(pad.isFinishing());
        assertEquals("3", complete.status);
        byte[] jpeg = readAll(new URL(complete.signature));
        // The upload must be a JPEG of more than 100 bytes, checked by its start-of-image marker,
        // so a blank or empty file fails.
        assertTrue(jpeg.length > 100 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
    }

    // ---- steps ----

    private static InspectionEndpoints inspections() {
        // Shorthand for the backend's inspection endpoints, where records are created and later
        // looked up.
        return backend().inspections;
    }

    /** Opens the inspection list from the home grid and waits for its rows. */
    private static View openList(ProfessionalHomePage home) {
        // The list is reached from the home grid fragment, so the test must still be on it when
        // this runs.
        Fragment homeFragment = shown(home, R.id.container);
        assertTrue(homeFragment instanceof ProfessionalHomeFragment);
        tapListRow(homeFragment.getView().findViewById(R.id.recyclerProfHomeMenu), R.id.txtTitle, home.getString(R.string.inspection));
        settle();
        View list = list(home);
        RecyclerView rows = list.findViewById(R.id.recyclerInspectionList);
        // Waits until at least one row is bound. Callers create their records before this, so an
        // empty list here means the load failed.
        waitUntil("the inspection list", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        done();
        return list;
    }

    /**
     * Returns the list fragment's root view and fails if the container shows anything else, which
     * catches navigation that went elsewhere.
     */
    private static View list(ProfessionalHomePage home) {
        Fragment f = shown(home, R.id.container);
        assertTrue("not the list but " + f, f instanceof InspectionListFragment);
        return f.getView();
    }

    private static RecyclerView dashboard(ProfessionalHomePage home) {
        // Settles first, because the dashboard is shown by a fragment transaction that only runs
        // on the looper. The method then waits for the section list's adapter.
        settle();
        Fragment f = shown(home, R.id.container);
        assertTrue("not the dashboard but " + f, f instanceof InspectionDashboardFragment);
        RecyclerView sections = f.getView().findViewById(R.id.recyclerInspectionMenu);
        waitUntil("the sections", () -> sections.getAdapter() != null);
        done();
        return sections;
    }

    /**
     * Taps a section by its label and checks that the exact expected fragment class replaced the
     * dashboard. A wrong mapping from label to screen fails here.
     */
    private static View openSection(ProfessionalHomePage home, RecyclerView sections, String name, Class<?> screen) {
        tapListRow(sections, R.id.txtInsName, name);
        settle();
        Fragment f = shown(home, R.id.container);
        assertEquals(screen, f.getClass());
        done();
        return f.getView();
    }

    /**
     * Opens the record's dashboard and taps its Signature section. That section starts a new
     * activity, which Robolectric only records, so the activity is built from the captured intent
     * and returned ready for input.
     */
    private static SignatureActivity openSignature(ProfessionalHomePage home, RecyclerView rows, String appNo) {
        tapListRow(rows, R.id.txtAppNo, appNo);
        tapListRow(dashboard(home), R.id.txtInsName, "Signature");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SignatureActivity.class, next).setup().get();
    }

    /** Taps an image tile, picks the file by name in the picker and hands the pick back to the screen. */
    private static void pickImage(ProfessionalHomePage home, View tile, String fileName) {
        ShadowToast.reset();
        tile.performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        // The picker must be the file-picker library's image activity. It is run here as a real
        // activity with the captured intent.
        assertEquals(com.vincent.filepicker.activity.ImagePickActivity.class.getName(), pick.getComponent().getClassName());
        android.app.Activity picker = Robolectric.buildActivity(com.vincent.filepicker.activity.ImagePickActivity.class, pick)
                .setup().get();
        // The picker's content view is taken to be a list whose items are file names. Every item
        // equal to the wanted name is clicked.
        android.widget.ListView files = (android.widget.ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < files.getAdapter().getCount(); i++)
            if (fileName.equals(files.getAdapter().getItem(i)))
                files.performItemClick(null, i, i);
        assertTrue("picker did not close", picker.isFinishing());
        // The picker's result code and intent are passed back to the home activity, as the system
        // would do when the picked screen finishes.
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /** Draws a stroke across the pad with the finger. */
    private static void sign(SignatureActivity pad) {
        View view = pad.findViewById(R.id.signaturePad);
        // A view created off-screen has no size until it is measured and laid out, so the pad is
        // fixed at 400×300 before it receives touches.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 150, 0));
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 40 + i * 30, 150 + (i % 2) * 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 340, 150, 0));
        settle();
    }

    private static View openApproval(ProfessionalHomePage home, RecyclerView rows, String appNo) {
        View row = listRow(rows, R.id.txtAppNo, appNo);
        // Only rows whose approve action is visible can open the dialog. An already-decided record
        // fails here.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgApprove).getVisibility());
        row.findViewById(R.id.imgApprove).performClick();
        settle();
        // The dialog is a child fragment of the list, found by its "approve" tag, and its view is
        // returned for the clicks.
        DialogFragment dialog = (DialogFragment) shown(home, R.id.container).getChildFragmentManager().findFragmentByTag("approve");
        assertNotNull("no approval dialog", dialog);
        return dialog.getView();
    }

    private static java.util.List<String> appNumbers(RecyclerView rows) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // A hidden list counts as no rows, which is the empty-search case.
        if (rows.getVisibility() != View.VISIBLE)
            return out;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // A RecyclerView only binds rows that fit on screen. Each position is scrolled to and
            // laid out at a fixed 480×800 so its holder exists before its number is read.
            rows.scrollToPosition(i);
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 800);
            out.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtAppNo)).getText().toString());
        }
        return out;
    }

    /** The measurements a registry look-up does not bring. */
    private static void fillProjectDetails(View form) {
        // Enough for a project-details save: a 400 Wp module count of 5, one 2000 Wp inverter, a
        // 9:05 reading and a 300 V by 5 A string, so that string's power is 1500.
        type(form, R.id.edtMcapacityWP, "400");
        type(form, R.id.edtMnoModules, "5");
        form.findViewById(R.id.rdIndianMakeOk).performClick();
        type(form, R.id.edtInvPowCapWP, "2000");
        type(form, R.id.edtInvNoModule, "1");
        pickTime(form.findViewById(R.id.edtTime), 9, 5);
        form.findViewById(R.id.rdS1PolarityOk).performClick();
        type(form, R.id.edtS1Volts, "300");
        type(form, R.id.edtS1Amps, "5");
    }

    private static void pickTime(View field, int hour, int minute) {
        field.performClick();
        // The time field opens a TimePickerDialog, taken as the latest dialog. The time is set on
        // it directly and confirmed with its positive button.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Answers every question of a section as a user would: the first choice of each group, a value in each empty field. */
    private static void fill(View form) {
        // Two passes are made because invisible views are skipped. An answer given in the first
        // pass can reveal new fields, and the second pass fills those.
        for (int pass = 0; pass < 2; pass++)
            fill(form, pass);
        settle();
    }

    private static void fill(View v, int pass) {
        // Hidden branches are not entered at all, so questions inside them stay unanswered until
        // they become visible.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof RadioGroup) {
            RadioButton first = firstRadio((ViewGroup) v);
            // A group already answered is left as it is, which keeps answers a test set before
            // calling fill.
            if (first != null && ((RadioGroup) v).getCheckedRadioButtonId() == -1)
                first.performClick();
            return;
        }
        // Loose radio buttons take the first unanswered one among siblings. Once it is clicked,
        // its later siblings see it checked and are skipped.
        if (v instanceof RadioButton && !(v.getParent() instanceof RadioGroup) && !siblingChecked(v)) {
            v.performClick();
            return;
        }
        // Only enabled, empty EditTexts without click listeners get "8". Fields that open a picker
        // on click, such as the time field, are left alone, and text already typed is kept.
        if (v instanceof EditText && v.isEnabled() && !v.hasOnClickListeners() && ((EditText) v).getText().length() == 0) {
            ((EditText) v).setText("8");
            return;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                fill(((ViewGroup) v).getChildAt(i), pass);
    }

    /** Loose choices (outside a RadioGroup) side by side are one question. */
    private static boolean siblingChecked(View v) {
        // Any checked RadioButton directly under the same parent counts as the answer for all of
        // them.
        ViewGroup parent = (ViewGroup) v.getParent();
        for (int i = 0; i < parent.getChildCount(); i++)
            if (parent.getChildAt(i) instanceof RadioButton && ((RadioButton) parent.getChildAt(i)).isChecked())
                return true;
        return false;
    }

    private static RadioButton firstRadio(ViewGroup g) {
        // Depth-first search that returns the first visible RadioButton, looking into nested
        // layouts of the group. It returns null when none is visible.
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof RadioButton && c.getVisibility() == View.VISIBLE)
                return (RadioButton) c;
            if (c instanceof ViewGroup) {
                RadioButton r = firstRadio((ViewGroup) c);
                if (r != null)
                    return r;
            }
        }
        return null;
    }

    /** Ids of the checked choices. */
    private static java.util.Set<Integer> checked(View v, java.util.Set<Integer> out) {
        // Collects the id of every checked RadioButton in the tree, hidden or not. The same set is
        // filled through all the recursive calls and returned.
        if (v instanceof RadioButton && ((RadioButton) v).isChecked())
            out.add(v.getId());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                checked(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static boolean hasError(View v) {
        // True as soon as any EditText in the tree carries an error, which is how a refused save
        // with no alert is detected.
        if (v instanceof EditText && ((EditText) v).getError() != null)
            return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (hasError(((ViewGroup) v).getChildAt(i)))
                    return true;
        return false;
    }

    private static byte[] readAll(URL url) throws Exception {
        // Reads the whole response, and try-with-resources closes the stream even when the read
        // fails.
        try (java.io.InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }
}
