/*
 * Drives the background sync job outside the scheduler and checks both the uploads it makes to the
 * test backend and the local database rows and cache files it leaves behind. Each test saves work
 * locally first, then calls runJob, which builds the service, starts it with job parameters
 * carrying id 101 and waits for queued work to settle. The first test runs the job once offline,
 * where nothing is sent, and once online, where every kind of saved item is uploaded and cleared.
 * The second test shows that a photo the server refuses stays queued while its neighbour is
 * cleared.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import com.gartelor.ahasolar.backend.CustomerEndpoints;
import com.gartelor.ahasolar.backend.SurveyEndpoints;
import com.gartelor.ahasolar.database.DataBaseHelper;
import com.gartelor.ahasolar.model.GenLeadsModel;
import com.gartelor.ahasolar.model.SurveyMediaModel;
import com.gartelor.ahasolar.service.AhaSolarJobService;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The background sync job (id 101) uploads what the installer saved offline and clears or marks the local rows. */
public class SyncJobTest extends UiTest {

    @Before
    public void setUp() {
        // Every test needs the permissions and location fix that the site survey flow uses.
        SiteSurveyTest.grantAndLocate();
    }

    @Test
    public void syncJobUploadsOfflineSurveyPhotosMediaAndLeads() throws Exception {
        ProfessionalHomePage home = SiteSurveyTest.logIn("sync.job@example.com", "Sunita Sync");
        JobScheduler scheduler = (JobScheduler) SiteSurveyTest.app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Logging in as an installer is enough for job 101 to be pending, before any sync runs.
        assertNotNull("the installer home schedules the sync", scheduler.getPendingJob(101));
        int projectId = createProject("Sync Site", 40);

        // With the network off, the survey below is saved only to the local database.
        setOnline(false);
        SiteSurveyTest.surveyOffline(home, "Kiran Towers", "Tower 1", "Kiran Patel");
        DataBaseHelper db = DataBaseHelper.getInstance(SiteSurveyTest.app());
        // Project id, path and type "module" come back later on the uploaded execution photo.
        db.InsertExecuteImages(String.valueOf(projectId), "7", photoFile("exec.jpg"), "module", "0");
        SurveyMediaModel media = new SurveyMediaModel();
        media.setProjectId(String.valueOf(projectId));
        media.setTitle("Roof");
        String roofPhoto = photoFile("roof.jpg");
        media.setMediaPath(roofPhoto);
        media.setMediaType(1);
        // This summary photo later shows up on the server project's media in slot "image_1".
        db.InsertSurveySummaryMediaDetails(media, 0);
        GenLeadsModel lead = new GenLeadsModel();
        lead.setProject_name("Offline Lead Farm");
        lead.setCategory_id("3001");
        lead.setStatus("still_lead");
        lead.setSource_lead("1");
        // The is_sync value "0" leaves this lead for the job to send.
        lead.setIs_sync("0");
        lead.setOrganization("Patel Farms");
        lead.setLocation("Anand");
        lead.setLatitude("22.55");
        lead.setLongitude("72.95");
        lead.setAvg_monthly_bill("4000");
        lead.setAvg_energy_consum("450");
        lead.setContract_load("");
        lead.setLead_reference("");
        lead.setStatus_archived("0");
        lead.setArea("60");
        lead.setArea_type("1");
        lead.setNote("Met at the fair");
        db.InsertGenLeads(lead);

        // An offline run must send nothing and keep the saved image row for later.
        runJob();
        assertTrue(backend().surveys.offlineProjects.isEmpty());
        assertEquals(1, db.getAllImages("0").size());

        setOnline(true);
        runJob();
        SurveyEndpoints surveys = backend().surveys;
        waitUntil("the survey photo upload", () -> !surveys.surveyPhotos.isEmpty());
        // The offline survey becomes a new server project, and its id is read from the first
        // uploaded survey photo.
        CustomerEndpoints.Project synced = backend().customers().project(surveys.surveyPhotos.get(0).projectId);
        assertEquals("Kiran Towers", synced.name);
        assertEquals("Kiran Patel", surveys.surveys.get(synced.id).get("1").get("contact_name"));
        java.util.Map<String, String> building = surveys.surveys.get(synced.id).get("1");
        assertEquals("15", building.get("distance_of_ac_cable"));
        // Joins the value and its unit field so that one assert checks both, for example "25" and
        // "2001" give "25 2001".
        assertEquals("the AC earthing distance and unit", "25 2001", building.get("distance_of_ac_earthing") + " " + building.get("is_distance_of_ac_earthing"));
        assertEquals("place_inverter", surveys.surveyPhotos.get(0).type);
        // All three conditions are polled together, so the test does not depend on which upload
        // finishes first.
        waitUntil("the execution photo, the summary photo and the lead",
                () -> surveys.executionPhotos.stream().anyMatch(p -> p.projectId == projectId) && !backend().customers().project(projectId).media.isEmpty()
                        && db.getMyLeadsDetailsArrayList() == null);
        assertEquals("module", surveys.executionPhotos.stream().filter(p -> p.projectId == projectId).findFirst().get().type);
        assertEquals("image_1", backend().customers().project(projectId).media.get(0).slot);
        assertTrue(apiPost(appToken(), "LEAD_LIST", "page=1").toString().contains("Offline Lead Farm"));
        // A getter returning null or an empty list both count as no rows left.
        waitUntil("the local rows to be cleared", () -> db.getexecuteImages() == null
                && (db.getSurveyMedia("0") == null || db.getSurveyMedia("0").isEmpty())
                && (db.getAllImages("0") == null || db.getAllImages("0").isEmpty()));
        assertTrue(db.getSiteSurveyProjects() == null || db.getSiteSurveyProjects().isEmpty());
        // After upload, the job deletes the cached copy of the summary photo from disk.
        assertFalse("the uploaded cache copy is removed", new File(roofPhoto).exists());
    }

    @Test
    public void syncJobKeepsTheExecutionPhotoTheServerRefused() throws Exception {
        // No project 999999 is created, so the server refuses the first photo below.
        SiteSurveyTest.logIn("sync.refused@example.com", "Ravi Refused");
        int projectId = createProject("Refused Photo Site", 40);
        DataBaseHelper db = DataBaseHelper.getInstance(SiteSurveyTest.app());
        String refused = photoFile("unknown-project.jpg");
        db.InsertExecuteImages("999999", "7", refused, "module", "0");
        db.InsertExecuteImages(String.valueOf(projectId), "7", photoFile("sent.jpg"), "module", "0");

        AhaSolarJobService job = runJob();
        // Polls the shadow until the service has reported the job as finished.
        waitUntil("the job to report it is done", () -> shadowOf(job).getIsJobFinished());
        // One row remaining after the job finishes shows the accepted photo's row was deleted
        // first.
        assertEquals("the sent photo's row is cleared before the job is done", 1, db.getexecuteImages().size());
        // A refused photo does not make the job ask the scheduler to reschedule.
        assertFalse(shadowOf(job).getIsRescheduleNeeded());
        assertEquals(1, backend().surveys.executionPhotos.stream().filter(p -> p.projectId == projectId).count());
        assertEquals("the refused photo stays for the next run", refused, db.getexecuteImages().get(0).getImage_path());
    }

    /** Starts the job as JobScheduler would, with the parameters of job 101. */
    static AhaSolarJobService runJob() throws Exception {
        // The service is created through Robolectric and never bound through JobScheduler, so the
        // test supplies the parameters itself.
        AhaSolarJobService service = Robolectric.buildService(AhaSolarJobService.class).create().get();
        // onStartJob must return true, because the uploads finish after it returns.
        assertTrue("the job holds on while its uploads run", service.onStartJob(jobParameters()));
        settle();
        return service;
    }

    /**
     * Builds a JobParameters reflectively because the class has no public constructor.
     */
    private static JobParameters jobParameters() throws Exception {
        // Takes the constructor with the most parameters, and the assert at the end confirms the
        // first int parameter is the job id.
        Constructor<?> widest = null;
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors())
            if (widest == null || c.getParameterCount() > widest.getParameterCount())
                widest = c;
        Object[] args = new Object[widest.getParameterCount()];
        Class<?>[] types = widest.getParameterTypes();
        boolean idSet = false;
        // The first int gets 101, later ints get 0, longs get 0L and booleans get false. Object
        // parameters stay null.
        for (int i = 0; i < args.length; i++) {
            if (types[i] == int.class && !idSet) {
                args[i] = 101;
                idSet = true;
            } else if (types[i] == int.class || types[i] == long.class) {
                args[i] = types[i] == int.class ? (Object) 0 : (Object) 0L;
            } else if (types[i] == boolean.class) {
                args[i] = false;
            }
        }
        widest.setAccessible(true);
        JobParameters params = (JobParameters) widest.newInstance(args);
        assertEquals(101, params.getJobId());
        return params;
    }

    /**
     * Writes a four-byte file under the cache's images folder and returns its absolute path for
     * the database rows.
     */
    private static String photoFile(String name) throws Exception {
        File file = new File(SiteSurveyTest.app().getCacheDir(), "images/" + name);
        // Creates the images folder if needed, since FileOutputStream does not create parent
        // folders.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return file.getAbsolutePath();
    }
}
