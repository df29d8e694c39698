/*
 * Robolectric tests that drive the apply-online screens as a user would, against the test backend
 * reached through backend(). They check both what the screens show and what the backend stored.
 * Each test signs in through a fresh Splash start and sets up projects and applications with
 * apiCall or the app's own screens. It then taps, types and waits with waitUntil and settle until
 * the expected fragment fills the container. The helpers at the end find home tiles, the
 * applications list and the legacy project picker, fill the legacy form with a camera photo and
 * picked PDFs, and look up a stored application by its encoded id.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.applyonline.ApplyOnlineStepOneFragment;
import com.gartelor.ahasolar.applyonline.ApplyOnlineStepThreeFragment;
import com.gartelor.ahasolar.applyonline.ApplyOnlineStepTwoFragment;
import com.gartelor.ahasolar.applyonline.ApplyOnlineStepTwoFragment2;
import com.gartelor.ahasolar.applyonline.ApplyOnlineThreeFragment;
import com.gartelor.ahasolar.backend.ApplyEndpoints;
import com.gartelor.ahasolar.backend.Store;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.database.DataBaseHelper;
import com.gartelor.ahasolar.dialogs.ApplicationFaqDialog;
import com.gartelor.ahasolar.fragments.AddressEditFragment;
import com.gartelor.ahasolar.fragments.ApplicationDetailFragment;
import com.gartelor.ahasolar.fragments.ApplyByProjectFragment;
import com.gartelor.ahasolar.fragments.MyApplicationsFragment;
import com.gartelor.ahasolar.fragments.MyProjectsFragment;
import com.gartelor.ahasolar.fragments.StartEstimationHomeFragment;
import com.gartelor.ahasolar.model.ApplyOnlineVO;
import com.gartelor.ahasolar.professional.OtpFragment;
import com.gartelor.ahasolar.professional.ServicesMenuFragment;
import com.gartelor.ahasolar.professional.TrackApplicationFragment;
import droidninja.filepicker.FilePickerActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Apply online: legacy form (FAQ, draft, camera photo, upload), per-project form and submit, Surya Gujarat from
 * the map, my applications, fee, OTP, detail and edit, tracking, services menu
 * (the installer tile is run in InstallerHomeTest).
 */
public class ApplyOnlineTest extends UiTest {

    @Before
    public void grantPermissions() {
        grantAppPermissions();
    }

    @Test
    public void customerFillsAndSubmitsApplicationForProject() throws Exception {
        // The installer's email and the customer's mobile are the values the form later shows
        // prefilled.
        Store.User sun = backend().createInstaller("sun.apply@example.com", "panels22", "Sun Apply Solar", "9123409001");
        HomePage home = signIn("meena.apply@example.com", "Meena Joshi", "9123409002");
        String projectId = customerEstimate("Terrace Plant");
        // Sends the project to the installer through sendQuery. This link is what puts the
        // installer's email into the form checked below.
        apiCall(appToken(), "sendQuery", "proj_id", projectId, "installer_id", String.valueOf(sun.id));
        // The KYC upload supplies the documents the stored application is finally checked to hold;
        // this form attaches none of them itself.
        uploadKyc(projectId);

        openFromDrawer(home, home.getString(R.string.drwr_my_projects));
        ListView projects = listShown(home, MyProjectsFragment.class, R.id.listmyProjects, 1);
        listItem(projects, 0).findViewById(R.id.btnApplyOnline).performClick();
        // The wait also requires a non-empty installer email, so the project's data has reached
        // the form before it is read.
        waitUntil("the application form", () -> shown(home, R.id.container) instanceof ApplyOnlineStepTwoFragment2
                && ((TextView) inShown(home, R.id.edt_install_email)).length() > 0);
        View form = shown(home, R.id.container).getView();
        assertEquals("sun.apply@example.com", text(form, R.id.edt_install_email));
        assertEquals("9123409002", text(form, R.id.edt_con_mobile));

        // Next is tapped with fields still missing to check the order of validation: the discom is
        // asked for first, then the consumer number as a field error.
        form.findViewById(R.id.ll_next_apply_online_two).performClick();
        assertEquals("Please select discom", ShadowToast.getTextOfLatestToast());
        choose(form, R.id.spinner_select_discom_division_apply, "UGVCL");
        form.findViewById(R.id.ll_next_apply_online_two).performClick();
        assertEquals("Enter consumer no", ((EditText) form.findViewById(R.id.edt_consumer_no)).getError().toString());
        type(form, R.id.edt_consumer_no, "99999999999");
        // Consumer 99999999999 is unknown to the backend, so the look-up ends in a dialog naming
        // the number and the discom. After it is dismissed, the known number 11223344556 fills
        // name, surname and sanctioned load.
        form.findViewById(R.id.btnSearchDetails).performClick();
        waitUntil("the refused look-up", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textDialogDescription) != null);
        assertEquals("No consumer 99999999999 found with UGVCL.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textDialogDescription));
        ShadowDialog.getLatestDialog().dismiss();

        type(form, R.id.edt_consumer_no, "11223344556");
        form.findViewById(R.id.btnSearchDetails).performClick();
        waitUntil("the consumer's data", () -> text(form, R.id.edt_consumer_name).equals("Ramesh"));
        assertEquals("Patel", text(form, R.id.edt_consumer_lastname));
        assertEquals("5", text(form, R.id.edt_sanction));

        form.findViewById(R.id.radioButtonGeneral).performClick();
        ((Spinner) form.findViewById(R.id.dropdown_prifix_apply)).setSelection(1);
        // settle lets the prefix spinner's selection listener run before the district is chosen.
        settle();
        choose(form, R.id.spDistrict, "Ahmedabad");
        type(form, R.id.edt_pv_capacity, "2000");
        type(form, R.id.edtTaluka, "Daskroi");
        type(form, R.id.edt_text_city, "Ahmedabad");
        type(form, R.id.tv_select_state_apply, "Gujarat");
        type(form, R.id.edt_pincodee, "380015");
        type(form, R.id.edt_id_proof, "234567890123");
        type(form, R.id.edt_house_tax, "HT-4411");
        ((android.widget.CheckBox) form.findViewById(R.id.check_communicatio_address)).setChecked(true);
        form.findViewById(R.id.radioSinglePhase).performClick();
        form.findViewById(R.id.radioNetMeterDiscom).performClick();
        form.findViewById(R.id.radioPremisesOwned).performClick();
        ((android.widget.CheckBox) form.findViewById(R.id.check_i_declare_bill)).setChecked(true);
        settle();
        // A capacity of 2000 is refused by the bound of more than 0 and at most 1000 kW. The retry
        // with 3 passes and moves on to step three.
        form.findViewById(R.id.ll_next_apply_online_two).performClick();
        awaitToast("The PV capacity must be more than 0 and at most 1000 kW.");
        type(form, R.id.edt_pv_capacity, "3");
        form.findViewById(R.id.ll_next_apply_online_two).performClick();
        waitUntil("step three", () -> shown(home, R.id.container) instanceof ApplyOnlineStepThreeFragment);
        View three = shown(home, R.id.container).getView();
        assertEquals("1180.00", text(three, R.id.edt_total_fee));

        // The first Next without the terms box only raises a toast, and settle lets it appear.
        three.findViewById(R.id.ll_next_apply_onlinthree).performClick();
        settle();
        assertEquals("check Terms and conditions", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) three.findViewById(R.id.check_terms_conditions)).setChecked(true);
        type(three, R.id.edtt_account_no, "001122334455");
        type(three, R.id.edtAcHolderName, "Ramesh Patel");
        type(three, R.id.edtBankName, "State Bank of India");
        type(three, R.id.edtBankIfsc, "SBIN0001234");
        three.findViewById(R.id.ll_next_apply_onlinthree).performClick();
        // The notice quotes the application number the backend assigned, so the stored application
        // is found by project id before the text is compared.
        waitUntil("the submitted notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textDialogDescription) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        ApplyEndpoints.Application app = backend().applications().applications.stream()
                .filter(a -> a.projectId == Integer.parseInt(projectId)).findFirst().get();
        assertEquals("Application " + app.applicationNo + " submitted. An OTP has been sent to 9123409002 to verify it.",
                ((TextView) notice.findViewById(R.id.textDialogDescription)).getText().toString());
        // OK on the notice leads back to the project list.
        notice.findViewById(R.id.textViewOk).performClick();
        waitUntil("the project list again", () -> shown(home, R.id.container) instanceof MyProjectsFragment);

        // The stored application must be submitted and hold the typed consumer number, the
        // installer linked through sendQuery, the typed IFSC and the KYC documents.
        assertTrue(app.submitted);
        assertEquals(Integer.parseInt(projectId), app.projectId);
        assertEquals("11223344556", app.get("consumer_no"));
        assertEquals(String.valueOf(sun.id), app.get("installer_id"));
        assertEquals("SBIN0001234", app.get("ifsc_code"));
        assertTrue(app.docs.keySet().containsAll(Arrays.asList("profile_image", "attach_recent_bill",
                "attach_latest_receipt", "attach_photo_scan_of_aadhar")));
    }

    @Test
    public void customerVerifiesOtpPaysFeeAndSeesDetail() throws Exception {
        HomePage home = signIn("kiran.fee@example.com", "Kiran Shah", "9123409012");
        String projectId = customerEstimate("Bungalow Roof");
        // submitApplication returns the encoded id of the application it makes. The second
        // application is sent straight through APPLY_ONLINE for another project, so the list shows
        // two rows.
        String encoded = submitApplication(projectId, "22334455667", "102", "9123409012");
        apiCall(appToken(), "APPLY_ONLINE", "project_id", customerEstimate("Shop Roof"), "consumer_no", "22334455000",
                "name_of_consumer_applicant", "Kiran", "third_name", "Shah", "consumer_mobile", "9123409012",
                "pv_capacity", "8", "bank_ac_no", "5566", "ifsc_code", "HDFC0000001", "category", "3001");

        openFromDrawer(home, home.getString(R.string.title_my_apps));
        RecyclerView list = applications(home, 2);
        assertEquals("SG/2026/", text(itemAt(list, 1), R.id.tvApplicationNo).substring(0, 8));
        assertEquals(View.VISIBLE, itemAt(list, 0).findViewById(R.id.llPaymentStatus).getVisibility());

        // Status entry 2 of the filter dialog leaves a single row, the one with
        // submitApplication's consumer number.
        home.findViewById(R.id.fabFilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        Spinner status = filter.findViewById(R.id.spinnerApplicationStatus);
        status.setSelection(2);
        settle();
        filter.findViewById(R.id.btnSubmit).performClick();
        RecyclerView submitted = applications(home, 1);
        waitUntil("the filtered list", () -> submitted.getAdapter().getItemCount() == 1);
        assertEquals("22334455667", text(itemAt(submitted, 0), R.id.txtConsumerNo));

        // Before the OTP is verified, the payment link opens the OTP screen. Only after
        // verification does the same link reach the payment gateway below.
        itemAt(submitted, 0).findViewById(R.id.txtPayment).performClick();
        waitUntil("the OTP screen", () -> shown(home, R.id.container) instanceof OtpFragment);
        View otpView = shown(home, R.id.container).getView();
        String otp = backend().lastOtp("9123409012");
        // The wrong code is picked to differ from the one the backend sent: 11111 when that code
        // is 00000, otherwise 00000. So this first try always fails with the toast.
        type(otpView, R.id.edt_otp, otp.equals("00000") ? "11111" : "00000");
        otpView.findViewById(R.id.btnSubmit).performClick();
        awaitToast("Invalid OTP.");
        type(otpView, R.id.edt_otp, otp);
        otpView.findViewById(R.id.btnSubmit).performClick();
        // The correct code returns to the home screen and marks the application verified in the
        // backend.
        waitUntil("the home screen", () -> shown(home, R.id.container) instanceof StartEstimationHomeFragment);
        assertTrue(app(encoded).otpVerified);

        // The list is opened again because the OTP step left it. Unfiltered, the application made
        // by submitApplication is row 1, whose payment and detail are used from here on.
        openFromDrawer(home, home.getString(R.string.title_my_apps));
        RecyclerView again = applications(home, 2);
        View row = itemAt(again, 1);
        // payAtGateway answers the gateway screen with a cancel or a success. A cancel leaves the
        // application unpaid with a failure toast; a success marks it paid.
        row.findViewById(R.id.txtPayment).performClick();
        assertEquals(android.app.Activity.RESULT_CANCELED, payAtGateway(home, false));
        assertEquals("Payment Failed | Cancelled.", ShadowToast.getTextOfLatestToast());
        assertFalse(backend().applications().paid(app(encoded)));

        row.findViewById(R.id.txtPayment).performClick();
        assertEquals(android.app.Activity.RESULT_OK, payAtGateway(home, true));
        assertTrue(backend().applications().paid(app(encoded)));

        // The wait also checks the consumer number, so the detail's reply has filled the screen
        // before its fields are read.
        row.performClick();
        waitUntil("the application detail", () -> shown(home, R.id.container) instanceof ApplicationDetailFragment
                && ((TextView) shown(home, R.id.container).getView().findViewById(R.id.txtConsumerNo)).getText().toString().equals("22334455667"));
        View detail = shown(home, R.id.container).getView();
        assertEquals("22334455667", text(detail, R.id.txtConsumerNo));
        assertEquals("MGVCL", text(detail, R.id.txtDiscomName));
        assertEquals(home.getString(R.string.paid), text(detail, R.id.txtPaymentStatus));
        assertEquals("Fee Paid", text(detail, R.id.txtApplicationStatus));
        // Once paid, the detail no longer offers the payment link.
        assertEquals(View.GONE, detail.findViewById(R.id.txtPayment).getVisibility());
    }

    @Test
    public void draftApplicationOpensForEditingFromItsDetail() throws Exception {
        HomePage home = signIn("rohan.edit@example.com", "Rohan Mehta", "9123409052");
        // The application is only sent to APPLY_ONLINE, never submitted, so its detail shows Draft
        // and not paid and offers Edit.
        apiCall(appToken(), "APPLY_ONLINE", "project_id", customerEstimate("Edit Roof"), "discom", "102", "consumer_no", "22334455667",
                "name_of_consumer_applicant", "Sunita", "third_name", "Shah", "consumer_mobile", "9123409052",
                "pv_capacity", "4", "bank_ac_no", "778899", "ifsc_code", "ICIC0000042", "category", "3001", "city", "Vadodara");
        openFromDrawer(home, home.getString(R.string.title_my_apps));
        itemAt(applications(home, 1), 0).performClick();
        waitUntil("the application detail", () -> shown(home, R.id.container) instanceof ApplicationDetailFragment
                && ((TextView) shown(home, R.id.container).getView().findViewById(R.id.txtConsumerNo)).getText().toString().equals("22334455667"));
        View detail = shown(home, R.id.container).getView();
        assertEquals("Draft", text(detail, R.id.txtApplicationStatus));
        assertEquals(home.getString(R.string.not_paid), text(detail, R.id.txtPaymentStatus));
        detail.findViewById(R.id.txtEdit).performClick();
        // The discom spinner getting its adapter marks the end of the form's loading. After it,
        // the saved consumer number, capacity, name and city must already be in their fields.
        waitUntil("the form in edit mode", () -> shown(home, R.id.container) instanceof ApplyOnlineStepTwoFragment2
                && ((Spinner) inShown(home, R.id.spinner_select_discom_division_apply)).getAdapter() != null);
        View form = shown(home, R.id.container).getView();
        assertEquals("22334455667", text(form, R.id.edt_consumer_no));
        assertEquals("4", text(form, R.id.edt_pv_capacity));
        assertEquals("Sunita", text(form, R.id.edt_consumer_name));
        assertEquals("Vadodara", text(form, R.id.edt_text_city));
    }

    @Test
    public void applicationDetailLeftBeforeItsReplyIgnoresEditAndDoesNotCrash() throws Exception {
        HomePage home = signIn("vijay.early@example.com", "Vijay Rana", "9123409082");
        apiCall(appToken(), "APPLY_ONLINE", "project_id", customerEstimate("Early Roof"), "discom", "102", "consumer_no", "22334455669",
                "name_of_consumer_applicant", "Vijay", "third_name", "Rana", "consumer_mobile", "9123409082",
                "pv_capacity", "4", "bank_ac_no", "778899", "ifsc_code", "ICIC0000042", "category", "3001");
        openFromDrawer(home, home.getString(R.string.title_my_apps));
        RecyclerView list = applications(home, 1);
        Dialog loading;
        // Holding the store's monitor keeps the backend from answering the detail until this block
        // ends. The block ends only after the detail has lost its context.
        synchronized (backend().store()) { // a slow server: the detail's reply waits until the user has left
            itemAt(list, 0).performClick();
            waitUntil("the application detail", () -> shown(home, R.id.container) instanceof ApplicationDetailFragment);
            Fragment detail = shown(home, R.id.container);
            loading = ShadowDialog.getLatestDialog();
            // Edit tapped before the reply has arrived must leave the detail in place.
            inShown(home, R.id.txtEdit).performClick();
            settle();
            assertTrue(shown(home, R.id.container) instanceof ApplicationDetailFragment);
            home.onBackPressed();
            waitUntil("the detail closed", () -> detail.getContext() == null);
        }
        // Once the monitor is released, the reply arrives for a detail that has already gone. Its
        // loading dialog must still close, and the applications list stays shown.
        waitUntil("the detail's reply", () -> !loading.isShowing());
        settle();
        assertTrue(shown(home, R.id.container) instanceof MyApplicationsFragment);
    }

    @Test
    public void editedDraftKeepsItsPhaseAndIsSubmittedWithOfflinePayment() throws Exception {
        HomePage home = signIn("tara.phase@example.com", "Tara Vyas", "9123409072");
        String projectId = customerEstimate("Phase Roof");
        uploadKyc(projectId);
        // The draft is saved with a full address and transmission_line 3. After editing and
        // submitting, the stored value shows whether the form carried the saved phase through
        // unchanged.
        apiCall(appToken(), "APPLY_ONLINE", "project_id", projectId, "discom", "102", "consumer_no", "22334455668",
                "customer_name_prefixed", "Mrs.", "name_of_consumer_applicant", "Tara", "third_name", "Vyas", "consumer_mobile", "9123409072",
                "installer_email", "sun.phase@example.com", "installer_mobile", "9123409071", "pv_capacity", "4",
                "sanction_load_contract_demand", "5", "bank_ac_no", "778899", "ifsc_code", "ICIC0000042", "category", "3001",
                "address1", "9 Lake Road", "address2", "Daskroi", "district", "Ahmedabad", "city", "Vadodara", "state", "Gujarat",
                "pincode", "390001", "aadhar_no_or_pan_card_no", "234567890123", "house_tax_holding_no", "HT-1", "capexmode", "1",
                "net_meter", "1", "owned_rented", "0", "comunication_address_as_above", "1", "transmission_line", "3");
        openFromDrawer(home, home.getString(R.string.title_my_apps));
        itemAt(applications(home, 1), 0).performClick();
        waitUntil("the application detail", () -> shown(home, R.id.container) instanceof ApplicationDetailFragment
                && ((TextView) inShown(home, R.id.txtConsumerNo)).getText().toString().equals("22334455668"));
        inShown(home, R.id.txtEdit).performClick();
        waitUntil("the form in edit mode", () -> shown(home, R.id.container) instanceof ApplyOnlineStepTwoFragment2
                && ((Spinner) inShown(home, R.id.spinner_select_discom_division_apply)).getAdapter() != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the form selects the saved discom and prefix half a second later
        View form = shown(home, R.id.container).getView();
        form.findViewById(R.id.radioButtonGeneral).performClick();
        form.findViewById(R.id.ll_next_apply_online_two).performClick();
        waitUntil("step three", () -> shown(home, R.id.container) instanceof ApplyOnlineStepThreeFragment);

        View three = shown(home, R.id.container).getView();
        // Offline payment is chosen. Only the holder and bank names are typed; the rest of step
        // three is left as the draft filled it.
        three.findViewById(R.id.rdbOffOnline).performClick();
        ((android.widget.CheckBox) three.findViewById(R.id.check_terms_conditions)).setChecked(true);
        type(three, R.id.edtAcHolderName, "Tara Vyas");
        type(three, R.id.edtBankName, "ICICI Bank");
        three.findViewById(R.id.ll_next_apply_onlinthree).performClick();
        waitUntil("the submitted notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textDialogDescription) != null);
        ApplyEndpoints.Application app = backend().applications().applications.stream()
                .filter(a -> a.projectId == Integer.parseInt(projectId)).findFirst().get();
        assertEquals("Application " + app.applicationNo + " submitted. An OTP has been sent to 9123409072 to verify it.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textDialogDescription));
        assertTrue(app.submitted);
        // The phase saved in the draft must reach the submitted application unchanged.
        assertEquals("3", app.get("transmission_line"));
    }

    @Test
    public void servicesMenuTracksApplicationByNumber() throws Exception {
        HomePage home = signIn("farhan.track@example.com", "Farhan Ali", "9123409022");
        // The tracking search uses the number the backend assigned to this application.
        String encoded = submitApplication(customerEstimate("Rooftop Track"), "33445566778", "104", "9123409022");
        String number = app(encoded).applicationNo;

        RecyclerView tiles = home.findViewById(R.id.recyclerHomeMenu);
        tileWith(tiles, home.getString(R.string.surya_gujrat)).performClick();
        waitUntil("the services menu", () -> shown(home, R.id.container) instanceof ServicesMenuFragment);
        home.findViewById(R.id.llTrackApplication).performClick();
        waitUntil("the tracking screen", () -> shown(home, R.id.container) instanceof TrackApplicationFragment
                && ((TextView) inShown(home, R.id.tvError)).length() > 0);
        View track = shown(home, R.id.container).getView();
        // All three search fields must match one application. With the right numbers but mobile
        // 9000000000 the search is refused, shown both in the error text and as a toast.
        type(track, R.id.edtApplicationNo, number);
        type(track, R.id.edConsumerNo, "33445566778");
        type(track, R.id.edMobileNo, "9000000000");
        track.findViewById(R.id.btnSearch).performClick();
        String refused = "No application matches this application number, consumer number and mobile number.";
        waitUntil("the refusal", () -> refused.equals(text(track, R.id.tvError)));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        // With the applicant's mobile the search opens the status screen. It lists six stages
        // starting with submission, and the application number appears among its details.
        type(track, R.id.edMobileNo, "9123409022");
        track.findViewById(R.id.btnSearch).performClick();
        waitUntil("the status screen", () -> shown(home, R.id.container)
                instanceof com.gartelor.ahasolar.professional.ApplicationDetailFragment);
        settle();
        View status = shown(home, R.id.container).getView();
        assertEquals("Hiral Desai", text(status, R.id.tvProjectName));
        RecyclerView stages = status.findViewById(R.id.recycleAppStatus), details = status.findViewById(R.id.recyclerViewAppDetail);
        assertEquals(6, stages.getAdapter().getItemCount());
        assertTrue(visibleTexts(itemAt(stages, 0)).contains("Application submitted"));
        assertTrue(visibleTexts(itemAt(details, 0)).contains(number));
    }

    @Test
    public void legacyApplicationShowsFaqTwiceKeepsDraftAndUploadsWithCameraPhoto() throws Exception {
        Store.User ravi = backend().createInstaller("ravi.legacy@example.com", "panels22", "Ravi Legacy Solar", "9123409031");
        HomePage home = signIn("asha.legacy@example.com", "Asha Rao", "9123409032");
        // Extra key and value pairs give the estimate a full address.
        String projectId = customerEstimate("Legacy Roof", "address", "14 Law Garden", "city", "Ahmedabad", "state", "Gujarat",
                "pincode", "380006", "country", "India");
        apiCall(appToken(), "sendQuery", "proj_id", projectId, "installer_id", String.valueOf(ravi.id));

        // The apply tile is opened three times. The FAQ dialog must appear on the first two visits
        // and not on the third, and every visit ends by waiting for the project picker.
        for (int visit = 1; visit <= 3; visit++) {
            if (visit > 1)
                openFromDrawer(home, "WOW! Let's Get Started!");
            waitUntil("the home tiles", () -> shown(home, R.id.container) instanceof StartEstimationHomeFragment);
            home.findViewById(R.id.ll_applyOnline).performClick();
            settle();
            Fragment faq = home.getSupportFragmentManager().findFragmentByTag("faq");
            assertEquals("visit " + visit, visit < 3, faq instanceof ApplicationFaqDialog);
            if (faq != null) {
                faq.getView().findViewById(R.id.btn_application_faq_ok).performClick();
                settle();
            }
            projectPicker(home);
        }
        RecyclerView picker = projectPicker(home);
        assertTrue(visibleTexts(itemAt(picker, 0)).contains("Legacy Roof"));
        itemAt(picker, 0).findViewById(R.id.linear_myproj).performClick();
        waitUntil("step one", () -> shown(home, R.id.container) instanceof ApplyOnlineStepOneFragment
                && ((Spinner) shown(home, R.id.container).getView().findViewById(R.id.dropdown_select_installer)).getAdapter() != null);
        View one = shown(home, R.id.container).getView();
        // Next checks the installer first and the disclaimer second, each with its own toast.
        one.findViewById(R.id.btn_apply_online_next_one).performClick();
        assertEquals("Please select installer", ShadowToast.getTextOfLatestToast());
        choose(one, R.id.dropdown_select_installer, "Ravi Legacy Solar");
        one.findViewById(R.id.btn_apply_online_next_one).performClick();
        assertEquals("Please check the Disclaimar", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) one.findViewById(R.id.check_disclaim)).setChecked(true);
        one.findViewById(R.id.btn_apply_online_next_one).performClick();
        waitUntil("step two", () -> shown(home, R.id.container) instanceof ApplyOnlineStepTwoFragment);

        // Passing step one stores a local draft with the chosen installer and the disclaimer as
        // "1". Backing out twice and picking the project again must show both restored.
        ApplyOnlineVO draft = new DataBaseHelper(home).getApplicationDetail(projectId);
        assertEquals(ravi.id, draft.getInstaller_id());
        assertEquals("1", draft.isCheck_disclaim());
        home.getSupportFragmentManager().popBackStack();
        home.getSupportFragmentManager().popBackStack();
        itemAt(projectPicker(home), 0).findViewById(R.id.linear_myproj).performClick();
        waitUntil("step one again", () -> shown(home, R.id.container) instanceof ApplyOnlineStepOneFragment
                && ((Spinner) shown(home, R.id.container).getView().findViewById(R.id.dropdown_select_installer)).getAdapter() != null);
        View again = shown(home, R.id.container).getView();
        assertEquals("Ravi Legacy Solar", text(again, R.id.tv_installer_name));
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.check_disclaim)).isChecked());

        again.findViewById(R.id.btn_apply_online_next_one).performClick();
        // Step two has finished loading once the latest dialog is a LoadingDialog that has closed.
        waitUntil("step two's lists", () -> shown(home, R.id.container) instanceof ApplyOnlineStepTwoFragment
                && ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the form selects the project's category half a second later
        View two = shown(home, R.id.container).getView();
        assertEquals("Residential", text(two, R.id.tv_select_category_apply));
        assertEquals("asha.legacy@example.com", text(two, R.id.edt_email_apply));
        choose(two, R.id.dropdown_prifix_apply, "Mrs");
        // Next without a profile photo is refused first. sendForm then attaches the photo and
        // documents, fills the rest and sends it.
        two.findViewById(R.id.ll_next_apply_online_two).performClick();
        assertEquals("Please Upload profile image", ShadowToast.getTextOfLatestToast());
        sendForm(home, two, "44556677889");
        // After sending, the app returns home. The stored application holds the typed consumer
        // number, the draft's installer and the IFSC sendForm typed, and the local draft is gone.
        waitUntil("the home screen", () -> shown(home, R.id.container) instanceof StartEstimationHomeFragment);
        ApplyEndpoints.Application app = backend().applications().applications.stream()
                .filter(a -> a.projectId == Integer.parseInt(projectId)).findFirst().get();
        assertEquals("44556677889", app.get("consumer_no"));
        assertEquals(String.valueOf(ravi.id), app.get("installer_id"));
        assertEquals("BARB0ALKAPU", app.get("ifsc_code"));
        assertTrue(app.docs.keySet().containsAll(Arrays.asList("profile_image", "attach_recent_bill",
                "attach_photo_scan_of_aadhar")));
        assertNull(new DataBaseHelper(home).getApplicationDetail(projectId));

        // Picking the same project again is refused, because it already has an application.
        home.findViewById(R.id.ll_applyOnline).performClick();
        itemAt(projectPicker(home), 0).findViewById(R.id.linear_myproj).performClick();
        settle();
        assertEquals("You have already created application for this project", alertMessage());
    }

    @Test
    public void offlineStepOneAsksForAnInstallerInsteadOfCrashing() throws Exception {
        Store.User ravi = backend().createInstaller("ravi.offline@example.com", "panels22", "Ravi Offline Solar", "9123409061");
        HomePage home = signIn("usha.offline@example.com", "Usha Rao", "9123409062");
        String projectId = customerEstimate("Offline Roof");
        apiCall(appToken(), "sendQuery", "proj_id", projectId, "installer_id", String.valueOf(ravi.id));
        waitUntil("the home tiles", () -> shown(home, R.id.container) instanceof StartEstimationHomeFragment);
        home.findViewById(R.id.ll_applyOnline).performClick();
        settle();
        home.getSupportFragmentManager().findFragmentByTag("faq").getView().findViewById(R.id.btn_application_faq_ok).performClick();
        settle();
        RecyclerView picker = projectPicker(home);
        // The picker is loaded online, then the connection is dropped before step one opens. With
        // the disclaimer ticked and no installer chosen, Next must answer with the installer
        // toast.
        setOnline(false);
        itemAt(picker, 0).findViewById(R.id.linear_myproj).performClick();
        settle();
        View one = shown(home, R.id.container).getView();
        assertTrue(shown(home, R.id.container) instanceof ApplyOnlineStepOneFragment);
        ((android.widget.CheckBox) one.findViewById(R.id.check_disclaim)).setChecked(true);
        one.findViewById(R.id.btn_apply_online_next_one).performClick();
        assertEquals("Please select installer", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = EstimateTest.KnownPlaces.class)
    public void suryaGujaratApplicationFromMapPicksInstallerAndReturnsToProjects() {
        // The GPS provider is enabled so the map screen can run; the searched place comes from the
        // shadow this test is configured with.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The installer exists only to be found by the search below. Nothing links it yet, so the
        // form's installer email starts empty.
        backend().createInstaller("deepa.surya@example.com", "panels22", "Deepa Surya Power", "9123409041");
        HomePage home = signIn("nikhil.surya@example.com", "Nikhil Jain", "9123409042");
        tileWith(home.findViewById(R.id.recyclerHomeMenu), home.getString(R.string.surya_gujrat)).performClick();
        waitUntil("the services menu", () -> shown(home, R.id.container) instanceof ServicesMenuFragment);
        home.findViewById(R.id.llSuryaGujrat).performClick();
        settle();
        searchOnMap(home, "Navrangpura");
        waitUntil("the estimate form", () -> shown(home, R.id.container) instanceof AddressEditFragment
                && ((Spinner) inShown(home, R.id.spinner_ctype)).getAdapter() != null);
        View estimate = shown(home, R.id.container).getView();
        type(estimate, R.id.edttxt_projectName, "Jain Residence");
        type(estimate, R.id.edttxt_rooftopArea, "80");
        type(estimate, R.id.edttxt_monthly_bill, "2500");
        type(estimate, R.id.edttxt_energy_consumed, "400");
        ((Spinner) estimate.findViewById(R.id.spinner_ctype)).setSelection(1);
        settle();
        estimate.findViewById(R.id.btnSaveReport).performClick();
        // The form is ready once its vendor section is visible and the discom spinner has an
        // adapter.
        waitUntil("the application form", () -> shown(home, R.id.container) instanceof ApplyOnlineStepTwoFragment2
                && inShown(home, R.id.llVendorDetail).getVisibility() == View.VISIBLE
                && ((Spinner) inShown(home, R.id.spinner_select_discom_division_apply)).getAdapter() != null);
        View form = shown(home, R.id.container).getView();
        assertEquals("", text(form, R.id.edt_install_email));

        form.findViewById(R.id.ll_select_installer).performClick();
        settle();
        Fragment picker = shown(home, R.id.container).getChildFragmentManager().findFragmentByTag("selectInstaller");
        View dialog = picker.getView();
        // Searching with an empty name sets an error on the name field. The name Deepa finds
        // exactly one installer, and picking it fills the installer's name, email and mobile on
        // the form.
        dialog.findViewById(R.id.btnSearchInstaller).performClick();
        assertEquals(home.getString(R.string.please_select_installer), ((EditText) dialog.findViewById(R.id.edtInstallerName)).getError().toString());
        type(dialog, R.id.edtInstallerName, "Deepa");
        dialog.findViewById(R.id.btnSearchInstaller).performClick();
        RecyclerView found = dialog.findViewById(R.id.recyclerInstallers);
        waitUntil("the installers found", () -> found.getAdapter().getItemCount() == 1);
        itemAt(found, 0).findViewById(R.id.llTop).performClick();
        settle();
        assertEquals("Deepa Surya Power", text(form, R.id.textviewSelectInstaller));
        assertEquals("deepa.surya@example.com", text(form, R.id.edt_install_email));
        assertEquals("9123409041", text(form, R.id.edt_install_mobile));

        // Back from this form lands on the project list, which now holds the estimate made from
        // the map.
        form.findViewById(R.id.rl_back_two).performClick();
        ListView projects = listShown(home, MyProjectsFragment.class, R.id.listmyProjects, 1);
        assertTrue(visibleTexts(listItem(projects, 0)).contains("Jain Residence"));
    }

    // ---- steps ----

    /** The home tile with the title, bound as the grid binds it. */
    private static View tileWith(RecyclerView tiles, String title) {
        // Rows are bound with itemAt and searched for the title among their visible texts. The
        // first match wins, and no match fails the test.
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++)
            if (visibleTexts(itemAt(tiles, i)).contains(title))
                return itemAt(tiles, i);
        throw new AssertionError("no tile " + title);
    }

    /**
     * Waits for at least the given number of rows, not exactly that number. The filter check
     * therefore waits again for its own exact count.
     */
    private static RecyclerView applications(HomePage home, int rows) {
        waitUntil("my applications", () -> shown(home, R.id.container) instanceof MyApplicationsFragment
                && inShown(home, R.id.recycleApplications) != null
                && ((RecyclerView) inShown(home, R.id.recycleApplications)).getAdapter().getItemCount() >= rows);
        return inShown(home, R.id.recycleApplications);
    }

    /** The screen of the class the app started for a result (earlier starts, such as Splash's, are passed over). */
    private static ShadowActivity.IntentForResult started(FragmentActivity home, Class<?> screen) {
        // A one-slot array holds the match because the lambda can capture only effectively final
        // values. Each poll drains every intent started for a result and keeps the last one naming
        // the screen, so earlier starts are passed over.
        ShadowActivity.IntentForResult[] found = {null};
        waitUntil(screen.getSimpleName(), () -> {
            for (ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult(); next != null;
                 next = shadowOf(home).getNextStartedActivityForResult())
                if (screen.getName().equals(next.intent.getComponent().getClassName()))
                    found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** The legacy form's project picker once it lists the customer's one project. */
    private static RecyclerView projectPicker(HomePage home) {
        // Exactly one project is expected; a customer with more would keep this waiting until it
        // times out.
        waitUntil("the project picker", () -> shown(home, R.id.container) instanceof ApplyByProjectFragment
                && ((RecyclerView) inShown(home, R.id.recycleProjects)).getAdapter() != null
                && ((RecyclerView) inShown(home, R.id.recycleProjects)).getAdapter().getItemCount() == 1);
        return inShown(home, R.id.recycleProjects);
    }

    /** Fills step two of the form from its photo on (the applicant's details are typed or prefilled), then step three, and sends it. */
    static void sendForm(FragmentActivity host, View two, String consumerNo) throws Exception {
        // The profile photo goes through the camera source, and takePhoto answers the camera.
        attach(two, R.id.img_profile_pic, R.id.cameraLL);
        takePhoto(host);
        type(two, R.id.edtTaluka, "Daskroi");
        ((android.widget.CheckBox) two.findViewById(R.id.check_communicatio_address)).setChecked(true);
        type(two, R.id.edt_id_proof, "234567890123");
        // Documents go through attachPdf, which answers the document picker with a file written to
        // the cache.
        attachPdf(host, two, R.id.img_icon_adhar_photo, "aadhaar.pdf");
        choose(two, R.id.spinner_select_discom_division_apply, "UGVCL");
        type(two, R.id.edt_consumer_no, consumerNo);
        type(two, R.id.edt_sanction, "5");
        attachPdf(host, two, R.id.img_icon_bill_photo, "bill.pdf");
        ((android.widget.CheckBox) two.findViewById(R.id.check_house_tax)).setChecked(true);
        type(two, R.id.edt_location_rooftop, "Terrace");
        // Step three here is ApplyOnlineThreeFragment, the legacy form's step, not the per-project
        // ApplyOnlineStepThreeFragment.
        two.findViewById(R.id.ll_next_apply_online_two).performClick();
        waitUntil("step three", () -> shown(host, R.id.container) instanceof ApplyOnlineThreeFragment);

        View three = shown(host, R.id.container).getView();
        ((android.widget.CheckBox) three.findViewById(R.id.check_terms_conditions)).setChecked(true);
        type(three, R.id.edtt_account_no, "334455667788");
        type(three, R.id.edtAcHolderName, "Asha Rao");
        type(three, R.id.edtBankName, "Bank of Baroda");
        type(three, R.id.edtBankIfsc, "BARB0ALKAPU");
        three.findViewById(R.id.ll_next_apply_onlinthree).performClick();
    }

    /** Taps the form's attach icon, then the source (camera, gallery, document) in the picker dialog. */
    private static void attach(View form, int icon, int source) {
        // settle after each tap lets the picker dialog open, and then lets the chosen source
        // start.
        form.findViewById(icon).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        settle();
    }

    /** Attaches a small PDF, written here, through the document picker the icon opens. */
    private static void attachPdf(FragmentActivity home, View form, int icon, String name) throws Exception {
        attach(form, icon, R.id.documentLL);
        File pdf = new File(home.getCacheDir(), name);
        // Writes only a PDF header line and end marker. ISO-8859-1 maps each of these characters
        // to exactly one byte.
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1));
        // The result goes to the intent started for FilePickerActivity, with the file's path as
        // the single entry under SELECTED_DOCS.
        shadowOf(home).receiveResult(started(home, FilePickerActivity.class).intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_DOCS", new ArrayList<>(Collections.singletonList(pdf.getPath()))));
        settle();
    }

    private static ApplyEndpoints.Application app(String encoded) {
        // A linear search of the backend's applications by encoded id; no match fails the test.
        for (ApplyEndpoints.Application a : backend().applications().applications)
            if (a.encodedId.equals(encoded))
                return a;
        throw new AssertionError("no application " + encoded);
    }

    private static String text(View root, int id) {
        // Throws if the id is missing from root or the view is not a TextView, which fails the
        // test at that step.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Splash on a new install (it copies the app's database) up to its Login intent. */
    private static Intent newInstall() {
        // Builds Splash, runs it through setup and returns the next intent it started.
        return nextStarted(Robolectric.buildActivity(Splash.class).setup().get());
    }

    private HomePage signIn(String email, String name, String mobile) {
        // Every sign-in starts from a new install, then reaches the customer home with the same
        // fixed password for every test.
        newInstall();
        return customerHome(email, "secret77", name, mobile);
    }
}
