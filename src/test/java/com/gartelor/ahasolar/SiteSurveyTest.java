/*
 * Drives the installer app's site survey screens under Robolectric, then checks what lands in the
 * local database, the default preferences and the test backend. Each test logs in through the
 * splash screen and walks the four survey steps by typing into fields, picking spinner items and
 * clicking buttons, with settle() after clicks that swap the fragment in the container. Offline
 * tests read results back through DataBaseHelper and reopen surveys from the saved-project list.
 * Online tests go through the project's survey hub and read the per-project, per-building maps the
 * backend records. setUp grants storage access and fixes a GPS location before every test.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.backend.CustomerEndpoints;
import com.gartelor.ahasolar.database.DataBaseHelper;
import com.gartelor.ahasolar.dialogs.AzimuthFaqDialog;
import com.gartelor.ahasolar.dialogs.CompassDialog;
import com.gartelor.ahasolar.model.ImageModel;
import com.gartelor.ahasolar.professional.*;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Site survey: the four steps saved offline, resuming a saved survey, photo help. */
public class SiteSurveyTest extends UiTest {

    /**
     * Runs before every test so that survey screens needing a location fix or storage read find
     * both ready.
     */
    @Before
    public void setUp() {
        grantAndLocate();
    }

    @Test
    public void offlineSurveyIsSavedLocallyAndResumedFromSavedProjects() {
        ProfessionalHomePage home = logIn("survey.offline@example.com", "Sameer Survey");
        // With the device offline, the steps are expected in the local database, and the
        // assertions below read them from there.
        setOnline(false);
        String photo = surveyOffline(home, "Shanti Apartments", "Block A", "Meera Shah");

        // The single image is the inverter-place photo taken inside surveyOffline, so its stored
        // path must equal the path that helper returned. The "0" argument is passed as it stands.
        List<ImageModel> images = DataBaseHelper.getInstance(app()).getAllImages("0");
        assertEquals(1, images.size());
        assertEquals("place_inverter", images.get(0).getImage_type());
        assertEquals(photo, images.get(0).getImage_path());
        // Resuming should reopen the first step with the contact, mobile and project name restored
        // from the offline save.
        Fragment resumed = resumeSaved(home, "Shanti Apartments", "Block A");
        assertTrue(resumed instanceof NewBuildingFragment);
        assertEquals("Meera Shah", text(resumed, R.id.edttxt_contact_person));
        assertEquals("9876501234", text(resumed, R.id.edttxt_mobile_no));
        assertEquals("Shanti Apartments", text(resumed, R.id.edttxt_project_name));

        // Read before walking on, with an empty default, because it keys the step-four lookup at
        // the end of the test.
        String offlineId = prefs().getString("offline_project_id", "");
        // The resumed first step is passed straight to nextToStepFour, which clicks Next from it.
        // Step four must still show Industrial, the item picked at position 3 in surveyOffline.
        Fragment step4 = nextToStepFour(home, resumed);
        assertEquals("Industrial", ((Spinner) step4.getView().findViewById(R.id.spinner_customer_type_survey_four)).getSelectedItem());
        // Adds a second building to the same project. The fresh first step is fetched from the
        // container after settling, not reused from the earlier reference.
        step4.getView().findViewById(R.id.ll_add_new).performClick();
        settle();
        Fragment next = shown(home, R.id.container);
        type(next, R.id.edttxt_building_name, "Block B");
        type(next, R.id.edttxt_contact_person, "Meera Shah");
        type(next, R.id.edttxt_mobile_no, "9876501234");
        nextToStepFour(home, next);
        // Block B is resumed from the saved list like Block A. Its step four is expected to carry
        // the first building's customer type without a new selection.
        step4 = nextToStepFour(home, resumeSaved(home, "Shanti Apartments", "Block B"));
        assertEquals("the first building's type", "Industrial",
                ((Spinner) step4.getView().findViewById(R.id.spinner_customer_type_survey_four)).getSelectedItem());
        step4.getView().findViewById(R.id.rl_save).performClick();
        settle();
        // The item shown as Industrial is stored as the numeric code 3002. The lookup pairs "2"
        // with the offline project id read earlier.
        assertEquals(3002, DataBaseHelper.getInstance(app()).getSiteSurveyFourDetails("2", offlineId).get(0).getCustomerType());
    }

    @Test
    public void eachStepRefusesToGoOnWithoutItsRequiredFields() {
        ProfessionalHomePage home = logIn("survey.rules@example.com", "Rita Rules");
        setOnline(false);
        // Starts an offline survey from the home tile, so the checks below run without any backend
        // call.
        homeTile(home, R.id.ll_sitesurvey_offline);
        Fragment step1 = shown(home, R.id.container);
        type(step1, R.id.edttxt_project_name, "Rules House");
        // With only the project name typed, Next stops at the building name. Each later click
        // reveals the next missing field in order.
        step1.getView().findViewById(R.id.ll_next).performClick();
        assertEquals("Please enter building name", ((EditText) step1.getView().findViewById(R.id.edttxt_building_name)).getError().toString());
        type(step1, R.id.edttxt_building_name, "Main");
        step1.getView().findViewById(R.id.ll_next).performClick();
        assertEquals("Please enter contact person name", ((EditText) step1.getView().findViewById(R.id.edttxt_contact_person)).getError().toString());
        type(step1, R.id.edttxt_contact_person, "Ravi");
        // A five-digit mobile number passes the name checks but must keep the first step in the
        // container.
        type(step1, R.id.edttxt_mobile_no, "12345");
        step1.getView().findViewById(R.id.ll_next).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof NewBuildingFragment);
        // A ten-digit number lets the same first step move on to step two.
        type(step1, R.id.edttxt_mobile_no, "9876505678");
        step1.getView().findViewById(R.id.ll_next).performClick();
        settle();

        Fragment step2 = shown(home, R.id.container);
        // Roof type is checked before any text field, and it reports through a toast rather than a
        // field error. The spinner's default position 0 counts as no selection.
        step2.getView().findViewById(R.id.rl_next).performClick();
        assertEquals("Please select roof type", ShadowToast.getTextOfLatestToast());
        ((Spinner) step2.getView().findViewById(R.id.spinner_roof_type)).setSelection(1);
        settle();
        step2.getView().findViewById(R.id.rl_next).performClick();
        // After a roof type is chosen, overall area and then shadow-free area each report the
        // shared require_field message in turn.
        assertEquals(home.getString(R.string.require_field), ((EditText) step2.getView().findViewById(R.id.edttxt_overall)).getError().toString());
        type(step2, R.id.edttxt_overall, "80");
        step2.getView().findViewById(R.id.rl_next).performClick();
        assertEquals(home.getString(R.string.require_field), ((EditText) step2.getView().findViewById(R.id.edttxt_shadow)).getError().toString());
        // The photo FAQ is found only by its fragment tag, so the assertion checks that the tag
        // exists.
        step2.getView().findViewById(R.id.img_faq).performClick();
        settle();
        assertNotNull("no photo FAQ", step2.getFragmentManager().findFragmentByTag("photo"));

        // Opens the azimuth tips, which use the tag "azimuth". The dialog is dismissed and settled
        // before the compass button is tried.
        step2.getView().findViewById(R.id.azimuth_tips).performClick();
        settle();
        Fragment azimuthHelp = step2.getFragmentManager().findFragmentByTag("azimuth");
        assertTrue(String.valueOf(azimuthHelp), azimuthHelp instanceof AzimuthFaqDialog);
        ((AzimuthFaqDialog) azimuthHelp).dismiss();
        settle();
        // No rotation-vector sensor is registered yet, so the click must show the incompatibility
        // dialog instead of a compass.
        step2.getView().findViewById(R.id.btn_azimuth).performClick();
        settle();
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString()
                .contains("Your device is not compatible to calculate azimuth."));
        ShadowDialog.getLatestDialog().dismiss();
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // Registering a rotation-vector sensor on the shadow SensorManager makes the next click
        // open CompassDialog under the same "azimuth" tag.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        step2.getView().findViewById(R.id.btn_azimuth).performClick();
        settle();
        Fragment compass = step2.getFragmentManager().findFragmentByTag("azimuth");
        assertTrue(String.valueOf(compass), compass instanceof CompassDialog);
        // Advancing the main looper clock by 300 ms lets the compass write a value. It must be an
        // optionally negative number with exactly two decimals, such as -12.34 or 187.50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(((TextView) compass.getView().findViewById(R.id.txtValue)).getText().toString().matches("-?\\d+\\.\\d\\d"));
    }

    @Test
    public void onlineSurveyFromTheProjectHubSavesEachStepAndShowsTheSummary() throws Exception {
        ProfessionalHomePage home = logIn("survey.online@example.com", "Omar Online");
        // A backend project with a known id is created first, so the hub can be opened directly
        // and its saves looked up by that id.
        int projectId = createProject("Omar Plant", 40);
        Fragment hub = openSurveyHub(home, projectId);
        // Asking for the summary before any building exists only shows the survey_building_msg
        // toast.
        hub.getView().findViewById(R.id.btn_summery).performClick();
        assertEquals(home.getString(R.string.survey_building_msg), ShadowToast.getTextOfLatestToast());
        hub.getView().findViewById(R.id.fabAddBuilding).performClick();
        settle();

        Fragment step1 = shown(home, R.id.container);
        type(step1, R.id.edttxt_building_name, "Factory Shed");
        type(step1, R.id.edttxt_contact_person, "Omar Khan");
        type(step1, R.id.edttxt_mobile_no, "9876509999");
        step1.getView().findViewById(R.id.ll_next).performClick();
        // Online saves finish asynchronously, so each step change is awaited instead of asserted
        // right after the click.
        waitUntil("step 2", () -> shown(home, R.id.container) instanceof SiteSurveyTwoFragment);
        settle();
        // The backend's entries for this project are keyed by building "1". Later assertions read
        // this same map reference after each step's save.
        java.util.Map<String, String> saved = backend().surveys.surveys.get(projectId).get("1");
        assertEquals("Omar Khan", saved.get("contact_name"));

        Fragment step2 = shown(home, R.id.container);
        ((Spinner) step2.getView().findViewById(R.id.spinner_roof_type)).setSelection(1);
        settle();
        type(step2, R.id.edttxt_overall, "300");
        type(step2, R.id.edttxt_shadow, "250");
        step2.getView().findViewById(R.id.rl_next).performClick();
        waitUntil("step 3", () -> shown(home, R.id.container) instanceof SiteSurveyThreeFragment);
        settle();
        // The shadow-free value typed in step two is stored under shadow_free exactly as typed.
        assertEquals("250", saved.get("shadow_free"));

        Fragment step3 = shown(home, R.id.container);
        type(step3, R.id.ed_measured_frequency, "49.9");
        step3.getView().findViewById(R.id.rl_next).performClick();
        waitUntil("step 4", () -> shown(home, R.id.container) instanceof SiteSurveyFourFragment);
        settle();
        assertEquals("49.9", saved.get("measured_frequency"));

        Fragment step4 = shown(home, R.id.container);
        ((Spinner) step4.getView().findViewById(R.id.spinner_customer_type_survey_four)).setSelection(2);
        type(step4, R.id.edittext_dist_comp_name_survey_four, "DGVCL");
        ((Spinner) step4.getView().findViewById(R.id.spinner_billing_cycle_survey_four)).setSelection(1);
        settle();
        type(step4, R.id.edPCJanuary, "900");
        type(step4, R.id.edBillJanuary, "7200");
        step4.getView().findViewById(R.id.rl_save).performClick();
        waitUntil("the survey summary", () -> shown(home, R.id.container) instanceof CustomizedSurveyFragment);
        assertEquals("DGVCL", saved.get("distribution_company"));
        // The January bill typed in step four must appear somewhere in the month_details string.
        assertTrue(saved.get("month_details").contains("7200"));
        Fragment summary = shown(home, R.id.container);
        // The summary is polled until both the building name and "25.0" are visible, because its
        // contents arrive after the fragment is shown.
        waitUntil("the summary of the building", () -> visibleTexts(summary.getView()).contains("Factory Shed")
                && visibleTexts(summary.getView()).contains("25.0"));
        List<String> shownTexts = visibleTexts(summary.getView());
        assertTrue(shownTexts.toString(), shownTexts.contains("25.0") && shownTexts.contains("Flat RCC"));
        // Opens the e-mail report dialog. llPdf picks the PDF option, and the toast names the
        // login e-mail.
        summary.getView().findViewById(R.id.btn_prof_email_report).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.llPdf).performClick();
        waitUntil("the report e-mail", () -> ("The report has been e-mailed to survey.online@example.com.")
                .equals(ShadowToast.getTextOfLatestToast()));
        // Checks index 1 of the most recent entry in the backend's sent-mail list against the
        // project id.
        assertEquals("Survey report " + projectId + " (pdf)", backend().customers().emailsSent.get(backend().customers().emailsSent.size() - 1)[1]);
    }

    @Test
    public void onlineStepThreeSavedThenNextSendsEachEntryOnce() throws Exception {
        ProfessionalHomePage home = logIn("survey.twice@example.com", "Sara Twice");
        int projectId = createProject("Sara Store", 40);
        openSurveyHub(home, projectId).getView().findViewById(R.id.fabAddBuilding).performClick();
        settle();
        Fragment step1 = shown(home, R.id.container);
        type(step1, R.id.edttxt_building_name, "Cold Store");
        type(step1, R.id.edttxt_contact_person, "Sara Shah");
        type(step1, R.id.edttxt_mobile_no, "9876508888");
        step1.getView().findViewById(R.id.ll_next).performClick();
        waitUntil("step 2", () -> shown(home, R.id.container) instanceof SiteSurveyTwoFragment);
        settle();
        Fragment step2 = shown(home, R.id.container);
        ((Spinner) step2.getView().findViewById(R.id.spinner_roof_type)).setSelection(1);
        settle();
        type(step2, R.id.edttxt_overall, "300");
        type(step2, R.id.edttxt_shadow, "250");
        step2.getView().findViewById(R.id.rl_next).performClick();
        waitUntil("step 3", () -> shown(home, R.id.container) instanceof SiteSurveyThreeFragment);
        settle();
        java.util.Map<String, String> saved = backend().surveys.surveys.get(projectId).get("1");
        Fragment step3 = shown(home, R.id.container);
        type(step3, R.id.ed_measured_frequency, "50.1");
        // Saves step three with the home screen's save button before clicking Next. The wait
        // ensures the first save has reached the backend.
        home.saveButton.performClick();
        waitUntil("the saved step", () -> "50.1".equals(saved.get("measured_frequency")));
        step3.getView().findViewById(R.id.rl_next).performClick();
        waitUntil("step 4", () -> shown(home, R.id.container) instanceof SiteSurveyFourFragment);
        // Each detail list must hold exactly one entry after both the explicit save and the Next
        // save. A duplicate entry would make the length 2.
        assertEquals(1, new org.json.JSONObject(saved.get("reading_details")).getJSONArray("ReadingDetails").length());
        assertEquals(1, new org.json.JSONObject(saved.get("genset_details")).getJSONArray("GensetDetails").length());
        assertEquals(1, new org.json.JSONObject(saved.get("inverter_details")).getJSONArray("InverterDetails").length());
    }

    @Test
    public void hubPhotosWaitForTheSyncAndCanBeDeletedOnceUploaded() throws Exception {
        ProfessionalHomePage home = logIn("survey.media@example.com", "Maya Media");
        int projectId = createProject("Maya Roof", 40);
        Fragment hub = openSurveyHub(home, projectId);
        // Photo selection opens a dialog fragment tagged "dialog" on the activity's fragment
        // manager. cameraLL in it chooses the camera before takePhoto.
        hub.getView().findViewById(R.id.imgSelectPhoto).performClick();
        settle();
        home.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.cameraLL).performClick();
        settle();
        takePhoto(home);
        RecyclerView photos = hub.getView().findViewById(R.id.recycleSurveyImage);
        // The photo shows in the hub's list right away, before anything is submitted.
        assertEquals(1, photos.getAdapter().getItemCount());
        hub.getView().findViewById(R.id.btnSubmit).performClick();
        settle();
        // After submit the photo is queued in the local media table under "0". The backend project
        // stays empty until the sync runs.
        assertEquals(1, DataBaseHelper.getInstance(app()).getSurveyMedia("0").size());

        // Runs the sync job, then waits for the upload. The first media entry must fill slot
        // image_1.
        SyncJobTest.runJob();
        CustomerEndpoints.Project project = backend().customers().project(projectId);
        waitUntil("the photo upload", () -> !project.media.isEmpty());
        assertEquals("image_1", project.media.get(0).slot);
        // Reopening the hub reloads the list from the server. The adapter can still be null at
        // first, so the wait checks that before counting.
        Fragment again = openSurveyHub(home, projectId);
        RecyclerView uploaded = again.getView().findViewById(R.id.recycleSurveyImage);
        waitUntil("the uploaded photo in the hub", () -> uploaded.getAdapter() != null && uploaded.getAdapter().getItemCount() == 1);
        // A null text makes rowWith return the first row, here the only uploaded photo. Its delete
        // icon should empty the server's media list.
        rowWith(uploaded, null).findViewById(R.id.imgDelete).performClick();
        waitUntil("the photo to be deleted on the server", project.media::isEmpty);
    }

    // ---- steps shared with SyncJobTest ----

    /** Project list tile, the project's row, then its Site survey stage. */
    private static Fragment openSurveyHub(ProfessionalHomePage home, int projectId) {
        // Pops the whole back stack and settles so navigation always starts from the home
        // fragment, whatever screen the caller left open.
        home.popAllBackStack();
        settle();
        // Opens the stage by its visible site_survey label. The assertion fails with the actual
        // fragment's text if another screen appears.
        Fragment hub = openStage(home, projectId, home.getString(R.string.site_survey));
        assertTrue(String.valueOf(hub), hub instanceof SiteSurveyFragment);
        return hub;
    }

    /** Saved projects in the drawer, the project's row, then the building's row; returns the building's first step. */
    private static Fragment resumeSaved(ProfessionalHomePage home, String project, String building) {
        // Each click replaces the container fragment, so every list is fetched from the currently
        // shown fragment rather than kept.
        openFromDrawer(home, home.getString(R.string.saved_project));
        RecyclerView saved = shown(home, R.id.container).getView().findViewById(R.id.recyclerSurveyList);
        rowWith(saved, project).performClick();
        settle();
        RecyclerView buildings = shown(home, R.id.container).getView().findViewById(R.id.recyclerViewBuildingList);
        rowWith(buildings, building).performClick();
        settle();
        return shown(home, R.id.container);
    }

    /** From a filled first step, Next through the second and third steps; returns the fourth. */
    private static Fragment nextToStepFour(ProfessionalHomePage home, Fragment step1) {
        // The caller must have filled the first step's required fields. Step two gets a roof type
        // and the two area values, and step three is passed with no input.
        step1.getView().findViewById(R.id.ll_next).performClick();
        settle();
        Fragment step2 = shown(home, R.id.container);
        ((Spinner) step2.getView().findViewById(R.id.spinner_roof_type)).setSelection(1);
        settle();
        type(step2, R.id.edttxt_overall, "120");
        type(step2, R.id.edttxt_shadow, "90");
        step2.getView().findViewById(R.id.rl_next).performClick();
        settle();
        shown(home, R.id.container).getView().findViewById(R.id.rl_next).performClick();
        settle();
        Fragment step4 = shown(home, R.id.container);
        assertTrue(String.valueOf(step4), step4 instanceof SiteSurveyFourFragment);
        return step4;
    }

    /**
     * Grants READ_EXTERNAL_STORAGE and installs a last-known GPS fix at a fixed latitude and
     * longitude, stamped with the current time, on the shadow LocationManager.
     */
    static void grantAndLocate() {
        grantAppPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled as well as given a fix, so code that checks both sees GPS as
        // usable.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.0225);
        fix.setLongitude(72.5714);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The four survey steps from the home tile, a camera photo of the inverter place, save and exit; returns the photo's path. */
    static String surveyOffline(ProfessionalHomePage home, String project, String building, String contact) {
        // Each step is confirmed by its toast: "Survey Saved." after step one, "Data Saved" after
        // step two, and "Data Submit" after step four, which returns to the home fragment.
        homeTile(home, R.id.ll_sitesurvey_offline);
        Fragment step1 = shown(home, R.id.container);
        assertTrue(String.valueOf(step1), step1 instanceof NewBuildingFragment);
        type(step1, R.id.edttxt_project_name, project);
        type(step1, R.id.edttxt_building_name, building);
        type(step1, R.id.edttxt_contact_person, contact);
        type(step1, R.id.edttxt_mobile_no, "9876501234");
        step1.getView().findViewById(R.id.ll_next).performClick();
        settle();
        assertEquals("Survey Saved.", ShadowToast.getTextOfLatestToast());

        Fragment step2 = shown(home, R.id.container);
        assertTrue(step2 instanceof SiteSurveyTwoFragment);
        ((Spinner) step2.getView().findViewById(R.id.spinner_roof_type)).setSelection(1);
        settle();
        type(step2, R.id.edttxt_overall, "120");
        type(step2, R.id.edttxt_shadow, "90");
        type(step2, R.id.edttxt_ac_cable, "15");
        type(step2, R.id.edttxt_Ac_Earthing_cable, "25");
        // The earthing-meter icon is clicked with nothing checked afterwards. The inverter-place
        // icon is then clicked, and takePhoto returns the path the first test compares.
        step2.getView().findViewById(R.id.ivDistanceOfAcEarthingMeter).performClick();
        step2.getView().findViewById(R.id.img_place_for_inverter).performClick();
        String photo = takePhoto(home);
        step2.getView().findViewById(R.id.rl_next).performClick();
        settle();
        assertEquals("Data Saved", ShadowToast.getTextOfLatestToast());

        Fragment step3 = shown(home, R.id.container);
        assertTrue(step3 instanceof SiteSurveyThreeFragment);
        type(step3, R.id.ed_measured_frequency, "50");
        step3.getView().findViewById(R.id.rl_next).performClick();
        settle();

        Fragment step4 = shown(home, R.id.container);
        assertTrue(step4 instanceof SiteSurveyFourFragment);
        // Saving before a customer type is chosen must be refused with a toast. Then position 3
        // and a distribution company are set, and the save must succeed.
        step4.getView().findViewById(R.id.rl_save).performClick();
        assertEquals("Please select customer type.", ShadowToast.getTextOfLatestToast());
        ((Spinner) step4.getView().findViewById(R.id.spinner_customer_type_survey_four)).setSelection(3);
        type(step4, R.id.edittext_dist_comp_name_survey_four, "UGVCL");
        settle();
        step4.getView().findViewById(R.id.rl_save).performClick();
        settle();
        assertEquals("Data Submit", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(home, R.id.container) instanceof ProfessionalHomeFragment);
        return photo;
    }

    static ProfessionalHomePage logIn(String email, String name) {
        // The splash activity is set up and settled before installerHome, and the login must land
        // on the home fragment.
        Robolectric.buildActivity(Splash.class).setup();
        settle();
        ProfessionalHomePage home = installerHome(email, name);
        assertTrue(shown(home, R.id.container) instanceof ProfessionalHomeFragment);
        return home;
    }

    static android.content.SharedPreferences prefs() {
        // The application's default shared preferences, where the first test reads
        // offline_project_id.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(app());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void homeTile(ProfessionalHomePage home, int tile) {
        shown(home, R.id.container).getView().findViewById(tile).performClick();
        settle();
    }

    /**
     * Sets the text directly, with no key events or focus change.
     */
    private static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Scrolls the list row by row, as a user would, to the row showing the text. */
    private static View rowWith(RecyclerView list, String text) {
        // Checks every adapter position in order, so a matching text near the end is still found.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Measuring and laying out at a fixed 480 by 800 after each scroll binds a view holder
            // for position i, so findViewHolderForAdapterPosition can return it.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // A null text matches the first row. Otherwise the row must show the exact text among
            // its visible texts.
            if (text == null || visibleTexts(row).contains(text)) {
                return row;
            }
        }
        // The failure message lists every text the list shows, so a wrong or missing row name can
        // be seen.
        throw new AssertionError("no row " + text + " in " + visibleTexts(list));
    }
}
