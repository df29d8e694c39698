/*
 * Drives the customer's solar-estimate journey through the real screens: the map search, the
 * estimate form, the result, editing, the assumptions, and the state incentives. The geocoder is
 * replaced by KnownPlaces, which knows two places, so searches and location fixes land on fixed
 * addresses. Each test signs in a fresh user, and signIn records that user in customerId.
 * lastProject and the project-count checks use customerId to see only that user's projects in the
 * shared backend. The private step helpers wrap the usual chain openForm -> fill -> save ->
 * result, and each helper waits for the asynchronous screen change before it returns.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.activity.OpenPdfActivity;
import com.gartelor.ahasolar.backend.CustomerEndpoints;
import com.gartelor.ahasolar.fragments.AddressEditFragment;
import com.gartelor.ahasolar.fragments.AssumptionFragment;
import com.gartelor.ahasolar.fragments.FinancialIncentivesFragment;
import com.gartelor.ahasolar.fragments.MapLocationFragment;
import com.gartelor.ahasolar.fragments.ResultFragment;
import com.gartelor.ahasolar.professional.ProfessionalRegistrationFragment;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A customer's rooftop estimate from the map, tuned, e-mailed, downloaded, edited (from the result and the project detail); its assumptions (and an installer's upgrade button there) and state incentives. */
@Config(shadows = EstimateTest.KnownPlaces.class)
public class EstimateTest extends UiTest {

    /** Stand-in for the platform geocoding service (absent under Robolectric): two known places. */
    @Implements(Geocoder.class)
    public static class KnownPlaces {
        /**
         * Both places are built once through place(). Their coordinates double as search targets:
         * getFromLocation returns whichever of these is nearest to a fix.
         */
        static final Address[] PLACES = {place("12 CG Road, Navrangpura", "Ahmedabad", "Gujarat", "380009", 23.0365, 72.5611),
                place("5 North Main Road, Koregaon Park", "Pune", "Maharashtra", "411001", 18.5362, 73.8940)};

        /**
         * Builds a single-line address the way the form later shows it. For example, "5 North Main
         * Road, Koregaon Park", "Pune", "Maharashtra", "411001" gives "5 North Main Road, Koregaon
         * Park, Pune, Maharashtra 411001, India".
         */
        private static Address place(String line, String city, String state, String pin, double lat, double lon) {
            Address a = new Address(Locale.US);
            a.setAddressLine(0, line + ", " + city + ", " + state + " " + pin + ", India");
            a.setLocality(city);
            a.setAdminArea(state);
            a.setPostalCode(pin);
            a.setCountryName("India");
            a.setLatitude(lat);
            a.setLongitude(lon);
            return a;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            // Reverse lookup by plain Euclidean distance in degrees, starting from the first
            // place. Because the comparison is strict, a tie keeps the earlier place.
            Address near = PLACES[0];
            for (Address a : PLACES)
                if (Math.hypot(a.getLatitude() - lat, a.getLongitude() - lon) < Math.hypot(near.getLatitude() - lat, near.getLongitude() - lon))
                    near = a;
            // Always returns exactly one address and ignores max. So any coordinate, even one far
            // from both places, resolves to one of the two.
            List<Address> out = new ArrayList<>();
            out.add(near);
            return out;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Forward lookup is a case-insensitive substring match on the full address line.
            // "Navrangpura" finds only the first place, and a text found in neither place gives an
            // empty list. max is ignored.
            List<Address> out = new ArrayList<>();
            for (Address a : PLACES)
                if (a.getAddressLine(0).toLowerCase().contains(name.toLowerCase()))
                    out.add(a);
            return out;
        }
    }

    @Before
    public void allowLocation() {
        // Runs before every test, so the map and incentives screens can read a location without a
        // permission prompt.
        grantAppPermissions();
        // Enables the GPS provider in the shadow location manager. Without it, providers report
        // disabled and no simulated fix is delivered.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void customerEstimatesRooftopPickedOnMap() throws IOException {
        // Uses a fresh account per test, so lastProject() sees only the projects this test
        // created.
        HomePage home = signIn("asha.estimate@example.com", "9123406001");
        // Sends category position 1, backup position 1 and 4 hours. These come back below as
        // backupType "1" and hours 4.
        ResultFragment result = estimate(home, "Navrangpura", "Patel House", "100", "3000", "450", 1, "4");

        // The stored project is checked directly: the state comes from the geocoded Navrangpura
        // address, not from anything typed.
        CustomerEndpoints.Project p = lastProject();
        assertEquals("Patel House", p.name);
        assertEquals("Gujarat", p.state);
        assertEquals("3001", p.category);
        assertEquals(100, p.roofArea, 0);
        assertEquals("1", p.backupType);
        assertEquals(4, p.hours);
        assertEquals(3.7, p.capacity, 1e-9); // 450 kWh a month at 4 kWh per kW a day, under the 10 kW the roof fits
        assertEquals("3.7", text(result, R.id.edttxt_recommand_capacity));
        // 3.7 kW times Rs 50000 gives 185000, the same figure the assumptions test bases its costs
        // on.
        assertEquals("185000", text(result, R.id.edttxt_estimated_cost)); // Rs 50000 per residential kW
        assertEquals("3.7", text(result, R.id.edttxt_payback)); // net Rs 118000 after subsidy / Rs 31745 saved a year
        String chart = shadowOf((WebView) result.getView().findViewById(R.id.webview_barchart_years)).getLastLoadedUrl();
        // The chart is loaded as a packaged HTML page, with its data passed in the query string.
        assertTrue(chart, chart.startsWith("file:///android_asset/barClustered.html?year=0|1|2|"));
        result.requireContext().getAssets().open(chart.substring(22, chart.indexOf('?'))).close(); // the chart page is packaged
    }

    @Test
    public void estimateFormRefusesMissingOrBadInputs() {
        HomePage home = signIn("ravi.estimate@example.com", "9123406002");
        // The project count is taken before any save attempt, so the final check proves that none
        // of the refused saves stored anything.
        int before = projectsOf(customerId).size();
        // The search text is a coordinate pair rather than a place name. The assertion below shows
        // the form filled with the second known place's composed address line.
        AddressEditFragment form = openForm(home, "18.5362,73.8940");
        assertEquals("5 North Main Road, Koregaon Park, Pune, Maharashtra 411001, India", text(form, R.id.editText_customer_address));

        // Each refusal case changes one input from a valid set. The error read back must therefore
        // come from that field alone.
        fill(form, "", "100", "3000", "450", 1, 0, "0");
        save(form);
        assertEquals("Please Enter Project Name", error(form, R.id.edttxt_projectName));
        fill(form, "Rao House", "", "3000", "450", 1, 0, "0");
        save(form);
        assertEquals("Please Fill This Field", error(form, R.id.edttxt_rooftopArea));

        // Backup position 2 with 25 hours is refused through a dialog, not a field error. The
        // check reads the dialog's standard message view.
        fill(form, "Rao House", "100", "3000", "450", 1, 2, "25");
        save(form);
        assertTrue(String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText())
                .contains("25 is not a valid entry"));

        // Category position 0 is refused through a toast. save() clears earlier toasts, so
        // waitUntil only sees this refusal.
        fill(form, "Rao House", "100", "3000", "450", 0, 0, "0");
        save(form);
        waitUntil("the category refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please select customer type", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A roof of 0.5 m2 passes the empty-field checks but is refused as too small, again
        // through a toast.
        fill(form, "Rao House", "0.5", "3000", "450", 1, 0, "0");
        save(form);
        waitUntil("the small-roof refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The rooftop area or consumption is too small for a solar plant.", ShadowToast.getTextOfLatestToast());
        assertEquals(before, projectsOf(customerId).size());
        // After every refusal the form is still the shown fragment, so no result screen opened.
        assertTrue(shown(home, R.id.container) instanceof AddressEditFragment);
    }

    @Test
    public void customerTunesCapacityWithTheSlider() {
        HomePage home = signIn("meena.estimate@example.com", "9123406003");
        ResultFragment result = estimate(home, "Navrangpura", "Shah Villa", "100", "3000", "450", 0, "0");

        // The slider change saves a new capacity and replaces the result fragment, so the test
        // waits for a different instance.
        drag(result.getView().findViewById(R.id.seekDiscreteSeekBar), 2);
        ResultFragment tuned = waitForNewResult(home, result);
        assertEquals(2.0, lastProject().capacity, 1e-9);
        assertEquals("2", text(tuned, R.id.edttxt_recommand_capacity));
        // 2 kW at Rs 50000 per kW.
        assertEquals("100000", text(tuned, R.id.edttxt_estimated_cost));

        // Dragging to 0 is refused with a toast and no reload. The stored capacity stays at the
        // 2.0 just saved.
        drag(tuned.getView().findViewById(R.id.seekDiscreteSeekBar), 0);
        waitUntil("the zero-capacity refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please choose a capacity above 0 kW.", ShadowToast.getTextOfLatestToast());
        assertEquals(2.0, lastProject().capacity, 1e-9);
    }

    @Test
    public void customerEmailsAndDownloadsReport() throws IOException {
        HomePage home = signIn("kiran.estimate@example.com", "9123406004");
        ResultFragment result = estimate(home, "Navrangpura", "Kiran Roof", "100", "3000", "450", 0, "0");
        // The sent-mail count is captured first, so the waits below detect exactly one new
        // message.
        int mails = backend().customers().emailsSent.size();

        result.getView().findViewById(R.id.btn_email_report_result).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty address is refused straight away within the click, so the toast can be read
        // without waiting.
        dialog.findViewById(R.id.button_save).performClick();
        assertEquals("Please add email", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.editText_email_id)).setText("kiran.at.example.com");
        dialog.findViewById(R.id.button_save).performClick();
        // Waits until the toast text changes from the empty-address message, because the second
        // refusal may arrive asynchronously.
        waitUntil("the bad-address refusal", () -> !"Please add email".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Please enter a valid e-mail address.", ShadowToast.getTextOfLatestToast());

        // The dialog is reopened and looked up again, not reused from the refused attempt.
        result.getView().findViewById(R.id.btn_email_report_result).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_email_id)).setText("family@example.com");
        dialog.findViewById(R.id.button_save).performClick();
        waitUntil("the report e-mail", () -> backend().customers().emailsSent.size() == mails + 1);
        waitUntil("the app's answer", () -> "The report has been sent to family@example.com.".equals(ShadowToast.getTextOfLatestToast()));
        // Element 0 of the sent mail is the recipient. The check only needs the project name to
        // appear somewhere in element 1.
        String[] mail = backend().customers().emailsSent.get(mails);
        assertEquals("family@example.com", mail[0]);
        assertTrue(mail[1].contains("Kiran Roof"));

        result.getView().findViewById(R.id.buttonDownloadAndShare).performClick();
        // peek leaves the intent in the queue, and the following get removes it. The wait needs
        // the peek so it does not consume the intent.
        waitUntil("the PDF viewer", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(home).getNextStartedActivity();
        assertEquals(OpenPdfActivity.class.getName(), pdf.getComponent().getClassName());
        String url = pdf.getStringExtra("url");
        // The report URL carries the project id after "_Solar_Report_". The project is matched by
        // that suffix, and the failure message lists every id and name of the user.
        CustomerEndpoints.Project reported = projectsOf(customerId).stream().filter(p -> url.endsWith("_Solar_Report_" + p.id + ".pdf")).findFirst().orElse(null);
        assertNotNull(url + " is the report of none of " + projectsOf(customerId).stream().map(p -> p.id + " " + p.name).collect(java.util.stream.Collectors.toList()), reported);
        assertEquals("Kiran Roof", reported.name);
        byte[] report = download(pdf.getStringExtra("url")); // PdfRenderer has no Robolectric shadow: read the served file
        // ISO-8859-1 maps each byte to one character, so binary PDF content decodes without error.
        // "%PDF" is the PDF header every file starts with.
        assertTrue(new String(report, StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        assertTrue(new String(report, StandardCharsets.ISO_8859_1).contains("Project: Kiran Roof"));
    }

    @Test
    public void customerEditsEstimate() {
        HomePage home = signIn("lata.estimate@example.com", "9123406005");
        ResultFragment result = estimate(home, "Navrangpura", "Lata Home", "100", "3000", "450", 0, "0");
        // The id and count are kept so the later checks can prove the edit updated this project
        // instead of adding one.
        int id = lastProject().id, count = projectsOf(customerId).size();

        AddressEditFragment form = editForm(home, result, id);
        assertEquals("Lata Home", text(form, R.id.edttxt_projectName));
        assertEquals("100", text(form, R.id.edttxt_rooftopArea));
        assertEquals("450", text(form, R.id.edttxt_energy_consumed));
        // Position 1 is the category that estimate() always selects, so the edit form restored it.
        assertEquals(1, ((Spinner) form.getView().findViewById(R.id.spinner_ctype)).getSelectedItemPosition());

        ((EditText) form.getView().findViewById(R.id.edttxt_projectName)).setText("Lata Home Extension");
        ((EditText) form.getView().findViewById(R.id.edttxt_energy_consumed)).setText("720");
        // Only the name and the energy change. Raising the energy from 450 to 720 lifts the
        // capacity from 3.7 to 6.0, on the same scale under which 600 later gives 5.0.
        save(form);
        ResultFragment edited = waitForNewResult(home, result);
        // The count is unchanged and the id is the same, so saving from an edit form updates the
        // project in place.
        assertEquals(count, projectsOf(customerId).size());
        CustomerEndpoints.Project p = lastProject();
        assertEquals(id, p.id);
        assertEquals("Lata Home Extension", p.name);
        assertEquals(6.0, p.capacity, 1e-9);
        assertEquals("6.0", text(edited, R.id.edttxt_recommand_capacity));

        // A second way into editing: from the project detail list (index 0), the edit button loads
        // the saved result for that project id.
        openProjectDetail(home, 0).getView().findViewById(R.id.btnEditProjects).performClick();
        ResultFragment loaded = waitForNewResult(home, edited);
        assertEquals(String.valueOf(id), loaded.getArguments().getString("proj_id"));
        assertEquals("6.0", text(loaded, R.id.edttxt_recommand_capacity));
        AddressEditFragment again = editForm(home, loaded, id);
        assertEquals("Lata Home Extension", text(again, R.id.edttxt_projectName));
        ((EditText) again.getView().findViewById(R.id.edttxt_projectName)).setText("Lata Home Annexe");
        ((EditText) again.getView().findViewById(R.id.edttxt_energy_consumed)).setText("600");
        save(again);
        // Saving from the reloaded result edits the same project again. Energy of 600 gives 5.0
        // kW, and the count still does not change.
        assertEquals("5.0", text(waitForNewResult(home, loaded), R.id.edttxt_recommand_capacity));
        assertEquals("Lata Home Annexe", lastProject().name);
        assertEquals(5.0, lastProject().capacity, 1e-9);
        assertEquals(count, projectsOf(customerId).size());
    }

    @Test
    public void customerReadsAssumptions() {
        HomePage home = signIn("nisha.estimate@example.com", "9123406006");
        estimate(home, "Navrangpura", "Nisha Roof", "100", "3000", "450", 0, "0");

        home.assumptionIcon.performClick();
        // The assumptions load after the fragment appears. Waiting for a non-empty debt field
        // avoids reading blank fields.
        waitUntil("the assumptions", () -> shown(home, R.id.container) instanceof AssumptionFragment
                && !text(shown(home, R.id.container), R.id.edittext_debt).isEmpty());
        Fragment a = shown(home, R.id.container);
        assertEquals("70", text(a, R.id.edittext_debt));
        assertEquals("10", text(a, R.id.edittext_interest_rate));
        // The fields are derived from the estimate just made. 925 is half the O&M figure, that is
        // 0.5% of Rs 185000.
        assertEquals("1850", text(a, R.id.edittext_om_cost)); // 1% of the 3.7 kW plant's Rs 185000
        assertEquals("925", text(a, R.id.edittext_insurance_cost));
    }

    @Test
    public void installerUpgradesFromAssumptions() {
        // Uses the installer's home, so openForm picks the professional menu grid.
        ProfessionalHomePage home = installerHome("ila.estimate@example.com", "Ila Estimate");
        estimate(home, "Navrangpura", "Ila Roof", "100", "3000", "450", 0, "0");

        home.assumptionIcon.performClick();
        waitUntil("the assumptions", () -> shown(home, R.id.container) instanceof AssumptionFragment);
        shown(home, R.id.container).getView().findViewById(R.id.btn_upgrade).performClick();
        // settle() runs the pending fragment transaction before the shown fragment is checked.
        settle();
        assertTrue(shown(home, R.id.container) instanceof ProfessionalRegistrationFragment);
    }

    @Test
    public void customerReadsIncentivesOfAState() {
        HomePage home = signIn("omar.estimate@example.com", "9123406007");
        estimate(home, "Navrangpura", "Omar Roof", "100", "3000", "450", 0, "0");

        home.financialIcon.performClick();
        settle();
        Fragment f = shown(home, R.id.container);
        assertTrue(f instanceof FinancialIncentivesFragment);
        Spinner states = f.getView().findViewById(R.id.spinner_states);
        WebView page = f.getView().findViewById(R.id.webViewFin);
        // The incentive page is pushed with loadDataWithBaseURL, so this waits for that call and
        // not for a URL load.
        waitUntil("the project state's incentives", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The state spinner starts on the state of the project's geocoded address.
        assertEquals("Gujarat", states.getSelectedItem());
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Surya Gujarat"));
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.relFinancialIncentive).getVisibility());

        // position() finds the state by its item text, so the test does not depend on the list
        // order.
        states.setSelection(position(states, "Maharashtra"));
        waitUntil("Maharashtra's incentives", () -> shadowOf(page).getLastLoadDataWithBaseURL().data.contains("MSEDCL"));
        // Position 0 hides the incentives panel instead of loading a page.
        states.setSelection(0);
        waitUntil("the placeholder to hide the panel",
                () -> f.getView().findViewById(R.id.relFinancialIncentive).getVisibility() == View.GONE);
        openFromDrawer(home, home.getString(R.string.drwr_financial));
        // Opening from the drawer creates a new fragment instance rather than reusing the one
        // already shown.
        assertTrue(shown(home, R.id.container) != f && shown(home, R.id.container) instanceof FinancialIncentivesFragment);
    }

    @Test
    public void incentivesPickedBeforeTheFirstLocationFixOpenWhenItArrives() {
        HomePage home = signIn("lena.estimate@example.com", "9123406009");
        // Opened before any location fix: a dialog shows while the screen waits for a location.
        openFromDrawer(home, home.getString(R.string.drwr_financial));
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // The fix uses the first known place's coordinates, so getFromLocation resolves it to that
        // place.
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.0365);
        fix.setLongitude(72.5611);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        settle();
        assertTrue(shown(home, R.id.container) instanceof FinancialIncentivesFragment);
        // Once the fix arrives, the incentives fragment must be shown and the waiting dialog
        // dismissed.
        assertFalse("the loading dialog still blocks the screen", wait.isShowing());
    }

    // ---- steps ----

    /** The customer signed in by the running test: the stand-in holds other classes' projects too. */
    private static int customerId;

    /**
     * Fixed password and a display name from the mobile's digits after index 6: "9123406001" gives
     * "Customer 6001".
     */
    private static HomePage signIn(String email, String mobile) {
        HomePage home = customerHome(email, "sunshine1", "Customer " + mobile.substring(6), mobile);
        // Records the new user for lastProject and projectsOf checks in the rest of the test.
        customerId = backend().store().userByEmail(email).id;
        return home;
    }

    /** Home grid "solar calculator" -> map: search the place, proceed -> the estimate form. */
    private static AddressEditFragment openForm(FragmentActivity home, String search) {
        // Customer and installer homes use different grid ids. Only attached child views are
        // scanned, and the last tile whose visible texts contain the title wins.
        RecyclerView grid = home.findViewById(home instanceof HomePage ? R.id.recyclerHomeMenu : R.id.recyclerProfHomeMenu);
        String title = home.getString(R.string.solar_startestimation);
        View tile = null;
        for (int i = 0; i < grid.getChildCount(); i++)
            if (visibleTexts(grid.getChildAt(i)).contains(title))
                tile = grid.getChildAt(i);
        assertNotNull("no solar calculator tile", tile);
        tile.performClick();
        settle();
        MapLocationFragment map = (MapLocationFragment) shown(home, R.id.container);
        // The place search is a child fragment of the map. Its root view is used directly as the
        // search box.
        EditText box = (EditText) map.getChildFragmentManager().findFragmentById(R.id.place_autocomplete).getView();
        box.setText(search);
        // The search action starts the forward geocoder lookup, and proceed then carries the found
        // place into the form.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        map.getView().findViewById(R.id.btn_proceed).performClick();
        waitUntil("the estimate form", () -> shown(home, R.id.container) instanceof AddressEditFragment);
        AddressEditFragment form = (AddressEditFragment) shown(home, R.id.container);
        // The categories arrive after the form does. Filling it before the adapter exists would
        // make the selection fail.
        waitUntil("the categories", () -> ((Spinner) form.getView().findViewById(R.id.spinner_ctype)).getAdapter() != null);
        return form;
    }

    private static ResultFragment estimate(FragmentActivity home, String search, String name, String roofM2, String bill,
                                           String energy, int backup, String hours) {
        AddressEditFragment form = openForm(home, search);
        // Category is always position 1. Callers choose only the backup position and the hours.
        fill(form, name, roofM2, bill, energy, 1, backup, hours);
        save(form);
        // settle() after the wait lets the result finish filling its fields and chart before
        // callers read them.
        waitUntil("the estimate result", () -> shown(home, R.id.container) instanceof ResultFragment);
        settle();
        return (ResultFragment) shown(home, R.id.container);
    }

    /** Types the form as a user: name, roof area in m2, bill, energy, category and backup spinner positions, hours. */
    private static void fill(Fragment form, String name, String roofM2, String bill, String energy, int category, int backup,
                             String hours) {
        View v = form.getView();
        ((EditText) v.findViewById(R.id.edttxt_projectName)).setText(name);
        ((EditText) v.findViewById(R.id.edttxt_rooftopArea)).setText(roofM2);
        // Clicked after the area is typed, so the value is taken in square metres, as the callers'
        // values are.
        v.findViewById(R.id.img_m2).performClick();
        ((EditText) v.findViewById(R.id.edttxt_monthly_bill)).setText(bill);
        ((EditText) v.findViewById(R.id.edttxt_energy_consumed)).setText(energy);
        ((Spinner) v.findViewById(R.id.spinner_ctype)).setSelection(category);
        ((Spinner) v.findViewById(R.id.spinnerBackupType)).setSelection(backup);
        // Lets the spinner selection listeners run before the hours are typed, so their effects
        // come first.
        settle();
        ((EditText) v.findViewById(R.id.edttxt_hours_usage)).setText(hours);
    }

    private static void save(Fragment form) {
        // Clears old toasts, so waits on ShadowToast.getTextOfLatestToast() only match messages
        // caused by this save.
        ShadowToast.reset();
        form.getView().findViewById(R.id.btnSaveReport).performClick();
        settle();
    }

    /** The result's edit button -> the estimate form of the project, filled in. */
    private static AddressEditFragment editForm(HomePage home, ResultFragment result, int id) {
        // The result's btnBack opens the edit form. The form's arguments carry "edit" and the
        // project id, which are checked next.
        result.getView().findViewById(R.id.btnBack).performClick();
        waitUntil("the edit form", () -> shown(home, R.id.container) instanceof AddressEditFragment);
        AddressEditFragment form = (AddressEditFragment) shown(home, R.id.container);
        assertEquals("edit", form.getArguments().getString("edit"));
        assertEquals(String.valueOf(id), form.getArguments().getString("proj_id"));
        waitUntil("the categories", () -> ((Spinner) form.getView().findViewById(R.id.spinner_ctype)).getAdapter() != null);
        settle();
        return form;
    }

    private static ResultFragment waitForNewResult(HomePage home, ResultFragment old) {
        // Compares by identity: a reload creates a new ResultFragment, so the check cannot pass on
        // the old one.
        waitUntil("the reloaded result", () -> shown(home, R.id.container) instanceof ResultFragment && shown(home, R.id.container) != old);
        settle();
        return (ResultFragment) shown(home, R.id.container);
    }

    /** Drags the seek bar's thumb to the value, as a finger would. */
    private static void drag(SeekBar bar, int value) {
        // Clears old toasts, so a refusal caused by this drag is seen fresh.
        ShadowToast.reset();
        // Works in pixels along the track only. With width 300, max 10, progress 3 and value 2,
        // the finger starts at padding+90 and ends at padding+60. The float divisor keeps
        // fractional positions.
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float from = bar.getPaddingLeft() + width * bar.getProgress() / (float) bar.getMax();
        float to = bar.getPaddingLeft() + width * value / (float) bar.getMax();
        long t = SystemClock.uptimeMillis();
        // Down, two moves and up, 50 ms apart, at mid-height, like a finger drag. The seek bar
        // needs a non-zero laid-out width for the positions to differ.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to, bar.getHeight() / 2f, 0));
        // Fails if the touches did not land on the requested step.
        assertEquals(value, bar.getProgress());
    }

    private static byte[] download(String url) throws IOException {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static CustomerEndpoints.Project lastProject() {
        // Takes the last of the user's projects as the most recent one, and fails if the user has
        // none.
        List<CustomerEndpoints.Project> own = projectsOf(customerId);
        assertFalse("no project of the customer", own.isEmpty());
        return own.get(own.size() - 1);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static String error(Fragment f, int id) {
        // String.valueOf turns a missing error into "null" instead of throwing, so the assertion
        // shows a mismatch.
        return String.valueOf(((TextView) f.getView().findViewById(id)).getError());
    }

    private static int position(Spinner spinner, String item) {
        // Matches items by equals on the adapter values. A missing item throws AssertionError, so
        // the test fails with the item's name.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (item.equals(spinner.getAdapter().getItem(i)))
                return i;
        throw new AssertionError("no " + item);
    }
}
