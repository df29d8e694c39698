// Stand-in for the app's backend server (not available here): third-party inspections (list, filters, export, the ten sections, signature, approval).
package com.gartelor.ahasolar.backend;

import static com.gartelor.ahasolar.backend.Backend.error;
import static com.gartelor.ahasolar.backend.Backend.map;
import static com.gartelor.ahasolar.backend.Backend.ok;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InspectionEndpoints {
    static final int PAGE_SIZE = 10;
    public static final String[] SECTIONS = {"Project Details", "PV Modules", "Module Mounting Structure", "DCDB", "ACDB",
            "Performance Ratio of System", "Inverter", "Earthing & Lightning Arrester", "Cables", "Signature"};
    /** The JSON field each section from 2 to 9 is saved under. */
    public static final String[] TAB_KEYS = {"", "", "pvmodule_data", "mms_data", "dcdb_data", "acdb_data",
            "performance_data", "invertertab_data", "earthing_data", "cables_data"};
    /** Every field a section's row holds; the load answers each of them ("" when not given). */
    static final String[][] TAB_FIELDS = {{}, {},
            {"module_broken", "module_presence_snail", "pv_module_iec", "module_earting_done", "module_protection",
                    "module_connector", "module_neat", "module_ele", "weather", "pv_module_iec_remark", "module_broken_remark",
                    "module_presence_snail_remark", "module_earting_remark", "module_protection_remark",
                    "module_connector_remark", "module_neat_remark", "module_ele_remark", "note_tab2"},
            {"structure_material", "structure_material_remark", "stainless", "stainless_remark", "thickness",
                    "thickness_remark", "structure_ins", "structure_ins_remark", "structure_found", "structure_found_remark",
                    "mms_min_height", "mms_min_height_remark", "mms_max_height", "mms_max_height_remark", "note_tab3"},
            {"dcdb_ins", "dcdb_ins_remark", "mccb_pro", "mccb_pro_remark", "surge_protection", "surge_protection_remark",
                    "dcdb_mounted", "dcdb_mounted_remark", "cables_terminated", "cables_terminated_remark"},
            {"acdb_ins", "acdb_ins_remark", "acdb_mcb", "acdb_mcb_remark", "acdb_surge", "acdb_surge_remark",
                    "acdb_installed", "acdb_installed_remark", "acdb_cables", "acdb_cables_remark", "acdb_phase", "r_n",
                    "y_n", "b_n", "r_irms", "r_power", "r_fre", "r_pf", "y_irms", "b_irms", "t_irms", "y_power", "b_power",
                    "t_power", "y_fre", "b_fre", "t_fre", "y_pf", "b_pf", "t_pf"},
            {"actual_energy_gen", "irradiance", "module_area", "module_efficiency", "total_pv_modules",
                    "performance_ratio_sys", "technical_reason_1", "technical_reason_2", "technical_reason_3",
                    "technical_reason_4", "technical_reason_5", "technical_reason_6", "technical_reason_7", "other_text"},
            {"month_manufacturing", "year_manufacturing", "year_manufacturing_remark", "inverter_protection",
                    "inverter_protection_remark", "inverter_installation", "inverter_installation_remark", "inverter_wakeup",
                    "inverter_wakeup_remark", "inverter_anti", "inverter_anti_remark", "inverter_builtin",
                    "inverter_builtin_remark", "inverter_marketing", "inverter_marketing_remark", "inverter_installed",
                    "inverter_installed_remark", "inverter_cables_ter", "inverter_cables_ter_remark", "inverter_dc_dis",
                    "inverter_dc_dis_remark", "inverter_ter_ear", "inverter_ter_ear_remark"},
            {"earth_conductor", "no_earthing", "earthpit_constructor", "lightning_arrester", "lightning_arrester_2",
                    "la_inst", "builing_b_pit1_1", "builing_b_pit2_1", "builing_l_pit1_1", "builing_l_pit21_1",
                    "builing_b_pit1_2", "builing_b_pit2_2", "builing_l_pit1_2", "builing_l_pit21_2", "builing_b_pit1_3",
                    "builing_b_pit2_3", "builing_l_pit1_3", "builing_l_pit21_3"},
            {"solar_dc_cable_uv", "solar_dc_cable_multi", "voltage_grade", "ac_cable_insulation", "is_installed",
                    "is_per_specification", "string_cab_size", "string_ac_cab1", "string_ac_cab2", "note_tab9"}};
    static final String PENDING = "0", APPROVED = "1", REJECTED = "2", AWAITING = "3";
    static final String[][] STATUSES = {{PENDING, "Pending Submission"}, {APPROVED, "Approved"}, {REJECTED, "Rejected"},
            {AWAITING, "Approval Pending"}};
    static final String[][] MODULE_TYPES = {{"1", "Mono PERC"}, {"2", "Polycrystalline"}, {"3", "Bifacial"}, {"4", "Other"}};
    static final String[][] INVERTER_TYPES = {{"1", "String"}, {"2", "Micro"}, {"3", "Hybrid"}, {"4", "Other"}};
    static final String[][] INVERTER_MAKES = {{"1", "Growatt"}, {"2", "Sungrow"}, {"3", "Fronius"}, {"4", "Other"}};
    static final String[][] PHASES = {{"1", "Single Phase"}, {"2", "Three Phase"}};
    private static final Gson GSON = new Gson();

    public static class Inspection {
        public final int id, createdBy;
        public String gedaNo, vendor, userName, capacity, address, date, mobile, status = PENDING, remarks = "";
        public Object modules = new ArrayList<>(), inverters = new ArrayList<>();
        public Map<String, Object> projectDetail = new LinkedHashMap<>();
        /** Saved sections 2-9 by their JSON field name. */
        public final Map<String, Object> tabs = new LinkedHashMap<>();
        public final Set<Integer> done = new LinkedHashSet<>();
        public String siteImg1 = "", siteImg2 = "", signature = "", report = "";

        Inspection(int id, int createdBy) {
            this.id = id;
            this.createdBy = createdBy;
        }
    }

    private final Store store;
    public final List<Inspection> inspections = new ArrayList<>();
    private int nextId = 70001;

    InspectionEndpoints(Backend backend) {
        this.store = backend.store;
        backend.on("BASE_URL", in(this::projectDetail))
                .on("PROJECT_DETAIL_URL", in((r, u) -> load(r, this::projectDetailResult)))
                .on("INSPECTION_STATUS", in(this::sectionStatus))
                .on("GET_PV_MODULE FETCH_MMS INSPECTION_DETAIL INSPECTION_DETAILS GET_INSPECTION_DATA GET_INSPECTION",
                        in((r, u) -> load(r, this::tabsResult)))
                .on("SAVE_PV_MODULE SAVE_MMS SAVE_INSPECTION SAVE_INSPECTION_TAB", in(this::saveTab))
                .on("UPLOAD_SIGNATURE", in(this::sign))
                .on("SAVE_INSPECTION_STATUS", in(this::decide))
                .on("INSPECTION_LIST", in(this::list))
                .on("DOWNLOAD_INSPECTIONS", in(this::export));
    }

    private Backend.Handler in(CustomerEndpoints.UserHandler handler) {
        return CustomerEndpoints.professional(handler::handle);
    }

    /** The stand-in's own setup call: an inspection whose project details are saved, as if filled in the app. */
    public Inspection create(Store.User by, String gedaNo, String vendor, String userName) {
        synchronized (store) {
            Inspection i = new Inspection(nextId++, by.id);
            i.gedaNo = gedaNo;
            i.vendor = vendor;
            i.userName = userName;
            i.capacity = "3";
            i.address = "Plot 4, Solar Nagar";
            i.date = "01-12-2026";
            i.mobile = by.mobile;
            i.done.add(1);
            inspections.add(i);
            return i;
        }
    }

    /** The stand-in's own setup call: every section from 2 to 9 saved. */
    public void completeSections(Inspection i) {
        synchronized (store) {
            for (int tab = 2; tab <= 9; tab++) {
                i.tabs.put(TAB_KEYS[tab], row(tab, new LinkedHashMap<>()));
                i.done.add(tab);
            }
        }
    }

    /** The stand-in's own setup call: every section saved and signed, awaiting approval. */
    public void submitForApproval(Inspection i) {
        completeSections(i);
        synchronized (store) {
            i.signature = store.saveFile("signature_" + i.id + ".jpg", new byte[]{(byte) 0xff, (byte) 0xd8});
            i.status = AWAITING;
        }
    }

    public Inspection find(String gedaNo) {
        synchronized (store) {
            for (Inspection i : inspections)
                if (i.gedaNo.equalsIgnoreCase(gedaNo))
                    return i;
            return null;
        }
    }

    private Inspection byId(Request r) {
        int id = r.getInt("inspection_id", -1);
        for (Inspection i : inspections)
            if (i.id == id)
                return i;
        return null;
    }

    private static boolean editable(Inspection i) {
        return i.status.equals(PENDING) || i.status.equals(REJECTED);
    }

    /** BASE_URL: the dropdowns (fetch 0 without tab_id), the registration look-up (fetch 1) or the save of section 1. */
    private Object projectDetail(Request r, Store.User u) {
        if (r.get("fetch").equals("1")) {
            Inspection known = find(r.get("registarion_number"));
            if (known == null)
                return error("No application found for registration number " + r.get("registarion_number") + ".");
            Map<String, Object> result = projectDetailResult(known);
            result.put("geda_registation_no", known.gedaNo);
            return ok("result", result);
        }
        if (r.get("tab_id").isEmpty())
            return ok("type_modules", options(MODULE_TYPES), "type_inverters", options(INVERTER_TYPES),
                    "make_inverters", options(INVERTER_MAKES), "inv_phase", options(PHASES));
        Inspection i;
        if (!r.get("inspection_id").isEmpty()) {
            i = byId(r);
            if (i == null)
                return error("Inspection not found.");
            if (!editable(i))
                return error("This inspection can no longer be edited.");
        } else {
            if (r.get("registarion_number").isEmpty())
                return error("Registration number is required.");
            if (find(r.get("registarion_number")) != null)
                return error("An inspection for this registration number already exists.");
            i = null;
        }
        for (String[] f : new String[][]{{"name_of_user", "Name of user"}, {"empaneled_vendor", "Empaneled vendor"},
                {"pv_capacity", "PV capacity"}, {"address", "Address"}})
            if (r.get(f[0]).isEmpty())
                return error(f[1] + " is required.");
        Object modules, inverters, detail;
        try {
            modules = json(r.get("modules_data"), new ArrayList<>());
            inverters = json(r.get("inverter_data"), new ArrayList<>());
            detail = json(r.get("projectdetail_data"), new LinkedHashMap<>());
        } catch (JsonParseException e) {
            return error("Invalid project detail data.");
        }
        if (i == null) {
            i = new Inspection(nextId++, u.id);
            i.gedaNo = r.get("registarion_number");
            inspections.add(i);
        }
        i.vendor = r.get("empaneled_vendor");
        i.userName = r.get("name_of_user");
        i.capacity = r.get("pv_capacity");
        i.address = r.get("address");
        i.date = r.get("inspection_date");
        i.mobile = r.get("consumer_mobile");
        i.modules = modules;
        i.inverters = inverters;
        @SuppressWarnings("unchecked")
        Map<String, Object> d = (Map<String, Object>) detail;
        i.projectDetail = d;
        i.done.add(1);
        return ok("msg", "Project details saved.", "inspection_id", i.id);
    }

    private Map<String, Object> projectDetailResult(Inspection i) {
        return map("geda_application_no", i.gedaNo, "empaneled_vendor", i.vendor, "name_of_user", i.userName,
                "pv_capacity", i.capacity, "address", i.address, "inspection_date", i.date, "consumer_mobile", i.mobile,
                "projectdetail_data", i.projectDetail, "inverter_data", i.inverters, "modules_data", i.modules);
    }

    private Map<String, Object> tabsResult(Inspection i) {
        Map<String, Object> result = new LinkedHashMap<>(i.tabs);
        result.put("site_img1", i.siteImg1);
        result.put("site_img2", i.siteImg2);
        return result;
    }

    private Object load(Request r, java.util.function.Function<Inspection, Map<String, Object>> result) {
        Inspection i = byId(r);
        return i == null ? error("Inspection not found.") : ok("result", result.apply(i));
    }

    /** The ten sections with status "1" once saved; a new inspection (random instead of an id) has none saved. */
    private Object sectionStatus(Request r, Store.User u) {
        Inspection i = r.get("inspection_id").isEmpty() ? null : byId(r);
        if (i == null && !r.get("inspection_id").isEmpty())
            return error("Inspection not found.");
        List<Object> rows = new ArrayList<>();
        for (int s = 1; s <= SECTIONS.length; s++) {
            boolean saved = i != null && (s == 10 ? !i.signature.isEmpty() : i.done.contains(s));
            rows.add(map("status", saved ? "1" : "0", "name", SECTIONS[s - 1]));
        }
        return ok("result", map("inspection_status", rows));
    }

    private Object saveTab(Request r, Store.User u) {
        int tab = r.getInt("tab_id", -1);
        if (tab < 2 || tab > 9)
            return error("Unknown section.");
        Inspection i = byId(r);
        if (i == null)
            return error("Inspection not found.");
        if (!editable(i))
            return error("This inspection can no longer be edited.");
        String key = TAB_KEYS[tab];
        if (r.get(key).isEmpty())
            return error(SECTIONS[tab - 1] + " details are required.");
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> row = (Map<String, Object>) json(r.get(key), new LinkedHashMap<>());
            i.tabs.put(key, row(tab, row));
        } catch (JsonParseException e) {
            return error("Invalid " + SECTIONS[tab - 1] + " details.");
        }
        if (tab == 9) {
            if (!r.file("site_img1").isEmpty())
                i.siteImg1 = r.file("site_img1");
            if (!r.file("site_img2").isEmpty())
                i.siteImg2 = r.file("site_img2");
        }
        i.done.add(tab);
        return ok("msg", SECTIONS[tab - 1] + " saved.");
    }

    /** The inspector's signature closes the inspection and sends it for approval. */
    private Object sign(Request r, Store.User u) {
        Inspection i = byId(r);
        if (i == null)
            return error("Inspection not found.");
        if (!editable(i))
            return error("This inspection can no longer be edited.");
        if (r.file("upload_signature").isEmpty())
            return error("Please add the signature.");
        for (int s = 1; s <= 9; s++)
            if (!i.done.contains(s))
                return error("Please complete " + SECTIONS[s - 1] + " before signing.");
        i.signature = r.file("upload_signature");
        i.status = AWAITING;
        return ok("msg", "Signature uploaded. The inspection is sent for approval.");
    }

    private Object decide(Request r, Store.User u) {
        Inspection i = byId(r);
        if (i == null)
            return error("Inspection not found.");
        String status = r.get("status");
        if (!status.equals(APPROVED) && !status.equals(REJECTED))
            return error("Invalid status.");
        if (!i.status.equals(AWAITING))
            return error("This inspection is not awaiting approval.");
        if (status.equals(REJECTED) && r.get("remarks").isEmpty())
            return error("Please enter remarks.");
        i.status = status;
        i.remarks = r.get("remarks");
        if (status.equals(APPROVED))
            i.report = store.saveFile("inspection_" + i.id + ".txt", report(i).getBytes(StandardCharsets.UTF_8));
        return ok("msg", status.equals(APPROVED) ? "Inspection approved." : "Inspection rejected.");
    }

    private String report(Inspection i) {
        StringBuilder text = new StringBuilder("Inspection report " + i.gedaNo + "\n");
        text.append("Vendor: ").append(i.vendor).append("\nUser: ").append(i.userName).append("\nCapacity: ")
                .append(i.capacity).append(" kW\nStatus: Approved\nRemarks: ").append(i.remarks).append('\n');
        return text.toString();
    }

    private List<Inspection> filtered(Request r) {
        List<Inspection> rows = new ArrayList<>();
        String no = r.get("geda_application_no").toLowerCase(), by = r.get("created_by"),
                vendor = r.get("empaneled_vendor"), status = r.get("status");
        for (Inspection i : inspections)
            if (i.gedaNo.toLowerCase().contains(no) && (by.isEmpty() || by.equals(String.valueOf(i.createdBy)))
                    && (vendor.isEmpty() || vendor.equalsIgnoreCase(i.vendor)) && (status.isEmpty() || status.equals(i.status)))
                rows.add(0, i);
        return rows;
    }

    private String userName(int id) {
        Store.User u = store.user(id);
        return u == null ? "" : u.name;
    }

    private static String statusName(String id) {
        for (String[] s : STATUSES)
            if (s[0].equals(id))
                return s[1];
        return id;
    }

    private Object list(Request r, Store.User u) {
        List<Inspection> rows = filtered(r);
        int pages = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.min(Math.max(1, r.getInt("page", 1)), pages);
        List<Object> result = new ArrayList<>();
        for (Inspection i : rows.subList((page - 1) * PAGE_SIZE, Math.min(rows.size(), page * PAGE_SIZE)))
            result.add(map("id", i.id, "geda_application_no", i.gedaNo, "customername", userName(i.createdBy),
                    "empaneled_vendor", i.vendor, "status", statusName(i.status),
                    "is_editable", editable(i) ? "1" : "0", "can_approve_inspection", i.status.equals(AWAITING) ? "1" : "0",
                    "is_downloadable", i.report.isEmpty() ? "0" : "1", "download_url", i.report));
        Set<String> vendors = new LinkedHashSet<>();
        Set<Integer> creators = new LinkedHashSet<>();
        for (Inspection i : inspections) {
            vendors.add(i.vendor);
            creators.add(i.createdBy);
        }
        List<Object> installers = new ArrayList<>(), users = new ArrayList<>();
        for (String v : vendors)
            installers.add(map("id", installers.size() + 1, "name", v));
        for (int id : creators)
            users.add(map("id", id, "name", userName(id)));
        return ok("result", result, "limit", PAGE_SIZE, "page_count", pages, "CurrentPage", page,
                "installerInsList", installers, "coworkerlist", users);
    }

    /** All inspections the filters select, as a tab-separated sheet that spreadsheet programs open. */
    private Object export(Request r, Store.User u) {
        List<Inspection> rows = filtered(r);
        if (rows.isEmpty())
            return error("No inspections match the filters.");
        StringBuilder sheet = new StringBuilder("Application No\tCreated By\tEmpaneled Vendor\tName of User\tCapacity\tStatus\n");
        for (Inspection i : rows)
            sheet.append(String.join("\t", i.gedaNo, userName(i.createdBy), i.vendor, i.userName, i.capacity,
                    statusName(i.status))).append('\n');
        String name = "inspections.xls";
        String url = store.saveFile(name, sheet.toString().getBytes(StandardCharsets.UTF_8));
        return ok("result", map("file_path", url, "file_name", name));
    }

    private static Object json(String text, Object empty) {
        if (text.isEmpty())
            return empty;
        Object value = GSON.fromJson(text, Object.class);
        if (value == null || value.getClass() != empty.getClass() && !(value instanceof Map && empty instanceof Map)
                && !(value instanceof List && empty instanceof List))
            throw new JsonParseException("unexpected " + text);
        return value;
    }

    private static Map<String, Object> row(int tab, Map<String, Object> row) {
        for (String field : TAB_FIELDS[tab])
            row.putIfAbsent(field, "");
        if (tab == 5)
            row.putIfAbsent("acdb_time", new LinkedHashMap<>());
        return row;
    }

    private static List<Object> options(String[][] rows) {
        List<Object> list = new ArrayList<>();
        for (String[] row : rows)
            list.add(map("id", row[0], "text", row[1]));
        return list;
    }
}
