/*
 * Sends data saved on the device to the server while the job runs: site survey buildings of filled
 * projects, execute images, survey images, survey media and leads. onStartJob resets the working
 * fields, syncPendingData queues one AsyncTask per upload, and JobFinishTask, queued last, ends
 * the job and, on N and later, schedules the next run. Each upload builds a ParamMap, signs its
 * JSON form, sends it with the saved token and reads the reply's type; only "ok" updates or
 * deletes the local record, and for images and media may delete the file. The tasks share
 * apiClient, prefs, database and siteSurveyProjects, so onStartJob must set these first.
 */
package com.gartelor.ahasolar.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.PreferenceHelper;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.database.DataBaseHelper;
import com.gartelor.ahasolar.model.AllSiteSurveyModel;
import com.gartelor.ahasolar.model.ImageModel;
import com.gartelor.ahasolar.model.MyLeadsDetails;
import com.gartelor.ahasolar.model.OfflineBuildingModel;
import com.gartelor.ahasolar.model.SurveyMediaModel;
import com.evotarsolar.app.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AhaSolarJobService extends JobService {

    /**
     * Scheduler, component and jobInfo are filled only by scheduleJob, which overwrites all three
     * on each call.
     */
    JobScheduler scheduler;
    ComponentName componentName;
    private ApiClient apiClient;
    private PreferenceHelper prefs;
    /**
     * Projects read fresh in syncPendingData; SiteSurveyUploadTask removes a project from this
     * list once the server accepts it.
     */
    private ArrayList<AllSiteSurveyModel> siteSurveyProjects;
    DataBaseHelper database;
    /**
     * Buildings of the project being looped over in syncPendingData; replaced for each project.
     */
    private ArrayList<AllSiteSurveyModel> projectBuildings;
    ArrayList<MyLeadsDetails> myLeads;
    /**
     * Building payloads for one project; syncPendingData replaces the list before each project and
     * addOfflineBuilding appends to it.
     */
    private ArrayList<OfflineBuildingModel> offlineBuildings;
    private OfflineBuildingModel offlineBuilding;
    /**
     * JSON of offlineBuildings for the latest project, handed to SiteSurveyUploadTask.
     */
    private String requestData;
    /**
     * Pending images read by uploadImages; each call replaces the list.
     */
    private ArrayList<ImageModel> images;
    private ArrayList<ImageModel> executeImages;
    /**
     * Used here only for its offlineBuildingsToJson conversion.
     */
    SurveyFormFragment jsonConverter;
    JobInfo jobInfo;
    /**
     * Holds the last task started; each project that has buildings gets a new one.
     */
    SiteSurveyUploadTask siteSurveyTask;

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e("job started","job started" + String.valueOf(params.getJobId()));
        // Fresh clients and empty lists on every run, since syncPendingData and the tasks read
        // these fields; a run starts without the previous run's lists.
        apiClient = new ApiClient();
        prefs = new PreferenceHelper(this);
        siteSurveyProjects = new ArrayList<>();
        offlineBuildings = new ArrayList<>();
        myLeads = new ArrayList<>();
        executeImages = new ArrayList<>();
        projectBuildings = new ArrayList<>();
        images = new ArrayList<>();
        jsonConverter = new SurveyFormFragment();
        database = DataBaseHelper.getInstance(this);

        // Returns as soon as its tasks are queued; the uploads themselves run later on the
        // AsyncTask background thread.
        syncPendingData();

        // Returning true keeps the job, and the device awake, until JobFinishTask reports it done
        // after the uploads started above.
        new JobFinishTask(params).execute();
        return true;
    }

    /**
     * Returning false asks for no retry. The uploads are not cancelled, and the next run comes
     * from the job JobFinishTask schedules.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    /**
     * Uses the same id 101 and settings as the boot receiver, so schedule replaces any pending job
     * with that id.
     */
    private void scheduleJob() {

        // N and later: a single run after at least 30 seconds, with any network connection.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            scheduler = (JobScheduler) getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            componentName = new ComponentName(getApplicationContext(),AhaSolarJobService.class);
            jobInfo = new JobInfo.Builder(101, componentName)
                    .setMinimumLatency(30000)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setRequiresCharging(false)
                    .setPersisted(true)
                    .build();
            scheduler.schedule(jobInfo);
        }
        else{
            // Before N: a periodic job every 30000 ms with the same constraints.
            scheduler = (JobScheduler) getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            componentName = new ComponentName(getApplicationContext(),AhaSolarJobService.class);
            jobInfo = new JobInfo.Builder(101, componentName)
                    .setPeriodic(30000)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setRequiresCharging(false)
                    .setPersisted(true)
                    .build();
            scheduler.schedule(jobInfo);
        }
    }

    /**
     * Does nothing without a network. Sections queue their tasks in this order, so on the serial
     * executor survey details go before execute images, images, media and leads, and JobFinishTask
     * goes after all of them.
     */
    private void syncPendingData() {
        if(apiClient.isNetworkAvailable()){
            siteSurveyProjects = database.getSiteSurveyProjects();

            //site survey details section
            if (siteSurveyProjects != null && siteSurveyProjects.size() > 0) {
                // Projects with a null or empty id are skipped.
                String projectId = "";
                for (int i = 0; i < siteSurveyProjects.size(); i++) {
                    projectId = siteSurveyProjects.get(i).getmProjectId();
                    if (projectId != null && projectId.length() != 0) {
                        // Only projects whose filled status is 1 are sent; the others wait for a
                        // later run.
                        if (database.getProjectFilledStatus(projectId) == 1) {
                            projectBuildings = database.getOfflineProjectBuildings(siteSurveyProjects.get(i).getmProjectId());
                            if (projectBuildings !=null && projectBuildings.size() != 0) {
                                // Reset per project so each request carries only that project's
                                // buildings; for a project with three buildings,
                                // addOfflineBuilding runs three times and one request carries a
                                // payload of three entries.
                                offlineBuildings = new ArrayList<>();
                                for (int j = 0; j < projectBuildings.size(); j++) {
                                    addOfflineBuilding(projectBuildings.get(j).getmProjectId(),projectBuildings.get(j).getBuilding_id());
                                }
                                requestData = jsonConverter.offlineBuildingsToJson(offlineBuildings);
                                siteSurveyTask = new SiteSurveyUploadTask();
                                // params[0] is the buildings JSON and params[1] the project's
                                // location flag.
                                siteSurveyTask.execute(requestData,siteSurveyProjects.get(i).getLocation_flag());
                            }
                        }
                    }
                }
        }

            //execute images section
            if (database.getexecuteImages() != null &&  database.getexecuteImages().size() != 0) {
                // The list is read from the database again here, and the loop uses this result.
                executeImages = database.getexecuteImages();
                for (int x = 0; x < executeImages.size(); x++) {
                    // One task per image, each holding its model so that an accepted reply can
                    // delete that image's record. Arguments are endpoint, project id, installation
                    // id, file path and model type, in that order.
                    ExecuteImageUploadTask executeImageUploadTask = new ExecuteImageUploadTask(executeImages.get(x));
                    executeImageUploadTask.execute(ApiConfig.ApiEndpoints.EXECUTE_IMAGE, executeImages.get(x).getProj_id(), executeImages.get(x).getInstallationId(), executeImages.get(x).getImage_path(), executeImages.get(x).getModel_type());
                }
            }

            //site survey images
            new ImageUploadTask().execute();

            //site survey media section
            new SurveyMediaUploadTask().execute();

            //Insert My leads section
            myLeads = database.getMyLeadsDetailsArrayList();
            if (myLeads != null && myLeads.size() > 0) {
                for (int i = 0; i < myLeads.size(); i++) {
                    // Each lead gets its own task with its images and model. Arguments: 0
                    // endpoint, 1 to 15 lead fields, 16 an empty string for id, 17 area, 18 area
                    // type, 19 note.
                    LeadUploadTask leadUploadTask = new LeadUploadTask(myLeads.get(i).getImageModelArrayList(), myLeads.get(i));
                    leadUploadTask.execute(ApiConfig.ApiEndpoints.LEAD, myLeads.get(i).getCategory_id(), myLeads.get(i).getProject_name(), myLeads.get(i).getOrganization(), myLeads.get(i).getLocation(), myLeads.get(i).getLatitude(),
                            myLeads.get(i).getLongitude(), myLeads.get(i).getAvg_monthly_bill(), myLeads.get(i).getAvg_energy_consum(), myLeads.get(i).getContract_load(), myLeads.get(i).getSource_lead(),
                            myLeads.get(i).getLead_cold_calling(), myLeads.get(i).getLead_reference(), myLeads.get(i).getLead_other(), myLeads.get(i).getStatus(), myLeads.get(i).getStatus_archived(),
                            "", myLeads.get(i).getArea(), myLeads.get(i).getArea_type(), myLeads.get(i).getNote());
                }
            }

        }
    }

    /**
     * Queued last on the same serial AsyncTask executor as the uploads, so it runs only after each
     * of them has finished, and its onPostExecute after theirs.
     */
    class JobFinishTask extends AsyncTask<String, String, String> {
        /**
         * Kept for jobFinished once the queue reaches this task.
         */
        private JobParameters params;

        JobFinishTask(JobParameters params) {
            this.params = params;
        }

        @Override
        protected String doInBackground(String... strings) {
            // No work is done here; the task only marks the end of the queue.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Passing false tells the scheduler not to retry this run.
            jobFinished(params, false);
            // From N on the job runs only once, so the next run is scheduled here. Scheduling id
            // 101 while this run was still going would have stopped it.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                scheduleJob();
            }
        }
    }

    /**
     * Runs uploadImages off the main thread and drops the result. That method ends after its first
     * accepted image, so a backlog goes up over several runs, plus any images sent after a site
     * survey upload.
     */
    class ImageUploadTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            System.out.println("#### IMAGE UPLOAD START");
        }

        @Override
        protected String doInBackground(String... params) {
            uploadImages();
            return "";
        }
    }

    // Uploads the first pending image whose project is already on the server, then stops.
    private synchronized String uploadImages() {
        // uploadImages is synchronized on the service, so calls from this task and from
        // SiteSurveyUploadTask never run at once.
        System.out.println("#### IMAGE UPLOAD START");
        DataBaseHelper database = DataBaseHelper.getInstance(this);
        // Reads images with status "0" through its own DataBaseHelper reference from getInstance.
        images = database.getAllImages("0");
        if (images != null && images.size() != 0) {
            for (int i = 0; i < images.size(); i++) {

                // An image is a candidate only if it is not yet synced and already has a server
                // project id.
                if (!images.get(i).getIs_sync().equals("1") && images.get(i).getServer_proj_id() != null && images.get(i).getServer_proj_id().length() != 0) {
                    // It also needs the project sync flag "0", the value SiteSurveyUploadTask
                    // passes to UpdateServerIDImageTable.
                    if (images.get(i).getIs_project_sync() != null && images.get(i).getIs_project_sync().equals("0")) {
                        File imgFile = new File(images.get(i).getImage_path());
                        // A missing file is skipped and its record left in place.
                        if (imgFile.exists()) {
                            String image_type = images.get(i).getImage_type();
                            String image_path = images.get(i).getImage_path();
                            String proj_id = images.get(i).getServer_proj_id();
                            String building_id = images.get(i).getBuilding_id();
                            String cust_id = images.get(i).getCus_id();

                            System.out.println("==Request= " + image_type + " " + image_path + " " + proj_id + " " + building_id);
                            ParamMap paramMap = new ParamMap();
                            paramMap.putValue("proj_id", proj_id);
                            paramMap.putValue("imagepath", image_path);
                            paramMap.putValue("image_type", image_type);
                            paramMap.putValue("building_id", building_id);
                            paramMap.putValue("cus_id", cust_id);
                            // The signature covers the JSON form of the same ParamMap; the token
                            // comes from preferences.
                            String result = apiClient.postWithImageResize(ApiConfig.ApiEndpoints.IMAGE_UPLOAD, paramMap, apiClient.requestHelper.sign(""+apiClient.toJson(paramMap)),prefs.getValue(this,"token"));
                            try {
                                JSONObject status = new JSONObject(result);
                                String images_status = status.getString("type");
                                // Only "ok" marks the image and deletes its record; any other type
                                // falls through to the next image.
                                if (images_status.equals("ok")) {
                                    database.UpdateImageStatus(images.get(i).getImage_id());
                                    database.deleteSurveyImage(images.get(i).getImage_id());

                                    if (images.size() != 0) {
                                        File file = new File(images.get(i).getImage_path());
                                        if (file.exists()) {
                                            // Only files whose path contains the app name,
                                            // "Ahasolar" or "cache/images" are deleted, so other
                                            // files on the device stay.
                                            if (images.get(i).getImage_path().contains(getResources().getString(R.string.app_name)) || images.get(i).getImage_path().contains("Ahasolar") || images.get(i).getImage_path().contains("cache/images")) {
                                                file.delete();
                                            }
                                        }
                                    }
                                    // Stops after the first accepted image.
                                    return "success";
                                }
                            } catch (Exception e) {
                                System.out.println(e);
                                // A reply that fails to parse or lacks "type" also ends this call,
                                // leaving later images for the next run.
                                return "success";
                            }

                            // Reached only when the reply type is not "ok".
                            System.out.println("#### IMAGE UPLOAD STOP");

                            System.out.println("****" + result);
                        }
                    }
                }
            }
        }
        return "success";
    }

    /**
     * Builds one building payload from five database lists, keyed by building id and project id,
     * and appends it to offlineBuildings; the caller resets that list for each project.
     */
    public void addOfflineBuilding(String ofProjId, String building_id) {
        offlineBuilding = new OfflineBuildingModel();
        offlineBuilding.setAllSiteSurveyModelArrayList(database.getSiteSurveyAllDetails(building_id,ofProjId));
        offlineBuilding.setGenSetDetailArrayList(database.getGenSetDetails(building_id, ofProjId));
        offlineBuilding.setInverterDetailArrayList(database.getInverterDetails(building_id, ofProjId));
        offlineBuilding.setReadingDetailsArrayList(database.getReadingDetails(building_id, ofProjId));
        offlineBuilding.setBillDetailsArrayList(database.getElectricityBillDetails(building_id, ofProjId));
        offlineBuildings.add(offlineBuilding);
    }

    /**
     * Upload Execute Image
     */
    private class ExecuteImageUploadTask extends AsyncTask<String, String, String> {
        /**
         * The image whose record is deleted when the server accepts it.
         */
        private ImageModel executeImage;

        ExecuteImageUploadTask(ImageModel executeImage) {
            this.executeImage = executeImage;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            ParamMap paramMap = new ParamMap();
            // params[1] to params[4] map to project_id, installation_id, file_attach_execution and
            // image_type; params[0] is the endpoint.
            paramMap.putValue("project_id", params[1]);
            paramMap.putValue("installation_id", params[2]);
            paramMap.putValue("file_attach_execution", params[3]);
            paramMap.putValue("image_type", params[4]);

            // Sent as multipart, signed over the JSON form of the map.
            return apiClient.postMultipart(params[0], paramMap, apiClient.requestHelper.sign(""+apiClient.toJson(paramMap)),prefs.getValue(AhaSolarJobService.this,"token"));
        }

        @Override
        protected void onPostExecute(String execute_images_result) {
            super.onPostExecute(execute_images_result);
            Log.i("execute syn: ", execute_images_result);
            try {
                JSONObject status = new JSONObject(execute_images_result);
                String uploadStatus = status.getString("type");

                // Only "ok" deletes the record; otherwise it stays and is sent again on the next
                // run.
                if (uploadStatus.equals("ok")) {
                    database.DeleteExecuteImage(executeImage.getImage_id());
                }
            } catch (JSONException e) {
                // A reply that is not JSON or has no "type" is only logged.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends one project's buildings JSON and, on success, records the server project id and sends
     * pending images.
     */
    class SiteSurveyUploadTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            System.out.println("#### SITESURVEY UPLOAD START");
        }

        @Override
        protected String doInBackground(String... params) {
            DataBaseHelper database = DataBaseHelper.getInstance(AhaSolarJobService.this);
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("request_data", params[0]);
            paramMap.putValue("location_flag", params[1]);
            // Form post of the JSON and the location flag, signed and sent with the saved token.
            String result = apiClient.postForm(ApiConfig.ApiEndpoints.SITE_SURVEY_DETAILS, paramMap, apiClient.requestHelper.sign(""+apiClient.toJson(paramMap)),prefs.getValue(AhaSolarJobService.this,"token"));
            Log.i("##SurveyDetailsResponse", result);
            System.out.println("#### SITESURVEY UPLOAD STOP");
            try {
                JSONObject status = new JSONObject(result);
                String survey_detials_status = status.getString("type");

                // Here "ok" is matched in any letter case.
                if (survey_detials_status.equalsIgnoreCase("ok")) {

                    // offline_project_id and project_id come from the result object, and is_sync
                    // from the top level.
                    JSONObject finalres = status.getJSONObject("result");
                    String offline_project_id = finalres.getString("offline_project_id");
                    String server_project_id = finalres.getString("project_id");
                    String is_sync = status.getString("is_sync");
                    // Links the local project to its server id so that later image uploads can use
                    // it.
                    database.UpdateProjectStatus(offline_project_id, is_sync, server_project_id);
                    database.UpdateServerIDImageTable(offline_project_id, server_project_id,"0");

                    // Runs in this background thread right after the image table update, so an
                    // image of this project can go up in the same run.
                    uploadImages();

                    // Removes the project whose proj_id equals the returned offline id from the
                    // shared list.
                    for (int i = 0; i < siteSurveyProjects.size(); i++) {
                        if (siteSurveyProjects.get(i).getProj_id().equals(offline_project_id)) {
                            siteSurveyProjects.remove(i);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, in parsing or otherwise, is logged, and the task still returns an
                // empty string.
                Log.e("Error:", e + "");
            }
            return "";
        }
    }

    // Uploads the first pending survey image or video that exists on disk, then stops.
    private synchronized String uploadSurveyMedia() {
        // Survey media with status "0", read fresh on each call.
        DataBaseHelper database = DataBaseHelper.getInstance(this);
        ArrayList<SurveyMediaModel> surveyMedias = database.getSurveyMedia("0");
        // Nothing is pending, so no request is made.
        if (surveyMedias == null || surveyMedias.size() == 0) {
            return "success";
        }
        System.out.println("#### SURVEY MEDIA UPLOAD START");

        for (int i = 0; i < surveyMedias.size(); i++) {
            SurveyMediaModel mediaModel = surveyMedias.get(i);
            File mediaFile = new File(mediaModel.getMediaPath());
            // Items whose file is gone are skipped.
            if (!mediaFile.exists()) {
                continue;
            }
            ParamMap requestData = new ParamMap();
            // Type 1 is an image sent as image_1 to image_5, and type 2 a video sent as video_1 to
            // video_3, chosen by media index; for example, type 2 with index 3 puts project_id and
            // video_3. Any other type or index leaves both keys out.
            switch (mediaModel.getMediaType()) {
                case 1:
                    switch (mediaModel.getMediaIndex()) {
                        case 1:
                            requestData.putValue("project_id", mediaModel.getProjectId());
                            requestData.putValue("image_1", mediaModel.getMediaPath());
                            break;
                        case 2:
                            requestData.putValue("project_id", mediaModel.getProjectId());
                            requestData.putValue("image_2", mediaModel.getMediaPath());
                            break;
                        case 3:
                            requestData.putValue("project_id", mediaModel.getProjectId());
                            requestData.putValue("image_3", mediaModel.getMediaPath());
                            break;
                        case 4:
                            requestData.putValue("project_id", mediaModel.getProjectId());
                            requestData.putValue("image_4", mediaModel.getMediaPath());
                            break;
                        case 5:
                            requestData.putValue("project_id", mediaModel.getProjectId());
                            requestData.putValue("image_5", mediaModel.getMediaPath());
                            break;
                    }
                    break;

                case 2:
                    switch (mediaModel.getMediaIndex()) {
                        case 1:
                            requestData.putValue("project_id", mediaModel.getProjectId());
                            requestData.putValue("video_1", mediaModel.getMediaPath());
                            break;
                        case 2:
                            requestData.putValue("project_id", mediaModel.getProjectId());
                            requestData.putValue("video_2", mediaModel.getMediaPath());
                            break;
                        case 3:
                            requestData.putValue("project_id", mediaModel.getProjectId());
                            requestData.putValue("video_3", mediaModel.getMediaPath());
                            break;
                    }
                    break;
            }
            // An existing media id is added as "id"; without one, no id key is sent.
            if (mediaModel.getMediaId() != null) {
                requestData.putValue("id", mediaModel.getMediaId());
            }
            // Files are posted with the signature of the map's JSON and the saved token.
            String result = apiClient.postFiles(ApiConfig.ApiEndpoints.SURVEY_MEDIA, requestData, apiClient.requestHelper.sign(""+apiClient.toJson(requestData)),prefs.getValue(AhaSolarJobService.this,"token"));
            try {
                System.out.println("****" + result);
                JSONObject status = new JSONObject(result);
                String images_status = status.getString("type");
                // On "ok" the status is updated and the file is deleted under the same path rule
                // as images, then the call stops.
                if (images_status.equals("ok")) {
                    database.UpdateSurveyMediaStatus(mediaModel.getId());
                    if (new File(mediaModel.getMediaPath()).exists()) {
                        if (mediaModel.getMediaPath().contains(getResources().getString(R.string.app_name))
                                || mediaModel.getMediaPath().contains("Ahasolar")
                                || mediaModel.getMediaPath().contains("cache/images")) {
                            new File(mediaModel.getMediaPath()).delete();
                        }
                    }
                    return "success";
                }
            } catch (Exception e) {
                System.out.println(e.toString());
                // A parse failure ends the call; remaining items wait for the next run.
                return "success";
            }
            // Reached only for a reply type other than "ok"; the loop moves on to the next item.
            System.out.println("#### SURVEY MEDIA UPLOAD STOP");
        }
        return "success";
    }

    /**
     * Runs uploadSurveyMedia off the main thread and drops the result; at most one item is
     * accepted per run.
     */
    class SurveyMediaUploadTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            uploadSurveyMedia();
            return "";
        }
    }

    private class LeadUploadTask extends AsyncTask<String, String, String> {
        /**
         * Images sent along with the lead in the same request.
         */
        private ArrayList<ImageModel> imageList;

        /**
         * The record to delete after an accepted upload.
         */
        private MyLeadsDetails lead;

        public LeadUploadTask(ArrayList<ImageModel> imageList, MyLeadsDetails lead) {
            this.imageList = imageList;
            this.lead = lead;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            ParamMap paramMap = new ParamMap();
            paramMap.putValue("category_id", params[1]);
            paramMap.putValue("project_name", params[2]);
            paramMap.putValue("organization", params[3]);
            paramMap.putValue("location", params[4]);
            paramMap.putValue("latitude", params[5]);
            paramMap.putValue("longitude", params[6]);
            paramMap.putValue("avg_monthly_bill", params[7]);
            paramMap.putValue("avg_energy_consum", params[8]);
            paramMap.putValue("contract_load", params[9]);
            paramMap.putValue("source_lead", params[10]);
            // Null cold-calling and other-source values are sent as empty strings; the other
            // fields go as given.
            if (params[11] != null) {
                paramMap.putValue("lead_cold_calling", params[11]);
            } else {
                paramMap.putValue("lead_cold_calling", "");
            }
            paramMap.putValue("lead_reference", params[12]);
            if (params[13] != null) {
                paramMap.putValue("lead_other", params[13]);
            } else {
                paramMap.putValue("lead_other", "");
            }
            paramMap.putValue("status", params[14]);
            paramMap.putValue("status_archived", params[15]);
            // id is added only when non-null; syncPendingData passes an empty string, so an empty
            // id is sent.
            if (params[16] != null) {
                paramMap.putValue("id", params[16]);
            }
            paramMap.putValue("area", params[17]);
            paramMap.putValue("area_type", params[18]);
            paramMap.putValue("new_notes", params[19]);


            // Posted together with the lead's image list, signed and sent with the saved token.
            return apiClient.postImageList(params[0], paramMap, apiClient.requestHelper.sign(""+apiClient.toJson(paramMap)),prefs.getValue(AhaSolarJobService.this,"token"),imageList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("GenerateLeadsAsync: ", result);
            try {
                JSONObject status = new JSONObject(result);
                String uploadStatus = status.getString("type");

                // Only "ok" deletes the lead record; otherwise the lead is sent again on the next
                // run.
                if (uploadStatus.equals("ok")) {
                    database.DeleteLeadRecord(lead.getId());
                }
            } catch (JSONException e) {
                // Replies that are not JSON are only logged.
                e.printStackTrace();
            }
        }

    }
}
