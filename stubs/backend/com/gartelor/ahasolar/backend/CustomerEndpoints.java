// Stand-in for the app's backend server (not available here): the customer side (estimates, projects, installers, documents, survey media, payments, profile, offers, incentives, professional sign-up).
package com.gartelor.ahasolar.backend;

import static com.gartelor.ahasolar.backend.Backend.error;
import static com.gartelor.ahasolar.backend.Backend.map;
import static com.gartelor.ahasolar.backend.Backend.ok;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class CustomerEndpoints {
    static final int PAGE_SIZE = 10;
    static final double M2_PER_KW = 10, KWH_PER_KW_DAY = 4, SQFT_PER_M2 = 10.7639, GST_PERCENT = 18;
    static final double PLAN_PRICE = 500;
    static final int MAX_USERS = 10, FREE_USERS = 3;
    static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    static final int[] MONTH_DAYS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    static final double[] MONTH_FACTOR = {0.95, 1.03, 1.12, 1.15, 1.13, 0.92, 0.80, 0.80, 0.92, 1.02, 0.99, 0.93};
    /** Bill categories: id, name, tariff in Rs/kWh, system cost in Rs/kW. */
    static final Object[][] CATEGORIES = {{"3001", "Residential", 6.0, 50000.0}, {"3002", "Industrial", 8.0, 42000.0},
            {"3003", "Commercial and others", 9.0, 45000.0}};
    static final String CENTRAL_SCHEME = "<p>Central subsidy for homes: 40% of the benchmark cost up to 3 kW and 20% from 3 to 10 kW.</p>";
    static final String[][] INCENTIVES = {
            {"Gujarat", "<h3>Gujarat</h3><p>Surya Gujarat: residential rooftop subsidy through the DISCOM; net metering up to the sanctioned load.</p>"},
            {"Maharashtra", "<h3>Maharashtra</h3><p>MSEDCL net metering; surplus units are settled at the yearly average power purchase cost.</p>"},
            {"Rajasthan", "<h3>Rajasthan</h3><p>Net metering up to 80% of the transformer capacity; electricity duty waived for 7 years.</p>"},
            {"Delhi", "<h3>Delhi</h3><p>Generation based incentive of Rs 2 per kWh for residential rooftop plants, plus group net metering.</p>"}};
    static final String[][] OFFERS = {
            {"Monsoon cleaning", "Free panel cleaning visit with every new installation booked this month.", "CLEAN2024"},
            {"Refer a friend", "Get Rs 1000 off your plant when a friend you refer installs solar.", "REFER1000"},
            {"Early payment", "2% discount when the full amount is paid before installation.", "PAYEARLY2"}};
    static final String[][] PROMO_CODES = {{"SOLAR10", "10"}, {"WELCOME20", "20"}};
    /** Plan durations: id, months. */
    static final int[][] DURATIONS = {{1, 1}, {2, 6}, {3, 12}};
    /** Payment modes: id, label, per (1 = percent fee), convenience fee. */
    static final String[][] PAY_MODES = {{"CC", "Credit Card", "1", "1.5"}, {"DC", "Debit Card", "1", "0.75"},
            {"NB", "Net Banking", "0", "20"}, {"UPI", "UPI", "0", "0"}};
    static final String[][] BANKS = {{"SBIB", "State Bank of India", "0", "15"}, {"HDFB", "HDFC Bank", "0", "20"},
            {"ICIB", "ICICI Bank", "0", "20"}};
    /** Transaction charge slabs: min, max, flat charge. */
    static final String[][] SLABS = {{"0", "10000", "10"}, {"10000.01", "100000000", "25"}};
    /** KYC upload part name to the key GET_UPLOAD_DOCUMENT answers under. */
    static final String[][] DOC_SLOTS = {{"profile_image", "profile"}, {"aadhar_card", "aadhar"},
            {"aadhar_card_back", "aadhar_back"}, {"attached_pan", "pan"}, {"electricity_bill", "ebill"},
            {"ownership_doc", "ownership"}, {"authorization_letter", "authletter"}};

    public static class Project {
        public final int id, userId;
        public final Date created = new Date();
        public String name, customerName = "", customerMobile = "", lat = "", lon = "", userLat = "", userLon = "";
        public String category, areaType, backupType, address = "", city = "", state = "", stateId = "", pincode = "",
                country = "", landmark = "";
        public double roofArea, bill, energy, capacity;
        public int hours;
        /** An installer's project: the DISCOM consumer number, and the customer who connected it (find my project). */
        public String consumerNo = "";
        public int customerId;
        /** Installers the customer contacted about this project. */
        public final Set<Integer> installers = new LinkedHashSet<>();
        /** KYC slot (profile, aadhar, ..., others1..3, doc_title1..3) to file URL or title. */
        public final Map<String, String> documents = new LinkedHashMap<>();
        public final List<Media> media = new ArrayList<>();
        /** Payment milestones of the installer's work order (CommercialEndpoints). */
        public final List<Map<String, String>> milestones = new ArrayList<>();

        Project(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    public static class Media {
        public final int id;
        public final String slot, url;

        Media(int id, String slot, String url) {
            this.id = id;
            this.slot = slot;
            this.url = url;
        }
    }

    public static class Company {
        public final int id, ownerId;
        public final String name;
        public int seats;
        public final List<Integer> members = new ArrayList<>();

        Company(int id, String name, int ownerId) {
            this.id = id;
            this.name = name;
            this.ownerId = ownerId;
        }
    }

    /** One gateway payment; paid only when the billing stand-in says so (Backend.setPaid). */
    public static class Transaction {
        public final String txnId, purpose, mode, remarks;
        public final int userId, projectId, companyId, users;
        public final double amount, total;
        public final Date created = new Date();
        public boolean paid;

        Transaction(String txnId, String purpose, int userId, int projectId, int companyId, int users, double amount,
                    double total, String mode, String remarks) {
            this.txnId = txnId;
            this.purpose = purpose;
            this.userId = userId;
            this.projectId = projectId;
            this.companyId = companyId;
            this.users = users;
            this.amount = amount;
            this.total = total;
            this.mode = mode;
            this.remarks = remarks;
        }
    }

    interface UserHandler {
        Object handle(Request r, Store.User user) throws Exception;
    }

    private final Backend backend;
    private final Store store;
    public final List<Project> projects = new ArrayList<>();
    public final List<Transaction> transactions = new ArrayList<>();
    public final List<Company> companies = new ArrayList<>();
    /** Every report "e-mailed": {to, subject, pdf url}. */
    public final List<String[]> emailsSent = new ArrayList<>();
    final Map<Integer, Integer> connections = new HashMap<>();
    final Map<Integer, Date> connectedOn = new HashMap<>();
    private final Map<Integer, String> consumerNos = new HashMap<>(), designations = new HashMap<>();
    private final Map<Integer, List<Integer>> ratings = new HashMap<>(), lastContacted = new HashMap<>();
    private int nextId = 1001;

    CustomerEndpoints(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
        Backend.Handler signUp = backend.handler("registration");
        backend.on("estimationUrl projectEstimation", in(this::estimation))
                .on("changeCapacityUrl", in(this::changeCapacity))
                .on("editProjectUrl editProject", in(this::projectInputs))
                .on("EDIT_PROJECT editProjectEstimation", in(this::projectEstimate))
                .on("categoriesUrl", r -> categories())
                .on("ASSUMPTION_DETAILS assumption", in(this::assumptions))
                .on("MY_PROJECTS myProjects SEARCH_PROJECT searchProject", in(this::myProjects))
                .on("DELETE_PROJECT deleteProject", in(this::deleteProject))
                .on("PROJECT_DETAIL", in(this::projectDetail))
                .on("STATE_LIST_URL", r -> incentiveStates())
                .on("INCENTIVE_URL incentive", this::incentive)
                .on("installers INSTALLER_LIST projectFindInstaller projectInstaller installerSearchUrl searchInstaller",
                        in(this::installers))
                .on("sendQuery", in(this::contactInstallers))
                .on("rateApp thankYou", in(this::rate))
                .on("installerListUrl", in(this::myInstaller))
                .on("connectInstallerUrl", in(this::connect))
                .on("disconnectInstallerUrl", in(this::disconnect))
                .on("GET_UPLOAD_DOCUMENT", in(this::documents))
                .on("UPLOAD_DOCUMENT", in(this::uploadDocuments))
                .on("SURVEY_MEDIA", in(this::uploadMedia))
                .on("SURVEY_MEDIA_LIST", in(this::mediaList))
                .on("DELETE_SURVEY_MEDIA", in(this::deleteMedia))
                .on("payuSettingsUrl transactionChargeUrl", r -> payuSettings())
                .on("payNowUrl", in(this::payNow))
                .on("payuGateway", this::gateway)
                .on("PAYMENT_HISTORY", in(this::paymentHistory))
                .on("PROFILE profile", in(this::profile))
                .on("UPDATE_PROFILE", in(this::updateProfile))
                .on("offers", r -> offers())
                .on("emailReportUrl", in(this::emailReport))
                .on("companySearch", in(this::companySearch))
                .on("planList", r -> plans())
                .on("promoCode", this::promoCode)
                .on("installerPayment", in(this::installerPayment))
                .on("registration", r -> r.params.containsKey("company_name") || r.params.containsKey("company_id")
                        || r.params.containsKey("code") ? in(this::professionalRegistration).handle(r) : signUp.handle(r));
    }

    private Backend.Handler in(UserHandler handler) {
        return signedIn(handler);
    }

    /** The handler for a signed-in user; a missing or stale token gets the session-expired answer. */
    static Backend.Handler signedIn(UserHandler handler) {
        return r -> {
            Store.User user = r.user();
            return user == null ? error(AuthEndpoints.SESSION_EXPIRED) : handler.handle(r, user);
        };
    }

    /** The handler for a signed-in professional; customers are refused. */
    static Backend.Handler professional(UserHandler handler) {
        return signedIn((r, u) -> u.installer ? handler.handle(r, u) : error("This feature is only for registered professionals."));
    }

    /** The installer's referral / link code, which customers enter to connect with it. */
    public static String referralCode(Store.User installer) {
        return String.format("AHA%04d", installer.id);
    }

    public Store.User connectedInstaller(Store.User customer) {
        Integer id = connections.get(customer.id);
        return id == null ? null : store.user(id);
    }

    public Project project(int id) {
        for (Project p : projects)
            if (p.id == id)
                return p;
        return null;
    }

    /** The project if the user owns it, or (unless ownerOnly) is an installer it was sent to or the customer who connected it. */
    Project project(Store.User user, String id, boolean ownerOnly) {
        Project p;
        try {
            p = project(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
        if (p == null || (p.userId != user.id && (ownerOnly || (p.customerId != user.id && !p.installers.contains(user.id)))))
            return null;
        return p;
    }

    static Object[] category(String id) {
        for (Object[] c : CATEGORIES)
            if (c[0].equals(id))
                return c;
        return null;
    }

    // ---- estimate ----

    private static double number(Request r, String key) {
        try {
            return r.get(key).isEmpty() ? 0 : Double.parseDouble(r.get(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Checks the estimate inputs and, only when all are valid, stores them in p; returns the error text, or null. */
    private String readInputs(Request r, Project p, Store.User user) {
        String name = r.get("proj_name"), type = r.get("c_type"), area = r.get("area_type"), backup = r.get("backup_type");
        double roof = number(r, "roof_area"), bill = number(r, "bill"), energy = number(r, "energy_con");
        int hours = r.getInt("hours", 0);
        if (name.isEmpty())
            return "Please enter the project name.";
        if (category(type) == null)
            return "Please select a customer category.";
        if (roof <= 0 || !(area.equals("2001") || area.equals("2002")))
            return "Please enter the rooftop area.";
        if (bill < 0 || energy < 0 || (bill == 0 && energy == 0))
            return "Please enter the monthly bill or the energy used.";
        if (hours < 0 || hours > 24)
            return "Backup hours must be between 0 and 24.";
        double units = energy > 0 ? energy : bill / (Double) category(type)[2];
        double capacity = Math.min(maxCapacity(area, roof), floor1(units / (30 * KWH_PER_KW_DAY)));
        if (capacity < 0.1)
            return "The rooftop area or consumption is too small for a solar plant.";
        p.name = name;
        p.category = type;
        p.areaType = area;
        p.roofArea = roof;
        p.bill = bill;
        p.energy = energy;
        p.capacity = capacity;
        p.backupType = backup.isEmpty() ? "0" : backup;
        p.hours = hours;
        p.customerName = r.params.containsKey("customer_name") ? r.get("customer_name") : p.customerName;
        p.customerMobile = r.params.containsKey("customer_mobile") ? r.get("customer_mobile") : p.customerMobile;
        p.lat = r.get("lat").isEmpty() ? p.lat : r.get("lat");
        p.lon = r.get("lon").isEmpty() ? p.lon : r.get("lon");
        p.userLat = r.get("userlat").isEmpty() ? p.userLat : r.get("userlat");
        p.userLon = r.get("userlong").isEmpty() ? p.userLon : r.get("userlong");
        if (r.params.containsKey("address")) {
            p.address = r.get("address");
            p.city = r.get("city");
            p.pincode = r.get("pincode");
            p.country = r.get("country");
            p.landmark = r.get("landmark");
            p.state = r.get("state");
        }
        p.stateId = user.stateId;
        for (Map.Entry<String, String> s : store.states.entrySet())
            if (s.getValue().equalsIgnoreCase(p.state))
                p.stateId = s.getKey();
        if (p.state.isEmpty())
            p.state = store.states.getOrDefault(p.stateId, "");
        return null;
    }

    /** kW the rooftop fits: area in m2 (2001) or ft2 (2002), M2_PER_KW each. */
    private static double maxCapacity(String areaType, double roofArea) {
        return floor1((areaType.equals("2002") ? roofArea / SQFT_PER_M2 : roofArea) / M2_PER_KW);
    }

    private static double maxCapacity(Project p) {
        return maxCapacity(p.areaType, p.roofArea);
    }

    /** Units used per month: the energy entered, else the bill at the category tariff. */
    private static double units(Project p) {
        return p.energy > 0 ? p.energy : p.bill / (Double) category(p.category)[2];
    }

    private static double floor1(double x) {
        return Math.floor(x * 10 + 1e-9) / 10;
    }

    static String fmt(double x, int decimals) {
        return decimals == 0 ? String.valueOf(Math.round(x)) : String.format(Locale.US, "%." + decimals + "f", x);
    }

    /** Cost, subsidy, generation, savings, payback and the two chart series for the project's capacity. */
    Map<String, Object> estimate(Project p) {
        Object[] cat = category(p.category);
        double tariff = (Double) cat[2], cost = p.capacity * (Double) cat[3];
        double subsidy = "3001".equals(p.category)
                ? (Double) cat[3] * (0.4 * Math.min(p.capacity, 3) + 0.2 * Math.max(0, Math.min(p.capacity, 10) - 3)) : 0;
        double net = cost - subsidy, yearGen = 0;
        List<Object> monthChart = new ArrayList<>(), paybackChart = new ArrayList<>();
        for (int m = 0; m < 12; m++) {
            double gen = p.capacity * KWH_PER_KW_DAY * MONTH_DAYS[m] * MONTH_FACTOR[m];
            yearGen += gen;
            monthChart.add(map("x", MONTHS[m], "y", fmt(gen, 0)));
        }
        double yearSaving = yearGen * tariff;
        for (int year = 0; year <= 25; year++)
            paybackChart.add(map("x", String.valueOf(year), "y", fmt(yearSaving * year - net, 0)));
        return map("proj_id", p.id, "project_state", p.state, "est_cost", fmt(cost, 0), "est_cost_subsidy", fmt(subsidy, 0),
                "cost_system_after_subsidy", fmt(net, 0), "inverter_ac_capacity", fmt(p.capacity * 0.9, 1),
                "avg_gen", fmt(yearGen / 12, 0), "payback", fmt(net / yearSaving, 1), "saving_month", fmt(yearSaving / 12, 0),
                "capacity", fmt(p.capacity, 1), "highcapacity", fmt(maxCapacity(p), 1),
                "solar_ratio", fmt(Math.min(100, yearGen / 12 / units(p) * 100), 0),
                "is_residential", "3001".equals(p.category) ? "1" : "0", "user_latitude", p.userLat,
                "user_longitude", p.userLon, "project_latitude", p.lat, "project_longitude", p.lon,
                "paybackChart", paybackChart, "monthChart", monthChart);
    }

    /** The next project id; every place that adds a project takes it from here, so ids never clash. */
    int newProjectId() {
        return nextId++;
    }

    /** New estimate project, or with proj_id an update of the user's own one. */
    private Object estimation(Request r, Store.User user) {
        boolean update = !r.get("proj_id").isEmpty();
        Project p = update ? project(user, r.get("proj_id"), true) : new Project(nextId, user.id);
        if (p == null)
            return error("Project not found.");
        String problem = readInputs(r, p, user);
        if (problem != null)
            return error(problem);
        if (!update) {
            nextId++;
            projects.add(p);
        }
        return ok("msg", "Estimate saved.", "result", estimate(p));
    }

    private Object changeCapacity(Request r, Store.User user) {
        Project p = project(user, r.get("proj_id"), true);
        if (p == null)
            return error("Project not found.");
        double kw = number(r, "user_capacity");
        if (kw <= 0)
            return error("Please choose a capacity above 0 kW.");
        if (kw > maxCapacity(p))
            return error("The rooftop fits at most " + fmt(maxCapacity(p), 1) + " kW.");
        p.capacity = kw;
        return ok("msg", "Capacity changed.", "result", estimate(p));
    }

    private Object projectEstimate(Request r, Store.User user) {
        Project p = project(user, r.get("proj_id"), false);
        return p == null ? error("Project not found.") : ok("result", estimate(p));
    }

    private Object projectInputs(Request r, Store.User user) {
        Project p = project(user, r.get("proj_id"), true);
        if (p == null)
            return error("Project not found.");
        return ok("result", map("proj_id", p.id, "proj_name", p.name, "lat", p.lat, "lon", p.lon, "c_type", p.category,
                "roof_area", fmt(p.roofArea, 0), "area_type", p.areaType, "bill", fmt(p.bill, 0),
                "energy_con", fmt(p.energy, 0), "backup_type", p.backupType, "hours", p.hours,
                "customer_name", p.customerName, "customer_mobile", p.customerMobile, "address", p.address,
                "city", p.city, "state", p.state, "pincode", p.pincode, "country", p.country, "landmark", p.landmark));
    }

    private Object categories() {
        List<Object> list = new ArrayList<>();
        for (Object[] c : CATEGORIES)
            list.add(map("id", c[0], "name", c[1]));
        return ok("data", map("bill_category", list));
    }

    private Object assumptions(Request r, Store.User user) {
        Project p = project(user, r.get("proj_id"), false);
        if (p == null)
            return error("Project not found.");
        double cost = p.capacity * (Double) category(p.category)[3];
        return ok("result", map("om_cost", fmt(cost * 0.01, 0), "escalation_om", "5", "debt", "70", "interest_rate", "10",
                "insurance_cost", fmt(cost * 0.005, 0), "rate_of_desp_10", "5.28", "rate_of_desp_15", "3.60",
                "rate_of_acc_desp", "40"));
    }

    // ---- my projects ----

    Map<String, Object> card(Project p) {
        String linked = p.installers.isEmpty() && !connections.containsKey(p.userId) ? "0" : "1";
        int on = linked.equals("1") ? 1 : 0;
        ApplyEndpoints.Application app = backend.applications.forProject(p.id);
        return map("id", p.id, "name", p.name, "address", p.address, "city", p.city, "state", p.state, "country", p.country,
                "landmark", p.landmark, "cus_type", category(p.category)[1], "state_id", p.stateId,
                "proj_date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(p.created),
                "proj_time", new SimpleDateFormat("hh:mm a", Locale.US).format(p.created), "capacity_kw", fmt(p.capacity, 1),
                "recommended_capacity", fmt(p.capacity, 1), "maximum_capacity", fmt(maxCapacity(p), 1),
                "hasInstaller", linked, "apply_online", app == null ? "1" : "0", "find_more_installer", 1, "comments", on,
                "document_received", on, "request_oandm", 0, "canMakePayment", linked, "detail_apply_online", app == null ? "0" : "1",
                "app_id_encode", app == null ? "" : app.encodedId, "app_form_id", app == null ? "" : String.valueOf(app.id),
                "stages", on == 1 ? "Installer contacted" : "Estimate", "RaiseComplaint", on, "schedule", on,
                "canViewGeneration", linked, "customer_mobile", p.customerMobile,
                "projectData", map("state", p.state, "state_id", p.stateId));
    }

    /** Newest first; with proj_name (search) every match, else one page. */
    private Object myProjects(Request r, Store.User user) {
        String query = r.get("proj_name").toLowerCase();
        List<Object> mine = new ArrayList<>();
        for (Project p : projects)
            if ((p.userId == user.id || p.customerId == user.id) && (p.name.toLowerCase().contains(query) || p.customerName.toLowerCase().contains(query)))
                mine.add(0, card(p));
        if (r.endpoint.toLowerCase().contains("search"))
            return ok("result", mine);
        return page(mine, r.getInt("page", 1), "totalProjects");
    }

    private static Map<String, Object> page(List<Object> all, int page, String totalKey) {
        page = Math.max(1, page);
        List<Object> result = new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE),
                Math.min(all.size(), page * PAGE_SIZE)));
        int pages = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        return ok("result", result, "CurrentPage", page, "page_count", String.valueOf(pages), totalKey, all.size());
    }

    private Object deleteProject(Request r, Store.User user) {
        Project p = project(user, r.get("proj_id"), true);
        if (p == null)
            return error("Project not found.");
        projects.remove(p);
        return ok("msg", "Project deleted.");
    }

    private Object projectDetail(Request r, Store.User user) {
        String id = !r.get("project_id").isEmpty() ? r.get("project_id") : !r.get("proj_id").isEmpty() ? r.get("proj_id") : r.get("projectid");
        Project p = project(user, id, false);
        if (p == null)
            return error("Project not found.");
        Map<String, Object> card = backend.applications.withApplyData(card(p), p);
        Store.User creator = store.user(p.userId);
        card.putAll(map("capacity", card.get("capacity_kw"), "lat", p.lat, "lon", p.lon, "projectcreator", creator == null ? "" : creator.name,
                "is_external", "0"));
        return ok("result", card, "status_code", "200");
    }

    // ---- incentives ----

    private Object incentiveStates() {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> s : store.states.entrySet())
            list.add(map("id", s.getKey(), "state", s.getValue()));
        return ok("result", list);
    }

    private Object incentive(Request r) {
        String state = store.states.getOrDefault(r.get("state"), r.get("state"));
        if (state.isEmpty())
            return error("Please select a state.");
        for (String[] i : INCENTIVES)
            if (i[0].equalsIgnoreCase(state))
                return ok("result", "<html><body>" + i[1] + CENTRAL_SCHEME + "</body></html>");
        return ok("result", "<html><body><h3>" + state + "</h3><p>No state scheme is listed.</p>" + CENTRAL_SCHEME + "</body></html>");
    }

    // ---- installers ----

    private String rating(Store.User installer) {
        List<Integer> list = ratings.getOrDefault(installer.id, new ArrayList<>());
        return list.isEmpty() ? "0" : fmt(list.stream().mapToInt(Integer::intValue).average().orElse(0), 1);
    }

    Map<String, Object> installerCard(Store.User i, Store.User customer) {
        String state = store.states.getOrDefault(i.stateId, "");
        return map("id", i.id, "installer_id", i.id, "installer_name", i.name, "address", state, "city", "", "state", state,
                "contact", i.mobile, "mobile", i.mobile, "email", i.email, "fax_no", "", "rating", rating(i),
                "mnre_image", "", "geda_image", "", "surya_image", "", "pro_image", "", "empanelled_logo", new ArrayList<>(),
                "is_connected", Objects.equals(connections.get(customer.id), i.id) ? "1" : "0");
    }

    List<Store.User> allInstallers() {
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : store.users())
            if (u.installer && u.active)
                list.add(u);
        return list;
    }

    /** Directory, search by name, and for a project the installers not yet contacted / contacted. */
    private Object installers(Request r, Store.User user) {
        Project p = null;
        if (r.endpoint.startsWith("project")) {
            p = project(user, r.get("proj_id"), true);
            if (p == null)
                return error("Project not found.");
        }
        String query = r.get("installer_name").toLowerCase();
        List<Object> list = new ArrayList<>();
        for (Store.User i : allInstallers()) {
            boolean contacted = p != null && p.installers.contains(i.id);
            if (i.name.toLowerCase().contains(query)
                    && (p == null || contacted == r.endpoint.equals("projectInstaller")))
                list.add(installerCard(i, user));
        }
        if (list.isEmpty() && !query.isEmpty())
            return error("No installer found.");
        return r.endpoint.equals("projectInstaller") || r.endpoint.toLowerCase().contains("search")
                ? ok("result", list, "CurrentPage", 1, "page_count", "1") : page(list, r.getInt("page", 1), "total");
    }

    Store.User installer(String id) {
        try {
            Store.User u = store.user(Integer.parseInt(id.trim()));
            return u != null && u.installer ? u : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** installer_id is a "#"-joined list; each installer gets a lead notification. */
    private Object contactInstallers(Request r, Store.User user) {
        Project p = project(user, r.get("proj_id"), true);
        if (p == null)
            return error("Project not found.");
        List<Store.User> chosen = new ArrayList<>();
        for (String id : r.get("installer_id").split("#"))
            if (!id.trim().isEmpty()) {
                Store.User i = installer(id);
                if (i == null)
                    return error("Installer not found.");
                chosen.add(i);
            }
        if (chosen.isEmpty())
            return error("Please select at least one installer.");
        List<Integer> ids = new ArrayList<>();
        for (Store.User i : chosen) {
            ids.add(i.id);
            p.installers.add(i.id);
            store.notify(i, "New enquiry", user.name + " asked about " + p.name + " (" + fmt(p.capacity, 1) + " kW).", 1, p.id);
        }
        lastContacted.put(user.id, ids);
        return ok("msg", "Your enquiry has been sent to " + ids.size() + " installer(s).");
    }

    /** Rates the installers of the user's last enquiry (1 to 5 stars). */
    private Object rate(Request r, Store.User user) {
        double stars = number(r, "rate");
        if (stars < 1 || stars > 5)
            return error("Please give a rating from 1 to 5 stars.");
        for (int id : lastContacted.getOrDefault(user.id, new ArrayList<>()))
            ratings.computeIfAbsent(id, k -> new ArrayList<>()).add((int) Math.round(stars));
        lastContacted.remove(user.id);
        return ok("msg", "Thank you for your feedback.");
    }

    /** With is_connected=1 the installer the user is connected with, else the installer owning ref_code. */
    private Object myInstaller(Request r, Store.User user) {
        List<Object> list = new ArrayList<>();
        if (r.get("is_connected").equals("1")) {
            Store.User i = connectedInstaller(user);
            if (i != null)
                list.add(installerCard(i, user));
            return ok("result", list);
        }
        String code = r.get("ref_code");
        if (code.isEmpty())
            return error("Please enter the referral code.");
        for (Store.User i : allInstallers())
            if (referralCode(i).equalsIgnoreCase(code))
                list.add(installerCard(i, user));
        return list.isEmpty() ? error("No installer found with this referral code.") : ok("result", list);
    }

    private Object connect(Request r, Store.User user) {
        Store.User i = installer(r.get("installer_id"));
        if (i == null)
            return error("Installer not found.");
        Integer current = connections.get(user.id);
        if (current != null && current != i.id)
            return error("You are already connected with an installer. Please disconnect first.");
        connections.put(user.id, i.id);
        connectedOn.put(user.id, new Date());
        consumerNos.put(user.id, r.get("consumerno"));
        store.notify(i, "New connection", user.name + " connected with you.", 1, 0);
        return ok("msg", "You are now connected with " + i.name + ".");
    }

    private Object disconnect(Request r, Store.User user) {
        Store.User i = connectedInstaller(user);
        if (i == null)
            return error("You are not connected with any installer.");
        connections.remove(user.id);
        return ok("msg", "You are disconnected from " + i.name + ".");
    }

    // ---- documents and survey media ----

    private Object documents(Request r, Store.User user) {
        Project p = project(user, r.get("proj_id"), false);
        if (p == null)
            return error("Project not found.");
        Map<String, Object> result = map();
        for (String[] slot : DOC_SLOTS)
            result.put(slot[1], p.documents.getOrDefault(slot[1], ""));
        List<Object> others = new ArrayList<>();
        for (int n = 1; n <= 3; n++)
            if (p.documents.containsKey("others" + n))
                others.add(map("type", "others" + n, "url", p.documents.get("others" + n),
                        "title", p.documents.getOrDefault("doc_title" + n, "")));
        result.put("other_docs", others);
        return ok("result", result);
    }

    private Object uploadDocuments(Request r, Store.User user) {
        Project p = project(user, r.get("project_id"), true);
        if (p == null)
            return error("Project not found.");
        int received = 0;
        for (String[] slot : DOC_SLOTS)
            if (!r.file(slot[0]).isEmpty()) {
                p.documents.put(slot[1], r.file(slot[0]));
                received++;
            }
        for (int n = 1; n <= 3; n++) {
            if (!r.file("others" + n).isEmpty()) {
                p.documents.put("others" + n, r.file("others" + n));
                received++;
            }
            if (p.documents.containsKey("others" + n) && r.params.containsKey("doc_title" + n)
                    && !r.get("doc_title" + n).equals(p.documents.get("doc_title" + n))) {
                p.documents.put("doc_title" + n, r.get("doc_title" + n));
                received++;
            }
        }
        if (received == 0)
            return error("Please attach at least one document.");
        return ok("msg", "Documents uploaded successfully.", "status_code", "200");
    }

    /** One photo (image_1..image_5) or video (video_1..video_3); a slot already filled is replaced. */
    private Object uploadMedia(Request r, Store.User user) {
        Project p = project(user, r.get("project_id"), false);
        if (p == null)
            return error("Project not found.");
        for (Map.Entry<String, String> file : r.files.entrySet()) {
            if (!file.getKey().matches("image_[1-5]|video_[1-3]"))
                continue;
            p.media.removeIf(m -> m.slot.equals(file.getKey()) || String.valueOf(m.id).equals(r.get("id")));
            p.media.add(new Media(nextId++, file.getKey(), file.getValue()));
            return ok("msg", "Media uploaded.");
        }
        return error("No photo or video received.");
    }

    private Object mediaList(Request r, Store.User user) {
        Project p = project(user, r.get("project_id"), false);
        if (p == null)
            return error("Project not found.");
        List<Object> list = new ArrayList<>();
        for (Media m : p.media) {
            boolean image = m.slot.startsWith("image");
            list.add(map("id", m.id, "title", (image ? "Photo " : "Video ") + m.slot.substring(6), "url", m.url,
                    "thumb_name", image ? m.url : "", "type", image ? "image" : "video"));
        }
        return ok("result", map("upload_image", list), "status_code", "200");
    }

    private Object deleteMedia(Request r, Store.User user) {
        for (Project p : projects)
            if (p.userId == user.id || p.installers.contains(user.id))
                if (p.media.removeIf(m -> String.valueOf(m.id).equals(r.get("id"))))
                    return ok("msg", "Media deleted.", "status_code", "200");
        return error("Media not found.");
    }

    // ---- payments ----

    private Object payuSettings() {
        List<Object> modes = new ArrayList<>(), banks = new ArrayList<>(), slabs = new ArrayList<>();
        for (String[] b : BANKS)
            banks.add(map("id", b[0], "label", b[1], "per", Integer.parseInt(b[2]), "conv_fee", b[3]));
        for (String[] m : PAY_MODES)
            modes.add(map("id", m[0], "label", m[1], "has_child", m[0].equals("NB") ? 1 : 0, "per", Integer.parseInt(m[2]),
                    "conv_fee", m[3], "childs", m[0].equals("NB") ? banks : new ArrayList<>()));
        for (String[] s : SLABS)
            slabs.add(map("min", s[0], "max", s[1], "value", s[2]));
        return ok("payumoney_gst", fmt(GST_PERCENT, 0), "displayDrop", "1", "result", modes, "commission", slabs);
    }

    /** The amount plus slab charge, convenience fee of the mode (or bank) and GST on both. */
    private static double payable(double amount, String mode, String bank) {
        double charge = 0, fee = 0;
        for (String[] s : SLABS)
            if (amount >= Double.parseDouble(s[0]) && amount <= Double.parseDouble(s[1]))
                charge = Double.parseDouble(s[2]);
        for (String[] m : mode.equals("NB") ? BANKS : PAY_MODES)
            if (m[0].equals(mode.equals("NB") ? bank : mode))
                fee = m[2].equals("1") ? amount * Double.parseDouble(m[3]) / 100 : Double.parseDouble(m[3]);
        return amount + (charge + fee) * (1 + GST_PERCENT / 100);
    }

    private static String label(String id) {
        for (String[] m : PAY_MODES)
            if (m[0].equals(id))
                return m[1];
        return "Online";
    }

    Map<String, Object> payuParams(Transaction t, Store.User user, String product, String udf1, String udf2) {
        String base = backend.baseUrl();
        return map("txnid", t.txnId, "amount", fmt(t.total, 2), "productinfo", product, "firstname", user.name,
                "email", user.email, "phone", user.mobile, "udf1", udf1, "udf2", udf2, "udf3", t.remarks,
                "udf4", fmt(t.amount, 2), "udf5", "", "enforce_paymethod", t.mode, "merchant_key", "", "merchant_salt", "",
                "surl", base + "pages/payment-success", "furl", base + "pages/payment-failure",
                "curl", base + "pages/payment-cancel");
    }

    private Object payNow(Request r, Store.User user) {
        Project p = project(user, r.get("project_id"), true);
        if (p == null)
            return error("Project not found.");
        if (card(p).get("canMakePayment").equals("0"))
            return error("Please contact or connect with an installer before paying.");
        double amount = number(r, "amount");
        if (amount <= 0)
            return error("Please enter a valid amount.");
        String mode = r.get("enforce_paymethod");
        Transaction t = new Transaction(String.format("TXN%08d", nextId++), "project", user.id, p.id, 0, 0, amount,
                payable(amount, mode, r.get("subenforce_paymethod")), mode, r.get("remarks"));
        transactions.add(t);
        return ok("result", payuParams(t, user, "Payment for " + p.name, String.valueOf(p.id), String.valueOf(user.id)));
    }

    /** The payment gateway (billing service) stand-in: "success" only for a transaction marked paid by Backend.setPaid. */
    private Object gateway(Request r) {
        for (Transaction t : transactions)
            if (t.txnId.equals(r.get("txnid")))
                return map("status", t.paid ? "success" : "failure", "txnid", t.txnId, "amount", fmt(t.total, 2),
                        "unmappedstatus", t.paid ? "captured" : "unpaid");
        return map("status", "failure", "txnid", r.get("txnid"), "error_Message", "Unknown transaction.");
    }

    private Object paymentHistory(Request r, Store.User user) {
        Project p = project(user, r.get("project_id"), false);
        if (p == null)
            return error("Project not found.");
        double cost = Double.parseDouble((String) estimate(p).get("cost_system_after_subsidy")), received = 0;
        List<Object> list = new ArrayList<>();
        for (Transaction t : transactions)
            if (t.projectId == p.id && t.paid) {
                received += t.amount;
                list.add(map("transaction_id", t.txnId, "amount", fmt(t.amount, 2), "totalamount", fmt(t.total, 2),
                        "date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(t.created),
                        "mode", label(t.mode), "remarks", t.remarks));
            }
        return ok("result", map("estimated_cost", fmt(cost, 2), "totalamount", fmt(received, 2),
                "pending_amount", fmt(Math.max(0, cost - received), 2), "transactions", list));
    }

    /** The billing stand-in's answer for one payment; applying a paid subscription makes the payer an installer. */
    void setPaid(String txnIdOrProject, boolean paid) {
        for (Transaction t : transactions)
            if ((t.txnId.equals(txnIdOrProject) || String.valueOf(t.projectId).equals(txnIdOrProject)) && t.paid != paid) {
                t.paid = paid;
                Store.User user = store.user(t.userId);
                Company c = company(t.companyId);
                if (c != null && user != null) {
                    c.seats += paid ? t.users : -t.users;
                    if (paid && !c.members.contains(user.id))
                        c.members.add(user.id);
                    if (!paid && c.ownerId != user.id)
                        c.members.remove((Integer) user.id);
                    user.installer = c.members.contains(user.id) && c.seats > 0;
                    user.active = user.active || paid;
                }
            }
    }

    // ---- profile, offers, report ----

    private Object profile(Request r, Store.User user) {
        return ok("result", map("name", user.name, "mobile", user.mobile, "email", user.email, "state_id", user.stateId,
                "designation", designations.getOrDefault(user.id, "")),
                "flag_state_jharkhand", "Jharkhand".equals(store.states.get(user.stateId)) ? "1" : "0");
    }

    /** Customer form (name, mobile, state, designation) or installer form (installer_name, email, profile_pic); a new mobile needs a fresh OTP. */
    private Object updateProfile(Request r, Store.User user) {
        boolean company = r.params.containsKey("company_name");
        String name = r.get(company ? "installer_name" : "name"), mobile = r.get("mobile"), email = r.get("email");
        String state = r.get("state");
        if (name.isEmpty() || mobile.isEmpty())
            return error("Please enter the name and mobile number.");
        if (!mobile.matches("\\d{10}"))
            return error("Please enter a valid 10-digit mobile number.");
        Store.User other = store.userByMobile(mobile);
        if (other != null && other != user)
            return error("This mobile number is already registered.");
        if (!state.isEmpty() && !store.states.containsKey(state))
            return error("Please select a valid state.");
        if (company && !email.isEmpty() && store.userByEmail(email) != null && store.userByEmail(email) != user)
            return error("This e-mail is already registered.");
        if (!mobile.equals(user.mobile)) {
            user.mobile = mobile;
            user.active = false;
            store.sendOtp(user);
        }
        user.name = name;
        user.stateId = state.isEmpty() ? user.stateId : state;
        if (company && !email.isEmpty())
            user.email = email;
        if (r.params.containsKey("designation"))
            designations.put(user.id, r.get("designation"));
        return ok("msg", user.active ? "Profile updated successfully." : "Please verify the OTP sent to your new mobile number.",
                "active_status", user.active ? "1" : "0", "state_logo_arr", new ArrayList<>(),
                "flag_state_jharkhand", "Jharkhand".equals(store.states.get(user.stateId)) ? "1" : "0",
                "show_track_application", "0", "track_application_msg", "", "company_logo", r.file("profile_pic"));
    }

    private Object offers() {
        List<Object> list = new ArrayList<>();
        for (String[] o : OFFERS)
            list.add(map("offer_title", o[0], "offer_desc", o[1], "offer_code", o[2]));
        return ok("result", list);
    }

    /** Builds the report PDF; is_download answers its URL in msg, else it is "e-mailed". */
    private Object emailReport(Request r, Store.User user) {
        String to = r.get("email").isEmpty() ? user.email : r.get("email");
        if (!to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return error("Please enter a valid e-mail address.");
        if (r.params.containsKey("request_file")) {
            emailsSent.add(new String[]{to, "Survey report " + r.get("project_id") + " (" + r.get("request_file") + ")", ""});
            return ok("msg", "The report has been e-mailed to " + to + ".", "status_code", "200");
        }
        Project p = project(user, r.get("proj_id"), false);
        if (p == null)
            return error("Project not found.");
        Map<String, Object> e = estimate(p);
        String url = store.saveFile("Solar_Report_" + p.id + ".pdf", pdf(new String[]{
                "Solar estimate report", "Project: " + p.name + " (" + p.state + ")", "Category: " + category(p.category)[1],
                "Capacity: " + e.get("capacity") + " kW (rooftop fits " + e.get("highcapacity") + " kW)",
                "Cost: Rs " + e.get("est_cost") + ", subsidy Rs " + e.get("est_cost_subsidy")
                        + ", net Rs " + e.get("cost_system_after_subsidy"),
                "Generation: " + e.get("avg_gen") + " kWh/month, saving Rs " + e.get("saving_month") + "/month",
                "Payback: " + e.get("payback") + " years"}));
        if (r.flag("is_download"))
            return ok("msg", url);
        emailsSent.add(new String[]{to, "Solar estimate report: " + p.name, url});
        return ok("msg", "The report has been sent to " + to + ".");
    }

    /** A one-page PDF with the lines in Helvetica. */
    static byte[] pdf(String[] lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 18 TL\n");
        for (String line : lines)
            text.append('(').append(line.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(")
                    .replace(")", "\\)")).append(") Tj T*\n");
        text.append("ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets)
            pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref)
                .append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- professional registration (plan, promo code, company, payment) ----

    private Company company(int id) {
        for (Company c : companies)
            if (c.id == id)
                return c;
        return null;
    }

    /** Installer accounts made outside this flow count as one-seat companies of their own. */
    private void ensureCompanies() {
        for (Store.User i : allInstallers()) {
            boolean member = false;
            for (Company c : companies)
                member |= c.members.contains(i.id);
            if (!member) {
                Company c = new Company(nextId++, i.name, i.id);
                c.seats = 1;
                c.members.add(i.id);
                companies.add(c);
            }
        }
    }

    private Object companySearch(Request r, Store.User user) {
        ensureCompanies();
        List<Object> list = new ArrayList<>();
        for (Company c : companies)
            if (c.seats > 0 && c.name.toLowerCase().contains(r.get("query").toLowerCase()))
                list.add(map("id", c.id, "name", c.name));
        return ok("result", list);
    }

    private Object plans() {
        List<Object> durations = new ArrayList<>();
        for (int[] d : DURATIONS)
            durations.add(map("id", d[0], "text", d[1] + (d[1] == 1 ? " Month" : " Months"), "month", d[1]));
        return ok("plan", map("plan_price", fmt(PLAN_PRICE, 0), "maximum_user", MAX_USERS, "default_selected", 1),
                "duration", durations);
    }

    /** The renewal screen's calls (CommercialEndpoints hands them here) price every user; a new registration has FREE_USERS free. */
    private static boolean renewal(Request r) {
        return r.endpoint.equals("COUPON_AMOUNT") || r.endpoint.equals("RENEW_SUBSCRIPTION") || r.endpoint.equals("INSTALLER_PAYMENT");
    }

    /** {total, discount, payable} for duration id, users and promo code, or null when one is invalid. */
    private static double[] price(String duration, String users, String code, boolean renewal) {
        int months = 0, count;
        for (int[] d : DURATIONS)
            if (String.valueOf(d[0]).equals(duration))
                months = d[1];
        try {
            count = Integer.parseInt(users);
        } catch (NumberFormatException e) {
            return null;
        }
        double percent = code.isEmpty() ? 0 : -1;
        for (String[] p : PROMO_CODES)
            if (p[0].equalsIgnoreCase(code))
                percent = Double.parseDouble(p[1]);
        if (months == 0 || count < 1 || count > MAX_USERS || percent < 0)
            return null;
        double total = PLAN_PRICE * months * Math.max(0, count - (renewal ? 0 : FREE_USERS)), discount = total * percent / 100;
        return new double[]{total, discount, total - discount};
    }

    private Object promoCode(Request r) {
        double[] price = price(r.get("duration"), r.get("num_of_user"), r.get("dis_code"), renewal(r));
        if (price == null)
            return error(r.get("dis_code").isEmpty() ? "Please enter a promo code." : "Invalid promo code.");
        return ok("result", map("total_Amount", fmt(price[0], 2), "discount", fmt(price[1], 2), "paid_amount", fmt(price[2], 2)));
    }

    /** Link code: join a company with a free seat. New or existing company: pay for the plan first. */
    private Object professionalRegistration(Request r, Store.User user) {
        ensureCompanies();
        if (r.params.containsKey("code")) {
            for (Company c : companies)
                if (referralCode(store.user(c.ownerId)).equalsIgnoreCase(r.get("code"))) {
                    if (!c.members.contains(user.id) && user.installer)
                        return error("You are already registered as a professional.");
                    if (!c.members.contains(user.id) && c.members.size() >= c.seats)
                        return error(c.name + " has no free user seat left. Please ask the company admin to add users.");
                    if (!c.members.contains(user.id))
                        c.members.add(user.id);
                    user.installer = true;
                    return ok("msg", "You have joined " + c.name + ".");
                }
            return error("Invalid link code.");
        }
        if (user.installer)
            return error("You are already registered as a professional.");
        if (price(r.get("duration"), r.get("num_of_user"), r.get("dis_code"), false) == null)
            return error("Please choose a plan duration, 1 to " + MAX_USERS + " users and a valid promo code.");
        Company c;
        if (r.params.containsKey("company_id")) {
            c = company(r.getInt("company_id", 0));
            if (c == null)
                return error("Company not found.");
        } else {
            String name = r.get("company_name");
            if (name.isEmpty())
                return error("Please enter the company name.");
            for (Company other : companies)
                if (other.name.equalsIgnoreCase(name) && other.ownerId != user.id)
                    return error("This company is already registered. Please search for it instead.");
            c = null;
            for (Company own : companies)
                if (own.ownerId == user.id && own.name.equalsIgnoreCase(name))
                    c = own;
            if (c == null) {
                c = new Company(nextId++, name, user.id);
                companies.add(c);
            }
        }
        if (price(r.get("duration"), r.get("num_of_user"), r.get("dis_code"), false)[2] == 0) {
            c.seats += r.getInt("num_of_user", 1);
            if (!c.members.contains(user.id))
                c.members.add(user.id);
            user.installer = true;
            return ok("msg", "You are registered as a professional of " + c.name + ".");
        }
        Map<String, Object> answer = ok("msg", "Please complete the payment to activate your subscription.",
                "result", map("ins_Encode_id", c.id, "duration", r.get("duration"), "no_of_users", r.get("num_of_user"),
                        "coupan_code", r.get("dis_code")));
        answer.put("type", "payment");
        return answer;
    }

    private Object installerPayment(Request r, Store.User user) {
        Company c = company(r.getInt("installer_id", 0));
        double[] price = price(r.get("duration"), r.get("num_of_user"), r.get("coupan_code"), renewal(r));
        if (c == null)
            return error("Company not found.");
        if (price == null)
            return error("Invalid plan details.");
        Transaction t = new Transaction(String.format("TXN%08d", nextId++), "subscription", user.id, 0, c.id,
                r.getInt("num_of_user", 1), price[2], price[2], "", "Plan of " + c.name);
        transactions.add(t);
        return ok("result", payuParams(t, user, "Professional plan: " + c.name, String.valueOf(c.id), r.get("duration")));
    }
}
