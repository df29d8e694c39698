// Stand-in for the app's backend server (not available here): online DISCOM subsidy applications (prefill, consumer lookup, fee, save, documents, submit, OTP, fee payment, lists, detail, tracking).
package com.gartelor.ahasolar.backend;

import static com.gartelor.ahasolar.backend.Backend.error;
import static com.gartelor.ahasolar.backend.Backend.map;
import static com.gartelor.ahasolar.backend.Backend.ok;
import static com.gartelor.ahasolar.backend.CustomerEndpoints.fmt;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ApplyEndpoints {
    static final int PAGE_SIZE = 10;
    static final double MAX_CAPACITY_KW = 1000;
    /** Stages of an application: number, title. */
    static final String[] STAGES = {"Application submitted", "OTP verified", "Fee paid", "DISCOM approval", "Installation", "Commissioning"};
    static final String[][] STATUSES = {{"1", "Draft"}, {"2", "Submitted"}, {"3", "Fee Paid"}};
    static final String[][] SCHEMES = {{"1", "Surya Gujarat 2026-27"}};
    static final String[][] DISTRICTS = {{"1", "Ahmedabad"}, {"2", "Surat"}, {"3", "Vadodara"}, {"4", "Rajkot"}, {"5", "Gandhinagar"}};
    /** The DISCOMs' consumer register: discom id, consumer no, first, middle, last name, address, sanctioned load kW, category id. */
    static final String[][] CONSUMERS = {
            {"101", "11223344556", "Ramesh", "Kantilal", "Patel", "12 Nehru Nagar, Satellite Road", "5", "3001"},
            {"102", "22334455667", "Sunita", "Mahesh", "Shah", "4 Alkapuri Society, Race Course", "7", "3001"},
            {"104", "33445566778", "Hiral", "Jayesh", "Desai", "Plot 9, GIDC Sachin", "40", "3002"}};
    /** Documents an application needs before the final submit: slot, name. */
    static final String[][] REQUIRED_DOCS = {{"profile_image", "Applicant photo"}, {"attach_recent_bill", "Recent electricity bill"},
            {"attach_latest_receipt", "Ownership document of the premises"}};
    /** Upload part name to the application's document slot. */
    static final String[][] DOC_PARTS = {{"profile_image", "profile_image"}, {"profile_pic", "profile_image"},
            {"file_attach_recent_bill", "attach_recent_bill"}, {"file_attach_latest_receipt", "attach_latest_receipt"},
            {"file_attach_photo_scan_of_aadhar", "attach_photo_scan_of_aadhar"}, {"file_attach_pan_card_scan", "attach_pan_card_scan"},
            {"file_company_incorporation", "file_company_incorporation"}, {"obc_sc_st_file", "obc_sc_st_file"}};
    /** Project KYC slot (CustomerEndpoints.DOC_SLOTS) to the application's document slot. */
    static final String[][] PROJECT_DOCS = {{"profile", "profile_image"}, {"ebill", "attach_recent_bill"},
            {"ownership", "attach_latest_receipt"}, {"aadhar", "attach_photo_scan_of_aadhar"}};

    /** Saved form fields the edit form reads back from APPLICATION_DETAIL as they were sent. */
    static final String[] EDIT_KEYS = {"address2", "capexmode", "common_meter", "comunication_address_as_above", "consumer_email",
            "consumer_mobile", "customer_name_prefixed", "disclaimer_subsidy", "discom", "district", "gstno", "installer_email",
            "installer_mobile", "last_name", "net_meter", "owned_rented", "third_name", "tno", "transmission_line"};

    public static class Application {
        public final int id, userId, projectId;
        public final Date created = new Date();
        public final String encodedId, applicationNo;
        /** The form as last saved by APPLY_ONLINE / APPLY_ONLINE_URL. */
        public final Map<String, String> fields = new LinkedHashMap<>();
        /** Document slot (profile_image, attach_recent_bill, ...) to file URL. */
        public final Map<String, String> docs = new LinkedHashMap<>();
        /** Extra documents: {title, url}. */
        public final List<String[]> others = new ArrayList<>();
        public boolean submitted, otpVerified;
        String otp;

        Application(int id, int userId, int projectId) {
            this.id = id;
            this.userId = userId;
            this.projectId = projectId;
            this.encodedId = "AO" + Integer.toHexString(id * 7919).toUpperCase(Locale.US);
            this.applicationNo = String.format("SG/2026/%05d", id);
        }

        public String get(String key) {
            String v = fields.getOrDefault(key, "");
            return v.equals("null") ? "" : v.trim();
        }
    }

    private final Backend backend;
    private final Store store;
    private final SecureRandom random = new SecureRandom();
    public final List<Application> applications = new ArrayList<>();
    private final Map<String, Application> feeTransactions = new LinkedHashMap<>();
    private int nextId = 1;

    ApplyEndpoints(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
        backend.on("GET_PROJECT_DETAIL", in(this::projectDetail))
                .on("FETCH_CONSUMER_DATA", in((r, u) -> consumer(r)))
                .on("CHECK_CAPACITY capacity", in((r, u) -> fee(r)))
                .on("categories", in((r, u) -> ok("data", map("bill_category", categories(), "discom_list", discoms(),
                        "discoms", discoms()))))
                .on("APPLY_ONLINE APPLY_ONLINE_URL", in(this::save))
                .on("UPLOAD_APPLY_ONLINE_DOCUMENTS APPLY_ONLINE_IMAGE_URL", in(this::upload))
                .on("SUBMIT_APPLY_ONLINE", in(this::submit))
                .on("MY_APPLICATIONS", in(this::list))
                .on("MY_APPLICATION_FILTERS", in((r, u) -> filters()))
                .on("APPLICATION_DETAIL", in(this::detail))
                .on("PAYMENT_DETAIL PAYMENT_DETAILS paymentDetail", in(this::paymentDetail))
                .on("TRACK_APPLICATION_URL", r -> track(r));
    }

    private Backend.Handler in(CustomerEndpoints.UserHandler handler) {
        return CustomerEndpoints.signedIn(handler::handle);
    }

    /** The application by encoded id or number id, if the user made it or is its installer. */
    Application application(Store.User user, String id) {
        for (Application a : applications)
            if ((a.encodedId.equals(id) || String.valueOf(a.id).equals(id))
                    && (a.userId == user.id || a.get("installer_id").equals(String.valueOf(user.id))))
                return a;
        return null;
    }

    /** The latest application made for the project, or null. */
    Application forProject(int projectId) {
        Application found = null;
        for (Application a : applications)
            found = a.projectId == projectId ? a : found;
        return found;
    }

    public boolean paid(Application a) {
        for (Map.Entry<String, Application> e : feeTransactions.entrySet())
            if (e.getValue() == a)
                for (CustomerEndpoints.Transaction t : backend.customers.transactions)
                    if (t.txnId.equals(e.getKey()) && t.paid)
                        return true;
        return false;
    }

    private String status(Application a) {
        return paid(a) ? "Fee Paid" : a.submitted ? "Submitted" : "Draft";
    }

    private static List<Object> categories() {
        List<Object> list = new ArrayList<>();
        for (Object[] c : CustomerEndpoints.CATEGORIES)
            list.add(map("id", c[0], "name", c[1], "title", c[1]));
        return list;
    }

    private static List<Object> discoms() {
        List<Object> list = new ArrayList<>();
        for (int i = 1; i < InstallerEndpoints.DISCOMS[0].length; i++)
            list.add(map("id", String.valueOf(100 + i), "title", InstallerEndpoints.DISCOMS[0][i], "name", InstallerEndpoints.DISCOMS[0][i]));
        return list;
    }

    private static String discomName(String id) {
        for (int i = 1; i < InstallerEndpoints.DISCOMS[0].length; i++)
            if (String.valueOf(100 + i).equals(id))
                return InstallerEndpoints.DISCOMS[0][i];
        return "";
    }

    private static List<Object> pairs(String[][] rows, String key) {
        List<Object> list = new ArrayList<>();
        for (String[] row : rows)
            list.add(map("id", row[0], key, row[1]));
        return list;
    }

    // ---- the form: prefill, consumer lookup, fee ----

    /** The project card with what the three-step form reads: customer, installers contacted, bill categories, DISCOMs. */
    @SuppressWarnings("unchecked")
    Map<String, Object> withApplyData(Map<String, Object> card, CustomerEndpoints.Project p) {
        Store.User owner = store.user(p.userId);
        List<Object> installers = new ArrayList<>();
        for (int id : p.installers)
            installers.add(map("id", id, "installer_name", store.user(id).name, "email", store.user(id).email,
                    "mobile", store.user(id).mobile));
        ((Map<String, Object>) card.get("projectData")).putAll(map("customer_type", p.category, "customer_mobile", owner.mobile,
                "city", p.city, "pincode", p.pincode, "address", p.address, "latitude", p.lat, "longitude", p.lon,
                "capacity_kw", fmt(p.capacity, 1), "avg_monthly_bill", fmt(p.bill, 0),
                "estimated_kwh_year", fmt(p.capacity * CustomerEndpoints.KWH_PER_KW_DAY * 365, 0)));
        card.putAll(map("customerData", map("name", owner.name, "email", owner.email, "mobile", owner.mobile, "landline", ""),
                "installerData", installers, "bill_category", categories(), "discom_list", discoms(), "discoms", discoms()));
        return card;
    }

    private Object projectDetail(Request r, Store.User user) {
        CustomerEndpoints.Project p = backend.customers.project(user, r.get("proj_id"), false);
        if (p == null)
            return error("Project not found.");
        Store.User installer = null;
        for (int id : p.installers)
            installer = installer == null ? store.user(id) : installer;
        if (installer == null)
            installer = backend.customers.connectedInstaller(store.user(p.userId));
        Store.User owner = store.user(p.userId);
        Map<String, Object> docs = map();
        for (String[] d : PROJECT_DOCS)
            if (p.documents.containsKey(d[0]))
                docs.put(d[0], p.documents.get(d[0]));
        Application draft = forProject(p.id);
        Map<String, Object> appDocs = map();
        if (draft != null) {
            for (String[] d : PROJECT_DOCS)
                if (draft.docs.containsKey(d[1]))
                    appDocs.put(d[0], draft.docs.get(d[1]));
            List<Object> others = new ArrayList<>();
            for (String[] o : draft.others)
                others.add(map("title", o[0], "filename", o[1]));
            appDocs.put("others", others);
        }
        return ok("result", map("fetchButtonDisp", "1", "installerDropdown", "1", "displayApplyOnline", "1",
                "projectData", map("customer_type", p.category, "customer_mobile", owner.mobile, "city", p.city,
                        "state", p.state, "pincode", p.pincode, "address", p.address, "latitude", p.lat, "longitude", p.lon),
                "customerData", map("name", owner.name, "email", owner.email),
                "installerdeatil", installer == null ? map() : map("id", installer.id, "installer_name", installer.name,
                        "email", installer.email, "mobile", installer.mobile),
                "bill_category", categories(), "district", pairs(DISTRICTS, "title"), "discoms", discoms(),
                "workorder_docs", docs, "applyonlineDocs", appDocs));
    }

    private Object consumer(Request r) {
        if (r.get("discom").isEmpty() || r.get("consumer_no").isEmpty())
            return error("Please select the DISCOM and enter the consumer number.");
        for (String[] c : CONSUMERS)
            if (c[0].equals(r.get("discom")) && c[1].equals(r.get("consumer_no")))
                return ok("result", map("result", map("first_name", c[2], "middle_name", c[3], "last_name", c[4],
                        "address1", c[5], "sanction_load", c[6], "category", c[7], "response_msg", "")));
        return ok("result", map("result", map("first_name", "", "middle_name", "", "last_name", "", "address1", "",
                "sanction_load", "", "category", "", "response_msg", "No consumer " + r.get("consumer_no") + " found with "
                        + (discomName(r.get("discom")).isEmpty() ? "this DISCOM" : discomName(r.get("discom"))) + ".")));
    }

    /** DISCOM registration fee: Rs 1180 up to 4 kW, Rs 2950 up to 10 kW, Rs 5900 above; no processing fee in Gujarat. */
    private static double[] fees(String capacity) {
        double kw;
        try {
            kw = Double.parseDouble(capacity.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (kw <= 0 || kw > MAX_CAPACITY_KW)
            return null;
        double discom = kw <= 4 ? 1180 : kw <= 10 ? 2950 : 5900;
        return new double[]{discom, 0, discom};
    }

    /** The fee of the capacity; the legacy form's "capacity" reads whole rupees. */
    private Object fee(Request r) {
        double[] fee = fees(r.get("capacity"));
        if (fee == null)
            return error("The PV capacity must be more than 0 and at most " + fmt(MAX_CAPACITY_KW, 0) + " kW.");
        int decimals = r.endpoint.equals("capacity") ? 0 : 2;
        return ok("data", map("discom", fmt(fee[0], decimals), "jreda", fmt(fee[1], decimals), "total", fmt(fee[2], decimals),
                "is_payment_required", "1"));
    }

    // ---- save, documents, submit ----

    private Object save(Request r, Store.User user) {
        CustomerEndpoints.Project p = backend.customers.project(user, r.get("project_id"), false);
        String mobile = r.params.containsKey("consumer_mobile") ? r.get("consumer_mobile") : r.get("mobile");
        if (p == null && !(user.installer && r.get("project_id").isEmpty()))
            return error("Project not found.");
        if (r.get("consumer_no").isEmpty() || r.get("name_of_consumer_applicant").isEmpty())
            return error("Please enter the consumer number and the applicant's name.");
        if (!mobile.matches("\\d{10}"))
            return error("Please enter a valid 10-digit mobile number of the consumer.");
        if (fees(r.get("pv_capacity")) == null)
            return error("Please enter a valid PV capacity.");
        if (r.get("bank_ac_no").isEmpty() || r.get("ifsc_code").isEmpty())
            return error("Please enter the bank account number and IFSC code.");
        Application a = r.get("application_id").isEmpty() || r.get("application_id").equals("null") ? null
                : application(user, r.get("application_id"));
        if (a != null && a.submitted)
            return error("A submitted application can not be changed.");
        for (Application other : applications)
            if (other != a && other.submitted && other.get("consumer_no").equals(r.get("consumer_no")))
                return error("An application for consumer " + r.get("consumer_no") + " is already submitted.");
        if (p == null)
            p = newProject(r, user, mobile);
        if (a == null) {
            a = new Application(nextId++, user.id, p.id);
            applications.add(a);
        }
        a.fields.putAll(r.params);
        a.fields.put("consumer_mobile", mobile);
        if (a.get("installer_id").isEmpty() || a.get("installer_id").equals("0")) {
            for (int id : p.installers)
                a.fields.put("installer_id", String.valueOf(id));
        }
        for (String[] d : PROJECT_DOCS)
            if (p.documents.containsKey(d[0]) && !a.docs.containsKey(d[1]))
                a.docs.put(d[1], p.documents.get(d[0]));
        return ok("msg", "Application saved.", "application_id", String.valueOf(a.id), "encoded_application_id", a.encodedId,
                "status_code", "200");
    }

    /** Apply online from the installer's tile has no project: the application gets a new project of the installer, made from the form. */
    private CustomerEndpoints.Project newProject(Request r, Store.User installer, String mobile) {
        CustomerEndpoints.Project p = new CustomerEndpoints.Project(backend.customers.newProjectId(), installer.id);
        p.name = p.customerName = (r.get("name_of_consumer_applicant") + " " + r.get("last_name")).trim();
        p.customerMobile = mobile;
        p.consumerNo = r.get("consumer_no");
        p.category = r.get("category");
        p.capacity = Double.parseDouble(r.get("pv_capacity"));
        p.address = r.get("address1");
        p.city = r.get("city");
        p.stateId = r.get("state");
        p.state = store.states.getOrDefault(p.stateId, "");
        p.pincode = r.get("pincode");
        p.lat = r.get("latitude");
        p.lon = r.get("longitude");
        backend.customers.projects.add(p);
        return p;
    }

    private Object upload(Request r, Store.User user) {
        Application a = application(user, r.get("id"));
        if (a == null)
            return error("Application not found.");
        for (String[] part : DOC_PARTS)
            if (r.files.containsKey(part[0]))
                a.docs.put(part[1], r.file(part[0]));
        for (int i = 1; i <= 3; i++)
            if (r.files.containsKey("aplication_doc_file" + i))
                a.others.add(new String[]{r.get("aplication_doc_title" + i).isEmpty() ? "Document " + i
                        : r.get("aplication_doc_title" + i), r.file("aplication_doc_file" + i)});
        return ok("msg", "Documents uploaded.", "status_code", "200");
    }

    /** Checks the documents; a complete application is submitted and an OTP goes to the consumer's mobile. */
    private Object submit(Request r, Store.User user) {
        Application a = application(user, r.get("application_form_id"));
        if (a == null)
            return error("Application not found.");
        List<Object> missing = new ArrayList<>();
        for (String[] d : REQUIRED_DOCS)
            if (!a.docs.containsKey(d[0]))
                missing.add(d[1] + " is required.");
        if (!a.docs.containsKey("attach_photo_scan_of_aadhar") && !a.docs.containsKey("attach_pan_card_scan"))
            missing.add("Aadhaar card or PAN card scan is required.");
        if (!missing.isEmpty())
            return ok("result", map("type", "error", "error_data", missing), "status_code", "200");
        a.submitted = true;
        sendOtp(a);
        return ok("result", map("type", "ok", "msg", "Application " + a.applicationNo + " submitted. An OTP has been sent to "
                + a.get("consumer_mobile") + " to verify it."), "status_code", "200");
    }

    private void sendOtp(Application a) {
        a.otp = String.format("%05d", random.nextInt(100000));
        store.otpSent(a.get("consumer_mobile"), a.otp);
    }

    /** verifyOtp / resendOtp with "appid" (AuthEndpoints hands them here). */
    Object verifyOtp(Request r, boolean resend) {
        Store.User user = r.user();
        Application a = user == null ? null : application(user, r.get("appid"));
        if (a == null || !a.submitted)
            return error("Application not found.");
        if (resend) {
            sendOtp(a);
            return ok("msg", "A new OTP has been sent to " + a.get("consumer_mobile") + ".");
        }
        if (a.otp == null || !a.otp.equals(r.get("otp")))
            return error("Invalid OTP.");
        a.otp = null;
        a.otpVerified = true;
        return ok("msg", "Application verified.");
    }

    // ---- lists, detail, payment, tracking ----

    private Map<String, Object> row(Application a) {
        boolean paid = paid(a);
        Store.User installer = store.user(parse(a.get("installer_id")));
        String name = (a.get("name_of_consumer_applicant") + " " + a.get("third_name")).trim();
        return map("id", a.id, "name", name, "payment_status", paid ? "1" : "0", "pv_capacity", a.get("pv_capacity"),
                "roof_of_proposed", a.get("pv_capacity"), "installer_name", installer == null ? "" : installer.name,
                "created", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(a.created), "app_form_id", String.valueOf(a.id),
                "app_id_encode", a.encodedId, "payment_mode", "1", "varify_otp", a.otpVerified ? "1" : "0",
                "payment_text", paid ? "Paid" : "Fee Rs " + fmt(fees(a.get("pv_capacity"))[2], 2),
                "consumer_no", a.get("consumer_no"), "is_payment_required", paid ? "0" : "1",
                "discom_application_no", a.submitted ? a.applicationNo : "", "discom_application_status", status(a),
                "edit", a.submitted ? 0 : 1);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Date date(String s) {
        try {
            return s.isEmpty() ? null : new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    private Object list(Request r, Store.User user) {
        Date from = date(r.get("from_date")), to = date(r.get("to_date"));
        List<Object> rows = new ArrayList<>();
        for (int i = applications.size() - 1; i >= 0; i--) {
            Application a = applications.get(i);
            boolean mine = a.userId == user.id || a.get("installer_id").equals(String.valueOf(user.id));
            String status = "";
            for (String[] s : STATUSES)
                status = s[1].equals(status(a)) ? s[0] : status;
            Date day = date(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(a.created));
            if (mine && (r.get("status").isEmpty() || r.get("status").equals(status))
                    && (r.get("consumer_no").isEmpty() || a.get("consumer_no").contains(r.get("consumer_no")))
                    && (r.get("customer_type").isEmpty() || r.get("customer_type").equals(a.get("category")))
                    && (r.get("scheme_id").isEmpty() || r.get("scheme_id").equals(SCHEMES[0][0]))
                    && (r.get("created_by").isEmpty() || r.get("created_by").equals(String.valueOf(a.userId)))
                    && (from == null || !day.before(from)) && (to == null || !day.after(to)))
                rows.add(row(a));
        }
        int page = Math.max(1, r.getInt("page", 1)), pages = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        List<Object> pageRows = new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE),
                Math.min(rows.size(), page * PAGE_SIZE)));
        return ok("result", pageRows, "page_count", pages, "CurrentPage", page);
    }

    private Object filters() {
        List<Object> categories = new ArrayList<>();
        for (Object[] c : CustomerEndpoints.CATEGORIES)
            categories.add(map("id", c[0], "text", c[1]));
        return ok("result", map("application_status", pairs(STATUSES, "text"), "branchlist", new ArrayList<>(),
                "coworkerlist", new ArrayList<>(), "projectType", new ArrayList<>(), "customertype", categories,
                "scheme_list", pairs(SCHEMES, "text")));
    }

    private Object detail(Request r, Store.User user) {
        Application a = application(user, r.get("application_form_id"));
        if (a == null)
            return error("Application not found.");
        Store.User installer = store.user(parse(a.get("installer_id"))), owner = store.user(a.userId);
        Object[] category = CustomerEndpoints.category(a.get("category"));
        double[] fee = fees(a.get("pv_capacity"));
        Map<String, Object> data = map("installer", map("installer_name", installer == null ? "" : installer.name),
                "customers", map("email", a.get("consumer_email").isEmpty() ? owner.email : a.get("consumer_email")),
                "pv_capacity", a.get("pv_capacity"), "project_id", String.valueOf(a.projectId), "apply_state", owner.stateId,
                "name_of_consumer_applicant", a.get("name_of_consumer_applicant"), "mobile", a.get("consumer_mobile"), "address1", a.get("address1"), "city", a.get("city"), "state", a.get("state"),
                "pincode", a.get("pincode"), "comunication_address", a.get("comunication_address"),
                "discom_name", discomName(a.get("discom")), "consumer_no", a.get("consumer_no"),
                "sanction_load_contract_demand", a.get("sanction_load_contract_demand"),
                "category", category == null ? "" : category[1], "category_id", a.get("category"),
                "aadhar_no_or_pan_card_no", a.get("aadhar_no_or_pan_card_no"), "pan_card_no", a.get("pan_card_no"),
                "house_tax_holding_no", a.get("house_tax_holding_no"), "bank_ac_no", a.get("bank_ac_no"),
                "ac_holder_name", a.get("ac_holder_name"), "bank_name", a.get("bank_name"), "ifsc_code", a.get("ifsc_code"),
                "discom_application_status", status(a), "total_fee", fee == null ? "" : fmt(fee[0], 2),
                "jreda_processing_fee", fee == null ? "" : fmt(fee[1], 2), "payment_status", paid(a) ? "1" : "0",
                "is_payment_required", paid(a) ? 0 : 1);
        for (String key : EDIT_KEYS)
            data.put(key, a.get(key));
        data.put("id", String.valueOf(a.id));
        data.put("installer_id", Math.max(0, parse(a.get("installer_id"))));
        for (String slot : new String[]{"profile_image", "attach_photo_scan_of_aadhar", "attach_pan_card_scan",
                "attach_recent_bill", "attach_latest_receipt", "file_company_incorporation", "file_board", "obc_sc_st_file"})
            data.put(slot, a.docs.getOrDefault(slot, ""));
        List<Object> others = new ArrayList<>();
        for (String[] o : a.others)
            others.add(map("title", o[0], "file_name", o[1]));
        String paidOn = "";
        for (Map.Entry<String, Application> e : feeTransactions.entrySet())
            for (CustomerEndpoints.Transaction t : backend.customers.transactions)
                if (e.getValue() == a && t.txnId.equals(e.getKey()) && t.paid)
                    paidOn = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(t.created);
        return ok("result", map("applyOnlinesData", data, "payment_date", paidOn, "applyOnlinesDataDocList", others));
    }

    /** PayU parameters of the application fee: only for a submitted (so OTP-verified), unpaid application. */
    private Object paymentDetail(Request r, Store.User user) {
        Application a = application(user, r.get("application_form_id"));
        if (a == null)
            return error("Application not found.");
        if (!a.otpVerified)
            return error("Please verify the application with the OTP first.");
        if (paid(a))
            return error("The application fee is already paid.");
        double amount = fees(a.get("pv_capacity"))[2];
        CustomerEndpoints.Transaction t = new CustomerEndpoints.Transaction(String.format("APPFEE%06d", nextId++),
                "application", user.id, 0, 0, 0, amount, amount, "", "Application fee " + a.applicationNo);
        backend.customers.transactions.add(t);
        feeTransactions.put(t.txnId, a);
        return ok("result", backend.customers.payuParams(t, user, "Application fee " + a.applicationNo, a.encodedId, ""));
    }

    /** Public status look-up: application number, consumer number and mobile must all match. */
    private Object track(Request r) {
        if (r.params.containsKey("random") && !r.params.containsKey("application_no"))
            return ok("msg", "Enter the application number, consumer number and mobile number to track an application.");
        for (Application a : applications)
            if (a.submitted && a.applicationNo.equalsIgnoreCase(r.get("application_no").trim())
                    && a.get("consumer_no").equals(r.get("consumer_no").trim())
                    && a.get("consumer_mobile").equals(r.get("mobile_no").trim())) {
                int reached = paid(a) ? 3 : a.otpVerified ? 2 : 1;
                List<Object> stages = new ArrayList<>();
                for (int i = 0; i < STAGES.length; i++)
                    stages.add(map("stage_no", i + 1, "stage_title", STAGES[i], "stage_flag", i < reached ? 1 : 0));
                List<Object> details = new ArrayList<>();
                details.add(map("key", "Application No", "text", a.applicationNo));
                details.add(map("key", "Consumer No", "text", a.get("consumer_no")));
                details.add(map("key", "DISCOM", "text", discomName(a.get("discom"))));
                details.add(map("key", "PV Capacity (kW)", "text", a.get("pv_capacity")));
                details.add(map("key", "Status", "text", status(a)));
                return ok("msg", "Application " + a.applicationNo + ": " + status(a), "result", map("consumer_name",
                        (a.get("name_of_consumer_applicant") + " " + a.get("third_name")).trim(), "application_data", details,
                        "stages", stages, "all_comments", new ArrayList<>()));
            }
        return error("No application matches this application number, consumer number and mobile number.");
    }
}
