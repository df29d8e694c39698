/*
 * Exercises the proposal screens of a project through the UI. These cover pricing with capacity
 * and equipment lines, the financial step, the summary and report, dispatch, and proposal versions
 * from the quick links. They also cover the terms form and its document uploads. Tests submit a
 * bad value first, read the refusal, then continue with a valid one, and they check that opened
 * documents point at the backend's files path. openPricing and waitForPricing are the shared way
 * into the pricing screen; they wait until the project's capacity has loaded before anything is
 * typed.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.activity.OpenPdfActivity;
import com.gartelor.ahasolar.professional.CommercialTwoFragment;
import com.gartelor.ahasolar.professional.FinancialSummaryFragment;
import com.gartelor.ahasolar.professional.FragmentAddProduct;
import com.gartelor.ahasolar.professional.FragmentNewCommercial;
import com.gartelor.ahasolar.professional.InstallerProjectFragment;
import com.gartelor.ahasolar.professional.ProposalFragment;
import com.gartelor.ahasolar.professional.QuickLinksFragment;
import com.gartelor.ahasolar.professional.TechnoCommercialFragment;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import com.gartelor.ahasolar.professional.FragmentTermsAndConditionParent;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Commercial proposal: pricing, equipment lines, financial parameters, summary and
 * dispatch, techno-commercial report, proposal versions, terms form, T&C PDFs.
 */
public class ProposalTest extends UiTest {

    /**
     * Runs before each test, so permission requests raised by the file steps are already granted.
     */
    @Before
    public void grantPermissions() {
        grantAppPermissions();
    }

    /**
     * Walks one proposal from pricing to dispatch. A 200000 lump sum becomes a system cost of
     * 236000.00, which is 1.18 times the typed amount. The payable total after subsidy must lie
     * above zero and below that cost.
     */
    @Test
    public void proposalIsPricedFinancedReportedAndDispatched() throws Exception {
        ProfessionalHomePage home = installerHome("priya.proposal@example.com", "Priya Proposal");
        int projectId = createProject("Priya Rooftop", 40);
        View pricing = openPricing(home, projectId);
        // The loaded capacity is kept to check that the report recommends the same capacity.
        String capacity = text(pricing, R.id.etResidencialProjCapacity);

        // The toast is reset so the wait sees only the refusal raised by this click, not a toast
        // left from sign-in or loading.
        ShadowToast.reset();
        pricing.findViewById(R.id.llNext).performClick();
        waitUntil("the refused empty lump sum", () -> "Please enter the lump sum cost.".equals(ShadowToast.getTextOfLatestToast()));
        type(pricing, R.id.edtLumpSumCost, "200000");
        pricing.findViewById(R.id.llNext).performClick();
        waitUntil("commercial step 2", () -> shown(home, R.id.container) instanceof CommercialTwoFragment);

        View finance = shown(home, R.id.container).getView();
        // Debt defaults to 70. 150 lies outside 0 to 100 and is refused before 60 is accepted.
        waitUntil("the financial defaults", () -> "70".equals(text(finance, R.id.edDebt)));
        type(finance, R.id.edDebt, "150");
        finance.findViewById(R.id.rl_next).performClick();
        waitUntil("the refused debt", () -> "Please enter a valid debt (0 to 100).".equals(ShadowToast.getTextOfLatestToast()));
        type(finance, R.id.edDebt, "60");
        finance.findViewById(R.id.rl_next).performClick();
        waitUntil("the financial summary", () -> shown(home, R.id.container) instanceof FinancialSummaryFragment);

        View summary = shown(home, R.id.container).getView();
        waitUntil("the system cost", () -> "236000.00".equals(text(summary, R.id.edtPvCost)));
        double payable = Double.parseDouble(text(summary, R.id.etTotalCost));
        assertTrue("subsidy not taken off: " + payable, payable > 0 && payable < 236000);

        summary.findViewById(R.id.btn_save_view_report).performClick();
        waitUntil("the techno-commercial report", () -> shown(home, R.id.container) instanceof TechnoCommercialFragment);
        View report = shown(home, R.id.container).getView();
        // The report is ready once payback is filled. It must repeat the summary's cost and show a
        // payback above 1.
        waitUntil("the payback", () -> !text(report, R.id.edttxt_payback_display).isEmpty());
        assertEquals(capacity, text(report, R.id.edttxt_recommended_capacity_display));
        assertEquals("236000.00", text(report, R.id.edttxt_estimated_cost_display));
        assertTrue(Double.parseDouble(text(report, R.id.edttxt_payback_display)) > 1);

        // Back leaves the report for the previous screen, which holds the dispatch button.
        // Dispatch returns to the project screen with a toast naming the project.
        home.onBackPressed();
        settle();
        View back = shown(home, R.id.container).getView();
        back.findViewById(R.id.buttonDispatch).performClick();
        waitUntil("the dispatched proposal", () -> shown(home, R.id.container) instanceof InstallerProjectFragment);
        assertEquals("Proposal dispatched for Priya Rooftop.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reaches the proposal through quick links rather than the project's stages. Saving a priced
     * proposal lists version V1, whose download opens the PDF viewer on a backend file and whose
     * delete empties the list.
     */
    @Test
    public void quickLinkProposalListsOpensAndDeletesVersions() throws Exception {
        ProfessionalHomePage home = installerHome("vikram.versions@example.com", "Vikram Versions");
        int projectId = createProject("Vikram Terrace", 30);
        tapListRow(home.findViewById(R.id.recyclerProfHomeMenu), R.id.txtTitle, home.getString(R.string.quick_link));
        settle();
        assertTrue(shown(home, R.id.container) instanceof QuickLinksFragment);
        home.findViewById(R.id.llProposal).performClick();
        settle();
        RecyclerView projects = shown(home, R.id.container).getView().findViewById(R.id.recyclerProjects);
        waitUntil("the project list", () -> projects.getAdapter() != null && projects.getAdapter().getItemCount() > 0);
        settle();
        // Projects are listed by PRJ followed by the id, for example PRJ12 for project 12.
        tapListRow(projects, R.id.tvSrn, "PRJ" + projectId);
        settle();
        tapListRow(shown(home, R.id.container).getView().findViewById(R.id.recyclerProjectStages), R.id.txtInsName,
                home.getString(R.string.proposal));
        View pricing = waitForPricing(home);
        type(pricing, R.id.edtLumpSumCost, "150000");
        // On this path Next leads to the proposal list, while from a project stage it opens the
        // financial step.
        pricing.findViewById(R.id.llNext).performClick();
        waitUntil("the proposal list", () -> shown(home, R.id.container) instanceof ProposalFragment);
        RecyclerView versions = shown(home, R.id.container).getView().findViewById(R.id.recyclerProposals);
        waitUntil("version V1", () -> versions.getAdapter().getItemCount() == 1);
        settle();
        View row = tapListRow(versions, R.id.tvVersion, "V1");

        row.findViewById(R.id.ivDownload).performClick();
        // The download starts OpenPdfActivity with the file's backend URL in its url extra.
        waitUntil("the PDF viewer", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(home).getNextStartedActivity();
        assertEquals(OpenPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("url"), pdf.getStringExtra("url").startsWith(backend().baseUrl() + "files/"));

        row.findViewById(R.id.ivDelete).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the emptied list", () -> versions.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, shown(home, R.id.container).getView().findViewById(R.id.txtNoProposal).getVisibility());
    }

    /**
     * Fills the ten terms pickers and the text fields, and checks the refusals for an unset picker
     * and for a cable loss of 120. It then reloads the saved terms and uploads and opens a terms
     * PDF.
     */
    @Test
    public void projectTermsAreFilledInAndTermsDocumentsUploaded() throws Exception {
        ProfessionalHomePage home = installerHome("tara.terms@example.com", "Tara Terms");
        int projectId = createProject("Tara Warehouse", 60);
        Fragment stage = openStage(home, projectId, home.getString(R.string.terms_and_conditions));
        assertTrue(stage instanceof FragmentTermsAndConditionParent);
        View form = stage.getView();
        Spinner[] pickers = new Spinner[10];
        int[] ids = {R.id.spInstallationOfSolarPlant, R.id.spTransportCharges, R.id.spInsuranceCharges,
                R.id.spGovernmentFeesAndDeposit, R.id.spTaxesAndDuties, R.id.spUnforseenTaxes, R.id.spGeoTechnicalSurvey,
                R.id.spSoilTest, R.id.spStructuralAudit, R.id.spProjectStartDate};
        // The wait requires more than two options in the first picker before any picker is
        // submitted or selected.
        waitUntil("the terms pickers", () -> {
            Spinner first = form.findViewById(R.id.spInstallationOfSolarPlant);
            return first != null && first.getAdapter() != null && first.getAdapter().getCount() > 2;
        });
        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil("the refused terms", () -> "Please select the installation of the solar plant.".equals(ShadowToast.getTextOfLatestToast()));

        // Every picker gets position 1, which for the installation picker reads back as In
        // installer's scope.
        for (int i = 0; i < ids.length; i++) {
            pickers[i] = form.findViewById(ids[i]);
            pickers[i].setSelection(1);
        }
        settle();
        type(form, R.id.edtValidityOfOfferInWeeks, "4");
        type(form, R.id.edtProjectCompletionPeriodInWeeks, "12");
        type(form, R.id.edtModuleOutputWarrantyInYears, "25");
        type(form, R.id.edtJurisdiction, "Ahmedabad");
        // A cable loss of 120 is refused; 2 is then accepted.
        type(form, R.id.ediCableLossInPercent, "120");
        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil("the refused cable loss", () -> "Please enter a valid cable loss.".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.ediCableLossInPercent, "2");
        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil("the saved terms", () -> "Terms and conditions saved.".equals(ShadowToast.getTextOfLatestToast()));

        backHome(home);
        View saved = openStage(home, projectId, home.getString(R.string.terms_and_conditions)).getView();
        waitUntil("the saved terms again", () -> "Ahmedabad".equals(text(saved, R.id.edtJurisdiction)));
        assertEquals("In installer's scope", text(saved, R.id.tvInstallationOfSolarPlant));
        assertTrue(text(saved, R.id.edtModuleOutputWarrantyInYears).startsWith("25"));

        // The upload screen shows slots for terms documents. Ticking an empty slot only warns with
        // a toast.
        saved.findViewById(R.id.tvTearmsAndConditionUpload).performClick();
        settle();
        View documents = saved.findViewById(R.id.linear_upload1).getRootView();
        ShadowToast.reset();
        documents.findViewById(R.id.chkbx_1).performClick();
        waitUntil("the empty slot notice", () -> "Terms & condition not uploaded".equals(ShadowToast.getTextOfLatestToast()));

        // The file is written to external storage before the picker opens so the picker can list
        // it. The picker activity is then built, its position 0 is clicked, and its result code
        // and intent are handed back to the home screen.
        File pdf = new File(Environment.getExternalStorageDirectory(), "tara_terms.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 terms".getBytes(StandardCharsets.ISO_8859_1));
        documents.findViewById(R.id.linear_upload1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NormalFilePickActivity.class.getName(), pick.intent.getComponent().getClassName());
        NormalFilePickActivity picker = Robolectric.buildActivity(NormalFilePickActivity.class, pick.intent).setup().get();
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        files.performItemClick(null, 0, 0);
        shadowOf(home).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The uploaded file fills the default slot, which is ticked once the upload finishes.
        // Tapping its row opens it with ACTION_VIEW on a backend files URL ending in the file
        // name.
        CheckBox first = documents.findViewById(R.id.chkbx_default);
        waitUntil("the uploaded default document", first::isChecked);
        settle();
        documents.findViewById(R.id.ll_terms_0).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().contains(backend().baseUrl() + "files/") && view.getDataString().endsWith("tara_terms.pdf"));
    }

    /**
     * Changes the capacity to 5, then adds, edits and deletes one equipment line. It also saves
     * the lines as a template and applies that template to a second project.
     */
    @Test
    public void capacityEquipmentLinesAndTemplatesShapeThePrice() throws Exception {
        ProfessionalHomePage home = installerHome("esha.equipment@example.com", "Esha Equipment");
        int first = createProject("Esha Rooftop", 40), second = createProject("Esha Shed", 40);
        View pricing = openPricing(home, first);
        // An empty capacity is refused by a toast. 5 needs a confirmation and reloads as 5.00.
        type(pricing, R.id.etResidencialProjCapacity, "");
        pricing.findViewById(R.id.buttonUpdateCapacity).performClick();
        assertEquals(home.getString(R.string.error_please_enter_capacity), ShadowToast.getTextOfLatestToast());
        settle();
        type(pricing, R.id.etResidencialProjCapacity, "5");
        pricing.findViewById(R.id.buttonUpdateCapacity).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the new capacity", () -> "Capacity updated to 5.00 kW.".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("the reloaded capacity", () -> "5.00".equals(text(pricing, R.id.etResidencialProjCapacity)));

        pricing.findViewById(R.id.fabAddProduct).performClick();
        waitUntil("the equipment form", () -> shown(home, R.id.container) instanceof FragmentAddProduct);
        View line = shown(home, R.id.container).getView();
        Spinner category = line.findViewById(R.id.spCategory);
        // Five categories are expected. Position 4 leads to an item list of two entries, and
        // position 1 fills a price starting with 45.
        waitUntil("the equipment categories", () -> category.getAdapter() != null && category.getAdapter().getCount() == 5);
        line.findViewById(R.id.txtSave).performClick();
        assertEquals(home.getString(R.string.err_please_select_category), alertMessage());
        settle();
        category.setSelection(4);
        settle();
        Spinner item = line.findViewById(R.id.spItemCode);
        waitUntil("the item codes", () -> item.getAdapter() != null && item.getAdapter().getCount() == 2);
        item.setSelection(1);
        waitUntil("the item's price", () -> text(line, R.id.edPrice).startsWith("45"));
        // A quantity of 40 is saved here and later edited to 50, which shows as 50.00 inside its
        // category group.
        type(line, R.id.edQuantity, "40");
        line.findViewById(R.id.txtSave).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the pricing screen again", () -> shown(home, R.id.container) instanceof FragmentNewCommercial);
        View priced = waitForPricing(home);
        RecyclerView groups = priced.findViewById(R.id.recyclerProducts);
        waitUntil("the equipment line", () -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 1);
        // Lines are grouped by category: the outer list has one group row, and the line sits in
        // that group's inner recyclerProducts.
        View group = tapListRow(groups, R.id.txtCategoryTitle, "Cables and Balance of System");
        View edit = editLine(home, group);
        type(edit, R.id.edQuantity, "50");
        edit.findViewById(R.id.txtSave).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View edited = waitForPricing(home);
        done();
        View saved = tapListRow(edited.findViewById(R.id.recyclerProducts), R.id.txtCategoryTitle, "Cables and Balance of System");
        assertEquals("50.00", text(itemAt(saved.findViewById(R.id.recyclerProducts), 0), R.id.txtPQty));

        ((CheckBox) edited.findViewById(R.id.checkBoxDoYouWantToSave)).setChecked(true);
        // With checkBoxDoYouWantToSave ticked, the save button stores the current lines as a
        // template under the typed name.
        type(edited, R.id.editText_temp_name, "Standard 5 kW");
        edited.findViewById(R.id.button_save_default_temp).performClick();
        waitUntil("the saved template", () -> "Template Standard 5 kW saved.".equals(ShadowToast.getTextOfLatestToast()));
        done(); // the save reloads the pricing and its templates under a loading dialog that back can't pass
        RecyclerView kept = waitForPricing(home).findViewById(R.id.recyclerProducts);
        // Deleting the only line through its edit form and confirming leaves the group list empty.
        editLine(home, tapListRow(kept, R.id.txtCategoryTitle, "Cables and Balance of System")).findViewById(R.id.txtDelete).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView left = waitForPricing(home).findViewById(R.id.recyclerProducts);
        done();
        waitUntil("the deleted line", () -> left.getAdapter() != null && left.getAdapter().getItemCount() == 0);

        backHome(home);
        // The second project offers the template picker. After a confirmation, the saved template
        // is listed under the Residential header, and applying it copies its one equipment group
        // and sets tvDefaultTemplate.
        View other = openPricing(home, second);
        assertEquals(View.VISIBLE, other.findViewById(R.id.rl_tepmlate_spinner).getVisibility());
        other.findViewById(R.id.rl_tepmlate_spinner).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        android.app.Dialog templates = ShadowDialog.getLatestDialog();
        RecyclerView headers = templates.findViewById(R.id.rvTempleteHeader);
        View residential = tapListRow(headers, R.id.tvTempleteHeader, "Residential");
        tapListRow(residential.findViewById(R.id.rvTempleteName), R.id.tvTempleteName, "Standard 5 kW");
        waitUntil("the applied template", () -> "Template Standard 5 kW applied.".equals(ShadowToast.getTextOfLatestToast()));
        View applied = waitForPricing(home);
        RecyclerView copied = applied.findViewById(R.id.recyclerProducts);
        waitUntil("the template's equipment", () -> copied.getAdapter() != null && copied.getAdapter().getItemCount() == 1
                && "Standard 5 kW".equals(text(applied, R.id.tvDefaultTemplate)));
    }

    // ---- steps ----

    /** Taps the edit icon of the group's first line and waits for the form to show that line's item. */
    private static View editLine(ProfessionalHomePage home, View group) {
        itemAt(group.findViewById(R.id.recyclerProducts), 0).findViewById(R.id.imgEdit).performClick();
        waitUntil("the edit form", () -> shown(home, R.id.container) instanceof FragmentAddProduct);
        View form = shown(home, R.id.container).getView();
        Spinner item = form.findViewById(R.id.spItemCode);
        // Position 1 is where the line's item was chosen when it was added, so reaching it means
        // the form has loaded the saved line.
        waitUntil("the line's item code", () -> item.getSelectedItemPosition() == 1);
        done();
        return form;
    }

    /**
     * Opens the project's proposal stage, which must be the pricing fragment, and waits for its
     * details.
     */
    private static View openPricing(ProfessionalHomePage home, int projectId) {
        Fragment stage = openStage(home, projectId, home.getString(R.string.proposal));
        assertTrue(stage instanceof FragmentNewCommercial);
        return waitForPricing(home);
    }

    /**
     * Waits for the pricing fragment and then for a non-empty capacity, which marks the commercial
     * details as loaded. It returns the view shown at that moment, so callers use a fresh view
     * after every save or template change.
     */
    private static View waitForPricing(ProfessionalHomePage home) {
        waitUntil("the pricing screen", () -> shown(home, R.id.container) instanceof FragmentNewCommercial);
        View pricing = shown(home, R.id.container).getView();
        waitUntil("the commercial details", () -> !text(pricing, R.id.etResidencialProjCapacity).isEmpty());
        settle();
        return pricing;
    }

    /**
     * Reads a TextView's text. It throws if the id is not found in root or the view is not a
     * TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
