// Stand-in for the app's backend server (not available here): the installer side (customer leads, my leads, enquiries, follow-ups, dashboard, installer projects, contact and bank details, remarks, co-workers, connected customers).
package com.gartelor.ahasolar.backend;

import static com.gartelor.ahasolar.backend.Backend.error;
import static com.gartelor.ahasolar.backend.Backend.map;
import static com.gartelor.ahasolar.backend.Backend.ok;

import com.gartelor.ahasolar.backend.CustomerEndpoints.Company;
import com.gartelor.ahasolar.backend.CustomerEndpoints.Project;
import com.gartelor.ahasolar.backend.CustomerEndpoints.UserHandler;
import com.google.gson.Gson;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class InstallerEndpoints {
    static final int PAGE_SIZE = 10;
    static final String[][] LEAD_STATUSES = {{"still_lead", "Still a Lead"}, {"converted", "Converted"}, {"lost", "Lost"},
            {"not_intrested", "Not Interested"}, {"not_qualified", "Not Qualified"}};
    static final String[][] SOURCES = {{"1", "Cold Calling"}, {"2", "Reference"}, {"3", "Website"}, {"7", "Other"}};
    static final String[][] PRIORITIES = {{"1", "High"}, {"2", "Medium"}, {"3", "Low"}};
    /** Project types; a project's type follows its bill category (see typeOf). */
    static final String[][] PROJECT_TYPES = {{"1", "Residential"}, {"2", "Commercial"}, {"3", "Industrial"}};
    static final String[][] SCHEMES = {{"1", "Residential subsidy scheme"}, {"2", "Non-subsidy"}};
    static final String[][] BRANCHES = {{"1", "Head Office"}, {"2", "City Branch"}};
    static final String[][] AREA_TYPES = {{"2001", "Square metre"}, {"2002", "Square feet"}};
    static final String[][] YES_NO = {{"0", "No"}, {"1", "Yes"}}, NETWORKS = {{"0", "Rural"}, {"1", "City"}};
    static final String[][] SG_LEADS = {{"1", "Subsidy scheme lead"}, {"0", "Other lead"}};
    static final String[][] STAGES = {{"1", "New"}, {"2", "Site Survey"}, {"3", "Proposal"}, {"4", "Work Order"},
            {"5", "Execution"}, {"6", "Commissioning"}, {"7", "Completed"}};
    static final String[][] WORK_ORDER = {{"1", "Pending"}, {"2", "Confirmed"}};
    static final String[][] ASSIGN_STAGES = {{"1", "Site Survey"}, {"2", "Proposal"}, {"3", "Civil Activities"},
            {"4", "Electrical"}, {"5", "Installation of System"}, {"6", "Commissioning"}};
    static final String[][] PROJECT_SOURCES = {{"1", "Own"}, {"2", "Customer lead"}, {"3", "External"}};
    static final String[][] ASSIGN_OPTIONS = {{"1", "Created By"}, {"2", "Assigned To"}};
    static final String[][] AMOUNT = {{"1", "Payment received"}, {"2", "Payment pending"}};
    static final String[][] COMPLETE = {{"1", "Completed"}, {"0", "Not completed"}};
    static final String[][] SORTS = {{"1", "Newest first"}, {"2", "Oldest first"}, {"3", "Capacity: high to low"},
            {"4", "Capacity: low to high"}};
    static final String[][] ENQ_STATUSES = {{"1", "Open"}, {"2", "Converted to Lead"}};
    static final String[][] ENQ_ASSIGN = {{"1", "Assigned"}, {"2", "Not Assigned"}};
    static final String[][] FU_FOR = {{"P", "Project"}, {"L", "Lead"}, {"E", "Enquiry"}};
    /** Follow-up categories: id, name, the record types they apply to. */
    static final String[][] FU_CATEGORIES = {{"1", "Site Visit", "P"}, {"2", "Payment Collection", "P"},
            {"3", "Document Collection", "P"}, {"4", "Call", "LE"}, {"5", "Meeting", "LE"}, {"6", "Quotation", "LE"}};
    static final String[][] FU_STATUSES = {{"Open", "Open"}, {"Closed", "Closed"}, {"Rescheduled", "Rescheduled"}};
    static final String[][] RANGES = {{"1", "Today"}, {"2", "Tomorrow"}, {"3", "This Week"}, {"4", "Overdue"}, {"5", "Custom"}};
    /** Roles: id, name, the installer home tiles (login "rights", home_screen keys) the role opens. */
    static final String[][] ROLES = {{"1", "Admin", "My_Project Solar_Calculator Customer_leads Apply_Online Site_survey Important_document Financial_Incentives Find_installer"},
            {"2", "Sales", "My_Project Solar_Calculator Customer_leads Important_document Financial_Incentives Find_installer"},
            {"3", "Site Engineer", "My_Project Site_survey Important_document"},
            {"4", "Accounts", "My_Project Apply_Online Important_document Financial_Incentives"}};
    static final String[][] RIGHTS = {{"1", "Add"}, {"2", "Edit"}, {"3", "Delete"}, {"4", "View all projects"}};
    static final String[][] ROLE_STATUSES = {{"1", "Active"}, {"0", "Inactive"}};
    static final String[][] ACCOUNT_TYPES = {{"1", "Savings"}, {"2", "Current"}};
    /** DISCOMs by state name; a DISCOM's id is state id * 100 + its position. */
    static final String[][] DISCOMS = {{"Gujarat", "UGVCL", "MGVCL", "PGVCL", "DGVCL", "Torrent Power"},
            {"Maharashtra", "MSEDCL", "Tata Power", "Adani Electricity"}, {"Rajasthan", "JVVNL", "AVVNL", "JdVVNL"},
            {"Jharkhand", "JBVNL"}, {"Karnataka", "BESCOM", "MESCOM"}, {"Tamil Nadu", "TANGEDCO"},
            {"Delhi", "BRPL", "BYPL", "TPDDL"}, {"Uttar Pradesh", "PVVNL", "MVVNL"}, {"Madhya Pradesh", "MPMKVVCL"},
            {"Kerala", "KSEB"}};
    static final String[] LEAD_KEYS = {"category_id", "project_name", "organization", "location", "latitude", "longitude",
            "avg_monthly_bill", "avg_energy_consum", "contract_load", "source_lead", "lead_cold_calling", "lead_reference",
            "lead_other", "status", "status_archived", "area", "area_type", "userlat", "userlong", "contact_no", "email",
            "branch_id", "mobile_no", "dealer_id", "project_type_id", "comman_meter", "network", "capacity_kw",
            "loan_required", "is_enhancement", "existing_capacity", "city", "state", "country", "postal_code", "inquiry_id"};
    static final String[] ENQ_KEYS = {"s_name", "address", "s_mobile", "pv_capacity", "remark", "city", "monthly_bill",
            "rooftop_area", "area_type", "s_mail", "source", "source_other", "category_id", "project_type", "priority",
            "loan_required", "latitude", "longitude"};
    static final String[] CONTACT_KEYS = {"application_no", "consumerno", "existing_capacity", "bank_ac_no", "ac_holder_name",
            "ifsc_code", "micr_code", "bank_name", "branch_name", "bank_address", "mobile", "email", "pan", "account_type",
            "discom_id", "loan_required", "is_enhancement", "submbited_date"};
    static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.US);

    /** A customer's (or a forwarded) project offered to one installer: pending, accepted, rejected, forwarded or deleted. */
    static class Offer {
        final int projectId, installerId;
        int forwardedBy;
        Date created = new Date();
        String status = "pending", code = "";
        boolean contacted;

        Offer(int projectId, int installerId, int forwardedBy) {
            this.projectId = projectId;
            this.installerId = installerId;
            this.forwardedBy = forwardedBy;
        }
    }

    /** A lead or an enquiry: its form fields, notes, documents and assigned co-workers. ownerId 0 = not yet taken by an installer. */
    static class Record {
        final int id, createdBy;
        int ownerId, modifiedBy;
        final Date created = new Date();
        Date modified = created;
        final Map<String, String> data = new LinkedHashMap<>();
        final List<Object> notes = new ArrayList<>();
        final Map<String, String> docs = new LinkedHashMap<>();
        final Set<Integer> assigned = new LinkedHashSet<>();

        Record(int id, int ownerId, int createdBy) {
            this.id = id;
            this.ownerId = ownerId;
            this.createdBy = createdBy;
            this.modifiedBy = createdBy;
        }
    }

    /** A follow-up on a project (P), lead (L) or enquiry (E). */
    static class FollowUp {
        final int id, createdBy, parentId;
        final String type, connectId;
        String category, date, slot, remarks, contactName, contactNumber, notify, status = "Open";
        int activityBy;
        Date activityAt = new Date();

        FollowUp(int id, int createdBy, int parentId, String type, String connectId) {
            this.id = id;
            this.createdBy = createdBy;
            this.parentId = parentId;
            this.type = type;
            this.connectId = connectId;
            this.activityBy = createdBy;
        }
    }

    private final Store store;
    private final CustomerEndpoints customers;
    private final SecureRandom random = new SecureRandom();
    private final List<Offer> offers = new ArrayList<>();
    private final List<Record> leads = new ArrayList<>(), enquiries = new ArrayList<>();
    private final List<FollowUp> followUps = new ArrayList<>();
    private final Map<Integer, List<Object>> remarks = new HashMap<>();
    private final Map<Integer, Map<String, String>> contacts = new HashMap<>(), roles = new HashMap<>();
    /** Project id to assign stage id to co-worker ids. */
    private final Map<Integer, Map<String, Set<Integer>>> assignments = new HashMap<>();
    private int nextId = 50001;

    InstallerEndpoints(Backend backend) {
        this.store = backend.store;
        this.customers = backend.customers;
        Backend.Handler customerProjects = backend.handler("MY_PROJECTS");
        backend.on("LEADS_LIST_ENDPOINT", pro(this::customerLeads))
                .on("UPDATE_STATUS_ENDPOINT", pro(this::leadStatus))
                .on("DELETE_PROJECT_ENDPOINT", pro(this::deleteOffer))
                .on("FIND_INSTALLER SEARCH_INSTALLER", pro(this::otherInstallers))
                .on("FORWARD_LEAD", pro(this::forward))
                .on("ASSIGN_LEADS_LIST", pro(this::assignList))
                .on("ASSIGN_LEADS", pro(this::assignProject))
                .on("ASSIGN_INQUIRY", pro(this::assignEnquiry))
                .on("LEAD_FILTER_OPTIONS", pro(this::leadFilters))
                .on("LEAD_LIST", pro(this::leadList))
                .on("leadDetailUrl LEAD_DETAIL", pro(this::leadDetail))
                .on("dropDownUrl", in((r, u) -> dropDowns()))
                .on("saveLeadUrl", pro(this::saveLead))
                .on("DELETE_LEAD", pro(this::deleteLead))
                .on("deleteImageUrl", pro(this::deleteLeadDoc))
                .on("GET_INQUIRY_FILTER_LIST", pro(this::enquiryFilters))
                .on("GET_INQUIRIES", pro(this::enquiryList))
                .on("submitUrl", in(this::submitEnquiry))
                .on("DELETE_INQUIRY", pro(this::deleteEnquiry))
                .on("FOLLOW_UP_FILTER_OPTIONS", pro(this::followUpFilters))
                .on("FOLLOW_UP_LIST", pro(this::followUpList))
                .on("GET_FOLLOW_UP", pro(this::getFollowUp))
                .on("SAVE_FOLLOW_UP", pro(this::saveFollowUp))
                .on("CLOSE_OR_RESCHEDULE_FOLLOW_UP", pro(this::closeOrReschedule))
                .on("DASHBOARD_COUNT", pro(this::dashboard))
                .on("projectListUrl", pro(this::projectList))
                .on("PROJECT_LIST", r -> r.user() != null && r.user().installer ? pro(this::projectList).handle(r)
                        : customerProjects.handle(r))
                .on("appParamsUrl GET_APPLICATION_PARAM", pro(this::appParams))
                .on("deleteProjectUrl", pro(this::deleteProject))
                .on("CONTACT_DETAILS", pro(this::contactCard))
                .on("SAVE_ADDRESS_INFO", pro(this::saveAddress))
                .on("SEND_FREE_REPORT", pro(this::freeReport))
                .on("GET_CONTACT_DETAILS", pro(this::contactDetails))
                .on("GET_DISCOMS", pro((r, u) -> ok("result", map("arrDiscoms", discoms(r.get("state_id"))))))
                .on("SAVE_CONTACT_DETAILS", pro(this::saveContactDetails))
                .on("CUSTOMER_CONTACT_DETAILS", pro(this::customerContact))
                .on("CONFIRM_CONTACT_CODE", pro(this::confirmCode))
                .on("remarkListUrl", pro(this::remarkList))
                .on("addRemarkUrl", pro(this::addRemark))
                .on("EXTERNAL_PROJECTS", pro(this::externalProjects))
                .on("coworkerListUrl", pro(this::coworkerList))
                .on("coworkerRoleDetail", pro(this::roleDetail))
                .on("assignCoworkerRole", pro(this::saveRole))
                .on("connectedCustomers", pro(this::connectedCustomers));
    }

    private Backend.Handler in(UserHandler handler) {
        return r -> {
            Store.User user = r.user();
            if (user == null)
                return error(AuthEndpoints.SESSION_EXPIRED);
            sync();
            return handler.handle(r, user);
        };
    }

    private Backend.Handler pro(UserHandler handler) {
        return in((r, user) -> user.installer ? handler.handle(r, user)
                : error("This feature is only for registered professionals."));
    }

    /** Every installer a customer contacted about a project gets a pending offer; offers of deleted projects go. */
    private void sync() {
        offers.removeIf(o -> customers.project(o.projectId) == null);
        for (Project p : customers.projects)
            for (int i : p.installers)
                if (offer(p.id, i) == null)
                    offers.add(new Offer(p.id, i, 0));
    }

    // ---- small helpers ----

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double num(String s) {
        try {
            return s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String fmt1(double x) {
        return String.format(Locale.US, "%.1f", x);
    }

    private static String day(Date d) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(d);
    }

    private static String time(Date d) {
        return new SimpleDateFormat("hh:mm a", Locale.US).format(d);
    }

    private static String stamp(Date d) {
        return new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(d);
    }

    private static LocalDate parseDay(String s) {
        try {
            return LocalDate.parse(s.trim(), DAY);
        } catch (Exception e) {
            return null;
        }
    }

    /** An empty or "-1" filter lets everything through. */
    private static boolean pass(String filter, Object value) {
        return filter.isEmpty() || filter.equals("-1") || filter.equalsIgnoreCase(String.valueOf(value));
    }

    private static boolean matches(String query, Object... fields) {
        if (query.trim().isEmpty())
            return true;
        for (Object f : fields)
            if (f != null && String.valueOf(f).toLowerCase().contains(query.trim().toLowerCase()))
                return true;
        return false;
    }

    private static boolean inRange(double x, String min, String max) {
        return (num(min) <= 0 || x >= num(min)) && (num(max) <= 0 || x <= num(max));
    }

    private static List<Object> options(String[][] rows) {
        List<Object> list = new ArrayList<>();
        for (String[] row : rows)
            list.add(map("id", row[0], "name", row[1], "text", row[1]));
        return list;
    }

    private static String label(String[][] rows, String id) {
        for (String[] row : rows)
            if (row[0].equals(id))
                return row[1];
        return "";
    }

    private static boolean valid(String[][] rows, String id) {
        return !label(rows, id).isEmpty();
    }

    private static List<Object> categories() {
        List<Object> list = new ArrayList<>();
        for (Object[] c : CustomerEndpoints.CATEGORIES)
            list.add(map("id", c[0], "name", c[1], "text", c[1]));
        return list;
    }

    private static String catName(String id) {
        for (Object[] c : CustomerEndpoints.CATEGORIES)
            if (c[0].equals(id))
                return (String) c[1];
        return "";
    }

    /** Residential (1), commercial (2) or industrial (3), from the bill category. */
    private static String typeOf(String category) {
        return "3001".equals(category) ? "1" : "3003".equals(category) ? "2" : "3002".equals(category) ? "3" : "";
    }

    private static String scheme(String type) {
        return "1".equals(type) ? "1" : "2";
    }

    private static Map<String, Object> page(List<Object> all, Request r, String totalKey) {
        int size = Math.max(1, r.getInt("length", PAGE_SIZE)), page = Math.max(1, r.getInt("page", 1));
        List<Object> rows = new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        return ok("result", rows, "CurrentPage", page, "page_count", String.valueOf((all.size() + size - 1) / size),
                totalKey, all.size(), "msg", all.isEmpty() ? "No records found." : "");
    }

    private String name(int userId) {
        Store.User u = store.user(userId);
        return u == null ? "" : u.name;
    }

    private List<Integer> ids(String joined, String separator) {
        List<Integer> list = new ArrayList<>();
        for (String id : joined.split(separator))
            if (!id.trim().isEmpty())
                list.add(toInt(id));
        return list;
    }

    // ---- companies, visibility ----

    private Company company(Store.User u) {
        for (Company c : customers.companies)
            if (c.members.contains(u.id))
                return c;
        return null;
    }

    /** The installer's company members (itself alone without a company). */
    private List<Integer> team(Store.User u) {
        Company c = company(u);
        return c == null ? new ArrayList<>(Collections.singletonList(u.id)) : new ArrayList<>(c.members);
    }

    private boolean admin(Store.User u) {
        Company c = company(u);
        return c == null || c.ownerId == u.id;
    }

    /** Whose work the user sees: the whole company for its admin, else only its own. */
    private List<Integer> scope(Store.User u) {
        return admin(u) ? team(u) : new ArrayList<>(Collections.singletonList(u.id));
    }

    /** Active co-workers as filter options. */
    private List<Object> coworkers(Store.User u) {
        List<Object> list = new ArrayList<>();
        for (int id : team(u))
            if (!"0".equals(role(id).get("status")))
                list.add(map("id", id, "name", name(id), "text", name(id), "customer_id", id));
        return list;
    }

    private boolean isInstaller(int userId) {
        Store.User u = store.user(userId);
        return u != null && u.installer;
    }

    private Offer offer(int projectId, int installerId) {
        for (Offer o : offers)
            if (o.projectId == projectId && o.installerId == installerId)
                return o;
        return null;
    }

    private static boolean open(Offer o) {
        return o != null && (o.status.equals("pending") || o.status.equals("accepted"));
    }

    private Set<Integer> assignees(int projectId) {
        Set<Integer> all = new LinkedHashSet<>();
        for (Set<Integer> ids : assignments.getOrDefault(projectId, new HashMap<>()).values())
            all.addAll(ids);
        return all;
    }

    /** The installer a project belongs to: its maker when an installer made it, else the first who accepted it. */
    private int creator(Project p) {
        if (isInstaller(p.userId))
            return p.userId;
        for (Offer o : offers)
            if (o.projectId == p.id && o.status.equals("accepted"))
                return o.installerId;
        return 0;
    }

    private boolean sees(Store.User u, Project p) {
        List<Integer> scope = scope(u);
        if (scope.contains(p.userId))
            return true;
        for (Offer o : offers)
            if (o.projectId == p.id && o.status.equals("accepted") && scope.contains(o.installerId))
                return true;
        return assignees(p.id).contains(u.id);
    }

    private Project visible(Store.User u, String id) {
        Project p = customers.project(toInt(id));
        return p != null && sees(u, p) ? p : null;
    }

    /** Made by an installer outside the user's company (reached the user by forwarding). */
    private boolean external(Project p, Store.User u) {
        return isInstaller(p.userId) && !team(u).contains(p.userId);
    }

    private String customerName(Project p) {
        return isInstaller(p.userId) ? p.customerName : name(p.userId);
    }

    private String customerMobile(Project p) {
        return isInstaller(p.userId) ? p.customerMobile : store.user(p.userId).mobile;
    }

    private String customerEmail(Project p) {
        return isInstaller(p.userId) ? "" : store.user(p.userId).email;
    }

    private boolean paid(Project p) {
        for (CustomerEndpoints.Transaction t : customers.transactions)
            if (t.projectId == p.id && t.paid)
                return true;
        return false;
    }

    /** Stage from what the project holds: a payment or work-order documents, else survey media, else new. */
    private String stage(Project p) {
        return paid(p) || !p.documents.isEmpty() ? "4" : !p.media.isEmpty() ? "2" : "1";
    }

    private static double cost(Project p) {
        for (Object[] c : CustomerEndpoints.CATEGORIES)
            if (c[0].equals(p.category))
                return p.capacity * (Double) c[3];
        return 0;
    }

    private Map<String, String> contact(Project p) {
        return contacts.computeIfAbsent(p.id, k -> new HashMap<>());
    }

    private Map<String, String> role(int userId) {
        return roles.computeIfAbsent(userId, k -> new HashMap<>());
    }

    /** The login's rights: every home tile for a company owner (and a co-worker given no role yet), its role's tiles for a co-worker. */
    Map<String, Object> rights(Store.User u) {
        String role = admin(u) ? ROLES[0][0] : role(u.id).getOrDefault("role", ROLES[0][0]), tiles = ROLES[0][2];
        for (String[] row : ROLES)
            if (row[0].equals(role))
                tiles = row[2];
        Map<String, Object> home = map();
        for (String tile : ROLES[0][2].split(" "))
            home.put(tile, Arrays.asList(tiles.split(" ")).contains(tile) ? "1" : "0");
        return map("home_screen", home);
    }

    // ---- customer leads ----

    private Object customerLeads(Request r, Store.User u) {
        List<Object> rows = new ArrayList<>();
        for (Offer o : offers) {
            Project p = customers.project(o.projectId);
            if (o.installerId != u.id || !open(o) || !pass(r.get("customer_type"), p.category))
                continue;
            String flag = o.status.equals("pending") ? "1" : "0";
            rows.add(0, map("id", p.id, "name", p.name, "address", p.address, "city", p.city, "capacity", fmt1(p.capacity),
                    "cus_type", catName(p.category), "proj_date", day(o.created), "proj_time", time(o.created), "lat", p.lat,
                    "lon", p.lon, "is_reject", flag, "is_accept", flag, "is_forward", flag,
                    "projectcreator", o.forwardedBy == 0 ? customerName(p) : name(o.forwardedBy)));
        }
        return page(rows, r, "totalLead");
    }

    /** 4002 accepts (the customer gets a code to confirm the contact with), 4003 rejects. */
    private Object leadStatus(Request r, Store.User u) {
        Offer o = offer(r.getInt("proj_id", 0), u.id);
        if (o == null || !o.status.equals("pending"))
            return error("This lead is not open any more.");
        Project p = customers.project(o.projectId);
        if (r.get("status").equals("4003")) {
            o.status = "rejected";
            return ok("msg", "Lead rejected.", "status_code", "200");
        }
        if (!r.get("status").equals("4002"))
            return error("Unknown lead status.");
        o.status = "accepted";
        o.code = String.format("%04d", random.nextInt(10000));
        store.notify(store.user(p.userId), "Enquiry accepted", u.name + " accepted your enquiry for " + p.name
                + ". Share the code " + o.code + " with them to confirm the contact.", 2, p.id);
        return ok("msg", "Lead accepted.", "status_code", "200");
    }

    private Object deleteOffer(Request r, Store.User u) {
        Offer o = offer(r.getInt("proj_id", 0), u.id);
        if (!open(o))
            return error("Lead not found.");
        o.status = "deleted";
        return ok("msg", "Lead deleted.", "status_code", "200");
    }

    /** Installers outside the user's company, all (FIND_INSTALLER) or by name. */
    private Object otherInstallers(Request r, Store.User u) {
        List<Object> list = new ArrayList<>();
        for (Store.User i : customers.allInstallers())
            if (!team(u).contains(i.id) && matches(r.get("installer_name"), i.name))
                list.add(customers.installerCard(i, u));
        if (list.isEmpty())
            return error("No installer found.");
        return ok("result", list);
    }

    /** Offers the project to the "#"-joined installers; the user's own open offer of it is closed as forwarded. */
    private Object forward(Request r, Store.User u) {
        Project p = customers.project(r.getInt("proj_id", 0));
        Offer mine = p == null ? null : offer(p.id, u.id);
        if (p == null || (!open(mine) && !sees(u, p)))
            return error("Project not found.");
        if (!r.get("status").equals("4004"))
            return error("Unknown lead status.");
        List<Store.User> targets = new ArrayList<>();
        for (int id : ids(r.get("installer_id"), "#")) {
            Store.User i = store.user(id);
            if (i == null || !i.installer || team(u).contains(id))
                return error("Please select installers outside your company.");
            targets.add(i);
        }
        if (targets.isEmpty())
            return error("Please select at least one installer.");
        for (Store.User i : targets) {
            Offer o = offer(p.id, i.id);
            if (o == null)
                offers.add(new Offer(p.id, i.id, u.id));
            else if (!open(o)) {
                o.status = "pending";
                o.forwardedBy = u.id;
                o.created = new Date();
            }
            p.installers.add(i.id);
            store.notify(i, "Lead forwarded", u.name + " forwarded " + p.name + " (" + fmt1(p.capacity) + " kW) to you.", 1, p.id);
        }
        if (open(mine))
            mine.status = "forwarded";
        return ok("msg", "Lead forwarded to " + targets.size() + " installer(s).");
    }

    // ---- assigning co-workers ----

    private Record record(List<Record> list, Store.User u, String id) {
        for (Record x : list)
            if (String.valueOf(x.id).equals(id.trim()) && (x.ownerId == 0 || scope(u).contains(x.ownerId)
                    || x.assigned.contains(u.id) || x.createdBy == u.id))
                return x;
        return null;
    }

    private Object assignList(Request r, Store.User u) {
        List<Object> rows = new ArrayList<>();
        if (r.params.containsKey("inquery_id")) {
            Record x = record(enquiries, u, r.get("inquery_id"));
            if (x == null)
                return error("Enquiry not found.");
            for (int id : team(u))
                if (!"0".equals(role(id).get("status")))
                    rows.add(map("is_assign", x.assigned.contains(id) ? 1 : 0, "name", name(id),
                            "email", store.user(id).email, "customer_id", id));
            return ok("result", rows);
        }
        Project p = visible(u, r.get("project_id"));
        if (p == null)
            return error("Project not found.");
        Map<String, Set<Integer>> current = assignments.getOrDefault(p.id, new HashMap<>());
        for (String[] stage : ASSIGN_STAGES) {
            List<Object> children = new ArrayList<>();
            for (int id : team(u))
                if (!"0".equals(role(id).get("status")))
                    children.add(map("coworkerid", id, "coworker", name(id), "email", store.user(id).email,
                            "selected", current.getOrDefault(stage[0], new LinkedHashSet<>()).contains(id) ? "1" : "0"));
            rows.add(map("id", stage[0], "label", stage[1], "hasChild", children.isEmpty() ? "0" : "1",
                    "errMsg", "No active co-worker found.", "childs", children));
        }
        return ok("result", rows);
    }

    /** assign_customer_ids = [{stageID, coworker: "4,9"}]; replaces the project's assignments. */
    @SuppressWarnings("unchecked")
    private Object assignProject(Request r, Store.User u) {
        Project p = visible(u, r.get("projects_id"));
        if (p == null)
            return error("Project not found.");
        List<Map<String, Object>> rows;
        try {
            rows = new Gson().fromJson(r.get("assign_customer_ids"), List.class);
        } catch (RuntimeException e) {
            rows = null;
        }
        if (rows == null || rows.isEmpty())
            return error("Please select at least one co-worker.");
        Map<String, Set<Integer>> chosen = new HashMap<>();
        for (Map<String, Object> row : rows) {
            String stage = String.valueOf(row.get("stageID"));
            List<Integer> ids = ids(String.valueOf(row.get("coworker")), ",");
            if (!valid(ASSIGN_STAGES, stage) || !team(u).containsAll(ids))
                return error("Please select co-workers of your company.");
            chosen.put(stage, new LinkedHashSet<>(ids));
        }
        Set<Integer> before = assignees(p.id);
        assignments.put(p.id, chosen);
        for (int id : assignees(p.id))
            if (!before.contains(id))
                store.notify(store.user(id), "Project assigned", u.name + " assigned " + p.name + " to you.", 2, p.id);
        return ok("msg", "Co-workers assigned successfully.");
    }

    private Object assignEnquiry(Request r, Store.User u) {
        Record x = record(enquiries, u, r.get("inquery_id"));
        if (x == null)
            return error("Enquiry not found.");
        if (!admin(u))
            return error("Only the company admin can assign enquiries.");
        List<Integer> ids = ids(r.get("cust_id"), "#");
        if (!team(u).containsAll(ids))
            return error("Please select co-workers of your company.");
        if (x.ownerId == 0)
            x.ownerId = u.id;
        for (int id : ids)
            if (!x.assigned.contains(id) && id != u.id)
                store.notify(store.user(id), "Enquiry assigned", u.name + " assigned the enquiry of "
                        + x.data.get("s_name") + " to you.", 1, 0);
        x.assigned.clear();
        x.assigned.addAll(ids);
        return ok("msg", ids.isEmpty() ? "Enquiry unassigned." : "Enquiry assigned successfully.");
    }

    // ---- my leads ----

    private Object dropDowns() {
        List<Object> branches = new ArrayList<>();
        for (String[] b : BRANCHES)
            branches.add(map("id", b[0], "text", b[1], "value", b[1], "dealerList", new ArrayList<>()));
        return ok("areaType", options(AREA_TYPES), "branchList", branches, "category", categories(), "displaypriority", "1",
                "priority", options(PRIORITIES), "project_type", options(PROJECT_TYPES), "source_lead", options(SOURCES),
                "status_lead", options(LEAD_STATUSES));
    }

    private Object leadFilters(Request r, Store.User u) {
        return ok("result", map("is_admin", admin(u) ? "1" : "0", "co_workers", coworkers(u),
                "lead_status_list", options(LEAD_STATUSES), "comman_meter_list", options(YES_NO),
                "network_list", options(NETWORKS), "branch_list", options(BRANCHES), "category_list", categories(),
                "sg_lead_list", options(SG_LEADS)));
    }

    private Map<String, Object> leadCard(Record x, Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>(x.data);
        List<Object> docs = new ArrayList<>();
        List<String> urls = new ArrayList<>(x.docs.values());
        for (Map.Entry<String, String> d : x.docs.entrySet())
            docs.add(map("id", d.getKey(), "filename", d.getValue(), "key", "leads_image"));
        String status = x.data.get("status"), note = "";
        if (!x.notes.isEmpty())
            note = String.valueOf(((Map<?, ?>) x.notes.get(x.notes.size() - 1)).get("notes"));
        List<String> assigned = new ArrayList<>();
        for (int id : x.assigned)
            assigned.add(name(id));
        m.putAll(map("id", x.id, "unique_id", "LD" + x.id, "installer_id", x.ownerId, "created_by", x.createdBy,
                "creator_name", name(x.createdBy), "modified_by", name(x.modifiedBy), "created", stamp(x.created),
                "createdDate", day(x.created), "modified", stamp(x.modified), "status_name", label(LEAD_STATUSES, status),
                "status_message", status.equals("not_qualified") ? "This lead is marked Not Qualified and cannot be changed." : "",
                "category_name", catName(x.data.get("category_id")), "source_lead_name", label(SOURCES, x.data.get("source_lead")),
                "branch_name", label(BRANCHES, x.data.get("branch_id")), "dealer_name", "",
                "project_type", x.data.get("project_type_id"), "pv_capacity", x.data.get("capacity_kw"),
                "assigned_to", String.join(", ", assigned), "displayAssigned", assigned.isEmpty() ? 0 : 1,
                "allow_delete_option", scope(u).contains(x.createdBy) ? "1" : "0",
                "is_followup", "1", "note", note, "allnotes", x.notes, "leadDoc", docs,
                "leads_image1", urls.size() > 0 ? urls.get(0) : "", "leads_image2", urls.size() > 1 ? urls.get(1) : ""));
        return m;
    }

    private Object leadList(Request r, Store.User u) {
        List<Object> rows = new ArrayList<>();
        for (Record x : leads) {
            Map<String, String> d = x.data;
            if (record(leads, u, String.valueOf(x.id)) != null && pass(r.get("createdBy"), x.createdBy)
                    && pass(r.get("comman_meter"), d.get("comman_meter")) && pass(r.get("network"), d.get("network"))
                    && pass(r.get("status_lead"), d.get("status")) && pass(r.get("branch_id"), d.get("branch_id"))
                    && pass(r.get("category_id"), d.get("category_id"))
                    && pass(r.get("sg_lead"), "1".equals(d.get("project_type_id")) ? "1" : "0")
                    && inRange(num(d.get("capacity_kw")), r.get("min_capacity_kw"), r.get("max_capacity_kw"))
                    && matches(r.get("search_keyword"), d.get("project_name"), d.get("organization"), d.get("contact_no"),
                    d.get("email"), d.get("location"), "LD" + x.id))
                rows.add(0, leadCard(x, u));
        }
        return page(rows, r, "totalLead");
    }

    private Object leadDetail(Request r, Store.User u) {
        Record x = record(leads, u, r.get("leadid"));
        return x == null ? error("Lead not found.") : ok("result", leadCard(x, u));
    }

    /** New lead, or with id an update; new_notes adds a note, leads_image[i] parts add documents, inquiry_id converts that enquiry. */
    private Object saveLead(Request r, Store.User u) {
        boolean update = !r.get("id").isEmpty();
        Record x = update ? record(leads, u, r.get("id")) : null;
        if (update && x == null)
            return error("Lead not found.");
        if (r.get("project_name").isEmpty())
            return error("Please enter the project name.");
        if (catName(r.get("category_id")).isEmpty())
            return error("Please select a category.");
        if (!valid(LEAD_STATUSES, r.get("status")))
            return error("Please select the status of the lead.");
        if (!r.get("source_lead").isEmpty() && !valid(SOURCES, r.get("source_lead")))
            return error("Please select the source of the lead.");
        if (!r.get("branch_id").isEmpty() && !valid(BRANCHES, r.get("branch_id")))
            return error("Please select a valid branch.");
        if (!r.get("contact_no").isEmpty() && !r.get("contact_no").matches("\\d{10}"))
            return error("Please enter a valid 10-digit contact number.");
        if (!r.get("email").isEmpty() && !r.get("email").matches(EMAIL))
            return error("Please enter a valid e-mail address.");
        for (String k : new String[]{"capacity_kw", "avg_monthly_bill", "avg_energy_consum", "contract_load", "area", "existing_capacity"})
            if (num(r.get(k)) < 0)
                return error("Please enter valid numbers.");
        Record enquiry = r.get("inquiry_id").isEmpty() ? null : record(enquiries, u, r.get("inquiry_id"));
        if (!r.get("inquiry_id").isEmpty() && enquiry == null)
            return error("Enquiry not found.");
        if (x == null) {
            x = new Record(nextId++, u.id, u.id);
            for (String k : LEAD_KEYS)
                x.data.put(k, "");
            leads.add(x);
        }
        for (String k : LEAD_KEYS)
            if (r.params.containsKey(k))
                x.data.put(k, r.get(k));
        if (!r.get("new_notes").isEmpty())
            x.notes.add(map("notes", r.get("new_notes"), "created_date", stamp(new Date()), "leadid", x.id, "created_name", u.name));
        for (Map.Entry<String, String> file : r.files.entrySet())
            if (file.getKey().startsWith("leads_image"))
                x.docs.put(String.valueOf(nextId++), file.getValue());
        x.modified = new Date();
        x.modifiedBy = u.id;
        if (enquiry != null) {
            enquiry.data.put("status", "2");
            enquiry.ownerId = enquiry.ownerId == 0 ? u.id : enquiry.ownerId;
        }
        return ok("msg", update ? "Lead updated successfully." : "Lead created successfully.");
    }

    private Object deleteLead(Request r, Store.User u) {
        Record x = record(leads, u, r.get("leads_id"));
        if (x == null)
            return error("Lead not found.");
        if (!scope(u).contains(x.createdBy))
            return error("You may not delete this lead.");
        leads.remove(x);
        followUps.removeIf(f -> f.type.equals("L") && f.connectId.equals(String.valueOf(x.id)));
        return ok("msg", "Lead deleted.");
    }

    private Object deleteLeadDoc(Request r, Store.User u) {
        for (Record x : leads)
            if (x.docs.containsKey(r.get("lead_doc_id")) && record(leads, u, String.valueOf(x.id)) != null) {
                x.docs.remove(r.get("lead_doc_id"));
                return ok("msg", "Document deleted.", "status_code", "200");
            }
        return error("Document not found.");
    }

    // ---- enquiries ----

    private Object enquiryFilters(Request r, Store.User u) {
        return ok("result", map("is_admin", admin(u) ? "1" : "0", "co_workers", coworkers(u), "status_list", options(ENQ_STATUSES),
                "category_list", categories(), "Priority", options(PRIORITIES), "enquiry_assign_to", options(ENQ_ASSIGN)));
    }

    private Map<String, Object> enquiryCard(Record x, Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>(x.data);
        List<String> assigned = new ArrayList<>();
        for (int id : x.assigned)
            assigned.add(name(id));
        m.putAll(map("id", x.id, "unique_id", "ENQ" + x.id, "customer_id", x.createdBy, "installer_id", x.ownerId,
                "created_by", name(x.createdBy), "created_date", stamp(x.created), "assigned_to", String.join(", ", assigned),
                "priority", label(PRIORITIES, x.data.get("priority")), "source", toInt(x.data.get("source")),
                "source_text", label(SOURCES, x.data.get("source")), "project_type", toInt(x.data.get("project_type")),
                "loan_required", toInt(x.data.get("loan_required")), "pv_capacity", Math.max(0, num(x.data.get("pv_capacity"))),
                "can_delete", admin(u) || x.createdBy == u.id ? 1 : 0, "is_assign", admin(u) ? "1" : "0",
                "is_proceed", x.data.get("status").equals("1") ? 1 : 0, "status_text", label(ENQ_STATUSES, x.data.get("status"))));
        return m;
    }

    private Object enquiryList(Request r, Store.User u) {
        List<Object> rows = new ArrayList<>();
        for (Record x : enquiries) {
            Map<String, String> d = x.data;
            String assign = x.assigned.isEmpty() ? "2" : "1";
            if (record(enquiries, u, String.valueOf(x.id)) != null
                    && (pass(r.get("assigned_to"), "") || x.assigned.contains(toInt(r.get("assigned_to"))))
                    && pass(r.get("status"), d.get("status")) && pass(r.get("category_id"), d.get("category_id"))
                    && pass(r.get("priority"), d.get("priority")) && pass(r.get("assignOrNot"), assign)
                    && inRange(num(d.get("pv_capacity")), r.get("min_capacity_kw"), r.get("max_capacity_kw"))
                    && matches(r.get("search_keyword"), d.get("s_name"), d.get("s_mobile"), d.get("s_mail"), d.get("city"),
                    d.get("address"), "ENQ" + x.id))
                rows.add(0, enquiryCard(x, u));
        }
        return page(rows, r, "total");
    }

    /** "Get Solar Quote": an installer's own enquiry, or a customer's for its connected installer (else open to all installers). */
    private Object submitEnquiry(Request r, Store.User u) {
        if (r.get("s_name").isEmpty())
            return error("Please enter the name.");
        if (!r.get("s_mobile").matches("\\d{10}"))
            return error("Please enter a valid 10-digit mobile number.");
        if (!r.get("s_mail").isEmpty() && !r.get("s_mail").matches(EMAIL))
            return error("Please enter a valid e-mail address.");
        if (num(r.get("pv_capacity")) < 0 || num(r.get("monthly_bill")) < 0 || num(r.get("rooftop_area")) < 0)
            return error("Please enter valid numbers.");
        if (!r.get("category_id").isEmpty() && catName(r.get("category_id")).isEmpty())
            return error("Please select a valid category.");
        Store.User installer = u.installer ? u : customers.connectedInstaller(u);
        Record x = new Record(nextId++, installer == null ? 0 : installer.id, u.id);
        for (String k : ENQ_KEYS)
            x.data.put(k, r.get(k));
        x.data.put("status", "1");
        x.data.put("visiting_card", r.file("visiting_card"));
        enquiries.add(x);
        if (installer != null && installer != u)
            store.notify(installer, "New enquiry", u.name + " asked for a solar quote.", 1, 0);
        return ok("msg", "Your enquiry has been submitted.");
    }

    private Object deleteEnquiry(Request r, Store.User u) {
        Record x = record(enquiries, u, r.get("inquiry_id"));
        if (x == null)
            return error("Enquiry not found.");
        if (!admin(u) && x.createdBy != u.id)
            return ok("type", "error", "msg", "You may not delete this enquiry.", "status_code", "403");
        enquiries.remove(x);
        followUps.removeIf(f -> f.type.equals("E") && f.connectId.equals(String.valueOf(x.id)));
        return ok("msg", "Enquiry deleted.", "status_code", "200");
    }

    // ---- follow-ups ----

    /** {name, contact name, contact number, stage, branch} of the project, lead or enquiry the user sees, or null. */
    private String[] subject(Store.User u, String type, String id) {
        if (type.equals("P")) {
            Project p = visible(u, id);
            return p == null ? null : new String[]{p.name, customerName(p), customerMobile(p), label(STAGES, stage(p)), ""};
        }
        Record x = record(type.equals("L") ? leads : enquiries, u, id);
        if (x == null || !(type.equals("L") || type.equals("E")))
            return null;
        Map<String, String> d = x.data;
        if (type.equals("L"))
            return new String[]{d.get("project_name"), d.get("organization").isEmpty() ? d.get("project_name") : d.get("organization"),
                    d.get("contact_no"), label(LEAD_STATUSES, d.get("status")), d.get("branch_id")};
        return new String[]{d.get("s_name"), d.get("s_name"), d.get("s_mobile"), label(ENQ_STATUSES, d.get("status")), ""};
    }

    private static List<Object> fuCategories(String type) {
        List<Object> list = new ArrayList<>();
        for (String[] c : FU_CATEGORIES)
            if (type.isEmpty() || c[2].contains(type))
                list.add(map("id", c[0], "text", c[1], "name", c[1]));
        return list;
    }

    /** Hourly slots 9 AM to 7 PM; today only those still ahead. */
    private static List<Object> slots(boolean today) {
        List<Object> list = new ArrayList<>();
        for (int h = 9; h < 19; h++)
            if (!today || h > LocalTime.now().getHour()) {
                DateTimeFormatter f = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
                String text = LocalTime.of(h, 0).format(f) + " - " + LocalTime.of(h + 1, 0).format(f);
                list.add(map("id", String.valueOf(h - 8), "text", text, "name", text));
            }
        return list;
    }

    private static String slotText(String id) {
        for (Object slot : slots(false))
            if (((Map<?, ?>) slot).get("id").equals(id))
                return String.valueOf(((Map<?, ?>) slot).get("text"));
        return "";
    }

    private FollowUp followUp(Store.User u, String id) {
        for (FollowUp f : followUps)
            if (String.valueOf(f.id).equals(id.trim()) && subject(u, f.type, f.connectId) != null)
                return f;
        return null;
    }

    private Map<String, Object> followUpForm(FollowUp f, String[] s) {
        return map("followup_Name", s[0], "schedule_date", f.date, "contact_name", f.contactName, "contact_number", f.contactNumber,
                "status", f.status, "remarks", f.remarks, "stage", s[3], "created_by", name(f.createdBy), "category", f.category,
                "schedule_time_slot", f.slot, "followup_for", f.type, "id", f.id, "parent_id", f.parentId == 0 ? "" : f.parentId,
                "is_notify", f.notify, "notify", f.notify);
    }

    private Object followUpFilters(Request r, Store.User u) {
        return ok("result", map("statusArr", options(FU_STATUSES), "allCategory", fuCategories(""), "followupArr", options(FU_FOR),
                "Daterange", options(RANGES), "branchArr", options(BRANCHES), "coworkerlist", coworkers(u),
                "Lead_Enquiry_category", fuCategories("L"), "Project_category", fuCategories("P")));
    }

    /** The follow-up asked for (once rescheduled, its follow-on), else the record's open one, else a blank "New" form for it. */
    private Object getFollowUp(Request r, Store.User u) {
        String type = r.get("followup_for"), id = r.get("followup_connect_id");
        String[] s = subject(u, type, id);
        if (s == null)
            return error("Record not found.");
        FollowUp found = r.get("followup_id").isEmpty() ? null : followUp(u, r.get("followup_id"));
        for (FollowUp f : followUps)
            if (found != null && found.status.equals("Rescheduled") && f.parentId == found.id)
                found = f;
        if (found == null)
            for (FollowUp f : followUps)
                if (f.type.equals(type) && f.connectId.equals(id) && f.status.equals("Open"))
                    found = f;
        Map<String, Object> form = found != null ? followUpForm(found, s) : map("followup_Name", s[0], "schedule_date", "",
                "contact_name", s[1], "contact_number", s[2], "status", "New", "remarks", "", "stage", s[3], "created_by", "",
                "category", "", "schedule_time_slot", "", "followup_for", type, "id", "", "parent_id", "", "is_notify", "1",
                "notify", "1");
        return ok("result", form, "category", fuCategories(type), "allCategory", fuCategories(""), "timeSlots", slots(false),
                "todayTimeSlot", slots(true));
    }

    /** Checks category, date (today or later) and slot; returns the error text, or null. */
    private static String checkSchedule(String type, String category, String date, String slot) {
        LocalDate d = parseDay(date);
        if (category != null && (!valid(FU_CATEGORIES, category) || !FU_CATEGORIES[toInt(category) - 1][2].contains(type)))
            return "Please select a category.";
        if (d == null || d.isBefore(LocalDate.now()))
            return "Please select a date from today on.";
        if (slotText(slot).isEmpty() || (d.equals(LocalDate.now()) && toInt(slot) + 8 <= LocalTime.now().getHour()))
            return "Please select a time slot that is still ahead.";
        return null;
    }

    private Object saveFollowUp(Request r, Store.User u) {
        String type = r.get("followup_for"), id = r.get("followup_connect_id");
        String[] s = subject(u, type, id);
        if (s == null)
            return error("Record not found.");
        FollowUp f = null;
        if (!r.get("followup_id").isEmpty()) {
            f = followUp(u, r.get("followup_id"));
            if (f == null || !f.type.equals(type) || !f.connectId.equals(id) || !f.status.equals("Open"))
                return error("This follow-up cannot be changed any more.");
        }
        String problem = checkSchedule(type, r.get("category"), r.get("schedule_date"), r.get("schedule_time_slot"));
        if (problem != null)
            return error(problem);
        if (!r.get("contact_number").isEmpty() && !r.get("contact_number").matches("\\d{10}"))
            return error("Please enter a valid 10-digit contact number.");
        if (f == null) {
            f = new FollowUp(nextId++, u.id, 0, type, id);
            followUps.add(f);
        }
        f.category = r.get("category");
        f.date = r.get("schedule_date");
        f.slot = r.get("schedule_time_slot");
        f.remarks = r.get("remarks");
        f.contactName = r.get("contact_name");
        f.contactNumber = r.get("contact_number");
        f.notify = r.get("is_notify").equals("1") ? "1" : "0";
        f.activityBy = u.id;
        f.activityAt = new Date();
        return ok("msg", "Follow-up saved.", "result", followUpForm(f, s));
    }

    /** 1 closes; 2 marks it rescheduled and opens its successor on the new date and slot. */
    private Object closeOrReschedule(Request r, Store.User u) {
        FollowUp f = followUp(u, r.get("followup_id"));
        if (f == null || !f.status.equals("Open"))
            return error("Follow-up not found or already closed.");
        String action = r.get("close_or_reschedule");
        if (action.equals("2")) {
            String problem = checkSchedule(f.type, null, r.get("schedule_date"), r.get("timeslot"));
            if (problem != null)
                return error(problem);
            FollowUp next = new FollowUp(nextId++, u.id, f.id, f.type, f.connectId);
            next.category = f.category;
            next.date = r.get("schedule_date");
            next.slot = r.get("timeslot");
            next.remarks = r.get("remarks").isEmpty() ? f.remarks : r.get("remarks");
            next.contactName = f.contactName;
            next.contactNumber = f.contactNumber;
            next.notify = f.notify;
            followUps.add(next);
        } else if (!action.equals("1"))
            return error("Please choose close or reschedule.");
        f.status = action.equals("1") ? "Closed" : "Rescheduled";
        if (action.equals("1") && !r.get("remarks").isEmpty())
            f.remarks = r.get("remarks");
        f.activityBy = u.id;
        f.activityAt = new Date();
        return ok("msg", action.equals("1") ? "Follow-up closed." : "Follow-up rescheduled.");
    }

    private static boolean inRange(String range, String date, String from, String to) {
        if (range.isEmpty() || range.equals("-1"))
            return true;
        LocalDate d = parseDay(date), today = LocalDate.now();
        if (d == null)
            return false;
        switch (range) {
            case "1":
                return d.equals(today);
            case "2":
                return d.equals(today.plusDays(1));
            case "3":
                return !d.isBefore(today.with(DayOfWeek.MONDAY)) && !d.isAfter(today.with(DayOfWeek.SUNDAY));
            case "4":
                return d.isBefore(today);
            default:
                LocalDate a = parseDay(from), b = parseDay(to);
                return (a == null || !d.isBefore(a)) && (b == null || !d.isAfter(b));
        }
    }

    /** With followup_connect_id the history of that record, else the filtered list. Newest first. */
    private Object followUpList(Request r, Store.User u) {
        boolean history = r.params.containsKey("followup_connect_id");
        List<Object> rows = new ArrayList<>();
        for (FollowUp f : followUps) {
            String[] s = subject(u, f.type, f.connectId);
            if (s == null)
                continue;
            if (history && f.type.equals(r.get("followup_for")) && f.connectId.equals(r.get("followup_connect_id")))
                rows.add(0, map("id", f.id, "contact_name", f.contactName, "remarks", f.remarks, "status", f.status,
                        "category", label(FU_CATEGORIES, f.category), "schedule_date", f.date, "schedule_time_slot", slotText(f.slot),
                        "followup_for", label(FU_FOR, f.type), "activity_by", name(f.activityBy), "activity_at", stamp(f.activityAt)));
            else if (!history && pass(r.get("followup_for"), f.type) && pass(r.get("category"), f.category)
                    && pass(r.get("branch_id"), s[4]) && pass(r.get("coworker_id"), f.createdBy) && pass(r.get("status"), f.status)
                    && inRange(r.get("followup_time"), f.date, r.get("from_date"), r.get("to_date"))
                    && matches(r.get("search_parameter"), s[0], f.contactName, f.contactNumber, f.remarks))
                rows.add(0, map("activity_at", stamp(f.activityAt), "activity_by", name(f.activityBy),
                        "category", label(FU_CATEGORIES, f.category), "contact_name", f.contactName, "contact_number", f.contactNumber,
                        "followup_for", f.type, "id", String.valueOf(f.id), "remarks", f.remarks, "SRN", f.connectId,
                        "schedule_date", f.date, "schedule_time_slot", slotText(f.slot), "stage", s[3], "status", f.status));
        }
        Map<String, Object> answer = page(rows, r, "total");
        answer.put("status_code", "200");
        return answer;
    }

    // ---- dashboard ----

    private static Map<String, Object> tile(List<Project> ps, Predicate<Project> which, String countKey, String capKey,
                                            Object... extra) {
        int n = 0;
        double kw = 0;
        for (Project p : ps)
            if (which.test(p)) {
                n++;
                kw += p.capacity;
            }
        Map<String, Object> m = map(countKey, String.valueOf(n), capKey, fmt1(kw));
        m.putAll(map(extra));
        return m;
    }

    private Object dashboard(Request r, Store.User u) {
        String type = r.get("para_project_type_id"), by = r.get("created_by"), branch = r.get("branch_id"),
                cat = r.get("customer_type"), sch = r.get("scheme_id");
        List<Project> ps = new ArrayList<>(), external = new ArrayList<>();
        for (Project p : customers.projects)
            if (sees(u, p) && pass(by, creator(p)) && pass(cat, p.category) && pass(type, typeOf(p.category))
                    && pass(sch, scheme(typeOf(p.category)))) {
                ps.add(p);
                if (external(p, u))
                    external.add(p);
            }
        int enqTotal = 0, enqAssigned = 0;
        double enqKw = 0;
        for (Record x : enquiries) {
            Map<String, String> d = x.data;
            if (record(enquiries, u, String.valueOf(x.id)) != null && (pass(by, x.createdBy) || x.assigned.contains(toInt(by)))
                    && pass(cat, d.get("category_id")) && pass(type, d.get("project_type")) && pass(sch, scheme(d.get("project_type")))) {
                enqTotal++;
                enqAssigned += x.assigned.isEmpty() ? 0 : 1;
                enqKw += Math.max(0, num(d.get("pv_capacity")));
            }
        }
        Map<String, Integer> offerCounts = new HashMap<>(), leadCounts = new HashMap<>();
        double offerKw = 0, leadKw = 0;
        for (Offer o : offers) {
            Project p = customers.project(o.projectId);
            if (scope(u).contains(o.installerId) && pass(by, o.installerId) && pass(cat, p.category)
                    && pass(type, typeOf(p.category)) && pass(sch, scheme(typeOf(p.category)))) {
                offerCounts.merge(o.status, 1, Integer::sum);
                offerKw += p.capacity;
            }
        }
        int leadTotal = 0;
        for (Record x : leads) {
            Map<String, String> d = x.data;
            if (record(leads, u, String.valueOf(x.id)) != null && pass(by, x.createdBy) && pass(branch, d.get("branch_id"))
                    && pass(cat, d.get("category_id")) && pass(type, d.get("project_type_id"))
                    && pass(sch, scheme(d.get("project_type_id")))) {
                leadTotal++;
                leadCounts.merge(d.get("status"), 1, Integer::sum);
                leadKw += Math.max(0, num(d.get("capacity_kw")));
            }
        }
        int offerTotal = 0, modules = 0, received = 0;
        double estimated = 0;
        for (int c : offerCounts.values())
            offerTotal += c;
        for (Project p : ps) {
            estimated += cost(p);
            if (toInt(stage(p)) >= 5)
                modules += (int) Math.ceil(p.capacity * 1000 / 540);
            for (CustomerEndpoints.Transaction t : customers.transactions)
                received += t.projectId == p.id && t.paid ? 1 : 0;
        }
        Map<String, Object> dispatch = tile(ps, p -> toInt(stage(p)) >= 5, "n", "kw");
        Map<String, Object> aha = map("AHATotalLeads", String.valueOf(offerTotal), "AHATotalCapacity", fmt1(offerKw));
        for (String[] s : new String[][]{{"Pending", "pending"}, {"Accept", "accepted"}, {"Reject", "rejected"}, {"Forward", "forwarded"}})
            aha.putAll(map(s[0] + "_count", String.valueOf(offerCounts.getOrDefault(s[1], 0)), s[0] + "_title", s[1]));
        Map<String, Object> mine = map("TotalAndCapacity", leadTotal + " (" + fmt1(leadKw) + " kW)");
        for (String[] s : LEAD_STATUSES) {
            String key = s[1].replace(" a ", "").replace(" ", "");
            mine.putAll(map(key + "_count", String.valueOf(leadCounts.getOrDefault(s[0], 0)), key + "_title", s[0]));
        }
        Map<String, Object> result = map(
                "Enquiry", map("InqueryAssigned_Count", String.valueOf(enqAssigned), "InqueryAssigned_id", "1",
                        "InqueryNotAssigned_Count", String.valueOf(enqTotal - enqAssigned), "InqueryNotAssigned_Id", "2",
                        "InqueryPV_Count", fmt1(enqKw), "Total_Inquery_Count", String.valueOf(enqTotal)),
                "Leads", aha, "MyLeads", mine,
                "Myprojects", tile(ps, p -> true, "Total_Project_Count", "Total_Project_Capacity_kW"),
                "SiteSurvey", tile(ps, p -> stage(p).equals("2"), "Total_sitesurvey_Count", "Total_sitesurvey_Capacity_kW",
                        "sitesurvey_stage", "2"),
                "Proposal", tile(ps, p -> stage(p).equals("3"), "Total_proposal_Count", "Total_proposal_Capacity_kW",
                        "proposal_stage", "3"),
                "OrderConfirm", tile(ps, p -> toInt(stage(p)) >= 4, "Total_Order_Confirm_Count", "Total_Order_Confirm_Capacity_kW",
                        "Workorder_Status", "2"),
                "PaymentPending", tile(ps, p -> toInt(stage(p)) >= 4 && !paid(p), "Total_Payment_Pending_Count",
                        "Total_Payment_Pending_Capacity_kW"),
                "MaterialDispatch", map("PvModuleCount", String.valueOf(modules), "PvModuleCapacity", dispatch.get("kw"),
                        "InverterCount", dispatch.get("n"), "InverterCapacity", fmt1(num((String) dispatch.get("kw")) * 0.9)),
                "PPADownload", tile(ps, p -> p.documents.containsKey("ppa"), "Total_PPA_Download_Count", "Total_PPA_Download_Capacity_kW"),
                "Commissioing", tile(ps, p -> stage(p).equals("6"), "Total_Commissioning_Count", "Total_Commissioning_Capacity_kW",
                        "Commissioing_Stage", "6"),
                "ExternalProject", map("Total_Assigned_Count", String.valueOf(external.size()),
                        "Total_Completed_Count", tile(external, p -> stage(p).equals("7"), "n", "kw").get("n")),
                "Estimated_Amount", map("Total_estimated_cost", String.format(Locale.US, "%.0f", estimated)),
                "Payment_Received", map("Total_payment_received_count", String.valueOf(received)));
        String[][] work = {{"CivilActivities", "3"}, {"Electrical", "4"}, {"InstallationOfSystem", "5"}};
        for (String[] w : work)
            result.put(w[0], map("Total_Assigned_Count", tile(ps, p -> assignments.getOrDefault(p.id, new HashMap<>())
                            .containsKey(w[1]), "n", "kw").get("n"),
                    "Total_Completed_Count", tile(ps, p -> stage(p).equals("7") && assignments.getOrDefault(p.id,
                            new HashMap<>()).containsKey(w[1]), "n", "kw").get("n")));
        result.put("ApplicationSubmitted", map("Total_Application_Submitted_Count", "0",
                "Total_Application_Submitted_Capacity_kW", "0.0", "application_status", "1"));
        String[] applications = {"DocumentVerified", "DiscomLetter", "FeasibilityApproved", "CEIApproval", "WorkExecution",
                "CEIInspection", "MeterInstallation", "SubsidyClaimed"};
        for (int i = 0; i < applications.length; i++)
            result.put(applications[i], map("application_count", "0", "Capacity", "0.0", "application_status", String.valueOf(i + 2)));
        return ok("Filter_result", map("TypesOfProjects", options(PROJECT_TYPES), "coworkerlist", coworkers(u),
                "branchlist", options(BRANCHES), "categoryTypeList", categories(), "schemeList", options(SCHEMES)), "result", result);
    }

    // ---- installer projects ----

    private Map<String, Object> projectCard(Project p, Store.User u) {
        List<Object> last = new ArrayList<>(), list = remarks.getOrDefault(p.id, new ArrayList<>());
        if (!list.isEmpty())
            last.add(list.get(list.size() - 1));
        int by = creator(p);
        return map("id", p.id, "name", p.name, "address", p.address, "city", p.city, "state", p.state, "country", p.country,
                "landmark", p.landmark, "cus_type", catName(p.category), "proj_date", day(p.created), "proj_time", time(p.created),
                "capacity", fmt1(p.capacity), "capacity_kw", fmt1(p.capacity), "lat", p.lat, "lon", p.lon,
                "projectcreator", by == 0 ? customerName(p) : name(by), "state_id", p.stateId, "stages", label(STAGES, stage(p)),
                "unique_id", "PRJ" + p.id, "last_comments", last, "customer_mobile", customerMobile(p),
                "is_followup", "1", "is_external", external(p, u) ? "1" : "0",
                "hasInstaller", "1", "apply_online", "1");
    }

    private static String financialYear(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return String.valueOf(c.get(Calendar.MONTH) >= Calendar.APRIL ? c.get(Calendar.YEAR) : c.get(Calendar.YEAR) - 1);
    }

    private Object projectList(Request r, Store.User u) {
        List<Project> list = new ArrayList<>();
        String assign = r.get("project_assign"), by = r.get("created_by");
        for (Project p : customers.projects) {
            if (!sees(u, p))
                continue;
            String source = external(p, u) ? "3" : isInstaller(p.userId) ? "1" : "2", stage = stage(p);
            boolean byOk = pass(by, "") || (assign.equals("2") ? assignees(p.id).contains(toInt(by)) : creator(p) == toInt(by));
            if (byOk && pass(r.get("project_source"), source) && pass(r.get("para_project_type_id"), typeOf(p.category))
                    && pass(r.get("project_status"), stage) && pass(r.get("workorder_status"), toInt(stage) >= 4 ? "2" : "1")
                    && pass(r.get("project_complete"), stage.equals("7") ? "1" : "0")
                    && pass(r.get("amountstatus"), paid(p) ? "1" : "2") && pass(r.get("finacial_year"), financialYear(p.created))
                    && pass(r.get("scheme_id"), scheme(typeOf(p.category))) && pass(r.get("state_id"), p.stateId)
                    && pass(r.get("discom_id"), contact(p).getOrDefault("discom_id", ""))
                    && inRange(p.capacity, r.get("min_capacity_kw"), r.get("max_capacity_kw"))
                    && matches(r.get("proj_name"), p.name, customerName(p), p.city, "PRJ" + p.id)
                    && (!r.flag("payment_milestone_pending") || CommercialEndpoints.unrequested(p) > 0))
                list.add(0, p);
        }
        String sort = r.get("sort_order");
        if (sort.equals("2"))
            Collections.reverse(list);
        else if (sort.equals("3") || sort.equals("4"))
            list.sort(sort.equals("3") ? Comparator.comparingDouble((Project p) -> -p.capacity) : Comparator.comparingDouble(p -> p.capacity));
        List<Object> rows = new ArrayList<>();
        for (Project p : list)
            rows.add(projectCard(p, u));
        Map<String, Object> answer = page(rows, r, "totalProjects");
        answer.put("status_code", "200");
        return answer;
    }

    private List<Object> discoms(String stateId) {
        List<Object> list = new ArrayList<>();
        for (String[] d : DISCOMS)
            if (d[0].equals(store.states.get(stateId)))
                for (int i = 1; i < d.length; i++)
                    list.add(map("id", String.valueOf(toInt(stateId) * 100 + i), "text", d[i], "name", d[i]));
        return list;
    }

    private List<Object> states(boolean withDiscoms) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> s : store.states.entrySet()) {
            Map<String, Object> m = map("id", s.getKey(), "text", s.getValue(), "name", s.getValue());
            if (withDiscoms)
                m.put("Discom", discoms(s.getKey()));
            list.add(m);
        }
        return list;
    }

    private Object appParams(Request r, Store.User u) {
        Calendar now = Calendar.getInstance();
        int year = toInt(financialYear(now.getTime()));
        String[][] years = new String[3][];
        for (int i = 0; i < 3; i++)
            years[i] = new String[]{String.valueOf(year - i), (year - i) + "-" + String.format("%02d", (year - i + 1) % 100)};
        boolean admin = admin(u);
        return ok("token", r.token, "result", map("superadmin", admin ? 1 : 0, "displayprojecttypes", 1,
                "projecttypes", options(PROJECT_TYPES), "displaybranch", 0, "branchList", new ArrayList<>(),
                "projectsource", options(PROJECT_SOURCES), "project_status", options(STAGES), "project_assign_display", 1,
                "project_assign", options(ASSIGN_OPTIONS), "displayCoworker", admin ? 1 : 0, "coworkerlist", coworkers(u),
                "workorder_status", options(WORK_ORDER), "proj_commissioning_status", options(COMPLETE),
                "shadow_status", new ArrayList<>(), "coworkerDealerlist", new ArrayList<>(), "amount_status", options(AMOUNT),
                "ppa_uploaded", new ArrayList<>(), "finacial_year", options(years), "scheme", options(SCHEMES),
                "sort_order", options(SORTS), "stateList", states(true), "displayProjectStatus", 1));
    }

    /** A project the user's company made is deleted; a customer's one only leaves the user's list. */
    private Object deleteProject(Request r, Store.User u) {
        Project p = visible(u, r.get("proj_id"));
        if (p == null)
            return error("Project not found.");
        if (scope(u).contains(p.userId)) {
            customers.projects.remove(p);
            offers.removeIf(o -> o.projectId == p.id);
            followUps.removeIf(f -> f.type.equals("P") && f.connectId.equals(String.valueOf(p.id)));
            return ok("msg", "Project deleted.");
        }
        boolean removed = false;
        for (Offer o : offers)
            if (o.projectId == p.id && o.status.equals("accepted") && scope(u).contains(o.installerId)) {
                o.status = "deleted";
                removed = true;
            }
        return removed ? ok("msg", "Project removed from your list.") : error("You may not delete this project.");
    }

    // ---- contact, customer and bank details ----

    private Object contactCard(Request r, Store.User u) {
        Project p = visible(u, r.get("proj_id"));
        if (p == null)
            return error("Project not found.");
        return ok("result", map("id", p.id, "address", p.address, "capacity", fmt1(p.capacity), "city", p.city, "state", p.state,
                "country", p.country, "pincode", p.pincode, "latitude", p.lat, "longitude", p.lon, "mobile", customerMobile(p),
                "email", customerEmail(p), "name", customerName(p), "sendemail", customerEmail(p).isEmpty() ? "0" : "1"),
                "can_edit_address", "1");
    }

    private Object saveAddress(Request r, Store.User u) {
        Project p = visible(u, r.get("proj_id"));
        if (p == null)
            return error("Project not found.");
        if (r.get("address").isEmpty() || r.get("city").isEmpty())
            return error("Please enter the address and city.");
        if (!r.get("pincode").isEmpty() && !r.get("pincode").matches("\\d{6}"))
            return error("Please enter a valid 6-digit pincode.");
        p.address = r.get("address");
        p.city = r.get("city");
        p.country = r.get("country");
        p.pincode = r.get("pincode");
        p.lat = r.get("latitude").isEmpty() ? p.lat : r.get("latitude");
        p.lon = r.get("longitude").isEmpty() ? p.lon : r.get("longitude");
        if (!r.get("state").isEmpty()) {
            p.state = r.get("state");
            for (Map.Entry<String, String> s : store.states.entrySet())
                if (s.getValue().equalsIgnoreCase(p.state))
                    p.stateId = s.getKey();
        }
        return ok("msg", "Address saved.");
    }

    private Object freeReport(Request r, Store.User u) {
        Project p = visible(u, r.get("proj_id"));
        if (p == null)
            return error("Project not found.");
        String to = r.get("email");
        if (!to.matches(EMAIL))
            return error("Please enter a valid e-mail address.");
        String url = store.saveFile("Free_Report_" + p.id + ".pdf", CustomerEndpoints.pdf(new String[]{
                "Free solar report", "Project: " + p.name + " (PRJ" + p.id + ")", "Address: " + p.address + ", " + p.city + ", " + p.state,
                "Category: " + catName(p.category), "Capacity: " + fmt1(p.capacity) + " kW",
                "Estimated cost: Rs " + String.format(Locale.US, "%.0f", cost(p)), "Prepared by: " + u.name}));
        customers.emailsSent.add(new String[]{to, "Free solar report: " + p.name, url});
        return ok("msg", "The report has been sent to " + to + ".");
    }

    private Object contactDetails(Request r, Store.User u) {
        Project p = visible(u, r.get("proj_id"));
        if (p == null)
            return error("Project not found.");
        Map<String, String> c = contact(p);
        Map<String, Object> result = map("display_customerinfo", 1, "project_name", p.name, "capacity_kw", fmt1(p.capacity),
                "displayCapacity", "1", "state_id", p.stateId);
        for (String k : CONTACT_KEYS)
            result.put(k, c.getOrDefault(k, k.equals("mobile") ? customerMobile(p) : k.equals("email") ? customerEmail(p)
                    : k.equals("loan_required") || k.equals("is_enhancement") ? "0" : ""));
        result.put("AllStates", states(false));
        return ok("result", result);
    }

    private Object saveContactDetails(Request r, Store.User u) {
        Project p = visible(u, r.get("proj_id"));
        if (p == null)
            return error("Project not found.");
        String state = r.get("state_id"), discom = r.get("discom_id");
        if (r.get("project_name").isEmpty())
            return error("Please enter the project name.");
        if (num(r.get("capacity_kw")) <= 0)
            return error("Please enter the capacity in kW.");
        if (!store.states.containsKey(state))
            return error("Please select a state.");
        boolean discomOk = discom.isEmpty() || discom.equals("-1");
        for (Object d : discoms(state))
            discomOk |= ((Map<?, ?>) d).get("id").equals(discom);
        if (!discomOk)
            return error("Please select a DISCOM of the state.");
        if (!r.get("ifsc_code").isEmpty() && !r.get("ifsc_code").matches("[A-Za-z]{4}0[A-Za-z0-9]{6}"))
            return error("Please enter a valid IFSC code.");
        if (!r.get("pan").isEmpty() && !r.get("pan").matches("[A-Za-z]{5}\\d{4}[A-Za-z]"))
            return error("Please enter a valid PAN.");
        if (!r.get("mobile").isEmpty() && !r.get("mobile").matches("\\d{10}"))
            return error("Please enter a valid 10-digit mobile number.");
        if (!r.get("email").isEmpty() && !r.get("email").matches(EMAIL))
            return error("Please enter a valid e-mail address.");
        if (!r.get("account_type").isEmpty() && !valid(ACCOUNT_TYPES, r.get("account_type")))
            return error("Please choose a savings or current account.");
        Map<String, String> c = contact(p);
        for (String k : CONTACT_KEYS)
            if (r.params.containsKey(k))
                c.put(k, k.equals("ifsc_code") || k.equals("pan") ? r.get(k).toUpperCase() : r.get(k));
        p.consumerNo = c.getOrDefault("consumerno", "");
        p.name = r.get("project_name");
        p.capacity = num(r.get("capacity_kw"));
        p.stateId = state;
        p.state = store.states.get(state);
        return ok("msg", "Details saved successfully.");
    }

    /** The customer's contact card; mobile and e-mail only once the customer's code was confirmed. */
    private Object customerContact(Request r, Store.User u) {
        Project p = customers.project(r.getInt("proj_id", 0));
        Offer o = p == null ? null : offer(p.id, u.id);
        if (p == null || (!open(o) && !sees(u, p)))
            return error("Project not found.");
        boolean contacted = o == null || o.contacted;
        return ok("result", map("id", p.id, "location", (p.address + ", " + p.city).replaceAll("^, |, $", ""),
                "capacity", fmt1(p.capacity), "mobile", contacted ? customerMobile(p) : "",
                "email", contacted ? customerEmail(p) : "", "is_contacted", contacted ? "1" : "0"));
    }

    private Object confirmCode(Request r, Store.User u) {
        Offer o = offer(r.getInt("proj_id", 0), u.id);
        if (o == null || !o.status.equals("accepted"))
            return error("Please accept the lead first.");
        if (!o.code.equals(r.get("contact_code")))
            return ok("code_status", "0", "msg", "The code is wrong. Please ask the customer for the code again.");
        o.contacted = true;
        return ok("code_status", "1", "msg", "Customer contact confirmed.");
    }

    // ---- remarks, external projects ----

    private Object remarkList(Request r, Store.User u) {
        Project p = visible(u, r.get("project_id"));
        if (p == null)
            return error("Project not found.");
        List<Object> rows = new ArrayList<>(remarks.getOrDefault(p.id, new ArrayList<>()));
        Collections.reverse(rows);
        return page(rows, r, "total");
    }

    private Object addRemark(Request r, Store.User u) {
        Project p = visible(u, r.get("project_id"));
        if (p == null)
            return error("Project not found.");
        if (r.get("comment").isEmpty())
            return error("Please enter a remark.");
        remarks.computeIfAbsent(p.id, k -> new ArrayList<>()).add(map("id", nextId++, "customers", u.name,
                "created", stamp(new Date()), "comment", r.get("comment")));
        return ok("msg", "Remark added.");
    }

    private Object externalProjects(Request r, Store.User u) {
        List<Object> rows = new ArrayList<>();
        for (Project p : customers.projects)
            if (sees(u, p) && external(p, u))
                rows.add(0, map("id", String.valueOf(p.id), "name", p.name,
                        "address", String.join(", ", Arrays.asList(p.address, p.city, p.state)).replaceAll("^(, )+|(, )+$", "")));
        Map<String, Object> answer = page(rows, r, "total");
        answer.put("msg", rows.isEmpty() ? "No external projects are assigned to you." : "");
        return answer;
    }

    // ---- co-workers, connected customers ----

    private Object coworkerList(Request r, Store.User u) {
        List<Object> rows = new ArrayList<>();
        for (int id : team(u))
            if (id != u.id)
                rows.add(map("cust_id", id, "name", name(id), "status", label(ROLE_STATUSES, role(id).getOrDefault("status", "1"))));
        return ok("result", rows, "msg", rows.isEmpty() ? "No co-workers yet." : "");
    }

    private static List<Object> choices(String[][] rows, String chosen) {
        List<String> ids = Arrays.asList(chosen.split(","));
        List<Object> list = new ArrayList<>();
        for (String[] row : rows)
            list.add(map("id", toInt(row[0]), "value", row[1], "assign", ids.contains(row[0]) ? "1" : "0"));
        return list;
    }

    private Object roleDetail(Request r, Store.User u) {
        int id = r.getInt("coworker_id", 0);
        if (!admin(u) || !team(u).contains(id))
            return error("Co-worker not found.");
        Map<String, String> role = role(id);
        return ok("result", map("projecttype_disable", "0", "role", choices(ROLES, role.getOrDefault("role", "")),
                "insright", choices(RIGHTS, role.getOrDefault("insright", "")),
                "project_types", choices(PROJECT_TYPES, role.getOrDefault("project_types", "")),
                "branches", choices(BRANCHES, role.getOrDefault("branches", "")),
                "status", choices(ROLE_STATUSES, role.getOrDefault("status", "1"))));
    }

    private Object saveRole(Request r, Store.User u) {
        int id = r.getInt("coworker_id", 0);
        if (!admin(u) || !team(u).contains(id))
            return error("Co-worker not found.");
        if (!valid(ROLES, r.get("role")))
            return error("Please select a role.");
        if (!valid(ROLE_STATUSES, r.get("status")))
            return error("Please select a status.");
        String[][][] lists = {RIGHTS, PROJECT_TYPES, BRANCHES};
        String[] keys = {"insright", "project_types", "branches"};
        for (int i = 0; i < keys.length; i++)
            for (String each : r.get(keys[i]).split(","))
                if (!each.isEmpty() && !valid(lists[i], each))
                    return error("Please select valid " + keys[i].replace('_', ' ') + ".");
        for (String k : new String[]{"role", "insright", "project_types", "branches", "status"})
            role(id).put(k, r.get(k));
        return ok("msg", "Role saved for " + name(id) + ".");
    }

    private Object connectedCustomers(Request r, Store.User u) {
        List<Integer> ids = new ArrayList<>();
        for (Map.Entry<Integer, Integer> c : customers.connections.entrySet())
            if (scope(u).contains(c.getValue()))
                ids.add(c.getKey());
        ids.sort(Comparator.comparing((Integer id) -> customers.connectedOn.getOrDefault(id, new Date(0))).reversed());
        List<Object> rows = new ArrayList<>();
        for (int id : ids) {
            Store.User customer = store.user(id);
            Date on = customers.connectedOn.get(id);
            rows.add(map("customer_name", customer.name, "customer_mobile", customer.mobile, "customer_email", customer.email,
                    "connected_date", on == null ? "" : day(on)));
        }
        return page(rows, r, "total");
    }
}
