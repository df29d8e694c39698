// Stand-in for the backend's site survey and offline sync endpoints.
package com.gartelor.ahasolar.backend;

import static com.gartelor.ahasolar.backend.Backend.error;
import static com.gartelor.ahasolar.backend.Backend.map;
import static com.gartelor.ahasolar.backend.Backend.ok;

import com.gartelor.ahasolar.backend.CustomerEndpoints.Project;
import com.gartelor.ahasolar.backend.CustomerEndpoints.UserHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A survey is kept per project and building as the fields of its four steps; the online steps
 * (one endpoint multiplexed by action and survey_step) and the offline batch (SITE_SURVEY_DETAILS)
 * write the same record. Survey photos, execution photos and the offline lead upload are kept too.
 */
public class SurveyEndpoints {

    /** One uploaded survey or execution photo. */
    public static class Photo {
        public final int projectId;
        public final String buildingOrInstallation, type, url;

        Photo(int projectId, String buildingOrInstallation, String type, String url) {
            this.projectId = projectId;
            this.buildingOrInstallation = buildingOrInstallation;
            this.type = type;
            this.url = url;
        }
    }

    static final String[] STEP1 = {"building_name", "surveyer_name", "contact_name", "designation", "mobile", "landline",
            "email_id", "address1", "address2", "address3", "country", "pincode", "notes1", "site_lat", "site_log",
            "user_lat", "user_log"};
    static final String[] STEP2 = {"roof_type", "roof_strenght", "notes2", "dc_cabel_distance", "height_of_parapet",
            "height_of_front_leg", "height_of_rear_leg", "distance_of_ac_cable", "distance_of_dc_earthing",
            "distance_of_la_earthing", "distance_of_ac_earthing", "structure_type", "structure_height", "object_on_roof",
            "age_of_building", "overall", "shadow_free", "floor_below_tarrace", "place_of_inverter", "road_to_site",
            "ladder_to_roof", "is_overall", "is_shadow_free", "is_height_of_parapet", "is_dc_cable_distance",
            "is_distance_of_ac_cable", "is_distance_of_dc_earthing", "is_distance_of_la_earthing",
            "is_distance_of_ac_earthing", "is_height_of_front_leg", "is_height_of_rear_leg"};
    static final String[] STEP3 = {"measured_frequency", "critical_load", "avg_diesel_consumption", "approx_power_consumed",
            "working_day_week", "notes3", "voltage_pahse_level", "mcb_load", "mcb_solar", "single_phase"};
    static final String[] STEP4 = {"distribution_company", "customer_no", "sanctioned_load", "survey_capacity",
            "contract_demand", "notes4", "fixcharges_upto", "fixcharges_upto_rs", "fxbetween1_from", "fxbetween1_to",
            "fxbetween1_to_rs", "fxbetween2_from", "fxbetween2_to", "fxbetween2_to_rs", "fxmorethen", "fxmorethen_rs",
            "eccharges_upto", "eccharges_upto_rs", "ecbetween1_from", "ecbetween1_to", "ecbetween1_to_rs",
            "ecbetween2_from", "ecbetween2_to", "ecbetween2_to_rs", "ecmorethen", "ecmorethen_rs", "fuel_charges",
            "electricity_duty", "other_surcharges1", "meter_type", "meter_accuracy", "customer_type", "billing_cycle",
            "is_contract", "is_snaction", "common_meter"};
    /** Step-2 photo categories: image_type, the key of the count and of the list in the step-2 answer. */
    static final String[][] PHOTO_TYPES = {{"place_inverter", "inverter"}, {"place_battery", "battery"},
            {"place_for_ac_distribution_box", "acdb"}, {"metering_box", "metering"}, {"take_photographs", "take_photograph"}};
    static final int PHOTO_LIMIT = 4;
    /** Fields the app reads as numbers or choice codes: "0" when nothing was saved yet. */
    static final String NUMBERS = "is_.*|.*type|place_of_inverter|roof_strenght|road_to_site|ladder_to_roof|distance_of_.*"
            + "|height_of_(front|rear)_leg|meter_accuracy|billing_cycle|common_meter";

    private final Backend backend;
    private final CustomerEndpoints customers;
    /** Project id to building id to the survey's fields. */
    public final Map<Integer, Map<String, Map<String, String>>> surveys = new HashMap<>();
    /** The phone's offline project id to the project the first sync of it made. */
    public final Map<String, Integer> offlineProjects = new HashMap<>();
    public final List<Photo> surveyPhotos = new ArrayList<>();
    public final List<Photo> executionPhotos = new ArrayList<>();

    SurveyEndpoints(Backend backend) {
        this.backend = backend;
        this.customers = backend.customers;
        backend.on("projectSurveyUrl SITE_SURVEY_URL siteSurveyUrl siteSurvey", pro(this::survey))
                .on("buildingListUrl", pro(this::buildings))
                .on("SITE_SURVEY_DETAILS", pro(this::offlineSurvey))
                .on("IMAGE_UPLOAD", pro(this::surveyPhoto))
                .on("EXECUTE_IMAGE", pro(this::executionPhoto))
                .on("surveyDetailsUrl", pro(this::summary))
                .on("summaryDocUrl", r -> backend.handler("SURVEY_MEDIA_LIST").handle(r))
                .on("deleteSummaryMediaUrl", r -> backend.handler("DELETE_SURVEY_MEDIA").handle(r))
                .on("LEAD", r -> backend.handler("saveLeadUrl").handle(r));
    }

    private Backend.Handler pro(UserHandler handler) {
        return CustomerEndpoints.professional(handler::handle);
    }

    /** The installer's project with this id, or null. */
    private Project project(Store.User user, String id) {
        return customers.project(user, id, false);
    }

    private Map<String, String> building(Project p, String buildingId, boolean create) {
        Map<String, Map<String, String>> buildings = surveys.computeIfAbsent(p.id, k -> new LinkedHashMap<>());
        String id = buildingId.isEmpty() ? "1" : buildingId;
        return create ? buildings.computeIfAbsent(id, k -> new LinkedHashMap<>()) : buildings.get(id);
    }

    /** One survey step: ADD_PROJECT_SURVEY saves the fields sent, any other action loads the step. */
    private Object survey(Request r, Store.User user) {
        Project p = project(user, r.get("proj_id"));
        if (p == null)
            return error("Project not found.");
        int step = r.getInt("survey_step", 0);
        if (step < 1 || step > 4)
            return error("Unknown survey step.");
        if (r.get("action").equals("ADD_PROJECT_SURVEY")) {
            if (step == 1 && (r.get("building_name").isEmpty() || r.get("contact_name").isEmpty()))
                return error("Please enter the building name and the contact person.");
            if (step == 2 && (r.get("roof_type").isEmpty() || r.get("roof_type").equals("0")))
                return error("Please select roof type");
            Map<String, String> b = building(p, r.get("building_id"), true);
            for (Map.Entry<String, String> e : r.params.entrySet())
                if (!e.getKey().matches("proj_id|submit|survey_step|action|building_id|random"))
                    b.put(e.getKey(), r.get(e.getKey()));
            return ok("msg", "Site survey saved.", "result", map("proj_id", p.id, "building_id",
                    r.get("building_id").isEmpty() ? "1" : r.get("building_id")), "status_code", "200");
        }
        Map<String, String> b = building(p, r.get("building_id"), false);
        if (b == null)
            b = new HashMap<>();
        Map<String, Object> result = new LinkedHashMap<>();
        for (String key : step == 1 ? STEP1 : step == 2 ? STEP2 : step == 3 ? STEP3 : STEP4)
            result.put(key, b.getOrDefault(key, key.matches(NUMBERS) ? "0" : ""));
        if (step == 2) {
            for (String[] t : PHOTO_TYPES) {
                List<Object> urls = new ArrayList<>();
                for (Photo ph : surveyPhotos)
                    if (ph.projectId == p.id && ph.type.equals(t[0]) && ph.buildingOrInstallation.equals(r.get("building_id")))
                        urls.add(ph.url);
                result.put(t[1] + "_count", urls.size());
                result.put(t[1] + "_img_limit", PHOTO_LIMIT);
                result.put(t[1] + "_images", urls);
            }
        } else if (step == 3) {
            List<Object> bills = new ArrayList<>();
            for (Photo ph : surveyPhotos)
                if (ph.projectId == p.id && ph.type.equals("electricity_bill") && ph.buildingOrInstallation.equals(r.get("building_id")))
                    bills.add(ph.url);
            result.put("electricity_bill_images", bills);
            result.put("electricity_bill_count", bills.size());
            result.put("electricity_bill_img_limit", PHOTO_LIMIT);
            result.put("reading_details", map("ReadingDetails", json(b.get("reading_details"))));
            result.put("genset_details", map("GensetDetails", json(b.get("genset_details"))));
            result.put("inverter_details", map("InverterDetails", json(b.get("inverter_details"))));
        } else if (step == 4) {
            result.put("month_details", map("ElectricityBillDetails", json(b.get("month_details"))));
        }
        return ok("result", result, "status_code", "200");
    }

    private static List<Object> json(String text) {
        List<Object> list = new ArrayList<>();
        try {
            JsonElement root = JsonParser.parseString(text == null || text.isEmpty() ? "[]" : text);
            if (root.isJsonObject())
                root = root.getAsJsonObject().entrySet().iterator().next().getValue();
            for (JsonElement e : root.getAsJsonArray())
                list.add(fields(e.getAsJsonObject()));
        } catch (RuntimeException ignored) {
            // a list that is not JSON is kept as text only
        }
        return list;
    }

    private static Map<String, String> fields(JsonObject o) {
        Map<String, String> row = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            row.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        return row;
    }

    private Object buildings(Request r, Store.User user) {
        Project p = project(user, r.get("proj_id"));
        if (p == null)
            return error("Project not found.");
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : surveys.getOrDefault(p.id, new LinkedHashMap<>()).entrySet()) {
            Map<String, String> b = e.getValue();
            list.add(map("building_id", e.getKey(), "building_name", b.getOrDefault("building_name", ""),
                    "contact_name", b.getOrDefault("contact_name", ""), "mobile", b.getOrDefault("mobile", ""),
                    "surveyer_name", b.getOrDefault("surveyer_name", ""), "address", b.getOrDefault("address1", ""),
                    "site_lat", number(b.get("site_lat")), "site_log", number(b.get("site_log")),
                    "capacity", number(b.get("survey_capacity"))));
        }
        return ok("result", map("buildingList", list), "status_code", "200");
    }

    private static double number(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The offline batch of one project: the first sync makes the project, later ones update it. */
    private Object offlineSurvey(Request r, Store.User user) {
        JsonArray batch;
        String offlineId;
        try {
            JsonObject data = JsonParser.parseString(r.get("request_data")).getAsJsonObject();
            offlineId = data.get("offline_project_id").getAsString();
            batch = data.getAsJsonObject("projects").getAsJsonArray("building");
        } catch (RuntimeException e) {
            return error("No survey received.");
        }
        if (batch.size() == 0 || offlineId.isEmpty())
            return error("No survey received.");
        Integer known = offlineProjects.get(user.id + "/" + offlineId);
        Project p = known == null ? null : customers.project(known);
        if (p == null) {
            p = new Project(customers.newProjectId(), user.id);
            p.category = "3001";
            customers.projects.add(p);
            offlineProjects.put(user.id + "/" + offlineId, p.id);
        }
        for (JsonElement e : batch) {
            Map<String, String> o = fields(e.getAsJsonObject());
            building(p, o.getOrDefault("building_id", "1"), true).putAll(o);
            if (!o.getOrDefault("proj_name", "").isEmpty())
                p.name = o.get("proj_name");
            p.customerName = o.getOrDefault("contact_name", p.customerName);
            p.customerMobile = o.getOrDefault("mobile", p.customerMobile);
            p.lat = o.getOrDefault("site_lat", p.lat);
            p.lon = o.getOrDefault("site_log", p.lon);
        }
        if (p.name == null || p.name.isEmpty())
            p.name = building(p, "1", true).getOrDefault("building_name", "Survey " + p.id);
        return ok("is_sync", "1", "result", map("offline_project_id", offlineId, "project_id", p.id), "msg", "Survey synced.");
    }

    private Object surveyPhoto(Request r, Store.User user) {
        Project p = project(user, r.get("proj_id"));
        if (p == null)
            return error("Project not found.");
        if (r.file("imagepath").isEmpty())
            return error("No photo received.");
        surveyPhotos.add(new Photo(p.id, r.get("building_id"), r.get("image_type"), r.file("imagepath")));
        return ok("msg", "Photo uploaded.");
    }

    private Object executionPhoto(Request r, Store.User user) {
        Project p = project(user, r.get("project_id"));
        if (p == null)
            return error("Project not found.");
        if (r.file("file_attach_execution").isEmpty())
            return error("No photo received.");
        executionPhotos.add(new Photo(p.id, r.get("installation_id"), r.get("image_type"), r.file("file_attach_execution")));
        return ok("msg", "Photo uploaded.");
    }

    /** The survey summary of one building: capacity from the shadow-free roof (10 m² a kW) or the user's choice. */
    private Object summary(Request r, Store.User user) {
        Project p = project(user, r.get("proj_id"));
        if (p == null)
            return error("Project not found.");
        Map<String, String> b = building(p, r.get("building_id"), false);
        if (b == null)
            return error("No survey for this building.");
        double high = Math.floor(number(b.get("shadow_free")) / 10 * 10) / 10;
        double capacity = number(r.get("user_capacity")) > 0 ? Math.min(number(r.get("user_capacity")), high) : high;
        List<Object> photos = new ArrayList<>(), year = new ArrayList<>(), month = new ArrayList<>();
        for (Photo ph : surveyPhotos)
            if (ph.projectId == p.id)
                photos.add(map("photo", ph.url));
        double[] sun = {4.6, 5.3, 6.0, 6.5, 6.7, 5.4, 4.3, 4.2, 5.0, 5.3, 4.9, 4.4};
        for (int m = 0; m < 12; m++)
            month.add(map("x", m + 1, "y", Math.round(capacity * sun[m] * 30)));
        for (int y = 1; y <= 25; y++)
            year.add(map("x", y, "y", Math.round(capacity * 1500 * Math.pow(0.993, y - 1))));
        return ok("result", map("overall", b.getOrDefault("overall", ""), "bill", b.getOrDefault("bill", ""),
                "place_inverter", b.getOrDefault("place_of_inverter", ""), "place_battery", "", "place_acdb", "",
                "place_meter_point", "", "shadow", b.getOrDefault("shadow_free", ""), "backup_usage", "",
                "roof_strenght", b.getOrDefault("roof_strenght", ""), "capacity", String.valueOf(capacity),
                "azimuth", b.getOrDefault("azimuth", ""), "sanction_load", b.getOrDefault("sanctioned_load", ""),
                "inclination_roof", b.getOrDefault("inclination_of_roof", ""), "road_to_site", b.getOrDefault("road_to_site", ""),
                "ladder_to_roof", b.getOrDefault("ladder_to_roof", ""), "avg_monthly_unit_consumed",
                b.getOrDefault("approx_power_consumed", ""), "roof_type", b.getOrDefault("roof_type", ""),
                "other_roof_type", b.getOrDefault("other_roof_type", ""), "backup_type", "", "area_type", "",
                "photos", photos, "yearChart", year, "monthChart", month, "highcapacity", String.valueOf(high)),
                "status_code", "200");
    }
}
