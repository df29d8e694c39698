/*
 * Walks an installer through the company-profile wizard in the order profile, company detail,
 * areas of operation, payment milestones, checking each step's validation before filling it in
 * correctly. Each step's Next button replaces the fragment in the container, so views are read
 * again from shown() after every move. After saving, the wizard is walked a second time to confirm
 * the saved company name, PAN, city, states and added milestone come back from the backend.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.professional.FragmentAreaOperation;
import com.gartelor.ahasolar.professional.FragmentCompanyDetail;
import com.gartelor.ahasolar.professional.FragmentPaymentMilestone;
import com.gartelor.ahasolar.professional.InstallerProfileFragment;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The installer company profile wizard - profile, company detail, areas of operation, payment milestones. */
public class InstallerProfileTest extends UiTest {

    @Before
    public void grantPermissions() {
        // Runs before every test, because the wizard is opened from the installer home screen.
        grantAppPermissions();
    }

    @Test
    public void companyProfileWizardSavesDetailsAreasAndMilestones() {
        ProfessionalHomePage home = installerHome("profile.wizard@example.com", "Priya Profile");
        Fragment profile = openProfile(home);
        View v = profile.getView();
        // The main-user field is filled from the backend asynchronously, so the test waits for it
        // before editing.
        waitUntil("the profile", () -> "Priya Profile".contentEquals(((TextView) v.findViewById(R.id.edttxtMainUser)).getText()));
        // An empty company name must keep the wizard on the profile step.
        type(v, R.id.edttxtCompanyName, "");
        v.findViewById(R.id.rl_next).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof InstallerProfileFragment);
        type(v, R.id.edttxtCompanyName, "Sunbeam Installers");
        v.findViewById(R.id.rl_next).performClick();
        settle();

        Fragment detail = shown(home, R.id.container);
        assertTrue(detail instanceof FragmentCompanyDetail);
        View d = detail.getView();
        // Next with no PAN shows the missing-PAN alert.
        d.findViewById(R.id.rlNext).performClick();
        settle();
        assertEquals(home.getString(R.string.enter_pan_number), alertMessage());
        // ABCDE12345 ends in digits where a PAN has four digits and then a letter, so it gets the
        // invalid-PAN alert; ABCPE1234F passes.
        type(d, R.id.edtPANNumber, "ABCDE12345");
        d.findViewById(R.id.rlNext).performClick();
        settle();
        assertEquals(home.getString(R.string.enter_valid_pan), alertMessage());
        type(d, R.id.edtPANNumber, "ABCPE1234F");
        // A 14-character GST number is rejected; the 15-character one that embeds the same PAN is
        // accepted.
        type(d, R.id.edtGSTNumber, "24ABCPE1234F1Z");
        d.findViewById(R.id.rlNext).performClick();
        settle();
        assertEquals(home.getString(R.string.enter_valid_gst), alertMessage());
        type(d, R.id.edtGSTNumber, "24ABCPE1234F1Z5");
        type(d, R.id.edtContactPerson, "Priya Profile");
        type(d, R.id.edtAddress, "4 Ashram Road");
        type(d, R.id.edtCity, "Ahmedabad");
        type(d, R.id.edtState, "Gujarat");
        type(d, R.id.edtPinCode, "380009");
        d.findViewById(R.id.rlNext).performClick();
        settle();

        Fragment areas = shown(home, R.id.container);
        assertTrue(areas instanceof FragmentAreaOperation);
        // Next with no state ticked shows the area alert; states are chosen by expanding the West
        // region and ticking two of its state checkboxes.
        areas.getView().findViewById(R.id.rlNext).performClick();
        settle();
        assertEquals(home.getString(R.string.select_area_of_operation), alertMessage());
        RecyclerView regions = areas.getView().findViewById(R.id.recyclerAreaSections);
        tapListRow(regions, R.id.txtAreaTitle, "West");
        RecyclerView west = listRow(regions, R.id.txtAreaTitle, "West").findViewById(R.id.recyclerStates);
        tapListRow(west, R.id.txtStateName, "Gujarat").findViewById(R.id.chkState).performClick();
        tapListRow(west, R.id.txtStateName, "Rajasthan").findViewById(R.id.chkState).performClick();
        areas.getView().findViewById(R.id.rlNext).performClick();
        settle();
        waitUntil("the payment milestones", () -> shown(home, R.id.container) instanceof FragmentPaymentMilestone);

        View m = shown(home, R.id.container).getView();
        LinearLayout rows = m.findViewById(R.id.llPaymentRemindersList);
        // Three default milestone rows load first. Adding a row is refused with the percentage
        // toast until the third row's percentage is typed, and then a fourth row appears.
        waitUntil("the default milestones", () -> rows.getChildCount() == 3);
        m.findViewById(R.id.txtAddPayment).performClick();
        assertEquals(home.getString(R.string.err_milestone_per), ShadowToast.getTextOfLatestToast());
        type(rows.getChildAt(2), R.id.edtPaymentPer, "5");
        m.findViewById(R.id.txtAddPayment).performClick();
        assertEquals(4, rows.getChildCount());
        // Saving while the new row's title is blank sets an error on that row's title field
        // instead of saving.
        m.findViewById(R.id.rl_save).performClick();
        assertEquals(home.getString(R.string.err_enter_milestone_title),
                ((EditText) rows.getChildAt(3).findViewById(R.id.edtPaymentMilestone)).getError().toString());
        type(rows.getChildAt(3), R.id.edtPaymentMilestone, "Net metering");
        type(rows.getChildAt(3), R.id.edtPaymentPer, "5");
        type(rows.getChildAt(3), R.id.edtPaymentDays, "45");
        m.findViewById(R.id.rl_save).performClick();
        // A successful save returns to the profile step with a confirmation toast.
        waitUntil("back on the profile", () -> shown(home, R.id.container) instanceof InstallerProfileFragment);
        assertEquals("Payment milestones saved.", ShadowToast.getTextOfLatestToast());

        // The second pass reads back the company name, PAN, city, the Rajasthan checkbox and the
        // fourth milestone, each of which must have been stored by its own step.
        View again = shown(home, R.id.container).getView();
        waitUntil("the saved profile", () -> "Sunbeam Installers".contentEquals(((TextView) again.findViewById(R.id.edttxtCompanyName)).getText()));
        again.findViewById(R.id.rl_next).performClick();
        settle();
        View d2 = shown(home, R.id.container).getView();
        assertEquals("ABCPE1234F", ((TextView) d2.findViewById(R.id.edtPANNumber)).getText().toString());
        assertEquals("Ahmedabad", ((TextView) d2.findViewById(R.id.edtCity)).getText().toString());
        d2.findViewById(R.id.rlNext).performClick();
        settle();
        RecyclerView regions2 = shown(home, R.id.container).getView().findViewById(R.id.recyclerAreaSections);
        tapListRow(regions2, R.id.txtAreaTitle, "West");
        RecyclerView west2 = listRow(regions2, R.id.txtAreaTitle, "West").findViewById(R.id.recyclerStates);
        assertTrue(((android.widget.CompoundButton) listRow(west2, R.id.txtStateName, "Rajasthan").findViewById(R.id.chkState)).isChecked());
        shown(home, R.id.container).getView().findViewById(R.id.rlNext).performClick();
        waitUntil("the payment milestones", () -> shown(home, R.id.container) instanceof FragmentPaymentMilestone);
        LinearLayout saved = shown(home, R.id.container).getView().findViewById(R.id.llPaymentRemindersList);
        waitUntil("the saved milestones", () -> saved.getChildCount() == 4);
        assertEquals("Net metering", ((TextView) saved.getChildAt(3).findViewById(R.id.edtPaymentMilestone)).getText().toString());
    }

    private static Fragment openProfile(ProfessionalHomePage home) {
        // Opens the wizard from the drawer's installer-profile entry and returns its first step.
        openFromDrawer(home, home.getString(R.string.installer_profile));
        assertTrue(shown(home, R.id.container) instanceof InstallerProfileFragment);
        return shown(home, R.id.container);
    }
}
